/*
 * Dialog page for one feature item: its title, its description in a scroll pane and a centred
 * button that closes the page. The create factory sets the item's action as the close action
 * before init builds the components.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

@SuppressWarnings("serial")
final class InfoDialogPage extends BaseDialog {

	private static final long serialVersionUID = 8458395534110095025L;

	private final FeatureItem info;

	private InfoDialogPage(MainFrame frame, FeatureItem info) {
		// The second superclass argument is 158 for an enabled item and 110 otherwise.
		super(frame, info.isEnabled() ? 158 : 110);
		this.info = info;
	}

	static InfoDialogPage create(MainFrame frame, FeatureItem info) {
		InfoDialogPage dialog = new InfoDialogPage(frame, info);
		dialog.setCloseAction(info.getAction());
		dialog.init();
		return dialog;
	}

	@Override
	List getPanelComponents() {
		List components = new ArrayList();
		Color white = Color.WHITE;
		components.add(createLabel(info.getTitle(), white));
		String tooltip = info.getTooltip();
		Color black = Color.BLACK;
		// With a tooltip, the description goes into an editor pane that is also given the tooltip;
		// without one it goes into a plain text area.
		JTextComponent editor = tooltip != null ? createEditorPane(info.getDescription(), black, tooltip) : createTextArea(info.getDescription(), black);
		components.add(createScrollPane(editor, true, false));
		JButton button = createCenterButton();
		button.addActionListener(new ClosePageListener(this));
		components.add(button);
		return components;
	}

	@Override
	List getLabels() {
		return Collections.singletonList(StringTable.decode("M2{vZyMcNVN--"));
	}
}
