package com.selvobex.chess.app;

/**
 * Immutable piece kind and side, as the game and the UI see a piece.
 */
public final class Placement {

    private final PieceType piece;
    private final SideColor side;

    public Placement(PieceType piece, SideColor side) {
        this.piece = piece;
        this.side = side;
    }

    public PieceType getPiece() {
        return piece;
    }

    public SideColor getSide() {
        return side;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Placement)) {
            return false;
        }
        Placement placement = (Placement) other;
        return placement.piece == piece && placement.side == side;
    }

    @Override
    public int hashCode() {
        return (piece == null ? 0 : piece.hashCode()) * 31 + (side == null ? 0 : side.hashCode());
    }

    /**
     * Used as the image key: piece, separator and side, as GameSetupDialog builds it.
     */
    @Override
    public String toString() {
        return piece + StringTable.decode("AAR--") + side;
    }
}
