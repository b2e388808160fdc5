package com.selvobex.chess.app;

/**
 * Parses a board placement made of piece letters, digits and slashes and applies it to the reader's game as edit moves.
 */
class AlgebraicMoveParser implements MoveParser {

    @Override
    public void parse(PgnReader reader, String moveTextCleaned) throws MoveParseException {
        // Texts under 15 characters are rejected before clearGame, so this failure leaves the game
        // untouched.
        int length = moveTextCleaned.length();
        if(length < 15) {
            // too short to describe a position
            throw new MoveParseException(reader, StringTable.decode("MOMOVr9QOfdxqf{O<T9QOfdxqBMOr8MImfd2<qN--"));
        }

        final NotationGame game = reader.game;
        
        // The board is emptied first, so any later exception leaves a partly built position.
        game.clearGame();
        int col = 0;
        int row = 0;
        for(int j = 0; j < length; j++) {
            int ch = moveTextCleaned.codePointAt(j);
            if (Character.isDigit(ch)) {
                // A digit skips that many empty columns, e.g. "3" moves col from 2 to 5.
                col += Character.getNumericValue(ch);
            } else if (ch == '/') {
                // A slash starts the next row at column 0.
                row++;
                col = 0;
            } else {
                int lower = Character.toLowerCase(ch);
                // Lookup is by lower case so both sides share one table; the index also selects
                // the PieceType, so pieceLetters must list pieces in PieceType order.
                int pieceIndex = FenFormat.pieceLetters.indexOf(lower);
                if (pieceIndex == -1) {
                    // character is neither a digit nor a piece letter
                    throw new MoveParseException(reader, StringTable.decode("AA9i5fd2B/fI<8MTr9&d<r9O/8MirBq9<r9O/qN--"));
                } else {
                    // recognized character
                    SideColor s = Character.isUpperCase(ch) ? SideColor.white : SideColor.black;
                    PieceType pieceType = PieceType.valuesCopy()[pieceIndex];
                    int reserveColumn = s.getPromotionRank();
                    int fromColumn = -1;
                    PieceType promotion = null;
                    // Only the side's promotion rank is searched, columns 0 to 15, and the first
                    // matching piece wins.
                    for (int i = 0; i < 16; i++) {
                        Placement o = game.pieceAt(i, reserveColumn);
                        if (o != null && pieceType == o.getPiece()) {
                            fromColumn = i;
                            break;
                        }
                    }
                    // With no such piece there, a pawn is moved instead and promoted to the wanted
                    // type.
                    if(fromColumn == -1 && pieceType != PieceType.pawn) {
                        // look for pawn instead
                        for (int i = 0; i < 16; i++) {
                            Placement o = game.pieceAt(i, reserveColumn);
                            if (o != null && o.getPiece() == PieceType.pawn) {
                                fromColumn = i;
                                promotion = pieceType;
                                break;
                            }
                        }
                    }
                    if(fromColumn == -1) {
                        // required piece for move not found
                        throw new MoveParseException(reader, StringTable.decode("MO{}oVMu@f{8Q69d><M2Q9{GyJz--"));
                    }
                    MoveError error = game.applyEditMove(new MoveSpec(fromColumn, reserveColumn, col, row, promotion));
                    if (error != null) {
                        throw new MoveParseException(reader, moveTextCleaned + StringTable.decode("55/YI") + Messages.getString(error.toString()));
                    }
                    // A placed piece fills one column.
                    col++;
                }
            }
        }
        
    }

}
