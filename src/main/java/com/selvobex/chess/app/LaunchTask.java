package com.selvobex.chess.app;

import java.util.Properties;

class LaunchTask implements Runnable {

    final LaunchListener listener;
    
    LaunchTask(LaunchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The spinner models hold Integers, so this cast unboxes.
        int depth = (int) this.listener.owner.depthSpinner.getValue();
        if(!this.listener.owner.depthSwitch.isSelected()) {
            // Mirrors onLayout: an unselected switch is stored negative, e.g. depth 7 off becomes
            // -7.
            depth = -depth;
        }
        int moveTime = (int) this.listener.owner.timeSpinner.getValue();
        if(!this.listener.owner.timeSwitch.isSelected()) {
            // Same sign rule for the move time.
            moveTime = -moveTime;
        }
        Properties opts = new Properties();
        // The Properties values are stored as Integer objects, not strings.
        opts.put(OptionKeys.VARIANT, EngineNames.START_COMMAND);
        opts.put(OptionKeys.COMMAND, this.listener.owner.enginePath);
        opts.put(OptionKeys.DEPTH, depth);
        opts.put(OptionKeys.MOVE_TIME, moveTime);
        this.listener.owner.session.applySettings(this.listener.owner.index, new EngineOptions(opts));
    }
    
}
