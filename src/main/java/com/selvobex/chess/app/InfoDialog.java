package com.selvobex.chess.app;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 495 by 330 dialog with one white label that shows the gate's name.
 */
final class InfoDialog extends BaseDialog {

    private static final long serialVersionUID = 8458395534110095025L;
    private final FeatureGate gate;

    private InfoDialog(MainFrame frame, FeatureGate gate) {
        super(frame,495,330);
        this.gate = gate;
    }

    @Override
    List getPanelComponents() {
        List list = new ArrayList();
        list.add(createLabel(gate.getName(), Color.WHITE));
        return list;
    }

    @Override
    List getLabels() {
        // One heading label for the single component.
        return Collections.singletonList(StringTable.decode("fVBIFywf-"));
    }

    static InfoDialog create(MainFrame frame, FeatureGate gate) {
        InfoDialog dialog = new InfoDialog(frame,gate);
        // init runs after the constructor, so gate is already set when the content is built.
        dialog.init();
        return dialog;
    }
}
