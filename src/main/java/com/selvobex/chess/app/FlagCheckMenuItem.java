package com.selvobex.chess.app;

import javax.swing.JCheckBoxMenuItem;

/**
 * Check box menu item whose mnemonic visibility is fixed at construction.
 */
final class FlagCheckMenuItem extends JCheckBoxMenuItem implements MnemonicTextSetter
	{
	private static final long serialVersionUID = 5362691528629210016L;
	
	private final boolean mnemonicVisible;

	FlagCheckMenuItem(boolean mnemonicVisible)
		{
		super();
		this.mnemonicVisible = mnemonicVisible;
		}
	
	@Override
	public boolean isMnemonicVisible()
		{
		return this.mnemonicVisible;
		}
	}
