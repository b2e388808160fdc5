/*
 * Writes a game record as PGN text, and reads PGN through the inherited reader with a SAN move
 * parser. toPgn replays the record on a temporary NotationGame to get move strings. For a full
 * export, fillHeaders first sets the tag attributes on that board, and sortTags orders them.
 * Commands up to the last non-move command are not printed as moves; fillHeaders records them as a
 * start position in the FEN and start-notation tags. Each move then gets its clock comment,
 * followed by the result token. formatHeaders and formatMatchTitle build display text from a
 * record's attributes.
 */
package com.selvobex.chess.app;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Export hry do formátu Portable Game Notation (PGN)
 */
public class PgnExporter extends GameFileReader {

	/**
	 * formatTime passes this pattern to String.format with hours, minutes and seconds, in that
	 * order.
	 */
	public static final String TIME_FORMAT = StringTable.decode("lJ9NSJ/olBbe2ib2<");

	/**
	 * Serves as both the format name and the file extension.
	 */
	public static final String FORMAT_NAME = StringTable.decode("ByBTK");

	/** Písmena určující sloupec šachovnice */
	static final char[] FILE_LETTERS = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h' };

	/** Písmena určující řádek šachovnice */
	static final char[] RANK_DIGITS = new char[] { '1', '2', '3', '4', '5', '6', '7', '8' };

	static final String TAG_MARKER = StringTable.decode("brbcm");
	static final String FIELD_TERMINATOR = StringTable.decode("q/pQ77qY-");
	static final String[] PIECE_SYMBOLS = new String[] { StringTable.decode("6"), StringTable.decode("=ro--"), StringTable.decode("=oo--"), StringTable.decode("=fo--"), StringTable.decode("=fR--"), StringTable.decode("=/N--") };

	/** Uvozovky kolem hodnot atributů */
	static final char QUOTE = '"';
	/** Závorka uvozující blok atributů */
	static final char OPEN_BRACKET = '[';
	/** Závorka ukončující blok atributů */
	static final char CLOSE_BRACKET = ']';
	/** Tečka */
	static final char DOT = '.';
	/** Spojovník */
	private static final char DASH = '-';
	/** Lomítko */
	private static final char SLASH = '/';
	/** Výsledek zápasu - bílý vyhrál */
	static final String WHITE_WIN_RESULT = StringTable.decode("pApY}");
	/** Výsledek zápasu - černý vyhrál */
	static final String BLACK_WIN_RESULT = StringTable.decode("/A/YS");
	/** Výsledek zápasu - remíza */
	static final String DRAW_RESULT = StringTable.decode("p7pNKipYY7z--");
	/** Výsledek zápasu - neznámý */
	static final String UNKNOWN_RESULT = StringTable.decode("77o--");
	static final String PLACEHOLDER_TAG = StringTable.decode("=Bbe-");
	static final String NULL_TAG = StringTable.decode("=xz--");

	/** Písmeno označující rošádu */
	public static final char CASTLE_LETTER = 'O';
	/** Znak použitý v PGN pro specifikaci povýšeného pěšce */
	public static final char PROMOTION_SIGN = '=';
	/** Znak v PGN pro šachový tah "s braním" */
	public static final char CAPTURE_SIGN = 'x';
	/**V PGN používaný znak pro šach. */
	public static final char CHECK_SIGN = '+';
	/** V PGN používaný znak pro mat */
	public static final char MATE_SIGN = '#';

	public static final String CLOCK_TAG = StringTable.decode("=</cZ7N--");

	/** Začátek komentáře v PGN */
	static final char OPEN_BRACE = '{';
	/** Konec komentáře v PGN */
	static final char CLOSE_BRACE = '}';
	/** Středník */
	static final char SEMICOLON = ';';
	/** Nový řádek */
	static final char NEWLINE = '\n';
	/** Začátek rekurzivní varianty */
	static final char OPEN_PAREN = '(';
	/** Konec rekurzivní varianty */
	static final char CLOSE_PAREN = ')';

	/**
	 * The constructor is package-private, so code outside the package gets the exporter only
	 * through getInstance.
	 */
	private static final PgnExporter INSTANCE = new PgnExporter();

	PgnExporter() {
	}

	public static PgnExporter getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds the three parts up as seconds; for example, "1", "02", "03" gives 3600 + 120 + 3 =
	 * 3723. Integer.parseInt throws NumberFormatException on text that is not a number.
	 */
	public static int parseTime(String hoursText, String minutesText, String secondsText) {
		final int hours = Integer.parseInt(hoursText);
		final int minutes = Integer.parseInt(minutesText);
		final int seconds = Integer.parseInt(secondsText);
		return hours * 3600 + minutes * 60 + seconds;
	}

	public static String formatTime(int elapsedSeconds) {
		// -1 means no time is recorded, and a fixed string is returned instead of a formatted one.
		if (elapsedSeconds == -1) {
			return StringTable.decode("2");
		}
		// Splits the seconds back into parts; for example, 3723 gives 1 hour, 2 minutes and 3
		// seconds.
		int remaining = elapsedSeconds;
		final int hours = remaining / 3600;
		remaining -= hours * 3600;
		final int minutes = remaining / 60;
		remaining -= minutes * 60;
		final int seconds = remaining;
		return String.format(TIME_FORMAT, hours, minutes, seconds);
	}

	/** {@inheritDoc} */
	@Override
	public List read(File inputFile, Settings2 settings) throws MoveParseException, IOException {
		// Parsing starts in the MEZI_TAHY stage, and SanMoveParser handles the move tokens.
		return read(inputFile, settings, ParseStages.MEZI_TAHY, new SanMoveParser());
	}

	/** {@inheritDoc} */
	@Override
	public void write(File outputFile, Settings2 settings, GameRecord gameState, int rotation) throws IOException {
		// Try-with-resources closes the writer even if writing fails. FileWriter uses the platform
		// default charset, and the rotation argument is not used.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			writer.write(toPgn(settings, gameState, true));
		}
	}

	/**
	 * Převede hru do textu PGN. Je-li {@code full}, doplní a vypíše také hlavičky s atributy hry.
	 */
	public String toPgn(Settings2 settings, GameRecord gameState, boolean full) {
		// A fresh board replays the record, so move strings can be produced without touching the
		// caller's objects.
		NotationGame board = NotationGame.create(settings, new StandardNotation(settings));
		board.restoreState(gameState, false, true);
		List<String> moveStrings = board.getBookMoves();

		StringBuilder buffer = new StringBuilder();
		// Commands at or before this index are skipped in the move text below.
		int lastNonMoveIndex = findLastNonMoveIndex(board.createState());
		if (full) {
			// fillHeaders writes onto the board, not onto gameState, so the tags are read back
			// through board.createState().
			fillHeaders(board, settings, lastNonMoveIndex);
			List<Map.Entry<String, String>> tagList = sortTags(board.createState().getAttributeMap());
			for (Map.Entry<String, String> attribute : tagList) {
				buffer.append(OPEN_BRACKET);
				buffer.append(attribute.getKey());
				buffer.append(StringTable.decode("z5z--"));
				buffer.append(QUOTE);
				buffer.append(attribute.getValue());
				buffer.append(QUOTE);
				buffer.append(CLOSE_BRACKET);
				buffer.append(System.lineSeparator());
			}
			buffer.append(System.lineSeparator());
		}
		// Commands are taken from the original record and walked in step with moveStrings by the
		// shared count, so each move string is matched with the command at the same index.
		List commands = gameState.getMoveList();
		int count = 0;
		for (String moveString : moveStrings) {
			TaggedValue command = (TaggedValue) commands.get(count);
			// The post-increment compares the old index, so a skipped entry still advances the
			// count; with lastNonMoveIndex 2, indexes 0 to 2 are skipped and output starts at 3.
			if ((count++) <= lastNonMoveIndex) {
				continue;
			}
			// An empty move string adds neither text nor a separator.
			if (moveString.length() > 0) {
				buffer.append(moveString);
				buffer.append(StringTable.decode("=5z--"));
			}

			// Only MOVE commands carry a clock value, read from MoveSpec.ply, where -1 means none.
			if (command.getKey() == GameCommandType.MOVE) {
				int time = ((MoveSpec) command.getValue()).ply;
				if (time != -1) {
					buffer.append(OPEN_BRACE);
					buffer.append(OPEN_BRACKET);
					buffer.append(CommentConstants.CLOCK_KEY);
					buffer.append(StringTable.decode("z5z--"));
					buffer.append(formatTime(time));
					buffer.append(CLOSE_BRACKET);
					buffer.append(CLOSE_BRACE);
					buffer.append(StringTable.decode("55z--"));
				}
			}
		}
		// The result comes from the record's status; any status other than the three shown adds no
		// result token.
		if (gameState.getStatus() == GameOutcome.win_white) {
			buffer.append(WHITE_WIN_RESULT);
		} else if (gameState.getStatus() == GameOutcome.win_black) {
			buffer.append(BLACK_WIN_RESULT);
		} else if (gameState.getStatus() == GameOutcome.draw) {
			buffer.append(DRAW_RESULT);
		}

		board.detach();
		// trim removes the separator left after the last token.
		return buffer.toString().trim();
	}

	/** {@inheritDoc} */
	@Override
	public String getExtension() {
		return FORMAT_NAME;
	}

	/**
	 * Joins every attribute into one line for display; an empty map returns a fixed string
	 * instead.
	 */
	public static String formatHeaders(GameRecord gameState) {
		Map<String, String> attributeMap = gameState.getAttributeMap();
		if (attributeMap.size() == 0) {
			return StringTable.decode("2A&{9roQ@f9GobM2VbqGOB&}0f9Q>f9IB");
		}
		StringBuilder buffer = new StringBuilder();
		List<Map.Entry<String, String>> tagList = sortTags(attributeMap);
		for (Map.Entry<String, String> attribute : tagList) {
			buffer.append(attribute.getKey());
			buffer.append(StringTable.decode("nn8e-"));
			buffer.append(attribute.getValue());
			buffer.append(StringTable.decode("e7Qe-"));
		}
		// Removes the last two characters the loop appended after the final tag.
		buffer.delete(buffer.length() - 2, buffer.length());
		return buffer.toString();
	}

	/**
	 * Falls back to the full header line when either player tag is missing.
	 */
	public static String formatMatchTitle(GameRecord gameState) {
		Map<String, String> attributeMap = gameState.getAttributeMap();
		String whiteLabel = attributeMap.get(PgnTags.WHITE);
		String blackLabel = attributeMap.get(PgnTags.BLACK);

		if (whiteLabel == null || blackLabel == null) {
			return formatHeaders(gameState);
		}
		StringBuilder buffer = new StringBuilder();
		buffer.append(whiteLabel);
		buffer.append(StringTable.decode("55r>I"));
		buffer.append(blackLabel);
		return buffer.toString();
	}

	/**
	 * Known tags come first, in ALL_TAGS order, followed by the remaining keys in the map's own
	 * iteration order. The second pass excludes known keys, so each entry appears exactly once.
	 */
	private static List<Map.Entry<String, String>> sortTags(Map<String, String> attributeMap) {
		List<Map.Entry<String, String>> tagList = new ArrayList<Map.Entry<String, String>>();
		for (String key : PgnTags.ALL_TAGS) {
			for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
				if (key.equals(entry.getKey())) {
					tagList.add(entry);
				}
			}
		}
		for (Map.Entry<String, String> entry : attributeMap.entrySet()) {
			if (!Arrays.asList(PgnTags.ALL_TAGS).contains(entry.getKey())) {
				tagList.add(entry);
			}
		}

		return tagList;
	}

	private void fillHeaders(NotationGame board, Settings2 settings, int lastNonMoveIndex) {
		board.setProperty(PgnTags.EVENT, board.getSavedPosition().getVariant().toString());
		board.setProperty(PgnTags.SITE, AppInfo.fullTitle);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so one is added to get the calendar month.
		String dateString = String.format(StringTable.decode("=MCxl9pRVxpTBx8>piM<-"), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		board.setProperty(PgnTags.DATE, dateString);
		board.setProperty(PgnTags.ROUND, Integer.toString(board.getSavedPosition().getExtra()));
		EngineSlot[] engines = settings.getEngines();
		SideColor opponentSide = settings.getDefaultColor();
		PlayerType playerType = board.getSavedPosition().getWhiteSource();
		// Picks the white player's engine slot from the default colour: the Poradit slot when that
		// colour is white, otherwise the TahPocitace slot. The black player's slot below mirrors
		// this.
		EngineSlot config = engines[opponentSide == SideColor.white ? AnalysisType.Poradit.getIndex() : AnalysisType.TahPocitace.getIndex()];
		board.setProperty(PgnTags.WHITE, formatPlayerName(playerType, config));
		playerType = board.getSavedPosition().getBlackSource();
		config = engines[opponentSide == SideColor.black ? AnalysisType.Poradit.getIndex() : AnalysisType.TahPocitace.getIndex()];
		board.setProperty(PgnTags.BLACK, formatPlayerName(playerType, config));

		GameOutcome status = board.getEndOutcome();
		String statusString;
		if (status == GameOutcome.win_white) {
			statusString = WHITE_WIN_RESULT;
		} else if (status == GameOutcome.win_black) {
			statusString = BLACK_WIN_RESULT;
		} else if (status == GameOutcome.draw) {
			statusString = DRAW_RESULT;
		} else {
			statusString = UNKNOWN_RESULT;
		}
		board.setProperty(PgnTags.RESULT, statusString);
		String gameTimeText;
		// A white value of -1 means there is no time control. Otherwise the tag holds the white
		// value and the count, joined by the slash separator.
		if (board.getSavedPosition().getWhiteValue() == -1) {
			gameTimeText = ResultSeparators.NO_VALUE;
		} else {
			gameTimeText = board.getSavedPosition().getWhiteValue() + ResultSeparators.SLASH_SEPARATOR + board.getSavedPosition().getCount();
		}
		board.setProperty(PgnTags.TIME_CONTROL, gameTimeText);
		// A start position is written when there is a non-move command or there are no commands at
		// all.
		if (lastNonMoveIndex >= 0 || board.getCommandCount() == 0) {
			board.setProperty(PgnTags.SETUP, PlaceholderValues.PLACEHOLDER);
			// A separate game is rewound to lastNonMoveIndex and cut there, so startState holds
			// only the setup commands and the board's cursor stays put.
			NotationGame walkback = NotationGame.create(settings, new StandardNotation(settings));
			walkback.restoreState(board.createState(), false, false);
			walkback.seekCommand(lastNonMoveIndex);
			walkback.truncateFuture();
			GameRecord startState = walkback.createState();
			FenFormat generator = FenFormat.getInstance();
			String fenText = generator.toFen(settings, startState);
			board.setProperty(PgnTags.FEN, fenText);
			MoveListFormat algebraic = MoveListFormat.getInstance();
			String notationText = algebraic.toPgn(settings, startState, false);
			board.setProperty(PgnTags.START_NOTATION, notationText);
			walkback.detach();
		} else {
			// Clears the setup tags that an earlier export may have left on the attributes.
			board.setProperty(PgnTags.SETUP, null);
			board.setProperty(PgnTags.FEN, null);
			board.setProperty(PgnTags.START_NOTATION, null);
		}
		board.setProperty(PgnTags.CURSOR, Integer.toString(board.getCursor()));
	}

	/**
	 * Vrátí index posledního příkazu, který není tahem ani začátkem nové hry, nebo -1.
	 */
	public int findLastNonMoveIndex(GameRecord gameState) {
		// A live game reports -1, so every command is printed as a move.
		if (isLive()) {
			return -1;
		}

		List moveList = gameState.getMoveList();
		int index;
		// Scans from the end and stops at the first command that is neither MOVE nor NEW. If there
		// is none, the loop exits at -1; for [NEW, X, MOVE, MOVE] the result is 1.
		for (index = moveList.size() - 1; index >= 0; index--) {
			TaggedValue command = (TaggedValue) moveList.get(index);
			if ((command.getKey() != GameCommandType.MOVE) && (command.getKey() != GameCommandType.NEW)) {
				break;
			}
		}
		return index;

	}

	/**
	 * Package-private and returns false here; a subclass in the package can override it.
	 */
	boolean isLive() {
		return false;
	}

	private static String formatPlayerName(PlayerType playerType, EngineSlot config) {
		if (playerType == PlayerType.LocalUser) {
			return ParticipantPrefixes.LOCAL_USER_LABEL;
		}

		// A machine player is named by the shared prefix followed by a description built from its
		// engine slot's properties.
		return ParticipantPrefixes.LOCAL_MACHINE_PREFIX + (Messages.describeStatus(new EngineOptions(config.cloneProperties())));
	}

	/**
	 * Reverses formatPlayerName by prefix alone: any text starting with the machine prefix is
	 * LocalMachine, and everything else, even an unknown label, is LocalUser.
	 */
	static PlayerType parsePlayerType(String text) {
		if (text.startsWith(ParticipantPrefixes.LOCAL_MACHINE_PREFIX)) {
			return PlayerType.LocalMachine;
		}
		return PlayerType.LocalUser;
	}

	/** {@inheritDoc} */
	@Override
	public String getFormatName() {
		return FORMAT_NAME;
	}

}
