package com.selvobex.chess.app;

/**
 * Thrown when move or position text cannot be parsed.
 */
public final class MoveParseException extends Exception {

    private static final long serialVersionUID = -7925541343421874719L;

    MoveParseException(PgnReader reader, String message) {
        // The reported column is the reader column minus the buffered comment length.
        super(String.format(Messages.getString(StringTable.decode("i9JI/9MuLBMvIr{uo<Bi<V9<-")), reader.getLine(), reader.getColumn() - reader.buffer.length(), message));
    }

}
