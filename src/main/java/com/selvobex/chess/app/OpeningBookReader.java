/*
 * Replays a byte-encoded opening book on a board copy and counts, for each ply, how often each
 * resulting position key occurs. Every byte is decoded as (byte - 4) % 9. If a record's first
 * decoded value is RESET_CODE, the replay is rewound to the start. Otherwise four more bytes give
 * the promotion, from-row, from-col and to-col, and the move is played. The resulting repetition
 * key is tallied in the map for that ply in hashList.
 */
package com.selvobex.chess.app;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

final class OpeningBookReader {

    static final int RESET_CODE = 8;
    static final int SIZE = 8;
    static final int BASE = 9;
    static final int OFFSET = 4;

    private OpeningBookReader() {}

    public static void readBook(InputStream in, Board board, List hashList) throws IOException {
        InputStream buffered = Streams.toBuffered(in);
        // Moves are replayed on a copy, so the caller's board is never changed.
        Board replayBoard = board.copyBoard();
        try {
            int val;
            while ((val = buffered.read()) != -1) {

                // The first value of each record is either the target row or the reset marker.
                int toRow = decode(val);
                if (toRow == RESET_CODE) {
                    // reset board state
                    while (replayBoard.plyCount > 0) {
                        replayBoard.undoMove();
                    }
                } else {
                    int promRaw = decode(buffered.read());
                    int fromRow = decode(buffered.read());
                    int fromCol = decode(buffered.read());
                    int toCol = decode(buffered.read());

                    // The reset value doubles as "no promotion". Any other value indexes
                    // PieceType's values.
                    PieceType promotionType = promRaw == RESET_CODE ? null : PieceType.valuesCopy()[promRaw];
                    MoveSpec move = new MoveSpec(fromRow, fromCol, toRow, toCol, promotionType);
                    replayBoard.makeMove(ChessConverter.toMove(move));
                    HashKey key = replayBoard.repetitionKey.copy();
                    // Ply 1 uses list slot 0, ply 2 uses slot 1, and so on.
                    int index = replayBoard.plyCount - 1;
                    HashMap map = null;
                    if (hashList.size() > index) {
                        map = (HashMap) hashList.get(index);
                    }
                    if (map == null) {
                        map = new HashMap();
                        hashList.add(index, map);
                    }
                    // The first sighting of a key creates a holder from the current ply count.
                    // Later sightings of the same key at this ply only increment its count.
                    IntHolder holder = (IntHolder) map.get(key);
                    if (holder == null) {
                        holder = new IntHolder(replayBoard.plyCount);
                    } else {
                        holder.count++;
                    }
                    map.put(key, holder);
                }
            }
        } finally {
            Streams.closeQuietly(buffered);
        }
    }

    /**
     * For example, byte 13 gives (13-4)%9 = 0 and byte 12 gives 8, the reset code.
     */
    private static int decode(int val) {
        return (val - OFFSET) % BASE;
    }
}
