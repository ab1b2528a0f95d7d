/*
 * Shows optimization jobs in an SWT table through a JFace viewer and opens a job's log file when
 * its link cell is clicked. The constructor builds the columns from OptimizationJobsViewConstants,
 * then installs a sorter holding one comparator per column index, a content provider that owns the
 * job list, a label provider that maps column indexes to text and status icons, and custom paint,
 * erase and mouse listeners. Column indexes are hard-coded across these pieces: 4 is status and 8
 * is the log link. A click on column 8 of a job that is canceled, failed, infeasible or optimized
 * loads the log in a progress dialog and shows it in DisplayOptimizationLogFileDialog.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.model.scenario.OptimizationJob;
import com.ralnoro.analytics.mo.ui.labels.ScenarioStatusNames;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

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

/**
 * A table viewer whose sorter, label provider and click listener all rely on the same column order
 * as OptimizationJobsViewConstants.COLUMN_NAMES, so adding or moving a column means updating the
 * comparator list, the getColumnText switch and the hard-coded indexes 4 and 8.
 */
public class OptimizationJobsTableViewer extends TableViewer {

    public final static String ERROR = Messages.OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_ERROR_txt;
    /**
     * Formatted with exactly one argument, the text of the exception that stopped the log from
     * loading.
     */
    public final static String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_ERROR_MESSAGE_fmt_txt;
    /**
     * Formatted with three arguments, owner, project name and scenario name, to build the log
     * dialog title.
     */
    public final static String OPTIMIZATION_LOG_FILE_1_2_3 = Messages.OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_LOG_FILE_VIEWER_TITLE_fmt_txt;
    public static final String VIEW = Messages.OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_VIEW_txt;

    public OptimizationJobsTableViewer(Composite parent) {

        // The static createTable runs before super, so the table already has its columns when the
        // header listeners and sorter below are attached.
        super(createTable(parent));
        setColumnProperties(OptimizationJobsViewConstants.COLUMN_NAMES);
        // Hash lookup makes the viewer map elements to items through equals and hashCode, so
        // OptimizationJob's implementations of these decide which row an element finds.
        setUseHashlookup(true);

        // Add header listener for sorting
        addTableHeaderListener();

        // Add sorter
        Comparator[] comparators = createComparators();
        // The sorter receives comparators indexed by column, so the comparator at position i
        // orders the rows when header i is clicked.
        TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
        setSorter(sorter);

        // Set content provider
        ArrayList model = new ArrayList();
        // The same list is passed to the provider and used as input; getElements reads the
        // provider's own list, not the input object.
        setContentProvider(new TableContentProvider(model, this));

        // Set label provider
        setLabelProvider(new TableLabelProvider());

        // Set input
        setInput(model);
        
        TableMetadata tableMetadata = new TableMetadata(OptimizationJobsViewConstants.COLUMN_WIDTHS, OptimizationJobsViewConstants.COLUMN_ALIGNMENTS, OptimizationJobsViewConstants.COLUMN_TYPES);
        // Rows are drawn by the shared paint and erase listeners, which take widths, alignments
        // and types from the same constants used for the columns.
        getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
        getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
        // MouseDown is used rather than a selection listener because the handler needs the click
        // point to find which cell, not just which row, was hit.
        getTable().addListener(SWT.MouseDown, new TableCellSelectionListener(getTable()));
    }

    /**
     * The provider must be updated first because getElements returns the provider's list; setInput
     * alone would keep showing the old list. setInput then triggers the refresh.
     */
    public void setModel(ArrayList model) {
        TableContentProvider contentProvider = (TableContentProvider) getContentProvider();
        contentProvider.setModel(model);
        setInput(model);
    }

    private static Table createTable(Composite parent) {
        // SINGLE limits selection to one row and FULL_SELECTION highlights the whole row.
        Table table = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        // COLUMN_ALIGNMENTS and COLUMN_WIDTHS must be at least as long as COLUMN_NAMES, or this
        // loop throws an index error.
        for (int i = 0; i < OptimizationJobsViewConstants.COLUMN_NAMES.length; i++) {
            TableColumn column = new TableColumn(table, OptimizationJobsViewConstants.COLUMN_ALIGNMENTS[i]);
            column.setText(OptimizationJobsViewConstants.COLUMN_NAMES[i]);
            column.setWidth(OptimizationJobsViewConstants.COLUMN_WIDTHS[i]);
            // Column 0 has a fixed width; its comparator returns 0 and the label provider gives it
            // empty text.
            if( i == 0 ) {
                column.setResizable(false);
            }
        }
        return table;
    }

    private void addTableHeaderListener() {
        Table table = getTable();
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            // Each adapter is given its column index, which is how a header click reaches
            // comparators[i].
            column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
        }
    }

    /**
     * Builds the comparators in column order; each casts its arguments to OptimizationJob, so the
     * viewer must only contain jobs.
     */
    private static Comparator[] createComparators() {

        // Used for column 0, so sorting on it leaves rows unordered.
        Comparator dummyComparator = new Comparator() {

            public int compare(Object o1, Object o2) {
                return 0;
            }

        };

        Comparator ownerComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;

                // Collator gives a locale-aware comparison of the displayed text rather than a raw
                // character order.
                return Collator.getInstance().compare(entry1.getOwner(), entry2.getOwner());
            }
        };

        Comparator projectNameComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;

                return Collator.getInstance().compare(entry1.getProjectName(), entry2.getProjectName());
            }
        };

        Comparator scenarioNameComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;

                return Collator.getInstance().compare(entry1.getScenarioName(), entry2.getScenarioName());
            }
        };
        
        Comparator statusComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;

                // Sorts by the displayed status name, the same text shown in column 4, so the
                // order matches what the user reads.
                String status1 = ScenarioStatusNames.getName(entry1.getScenarioStatus());
                String status2 = ScenarioStatusNames.getName(entry2.getScenarioStatus());
                
                return Collator.getInstance().compare(status1, status2);
            }
        };

        Comparator startedComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;

                // Jobs that never started sort after started ones
                if( entry1.getStarted() == null || entry2.getStarted() == null ) {
                    // Traced: e1 missing a start and e2 started gives 1 (e1 after); e1 started and
                    // e2 missing gives -1; both missing gives 0. Only when both dates exist does
                    // Date.compareTo decide.
                    return entry1.getStarted() == null ? (entry2.getStarted() == null ? 0 : 1) : -1;
                }

                return entry1.getStarted().compareTo(entry2.getStarted());
            }
        };

        Comparator finishedComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                int result = 0;

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;

                // Same rule as for the start date: jobs without a finish date sort after finished
                // ones, and two unfinished jobs compare equal.
                if( entry1.getFinished() == null && entry2.getFinished() != null ) {
                    result = 1;
                }
                else if( entry1.getFinished() != null && entry2.getFinished() == null ) {
                    result = -1;  
                }
                else if( entry1.getFinished() == null && entry2.getFinished() == null ) {
                    result = 0;  
                }
                else {
                    result = entry1.getFinished().compareTo(entry2.getFinished());
                }

                return result;
            }
        };
        
        Comparator elapsedTimeComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;

                Date started1 = entry1.getStarted();
                Date finished1 = entry1.getFinished();
                
                Long elapsedTime1 = null;
                
                // A job missing either date counts as 0 ms, so it sorts among the shortest.
                // Math.abs makes a finish earlier than the start still give a positive length; for
                // example, a start at 10:00:00 and a finish at 10:00:30 give 30000.
                if( started1 != null && finished1 != null ) {
                    elapsedTime1 = new Long(Math.abs(finished1.getTime() - started1.getTime()));
                }
                else {
                    elapsedTime1 = new Long(0);
                }
                
                Date started2 = entry2.getStarted();
                Date finished2 = entry2.getFinished();
                
                Long elapsedTime2 = null;
                
                if( started2 != null && finished2 != null ) {
                     
                    elapsedTime2 = new Long(Math.abs(finished2.getTime() - started2.getTime()));
                }
                else {
                    elapsedTime2 = new Long(0);
                }
                
                return elapsedTime1.compareTo(elapsedTime2);
            }
        };
        
        Comparator viewLogFileComparator = new Comparator() {

            public int compare(Object o1, Object o2) {

                OptimizationJob entry1 = (OptimizationJob) o1;
                OptimizationJob entry2 = (OptimizationJob) o2;
                
                boolean logFile1Available = isLogFileAvailable(entry1);
                boolean logFile2Available = isLogFileAvailable(entry2);
                        
                // Compares the strings "false" and "true", and since "false" < "true", jobs
                // without a log link come first in ascending order.
                return String.valueOf(logFile1Available).compareTo(String.valueOf(logFile2Available));
            }
            
            // Repeats the four-status test of the outer isLogFileAvailable; both must change
            // together so that sorting by this column matches the links actually shown.
            private boolean isLogFileAvailable(OptimizationJob job) {
                boolean available = job.getScenarioStatus().isCanceled() || 
                                    job.getScenarioStatus().isFailed() || 
                                    job.getScenarioStatus().isInfeasible() ||
                                    job.getScenarioStatus().isOptimized();
                return available;
            }
            
        };
        
        
        // The insertion order here is the column index each comparator serves, and it must match
        // COLUMN_NAMES.
        ArrayList<Comparator> comparators = new ArrayList<Comparator>();
        comparators.add(dummyComparator);
        comparators.add(ownerComparator);
        comparators.add(projectNameComparator);
        comparators.add(scenarioNameComparator);
        comparators.add(statusComparator);
        comparators.add(startedComparator);
        comparators.add(finishedComparator);
        comparators.add(elapsedTimeComparator);
        comparators.add(viewLogFileComparator);
        
        return comparators.toArray(new Comparator[comparators.size()]);
    }

    /**
     * Owns the job list behind the table. The add and remove variants take a refreshView flag so
     * callers can make several changes and refresh once themselves.
     */
    class TableContentProvider implements IStructuredContentProvider {

        private ArrayList       model;
        private TableViewer     tableViewer;

        public TableContentProvider(ArrayList model, TableViewer tableViewer) {

            this.model = model;
            this.tableViewer = tableViewer;
        }

        public void setModel(ArrayList model) {
            this.model = model;
        }

        public void add(OptimizationJob job) {
            boolean refreshView = true;
            add(job, refreshView);
        }

        public void add(OptimizationJob job, boolean refreshView) {
            // Appends to the list; the row's place on screen is set by the sorter when the viewer
            // refreshes.
            model.add(job);

            if (refreshView) {
                tableViewer.refresh();
            }
        }

        public void remove(OptimizationJob job) {
            boolean refreshView = true;
            remove(job, refreshView);
        }

        public void remove(OptimizationJob job, boolean refreshView) {
            // List.remove(Object) drops only the first element equal to the job and does nothing
            // if none matches.
            model.remove(job);

            if (refreshView) {
                tableViewer.refresh();
            }
        }

        public void removeOptimizationJobWithScenarioId(int scenarioId) {
            boolean refreshView = true;
            removeOptimizationJobWithScenarioId(scenarioId, refreshView);
        }

        /**
         * Removes only the first job with this scenario id; breaking right after the removal
         * avoids reading indexes that have shifted.
         */
        public void removeOptimizationJobWithScenarioId(int scenarioId, boolean refreshView) {
            for (int i = 0; i < model.size(); i++) {

                OptimizationJob temp = (OptimizationJob) model.get(i);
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
         * Synchronized on the provider, and it removes through the iterator so that the list can
         * change during the walk. With refreshView true the table refreshes once for every job
         * removed, not once in total.
         */
        public synchronized void removeOptimizationJobsWithProjectId(int projectId, boolean refreshView) {

            Iterator iter = model.iterator();

            while (iter.hasNext()) {

                OptimizationJob temp = (OptimizationJob) iter.next();
                if (temp.getProjectId() == projectId) {
                    iter.remove();

                    if (refreshView) {
                        tableViewer.refresh();
                    }
                }
            }
        }

        /**
         * Linear search returning the first job with this id, or null if none.
         */
        public OptimizationJob getOptimizationJob(int optimizationJobId) {

            OptimizationJob job = null;

            for (int i = 0; i < model.size(); i++) {

                OptimizationJob temp = (OptimizationJob) model.get(i);
                if (temp.getId() == optimizationJobId) {
                    job = temp;
                    break;
                }
            }

            return job;
        }

        /**
         * Linear search returning the first job with this scenario id, or null if none.
         */
        public OptimizationJob getOptimizationJobWithScenarioId(int scenarioId) {

            OptimizationJob job = null;

            for (int i = 0; i < model.size(); i++) {

                OptimizationJob temp = (OptimizationJob) model.get(i);
                if (temp.getScenarioId() == scenarioId) {
                    job = temp;
                    break;
                }
            }

            return job;
        }

        /**
         * Returns a new array copy of the provider's list on each call; inputElement is not used.
         */
        public Object[] getElements(Object inputElement) {
            return model.toArray();
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        public void dispose() {
        }
    }

    /**
     * Supplies each cell's text and the status icon; it returns the same output for any property,
     * because isLabelProperty is always false.
     */
    class TableLabelProvider implements ITableLabelProvider {

        private ArrayList listeners = new ArrayList();

        public TableLabelProvider() {
        }

        public Image getColumnImage(Object element, int columnIndex) {

            Image image = null;
            // Only the status column gets an icon; a status matching none of the five checks
            // leaves the cell without one.
            if (columnIndex == 4) {

                OptimizationJob entry = (OptimizationJob) element;

                // The checks run in order and the first true status flag decides the icon.
                if (entry.getScenarioStatus().isSubmitted()) {
                    image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
                }
                else if (entry.getScenarioStatus().isOptimized()) {
                    image = ApplicationResources.getInstance().getScenarioStatusOptimized();
                }
                else if (entry.getScenarioStatus().isCanceled()) {
                    image = ApplicationResources.getInstance().getScenarioStatusCanceled();
                }
                else if (entry.getScenarioStatus().isInfeasible()) {
                    image = ApplicationResources.getInstance().getScenarioStatusInfeasible();
                }
                else if (entry.getScenarioStatus().isFailed()) {
                    image = ApplicationResources.getInstance().getScenarioStatusFailed();
                }
            }

            return image;
        }

        public String getColumnText(Object element, int columnIndex) {

            // Column 0 and any index outside 1 to 8 fall through the switch and show an empty
            // string.
            String text = "";
            OptimizationJob entry = (OptimizationJob) element;

            switch (columnIndex) {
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
                    // The same name lookup the status comparator sorts by.
                    text = ScenarioStatusNames.getName(entry.getScenarioStatus()); 
                    break;
                case 5:
                    text = getDateAsString(entry.getStarted());
                    break;
                case 6:
                    text = getDateAsString(entry.getFinished());
                    break;
                case 7:
                    text = getElapsedTimeAsString(entry);
                    break;
                case 8:
                    text = getViewLogFileText(entry);
                    break;
            }

            return text;
        }
        
        private String getViewLogFileText( OptimizationJob job ) {

            // The link text appears only when the click listener would also open the log, since
            // both use isLogFileAvailable.
            String text = isLogFileAvailable(job) ? VIEW : "";
            return text;
        }
        

        public String getDateAsString(Date date) {
            return DateTimeUtil.getFormattedTimestamp(date);
        }
        
        private String getElapsedTimeAsString(OptimizationJob job) {
            
            String value = "";
            
            // Empty unless both dates are set, while the elapsed-time comparator treats the same
            // case as 0 ms.
            if( job.getStarted() != null && job.getFinished() != null ) {
               value = DateTimeUtil.getElapsedTime( job.getStarted(), job.getFinished() );
            }
            
            return value;
        }

        /**
         * Returning false tells the viewer that no property change needs a label update, so label
         * changes show only after a refresh.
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
     * Shared by the label provider and the click listener so the visible link and the clickable
     * cell agree: a log is offered for canceled, failed, infeasible or optimized jobs.
     */
    private boolean isLogFileAvailable(OptimizationJob job) {
        boolean available = job.getScenarioStatus().isCanceled() || 
                            job.getScenarioStatus().isFailed() || 
                            job.getScenarioStatus().isInfeasible() ||
                            job.getScenarioStatus().isOptimized();
        return available;
    }

    /**
     * Opens a job's log when the user left-clicks in the log column of a row.
     */
    class TableCellSelectionListener implements Listener {

        private Table table;

        public TableCellSelectionListener(Table table) {
            this.table = table;
        }

        public void handleEvent(Event event) {

            // Left-click events only
            if (event.button == 1) {
                Point pt = new Point(event.x, event.y);
                // Returns the row under the click point, or null when the click is outside any
                // row, such as on empty space below the last row.
                TableItem tableItem = table.getItem(pt);

                if (tableItem != null) {
                    // Checks each column's cell bounds to find which cell holds the click point.
                    for (int i = 0; i < table.getColumnCount(); i++) {
                        Rectangle rect = tableItem.getBounds(i);
                        if (rect.contains(pt)) {

                            // The viewer stores each row's element as item data, so this is the
                            // job shown in that row.
                            OptimizationJob job = (OptimizationJob) tableItem.getData();
                            // Column 8 is the log link column; clicks there on jobs without a log
                            // do nothing.
                            if (i == 8 && isLogFileAvailable( job ) ) {
                               displayOptimizationLogFile( job );
                            }
                        }
                    }
                }
            }
        }
    }

    private void displayOptimizationLogFile(OptimizationJob job) {

        // A job with no start time has no log to load, so an information message is shown instead
        // and nothing is fetched.
        if (job.getStarted() == null) {

            String title = Messages.GenericMessage_ERROR_TITLE_txt;
            String message = Messages.OptimizationJobsTableViewer_OPTIMIZATION_JOBS_TBL_VIEWER_OPTIMIZATION_DID_NOT_RUN_INVALID_INPUT_DATA_txt;
            // Display.getCurrent is only non-null on the UI thread, which is where this mouse
            // handler runs.
            MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);

        }
        else {
            
            // Returns an empty string on failure after showing its own error, so the log dialog
            // still opens, with no content.
            String logFileContent = loadLogFileContent( job );

            String title = MessageFormat.format(OPTIMIZATION_LOG_FILE_1_2_3, new String[] { job.getOwner(), job.getProjectName(), job.getScenarioName() });
            DisplayOptimizationLogFileDialog dialog = new DisplayOptimizationLogFileDialog(getTable().getShell(), title, logFileContent);
            dialog.open();

        }
    }
    
    /**
     * Fetches the log through a runnable while a progress dialog is up. Every failure path shows
     * an error dialog and leaves the result as an empty string.
     */
    private String loadLogFileContent(OptimizationJob job) {
        
        String logFileContent = "";
        
        try {
            
            RetrieveOptimizationLogFileContentRunnable runnable = new RetrieveOptimizationLogFileContentRunnable(job);
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(getTable().getShell());
            // fork true runs the runnable on a separate thread while the UI stays responsive;
            // cancelable false means the dialog has no cancel button.
            dialog.run(true, false, runnable);
            
            // The runnable records its own success and exception, so errors raised inside it are
            // reported here rather than by the catch below.
            if( runnable.isSuccess() ) {
                logFileContent = runnable.getLogFileContent();
            }
            else {
                String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() });
                MessageDialog.openError(getTable().getShell(), ERROR, errorMessage);
            }
        }
        catch(Exception e) {
            // Catches what run itself throws, such as an InvocationTargetException or
            // InterruptedException, and reports it with the same message format.
            String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() });
            MessageDialog.openError(getTable().getShell(), ERROR, errorMessage);
        }
        
        return logFileContent;
    }
    
  
}
