package com.selvobex.chess.app;

import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

final class AnalysisPanel extends MenuScreen {
    
    private static final long serialVersionUID = -2297417081849589720L;

    static AnalysisPanel create(MainFrame frame) {
        AnalysisPanel panel = new AnalysisPanel(frame);
        panel.init();
        return panel;
    }
    
    private AnalysisPanel(MainFrame frame) {
        super(frame);
    }
    
    @Override
    protected String getHeading(){
        return Messages.getString(StringTable.decode("sV{OP9FuiVdcn/dvt/9O<V9vA9{2trN--"));
    }
    
    @Override
    protected String getInfoText() {
        // Two lines joined by a newline.
        return Messages.getString(StringTable.decode("cVd8LV&cyV98Q9McNVFcQfMdP9Mc2")) + Messages.getBuildInfo()+ "2022" + StringTable.decode("AAo--") + getController().getSettings().getString(SettingKeys.CLOCK_KEY) + "\n"
                + Messages.getString(StringTable.decode("/<MMF<q}t<9vPf9cN/giTV{u9BdY-")) + Messages.getBuildInfo() + AppInfo.versionLabel;
    }
    
    @Override
    protected JButton getContentPanel() {
        JButton saveButton = new JButton(Messages.getString(StringTable.decode("vfl9F2MuPrdO<f9vV99G@9z--")));
        saveButton.addActionListener(new OpenFenLinkListener(this));
        return saveButton;
    }
    
    @Override
    protected JButton createSecondButton(){
        // A non-null notice takes precedence over the thread checks.
        if(getController().getSettings().getNotice() != null){
            JButton exportButton = new JButton(Messages.getString(StringTable.decode("gfg2{2B8@fM902MTN2{u{")));
            exportButton.addActionListener(new ExportListener(this));
            return exportButton;
        } else {
            int maxThreads = getController().getSettings().getMaxThreads();
            // maxThreads 5 always gets the refresh button; any value but 1 gets it when not
            // activated. For example, 2 unactivated gives refresh, 2 activated gives the openHtmlLink
            // button, and 1 always gives openHtmlLink.
            if (maxThreads == 5 || (maxThreads != 1 && !getController().getSettings().isActivated())) {
                // The label depends only on whether maxThreads is 2.
                JButton importButton = new JButton(Messages.getString(maxThreads == 2 ? StringTable.decode("MfJOp<{d>rBiN2&dP<Md/<dMp"): StringTable.decode("JrlMN<M}0/gi9fBOAVMvyfJMt<Mk-")));
                importButton.addActionListener(new RefreshActionListener(this));
                return importButton;
            } else {
                JButton restartButton = new JButton(Messages.getString(StringTable.decode("rfg2{2B8@fMIB9{9rf{T>")));
                restartButton.addActionListener(new RestartListener(this));
                return restartButton;
            }
        }
    }

    @Override
    protected JButton createOptionalButton() {
        JButton redrawButton = new JButton(Messages.getString(StringTable.decode("2fg2{2B8@fMTNVg90Vg2B")));
        redrawButton.addActionListener(new ClosePanelListener(this));
        return redrawButton;
    }
    
    @Override
    List getLabels() {
        return Collections.singletonList(StringTable.decode("=2BTY09vL0J{B<Bq-"));
    }

}
