package com.selvobex.chess.app;

class FirstButtonTask implements Runnable {

    final FirstButtonListener2 listener;
    
    FirstButtonTask(FirstButtonListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Nothing else runs here; only the clock is resumed.
        this.listener.owner.session.resumeClock();
    }

}
