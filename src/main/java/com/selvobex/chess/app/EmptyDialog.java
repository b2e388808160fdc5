package com.selvobex.chess.app;

import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * Zero-sized dialog that RepaintWindowsTask skips.
 */
final class EmptyDialog extends BaseDialog {

    private static final long serialVersionUID = 8458395534110095025L;

    private EmptyDialog(MainFrame frame) {
        super(frame,0,0);
    }

    static EmptyDialog create(MainFrame frame) {
        EmptyDialog dialog = new EmptyDialog(frame);
        dialog.init();
        return dialog;
    }

    @Override
    JPanel getBoardPanel() {
        return null;
    }

    @Override
    List getPanelComponents() {
        return null;
    }

    @Override
    List getLabels() {
        return Collections.emptyList();
    }
}
