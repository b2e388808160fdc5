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
        int threads = (int) this.listener.owner.depthSpinner.getValue();
        if(!this.listener.owner.depthSwitch.isSelected()) {
            // Mirrors onLayout: an unselected switch is stored negative, e.g. depth 7 off becomes
            // -7.
            threads = -threads;
        }
        int nodes = (int) this.listener.owner.timeSpinner.getValue();
        if(!this.listener.owner.timeSwitch.isSelected()) {
            // Same sign rule for the node limit.
            nodes = -nodes;
        }
        Properties opts = new Properties();
        // The Properties values are stored as Integer objects, not strings.
        opts.put(OptionKeys.VARIANT, EngineNames.START_COMMAND);
        opts.put(OptionKeys.COMMAND, this.listener.owner.enginePath);
        opts.put(OptionKeys.DEPTH, threads);
        opts.put(OptionKeys.MOVE_TIME, nodes);
        this.listener.owner.session.applySettings(this.listener.owner.index, new EngineOptions(opts));
    }
    
}
