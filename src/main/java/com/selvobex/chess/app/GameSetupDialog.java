/*
 * Dialog that collects the settings for a new game: the kind of opponent, the player's side, an
 * advice option and an optional time limit. getPanelComponents builds three stacked rounded panels
 * of toggle buttons and spinners, plus OK and close buttons. It wires each control to a small
 * listener class that receives this dialog and reaches back into its package-visible fields.
 * onLayout then fills the controls from the controller's settings, and playerColor, first read
 * from the SIDE_KEY setting, drives the colour label and the side buttons.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

final class GameSetupDialog extends BaseDialog {
	
	private static final long serialVersionUID = -3533180620800651422L;

	private static final int PANEL_HEIGHT = 55;
	
	static final int ICON_SIZE = 30;
	
	private static final int SPINNER_WIDTH = 70;
	
	private static final int SPINNER_HEIGHT = 30;
	
	private static final int GAP = 5;
	
	final ChessController controller;
	
	SideColor playerColor;
	
	private JLabel colorLabel;
	
	JToggleButton networkButton;
	JToggleButton localUserButton;
	JToggleButton localMachineButton;
	
	JToggleButton adviceUserButton;
	JToggleButton adviceMachineButton;
	/**
	 * Remembered advice choice; it stays null until selectAdvice first runs, and afterwards
	 * selectAdvice keeps re-selecting it.
	 */
	JToggleButton selectedAdviceButton;
	
	JToggleButton whiteButton;
	JToggleButton blackButton;
	
	final JSpinner hourSpinner = new JSpinner();
	private final JLabel hourLabel = new JLabel(Messages.getString(StringTable.decode("=VdT9BMu/<MGQ0JI<2N--")));
	private final JLabel minuteLabel = new JLabel(StringTable.decode("N7N--"));
	final JSpinner minuteSpinner = new JSpinner();
	private final JLabel secondsLabel = new JLabel(Messages.getString(StringTable.decode("TVdT9BMu/2{QB<lMV2N--")));
	
	JButton okButton;
	CrosshairIcon timeCheckBox;
	
	private GameSetupDialog(MainFrame frame) {
		super(frame, 110);
		controller = frame.getController();
		playerColor = controller.getSettings().getColor(SettingKeys.SIDE_KEY);
	}
	
	/**
	 * Construction and init are split so that controller and playerColor, set by the constructor,
	 * are in place before any overridden method that init may call.
	 */
	static GameSetupDialog create(MainFrame frame) {
		var dlg = new GameSetupDialog(frame);
		dlg.init();
		return dlg;

	}
	
	@Override
	List getPanelComponents() {
		var comps = new ArrayList();
		
		// === Player color === 
		Color borderColor = Color.WHITE;
		// label colour follows the player colour
		colorLabel = createLabel(Messages.getString(Messages.PURCHASE_KEY), null);
		// The colour label is raised by scale(7) and the group area below it by twice that, so the
		// three panels sit above the body bounds' top.
		colorLabel.setLocation(colorLabel.getX(), colorLabel.getY() - scale(7));
		comps.add(colorLabel);
		
		var body = getBodyBounds();
		var point = body.getLocation();
		point.move(point.x, point.y - scale(7)*2);
		var size = body.getSize();
		
		// Vertical offsets inside a group: buttonY centres a 23-high button in the panel and adds
		// scale(4), and iconY lifts the taller icon row by half the size difference. If scale
		// returned its argument unchanged, buttonY = (55 - 23)/2 + 4 = 20 and iconY = 20 - (30 -
		// 23)/2 = 17.
		int buttonY = (scale(PANEL_HEIGHT) - scale(23))/2 + scale(4);
		int iconY = buttonY - (scale(ICON_SIZE) - scale(23))/2;
		
		// opponent group
		var networkGroup = new RoundedPanel();
		networkGroup.setBounds(point.x, point.y, size.width, scale(PANEL_HEIGHT));
		
		var borderFont = getBaseFont();
		Color fontColor = Color.BLACK;
		networkGroup.setBorder(SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("NBFuofdcOV{ct2dONrBMr<lOP")), fontColor, borderFont, UiConstants.BORDER_COLOR));
		// Splits the free width into four equal gaps around three buttons of width scale(110).
		// With a width of 450 and unscaled values, buttonX = (450 - 330)/4 = 30, which puts the
		// buttons at x = 30, 170 and 310.
		int buttonX = (size.width - 3*scale(110))/4;
		comps.add(networkGroup);
		
		networkButton = new UnderlineToggleButton(getScale());
		networkButton.setText(Messages.getString(StringTable.decode("2Bfvtf{{m<M2y9M{/rMd2rl2/Vz--")));
		applyFont(networkButton);
		networkButton.setSize(scale(110), scale(23));
		networkButton.setLocation(buttonX, buttonY);
		networkGroup.add(networkButton);
		
		localUserButton = new UnderlineToggleButton(getScale());
		localUserButton.setText(Messages.getString(StringTable.decode("aBd8T9M}n<g2Pr{uyfJQf<Bx-")));
		applyFont(localUserButton);
		localUserButton.setSize(scale(110), scale(23));
		localUserButton.setLocation(2*buttonX + scale(110), buttonY);
		networkGroup.add(localUserButton);
		
		localMachineButton = new UnderlineToggleButton(getScale());
		localMachineButton.setText(Messages.getString(StringTable.decode("9VMM/99GtV{ut<MGT099p<z--")));
		applyFont(localMachineButton);
		localMachineButton.setSize(scale(110), scale(23));
		localMachineButton.setLocation(3*buttonX + 2*scale(110), buttonY);
		networkGroup.add(localMachineButton);
		
		
		// colour group
		var colorGroup = new RoundedPanel();
		// Groups are stacked at 0, 4/3 and 8/3 panel heights, which leaves a third of a panel
		// height between them.
		colorGroup.setBounds(point.x, point.y + scale(PANEL_HEIGHT)*4/3, size.width, scale(PANEL_HEIGHT));
		colorGroup.setBorder(SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("s<{I<Bgi9yMuyyo--")), fontColor, borderFont, UiConstants.BORDER_COLOR));
		// Gap for the two side icons: the width left after two button widths, two buttonX gaps and
		// two icons, split three ways. With width 450 and buttonX 30 unscaled, (450 - 220 - 60 -
		// 60)/3 = 36, so the icons sit at x = 36 and 102.
		int buttonXColor = (size.width - 2*scale(110) - 2*buttonX - 2*scale(ICON_SIZE))/3;
		comps.add(colorGroup);
		
		// Each side button gets an unselected image at ICON_SIZE and a selected king image at
		// SkinLoader.smallSize, both fetched with the owner window's graphics transform.
		Image whiteImage = getPreferences().getImage(false, SideColor.black.toString(), ICON_SIZE, SwingUtils.getGraphicsTransform(getOwner()));
		Image whiteImageSel = getPreferences().getImage(true, PieceType.king + StringTable.decode("AAR--") + SideColor.white.toString(), SkinLoader.smallSize, SwingUtils.getGraphicsTransform(getOwner()));
		whiteButton = new CenteredImagesPanel(getScale(), whiteImage, whiteImageSel);
		whiteButton.setSize(scale(ICON_SIZE), scale(ICON_SIZE));
		whiteButton.setLocation(buttonXColor, iconY);
		colorGroup.add(whiteButton);
		
		Image blackImage = getPreferences().getImage(false, SideColor.white.toString(), ICON_SIZE, SwingUtils.getGraphicsTransform(getOwner()));
		Image blackImageSel = getPreferences().getImage(true, PieceType.king + StringTable.decode("AAR--") + SideColor.black.toString(), SkinLoader.smallSize, SwingUtils.getGraphicsTransform(getOwner()));
		blackButton = new CenteredImagesPanel(getScale(), blackImage, blackImageSel);
		blackButton.setSize(scale(ICON_SIZE), scale(ICON_SIZE));
		blackButton.setLocation(2*buttonXColor + scale(ICON_SIZE), iconY);
		colorGroup.add(blackButton);
		
		// Advice button
		adviceUserButton = new UnderlineToggleButton(getScale());
		adviceUserButton.setText(Strings.capitalize(Messages.getString(PlayerType.LocalUser.toString() + AnalysisType.Poradit.getIndex())));
		applyFont(adviceUserButton);
		// Bounds are relative to the parent panel, so copying the local user and local machine
		// button bounds puts the advice buttons in the same columns, one group lower.
		adviceUserButton.setBounds(localUserButton.getBounds());
		colorGroup.add(adviceUserButton);
		
		adviceMachineButton = new UnderlineToggleButton(getScale());
		adviceMachineButton.setText(Strings.capitalize(Messages.getString(PlayerType.LocalMachine.toString() + AnalysisType.Poradit.getIndex())));
		applyFont(adviceMachineButton);
		adviceMachineButton.setBounds(localMachineButton.getBounds());
		colorGroup.add(adviceMachineButton);
		
		
		
		// time group
		var timeGroup = new RoundedPanel();
		timeGroup.setBounds(point.x, point.y + scale(PANEL_HEIGHT)*8/3, size.width, scale(PANEL_HEIGHT));
		timeGroup.setBorder(SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("B<92VBlMfBJMFBJR-")), fontColor, borderFont, UiConstants.BORDER_COLOR));
		comps.add(timeGroup);
		
		int labelOffset = buttonX;

		// checkbox
		timeCheckBox = new CrosshairIcon(getScale());
		timeCheckBox.setSize(scale(23), scale(23));
		// The time row is laid out left to right: checkbox, hour spinner, hour label, minute
		// label, minute spinner, seconds label. Each one is placed from the previous one's
		// location and width.
		timeCheckBox.setLocation(labelOffset, buttonY);
		timeGroup.add(timeCheckBox);
			
		// Hours spinner
		hourSpinner.setSize(scale(SPINNER_WIDTH), scale(SPINNER_HEIGHT));
		hourSpinner.setLocation(2*labelOffset + timeCheckBox.getWidth(), iconY);
		
		int arrowSize = scale(ICON_SIZE)/2;
		var dim = new Dimension(scale(ICON_SIZE), arrowSize);
		// Children 0 and 1 get a preferred size of scale(30) by half that, and child 2 is cast to
		// JComponent to get a line border; this relies on the spinner UI's child order.
		hourSpinner.getComponent(0).setPreferredSize(dim);
		hourSpinner.getComponent(1).setPreferredSize(dim);
		((JComponent) hourSpinner.getComponent(2)).setBorder(SwingUtils.createLineBorder(UiConstants.BORDER_COLOR, scale(GAP)));
		
		applyFont(hourSpinner);
		SwingUtils.setSpinnerSelectionColor(hourSpinner);
		timeGroup.add(hourSpinner);
		
		// hour label
		hourLabel.setSize(scale(50), scale(23));
		applyFont(hourLabel);
		
		var pt3 = new Point(hourSpinner.getLocation());
		// Labels sit on the button row, so the point is moved down by buttonY - iconY from the
		// spinner's row; the minute spinner below moves back by the opposite amount.
		pt3.translate(hourSpinner.getWidth() + scale(GAP), buttonY - iconY);
		hourLabel.setLocation(pt3);
		timeGroup.add(hourLabel);
		
		// minute label
		minuteLabel.setSize(scale(20), scale(23));
		applyFont(minuteLabel);
		
		var pt2 = new Point(hourLabel.getLocation());
		pt2.translate(hourLabel.getWidth() + scale(GAP), 0);
		minuteLabel.setLocation(pt2);
		timeGroup.add(minuteLabel);
		
		// minute spinner
		minuteSpinner.setSize(scale(SPINNER_WIDTH), scale(SPINNER_HEIGHT));
		minuteSpinner.getComponent(0).setPreferredSize(dim);
		minuteSpinner.getComponent(1).setPreferredSize(dim);
		((JComponent) minuteSpinner.getComponent(2)).setBorder(SwingUtils.createLineBorder(UiConstants.BORDER_COLOR, scale(GAP)));
		
		applyFont(minuteSpinner);
		
		var pt = new Point(minuteLabel.getLocation());
		pt.translate(minuteLabel.getWidth(), iconY - buttonY);
		minuteSpinner.setLocation(pt);
		SwingUtils.setSpinnerSelectionColor(minuteSpinner);
		timeGroup.add(minuteSpinner);
		
		// seconds label
		secondsLabel.setSize(scale(150), scale(23));
		applyFont(secondsLabel);
		
		var pt4 = new Point(minuteSpinner.getLocation());
		pt4.translate(minuteSpinner.getWidth() + scale(GAP), buttonY - iconY);
		secondsLabel.setLocation(pt4);
		timeGroup.add(secondsLabel);
		
		// === Listeners ===
		timeCheckBox.addActionListener(new SetupActionListener(this));
		
		networkButton.addActionListener(new SelectFirstModeListener(this));
		
		localUserButton.addActionListener(new SelectSecondModeListener(this));
		
		localMachineButton.addActionListener(new SelectThirdModeListener(this));
		
		whiteButton.addActionListener(new SelectWhiteSideListener(this));
		
		blackButton.addActionListener(new SelectBlackSideListener(this));
		
		adviceUserButton.addActionListener(new SelectFirstOptionListener(this));
		adviceMachineButton.addActionListener(new SelectSecondOptionListener(this));
		
		// === Buttons ===
		okButton = createLeftButton();
		okButton.addActionListener(new StartGameListener(this));
		comps.add(okButton);
		comps.add(createCloseButton());
		
		// Must run after colorLabel is created above, since it dereferences that field.
		updateColorLabel();
		
		return comps;
	}
	
	final void updateColorLabel() {
		// Black text for a black player, and white text for any other value, including null.
		colorLabel.setForeground(playerColor == SideColor.black ? Color.BLACK : Color.WHITE );
	}
	
	@Override
	void onLayout() {
		
		// set Buttons based on settings
		var config = controller.getSettings().getGameConfig();
		// setSelected changes only the state and fires no ActionListener, while doClick fires the
		// mode listeners as a real click would. So only the local branches run those listeners,
		// and the network branch selects its advice button by hand.
		if (config.hasDifferentSources()) {
			networkButton.setSelected(true);
			selectAdvice();
		} else {
			if (config.getWhiteSource() == PlayerType.LocalUser)
				localUserButton.doClick();
			else
				localMachineButton.doClick();
		}
		
		if (playerColor == SideColor.black)
			blackButton.setSelected(true);
		else
			whiteButton.setSelected(true);
		
		// Any white value other than -1 ticks the time checkbox; otherwise the checkbox keeps its
		// current state.
		if (config.getWhiteValue() != -1)
			timeCheckBox.setSelected(true);
		
		ClockSettings clock = controller.getSettings().getUserConfig();
		// Hours come from integer division by 60, so 150 gives 2. SpinnerNumberModel rejects an
		// initial value outside 0..9999 with IllegalArgumentException, so the divided value and
		// the count must both lie in that range.
		hourSpinner.setModel(new SpinnerNumberModel(clock.getWhiteValue()/60, 0, 9999, 1));
		minuteSpinner.setModel(new SpinnerNumberModel(clock.getCount(), 0, 9999, 1));
		
		// Called directly because the checkbox is set programmatically above rather than clicked.
		updateSpinnersEnabled();
	}
	
	final void selectAdvice() {
		// Default on the first call: AUTO_SAVE_KEY true picks the user advice button and false
		// picks the machine one; later calls reuse the stored choice.
		if (selectedAdviceButton == null) {
			if (controller.getSettings().getBoolean(SettingKeys.AUTO_SAVE_KEY))
				selectedAdviceButton = adviceUserButton;
			else
				selectedAdviceButton = adviceMachineButton;
		}
		// Clearing both first leaves exactly one advice button selected.
		adviceUserButton.setSelected(false);
		adviceMachineButton.setSelected(false);
		selectedAdviceButton.setSelected(true);
	}

	final void updateSpinnersEnabled() {
		// All five time controls follow the checkbox, so unticking it greys out the whole row.
		boolean enabled = timeCheckBox.isSelected();
		hourSpinner.setEnabled(enabled);
		hourLabel.setEnabled(enabled);
		minuteLabel.setEnabled(enabled);
		minuteSpinner.setEnabled(enabled);
		secondsLabel.setEnabled(enabled);
	}

	@Override
	List getLabels() {
		return buildOrderedKeys(StringTable.decode("D0lMD7o--"), playerColor);
	}

}
