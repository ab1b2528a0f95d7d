/*
 * Shows scheduled refresh jobs in an SWT table with one row per ScheduledRefreshInputDataJob,
 * sortable by clicking column headers, and lets the user reschedule a job by clicking its input
 * data name. The constructor builds the columns from ScheduledRefreshJobsTableViewerConstants and
 * attaches header listeners, a per-column comparator sorter, and content and label providers over
 * one ArrayList model. It also attaches paint, erase, hover and mouse-down listeners that share a
 * TableMetadata. A qualifying click fetches the job's schedule under a progress dialog and opens a
 * TimeEventDialog. On OK, a second progress dialog applies the new schedule, and the row's
 * schedule text is updated and redrawn. Column indexes in the constants must line up with the
 * comparator order and the label provider's switch.
 */
package com.ralnoro.analytics.mo.refreshschedule;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.runnables.GenericTasksRunnable;
import com.ralnoro.analytics.mo.common.runnables.IRunnableTask;
import com.ralnoro.analytics.mo.common.table.ScheduledRefreshJobHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.inputdata.runnables.ReScheduleInputDataRefreshRunnable;
import com.ralnoro.analytics.mo.model.inputdata.ScheduledRefreshInputDataJob;
import com.ralnoro.analytics.mo.scheduler.RetrieveScheduleInformationRunnableTask;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.commons.rcp.scheduler.visuals.swt.TimeEventDialog;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ScheduledRefreshJobsTableViewer extends TableViewer {
	
	/**
	 * Message pattern with one placeholder, filled with the job flow id and shown in the schedule
	 * column when a job has no schedule description.
	 */
	public static final String JOB_NO_LONGER_EXISTS_IN_OMR_fmt_txt = Messages.ScheduledRefreshJobsTableViewer_JOB_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
	
	public static final String ERROR = Messages.ScheduledRefreshJobsTableViewer_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_ERROR_txt;

	/**
	 * Message pattern with one placeholder, filled either with a failed task's error message or
	 * with an exception's toString().
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.ScheduledRefreshJobsTableViewer_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_ERROR_MESSAGE_fmt_txt;
	
	public static final String RESCHEDULE_REFRESH_INPUT_DATA = Messages.ScheduledRefreshJobsTableViewer_SCHEDULED_REFRESH_JOBS_TBL_VIEWER_TITLE_txt;
	
	/**
	 * Texts shown in the included-in-scheduled-optimization column for true and false.
	 */
	public static final String YES = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_YES_txt;
	
	public static final String NO = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_NO_txt;
	
	
	public ScheduledRefreshJobsTableViewer(Composite parent) {
		
		// createTable must be static because it runs before the superclass constructor, so all
		// columns exist before the listeners and sorter below are attached.
		super(createTable(parent));
		
		setColumnProperties(ScheduledRefreshJobsTableViewerConstants.COLUMN_NAMES);
		// Hash lookup lets JFace map elements to table items through equals and hashCode instead
		// of scanning rows.
		setUseHashlookup(true);
		
		// Relies on the columns already created by createTable; it adds one header listener per
		// existing column.
		addTableHeaderListener();
		
		// Comparator i sorts column i, so the array order from createComparators must match the
		// column order.
		Comparator[] comparators = createComparators(); 
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		setSorter(sorter);
		
		// TableViewer content and label provider setup
		ArrayList model = new ArrayList();
		// The same list is held by the content provider and passed as input; getElements returns
		// its current contents on each refresh.
		setContentProvider(new TableContentProvider(model, this));
		setLabelProvider(new TableLabelProvider());
		setInput(model);
		
		//Setup hyperlink table paint and erase listener to handle painting hyperlinks and hovering over hyperlinks.
		
		//Map of Integers indicating columns holding hyperlinks and their corresponding hyperlink resolver.
		HashMap conditionalHyperlinkResolverMap = new HashMap();
		//Set input data name column as hyperlink
		Integer inputDataNameIndex = new Integer(ScheduledRefreshJobsTableViewerConstants.INPUT_DATA_NAME_INDEX);
		ScheduledRefreshJobHyperlinkResolver inputDataNameHyperlinkResolver = new ScheduledRefreshJobHyperlinkResolver();
		// Only column 1 gets a resolver, which matches the single CONDITIONAL_HYPERLINK entry in
		// COLUMN_TYPES.
		conditionalHyperlinkResolverMap.put(inputDataNameIndex, inputDataNameHyperlinkResolver);
		
		// One metadata instance is shared by the paint and hover listeners, so both read the same
		// widths, alignments, types, tooltip flags and resolvers.
		TableMetadata tableMetadata = new TableMetadata(ScheduledRefreshJobsTableViewerConstants.COLUMN_WIDTHS, ScheduledRefreshJobsTableViewerConstants.COLUMN_ALIGNMENTS, ScheduledRefreshJobsTableViewerConstants.COLUMN_TYPES, ScheduledRefreshJobsTableViewerConstants.COLUMN_TOOLTIPS, conditionalHyperlinkResolverMap);
		getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));	
		getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		
		// Mouse-down handling is what turns a click on the painted hyperlink into the reschedule
		// flow.
		getTable().addListener(SWT.MouseDown, new TableCellSelectionListener(this, getTable()));
		
		getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));
		
	}
	
	/**
	 * A new content provider is created so that its add and remove helpers work on the new list.
	 * setInput then makes the viewer re-read the rows.
	 */
	public void setModel(ArrayList model) {

		setContentProvider(new TableContentProvider(model, this));
		setInput(model);
	}
	
	//-------------------------------------- Create Table --------------------------------------
	
	/**
	 * Creates the table and sets the correct columns (their alignment and text).  
	 * 
	 * @param parent		-- Composite parent of the table.
	 * @return Table to be displayed.
	 */
	private static Table createTable(Composite parent) {
		
		// SINGLE allows one selected row at a time, and FULL_SELECTION highlights the whole row
		// rather than just the first cell.
		Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		//create table columns
		for(int i=0; i< ScheduledRefreshJobsTableViewerConstants.COLUMN_NAMES.length; i++){
		
			// COLUMN_ALIGNMENTS and COLUMN_WIDTHS are indexed by i, so they must be at least as
			// long as COLUMN_NAMES.
			TableColumn column = new TableColumn(table, ScheduledRefreshJobsTableViewerConstants.COLUMN_ALIGNMENTS[i]);
			column.setText(ScheduledRefreshJobsTableViewerConstants.COLUMN_NAMES[i]);
			column.setWidth(ScheduledRefreshJobsTableViewerConstants.COLUMN_WIDTHS[i]);
			//leftmost column is not resizable
			if(i==0){
				// Column 0 has width 0, and locking its size keeps the placeholder column hidden.
				column.setResizable(false);
			}
		}
		
		return table;
	}
	/**
	 * Gives the column headers a listener (SelectionListener) such that they are clickable. 
	 */
	private void addTableHeaderListener() {
		Table table = getTable();
		for (int i = 0; i < table.getColumnCount(); i++) {
            final TableColumn column = table.getColumn(i);
            // Each adapter is given the column index i, so a header click can be tied to that
            // column's comparator slot.
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
        }
	}
	
	/**
	 * Create and add comparators for each column to a list.
	 * 
	 * @see com.ralnoro.analytics.mo.common.tree.TableViewerSorter
	 * @return		-- Comparator[] array of the comparators
	 */
	private static Comparator[] createComparators() {
		
		//Dummy column comparator, treats all entries as equal
		Comparator dummyComparator = new Comparator() {
            // Column 0 is the hidden placeholder, so every pair compares equal and sorting on it
            // leaves the order unchanged.
            public int compare(Object o1, Object o2) {
               return 0;
            }
        };
		
		//Input Data Name Column comparator
		Comparator nameComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
               ScheduledRefreshInputDataJob entry1 = (ScheduledRefreshInputDataJob) o1;
               ScheduledRefreshInputDataJob entry2 = (ScheduledRefreshInputDataJob) o2;
               // Collator compares text by the default locale's rules rather than by raw character
               // codes. Collator.compare throws NullPointerException if either name is null.
               return Collator.getInstance().compare(entry1.getInputDataName(), entry2.getInputDataName());
            }
		};
        
        //Input Data Description Column comparator
        Comparator descriptionComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
            	ScheduledRefreshInputDataJob entry1 = (ScheduledRefreshInputDataJob) o1;
               ScheduledRefreshInputDataJob entry2 = (ScheduledRefreshInputDataJob) o2;
                return Collator.getInstance().compare(entry1.getInputDataDescription(), entry2.getInputDataDescription());
             }
         };
        
        //Schedule Column comparator
        Comparator scheduleComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
               ScheduledRefreshInputDataJob entry1 = (ScheduledRefreshInputDataJob) o1;
               ScheduledRefreshInputDataJob entry2 = (ScheduledRefreshInputDataJob) o2;
               return Collator.getInstance().compare(entry1.getScheduleDescription(), entry2.getScheduleDescription());
            }
         };
         
        //Include in Scheduled Optimization Column comparator
        Comparator includedInOptimizationComparator = new Comparator() {
             public int compare(Object o1, Object o2) {
                ScheduledRefreshInputDataJob entry1 = (ScheduledRefreshInputDataJob) o1;
                ScheduledRefreshInputDataJob entry2 = (ScheduledRefreshInputDataJob) o2;
                // The boolean results are autoboxed. Boolean.compareTo orders false before true,
                // so an ascending sort lists "No" rows before "Yes" rows.
                Boolean included1 = entry1.isIncludedInScheduledOptimization();
                Boolean included2 = entry2.isIncludedInScheduledOptimization();
                return (included1.compareTo(included2));
             }
          };
          
          
        //Owner Column comparator
        Comparator ownerComparator = new Comparator() {
             public int compare(Object o1, Object o2) {
                ScheduledRefreshInputDataJob entry1 = (ScheduledRefreshInputDataJob) o1;
                ScheduledRefreshInputDataJob entry2 = (ScheduledRefreshInputDataJob) o2;
                String value1 = entry1.getOwner();
                String value2 = entry2.getOwner();
                return Collator.getInstance().compare(value1, value2);
             }
          };
          
        //Project Name Column comparator
        Comparator projectNameComparator = new Comparator() {
             public int compare(Object o1, Object o2) {
                ScheduledRefreshInputDataJob entry1 = (ScheduledRefreshInputDataJob) o1;
                ScheduledRefreshInputDataJob entry2 = (ScheduledRefreshInputDataJob) o2;
                String value1 = entry1.getProjectName();
                String value2 = entry2.getProjectName();
                return Collator.getInstance().compare(value1, value2);
             }
          };
          
        //Scenario Name Column comparator
        Comparator scenarioNameComparator = new Comparator() {
             public int compare(Object o1, Object o2) {
                ScheduledRefreshInputDataJob entry1 = (ScheduledRefreshInputDataJob) o1;
                ScheduledRefreshInputDataJob entry2 = (ScheduledRefreshInputDataJob) o2;
                String value1 = entry1.getScenarioName();
                String value2 = entry2.getScenarioName();
                return Collator.getInstance().compare(value1, value2);
             }
          };
          
      	// The add order fixes comparator indexes 0 to 7: dummy, name, description, schedule,
      	// included, owner, project, scenario. This matches the *_INDEX constants.
      	ArrayList comparators = new ArrayList();
      	comparators.add(dummyComparator);
      	comparators.add(nameComparator);
      	comparators.add(descriptionComparator);
      	comparators.add(scheduleComparator);
      	comparators.add(includedInOptimizationComparator);
      	comparators.add(ownerComparator);
      	comparators.add(projectNameComparator);
      	comparators.add(scenarioNameComparator);
      
      	return (Comparator[])comparators.toArray(new Comparator[comparators.size()]);
      	
	}

	//-------------------------------------- Content Provider --------------------------------------
	
	class TableContentProvider implements IStructuredContentProvider {
		
		/**
		 * This list is the viewer's input. Changes through add or remove are followed by a refresh
		 * so the table matches the list.
		 */
		private ArrayList model;
		private TableViewer tableViewer;
		
		public TableContentProvider(ArrayList model, TableViewer tableViewer) {
			
			this.model = model;
			this.tableViewer = tableViewer;
		}
		
		public void add(ScheduledRefreshInputDataJob job) {
			
			model.add(job);
			// refresh makes the viewer call getElements again and re-sort with the current sorter.
			tableViewer.refresh();
		}
		
		public void remove(ScheduledRefreshInputDataJob job) {
			
			model.remove(job);
			tableViewer.refresh();
		}
		
		/**
		 * Removes only the first job whose input data id matches; if no job matches, nothing
		 * changes and no refresh occurs.
		 */
		public void removeRefreshJobWithInputDataId(int inputDataId) {
			
			for(int i = 0; i < model.size(); i++) {
				
				ScheduledRefreshInputDataJob temp = (ScheduledRefreshInputDataJob) model.get(i);
				if (temp.getInputDataId() == inputDataId) {
					// The break right after removal stops the loop before the shifted indexes
					// could skip an element.
					model.remove(i);
					tableViewer.refresh();
					break;
				}
			}
		}
		
		/**
		 * Returns the first job with a matching input data id, or null when none matches.
		 */
		public ScheduledRefreshInputDataJob getRefreshJobWithInputDataId(int inputDataId) {
			
			ScheduledRefreshInputDataJob job = null;
			for(int i = 0; i < model.size(); i++) {
				
				ScheduledRefreshInputDataJob temp = (ScheduledRefreshInputDataJob) model.get(i);
				if (temp.getInputDataId() == inputDataId) {
					
					job = temp;
					break;
				}
			}
			
			return job;
		}

		public Object[] getElements(Object inputElement) {
			
			// A fresh array is built on every call, so the viewer never holds the live list.
			return model.toArray();
		}
		
		/**
		 * Input changes are ignored because the model list is fixed at construction, which is why
		 * setModel replaces the whole provider.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

		public void dispose() {
	}
}
	
	//-------------------------------------- Label Provider --------------------------------------
	
	class TableLabelProvider implements ITableLabelProvider {
		
		private ArrayList listeners = new ArrayList();

		public TableLabelProvider() {
		}
		
		public Image getColumnImage(Object element, int columnIndex) {
			
			// No column shows an image.
			Image image = null;
			return image;
		}
		
		public String getColumnText(Object element, int columnIndex) {
			
			// Column 0 and any index not handled in the switch return the empty string.
			String text = "";
			ScheduledRefreshInputDataJob entry = (ScheduledRefreshInputDataJob)element;
			switch (columnIndex) {
				case ScheduledRefreshJobsTableViewerConstants.INPUT_DATA_NAME_INDEX:
					text = entry.getInputDataName();
					break;
				case ScheduledRefreshJobsTableViewerConstants.INPUT_DATA_DESCRIPTION_INDEX:
					text = entry.getInputDataDescription();
					break;
				case ScheduledRefreshJobsTableViewerConstants.SCHEDULE_INDEX:
					// The schedule column goes through getScheduleDescription so that a job with
					// no description still shows a message.
					text = getScheduleDescription(entry);
					break;
				case ScheduledRefreshJobsTableViewerConstants.INCLUDED_IN_SCHEDULED_OPTIMIZATION_INDEX:
					// For example, a job with isIncludedInScheduledOptimization() true shows YES
					// in column 4.
					text = entry.isIncludedInScheduledOptimization() ? YES : NO;
					break;
				case ScheduledRefreshJobsTableViewerConstants.OWNER_INDEX:
					text = entry.getOwner();
					break;
				case ScheduledRefreshJobsTableViewerConstants.PROJECT_NAME_INDEX:
					text = entry.getProjectName();
					break;
				case ScheduledRefreshJobsTableViewerConstants.SCENARIO_NAME_INDEX:
					text = entry.getScenarioName();
					break;
			}
			
			return text;
		}
		
		/**
		 * A non-empty schedule description is returned as is. If it is empty, the job flow id is
		 * placed into JOB_NO_LONGER_EXISTS_IN_OMR_fmt_txt.
		 */
		public String getScheduleDescription(ScheduledRefreshInputDataJob entry) {
			
			String desc = "";
			if (!StringUtil.isEmpty(entry.getScheduleDescription())) {
				desc = entry.getScheduleDescription();
			} else {
				desc = MessageFormat.format(JOB_NO_LONGER_EXISTS_IN_OMR_fmt_txt, new String[] { entry.getJobFlowId() });
			}
			
			return desc;
		}

		/**
		 * Returning false means a property change never triggers an update for just that element's
		 * labels.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
		
		public void addListener(ILabelProviderListener listener) {
			listeners.add(listener);
		}
		
		public void removeListener(ILabelProviderListener listener) {
			listeners.remove(listener);
		}

		public void dispose() {
	}
}
	
	/**
	 * Handles mouse-down events on the table to find the clicked cell and start the reschedule
	 * flow for the name column.
	 */
	class TableCellSelectionListener implements Listener {

		private TableViewer tableViewer;
		private Table table;
		
		public TableCellSelectionListener(TableViewer tableViewer, Table table) {
			
			this.tableViewer = tableViewer;
			this.table = table;
		}
	    
	    public void handleEvent(Event event) {
	    	
	    	// Button 1 is the primary mouse button, so other buttons are ignored.
	    	if (event.button == 1) {
	        
		        Point pt = new Point(event.x, event.y);
		        // getItem returns null when the point is below the last row or otherwise not on an
		        // item.
		        TableItem tableItem = table.getItem(pt);
		        
		        if (tableItem != null) {
	        
		        	// Each column's bounds are tested to find which cell holds the point; only
		        	// column 1 leads to an action.
		        	for (int i = 0; i < table.getColumnCount(); i++) {
		            
		        		Rectangle rect = tableItem.getBounds(i);
		        		if (rect.contains(pt)) {
		                
		        			// A click on the name cell acts only when the job still has a schedule
		        			// description, is not included in scheduled optimization, and the
		        			// configured scheduler is not of the OS scheduler type.
		        			ScheduledRefreshInputDataJob job = (ScheduledRefreshInputDataJob)tableItem.getData();
		        			
		        			//INPUT_DATA_NAME_INDEX is a hyperlink column, only handle clicks on jobs with valid scheduler information
		        			if (i == ScheduledRefreshJobsTableViewerConstants.INPUT_DATA_NAME_INDEX &&
		        					!StringUtil.isEmpty(job.getScheduleDescription()) &&
		        					!job.isIncludedInScheduledOptimization() &&
		        					!Session.getInstance().getConfiguration().isSchedulerOfTypeOsScheduler()) {
		        				
		        				inputDataNameLinkSelected(job, tableViewer);
		        			}
		        		}
		        	}
		        }
	    	}
	    }
	}
	
	/**
	 * The schedule must first be fetched successfully, and the user must confirm the dialog with
	 * OK, before any rescheduling happens. Cancel leaves the job untouched.
	 */
	private void inputDataNameLinkSelected(ScheduledRefreshInputDataJob job, TableViewer tableViewer) {
		
		String jobFlowId = job.getJobFlowId();

	       //retrieve the schedule information of the job
	       RetrieveScheduleInformationRunnableTask task = new RetrieveScheduleInformationRunnableTask(jobFlowId);

	       IRunnableTask[] tasks = {task};
	       // On failure, the error has already been shown by executeTasksWithProgressBar, so the
	       // method simply ends.
	       if (executeTasksWithProgressBar(tasks)) {
    	   
	    	   TimeEventInfo timeEventInfo = task.getTimeEventInfo();
	    	   //open the scheduling dialog showing the schedule information of the job
	    	   String title = RESCHEDULE_REFRESH_INPUT_DATA; 
	    	   // Display.getCurrent is non-null here because this runs from a mouse event on the
	    	   // UI thread.
	    	   TimeEventDialog dlg = new TimeEventDialog(Display.getCurrent().getActiveShell(), timeEventInfo, title);
	    	   // A return value of 0 is the dialog's OK code.
	    	   if (dlg.open() == 0) {
        	  	   //if Ok was pushed, then the schedule information for the job needs to be updated
				   timeEventInfo = dlg.getTimeEvent();
				   // On failure this returns the empty string, and the job keeps its existing
				   // schedule description.
				   String scheduleDescription = reScheduleRefresh(job.getInputDataId(), jobFlowId, timeEventInfo);
				   if (!StringUtil.isEmpty(scheduleDescription)) {
					   job.setScheduleDescription(scheduleDescription);
				   }
				   // The refresh redraws the row, so a changed schedule description appears and
				   // the sort order is reapplied.
				   tableViewer.refresh();
	    	   }
	       }
	}

	/**
	 * Returns true only when the tasks finish without a stopping exception and the dialog itself
	 * does not throw. Either kind of failure shows an error dialog first.
	 */
	private boolean executeTasksWithProgressBar(IRunnableTask[] tasks) {
	       
    	boolean successfulExecution = true;
    	try {
        
    		GenericTasksRunnable runnable = new GenericTasksRunnable(tasks);
    		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
    		// fork=true runs the tasks off the UI thread while the dialog stays responsive;
    		// cancelable=false hides the cancel button. The call returns once the runnable
    		// finishes.
    		dialog.run(true, false, runnable);
    		
    		// A failure inside a task is reported through the runnable's state rather than thrown,
    		// so it is checked here.
    		if (runnable.isExceptionStopped()) {
    			
    			successfulExecution = false;
    			
    			// The error text comes from the task that stopped the run.
    			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { runnable.getTaskThatStoppedException().getErrorMessage() });
    			MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
    		}
    	} catch (Exception e) {
    		
    		successfulExecution = false;
    		String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, errorMessage);
    	}
    	return successfulExecution;
	}
	
	/**
	 * Returns the new schedule description produced by the runnable, or the empty string after
	 * showing an error when rescheduling fails or the dialog throws.
	 */
	private String reScheduleRefresh(int inputDataId, String jobFlowId, TimeEventInfo timeEventInfo) {
	       
    	String scheduleDescription = "";
    	
    	try {
        
    	    ReScheduleInputDataRefreshRunnable runnable = new ReScheduleInputDataRefreshRunnable(inputDataId, jobFlowId, timeEventInfo);
    	    // The dialog is parented to the table's own shell.
    	    ProgressMonitorDialog dialog = new ProgressMonitorDialog(getTable().getShell());
    	    dialog.run(true, false, runnable);
    	 
    	    // Success is read from the runnable's flag because run does not throw for a failure it
    	    // caught itself.
    	    if (runnable.isSuccess()) {
    	        
    	    	scheduleDescription = runnable.getScheduleDescription();
    	    }
    	    else {
    	        
    	    	// The runnable's stored exception supplies the error text.
    	    	String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { runnable.getException().toString() });
    			MessageDialog.openError(getTable().getShell(), ERROR, errorMessage);
    	    }
        } catch (Exception e) {
        
        	String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(getTable().getShell(), ERROR, errorMessage);
        }
    	
    	return scheduleDescription;
	}
}
