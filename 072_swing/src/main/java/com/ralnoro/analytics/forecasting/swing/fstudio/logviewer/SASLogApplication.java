package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Dialog showing one SASLog as it stands. It does not register for log updates.
 */
public class SASLogApplication 
	extends SwingDialogApplication
  {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources");
  SASLog _log;

  public SASLogApplication(SASLog log)
		{
		this();
    _log = log;
    }
  /**
   * Base constructor; sets the default title
   */
  private SASLogApplication()
    {
    super(2);
    this.setTitle(rb.getString("SASLogView.default.title"));
    }
		
	/**
	 * View creation.  This routine creates the view that is to 
	 * be mainpulated by the controller.
	 * @return View the SASLogView
	 */
	public View getView()
	  {
    // The owner is the dialog window's own owner when that is a JFrame, otherwise null.
    JFrame owner = null;
    if(getApplicationWindow().getOwner() instanceof JFrame)
      owner = (JFrame)this.getApplicationWindow().getOwner();
    // Every call builds a new view; a null log gives an empty view.
    if(_log == null)
		  return new SASLogView(owner);
    else 
      return new SASLogView(owner, _log);
	  }
		
	protected void init()
		{
		}

  }
