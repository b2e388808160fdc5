package com.selvobex.chess.app;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs one search of an external engine: starts the engine process named by the COMMAND option,
 * or reuses the one still running for that command, sends it the position and the search command,
 * and hands its best move to the Search. While the process starts the Search reports abort(), a
 * failure ends it with markReady() and no move.
 */
final class EngineLauncher implements Runnable {

    private final EngineProcess engine;

    private final Search search;

    private final EngineOptions options;

    EngineLauncher(EngineProcess engine, Search search, EngineOptions options) {
        this.engine = engine;
        this.search = search;
        this.options = options;
    }

    @Override
    public void run() {
        String command = this.options.getString(OptionKeys.COMMAND);
        try {
            Process process = this.engine.process;
            EngineOutputReader reader = this.engine.outputReader;
            if (process == null || !process.isAlive() || !command.equals(this.engine.processKey)) {
                process = launch(command);
                reader = this.engine.outputReader;
                // The engine answers uciok once it has told its name and options.
                while (!reader.isUciOk()) {
                    if (this.search.isStopped() || !process.isAlive()) {
                        this.search.markReady();
                        return;
                    }
                    Thread.sleep(10);
                }
            }
            OutputStream out = process.getOutputStream();
            // The reader takes the search over at the next line end, so it is set before the
            // engine is asked anything.
            reader.startSearch(this.search);
            EngineProcess.sendCommand(out, "position fen " + this.options.getString(OptionKeys.POSITION));
            // A depth or time of 0 or less is not set; with neither the engine searches until
            // stopped.
            String go = "go";
            if (this.search.getDepthLimit() > 0) {
                go += " depth " + this.search.getDepthLimit();
            }
            if (this.search.getTimeBudget() > 0) {
                go += " movetime " + this.search.getTimeBudget();
            }
            if (go.equals("go")) {
                go += " infinite";
            }
            this.search.begin(System.currentTimeMillis());
            EngineProcess.sendCommand(out, go);

            // After stop the engine still answers with its best move so far.
            boolean stopSent = false;
            MoveSpec best;
            while ((best = reader.getBestMove()) == null && process.isAlive()) {
                if (this.search.isStopped() && !stopSent) {
                    EngineProcess.sendCommand(out, "stop");
                    stopSent = true;
                }
                Thread.sleep(10);
            }
            if (best == null) {
                this.search.markReady();
            } else {
                this.search.setBestMove(best);
                this.search.markFinished();
            }
        } catch (IOException | InterruptedException e) {
            this.search.markReady();
        }
    }

    /**
     * Shuts down the process of another command, waits for a shutdown of this command still
     * pending, then starts the process and the thread reading its output.
     */
    private Process launch(String command) throws IOException, InterruptedException {
        this.search.abort();
        this.engine.update();
        Thread pending = (Thread) EngineProcess.pendingProcesses.remove(command);
        if (pending != null) {
            // An interrupted shutdown destroys the process at once.
            pending.interrupt();
            pending.join();
        }
        Process process = new ProcessBuilder(command).start();
        EngineOutputReader reader = new EngineOutputReader(this.engine, process.getInputStream(),
                this.options.getBoolean(OptionKeys.VERBOSE));
        Thread readerThread = new Thread(reader);
        readerThread.start();
        this.engine.process = process;
        this.engine.outputReader = reader;
        this.engine.readerThread = readerThread;
        this.engine.processKey = command;
        EngineProcess.sendCommand(process.getOutputStream(), "uci");
        return process;
    }
}
