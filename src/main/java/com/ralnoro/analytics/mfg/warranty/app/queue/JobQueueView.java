/*
 * Shows job status records from a job queue in a single-selection table, filtered by the queue
 * type and owner chosen in a control panel. RefreshJobQueueCommand runs with this view when the
 * part is built and again on each refresh event, and setQueueList stores the whole list and
 * filters it again. Each filter pass selects the first row and caches the selected job in _job,
 * which the cancel logic and getSelectedJob read. The page and window listeners added in
 * createPartControl are removed in dispose, and the table's preferences are saved when this part
 * closes.
 */
package com.ralnoro.analytics.mfg.warranty.app.queue;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.app.command.CancelJobQueueJobCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ClearJobQueueFinishedJobsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshJobQueueCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ToggleJobQueueViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseToolView;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * View for displaying the job queue.
 * 
 * <p>
 * Displays the jobs in the queue, with options to filter on job type and owner.
 * A listener on the containing page calls <i>savePreferences()</i> when the view part is closed.
 * </p>
 * 
 * <p>
 * A perspective listener runs <i>ToggleJobQueueViewCommand</i> when a perspective is activated,
 * and unchecks the "toggleJobQueue" action when the view is hidden by a perspective change.
 * </p>
 * 
 * <p>
 * The view has these elements:
 * <ul>
 * <li><i>_controlPanel</i> - control panel, which holds filter settings;
 *  a filter change calls <i>updateTableData()</i> to reflect the change in the table.
 * <li><i>_jobsTable</i> - table of the filtered job status records
 * </ul>
 * </p>
 */
public class JobQueueView extends BaseToolView implements IJobQueueControlPanelListener, IPreferencesProvider {
	
	/**
	 * Both workbench listeners compare part IDs against this value, so that they react to this
	 * view and ignore other parts.
	 */
	public static final String ID = "WrtyAnl.JobQueueView"; //$NON-NLS-1$
		
	private JobQueueControlPanel _controlPanel;
	private CustomTableViewer _jobsTable;
	private JobQueueColumnProvider _jobsColumnProvider;

	/**
	 * The full list last given to setQueueList, held by reference. filterJobs and getJobIDs
	 * iterate it with no null check, so it must be set before a filter change or a call to
	 * getJobIDs.
	 */
	private List _jobs;
	/**
	 * The subset of _jobs that is currently the table input. A new list is built on each filter
	 * pass.
	 */
	private List _filteredJobs;
	/**
	 * The job treated as selected. updateTableData sets it on every filter pass,
	 * jobSelectionChanged sets it on user selection, and getSelectedJob and updateActionStates
	 * read it.
	 */
	private JobStatus _job;
	
	/** True when the current user is an administrator. */
	private boolean _admin = false;	
	
	private IPartListener2 _partListener;
	private PerspectiveAdapter _perspectiveListener;
	
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		
		// Admin status is read once per part creation. It lets the user cancel any job and makes
		// getJobIDs return every job, whatever its owner.
		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
		if (userPrivs.isSWAAdmin()) {
			_admin = true;
		}
		
		// Layout the control parts

		parent.setLayout(new FillLayout());

		// A one-column grid: the control panel keeps its natural height and the table below takes
		// the rest of the vertical space.
		Composite panel = new Composite(parent, SWT.NONE);

		panel.setLayout(new GridLayout(1, true));

		// filterJobs reads the control panel's queue and owner types, and updateTableData writes
		// to the table, so both must exist before initializeData runs.
		createControlPanel(panel);
		createJobsTable(panel);

		if (_admin) {
		}
		
		_partListener = new IPartListener2() {
			public void partClosed(IWorkbenchPartReference partRef) {
				// A page part listener is told about every part on the page, so only a close of
				// this view saves the table preferences.
				if (partRef.getId().equals(ID)) { // ID is this View's ID
					savePreferences();
				}
			}
			// Not used, but required by the interface:
			public void partDeactivated(IWorkbenchPartReference partRef) {}
			public void partHidden(IWorkbenchPartReference partRef) {}
			public void partActivated(IWorkbenchPartReference partRef) {}
			public void partBroughtToTop(IWorkbenchPartReference partRef) {}
			public void partInputChanged(IWorkbenchPartReference partRef) {}
			public void partOpened(IWorkbenchPartReference partRef) {}
			public void partVisible(IWorkbenchPartReference partRef) {}
		};
		// The listener is added to the page that holds this view and is taken off again in
		// dispose.
		getSite().getPage().addPartListener(_partListener);
		
		_perspectiveListener = new PerspectiveAdapter() {
			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// Toggle the view on perspective activation
				ToggleJobQueueViewCommand cmd = new ToggleJobQueueViewCommand();
				// This fires on every perspective activation in the workbench window, not only in
				// perspectives that contain this view.
				cmd.run();
			}

			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, IWorkbenchPartReference partRef, String changeId) {
				// perspectiveChanged fires for every part and change kind. Only a hide of this
				// view clears the menu check mark.
				if (JobQueueView.ID.equals(partRef.getId())) {
					if (IWorkbenchPage.CHANGE_VIEW_HIDE.equals(changeId)) {
						// Uncheck the toggle action when the view is hidden:
						AppUtil.setActionChecked("toggleJobQueue", false); //$NON-NLS-1$
					}
				}
			}
		};
		// The listener is added at the window level, so it outlives the page and is removed
		// explicitly in dispose.
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);

		// Initialize data and toolbar

		initializeData();
		fillToolBar();
	}

	@Override
	public void dispose() {
		// Each listener is nulled after removal, so a second dispose call does not try to remove
		// it again.
		if (_partListener != null) {
			getSite().getPage().removePartListener(_partListener);
			_partListener = null;
		}
		if (_perspectiveListener != null) {
			getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
			_perspectiveListener = null;
		}
		super.dispose();
	}

	@Override
	public String getPreferencesKey() {
		// setPreferencesKey discards its argument, so this is always null. The stored table
		// settings use the key set on the table in createJobsTable.
		return null;
	}
	
	@Override
	public void setPreferencesKey(String preferencesKey) {
		// No op
	}
	
	@Override
	public void loadPreferences() {
		// Preferences are loaded and saved through the table viewer, not the view, so they cover
		// the table's own settings.
		LoadPreferencesCommand command = new LoadPreferencesCommand(_jobsTable);
		command.run();
	}
	
	@Override
	public void savePreferences() {
		SavePreferencesCommand command = new SavePreferencesCommand(_jobsTable);
		command.run();
	}

	@Override
	public void setFocus() {
		super.setFocus();
	}
	
	/**
	 * Set initial data.
	 */
	public void initializeData() {
		RefreshJobQueueCommand command = new RefreshJobQueueCommand(this);
		command.run();
	}
	
	/**
	 * Place the latest job queue into the table, select the first row.
	 */
	@SuppressWarnings("unchecked")
	public void setQueueList(List jobs) {
		// The list is not copied. Later filter changes filter this same list again without
		// fetching a new one.
		_jobs = jobs;
		updateTableData();
	}
	
	/**
	 * Update the UI using this.filterJobs().
	 */
	private void updateTableData() {
		// Filter, swap in the new input, select the first row, then cache that row. Example: if
		// the filter leaves nothing, the empty selection's first element is null, so _job becomes
		// null.
		filterJobs();
		_jobsTable.setInput(_filteredJobs);
		_jobsTable.refresh();
		_jobsTable.selectFirstRow();
		if (_jobsTable.getSelection() != null) {
			_job = (JobStatus)((IStructuredSelection)_jobsTable.getSelection()).getFirstElement();
		} else {
			_job = null;
		}
	}

	private void createControlPanel(Composite parent) {
		// The view listens to its own panel, so the panel's cancel, clear, refresh and filter
		// events come back to the methods below.
		_controlPanel = new JobQueueControlPanel(parent, SWT.NONE);
		_controlPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		_controlPanel.addListener(this);
	}

	private void createJobsTable(Composite parent) {
		// SWT.SINGLE allows at most one selected row, so the first element of the selection is the
		// whole selection.
		_jobsTable = new CustomTableViewer(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// This key names the stored table settings that the load and save preference commands work
		// with.
		_jobsTable.setPreferencesKey("jobQueueDetailsPanelJobTable"); //$NON-NLS-1$
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true); // *** Fill in vertical space ***
		_jobsTable.getTable().setLayoutData(gridData);
		_jobsTable.setContentProvider(new ArrayContentProvider());
		_jobsColumnProvider = new JobQueueColumnProvider();
		_jobsTable.setLabelProvider(new DefaultTableLabelProvider(_jobsColumnProvider));
		// One column provider instance supplies the labels, the sort order and the column set.
		_jobsTable.setComparator(new DefaultTableSorter(_jobsColumnProvider));
		_jobsTable.setColumnProvider(_jobsColumnProvider);
		_jobsTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				jobSelectionChanged();
			}
		});
	}

	private void jobSelectionChanged() {
		if (_jobsTable.getSelection() != null) {
			// Unlike updateTableData, a null selection here leaves the previous _job in place.
			_job = (JobStatus)((IStructuredSelection)_jobsTable.getSelection()).getFirstElement();
		}
		updateActionStates();
	}

	/**
	 * Enables Cancel only for queue type 0 (IMMEDIATE in filterJobs), a job that the user owns,
	 * matches by user ID or that an admin sees, and a run code of NOW, LATER, RESET or SUBMITTED.
	 * Example: an admin viewing a LATER job on queue type 1 gets a disabled button.
	 */
	private void updateActionStates() {
		boolean validJob = false;
		boolean jobNotRunning = false;
		boolean jobFinished = false;
		int queueType = _controlPanel.getQueueType();
		if (_job != null) {
			// Any one of the three grants rights. getUserId is dereferenced without a null check.
			if (_job.getOwnedByCurrentUser() || _job.getUserId().equals(UserUtil.getUserId()) || _admin) {
				validJob = true;
			}
			if (_job.getRunCode().equals("NOW") || //$NON-NLS-1$
					_job.getRunCode().equals("LATER") || //$NON-NLS-1$
					_job.getRunCode().equals("RESET") || //$NON-NLS-1$
					_job.getRunCode().equals("SUBMITTED")) { //$NON-NLS-1$
				jobNotRunning = true;
			}
			if (_job.getRunCode().equals("FINISHED") || //$NON-NLS-1$
					_job.getRunCode().equals("SASFINISHED")) { //$NON-NLS-1$
				jobFinished = true;
			}
		}
		if (queueType == 0 && validJob && jobNotRunning) {
			_controlPanel.enableCancelButton(true);
		} else {
			_controlPanel.enableCancelButton(false);
		}
	}

	@Override
	protected void createActions() {
		ProxyAction action;
		// Labels come from this package's resource bundle.
		action = new ProxyAction(RB.getStringResource("JobQueueView.help.action.label")); //$NON-NLS-1$
		action.setDescription(RB.getStringResource("JobQueueView.help.action.longLabel")); //$NON-NLS-1$
		action.setView(this);
		action.setCommand(HelpViewCommand.class.getName());
		addAction("help", action); //$NON-NLS-1$
	}

	@Override
	protected void fillMenu() {
		// _menuButton is inherited from BaseToolView. The help action must already be registered
		// by createActions under the same key.
		IMenuManager menu = _menuButton.getMenuManager();
		
		menu.add(getAction("help")); //$NON-NLS-1$
	}
	
	// JobQueue Control Panel Listener Methods
	
	@Override
	public void jobCanceled(JobQueueCancelEvent event) {
		JobStatus job = getSelectedJob();
		// Cancel runs only when a job is cached and the user is an admin or owns it. The command
		// is given the view, not the job.
		if (job != null && (_admin || job.getOwnedByCurrentUser())) {
			CancelJobQueueJobCommand command = new CancelJobQueueJobCommand(this);
			command.run();
		}
	}
	
	@Override
	public void queueClearedFinished(JobQueueClearFinishedEvent event) {
		// The clear command is given the view itself, so it can act on the view's state.
		ClearJobQueueFinishedJobsCommand command = new ClearJobQueueFinishedJobsCommand(this);
		command.run();	
	}

	@Override
	public void queueRefreshed(JobQueueRefreshEvent event) {
		RefreshJobQueueCommand command = new RefreshJobQueueCommand(this);
		command.run();
	}

	@Override
	public void filterChanged(JobQueueFilterChangeEvent event) {
		// A filter change filters the cached _jobs again; it does not fetch from the queue.
		updateTableData();
	}

	// JobQueue View methods
	
	public JobStatus getSelectedJob() {
		return _job;
	}
	
	private void filterJobs() {
		
		// Job types: MARTREFRESH, IMMEDIATE, OFFPEAK
		
		int queueType = _controlPanel.getQueueType();
		int ownerType = _controlPanel.getOwnerType();
		_filteredJobs = new ArrayList();
		// A job passes the type check only if its type matches the queue type: 0 IMMEDIATE, 1
		// OFFPEAK, 2 MARTREFRESH. Any other value drops it. Owner type 1 keeps every passing job,
		// and 0 keeps those owned by or matching the current user. Example: queue 1, owner 0,
		// another user's OFFPEAK job is dropped.
		for (Iterator i = _jobs.iterator(); i.hasNext(); ) {
			boolean proceed = false;	// if false, continue on to next job in for loop
			JobStatus job = (JobStatus)i.next();					
			String jobType = job.getJobType();
			if (jobType.equals("IMMEDIATE") && queueType == 0) { //$NON-NLS-1$
				proceed = true;
			}
			if (jobType.equals("OFFPEAK") && queueType == 1) { //$NON-NLS-1$
				proceed = true;
			}						
			if (jobType.equals("MARTREFRESH") && queueType == 2) { //$NON-NLS-1$ 
				proceed  = true;
			}
			if (proceed) {
				if (ownerType == 1 || (ownerType == 0 && (job.getOwnedByCurrentUser() || job.getUserId().equals(UserUtil.getUserId())))) {
					_filteredJobs.add(job);
				}
			}
		}
	}
	
	/**
	 * Reads the full list, not the filtered one, so hidden jobs count too. Admins get every ID and
	 * others only the jobs they own, in list order.
	 */
	public String[] getJobIDs() {
		ArrayList jobs = new ArrayList(); // list of job IDs
		for (int i=0; i < _jobs.size(); ++i) {
			JobStatus job = (JobStatus)_jobs.get(i);
			if (_admin || job.getOwnedByCurrentUser()) {
				jobs.add(job.getJobId());
			}
		}
		// An exactly sized array is passed so toArray fills it instead of allocating a new one.
		String[] ids = new String[jobs.size()];
		jobs.toArray(ids);
		return ids;
	}
	
}
