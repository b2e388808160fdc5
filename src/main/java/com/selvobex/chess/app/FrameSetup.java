package com.selvobex.chess.app;

/**
 * Joins the main frame to the controller before the menus are built: the controller's queued
 * requests (CommandQueue) reach a DialogManager, which opens their dialogs over this frame.
 */
final class FrameSetup {

	private FrameSetup() {
	}

	static void install(ChessController controller, MainFrame frame) {
		controller.getView().getCommandQueue().addListener(new DialogManager(controller, frame));
	}
}
