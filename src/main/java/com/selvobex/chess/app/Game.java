package com.selvobex.chess.app;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Keeps one command list and replays it into every player board, so that all boards show the
 * position at the cursor. The cursor is the index of the last applied command, or -1 for none.
 */
public abstract class Game extends Notifier implements Listener {
    private final Settings2 settings;
    private final GameHost openingBook;
    private final PlayerBoard[] players;
    private final GameRecord gameState = new GameRecord();

    /**
     * Boards are not created here. initialize must run before any board is read.
     */
    protected Game(Settings2 settings, int numPlayers, GameHost gameHost) {
        players = new PlayerBoard[numPlayers];
        this.settings = settings;
        openingBook = gameHost;
    }

    protected void initialize() {
        for (int p = 0; p < players.length; p++) {
            loadPlayer(p, settings);
        }
        // Registered after the boards load. From then on, a change to either engine key reloads
        // that color's board.
        settings.addListener(this);

        setSavedPosition(settings.getStoredConfig());
    }

    protected void detach() {
        settings.removeListener(this);
    }

    /**
     * Only MOVE and EDIT can return a non-null result, which means the board rejected the command.
     * Unknown commands throw.
     */
    public static MoveError applyCommand(TaggedValue command, PlayerBoard state) {
        switch (command.getKey()) {
            case NEW:
                state.reset();
                return null;
            case MOVE:
                return state.checkMove((MoveSpec) command.getValue());
            case CLEAR:
                state.clearBoard();
                return null;
            case EDIT:
                return state.makeMove((MoveSpec) command.getValue());
            case SET_PULTAHU:
                state.setSideIndex((int) command.getValue());
                return null;
            case CASTLING_AVAILABILITY:
                state.setCastlingRights((CastlingRights) command.getValue());
                return null;
            case EP_AVAILABILITY:
                // The square travels as one index and is split back into row and column here.
                Integer pickedIndex = (Integer) command.getValue();
                state.setEnPassant(Squares.rowOf(pickedIndex), Squares.columnOf(pickedIndex));
                return null;
            case HALFMOVE_DRAW_CLOCK:
                state.setHalfmoveClock((int) command.getValue());
                return null;
            default:
                throw new IllegalArgumentException(StringTable.decode("WoM{P<M}yB{d@fqkAB{}oVfG@9Mc2"));
        }
    }

    public static SideColor squareColor(int row, int col) {
        return ((row + col) % 2 == 0 ? SideColor.white : SideColor.black);
    }

    /**
     * Position queries read the board at index SideColor.black.ordinal().
     */
    public Placement pieceAt(int row, int col) {
        return players[SideColor.black.ordinal()].getSquare(row, col);
    }

    public GameEndReason getResult() {
        GameEndReason sourceResult = players[SideColor.black.ordinal()].getEndReason();
        // The board still reports play in progress, but an outcome is recorded at the last
        // command, so the game is reported as over.
        if (sourceResult == GameEndReason.PRUBEH && getEndOutcome() != null)
            return GameEndReason.GAME_OVER;
        return sourceResult;
    }

    public List getHints() {
        if (!isInProgress())
            return Collections.emptyList();

        return players[SideColor.black.ordinal()].getMoves();
    }

    public boolean[][] getAttackMap(SideColor color) {
        if (color == null)
            return null;

        return players[SideColor.black.ordinal()].getAttackMap(color);
    }

    public GameOutcome getEndOutcome() {
        // An outcome applies only with the cursor on the last command. While stepped back, this
        // returns null.
        if (getCursor() < getCommandCount() - 1)
            return null;

        return gameState.getStatus();
    }

    public ClockSettings getSavedPosition() {
        return gameState.getSettings();
    }

    public boolean isInProgress() {
        return getResult() == GameEndReason.PRUBEH;
    }

    public SideColor getSideToMove() {
        return players[SideColor.black.ordinal()].getSideToMove();
    }

    /**
     * The snapshot includes the cursor, so restoreState can return to the same place.
     */
    public GameRecord createState() {
        return new GameRecord(gameState.getMoveList(), gameState.getAttributeMap(), gameState.getStatus(), gameState.getSettings(), getCursor());
    }

    public List getCommands() {
        return Collections.unmodifiableList(gameState.getMoves());
    }

    public int getCursor() {
        return gameState.getSelectedIndex();
    }

    public int getCommandCount() {
        return gameState.getMoves().size();
    }

    public List getLegalMoves(int colorIndex) {
        return players[colorIndex].getHistory();
    }

    public boolean isInCheck() {
        return players[0].isInCheck();
    }

    public int getFullMoveNumber() {
        return players[0].getMoveCount();
    }

    public MoveSpec getLastMove() {
        return players[0].getLastMove();
    }

    public CastlingRights getCastlingRights() {
        return players[0].getCastlingRights();
    }

    public int getEnPassantSquare() {
        return players[0].getEnPassantSquare();
    }

    public int getHalfmoveClock() {
        return players[0].getHalfmoveClock();
    }

    public Placement getLastPiece() {
        return players[0].getLastPiece();
    }

    /**
     * Throws on an empty command list. Returns false for any last command that is not a MOVE.
     */
    public boolean wasLastMoveNull() {
        TaggedValue command = (TaggedValue) getCommands().get(getCommandCount() - 1);
        if (command.getKey() != GameCommandType.MOVE)
            return false;

        MoveSpec move = (MoveSpec) command.getValue();
        Placement finalLocation = pieceAt(move.toRow, move.toCol);
        if (getLastPiece().equals(finalLocation))
            return false;

        return true;
    }

    @Override
    public void onNotify(Notifier notifier, Object property) {
        if (notifier instanceof Settings2) {
            int colorIndex = -1;
            // Only the two engine keys trigger a reload. Other settings changes are ignored here.
            if (SettingKeys.ENGINE_KEYS[0].equals(property)) {
                colorIndex = 0;
            } else if (SettingKeys.ENGINE_KEYS[1].equals(property)) {
                colorIndex = 1;
            }
            if (colorIndex != -1) {
                loadPlayer(colorIndex, (Settings2) notifier);
            }
        }
    }

    private void loadPlayer(int colorIndex, Settings2 settings1) {
        loadPlayerFromSettings(colorIndex, settings1.getString(SettingKeys.ENGINE_KEYS[colorIndex]));
    }

    private void loadPlayerFromSettings(int colorIndex, String engineClassName) {
        // An index beyond the number of boards is ignored.
        if (colorIndex >= players.length)
            return;

        GameFactoryApi source = EngineRegistry.forName(engineClassName);
        // A new board starts empty, so the commands up to the cursor are replayed into it.
        players[colorIndex] = source.getBoard();
        syncPlayer(colorIndex);
    }

    private void refreshPlayers() {
        for (int playerIndex = 0; playerIndex < players.length; playerIndex++) {
            syncPlayer(playerIndex);
        }
    }

    private MoveError syncPlayer(int playerPosition) {
        // A cursor of -1 means nothing is applied, so the board is cleared instead of replayed.
        if (getCursor() == -1) {
            players[playerPosition].clearBoard();
            return null;
        }

        int moveIndex = 0;
        for (TaggedValue command : (List<TaggedValue>) gameState.getMoves()) {
            MoveError result = dispatchToPlayer(command, playerPosition);
            if (result != null)
                return result;
            // Replays commands 0 through the cursor inclusive. The first rejected command stops
            // the replay and is returned.
            if (moveIndex++ == getCursor())
                break;
        }
        return null;
    }

    /**
     * Applies the command to the boards in order. If one rejects it, the earlier boards have
     * already taken it, so they are rebuilt from the list, which does not hold the command yet.
     */
    private MoveError dispatchCommand(TaggedValue command) {
        for (int playerIndex = 0; playerIndex < players.length; playerIndex++) {
            MoveError result = dispatchToPlayer(command, playerIndex);
            if (result != null) {
                for (int refresh = 0; refresh < playerIndex; refresh++) {
                    syncPlayer(refresh);
                }
                return result;
            }
        }
        return null;
    }

    private MoveError dispatchToPlayer(TaggedValue command, int playerPosition) {
        return applyCommand(command, players[playerPosition]);
    }

    protected void startPlayers() {
        for (int i = 0; i < players.length; i++) {
            players[i].clearHistory();
        }
    }

    protected void setProperty(String key, String value) {
        if (value == null) {
            gameState.getAttributes().remove(key);
        } else {
            gameState.getAttributes().put(key, value);
        }
    }

    protected void resetState(boolean secondary) {
        gameState.reset(secondary);
        if (openingBook != null) {
            openingBook.notifyChanged();
        }

        for (int i = 0; i < players.length; i++) {
            players[i].clearBoard();
        }
    }

    protected void clearGame() {
        addCommand(new TaggedValue(GameCommandType.CLEAR, null));
    }

    protected void newGame() {
        addCommand(new TaggedValue(GameCommandType.NEW, null));
    }

    /**
     * Replays the incoming commands through addCommand. At the first rejected one it returns, and
     * no attributes, outcome or cursor are restored.
     */
    protected MoveError restoreState(GameRecord incomingState, boolean resetMoves, boolean copyMetadata) {
        resetState(resetMoves);

        List commands = incomingState.getMoveList();
        for (TaggedValue command : (List<TaggedValue>) commands) {
            MoveError issue = addCommand(command);
            if (issue != null)
                return issue;
        }

        if (copyMetadata) {
            for (Map.Entry attr : (Set<Map.Entry>) incomingState.getAttributeMap().entrySet()) {
                setProperty((String) attr.getKey(), (String) attr.getValue());
            }
            gameState.setSettings(incomingState.getSettings());
        }

        GameOutcome outcome = incomingState.getStatus();
        if (outcome != null)
            gameState.setStatus(outcome);

        int pickedIndex = incomingState.getSelectedIndex();
        // Uses the stored cursor if one is set, and the last command if there is no outcome.
        // Otherwise it goes to the command before the first MOVE: [CLEAR, SET_PULTAHU, MOVE] gives
        // 1.
        if (pickedIndex > -1) {
            seekCommand(pickedIndex);
        } else if (outcome == null) {
            seekCommand(getCommandCount() - 1);
        } else {
            int moveIndex = -1;
            for (Iterator iterator = commands.iterator(); iterator.hasNext(); ) {
                TaggedValue command = (TaggedValue) iterator.next();
                if (command.getKey() == GameCommandType.MOVE)
                    break;
                moveIndex++;
            }
            seekCommand(moveIndex);
        }
        return null;
    }

    protected MoveError applyMove(MoveSpec move) {
        return addCommand(new TaggedValue(GameCommandType.MOVE, move));
    }

    protected void undoMove() {
        // Only a MOVE at the cursor can be undone. The boards step back one move rather than
        // replaying the list.
        if (((TaggedValue) gameState.getMoves().get(getCursor())).getKey() != GameCommandType.MOVE)
            throw new IllegalStateException(StringTable.decode("ex&MnrFufRM9nTqkRoo8nr&eOA/kgio8tfq9/o9Tir&e-"));

        for (int p = 0; p < players.length; p++) {
            players[p].undoMove();
        }
        // The position is no longer the final one, so no outcome applies.
        gameState.setStatus(null);
        gameState.setSelectedIndex(getCursor() - 1);
    }

    protected MoveError applyEditMove(MoveSpec move) {
        return addCommand(new TaggedValue(GameCommandType.EDIT, move));
    }

    protected void setPlayerTurn(int colorIndex) {
        addCommand(new TaggedValue(GameCommandType.SET_PULTAHU, colorIndex));
    }

    protected void setCastlingRights(CastlingRights availability) {
        addCommand(new TaggedValue(GameCommandType.CASTLING_AVAILABILITY, availability));
    }

    protected void setEnPassant(int row, int column) {
        addCommand(new TaggedValue(GameCommandType.EP_AVAILABILITY, Squares.squareIndex(row, column)));
    }

    protected void setHalfmoveClock(int clock) {
        addCommand(new TaggedValue(GameCommandType.HALFMOVE_DRAW_CLOCK, clock));
    }

    protected void setOutcome(GameOutcome status) {
        gameState.setStatus(status);
    }

    /**
     * Clamps the target into -1..count-1, so with 5 commands a target of 9 becomes 4. Returns
     * false without replaying when the cursor is already there.
     */
    protected boolean seekCommand(int targetIndex) {
        int commandCount = getCommandCount();

        if (targetIndex >= commandCount) {
            targetIndex = commandCount - 1;
        }
        if (commandCount == 0 || targetIndex < 0) {
            targetIndex = -1;
        }

        if (getCursor() == targetIndex)
            return false;
        gameState.setSelectedIndex(targetIndex);

        refreshPlayers();
        return true;
    }

    /**
     * Does not move the cursor or replay the boards.
     */
    protected void replaceCommands(List newCommands) {
        gameState.getMoves().clear();
        gameState.getMoves().addAll(newCommands);
    }

    /**
     * Drops the commands after the cursor, and with a cursor of -1 empties the list. The outcome
     * is cleared only if something was dropped, but the book is trimmed in every case.
     */
    protected boolean truncateFuture() {
        boolean changed = false;
        int keepCount = getCursor() + 1;
        while (gameState.getMoves().size() != keepCount) {
            gameState.getMoves().remove(gameState.getMoves().size() - 1);
            gameState.setStatus(null);
            changed = true;
        }

        if (openingBook != null) {
            openingBook.removePiece(getCursor());
        }
        return changed;
    }

    protected void setSavedPosition(ClockSettings clockSettings) {
        gameState.setSettings(clockSettings);
    }

    private MoveError addCommand(TaggedValue command) {
        // A history always starts with NEW or CLEAR. A CLEAR is added first when the first command
        // is anything else.
        if (getCommandCount() == 0 && command.getKey() != GameCommandType.NEW && command.getKey() != GameCommandType.CLEAR) {
            addCommand(new TaggedValue(GameCommandType.CLEAR, null));
        }

        // A rejected command leaves the list, the cursor and the book unchanged.
        MoveError result = dispatchCommand(command);
        if (result != null)
            return result;

        // Adding while stepped back discards the later commands before appending.
        truncateFuture();

        gameState.getMoves().add(command);
        if (openingBook != null) {
            openingBook.addPiece(command, getCursor());
        }

        gameState.setSelectedIndex(getCursor() + 1);

        GameEndReason endReason = getResult();
        if (endReason == GameEndReason.MAT || endReason == GameEndReason.TIMEOUT) {
            // After mate or timeout the side to move has lost, so white to move means black wins.
            if (getSideToMove() == SideColor.white) {
                gameState.setStatus(GameOutcome.win_black);
            } else {
                gameState.setStatus(GameOutcome.win_white);
            }
        } else if (Set.of(GameEndReason.FIFTY_MOVE_RULE, GameEndReason.MALOMAT, GameEndReason.PAT, GameEndReason.TROJ).contains(endReason)) {
            gameState.setStatus(GameOutcome.draw);
        } else {
            gameState.setStatus(null);
        }
        return null;
    }

    protected EngineSession createPlayerProcess(int playerPosition, Map options) {
        PlayerBoard player = players[playerPosition];

        Properties conf = settings.getEngines()[playerPosition].cloneProperties();
        // Options passed by the caller override the stored engine properties.
        conf.putAll(options);

        // The position string is built only when the engine requires that key.
        if (player.listAvailableOptions(conf).contains(OptionKeys.POSITION)) {
            String fen = FenFormat.getInstance().toFen(settings, createState());
            conf.put(OptionKeys.POSITION, fen);
        }
        // show analysis process
        conf.put(OptionKeys.SHOW_ANALYSIS, true);
        return player.processTurn(conf);
    }

    /**
     * Returns null when there is no book host, not an empty list.
     */
    public List getBookMoves() {
        if (openingBook == null)
            return null;

        return openingBook.getPieces();
    }

    public List getBookLines() {
        if (openingBook == null)
            return null;

        return openingBook.getHistory();
    }

    public List getBookContinuations(List parents, int direction) {
        if (openingBook == null)
            return null;

        return openingBook.filterMoves(parents, direction);
    }
}
