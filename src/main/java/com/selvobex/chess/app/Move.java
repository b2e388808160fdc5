/*
 * Immutable move objects are built once for every piece type and every pair of squares, and handed
 * out by lookup instead of being created on demand. Because of this, the same type and squares
 * always give the same instance, and moves can be compared with ==. When each move is built, it
 * stores a direction code, a truncated straight-line distance and a square-weight difference, so
 * later reads cost nothing.
 */
package com.selvobex.chess.app;

final class Move {
    private final Square from;
    private final Square to;
    private final InternalPieceType pieceType;
    private final int direction;
    private final int distance;
    private final int delta;
    /**
     * Indexed as [type ordinal][from index][to index]. Every cell is filled by the static block
     * below, including moves that start and end on the same square.
     */
    private static Move[][][] CACHE = new Move[InternalPieceType.allValues().length][64][64];

    static {
        for (int i = 0; i < InternalPieceType.allValues().length; i++) {
            for (int fromI = 0; fromI < 8; fromI++) {
                for (int fromJ = 0; fromJ < 8; fromJ++) {
                    for (int toI = 0; toI < 8; toI++) {
                        for (int toJ = 0; toJ < 8; toJ++) {
                            Square from = Square.at(fromI, fromJ);
                            Square to = Square.at(toI, toJ);
                            CACHE[i][from.getIndex()][to.getIndex()] = new Move(from, to, InternalPieceType.allValues()[i]);
                        }
                    }
                }
            }
        }
    }

    private Move(Square from, Square to, InternalPieceType pieceType) {
        this.from = from;
        this.to = to;
        this.pieceType = pieceType;
        this.direction = computeDirection();
        // Euclidean distance cut down to an int. For example, from (0,0) to (1,2) gives sqrt(5) ≈
        // 2.236, which becomes 2. A diagonal step gives sqrt(2), which becomes 1, the same as an
        // orthogonal step.
        this.distance = (int) Math.sqrt((from.getRow() - to.getRow()) * (from.getRow() - to.getRow())
                + (from.getCol() - to.getCol()) * (from.getCol() - to.getCol()));
        // Difference of the two squares' weights. It is negative when the target weighs less than
        // the origin.
        this.delta = to.getWeight() - from.getWeight();
    }

    public static Move queenMove(Square from, Square to) {
        return CACHE[InternalPieceType.queen.ordinal()][from.getIndex()][to.getIndex()];
    }

    /**
     * Returns the shared cached instance. A type whose ordinal is past the cache's first dimension
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static Move of(InternalPieceType type, Square from, Square to) {
        return CACHE[type.ordinal()][from.getIndex()][to.getIndex()];
    }

    public Square getFrom() {
        return from;
    }

    public Square getTo() {
        return to;
    }

    public InternalPieceType getPieceType() {
        return pieceType;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Returns -1 for a null move or for any target found in the origin's knight-move table.
     * Otherwise it returns 1–8, chosen by comparing rows and then columns. For example, same row
     * with the origin column greater gives 8. A lower target row with equal columns gives 6.
     * Non-straight, non-knight pairs still get the code of their quadrant.
     */
    private int computeDirection() {
        if (from == to) {
            return -1;
        }
        for (int kDir : Board.allDirs) {
            if (to == from.getKnightMoves()[kDir]) {
                return -1;
            }
        }
        if (from.getRow() == to.getRow()) {
            if (from.getCol() > to.getCol()) {
                return 8;
            } else {
                return 4;
            }
        } else if (from.getRow() > to.getRow()) {
            if (from.getCol() == to.getCol()) {
                return 6;
            } else if (from.getCol() > to.getCol()) {
                return 7;
            } else {
                return 5;
            }
        } else {
            if (from.getCol() == to.getCol()) {
                return 2;
            } else if (from.getCol() > to.getCol()) {
                return 1;
            } else {
                return 3;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringTable.decode("=iz--"));
        builder.append(getFrom().getRow());
        builder.append(StringTable.decode("=7z--"));
        builder.append(getFrom().getCol());
        builder.append(StringTable.decode("77R--"));

        builder.append(StringTable.decode("=to--"));

        builder.append(StringTable.decode("ziz--"));
        builder.append(getTo().getRow());
        builder.append(StringTable.decode("=7z--"));
        builder.append(getTo().getCol());
        builder.append(StringTable.decode("R7R--"));

        return builder.toString();
    }

    public int getDistance() {
        return distance;
    }

    int getDelta() {
        return delta;
    }
}
