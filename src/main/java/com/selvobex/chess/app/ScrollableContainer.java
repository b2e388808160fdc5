package com.selvobex.chess.app;

import java.awt.Font;

import javax.swing.JScrollPane;

final class ScrollableContainer extends JScrollPane {
	private static final long serialVersionUID = -4422326560440274114L;
	private final MoveHistoryArea historyArea = new MoveHistoryArea();

	ScrollableContainer() {
		this.setViewportView(this.historyArea);
		// Pane and viewport are non-opaque, so the parent shows through around the history area.
		this.setOpaque(false);
		this.getViewport().setOpaque(false);
		this.setBackground(UiConstants.BACKGROUND_COLOR);
	}

	void setModel(ChessController controller) {
		this.historyArea.bind(controller);
	}

	/**
	 * The font goes only to the history area. The pane's own font is not set.
	 */
	@Override
	public void setFont(Font font) {
		// May be called from the superclass constructor before the field is set.
		if (this.historyArea != null) this.historyArea.setFont(font);
	}
}
