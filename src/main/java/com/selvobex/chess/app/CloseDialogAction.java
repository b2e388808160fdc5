package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Bound to Alt+F4, Escape and Ctrl+Z; all share one idempotent close.
 */
class CloseDialogAction extends AbstractAction
	{
	private static final long serialVersionUID = -2659311154036472152L;
	
	final BaseDialog dialog;
	
	CloseDialogAction(BaseDialog dialog)
		{
		this.dialog = dialog;
		}
	
	@Override
	public void actionPerformed(ActionEvent arg0)
		{
		dialog.close();
		}
	}
