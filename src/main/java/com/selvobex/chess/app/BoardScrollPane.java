/*
 * Scroll pane that shows the move list and sets its own bounds to one of two rectangles, chosen by
 * the boolean FLIP_KEY setting. setController must come before setAlternativeBounds because
 * updateBounds reads the controller's settings. It also registers the pane as a settings listener,
 * so each FLIP_KEY change re-applies the bounds and re-attaches the list.
 */
package com.selvobex.chess.app;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

final class BoardScrollPane extends JScrollPane implements Listener {
	
	private static final long serialVersionUID = -7886315097128692716L;
	
	final MoveList list = new MoveList(this);
	
	private ChessController controller;
	
	private Rectangle compactBounds;
	private Rectangle expandedBounds;
	
	BoardScrollPane() {
		getViewport().setOpaque(false);
	}
	
	void setController(ChessController controller) {
		this.controller = controller;
		list.setController(controller);
		this.controller.getSettings().addListener(this);
		setViewportView(list);
	}
	
	void setAlternativeBounds(Rectangle expandedBounds, Rectangle compactBounds) {
		this.expandedBounds = expandedBounds;
		this.compactBounds = compactBounds;
		updateBounds();
	}
	
	@Override
	public void setFont(Font fnt) {
		super.setFont(fnt);
		// Field initializers run after the superclass constructor, so list is still null if
		// setFont is called while JScrollPane is being built.
		if (list != null)
			list.setFont(fnt);
	}
	
	@Override
	public void onNotify(Notifier source, Object p) {
		if (SettingKeys.FLIP_KEY.equals(p)) {
			updateBounds();
			setViewportView(list);
		}
	}
	
	private void updateBounds() {
		boolean expand = controller.getSettings().getBoolean(SettingKeys.FLIP_KEY);
		if (expand)
			setBounds(expandedBounds);
		else
			setBounds(compactBounds);
		
		// keep the selected entry visible after the bounds change
		SwingUtilities.invokeLater(new ScrollToSelectionTask(this));
	}
}
