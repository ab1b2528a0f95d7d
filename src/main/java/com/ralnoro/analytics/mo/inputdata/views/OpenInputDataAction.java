/*
 * A workbench action that opens the tables view for the single input data row selected in a table.
 * Building it registers it as a selection listener on the window, so dispose must be called to
 * unregister it. Selection events and property-change notifications both recompute the enabled
 * state from the table viewer's own selection and ignore any arguments passed in. When run, it
 * first looks up tasks in progress for that input data and shows a message instead of opening
 * while any exist.
 */
package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class OpenInputDataAction extends Action implements ISelectionListener,
        ActionFactory.IWorkbenchAction, IPropertyChangeObserver
{
	public static final String OPEN_INPUT_DATA = Messages.OpenInputDataAction_OPEN_INPUT_DATA_ACTION_TEXT_txt;
	public static final String OPEN_OPTIMIZATION_GROUP = Messages.OpenInputDataAction_OPEN_OPTIMIZATION_GROUP_ACTION_TEXT_txt;
    public static final String ID = "com.ralnoro.analytics.mo.inputdata.actions.open";
    private IWorkbenchWindow window = null;
    private TableViewer tableViewer = null;

    /**
     * The boolean only chooses the action's label; enablement and run behave the same either way.
     */
    public OpenInputDataAction( IWorkbenchWindow window, TableViewer tableViewer, boolean openOptimizationGroups  )
    {
        this.window = window;
        this.tableViewer = tableViewer;
        setId(ID);
        if( openOptimizationGroups ) {
        	setText( OPEN_OPTIMIZATION_GROUP );
        } else {
        	setText( OPEN_INPUT_DATA  );
        }
        setImageDescriptor(ApplicationResources.getInstance().getOpenInputDataViewImageDescriptor());
        window.getSelectionService().addSelectionListener(this);
        // Starts disabled until a selection event evaluates the table's current selection.
        setEnabled(false);
    }

    public void dispose()
    {
        window.getSelectionService().removeSelectionListener(this);
    }

    public void propertyChanged()
    {
        // Passing nulls works because selectionChanged never reads its parameters and always asks
        // tableViewer for its selection.
        selectionChanged(null, null);
    }

    @Override
    public void selectionChanged( final IWorkbenchPart part, final ISelection incoming )
    {
        // Based on number and type of selections, determine if the action is enabled or not
        StructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
        // Exactly one selected row is required; an empty selection or several rows disable the
        // action.
        if (selection.size() == 1)
        {
            InputData inputData = (InputData) selection.getFirstElement();
          
            // One of the three positive conditions must hold, and then none of the blocking ones
            // may. For example, a scheduled input data whose status is refreshing stays disabled,
            // and so does a valid one whose library is missing.
            if( ( inputData.getStatus().isValid() || inputData.getType().isCampaignGroupDeleted() || inputData.isScheduled() )
            		&& ! inputData.getStatus().isRefreshing()
                    && ! inputData.getStatus().isRefresFailed()
                    && ! inputData.isLibraryMissing() )
            {
                setEnabled(true);
            }
            else
            {
                setEnabled(false);
            }
        }
        else
        {
            setEnabled(false);
        }
    }

    @SuppressWarnings("restriction")
    @Override
    public void run()
    {
        // Depends on the enabled check, which only passes when exactly one InputData row is
        // selected, so the cast and first element are present.
        StructuredSelection selection = (StructuredSelection) tableViewer.getSelection();
        InputData inputData  = (InputData) selection.getFirstElement();
    	TasksInProgressDO tasksInProgressDO =
    		CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress( inputData.getId() );
    	
    	if( tasksInProgressDO.isTasksInProgress() ) {
    		DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage( tasksInProgressDO );
    	} else {
    		InputDataUtil.displayInputDataTablesView( inputData, window );
    	}
    }
}
