package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

/** Dialog with a heading, a scrollable text and a column of buttons. */
abstract class MenuScreen extends DialogBase {

	private static final long serialVersionUID = 2352577734963423516L;

	/**
	 * The scaled y of the first button; it is subtracted twice from the content height to give the
	 * spacing room.
	 */
	private static final int BUTTON_HEIGHT = 175;
	private static final int BUTTON_GAP = 3;

	MenuScreen(MainFrame frame) {
		super(frame);
	}

	@Override
	List getPanelComponents() {
		List components = new ArrayList<>();
		Color textColor = Color.WHITE;
		components.add(createLabel(getHeading(), textColor));
		components.add(createScrollPane(createTextArea(getInfoText(), textColor), false, true));
		// The index advances only for buttons actually added, so omitted buttons leave no gaps.
		int buttonIndex = 0;
		JButton optionalButton = createExtraButton();
		if (optionalButton != null) {
			optionalButton.setBounds(getButtonBounds(buttonIndex++));
			applyFont(optionalButton);
			components.add(optionalButton);
		}
		// Must not return null, since setBounds is called on the result unconditionally.
		JButton contentButton = getContentPanel();
		contentButton.setBounds(getButtonBounds(buttonIndex++));
		applyFont(contentButton);
		components.add(contentButton);

		JButton secondButton = createSecondButton();
		secondButton.setBounds(getButtonBounds(buttonIndex++));
		applyFont(secondButton);
		components.add(secondButton);

		JButton thirdButton = createOptionalButton();
		if (thirdButton != null) {
			thirdButton.setBounds(getButtonBounds(buttonIndex++));
			applyFont(thirdButton);
			components.add(thirdButton);
		}
		return components;
	}

	/** Returns the first button, if applicable. */
	protected JButton createExtraButton() {
		// Null means no button is added in the first position.
		return null;
	}

	/** Returns the effective button and applies the action listener. */
	protected JButton getContentPanel() {
		JButton button = new JButton(Messages.getString(StringTable.decode("Q9gcc0BTL9JQI2Jf-")));
		button.addActionListener(new FirstButtonListener(this));
		return button;
	}

	/** Returns the effective button and applies the action listener. */
	protected JButton createSecondButton() {
		JButton button = new JButton(Messages.getString(StringTable.decode("orgiQ<9GyrMiy<9i@rJ8/Vd2nBo--")));
		button.addActionListener(new SecondButtonListener(this));
		return button;
	}

	/** Returns the last button, if applicable. */
	protected JButton createOptionalButton() {
		// Null means no button is added in the last position.
		return null;
	}

	/** Returns the text shown in the scrollable area. */
	protected abstract String getInfoText();

	/** Returns the heading text. */
	protected abstract String getHeading();

	@Override
	List getLabels() {
		return Collections.singletonList(StringTable.decode("Q>Mv{VJQlVN--"));
	}

	private Rectangle getButtonBounds(int index) {
		// Example at scale 1 with height 600: free is 250, so the buttons sit at y 175, 300 and
		// 425, centered and 220 wide.
		int free = getContentHeight() - 2 * scale(BUTTON_HEIGHT);
		return new Rectangle(
				getContentWidth() / 2 - scale(220) / 2,
				scale(BUTTON_HEIGHT) + free / 2 * index,
				scale(220),
				scale(23));
	}

}
