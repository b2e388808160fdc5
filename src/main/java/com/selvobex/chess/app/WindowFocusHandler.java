package com.selvobex.chess.app;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler  implements WindowFocusListener {

    final ChessController controller;
    final MainFrame frame;

    WindowFocusHandler(ChessController controller, MainFrame frame) {
        this.controller = controller;
        this.frame = frame;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        // Losing focus asks the controller to trigger garbage collection.
        this.controller.collectGarbageIfIdle();
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        // Repaints before telling the controller the window is active again.
        this.frame.repaint();
        this.controller.checkActive(false);
    }
}
