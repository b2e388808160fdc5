package com.selvobex.chess.app;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Modal, undecorated dialog laid over the parent's visible bounds, with its scaled content
 * centered inside.
 */
abstract class BaseDialog extends JDialog implements Listener, ItemSource
	{
	private static final long serialVersionUID = -3725625330799936368L;
		
	static final int buttonWidth = 110;
	static final int baseHeightUnit = 158;
	static final int padding = 7;

	final MainFrame parentWindow;
	private final int baseWidth;
	private final int baseHeight;
	private int width;
	private int height;
	int contentWidth;
	int contentHeight;
	private int offsetX;
	private int offsetY;
	int scale;
	private Font scaledFont;
	static Map primaryMap;
	static Map secondaryMap;
	private static boolean primaryFirst = true;
	
	Map options;
	BufferedImage backgroundImage;
	String title;
	private JPanel contentPanel;
	private JPanel boardPanel;
	JButton defaultButton;
	Runnable closeAction;
	boolean closed;
	boolean shown;
	boolean clickable = true;
	long lastActivatedTime = System.currentTimeMillis();
	
	private Collection items = Collections.emptyList();
	
	@Override
	public Collection getItems()
		{
		return items;
		}
	
	@Override
	public void onNotify(Notifier notifier, Object t)
		{
		new DismissTask(this).run();
		}
	
	void setItems(Collection newItems)
		{
		this.items = newItems;
		}

	
	/**
	 * Fixes a 4:3 base size; varWidth 40 gives 160 by 120 base units.
	 */
	BaseDialog(MainFrame frame, int varWidth)
		{
		this(frame, 4 * varWidth, 3 * varWidth);
		}

	BaseDialog(MainFrame frame, int baseWidth, int baseHeight)
		{
		super(frame, true);
		parentWindow = frame;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		}
	
 	ChessController getController()
 		{
 		return parentWindow.getController();
 		}
 	
 	ImageCache getPreferences()
 		{
 		return parentWindow.getImageCache();
 		}
 	
 	int getContentWidth()
		{
		return contentWidth;
		}
	
	int getContentHeight()
		{
		return contentHeight;
		}

	int getScale()
		{
		return scale;
		}
	
	/**
	 * factor is in tenths, rounded half up: scaleValue(110, 15) = round(165.0) = 165,
	 * scaleValue(23, 15) = round(34.5) = 35.
	 */
	static int scaleValue(int value, int factor)
		{
		return Math.round(value * factor / 10f);
		}
	
	int scale(int value)
		{
		return scaleValue(value, scale);
		}
	
	float scaleFloat(float value)
		{
		return value * scale / 10;
		}
	
	/**
	 * Idempotent; the listener is removed before disposal so no later notification re-enters.
	 */
	void close()
		{
		if (!closed)
			{
			closed = true;
			getController().getView().getRefreshSetting().removeListener(this);
			WindowUtils.dispose(this, closeAction);
			}
		}
	
	void setCloseAction(Runnable r)
		{
		this.closeAction = r;
		}
	
	/**
	 * onLayout reads scale and content size, so applyBounds goes first. setUndecorated must
	 * precede pack; it is rejected once the dialog is displayable.
	 */
	void init()
		{
		final Rectangle frameBounds = parentWindow.getVisibleBounds();
		applyLocation(frameBounds);
		applyBounds(frameBounds);
		onLayout();
		setUndecorated(true);
		setContentPane(getContentPanel());
		setBackground(UiConstants.WINDOW_BACKGROUND);
		getController().getView().getRefreshSetting().addListener(this);
		
		// Alt+F4, Escape and Ctrl+Z all close the dialog while any component in it has focus.
		Action closeAction = new CloseDialogAction(this);
		KeyBindings.bindKey(rootPane, JComponent.WHEN_IN_FOCUSED_WINDOW, KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_DOWN_MASK), closeAction);
		KeyBindings.bindKey(rootPane, JComponent.WHEN_IN_FOCUSED_WINDOW, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), closeAction);
		KeyBindings.bindKey(rootPane, JComponent.WHEN_IN_FOCUSED_WINDOW, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK), closeAction);
		
		getContentPane().addMouseListener(new OutsideClickListener(this));
		if (getBoardPanel() != null)
			{
			getBoardPanel().addMouseListener(new ClickArmListener(this));
			}
		// defaultButton is set by createLeftButton or createCenterButton; only dialogs that called
		// one before this point get the resize listener.
		if (defaultButton != null)
			{
			addComponentListener(new ComponentResizeListener(this));
			}
		addWindowListener(new WindowHandler(this));
		addWindowFocusListener(new FocusHandler(this));
		this.pack();
		}
	
	void setOptions(Map newOptions)
		{
		options = newOptions;
		// the first label with an image gives the backdrop
		for (Object label : getLabels())
			{
			if (options.get(label) instanceof BufferedImage)
				{
				backgroundImage = roundCorners((BufferedImage) options.get(label), 15);
				break;
				}
			}
		}

	static void loadMaps(String skinName)
		{
		loadPrimary(skinName, true);
		loadSecondary(skinName, true);
		}
	
	/**
	 * primaryFirst, true when no last game is stored, picks which map also gets the extra images.
	 * The thread is returned for joining.
	 */
	static Thread startLoading(ChessController controller)
		{
		Settings2 settings = controller.getSettings();
		primaryFirst = settings.getString(SettingKeys.LAST_GAME_KEY) == null;
		String skinName = settings.getString(SettingKeys.SOUND_THEME_KEY);
		Thread loader = new Thread(new LoaderTask(skinName));
		loader.start();
		return loader;
		}
	
	static void launchBackground(ChessController controller)
		{
		String skinName = controller.getSettings().getString(SettingKeys.SOUND_THEME_KEY);
		new Thread(new LoadAndExitTask(skinName, controller)).start();
		}
	
	static boolean isLoaded(Collection c)
		{
		return primaryMap != null && primaryMap.keySet().containsAll(c);
		}

	private static void loadPrimary(String skinName, boolean eager)
		{
		List names = buildList(SkinLoader.emptyList, primaryFirst);
		primaryMap = SkinLoader.loadImages(SkinLoader.pieceSkinPrefix, skinName, SkinLoader.defaultSkinName, null, eager, names);
		}

	static void loadSecondary(String skinName, boolean eager)
		{
		List names = buildList(SkinLoader.allImageNames, !primaryFirst);
		secondaryMap = SkinLoader.loadImages(SkinLoader.pieceSkinPrefix, skinName, SkinLoader.defaultSkinName, null, eager, names);
		}
	
	/**
	 * Returns imgNames itself, not a copy, when all is false. Extras go into exactly one map,
	 * since the two loaders pass opposite flags.
	 */
	private static List buildList(List imgNames, boolean all)
		{
		if (!all)
			{
			return imgNames;
			}
		List list = new ArrayList(imgNames);
		list.addAll(SkinLoader.extraImageNames);
		return list;
		}

	/**
	 * Spans c1's top-left to c2's bottom-right, padded by i. E.g. c1 (10,10,50,20), c2
	 * (10,40,50,20), i 5: at (5,5), 60 by 60.
	 */
	static JPanel spanPanel(Component c1, Component c2, int i)
		{
		Rectangle b1 = c1.getBounds();
		Rectangle b2 = c2.getBounds();
		JPanel s = new RoundedPanel();
		Point p = b1.getLocation();
		p.move(p.x - i, p.y - i);
		s.setLocation(p);
		s.setSize(b2.x - b1.x + b2.width + 2 * i, b2.y - b1.y + b2.height + 2 * i);
		return s;
		}
	
	static JPanel boundingPanel(Component[] c, int i)
		{
		int x1 = Integer.MAX_VALUE;
		int y1 = Integer.MAX_VALUE;
		int x2 = Integer.MIN_VALUE;
		int y2 = Integer.MIN_VALUE;
		for (Component component : c)
			{
			Rectangle b = component.getBounds();
			if (b.x < x1)
				{
				x1 = b.x;
				}
			if (b.y < y1)
				{
				y1 = b.y;
				}
			if (b.x + b.width > x2)
				{
				x2 = b.x + b.width;
				}
			if (b.y + b.height > y2)
				{
				y2 = b.y + b.height;
				}
			}
		JPanel s = new RoundedPanel();
		Point p = new Point(x1, y1);
		p.move(p.x - i, p.y - i);
		s.setLocation(p);
		s.setSize(x2 - x1 + 2 * i, y2 - y1 + 2 * i);
		return s;
		}

		
	/**
	 * Created once. With a board, the board sits on a null-layout panel that paints its shadow and
	 * is placed by applyBounds.
	 */
	private JPanel getContentPanel()
		{
		if (contentPanel == null)
			{
			JPanel board = getBoardPanel();
			if (board != null)
				{
				contentPanel = new ContentPanel(this, null);
				contentPanel.add(board, BorderLayout.CENTER);
				}
			else
				{
				contentPanel = new JPanel(null);
				}
				
			contentPanel.setOpaque(false);
			}
		return contentPanel;
		}

	
	JPanel getBoardPanel()
		{
		if (boardPanel == null)
			{
			boardPanel = new DialogBackdropPanel(this, null);
			boardPanel.setBackground(UiConstants.PANEL_BACKGROUND);
			}
		return boardPanel;
		}
	
	/**
	 * Recursive: opaque components get the panel background and turn non-opaque, so the backdrop
	 * shows through every level.
	 */
	private static void makeTransparent(JComponent component)
		{
		if (component.isOpaque())
			{
			component.setBackground(UiConstants.PANEL_BACKGROUND);
			component.setOpaque(false);
			}
		for (Component c : component.getComponents())
			{
			if (c instanceof JComponent)
				{
				makeTransparent((JComponent) c);
				}
			}
		}

	abstract List getLabels();
	
	/**
	 * Keys are prefix plus each side, in values() order, except that firstSide's key comes first.
	 */
	static List buildOrderedKeys(String prefix, SideColor firstSide)
		{
		List keys = new ArrayList();
		for (SideColor side : SideColor.values())
			{
			String key = prefix + side;
			if (side == firstSide)
				{
				keys.add(0, key);
				}
			else
				{
				keys.add(key);
				}
			}
		return keys;
		}

	abstract List getPanelComponents();
	
	void syncWithFrame()
		{
		final Rectangle frameBounds = parentWindow.getVisibleBounds();
		final boolean moved = !getLocation().equals(frameBounds.getLocation());
		final boolean resized = !getSize().equals(frameBounds.getSize());
		if (moved)
			{
			applyLocation(frameBounds);
			}
		if (resized)
			{
			applyBounds(frameBounds);
			}
		}
	
	private void applyLocation(final Rectangle b)
		{
		setLocation(b.x, b.y);
		}

	/**
	 * Centers content: frame 800x600, base 160x120, scale 20 give 320x240 at (240,180). Before
	 * showing, only the preferred size is set, for pack.
	 */
	private void applyBounds(final Rectangle frameBounds)
		{
		scale = (Integer) parentWindow.getBoardModel().getProgress().getValue();
		scaledFont = FontHolder.getDefaultFont().deriveFont(scaleFloat(11));
		width = frameBounds.width;
		height = frameBounds.height;
		contentWidth = scale(baseWidth);
		contentHeight = scale(baseHeight);
		offsetX = (width - contentWidth) / 2;
		offsetY = (height - contentHeight) / 2;
		if (isVisible())
			{
			setSize(new Dimension(width, height));
			}
		else
			{
			getContentPanel().setPreferredSize(new Dimension(width, height));
			}
		
		JPanel panel = getBoardPanel();
		if (panel != null)
			{
			panel.setBounds(offsetX, offsetY, contentWidth, contentHeight);
			synchronized (panel.getTreeLock())
				{
				// The new components must match the old ones one to one by position, since state
				// is copied by index.
				Component[] c = panel.getComponents();
				panel.removeAll();
				int i = 0;
				for (JComponent d : (List<JComponent>) getPanelComponents())
					{
					panel.add(d);
					makeTransparent(d);
					// carry the state of the previous components over to the rebuilt ones
					if (c.length != 0)
						{
						copyState(c[i++], d);
						}
					}
				}
			}
		}

	void onLayout()
		{
		}
	
	/**
	 * Enabled state is always copied. Spinners end up sharing the source model, keeping the value;
	 * panels recurse child by child, so target structure must match source.
	 */
	private static void copyState(Component source, Component target)
		{
		target.setEnabled(source.isEnabled());
		if (source instanceof JToggleButton)
			{
			((JToggleButton) target).setSelected(((JToggleButton) source).isSelected());
			}
		else if (source instanceof JSpinner)
			{
			((JSpinner) target).setModel(((JSpinner) source).getModel());
			}
		else if (source instanceof JPanel)
			{
			Component[] x = ((JPanel) source).getComponents();
			Component[] y = ((JPanel) target).getComponents();
			for (int i = 0; i < x.length; ++i)
				{
				copyState(x[i], y[i]);
				}
			}
		}

	Font getTitleFont()
		{
		return FontHolder.getDefaultFont().deriveFont(scaleFloat(24)).deriveFont(Font.BOLD);
		}

	Rectangle getTitleBounds()
		{
		return new Rectangle(scale(20), scale(20), contentWidth - scale(40), scale(30));
		}

	/**
	 * Starts 70 units down and leaves 70 units at the bottom for the button row.
	 */
	Rectangle getBodyBounds()
		{
		return new Rectangle(scale(20), scale(70), contentWidth - scale(40), contentHeight - scale(140));
		}
	
	JTextArea createTextArea(String msg, Color color)
		{
		JTextArea area = new JTextArea(msg);
		area.setWrapStyleWord(true);
		area.setLineWrap(true);
		styleTextComponent(area, color, false);
		return area;
		}
	
	JEditorPane createEditorPane(String src, Color color, String mime)
		{
		JEditorPane area;
		// Only this mime value gets the HTML kit with scaled style rules, link handling and
		// visible selection.
		if (Labels.LABEL_FIRST.equals(mime))
			{
			StyleSheet styleSheet = new StyleSheet();
			styleSheet.addRule(StringTable.decode("af9vr0RuH99vI<GGpBJ{f7ok-") + scale(15) + StringTable.decode("=y5RwPo--"));
			styleSheet.addRule(StringTable.decode("ninm1iLx|mLVue1yDk3tDk3t1eD>YnD@ziCNlmLfFOCzCm@wLmrxG7tUL7rxGO3Rh7bzH7D@ueCfCAC@1oR--"));
			styleSheet.addRule(StringTable.decode("i5nFKiGzF7IZg5pYX7pwdguUKh1|Kh1|ggCkNmC3Y5CRP7p&>ACoH7@Vy7/Ycxtyyx/YcA1NCxbopxC3dgCFHA/N>i3<e"));
			styleSheet.addRule(StringTable.decode("9f92L6BQIr{MT9{}fJ{{/fgqX6o--") + scale(4) + StringTable.decode("oy5owPo--"));
			styleSheet.addRule(StringTable.decode("M<88K<MMf9M{P9GdFVgRHqR--") + scale(3) + StringTable.decode("BVJoX6MGOfM89B{m2r{}N<M}2iNz-") + scale(3) + StringTable.decode("wy5owPo--"));
			styleSheet.addRule(String.format(StringTable.decode("f9QoABo2QBF}PBQO5fFuO9bRJ/f}fBF}<xBm-"), Html.SUFFIX));
			styleSheet.addRule(StringTable.decode("MV9Yn09vtf{iVVMfyB{Of<pNn") + scale(15) + StringTable.decode("yy5owPo--"));
			HTMLEditorKit kit = new HTMLEditorKit();
			kit.setStyleSheet(styleSheet);
			area = new JEditorPane();
			area.addHyperlinkListener(new HyperlinkHandler(this));
			area.setContentType(mime);
			area.setEditorKit(kit);
			area.setText(src);
			styleTextComponent(area, color, true);
			}
		else
			{
			area = new JEditorPane(mime, src);
			styleTextComponent(area, color, false);
			}
		return area;
		}
	
	/**
	 * Plain text hides selection by painting it in the background and foreground colors. Caret
	 * position 0 keeps the view at the start.
	 */
	private void styleTextComponent(JTextComponent c, Color color, boolean html)
		{
		c.setFont(getBodyFont());
		c.setForeground(color);
		if (html)
			{
			c.setSelectionColor(UiConstants.SELECTION_COLOR);
			}
		else
			{
			c.setSelectionColor(UiConstants.PANEL_BACKGROUND);
			c.setSelectedTextColor(c.getForeground());
			}
		c.setEditable(false);
		c.setCaret(new NoCaret());
		c.setCaretPosition(0);
		}
	
	/**
	 * Fixed height is scale(34) plus 8 pixels with no vertical scroll bar; without a label the
	 * pane also moves up 13 units.
	 */
	JScrollPane createScrollPane(JTextComponent area, boolean label, boolean fixedHeight)
		{
		Rectangle bodyBounds = getBodyBounds();
		JScrollPane scroll = new BackdropScrollPane(this, area, label, bodyBounds);
		scroll.setBounds(bodyBounds);
		scroll.setBorder(null);
		if (fixedHeight)
			{
			if (!label)
				{
				scroll.setLocation(scroll.getX(), scroll.getY() - scale(13));
				}
			scroll.setSize(scroll.getWidth(), scale(34) + 8);
			scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			}
			
		return scroll;
		}

	JLabel createLabel(String text, Color color)
		{
		JLabel label = new JLabel(text);
		if (color != null)
			{
			label.setForeground(color);
			}
		label.setFont(getTitleFont());
		label.setBounds(getTitleBounds());
		return label;
		}
	
	Font getBodyFont()
		{
		return getTitleFont().deriveFont(scaleFloat(14));
		}
	
	void applyFont(JComponent component)
		{
		component.setFont(scaledFont);
		}
	
	Font getBaseFont()
		{
		return scaledFont;
		}
	
	/**
	 * Bottom row: 23 units tall, 20 above the bottom edge, ending 20 units left of center,
	 * mirroring the close button. Becomes defaultButton.
	 */
	JButton createLeftButton()
		{
		JButton b = new StyledButton();
		applyFont(b);
		b.setBounds(contentWidth / 2 - scale(buttonWidth) - scale(20), contentHeight - scale(20) - scale(23), scale(buttonWidth), scale(23));
		defaultButton = b;
		return b;
		}

	JButton createCenterButton()
		{
		JButton b = new StyledButton();
		applyFont(b);
		b.setBounds(contentWidth / 2 - scale(buttonWidth) / 2, contentHeight - scale(20) - scale(23), scale(buttonWidth), scale(23));
		defaultButton = b;
		return b;
		}
	
	/**
	 * Right-aligned, centered vertically on 4/9 of the content height; the lower button uses 5/9.
	 */
	JButton createUpperButton()
		{
		JButton b = new JButton();
		applyFont(b);
		b.setBounds(contentWidth - scale(20) - scale(buttonWidth), contentHeight * 4 / 9 - scale(23) / 2, scale(buttonWidth), scale(23));
		return b;
		}
	
	JButton createLowerButton()
		{
		JButton b = new JButton();
		applyFont(b);
		b.setBounds(contentWidth - scale(20) - scale(buttonWidth), contentHeight * 5 / 9 - scale(23) / 2, scale(buttonWidth), scale(23));
		return b;
		}
	
	JButton createCloseButton()
		{
		JButton b = new JButton(Messages.getString(StringTable.decode("X9BQX2giQf{2f<92<Vz--")));
		applyFont(b);
		b.setBounds(contentWidth / 2 + scale(20), contentHeight - scale(20) - scale(23), scale(buttonWidth), scale(23));
		b.addActionListener(new CloseActionListener(this));
		return b;
		}

	/**
	 * Fills an opaque rounded mask, then SrcAtop draws the image only inside it, leaving
	 * transparent corners; s is the arc diameter. Null yields null.
	 */
	private static BufferedImage roundCorners(BufferedImage i, int s)
		{
		if (i == null)
			{
			return null;
			}
		
		final int w = i.getWidth();
		final int h = i.getHeight();
		
		BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = b.createGraphics();
		g.setComposite(AlphaComposite.Src);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fill(new RoundRectangle2D.Float(0, 0, w, h, s, s));
		g.setComposite(AlphaComposite.SrcAtop);
		g.drawImage(i, 0, 0, null);
		g.dispose();
		return b;
		}
	}
