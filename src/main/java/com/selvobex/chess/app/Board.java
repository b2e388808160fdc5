/*
 * Holds a chess position as 32 numbered piece slots and keeps, for each slot, a set of target
 * squares and a per-square map of attack directions, updating both incrementally as moves are made
 * and taken back. makeMove saves a HistoryEntry snapshot and moves pieces through movePiece and
 * removePiece. It then repairs the lines of attack around the vacated and filled squares with
 * addAttacksFrom, generateMoves, clearAttacksThrough and updateAttackersOn, before flipping the
 * side and recomputing check and castling. undoMove pops that snapshot, restores the scalar state
 * and hash from it, and runs the same repairs in reverse, so moves must be undone in the reverse
 * order they were made. The check, draw and material queries only read the state these two methods
 * maintain.
 */
package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Within a side's block of sixteen slots, the code treats the slot at base + 16 as the king and
 * base + 13 and base + 14 as the castling rooks. Slot 0 stands for an empty square.
 */
final class Board implements Cloneable {
    /**
     * EMPTY (0) means "no slot" in squareToPiece and "no capture" in history records.
     * NO_EN_PASSANT is also 0, so a zero doublePawnIndex or attacker means there is none.
     */
    static final int PLY_LIMIT = 30, RANKS = 8, FILES = RANKS, NO_INDEX = -1, EMPTY = 0,
            NO_CASTLE = 0b00, NO_EN_PASSANT = 0b00;
    static final int[] castleRookFilesA = new int[] { 3, 5 }, castleRookFilesB = { 1, 7 },
            pawnCaptureDirs = new int[] { 4, 8 };
    /**
     * Directions index Square.getAdjacent(): bishops use the odd values and rooks the even ones,
     * and 4 and 8 form the pawn push axis that clearAttacksThrough walks.
     */
    private static final int[] bishopDirs = new int[] { 1, 3, 5, 7 },
            rookDirs = new int[] { 2, 4, 6, 8 };
    static final int[] allDirs = new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
    /**
     * doublePawnIndex is the slot of a pawn that has just advanced two squares, and the attackers
     * are the enemy pawn slots beside it that may take it en passant. All three are reset at the
     * start of the next makeMove.
     */
    int initialPly, doublePawnIndex = 0, enPassantAttackerA = 0, enPassantAttackerB = 0;
    Side sideToMove;
    /**
     * castleRights holds the BitMasks bits, tested with shift 0 for the row-2 castle and shift 1
     * for the row-6 castle.
     */
    int plyCount, castleRights;
    /**
     * hash is updated by adding and subtracting each piece's hashCode and getHashKey.
     * repetitionKey is that key multiplied by repetitionCount + 1, so repeats of a position get
     * distinct keys.
     */
    private final HashKey hash = new HashKey(0, 0);
    final HashKey repetitionKey = new HashKey(0, 0);
    /**
     * lastIrreversibleIndex is the history size at the latest pawn move or piece removal; the
     * repetition scan and getPly never look behind it.
     */
    int repetitionCount, lastIrreversibleIndex, pieceScores[] = new int[32 + 1],
            materialByColor[] = new int[2];
    boolean inCheck, doubleCheck;
    int checkingPiece;
    /**
     * Indexed by slot. Slot 0 is never moved, but the neighbour tests dereference pieces[0] when a
     * square maps to EMPTY, so it must hold a non-null entry.
     */
    final PieceOnSquare[] pieces = new PieceOnSquare[32 + 1];
    /**
     * Maps a square index to the slot standing on it, with 0 for an empty square; it must agree
     * with each piece's getSquare().
     */
    final int[] squareToPiece = new int[RANKS * FILES];
    /**
     * For each slot, the squares it may move to. Own-king safety is not tested here, and pawn
     * diagonals appear only while an enemy stands on them.
     */
    final HashSet<Square> moveTargets[] = new HashSet[32 + 1];
    /**
     * attackDirs[slot][square] is the ray direction by which the slot reaches the square. It is -1
     * for a single-step reach (pawn diagonals, knight, king, en passant mark) and 0 for none, and
     * slider rays include the first blocker of either colour.
     */
    final int[][] attackDirs = new int[32 + 1][64];
    final List<HistoryEntry> history = new ArrayList<>();
    private GameListener[] listeners = {};
    int totalMoves;

    /**
     * The private constructor leaves every moveTargets entry null. create fills slots 1 to 32 with
     * empty sets, while copyBoard fills them with clones; slot 0 stays null.
     */
    static Board create() {
        var board = new Board();
        for (int index = 1; index < board.moveTargets.length; index++) {
            board.moveTargets[index] = new HashSet();
        }
        return board;
    }

    private Board() {
    }

    /**
     * Both keys start equal, which matches a position seen once: repetitionCount 0 multiplies the
     * key by 1.
     */
    void setKey(int shortHash, long hash) {
        this.hash.shortHash = shortHash;
        this.hash.fullKey = hash;
        repetitionKey.shortHash = this.hash.shortHash;
        repetitionKey.fullKey = this.hash.fullKey;
    }

    /**
     * Applies a move without validating it: a piece must stand on move.getFrom(). The record is
     * built before any change, so undoMove can restore hash, rights, en passant state and material
     * from it.
     */
    void makeMove(Move move) {
        var fromPiece = squareToPiece[move.getFrom().getIndex()];
        var piece = pieces[fromPiece];
        var toSquare = move.getTo();
        var pieceType = piece.getPieceType();
        var record = new HistoryEntry( //
                move, piece, //
                hash.shortHash, hash.fullKey, repetitionKey.shortHash, repetitionKey.fullKey, //
                repetitionCount, lastIrreversibleIndex, //
                doublePawnIndex, enPassantAttackerA, enPassantAttackerB, castleRights, //
                materialByColor[0], materialByColor[1], //
                pieceScores);
        history.add(record);
        // Listeners are told of the move before the board changes.
        for (var listener : listeners) {
            listener.onMove(move);
        }
        var toPiece = squareToPiece[toSquare.getIndex()];
        // A pending double push always expires here. Its hash term comes off, and the attackers'
        // en passant marks and targets are removed, because en passant exists only on the ply
        // right after the push.
        if (doublePawnIndex != NO_EN_PASSANT) {
            hash.shortHash -= pieces[doublePawnIndex].hashCode();
            hash.fullKey -= pieces[doublePawnIndex].getHashKey();
            var enPassantSquare = pieces[doublePawnIndex].getSquare();
            // The landing square is one step from the doubled pawn along the mover's push
            // direction (getKingIndex), which is the square the pawn passed over.
            var enPassantToIndex = enPassantSquare.getAdjacent()[piece.getSide().getKingIndex()];
            if (enPassantAttackerA != NO_EN_PASSANT) {
                attackDirs[enPassantAttackerA][enPassantSquare.getIndex()] = 0;
                moveTargets[enPassantAttackerA].remove(enPassantToIndex);
            }
            if (enPassantAttackerB != NO_EN_PASSANT) {
                attackDirs[enPassantAttackerB][enPassantSquare.getIndex()] = 0;
                moveTargets[enPassantAttackerB].remove(enPassantToIndex);
            }
            // En passant capture: the taken pawn is not on the target square, so its square is
            // emptied here and the capture recorded. A zero-length addAttacksFrom then reopens
            // lines through that square.
            if ((fromPiece == enPassantAttackerA || fromPiece == enPassantAttackerB)
                    && toSquare == enPassantToIndex) {
                squareToPiece[enPassantSquare.getIndex()] = EMPTY;
                record.recordCapture(pieces[doublePawnIndex], doublePawnIndex);
                removePiece(doublePawnIndex);
                addAttacksFrom(Move.queenMove(enPassantSquare, enPassantSquare));
            }
            doublePawnIndex = NO_EN_PASSANT;
            enPassantAttackerA = NO_EN_PASSANT;
            enPassantAttackerB = NO_EN_PASSANT;
        }
        // Recorded before movePiece overwrites squareToPiece at the target.
        if (toPiece != EMPTY) {
            record.recordCapture(pieces[toPiece], toPiece);
        }
        // A pawn move sets the mark to the new history size, so the repetition loop below runs
        // zero times for this ply.
        if (pieceType == InternalPieceType.pawn) {
            lastIrreversibleIndex = history.size();
        }
        movePiece(fromPiece, move);
        if (toPiece != EMPTY) { // Capture
            PieceOnSquare captured = pieces[toPiece];
            // A captured rook still equal to its initial LOOKUP entry removes its side's right for
            // that corner. The % 16 reduces the rook slot to its place within the side's block for
            // BitMasks.toBitShift.
            if (captured.getPieceType() == InternalPieceType.rook && captured == PieceOnSquare.LOOKUP[toPiece])
                revokeRookCastle(toPiece % 16, captured);
            removePiece(toPiece);
        }
        // Order matters: the vacated from-square is opened, the mover's own marks are rebuilt, and
        // then lines into the to-square are cut. On a capture the to-square was already occupied,
        // so only the two sides' targets on it are swapped.
        addAttacksFrom(move);
        generateMoves(fromPiece);
        if (toPiece == EMPTY) {
            clearAttacksThrough(fromPiece, move);
        } else {
            updateAttackersOn(fromPiece, toSquare);
        }
        // Only a pawn at its LOOKUP start square can double-push, and landing on col 3 or 4 marks
        // that advance. The pawn's terms are added to the hash, so positions with and without en
        // passant get different keys.
        if (pieceType == InternalPieceType.pawn
                && PieceOnSquare.LOOKUP[fromPiece].getSquare() == move.getFrom()) {
            int toCol = toSquare.getCol();
            if (toCol == RANKS / 2 - 1 || toCol == RANKS / 2) {
                doublePawnIndex = fromPiece;
                hash.shortHash += pieces[doublePawnIndex].hashCode();
                hash.fullKey += pieces[doublePawnIndex].getHashKey();
                updateEnPassant();
            }
        }

        // a rook or king leaving its initial state loses its castling rights
        if (pieceType == InternalPieceType.rook && piece == PieceOnSquare.LOOKUP[fromPiece])
            revokeRookCastle(fromPiece % 16, piece);
        // The king's first move drops the right of each rook still unmoved. fromPiece - 16 + 13 or
        // + 14 gives the rook slots in the king's block.
        if (pieceType == InternalPieceType.king && piece == PieceOnSquare.LOOKUP[fromPiece])
            for (var index : List.of(13, 14)) {
                var rookIndex = fromPiece - 16 + index;
                var rook = pieces[rookIndex];
                if (rook == PieceOnSquare.LOOKUP[rookIndex])
                    revokeRookCastle(index, rook);
            }
        // Castling is recognised by a king leaving its initial state for row 2 or row 6. The rook
        // goes from row 0 to row 3, or from row 7 to row 5, on the same col, with the same attack
        // repair as any move.
        if (pieceType == InternalPieceType.king && piece == PieceOnSquare.LOOKUP[fromPiece]) {
            var movingRowNum = move.getTo().getRow();
            if (movingRowNum == FILES / 4) {
                // It is a castle.
                var col = toSquare.getCol();
                var rookFrom = Square.at(0, col);
                var rookMove = Move.queenMove(rookFrom, Square.at(FILES / 2 - 1, col));
                var rookIndex = squareToPiece[rookFrom.getIndex()];
                movePiece(rookIndex, rookMove);
                addAttacksFrom(rookMove);
                generateMoves(rookIndex);
                clearAttacksThrough(rookIndex, rookMove);
            } else if (movingRowNum == FILES * 3 / 4) {
                // It is a castle.
                var col = toSquare.getCol();
                var rookFrom = Square.at(FILES - 1, col);
                var rookMove = Move.queenMove(rookFrom, Square.at(FILES / 2 + 1, col));
                var rookIndex = squareToPiece[rookFrom.getIndex()];
                movePiece(rookIndex, rookMove);
                addAttacksFrom(rookMove);
                generateMoves(rookIndex);
                clearAttacksThrough(rookIndex, rookMove);
            }
        }
        // The side flips before updateCheckState, which examines the king of the new side to move.
        sideToMove = Side.opposite(sideToMove);
        updateCheckState();

        // compare with earlier positions of the same side to move since the last irreversible move
        repetitionCount = 0;
        // Stepping back two records keeps the same side to move; getShortHash and getFullKey are the keys
        // saved before that move.
        for (int index = history.size() - 2; index >= lastIrreversibleIndex; index -= 2) {
            var key = history.get(index);
            if (key.getShortHash() == hash.shortHash && key.getFullKey() == hash.fullKey) {
                // The counts chain: a third occurrence finds the second one's count of 1 and
                // stores 2, which isRepeated reports.
                repetitionCount = key.getRepetitionCount() + 1;
                break;
            }
        }
        // Example: a hash of 500 seen once before gives repetitionCount 1 and a key of 1000,
        // different from the key of 500 its first occurrence had.
        repetitionKey.shortHash = hash.shortHash * (repetitionCount + 1);
        repetitionKey.fullKey = hash.fullKey * (repetitionCount + 1);

        plyCount++;
        totalMoves++;
    }

    /**
     * Does nothing if the right is already gone, so revoking twice (a rook capture after a king
     * move) leaves rights and hash alone. Otherwise the rook's hash terms are subtracted to mark
     * the lost right.
     */
    private void revokeRookCastle(int fileNum, PieceOnSquare piece) {
        var side = piece.getSide();
        var shift = BitMasks.toBitShift(fileNum);
        if (BitMasks.hasCastleRight(castleRights, side, shift)) {
            castleRights = BitMasks.clearCastleRight(castleRights, side, shift);
            hash.shortHash -= piece.hashCode();
            hash.fullKey -= piece.getHashKey();
        }
    }

    /**
     * Checks the two squares beside the doubled pawn (adjacent 6 and 2). An enemy pawn there
     * becomes attacker A or B and gets a -1 mark on the doubled pawn's square, so it counts as
     * attacking it. It also gains the passed-over square as a target. Requires doublePawnIndex to
     * be set.
     */
    void updateEnPassant() {
        var doubled = pieces[doublePawnIndex];
        var doubledSquare = doubled.getSquare();
        var previousCol = doubledSquare.getAdjacent()[6];
        if (previousCol != null) {
            int counterIndex = squareToPiece[previousCol.getIndex()];
            var counterMan = pieces[counterIndex];
            if (counterMan.getPieceType() == InternalPieceType.pawn && counterMan.getSide() != doubled.getSide()) {
                enPassantAttackerA = counterIndex;
                attackDirs[counterIndex][doubledSquare.getIndex()] = -1;
                var enPassantToIndex =
                        doubledSquare.getAdjacent()[counterMan.getSide().getKingIndex()];
                moveTargets[counterIndex].add(enPassantToIndex);
            }
        }
        var otherCol = doubledSquare.getAdjacent()[2];
        if (otherCol != null) {
            int counterIndex = squareToPiece[otherCol.getIndex()];
            var counterMan = pieces[counterIndex];
            if (counterMan.getPieceType() == InternalPieceType.pawn && counterMan.getSide() != doubled.getSide()) {
                enPassantAttackerB = counterIndex;
                attackDirs[counterIndex][doubledSquare.getIndex()] = -1;
                var enPassantToIndex =
                        doubledSquare.getAdjacent()[counterMan.getSide().getKingIndex()];
                moveTargets[counterIndex].add(enPassantToIndex);
            }
        }
    }

    /**
     * Reverses the most recent makeMove. It pops the last record and works with the reversed move,
     * from the original destination back to the original start.
     */
    void undoMove() {
        var record = history.remove(history.size() - 1);
        var parsed = record.getMove();
        var move = Move.queenMove(parsed.getTo(), parsed.getFrom());
        // The slot now standing on the original destination.
        var piece = squareToPiece[move.getFrom().getIndex()];
        // A non-zero doublePawnIndex here was set by the move being undone, since makeMove clears
        // it first. Its marks are removed using the square that pawn skipped, one push step from
        // its start square.
        if (doublePawnIndex != NO_EN_PASSANT) {
            var enPassantSquare = pieces[doublePawnIndex].getSquare();
            var enPassantToIndex =
                    move.getTo().getAdjacent()[pieces[piece].getSide().getKingIndex()];
            if (enPassantAttackerA != NO_EN_PASSANT) {
                attackDirs[enPassantAttackerA][enPassantSquare.getIndex()] = 0;
                moveTargets[enPassantAttackerA].remove(enPassantToIndex);
            }
            if (enPassantAttackerB != NO_EN_PASSANT) {
                attackDirs[enPassantAttackerB][enPassantSquare.getIndex()] = 0;
                moveTargets[enPassantAttackerB].remove(enPassantToIndex);
            }
        }
        // The scalars and both keys come straight from the record, so the piece moves below do no
        // hash or material bookkeeping.
        repetitionCount = record.getRepetitionCount();
        lastIrreversibleIndex = record.getLastIrreversibleIndex();
        doublePawnIndex = record.getDoublePawnIndex();
        enPassantAttackerA = record.getEnPassantAttackerA();
        enPassantAttackerB = record.getEnPassantAttackerB();
        castleRights = record.getCastleRights();
        hash.shortHash = record.getShortHash();
        hash.fullKey = record.getFullKey();
        repetitionKey.shortHash = record.getRepetitionShortHash();
        repetitionKey.fullKey = record.getRepetitionFullKey();
        materialByColor[0] = record.getBlackMaterial();
        materialByColor[1] = record.getWhiteMaterial();
        pieceScores = record.getPieceScores();
        // The record holds the piece as it was before the move, so a promotion is undone as well.
        replacePiece(piece, move, record.getPiece());

        // A zero captured slot means nothing was captured; otherwise that slot is put back
        // on its recorded square.
        if (record.getCapturedSlot() == EMPTY)
            addAttacksFrom(move);
        else {
            placePiece(record.getCapturedSlot(), record.getCaptured());
            // En passant: the taken pawn returns to a square other than the mover's landing
            // square. The landing square is therefore reopened with addAttacksFrom, and lines are
            // cut at the pawn's own square. A normal capture refills the same square, so only the
            // two sides' targets on it are swapped.
            if (record.getCapturedSlot() == doublePawnIndex
                    && (piece == enPassantAttackerA || piece == enPassantAttackerB)) {
                addAttacksFrom(move);
                var match = Move.queenMove(move.getFrom(), record.getCaptured().getSquare());
                clearAttacksThrough(record.getCapturedSlot(), match);
            } else
                updateAttackersOn(record.getCapturedSlot(), move.getFrom());
        }
        // The mover is rebuilt on its start square, and then lines through that square are cut.
        generateMoves(piece);
        clearAttacksThrough(piece, move);
        // Restores the en passant marks of the earlier position. The side of pieces[piece] is the
        // one that could capture, so its push direction gives the passed-over square.
        if (doublePawnIndex != NO_EN_PASSANT) {
            var enPassantSquare = pieces[doublePawnIndex].getSquare();
            var enPassantToIndex = enPassantSquare.getAdjacent()[pieces[piece].getSide()
                    .getKingIndex()];
            if (enPassantAttackerA != NO_EN_PASSANT) {
                attackDirs[enPassantAttackerA][enPassantSquare.getIndex()] = -1;
                moveTargets[enPassantAttackerA].add(enPassantToIndex);
            }
            if (enPassantAttackerB != NO_EN_PASSANT) {
                attackDirs[enPassantAttackerB][enPassantSquare.getIndex()] = -1;
                moveTargets[enPassantAttackerB].add(enPassantToIndex);
            }
        }

        // After replacePiece, a king equal to its LOOKUP entry at slot base + 16 made the undone
        // move from its start square. A landing row of 2 or 6 then means castling, and rook 13 or
        // 14 is put back at its LOOKUP square.
        if (pieces[piece] == PieceOnSquare.LOOKUP[FILES * 2 + FileOffsets.sideBase(piece)]) {
            var movingRowNum = move.getFrom().getRow();
            if (movingRowNum == FILES * 3 / 4 || movingRowNum == FILES / 4) {
                // It is a castle.
                var rookIndex = movingRowNum == FILES / 4
                        ? 13 + FileOffsets.sideBase(piece)
                        : 14 + FileOffsets.sideBase(piece);
                var rookMove = Move.queenMove(pieces[rookIndex].getSquare(),
                        PieceOnSquare.LOOKUP[rookIndex].getSquare());
                replacePiece(rookIndex, rookMove, PieceOnSquare.LOOKUP[rookIndex]);
                addAttacksFrom(rookMove);
                generateMoves(rookIndex);
                clearAttacksThrough(rookIndex, rookMove);
            }
        }

        sideToMove = Side.opposite(sideToMove);
        updateCheckState();

        plyCount--;
        totalMoves--;
    }

    /**
     * Moves a slot to move.getTo() and swaps the piece's old hash terms for the new ones. A pawn
     * reaching col 0 or 7 is replaced by applyMove's result, material changes by the score
     * difference, and listeners get onCapture and then onMoveMade. A piece already on the target
     * square is not removed here.
     */
    private void movePiece(int moveFrom, Move move) {
        var fromPiece = pieces[moveFrom];
        var toSquare = move.getTo();
        if (fromPiece.getPieceType() == InternalPieceType.pawn && (toSquare.getCol() == 0 || toSquare.getCol() == 7)) {
            pieces[moveFrom] = fromPiece.applyMove(move);
            materialByColor[fromPiece.getSide().ordinal()] += -fromPiece.getScore()
                    + pieces[moveFrom].getScore();
            for (var listener : listeners) {
                listener.onCapture(moveFrom, fromPiece, pieces[moveFrom]);
                listener.onMoveMade(moveFrom, fromPiece, pieces[moveFrom]);
            }
        } else
            pieces[moveFrom] = fromPiece.moveTo(toSquare);
        hash.shortHash += -fromPiece.hashCode() + pieces[moveFrom].hashCode();
        hash.fullKey += -fromPiece.getHashKey() + pieces[moveFrom].getHashKey();
        squareToPiece[toSquare.getIndex()] = moveFrom;
        squareToPiece[move.getFrom().getIndex()] = EMPTY;
    }

    /**
     * Puts a stored piece state back without hash, material or listener work; undoMove restores
     * those from the record.
     */
    private void replacePiece(int moveFrom, Move parsed, PieceOnSquare after) {
        pieces[moveFrom] = after;
        squareToPiece[parsed.getTo().getIndex()] = moveFrom;
        squareToPiece[parsed.getFrom().getIndex()] = EMPTY;
    }

    /**
     * Opens lines through move.getFrom(), which has just become empty. Each piece that reached the
     * square gains it as a target; a pawn loses it instead, since its mark there is only a
     * capture. Slider rays are then extended beyond the square.
     */
    private void addAttacksFrom(Move move) {
        var square = move.getFrom();
        var startIndex = square.getIndex();
        var fromCol = square.getCol();
        for (int index = 1; index < pieces.length; index++) {
            if (!pieces[index].isOccupied()) {
                continue;
            }
            var moveDirection = attackDirs[index][startIndex];
            if (moveDirection == 0) {
                continue;
            }
            if (pieces[index].getPieceType() == InternalPieceType.pawn) {
                moveTargets[index].remove(square);
            } else {
                moveTargets[index].add(square);
            }
            // There is no extension for single-step marks, nor when the ray direction minus the
            // move direction is exactly 4 (for example ray 6 and move 2). In that case the mover
            // went back along the ray toward that piece and still blocks it.
            if (moveDirection == -1
                    || (moveDirection - move.getDirection()) % 8 == 4 && move.getDirection() != -1) {
                continue;
            }
            Square traveler = square;
            // Marks squares along the ray, taking empty squares and the first enemy square, and
            // stops at any piece.
            while ((traveler = traveler.getAdjacent()[moveDirection]) != null) {
                attackDirs[index][traveler.getIndex()] = moveDirection;
                var encountered = squareToPiece[traveler.getIndex()];
                if (encountered == EMPTY) {
                    moveTargets[index].add(traveler);
                } else if (pieces[encountered].getSide() != pieces[index].getSide()) {
                    moveTargets[index].add(traveler);
                    break;
                } else {
                    break;
                }
            }
        }
        // pawn pushes that the vacated square no longer blocks
        if (fromCol >= 2) {
            var previousCol = square.getAdjacent()[Side.white.getKingIndex()];
            int counterIndex = squareToPiece[previousCol.getIndex()];
            var counterMan = pieces[counterIndex];
            if (counterMan.getPieceType() == InternalPieceType.pawn && counterMan.getSide() == Side.black) {
                moveTargets[counterIndex].add(square);
                if (fromCol == 2) {
                    var doublePushTarget = square.getAdjacent()[Side.black.getKingIndex()];
                    if (squareToPiece[doublePushTarget.getIndex()] == EMPTY) {
                        moveTargets[counterIndex].add(doublePushTarget);
                    }
                }
            }
            if (fromCol == 3) {
                var extendedDefenseCol = previousCol.getAdjacent()[Side.white.getKingIndex()];
                int extendedIndex = squareToPiece[extendedDefenseCol.getIndex()];
                var rearMan = pieces[extendedIndex];
                if (rearMan.getPieceType() == InternalPieceType.pawn && rearMan.getSide() == Side.black
                        && counterIndex == EMPTY) {
                    moveTargets[extendedIndex].add(square);
                }
            }
        }
        // Mirror for white pawns. Any vacated col up to 5 can become a single push. A vacated col
        // 5 also opens the square beyond as a double push, and a vacated col 4 becomes a double
        // push for a white pawn two steps away over an empty square.
        if (fromCol <= 5) {
            var previousCol = square.getAdjacent()[Side.black.getKingIndex()];
            int counterIndex = squareToPiece[previousCol.getIndex()];
            var counterMan = pieces[counterIndex];
            if (counterMan.getPieceType() == InternalPieceType.pawn && counterMan.getSide() == Side.white) {
                moveTargets[counterIndex].add(square);
                if (fromCol == 5) {
                    var doublePushTarget = square.getAdjacent()[Side.white.getKingIndex()];
                    if (squareToPiece[doublePushTarget.getIndex()] == EMPTY) {
                        moveTargets[counterIndex].add(doublePushTarget);
                    }
                }
            }
            if (fromCol == 4) {
                var extendedDefenseCol = previousCol.getAdjacent()[Side.black.getKingIndex()];
                int extendedIndex = squareToPiece[extendedDefenseCol.getIndex()];
                var rearMan = pieces[extendedIndex];
                if (rearMan.getPieceType() == InternalPieceType.pawn && rearMan.getSide() == Side.white
                        && counterIndex == EMPTY) {
                    moveTargets[extendedIndex].add(square);
                }
            }
        }
    }

    /**
     * Handles a square whose occupant changed without it becoming empty or filled, as in a capture
     * or its undo. Pieces of toPiece's side lose the square as a target, and enemy pieces that
     * reach it, pawn diagonals included, gain it. Rays need no change because the square blocked
     * them both before and after.
     */
    private void updateAttackersOn(int toPiece, Square square) {
        var targetIndex = square.getIndex();
        var toSide = FileOffsets.sideBase(toPiece);
        for (int index = 1; index <= 16; index++) {
            if (!pieces[index + toSide].isOccupied()) {
                continue;
            }
            moveTargets[index + toSide].remove(square);
        }
        var fromSide = FileOffsets.opponentBase(toPiece);
        for (int index = 1; index <= 16; index++) {
            if (!pieces[index + fromSide].isOccupied()
                    || attackDirs[index + fromSide][targetIndex] == 0) {
                continue;
            }
            moveTargets[index + fromSide].add(square);
        }
    }

    /**
     * Cuts lines at move.getTo(), which the given slot has just filled. Each piece reaching that
     * square keeps it as a target only if it is an enemy of the newcomer, and each ray through the
     * square is cut back beyond it.
     */
    private void clearAttacksThrough(int piece, Move move) {
        var square = move.getTo();
        var targetIndex = square.getIndex();
        var toRow = square.getRow();
        var toCol = square.getCol();
        var pieceMan = pieces[piece];
        for (int index = 1; index < pieces.length; index++) {
            if (!pieces[index].isOccupied()) {
                continue;
            }
            var attackDir = attackDirs[index][targetIndex];
            if (attackDir == 0) {
                continue;
            }
            if (pieceMan.getSide() == pieces[index].getSide()) {
                moveTargets[index].remove(square);
            } else {
                moveTargets[index].add(square);
            }
            if (attackDir == -1) {
                continue;
            }
            Square traveler = square;
            while ((traveler = traveler.getAdjacent()[attackDir]) != null) {
                attackDirs[index][traveler.getIndex()] = 0;
                // The walk ends at the ray's old last square: either an own blocker (marked but
                // not a target, so its mark is cleared first) or the square just past an enemy
                // blocker.
                if (!moveTargets[index].remove(traveler)) {
                    break;
                }
            }
        }
        // A pawn beside the filled square on the 4/8 axis whose push direction is not dir pushes
        // toward the square, so it loses it, and if unmoved it also loses the double-push square
        // beyond. When the neighbour is empty and the filled square is col 3 or 4, a pawn two
        // steps away loses the square as a double-push target.
        for (var dir : pawnCaptureDirs) {
            var traveler = square.getAdjacent()[dir];
            if (traveler == null) {
                continue;
            }
            var encountered = squareToPiece[traveler.getIndex()];
            if (pieces[encountered].getPieceType() == InternalPieceType.pawn
                    && pieces[encountered].getSide().getKingIndex() != dir) {
                moveTargets[encountered].remove(square);
                if (pieces[encountered] == PieceOnSquare.LOOKUP[encountered]) {
                    moveTargets[encountered].remove(Square.at(toRow,
                            toCol + pieces[encountered].getSide().getDirection()));
                }
            }
            if (encountered == EMPTY && (toCol == FILES / 2 - 1 || toCol == FILES / 2)) {
                var doubledTraveler = traveler.getAdjacent()[dir];
                var doubledEncountered = squareToPiece[doubledTraveler.getIndex()];
                if (pieces[doubledEncountered].getPieceType() == InternalPieceType.pawn) {
                    moveTargets[doubledEncountered].remove(square);
                }
            }
        }
    }

    /**
     * Clears the slot's hash terms and material and sets an irreversible point. squareToPiece is
     * left to the caller, which has already emptied or overwritten the square.
     */
    void removePiece(int toPiece) {
        var removed = pieces[toPiece];
        for (GameListener listener : listeners) {
            listener.onPiece(toPiece, removed);
        }
        hash.shortHash -= removed.hashCode();
        hash.fullKey -= removed.getHashKey();
        materialByColor[removed.getSide().ordinal()] -= removed.getScore();
        pieces[toPiece] = PieceOnSquare.EMPTY;
        lastIrreversibleIndex = history.size();
    }

    /**
     * Reverse of removePiece for undo: there is no hash, material or listener work, because
     * undoMove restores those.
     */
    private void placePiece(int index, PieceOnSquare piece) {
        pieces[index] = piece;
        squareToPiece[piece.getSquare().getIndex()] = index;
    }

    /**
     * Arrays, attack maps and target sets are copied, while the PieceOnSquare objects, Square
     * entries and HistoryEntry records are shared by reference. Listeners and totalMoves are not
     * carried over, so the copy notifies nobody.
     */
    protected Board copyBoard() {
        var board = new Board();
        System.arraycopy(pieces, 0, board.pieces, 0, pieces.length);
        System.arraycopy(squareToPiece, 0, board.squareToPiece, 0, squareToPiece.length);
        for (int index = 1; index < 32 + 1; index++) {
            @SuppressWarnings("unchecked")
            var sourceSet = (HashSet<Square>) moveTargets[index].clone();
            board.moveTargets[index] = sourceSet;
        }
        for (int from = 0; from < attackDirs.length; from++) {
            System.arraycopy(attackDirs[from], 0, board.attackDirs[from], 0,
                    attackDirs[from].length);
        }
        board.history.addAll(history);
        board.initialPly = initialPly;
        board.sideToMove = sideToMove;
        board.plyCount = plyCount;
        board.doublePawnIndex = doublePawnIndex;
        board.enPassantAttackerA = enPassantAttackerA;
        board.enPassantAttackerB = enPassantAttackerB;
        board.castleRights = castleRights;
        board.hash.shortHash = hash.shortHash;
        board.hash.fullKey = hash.fullKey;
        board.repetitionKey.shortHash = repetitionKey.shortHash;
        board.repetitionKey.fullKey = repetitionKey.fullKey;
        board.repetitionCount = repetitionCount;
        board.lastIrreversibleIndex = lastIrreversibleIndex;
        board.materialByColor[0] = materialByColor[0];
        board.materialByColor[1] = materialByColor[1];
        System.arraycopy(pieceScores, 0, board.pieceScores, 0, 32 + 1);
        board.inCheck = inCheck;
        board.doubleCheck = doubleCheck;
        board.checkingPiece = checkingPiece;
        return board;
    }

    /**
     * Counts enemy slots with any mark on the king's square: the first sets inCheck and
     * checkingPiece, and a second sets doubleCheck. For a king still at its start, castling
     * targets are rebuilt. Row 2 needs right bit 0, rows 1 to 3 empty and row 3 unattacked. Row 6
     * needs bit 1, rows 5 and 6 empty and row 5 unattacked. Neither is offered while in check.
     */
    void updateCheckState() {
        inCheck = false;
        doubleCheck = false;
        checkingPiece = 0;
        var piece = 16 + sideToMove.getPieceBase();
        var king = pieces[piece];
        var kingSquare = king.getSquare();
        var opponent = Side.opposite(sideToMove).getPieceBase();
        for (int encounter = 1; encounter <= 16; encounter++) {
            var man = encounter + opponent;
            if (pieces[man].isOccupied() && attackDirs[man][kingSquare.getIndex()] != 0) {
                if (inCheck) {
                    doubleCheck = true;
                } else {
                    inCheck = true;
                    checkingPiece = man;
                }
            }
        }
        if (king == PieceOnSquare.LOOKUP[piece]) {
            var sideRow = sideToMove.getPromotionRank();
            moveTargets[piece].remove(Square.at(2, sideRow));
            moveTargets[piece].remove(Square.at(6, sideRow));
            if (!inCheck) {
                if (BitMasks.hasCastleRight(castleRights, sideToMove, 0)
                        && squareToPiece[Square.at(1, sideRow).getIndex()] == EMPTY
                        && squareToPiece[Square.at(2, sideRow).getIndex()] == EMPTY
                        && squareToPiece[Square.at(3, sideRow).getIndex()] == EMPTY
                        && !isSquareAttacked(Square.at(3, sideRow), Side.opposite(sideToMove))) {
                    moveTargets[piece].add(Square.at(2, sideRow));
                }
                if (BitMasks.hasCastleRight(castleRights, sideToMove, 1)
                        && squareToPiece[Square.at(5, sideRow).getIndex()] == EMPTY
                        && squareToPiece[Square.at(6, sideRow).getIndex()] == EMPTY
                        && !isSquareAttacked(Square.at(5, sideRow), Side.opposite(sideToMove))) {
                    moveTargets[piece].add(Square.at(6, sideRow));
                }
            }
        }
    }

    /**
     * True when the target is occupied, and for any pawn move that reaches the col given by
     * sideToMove.getBackRank() or that changes row. Since && binds before ||, promotions and en
     * passant (a diagonal move onto an empty square) both count.
     */
    boolean isCapturingMove(Move move) {
        return squareToPiece[move.getTo().getIndex()] != EMPTY || pieces[squareToPiece[move.getFrom()
                .getIndex()]].getPieceType() == InternalPieceType.pawn && (move.getTo().getCol() == sideToMove.getBackRank()
                        || move.getTo().getRow() != move.getFrom().getRow());
    }

    /**
     * Reports whether any occupied slot of defenseSide has a mark on the square. Pawn pushes never
     * mark squares, so they don't count, while an en passant -1 mark counts as an attack on the
     * doubled pawn's square.
     */
    boolean isSquareAttacked(Square square, Side defenseSide) {
        var defense = defenseSide.getPieceBase();
        for (int index = 1; index <= 16; index++) {
            if (!pieces[index + defense].isOccupied()) {
                continue;
            }
            var dir = attackDirs[index + defense][square.getIndex()];
            if (dir != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the state after makeMove: sideToMove has flipped, so this checks that the king of the
     * side that just moved is not reached by the new side to move.
     */
    boolean isKingSafe() {
        var opponent = Side.opposite(sideToMove);
        var king = pieces[16 + opponent.getPieceBase()];
        return !isSquareAttacked(king.getSquare(), Side.opposite(opponent));
    }

    /**
     * Rebuilds one slot's marks and targets from the current board. Sliders mark every square
     * along each ray up to and including the first piece, taking it if it is an enemy. Knights and
     * kings mark single jumps with -1. Pawns mark both capture squares with -1 but list them only
     * when an enemy stands there.
     */
    void generateMoves(int piece) {
        var pieceMan = pieces[piece];
        var square = pieceMan.getSquare();
        var side = pieceMan.getSide();
        int[] dirs = null;
        Square[] jumps = null;
        Arrays.fill(attackDirs[piece], 0);
        moveTargets[piece].clear();
        var type = pieceMan.getPieceType();
        switch (type) {
            case pawn:
                for (var dir : side.getMoveOffsets()) {
                    var traveler = square.getAdjacent()[dir];
                    if (traveler == null) {
                        continue;
                    }
                    var encountered = squareToPiece[traveler.getIndex()];
                    if (encountered != EMPTY && pieces[encountered].getSide() != side) {
                        moveTargets[piece].add(traveler);
                    }
                    attackDirs[piece][traveler.getIndex()] = -1;
                }
                // The forward square is read without a null check. movePiece promotes any pawn
                // that reaches col 0 or 7.
                var traveler = square.getAdjacent()[side.getKingIndex()];
                // single push, and the double push from the initial square
                if (squareToPiece[traveler.getIndex()] == EMPTY) {
                    moveTargets[piece].add(traveler);
                    // A double push is allowed only while the pawn equals its LOOKUP start state
                    // and both squares are empty.
                    if (pieceMan == PieceOnSquare.LOOKUP[piece]) {
                        traveler = traveler.getAdjacent()[side.getKingIndex()];
                        if (squareToPiece[traveler.getIndex()] == EMPTY) {
                            moveTargets[piece].add(traveler);
                        }
                    }
                }
                break;
            case knight:
                jumps = square.getKnightMoves();
                break;
            case bishop:
                dirs = bishopDirs;
                break;
            case rook:
                dirs = rookDirs;
                break;
            case queen:
                dirs = allDirs;
                break;
            case king:
                jumps = square.getAdjacent();
                break;
            default:
                break;
        }
        if (dirs != null) {
            for (int dir : dirs) {
                Square traveler = square;
                while ((traveler = traveler.getAdjacent()[dir]) != null) {
                    attackDirs[piece][traveler.getIndex()] = dir;
                    var encountered = squareToPiece[traveler.getIndex()];
                    if (encountered == EMPTY) {
                        moveTargets[piece].add(traveler);
                    } else {
                        if (pieces[encountered].getSide() != side) {
                            moveTargets[piece].add(traveler);
                        }
                        break;
                    }
                }
            }
        } else if (jumps != null) {
            // Jump tables are indexed 1 to 8, so index 0 is skipped.
            for (int index = 1; index <= 8; index++) {
                var traveler = jumps[index];
                if (traveler == null) {
                    continue;
                }
                attackDirs[piece][traveler.getIndex()] = -1;
                var encountered = squareToPiece[traveler.getIndex()];
                if (encountered == EMPTY) {
                    moveTargets[piece].add(traveler);
                } else if (pieces[encountered].getSide() != side) {
                    moveTargets[piece].add(traveler);
                }
            }
        }
    }

    /**
     * Each new listener receives onReset, and the move counter restarts.
     */
    void setListeners(GameListener[] listeners) {
        this.listeners = listeners;
        for (var listener : this.listeners) {
            listener.onReset();
        }
        totalMoves = 0;
    }

    int sumPieceScores() {
        int total = 0;
        for (int index = 1; index < 32 + 1; index++) {
            total += pieceScores[index];
        }
        return total;
    }

    /**
     * Notifies the listeners of the selected index, then returns pieceScores[0] whatever index was
     * passed.
     */
    int getScoreFor(int index) {
        for (var listener : listeners) {
            listener.onSelect(index);
        }
        return pieceScores[0];
    }

    /**
     * Example: with initialPly 10, four plies without a pawn move or removal give 14. After a pawn
     * move at history size 5 and three more plies, it gives 3.
     */
    int getPly() {
        // Plies since the last pawn move or capture; until the first one, offset by initialPly.
        return (lastIrreversibleIndex == 0 ? initialPly : 0) + history.size() - lastIrreversibleIndex;
    }

    /**
     * 100 plies is fifty moves by each side.
     */
    boolean isFiftyMoveRule() {
        return getPly() >= 100;
    }

    /**
     * Treats materialByColor as packed totals. Either side at 4096 or more means material is
     * sufficient. Otherwise it is insufficient when some MoveScores.MASKS layer is zero for both
     * sides, or when the two totals sum to exactly 1.
     */
    boolean isInsufficientMaterial() {
        for (var side : Side.all()) {
            if (materialByColor[side.ordinal()] >= 4096) {
                return false;
            }
        }
        for (int layer : MoveScores.MASKS) {
            if ((materialByColor[0] & layer)
                    + (materialByColor[1] & layer) == 0) {
                return true;
            }
        }
        if (materialByColor[0] + materialByColor[1] == 1) {
            return true;
        }
        return false;
    }

    /**
     * A value of 2 means the position occurs for the third time, as chained in makeMove.
     */
    boolean isRepeated() {
        return repetitionCount >= 2;
    }

    boolean isDrawn() {
        return isInsufficientMaterial() || isRepeated() || isFiftyMoveRule();
    }

    @Override
    protected Object clone() {
        return this.copyBoard();
    }
}
