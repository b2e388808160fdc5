package com.selvobex.chess.app;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens activated links of a dialog's HTML text in the system browser.
 */
class HyperlinkHandler implements HyperlinkListener {
	final BaseDialog dialog;

	HyperlinkHandler(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			browse(e.getURL() != null ? e.getURL().toString() : e.getDescription());
		}
	}

	/**
	 * Without a desktop browser, or for an address that is no URI, nothing happens.
	 */
	static void browse(String address) {
		if (address == null || !Desktop.isDesktopSupported()
				|| !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			return;
		}
		try {
			Desktop.getDesktop().browse(new URI(address.trim()));
		} catch (IOException | URISyntaxException | UnsupportedOperationException ignored) {
		}
	}
}
