package com.selvobex.chess.app;

import javax.swing.JTable;

class ColumnWidthAdjuster implements Runnable {
	final JTable table;

	ColumnWidthAdjuster(TableSortRestorer restorer, JTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		int columnCount = this.table.getColumnCount();
		int width = this.table.getPreferredSize().width;
		int columnWidth = width / columnCount;
		// Example: width 500 over 3 columns gives 166 each. The first column takes the remainder,
		// 168.
		int firstColumnWidth = columnWidth + width % columnCount;

		for (int column = 0; column < columnCount; ++column) {
			this.table.getColumnModel().getColumn(column).setPreferredWidth(column == 0 ? firstColumnWidth : columnWidth);
		}

	}
}
