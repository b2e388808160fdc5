package com.selvobex.chess.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action whose only effect is to finish the analysis through the controller.
 */
class ControllerAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	
	final ChessController controller;
	
	ControllerAction(ChessController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.finishAnalysis();
		
	}

}
