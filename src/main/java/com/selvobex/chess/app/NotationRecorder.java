package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records moves as notation strings, checked against an internal board.
 */
abstract class NotationRecorder implements GameHost {
	/**
	 * moves holds plain notations; notations holds the same entries with move numbers added. The
	 * two lists always grow and shrink together, so equal indices match.
	 */
	private final List moves = new ArrayList();
	private final List notations = new ArrayList();
	private final NotationGame board;

	static {
		// stop at once when the launch check fails
		if (LaunchGuard.isEnabled() && !LaunchGuard.hasPassed()) {
			// This runs once, when the class is first initialised, and ends the whole process with
			// status 0.
			System.exit(0);
		}
	}

	NotationRecorder(Settings2 settings) {
		// This internal board is separate from the displayed game and exists only to check and
		// notate moves.
		board = NotationGame.create (settings, null);
	}
	
	@Override
	public void finalize() {
		// detach the internal board
		board.detach();
	}

	@Override
	public void notifyChanged() {
		// reset the internal board
		board.resetState(false);
		// clear the move lists
		moves.clear();
		notations.clear();
	}

	@Override
	public List getPieces() {
		// Callers get read-only views that still show later changes.
		return Collections.unmodifiableList(moves);
	}

	@Override
	public List getHistory() {
		return Collections.unmodifiableList(notations);
	}

	@Override
	public List filterMoves(List moves, int undo) {
		List out = new ArrayList();
		// try applying the moves on the internal board
		board.seekCommand(undo);
		List restore = null;
		// only save the redoes if it's necessary to restore them later
		if (undo != board.getCommandCount() - 1) {
			restore = new ArrayList(board.getCommands());
		}
		int moveNum = 0;
    	for (MoveSpec move : (List<MoveSpec>) moves) {
    		// A Black move gets a number only when it is first in the sequence.
    		String notation = notateMove (move, moveNum == 0);
    		// if the move is illegal, ignore the rest
    		if (notation == null) {
    			// moveNum counts only notated moves, so the loop below undoes exactly those.
    			out = null;
    			break;
    		}
    		out.add (notation);
    		moveNum++;
    	}
		while (moveNum > 0) {
			board.undoMove();
			moveNum--;
		}
		if (restore != null) {
			board.replaceCommands(restore);
		} else {
			board.truncateFuture();
		}
    	return out;
	}

	@Override
	public void addPiece(TaggedValue move, int undo) {
		// Update the board
		board.seekCommand(undo);
		// Remove future moves
		while (moves.size() > undo + 1) {
			moves.remove(moves.size() - 1);
			notations.remove(notations.size() - 1);
		}
		String notation;
		switch (move.getKey()) {
		case MOVE:
			notation = notateMove((MoveSpec) move.getValue(), false);
			moves.add (notation);
			// After Black's move the counter has advanced, so /2 gives the number that /2 + 1 gave
			// before the move; 1 → 1 and 2 → 1.
			if (board.getSideToMove() == SideColor.white) {
				StringBuilder scratch = new StringBuilder();
				appendMoveNumber(scratch, board.getFullMoveNumber() / 2);
				notation = scratch.append(notation).toString();
			}
			notations.add(notation);
			break;
		case NEW:
			notation = getNewLabel();
			moves.add (notation);
			notations.add (notation);
			board.newGame();
			break;
		case CLEAR:
			notation = getClearLabel();
			moves.add (notation);
			notations.add (notation);
			board.clearGame();
			break;
		case EDIT: {
			MoveSpec edit = (MoveSpec) move.getValue();
			// The description must be built before the edit is applied, because it reads the piece
			// on the source square.
			notation = describeMove(edit);
			board.applyEditMove(edit);
			moves.add (notation);
			notations.add (notation);
			}
			break;
		case CASTLING_AVAILABILITY:
			CastlingRights castle = (CastlingRights) move.getValue();
			board.setCastlingRights(castle);
			StringBuilder scratch = new StringBuilder(MoveListFormat.castlingPrefix);
			if (castle.canWhiteKingside()) {
				// White rights use the piece symbols as they are; Black rights use their
				// lower-case form.
				scratch.append(getPieceSymbols()[PieceType.king.ordinal()]);
			}
			if (castle.canWhiteQueenside()) {
				scratch.append(getPieceSymbols()[PieceType.queen.ordinal()]);
			}
			if (castle.canBlackKingside()) {
				scratch.append(getPieceSymbols()[PieceType.king.ordinal()].toLowerCase());
			}
			if (castle.canBlackQueenside()) {
				scratch.append(getPieceSymbols()[PieceType.queen.ordinal()].toLowerCase());
			}
			// When no right was appended, noneMark stands for an empty set of rights.
			if (scratch.length() == MoveListFormat.castlingPrefix.length()) {
				scratch.append(FenFormat.noneMark);
			}
			notation = scratch.toString();
			moves.add (notation);
			notations.add (notation);
			break;
		case EP_AVAILABILITY:
			int index = (Integer) move.getValue();
			board.setEnPassant (Squares.rowOf(index), Squares.columnOf(index));
			scratch = new StringBuilder(MoveListFormat.epPrefix);
			if (index == Squares.NO_SQUARE) {
				scratch.append(FenFormat.noneMark);
			} else {
				scratch.append(fileLetter(Squares.rowOf(index)));
				scratch.append(rankNumber(Squares.columnOf(index)));
			}
			notation = scratch.toString();
			moves.add (notation);
			notations.add (notation);
			break;
		case HALFMOVE_DRAW_CLOCK:
			int clock = (Integer) move.getValue();
			board.setHalfmoveClock(clock);
			scratch = new StringBuilder(MoveListFormat.halfmovePrefix);
			scratch.append(clock);
			notation = scratch.toString();
			moves.add (notation);
			notations.add (notation);
			break;
		case SET_PULTAHU:
			int turn = (Integer) move.getValue();
			// turn counts half-moves from zero: turns 0 and 1 give move 1, turn 4 gives move 3. An
			// even turn selects the first suffix.
			int moveNumber = turn / 2 + 1;
			board.setPlayerTurn(turn);
			notation = moveNumber + (
				(turn % 2 == 0) ? StringTable.decode("=Ao--") : StringTable.decode("77CZK"));
			moves.add (notation);
			notations.add (notation);
			break;
		}
	}

	protected abstract String[] getPieceSymbols();

	@Override
	public void removePiece(int undo) {
		// Update the board
		board.seekCommand(undo);
		// Remove future moves
		board.truncateFuture();
		// undo must be below the current entry count, or this loop never meets its condition.
		while (moves.size() != undo + 1) {
			moves.remove(moves.size() - 1);
			notations.remove(notations.size() - 1);
		}
	}

	private String describeMove(MoveSpec edit) {
		StringBuilder out = new StringBuilder();
		// Start position
    	out.append (MoveListFormat.fileLetters [edit.fromRow]);
    	out.append (MoveListFormat.rankDigits [edit.fromCol]);
    	out.append ('-');
    	out.append (MoveListFormat.fileLetters [edit.toRow]);
    	out.append (MoveListFormat.rankDigits [edit.toCol]);
    	// An empty source square would throw here.
    	appendPromotion (board.pieceAt(edit.fromRow, edit.fromCol).getPiece(), edit, out);
		return out.toString();
	}

	protected abstract String getNewLabel();

	protected abstract String getClearLabel();

	private void appendMoveNumber(StringBuilder scratch, int moveNumber) {
		scratch.append(moveNumber);
		scratch.append(StringTable.decode("p7pYH5R--"));
	}
	
	/**
	 * Applies the move to the internal board and leaves it applied. Returns null if the source
	 * square is empty or the board rejects the move.
	 */
	private String notateMove(MoveSpec move, boolean showNumber) {
    	Placement source = board.pieceAt(move.fromRow, move.fromCol);
       	if (source == null) {
    		return null;
    	}
    	PieceType piece = source.getPiece();
    	StringBuilder out = new StringBuilder();
    	if (board.getSideToMove() == SideColor.white) {
    		out.append(board.getFullMoveNumber() / 2 + 1);
    		out.append (StringTable.decode("eA8e-"));
    	} else if (showNumber) {
    		appendMoveNumber(out, board.getFullMoveNumber() / 2 + 1);
    	}
    	// Castling is found by matching a king move against the side's castling moves and is
    	// written as a fixed marker.
    	if (piece == PieceType.king && board.getSideToMove().getKingsideCastle().samePosition(move)) {
    		out.append (PgnExporter.TAG_MARKER);
    	} else if (piece == PieceType.king && board.getSideToMove().getQueensideCastle().samePosition(move)) {
    		out.append (PgnExporter.FIELD_TERMINATOR);
    	} else {
	    	out.append (getPieceSymbols() [piece.ordinal()]);
    		boolean sameFile = false;
    		boolean sameRank = false;
	    	// Every other piece of the same type is tried on the target square. A successful trial
	    	// is undone and its future truncated, so the board is unchanged. A rival on another
	    	// row asks for the file letter; one on the same row asks for the rank.
	    	for (int i = 0; i < 8; i++) {
	    		for (int j = 0; j < 8; j++) {
	    			Placement alt = board.pieceAt(i, j);
	    			if (alt == null || alt.getPiece() != piece || (i == move.fromRow && j == move.fromCol)) {
	    				continue;
	    			}
	    			MoveSpec altMove = new MoveSpec(i, j, move.toRow, move.toCol, move.promotion);
	    			if (board.applyMove (altMove) == null) {
	    				board.undoMove();
	    				board.truncateFuture();
	    				if (i != move.fromRow) {
	    					sameFile = true;
	    				} else {
	    					sameRank = true;
	    				}
	    			}
	    		}
	    	}
	    	boolean captures = board.pieceAt(move.toRow, move.toCol) != null;
	    	// A pawn that changes row onto an empty square counts as an en passant capture, and
	    	// every pawn capture shows its source file.
	    	boolean enPassant = !captures && piece == PieceType.pawn && move.fromRow != move.toRow;
	    	if (enPassant) {
	    		captures = true;
	    	}
	    	if (captures && piece == PieceType.pawn) {
	    		sameFile = true;
	    	}
	    	if (sameFile) {
		    	out.append (fileLetter(move.fromRow));
	    	}
	    	if (sameRank) {
	    		out.append (rankNumber(move.fromCol));
	    	}
	    	if (captures) {
	    		out.append ('x');
	    	}
	    	out.append (fileLetter(move.toRow));
	    	out.append (rankNumber(move.toCol));
	    	appendPromotion (piece, move, out);
	    	if (enPassant) {
	    		out.append(StringTable.decode("z5z--")).append(PgnExporter.CLOCK_TAG);
	    	}
    	}
    	// The move is applied last so the mate and check marks describe the resulting position.
    	if (board.applyMove(move) != null) {
			return null;
		}
		if (board.getResult() == GameEndReason.MAT)
		{
			out.append('#');
		}
		else if (board.isInCheck()) {
			out.append('+');
		}
		return out.toString();
	}

	public static Character fileLetter(int row) {
		return PgnExporter.FILE_LETTERS[row];
	}

	public static int rankNumber(int col) {
		// Column 0 is rank 8 and column 7 is rank 1.
		return 8 - col;
	}

	private void appendPromotion(PieceType piece, MoveSpec move, StringBuilder out) {
		// Columns 0 and 7 are promotion ranks. With no piece given, a pawn reaching them is shown
		// as promoting to a queen.
		boolean promote = move.toCol == 0 || move.toCol == 7;
		if (piece == PieceType.pawn && (promote || move.isOffBoard())) {
			if (move.promotion != null) {
				out.append('=');
				out.append(getPieceSymbols() [move.promotion.ordinal()]);
	    	} else if (promote) {
		    	out.append('=');
		    	out.append(getPieceSymbols() [PieceType.queen.ordinal()]);
	    	}
		}
	}
}
