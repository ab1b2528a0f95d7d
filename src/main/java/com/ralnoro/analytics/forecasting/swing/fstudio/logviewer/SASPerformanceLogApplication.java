/*
 * Window that shows a session's log while performance monitoring runs, appending new output as it
 * arrives. Both argument-taking constructors obtain a session holder and register the window as
 * its log listener. getView lazily builds one SASPerformanceLogView, seeded with the current log
 * when it can be read, and logUpdated appends later updates to it on the event dispatch thread.
 * The frame does not close on its own: on the first show a window listener asks the user, and only
 * a yes disposes the frame, removes the listener from the session and turns monitoring off.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASLogListener;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.component.code.OutputComponents;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * SASPerformanceLog window implementation. Holds the session for which the
 * performance log needs to be seen.
 * 
 */
@SuppressWarnings("serial")
public class SASPerformanceLogApplication extends SwingRichApplication implements
    SASLogListener {

  private static ResourceBundle rb = ResourceBundle
      .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
  private ForecastingSessionHolder sessionHolder;
  private ClassLoader cl;
  private View view;
  /**
   * Ensures show adds the closing listener only once; later calls just repack and reshow.
   */
  private boolean shown = false;

  /**
   * If the holder lookup fails the holder stays null; if registration fails the holder is kept.
   * Either error goes to the shared handler, with an error dialog when it is not handled.
   */
  public SASPerformanceLogApplication(ForecastingSession session) {
    this();
    try {
      this.sessionHolder = DomainHolderMap.getSessionHolder(session);
      this.sessionHolder.addSASLogListener(this);
    }
    catch (ForecastingException e) {
      if (!ApplicationErrorHandler.handleException(e)) {
        GenericOptionPane.showErrorDialog(
            getApplicationWindow(), rb.getString("LogViewer.errorDetails.txt"),
            rb.getString("LogViewer.errorTitle.txt"), e);
      }
    }
  }

  /**
   * The holder must be non-null, since registration is called on it directly.
   */
  public SASPerformanceLogApplication(ForecastingSessionHolder sessionHolder) {
    this();
    this.sessionHolder = sessionHolder;
    try {
      this.sessionHolder.addSASLogListener(this);
    }
    catch (ForecastingSessionException e) {
      if (!ApplicationErrorHandler.handleException(e)) {
        GenericOptionPane.showErrorDialog(
            getApplicationWindow(), rb.getString("LogViewer.errorDetails.txt"),
            rb.getString("LogViewer.errorTitle.txt"), e);
      }
    }
  }

  /**
   * <code>SASPerformanceLogApplication</code> constructor
   * 
   */
  public SASPerformanceLogApplication() {
    // Closing is left to the window listener added in show, so the frame closes only after the
    // user confirms.
    super(JFrame.DO_NOTHING_ON_CLOSE);
    cl = this.getClass().getClassLoader();
  }

  @Override
  protected JMenuBar getMenuBar() {
    return null;
  }

  @Override
  protected JToolBar[] getToolBars() {
    return null;
  }

  @Override
  protected JComponent getStatusBar() {
    return null;
  }

  @Override
  protected void init() {
  }

  public View getView() {
    // Built once and cached so that logUpdated appends to the same view.
    if (view == null) {
      OutputLineHolder log = null;
      try {
        // A failure reading the log is ignored, and the view is built without a log.
        log = sessionHolder.getLog();
      }
      catch (ForecastingSessionException ex) {
      }
      JFrame owner = null;
      if (getApplicationWindow() instanceof JFrame)
        owner = (JFrame) getApplicationWindow();

      // Both forms receive the session holder along with the owner.
      if (log == null)
        view = new SASPerformanceLogView(owner, sessionHolder);
      else
        view = new SASPerformanceLogView(owner, log, sessionHolder);

      owner.setIconImage( (new ImageIcon(cl
          .getResource("images/Forcaststdo16.gif"))).getImage());
    }
    return view;
  }

  public void close() {
  }

  /**
   * Updates that arrive before the view exists are not kept; the view is seeded with the full log
   * when getView builds it.
   */
  public void logUpdated(final OutputLineHolder log) {
    if (view != null) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          OutputComponents comps = OutputUtility.extractComponents(log);
          ( (SASLogView) view).appendLogText(comps.text, comps.type);
        }
      });
    }
  }

  public void show() {
    if (!shown) {
      shown = true;

      super.show();

      JFrame frame = (JFrame) getApplicationWindow();
      // Ask before closing; closing the window ends performance monitoring
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          int option = GenericOptionPane
              .showOptionDialog(
                  getApplicationWindow(),
                  rb
                      .getString("SASPeformanceLogApplication.endMonitoringMessage.txt"),
                  rb
                      .getString("SASPeformanceLogApplication.endMonitoring.txt"),
                  JOptionPane.YES_NO_OPTION);
          // Any answer other than yes leaves the window open and monitoring on.
          if (option == JOptionPane.YES_OPTION) {
            getApplicationWindow().dispose();
            turnOffPerfMonitoring();
          }
        }
      });
    }
    else {
      JFrame frame = (JFrame) getApplicationWindow();
      frame.pack();
      frame.show();
    }
  }

  /**
   * Removes this window as a log listener from the session, then switches performance monitoring
   * off through the holder; failures go to the shared handler, with an error dialog when it does
   * not handle them.
   */
  private void turnOffPerfMonitoring() {
    try {
      sessionHolder.getForecastingSession().removeSASLogListener(this);
      sessionHolder.setPerformanceMonitoringOptions(false);
    }
    catch (ForecastingSessionException e) {
      if (!ApplicationErrorHandler.handleException(e)) {
        GenericOptionPane.showErrorDialog(
            getApplicationWindow(), rb.getString("LogViewer.errorDetails.txt"),
            rb.getString("LogViewer.errorTitle.txt"), e);
      }
    }
  }
}
