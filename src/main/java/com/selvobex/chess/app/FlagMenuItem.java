package com.selvobex.chess.app;

import javax.swing.JMenuItem;

final class FlagMenuItem extends JMenuItem implements MnemonicTextSetter
	{
	private static final long serialVersionUID = 5362691528629210016L;
	
	private final boolean flag;
		
	FlagMenuItem(boolean f)
		{
		super();
		flag = f;
		}
	
	@Override
	public boolean isMnemonicVisible()
		{
		return this.flag;
		}
	
	/**
	 * Appends one decoded suffix unless the text already ends with a second decoded marker.
	 */
	@Override
	public void setText(String t)
		{
		super.setText(t.endsWith(StringTable.decode("55z--")) ? t : t + StringTable.decode("z5z--"));
		}
	}
