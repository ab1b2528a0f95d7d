/*
 * executeThreaded loads the flow for args and its FlowDO; postExecute then shows the schedule
 * dialog built from both.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramScheduleDialog;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

public class ShowDiagramScheduleCommand extends ThreadedCommand {
   private FlowInterface _flow;
   private FlowDO _flowDO;
      
   protected void executeThreaded(Object args) throws Exception {
      _flow = getFlow(args);
      _flowDO = _flow.getFlowDO();

   }
   

   /**
    * This uses the fields set in executeThreaded, so it must run after it; otherwise the dialog
    * receives null values.
    */
   protected void postExecute(Object args) {
      DiagramScheduleDialog dialog = new DiagramScheduleDialog(getFrame(), _flow, _flowDO);
      AppHelper.showDialog(dialog);
   }
     
}
