package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthToggleListener implements ActionListener {

    final EngineOptionsPanel owner;
    
    DepthToggleListener(EngineOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // After refreshing the fields, focus returns to the launch or browse button.
        this.owner.updateDepthFields();
        this.owner.focusDefault();
    }
    
}
