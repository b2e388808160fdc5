package com.selvobex.chess.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that closes the dialog; close ignores repeated calls.
 */
class CloseActionListener implements ActionListener
	{
	final BaseDialog dialog;
	
	CloseActionListener(BaseDialog dialog)
		{
		this.dialog = dialog;
		}
	
	@Override
	public void actionPerformed(ActionEvent e)
		{
		dialog.close();
		}
	}
