package com.selvobex.chess.app;

import javax.swing.JButton;

/**
 * Dialog used to choose whether to reset the game.
 */
final class NewGameDialog extends MenuScreen {

	private static final long serialVersion = -6387016920978875208L;

	private NewGameDialog(MainFrame frame) {
		super (frame);
	}
	
	static NewGameDialog create(MainFrame frame) {
		NewGameDialog out = new NewGameDialog(frame);
		out.init();
		return out;
	}
	
	@Override
	protected String getHeading() {
		return Messages.getString(StringTable.decode("l2dGXVdQ/0{Q@9liNBR--"));
	}
	
	@Override
	protected String getInfoText() {
		// The title comes from a format pattern filled with the application title and the product
		// name.
		return String.format(StringTable.decode("yxJeyxJe-"), AppInfo.fullTitle, Messages.getString(Messages.PRODUCT_KEY));
	}
	
	@Override
	protected JButton createExtraButton() {
		JButton out = new JButton (Messages.getString (StringTable.decode("vfg2{2B8@fMuB0M8<f{vB")));
		// The listener keeps this dialog so it can reach the controller and close the dialog
		// afterwards.
		out.addActionListener(new ResetButtonListener(this));
		return out;
	}
}
