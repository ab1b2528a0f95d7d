/*
 * Deletes the diagrams (flows) selected in a ListDiagramsPanel with one service call each, then
 * refreshes the panel and the file menu and closes reports for deleted flows. preExecute captures
 * the selected model rows, which executeThreaded needs, and sets the panel waiting. With one row
 * selected, a failure propagates; in a batch, each failure goes into a ProblemReport shown once
 * after the loop. postExecute works from the ids recorded as deleted, and cleanup clears the
 * waiting state.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListDiagramsPanel;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

    public class DeleteDiagramCommand extends ThreadedCommand  {

        /**
         * Row indexes captured in preExecute and used as indexes into panel.getFlows().
         */
        private int[] _selRows;
        /**
         * Ids of flows whose delete call returned normally; used both for the panel refresh check
         * and for closing reports.
         */
        private List _deletedFlowIds = new ArrayList();

        @Override
        protected void preExecute(Object args)
        {
            AppLog.logInfo("delete started.");
            ListDiagramsPanel panel = (ListDiagramsPanel) args;
            _selRows = panel.getSelectedModelRows();
            panel.setWaitingState(true);
        }

        @Override
        protected void executeThreaded(Object args) throws Exception
        {
            ListDiagramsPanel panel = (ListDiagramsPanel) args;
            FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
            List flowList = panel.getFlows();
            ProblemReport pr = new ProblemReport();
            for (int i = 0; i < _selRows.length; i++) 
            {
                FlowConciseInfoDO flow = (FlowConciseInfoDO)flowList.get(_selRows[i]);
                String flowId = flow.getId();
                try 
                {
                    flowMgr.deleteFlow(this.getSID(), flowId, flow.getFolderDO());
                    // Recorded only after deleteFlow returns, so a failed flow keeps its reports
                    // open.
                    _deletedFlowIds.add(flowId);
                }
                catch (Exception e)
                {
                    // only re-throw if deleting a single flow.  
                    // if this is a batch delete we want to notify the user of
                    // any/all flows 
                    // that could not be deleted and why.
                    if (_selRows.length <= 1) 
                    {
                        throw e;
                    }

                   
                    String msg = ErrorCodeHelper.getErrorMessage(e);
                    // pr takes the report returned by addProblem; each entry starts with the
                    // flow's name so the user can tell the failures apart.
                    pr = ProblemReport.addProblem(new MAProblem("userException",
                            flow.getName() + ": " + msg), pr);
                }
            }
            
            AppHelper.showProblemReport(pr,
                    AppResources.getResource("ViewDiagram.deletedFailedMsg.txt"),
                    null);
            // The panel reloads only if at least one flow was deleted.
            if (!_deletedFlowIds.isEmpty()) 
            {
                panel.doRefresh();
            }   
            // The file menu is refreshed through a separate command run with null args, whatever
            // the outcome of the deletes.
            RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
            cmd.execute(null);
        }

        @Override
        protected void postExecute(Object args)
        {
            // Closes the open reports tied to each deleted flow id.
            Iterator iter = _deletedFlowIds.iterator();
	        while (iter.hasNext()) 
	        {
	            String campId = (String)iter.next();
	            AppHelper.closeReports(campId);
	        }	        
            // Fires even when the list of deleted ids is empty.
            AppHelper.fireReportListChangedEvent(this);           
        }

        @Override
        protected void cleanup(Object args)
        {
            ListDiagramsPanel panel = (ListDiagramsPanel) args;
            panel.setWaitingState(false);
            AppLog.logInfo("delete finished.");
        }
    }
