/*
 * Displays a list of InputData entries in a JFace table viewer, with sorting per column,
 * custom-painted hyperlink cells and click actions. The constructor builds the table and installs
 * three pieces: one comparator per column index, a content provider that owns the backing list,
 * and a label provider that turns each entry into cell text and a status image. The comparators,
 * the label provider's switch, the hyperlink resolver map and the mouse handler all use the same
 * column indices, so index 1 is the name and index 11 the validation messages everywhere. Clicking
 * one of those two cells opens the input data tables view, or fetches messages and shows them in
 * dialogs.
 */
package com.ralnoro.analytics.mo.optimizationgroup.views;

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
import com.ralnoro.analytics.mo.inputdata.views.InputDataUtil;
import com.ralnoro.analytics.mo.inputdata.views.InputDataValidationMessagesDialog;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.scenario.PreferredScenarioAssignment;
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


public class OptimizationGroupTableViewer extends TableViewer {
	/**
	 * The constants are resolved from Messages when the class loads. THE_FOLLOWING_ERROR_OCCURRED
	 * is a MessageFormat pattern that is filled with exception text in displayValidationMessages.
	 */
	public static final String ERROR = Messages.OptimizationGroupTableViewer_ERROR_txt;
	public static final String THE_FOLLOWING_ERROR_OCCURRED = Messages.OptimizationGroupTableViewer_ERROR_MESSAGE_fmt_txt;

	/**
	 * VIEW is the link text in column 11, and YES and NO render the boolean columns 4 and 5.
	 */
	public static final String VIEW = Messages.OptimizationGroupTableViewer_VIEW_txt;
	public static final String NO = Messages.OptimizationGroupTableViewer_NO_txt;
	public static final String YES = Messages.OptimizationGroupTableViewer_YES_txt;

	public OptimizationGroupTableViewer(Composite parent) {
		// The table is built in a static helper because no instance method can run before the
		// superclass constructor receives its control.
		super(createTable(parent));

		setColumnProperties(OptimizationGroupTableViewerConstants.COLUMN_NAMES);

		// With hash lookup, JFace maps elements to table items through a hash table, so the equals
		// and hashCode of InputData decide which row an element finds.
		setUseHashlookup(true);

		addTableHeaderListener();

		// Each comparator's position in the array is the column index it sorts, and the sorter
		// receives the table alongside them.
		Comparator[] comparators = createComparators();

		TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
		setSorter(sorter);

		// The same list goes to the content provider and is also set as input. getElements ignores
		// the input argument and reads this list, so later add, remove and update calls on the
		// provider change what the viewer shows.
		ArrayList model = new ArrayList();

		setContentProvider(new TableContentProvider(model, this));

		setLabelProvider(new TableLabelProvider());

		setInput(model);

		// The keys are column indices boxed as Integer. Only columns 1 and 11 get a hyperlink
		// resolver, which matches the two cells the mouse-down listener reacts to.
		HashMap conditionalHyperlinkResolverMap = new HashMap();

		Integer inputDataNameIndex = new Integer(1);
		InputDataNameHyperlinkResolver nameHyperlinkResolver = new InputDataNameHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(inputDataNameIndex, nameHyperlinkResolver);

		Integer validationMessagesIndex = new Integer(11);
		InputDataValidationMessagesHyperlinkResolver validationMessagesHyperlinkResolver = new InputDataValidationMessagesHyperlinkResolver();
		conditionalHyperlinkResolverMap.put(validationMessagesIndex, validationMessagesHyperlinkResolver);

		TableMetadata tableMetadata = new TableMetadata(OptimizationGroupTableViewerConstants.COLUMN_WIDTHS,
				OptimizationGroupTableViewerConstants.COLUMN_ALIGNMENTS, OptimizationGroupTableViewerConstants.COLUMN_TYPES,
				OptimizationGroupTableViewerConstants.COLUMN_TOOLTIPS, conditionalHyperlinkResolverMap);

		// Registering PaintItem and EraseItem listeners turns on SWT owner-draw for the rows, so
		// the listeners built from tableMetadata take part in drawing each cell.
		getTable().addListener(SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));

		getTable().addListener(SWT.EraseItem, new TableRowItemEraseListener());

		getTable().addListener(SWT.MouseDown, new InputDataNameTableCellSelectionListener(getTable()));

		getTable().addListener(SWT.MouseHover, new TableRowItemHoverListener(getTable(), tableMetadata));

		getTable().setToolTipText("");
	}

	/**
	 * Installs a fresh content provider around the given list, so the provider's add, remove and
	 * replace methods act on that list, then re-sorts by name. Changes made to the list directly,
	 * bypassing the provider, show only after a refresh.
	 */
	public void setModel(ArrayList model) {
		setContentProvider(new TableContentProvider(model, this));
		setInput(model);
		sortByName();
	}

	private static Table createTable(Composite parent) {
		Table table = new Table(parent, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// COLUMN_NAMES decides the column count, so COLUMN_ALIGNMENTS and COLUMN_WIDTHS need at
		// least as many entries.
		for (int i = 0; i < OptimizationGroupTableViewerConstants.COLUMN_NAMES.length; i++) {
			TableColumn column = new TableColumn(table, OptimizationGroupTableViewerConstants.COLUMN_ALIGNMENTS[i]);
			column.setText(OptimizationGroupTableViewerConstants.COLUMN_NAMES[i]);
			column.setWidth(OptimizationGroupTableViewerConstants.COLUMN_WIDTHS[i]);
			// Column 0 gets no text and no image from the label provider, and its width is fixed.
			if (i == 0) {
				column.setResizable(false);
			}
		}

		return table;
	}

	private void addTableHeaderListener() {
		Table table = getTable();

		// Each header gets its own adapter carrying its column index, the same index that selects
		// a comparator.
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumn(i);
			column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
		}
	}

	private static Comparator[] createComparators() {
		// Placeholder for column 0, which has nothing to sort; it reports every pair as equal.
		Comparator dummyComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				return 0;
			}
		};

		Comparator nameComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;
				// Collator.getInstance() uses the collation rules of the default locale, so names
				// are ordered by locale conventions rather than by raw character codes.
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

		Comparator campaignGroupDeletedComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;
				// The booleans are compared as the strings "false" and "true", so in ascending
				// order the entries whose flag is false come first.
				String value1 = String.valueOf(entry1.getType().isCampaignGroupDeleted());
				String value2 = String.valueOf(entry2.getType().isCampaignGroupDeleted());
				return Collator.getInstance().compare(value1, value2);
			}
		};

		Comparator referencedComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;
				String value1 = String.valueOf(entry1.isReferenced());
				String value2 = String.valueOf(entry2.isReferenced());
				return Collator.getInstance().compare(value1, value2);
			}
		};

		Comparator subjectComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;
				return Collator.getInstance().compare(entry1.getSubjectName(), entry2.getSubjectName());
			}
		};

		Comparator preferredScenarioComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;
				// A missing preferred scenario assignment sorts as the empty string, which places
				// it ahead of any named scenario in ascending order.
				String name1 = entry1.getPreferredScenarioAssignment() != null ? entry1.getPreferredScenarioAssignment().getCompleteScenarioName() : "";
				String name2 = entry2.getPreferredScenarioAssignment() != null ? entry2.getPreferredScenarioAssignment().getCompleteScenarioName() : "";
				return Collator.getInstance().compare(name1, name2);
			}
		};

		Comparator createdComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;
				// A null date counts as time 0. For example, a null date against one of 1000 ms
				// compares 0 with 1000, so the entry with no date comes first.
				long time1 = entry1.getCreated() != null ? entry1.getCreated().getTime() : 0;
				long time2 = entry2.getCreated() != null ? entry2.getCreated().getTime() : 0;
				return new Long(time1).compareTo(new Long(time2));
			}
		};

		Comparator refreshedComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;
				long time1 = entry1.getRefreshCompleted() != null ? entry1.getRefreshCompleted().getTime() : 0;
				long time2 = entry2.getRefreshCompleted() != null ? entry2.getRefreshCompleted().getTime() : 0;
				return new Long(time1).compareTo(new Long(time2));
			}
		};

		Comparator libraryNameComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				String name1 = "";
				String name2 = "";

				// A missing library and a missing library name both fall back to the empty string,
				// so the collator is never given null.
				if (entry1.getLibraryDO() != null) {
					if (entry1.getLibraryDO().getName() != null) {
						name1 = entry1.getLibraryDO().getName();
					}
				}

				if (entry2.getLibraryDO() != null) {
					if (entry2.getLibraryDO().getName() != null) {
						name2 = entry2.getLibraryDO().getName();
					}
				}

				return Collator.getInstance().compare(name1, name2);
			}
		};

		Comparator validationMessagesComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				InputData entry1 = (InputData) o1;
				InputData entry2 = (InputData) o2;

				String value1 = String.valueOf(entry1.isContainsValidationMessages());
				String value2 = String.valueOf(entry2.isContainsValidationMessages());
				return Collator.getInstance().compare(value1, value2);
			}
		};

		ArrayList comparators = new ArrayList();

		// The dummy comparator occupies index 0 so that, from here on, a comparator's list
		// position equals its column index: name at 1, description at 2, status at 3, and so on
		// through validation messages at 11.
		comparators.add(dummyComparator);

		comparators.add(nameComparator);
		comparators.add(descriptionNameComparator);
		comparators.add(statusComparator);
		comparators.add(campaignGroupDeletedComparator);
		comparators.add(referencedComparator);
		comparators.add(subjectComparator);
		comparators.add(preferredScenarioComparator);
		comparators.add(createdComparator);
		comparators.add(refreshedComparator);
		comparators.add(libraryNameComparator);

		comparators.add(validationMessagesComparator);

		// Returns a typed array of the twelve comparators, sized to the list.
		return (Comparator[]) comparators.toArray(new Comparator[comparators.size()]);
	}

	private void sortByName() {
		// Column 1 is the name column. The sorter receives index 1 with that column, which pairs
		// with nameComparator in the comparator array, and the refresh redraws the rows
		// afterwards.
		TableColumn tableColumn = getTable().getColumn(1);

		// The cast relies on the constructor having installed a TableViewerSorter; if some other
		// sorter were set later, this line would throw a ClassCastException.
		TableViewerSorter sorter = (TableViewerSorter) getSorter();
		sorter.doSort(1, tableColumn);
		refresh();
	}

	/**
	 * Holds the live list behind the viewer and offers edits by id and by name. Each edit that
	 * changes the list refreshes the whole viewer rather than a single item.
	 */
	public class TableContentProvider implements IStructuredContentProvider {
		private ArrayList model;
		private TableViewer tableViewer;

		public TableContentProvider(ArrayList model, TableViewer tableViewer) {
			this.model = model;
			this.tableViewer = tableViewer;
		}

		public void add(InputData optimizationGroup) {
			model.add(optimizationGroup);
			tableViewer.refresh();
		}

		public InputData getOptimizationGroup(int inputDataId) {
			InputData optimizationGroup = null;

			// Linear scan that returns the first entry whose id matches, or null when none does,
			// including when the list is empty.
			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);

				if (temp.getId() == inputDataId) {
					optimizationGroup = temp;
					break;
				}
			}

			return optimizationGroup;
		}

		public InputData getOptimizationGroup(String name) {
			InputData optimizationGroup = null;

			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);

				// Exact, case-sensitive match on the name; the first match wins, and the result is
				// null if nothing matches.
				if (temp.getName().equals(name)) {
					optimizationGroup = temp;
					break;
				}
			}

			return optimizationGroup;
		}

		/**
		 * Removes only the first entry with the id. If none matches, the list is left untouched
		 * and no refresh happens.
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
		 * Puts the new object at the position of the entry with the same id, so the list order is
		 * kept. An entry that is not already present is not added.
		 */
		public void update(InputData optimizationGroup) {
			int index = -1;

			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);

				if (temp.getId() == optimizationGroup.getId()) {
					index = i;
					break;
				}
			}

			if (index != -1) {
				model.set(index, optimizationGroup);
				tableViewer.refresh();
			}
		}

		/**
		 * Works like update but is keyed by the old id, so the replacement may carry a different
		 * id; for example, an entry with id 9 can take the slot of the entry with old id 5.
		 */
		public void replace(int oldInputDataId, InputData newOptimizationGroup) {
			int index = -1;

			for (int i = 0; i < model.size(); i++) {
				InputData temp = (InputData) model.get(i);
				if (temp.getId() == oldInputDataId) {
					index = i;
					break;
				}
			}

			if (index != -1) {
				model.set(index, newOptimizationGroup);
				tableViewer.refresh();
			}
		}

		public Object[] getElements(Object inputElement) {
			// Returns a fresh array on each call and does not look at the input argument.
			return model.toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}
	}

	class TableLabelProvider implements ITableLabelProvider {
		/**
		 * Listeners are kept in an ArrayList, so adding the same listener twice stores it twice,
		 * and each remove drops one occurrence.
		 */
		private ArrayList listeners = new ArrayList();

		public TableLabelProvider() {
		}

		public Image getColumnImage(Object element, int columnIndex) {
			Image image = null;

			// Only the status column, index 3, gets an image. The checks run in order, so a
			// scheduled entry shows the scheduled icon whatever its status. Refreshing reuses the
			// submitted icon, and any other status gives no image.
			if (columnIndex == 3) {
				InputData entry = (InputData) element;
				if (entry.isScheduled()) {
					image = ApplicationResources.getInstance().getScheduledJob();
				} else if (entry.getStatus().isValid()) {
					image = ApplicationResources.getInstance().getScenarioStatusOptimized();
				} else if (entry.getStatus().isInValid() || entry.getStatus().isRefresFailed()) {
					image = ApplicationResources.getInstance().getScenarioStatusFailed();
				} else if (entry.getStatus().isSubmitted()) {
					image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
				} else if (entry.getStatus().isRefreshing()) {
					image = ApplicationResources.getInstance().getScenarioStatusSubmitted();
				}
			}

			return image;
		}

		public String getColumnText(Object element, int columnIndex) {
			String text = "";

			InputData entry = (InputData) element;

			// Column 0, and any index outside 1 to 11, falls through to the initial empty string.
			switch (columnIndex) {
			case 1: {
				text = entry.getName();
			}
				break;
			case 2:
				text = TableCellRendererUtil.removeSpecialCharacters(entry.getDescription());
				break;
			case 3:
				// The status text comes from InputDataStatusNames, the same source the status
				// comparator sorts by, so the displayed text and the sort order agree.
				text = InputDataStatusNames.getName((InputData) element);
				break;
			case 4:
				text = entry.getType().isCampaignGroupDeleted() ? YES : NO;
				break;
			case 5:
				text = entry.isReferenced() ? YES : NO;
				break;
			case 6:
				text = entry.getSubjectName();
				break;
			case 7:
				text = getCompletePreferredScenarioName(entry);
				break;
			case 8:
				text = entry.getCreatedAsString();
				break;
			case 9:
				text = entry.getRefreshedAsString();
				break;
			case 10:
				text = getLibraryName(entry);
				break;
			case 11:
				// The link appears when either message flag is set. The click handler checks the
				// MOMA error first, so an entry with both flags shows the MOMA error.
				text = (entry.isContainsValidationMessages() || entry.isContainsMOMAErrorMessage()) ? VIEW : "";
				break;
			}

			return text;
		}

		/**
		 * Returns the empty string when no library is attached; otherwise it returns the library's
		 * name as it is.
		 */
		public String getLibraryName(InputData optimizationGroup) {
			String name = "";
			if (optimizationGroup.getLibraryDO() != null) {
				name = optimizationGroup.getLibraryDO().getName();
			}
			return name;
		}

		public String getCompletePreferredScenarioName(InputData optimizationGroup) {
			String completeScenarioName = "";
			PreferredScenarioAssignment preferredScenarioAssignment = optimizationGroup.getPreferredScenarioAssignment();
			if (preferredScenarioAssignment != null) {
				completeScenarioName = preferredScenarioAssignment.getCompleteScenarioName();
			}
			return completeScenarioName;
		}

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

	class InputDataNameTableCellSelectionListener implements Listener {
		private Table table;

		public InputDataNameTableCellSelectionListener(Table table) {
			this.table = table;
		}

		public void handleEvent(Event event) {
			// Button 1 is the primary mouse button; presses of other buttons are ignored.
			if (event.button == 1)
			{
				Point pt = new Point(event.x, event.y);

				// getItem(Point) finds the row under the cursor. It returns null when the click
				// lands outside the rows, for example below the last one.
				TableItem tableItem = table.getItem(pt);

				if (tableItem != null) {
					// Finds the cell whose bounds contain the click and stops after the first hit;
					// only columns 1 and 11 trigger an action.
					for (int i = 0; i < table.getColumnCount(); i++) {
						Rectangle rect = tableItem.getBounds(i);

						if (rect.contains(pt)) {
							if (i == 1) {
								InputData optimizationGroup = (InputData) tableItem.getData();

								// Because && binds tighter than ||, the click is ignored in two
								// cases: when the entry is not valid, not campaign-group deleted
								// and not scheduled, or when its library is missing. For example,
								// a valid entry with a missing library still returns here.
								if (!optimizationGroup.getStatus().isValid() && !optimizationGroup.getType().isCampaignGroupDeleted()
										&& !optimizationGroup.isScheduled() || optimizationGroup.isLibraryMissing()) {
									return;
								}

								IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
								InputDataUtil.displayInputDataTablesView(optimizationGroup, window);
							} else if (i == 11)
							{
								InputData optimizationGroup = (InputData) tableItem.getData();
								if (optimizationGroup.isContainsMOMAErrorMessage()) {
									displayMOMAErrorMessage(optimizationGroup);
								} else if (optimizationGroup.isContainsValidationMessages()) {
									displayValidationMessages(optimizationGroup);
								}
							}
							break;
						}
					}
				}
			}
		}
	}

	private void displayValidationMessages(InputData optimizationGroup) {
		Shell parentShell = getTable().getShell();
		try {
			RetrieveValidationMessagesRunnable runnable = new RetrieveValidationMessagesRunnable(optimizationGroup.getId());

			ProgressMonitorDialog context = new ProgressMonitorDialog(parentShell);
			// With fork true, the runnable runs on a separate thread while the dialog shows
			// progress, and cancelable false gives no cancel button. run blocks until the runnable
			// ends, so isSuccess is read only after the work is done.
			context.run(true, false, runnable);

			if (runnable.isSuccess()) {
				ArrayList messages = runnable.getMessages();
				displayValidationMessagesDialog(messages);

			} else {
				// A failure reported by the runnable is shown with the text of the exception it
				// holds. Exceptions thrown by run itself, such as InvocationTargetException or
				// InterruptedException, reach the catch below and are shown the same way.
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED,
						new String[] { runnable.getException().toString() });
				MessageDialog.openError(parentShell, ERROR, errorMessage);
			}

		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED, new String[] { e.toString() });
			MessageDialog.openError(parentShell, ERROR, errorMessage);
		}
	}

	private void displayValidationMessagesDialog(ArrayList messages) {
		InputDataValidationMessagesDialog dialog = new InputDataValidationMessagesDialog(getTable().getShell(), messages);
		dialog.open();
	}

	private void displayMOMAErrorMessage(InputData optimizationGroup) {
		// The entry carries only a message key, and the text is looked up in the resource bundle.
		// The dialog's parent is the active shell of the current display rather than the table's
		// shell.
		String momaErrorMessageKey = optimizationGroup.getMomaErrorMessageKey();
		String message = MessagesResourceBundle.getInstance().getMessage(momaErrorMessageKey);
		MessageDialog.openError(Display.getCurrent().getActiveShell(), ERROR, message);
	}

}
