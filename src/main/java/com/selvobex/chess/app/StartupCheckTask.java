/*
 * At startup, shows the session's status message if one exists and stops there. Otherwise it reads
 * a notice from the bundle. An empty notice runs FallbackTask at once, showing the about text. A
 * non-empty notice is shown first, with that task as its callback.
 */
package com.selvobex.chess.app;

class StartupCheckTask implements Runnable {

	final ChessController session;

	StartupCheckTask(ChessController session) {
		this.session = session;
	}

	@Override
	public void run() {
		String message = session.getStatusMessage();
		if (message != null) {
			String title =
					Messages.getString(StringTable.decode("BBd8yf&GJVMInBfQArq2AfMc79{G2/qvm/z--"));
			FeatureItem request =
					new FeatureItem(null, title, message, Labels.LABEL_FIRST, false);
			session.runFeature(request);
			return;
		}
		String notice = Messages.getString(StringTable.decode("fBF}PBF92r{9B9Fufrf9t9M{0BM}iBFu99MF-"));
		Runnable callback = new FallbackTask(this);
		if (notice == null || notice.length() <= 0) {
			callback.run();
		} else {
			String statusTitle =
					Messages.getString(StringTable.decode("9VBOVrduN99v2V{It<dQ@<R--"));
			FeatureItem request2 =
					new FeatureItem(callback, statusTitle, notice, null, false);
			session.runFeature(request2);
		}
	}

}
