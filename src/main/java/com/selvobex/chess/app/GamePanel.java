package com.selvobex.chess.app;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * Null-layout panel. relayout places every child using coordinates designed for an 800-wide board,
 * multiplied by scaleNum/scaleDen.
 */
public final class GamePanel extends JPanel implements Listener
{
  private static final long serialVersionUID = -3962789128356660791L;

  public static final int BOARD_WIDTH = 800; 
  public static final int BOARD_HEIGHT = 475;
  
  static final int SIDE_PANEL_HEIGHT = 575;
  
  static final Dimension WIDE_SIZE = new Dimension(BOARD_WIDTH, SIDE_PANEL_HEIGHT);
  
  static final Dimension NARROW_SIZE = new Dimension(BOARD_WIDTH, BOARD_HEIGHT);

  static final int SCALE_UNIT = 10;
  static final int MIN_SCALE_INDEX = 0;
  // scale steps as numerator/denominator pairs
  static final int[] SCALE_NUMERATORS = {1, 6, 7, 8, 9, 2, 12, 14, 16, 18, 4};
  /**
   * The scales run in ascending order: 1.0, 1.2, 1.4, 1.6, 1.8, 2.0, 2.4, 2.8, 3.2, 3.6 and 4.0.
   * updateBoardScale scans from the end, so it relies on this order.
   */
  static final int[] SCALE_DENOMINATORS = {1, 5, 5, 5, 5, 1, 5, 5, 5, 5, 1};
  static final int SCALE_COUNT = SCALE_NUMERATORS.length;
  static final int FALLBACK_INDEX = 5;

  /**
   * Starts at 1/1 so the layout math works before any parent size is known.
   */
  private int scaleNum = SCALE_NUMERATORS[MIN_SCALE_INDEX];
  private int scaleDen = SCALE_DENOMINATORS[MIN_SCALE_INDEX];

  private BoardCoordinatesPanel boardArea = null;
  private JPanel sidePanel = null;
  private BoardScrollPane moveList = null;
  private InteractiveBoardPanel board = null;
  private BoardOrientationPanel coordinatesPanel;
  private StatusLabel moveButtonPanel = null;
  private PreviousMoveItem previousMoveItem;
  private NextMoveButton nextMoveButton;
  private ViewCountProvider progressBar;
  private SettingsToggleButton analysisButton = null;
  private ScrollableContainer historyScroll = null;
  private MoveTextPane notationScroll = null;
  private JPanel playerLabels = null;
  private NewGameButton resignButton = null;
  private PieceImagePanel blackClock = null;
  private PieceImagePanel whiteClock = null;
  private ClockLabel whitePlayerLabel = null;
  private ClockLabel blackPlayerLabel = null;

  private final Rectangle[] paintRegions = new Rectangle[2];

  /**
   * Both start at 0 and scaleNum is never 0, so the first relayout call always passes the
   * unchanged check.
   */
  private int lastScaleNum;
  private int lastScaleDen;

  private boolean lastWide;
  private boolean lastHighlight;

  final ChessController controller;

  private final ImageCache imageCache;
  
  private GamePanel(ChessController session, ImageCache iconProvider)
  {
    super(null);
    this.controller = session;
    imageCache = iconProvider;
  }

  /**
   * Children must be built here. getBoardArea creates board and getSidePanel creates the player
   * labels, and relayout and layoutCoordinates read both through the raw fields.
   */
  static GamePanel create(ChessController session, ImageCache iconProvider){
    GamePanel boardPanel = new GamePanel(session, iconProvider);
    session.getSettings().addListener(boardPanel);
    boardPanel.add(boardPanel.getBoardArea());
    boardPanel.add(boardPanel.getSidePanel());
    boardPanel.add(boardPanel.getCoordinatesPanel());
    boardPanel.add(boardPanel.getMoveButtonPanel());
    // Left transparent so that only the paint regions are filled.
    boardPanel.setOpaque(false);
    boardPanel.addMouseListener(new BoardClickListener(boardPanel));
    return boardPanel;
  }

  @Override
  protected void paintComponent(Graphics g){
    boolean confirmKey = controller.getSettings().getBoolean(SettingKeys.CONFIRM_KEY);
    g.setColor(confirmKey == false ? UiConstants.ROUNDED_COLOR
        : UiConstants.SQUARE_COLOR);

    for (Rectangle r : paintRegions){
      if (r != null){
        if (confirmKey){
          g.fillRect(r.x, r.y, r.width, r.height);
        }
        else{
          g.fillRoundRect(r.x, r.y, r.width, r.height, 15, 15);
        }
      }
    }

    // Only in the narrow rounded layout, two 1-pixel lines are drawn 23 and 24 scaled units above
    // the bottom. At 1/1 with height 475, the white line is at y 452 and the LINE_COLOR line at
    // 451.
    if (confirmKey == false && isWide() == false && g instanceof Graphics2D){
      Graphics2D g2D = (Graphics2D) g;
      g2D.setStroke(new BasicStroke(1.0f));
      g2D.setColor(Color.WHITE);
      g2D.drawLine(1, getHeight() - (23 * scaleNum) / scaleDen, getWidth() - 1, getHeight()
          - (23 * scaleNum) / scaleDen);

      g2D.setColor(UiConstants.LINE_COLOR);
      g2D.drawLine(1, getHeight() - (24 * scaleNum) / scaleDen, getWidth() - 1, getHeight()
          - (24 * scaleNum) / scaleDen);
    }
  }


  /**
   * Picks the largest scale whose base size fits in the parent. Wide needs a base height of 575,
   * narrow 475. For a narrow 1000x700 parent this gives 6/5 (960x570), because 7/5 needs width
   * 1120. Index 0 is always accepted, and with no parent the previous scale stays.
   */
  private void updateBoardScale(){
    if (getParent() != null){
      boolean wide = isWide();
      Dimension mySize = getParent().getSize();

      int numerator;
      int denominator;

      for (int i = (SCALE_COUNT - 1); i >= 0; i--){
        numerator = SCALE_NUMERATORS[i];
        denominator = SCALE_DENOMINATORS[i];

        if (i == MIN_SCALE_INDEX
            || (mySize.width >= (BOARD_WIDTH * numerator / denominator) &&
                ((mySize.height >= (SIDE_PANEL_HEIGHT * numerator) / denominator && wide) ||
                    (mySize.height >= (BOARD_HEIGHT * numerator) / denominator && wide == false)))){
          scaleNum = numerator;
          scaleDen = denominator;
          break;
        }
      }
    }

    // Integer math with the multiply first: 6/5 gives 12 and 1/1 gives 10.
    controller.setWindowWidth((SCALE_UNIT * scaleNum) / scaleDen);
  }

  /**
   * Updates the scale as a side effect before sizing. For example, wide at 6/5 is 960x690.
   */
  Dimension computeSize(){
    boolean wide = isWide();

    updateBoardScale();
    if (wide){
      return new Dimension((WIDE_SIZE.width * scaleNum) / scaleDen,
          (WIDE_SIZE.height * scaleNum) / scaleDen);
    }

    return new Dimension((NARROW_SIZE.width * scaleNum) / scaleDen,
        (NARROW_SIZE.height * scaleNum) / scaleDen);
  }

  Dimension computeMinimumSize(){
    if (isWide()){
      return WIDE_SIZE;
    }

    return NARROW_SIZE;
  }

  /**
   * The preferred size is set first because computeSize updates the scale, and the paint regions
   * below read getPreferredSize.
   */
  void relayout(){
    setPreferredSize(computeSize());
    // The minimum stays at the unscaled base size.
    setMinimumSize(computeMinimumSize());

    boolean wideLayout = isWide();
    boolean choiceShown = controller.getSettings().getBoolean(SettingKeys.CONFIRM_KEY);

    // Skips re-placing children when the layout mode, CONFIRM_KEY and scale are all unchanged. The
    // side setting is not tracked here; layoutCoordinates handles it.
    if (lastWide == wideLayout &&
        lastHighlight == choiceShown &&
        scaleNum == lastScaleNum &&
        scaleDen == lastScaleDen){
      return;
    }

    lastWide = wideLayout;
    lastHighlight = choiceShown;
    lastScaleNum = scaleNum;
    lastScaleDen = scaleDen;

    // Every value is multiplied before dividing so fractional scales keep their precision: 23 at
    // 6/5 gives 27, not 23.
    getBoardArea().setBounds(new Rectangle(0, 0,
            (460 * scaleNum) / scaleDen,
        (450 * scaleNum) / scaleDen));

    board.setBounds((50 * scaleNum) / scaleDen, (scaleNum * 20) / scaleDen, (400 * scaleNum) / scaleDen,
            (400 * scaleNum) / scaleDen);

    // The side panel starts at x 475 and is 325 wide, so at 1/1 it ends at BOARD_WIDTH 800.
    getSidePanel().setBounds(new Rectangle((scaleNum * 475) / scaleDen, 0 * scaleNum / scaleDen,
            (scaleNum * 325) / scaleDen, (450 * scaleNum) / scaleDen));

    getFirstButton().setBounds(new Rectangle((scaleNum * 175) / scaleDen, (scaleNum * 25) / scaleDen,
            (110 * scaleNum) / scaleDen, (23 * scaleNum) / scaleDen));

    getSecondButton().setBounds(new Rectangle((scaleNum * 175) / scaleDen, (scaleNum * 55) / scaleDen,
            (110 * scaleNum) / scaleDen, (23 * scaleNum) / scaleDen));

    getResignButton().setBounds(new Rectangle((scaleNum * 175) / scaleDen, (85 * scaleNum) / scaleDen,
            (110 * scaleNum) / scaleDen, (23 * scaleNum) / scaleDen));

    getHistoryScroll()
        .setBounds(new Rectangle((160 * scaleNum) / scaleDen, (245 * scaleNum) / scaleDen,
            (scaleNum * 140) / scaleDen, (scaleNum * 106) / scaleDen));

    getNotationScroll()
        .setBounds(new Rectangle(0, (245 * scaleNum) / scaleDen,
            (140 * scaleNum) / scaleDen, (106 * scaleNum) / scaleDen));

    getCoordinatesPanel().setBounds(new Rectangle(0, (scaleNum * 453) / scaleDen,
        (BOARD_WIDTH * scaleNum) / scaleDen, (scaleNum * 100) / scaleDen));

    getPlayerLabels()
        .setBounds(new Rectangle((160 * scaleNum) / scaleDen, (125 * scaleNum) / scaleDen,
            (140 * scaleNum) / scaleDen, (106 * scaleNum) / scaleDen));

    getAnalysisButton()
        .setBounds(new Rectangle((95 * scaleNum) / scaleDen, (scaleNum * 370) / scaleDen,
            (110 * scaleNum) / scaleDen, (scaleNum * 23) / scaleDen));

    getProgressBar().setBounds(new Rectangle((52 * scaleNum) / scaleDen, (scaleNum * 410) / scaleDen,
            (197 * scaleNum) / scaleDen, (23 * scaleNum) / scaleDen));

    Rectangle shortBounds = new Rectangle(0, 25 * scaleNum / scaleDen, (scaleNum * 140) / scaleDen,
            (scaleNum * 206) / scaleDen);

    // At 1/1 these alternative bounds reach y 351, the bottom of the history and notation panes,
    // which start at 245 with height 106.
    Rectangle tallBounds = new Rectangle(0, 25 * scaleNum / scaleDen, (scaleNum * 140) / scaleDen,
            (scaleNum * 326) / scaleDen);

    getMoveList().setAlternativeBounds(shortBounds, tallBounds);
        getBoardArea().updateLabels();

    layoutCoordinates();

    if (wideLayout){
      // moveButtonPanel is read from the field because create has already built it. Wide places it
      // at 556 and narrow at 456; both end 3 units above their base height.
      moveButtonPanel.setBounds(new Rectangle(
          (5 * scaleNum) / scaleDen,
          (556 * scaleNum) / scaleDen,
          (795 * scaleNum) / scaleDen,
    16 * scaleNum / scaleDen));
      paintRegions[0] = new Rectangle(0, 0, getPreferredSize().width,
          getPreferredSize().height);
      paintRegions[1] = null;
    }
    else{
      moveButtonPanel.setBounds(new Rectangle(
          (5 * scaleNum) / scaleDen,
          (456 * scaleNum) / scaleDen,
          (795 * scaleNum) / scaleDen,
          16 * scaleNum / scaleDen));

      // Splits the fill into a body ending 25 units above the bottom and a 22-unit strip, leaving
      // a 3-unit gap. At 1/1 in narrow mode that is 0-450 and 453-475.
      if (choiceShown){
        paintRegions[0] = new Rectangle(0, 0, getPreferredSize().width,
            getPreferredSize().height - (25 * scaleNum) / scaleDen);
        paintRegions[1] = new Rectangle(0, getPreferredSize().height
            - (22 * scaleNum) / scaleDen, getPreferredSize().width,
            (22 * scaleNum) / scaleDen);
      }
      else{
        paintRegions[0] = new Rectangle(0, 0, getPreferredSize().width,
            getPreferredSize().height);
        paintRegions[1] = null;
      }
    }

    // The font size is floored: 11 at 6/5 is 13.2, used as 13. The titled borders are rebuilt so
    // their titles use the new font.
    Font ui = FontHolder.getDefaultFont().deriveFont(
        (float) Math.floor((11.0f * scaleNum) / scaleDen));
    getMoveButtonPanel().setFont(ui);
    getMoveList().setFont(ui);
    getNotationScroll().setFont(ui);
    getHistoryScroll().setFont(ui);
    whitePlayerLabel.setFont(ui);
    blackPlayerLabel.setFont(ui);
    getAnalysisButton().setFont(ui);
    getFirstButton().setFont(ui);
    getSecondButton().setFont(ui);
    getResignButton().setFont(ui);
    getProgressBar().setFont(ui);
    getMoveList().setBorder(SwingUtils.createTitledBorder(
        Messages.getString(StringTable.decode("BVdT9BMu/BdGl2gi{yR--")), ui));
    getPlayerLabels().setBorder(
        SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("R<92VBlMfBJMFBJR-")), ui));
    getHistoryScroll().setBorder(
        SwingUtils.createTitledBorder(Messages.getString(StringTable.decode("VVMM/99Gt9B2TVJ9T2M{@VN--")), ui));
    getNotationScroll().setBorder(
        SwingUtils.createTitledBorder(
            Messages.getString(StringTable.decode("9Bqdnf9QABfd9BF}pr9v9rB89BdY-")), ui));

  }

  /**
   * Positions the clocks and name labels inside the player panel. Each label's vertical centre
   * matches its clock's: at 1/1 the lower pair centres at 76 and the upper pair at 35. When
   * SIDE_KEY holds white, white gets the lower pair; any other value swaps them.
   */
  void layoutCoordinates(){

    Rectangle boundsWhiteLabel = new Rectangle(
        (65 * scaleNum) / this.scaleDen,
        (69 * scaleNum) / this.scaleDen,
        (60 * scaleNum) / this.scaleDen,
        (14 * scaleNum) / this.scaleDen);

    Rectangle boundsBlackLabel = new Rectangle(
        (65 * scaleNum) / this.scaleDen,
        (28 * scaleNum) / this.scaleDen,
        (60 * scaleNum) / this.scaleDen,
        (14 * scaleNum) / this.scaleDen);

    int clockSize = (32 * scaleNum) / this.scaleDen;
    Rectangle boundsWhiteClock = new Rectangle(
        (25 * scaleNum) / this.scaleDen,
        (60 * scaleNum) / this.scaleDen,
            clockSize, clockSize);

    Rectangle boundsBlackClock = new Rectangle(
        (25 * scaleNum) / this.scaleDen,
        (19 * scaleNum) / this.scaleDen,
            clockSize, clockSize);

    if (controller.getSettings().getColor(SettingKeys.SIDE_KEY) == SideColor.white){
      whitePlayerLabel.setBounds(boundsWhiteLabel);
      whiteClock.setBounds(boundsWhiteClock);
      blackPlayerLabel.setBounds(boundsBlackLabel);
      blackClock.setBounds(boundsBlackClock);
    }
    else{
      whitePlayerLabel.setBounds(boundsBlackLabel);
      whiteClock.setBounds(boundsBlackClock);
      blackPlayerLabel.setBounds(boundsWhiteLabel);
      blackClock.setBounds(boundsWhiteClock);
    }
  }

  /**
   * Wide whenever the UNDO_KEY setting is non-zero.
   */
  boolean isWide(){
    return controller.getSettings().getInt(SettingKeys.UNDO_KEY) != 0;
  }

  /**
   * Returns the live array, so callers see and can change what paintComponent fills.
   */
  protected Rectangle[] getPaintRegions(){
    return paintRegions;
  }

  /**
   * Each getter builds its component once and returns the same instance afterwards.
   */
  private StatusLabel getMoveButtonPanel(){
    if (moveButtonPanel == null){
      moveButtonPanel = StatusLabel.create(controller);
    }
    return moveButtonPanel;
  }

  private BoardCoordinatesPanel getBoardArea(){
    if (boardArea == null){
      boardArea = new BoardCoordinatesPanel();
      boardArea.setBackground(UiConstants.PANEL_BACKGROUND);
      boardArea.setOpaque(false);
      boardArea.add(getBoard(), null);
      boardArea.bind(controller);
    }
    return boardArea;
  }

  private JPanel getSidePanel(){
    if (sidePanel == null){
      sidePanel = new JPanel(null);
      sidePanel.setBackground(UiConstants.PANEL_BACKGROUND);
      sidePanel.setOpaque(false);
      sidePanel.add(getMoveList(), null);
      sidePanel.add(getFirstButton(), null);
      sidePanel.add(getSecondButton(), null);
      sidePanel.add(getPlayerLabels(), null);
      sidePanel.add(getHistoryScroll(), null);
      sidePanel.add(getNotationScroll(), null);
      sidePanel.add(getAnalysisButton(), null);
      sidePanel.add(getProgressBar(), null);
      sidePanel.add(getResignButton(), null);
    }

    return sidePanel;
  }

  private BoardScrollPane getMoveList(){
    if (moveList == null){
      moveList = new BoardScrollPane();
      moveList.setBackground(UiConstants.PANEL_BACKGROUND);
      moveList.setOpaque(false);
      moveList.setController(controller);
    }

    return moveList;
  }

  private JButton getFirstButton(){
    if (previousMoveItem == null){
      previousMoveItem = new PreviousMoveItem();
      previousMoveItem.setSession(controller);
      previousMoveItem.setText(Messages.getString(StringTable.decode("c9gcc0BTL9MIBBJR-")));
    }
    return previousMoveItem;
  }

  private JButton getSecondButton(){
    if (nextMoveButton == null){
      nextMoveButton = new NextMoveButton();
      nextMoveButton.setSession(controller);
      nextMoveButton.setText(Messages.getString(StringTable.decode("J9JIl2lMNf9QQ2J{r2M<-")));
    }
    return nextMoveButton;
  }

  private JProgressBar getProgressBar(){
    if (progressBar == null){
      progressBar = new ViewCountProvider();
      progressBar.bind(controller.getView().getSearchInfo());
    }
    return progressBar;
  }

  final InteractiveBoardPanel getBoard(){
    if (board == null){
      board = InteractiveBoardPanel.create(this, controller, imageCache);
    }
    return board;
  }

  private JPanel getCoordinatesPanel(){
    if (coordinatesPanel == null){
      coordinatesPanel = BoardOrientationPanel.create(this, controller, imageCache);
    }
    return coordinatesPanel;
  }

  private JButton getAnalysisButton(){
    if (analysisButton == null){
      analysisButton = new SettingsToggleButton();
      analysisButton.setText(Messages.getString(StringTable.decode("99gcc0BTL9JQc2Jf-")));
      analysisButton.setSession(controller);
    }
    return analysisButton;
  }

  private JScrollPane getHistoryScroll(){
    if (historyScroll == null){
      historyScroll = new ScrollableContainer();
      historyScroll.setModel(controller);
    }
    return historyScroll;
  }

  /**
   * Also creates whitePlayerLabel and blackPlayerLabel, which relayout and layoutCoordinates read
   * directly.
   */
  private JPanel getPlayerLabels(){
    if (playerLabels == null){
      whitePlayerLabel = ClockLabel.create(controller.getGame()
          .syncPlayer(SideColor.white.ordinal()));
      whitePlayerLabel.setText(StringTable.decode("77rmc7rmc7o--"));
      blackPlayerLabel = ClockLabel.create(controller.getGame()
          .syncPlayer(SideColor.black.ordinal()));
      blackPlayerLabel.setText(StringTable.decode("c7rmc7rmc7o--"));
      playerLabels = new JPanel(null);
      playerLabels.setBackground(UiConstants.PANEL_BACKGROUND);
      playerLabels.setOpaque(false);
      playerLabels.add(getBlackClock(), null);
      playerLabels.add(getWhiteClock(), null);
      playerLabels.add(blackPlayerLabel, null);
      playerLabels.add(whitePlayerLabel, null);
      playerLabels.addMouseListener(new ClockClickListener(this));
    }
    return playerLabels;
  }

  private JScrollPane getNotationScroll(){
    if (notationScroll == null){
      notationScroll = new MoveTextPane();
      notationScroll.bind(controller);
      notationScroll.setBackground(UiConstants.PANEL_BACKGROUND);
      notationScroll.setOpaque(false);
    }
    return notationScroll;
  }

  private JButton getResignButton(){
    if (resignButton == null){
      resignButton = new NewGameButton();
      resignButton.setText(Messages.getString(StringTable.decode("g9l{Y0JOpfgIY9B2Y")));
      resignButton.setEnabled(false);
      resignButton.setSession(controller);
    }
    return resignButton;
  }

  private JPanel getBlackClock(){
    if (blackClock == null){
      blackClock = PieceImagePanel.create(controller.getSettings(), imageCache, SideColor.black);
    }
    return blackClock;
  }

  private JPanel getWhiteClock(){
    if (whiteClock == null){
      whiteClock = PieceImagePanel.create(controller.getSettings(), imageCache, SideColor.white);
    }
    return whiteClock;
  }

  @Override
  public void onNotify(Notifier notifier, Object key){
    if (SettingKeys.CONFIRM_KEY.equals(key)){
      relayout();
      repaint();
    }
    else if (SettingKeys.SIDE_KEY.equals(key)){
      layoutCoordinates();
    }
  }
}
