package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/** Implements a dialog which shows information about the application. */
final class AboutDialog extends BaseDialog {

	private static final long serialVersionUID = 8399720221530099894L;

	final ChessController session;
	/**
	 * Assigned while getPanelComponents builds the components; the focus listener writes fresh
	 * HTML into it, so it must be set before the first focus event.
	 */
	JEditorPane summaryPane;

	private AboutDialog(MainFrame frame) {
		super(frame, 110);
		session = frame.getController();
	}

	/** Creates an about dialog. */
	static AboutDialog create(MainFrame frame) {
		AboutDialog aboutDialog = new AboutDialog(frame);
		aboutDialog.init();
		aboutDialog.addWindowFocusListener(new SummaryFocusListener(aboutDialog));
		return aboutDialog;
	}

	@Override
	List getPanelComponents() {
		List components = new ArrayList<>();
		Color textColor = Color.WHITE;
		components.add(createLabel(Messages.getString(
						StringTable.decode("I<92VBlMf9{IF0lF-"))
				+ StringTable.decode("55z--") + AppInfo.fullTitle, textColor));
		JLabel copyrightLabel = new JLabel(
				AppInfo.copyright + StringTable.decode("55z--") +
						Messages.getString(StringTable.decode("9V9ir9{do9J8Q0lO0BM{{")));
		copyrightLabel.setForeground(textColor);
		copyrightLabel.setFont(getBodyFont());
		Dimension titleSize = getTitleBounds().getSize();
		// Inset scale(20) from the left, with its bottom scale(20) above the content bottom, sized
		// like the title: unscaled, with content height 400 and title height 30, y is 400 - 20 -
		// 30 = 350.
		copyrightLabel.setBounds(scale(20), getContentHeight() - scale(20) - titleSize.height, titleSize.width, titleSize.height);
		components.add(copyrightLabel);
		summaryPane = createEditorPane(getSummaryText(), Color.BLACK, Labels.LABEL_FIRST);
		JScrollPane scrollPane = createScrollPane(summaryPane, true, false);
		scrollPane.setBounds(
				scrollPane.getX(),
				scrollPane.getY(),
				scrollPane.getWidth() - scale(20) - scale(110),
				scrollPane.getHeight());
		components.add(scrollPane);
		// Integer division: a scaled value of 20 gives a span argument of 5.
		components.add(spanPanel(scrollPane, scrollPane, scale(20) / 4));
		JButton closeButton = createUpperButton();
		if (true) {
			closeButton.setText(Messages.getString(Messages.ERROR_KEY));
			closeButton.addActionListener(new ActivateButtonListener(this));
		}
		components.add(closeButton);
		JButton contentButton = createLowerButton();
		contentButton.setText(Messages.getString(StringTable.decode("M9gcc0BTL9McH<9<-")));
		contentButton.addActionListener(new ReturnButtonListener(this));
		components.add(contentButton);
		return components;
	}

	/**
	 * Builds three HTML paragraphs: version and build details with edition and capitalized theme
	 * name; the getContentPanel text and a homepage link; then a homepage link labelled with the
	 * site name. The result is wrapped as a page in the current language.
	 */
	final String getSummaryText() {
		StringBuilder summaryBuilder = new StringBuilder();
		Html.paragraph(summaryBuilder, new String[] {
				Messages.getString(StringTable.decode("=VdT9BMu/09Q{2{Gp<o--")) + Messages.getBuildInfo() + AppInfo.versionLabel + StringTable.decode("6"),
				StringTable.decode("MMMGo<9ecMMGo<9ecMMGo<9ec") +
						Messages.getString(StringTable.decode("g<92VBlMf9gcP<9F-")) +
						StringTable.decode("=5z--") + AppInfo.edition,
				StringTable.decode("GMMGo<9ecMMGo<9ecMMGo<9ec") +
						Strings.capitalize(Messages.getString(session.getSettings().getThemeName()))}, null);
		Html.paragraph(summaryBuilder, new String[] {
				Messages.getString(StringTable.decode("dfdvt9&{AVdv29&}Pf&diVdcn/dvtVo--")) +
						Messages.getString(StringTable.decode("XVlcX0lF-")),
				StringTable.decode("oMMGo<9ecMMGo<9ecMMGo<9ec") + getContentPanel(),
				Messages.getString(StringTable.decode("fBfvtf{{mBFvy<Fv2rJiIffvQfN--")) +
						Messages.getString(StringTable.decode("=VlcX0lF-")),
				StringTable.decode("oMMGo<9ecMMGo<9ecMMGo<9ec") +
						Html.link(Links.homepage(),
								Messages.getString(StringTable.decode("ufl9F2MuPrdO<99Oyrdv@2z--")))}, null);
		Html.paragraph(summaryBuilder, new String[] {
				Messages.getString(StringTable.decode("BV{Of9dvTBlM@9girB9>-")) +
						Messages.getBuildInfo() +
						Html.link(Links.homepage(), AppInfo.website)}, null);
		return Messages.formatWithApp(summaryBuilder.toString());
	}

	private String getContentPanel() {
		// With the trial setting on, the debug flag picks one of two suffixes appended to the
		// bundle key, so the two states read different entries; otherwise a fixed entry is shown
		// capitalized.
		if (session.getSettings().getBoolean(SettingKeys.TRIAL_KEY)) {
			boolean debugEnabled =
					session.getSettings().getBoolean(SettingKeys.DEBUG_KEY);
			return Messages.getString(StringTable.decode("sVfvQVfQ7V{d<9FcIfFGxV{{O/{dnVqN-") +
					(debugEnabled ? StringTable.decode("=yBz-") : StringTable.decode("OyJOL")));
		}
		return Strings.capitalize(Messages.getString(StringTable.decode("2Bg2VVdM<2dvPfBMNVlZ-")));
	}

	@Override
	List getLabels() {
		return Collections.singletonList(StringTable.decode("4VMdH>Jk-"));
	}

}
