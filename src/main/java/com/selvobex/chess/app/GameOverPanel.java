package com.selvobex.chess.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Offers two buttons: one resumes the clock after closing, the other only closes.
 */
final class GameOverPanel extends BaseDialog {

  private static final long serialVersionUID = 8399720221530099894L;
  
  final ChessController session;
  
  static GameOverPanel create(MainFrame frame) {
      GameOverPanel dialog = new GameOverPanel(frame);
      dialog.init();
      return dialog;
  }
  
  private GameOverPanel(MainFrame frame) {
      super(frame, 110);
      this.session = frame.getController();
  }

    @Override
    List getPanelComponents() {
      List components = new ArrayList<>();
      
      Color fg = Color.WHITE;
      JLabel infoLabel = createLabel(Messages.getString(StringTable.decode("OV9iI9fvxV{{O/{dn/qd<<MI9BqcOrF&-")), fg);
      components.add(infoLabel);
      
      JLabel bottomLabel = new JLabel(Messages.getString(StringTable.decode("v2M9Y2qu2VlOFf9G>rdv@2z--")));
      bottomLabel.setForeground(Color.BLACK);
      bottomLabel.setFont(getTitleFont().deriveFont(Font.PLAIN));
      Dimension titleSize = getTitleBounds().getSize();
      // Centers the label vertically, e.g. content height 200 and label height 30 give 100 - 15 =
      // 85.
      bottomLabel.setBounds(scale(20), getContentHeight() / 2 - titleSize.height / 2, titleSize.width, titleSize.height);
      components.add(bottomLabel);
      
      JButton resumeButton = createUpperButton();
      resumeButton.setText(Messages.getString(StringTable.decode("gBBGK0g2{9l2p")));
      resumeButton.addActionListener(new ResumeClockListener(this));
      components.add(resumeButton);
      
      JButton closeButton = createLowerButton();
      closeButton.setText(Messages.getString(StringTable.decode("O9l{Y0JOpfg890M{l")));
      closeButton.addActionListener(new GameOverCloseListener(this));
      components.add(closeButton);
      
      // Groups the bottom label and both buttons with scale(20) / 2 padding.
      components.add(boundingPanel(new Component[] {bottomLabel, resumeButton, closeButton}, scale(20) / 2));
      
      return components;
    }
    
    @Override
    List getLabels() {
      return Collections.singletonList(StringTable.decode("PygcPBgv@"));
    }

}
