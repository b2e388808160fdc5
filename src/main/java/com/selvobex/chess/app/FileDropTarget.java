/*
 * Drop target that opens the first file of a dropped file list through the controller and ignores
 * any further files.
 */
package com.selvobex.chess.app;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

class FileDropTarget extends DropTarget {
	
	private static final long serialVersionUID = 1L;
	
	final ChessController controller;
	
	FileDropTarget(ChessController controller) {
		super();
		this.controller = controller;
	}
	
	@Override
	public synchronized void drop(DropTargetDropEvent dtde) {
		// Any exception, such as a drop whose data is not a file list, is caught, and the drop
		// then has no effect.
		try {
			dtde.acceptDrop(DnDConstants.ACTION_REFERENCE);
			Transferable tr = dtde.getTransferable();
			// only use the first file
			List files = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
			// An empty list opens nothing.
			if (files.size() > 0) {
				File f = (File) files.get(0);
				controller.openFile(f);
			}
			
		} catch (Exception e) { }
	}

}
