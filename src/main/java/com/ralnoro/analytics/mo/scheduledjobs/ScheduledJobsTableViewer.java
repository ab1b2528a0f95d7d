/*
 * A JFace table viewer lists scheduled optimization jobs, one row per ScheduledOptimizationJob in
 * an ArrayList held by the inner content provider, with the label provider mapping columns 1 to 7
 * to owner, project, scenario, input data, refresh flag, promote flag and schedule text while
 * column 0 stays blank. Sorting uses a comparator array indexed exactly like the columns, and
 * owner order is applied at construction. Paint, erase and hover listeners share one TableMetadata
 * that marks column 3 with a hyperlink resolver. A left click on that scenario cell lets the job's
 * owner reschedule it: background tasks check the submitted state and fetch the time event, a
 * TimeEventDialog edits it, the submitted state and in-progress refresh or optimize tasks are
 * checked again, and the reschedule runs under a progress dialog before the new schedule
 * description is written into the row.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.CommonMessages;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.runnables.GenericTasksRunnable;
import com.ralnoro.analytics.mo.common.runnables.IRunnableTask;
import com.ralnoro.analytics.mo.common.table.ScheduledOptimizationJobHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.model.inputdata.TasksInProgressDO;
import com.ralnoro.analytics.mo.model.scenario.ScheduledOptimizationJob;
import com.ralnoro.analytics.mo.scenario.runnables.ReScheduleOptimizationRunnable;
import com.ralnoro.analytics.mo.scheduler.RetrieveScheduleInformationRunnableTask;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.CheckRefreshOptimizeNowTasksInProgressUtil;
import com.ralnoro.analytics.mo.util.DisplayRefreshOptimizeNowInProgressMessageUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.commons.rcp.scheduler.visuals.swt.TimeEventDialog;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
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

/**
 * The Table is built by the static createTable before the superclass constructor runs, so every
 * column already exists when the constructor attaches header listeners, the sorter and the
 * per-item listeners.
 */
public class ScheduledJobsTableViewer extends TableViewer {

    /**
     * Title and one-argument MessageFormat pattern for the error dialogs raised by
     * executeTasksWithProgressBar.
     */
    public static final String ERROR  = Messages.ScheduledJobsTableViewer_ERROR_txt;
    public static final String THE_FOLLOWING_ERROR_OCCURRED  = Messages.ScheduledJobsTableViewer_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt;

    private static final String RESCHEDULE_OPTIMIZATION = Messages.ScheduledJobsTableViewer_RESCHEDULE_OPTIMIZATION_txt;
    /**
     * MessageFormat pattern filled with the job flow id; it is shown in the schedule column
     * whenever the job has no schedule description.
     */
    private static final String JOB_NO_LONGER_EXISTS_IN_OMR = Messages.ScheduledJobsTableViewer_JOB_NO_LONGER_EXISTS_IN_OMR_fmt_txt;
    private static final String REFRESH_INPUT_DATA_YES = Messages.ScheduledJobsTableViewer_REFRESH_INPUT_DATA_YES_txt;
    private static final String REFRESH_INPUT_DATA_NO = Messages.ScheduledJobsTableViewer_REFRESH_INPUT_DATA_NO_txt;
    private static final String PROMOTE_SOLUTION_YES = Messages.ScheduledJobsTableViewer_PROMOTE_SOLUTION_YES_txt;
    private static final String PROMOTE_SOLUTION_NO = Messages.ScheduledJobsTableViewer_PROMOTE_SOLUTION_NO_txt;
    /**
     * Error text shown by displayScenarioCannotBeRescheduledMessage when the job is already
     * submitted and its schedule must not change.
     */
    private static final String JOB_IS_SUBMITTED = Messages.ReScheduleOptimizationAction_SCHEDULE_CANNOT_BE_MODIFIED_WHILE_SUBMITTED_txt;

    public ScheduledJobsTableViewer(Composite parent) {

        // createTable is static because it is evaluated as the superclass constructor argument,
        // before any instance state exists.
        super(ScheduledJobsTableViewer.createTable(parent));
        this.setColumnProperties(ScheduledJobsViewConstants.COLUMN_NAMES);
        // JFace only accepts enabling hash lookup while the viewer has no input, so this call must
        // stay before setInput below; elements are then found through equals and hashCode.
        this.setUseHashlookup(true);

        // Add listeners
        addTableHeaderListener();

        // Create a sorter
        Comparator[] Comparators = createComparators();
        // The sorter gets one comparator per column, in column order, so a header click on column
        // i sorts with comparator i.
        TableViewerSorter sorter = new TableViewerSorter(getTable(), Comparators);
        setSorter(sorter);

        // Create and set the content and label providers
        ArrayList model = new ArrayList();
        // The same list instance is handed to the provider and set as the input; getElements reads
        // the provider's own field and ignores the input argument.
        this.setContentProvider(new TableContentProvider(model, this));
        this.setLabelProvider(new TableLabelProvider());

        // Set the model
        this.setInput(model);

        HashMap conditionalHyperlinkResolverMap = new HashMap();

        // Column 3 is the scenario name; this key must match case 3 in the label provider and the
        // i == 3 test in TableCellSelectionListener, or the drawn link and the clickable cell
        // would fall apart.
        Integer scenarioNameIndex = new Integer(3);
        ScheduledOptimizationJobHyperlinkResolver scenarioNameHyperlinkResolver = new ScheduledOptimizationJobHyperlinkResolver();
        conditionalHyperlinkResolverMap.put(scenarioNameIndex, scenarioNameHyperlinkResolver);

        TableMetadata tableMetadata = new TableMetadata(ScheduledJobsViewConstants.COLUMN_WIDTHS,
                ScheduledJobsViewConstants.COLUMN_ALIGNMENTS,
                ScheduledJobsViewConstants.COLUMN_TYPES,
                ScheduledJobsViewConstants.COLUMN_TOOLTIPS,
                conditionalHyperlinkResolverMap);

        // The paint and hover listeners receive the same metadata instance, so both see the same
        // widths, alignments, types, tooltips and the column 3 resolver.
        getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
        getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
        // Mouse-down events lead into the reschedule flow in scenarioNameLinkSelected.
        getTable().addListener(SWT.MouseDown, new TableCellSelectionListener(this, getTable()));
        getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));

        // Sort by owner by default.
        sortByOwner();
    }

    /**
     * Both the provider's list and the viewer input are replaced; since getElements reads the
     * provider field, changing only the input would keep showing the old list.
     */
    public void setModel(ArrayList model) {
        TableContentProvider contentProvider = (TableContentProvider) this.getContentProvider();
        contentProvider.setModel(model);
        this.setInput(model);
    }

    /**
     * Index 1 is both the owner column and the owner comparator, which makes it the default sort
     * applied at the end of the constructor; the refresh puts rows in that order.
     */
    private void sortByOwner() {
        TableColumn tableColumn = getTable().getColumn(1);
        TableViewerSorter sorter = (TableViewerSorter) getSorter();
        sorter.doSort(1, tableColumn);
        this.refresh();
    }

    /**
     * Creates and configures the table control.
     */
    private static Table createTable(Composite parent) {
        // Create the table
        int style = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION;
        // SINGLE allows one selected row and FULL_SELECTION highlights the whole row rather than
        // only the first cell.
        Table table = new Table(parent, style);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        // Create columns
        for (int i = 0; i < ScheduledJobsViewConstants.COLUMN_NAMES.length; i++) {
            // COLUMN_NAMES drives the loop, so COLUMN_ALIGNMENTS and COLUMN_WIDTHS must be at
            // least as long and in the same order.
            TableColumn column = new TableColumn(table, ScheduledJobsViewConstants.COLUMN_ALIGNMENTS[i]);
            column.setText(ScheduledJobsViewConstants.COLUMN_NAMES[i]);
            column.setWidth(ScheduledJobsViewConstants.COLUMN_WIDTHS[i]);

            // Make the first column non-resizable
            if (i == 0) {
                // Column 0 has no label text and only a dummy comparator, so its width is fixed.
                column.setResizable(false);
            }
        }

        return table;
    }

    // Add listeners
    private void addTableHeaderListener() {
        // Each header gets its own adapter carrying its column index, which ties the click to the
        // comparator at that index.
        Table table = getTable();
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
        }
    }

    /**
     * The returned array is positional: 0 dummy, 1 owner, 2 project, 3 scenario, 4 input data, 5
     * refresh, 6 promote, 7 schedule. Adding or reordering columns means changing this list in the
     * same way.
     */
    private static Comparator[] createComparators() {
        // Dummy comparator for first column, not used for sorting.
        Comparator dummyComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                // Returning 0 treats every pair as equal, so sorting on column 0 imposes no order
                // of its own.
                return 0;
            }
        };

        Comparator ownerComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ScheduledOptimizationJob entry1 = (ScheduledOptimizationJob) o1;
                ScheduledOptimizationJob entry2 = (ScheduledOptimizationJob) o2;
                // Collator.getInstance applies the default locale's collation rules, so names
                // order as that locale sorts text rather than by raw character codes; a new
                // instance is obtained for every comparison.
                return Collator.getInstance().compare(entry1.getOwner(), entry2.getOwner());
            }
        };

        Comparator projectNameComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ScheduledOptimizationJob entry1 = (ScheduledOptimizationJob) o1;
                ScheduledOptimizationJob entry2 = (ScheduledOptimizationJob) o2;
                return Collator.getInstance().compare(entry1.getProjectName(), entry2.getProjectName());
            }
        };

        Comparator scenarioNameComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ScheduledOptimizationJob entry1 = (ScheduledOptimizationJob) o1;
                ScheduledOptimizationJob entry2 = (ScheduledOptimizationJob) o2;
                return Collator.getInstance().compare(entry1.getScenarioName(), entry2.getScenarioName());
            }
        };

        Comparator inputDataNameComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ScheduledOptimizationJob entry1 = (ScheduledOptimizationJob) o1;
                ScheduledOptimizationJob entry2 = (ScheduledOptimizationJob) o2;
                return Collator.getInstance().compare(entry1.getInputDataName(), entry2.getInputDataName());
            }
        };

        Comparator refreshComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ScheduledOptimizationJob entry1 = (ScheduledOptimizationJob) o1;
                ScheduledOptimizationJob entry2 = (ScheduledOptimizationJob) o2;
                // Boolean.compareTo places false before true, so in ascending order jobs without
                // refresh come ahead of jobs with refresh.
                return new Boolean(entry1.isRefresh()).compareTo(new Boolean(entry2.isRefresh()));
            }
        };

        Comparator promoteComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ScheduledOptimizationJob entry1 = (ScheduledOptimizationJob) o1;
                ScheduledOptimizationJob entry2 = (ScheduledOptimizationJob) o2;
                // Same false-before-true ordering as refresh, applied to the promote flag.
                return new Boolean(entry1.isPromote()).compareTo(new Boolean(entry2.isPromote()));
            }
        };

        Comparator scheduleComparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ScheduledOptimizationJob entry1 = (ScheduledOptimizationJob) o1;
                ScheduledOptimizationJob entry2 = (ScheduledOptimizationJob) o2;
                // This compares the raw stored description, not the job-flow-id text the label
                // shows when the description is empty.
                return Collator.getInstance().compare(entry1.getScheduleDescription(), entry2.getScheduleDescription());
            }
        };

        ArrayList comparators = new ArrayList();
        comparators.add(dummyComparator);
        comparators.add(ownerComparator);
        comparators.add(projectNameComparator);
        comparators.add(scenarioNameComparator);
        comparators.add(inputDataNameComparator);
        comparators.add(refreshComparator);
        comparators.add(promoteComparator);
        comparators.add(scheduleComparator);

        // The typed array is what TableViewerSorter receives; its length equals the column count
        // of eight.
        return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);

    }

    /**
     * Content provider for the table.
     * The model is an ArrayList of ScheduledOptimizationJob objects
     */
    class TableContentProvider implements IStructuredContentProvider {

        /**
         * This list is the single source of rows; add and remove change what getElements returns
         * on the next refresh.
         */
        private ArrayList model;
        private TableViewer tableViewer;

        public TableContentProvider(ArrayList model, TableViewer tableViewer) {
            this.model = model;
            this.tableViewer = tableViewer;
        }

        public void setModel(ArrayList model) {
            this.model = model;
        }

        public void add(ScheduledOptimizationJob job) {
            boolean refreshView = true;
            add(job, refreshView);
        }
        /**
         * Passing false for refreshView lets a caller make several changes and refresh the viewer
         * once at the end.
         */
        public void add(ScheduledOptimizationJob job, boolean refreshView) {
            model.add(job);
            if (refreshView) {
                tableViewer.refresh();
            }
        }

        public void remove(ScheduledOptimizationJob job) {
            boolean refreshView = true;
            remove(job, refreshView);
        }

        public void remove(ScheduledOptimizationJob job, boolean refreshView) {
            // ArrayList.remove(Object) drops the first element equal to job and changes nothing
            // when it is absent.
            model.remove(job);
            if (refreshView) {
                tableViewer.refresh();
            }
        }

        public void removeOptimizationJobWithScenarioId(int scenarioId) {
            boolean refreshView = true;
            removeOptimizationJobWithScenarioId(scenarioId, refreshView);
        }

        public void removeOptimizationJobWithScenarioId(int scenarioId, boolean refreshView) {
            // Only the first job with a matching scenario id is removed; removing by index inside
            // the loop is fine because the loop breaks right after.
            for (int i = 0; i < model.size(); i++) {
                ScheduledOptimizationJob temp = (ScheduledOptimizationJob) model.get(i);
                if (temp.getScenarioId() == scenarioId) {
                    model.remove(i);
                    if (refreshView) {
                        tableViewer.refresh();
                    }
                    break;
                }
            }
        }

        /**
         * Iterator.remove lets every matching job be dropped during the walk without a
         * ConcurrentModificationException; with refreshView true the viewer refreshes once per
         * removed job, so removing three jobs refreshes three times. The method locks the provider
         * instance.
         */
        public synchronized void removeScheduledOptimizationJobsWithProjectId(int projectId,
                boolean refreshView) {
            Iterator iter = model.iterator();
            while (iter.hasNext()) {
                ScheduledOptimizationJob temp = (ScheduledOptimizationJob) iter.next();
                if (temp.getProjectId() == projectId) {
                    iter.remove();
                    if (refreshView) {
                        tableViewer.refresh();
                    }
                }
            }
        }

        /**
         * Linear scan returning the first job with the given scenario id, or null when none
         * matches or the model is empty.
         */
        public ScheduledOptimizationJob getScheduledOptimizationJobWithScenarioId(int scenarioId) {
            ScheduledOptimizationJob job = null;
            for (int i = 0; i < model.size(); i++) {
                ScheduledOptimizationJob temp = (ScheduledOptimizationJob) model.get(i);
                if (temp.getScenarioId() == scenarioId) {
                    job = temp;
                    break;
                }
            }
            return job;
        }

        /**
         * Each call returns a fresh array copy of the model, so the viewer works with a snapshot
         * of the current list.
         */
        public Object[] getElements(Object inputElement) {
            return model.toArray();
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    class TableLabelProvider implements ITableLabelProvider {

        private ArrayList listeners = new ArrayList();

        public TableLabelProvider() {
        }

        /**
         * No column carries an image; every call yields null.
         */
        public Image getColumnImage(Object element, int columnIndex) {
            Image image = null;

            return image;
        }

        public String getColumnText(Object element, int columnIndex) {
            // Column 0 and any index above 7 fall through with the empty string.
            String text = "";
            ScheduledOptimizationJob entry = (ScheduledOptimizationJob) element;
            switch (columnIndex) {
                case 0:
                    break;
                case 1:
                    text = entry.getOwner();
                    break;
                case 2:
                    text = entry.getProjectName();
                    break;
                case 3:
                    text = entry.getScenarioName();
                    break;
                case 4:
                    text = entry.getInputDataName();
                    break;
                case 5:
                    // Booleans are shown as localized yes or no text rather than true or false.
                    text = entry.isRefresh() ? REFRESH_INPUT_DATA_YES : REFRESH_INPUT_DATA_NO;
                    break;
                case 6:
                    text = entry.isPromote() ? PROMOTE_SOLUTION_YES : PROMOTE_SOLUTION_NO;
                    break;
                case 7:
                    text = getScheduleDescription(entry);
                    break;
                default:
                    break;
           }
            return text;
        }

        /**
         * When StringUtil reports the stored description empty, the text becomes
         * JOB_NO_LONGER_EXISTS_IN_OMR with the job flow id substituted for its placeholder.
         */
        public String getScheduleDescription(ScheduledOptimizationJob entry) {
            String desc = "";
            if (!StringUtil.isEmpty(entry.getScheduleDescription())) {
                desc = entry.getScheduleDescription();
            } else {
                desc = MessageFormat.format(JOB_NO_LONGER_EXISTS_IN_OMR, new String[]{entry.getJobFlowId()});
            }
            return desc;
        }

        /**
         * Returning false tells JFace that no property change affects a label, so update calls
         * with property names do not relabel rows.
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

    class TableCellSelectionListener implements Listener {

        private TableViewer tableViewer;
        private Table table;

        public TableCellSelectionListener(TableViewer tableViewer, Table table) {
            this.tableViewer = tableViewer;
            this.table = table;
        }

        public void handleEvent(Event event) {
            // Only button 1, the primary button, triggers the link; other buttons fall through.
            if (event.button == 1) {
                Point pt = new Point(event.x, event.y);
                // getItem returns the row under the point, or null for a click below the last row
                // or outside the rows.
                TableItem tableItem = table.getItem(pt);
                if (tableItem != null) {
                    // Each cell's bounds are tested to find which column the click landed in.
                    for (int i = 0; i < table.getColumnCount(); i++) {
                        Rectangle rect = tableItem.getBounds(i);
                        if (rect.contains(pt)) {
                            // getData holds the element the viewer mapped to this row, which is a
                            // ScheduledOptimizationJob from the model.
                            ScheduledOptimizationJob job = (ScheduledOptimizationJob) tableItem.getData();

                            // Three conditions gate the link: the session user owns the job, the
                            // job has a schedule description (rows showing the job-flow-id
                            // fallback do not react), and the configured scheduler is not the OS
                            // scheduler.
                            if (i == 3) { // This is a selection on Scenario Name.
                                if (isScheduledJobOwnedBySessionUser(job)) {
                                    if (!StringUtil.isEmpty(job.getScheduleDescription())) {
                                        // Rescheduling from the link is not offered for the OS scheduler.
                                        if (!Session.getInstance().getConfiguration().isSchedulerOfTypeOsScheduler()) {
                                            scenarioNameLinkSelected(job, tableViewer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each step either stops the flow with a message or hands on to the next one, and the model
     * changes only when the reschedule runs successfully.
     */
    private void scenarioNameLinkSelected(ScheduledOptimizationJob job, TableViewer tableViewer) {
        String jobFlowId = job.getJobFlowId();
        // Both tasks run inside one progress dialog: first the submitted check, then retrieval of
        // the schedule's time event by job flow id.
        CheckScheduledJobRunningStatusRunnableTask checkRunningTask = new CheckScheduledJobRunningStatusRunnableTask(job);

        RetrieveScheduleInformationRunnableTask retrieveInfoTask = new RetrieveScheduleInformationRunnableTask(jobFlowId);
        IRunnableTask[] tasks = new IRunnableTask[] {checkRunningTask, retrieveInfoTask};
        // On failure an error dialog has already been shown, and nothing further happens.
        boolean successfulExecution = executeTasksWithProgressBar(tasks);
        if (successfulExecution) {
            // A job already submitted cannot be rescheduled, so the dialog is never opened.
            if (checkRunningTask.isJobSubmitted()){
                displayScenarioCannotBeRescheduledMessage();
            } else {
                TimeEventInfo timeEventInfo = retrieveInfoTask.getTimeEventInfo();
                // A missing time event ends the flow without any message.
                if (timeEventInfo != null) {

                    String title = RESCHEDULE_OPTIMIZATION;
                    TimeEventDialog dlg = new TimeEventDialog(Display.getCurrent().getActiveShell(), timeEventInfo, title);
                    if (dlg.open() == Window.OK) {
                        // The check is repeated after the dialog closes because the job may have
                        // started while the user was editing. If this check fails it shows an
                        // error and yields false, so the flow carries on as if the job were not
                        // submitted.
                        if (isJobSubmitted(job)){
                            // There is a scenario where a scheduled job has been started and
                            // during the time it takes from launching the Time Event Dialog the
                            // job has started processing.
                            displayScenarioCannotBeRescheduledMessage();
                        } else {

                            // After OK the dialog's edited event replaces the one fetched earlier.
                            timeEventInfo = dlg.getTimeEvent();

                            // Check to see if there are any tasks in progress that should prohibit saving this
                            // reschedule change at this point.
                            TasksInProgressDO tasksInProgress = CheckRefreshOptimizeNowTasksInProgressUtil.getTasksInProgress(job.getInputDataId());
                            // Refresh or optimize-now tasks in progress for the job's input data
                            // block the save; their message is shown and the change is dropped.
                            if (tasksInProgress.isTasksInProgress()) {
                                DisplayRefreshOptimizeNowInProgressMessageUtil.displayTaskInProgressMessage(tasksInProgress);
                            } else {
                                try {
                                    // On success the returned description is stored on the job
                                    // itself, and the refresh redraws column 7 from it.
                                    String scheduleDescription = reScheduleRefresh(job.getScenarioId(), jobFlowId, timeEventInfo);
                                    job.setScheduleDescription(scheduleDescription);
                                    tableViewer.refresh();

                                } catch (Exception e) {
                                    // A refresh in progress gets an informational dialog naming
                                    // the input data; any other exception gets an error dialog
                                    // with its toString text.
                                    if (e instanceof RefreshInProgressException) {
                                        String inputDataName = ((RefreshInProgressException)e).getInputDataName();
                                        title = Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_TITLE_txt;
                                        String message = MessageFormat.format(Messages.Refresh_IN_PROGRESS_CANNOT_PERFORM_TASK_fmt_txt, new String[] {inputDataName});
                                        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
                                    } else {

                                        // Any error other than a refresh in progress.
                                        String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {e.toString()});
                                        MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt,  errorMessage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * run(true, false, ...) forks the work off the UI thread and gives no cancel button. The
     * result is false either when a task stopped with an error or when the dialog run itself
     * threw, and in both cases the error dialog is shown here, so callers only need the boolean.
     */
    private boolean executeTasksWithProgressBar(IRunnableTask[] tasks) {

        boolean successfulExecution = true;
        try {
            GenericTasksRunnable runnable = new GenericTasksRunnable(tasks);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
            dialog.run(true, false, runnable);

            if (runnable.isExceptionStopped()) {
                successfulExecution = false;
                // The message comes from the particular task that stopped the run.
                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] {runnable.getTaskThatStoppedException().getErrorMessage()});
                MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR,  errorMessage);
            }

        } catch (Exception e) {
            successfulExecution = false;
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] {e.toString()});
            MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR,  errorMessage);
        }

        return successfulExecution;
    }

    private void displayScenarioCannotBeRescheduledMessage() {
        String title = CommonMessages.ERROR_DIALOG_TITLE;
        String message = JOB_IS_SUBMITTED;
        MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
    }

    /**
     * Ownership is an equality test of the session user's id against the job's owner id.
     */
    private boolean isScheduledJobOwnedBySessionUser(ScheduledOptimizationJob job) {
        return Session.getInstance().getUser().getUserId() == job.getOwnerId();
    }

    /**
     * Unlike the first check, this one runs directly on the calling UI thread with no progress
     * dialog. On failure it shows an error and returns false.
     */
    private boolean isJobSubmitted(ScheduledOptimizationJob job) {
        boolean jobSubmitted = false;

        CheckScheduledJobRunningStatusRunnableTask task = new CheckScheduledJobRunningStatusRunnableTask(job);
        task.execute();
        if (task.taskExecuted()) {
            jobSubmitted = task.isJobSubmitted();
        } else {
            String title = CommonMessages.ERROR_DIALOG_TITLE;
            String messagePattern = CommonMessages.THE_FOLLOWING_ERROR_OCCURRED;
            String message = MessageFormat.format(messagePattern, new String[] {task.getErrorMessage()});
            MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
        }

        return jobSubmitted;
    }

    /**
     * The reschedule runs forked and not cancelable under a progress dialog parented to the
     * table's shell. A failed run throws the runnable's own exception, which lets the caller tell
     * a RefreshInProgressException apart from other errors.
     */
    private String reScheduleRefresh(int scenarioId, String jobFlowId, TimeEventInfo timeEventInfo) throws Exception {
        String scheduleDescription = "";
        ReScheduleOptimizationRunnable runnable = new ReScheduleOptimizationRunnable(scenarioId, jobFlowId, timeEventInfo);
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(getTable().getShell());
        dialog.run(true,false,runnable);
        if (runnable.isSuccess()) {
            scheduleDescription = runnable.getScheduleDescription();
        } else {
            throw runnable.getException();
        }
        return scheduleDescription;
    }


}
