/*
 * Shows the job log for a scoring task in a form. isValidDataObjectType accepts only scoring
 * tasks. updateData runs a worker that reads the scoring task selected in the main perspective's
 * tree, fetches its job log from the task's job service and passes the log to the form. The
 * application is marked as working while this runs, and any failure is reported through an
 * ExceptionListener.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.JobStatusForm;
import com.ralnoro.analytics.app.mds.perspectives.MainPerspective;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.types.ExceptionType;

import javax.swing.Icon;

public class JobStatusView extends View {
	JobStatusForm statusForm;
    public JobStatusView(String title, Icon icon, Perspective p){
        super(title, icon, p);
        initGUI();
    }
	
	private void initGUI() {
		this.statusForm = new JobStatusForm("", null);
		add(statusForm);

	}
    
    protected boolean isValidDataObjectType( Object selectedObj ) {
		ServerObj sObj = (ServerObj) selectedObj;
        // Only an exact type of "ScoringTask" selects this view; any other type returns false.
        if ( sObj.getType().equals( "ScoringTask" ) ) {
        	return true;
        }
        return false;       
    }
    
    public void updateData() {
    	AppWorker worker = new AppWorker() {
    		public Object construct() {
                try {
                    App.setWorking(true);
                    // The task comes from the tree's selected node, so the cast relies on that
                    // node holding a ScoringTask.
                    ScoringTask scoringTask = (ScoringTask) MainPerspective.getSelectedNode().getUserObject();    
                    JobManagementServiceInterface jobService = scoringTask.getJobService();
                    // The log is looked up by the task's unique ID.
                    JobLogInfoList jogLogInfo = jobService.getJobLogInfoByJobUUID(scoringTask.getUniqueID());
                    statusForm.setData(jogLogInfo);
                    
                } catch (MMServiceException e) {
                    e.printStackTrace();
                    ExceptionType exType = e.getExceptionType();
                    // Without an ExceptionType the exception's own message is shown. With one, the
                    // localized text for the key "mmservice.exception.<type>.txt" replaces it, and
                    // if that lookup throws, the type's own message is kept.
                    String message = (exType == null) ? e.getMessage() : exType.getMessage();
                    if (exType != null) {
                        String type = exType.getType();
                        try {
                            message = RB.getString("mmservice.exception." + type + ".txt");
                        } catch (Exception ex) {
                        	
                        }
                    }
                    ExceptionListener el = new ExceptionListener();
                    el.exceptionThrown( message, e );
                    
                } catch ( Exception e ) {
                	ExceptionListener el = new ExceptionListener();
                	el.exceptionThrown( e );
                }
                return null;
            }
            // Clears the working flag that construct set at its start.
            public void finished() {
                App.setWorking( false );
            }
        }; //end worker
        worker.start();
    }
    
    CodeEditorDefaults codeEditorDefault;

}
