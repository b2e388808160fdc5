/*
 * Dialog for picking a side and a move number. getPanelComponents builds a label, two image toggle
 * buttons, a number spinner, and apply and close buttons. onLayout sets the toggles from the side
 * to move and the spinner from the current move. Each toggle listener selects its own button and
 * deselects the other; getSelectedSide reads the result. ApplySettingsListener hands both values
 * to ApplySettingsTask when the dialog closes.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

final class PlayerSettingsDialog extends BaseDialog {
	private static final long serialVersionUID = -8847713085060725434L;

	private static final int SQUARE_SIZE = 50;

	final ChessController game;

	/**
	 * Assigned in getPanelComponents; onLayout and getSelectedSide read these buttons, so they
	 * need that call to have run first.
	 */
	JToggleButton whiteButton;
	JToggleButton blackButton;
	/**
	 * Created with the dialog, but its model is replaced on every onLayout.
	 */
	final JSpinner levelSpinner = new JSpinner();

	private PlayerSettingsDialog(MainFrame frame) {
		super(frame, 110);
		game = frame.getController();
	}

	static PlayerSettingsDialog create(MainFrame frame) {
		PlayerSettingsDialog dialog = new PlayerSettingsDialog(frame);
		dialog.init();
		return dialog;
	}

	@Override
	List getPanelComponents() {
		ArrayList components = new ArrayList();
		Color color = Color.WHITE;
		components.add(createLabel(Messages.getString(StringTable.decode("M<dQLBdTnVMv{9qvI2MGT9Jq-")), color));
		// Left edge of a row 6.5 cells wide, centered. With scale(50) at 50 and a content width of
		// 500, left is (500 - 325) / 2 = 87.
		int left = (getContentWidth() - 13 * scale(50) / 2) / 2;
		// Each button's normal image is requested with the opposite side's name. Each selected
		// image joins the king name, a StringTable suffix and the button's own side.
		Image whiteNormal = getPreferences().getImage(false, SideColor.black.toString(), 50, SwingUtils.getGraphicsTransform(getOwner()));
		Image whiteSelected = getPreferences().getImage(true, PieceType.king + StringTable.decode("AAR--") + SideColor.white.toString(), SkinLoader.largeSize, SwingUtils.getGraphicsTransform(getOwner()));
		whiteButton = new CenteredImagesPanel(getScale(), whiteNormal, whiteSelected);
		whiteButton.addActionListener(new SelectWhiteButtonListener(this));
		whiteButton.setSize(scale(50), scale(50));
		// The spinner spans 2.5 cells from left, white starts 3.5 cells in and black 5.5 cells in,
		// and all are centered vertically. At 50 per cell, that gives left, left + 175 and left +
		// 275.
		whiteButton.setLocation(left + 7 * scale(50) / 2, getContentHeight() / 2 - scale(50) / 2);
		components.add(whiteButton);
		Image blackNormal = getPreferences().getImage(false, SideColor.white.toString(), 50, SwingUtils.getGraphicsTransform(getOwner()));
		Image blackSelected = getPreferences().getImage(true, PieceType.king + StringTable.decode("AAR--") + SideColor.black.toString(), SkinLoader.largeSize, SwingUtils.getGraphicsTransform(getOwner()));
		blackButton = new CenteredImagesPanel(getScale(), blackNormal, blackSelected);
		blackButton.addActionListener(new SelectBlackButtonListener(this));
		blackButton.setSize(scale(50), scale(50));
		blackButton.setLocation(left + 11 * scale(50) / 2, getContentHeight() / 2 - scale(50) / 2);
		components.add(blackButton);
		levelSpinner.setBounds(left, getContentHeight() / 2 - scale(50) / 2, scale(50) * 5 / 2, scale(50));
		levelSpinner.setFont(getTitleFont());
		SwingUtils.setSpinnerSelectionColor(levelSpinner);
		int height = blackButton.getHeight();
		// Each spinner arrow is as wide as a side button and half as tall, so a 50-pixel button
		// gives 50 by 25 arrows.
		Dimension arrowSize = new Dimension(height, height / 2);
		// Relies on the spinner's child order: children 0 and 1 get the arrow size and child 2
		// gets the border.
		levelSpinner.getComponent(0).setPreferredSize(arrowSize);
		levelSpinner.getComponent(1).setPreferredSize(arrowSize);
		((JComponent)levelSpinner.getComponent(2)).setBorder(SwingUtils.createLineBorder(UiConstants.BORDER_COLOR, scale(5)));
		components.add(levelSpinner);
		JButton applyButton = createLeftButton();
		applyButton.addActionListener(new ApplySettingsListener(this));
		components.add(applyButton);
		components.add(createCloseButton());
		components.add(spanPanel(levelSpinner, blackButton, scale(20) / 2));
		return components;
	}

	@Override
	void onLayout() {
		whiteButton.setSelected(game.getGame().getSideToMove() == SideColor.white);
		blackButton.setSelected(game.getGame().getSideToMove() == SideColor.black);
		// The model's range is 1 to 9999 with step 1, starting at the move number derived from the
		// game's full-move counter.
		levelSpinner.setModel(new SpinnerNumberModel(MoveNumbers.moveNumber(game.getGame().getFullMoveNumber()), 1, 9999, 1));
	}

	final SideColor getSelectedSide() {
		// Anything other than a selected black button counts as white, including the case where
		// neither button is selected.
		return blackButton.isSelected() ? SideColor.black : SideColor.white;
	}

	@Override
	List getLabels() {
		return buildOrderedKeys(StringTable.decode("C<MuFyCN-"), getSelectedSide());
	}
}
