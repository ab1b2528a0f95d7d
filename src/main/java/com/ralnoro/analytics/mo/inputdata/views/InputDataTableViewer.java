/*
 * Shows input data entries in a ten-column SWT table and reacts to clicks on two of its cells. A
 * static helper builds the table and its columns from the per-column arrays in
 * InputDataTableViewerConstants before the JFace viewer wraps it. The content provider and the
 * viewer input share one ArrayList, so the provider's add, remove and replace methods change that
 * list and then refresh the viewer. The label provider maps each column index to text or an image,
 * and the sorter gets one comparator per column at the same index. Mouse-down handling opens the
 * detail view for a name cell, or shows validation messages or a stored error message for the
 * validation-messages cell.
 */
package com.ralnoro.analytics.mo.inputdata.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.MessagesResourceBundle;
import com.ralnoro.analytics.mo.common.table.InputDataNameHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.InputDataValidationMessagesHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.TableCellRendererUtil;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;
import com.ralnoro.analytics.mo.inputdata.runnables.RetrieveValidationMessagesRunnable;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.ui.labels.InputDataStatusNames;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The TableViewer that creates and manages the input data entries table.
 * 
 */
public class InputDataTableViewer extends TableViewer {

	/**
	 * These strings come from the Messages bundle; THE_FOLLOWING_ERROR_OCCURRED is a MessageFormat
	 * pattern whose first argument is filled with exception text, VIEW is the validation-messages
	 * cell text, and YES/NO render the two boolean columns.
	 */
	public static final String ERROR = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_ERROR_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_ERROR_MESSAGE_fmt_txt;
	public static final String VIEW = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_VIEW_txt;
	public static final String YES = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_YES_txt;
	public static final String NO = Messages.InputDataTableViewer_INPUT_DATA_TABLE_VIEWER_NO_txt;

	/**
	 * The table viewer content provider class that manages the list of input data.
	 */
	@SuppressWarnings("synthetic-access")
	class TableContentProvider implements IStructuredContentProvider {

		/**
		 * The same list object is passed to setInput, so getElements reads exactly the entries
		 * mutated here; entries are matched by getId, never by object identity.
		 */
		private ArrayList model;
		private TableViewer tableViewer;

		public TableContentProvider(ArrayList model, TableViewer tableViewer) {
			this.model = model;
			this.tableViewer = tableViewer;
		}

		/**
		 * Appends without checking for an existing id, so adding the same id twice shows two rows;
		 * refresh makes the viewer call getElements again.
		 */
		public void add(InputData inputData) {
			model.add(inputData);
			tableViewer.refresh();
		}

		/**
		 * Linear scan that returns the first entry with a matching id, or null when none matches
		 * or the list is empty.
		 */
		public InputData getInputData(int inputDataId) {
			InputData inputData = null;
			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);
				if (temp.getId() == inputDataId) {
					inputData = temp;
					break;
				}
			}
			return inputData;
		}

		/**
		 * A null name makes String.equals return false for every entry, so the method returns
		 * null; otherwise it returns the first entry with that name.
		 */
		public InputData getInputData(String name) {
			InputData inputData = null;
			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);
				if (temp.getName().equals(name)) {
					inputData = temp;
					break;
				}
			}
			return inputData;
		}

		/**
		 * Only the first entry with the id is removed; when no entry matches, the list is
		 * unchanged and no refresh happens.
		 */
		public void remove(int inputDataId) {
			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);
				if (temp.getId() == inputDataId) {
					model.remove(i);
					tableViewer.refresh();
					break;
				}
			}
		}

		/**
		 * Keeps the row position by overwriting the list slot in place; an entry whose id is not
		 * present is not added, and nothing is refreshed.
		 */
		public void update(InputData inputData) {
			int index = -1;
			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);
				if (temp.getId() == inputData.getId()) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				model.set(index, inputData);
				tableViewer.refresh();
			}
		}

		/**
		 * Unlike update, matching uses the old id, so the new entry may carry a different id. For
		 * example, replace(7, x) with x.getId() == 9 puts x in the slot that held id 7.
		 */
		public void replace(int oldInputDataId, InputData newInputData) {
			int index = -1;
			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);
				if (temp.getId() == oldInputDataId) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				model.set(index, newInputData);
				tableViewer.refresh();
			}
		}

		/**
		 * Ignores inputElement and returns a fresh array built from the provider's own list on
		 * each call.
		 */
		public Object[] getElements(Object inputElement) {
			return model.toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}
	}

	/**
	 * The table viewer label provider class that defines what images and text to show for each column.
	 */
	@SuppressWarnings("synthetic-access")
	class TableLabelProvider implements ITableLabelProvider {

		private ArrayList listeners = new ArrayList();

		public TableLabelProvider() {
		}

		/**
		 * Only the status column gets an image, chosen in a fixed order: scheduled wins over every
		 * status, then valid, then invalid or refresh-failed, then submitted or refreshing. A
		 * scheduled entry that is also valid therefore shows the scheduled-job image, and any
		 * other status shows no image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {

			Image image = null;
			if (columnIndex == InputDataTableViewerConstants.STATUS_INDEX) {
				InputData entry = (InputData) element;
				if (entry.isScheduled()) {
					image = ApplicationResources.getInstance().getScheduledJob();
				}
				else if (entry.getStatus().isValid()) {
					image = ApplicationResources.getInstance().getScenarioStatusOptimized();
				}
				else if (entry.getStatus().isInValid() || entry.getStatus().isRefresFailed()) {
					image = ApplicationResources.getInstance().getScenarioStatusFailed();
				}
				else if (entry.getStatus().isSubmitted() || entry.getStatus().isRefreshing()) {
					image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
				}
			}
			return image;
		}

		public String getColumnText(Object element, int columnIndex) {

			// Starting from the empty DUMMY string leaves the dummy column, unknown indexes and a
			// validation cell without messages blank.
			String text = InputDataTableViewerConstants.DUMMY;
			InputData entry = (InputData) element;

			switch (columnIndex) {
				case InputDataTableViewerConstants.DUMMY_INDEX: // Dummy column.
					break;
				case InputDataTableViewerConstants.NAME_INDEX:
					text = entry.getName();
					break;
				case InputDataTableViewerConstants.DESCRIPTION_INDEX:
					// Descriptions pass through removeSpecialCharacters before display, but the
					// description comparator sorts on the raw text.
					text = TableCellRendererUtil.removeSpecialCharacters(entry.getDescription());
					break;
				case InputDataTableViewerConstants.STATUS_INDEX:
					text = getInputDataStatus(entry);
					break;
				case InputDataTableViewerConstants.SCHEDULED_LIGHTS_OUT_REFRESH_INDEX:		
					text = entry.isScheduledForRefreshInLightsOutOptimization() ? YES : NO;
					break;	
				case InputDataTableViewerConstants.REFERENCED_INDEX:	
					text = entry.isReferenced() ? YES : NO;
					break;					
				case InputDataTableViewerConstants.CREATED_INDEX:
					text = entry.getCreatedAsString();
					break;
				case InputDataTableViewerConstants.REFRESHED_INDEX:
					text = entry.getRefreshedAsString();
					break;
				case InputDataTableViewerConstants.LIBRARY_NAME_INDEX:
					text = getLibraryName(entry);
					break;
				case InputDataTableViewerConstants.VALIDATION_MESSAGES_INDEX:
					// Either flag makes the cell show VIEW; the click handler below checks the
					// same two flags in the same order.
					if (entry.isContainsValidationMessages() || entry.isContainsMOMAErrorMessage()) {
						text = VIEW;
					}
					break;
				default:
					break;
			}

			return text;
		}

		/**
		 * A missing library object yields an empty string, not null, for the library column.
		 */
		public String getLibraryName(InputData inputData) {
			String name = ""; //$NON-NLS-1$
			if (inputData.getLibraryDO() != null) {
				name = inputData.getLibraryDO().getName();
			}
			return name;
		}
		
		/**
		 * Returning false tells the viewer that no property change on an element needs the labels
		 * to be refreshed.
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

		public String getInputDataStatus(InputData entry) {
			return InputDataStatusNames.getName(entry);
		}
	}

	/**
	 * Listener for the display an input data table from the input data entries table.
	 */
	@SuppressWarnings("synthetic-access")
	class InputDataNameTableCellSelectionListener implements Listener {

		private Table table;

		public InputDataNameTableCellSelectionListener(Table table) {
			this.table = table;
		}

		public void handleEvent(Event event) {

			// Only button 1 is handled; other mouse buttons are ignored.
			if (event.button == 1) {
				Point pt = new Point(event.x, event.y);
				TableItem tableItem = table.getItem(pt);
				if (tableItem != null) {
					// Finds the column under the click by testing each cell's bounds. The loop
					// breaks at the first cell containing the point, so at most one action runs
					// per click.
					for (int i = 0; i < table.getColumnCount(); i++) {
						Rectangle rect = tableItem.getBounds(i);
						if (rect.contains(pt)) {
							if (i == InputDataTableViewerConstants.NAME_INDEX) {		
								InputData inputData = (InputData) tableItem.getData();
								// Opens the detail view only when the entry is valid, of
								// campaign-group-deleted type, or scheduled, and also is not
								// refreshing, has not failed a refresh, and is not flagged
								// library-missing. For example, a scheduled entry that is
								// refreshing does nothing.
								if (((inputData.getStatus().isValid() || inputData.getType().isCampaignGroupDeleted() || inputData.isScheduled()) && !inputData.getStatus().isRefreshing() && !inputData.getStatus().isRefresFailed()) && !inputData.isLibraryMissing()) {
									IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
									InputDataUtil.displayInputDataTablesView(inputData, window);
								}
							}
							else if (i == InputDataTableViewerConstants.VALIDATION_MESSAGES_INDEX) {
								InputData inputData = (InputData) tableItem.getData();
								// Validation messages take precedence; the stored error message is
								// shown only when the entry has no validation messages.
								if (inputData.isContainsValidationMessages()) {
									displayValidationMessages(inputData);
								}
								else if (inputData.isContainsMOMAErrorMessage()) {
									displayMOMAErrorMessage(inputData);
								}
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Creates a new table viewer.
	 */
	@SuppressWarnings("synthetic-access")
	public InputDataTableViewer(Composite parent) {
		// createTable is static so it can build the table and all its columns before the
		// superclass constructor runs.
		super(createTable(parent));

		setColumnProperties(InputDataTableViewerConstants.COLUMN_NAMES);
		// JFace requires hash lookup to be switched on before setInput is called, so this must
		// stay ahead of the input setup below.
		setUseHashlookup(true);
		// Runs after super so getTable returns the created table; each header's index is tied to
		// the comparator at the same index.
		addTableHeaderListener();

		Comparator[] comparators = createComparators();
		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		setSorter(sorter);

		ArrayList model = new ArrayList();
		setContentProvider(new TableContentProvider(model, this));
		setLabelProvider(new TableLabelProvider());
		// The list handed to the content provider and the viewer input are the same object, which
		// keeps provider mutations and displayed rows in step.
		setInput(model);

		// Set up conditionally clickable hyperlink cells (resolvers).
		HashMap conditionalHyperlinkResolverMap = new HashMap();

		// Resolver map keys are column indexes boxed as Integer; only the name and
		// validation-messages columns, which are CONDITIONAL_HYPERLINK in COLUMN_TYPES, get
		// resolvers.
		Integer inputDataNameIndex = new Integer(InputDataTableViewerConstants.NAME_INDEX);
		InputDataNameHyperlinkResolver nameHyperlinkResolver = new InputDataNameHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(inputDataNameIndex, nameHyperlinkResolver);

		Integer validationMessagesIndex = new Integer(InputDataTableViewerConstants.VALIDATION_MESSAGES_INDEX);
		InputDataValidationMessagesHyperlinkResolver validationMessagesHyperlinkResolver = new InputDataValidationMessagesHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(validationMessagesIndex, validationMessagesHyperlinkResolver);

		// All per-column arrays are read by column index, so each must have one slot per entry in
		// COLUMN_NAMES.
		TableMetadata tableMetadata = new TableMetadata(InputDataTableViewerConstants.COLUMN_WIDTHS, InputDataTableViewerConstants.COLUMN_ALIGNMENTS, InputDataTableViewerConstants.COLUMN_TYPES,
				InputDataTableViewerConstants.COLUMN_TOOLTIPS, conditionalHyperlinkResolverMap);

		// Custom paint and erase listeners draw the cells from the metadata, mouse-down drives the
		// click actions, and hover uses the metadata, including the per-column tooltip flags.
		getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
		getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());
		getTable().addListener(SWT.MouseDown, new InputDataNameTableCellSelectionListener(getTable()));
		getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));
		
		getTable().setToolTipText(""); //$NON-NLS-1$
	}

	/**
	 * Sets the model for this table viewer. The arraylist contains an array of the data displayed in the table.
	 * 
	 * @param arraylist that contains an array of the data displayed in the table.
	 */
	public void setModel(ArrayList model) {
		// A new provider is installed so that add, remove and replace work on the new list; the
		// previous list is no longer touched. The new rows are then sorted by name.
		setContentProvider(new TableContentProvider(model, this));
		setInput(model);
		sortByName();
	}

	/**
	 * Creates the display table control.
	 * 
	 * @param parent Composite The parent composite.
	 * 
	 * @return the created table control.
	 */
	private static Table createTable(Composite parent) {

		// MULTI lets several rows be selected, and FULL_SELECTION highlights the whole row rather
		// than one cell.
		int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION;

		Table table = new Table(parent, style);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// Create the columns.
		for (int i = 0; i < InputDataTableViewerConstants.COLUMN_NAMES.length; i++) {
			// Column i takes its alignment, name and width from index i of the constant arrays.
			// Column 0 has width 0 and cannot be resized, so the dummy column stays out of sight.
			TableColumn column = new TableColumn(table, InputDataTableViewerConstants.COLUMN_ALIGNMENTS[i]);
			column.setText(InputDataTableViewerConstants.COLUMN_NAMES[i]);
			column.setWidth(InputDataTableViewerConstants.COLUMN_WIDTHS[i]);
			if (i == 0) {
				column.setResizable(false);
			}
		}

		return table;
	}

	/**
	 * Adds column header selection listeners to the table viewer.
	 */
	private void addTableHeaderListener() {
		Table table = getTable();
		// Each header adapter receives its column index, which selects the comparator at that
		// position in the array from createComparators.
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumn(i);
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	/**
	 * Creates the comparators that are used to sort the columns of the input data table when the user selects a column.
	 */
	@SuppressWarnings("synthetic-access")
	private static Comparator[] createComparators() {

		// There is one comparator for each column.

		Comparator dummyComparator = new Comparator() {
			// The dummy column keeps rows in their current relative order because every pair
			// compares equal.
			public int compare(Object o1, Object o2) {
				return 0; // No sorting.
			}
		};

		Comparator nameComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				// Collator compares names with the default locale's rules instead of raw character
				// codes.
				return Collator.getInstance().compare(entry1.getName(), entry2.getName());
			}
		};

		Comparator descriptionNameComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				return Collator.getInstance().compare(entry1.getDescription(), entry2.getDescription());
			}
		};

		Comparator statusComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				String status1 = InputDataStatusNames.getName(entry1);
				String status2 = InputDataStatusNames.getName(entry2);

				return Collator.getInstance().compare(status1, status2);
			}
		};

		Comparator scheduledLightOutRefreshComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				// Boolean ordering puts false before true, so in ascending order entries not
				// scheduled for refresh come first.
				return new Boolean(entry1.isScheduledForRefreshInLightsOutOptimization()).compareTo(new Boolean(entry2.isScheduledForRefreshInLightsOutOptimization()));
			}
		};

		Comparator referencedComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				// Compares the strings "false" and "true" through the collator, so entries that
				// are not referenced sort ahead of referenced ones in ascending order.
				String value1 = String.valueOf(entry1.isReferenced());
				String value2 = String.valueOf(entry2.isReferenced());

				return Collator.getInstance().compare(value1, value2);
			}
		};

		Comparator createdComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				// A missing creation date is treated as time 0. For example, null against 1000 ms
				// compares 0 with 1000, which places the undated entry first in ascending order.
				long time1 = 0;
				if (entry1.getCreated() != null) {
					time1 = entry1.getCreated().getTime();
				}

				long time2 = 0;
				if (entry2.getCreated() != null) {
					time2 = entry2.getCreated().getTime();
				}

				return new Long(time1).compareTo(new Long(time2));
			}
		};

		Comparator refreshedComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				// Sorts on the refresh-completed date, with null treated as 0 as in the created
				// comparator.
				long time1 = 0;
				if (entry1.getRefreshCompleted() != null) {
					time1 = entry1.getRefreshCompleted().getTime();
				}

				long time2 = 0;
				if (entry2.getRefreshCompleted() != null) {
					time2 = entry2.getRefreshCompleted().getTime();
				}

				return new Long(time1).compareTo(new Long(time2));
			}
		};

		Comparator libraryNameComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				// A missing library object or name becomes the empty string, which sorts before
				// any non-empty library name.
				String name1 = ""; //$NON-NLS-1$
				String name2 = ""; //$NON-NLS-1$

				if (entry1.getLibraryDO() != null && entry1.getLibraryDO().getName() != null) {
					name1 = entry1.getLibraryDO().getName();
				}

				if (entry2.getLibraryDO() != null && entry2.getLibraryDO().getName() != null) {
					name2 = entry2.getLibraryDO().getName();
				}

				return Collator.getInstance().compare(name1, name2);
			}
		};


		Comparator validationMessagesComparator = new Comparator() {

			public int compare(Object o1, Object o2) {

				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				// Only the validation-messages flag is compared; the stored error-message flag,
				// which can also make a cell show VIEW, is not part of this key.
				String value1 = String.valueOf(entry1.isContainsValidationMessages());
				String value2 = String.valueOf(entry2.isContainsValidationMessages());

				return Collator.getInstance().compare(value1, value2);
			}
		};

		// Putting the comparators into an array to keep track the order of comparators in appearance in the table.
		ArrayList comparators = new ArrayList();
		// The insertion order must match the column index constants 0 through 9, because the
		// sorter picks comparators by header index.
		comparators.add(dummyComparator);
		comparators.add(nameComparator);
		comparators.add(descriptionNameComparator);
		comparators.add(statusComparator);
		comparators.add(scheduledLightOutRefreshComparator);
		comparators.add(referencedComparator);
		comparators.add(createdComparator);
		comparators.add(refreshedComparator);
		comparators.add(libraryNameComparator);
		comparators.add(validationMessagesComparator);

		// Returns a ten-element array, one comparator for each column created in createTable.
		return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}

	/**
	 * Sorts the table by name.
	 */
	private void sortByName() {

		// Make a column the sort column.
		TableColumn tableColumn = getTable().getColumn(InputDataTableViewerConstants.NAME_INDEX);
		// The cast relies on the TableViewerSorter installed in the constructor still being the
		// viewer's sorter.
		TableViewerSorter sorter = (TableViewerSorter) getSorter();
		// Asks the sorter to sort on the name column, passing that column's header; refresh then
		// redraws the rows in the new order.
		sorter.doSort(InputDataTableViewerConstants.NAME_INDEX, tableColumn);

		refresh(); // Redraw table.
	}

	/**
	 * Displays a list of validation messages in the input data validation messages dialog.
	 * 
	 * @param inputData The input data as an inputData object.
	 */
	private void displayValidationMessages(InputData inputData) {

		// The shell is taken before the try block so that both error paths can parent their
		// dialogs to it.
		Shell parentShell = getTable().getShell();

		try {

			// Get the input data validation messages.
			RetrieveValidationMessagesRunnable runnable = new RetrieveValidationMessagesRunnable(inputData.getId());
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(parentShell);
			// With fork true and cancelable false, the retrieval runs on a separate thread behind
			// a progress dialog that offers no cancel, and run returns only after the runnable
			// finishes.
			dialog.run(true, false, runnable);

			// A failure reported by the runnable itself is shown with its stored exception text,
			// while exceptions thrown by run are caught below.
			if (runnable.isSuccess()) {
				ArrayList messages = runnable.getMessages();
				displayValidationMessagesDialog(messages);
			}
			else {
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { runnable.getException().toString() });
				MessageDialog.openError(parentShell, ERROR, errorMessage);
			}
		}
		catch (Exception e) {
			// Covers exceptions thrown by the progress dialog's run and by the dialogs opened
			// above, formatting the exception's toString into the same error pattern.
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(parentShell, ERROR, errorMessage);
		}
	}

	/**
	 * Displays the input data validation messages dialog.
	 * 
	 * @param messages Array of messages.
	 */
	private void displayValidationMessagesDialog(ArrayList messages) {
		// The messages dialog is parented to the table's shell, like the error dialogs in
		// displayValidationMessages.
		InputDataValidationMessagesDialog dialog = new InputDataValidationMessagesDialog(getTable().getShell(), messages);
		dialog.open();
	}

	/**
	 * Displays a MOMA error message saved on the input data.
	 * 
	 * @param inputData Input data.
	 */
	private void displayMOMAErrorMessage(InputData inputData) {

		String momaErrorMessageKey = inputData.getMomaErrorMessageKey();
		// The entry stores only a key; the displayed text is looked up from the messages resource
		// bundle at click time.
		String message = MessagesResourceBundle.getInstance().getMessage(momaErrorMessageKey);

		// Unlike the validation path, this dialog is parented to the display's currently active
		// shell rather than the table's shell.
		MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, message);
	}

}
