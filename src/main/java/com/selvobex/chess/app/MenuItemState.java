/*
 * Disables a menu button when the TRIAL_KEY setting is false, appending a fixed suffix to its
 * text. It enables the button and strips the suffix when the setting is true.
 */
package com.selvobex.chess.app;

import javax.swing.AbstractButton;

final class MenuItemState {
	
	private MenuItemState() {
		// Utility class, do not instantiate
	}
	
	private static String suffix = StringTable.decode("p5p<-") + Messages.getString(StringTable.decode("BBg2VVdM<2dvPfBMNVlZ-")) + StringTable.decode("=7R--");
	
	static void update(AbstractButton btn, Settings2 settings) {
		String text = btn.getText().trim();
		if (!settings.getBoolean(SettingKeys.TRIAL_KEY)) {
			btn.setEnabled(false);
			// The endsWith checks make update idempotent, so calling it twice never adds the
			// suffix twice.
			if (!text.endsWith(suffix))
				setButtonText(btn, text + suffix);
		} else {
			btn.setEnabled(true);
			if (text.endsWith(suffix))
				setButtonText(btn, text.replace(suffix, StringTable.decode("8")));
		}
	}

	private static void setButtonText(AbstractButton btn, String text) {
		if (btn instanceof MnemonicTextSetter) {
			((MnemonicTextSetter) btn).setTextKeepingMnemonic(text);
		} else {
			btn.setText(text);
		}
	}

}
