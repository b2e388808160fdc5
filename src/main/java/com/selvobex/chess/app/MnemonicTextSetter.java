package com.selvobex.chess.app;

/**
 * Mixin for components with a displayed mnemonic: setTextKeepingMnemonic changes the text and,
 * when a mnemonic is visible, restores the index read beforehand.
 */
interface MnemonicTextSetter {
	boolean isMnemonicVisible();

	default void setTextKeepingMnemonic(String text) {
		if (!isMnemonicVisible()) {
			setText(text);
		} else {
			int mnemonicIndex = getDisplayedMnemonicIndex();
			setText(text);
			setDisplayedMnemonicIndex(mnemonicIndex);
		}

	}

	void setText(String text);

	void setDisplayedMnemonicIndex(int index);

	int getDisplayedMnemonicIndex();
}
