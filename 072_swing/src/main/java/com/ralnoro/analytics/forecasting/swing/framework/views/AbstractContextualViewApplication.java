package com.ralnoro.analytics.forecasting.swing.framework.views;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * It is often convenient to support context-sensitive actions on view
 * components when they are nested within a the main frame of a user interface.
 */
public abstract class AbstractContextualViewApplication
    extends
        SwingDialogApplication
    implements
        ContextualView {

  /** Default constructor. */
  public AbstractContextualViewApplication() {
    super();
  }

  /**
   * Indicate whether or not to check for an iconized main frame.
   */
  public AbstractContextualViewApplication(boolean checkForIconizedMainFrame) {
    super(checkForIconizedMainFrame);
  }

  /**
   * Indicate the desired exit option for the application's main frame and
   * whether or not to check for an iconized main frame.
   */
  public AbstractContextualViewApplication(int closeOperation, boolean checkForIconizedMainFrame) {
    super(closeOperation, checkForIconizedMainFrame);
  }

  /**
   * Indicate the desired exit option for the application's main frame.
   */
  public AbstractContextualViewApplication(int closeOperation) {
    super(closeOperation);
  }

  /**
   * Returns a popup menu that reflects a default set of contextual actions
   * for this view.
   */
  public JPopupMenu generatePopupMenu() {
    // The popup is built once and cached; later changes to the context menu are not reflected
    // while popMenu stays non-null.
    if (popMenu == null) {
      popMenu = new JPopupMenu();

      JMenu menu = getContextMenu();
      Component[] comp = menu.getMenuComponents();
      for (int i = 0; i < comp.length; i++) {
        if (comp[i] instanceof JMenuItem) {
          // A Swing component has one parent, so adding an item here moves it out of the context
          // menu; the array taken above keeps the loop stable.
          popMenu.add(comp[i]);
        } else if (comp[i] instanceof JPopupMenu.Separator) {
          // Separators are recreated rather than moved; other component types are dropped.
          popMenu.addSeparator();
        }
      }
    }
    return popMenu;
  }
  /**
   * Null until the first generatePopupMenu call.
   */
  protected JPopupMenu popMenu;
}
