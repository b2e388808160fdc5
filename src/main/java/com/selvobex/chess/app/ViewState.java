package com.selvobex.chess.app;

/**
 * Mutable state of one engine session, exposed largely through
 * {@link ObservableValue} handles.
 */
public final class ViewState {
    public static final int MAX_LINES = 50;

    private boolean analysisMode;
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
    private final SearchInfo searchInfo;
    private final ObservableValue evaluation;
    private final ObservableValue bestMove;
    private final ObservableValue timeLeft;
    private final ObservableValue elapsed;
    private final ObservableValue warnings;

    private final CommandQueue commandQueue;

    private final ThreadSafeRunner dispatcher;

    /**
     * The status line, the side whose threats show (also while its menu item is hovered), the side
     * whose covered squares show, and the refresh request of the board (it also closes dialogs).
     */
    private final ObservableValue statusBar = new ObservableValue();
    private final ObservableValue hoverSetting = new ObservableValue();
    private final ObservableValue pressSetting = new ObservableValue();
    private final ObservableValue refreshSetting = new ObservableValue();
    /**
     * Whether the user may move; false hands the side to move to the engine. The new-game button
     * follows it, the button that stops the engine the opposite.
     */
    private final ObservableValue inputEnabled = new ObservableValue();
    private final ObservableValue engineStoppable = new ObservableValue();
    /** Extension of the format the game file was read or written in. */
    private String fileFormat;

    /**
     * Package-private, so instances are created only within this package.
     */
    ViewState() {
        progress = new ObservableValue();
        statusText = new ObservableValue();
        label = null;

        result = new ObservableValue();
        searchInfo = new SearchInfo();
        evaluation = new ObservableValue();
        bestMove = new ObservableValue();
        timeLeft = new ObservableValue();
        elapsed = new ObservableValue();
        warnings = new ObservableValue();

        commandQueue = new CommandQueue();

        dispatcher = new ThreadSafeRunner();

        // progress is the only handle given a value here, and it starts at 0.
        progress.setValue(Integer.valueOf(0));
    }

    /*
    ==================================================
                     Lifecycle flags
    ==================================================
    */

    public boolean isAnalysisMode() {
        return analysisMode;
    }

    void setAnalysisMode(boolean analysisMode) {
        this.analysisMode = analysisMode;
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

    public CommandQueue getCommandQueue() {
        return commandQueue;
    }

    public ThreadSafeRunner getDispatcher() {
        return dispatcher;
    }

    public ObservableValue getStatusBar() {
        return statusBar;
    }

    public ObservableValue getHoverSetting() {
        return hoverSetting;
    }

    public ObservableValue getPressSetting() {
        return pressSetting;
    }

    public ObservableValue getRefreshSetting() {
        return refreshSetting;
    }

    public ObservableValue getNewGameSetting() {
        return inputEnabled;
    }

    public ObservableValue getEnabledValue() {
        return engineStoppable;
    }

    public boolean isInputEnabled() {
        return Boolean.TRUE.equals(inputEnabled.getValue());
    }

    void setInputEnabled(boolean enabled) {
        inputEnabled.setValue(Boolean.valueOf(enabled));
        engineStoppable.setValue(Boolean.valueOf(!enabled));
    }

    public String getFileFormat() {
        return fileFormat;
    }

    void setFileFormat(String format) {
        fileFormat = format;
    }

    /*
    ==================================================
                      Search info
    ==================================================
    */

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    void recordSearch(AnalysisType type, EngineSession session, int multiplier, SideColor color, int score, long timestamp) {
        searchInfo.init(type, session, multiplier, color, score, timestamp);
    }

    void clearSearch() {
        // Resets the same SearchInfo object rather than replacing it, so holders of getSearchInfo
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
