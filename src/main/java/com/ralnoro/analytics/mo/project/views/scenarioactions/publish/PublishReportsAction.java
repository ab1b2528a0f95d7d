/*
 * Workbench action that opens the publish dialog for scenarios shown in the projects view. run()
 * fetches the configured report consumer group and checks that it has members and email addresses.
 * If either list is empty it shows an information message, yet still opens the dialog with email
 * publishing disabled. Both the "all" and "my" scenario lists are filtered twice: first to
 * publishable scenarios, then to drop scenarios whose input data has tasks in progress. Both
 * filtered lists go to PublishDialog. Any MOException raised along this path is printed and shown
 * in an error dialog.
 */
package com.ralnoro.analytics.mo.project.views.scenarioactions.publish;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.user.UserGroup;
import com.ralnoro.analytics.mo.project.views.IProjectsView;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/** 
 * Class displays the publish reports UI and handles the publish operation
 */
public class PublishReportsAction extends Action implements ActionFactory.IWorkbenchAction
{
    public static final String PUBLISH_REPORTS = Messages.PublishReportsAction_PUBLISH_REPORTS_ACTION_TITLE_txt;
    public static final String WARNING = Messages.PromoteDialog_WARNING_txt;    
    public static final String CANNOT_PUBLISH_REPORTS = Messages.PublishReportsAction_PUBLISH_REPORTS_CANNOT_PUBLISH_REPORTS_fmt_txt;
    
    /**
     * The constructor also assigns this string as the action id.
     */
    public static final String ID = "com.ralnoro.analytics.mo.views.projects.actions.publishreports";

    private IWorkbenchWindow window;
    private IProjectsView displayMode;

    /**
     * Creates the action
     * 
     * @param window the workbench window
     * @param displayMode the projects view providing the scenarios
     */
    public PublishReportsAction(IWorkbenchWindow window, IProjectsView displayMode)
    {
        this.window = window;
        this.displayMode = displayMode;
        setId(PublishReportsAction.ID);
        setText(PUBLISH_REPORTS);
        setImageDescriptor(ApplicationResources.getInstance().getPublishScenarioImageDescriptor());
        // The action is always enabled; run() does its own checks when invoked.
        setEnabled(true);
    }

    public void dispose()
    {
    }

    public void run()
    {          
        try
        {
            // get the report consumer user group
            UserGroup publishUserGroup = ServicesManager.getInstance().getConfigurationService().getReportConsumerGroup();            
            // Email publishing needs at least one member and at least one email address. Either
            // list being empty sets the flag false.
            boolean enablePublish = !publishUserGroup.getMembers().isEmpty() && !publishUserGroup.getMemberEmailAddresses().isEmpty();
            // The message is informational only: run() continues and opens the dialog with
            // enablePublish false.
            if (!enablePublish)
            {
                String title = Messages.GenericMessage_ERROR_TITLE_txt; 
                String message = MessageFormat.format(CANNOT_PUBLISH_REPORTS, new String[] { publishUserGroup.getName() });
                MessageDialog.openInformation(this.window.getShell(), title, message);                
            }
            
            // get the scenarios from the project view             
            List allScenarios = displayMode.getAllScenarios();
            // getPublishableScenarios copies the matches into new lists, so the in-place removal
            // below never alters the lists the view returned.
            List myScenarios = displayMode.getMyScenarios();           
                        
            // get only the scenarios that can be published
            List allPublishableScenarios = getPublishableScenarios(allScenarios);
            List myPublishableScenarios = getPublishableScenarios(myScenarios);            
            
            // Input data ids are gathered from the "all" list only, and the single task list
            // fetched from them filters both lists.
            removeScenariosAssociatedWithMOMATasksInProgress(allPublishableScenarios, myPublishableScenarios);
            
            // publish dialog
            PublishDialog dialog = new PublishDialog(window.getShell(), 
                                                     enablePublish,
                                                     publishUserGroup, 
                                                     allPublishableScenarios, myPublishableScenarios);                        
            int rc = dialog.open();            
            if (rc == Window.OK)
            {
            }
        }
        catch (MOException e)
        {
            // The stack trace goes to standard error and the exception message is shown to the
            // user; no dialog opens after a failure.
            e.printStackTrace();
            MessageDialog.openError(this.window.getShell(), Messages.GenericMessage_ERROR_TITLE_txt, e.getMessage());
        }                
    }

    /**
     * A scenario qualifies when its project's input data is not refreshing and its status is
     * optimized, promoted or imported. For example, an optimized scenario whose project is
     * refreshing is left out.
     */
    private List getPublishableScenarios(List allScenarios)
    {
        ArrayList publishableScenarios = new ArrayList();
        for (int i = 0; i < allScenarios.size(); i++) 
        {
            Scenario scenario = (Scenario)allScenarios.get(i);  
            
            InputDataStatus inputDataStatus = scenario.getProject().getInputDataStatus();
            
            if (!inputDataStatus.isRefreshing() && (scenario.getStatus().isOptimized() || scenario.getStatus().isPromoted() || scenario.getStatus().isImported()))
            {
                publishableScenarios.add(scenario);
            }
        }
        return publishableScenarios;
    }

    
    
    /**
     * Remove scenarios for our MOMA tasks in progress table.
     */
    private void removeScenariosAssociatedWithMOMATasksInProgress(List allPublishableScenarios, List myPublishableScenarios)
    {
        // Collects the ids once, queries the tasks once, then removes matching scenarios from both
        // lists in place.
        List inputDataIds = getInputDataIds(allPublishableScenarios);
        
        List tasksInProgressList = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(inputDataIds);      
        
        removeScenariosWithInputDataIds(tasksInProgressList, allPublishableScenarios);        

        removeScenariosWithInputDataIds(tasksInProgressList, myPublishableScenarios);        
        
    }
    
    private void removeScenariosWithInputDataIds(List tasksInProgressList, List scenarios)
    {
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside the loop would raise.
        Iterator iter = scenarios.iterator();           
        while (iter.hasNext())
        {
            Scenario scenario = (Scenario)iter.next();
            int inputDataId = scenario.getInputDataId();
            if (isTasksInProgress(inputDataId, tasksInProgressList))
            {
                iter.remove();
            }
        }
    }
        
    /**
     * Get the unique list of input data ids for the given scenario list.
     * 
     */
    private List getInputDataIds(List scenarios)
    {
        // Keeps first-seen order without duplicates through a linear contains check on boxed
        // Integers. For example, scenarios with ids 7, 7 and 9 give [7, 9].
        List inputDataIds = new ArrayList();
        for (int i = 0; i < scenarios.size(); i++ )
        {
            Scenario scenario = (Scenario)scenarios.get(i);
            int inputDataId = scenario.getInputDataId();
            if (!inputDataIds.contains(inputDataId))
            {
                inputDataIds.add(inputDataId);
            }
        }
        return inputDataIds;
    }
    
    private boolean isTasksInProgress(int inputDataId, List tasksInProgressList)
    {
        // True only when an entry has the same id and reports tasks in progress. An entry for the
        // id whose isTasksInProgress is false does not count.
        boolean inProgress = false;
        for (int i = 0; i < tasksInProgressList.size(); i++)
        {
            TasksInProgressDO tasksInProgress = (TasksInProgressDO)tasksInProgressList.get(i);
            if (inputDataId == tasksInProgress.getInputDataId() && tasksInProgress.isTasksInProgress())
            {
                inProgress = true;
                break;
            }
        }        
        return inProgress;
    }

}
