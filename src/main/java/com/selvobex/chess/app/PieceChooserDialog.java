/*
 * Dialog for choosing the promotion piece of a pending move. The constructor takes the move from
 * the holder and the side from the piece on its from square. getPanelComponents builds a title, a
 * text area and a PieceChooserPanel, and clicks on that panel complete the move.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PieceChooserDialog extends BaseDialog {
	private static final long serialVersionUID = -4951306186190795405L;

	final ChessController game;
	final MoveSpec targetSquare;
	final SideColor side;

	private PieceChooserDialog(MainFrame frame, PieceHolder holder) {
		super(frame, 495, 330);
		game = frame.getController();
		targetSquare = holder.getWrapped();
		// Requires a piece on the move's from square; its side decides the text color and the
		// piece images.
		side = game.getGame().pieceAt(targetSquare.fromRow, targetSquare.fromCol).getSide();
	}

	static PieceChooserDialog create(MainFrame frame, PieceHolder holder) {
		PieceChooserDialog dialog = new PieceChooserDialog(frame, holder);
		dialog.init();
		return dialog;
	}

	@Override
	List getPanelComponents() {
		ArrayList components = new ArrayList();
		Color color = Color.BLACK;
		// The text color follows the moving side: white for white, black otherwise.
		if (side == SideColor.white) {
			color = Color.WHITE;
		}

		components.add(createLabel(Messages.getString(StringTable.decode("VV9ir9{do<BONVl8{Bl8@")), color));
		StringBuilder builder = new StringBuilder(Messages.getString(StringTable.decode("sBMcV/{TO9fIyr9TO/dG5BMcV99I>f9IB")));
		int length = builder.length();
		// Replaces the last character of the first message, if it has one (the texts are empty
		// without the message bundle), with the second message.
		builder.replace(Math.max(length - 1, 0), length, Messages.getString(StringTable.decode("XVlcX0lF-")));
		components.add(createScrollPane(createTextArea(builder.toString(), color), false, true));
		PieceChooserPanel panel = new PieceChooserPanel(this);
		// The panel is four cells wide and one cell tall, each cell being scale(50) * 2. It is
		// centered horizontally and starts below mid-height; with scale(50) at 50, it measures 400
		// by 100.
		panel.setBounds((this.getContentWidth() - 4 * this.scale(50) * 2) / 2, (this.getContentHeight() + this.scale(50)) / 2, 4 * this.scale(50) * 2, this.scale(50) * 2);
		components.add(panel);
		return components;
	}

	@Override
	List getLabels() {
		// The single label key is a StringTable entry followed by the side's name.
		return Collections.singletonList(StringTable.decode("g2lQ{<g9HVg9Fxz--") + side.toString());
	}
}
