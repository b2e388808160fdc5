/*
 * Dialog page that offers one button per eligible engine configuration; clicking a button applies
 * that configuration and closes the dialog. getPanelComponents builds a heading, a scrolling text
 * block, the buttons and a note near the bottom, and buttonBounds places the buttons in a centred
 * column whose spacing comes from the content height. The create factory runs init and then marks
 * the tutorial as done.
 */
package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;

@SuppressWarnings("serial")
class GameSelectPage extends DialogBase {

	private static final long serialVersionUID = 2352577734963423516L;

	/**
	 * Top margin in unscaled pixels; buttons start here, and the same amount is kept free at the
	 * bottom when spacing is worked out.
	 */
	private static final int TOP_OFFSET = 175;
	private static final int MAX_PER_ROW = 3;

	GameSelectPage(MainFrame frame) {
		super(frame);
	}

	static GameSelectPage create(MainFrame frame) {
		GameSelectPage dialog = new GameSelectPage(frame);
		dialog.init();
		frame.getController().setTutorialDone();
		return dialog;
	}

	@Override
	List getPanelComponents() {
		List components = new ArrayList();
		Color foreground = Color.WHITE;
		components.add(createLabel(getHeading(), foreground));

		components.add(createScrollPane(createTextArea(getContentPanel(), foreground), false, true));

		// Number of buttons added so far, used as the row index of the next one.
		int count = 0;
		List configs = EngineConfigs.getEngineConfigs();
		// Every button passes this same analysis type index; only the engine options differ.
		int type = AnalysisType.TahPocitace.getIndex();

		for (Iterator i = configs.iterator(); i.hasNext();) {
			EngineOptions engineParams = (EngineOptions) i.next();
			String variant = engineParams.getString(OptionKeys.VARIANT);
			// Only configs whose VARIANT equals DEFAULT_COMMAND get a button. A depth above 1, and
			// depth 1 with a mode above 2, are skipped. A depth of 0 or less passes
			// with any mode.
			if (EngineNames.DEFAULT_COMMAND.equals(variant)) {

				int depth = engineParams.getInt(OptionKeys.DEPTH);
				if (depth > 1) {
					continue;
				}

				int mode = engineParams.getInt(OptionKeys.MODE);
				if (depth == 1 && mode > 2) {
					continue;
				}

				String text = Messages.getString(StringTable.decode("sVl{0<{TQBl}0<9o-") + depth
						+ StringTable.decode("=VN--") + mode);
				text += StringTable.decode("a5p<-")
						+ String.format(Messages.getString(StringTable.decode("NrlMN<M}0/d909B89r9QABMMpf9N-")), mode + 1);
				text += StringTable.decode("=7R--");
				JButton button = new JButton(text);
				// count++ passes the current row and then advances it, so the first button gets
				// row 0.
				button.setBounds(buttonBounds(count++));
				applyFont(button);
				button.addActionListener(new GameSelectAction(this, type, engineParams));
				components.add(button);
			}
		}

		JTextArea area = createTextArea(Messages.getString(StringTable.decode("rB&G@B&2o998yfqQrT{OmVfGrTF{BBd}B9R--")), foreground);
		area.setFont(getBaseFont());
		Dimension d = getTitleBounds().getSize();
		// Placed near the bottom: with scale leaving values unchanged and a content height of 500,
		// y = 500 - 20 * 9 / 2 = 410; the width is the title's width and the height is twice the
		// title's height.
		area.setBounds(scale(20), getContentHeight() - scale(20) * 9 / 2, d.width, d.height * 2);
		components.add(area);
		return components;
	}

	protected String getHeading() {
		return Messages.getString(StringTable.decode("O<92QB9im9{}B<92nBfG2flO/Bo--"));
	}

	protected String getContentPanel() {
		String template = Messages.getString(StringTable.decode("pVFupVF{rBMOPf&}B/92t<quB/9v2BN--"));
		return String.format(template, Messages.getString(StringTable.decode("lV{2@2{89B{IVB{TlVB9H")));
	}

	private Rectangle buttonBounds(int row) {
		// The row step is half of what remains after taking the top margin twice: with an unscaled
		// height of 600, freeSpace = 600 - 350 = 250, so rows 0, 1 and 2 sit at y = 175, 300 and
		// 425.
		int freeSpace = getContentHeight() - scale(TOP_OFFSET) * 2;
		// Buttons are 220 scaled pixels wide and 23 high, and x centres them horizontally.
		int x = getContentWidth() / 2 - scale(220) / 2;
		int y = scale(TOP_OFFSET) + freeSpace / 2 * row;
		int width = scale(220);
		int height = scale(23);
		return new Rectangle(x, y, width, height);
	}

	@Override
	List getLabels() {
		return Collections.singletonList(StringTable.decode("Y2BTY09vL0J{B<Bq-"));
	}
}
