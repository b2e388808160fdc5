package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameOverCloseListener implements ActionListener {

    final GameOverPanel owner;
    
    GameOverCloseListener(GameOverPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Closes without setting a close action.
        this.owner.close();
    }
    
}
