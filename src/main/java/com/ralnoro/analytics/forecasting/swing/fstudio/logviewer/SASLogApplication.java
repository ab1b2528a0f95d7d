/*
 * Dialog that shows a fixed snapshot of a log and does not listen for later updates. The public
 * constructor stores the log and sets the default title. getView builds a SASLogView owned by the
 * dialog's owning frame, or an empty view when no log was given.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.util.ResourceBundle;

import javax.swing.JFrame;

@SuppressWarnings("serial")
public class SASLogApplication extends SwingDialogApplication {
  
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.resources"); 
  
  /**
   * May be null, in which case getView shows an empty log.
   */
  OutputLineHolder _log;

  public SASLogApplication(OutputLineHolder log) {
    this();
    _log = log;
  }
  
  /**
   * <code>SASLogApplication</code> constructor 
   *  
   */
  private SASLogApplication() {
    super(JFrame.DISPOSE_ON_CLOSE);
    setTitle(rb.getString("SASLogView.default.title.txt"));
  }
  
  /**
   * Builds a new view on every call instead of caching one; the owner stays null unless the
   * dialog's owner is a JFrame.
   */
  public View getView() {
    JFrame owner = null;
    if(getApplicationWindow().getOwner() instanceof JFrame)
      owner = (JFrame)getApplicationWindow().getOwner();

    if ( _log == null )
      return new SASLogView(owner);
    else
      return new SASLogView(owner, _log);
  }

  @Override
  protected void init() {
  }

}
