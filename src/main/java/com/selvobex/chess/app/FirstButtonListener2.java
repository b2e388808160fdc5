package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener2 implements ActionListener {
    
    final GameOverPanel owner;
    
    FirstButtonListener2(GameOverPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // resumeClock runs only after the dialog has closed.
        this.owner.setCloseAction(new FirstButtonTask(this));
        this.owner.close();
    }
    
}
