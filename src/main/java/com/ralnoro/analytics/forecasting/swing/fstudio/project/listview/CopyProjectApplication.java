/*
 * Wraps a CopyProjectView in a dialog application titled from the shared resource bundle. It
 * reports whether the copy was confirmed by asking the view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

public class CopyProjectApplication extends SwingDialogApplication { 

private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.resources");
 
 private View view = null;
  
 public CopyProjectApplication(String projectName, String newProjectName, ForecastingSessionHolder session){
  super(2);
   
  setTitle(rb.getString("CopyProjectApplication.title.txt"));
  // The view is built in the constructor with the source name, the suggested new name and the
  // session, so getView and isOKClicked work right after construction.
  view = new CopyProjectView(projectName, newProjectName, session);
 }

 protected void init() {        
 }
 public View getView(){
  return view;
 }

 public boolean isOKClicked(){
  // The cast holds because the constructor only ever assigns a CopyProjectView to view.
  return ((CopyProjectView) view).isOKClicked();
 } 
}
