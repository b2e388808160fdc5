/*
 * Tells the application which side the current menu selection stands for, by reading the deepest
 * element of the selected menu path and passing a side to highlightSide.
 */
package com.selvobex.chess.app;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class SideMenuListener implements ActionListener {
	final MainWindow frame;

	SideMenuListener(MainWindow frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		SideColor side = null;
		if (path.length > 0) {
			Component component = path[path.length - 1].getComponent();
			// The white user and white machine items give white, and the local user and local
			// machine items give black. An empty path or any other item passes null.
			if (component != frame.getWhiteUserItem() && component != frame.getWhiteMachineItem()) {
				if (component == frame.getLocalUserItem() || component == frame.getLocalMachineItem()) {
					side = SideColor.black;
				}
			} else {
				side = SideColor.white;
			}
		}

		frame.application.highlightSide(side);
	}
}
