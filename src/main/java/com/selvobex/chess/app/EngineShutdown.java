/*
 * Ends an engine process on a separate thread. It sends one command line, waits a fixed sixty
 * seconds, and then asks for the exit value. If sending fails, the sleep is interrupted, or the
 * process is still running, the process is destroyed.
 */
package com.selvobex.chess.app;

import java.io.IOException;
import java.io.OutputStream;

final class EngineShutdown implements Runnable {

    private final Process process;

    private final OutputStream output;

    public EngineShutdown(Process process) {
        this.process = process;
        this.output = process.getOutputStream();
    }

    @Override
    public void run() {
        try {
            sendLine(StringTable.decode("=yVM{>R--"));
            Thread.sleep(60 * 1000);
            // Process.exitValue throws IllegalThreadStateException while the process is still
            // alive, and that exception leads to destroy.
            this.process.exitValue();
            return;
        } catch (IOException | InterruptedException | IllegalThreadStateException e) {
            this.process.destroy();
            return;
        }
    }

    private void sendLine(String command) throws IOException {
        EngineProcess.sendCommand(this.output, command);
    }

}
