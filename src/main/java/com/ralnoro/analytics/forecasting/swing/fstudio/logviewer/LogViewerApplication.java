/*
 * Window that shows a session's log and appends new output as it arrives. The holder-taking
 * constructor registers the window as a log listener on the session holder. getView lazily builds
 * one SASLogView, seeded with the holder's current log when it can be read, and logUpdated
 * forwards each later update to that view on the event dispatch thread. show uses the base class
 * the first time and afterwards only repacks and reshows the same frame; closing disposes the
 * frame.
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

import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * SASLog window implementation. Holds the views that are managed by this
 * application.
 * 
 */
@SuppressWarnings("serial")
public class LogViewerApplication extends SwingRichApplication implements SASLogListener{

    private View view;
    private boolean shown = false;
    /**
     * Loads the window icon from the classpath in getView.
     */
    private ClassLoader cl = getClass().getClassLoader();
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
    private ForecastingSessionHolder _sessionHolder;
    
    /**
     * Resolves the holder from the session but does not register a log listener, unlike the holder
     * constructor, so only the log present when the view is built is shown.
     */
    public LogViewerApplication(ForecastingSession session) {
      this();
      // If the lookup fails, the holder stays null and getView builds an empty view.
      try{
        _sessionHolder = DomainHolderMap.getSessionHolder(session);
      }
      catch (ForecastingException ex) {
        ex.printStackTrace();
      }
    }
    
    /**
     * A null holder is accepted; it skips listener registration, and getView then shows an empty
     * log.
     */
    LogViewerApplication(ForecastingSessionHolder holder) {
      this();
      _sessionHolder = holder;
      
      try {
        if (_sessionHolder != null)
          _sessionHolder.addSASLogListener(this);
      } 
      catch (ForecastingSessionException e) {
          // The error dialog appears only when the shared error handler reports that it did not
          // handle the exception.
          if (!ApplicationErrorHandler.handleException(e)) {
              GenericOptionPane.showErrorDialog(getApplicationWindow(), rb.getString("LogViewer.errorDetails.txt"), rb.getString("LogViewer.errorTitle.txt"), e);
          }
      }
    }

    /**
     * <code>LogViewerApplication</code> constructor 
     *  
     */
    private LogViewerApplication() {
        super(JFrame.DISPOSE_ON_CLOSE);
    }

    public View getView() {
        // Built once and cached; logUpdated appends to this same instance, so it must not be
        // rebuilt.
        if (view == null){
          OutputLineHolder log = null;
          // A failure reading the log is ignored and handled like a missing log, giving an empty
          // view.
          try {
            if (_sessionHolder != null)
              log = _sessionHolder.getLog();
          }
          catch (ForecastingSessionException ex) {
          }
          // The owner is set only when the application window is a JFrame.
          JFrame owner = null;
          if(getApplicationWindow() instanceof JFrame)
            owner = (JFrame)getApplicationWindow();
  
          if (log == null)
            view = new SASLogView(owner);
          else
            view = new SASLogView(owner, log);
  
          // The icon is set once, when the view is first built.
          owner.setIconImage((new ImageIcon(cl.getResource("images/Forcaststdo16.gif"))).getImage());
        }
        return view;
    }

    @Override
    protected void init() {
        // Nothing to initialize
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

    public void close() {
    }
  
    public void logUpdated(final OutputLineHolder log){
      // Updates that arrive before getView has built the view are not kept; the view is seeded
      // with the holder's full log when it is built.
      if(view != null){
        // The append is queued on the event dispatch thread, where Swing components must be
        // changed.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
              // Splits the update into parallel arrays of line text and line types, which are
              // appended as one block.
              OutputComponents comps = OutputUtility.extractComponents(log);
              ((SASLogView)view).appendLogText(comps.text, comps.type);
            }
          });
      }
    }

    @Override
    public void show() {
        // Later calls reuse the existing frame and repack it before showing it again.
        if (!shown) {
            shown = true;
            super.show();
        } else {
            JFrame frame = (JFrame) getApplicationWindow();
            frame.pack();
            frame.show();
        }
    }
}
