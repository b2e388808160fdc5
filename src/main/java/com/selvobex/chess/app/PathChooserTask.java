package com.selvobex.chess.app;

class PathChooserTask implements Runnable {

    final BrowseListener listener;
    final ToggleFeature chooser;
    
    PathChooserTask(BrowseListener listener, ToggleFeature task) {
        this.listener = listener;
        this.chooser = task;
    }

    @Override
    public void run() {
        String s = this.chooser.getValue();
        // A null value means nothing was chosen; the path and display stay unchanged.
        if (s != null) {
            this.listener.owner.enginePath = s;
            this.listener.owner.updatePathDisplay();
        }
    }
    
}
