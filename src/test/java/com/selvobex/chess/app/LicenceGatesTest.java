package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The paid-feature gates and the activation, for an unpaid user, through the controller as the
 * program starts it. The activation's request fails on this machine before it is sent.
 */
class LicenceGatesTest {

	@Test
	void gatedActionsAreRefusedWithTheirNotice() throws Exception {
		ChessController controller = ControllerStartTest.start();
		ControllerStartTest.onEdt(() -> {
			assertTrue(controller.isRestricted());
			controller.exportPgn();
			controller.setServerClock(true);
		});
		assertInstanceOf(TextScreen.class, controller.pendingTask);
		assertFalse(controller.getSettings().getBoolean(SettingKeys.SERVER_CLOCK));
	}

	@Test
	void activationsWithAnIllFormedOrAFailedRequestAreRefused() throws Exception {
		ChessController controller = ControllerStartTest.start();
		for (String code : new String[] { "ABC", "ABCD-EFGH-IJKL-MNOP" }) {
			ControllerStartTest.onEdt(() -> controller.startSearch(code));
			// The driver applies the result once the worker has finished the request.
			for (int i = 0; i < 300 && controller.engineTask != null; i++) {
				Thread.sleep(100);
			}
			assertNull(controller.engineTask);
			assertTrue(controller.isRestricted());
			assertFalse(controller.getSettings().isActivated());
		}
	}
}
