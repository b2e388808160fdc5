package com.selvobex.chess.app;

/**
 * Every subclass passes the same fixed 300, 450 pair to BaseDialog.
 */
abstract class DialogBase extends BaseDialog {
    private static final long serialVersionUID = -2572792868589735754L;

    DialogBase(MainFrame frame) {
        super(frame,300,450);
    }
}
