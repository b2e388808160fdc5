package com.selvobex.chess.app;

/**
 * Recentres the frame when run and does not change its size.
 */
class CenterFrameTask implements Runnable {

    final FrameResizeListener listener;

    CenterFrameTask(FrameResizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.frame.center();
    }
}
