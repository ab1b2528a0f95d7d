/*
 * Runs the scoring task selected in the projects tree on a SwingWorker and reports the outcome.
 * preExecute cancels the action unless the selected node's type is "ScoringTask". The worker takes
 * the ServerObj behind MainPerspective's selected node and passes it to executeScoring with the
 * "execute" flag. done() closes execution results on a workspace error, and otherwise refreshes
 * the master object and the tree node after the message is shown.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.event.ActionEvent;

import javax.swing.SwingWorker;

public class BackgroundScoringTaskAction extends AppAction {
	private static final long serialVersionUID = 310L;

	/**
	 * Set in the worker's background step and read in done(), so both phases see the same task.
	 */
	ScoringTask scoringTask;
    private SgDataModel dataModel;
    public static final String EXECUTION_FLAG  = "execute";

    public NodeInterface getSelectedNode(){		
        NodeInterface node = ProjectsTreeView.getSelectedNode();
        return node;
    }

    @Override
    protected void preExecute(ActionEvent e){

        if (!getSelectedNode().getType().equals("ScoringTask")) {
            setActionCanceled(true);
        }
    }
	
	@Override
    protected void performExecute(ActionEvent e){
		ScoringTaskWorker scTask = new ScoringTaskWorker();
		scTask.execute();
	}

	@Override
    protected void postExecute(ActionEvent e){
	}
	/**
	 * Retrieve the user object of the currently selected node
	 * @return selected object 
	 */
    public ServerObj getSelectedUserObject(){
        NodeInterface node = MainPerspective.getSelectedNode();
        return (ServerObj) node.getUserObject();
    }

	/**
	 * count defaults to 1000; for TEST tasks it comes from the number of observations, and
	 * non-numeric text falls back to 1000 ("250" gives 250, "abc" gives 1000). PRODUCTION keeps
	 * 1000. The "execute" flag creates new result sets. Any other flag reads existing results
	 * instead, and an empty SAS log yields an empty data model.
	 */
	public void executeScoring(ScoringTask task, String executionFlag){

        String log = null;
        int count = 1000;

        ScoringTaskType scoringTaskType = task.getScoringTaskExecutionType();

        try{
            if (scoringTaskType == ScoringTaskType.TEST) {
                count = Integer.valueOf(task.getNumberOfObs()).intValue();
            }
        }catch (NumberFormatException e) {
            count = 1000;
        }

        if (executionFlag.equals("execute")) {
            if (scoringTaskType == ScoringTaskType.TEST) {
                dataModel = task.createResultSetDataModel(count);
            } else if (scoringTaskType == ScoringTaskType.PRODUCTION){
                dataModel = task.createProductionResultSetDataModel(count);
            }
        }else {
            log = task.getSASLog();
    	    if ("".equals(log)) {
                dataModel = new SgDataModel();
                log = TXT.DIALOG_SCORING_TASK_NO_RESULTS;
    	    } else {
                if (scoringTaskType == ScoringTaskType.TEST) {
                    dataModel = task.getResultSetDataModel(count);
                }else if (scoringTaskType == ScoringTaskType.PRODUCTION){
                    dataModel = task.getProductionResultSetDataModel(count);
                }
    	    }
        }
	}
	/**
	 * This task executes the selected scoring task in the background
	 */
	class ScoringTaskWorker extends SwingWorker<Void, Void>{
		boolean flag = true;
		String log = "";
		
		@Override
		protected Void doInBackground()  {
			
			//Increase the awake thread count
			MDSApp.getRepository().addBGThreadCount();				
			scoringTask = (ScoringTask)getSelectedUserObject();
		   
			executeScoring(scoringTask, EXECUTION_FLAG);  
	     
	    return null;
	  }

	  @Override
	  public void done() {  
		//Decrease the awake thread count
		MDSApp.getRepository().decBGThreadCount();
	    // If no task was picked up, done only lowers the thread count.
	    if(scoringTask != null) 
	    {	 
	    	// A workspace error closes the execution results and always shows failure. Otherwise,
	    	// the message depends on whether the task reports a SAS error.
	    	if (scoringTask.hasWorkspaceError()) { 
	    		//close the connection
			     scoringTask.closeExecutionResults();
	 		    AppDialog infoDialog = new AppInfoDialog();
	 		    String msg = TXT.SCORING_EXECUTION_FAILED;
	        	infoDialog.setMessage(msg);
	        	infoDialog.setVisible(true);	      
	 	    }else {
	 	    	AppDialog infoDialog = new AppInfoDialog();
	 	    	String msg;
	        	if (scoringTask.hasSASError()) {
        		  msg = TXT.SCORING_EXECUTION_FAILED;
        	  }else {
        		 msg =  TXT.SCORING_EXECUTION_SUCCESS;
        	  }
	        	infoDialog.setMessage(msg);
	        	infoDialog.setVisible(true);	        	
	        	//Refresh the master object and the node
	        	MDSApp.refreshMasterObject();
	        	ProjectsTreeView.refreshNode(getSelectedNode());	        	
	 	    }
	    }    
	  }
	}
}
