package com.selvobex.chess.app;

/**
 * Converts between the external types and board internals. A column of 8 or more addresses an
 * off-board piece slot.
 */
final class ChessConverter {

    private ChessConverter() {
    }

    /**
     * Converts an external piece kind into an internal piece kind.
     */
    private static InternalPieceType toKind(PieceType kind) {
        // a missing kind defaults to a queen
        if (kind == null) {
            return InternalPieceType.queen;
        }
        switch (kind) {
            case pawn:
                return InternalPieceType.pawn;
            case knight:
                return InternalPieceType.knight;
            case bishop:
                return InternalPieceType.bishop;
            case rook:
                return InternalPieceType.rook;
            case queen:
                return InternalPieceType.queen;
            case king:
                return InternalPieceType.king;
        }
        return null;
    }

    /**
     * Converts a board piece into an external piece-info object.
     */
    static Placement toPieceInfo(PieceOnSquare e) {
        if (e.getSide() == null) {
            return null;
        }
        return new Placement(toExternalKind(e.getPieceType()), toSide(e.getSide()));
    }

    /**
     * Converts a coordinate move specification into an internal move.
     */
    static Move toMove(MoveSpec e) {
        // Negative coordinates are rejected, as are moves with both ends off the board.
        if (e.fromRow < 0 || e.toRow < 0 || e.fromCol < 0 || e.toCol < 0 || (e.toCol >= 8 && e.fromCol >= 8)) {
            return null;
        }
        // For a removal, both ends are the origin square.
        if (e.toCol >= 8) {
            return Move.of(toKind(e.promotion), Square.at(e.fromRow, e.fromCol), Square.at(e.fromRow, e.fromCol));
        } else if (e.fromCol >= 8) {
            return Move.of(toKind(e.promotion), Square.at(e.toRow, e.toCol), Square.at(e.toRow, e.toCol));
        } else {
            return Move.of(toKind(e.promotion), Square.at(e.fromRow, e.fromCol), Square.at(e.toRow, e.toCol));
        }
    }

    /**
     * Converts an internal move into a coordinate move specification.
     */
    static MoveSpec toMoveSpec(Move h, int value) {
        if (h == null) {
            return MoveSpec.NONE;
        }
        // The value is stored negated.
        return new MoveSpec(h.getFrom().getRow(), h.getFrom().getCol(), h.getTo().getRow(), h.getTo().getCol(), toExternalKind(h.getPieceType()), -value);
    }

    /**
     * Converts internal side representation into a public side representation.
     */
    static SideColor toSide(Side side) {
        if (side == null) {
            return null;
        }
        switch (side) {
            case black:
                return SideColor.black;
            case white:
                return SideColor.white;
        }
        return null;
    }

    /**
     * Converts a public side representation into an internal side representation.
     */
    static Side fromSide(SideColor color) {
        if (color == null) {
            return null;
        }
        switch (color) {
            case black:
                return Side.black;
            case white:
                return Side.white;
        }
        return null;
    }

    /**
     * Converts a piece index into its row among the off-board coordinates of its side.
     */
    static int toBoardIndex(int i) {
        return i - FileOffsets.fileOffset(i) - 1;
    }

    /**
     * Converts a piece index into the off-board column of its side.
     */
    static int toBoardRow(int i) {
        // Uses the same column test as toSquareIndex, namely the side's SideColor promotion rank.
        return toSide(FileOffsets.sideOf(i)).getPromotionRank();
    }

    /**
     * Converts an off-board coordinate into a piece index.
     */
    static int toSquareIndex(int row, int col) {
        // Only white's promotion-rank column selects white, and every other column maps to black.
        // For example, row 3 gives slot 20 for white and slot 4 otherwise.
        int base = Side.black.getPieceBase();
        if (SideColor.white.getPromotionRank() == col) {
            base = Side.white.getPieceBase();
        }
        return row + 1 + base;
    }

    /**
     * Converts an internal piece kind into an external piece kind.
     */
    private static PieceType toExternalKind(InternalPieceType kind) {
        // A null kind throws NullPointerException from the switch.
        switch (kind) {
            case pawn:
                return PieceType.pawn;
            case knight:
                return PieceType.knight;
            case bishop:
                return PieceType.bishop;
            case rook:
                return PieceType.rook;
            case queen:
                return PieceType.queen;
            case king:
                return PieceType.king;
        }
        return null;
    }
}
