package com.selvobex.chess.app;

class ResumeClockTask implements Runnable {

    final ResumeClockListener listener;
    
    ResumeClockTask(ResumeClockListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Nothing else runs here; only the clock is resumed.
        this.listener.owner.session.resumeClock();
    }

}
