package com.selvobex.chess.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

class TableSortRestorer implements Runnable {
	final JFileChooser chooser;
	final DialogManager manager;

	TableSortRestorer(DialogManager manager, JFileChooser chooser) {
		this.manager = manager;
		this.chooser = chooser;
	}

	@Override
	public void run() {
		List tables = SwingComponents.findComponents(JTable.class, this.chooser);
		if (tables.isEmpty()) return;
		JTable table = (JTable)tables.get(0);
		// Retries sleep 10 ms on the calling thread each time.
		if (table.getRowCount() == 0) {
			// The chooser has not filled its table yet; retry while it is still shown.
			if (this.chooser.isDisplayable()) {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {}

				SwingUtilities.invokeLater(this);
			}

		} else {
			RowSorter rowSorter = table.getRowSorter();
			if (rowSorter != null) {
				String savedKeys = this.manager.controller.getSettings().getString(SettingKeys.ENGINE_PATH_KEY);
				// With no saved keys, the sorter keeps its current order.
				if (!savedKeys.isBlank()) {
					List sortKeys = new ArrayList();
					// Format: entries of a column index and a SortOrder name. Entries without
					// exactly two parts are skipped.
					String[] entries = savedKeys.split(StringTable.decode("z7z--"));

					for (String entry : entries) {
						String[] parts = entry.split(StringTable.decode("=5z--"));
						// A non-numeric index or unknown order name throws here.
						if (parts.length == 2) sortKeys.add(new RowSorter.SortKey(Integer.parseInt(parts[0]), SortOrder.valueOf(parts[1])));
					}

					rowSorter.setSortKeys(sortKeys);
				}
			}

			ColumnWidthAdjuster adjuster = new ColumnWidthAdjuster(this, table);
			adjuster.run();
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			// Widths and sort keys are reapplied after each model change.
			table.getModel().addTableModelListener(new SortKeyListener(this, adjuster, rowSorter));
		}
	}
}
