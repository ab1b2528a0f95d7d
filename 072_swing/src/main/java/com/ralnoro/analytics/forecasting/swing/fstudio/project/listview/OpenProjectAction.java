/*
 * Opens a named project chosen from a project screen, after first letting the user deal with the
 * currently open project. actionPerformed runs PromptedCloseProjectAction, and only if it reports
 * that the project should be opened does it show the busy indicator and call openSelectedProject,
 * timing the work. openSelectedProject opens the project through the session holder. It offers
 * UpdateProjectDialog when a version exception is thrown and UpdateDataDialog when new data is
 * available; otherwise it fires a domain event for the project. Failures are turned into dialogs
 * according to their root cause, and most of them end by switching back to the project list
 * screen. The finally block in actionPerformed turns the busy indicator off on every exit path.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.locks.Lock;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingHierarchyHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.OpenProjectListAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.PromptedCloseProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.UpdateDataDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.UpdateProjectDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * A class for Domain component that implement 
 * OpenProjectAction button in ProjectListView.
 *
 */
public class OpenProjectAction extends AbstractAction
	{
		private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.resources");

	    /**
	     * Screen type passed to the constructor; exposed through getScreenType.
	     */
	    private int screenType;

	    private Frame parent;

	    private String projectName;

	    private static Logger logger = Logger.getLogger(OpenProjectAction.class.getName());

	    private ForecastingSessionHolder sessionHolder;

	    /**
	     * Set only after runProjectCode succeeds; it makes openSelectedProject call
	     * updateOverrides before firing the project event.
	     */
	    private boolean isProjectReforecatsed = false;

	    /**
	     * Current project taken from the session holder by openSelectedProject after a successful
	     * open.
	     */
	    private ForecastingProjectHolder projectHolder;

	    /**
	     * OpenProjectAction Constructor.
	     * 
	     * @param projectName
	     *            - Name of the Project
	     * @param screenType
	     *            -Type of screen(ProjectListScreen/Welcome Screen)
	     * @param parent
	     *            - Frame to be displayed
	     * @param sessionHolder
	     *            session holder
	     */
	    public OpenProjectAction(String projectName, int screenType, Frame parent, ForecastingSessionHolder sessionHolder)
	    {
	        this.projectName = projectName;
	        this.screenType = screenType;
	        this.parent = parent;
	        this.sessionHolder = sessionHolder;
	    }

	    public void actionPerformed(ActionEvent ae)
	    {
	        // A timer is fetched on every call, but it is started only when opening goes ahead.
	        TimerLog tlog = TimerLog.getTimerLog(logger);
	        try
	        {
	            // call closeProject() method to check if any forecast to be
	            // saved
	            PromptedCloseProjectAction action = new PromptedCloseProjectAction(sessionHolder);
	            action.actionPerformed(ae);
	            // The close prompt runs first; if the user cancels, nothing else happens and no
	            // busy indicator is shown.
	            if (action.shouldProjectBeOpened())
	            {
	                tlog.startTimer();
	                BusyStateIndicator.setBusy(true,rb.getString("OpenProjectAction.action.message.txt"),rb.getString("OpenProjectAction.busyIndicator.title1.txt"));
	                openSelectedProject(ae);

	                // Only reached when openSelectedProject returns normally, so failed opens are
	                // not timed.
	                tlog.stopTimer(rb.getString("OpenProjectAction.activity.txt"));
	            }
	        }
	        catch(ForecastingLockException fle)
	        {
	        	BusyStateIndicator.setBusy(false);
	        	// The conflicting lock's project and user fill the message pattern. A null lock
	        	// returns without a dialog and without switching screens.
	        	Lock lock = fle.getConflictingLock();
	        	if (lock != null)
	        	{
	        		String[] args2 = { lock.project, lock.user } ;
	        		Component component=(Component)ae.getSource();
	        		GenericOptionPane.showMessageDialog(component, MessageFormat.format(
	        				rb.getString("OpenProjectAction.projectLocked.fmt.txt"),args2),
	        				rb.getString("OpenProjectAction.message.title.txt"),
	        				JOptionPane.ERROR_MESSAGE);
	        		switchBackToOriginalScreenOnException(ae);
	        	}
	        	return;
	        }
	        catch (Throwable e)
	        {
	        	BusyStateIndicator.setBusy(false);
	        	// When the shared handler reports that it dealt with the exception, nothing more
	        	// is shown here.
	        	if(!ApplicationErrorHandler.handleException(e)){

		            // Classifies by root cause so that wrapped lock, authorization, version and
		            // project exceptions reach the matching branches below.
		            Throwable rootCause = ApplicationErrorHandler.getRootCause(e);
		            String[] args = { projectName };
		            MessageFormat.format(rb.getString("OpenProjectAction.errorMesg.fmt.txt"), args);

		            // Same handling as the direct lock catch above, for a lock exception wrapped
		            // in another throwable.
		            if (rootCause instanceof ForecastingLockException)
		            {
		            	Lock lock = ((ForecastingLockException)rootCause).getConflictingLock();
		            	if (lock != null)
		            	{
		            		String[] args2 = { lock.project, lock.user } ;
		            		Component component=(Component)ae.getSource();
		            		GenericOptionPane.showMessageDialog(component, MessageFormat.format(
		            				rb.getString("OpenProjectAction.projectLocked.fmt.txt"),args2),
		            				rb.getString("OpenProjectAction.message.title.txt"),
		            				JOptionPane.ERROR_MESSAGE);

		            		switchBackToOriginalScreenOnException(ae);
		            	}
		            	return;
		            }
		            else if (rootCause instanceof ForecastingAuthorizationException)
		            {
		                String msg = rb.getString("OpenProjectAction.error.notAuthorized.message.txt");
		                GenericOptionPane.showMessageDialog(parent, msg, rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.ERROR_MESSAGE);
		                switchBackToOriginalScreenOnException(ae);
		                return;
		            }
		            else if (rootCause instanceof ForecastingVersionException)
		            {
		                ForecastingVersionException fve = (ForecastingVersionException) rootCause;
		                String msg = rb.getString("OpenProjectAction.error.incompatibleVersion.message.txt");
		                GenericOptionPane.showMessageDialog(parent, msg, rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.ERROR_MESSAGE);
		                switchBackToOriginalScreenOnException(ae);
		                return;
		            }
		            // Check if project has to be forecasted before opening...
		            else if (rootCause instanceof ForecastingProjectException)
		            {
		                ForecastingProjectException fpe = (ForecastingProjectException) rootCause;
		                // Only code 312 leads to the forecast prompt; any other project exception
		                // code returns with no dialog and no screen switch.
		                if (fpe != null && fpe.getCode() == 312)
		                {
		                    int n = GenericOptionPane.showConfirmDialog(
		                    		parent, 
		                            rb.getString("OpenProjectAction.projectNotForecasted.error.txt"),
		                            rb.getString("OpenProjectAction.forecastProject.title.txt"), 
		                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

		                    // Answering No closes the prompt and returns without switching back to
		                    // the list.
		                    if (n == JOptionPane.YES_OPTION)
		                    {
		                        BusyStateIndicator.setBusy(true,rb.getString("OpenProjectAction.progressBar.message.txt"),rb.getString("OpenProjectAction.busyIndicator.title1.txt"));
		                        long start_time = 0;
		                        try
		                        {
		                            start_time = System.currentTimeMillis();
		                            this.sessionHolder.runProjectCode(projectName);
		                            // The flag is set before reopening so that openSelectedProject
		                            // updates overrides for the freshly forecast project.
		                            isProjectReforecatsed = true;
		                            openSelectedProject(ae);
		                        }
		                        catch(Throwable t){
		                            // Shows the error with the throwable and returns to the list;
		                            // the finally block below clears the indicator again, which
		                            // does no harm.
		                            BusyStateIndicator.setBusy(false);
		                            GenericOptionPane.showErrorDialog(rb.getString("ProjectListView.errorDialog.openProjectMessage.txt"), rb.getString("ProjectListView.errorDialog.title.txt"), t);
		                            switchBackToOriginalScreenOnException(ae);
		                            return;
		                        	
		                        }
		                        finally
		                        {
		                            BusyStateIndicator.setBusy(false);
		                        }

		                        try
		                        {
		                            // getCurrentProject is called after the forecast-and-open; a
		                            // ForecastingException from it produces an error dialog and a
		                            // return to the list.
		                            if (sessionHolder.getCurrentProject() != null)
		                            {

		                            }
		                        }
		                        catch (ForecastingException e1)
		                        {

		   		                    Object[] excpArgs = { projectName };
		                            MessageFormat.format(rb.getString("OpenProjectAction.errorMesg.fmt.txt"), excpArgs);
		                            GenericOptionPane.showErrorDialog(rb.getString("ProjectListView.errorDialog.openProjectMessage.txt"), rb.getString("ProjectListView.errorDialog.title.txt"), e1);
		                            switchBackToOriginalScreenOnException(ae);
		                        }

		                    }
		                }                
		                
		                return;
		            }
		            
		            // Any other root cause gets the generic error dialog carrying the original
		            // throwable, not the root cause.
		            GenericOptionPane.showErrorDialog(rb.getString("ProjectListView.errorDialog.openProjectMessage.txt"), rb.getString("ProjectListView.errorDialog.title.txt"), e);
		            switchBackToOriginalScreenOnException(ae);
	        	}
	        	return;
	        }
			finally
			{
			    BusyStateIndicator.setBusy(false);
			}
	    }

	    /**
	     * Asks the user to confirm opening a project while another project
	     * is currently open.
	     * 
	     * @return - the option selected by the user, or the yes option when
	     *         no project is open
	     */
	    protected int getConfirmationForOpeningProject()
	    {
	        // Defaults to yes, so when no project is open the method returns yes without showing a
	        // dialog.
	        int option = JOptionPane.YES_OPTION;
	        ForecastingProjectHolder projectHolder = null;
	        try
	        {
	            // An exception here is treated the same as having no open project.
	            projectHolder = sessionHolder.getCurrentProject();
	        }
	        catch (Exception exp)
	        {
	        }
	        if (projectHolder != null)
	        {
	            option = 1;
	            String title = rb.getString("OpenProjectAction.confirmation.txt");
	            String message = rb.getString("OpenProjectAction.confirmation.message.txt");

	            // The returned option replaces the earlier value; focus starts on the yes button.
	            option = GenericOptionPane.showOptionDialog(parent, 
	            		message, title, 
	            		JOptionPane.YES_NO_OPTION,
	            		GenericOptionPane.INITIAL_FOCUS_YES_OPTION);
	        }
	        return option;
	    }

	    /**
	     * Opens the selected project, offering to update projects of an older
	     * version and to refresh projects whose data has changed.
	     * 
	     * @param aevt
	     *            Action event object
	     * @throws ForecastingException
	     * @throws ForecastingProjectException
	     */
	    protected void openSelectedProject(ActionEvent aevt) throws ForecastingException, ForecastingProjectException
	    {  
	    	// True once the update dialog has handled an old-version project; the data-change
	    	// check and the event firing are then skipped.
	    	boolean isOldVersionProject = false;
	    	try {
	                // Exceptions other than the version exception propagate to actionPerformed for
	                // root-cause handling.
	                sessionHolder.openForecastingProject(projectName);
	        }
	        // projects saved with an older project version are offered an update
	        catch (ForecastingProjectVersionException fpve) {
	    	   
	    		
	    		if (sessionHolder != null){
	        	   // The busy indicator is cleared before the modal dialog opens so the two are
	        	   // not shown together.
	        	   BusyStateIndicator.setBusy(false);
		           UpdateProjectDialog upd= new UpdateProjectDialog ( sessionHolder,projectName);
		   	       upd.setParent(parent);		   	       
		   	       upd.setModal(true);
		   	       
		   	       ModalViewAction modalViewAction = new ModalViewAction(upd);
		   	       // Blocks until the user closes the modal update dialog.
		   	       modalViewAction.actionPerformed(aevt);
		   	       
		   		   isOldVersionProject = true;
	        		
		           // Without OK the list screen is reopened with a null event; after OK nothing
		           // more is done here.
		           if(!upd.isOkButtonPressed()){

		   		        BusyStateIndicator.setBusy(false);
						switchBackToOriginalScreenOnException(null);
	        	   }
	    		}
	        }
    		
    	 if(!isOldVersionProject){
              // The open succeeded, so the session holder's current project is the one just
              // opened.
              projectHolder = sessionHolder.getCurrentProject();
              boolean isDataChangedSinceLastForecast = projectHolder.isNewDataAvailable();
              if (isDataChangedSinceLastForecast)
              {
                  BusyStateIndicator.setBusy(false);
                  // Modal update-data dialog for this project; the final boolean is passed to it
                  // unchanged.
                  UpdateDataDialog updateDataWindow = new UpdateDataDialog(sessionHolder, projectHolder,rb.getString("UpdateDataDialog.project.title"),true);
                  aevt.getSource();
                  updateDataWindow.setParent(parent);
                  updateDataWindow.setModal(true);
                  // shows the dialog modally
                  ModalViewAction modalViewAction = new ModalViewAction(updateDataWindow);
            	  modalViewAction.actionPerformed(aevt);
            	  
            	  //If the user has accepted the skipping forecast, close the current project
            	  if (updateDataWindow.getCloseStatus()) {
            		  // Show a processing dialog.
            		  BusyStateIndicator.setBusy(true,
            				  rb.getString("OpenProjectAction.busyStateIndicator.message.txt"),
            				  rb.getString("OpenProjectAction.busyStateIndicator.title.txt"));
            		  // The project is closed only when the dialog's close status is true; the
            		  // busy indicator is cleared right after.
            		  sessionHolder.closeCurrentProject();
            	  }
                 
                  BusyStateIndicator.setBusy(false);
                  // Any close other than OK returns to the project list instead of leaving the
                  // project open.
                  if (!updateDataWindow.isOkButtonPressed()){
                	  //Switch out original screen and don't open project
                      switchBackToOriginalScreenOnException(null);
                  }
              }
              else
              {
	                  // Overrides are updated only on the path that forecast the project in
	                  // actionPerformed.
	                  if(isProjectReforecatsed){
	                          ForecastingHierarchyHolder hierarchyHolder = projectHolder.getHierarchyHolder();
	                          hierarchyHolder.updateOverrides();
	                  }

	                  // Fires the domain event that the project holder builds with argument 0, so
	                  // listeners learn of the opened project.
	                  projectHolder.createDomainEvent(0).fire();
	                  BusyStateIndicator.setBusy(false);
              	}
           }
	    }
	    
	    protected String getProjectName()
	    {
	        return (projectName);
	    }

	    protected int getScreenType()
	    {
	        return (screenType);
	    }

	    protected void switchBackToOriginalScreenOnException(ActionEvent ae)
	    {
	        // Always opens the project list screen type, whatever screenType this action was built
	        // with; ae may be null when called from openSelectedProject.
	        Action action = new OpenProjectListAction(sessionHolder, ProjectListComponent.PROJECT_LIST_SCREEN, parent);
	        action.actionPerformed(ae);
	    }
	

}
