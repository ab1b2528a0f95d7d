/*
 * Shows a session's performance log and turns performance monitoring off when the user confirms
 * closing the window. Both session constructors register the application as a SASLogListener on
 * the holder. getView lazily builds a SASPerformanceLogView, and logUpdated appends later output
 * on the event dispatch thread. The first show adds a closing prompt; confirming it disposes the
 * window, unregisters the listener, and disables monitoring. Later shows only repack and reshow
 * the frame.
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

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class SASPerformanceLogApplication
	extends SwingRichApplication
	implements SASLogListener
{
	private static ResourceBundle rb =
		ResourceBundle.getBundle(
			"com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
	private ForecastingSessionHolder sessionHolder;
	private ClassLoader cl;
	private View view;
	private boolean shown = false;

	/**
	 * Constructor using current forecastingSession object
	 *
	 * @param session the forecastingSession currently in use
	 */
	public SASPerformanceLogApplication(ForecastingSession session)
	{
		this();
		try
		{
			sessionHolder = DomainHolderMap.getSessionHolder(session);
			// If the lookup throws, registration is skipped and the holder stays null; the dialog
			// appears only when the shared handler returns false.
			sessionHolder.addSASLogListener(this);

		}
		catch (ForecastingException e)
		{
		 if(!ApplicationErrorHandler.handleException(e))
          GenericOptionPane.showErrorDialog(getApplicationWindow(),
	          rb.getString("LogViewer.errorDetails.txt"),
	          rb.getString("LogViewer.errorTitle.txt"),e);
    }

	}

	/**
	 * The holder must be non-null, since registration is called on it directly.
	 */
	public SASPerformanceLogApplication(ForecastingSessionHolder sessionHolder)
	{
	  this();
	  this.sessionHolder = sessionHolder;
	  try
	  {
	    this.sessionHolder.addSASLogListener(this);

	  }
	  catch (ForecastingSessionException e)
	  {
     if(!ApplicationErrorHandler.handleException(e))
        GenericOptionPane.showErrorDialog(getApplicationWindow(),
          rb.getString("LogViewer.errorDetails.txt"),
          rb.getString("LogViewer.errorTitle.txt"),e);
	  }
	}

	/**
	 * Constructor
	 */
	public SASPerformanceLogApplication()
	{
		super(0);
		cl = this.getClass().getClassLoader();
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
	public View getView()
	{
		// Built once; a getLog failure is ignored and selects the view constructor that takes no
		// initial log.
		if (view == null)
		{
			SASLog log = null;
			try
			{
				log = sessionHolder.getLog();
			}
			catch (ForecastingSessionException ex)
			{
			}
			JFrame owner = null;
			if (getApplicationWindow() instanceof JFrame)
			{
				owner = (JFrame) getApplicationWindow();
			}
			if (log == null)
				view = new SASPerformanceLogView(owner, sessionHolder);
			else
				view = new SASPerformanceLogView(owner, log, sessionHolder);
			owner.setIconImage(
				new ImageIcon(cl.getResource("images/Forcaststdo16.gif"))
					.getImage());
		}
		return view;
	}
	public void close()
	{
	}

	public void logUpdated(final SASLog log)
	{
		// Updates that arrive before the view exists are dropped.
		if (view != null)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Whole lines with their types are appended when getLogLines is non-null;
					// otherwise the raw text is appended as one line.
					String[] lines = log.getLogLines();
					if (lines == null)
					{
						((SASLogView) view).appendLogText(log.getLogText());
					}
					else
					{
						((SASLogView) view).appendLogText(
							lines,
							log.getLineTypes());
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
			JFrame frame = (JFrame) getApplicationWindow();
			// The listener is added only on the first show, so repeated show calls do not stack
			// duplicate prompts.
			frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					int option =
						GenericOptionPane.showOptionDialog(
							getApplicationWindow(),
							rb.getString(
								"SASPeformanceLogApplication.endMonitoringMessage.txt"),
							rb.getString(
								"SASPeformanceLogApplication.endMonitoring.txt"),
							0);
					// Only option 0 disposes the window and stops monitoring; any other answer
					// leaves monitoring on.
					if (option == 0)
					{
						getApplicationWindow().dispose();
						turnOffPerfMonitoring();
					}
				}
			});
		}
		else
		{
			JFrame frame = (JFrame) getApplicationWindow();
			frame.pack();
			frame.show();
		}
	}

	private void turnOffPerfMonitoring()
	{
		try
		{
			// The listener is removed before monitoring is switched off; if removal throws, the
			// option is left unchanged and the error is reported as in the constructors.
			sessionHolder.removeSASLogListener(this);
			sessionHolder.setPerformanceMonitoringOptions(false);
		}
		catch (ForecastingSessionException e)
		{
			if (!ApplicationErrorHandler.handleException(e))
				GenericOptionPane.showErrorDialog(
					getApplicationWindow(),
					rb.getString("LogViewer.errorDetails.txt"),
					rb.getString("LogViewer.errorTitle.txt"),
					e);
		}
	}
}
