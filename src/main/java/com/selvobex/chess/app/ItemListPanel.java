package com.selvobex.chess.app;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * For showing a collection of elements and calling an action depending on the
 * selected element
 */
final class ItemListPanel extends BaseDialog {

	/**
	 * For implementing {@link java.io.Serializable}
	 */
	private static final long serialVersionUID = 8283086390823162020L;

	/**
	 * The collection of elements that are shown
	 */
	private final List items;

	/**
	 * The controller to use later
	 */
	final BoardProvider game;

	/**
	 * Private constructor used in {@link #create(MainFrame, FeatureListHolder)}
	 * 
	 * @param frame     main frame for the parameter
	 * @param listState holder of the items to show
	 */
	private ItemListPanel(MainFrame frame, FeatureListHolder listState) {
		super(frame, 158);
		game = frame.getController();
		items = listState.getItems();
	}

	/**
	 * Creates a new instance of this dialog
	 * 
	 * @param frame     main frame for this new dialog
	 * @param listState holder of the items to show
	 * @return new instance of this dialog
	 */
	static ItemListPanel create(MainFrame frame, FeatureListHolder listState) {
		ItemListPanel dialog = new ItemListPanel(frame, listState);
		dialog.init();
		return dialog;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Contains a {@link JList} where the options are selectable, a button that
	 * leads to action based on the selection and a button that cancels the dialog
	 */
	@Override
	List getPanelComponents() {
		List components = new ArrayList<>();
		Color textForeground = Color.BLACK;

		components.add(createLabel(Messages.getString(StringTable.decode("sBd8T9M}n<{Ty9MiLr{2oVMo-")), //$NON-NLS-1$
				textForeground));

		// The array is built when the components are created, so later changes to items do not
		// reach the JList. Any element that is not a GameRecord makes toArray throw
		// ArrayStoreException.
		JList list = new JList<>((GameRecord[]) items.toArray(new GameRecord[items.size()]));
		list.setSelectionBackground(UiConstants.SELECTION_BACKGROUND);
		list.setBackground(UiConstants.BACKGROUND);
		list.setForeground(textForeground);
		applyFont(list);
		// The list and the viewport are non-opaque, so the dialog's own painting shows through
		// behind them.
		list.setOpaque(false);
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setBounds(getBodyBounds());
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(null);
		components.add(scrollPane);

		// A quarter of 20 scaled units, for example 5 at scale 1.
		components.add(spanPanel(scrollPane, scrollPane, scale(20) / 4));

		JButton action = createLeftButton();
		action.addActionListener(new ItemSelectionListener(this, list));
		// no item selected
		action.setEnabled(false);
		components.add(action);

		components.add(createCloseButton());
		/*
		 * not only the button itself but the entire list should be used for selection
		 */
		list.addMouseListener(new ButtonDoubleClickListener(this, action));

		return components;
	}

	@Override
	List getLabels() {
		return Collections.singletonList(StringTable.decode("=0gGQ0N--")); //$NON-NLS-1$
	}

}
