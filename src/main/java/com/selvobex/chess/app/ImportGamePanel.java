/*
 * Dialog where the user enters a 19-character game code to import. create constructs the panel,
 * sets a default close action, builds the components through init and adds a component listener.
 * getPanelComponents returns a label, a scrolling text area, the submit and close buttons and a
 * centred input field. Listeners on the field enable submit only for valid codes, paste from a
 * popup gesture and let Enter submit, and submitting replaces the close action with an ImportTask.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class ImportGamePanel extends BaseDialog {
	private static final long serialVersionUID = 3070995154138292418L;
	JButton submitButton;
	final ChessController controller;
	/**
	 * The 19 columns match the 19-character limit that InputFieldListener enforces.
	 */
	final JTextField inputField = new JTextField(19);

	private ImportGamePanel(MainFrame parent) {
		super(parent, 110);
		controller = parent.getController();
	}

	@SuppressWarnings("unchecked")
	static ImportGamePanel create(MainFrame parent) {
		ImportGamePanel panel = new ImportGamePanel(parent);
		// Default close action; ImportActionListener sets a different one on submit.
		panel.setCloseAction(new LicenseCheckTask(panel.controller));
		panel.init();
		panel.addComponentListener(new ImportPanelComponentListener(panel));
		return panel;
	}

	@Override
	@SuppressWarnings("unchecked")
	List getPanelComponents() {
		List list = new ArrayList();

		Color fontColor = Color.WHITE;

		list.add(createLabel(Messages.getString(StringTable.decode("M<M9BBB8r2d{lV99N")), fontColor));
		fontColor = Color.BLACK;
		list.add(createScrollPane(createTextArea(Messages.getString(StringTable.decode("I09c}09TYBlIP9lq-")), fontColor), true, true));

		// buttons
		submitButton = createLeftButton();
		submitButton.addActionListener(new ImportActionListener(this));
		// Starts disabled; InputFieldListener enables it only while the text is a valid code.
		submitButton.setEnabled(false);
		list.add(submitButton);

		list.add(createCloseButton());

		// input field
		inputField.setFont(Font.decode(StringTable.decode("Bog9F2B{l9d{yBN--")).deriveFont(scaleFloat(24f))
				.deriveFont(Font.BOLD));
		fontColor = Color.DARK_GRAY;
		inputField.setForeground(Color.BLACK);
		inputField.setSelectionColor(UiConstants.SELECTION_COLOR);
		int b = scale(2);
		inputField.setBorder(SwingUtils.createLineBorder(fontColor, b));
		inputField.setHorizontalAlignment(SwingConstants.CENTER);
		// Width is 20 times the width of one sample string, plus both borders and 2 pixels; height
		// is one text line plus both borders.
		int w = inputField.getFontMetrics(inputField.getFont()).stringWidth(StringTable.decode("=oR--")) * 20 + 2 * b
				+ 2;
		int h = inputField.getFontMetrics(inputField.getFont()).getHeight() + 2 * b;
		inputField.setSize(w, h);
		int x = (getContentWidth() - inputField.getWidth()) / 2;
		// Centred horizontally, with the field's bottom edge on the content's vertical midline.
		inputField.setLocation(x, getContentHeight() / 2 - inputField.getHeight());
		// Added after submitButton is created, because InputFieldListener and EnterKeyListener
		// both use it.
		inputField.getDocument().addDocumentListener(new InputFieldListener(this, inputField, submitButton));
		inputField.addMouseListener(new ClipboardPasteListener(this));
		inputField.addKeyListener(new EnterKeyListener(this));

		list.add(inputField);

		list.add(boundingPanel(new Component[] { inputField }, 0));

		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	List getLabels() {
		return Collections.singletonList(StringTable.decode("i0Jig"));
	}
}
