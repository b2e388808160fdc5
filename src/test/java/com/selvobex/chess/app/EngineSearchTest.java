package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The computer player, through the board the program makes for each player (GameFactory) and the
 * options it hands to it (the level's options plus the clock, as Game and TimedGame do).
 */
class EngineSearchTest {

    private static final String STOCKFISH = "/usr/games/stockfish";

    private static final String START_FEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";

    /** A move in engine notation, as EngineOutputReader reads it. */
    private static MoveSpec move(String text) {
        return new MoveSpec(text.charAt(0) - 'a', '8' - text.charAt(1), text.charAt(2) - 'a',
                '8' - text.charAt(3), null);
    }

    private static PlayerBoard startPosition() {
        PlayerBoard board = new GameFactory().getBoard();
        board.reset();
        return board;
    }

    /** Waits until the session's thread is done, as SearchInfo.isPlayerIdle tells. */
    private static EngineSession await(EngineSession session, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!session.isReady() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(session.isReady(), "the search did not end in time");
        return session;
    }

    private static void assertLegal(PlayerBoard board, MoveSpec answer) {
        assertFalse(answer == null || answer.isEmpty(), "no move: " + answer);
        assertTrue(((List<MoveSpec>) board.getMoves()).stream().anyMatch(m -> m.samePosition(answer)),
                "not legal: " + answer);
        // and the game can play it as it comes
        assertNull(board.checkMove(answer));
    }

    private static Properties external(String command) {
        // As LaunchTask stores it: depth and move time, negative when switched off.
        Properties options = new Properties();
        options.put(OptionKeys.VARIANT, EngineNames.START_COMMAND);
        options.put(OptionKeys.COMMAND, command);
        options.put(OptionKeys.DEPTH, 6);
        options.put(OptionKeys.MOVE_TIME, 500);
        return options;
    }

    /** The external engine from the start position, its depth and time switched off. */
    private static Properties limitsOff() {
        Properties options = external(STOCKFISH);
        options.put(OptionKeys.DEPTH, -6);
        options.put(OptionKeys.MOVE_TIME, -500);
        options.put(OptionKeys.POSITION, START_FEN);
        return options;
    }

    @Test
    void eachLevelAnswersALegalMoveFromTheStart() throws Exception {
        for (Object level : EngineConfigs.getEngineConfigs()) {
            PlayerBoard board = startPosition();
            Properties options = (Properties) ((EngineOptions) level).overrides.clone();
            // a minute left for white
            options.put(OptionKeys.WHITE_TIME, 60_000L);
            EngineSession session = await(board.processTurn(options), 60_000);
            assertTrue(session.isSearching(), "no move settled at level " + options);
            assertLegal(board, session.getBestMove());
        }
    }

    /** The move the own search answers after the given moves from the start. */
    private static MoveSpec answer(String... played) throws InterruptedException {
        PlayerBoard board = startPosition();
        for (String each : played) {
            assertNull(board.checkMove(move(each)));
        }
        return await(board.processTurn(EngineConfigs.createEngineConfig(2, 2).overrides), 60_000).getBestMove();
    }

    @Test
    void searchFindsMateInOneAndTakesAHangingQueen() throws Exception {
        assertTrue(move("d8h4").samePosition(answer("f2f3", "e7e5", "g2g4")), "no mate");
        // the score counts the material: the bishop takes the queen on g4
        assertTrue(move("c8g4").samePosition(answer("e2e4", "d7d5", "d1g4")), "queen not taken");
    }

    @Test
    void stockfishAnswersALegalMove() throws Exception {
        assumeTrue(new File(STOCKFISH).canExecute(), "stockfish is not installed");
        PlayerBoard board = startPosition();
        Properties options = external(STOCKFISH);
        assertTrue(board.listAvailableOptions(options).contains(OptionKeys.POSITION));
        options.put(OptionKeys.POSITION, START_FEN);
        EngineSession session = await(board.processTurn(options), 30_000);
        assertTrue(session.isSearching());
        // the engine's lines, as the analysis shows them
        assertFalse(session.getPrincipalVariation().isEmpty());
        assertLegal(board, session.getBestMove());
    }

    /** In a timed game, the engine with its own limits switched off thinks for the clock's share. */
    @Test
    void limitsOffInATimedGameLeaveTheClocksShare() throws Exception {
        assumeTrue(new File(STOCKFISH).canExecute(), "stockfish is not installed");
        PlayerBoard board = startPosition();
        Properties options = limitsOff();
        // a minute left for white: 2 seconds for this move
        options.put(OptionKeys.WHITE_TIME, 60_000L);
        assertLegal(board, await(board.processTurn(options), 10_000).getBestMove());
    }

    @Test
    void stoppedExternalSearchStillAnswersAndAFailedStartAnswersNothing() throws Exception {
        assumeTrue(new File(STOCKFISH).canExecute(), "stockfish is not installed");
        PlayerBoard board = startPosition();
        // neither depth nor time: the engine searches until stopped
        Properties options = limitsOff();
        EngineSession session = board.processTurn(options);
        // The progress is -2 until the engine has started, then -3: no limit to measure it by.
        long end = System.currentTimeMillis() + 10_000;
        while (session.getScore() == -2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals(-3, session.getScore());
        assertFalse(session.isReady());
        session.stop();
        assertLegal(board, await(session, 10_000).getBestMove());

        // a command that is no engine: the search ends without a move
        options.put(OptionKeys.COMMAND, "/bin/true");
        session = await(board.processTurn(options), 10_000);
        assertFalse(session.isSearching());
        assertTrue(session.isFinished());
        assertTrue(session.getBestMove().isEmpty());
    }
}
