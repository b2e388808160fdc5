package com.selvobex.chess.app;

import javax.swing.JButton;

class StyledButton extends JButton
	{
	private static final long serialVersionUID = 3913295797969956151L;

	/**
	 * Starts with the text for Messages.ERROR_KEY until setText is called.
	 */
	StyledButton()
		{
		super(Messages.getString(Messages.ERROR_KEY));
		}
	}
