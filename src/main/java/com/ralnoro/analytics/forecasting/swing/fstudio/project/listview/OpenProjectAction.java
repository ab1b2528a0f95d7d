/*
 * Opens a named project from the project list. First it lets PromptedCloseProjectAction deal with
 * any open project, then it handles the errors and dialogs the open can raise. actionPerformed
 * shows the busy indicator and calls openSelectedProject. It turns lock, authorization, version
 * and unforecasted-project failures into messages, and most of these return to the list through
 * switchBackToOriginalScreenOnException. openSelectedProject opens the project and offers an
 * upgrade for older project versions. It then checks for new or changed data, and either shows the
 * update-data dialog or fires a domain event on the opened project. The user context read at
 * construction gates upgrades and data imports.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.locks.ForecastingLockException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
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

public class OpenProjectAction extends AbstractAction
{
    
 //Resource bundle to load externalized strings
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.resources");
    
    /**
     * Stored only to be returned by getScreenType.
     */
    private int screenType;
    private Frame parent;   
    private String projectName;    
    /**
     * Read once in the constructor. Later permission checks read its actions map.
     */
    private UserContext userContext;
    
    private static Logger logger = Logger.getLogger(OpenProjectAction.class.getName());
    private ForecastingSessionHolder sessionHolder;
    
    
    /**
     * Set after the project code has run from the unforecasted-project prompt, so the retried open
     * refreshes hierarchy overrides before firing the domain event.
     */
    private boolean isProjectReforecatsed = false;
    
    
    /**
     * Filled by openSelectedProject with the session's current project when no upgrade was needed.
     */
    private ForecastingProjectHolder projectHolder;
    
    public OpenProjectAction(String projectName,int screenType, Frame parent, ForecastingSessionHolder sessionHolder)
    {
     this.projectName = projectName;
     this.screenType = screenType;
     this.parent = parent;
     this.sessionHolder = sessionHolder;
     if(this.sessionHolder != null)
     {
      try
      {
       this.userContext = this.sessionHolder.getUserDescription();
      }
      catch (ForecastingSessionException sessionException)
      {
       //user context stays null if an exception occurred
      }
     }
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {   
     // Timing starts only after the close prompt, so it measures the open alone.
     TimerLog tlog = TimerLog.getTimerLog(logger);       
     try
     {   
      PromptedCloseProjectAction action = new PromptedCloseProjectAction(sessionHolder);
      action.actionPerformed(ae);
      // If the close prompt does not allow the open, nothing further happens.
      if(action.shouldProjectBeOpened()){
       tlog.startTimer(); 
          BusyStateIndicator.setBusy(true, rb.getString("OpenProjectAction.action.message.txt"), rb.getString("OpenProjectAction.busyIndicator.title1.txt"));
       openSelectedProject(ae);
       tlog.stopTimer(rb.getString("OpenProjectAction.activity.txt"));
      }
      
     }catch(ForecastingLockException fle) {
      BusyStateIndicator.setBusy(false);
      // The first conflicting lock supplies the message arguments: the second entry of its
      // location if there is one (otherwise null), and its description.
      HierarchalLock lock = fle.getConflictingLocks().iterator().next();
            if (lock != null) {
             String args[] = {lock.location.length> 1 ? lock.location[1] : null, lock.description };
             Component component = (Component)ae.getSource();
             GenericOptionPane.showMessageDialog(component, MessageFormat.format(rb.getString("OpenProjectAction.projectLocked.fmt.txt"), args), rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.ERROR_MESSAGE);
             switchBackToOriginalScreenOnException(ae);
            }
     }catch(Throwable e){

      BusyStateIndicator.setBusy(false);
      // ApplicationErrorHandler gets the first chance. The root cause is classified only when that
      // handler does not deal with the exception.
      if(!ApplicationErrorHandler.handleException(e)){
       Throwable rootCause = ApplicationErrorHandler.getRootCause(e);
       String[] messageArguments = {projectName};
              MessageFormat.format(rb.getString("OpenProjectAction.errorMesg.fmt.txt"), messageArguments);
        
       // A lock exception wrapped inside another exception is reported the same way as one caught
       // directly.
       if((rootCause instanceof ForecastingLockException)){
        HierarchalLock lock = ((ForecastingLockException)rootCause).getConflictingLocks().iterator().next();
        if (lock != null) {
                 String args[] = {lock.location.length> 1 ? lock.location[1] : null, lock.description };
                 Component component = (Component)ae.getSource();
                 GenericOptionPane.showMessageDialog(component, MessageFormat.format(rb.getString("OpenProjectAction.projectLocked.fmt.txt"), args), rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.ERROR_MESSAGE);
                 switchBackToOriginalScreenOnException(ae);
                }
       }else if(rootCause instanceof ForecastingAuthorizationException){
        String msg = rb.getString("OpenProjectAction.error.notAuthorized.message.txt");
        GenericOptionPane.showMessageDialog(parent, msg, rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.ERROR_MESSAGE);
        switchBackToOriginalScreenOnException(ae);
       }else if(rootCause instanceof ForecastingVersionException){
        ForecastingVersionException fve = (ForecastingVersionException)rootCause;
        String msg = rb.getString("OpenProjectAction.error.incompatibleVersion.message.txt");
        GenericOptionPane.showMessageDialog(parent, msg, rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.ERROR_MESSAGE);
        switchBackToOriginalScreenOnException(ae);
       }
       else
       {
        if(rootCause instanceof ForecastingProjectException){
         ForecastingProjectException fpe = (ForecastingProjectException)rootCause;
         // Only this code offers to run the project code. If the user agrees, the project is
         // marked reforecast and the open is retried. A failed retry shows the error and returns
         // to the project list. Other project exception codes show nothing.
         if(fpe != null && fpe.getCode()==312){
    int choice = GenericOptionPane.showConfirmDialog(parent, rb.getString("OpenProjectAction.projectNotForecasted.error.txt"), rb.getString("OpenProjectAction.forecastProject.title.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (choice == JOptionPane.YES_OPTION)
    {
     // Running the project code can take a while, so the busy indicator covers both the run and
     // the retried open. Any failure in either shows the generic error and returns to the list.
     BusyStateIndicator.setBusy(true, rb.getString("OpenProjectAction.progressBar.message.txt"), rb.getString("OpenProjectAction.busyIndicator.title1.txt"));
     long start_time = 0;    
     try{
      start_time = System.currentTimeMillis();
      sessionHolder.runProjectCode(projectName);
       isProjectReforecatsed = true;
       openSelectedProject(ae);                        
     }catch(Throwable t){
      BusyStateIndicator.setBusy(false);
      GenericOptionPane.showErrorDialog(rb.getString("ProjectListView.errorDialog.openProjectMessage.txt"), rb.getString("ProjectListView.errorDialog.title.txt"), t);
      switchBackToOriginalScreenOnException(ae);
     }
    }
         }
        } else{
         // Any other root cause shows the generic open error with the throwable attached, then
         // returns to the project list.
         GenericOptionPane.showErrorDialog(rb.getString("ProjectListView.errorDialog.openProjectMessage.txt"), rb.getString("ProjectListView.errorDialog.title.txt"), e);
         switchBackToOriginalScreenOnException(ae);
        }
                 
       }
      }  
     }  
    }
    
    /**
     * Asks the user to confirm opening a project when another project is open.
     * 
     * @return the option chosen by the user, or OK_OPTION if no project is open
     */
    protected int getConfirmationForOpeningProject()
    {
        int option = JOptionPane.OK_OPTION;
        ForecastingProjectHolder projectHolder = null;
        
        // A failure to read the current project counts as no open project, so OK_OPTION is
        // returned without prompting.
        try
        {
         projectHolder = sessionHolder.getCurrentProject();
        }
        catch (Exception exp)
        {
         //do nothing
        }
        
       
        if(projectHolder != null)
        {
         // This placeholder is always replaced by the dialog's result inside this branch.
         option = JOptionPane.NO_OPTION;
         String title = rb.getString("OpenProjectAction.confirmation.txt");
            String message = rb.getString("OpenProjectAction.confirmation.message.txt");
            
            option = GenericOptionPane.showOptionDialog(parent,
                                               message,
                                               title,
                                               JOptionPane.YES_NO_OPTION,
                                               GenericOptionPane.INITIAL_FOCUS_YES_OPTION);

            
          
        }
         
            return option;
    }
    

   
    
    protected void openSelectedProject(ActionEvent aevt) throws ForecastingException,ForecastingProjectException
    {
               
     // Both flags pass to UpdateDataDialog. diagnoseMust is set for missing inputs, and
     // structureChanged for other data specification failures.
     boolean diagnoseMust = false;
       boolean structureChanged = false;
       
       // True once the upgrade path was taken. The data check and domain event below are then
       // skipped.
       boolean isOldVersionProject = false;
       
       
       try{
        sessionHolder.openForecastingProject(projectName);
       }catch(ForecastingProjectVersionException fpve){
        if(sessionHolder != null){
         BusyStateIndicator.setBusy(false); 
         UpdateProjectDialog upd = new UpdateProjectDialog(sessionHolder, projectName);   
         upd.setParent(parent);
         upd.setModal(true);
         ModalViewAction modalViewAction = new ModalViewAction(upd);
         modalViewAction.actionPerformed(aevt); 
         isOldVersionProject = true; 
         
         // Cancelling the upgrade returns to the project list.
         if(!upd.isOkButtonPressed()){
          BusyStateIndicator.setBusy(false);
          switchBackToOriginalScreenOnException(null);   
          return;    
         }else{

          //check the permission level of the user
          if(!userContext.actions.get(UserAction.MANAGE_PROJECTS)){
           BusyStateIndicator.setBusy(false);
           GenericOptionPane.showMessageDialog(upd.getViewComponent(), rb.getString("OpenProjectAction.updateProjectVersion.msg.txt"),  rb.getString("OpenProjectAction.message.title.txt"), JOptionPane.INFORMATION_MESSAGE);
           switchBackToOriginalScreenOnException(null); 
           return;
          }
          
         }    
        }
       }
    
    // Runs only when the project opened without needing an upgrade.
    if(!isOldVersionProject)
    {
      
     //open the projectHolder
     projectHolder = sessionHolder.getCurrentProject();

      
       //do we need to show the update data dialog?
       boolean isDataChangedSinceLastForecast = false;

       try
       {
        // A failure here does not stop the open. Its root cause decides which flags are set, and
        // any other cause leaves all three flags false.
        isDataChangedSinceLastForecast = projectHolder.isNewDataAvailable();
       }
       catch (ForecastingProjectException fpex)
       {

        Throwable rootCause = ApplicationErrorHandler.getRootCause(fpex);

        // Missing inputs, auxiliary data or adjustments force diagnosis and the update-data
        // dialog. These are tested before the general DataSpecificationException branch.
        if (rootCause instanceof DataSpecificationMissingInputsException
          || rootCause instanceof DataSpecificationMissingAuxiliaryException
          || rootCause instanceof DataSpecificationMissingAdjustmentsException)
        {
         diagnoseMust = true;
         isDataChangedSinceLastForecast = true;
        }
        else if (rootCause instanceof DataSpecificationException)
        {
         //the underlying data structure has changed, so we set the structureChanged flag
         isDataChangedSinceLastForecast = true;
         structureChanged = true;
        }

       }
       //check whether the user is allowed to import new data
       if (isDataChangedSinceLastForecast
                    && !userContext.actions.get(UserAction.IMPORT_NEW_DATA))
       {
        isDataChangedSinceLastForecast = false;
        BusyStateIndicator.setBusy(false);

        int option = GenericOptionPane.showConfirmDialog(parent,
                                                rb.getString("OpenProjectAction.userNotCapableToUpdateData.txt"),
                                                rb.getString("OpenProjectAction.busyStateIndicator.title.txt"),
                                                JOptionPane.OK_CANCEL_OPTION);
        
        if (option == JOptionPane.CANCEL_OPTION)
        {
         BusyStateIndicator.setBusy(true,rb.getString("OpenProjectAction.busyStateIndicator.message.txt"), rb.getString("OpenProjectAction.busyStateIndicator.title.txt"));   
         sessionHolder.closeCurrentProject();
         BusyStateIndicator.setBusy(false);
         switchBackToOriginalScreenOnException(null);
         return;
        }
       }

       //do we need to show update data dialog?
       if (isDataChangedSinceLastForecast)
       {
        BusyStateIndicator.setBusy(false);
        //we have the new data added into the project
        UpdateDataDialog updateDataWindow = new UpdateDataDialog(
          sessionHolder, projectHolder,
          rb.getString("UpdateDataDialog.project.title"));     
        aevt.getSource();
        updateDataWindow.setParent(parent);
        updateDataWindow.setModal(true);        
        updateDataWindow.setDiagnoseMust(diagnoseMust);
        updateDataWindow.setStructureChanged(structureChanged);
        
        ModalViewAction modalViewAction = new ModalViewAction(updateDataWindow);
        modalViewAction.actionPerformed(aevt);
        
        // A true close status closes the current project. The OK check still runs afterward.
        if (updateDataWindow.getCloseStatus()){
         BusyStateIndicator.setBusy(true,rb.getString("OpenProjectAction.busyStateIndicator.message.txt"), rb.getString("OpenProjectAction.busyStateIndicator.title.txt"));
         sessionHolder.closeCurrentProject();
         BusyStateIndicator.setBusy(false);
        }
        
        // Unless OK was pressed, the flow returns to the project list.
        if (!updateDataWindow.isOkButtonPressed()){
         BusyStateIndicator.setBusy(false);
         switchBackToOriginalScreenOnException(null);
         return;    
        } 
        
       }
       //if no imported data to be inspected then open the project
       else
       {
        BusyStateIndicator.setBusy(true,rb.getString("OpenProjectAction.action.message.txt"), rb.getString("OpenProjectAction.busyIndicator.title1.txt"));
        // A project just reforecast from the prompt gets its hierarchy overrides refreshed before
        // the event fires.
        if(isProjectReforecatsed){
         ForecastingHierarchyHolder hierarchyHolder = projectHolder.getHierarchyHolder();
         hierarchyHolder.updateOverrides();
        }
        // Firing the domain event from createDomainEvent(0) is the last step of a plain open.
        projectHolder.createDomainEvent(0).fire();
        BusyStateIndicator.setBusy(false); 
       }
      }
      
 }

    protected String getProjectName()
    {
        return projectName;
    } 
    
    protected int getScreenType()
    {
     return screenType;
    } 

    /**
     * Both outcome paths reach this method; the open paths pass a null event. It passes 1, the
     * same value as ProjectListComponent.PROJECT_LIST_SCREEN.
     */
    protected void switchBackToOriginalScreenOnException(ActionEvent ae)
    {
        Action action = new OpenProjectListAction(sessionHolder, 1, parent);
        action.actionPerformed(ae);
    }
}
