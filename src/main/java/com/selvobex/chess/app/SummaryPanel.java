package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Dialog with three titled panels, each holding one label
 */
final class SummaryPanel extends BaseDialog {

	/**
	 * Needed for implementing {@link java.io.Serializable}
	 */
	private static final long serialVersionUID = -3533180620800651422L;

	/**
	 * Height of the displayed content panels
	 */
	private static final int panelHeight = 55;

	/**
	 * Label in the first panel
	 */
	private final JLabel headerLabel = new JLabel();

	/**
	 * Label in the second panel, listing the engine slot texts
	 */
	private final JLabel enginesLabel = new JLabel();

	/**
	 * Label in the third panel
	 */
	private final JLabel statsLabel = new JLabel();

	/**
	 * Button at the bottom which closes the dialog
	 */
	private JButton actionButton;

	/**
	 * Private constructor for {@link #create(MainFrame)}
	 * 
	 * @param frame main frame of the dialog
	 */
	private SummaryPanel(MainFrame frame) {
		super(frame, 110);
	}

	/**
	 * Creates a new summary panel
	 * 
	 * @param frame main frame for the parameter
	 * @return The new panel object
	 */
	static SummaryPanel create(MainFrame frame) {
		SummaryPanel result = new SummaryPanel(frame);
		result.init();
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	List getPanelComponents() {
		List components = new ArrayList<>();

		Color textForeground = Color.BLACK;
		JLabel titleLabel = createLabel(
				Messages.getString(
						StringTable.decode("FVMM>9qd5V9QtBF{mrfIyVf}Ar9}yr{df")), Color.WHITE); //$NON-NLS-1$
		// Shifts the title up by 7 scaled units.
		titleLabel.setLocation(titleLabel.getX(), titleLabel.getY() - scale(7));
		components.add(titleLabel);

		Rectangle outerBounds = getBodyBounds();
		Point outerStart = outerBounds.getLocation();
		// The panels start 14 scaled units above the body bounds, twice the title's shift.
		outerStart.move(outerStart.x, outerStart.y - scale(7) * 2);

		Dimension outerSize = outerBounds.getSize();
		// This is the width left after three 110-unit columns, split into four gaps. For example,
		// width 400 at scale 1 gives (400 - 330) / 4 = 17.
		int padding = (outerSize.width - 3 * scale(110)) / 4;
		// Centres a 23-unit label in a 55-unit panel and moves it 4 units down. At scale 1 this is
		// (55 - 23) / 2 + 4 = 20.
		int offsetLabel = (scale(panelHeight) - scale(23)) / 2 + scale(4);
		int labelWidth;

		RoundedPanel operatorPanel = new RoundedPanel();
		operatorPanel.setBounds(outerStart.x, outerStart.y, outerSize.width, scale(panelHeight));
		operatorPanel.setBorder(SwingUtils.createTitledBorder(
				Messages.getString(StringTable.decode("lV{Of9dvTBMIr2lIF9gf-")), //$NON-NLS-1$
				textForeground, getBaseFont(), UiConstants.BORDER_COLOR));
		components.add(operatorPanel);
		// The label width is the panel width minus the left padding, and this width is reused for
		// all three labels.
		labelWidth = operatorPanel.getWidth() - padding;
		headerLabel.setSize(labelWidth, scale(23));
		applyFont(headerLabel);
		headerLabel.setLocation(padding, offsetLabel);
		headerLabel.setText(Messages.getString(StringTable.decode("PVFupVF{or&}PVdGtVf{@BM22r99trN--"))); //$NON-NLS-1$
		operatorPanel.add(headerLabel);

		RoundedPanel gamePanel = new RoundedPanel();
		// Panels are spaced every 4/3 panel heights, which leaves a gap of one third of a panel.
		// Multiplying before dividing keeps precision: at scale 1 the offsets are 0, 73 and 146.
		gamePanel.setBounds(outerStart.x, outerStart.y + 4 * scale(panelHeight) / 3, outerSize.width,
				scale(panelHeight));
		gamePanel.setBorder(SwingUtils.createTitledBorder(
				Messages.getString(StringTable.decode("tBfvtf{{mB9iLf{{m<{dfV&vTfN--")), //$NON-NLS-1$
				textForeground, getBaseFont(), UiConstants.BORDER_COLOR));
		components.add(gamePanel);
		enginesLabel.setSize(labelWidth, scale(23));
		applyFont(enginesLabel);
		enginesLabel.setLocation(padding, offsetLabel);
		EngineSlot[] parameterSlots = getController().getSettings().getEngines();
		StringBuilder enginesText = new StringBuilder();
		for (Integer slot : List.of(AnalysisType.Poradit.getIndex())) {
			int position = slot;
			// The separator goes only between entries, never before the first one.
			if (enginesText.length() > 0) 
				enginesText.append(StringTable.decode("=5z--")); //$NON-NLS-1$
			// position indexes the settings' slot array directly, so it must lie within the bounds
			// of getEngines().
			enginesText.append(Messages.describeSlot(position,
					new EngineOptions(parameterSlots[position].cloneProperties())));
		}
		enginesLabel.setText(enginesText.toString());
		gamePanel.add(enginesLabel);

		RoundedPanel statsPanel = new RoundedPanel();
		statsPanel.setBounds(outerStart.x, outerStart.y + 8 * scale(panelHeight) / 3, outerSize.width,
				scale(panelHeight));
		statsPanel.setBorder(SwingUtils.createTitledBorder(
				Messages.getString(StringTable.decode("dfdvt9&{AVdv29&}Pf&diVdcn/dvtVo--")), //$NON-NLS-1$
				textForeground, getBaseFont(), UiConstants.BORDER_COLOR));
		components.add(statsPanel);
		statsLabel.setSize(labelWidth, scale(23));
		applyFont(statsLabel);
		statsLabel.setLocation(padding, offsetLabel);
		// The first format wraps one message. The second format string is itself a localised
		// message and takes one argument.
		statsLabel.setText(
				String.format(StringTable.decode("=xBkH5R--"), //$NON-NLS-1$
						Messages.getString(StringTable.decode("qB&G@B&2xVM}B9qQyfqcJVMIA/M}mBF2B9o--"))) //$NON-NLS-1$
				+ String.format(Messages.getString(
						StringTable.decode("V9&Qy9&iqBMI/fqTVrq2bBMO5TMIx9FiBBFGVTFZ-")), //$NON-NLS-1$
						Messages.getString(StringTable.decode("22MG{yM2@VJOX"))) //$NON-NLS-1$
						);
		statsPanel.add(statsLabel);

		// The button is kept in a field as well as being returned among the components.
		actionButton = createCenterButton();
		actionButton.addActionListener(new SummaryButtonListener(this));
		components.add(actionButton);

		return components;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	List getLabels() {
		return Collections.singletonList(StringTable.decode("4>l8l")); //$NON-NLS-1$
	}

}
