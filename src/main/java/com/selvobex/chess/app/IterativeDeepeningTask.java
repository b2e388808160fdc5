package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Performs one iterative-deepening search from a board copy. Each root position is split across
 * one SearchTask per processor.
 */
class IterativeDeepeningTask implements Runnable, Callable {
    private final SearchSession searchState;
    private final Board board;
    private final EngineOptions options;
    private final ArrayList materialSignature;
    private final int searchMode;
    private final boolean verbose;
    private double effectiveBranching;
    private int targetDepth;
    private final boolean pruningEnabled;
    final SearchEngine engine;

    public IterativeDeepeningTask(final SearchEngine engine, final SearchSession state, final Board board, final EngineOptions options) {
        this.engine = engine;
        this.effectiveBranching = 6.0;
        this.searchState = state;
        this.board = board;
        this.options = options;
        this.targetDepth = this.options.getInt(OptionKeys.DEPTH);
        this.searchMode = this.options.getInt(OptionKeys.MODE);
        // Pruning also controls depth adjustment and timing updates. It needs PRUNING set and
        // either a depth above 1 or mode 2.
        this.pruningEnabled = this.options.getBoolean(OptionKeys.PRUNING) && (this.targetDepth > 1 || this.searchMode == 2);
        this.materialSignature = PhaseClassifier.buildPieceClassNames(board);
        this.verbose = this.options.getBoolean(OptionKeys.VERBOSE);
        if (this.verbose) {
            System.out.print(this.materialSignature + StringTable.decode("z5z--"));
        }

    }

    // Picks a book move at random, weighted by how often each resulting position occurs.
    private Move pickOpeningMove(final HashMap positions) {
        if (positions == null) {
            return null;
        } else {
            Board position = this.board.copyBoard();
            MoveGenerator generator = new MoveGenerator(position);
            List list = generator.generateMoves(this.engine.principalPath[0], null);
            ArrayList candidates = new ArrayList();
            int totalWeight = 0;
            Iterator moves = list.iterator();

            while (moves.hasNext()) {
                Move move = (Move) moves.next();
                position.makeMove(move);
                // A move counts only if it leaves the king safe and leads to a position in this
                // ply's book table. Its weight is the stored count.
                if (position.isKingSafe() && positions.containsKey(position.repetitionKey)) {
                    int weight = ((IntHolder) positions.get(position.repetitionKey)).count;
                    candidates.add(new ScoredMove(move, weight));
                    totalWeight += weight;
                }

                position.undoMove();
            }

            // A total of 1 leaves a single choice, so no random number is drawn.
            if (totalWeight == 1) {
                return ((ScoredMove) candidates.get(0)).getMove();
            } else if (totalWeight > 0) {
                int pick = this.engine.random.nextInt(totalWeight);
                int accumulated = 0;

                int index;
                // Weighted draw. For weights 3 and 1 the total is 4: picks 0 to 2 stop after the
                // first candidate and pick 3 after the second. index ends one past the chosen
                // move.
                for (index = 0; accumulated <= pick; ++index) {
                    accumulated += ((ScoredMove) candidates.get(index)).getScore();
                }

                return ((ScoredMove) candidates.get(index - 1)).getMove();
            } else {
                return null;
            }
        }
    }

    /**
     * Replays principalPath up to the node's depth. It then either reuses a line-cache record or
     * searches with all pool tasks.
     */
    private void searchRootPosition() {
        if (!this.searchState.isStopped()) {
            RootMoveQueue node = this.searchState.getCurrentNode();
            int startPly = node.getDepth();
            int endPly = node.getRootIndex();
            Board position = this.board.copyBoard();

            for (int ply = 0; ply < startPly; ++ply) {
                position.makeMove(this.engine.principalPath[ply]);
            }

            MoveRecord record = null;
            HashKey key = TotalsCollector.collectTotals(position);
            HashMap[] lineCaches = this.engine.lineCaches;
            if (lineCaches != null) {
                record = (MoveRecord) lineCaches[position.sideToMove.ordinal()].get(key);
            }

            // A record is reused only in mode 2, for the same span and material signature, and
            // only while its move is still legal here. The legality test undoes the move.
            if (record != null && record.index == endPly - startPly && this.searchMode == 2 && record.alternatives.equals(this.materialSignature) && this.engine.applyIfLegal(position, record.move, true)) {
                node.reset(record.move, record.depth, this.engine.principalPath);
                this.engine.principalPath = node.copyBestLine();
            } else {
                ArrayList tasks = new ArrayList();

                int worker;
                for (worker = 0; worker < SearchEngine.processorCount; ++worker) {
                    // Each task gets its own board and strategies because the tasks move pieces on
                    // their boards concurrently.
                    Board workerBoard = this.board.copyBoard();
                    PhaseClassifier.createStrategies(workerBoard, this.materialSignature, this.searchMode);

                    for (int ply = 0; ply < startPly; ++ply) {
                        workerBoard.makeMove(this.engine.principalPath[ply]);
                    }

                    tasks.add(new SearchTask(node, workerBoard, this.engine.scoreCaches));
                }

                try {
                    // Blocks until all tasks end. An interrupt is swallowed and seen through
                    // isStopped below.
                    SearchEngine.workerPool.invokeAll(tasks);
                } catch (InterruptedException ignored) {
                }

                // A stopped search stores nothing, so partial results never reach the caches or
                // the path.
                if (!this.searchState.isStopped()) {
                    this.engine.principalPath = node.copyBestLine();
                    HashMap[] currentLineCaches = this.engine.lineCaches;
                    if (currentLineCaches != null && this.searchMode == 2) {
                        currentLineCaches[position.sideToMove.ordinal()].put(key, new MoveRecord(endPly - startPly, node.getBestScore(), this.engine.principalPath[position.totalMoves], this.materialSignature));
                    }
                }
            }

            ConcurrentHashMap[] scoreCaches = this.engine.scoreCaches;
            if (scoreCaches != null && !this.searchState.isStopped() && this.searchMode == 2) {
                Cell cell = (Cell) scoreCaches[position.sideToMove.ordinal()].get(position.repetitionKey);
                // A cell is replaced only by a span at least as deep as its stored value. Cells
                // reset to -1 by compaction lose to any non-negative span.
                if (cell == null || endPly - startPly >= cell.depth) {
                    scoreCaches[position.sideToMove.ordinal()].put(position.repetitionKey.copy(), new Cell(endPly - startPly, node.getBestScore(), this.engine.principalPath[position.totalMoves], Side.opposite(position.sideToMove).getExtremeScore()));
                }
            }

        }
    }

    private void deepenSearch() {
        // There are two path slots per depth unit plus one, so depth 6 gives 13. The old path is
        // copied and truncated to fit.
        int maxPly = this.targetDepth * 2;
        Move[] path = new Move[maxPly + 1];
        if (this.engine.principalPath != null) {
            int copyLength = this.engine.principalPath.length < path.length ? this.engine.principalPath.length : path.length;
            System.arraycopy(this.engine.principalPath, 0, path, 0, copyLength);
        }

        this.engine.principalPath = path;
        this.alignRootMoves(this.targetDepth);
        // One search in 20 ignores the book. Otherwise a book move for this ply ends the search at
        // once and becomes the node's best line.
        if (this.engine.random.nextInt(20) != 0) {
            Move bookMove = null;
            if (this.engine.openingBook.size() > this.board.plyCount) {
                bookMove = this.pickOpeningMove((HashMap) this.engine.openingBook.get(this.board.plyCount));
            }

            if (bookMove != null) {
                RootMoveQueue bookNode = new RootMoveQueue(Arrays.asList(bookMove), this.board.sideToMove, 0, 0, this.engine.principalPath, SearchEngine.processorCount);
                this.searchState.setCurrentNode(bookNode);
                bookNode.reset(bookMove, 0, this.engine.principalPath);
                this.searchState.interrupt();
                this.searchState.cancel();
                return;
            }
        }

        long remaining = this.options.getLong(this.board.sideToMove == Side.white ? OptionKeys.WHITE_TIME : OptionKeys.BLACK_TIME);
        long rawBudget;
        // The budget is a thirtieth of the remaining time, at least 800 ms: 60000 gives 2000, and
        // 12000 gives 400, raised to 800. A value of -1 means no limit and skips depth tuning.
        if (remaining != -1L) {
            rawBudget = remaining / 30L;
            if (rawBudget < 800L) {
                rawBudget = 800L;
            }
        } else {
            rawBudget = -1L;
        }

        long budget = rawBudget;
        // Lower the depth until the stored timing for it fits the budget.
        if (budget >= 0L && this.options.getBoolean(OptionKeys.TIMING)) {
            long previousExcess = Long.MAX_VALUE;

            // Depth never drops below 1. After a step down, it goes back up one when the previous
            // depth overshot by less than this one undershoots, or at random one time in 20.
            while (this.targetDepth > 1) {
                long expected = SearchEngine.timingStore.getLong(Integer.toString(this.targetDepth));
                if (expected < budget) {
                    if (previousExcess < budget - expected || previousExcess != Long.MAX_VALUE && this.engine.random.nextInt(20) == 0) {
                        ++this.targetDepth;
                    }
                    break;
                }

                previousExcess = expected - budget;
                --this.targetDepth;
            }
        }

        int depth = this.targetDepth;
        long startMillis = System.currentTimeMillis();
        double branching = PhaseClassifier.estimateBranching(this.board, depth, this.engine.principalPath);
        // The square root of the branching estimate is the base for node-count estimates; 36 gives
        // 6.
        this.effectiveBranching = Math.sqrt(branching);
        this.searchState.setWeightBase(this.effectiveBranching);
        if (this.pruningEnabled) {
            depth = PhaseClassifier.adjustDepth(depth, this.board, branching);
            if (depth > maxPly) {
                depth = maxPly;
            }
        }

        if (this.verbose) {
            System.out.print(StringTable.decode("=<dISB{}l0{ezMN--") + depth + StringTable.decode("=Ao--") + this.searchMode + StringTable.decode("55z--"));
        }

        // The last four plies are never fixed: depth 7 fixes 3 plies, and depth 4 or less fixes
        // none.
        int fixedPlies = depth - 4;
        if (fixedPlies < 0) {
            fixedPlies = 0;
        }

        Board position = this.board.copyBoard();
        MoveGenerator generator = new MoveGenerator(position);

        List moves;
        Iterator moveIterator;
        Move candidate;
        // Each fixed ply takes the first generated move that leaves the king safe, and the
        // position advances along it.
        for (int fixedPly = 0; fixedPly < fixedPlies; ++fixedPly) {
            moves = generator.generateMoves(this.engine.principalPath[fixedPly], null);
            this.engine.principalPath[fixedPly] = null;
            moveIterator = moves.iterator();

            while (moveIterator.hasNext()) {
                candidate = (Move) moveIterator.next();
                position.makeMove(candidate);
                if (position.isKingSafe()) {
                    this.engine.principalPath[fixedPly] = candidate;
                    break;
                }

                position.undoMove();
            }

            if (this.engine.principalPath[fixedPly] == null) {
                fixedPlies = fixedPly - 1;
                break;
            }

            // A drawn position ends the fixed part at this ply.
            if (position.isDrawn()) {
                fixedPlies = fixedPly;
                break;
            }
        }

        long expectedMillis = SearchEngine.timingStore.getLong(Integer.toString(this.targetDepth));
        int pass = 1;
        // The estimate is set again after the fixed phase because fixedPlies may shrink there.
        this.searchState.setTimeLimit(this.estimateNodeCount(depth, fixedPlies), pass);
        position = this.board.copyBoard();
        generator = new MoveGenerator(position);

        int rootPly;
        for (rootPly = 0; rootPly < fixedPlies; ++rootPly) {
            List rootMoves = generator.generateMoves(this.engine.principalPath[rootPly], null);
            // Each fixed ply searches up to 5 plies past the root, capped at depth. Ply 2 with
            // depth 6 gives 6.
            int plyDepth = 5 + rootPly;
            if (plyDepth > depth) {
                plyDepth = depth;
            }

            RootMoveQueue node = new RootMoveQueue(rootMoves, position.sideToMove, rootPly, plyDepth, this.engine.principalPath, SearchEngine.processorCount);
            this.searchState.setCurrentNode(node);
            this.searchRootPosition();
            if (this.searchState.isStopped()) {
                return;
            }

            try {
                // A path move that cannot be played ends the fixed phase.
                position.makeMove(this.engine.principalPath[rootPly]);
            } catch (Exception e) {
                break;
            }

            if (!SearchEngine.canReachGoal(position)) {
                fixedPlies = rootPly;
                break;
            }
        }

        this.searchState.setTimeLimit(this.estimateNodeCount(depth, fixedPlies), pass);
        rootPly = 5 > depth ? depth : 5;
        int minWindow = rootPly;
        RootMoveQueue previous = null;

        // Re-search from the deepest fixed ply back to the root, seeding each with the previous best move.
        for (int start = fixedPlies; start >= 0; --start) {
            Board line = this.board.copyBoard();
            MoveGenerator lineGenerator = new MoveGenerator(line);

            for (int ply = 0; ply < start; ++ply) {
                line.makeMove(this.engine.principalPath[ply]);
            }

            Move previousBest = null;
            if (previous != null) {
                // The deeper start's best move at this ply seeds the shallower search.
                previousBest = previous.copyBestLine()[start];
            }

            RootMoveQueue current = null;

            for (int target = minWindow + start; target <= depth; ++target) {
                // Spans of 5 or less from a fixed ply were already searched in the fixed phase and
                // are skipped. The deepest start searches every window.
                if (start >= fixedPlies || target - start > 5) {
                    moves = lineGenerator.getMovesExcluding(this.engine.principalPath[start], previousBest);
                    current = new RootMoveQueue(moves, line.sideToMove, line.totalMoves, target, this.engine.principalPath, SearchEngine.processorCount);
                    this.searchState.setCurrentNode(current);
                    if (previous != null) {
                        current.update(previousBest, previous.getBestScore(), this.engine.principalPath);
                    }

                    this.searchRootPosition();
                    if (this.searchState.isStopped()) {
                        return;
                    }
                }
            }

            previous = current;
        }

        ++depth;
        ++pass;
        if (this.pruningEnabled) {
            long elapsed = System.currentTimeMillis() - startMillis;
            // Elapsed time is clamped to between 1 and 11 times the stored value, then blended at
            // 1:9. Expected 1000 with elapsed 3000 stores 1200, and elapsed 50000 is clamped to
            // 11000 and stores 2000.
            if (elapsed > expectedMillis * 11L) {
                elapsed = expectedMillis * 11L;
            } else if (elapsed <= 0L) {
                elapsed = 1L;
            }

            SearchEngine.timingStore.storeValue(Integer.toString(this.targetDepth), (elapsed + 9L * expectedMillis) / 10L);
        }

    }

    @Override
    public Object call() {
        this.run();
        return null;
    }

    /**
     * Caches are compacted before cancel, so the handle reports the end only after they are
     * replaced.
     */
    @Override
    public void run() {
        this.deepenSearch();
        this.searchState.interrupt();
        this.compactCaches();
        this.searchState.cancel();
        if (this.verbose && this.options.getBoolean(OptionKeys.SHOW_ANALYSIS)) {
            System.out.println();
        }
    }

    /**
     * Mirrors the window loops in deepenSearch, adding base^span per window. Base 2, depth 6 and
     * no fixed plies give 2^5 + 2^6 = 96.
     */
    private double estimateNodeCount(final int maxDepth, final int fixedPlies) {
        double total = 0.0;

        int ply;
        int window;
        for (ply = 0; ply < fixedPlies; ++ply) {
            window = 5 + ply;
            if (window > maxDepth) {
                window = maxDepth;
            }

            total += Math.pow(this.effectiveBranching, (double) (window - ply));
        }

        ply = 5 > maxDepth ? maxDepth : 5;

        for (window = fixedPlies; window >= 0; --window) {
            for (int target = ply + window; target <= maxDepth; ++target) {
                int span = target - window;
                if (window >= fixedPlies || span > 5) {
                    total += Math.pow(this.effectiveBranching, (double) span);
                }
            }
        }

        return total;
    }

    /**
     * Surviving score cells get value -1 so any later store replaces them. Cells still at -1,
     * meaning not rewritten since the last compaction, are dropped.
     */
    private void compactCaches() {
        ConcurrentHashMap[] scoreCaches = this.engine.scoreCaches;
        if (scoreCaches != null) {
            ConcurrentHashMap[] fresh = SearchEngine.newScoreCaches();
            Side[] sides = Side.all();
            int sideCount = sides.length;

            for (int index = 0; index < sideCount; ++index) {
                Side side = sides[index];
                Iterator entries = scoreCaches[side.ordinal()].entrySet().iterator();

                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    if (((Cell) entry.getValue()).depth != -1) {
                        ((Cell) entry.getValue()).depth = -1;
                        fresh[side.ordinal()].put((HashKey) entry.getKey(), (Cell) entry.getValue());
                    }
                }
            }

            this.engine.scoreCaches = fresh;
        }

        HashMap[] lineCaches = this.engine.lineCaches;
        if (lineCaches != null) {
            HashMap[] fresh = SearchEngine.newLineCaches();
            // Below 10000 entries in total the line caches stay as they are.
            if (lineCaches[0].size() + lineCaches[1].size() > 10000) {
                // Keep every second entry.
                boolean keep = true;
                Side[] sides = Side.all();
                int sideCount = sides.length;

                for (int index = 0; index < sideCount; ++index) {
                    Side side = sides[index];
                    Iterator entries = lineCaches[side.ordinal()].entrySet().iterator();

                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        // keep flips before the test, so the first entry is dropped and every
                        // second one kept. The toggle carries over between sides.
                        if ((keep = !keep)) {
                            fresh[side.ordinal()].put((HashKey) entry.getKey(), (MoveRecord) entry.getValue());
                        }
                    }
                }

                this.engine.lineCaches = fresh;
            }
        }

    }

    private void alignRootMoves(final int depth) {
        if (this.engine.scoreCaches == null) {
            this.engine.scoreCaches = SearchEngine.newScoreCaches();
        }

        if (this.engine.lineCaches == null) {
            this.engine.lineCaches = SearchEngine.newLineCaches();
        }

        // The book is loaded once. A read failure leaves the list as far as it got, possibly
        // empty.
        if (this.engine.openingBook == null) {
            this.searchState.markFinished();
            this.engine.openingBook = SearchEngine.newMoveList();
            if (this.options.getBoolean(OptionKeys.BOOK)) {
                try {
                    OpeningBookReader.readBook(this.getClass().getResourceAsStream(StringTable.decode("B0/Q}VBx}")), this.engine.rootBoard, this.engine.openingBook);
                } catch (Exception ignored) {
                }
            }
        }

        int shift = this.board.plyCount - this.engine.lastIndex;
        this.engine.lastIndex = this.board.plyCount;
        int index;
        if (shift > 0) {
            for (index = 0; index < depth - shift; ++index) {
                this.engine.principalPath[index] = this.engine.principalPath[index + shift];
            }
        } else if (shift < 0) {
            for (index = depth - 1; index >= -shift; --index) {
                this.engine.principalPath[index] = this.engine.principalPath[index + shift];
            }
        }

    }
}
