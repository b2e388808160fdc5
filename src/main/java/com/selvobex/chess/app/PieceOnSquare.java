/*
 * Interned, immutable records of a piece type and side on a square. One is prebuilt for every
 * combination, so moving a piece means looking up another record and never allocating one. LOOKUP
 * maps piece slot numbers, a side's piece base plus an offset, to each piece's starting record,
 * with slot 0 reserved for EMPTY. Each record caches a hash key and a bit-coded score taken from
 * MoveScores when it is built.
 */
package com.selvobex.chess.app;

final class PieceOnSquare {
    private final InternalPieceType pieceType;
    private final Side side;
    private final boolean occupied;
    private final Square square;
    private final int pieceIndex;
    private final int sideIndex;
    private final long hashKey;
    private final int score;

    /**
     * Indexed as [type ordinal][side ordinal][square index]. Only occupied records live here.
     */
    private static final PieceOnSquare[][][] TABLE = new PieceOnSquare[InternalPieceType.allValues().length][][];
    static final PieceOnSquare EMPTY;
    static final PieceOnSquare[] LOOKUP;

    static {
        for (int pieceIndex = 0; pieceIndex < InternalPieceType.allValues().length; pieceIndex++) {
            TABLE[pieceIndex] = new PieceOnSquare[Side.all().length][];
            for (int sideIndex = 0; sideIndex < Side.all().length; sideIndex++) {
                TABLE[pieceIndex][sideIndex] = new PieceOnSquare[64];
                for (int row = 0; row < 8; row++) {
                    for (int col = 0; col < 8; col++) {
                        Square square = Square.at(row, col);
                        TABLE[pieceIndex][sideIndex][square.getIndex()] = new PieceOnSquare(true, pieceIndex, sideIndex, square);
                    }
                }
            }
        }

        // EMPTY has no type, side or square. It gets score 0 and is not stored in TABLE.
        EMPTY = new PieceOnSquare(false, -1, -1, null);

        LOOKUP = new PieceOnSquare[33]; // one extra for EMPTY at index 0
        LOOKUP[0] = EMPTY;
        for (Side side : Side.all()) {
            for (int i = 0; i < 8; i++) {
                // The i-th pawn goes on the side's pawn start rank, and its slot comes from
                // PAWN_OFFSETS.
                int index = side.getPieceBase() + FileOffsets.PAWN_OFFSETS[i];
                LOOKUP[index] = TABLE[InternalPieceType.pawn.ordinal()][side.ordinal()][Square.at(i, side.getPawnStartRank()).getIndex()];
            }
            // Back-rank pieces for coordinates 0–7 take slots 13, 9, 11, 15, 16, 12, 10, 14 above
            // the side's base: rook, knight, bishop, queen, king, bishop, knight, rook.
            LOOKUP[side.getPieceBase() + 13] = TABLE[InternalPieceType.rook.ordinal()][side.ordinal()][Square.at(0, side.getPromotionRank()).getIndex()];
            LOOKUP[side.getPieceBase() + 9] = TABLE[InternalPieceType.knight.ordinal()][side.ordinal()][Square.at(1, side.getPromotionRank()).getIndex()];
            LOOKUP[side.getPieceBase() + 11] = TABLE[InternalPieceType.bishop.ordinal()][side.ordinal()][Square.at(2, side.getPromotionRank()).getIndex()];
            LOOKUP[side.getPieceBase() + 15] = TABLE[InternalPieceType.queen.ordinal()][side.ordinal()][Square.at(3, side.getPromotionRank()).getIndex()];
            LOOKUP[side.getPieceBase() + 16] = TABLE[InternalPieceType.king.ordinal()][side.ordinal()][Square.at(4, side.getPromotionRank()).getIndex()];
            LOOKUP[side.getPieceBase() + 12] = TABLE[InternalPieceType.bishop.ordinal()][side.ordinal()][Square.at(5, side.getPromotionRank()).getIndex()];
            LOOKUP[side.getPieceBase() + 10] = TABLE[InternalPieceType.knight.ordinal()][side.ordinal()][Square.at(6, side.getPromotionRank()).getIndex()];
            LOOKUP[side.getPieceBase() + 14] = TABLE[InternalPieceType.rook.ordinal()][side.ordinal()][Square.at(7, side.getPromotionRank()).getIndex()];
        }
    }

    /**
     * Each type maps to its MoveScores bit. Bishops get 16 or 256 depending on the square's side,
     * the same values as the white and black bishop constants. Rooks and queens share the pawn
     * bit, and the king scores 0. A null type, used for EMPTY, also scores 0.
     */
    private static int pieceScore(InternalPieceType pieceType, Square square) {
        if (pieceType == null) {
            return 0;
        }
        switch (pieceType) {
            case pawn: return MoveScores.PAWN_SCORE;
            case knight: return MoveScores.KNIGHT_SCORE;
            case bishop: return square.getSide() == Side.white ? 16 : 256;
            case rook: return MoveScores.PAWN_SCORE;
            case queen: return MoveScores.PAWN_SCORE;
            case king: return 0;
            default: return 0;
        }
    }

    private PieceOnSquare(boolean occupied, int pieceIndex, int sideIndex, Square square) {
        this.occupied = occupied;
        this.pieceIndex = pieceIndex;
        this.pieceType = pieceIndex != -1 ? InternalPieceType.allValues()[pieceIndex] : null;
        this.sideIndex = sideIndex;
        this.side = sideIndex != -1 ? Side.all()[sideIndex] : null;
        this.square = square;
        // Squares the identity hash code from Object, since this class does not override hashCode.
        // The product is computed in int arithmetic and then widened to long, so the key can
        // differ from one run to the next.
        this.hashKey = hashCode() * hashCode();
        this.score = pieceScore(pieceType, square);
    }

    /**
     * Keeps this record's type and side and changes only the square.
     */
    public PieceOnSquare moveTo(Square target) {
        return TABLE[pieceIndex][sideIndex][target.getIndex()];
    }

    /**
     * Takes the type from the move, not from this record. For example, a pawn given Move.of(queen,
     * from, to) becomes the queen record on the target square.
     */
    public PieceOnSquare applyMove(Move move) {
        return TABLE[move.getPieceType().ordinal()][sideIndex][move.getTo().getIndex()];
    }

    public InternalPieceType getPieceType() {
        return pieceType;
    }

    public Side getSide() {
        return side;
    }

    public boolean isOccupied() {
        return occupied;
    }

    public Square getSquare() {
        return square;
    }

    public long getHashKey() {
        return hashKey;
    }

    int getScore() {
        return score;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isOccupied()) {
            builder.append(getPieceType().toString());
            builder.append(StringTable.decode("s5{F-"));
            builder.append(square.getRow());
            builder.append(StringTable.decode("=7z--"));
            builder.append(square.getCol());
            builder.append(StringTable.decode("=VR--"));
        } else {
            builder.append(StringTable.decode("7/F}7oo--"));
        }
        builder.append(StringTable.decode("QJM{F<BvImQN-"));
        builder.append(isOccupied());
        return builder.toString();
    }
}
