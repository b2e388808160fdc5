/*
 * Runs one move search per choose call and reads its best line back. choose copies the source
 * board, creates a new session and hands both to an IterativeDeepeningTask on a shared
 * single-thread executor, returning the session at once. getMoves later replays the session's best
 * line on a further copy of that board, turning each legal move into a move spec. The session, the
 * search board and the volatile score caches are shared between the caller and the search threads.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class SearchEngine implements MoveChooser {
    static final int processorCount = Runtime.getRuntime().availableProcessors();
    static final RecoveringExceptionHandler taskRegistry = new RecoveringExceptionHandler(null);
    private static final ThreadFactory threadFactory = new HandlerThreadFactory(taskRegistry);
    /**
     * Static and shared by every engine, so searches queued from any instance run one at a time,
     * in the order they were submitted.
     */
    private static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor(threadFactory);
    /**
     * Sized to the processor count, which is also used as the concurrency level of each score
     * cache.
     */
    static final ExecutorService workerPool = Executors.newFixedThreadPool(processorCount, threadFactory);
    private static final int minBudgetMillis = 800;
    private static final int timeDivisor = 30;
    private static final int shallowDepthMargin = 4;
    private static final int fullWidthPlies = 5;
    private static final int pruneDepth = 5;
    private static final int explorationOdds = 20;
    private static final int cacheTrimThreshold = 10000;
    final Board rootBoard;
    static final DifficultyLevels timingStore = new DifficultyLevels();
    private final Board sourceBoard;
    SearchSession currentSearch;
    private Board searchBoard;
    final Random random = new Random();
    int lastIndex = -1;
    /**
     * Holds one map per side, indexed by Side ordinal. Search threads fill it while getMoves reads
     * it, and ResetTask can set it to null at any time.
     */
    volatile ConcurrentHashMap[] scoreCaches;
    List openingBook;
    Move[] principalPath;
    HashMap[] lineCaches;

    SearchEngine(Board sourceBoard, Board rootBoard) {
        this.sourceBoard = sourceBoard;
        this.rootBoard = rootBoard;
    }

    @Override
    public SearchSession choose(EngineOptions options) {
        // A fresh session and board copy on each call, so getMoves follows only the latest search
        // and sourceBoard itself is never moved on.
        currentSearch = new SearchSession();
        searchBoard = sourceBoard.copyBoard();
        IterativeDeepeningTask worker = new IterativeDeepeningTask(this, currentSearch, searchBoard, options);
        // The recovery is registered before the worker is queued, so it is already in place when
        // the search starts.
        taskRegistry.setRecovery(new ResetTask(this));
        singleExecutor.execute(worker);
        return currentSearch;
    }

    private List collectPrincipalVariation() {
        List line = new ArrayList();
        // Before the first choose call there is nothing to replay, so the line is empty.
        if (searchBoard == null) {
            return line;
        } else {
            RootMoveQueue node = currentSearch.getCurrentNode();
            if (node == null) {
                return line;
            } else {
                Board board = searchBoard.copyBoard();
                Move[] bestLine = node.copyBestLine();

                for (int ply = 0; ply < bestLine.length && canReachGoal(board); ++ply) {
                    Move move = null;
                    // The field is read once into a local, because ResetTask may null it during
                    // the loop.
                    ConcurrentHashMap[] caches = scoreCaches;
                    // Ply 0 always takes the root move from the best line. Later plies prefer the
                    // move cached for this side and repetition key, and fall back to the best
                    // line.
                    if (ply != 0 && caches != null) {
                        Cell cell = (Cell) caches[board.sideToMove.ordinal()].get(board.repetitionKey);
                        if (cell != null) {
                            move = cell.move;
                        }
                    }

                    if (move == null) {
                        move = bestLine[ply];
                    }

                    // With undo false, a legal move stays applied and moves the copy forward. A
                    // move not generated here, or one that leaves the king in check, ends the
                    // line.
                    if (!applyIfLegal(board, move, false)) {
                        break;
                    }

                    line.add(move);
                }

                return line;
            }
        }
    }

    @Override
    public void update() {
        timingStore.saveIfDirty();
    }

    static ConcurrentHashMap[] newScoreCaches() {
        ConcurrentHashMap[] caches = new ConcurrentHashMap[2];
        Side[] sides = Side.all();
        int count = sides.length;

        for (int index = 0; index < count; ++index) {
            Side side = sides[index];
            caches[side.ordinal()] = new ConcurrentHashMap(100000, 0.75F, processorCount);
        }

        return caches;
    }

    static HashMap[] newLineCaches() {
        HashMap[] caches = new HashMap[2];
        Side[] sides = Side.all();
        int count = sides.length;

        for (int index = 0; index < count; ++index) {
            Side side = sides[index];
            caches[side.ordinal()] = new HashMap(20000, 0.75F);
        }

        return caches;
    }

    static List newMoveList() {
        return new ArrayList();
    }

    /**
     * True only if the position is not drawn and at least one pseudo-legal move leaves the king
     * safe. Each trial move is undone, so the board ends unchanged.
     */
    static boolean canReachGoal(Board board) {
        if (board.isDrawn()) {
            return false;
        } else {
            PseudoMoveGenerator gen = new PseudoMoveGenerator(board);
            boolean safe = false;
            for (Move m : (List<Move>) gen.getAllMoves()) {
                board.makeMove(m);
                if (board.isKingSafe()) {
                    safe = true;
                    board.undoMove();
                    break;
                }
                board.undoMove();
            }
            return safe;
        }
    }

    /**
     * If undo is false, a generated move that leaves the king unsafe stays applied even though the
     * method returns false.
     */
    boolean applyIfLegal(Board board, Move move, boolean undo) {
        PseudoMoveGenerator generator = new PseudoMoveGenerator(board);
        if (!generator.getAllMoves().contains(move)) {
            return false;
        } else {
            board.makeMove(move);
            boolean safe = board.isKingSafe();
            if (undo) {
                board.undoMove();
            }

            return safe;
        }
    }

    @Override
    public String getLabel() {
        return EngineNames.DEFAULT_COMMAND;
    }

    @Override
    public List getMoves() {
        List line = collectPrincipalVariation();
        List specs = new ArrayList(line.size());

        // The loop body is empty. Each move is converted in the update clause, with 0 as the
        // second argument.
        for (Iterator moves = line.iterator(); moves.hasNext(); specs.add(ChessConverter.toMoveSpec((Move) moves.next(), 0))) {

        }

        return specs;
    }
}
