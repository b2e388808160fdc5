package com.selvobex.chess.app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Main window. A change of the file value retitles and raises it, and the settings key UNDO_KEY
 * resizes it to its content.
 */
class MainFrame extends JFrame implements Listener {

    private static final long serialVersionUID = -2287757348257342336L;
    private static final boolean RESIZABLE = true;
    private static final boolean CENTERED = true;
    private static final boolean FULL_SCREEN = false;
    private final ChessController controller;
    private final ViewState boardModel;
    private final ObservableValue fileValue;
    private final TimedGame timedGame;
    private final ImageCache images;
    private int minHeight = 0;
    private int minWidth = 0;
    boolean resizing = false;
    private boolean sizeLocked;
    AffineTransform transform;
    boolean portrait;

    private MainFrame(ChessController controller, ImageCache images) {
        this.controller = controller;

        this.boardModel = controller.getView();
        this.fileValue = controller.getView().getStatusText();
        this.timedGame = controller.getGame();
        this.images = images;
    }

    static MainFrame create(ChessController controller, ImageCache images) {
        MainFrame frame = new MainFrame(controller, images);
        frame.fileValue.addListener(frame);
        frame.updateTitle();
        controller.getSettings().addListener(frame);
        Settings2 settings = controller.getSettings();
        int width = settings.getInt(SettingKeys.FRAME_WIDTH);
        int height = settings.getInt(SettingKeys.FRAME_HEIGHT);
        // A stored -1 in either dimension means no saved size, so defaults of 2/3 of screen width
        // and 3/4 of screen height apply.
        if (width == -1 || height == -1) {
            width = defaultWidth();
            height = defaultHeight();
        }

        // A size that is zero or negative leaves the preferred size unset. Larger sizes are
        // clamped to the screen.
        if (width > 0 && height > 0) {
            int maxW = SwingUtils.getScreenWidth();
            int maxH = SwingUtils.getScreenHeight();
            if (width > maxW) width = maxW;
            if (height > maxH) height = maxH;
            frame.portrait = maxW < maxH;
            frame.setPreferredSize(new Dimension(width, height));
        }

        frame.addComponentListener(new FrameResizeListener(frame, controller));
        frame.addWindowFocusListener(new WindowFocusHandler(controller,frame));
        // WHEN_IN_FOCUSED_WINDOW lets these keys fire whichever child has focus.
        KeyBindings.bindKey(frame.rootPane,JComponent.WHEN_IN_FOCUSED_WINDOW, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK),ActionFactory.previousMoveAction(controller));
        KeyBindings.bindKey(frame.rootPane,JComponent.WHEN_IN_FOCUSED_WINDOW, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK),ActionFactory.nextMoveAction(controller));
        KeyBindings.bindKey(frame.rootPane,JComponent.WHEN_IN_FOCUSED_WINDOW, KeyBindings.CUT_KEY,ActionFactory.playAction(controller));
        KeyBindings.bindKey(frame.rootPane,JComponent.WHEN_IN_FOCUSED_WINDOW, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),ActionFactory.toggleAction(controller));
        return frame;
    }

    @Override
    public void onNotify(Notifier source, Object event) {
        if (source == fileValue) {
            updateTitle();
            // A file change also undoes iconifying and brings the window to the front.
            restore();
            toFront();
        } else if (SettingKeys.UNDO_KEY.equals(event)) {
            resizeToContent(true);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // While sizeLocked is set, this overload ignores every request.
        if (sizeLocked) return;
        super.setSize(width, height);
    }

    void center() {
        int maxW = SwingUtils.getScreenWidth();
        int maxH = SwingUtils.getScreenHeight();
        // A frame larger than the screen gets a negative origin.
        setLocation((maxW - getWidth()) / 2, (maxH - getHeight()) / 2);
    }

    int getMinHeight() {
        return minHeight;
    }

    int getMinWidth() {
        return minWidth;
    }

    /**
     * Below the minimum size the clamped size is used. Left, right and bottom insets are removed,
     * and the top inset is kept.
     */
    Rectangle getVisibleBounds() {
        Dimension size = isTooSmall() ? getClampedSize() : getSize();
        Insets insets = getInsets();
        return new Rectangle(getX() + insets.left, getY(), size.width - insets.left - insets.right, size.height - insets.bottom);
    }

    /**
     * Reverses getVisibleBounds, turning a dialog's bounds back into frame bounds.
     */
    Rectangle getBoundsFor(BaseDialog dialog) {
        Insets insets = getInsets();
        return new Rectangle(dialog.getX() - insets.left, dialog.getY(), dialog.getWidth() + insets.left + insets.right, dialog.getHeight() + insets.bottom);
    }

    void restore() {
        // Clears only the iconified bit and keeps the other state bits.
        if (isIconified()) setExtendedState(getExtendedState() & ~JFrame.ICONIFIED);
    }

    private static int defaultWidth() {
        return (2 * SwingUtils.getScreenWidth()) / 3;
    }

    private static int defaultHeight() {
        return (3 * SwingUtils.getScreenHeight()) / 4;
    }

    final void refreshWindows() {
        // Deferred to the event dispatch thread.
        SwingUtilities.invokeLater(new RepaintWindowsTask(this));
    }

    private GamePanel getBoardPanel() {
        // Throws if the content pane has no children, and returns null when the first child is not
        // a GamePanel.
        Component component = getContentPane().getComponent(0);
        return component instanceof GamePanel ? (GamePanel)component:null;
    }

    boolean isTooSmall() {
        return !FULL_SCREEN&&!isFullyMaximized()&&(getWidth()<minWidth||getHeight()<minHeight);
    }

    final boolean isOversized() {
        // A side counts only when it exceeds its minimum and 110% of the screen; a 1920 wide
        // screen gives 2112.
        return getWidth()>minWidth&&getWidth()>11*SwingUtils.getScreenWidth()/10||getHeight()>minHeight&&getHeight()>11*SwingUtils.getScreenHeight()/10;
    }

    private Dimension getClampedSize() {
        return new Dimension(Math.max(getWidth(), minWidth), Math.max(getHeight(), minHeight));
    }

    private boolean isIconified() {
        return FULL_SCREEN||(getExtendedState()&JFrame.ICONIFIED)==JFrame.ICONIFIED;
    }

    final boolean isFullyMaximized() {
        return FULL_SCREEN||(getExtendedState()&(JFrame.MAXIMIZED_BOTH))==(JFrame.MAXIMIZED_BOTH);
    }

    final void maximize() {
        if (!FULL_SCREEN) {
            setSize(new Dimension(minWidth,minHeight));
            setExtendedState(getExtendedState()|JFrame.MAXIMIZED_BOTH);
        }
    }

    void resizeToContent(boolean animate) {
        GamePanel panel = getBoardPanel();
        if (panel == null) return;

        // Window decoration size: frame size minus content pane size.
        int extraW = getWidth() - getContentPane().getWidth();
        int extraH = getHeight() - getContentPane().getHeight();

        Dimension preferred = panel.computeSize();
        Dimension panelMinimum = panel.computeMinimumSize();

        int targetH = preferred.height + extraH;
        int targetW = preferred.width + extraW;
        minHeight = panelMinimum.height + extraH;
        minWidth = panelMinimum.width + extraW;

        boolean fullscreen = isFullyMaximized();

        boolean grow = !fullscreen&&(targetH>getHeight()||targetW>getWidth());
        // A maximized frame gets a new minimum only when it already satisfies it, so the minimum
        // never forces it to resize.
        if (!fullscreen||(minHeight<=getHeight()&&minWidth<=getWidth())) {
            setMinimumSize(new Dimension(minWidth,minHeight));
        }

        // Growing to the preferred size wins over the animated and relayout paths.
        if (grow) {
            setSize(new Dimension(targetW, targetH));
            return;
        }

        // The progress value must be an Integer; other types throw ClassCastException.
        int progress = ((Integer)boardModel.getProgress().getValue()).intValue();

        // Resizes only when the content is exactly WIDE_SIZE scaled by progress/10, for example
        // half of it at progress 5, and the minimum is NARROW_SIZE. Otherwise it relays out in
        // place.
        if (animate && !fullscreen && getContentPane().getHeight() == GamePanel.WIDE_SIZE.height * progress / 10 && getContentPane().getWidth() == GamePanel.WIDE_SIZE.width * progress / 10 && GamePanel.NARROW_SIZE.equals(panelMinimum)) {
            setSize(targetW, targetH);
            return;
        }

        panel.relayout();
        getContentPane().repaint();
    }

    private void updateTitle() {
        File sourceFile = (File)fileValue.getValue();
        // Without a file, a match title is used only when the model failed and the timed game has
        // attributes.
        if (sourceFile == null) {
            GameRecord timedState = timedGame.createState();
            if (boardModel.isFailed() && !timedState.getAttributeMap().isEmpty()) {
                setTitle(PgnExporter.formatMatchTitle(timedState) + StringTable.decode("55/YI") + AppInfo.authorCredit);
            } else {
                setTitle(AppInfo.authorCredit);
            }
        } else {
            setTitle(sourceFile.getName() + StringTable.decode("/5/YI") + AppInfo.authorCredit);
        }
    }

    ImageCache getImageCache() {
        return images;
    }

    ViewState getBoardModel() {
        return boardModel;
    }

    ChessController getController() {
        return controller;
    }
}
