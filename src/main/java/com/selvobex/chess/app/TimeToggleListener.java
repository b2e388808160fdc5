package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeToggleListener implements ActionListener {

    final EngineOptionsPanel owner;
    
    TimeToggleListener(EngineOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // After refreshing the fields, focus returns to the launch or browse button.
        this.owner.updateTimeFields();
        this.owner.focusDefault();
    }
    
}
