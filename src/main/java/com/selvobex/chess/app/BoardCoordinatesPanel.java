/*
 * Draws the rank and file labels around the board at absolute positions. bind must run before any
 * update, because it creates the sixteen labels, stores the controller and registers for settings
 * changes. After that, each change to the side setting relabels and repositions every label
 * through updateLabels.
 */
package com.selvobex.chess.app;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class BoardCoordinatesPanel extends JPanel implements Listener {
	private static final long serialVersionUID = -2864221904958358864L;

	private JLabel[] rankLabels = new JLabel[8];
	private JLabel[] fileLabels = new JLabel[8];
	private ChessController controller;

	BoardCoordinatesPanel() {
		// A null layout lets the setBounds calls in updateLabels place each label directly.
		super(null);
	}

	void bind(ChessController controller) {
		for(int rank = 7; rank >= 0; --rank) {
			JLabel label = new JLabel();
			rankLabels[rank] = label;
			this.add(label, null);
		}

		for(int file = 0; file < 8; ++file) {
			JLabel label = new JLabel();
			fileLabels[file] = label;
			this.add(label, null);
		}

		this.controller = controller;
		controller.getSettings().addListener(this);
		updateLabels();
	}

	@Override
	public void onNotify(Notifier source, Object key) {
		if (source == controller.getSettings() && key.equals(SettingKeys.SIDE_KEY)) {
			updateLabels();
		}

	}

	void updateLabels() {
		boolean whiteSide = controller.getSettings().getColor(SettingKeys.SIDE_KEY) == SideColor.white;
		// The progress value acts as a scale in tenths: at 10 each coordinate equals its base
		// value, and at 20 it doubles.
		int scale = (Integer)controller.getView().getProgress().getValue();
		Font font = FontHolder.getDefaultFont().deriveFont((float)Math.floor(11.0F * scale / 10.0F));
		String text;
		for(int rank = 7; rank >= 0; --rank) {
			if (whiteSide) {
				// From white's side, rank index 0 reads 1. From black's side the same label reads
				// 8, so the column is flipped.
				text = Integer.toString(rank + 1);
			} else {
				text = Integer.toString(8 - rank);
			}

			rankLabels[rank].setText(text);
			rankLabels[rank].setFont(font);
			// Example at scale 10: rank 7 sits at y 37 and rank 0 at y 387, 50 pixels apart per
			// square.
			rankLabels[rank].setBounds(new Rectangle(25 * scale / 10, (37 + 50 * (7 - rank)) * scale / 10, 17 * scale / 10, 18 * scale / 10));
		}

		for(int file = 0; file < 8; ++file) {
			if (whiteSide) {
				// The character code passed to the format counts up from 97 for white and down
				// from 104 for black. The format strings themselves come from StringTable.
				text = String.format(StringTable.decode("xxgq-"), 97 + file);
			} else {
				text = String.format(StringTable.decode("qxgq-"), 104 - file);
			}

			fileLabels[file].setText(text);
			fileLabels[file].setFont(font);
			// Files step 50 units from x 73 and all share one row at y 427, scaled the same way as
			// the ranks.
			fileLabels[file].setBounds(new Rectangle((73 + 50 * file) * scale / 10, 427 * scale / 10, 17 * scale / 10, 18 * scale / 10));
		}

	}
}
