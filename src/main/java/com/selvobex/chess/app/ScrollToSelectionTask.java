/*
 * Runnable queued on the event thread after the scroll pane's bounds change; it scrolls the move
 * list so that the selected index is visible.
 */
package com.selvobex.chess.app;

class ScrollToSelectionTask implements Runnable {
	
	final BoardScrollPane scrollPane;
	
	ScrollToSelectionTask(BoardScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}
	
	@Override
	public void run() {
		if (scrollPane.list != null)
			scrollPane.list.ensureIndexIsVisible(scrollPane.list.getSelectedIndex());
	}

}
