package com.selvobex.chess.app;

import javax.swing.JRadioButtonMenuItem;

/**
 * Radio menu item whose mnemonic visibility is fixed at construction.
 */
class FlagRadioMenuItem extends JRadioButtonMenuItem implements MnemonicTextSetter
	{
	private static final long serialVersionUID = 5362691528629210016L;
	private final boolean mnemonicVisible;
	
	FlagRadioMenuItem(boolean mnemonicVisible)
		{
		super();
		this.mnemonicVisible = mnemonicVisible;
		}

	@Override
	public boolean isMnemonicVisible()
		{
		return mnemonicVisible;
		}
	}
