package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener2 implements ActionListener {

    final GameOverPanel owner;
    
    SecondButtonListener2(GameOverPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Closes without setting a close action.
        this.owner.close();
    }
    
}
