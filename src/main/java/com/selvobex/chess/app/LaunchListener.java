package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchListener implements ActionListener {

    final EngineOptionsPanel owner;
    
    LaunchListener(EngineOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Settings are applied only after the dialog closes, through the close action.
        this.owner.setCloseAction(new LaunchTask(this));
        this.owner.close();
    }
    
}
