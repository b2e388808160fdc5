/*
 * Static helpers that attach keyboard shortcuts to Swing components through their input and action
 * maps. Both binding groups go through bindKey: bindEditKeys adds three Ctrl shortcuts that fire
 * only while the component has focus, and bindNavigationKeys adds the move-navigation keys under a
 * condition the caller chooses.
 */
package com.selvobex.chess.app;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

final class KeyBindings {

  /**
   * The false argument makes these strokes match the key press, not the release, with Ctrl held
   * down.
   */
  static final KeyStroke CUT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK, false);
  static final KeyStroke PASTE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false);
  static final KeyStroke DELETE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK, false);

  private KeyBindings() {
  }

  static void bindKey(JComponent component, int condition, KeyStroke key, Action action) {
    InputMap inputMap = component.getInputMap(condition);
    // The keystroke's string form becomes the action-map key, so binding the same keystroke again
    // on a component replaces the earlier action.
    String name = key.toString();
    inputMap.put(key, name);
    ActionMap actionMap = component.getActionMap();
    actionMap.put(name, action);
  }

  static void bindEditKeys(JComponent component, ChessController controller) {
    // Ctrl+X runs the play action, Ctrl+V the toggle action and Ctrl+Delete the game menu action.
    bindKey(component, JComponent.WHEN_FOCUSED, CUT_KEY, ActionFactory.playAction(controller));
    bindKey(component, JComponent.WHEN_FOCUSED, PASTE_KEY, ActionFactory.toggleAction(controller));
    bindKey(component, JComponent.WHEN_FOCUSED, DELETE_KEY, ActionFactory.gameMenuAction(controller));
  }

  static void bindNavigationKeys(JComponent component, int condition, ChessController controller) {
    KeyStroke up = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
    KeyStroke down = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
    KeyStroke home = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0);
    KeyStroke end = KeyStroke.getKeyStroke(KeyEvent.VK_END, 0);
    KeyStroke pageUp = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
    KeyStroke pageDown = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);

    // Up and Down step one move, Home selects move 0, End steps back one move, and Page Up and
    // Page Down jump one page backward or forward.
    bindKey(component, condition, up, ActionFactory.previousMoveAction(controller));
    bindKey(component, condition, down, ActionFactory.nextMoveAction(controller));
    bindKey(component, condition, home, new GoToStartAction(controller));
    bindKey(component, condition, end, new StepBackAction(controller));
    bindKey(component, condition, pageUp, new JumpAction(controller, -1));
    bindKey(component, condition, pageDown, new JumpAction(controller, 1));
  }
}
