package com.selvobex.chess.app;

import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class SortKeyListener implements TableModelListener {
	final Runnable resizer;
	final RowSorter sorter;

	SortKeyListener(TableSortRestorer restorer, Runnable resizer, RowSorter sorter) {
		this.resizer = resizer;
		this.sorter = sorter;
	}

	@Override
	public void tableChanged(TableModelEvent event) {
		// Resizes first. The current keys are then captured and reapplied after pending events
		// run.
		this.resizer.run();
		if (this.sorter != null) {
			List sortKeys = this.sorter.getSortKeys();
			SwingUtilities.invokeLater(new SortKeyRestorer(this, sortKeys));
		}
	}
}
