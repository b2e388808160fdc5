package com.selvobex.chess.app;

import java.awt.Window;

/**
 * Runs through refreshWindows on the event dispatch thread.
 */
class RepaintWindowsTask implements Runnable {

    final MainFrame frame;

    RepaintWindowsTask(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        for (Window window: this.frame.getOwnedWindows()) {
            // Hidden windows and EmptyDialog are skipped, and BaseDialogs resync with the frame.
            if (window.isVisible() && !(window instanceof EmptyDialog)) {
                if (window instanceof BaseDialog) ((BaseDialog)window).syncWithFrame();
                else {
                    // Nudge the size by one pixel to force a relayout
                    int width = window.getWidth();
                    int height = window.getHeight();
                    // With a 1000 wide frame, 899 grows to 900 and 900 shrinks to 899.
                    if (width<this.frame.getWidth()*9/10) width++;else width--;
                    window.setSize(width, height);
                }
                window.repaint();
            }
        }
    }
}
