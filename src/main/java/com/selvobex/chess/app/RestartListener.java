package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartListener implements ActionListener {
    
    final AnalysisPanel owner;
    
    RestartListener(AnalysisPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Acts only through the controller; no panel state is read.
        this.owner.getController().openHtmlLink();
    }

}
