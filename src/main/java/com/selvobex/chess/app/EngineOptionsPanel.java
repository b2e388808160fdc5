package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits one engine slot (path, depth, node limit); the values are stored only when launch closes
 * the dialog.
 */
final class EngineOptionsPanel extends BaseDialog {
	
	private static final long serialVersionUID = -3533180620800651422L;
	private static final int panelHeight = 55;
	private static final int fieldHeight = 30;
	/**
	 * Depth range for the spinner; stored values outside it are clamped in onLayout.
	 */
	private static final int minDepth = 1;
	private static final int maxDepth = 99;
	private static final int gap = 5;
	
	final ChessController session;
	final int index;
	private final EngineSlot settings;
	String enginePath;
	private final JLabel pathLabel = new JLabel();
	final JSpinner depthSpinner = new JSpinner();
	private final JLabel depthLabel = new JLabel(Messages.getString(StringTable.decode("s0{}S0{90Bg2HVN--")));
	private final JLabel depthHintLabel = new JLabel(Messages.getString(StringTable.decode("00dG|0d2X<w8H")));
	private final JLabel timeLabel = new JLabel(Messages.getString(StringTable.decode("T0dG|0d2K<JT>")));
	final JSpinner timeSpinner = new JSpinner();
	private final JLabel timeHintLabel = new JLabel(Messages.getString(StringTable.decode("v<dTX<&v>BM}yBJiff{vIfgx-")));
	private final JButton browseButton = new JButton(Messages.getString(StringTable.decode("c9BQX2giQf{9{<lclBR--")));

	private JButton launchButton;
	
	SpinnerIcon depthSwitch;
	CrosshairIcon timeSwitch;
	
	/**
	 * init() runs after the constructor has set session, index, settings and enginePath.
	 */
	static EngineOptionsPanel create(MainFrame frame, IndexedRequirement requirement) {
		EngineOptionsPanel dialog = new EngineOptionsPanel(frame, requirement);
		dialog.init();
		return dialog;
	}

	private EngineOptionsPanel(MainFrame frame, IndexedRequirement requirement) {
		super(frame, 110);
		session = frame.getController();
		index = requirement.getIndex();
		// index must be a valid position in getEngines(), otherwise the array access throws.
		settings = session.getSettings().getEngines()[index];
		enginePath = settings.getString(OptionKeys.COMMAND);
	}

	@Override
	List getPanelComponents() {
		List components = new ArrayList<>();

		// info label
		JLabel infoLabel = createLabel(Messages.getString(PlayerType.LocalMachine.toString() + index) + Messages.getBuildInfo() + Messages.getString(StringTable.decode("V2M{FVM9t99vVB9v9rg9rBo--")), Color.BLACK);
		// The label moves up scale(7); the body below moves up twice that to keep its spacing.
		infoLabel.setLocation(infoLabel.getX(), infoLabel.getY() - scale(7)); // move infoLabel up
		components.add(infoLabel);
		
		// body area
		Rectangle bounds = getBodyBounds();
		Point location = bounds.getLocation();
		location.move(location.x, location.y - scale(7) * 2); // move body area up
		Dimension size = bounds.getSize();
		// Centers 23-high fields in a panel, e.g. at scale 1: (55 - 23) / 2 + 4 = 20.
		int fieldTop = (scale(panelHeight) - scale(23)) / 2 + scale(4); // valign center inside panels
		
		// path panel
        JPanel pathPanel = new RoundedPanel();
        pathPanel.setBounds(location.x, location.y, size.width, scale(panelHeight));
        
        Color brd = Color.BLACK;
        pathPanel.setBorder(SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("=<{I<Bgi92{IHVN--")), brd, getBaseFont(), UiConstants.BORDER_COLOR));
        // Room for three 110-wide items and four equal gaps, e.g. width 450 at scale 1 gives (450
        // - 330) / 4 = 30.
        int marginLeft = (size.width - 3 * scale(110)) / 4;
        components.add(pathPanel);

        // browse button
        browseButton.setSize(scale(110), scale(23));
        browseButton.setLocation(marginLeft, fieldTop);
        applyFont(browseButton);
        pathPanel.add(browseButton);
        browseButton.addActionListener(new BrowseListener(this));

        // label for displaying the engine path
        int largePos = pathPanel.getWidth() - browseButton.getWidth() - 3 * marginLeft;
        pathLabel.setSize(largePos, scale(23));
        applyFont(pathLabel);
        Point pathPos = new Point(browseButton.getLocation());
        pathPos.translate(browseButton.getWidth() + marginLeft, 0); // label on the right side of button
        pathLabel.setLocation(pathPos);
        pathPanel.add(pathLabel);
        
        // search depth panel
        JPanel depthPanel = new RoundedPanel();
        // Panels are spaced 4/3 of a panel height apart, e.g. at scale 1: 55 * 4 / 3 = 73 here and
        // 55 * 8 / 3 = 146 for the time panel.
        depthPanel.setBounds(location.x, location.y + scale(panelHeight) * 4 / 3, size.width, scale(panelHeight));
        depthPanel.setBorder(SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("c<92VBlMfB9c{09&-")), brd, getBaseFont(), UiConstants.BORDER_COLOR));
        int smallPos = marginLeft;
        components.add(depthPanel);
        
        // depth switch
        depthSwitch = new SpinnerIcon(getScale());
        depthSwitch.setSize(scale(fieldHeight - 7), scale(fieldHeight - 7));
        depthSwitch.setLocation(smallPos, fieldTop);
        depthPanel.add(depthSwitch);
        
        // depth label
        int width1 = depthLabel.getFontMetrics(getBaseFont()).stringWidth(depthLabel.getText()) + scale(10);
        depthLabel.setSize(width1, scale(23));
        applyFont(depthLabel);
        Point labelPos1 = new Point(depthSwitch.getLocation());
        labelPos1.translate(depthSwitch.getWidth() + scale(gap), 0);
        depthLabel.setLocation(labelPos1);
        depthPanel.add(depthLabel);
        
        // spinner for search depth
        depthSpinner.setSize(scale(41 + 14), scale(fieldHeight));
        Dimension arrowIconSize = new Dimension(scale(fieldHeight), scale(fieldHeight) / 2);
        // Assumes the spinner's children are up arrow, down arrow, editor, in that order.
        depthSpinner.getComponent(0).setPreferredSize(arrowIconSize); // up arrow
        depthSpinner.getComponent(1).setPreferredSize(arrowIconSize); // down arrow
        ((JComponent)depthSpinner.getComponent(2)).setBorder(SwingUtils.createLineBorder(UiConstants.BORDER_COLOR, scale(gap)));
        applyFont(depthSpinner);
        Point hintPos = new Point(depthLabel.getLocation());
        // The spinner is 7 units taller than the switch, so it moves up half the difference: (23 -
        // 30) / 2 = -3 at scale 1.
        hintPos.translate(depthLabel.getWidth(), (scale(fieldHeight-7) - scale(fieldHeight)) / 2);
        depthSpinner.setLocation(hintPos);
        SwingUtils.setSpinnerSelectionColor(depthSpinner);
        depthPanel.add(depthSpinner);
        
        // hint label for depth
        depthHintLabel.setSize(scale(150), scale(23));
        applyFont(depthHintLabel);
        Point thirdPos = new Point(depthSpinner.getLocation());
        // Undoes the spinner's vertical shift so the hint lines up with the switch again.
        thirdPos.translate(depthSpinner.getWidth() + scale(gap), -(scale(fieldHeight-7) - scale(fieldHeight)) / 2);
        depthHintLabel.setLocation(thirdPos);
        depthPanel.add(depthHintLabel);
        
        // Registered after every depth field exists, because the listener enables and disables
        // them.
        depthSwitch.addActionListener(new DepthToggleListener(this));
        
        // time panel
        JPanel timePanel = new RoundedPanel();
        timePanel.setBounds(location.x, location.y + scale(panelHeight) * 8 / 3, size.width, scale(panelHeight));
        timePanel.setBorder(SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("9<{I<Bgi90{uLBz--")), brd, getBaseFont(), UiConstants.BORDER_COLOR));
        int smallPos2 = marginLeft;
        components.add(timePanel);
        
        // time switch
        timeSwitch = new CrosshairIcon(getScale());
        timeSwitch.setSize(scale(fieldHeight-7), scale(fieldHeight-7));
        timeSwitch.setLocation(smallPos2, fieldTop);
        timePanel.add(timeSwitch);
        
        // time label
        int width5 = timeLabel.getFontMetrics(getBaseFont()).stringWidth(timeLabel.getText()) + scale(10);
        timeLabel.setSize(width5, scale(23));
        applyFont(timeLabel);
        Point labelPos5 = new Point(timeSwitch.getLocation());
        labelPos5.translate(timeSwitch.getWidth() + scale(gap), 0);
        timeLabel.setLocation(labelPos5);
        timePanel.add(timeLabel);
        
        // time spinner
        timeSpinner.setSize(scale(90), scale(fieldHeight));
        timeSpinner.getComponent(0).setPreferredSize(arrowIconSize); // up arrow
        timeSpinner.getComponent(1).setPreferredSize(arrowIconSize); // down arrow
        ((JComponent)timeSpinner.getComponent(2)).setBorder(SwingUtils.createLineBorder(UiConstants.BORDER_COLOR, scale(gap)));
        applyFont(timeSpinner);
        Point hintPos3 = new Point(timeLabel.getLocation());
        hintPos3.translate(timeLabel.getWidth(), (scale(fieldHeight-7) - scale(fieldHeight)) / 2);
        timeSpinner.setLocation(hintPos3);
        SwingUtils.setSpinnerSelectionColor(timeSpinner);
        timePanel.add(timeSpinner);
        
        // hint label for time
        timeHintLabel.setSize(scale(150), scale(23));
        applyFont(timeHintLabel);
        Point hintPos4 = new Point(timeSpinner.getLocation());
        hintPos4.translate(timeSpinner.getWidth() + scale(gap), -(scale(fieldHeight-7) - scale(fieldHeight)) / 2);
        timeHintLabel.setLocation(hintPos4);
        timePanel.add(timeHintLabel);
        
        timeSwitch.addActionListener(new TimeToggleListener(this));
        
        // launchButton exists only from here on; updatePathDisplay and focusDefault dereference
        // it.
        launchButton = createLeftButton();
        launchButton.addActionListener(new LaunchListener(this));
        components.add(launchButton);
        
        components.add(createCloseButton());
        
        return components;
	}
	
	@Override
	void onLayout() {
        
        // The sign holds the switch: non-negative means selected, and the magnitude is the depth.
        // For example, -5 shows unselected with 5; 0 shows selected and is clamped to 1.
        int storedDepth = settings.getInt(OptionKeys.DEPTH);
        boolean depthOn = storedDepth >= 0;
        depthSwitch.setSelected(depthOn);
        int depth = Math.abs(storedDepth);
        if(depth < minDepth) depth = minDepth;
        if(depth > maxDepth) depth = maxDepth;
        depthSpinner.setModel(new SpinnerNumberModel(depth, minDepth, maxDepth, 1));
        
        // Only a positive limit selects the switch; the magnitude becomes the spinner value, in
        // the range 1 to 360000000.
        long storedTime = settings.getLong(OptionKeys.MOVE_TIME);
        boolean timeOn = storedTime > 0;
        timeSwitch.setSelected(timeOn);
		int time = (int) Math.abs(storedTime);
		// an unset limit (0) shows the smallest value, as the depth is clamped above
		if (time < 1) time = 1;
		timeSpinner.setModel(new SpinnerNumberModel(time, 1, 360000000, 1));
        
		// Refreshes the enabled states from the switches just set.
		updatePathDisplay();
        updateDepthFields();
        updateTimeFields();
	}

	/**
	 * Focus goes to launch when it can be pressed, otherwise to browse.
	 */
	final void focusDefault() {
		if (launchButton.isEnabled()) {
			launchButton.requestFocusInWindow();
		} else {
			browseButton.requestFocusInWindow();
		}
	}

	final void updatePathDisplay() {
		
        boolean ok = false;
        if (enginePath != null) {
        	// Only existence is checked.
        	ok = new File(enginePath).exists();
            String text = StringTable.decode("77CZK");
            if (!ok) text = Messages.getString(StringTable.decode("a<9i{<fGr9{{/rM}><fGrVJiyfo--")) + Messages.getBuildInfo() + text;
            String s = enginePath;
            // While the path is too wide, its start is replaced by the prefix text plus one more
            // dropped character. Each round shortens it by one: with a 3-character prefix, 8
            // characters become 7. If substring runs out, the label keeps its previous text.
            while (true) {
            	if (pathLabel.getFontMetrics(getBaseFont()).stringWidth(s) <= pathLabel.getWidth()) {
            		pathLabel.setText(s);
            		break;
            	}
            	try {
            		s = text + s.substring(text.length() + 1);
            	} catch (IndexOutOfBoundsException e) {
            		break;
            	}
            }
        } else {
        	// With no path, the label is cleared and launch stays disabled.
        	pathLabel.setText(null); // Empty
        }
        
        // Launch is enabled only for an existing file.
        launchButton.setEnabled(ok);
        if(ok) {
			launchButton.requestFocusInWindow();
		} else {
			browseButton.requestFocusInWindow();
		}
        
    }

	/**
	 * The switch alone decides whether the depth label, spinner and hint are enabled.
	 */
	final void updateDepthFields() {
		boolean b = depthSwitch.isSelected();
		depthLabel.setEnabled(b);
        depthSpinner.setEnabled(b);
        depthHintLabel.setEnabled(b);
    }

	final void updateTimeFields() {
		boolean b = timeSwitch.isSelected();
		timeLabel.setEnabled(b);
        timeSpinner.setEnabled(b);
        timeHintLabel.setEnabled(b);
    }

	@Override
	List getLabels() {
		return Collections.singletonList(StringTable.decode("l>l8l"));
	}

}
