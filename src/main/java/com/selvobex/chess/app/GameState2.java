package com.selvobex.chess.app;

/**
 * Mutable state of one engine session, exposed largely through
 * {@link ObservableValue} handles.
 */
public final class GameState2 {
    public static final int MAX_LINES = 50;

    private boolean ready;
    private boolean stopped;
    private ObservableValue progress;
    /**
     * Volatile because cancel may come from another thread; isFinished reads it.
     */
    private volatile boolean cancelled;
    private boolean finished;
    private final ObservableValue statusText;
    private String label;
    private boolean failed;

    private final ObservableValue result;
    private final GameState searchInfo;
    private final ObservableValue evaluation;
    private final ObservableValue bestMove;
    private final ObservableValue timeLeft;
    private final ObservableValue elapsed;
    private final ObservableValue warnings;

    private final CommandQueue clock;

    private final ThreadSafeRunner engineInfo;

    /**
     * Package-private, so instances are created only within this package.
     */
    GameState2() {
        progress = new ObservableValue();
        statusText = new ObservableValue();
        label = null;

        result = new ObservableValue();
        searchInfo = new GameState();
        evaluation = new ObservableValue();
        bestMove = new ObservableValue();
        timeLeft = new ObservableValue();
        elapsed = new ObservableValue();
        warnings = new ObservableValue();

        clock = new CommandQueue();

        engineInfo = new ThreadSafeRunner();

        // progress is the only handle given a value here, and it starts at 0.
        progress.setValue(Integer.valueOf(0));
    }

    /*
    ==================================================
                     Lifecycle flags
    ==================================================
    */

    public boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    protected boolean isStopped() {
        return stopped;
    }

    protected void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public ObservableValue getProgress() {
        return progress;
    }

    void setProgress(int value) {
        progress.setValue(Integer.valueOf(value));
    }

    public boolean isFinished() {
        // Copies cancellation into finished. Nothing here resets either flag, so once cancelled
        // the session stays finished.
        finished |= cancelled;

        return finished;
    }

    void cancel() {
        cancelled = true;
    }

    /*
    ==================================================
                  Observable accessors
    ==================================================
    */

    public ObservableValue getResult() {
        return result;
    }

    public ObservableValue getEvaluation() {
        return evaluation;
    }

    public ObservableValue getBestMove() {
        return bestMove;
    }

    public ObservableValue getStatusText() {
        return statusText;
    }

    public ObservableValue getTimeLeft() {
        return timeLeft;
    }

    public ObservableValue getElapsed() {
        return elapsed;
    }

    public ObservableValue getWarnings() {
        return warnings;
    }

    /*
    ==================================================
                     Worker handles
    ==================================================
    */

    public CommandQueue getClock() {
        return clock;
    }

    public ThreadSafeRunner getEngineInfo() {
        return engineInfo;
    }

    /*
    ==================================================
                      Search info
    ==================================================
    */

    public GameState getSearchInfo() {
        return searchInfo;
    }

    void recordSearch(AnalysisType type, EngineSession session, int multiplier, Side2 color, int score, long timestamp) {
        searchInfo.init(type, session, multiplier, color, score, timestamp);
    }

    void clearSearch() {
        // Resets the same GameState object rather than replacing it, so holders of getSearchInfo
        // see the cleared values.
        searchInfo.init(null, null, 0, null, 0, 0);
    }

    /*
    ==================================================
                  Free-form label / failure
    ==================================================
    */

    public String getLabel() {
        return label;
    }

    void setLabel(String msg) {
        label = msg;
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * Nothing here clears this flag, so a failure lasts for the lifetime of the instance.
     */
    void markFailed() {
        failed = true;
    }
}
