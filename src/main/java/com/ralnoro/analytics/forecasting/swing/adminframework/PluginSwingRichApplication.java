/*
 * Builds and shows a main JFrame around a view. The subclass supplies a menu bar, toolbars and a
 * status bar, which show() places around the view in the content pane before it packs, titles and
 * shows the frame. The frame is created once by getApplicationWindow and reused by later show()
 * calls, and closing it calls close().
 */
package com.ralnoro.analytics.forecasting.swing.adminframework;

import com.ralnoro.analytics.forecasting.swing.application.ViewApplication;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public abstract class PluginSwingRichApplication implements ViewApplication,
    WindowConstants {

  private JFrame _mainFrame;
  private String _title;
  private int _closeOperation = JFrame.HIDE_ON_CLOSE;
  private final WindowAdapter _closeListener = new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    };

  /**
   * Creates a new PluginSwingRichApplication object.
   */
  public PluginSwingRichApplication() {
    init();
  }

  /**
   * Creates a new PluginSwingRichApplication object.
   */
  public PluginSwingRichApplication(int closeOperation) {
    this();
    // init() has already run by now, so this close operation replaces any set there.
    setDefaultCloseOperation(closeOperation);
  }

  public String getTitle() {
    return _title;
  }

  public void setTitle(String title) {
    _title = title;

    if (_mainFrame != null) {
      _mainFrame.setTitle(_title);
    }
  }

  public int getDefaultCloseOperation() {
    return _closeOperation;
  }

  public void setDefaultCloseOperation(int operation) {
    _closeOperation = operation;
  }

  public void show() {
    _mainFrame = (JFrame) getApplicationWindow();
    _mainFrame.setDefaultCloseOperation(_closeOperation);

    // Removing first keeps a single listener registered when show() is called again on the same
    // frame.
    _mainFrame.removeWindowListener(_closeListener);
    _mainFrame.addWindowListener(_closeListener);

    JMenuBar menuBar = getMenuBar();

    if (menuBar != null) {
      _mainFrame.setJMenuBar(menuBar);
    }

    JToolBar[] tools = getToolBars();

    // Null or an empty array gives no toolbar row. Each toolbar is preceded by a 5-pixel strut, so
    // two toolbars yield strut, toolbar, strut, toolbar in a left-to-right row at the top.
    if ((tools != null) && (tools.length > 0)) {
      JPanel toolPanel = new JPanel();
      toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.X_AXIS));

      for (int i = 0; i < tools.length; i++) {
        toolPanel.add(Box.createHorizontalStrut(5));
        toolPanel.add(tools[i]);
      }

      _mainFrame.getContentPane().add(toolPanel, BorderLayout.NORTH);
    }

    // The content pane of a JFrame uses BorderLayout by default, so the view fills the centre.
    _mainFrame.getContentPane().add(this.getView().getViewComponent(),
      BorderLayout.CENTER);

    JComponent statusBar = getStatusBar();

    if (statusBar != null) {
      _mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
    }

    _mainFrame.pack();
    _mainFrame.setTitle(getTitle());
    _mainFrame.show();
  }

  protected Window getApplicationWindow() {
    if (_mainFrame == null) {
      _mainFrame = new JFrame();
    }

    return _mainFrame;
  }

  protected abstract JMenuBar getMenuBar();

  protected abstract JToolBar[] getToolBars();

  protected abstract JComponent getStatusBar();

  protected abstract void init();
}
