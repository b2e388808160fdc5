package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResumeClockListener implements ActionListener {
    
    final GameOverPanel owner;
    
    ResumeClockListener(GameOverPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // resumeClock runs only after the dialog has closed.
        this.owner.setCloseAction(new ResumeClockTask(this));
        this.owner.close();
    }
    
}
