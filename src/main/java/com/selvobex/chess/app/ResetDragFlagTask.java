package com.selvobex.chess.app;

/**
 * When run, clears the frame's resizing flag.
 */
class ResetDragFlagTask implements Runnable {

    final FrameResizeListener listener;

    ResetDragFlagTask(FrameResizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.frame.resizing = false;
    }
}
