package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.NameableComparator;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.operators.RelationalOperator;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.Margins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * A nested composite that contains the filter rules table viewer and it's
 * buttons.
 * 
 */
public class FilterComposite extends Composite implements IPropertyChangeObserver, IPropertyChangeObservable
{
	/** tooltip for adding a rule */
	public static final String ADD_RULE_TT = Messages.FilterComposite_FILTER_COMP_ADD_RULE_TOOLTIP_txt;
	/** tooltip for deleting a rule */
	public static final String DELETE_RULE_TT = Messages.FilterComposite_FILTER_COMP_DELETE_RULE_TOOLTIP_txt;
	/** tooltip for moving a rule up */
	public static final String MOVE_RULE_UP_TT = Messages.FilterComposite_FILTER_COMP_MOVE_RULE_UP_TOOLTIP_txt;
	/** tooltip for moving a rule down */
	public static final String MOVE_RULE_DOWN_TT = Messages.FilterComposite_FILTER_COMP_MOVE_RULE_DOWN_TOOLTIP_txt;

	/** tooltip for the "Preview Filter" button */
	public static final String PREVIEW_FILTER_TT = Messages.FilterComposite_FILTER_COMP_PREVIEW_FILTER_TOOLTIP_txt;

	/** header that tells the user a filter must have at least 1 filter rule */
	public static final String A_MEASURE_FILTER_HAS_TO_CONTAIN_AT_LEAST_ONE_FILTER_RULE = Messages.FilterComposite_FILTER_COMP_ONE_FILTER_RULE_ERROR_txt;

	/** the header may be either a label or a checkbox */
	private FilterCompositeHeaderType headerType;

	/**
	 * the header text. May be used as the content for the label or checkbox
	 * header in this composite
	 */
	private String headerText = "";

	private Button moveRuleUpButton;
	private Button moveRuleDownButton;
	private Button addRuleButton;
	private Button deleteRuleButton;
	private Button previewFilterButton;
	private FilterRulesTableViewer tableViewer;
	private ArrayList availableMeasures;
	private Button applyFilterCheckbox;
	private boolean applyFilter;
	private MeasureFilter measureFilter;

	private IPropertyChangeObserver observer;

	/**
	 * Create a FilterComposite that wraps a {@link FilterRulesTableViewer} and
	 * provides add, delete and move buttons, as well as a preview button.
	 * 
	 * @param parent the parent composite
	 * @param width the wanted width for this composite
	 * @param height the wanted height for this composite
	 * @param margins the wanted margins for this composite
	 * @param headerType the type of header to be used
	 * @param headerText the header text
	 * @param availableMeasures the list of available measures used to populate
	 *            the measure cell combo
	 * @param measureFilter the measure filter wrapped by this FilterComposite
	 */
	public FilterComposite(Composite parent, int width, int height, Margins margins, FilterCompositeHeaderType headerType, String headerText, ArrayList availableMeasures, MeasureFilter measureFilter)
	{
		// headerType may be null, in which case no header is shown. margins must not be null
		// because layoutComponents reads all four sides.
		super(parent, SWT.NONE);

		this.headerType = headerType;
		this.headerText = headerText;
		this.availableMeasures = availableMeasures;
		// Same setup as the constructor above, except applyFilter keeps its default of false, so a
		// checkbox header starts unchecked.
		this.measureFilter = measureFilter;

		// sort the measures alphabetically, ignoring case.
		boolean ignoreCase = true;
		// Collections.sort sorts the caller's list in place, so the caller sees the new order too.
		// Everything that indexes this list, including the add button's default and the measure
		// combo, relies on this case-insensitive order.
		Collections.sort(this.availableMeasures, new NameableComparator(ignoreCase));

		layoutComponents(width, height, margins);
	}
	
	/**
	 * Create a FilterComposite that wraps a {@link FilterRulesTableViewer} and
	 * provides add, delete and move buttons, as well as a preview button.
	 * 
	 * @param parent the parent composite
	 * @param width the wanted width for this composite
	 * @param height the wanted height for this composite
	 * @param margins the wanted margins for this composite
	 * @param headerType the type of header to be used
	 * @param headerText the header text
	 * @param applyFilter <code>true</code> if the filter is to be applied, 
	 * 	  <code>false</code> otherwise.
	 * @param availableMeasures the list of available measures used to populate
	 *            the measure cell combo
	 * @param measureFilter the measure filter wrapped by this FilterComposite
	 */
	public FilterComposite(Composite parent, int width, int height, Margins margins, FilterCompositeHeaderType headerType, String headerText, boolean applyFilter, ArrayList availableMeasures, MeasureFilter measureFilter)
	{
		super(parent, SWT.NONE);

		this.headerType = headerType;
		this.headerText = headerText;
		this.applyFilter = applyFilter;
		this.availableMeasures = availableMeasures;
		this.measureFilter = measureFilter;

		// sort the measures alphabetically, ignoring case.
		boolean ignoreCase = true;
		Collections.sort(this.availableMeasures, new NameableComparator(ignoreCase));

		layoutComponents(width, height, margins);
	}

	/**
	 * Create this composite and place it's children (table and buttons)
	 * 
	 * @param widthHint width for this composite
	 * @param heightHint height for this composite
	 * @param margins the wanted margins for this composite
	 */
	private void layoutComponents(int widthHint, int heightHint, Margins margins)
	{
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginTop = margins.getTop();
		gridLayout.marginBottom = margins.getBottom();
		gridLayout.marginLeft = margins.getLeft();
		gridLayout.marginRight = margins.getRight();
		gridLayout.verticalSpacing = 0;

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = widthHint;
		gridData.heightHint = heightHint;

		this.setLayout(gridLayout);
		this.setLayoutData(gridData);

		// The table must be created before the buttons. The rows sit in a one-column grid in this
		// order: header and table, then the button row.
		this.createTableView(this);
		this.createTableButtonOperators(this);
	}

	/**
	 * Create the table viewer and its optional header.
	 * 
	 * @param parent
	 */
	private void createTableView(Composite parent)
	{
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		if ((headerType != null) && headerType.isCheckboxHeader())
		{
			// This leaves a small gap between the checkbox and the table. A label header, or no
			// header, sits flush against the table.
			gridLayout.verticalSpacing = 4;
		} else
		{
			gridLayout.verticalSpacing = 0;
		}

		Composite tableViewerComposite = new Composite(parent, SWT.NONE);
		tableViewerComposite.setLayout(gridLayout);
		tableViewerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		if (headerType != null)
		{
			if (headerType.isLabelHeader())
			{
				Label headerLabel = new Label(tableViewerComposite, SWT.NONE);
				headerLabel.setText(headerText);
				headerLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			} else if (headerType.isCheckboxHeader())
			{
				this.applyFilterCheckbox = new Button(tableViewerComposite, SWT.CHECK);
				applyFilterCheckbox.setText(headerText);
				// The checkbox starts from the flag passed to the constructor. Toggling it marks
				// the filter dirty and notifies the observer, just as a rule edit does.
				applyFilterCheckbox.setSelection(this.applyFilter);
				applyFilterCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				applyFilterCheckbox.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						FilterComposite.this.propertyChanged();
					}
				});
			}
		}

		// The viewer works on the filter's own rule list and the sorted measure list, so the add,
		// delete and move actions below change the filter directly.
		this.tableViewer = new FilterRulesTableViewer(tableViewerComposite, this.availableMeasures, this.measureFilter.getRules());
		this.tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		TableViwerSelectionListener selectionListener = new TableViwerSelectionListener();
		// Both mouse-down and selection events update the button state, so either path keeps the
		// delete and move buttons in step with the table selection.
		this.tableViewer.getTable().addListener(SWT.MouseDown, selectionListener);
		this.tableViewer.getTable().addListener(SWT.Selection, selectionListener);

		// Rule edits in the viewer come back through propertyChanged, which marks the filter
		// dirty.
		this.tableViewer.addPropertyChangeObserver(this);
	}

	/**
	 * Enables delete whenever at least one row is selected. With an empty selection it disables
	 * only the delete button.
	 */
	class TableViwerSelectionListener implements Listener
	{

		public void handleEvent(Event event)
		{
			int[] selectedIndices = FilterComposite.this.tableViewer.getTable().getSelectionIndices();
			if (selectedIndices.length == 0)
			{
				FilterComposite.this.deleteRuleButton.setEnabled(false);
			} else
			{
				FilterComposite.this.deleteRuleButton.setEnabled(true);

				// keep the move buttons in step with the new selection
				FilterComposite.this.updateMoveButtons();
			}
		}
	}

	/**
	 * Create composite to contain the buttons that create new filter rules,
	 * delete them and move them up and down.
	 * 
	 * @param parent
	 */
	private void createTableButtonOperators(Composite parent)
	{
		RowLayout rowLayout = new RowLayout();
		rowLayout.marginWidth = 0;
		rowLayout.spacing = 5;

		Composite tableButtons = new Composite(parent, SWT.NONE);
		tableButtons.setLayout(rowLayout);

		addRuleButton = createAddButton(tableButtons);
		deleteRuleButton = createDeleteRuleButton(tableButtons);

		createSeparatorLabel(tableButtons);

		moveRuleUpButton = createRuleUpButton(tableButtons);
		moveRuleDownButton = createRuleDownButton(tableButtons);

		createSeparatorLabel(tableButtons);

		previewFilterButton = previewFilterButton(tableButtons);
	}

	/**
	 * Create the button that results in adding more rules to the table viewer.
	 * 
	 * @param parent the parent composite
	 */
	private Button createAddButton(Composite parent)
	{
		Button addRowButton = new Button(parent, SWT.NONE);
		addRowButton.setImage(ApplicationResources.getInstance().getAddButtonImage());
		addRowButton.setToolTipText(ADD_RULE_TT);
		addRowButton.setEnabled(true);
		addRowButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// This requires availableMeasures to hold at least one measure. The first measure
				// in sorted order becomes the default for a new rule. String measures default to
				// IN and all others to EQUAL.
				int defaultMeasureIndex = 0;
				IMeasure defaultMeasure = (IMeasure) FilterComposite.this.availableMeasures.get(defaultMeasureIndex);
				RelationalOperator defaultRelationalOperator = null;
				if (defaultMeasure.getValueType().isString())
				{
					defaultRelationalOperator = RelationalOperator.IN;
				} else
				{
					defaultRelationalOperator = RelationalOperator.EQUAL;
				}

				MeasureFilterRule filterRule = new MeasureFilterRule();
				filterRule.setMeasure(defaultMeasure);
				filterRule.setRelationalOperator(defaultRelationalOperator);

				FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
				contentProvider.add(filterRule);
				tableViewer.refresh();
				// The new rule is appended at the end, so after the refresh it becomes the only
				// selected row. For example, with 3 rules already present, the count is 4 and row
				// 3 is selected.
				deselectAll();
				int count = FilterComposite.this.tableViewer.getTable().getItemCount();
				select(count - 1);
			}
		});

		return addRowButton;
	}

	/**
	 * Create the button that results in deleting filter rules from the table
	 * viewer.
	 * 
	 * @param parent the parent composite
	 */
	private Button createDeleteRuleButton(Composite parent)
	{
		final Button deleteRowButton = new Button(parent, SWT.NONE);
		deleteRowButton.setImage(ApplicationResources.getInstance().getDeleteButtonImage());
		deleteRowButton.setToolTipText(DELETE_RULE_TT);
		deleteRowButton.setEnabled(false);
		deleteRowButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				IStructuredSelection selectedRules = (IStructuredSelection) tableViewer.getSelection();
				List ruleList = selectedRules.toList();
				// Each selected rule is removed by identity through the content provider, so any
				// number of selected rows can be deleted at once.
				for (int i = 0; i < ruleList.size(); i++)
				{
					MeasureFilterRule ruleToDelete = (MeasureFilterRule) ruleList.get(i);
					FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
					contentProvider.remove(ruleToDelete);
				}
				deleteRowButton.setEnabled(false);
				deselectAll();
			}
		});

		return deleteRowButton;
	}

	/**
	 * Create the button that moves a rule up in the table viewer.
	 * 
	 * @param parent the parent composite
	 */
	private Button createRuleUpButton(Composite parent)
	{
		Button ruleUpButton = new Button(parent, SWT.NONE);
		ruleUpButton.setToolTipText(MOVE_RULE_UP_TT);
		ruleUpButton.setImage(ApplicationResources.getInstance().getArrowUpImage());
		ruleUpButton.setEnabled(false);
		ruleUpButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// This only runs while the up button is enabled, and updateMoveButtons enables it
				// only for a single selection at index > 0. That keeps index - 1 from going below
				// 0.
				int rowIndexToReposition = tableViewer.getTable().getSelectionIndex();
				FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
				MeasureFilterRule filterRule = contentProvider.remove(rowIndexToReposition);
				// The rule is removed first and then reinserted one slot higher. For example, with
				// rules [A,B,C] and C at 2 selected, the list becomes [A,C,B] and row 1 is
				// selected.
				contentProvider.add(rowIndexToReposition - 1, filterRule);
				tableViewer.refresh();
				deselectAll();
				select(rowIndexToReposition - 1);
			}
		});

		return ruleUpButton;
	}

	/**
	 * Create the button that moves a rule down in the table viewer.
	 * 
	 * @param parent the parent composite
	 */
	private Button createRuleDownButton(Composite parent)
	{
		Button ruleDownButton = new Button(parent, SWT.NONE);
		ruleDownButton.setToolTipText(MOVE_RULE_DOWN_TT);
		ruleDownButton.setImage(ApplicationResources.getInstance().getArrowDownImage());
		ruleDownButton.setEnabled(false);
		ruleDownButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				int rowIndexToReposition = tableViewer.getTable().getSelectionIndex();
				FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
				MeasureFilterRule filterRule = contentProvider.remove(rowIndexToReposition);
				// After the removal, later rows shift up by one, so inserting at index + 1 places
				// the rule after its old neighbour. For example, with [A,B,C] and A at 0 selected,
				// the list becomes [B,A,C]. The down button is enabled only when the selection is
				// not the last row.
				contentProvider.add(rowIndexToReposition + 1, filterRule);
				tableViewer.refresh();
				deselectAll();
				select(rowIndexToReposition + 1);
			}
		});

		return ruleDownButton;
	}

	/**
	 * Create the button that opens a {@code PreviewFilterDialog} for the
	 * rules of the filter.
	 * 
	 * @param parent the parent composite
	 * @return the button used to open the preview dialog
	 */
	private Button previewFilterButton(Composite parent)
	{
		Button previewButton = new Button(parent, SWT.NONE);
		previewButton.setToolTipText(PREVIEW_FILTER_TT);
		previewButton.setImage(ApplicationResources.getInstance().getPreviewImage());
		previewButton.setEnabled(true);
		previewButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				PreviewFilterDialog previewDialog = new PreviewFilterDialog(FilterComposite.this.getShell(), FilterComposite.this.measureFilter.getRules());
				previewDialog.open();
			}
		});

		return previewButton;
	}

	private Label createSeparatorLabel(Composite parent)
	{
		Label separatorLabel = new Label(parent, SWT.SEPARATOR | SWT.VERTICAL);
		RowData rowData = new RowData();
		// This fixed height makes the vertical separator span the button row.
		rowData.height = 25;
		separatorLabel.setLayoutData(rowData);
		return separatorLabel;
	}

	/**
	 * Deselect everything (rows) in the table viewer and disable the operator
	 * buttons.
	 */
	private void deselectAll()
	{
		this.tableViewer.getTable().deselectAll();

		deleteRuleButton.setEnabled(false);
		// All three operator buttons are disabled here. The add and preview buttons stay enabled.
		moveRuleDownButton.setEnabled(false);
		moveRuleUpButton.setEnabled(false);
	}

	/**
	 * Select an item (row) at the provided index. If no index is provided (-1)
	 * then the call is ignored.
	 * 
	 * @param index the item (row) to be selected
	 */
	private void select(int index)
	{
		// A value of -1 stands for "no row", so nothing is selected. Otherwise the move buttons
		// are recomputed and delete is enabled for the new selection.
		if (index != -1)
		{
			this.tableViewer.getTable().setSelection(index);
			this.updateMoveButtons();
			this.deleteRuleButton.setEnabled(true);
		}
	}

	/**
	 * Update the up and down move operator buttons state. If the selected item
	 * is the first one in the list, the up button will be disable. If the
	 * selected item is the last item in the list, the down button is disabled.
	 * Unless exactly one item is selected, the buttons are left unchanged.
	 * 
	 * This method assumes that this table is a single selection only table.
	 * 
	 */
	private void updateMoveButtons()
	{
		int itemCount = this.tableViewer.getTable().getItemCount();
		int selectionCount = this.tableViewer.getTable().getSelectionCount();

		if (selectionCount == 1)
		{
			int rowIndex = this.tableViewer.getTable().getSelectionIndex();
			// For example, with 3 rows and row 2 selected, down is disabled and up is enabled.
			// With row 0 selected, only down is enabled.
			if (rowIndex < (itemCount - 1))
			{
				moveRuleDownButton.setEnabled(true);
			} else
			{
				moveRuleDownButton.setEnabled(false);
			}

			if (rowIndex > 0)
			{
				moveRuleUpButton.setEnabled(true);
			} else
			{
				moveRuleUpButton.setEnabled(false);
			}
		}
	}

	/**
	 * Receive notification that a property in the table viewer has changed.
	 * This method will then set the dirty flag to true and forward the
	 * "property changed" notification to the object that is waiting for this
	 * notification.
	 */
	public void propertyChanged()
	{
		// The dirty flag is set before forwarding, so the observer already sees a dirty filter
		// when it is called.
		this.measureFilter.setDirty(true);

		if (this.observer != null)
		{
			this.observer.propertyChanged();
		}
	}

	/**
	 * The object that is allowed to observe changes
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver observer)
	{
		// Only one observer is held. A later call replaces the earlier one, and passing null stops
		// forwarding.
		this.observer = observer;
	}

	public boolean isApplyFilter()
	{
		// Without a checkbox header, the filter always counts as applied.
		return this.applyFilterCheckbox != null ? this.applyFilterCheckbox.getSelection() : true;
	}

}
