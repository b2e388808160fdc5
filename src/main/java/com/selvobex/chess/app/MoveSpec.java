package com.selvobex.chess.app;

import java.io.Serializable;

/**
 * Immutable. Only the coordinates and promotion are serialized, so score, ply and side come back
 * as 0, 0 and null after deserialization.
 */
public final class MoveSpec implements Serializable {

    private static final long serialVersionUID = 824613420106197867L;

    /**
     * Every coordinate is SearchConstants.NONE, which is -1.
     */
    public static final MoveSpec NONE = new MoveSpec(
        SearchConstants.NONE, SearchConstants.NONE,
        SearchConstants.NONE, SearchConstants.NONE, null);

    public final int fromRow;
    public final int fromCol;
    public final int toRow;
    public final int toCol;
    public final PieceType promotion;

    public final transient int score;
    public final transient int ply;
    public final transient SideColor side;

    public MoveSpec(
        int fromRow,
        int fromCol,
        int toRow,
        int toCol,
        PieceType promotion
    ) {
        // Score defaults to 0, ply to NONE and side to null.
        this(fromRow, fromCol, toRow, toCol, promotion, 0);
    }

    public MoveSpec(
        int fromRow,
        int fromCol,
        int toRow,
        int toCol,
        PieceType promotion,
        int score
    ) {
        this(fromRow, fromCol, toRow, toCol, promotion, score,
            SearchConstants.NONE, null);
    }

    private MoveSpec(
        int fromRow,
        int fromCol,
        int toRow,
        int toCol,
        PieceType promotion,
        int score,
        int ply,
        SideColor side
    ) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
        this.promotion = promotion;
        this.score = score;
        this.ply = ply;
        this.side = side;
    }

    /**
     * Each with* method returns a new instance and leaves this one untouched.
     */
    public MoveSpec withPromotion(PieceType newPromotion) {
        return new MoveSpec(this.fromRow, this.fromCol,
            this.toRow, this.toCol, newPromotion, this.score, this.ply,
            this.side);
    }

    public MoveSpec withPlyAndSide(int newPly, SideColor newSide) {
        return new MoveSpec(fromRow, fromCol, toRow, toCol, promotion,
            score, newPly, newSide);
    }

    public MoveSpec withScore(int newScore) {
        return new MoveSpec(fromRow, fromCol, toRow, toCol, promotion,
            newScore, ply, side);
    }

    /**
     * Whether this has the coordinates of {@link #NONE}, the move that stands for no move.
     */
    public boolean isEmpty() {
        return samePosition(NONE);
    }

    /**
     * Checks only for columns of 8 or above. Rows and negative values are not checked.
     */
    public boolean isOffBoard() {
        return fromCol >= 8
            || toCol >= 8;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringTable.decode("=iz--"))
            .append(fromRow)
            .append(StringTable.decode("=7z--"))
            .append(fromCol)
            .append(StringTable.decode("iiLZ{"))
            .append(toRow)
            .append(StringTable.decode("=7z--"))
            .append(toCol)
            .append(StringTable.decode("eiGe-"))
            .append(score)
            .append(StringTable.decode("z5z--"))
            .append(promotion);
        return stringBuilder.toString();
    }

    /**
     * other must be a non-null MoveSpec, or the cast throws. Score is part of equality.
     */
    public boolean equals(Object other) {
        MoveSpec otherMove = (MoveSpec)other;
        return samePositionAndPromotion(otherMove)
            && otherMove.score == score;
    }

    /**
     * Depends only on the coordinates, so moves that are equal always share a hash. Example: (1,4)
     * to (3,4) gives 2*5*4*5 = 200.
     */
    public int hashCode() {
        return (fromRow + 1) * (fromCol + 1) * (toRow + 1) * (toCol + 1);
    }

    /**
     * Ignores promotion and score.
     */
    public boolean samePosition(MoveSpec other) {
        return other.fromRow == fromRow
            && other.fromCol == fromCol
            && other.toRow == toRow
            && other.toCol == toCol;
    }

    public boolean samePositionAndPromotion(MoveSpec other) {
        return samePosition(other)
            && other.promotion == promotion;
    }
}
