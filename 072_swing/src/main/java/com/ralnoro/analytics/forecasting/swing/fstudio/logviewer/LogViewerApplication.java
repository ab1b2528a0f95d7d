/*
 * Shows a live SAS log window for one session holder. The holder constructor registers the
 * application as a SASLogListener. getView lazily builds a SASLogView, seeded with the holder's
 * current log when one can be fetched, and logUpdated then appends each later batch of output on
 * the event dispatch thread. The first show call runs the framework's show; later calls only
 * repack and reshow the same frame.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.SASLogListener;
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
 * LogViewerApplication class shows the store process SAS log
 * associated with the current session holder
 */
public class LogViewerApplication
	extends SwingRichApplication
	implements SASLogListener
  {
	private View view;
	/**
	 * Set by the first show call and never cleared, so every later call takes the repack branch.
	 */
	private boolean shown = false;
  private ClassLoader cl = this.getClass().getClassLoader();

	private static ResourceBundle rb =
		ResourceBundle.getBundle(
			"com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
	private ForecastingSessionHolder _sessionHolder;

	/**
	 * Constructor using current forecastingSession object
	 *
	 * @param session the forecastingSession currently in use
	 */
	public LogViewerApplication(ForecastingSession session)
	  {
		this();
    try
      {
      // Unlike the holder constructor, this one only looks up the holder and does not register for
      // log updates; a failed lookup leaves the holder null, and the view then starts empty.
      _sessionHolder = DomainHolderMap.getSessionHolder(session);
      }
    catch (ForecastingException ex)
      {
      ex.printStackTrace();
      }
		}

  /**
   * Constructor using the current session holder; registers this
   * application as a listener for log updates
   *
   * @param sessionHolder the session holder currently in use
   */
  LogViewerApplication(ForecastingSessionHolder sessionHolder)
    {
    this();
    _sessionHolder = sessionHolder;
    try
      {
      // A null holder skips registration, so the window gets no updates.
      if (_sessionHolder != null)
        _sessionHolder.addSASLogListener(this);
      }
    catch (ForecastingSessionException e)
      {
     	 // The error dialog appears only when the shared handler returns false for the exception.
     	 if(!ApplicationErrorHandler.handleException(e))
        GenericOptionPane.showErrorDialog(getApplicationWindow(),
          	  rb.getString("LogViewer.errorDetails.txt"),
            rb.getString("LogViewer.errorTitle.txt"),e);
      }
    }
	/**
	 * Base constructor shared by the public constructors
	 */
	private LogViewerApplication()
	  {
		super(2);
	  }
	/**
	 * View creation.  This routine creates the view that is to
	 * be mainpulated by the controller.
	 * @return View the SASLogView
	 */
	public View getView()
	  {
		if (view == null)
		  {
			// A missing holder and a failed getLog both leave log null, which selects the empty
			// view; the view is then cached, and logUpdated relies on that cached instance.
			SASLog log = null;
      try
        {
				if (_sessionHolder != null)
					log = _sessionHolder.getLog();
        }
      catch(ForecastingSessionException ex)
        {
          
        }
			JFrame owner = null;
			// The owner is set only when the application window is a JFrame.
			if (getApplicationWindow() instanceof JFrame)
			  {
				owner = (JFrame) getApplicationWindow();
			  }
			if (log == null)
				view = new SASLogView(owner);
			else
				view = new SASLogView(owner, log);
      owner.setIconImage(
              new ImageIcon(
                cl.getResource("images/Forcaststdo16.gif")).getImage());
		  }
		return view;
	  }
		/**
		 * @see abstractSwingApplication#getMenuBar()
		 */
		protected JMenuBar getMenuBar()
		  {
		    return null;
		  }
		  		  		
		/**
		 * @see abstractSwingApplication#getToolBars()
		 */
		protected JToolBar[] getToolBars()
		  {
		    return null;
		  }
			
		/**
		 * @see abstractSwingApplication#getStatusBar()
		 */
		protected JComponent getStatusBar()
		  {
		    return null;
		  }
		protected void init()
		  {
		  }
		public void close()
			{
			}
			
		public void logUpdated(final SASLog log)
			{
		  // Updates that arrive before getView has built the view are ignored; the view's initial
		  // content comes only from getLog at build time.
		  if (view != null)
		    {
	      SwingUtilities.invokeLater(new Runnable()
	        {
	        public void run()
	          {
            // Line arrays are preferred; when getLogLines returns null, the whole log text is
            // appended as one entry instead.
            String[] lines = log.getLogLines();
            if (lines == null)
              {
		          ((SASLogView)view).appendLogText(log.getLogText());
              }
            else
              {
              ((SASLogView)view).appendLogText(lines,log.getLineTypes());            
              }
		        }
	        });
		    }
      }
    
    public void show()
      {
      if (!shown)
        {
        shown = true;
        super.show();
        }
      else
        {
        JFrame frame = (JFrame)getApplicationWindow();
        frame.pack();
        frame.show();
        }
      }
  }
