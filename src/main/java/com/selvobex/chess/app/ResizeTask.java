package com.selvobex.chess.app;

/**
 * Recentres the frame when run and does not change its size.
 */
class ResizeTask implements Runnable {

    final FrameResizeListener listener;

    ResizeTask(FrameResizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.frame.center();
    }
}
