/*
 * Opens a report in its own window. All the work happens in postExecute, which needs args to be an
 * MAReportDO, while executeThreaded does nothing.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.report.ReportViewerPanel;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

/**
 * This command shows a report on a new window. 
 */
public class ShowReportCommand extends ThreadedCommand{

   private ReportViewerPanel _reportViewer;
   
   
   protected void executeThreaded(Object args) throws Exception {      
   }   
   
   protected void postExecute(Object args) throws Exception {
      MAReportDO report = (MAReportDO)args;
            
      _reportViewer = new ReportViewerPanel(report);
      
      String title = AppResources.getResource("ReportViewer.title", new Object[]{report.getReportName()});
      // The window name is derived from the report, and the window opens at the origin with a size
      // of 600 by 500.
      String windowName = AppHelper.getReportWindowName(report);     
      WindowManager.getInstance().openWindow(windowName, title, _reportViewer, 0, 0, 600, 500);           
   }
   
   /**
    * Positions the HTML view in the top area. 
    */
   protected void cleanup (Object args) {
      // The viewer is null if postExecute did not get as far as creating it.
      if (_reportViewer != null) {
         _reportViewer.scrollToTop();
      }
   }   
}
