/*
 * Holds the mutable state for one PGN parse. It reads characters one at a time and tracks line and
 * column. It builds moves on a NotationGame, collects finished games in tokens, and keeps the
 * buffers and the current ParseStep that parse handlers share. endMove syncs the move number,
 * stores a copy of the game and resets the state for the next game.
 */
package com.selvobex.chess.app;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parsovací kontext PGN čtečky.
 */
final class PgnReader {
	private final Reader reader;
	final List tokens = new ArrayList<>();
	/**
	 * After end of input rawChar stays -1 while topChar becomes a newline, so handlers still see
	 * the last line end.
	 */
	private int rawChar;
	private char topChar;
	private int lineNumber = 1;
	private int charNumber = 0;
	final NotationGame game;
	final Settings2 config;

	/**
	 * The full move number the parser has reached; syncBoard pushes it into the game's turn when
	 * the two differ.
	 */
	int depth = 0;
	int previous = -1;
	StringBuilder buffer = new StringBuilder();
	StringBuilder params = new StringBuilder();
	StringBuilder extra;
	ParseStep handler;

	PgnReader(Reader source, Settings2 settings) {
		reader = source;
		game = NotationGame.create(settings, null);
		this.config = settings;
	}

	/**
	 * GameFileReader detaches the view once parsing ends; finalizing detaches it again, harmlessly.
	 */
	@Override
	protected void finalize() {
		game.detach();
	}

	void advance() throws IOException {
		rawChar = reader.read();
		if (rawChar != -1) {
			topChar = (char) rawChar;
			if (topChar == '\n') {
				lineNumber++;
				charNumber = 0;
			} else {
				charNumber++;
			}
		} else {
			topChar = '\n'; // za koncem souboru se řádek zakončí
		}
	}

	/**
	 * Uloží rozehranou hru do seznamu a připraví další.
	 */
	void endMove(boolean noMoveMade) {
		syncBoard();
		// A game is stored if it has commands, or if it has attributes and the caller reports a
		// move; a header block with no moves is kept only in that second case.
		if ((game.createState().hasAttributes() && !noMoveMade) || game.getCommandCount() > 0) {
			prepareGameStart();
			// Moves the game's command cursor to the index in previous before the copy is taken.
			game.seekCommand(previous);
			tokens.add(game.createState().copy());
			boolean doMove = false;
			resetState(doMove);
		}
	}

	void resetState(boolean doMove) {
		game.resetState(doMove);
		depth = 0;
		previous = -1;
	}

	int getRawChar() {
		return rawChar;
	}

	char getChar() {
		return topChar;
	}

	int getLine() {
		return lineNumber;
	}

	int getColumn() {
		return charNumber;
	}

	void syncBoard() {
		if (this.depth != game.getFullMoveNumber()) {
			game.setPlayerTurn(this.depth);
		}
	}

	void prepareGameStart() {
		if (game.getCommandCount() == 0) {
			game.newGame();
		}
	}
}
