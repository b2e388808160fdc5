package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {

    final EngineOptionsPanel owner;
    
    BrowseListener(EngineOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The chooser starts from the current path and runs through session.runFeature;
        // PathChooserTask applies its result.
        ToggleFeature task = new ToggleFeature(owner.enginePath);
        task.setListener(new PathChooserTask(this, task));
        owner.session.runFeature(task);
    }
    
}
