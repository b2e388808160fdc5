package com.selvobex.chess.app;

public final class OptionsTabPanel extends NotationRecorder {
    
    /**
     * Labels are resolved once, at class load, and shared by every instance.
     */
    private static final String[] titles = {
            Messages.getString(StringTable.decode("9<BiX9JI><lM/<dTH<o--")),
            Messages.getString(StringTable.decode("lVg8{fl90<MuoVMu0BM{{")),
            Messages.getString(StringTable.decode("0Vg8{fl90<MuofdcFBB8Q")),
            Messages.getString(StringTable.decode("a<BiX9JI><lM/2BipVN--")),
            Messages.getString(StringTable.decode("=<JMlfg2y<B8T<gIV9gR-")),
            Messages.getString(StringTable.decode("l<BiX9JI><lM/V{GQBN--"))
    };

    public OptionsTabPanel(Settings2 settings) {
        super(settings);
    }

    @Override
    protected String[] getPieceSymbols() {
        // The shared array is returned as is, so a caller writing into it changes the labels for
        // all panels.
        return OptionsTabPanel.titles;
    }

    @Override
    protected String getClearLabel() {
        return Messages.getString(StringTable.decode("TB{}NrB89BdcArdQTr9vAr{}OV{R-"));
    }

    @Override
    protected String getNewLabel() {
        return Messages.getString(Messages.PURCHASE_KEY);
    }
    
}
