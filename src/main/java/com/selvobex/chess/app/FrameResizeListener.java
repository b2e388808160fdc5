package com.selvobex.chess.app;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

/**
 * Follows the main frame's size and place. The board is laid out anew for each size, the size
 * is kept in the settings for the next start (not while maximised), a frame grown past the screen
 * is shrunk onto it and recentred, and the dialogs drawn over the frame follow it.
 */
class FrameResizeListener implements ComponentListener {
    final MainFrame frame;
    final ChessController controller;

    FrameResizeListener(MainFrame frame, ChessController controller) {
        this.frame = frame;
        this.controller = controller;
    }

    @Override
    public void componentResized(ComponentEvent event) {
        // While the size is being brought back onto the screen, events are skipped until
        // ResetDragFlagTask clears the flag; the new size then comes back as another event.
        if (frame.resizing) {
            return;
        }
        if (frame.isOversized()) {
            frame.resizing = true;
            frame.setSize(Math.min(frame.getWidth(), SwingUtils.getScreenWidth()),
                    Math.min(frame.getHeight(), SwingUtils.getScreenHeight()));
            SwingUtilities.invokeLater(new CenterFrameTask(this));
            SwingUtilities.invokeLater(new ResetDragFlagTask(this));
            return;
        }
        // The board picks its scale for the new size, once the content has taken that size.
        frame.validate();
        frame.resizeToContent(false);
        if (!frame.isFullyMaximized()) {
            Settings2 settings = controller.getSettings();
            settings.set(SettingKeys.FRAME_WIDTH, frame.getWidth());
            settings.set(SettingKeys.FRAME_HEIGHT, frame.getHeight());
        }
        frame.refreshWindows();
    }

    @Override
    public void componentMoved(ComponentEvent event) {
        frame.refreshWindows();
    }

    @Override
    public void componentShown(ComponentEvent event) {
    }

    @Override
    public void componentHidden(ComponentEvent event) {
    }
}
