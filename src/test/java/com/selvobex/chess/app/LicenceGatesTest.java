package com.selvobex.chess.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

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

	/**
	 * A code kept from an earlier activation is sent again at the next start, and the server clock,
	 * stored on, runs from the start; the code's refusal (an ill-formed code here) drops it and
	 * switches the paid options off, the clock with them.
	 */
	@Test
	void keptCodeIsSentAgainAtStartAndItsRefusalDropsIt() throws Exception {
		SafeSettings stored = new SafeSettings();
		stored.set(SettingKeys.PENDING_TASK, "ABC");
		stored.set(SettingKeys.SERVER_CLOCK, Boolean.TRUE);
		Field startTime = TablebaseDownloader.class.getDeclaredField("startTime");
		startTime.setAccessible(true);
		ChessController[] created = new ChessController[1];
		try {
			ControllerStartTest.onEdt(() -> created[0] = ChessController.create(null));
			ChessController controller = created[0];
			// the driver, not started yet, applies the result once the worker has finished the request
			assertNotNull(controller.engineTask);
			assertNotEquals(0L, startTime.getLong(controller.clock));
			ControllerStartTest.onEdt(new UiStarter(null, controller));
			// read on the event thread, so the listener that took the task has finished
			assertTrue(ControllerStartTest.waitFor(() -> controller.engineTask == null, 600));
			assertNull(controller.getSettings().getString(SettingKeys.PENDING_TASK));
			assertFalse(controller.getSettings().getBoolean(SettingKeys.SERVER_CLOCK));
			assertEquals(0L, startTime.getLong(controller.clock));
			assertTrue(controller.isRestricted());
		} finally {
			stored.reload();
			stored.set(SettingKeys.PENDING_TASK, null);
			stored.set(SettingKeys.SERVER_CLOCK, Boolean.FALSE);
		}
	}

	@Test
	void activationsWithAnIllFormedOrAFailedRequestAreRefused() throws Exception {
		ChessController controller = ControllerStartTest.start();
		for (String code : new String[] { "ABC", "ABCD-EFGH-IJKL-MNOP" }) {
			ControllerStartTest.onEdt(() -> controller.startSearch(code));
			// The driver applies the result once the worker has finished the request.
			assertTrue(ControllerStartTest.waitFor(() -> controller.engineTask == null, 600));
			assertTrue(controller.isRestricted());
			assertFalse(controller.getSettings().isActivated());
		}
	}
}
