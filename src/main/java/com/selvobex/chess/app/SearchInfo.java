package com.selvobex.chess.app;

import java.util.List;

/**
 * Holds the state of one run, and init resets every flag and counter. The player may be null, in
 * which case the queries below return fixed defaults.
 */
public final class SearchInfo extends Notifier {
  
  private EngineSession player;
  private AnalysisType analysisType;
  private boolean locked;
  private boolean finished;
  private boolean stopped;
  private long startTime;
  private int moveIndex;
  private int moveCount;
  private int timeControl;
  private SideColor sideToMove;

  SearchInfo() {
    super();
  }

  void init(final AnalysisType analysisType, final EngineSession player, final int moveCount,
      final SideColor sideToMove, final int timeControl, final long startTime) {
    this.analysisType = analysisType;
    this.player = player;
    this.moveCount = moveCount;
    this.sideToMove = sideToMove;
    this.finished = false;
    this.stopped = false;
    this.locked = false;
    this.moveIndex = 0;
    this.timeControl = timeControl;
    this.startTime = startTime;
  }

  public boolean hasPlayer() {
    return this.player != null;
  }

  public AnalysisType getAnalysisType() {
    return this.analysisType;
  }

  /**
   * Unlike the other player queries, this one has no null check, so it requires a player.
   */
  public boolean isPlayerReady() {
    return this.player.isAnalysing();
  }

  /**
   * With no player, this and isPlayerSettled return true, while isPlayerActive and isWaiting
   * return false.
   */
  public boolean isPlayerIdle() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return true;
    } else {
      return engine.isReady();
    }
  }

  public boolean isPlayerSettled() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return true;
    } else {
      return engine.isSearching();
    }
  }

  public boolean isPlayerActive() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return false;
    } else {
      return engine.isFinished();
    }
  }

  public boolean isWaiting() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return false;
    } else {
      return engine.isPondering();
    }
  }

  public boolean isFinished() {
    return this.finished;
  }

  /**
   * True while a player works on this run: it has neither finished nor been stopped.
   */
  public boolean isThinking() {
    return hasPlayer() && !isFinished();
  }

  /**
   * Whether the run asks for a hint for the user rather than for the computer's move.
   */
  public boolean isHintRequest() {
    return this.analysisType == AnalysisType.Poradit;
  }

  public boolean isStopped() {
    return this.stopped;
  }

  public MoveSpec getStatus() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return MoveSpec.NONE;
    } else {
      return engine.getBestMove();
    }
  }

  /**
   * Returns null when there is no player, so callers must check.
   */
  public List getMoves() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return null;
    } else {
      return engine.getPrincipalVariation();
    }
  }

  void finish() {
    this.finished = true;
  }

  /**
   * The value -1 means no player, both here and in getRank.
   */
  public int getScore() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return -1;
    } else {
      return engine.getScore();
    }
  }

  public int getRank() {
    final EngineSession engine = this.player;
    if (engine == null) {
      return -1;
    } else {
      return engine.getDepth();
    }
  }

  /**
   * Listeners receive the index before it is incremented, so the first call after init passes 0.
   */
  void addMove() {
    this.beginNotify();
    this.notifyListeners(moveIndex++);
  }

  public int getMoveCount() {
    return this.moveCount;
  }

  public SideColor getSideToMove() {
    return this.sideToMove;
  }

  /**
   * Marks the run both finished and stopped, whereas finish leaves stopped false.
   */
  void stop() {
    if (this.player != null) {
      this.player.stop();
    }
    this.finished = true;
    this.stopped = true;
  }

  public int getTimeControl() {
    return this.timeControl;
  }

  /**
   * The lock stays set until the next init.
   */
  void lock() {
    this.locked = true;
  }

  public boolean isLocked() {
    return this.locked;
  }

  long getStartTime() {
    return this.startTime;
  }

}
