package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

/**
 * Board implementation backed by the internal board state.
 */
final class InternalPlayerBoard implements PlayerBoard {

    /**
     * Shared with moveGenerator and with the controllers built in processTurn, so every edit here
     * is what they see.
     */
    final Board state;
    private final Board initialState;
    private Random random;
    private final PseudoMoveGenerator moveGenerator;
    private MoveChooser controller;
    /**
     * Castling mask that recalculateHash ANDs into state.castleRights. 0xF allows all four rights,
     * leaving the decision to the pieces.
     */
    private int castlingMask;

    InternalPlayerBoard() {
        random = new Random();
        state = Board.create();
        moveGenerator = new PseudoMoveGenerator(state);
        reset();
        // reset() has placed the standard pieces, so initialState captures that setup before
        // clearBoard() empties the board. A new game therefore starts with no pieces.
        initialState = state.copyBoard();
        clearBoard();
    }

    @Override
    public Placement getSquare(int row, int col) {
        // Negative coordinates never address a square.
        if (!(row >= 0 && col >= 0)) {
            return null;
        }

        final PieceOnSquare piece;
        // Rows and columns 0..7 are the board. squareToPiece holds 0 for an empty square.
        if (row < 8 && col < 8) {
            int squareIndex = Square.at(row, col).getIndex();
            int pieceIndex = state.squareToPiece[squareIndex];
            piece = state.pieces[pieceIndex];
        } else if (row < 33) {
            int squareIndex = ChessConverter.toSquareIndex(row, col);
            PieceOnSquare candidate = state.pieces[squareIndex];
            if (candidate == null) {
                piece = null;
            } else {
                // an off-board coordinate only shows the piece while it is not on the board
                piece = candidate.isOccupied()
                        ? null
                        : PieceOnSquare.LOOKUP[squareIndex];
            }
        } else {
            return null;
        }

        // Empty slots and pieces without a kind both read as no piece.
        if (piece == null || piece.getPieceType() == null) {
            return null;
        }

        return ChessConverter.toPieceInfo(piece);
    }

    @Override
    public GameEndReason getEndReason() {
        // A missing king is reported before anything else. recalculateHash likewise skips the
        // check update in that case.
        for (Side side : Side.all()) {
            if (state.pieces[16 + side.getPieceBase()] == PieceOnSquare.EMPTY) {
                return GameEndReason.CHYBI_KRAL;
            }
        }
        // If isKingSafe() already fails, the position is rejected before mate is tested.
        if (!state.isKingSafe()) {
            return GameEndReason.NELEGAL;
        }

        // The side counts as mated until one pseudo-legal move leaves its king safe. Every tried
        // move is undone, so the position is unchanged afterwards.
        boolean mated = true;
        List<Move> moves = moveGenerator.getAllMoves();
        for (Move move : moves) {
            state.makeMove(move);
            if (state.isKingSafe()) {
                mated = false;
                state.undoMove();
                break;
            } else {
                state.undoMove();
            }
        }

        // With no safe move, being in check means mate and otherwise stalemate.
        if (mated) {
            if (state.inCheck) {
                return GameEndReason.MAT;
            } else {
                return GameEndReason.PAT;
            }
        } else {
            // The draw rules are tested in this order, and the first that holds is reported.
            if (state.isInsufficientMaterial()) {
                return GameEndReason.MALOMAT;
            } else if (state.isRepeated()) {
                return GameEndReason.TROJ;
            } else if (state.isFiftyMoveRule()) {
                return GameEndReason.FIFTY_MOVE_RULE;
            } else {
                return GameEndReason.PRUBEH;
            }
        }
    }

    @Override
    public SideColor getSideToMove() {
        return ChessConverter.toSide(state.sideToMove);
    }

    @Override
    public List listAvailableOptions(Properties config) {
        String variant = new EngineOptions(config).getString(OptionKeys.VARIANT);
        if (EngineNames.START_COMMAND.equals(variant)) {
            return Arrays.asList(new String[]{OptionKeys.POSITION});
        }
        return Collections.emptyList();
    }

    @Override
    public EngineSession processTurn(Properties config) {
        EngineOptions options = new EngineOptions(config);
        String label = options.getString(OptionKeys.VARIANT);
        // A difficulty of d makes the step-down below fire with chance d/10. A value of 3 gives
        // 30%, 10 or more fires every time, and 0 or less never fires.
        if (EngineNames.DEFAULT_COMMAND.equals(label)) {
            int difficulty = options.getInt(OptionKeys.WEAKENING);
            boolean print = options.getBoolean(OptionKeys.VERBOSE);
            if (print) {
                System.out.print(GameFactory.label + StringTable.decode("JJQcOTLo0") + difficulty + StringTable.decode("55Qe-"));
            }
            if (random.nextInt(10) < difficulty) {
                if (print) {
                    System.out.print(StringTable.decode("dTLkr9JOLVdG<9Gorqz--"));
                }
                int depth = options.getInt(OptionKeys.DEPTH);
                int mode = options.getInt(OptionKeys.MODE);
                // Each hit lowers strength by one step and writes the result back into config, so
                // it carries into later calls. Starting from depth 2 and mode 5, the steps are
                // depth 1 with mode 2, then mode 1, then mode 0, then the label switches to
                // DEFAULT_ENGINE.
                if (depth == 1) {
                    if (mode == 0) {
                        label = EngineNames.DEFAULT_ENGINE;
                    } else {
                        config.put(OptionKeys.MODE, mode - 1);
                    }
                } else if (mode == 2) {
                    config.put(OptionKeys.MODE, 1);
                } else {
                    config.put(OptionKeys.DEPTH, depth - 1);
                    config.put(OptionKeys.MODE, 2);
                }
            }
        }

        // The controller is kept while the label stays the same. A replaced controller gets
        // update() first.
        if (controller == null || !controller.getLabel().equals(label)) {
            if (controller != null) {
                controller.update();
            }

            if (EngineNames.START_COMMAND.equals(label)) {
                controller = new EngineProcess(state);
            } else if (EngineNames.DEFAULT_COMMAND.equals(label)) {
                controller = new SearchEngine(state, initialState);
            } else {
                controller = new RandomMoveChooser(state);
            }
        }
        return controller.choose(options);
    }

    @Override
    public List getHistory() {
        // The history stays empty until processTurn has created a controller.
        if (controller == null) {
            return Collections.emptyList();
        } else {
            return controller.getMoves();
        }
    }

    @Override
    public void reset() {
        // Everything is cleared first, then slots 0..32 take their start form from LOOKUP.
        clearBoard();
        for (int i = 0; i < 33; i++) {
            state.pieces[i] = PieceOnSquare.LOOKUP[i];
        }
        recalculateHash();
    }

    @Override
    public void clearBoard() {
        // Empties the board. White moves, counters are zero, there is no en passant, the castling
        // mask is open and every slot is EMPTY.
        state.initialPly = 0;
        state.sideToMove = Side.white;
        state.plyCount = 0;
        state.doublePawnIndex = 0;
        castlingMask = 0xF;
        Arrays.fill(state.pieces, PieceOnSquare.EMPTY);
        recalculateHash();
    }

    @Override
    public MoveError checkMove(MoveSpec move) {
        Move input = ChessConverter.toMove(move);
        if (input == null) {
            return MoveError.INVALID_INPUT;
        } else if (move.fromRow >= 8 || move.fromCol >= 8 || move.toRow >= 8 || move.toCol >= 8) {
            return MoveError.INVALID_INPUT;
        }

        // The checks run in this order: empty origin, wrong side, pseudo-legal membership, missing
        // promotion choice, then king safety on the made move.
        int from = state.squareToPiece[input.getFrom().getIndex()];
        PieceOnSquare piece = state.pieces[from];
        if (piece == PieceOnSquare.EMPTY) {
            return MoveError.EMPTY_ORIGIN;
        } else if (piece.getSide() != state.sideToMove) {
            return MoveError.WRONG_SIDE;
        }

        List<Move> moves = moveGenerator.getAllMoves();
        if (!moves.contains(input)) {
            return MoveError.ILLEGAL_MOVE;
        }
        if (isPromotionSquare(piece, input.getTo(), false) && move.promotion == null) {
            return MoveError.SELECT_PROMOTION;
        }

        // A move that passes stays made on state. Only a move that exposes the king is undone.
        state.makeMove(input);
        if (!state.isKingSafe()) {
            state.undoMove();
            return MoveError.PSEUDOLEGAL_MOVE;
        }

        return null;
    }

    @Override
    public MoveError makeMove(MoveSpec move) {
        boolean promoting = (move.promotion != null);
        Move m = ChessConverter.toMove(move);
        if (m == null) {
            return MoveError.INVALID_INPUT;
        }

        Move realMove = m;
        MoveSpec realInput = move;

        // There are three edit cases. Board to off-board removes the piece, off-board to board
        // places a reserve piece, and board to board moves it.
        if (move.fromRow < 8 && move.fromCol < 8 && move.toCol >= 8) {
            // moving a piece off the board removes it
            int id = state.squareToPiece[Square.at(move.fromRow, move.fromCol).getIndex()];
            state.pieces[id] = PieceOnSquare.EMPTY;
        } else {
            int id;
            PieceOnSquare piece;
            boolean reserve;

            if (move.fromCol >= 8) {
                reserve = true;
                id = ChessConverter.toSquareIndex(move.fromRow, move.fromCol);
                piece = state.pieces[id];
                // A slot can be placed only while its piece is off the board, and it enters in its
                // LOOKUP start form.
                if (piece.isOccupied()) {
                    return MoveError.INVALID_INPUT;
                }
                piece = PieceOnSquare.LOOKUP[id];
            } else {
                reserve = false;
                id = state.squareToPiece[realMove.getFrom().getIndex()];
                piece = state.pieces[id];
            }

            // A pawn set on its own start rank is redirected to the pawn slot owning that file, at
            // base + row + 1. For example, base 16 and row 2 give slot 19. This keeps each start
            // square tied to one slot.
            if (isEnPassant(piece, realMove, promoting)) {
                int capture = FileOffsets.sideOf(id).getPieceBase() + (move.toRow + 1);
                if (capture == id) {
                    piece = PieceOnSquare.LOOKUP[id];
                } else {
                    PieceOnSquare live = state.pieces[capture];
                    // If that slot's piece is at home, the moved pawn is simply removed. If it is
                    // elsewhere, it is sent home and the request becomes moving this piece onto
                    // its old square, promoting when that slot no longer holds a pawn.
                    if (live.isOccupied()) {
                        if (state.pieces[capture] == PieceOnSquare.LOOKUP[capture]) {
                            state.pieces[id] = PieceOnSquare.EMPTY;
                            recalculateHash();
                            return null;
                        } else {
                            state.pieces[capture] = PieceOnSquare.LOOKUP[capture];
                            recalculateHash();

                            realMove = Move.of(live.getPieceType(), piece.getSquare(), live.getSquare());
                            realInput = ChessConverter.toMoveSpec(realMove, 0);
                            promoting = (live.getPieceType() != InternalPieceType.pawn);
                        }
                    } else {
                        // If that slot is off the board, it takes the square instead and the moved
                        // slot is emptied.
                        state.pieces[id] = PieceOnSquare.EMPTY;
                        id = capture;
                        state.pieces[id] = PieceOnSquare.LOOKUP[id];
                        piece = PieceOnSquare.LOOKUP[id];
                    }
                }
            }

            // A pawn reaching either back rank, or any pawn flagged as promoting, needs a chosen
            // piece.
            if (isPromotionSquare(piece, realMove.getTo(), promoting) && realInput.promotion == null) {
                return MoveError.SELECT_PROMOTION;
            }

            // A reserve piece already standing on the target keeps its form. Everything else goes
            // through applyMove.
            if (piece.getSquare() != realMove.getTo() || !reserve) {
                piece = applyMove(piece, realMove, promoting);
            }

            // Whatever occupies the target is removed, with 0 meaning the square is empty.
            int target = state.squareToPiece[realMove.getTo().getIndex()];
            if (target != 0) {
                state.pieces[target] = PieceOnSquare.EMPTY;
            }
            state.pieces[id] = piece;
        }

        recalculateHash();
        return null;
    }

    @Override
    public void undoMove() {
        state.undoMove();
    }

    @Override
    public boolean isInCheck() {
        return state.inCheck;
    }

    @Override
    public int getMoveCount() {
        return state.plyCount;
    }

    @Override
    public void setSideIndex(int index) {
        this.state.plyCount = index;
        // all() lists black and then white, so index 0 gives white to move and index 1 gives
        // black.
        this.state.sideToMove = Side.all()[(index + 1) % 2];
        recalculateHash();
    }

    @Override
    public void setCastlingRights(CastlingRights rights) {
        // Null restores the open mask, leaving the rights to the piece positions.
        if (rights == null) {
            this.castlingMask = 0xF;
            this.recalculateHash();
            return;
        }

        castlingMask = 0;
        // Bit shift 1 is kingside and shift 0 is queenside.
        if (rights.canWhiteKingside()) {
            castlingMask = BitMasks.setCastleRight(castlingMask, Side.white, 1);
        }
        if (rights.canWhiteQueenside()) {
            castlingMask = BitMasks.setCastleRight(castlingMask, Side.white, 0);
        }
        if (rights.canBlackKingside()) {
            castlingMask = BitMasks.setCastleRight(castlingMask, Side.black, 1);
        }
        if (rights.canBlackQueenside()) {
            castlingMask = BitMasks.setCastleRight(castlingMask, Side.black, 0);
        }

        // grantedRooks collects rook slots whose right is granted, and forcedHome collects the king
        // slots of those sides.
        Set<Integer> grantedRooks = new HashSet<>();
        Set<Integer> forcedHome = new HashSet<>();
        for (Side side : Side.all()) {
            for (int i : List.of(13, 14)) {
                int shift = BitMasks.toBitShift(i);
                if (BitMasks.hasCastleRight(castlingMask, side, shift)) {
                    int piece = side.getPieceBase() + i;
                    grantedRooks.add(piece);
                    forcedHome.add(side.getPieceBase() + 16);
                }
            }
        }

        for (Integer id : grantedRooks) {
            // For a rook slot away from home, a rook standing on its home square swaps slots with
            // it, so the granted slot is the one at home. Otherwise the slot is forced home below.
            if (state.pieces[id] == PieceOnSquare.LOOKUP[id]) {
                continue;
            }

            int other = state.squareToPiece[PieceOnSquare.LOOKUP[id].getSquare().getIndex()];
            if (state.pieces[other].getPieceType() == InternalPieceType.rook) {
                state.pieces[other] = state.pieces[id];
                state.pieces[id] = PieceOnSquare.LOOKUP[id];
                // Rehashing after each change keeps squareToPiece current for the next lookup.
                this.recalculateHash();
            } else {
                forcedHome.add(id);
            }
        }

        for (Integer id : forcedHome) {
            // When a slot is forced home, any piece on that home square is removed first.
            int other = state.squareToPiece[PieceOnSquare.LOOKUP[id].getSquare().getIndex()];
            if (other != 0) {
                state.pieces[other] = PieceOnSquare.EMPTY;
            }
            state.pieces[id] = PieceOnSquare.LOOKUP[id];
            this.recalculateHash();
        }

        this.recalculateHash();
    }

    @Override
    public void setEnPassant(int file, int rank) {
        // Only ranks 2 and 5 are target ranks. Any other value clears en passant.
        if (file < 0 || file > 7 || (rank != 2 && rank != 5)) {
            state.doublePawnIndex = 0;
        } else {
            // The double-stepped pawn stands one rank further on, so rank 2 looks at rank 3 and
            // rank 5 looks at rank 4. The slot found there is stored, or 0 if the square is empty.
            Square capture = Square.at(file, (rank == 2) ? 3 : 4);
            state.doublePawnIndex = state.squareToPiece[capture.getIndex()];
        }
        recalculateHash();
    }

    @Override
    public void setHalfmoveClock(int ply) {
        this.state.initialPly = ply;
        this.recalculateHash();
    }

    @Override
    public List getMoves() {
        List<MoveSpec> list = new ArrayList();
        // No moves are listed once the position is decided.
        if (this.getEndReason() != GameEndReason.PRUBEH) {
            return list;
        }

        List<Move> moves = moveGenerator.getAllMoves();
        for (Move move : moves) {
            // A pseudo-legal move is kept only if the king is safe afterwards, and each move is
            // undone.
            state.makeMove(move);
            if (state.isKingSafe()) {
                list.add(ChessConverter.toMoveSpec(move, 0));
            }
            state.undoMove();
        }
        return list;
    }

    @Override
    public boolean[][] getAttackMap(SideColor side) {
        boolean[][] map = new boolean[8][];

        for (int r = 0; r < 8; r++) {
            map[r] = new boolean[8];
            for (int c = 0; c < 8; c++) {
                Square s = Square.at(r, c);
                map[r][c] = state.isSquareAttacked(s, ChessConverter.fromSide(side));
            }
        }

        return map;
    }

    @Override
    public void clearHistory() {
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public MoveSpec getLastMove() {
        if (state.history.size() == 0) {
            return MoveSpec.NONE;
        }

        HistoryEntry h = state.history.get(state.history.size() - 1);
        int idx = h.getCapturedSlot();
        // A captured slot of 0 means there is nothing to report.
        if (idx == 0) {
            return MoveSpec.NONE;
        }

        PieceOnSquare piece = h.getCaptured();
        Square sq = piece.getSquare();

        // The result runs from the square of the piece given by getCaptured() to the off-board
        // coordinate of slot idx.
        int a1 = ChessConverter.toBoardIndex(idx);
        int b = ChessConverter.toBoardRow(idx);

        return new MoveSpec(sq.getRow(), sq.getCol(), a1, b, ChessConverter.toPieceInfo(piece).getPiece());
    }

    @Override
    public Placement getLastPiece() {
        if (state.history.size() == 0) {
            return null;
        }
        HistoryEntry h = state.history.get(state.history.size() - 1);
        return ChessConverter.toPieceInfo(h.getPiece());
    }

    @Override
    public CastlingRights getCastlingRights() {
        boolean[] kingside = new boolean[]{false, false};
        boolean[] queenside = new boolean[]{false, false};

        for (Side side : Side.all()) {
            kingside[side.ordinal()] = BitMasks.hasCastleRight(state.castleRights, side, 1);
            queenside[side.ordinal()] = BitMasks.hasCastleRight(state.castleRights, side, 0);
        }

        return new CastlingRights(
                kingside[Side.white.ordinal()],
                queenside[Side.white.ordinal()],
                kingside[Side.black.ordinal()],
                queenside[Side.black.ordinal()]
        );
    }

    @Override
    public int getEnPassantSquare() {
        if (state.doublePawnIndex == 0) {
            return Squares.NO_SQUARE;
        } else {
            // This mirrors setEnPassant: a pawn on rank 3 gives target rank 2, otherwise rank 5.
            Square victim = state.pieces[state.doublePawnIndex].getSquare();
            return Squares.squareIndex(
                    victim.getRow(),
                    (victim.getCol() == 3) ? 2 : 5
            );
        }
    }

    @Override
    public int getHalfmoveClock() {
        return state.getPly();
    }

    private PieceOnSquare applyMove(PieceOnSquare old, Move m, boolean promoting) {
        Square sq = m.getTo();
        // A pawn reaching column 0 or 7, or any promoting move, takes its form from the move.
        if ((old.getPieceType() == InternalPieceType.pawn && (sq.getCol() == 0 || sq.getCol() == 7)) || promoting) {
            return old.applyMove(m);
        }
        // A pawn set on its start rank keeps its current form.
        if (isEnPassant(old, m, promoting)) {
            return old;
        }
        return old.moveTo(sq);
    }

    private static boolean isEnPassant(PieceOnSquare piece, Move m, boolean promoting) {
        if (promoting) {
            return false;
        }
        // The second coordinate acts as the rank, matching setEnPassant's use of Square.at(file,
        // rank).
        return piece.getPieceType() == InternalPieceType.pawn && piece.getSide().getPawnStartRank() == m.getTo().getCol();
    }

    private static boolean isPromotionSquare(PieceOnSquare piece, Square sq, boolean supplied) {
        return piece.getPieceType() == InternalPieceType.pawn
                && (sq.getCol() == Side.black.getBackRank() || sq.getCol() == Side.white.getBackRank() || supplied);
    }

    private void recalculateHash() {
        // All derived state is rebuilt from slots 1..32, and slot 0 is not read here.
        clearState();
        // Every square is mapped before generateMoves runs for any piece.
        for (int i = 1; i < 33; i++) {
            PieceOnSquare piece = state.pieces[i];
            if (piece.isOccupied()) {
                state.squareToPiece[piece.getSquare().getIndex()] = i;
            }
        }

        // The keys are plain sums, so they do not depend on slot order.
        int sort = 0;
        long hash = 0L;
        for (int i = 1; i < 33; i++) {
            PieceOnSquare piece = state.pieces[i];
            if (piece.isOccupied()) {
                state.generateMoves(i);
                sort += piece.hashCode();
                hash += piece.getHashKey();
                state.materialByColor[piece.getSide().ordinal()] += piece.getScore();
            }
        }

        // The en passant pawn is kept only if it is a pawn on the board at the opposing side's
        // rook file, which is column 4 for white and column 3 for black.
        if (state.doublePawnIndex != 0) {
            PieceOnSquare capturable = state.pieces[state.doublePawnIndex];
            if (capturable.isOccupied()
                    && capturable.getPieceType() == InternalPieceType.pawn
                    && capturable.getSquare().getCol() == Side.opposite(capturable.getSide()).getRookFile()) {
                state.updateEnPassant();
                sort += state.pieces[state.doublePawnIndex].hashCode();
                hash += state.pieces[state.doublePawnIndex].getHashKey();
            } else {
                state.doublePawnIndex = 0;
            }
        }

        for (Side side : Side.all()) {
            // Castling bits come only from a king and rooks still in their LOOKUP start form.
            int king = side.getPieceBase() + 16;
            if (state.pieces[king] != PieceOnSquare.LOOKUP[king]) {
                continue;
            }

            for (int i : List.of(13, 14)) {
                int rook = side.getPieceBase() + i;
                PieceOnSquare piece = state.pieces[rook];
                if (piece == PieceOnSquare.LOOKUP[rook]) {
                    int shift = BitMasks.toBitShift(i);
                    state.castleRights = BitMasks.setCastleRight(state.castleRights, side, shift);
                    sort += piece.hashCode();
                    hash += piece.getHashKey();
                }
            }
        }
        // The setCastlingRights mask can only remove rights that the pieces allow.
        state.castleRights &= castlingMask;

        state.setKey(sort, hash);
        // While a king is missing, the check state is not updated.
        if (this.getEndReason() != GameEndReason.CHYBI_KRAL) {
            state.updateCheckState();
        }
    }

    private void clearState() {
        state.enPassantAttackerA = 0;
        state.enPassantAttackerB = 0;
        state.castleRights = 0;
        state.repetitionCount = 0;
        // History is emptied on every rebuild.
        state.history.clear();
        state.lastIrreversibleIndex = 0;
        state.materialByColor[0] = 0;
        state.materialByColor[1] = 0;
        Arrays.fill(state.squareToPiece, 0);
        state.inCheck = false;
        state.doubleCheck = false;
        state.checkingPiece = 0;
    }

    private void printDebugBoard() {
        for (int i = 1; i < 33; i++) {
            PieceOnSquare piece = state.pieces[i];
            System.out.println(piece.toString());
            StringBuilder output = new StringBuilder();
            output.append(StringTable.decode("l2lQ|VlzDJo--"));
            for (Iterator iterator = state.moveTargets[i].iterator(); iterator.hasNext();) {
                Square s = (Square) iterator.next();
                output.append(StringTable.decode("=iz--")).append(s.getRow()).append(StringTable.decode("=7z--")).append(s.getCol()).append(StringTable.decode("=7R--"));
            }
            output.append(StringTable.decode("VMQ2V0lcVBBqzMN--"));
            for (int r = 0; r < 8; r++) {
                for (int c = 0; c < 8; c++) {
                    Square s = Square.at(r, c);
                    if (state.attackDirs[i][s.getIndex()] != 0) {
                        output.append(StringTable.decode("=iz--")).append(s.getRow()).append(StringTable.decode("=7z--")).append(s.getCol()).append(StringTable.decode("=7R--"));
                    }
                }
            }
            System.out.println(output.toString());
        }
        System.out.println(StringTable.decode("113|U13|U13|U13|U13|U13|U13|U13|U13|U13|U13|U13|U13|U13|U13|U13|U13Z-"));
    }
}
