/*
 * Runs a JFace dialog in which the user creates, edits or copies a measure filter, made of a name
 * plus an ordered list of filter rules shown in an editable table. The constructor picks the
 * working MeasureFilter for the mode, and createDialogArea builds the name field, the rule table
 * and its buttons. The button handlers change rules through the table's content provider, while
 * deselectAll, select and updateMoveButtons keep button enablement in step with the selection.
 * Name edits and table changes call propertyChanged to toggle OK. On OK, validate gathers every
 * message; errors keep the dialog open, otherwise rules are renumbered and the name is stored
 * before closing.
 */
package com.ralnoro.analytics.mo.scenario.measurefilters;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.NameableComparator;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureRequest;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureResult;
import com.ralnoro.analytics.mo.model.operators.RelationalOperator;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.MeasureFilterRuleUtil;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.filters.FilterRulesContentProvider;
import com.ralnoro.analytics.mo.scenario.filters.FilterRulesTableViewer;
import com.ralnoro.analytics.mo.scenario.filters.PreviewFilterDialog;
import com.ralnoro.analytics.mo.scenario.runnables.ValidateCalculatedMeasureRunnable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import org.apache.commons.validator.routines.DoubleValidator;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.NumberUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateMeasureFilterDialog extends Dialog implements IPropertyChangeObserver {
   /**
    * Rule messages are patterns formatted with MessageFormat, whose single argument is the rule's
    * 1-based row number as produced by validateRules.
    */
   public static final String RULE_IS_MISSING_AN_END_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_END_VALUE_ERROR_fmt_txt;
   public static final String RULE_IS_MISSING_A_START_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_START_VALUE_ERROR_fmt_txt;
   public static final String RULE_IS_MISSING_A_START_AND_END_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_START_AND_END_VALUE_ERROR_fmt_txt;

   public static final String RULE_IS_MISSING_AN_ATTRIBUTE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_ATTR_ERROR_fmt_txt;
   public static final String RULE_CONTAINS_AN_INVALID_START_AND_END_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_START_AND_END_VALUE_ERROR_fmt_txt;
   public static final String RULE_CONTAINS_AN_INVALID_START_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_START_VALUE_ERROR_fmt_txt;
   public static final String RULE_CONTAINS_AN_INVALID_END_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_END_VALUE_ERROR_fmt_txt;
   public static final String RULE_IS_MISSING_A_SELECTED_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_SELECTED_VALUE_ERROR_fmt_txt;
   public static final String RULE_IS_MISSING_A_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_MISSING_VALUE_ERROR_fmt_txt;
   public static final String RULE_CONTAINS_AN_INVALID_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_HAS_INVALID_VALUE_ERROR_fmt_txt;

   public static final String RULE_START_VALUE_GREATER_THAN_END_VALUE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_RULE_START_VALUE_GREATER_THAN_END_VALUE_ERROR_fmt_txt;

   /**
    * Title of the information dialog that lists validation errors.
    */
   public static final String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;

   /**
    * Name and rule-count messages are shown as they are, with no row argument.
    */
   public static final String A_MEASURE_FILTER_HAS_TO_CONTAIN_AT_LEAST_ONE_FILTER_RULE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_MUST_HAVE_ONE_FILTER_RULE_ERROR_txt;

   public static final String NAME_IS_NOT_UNIQUE_COMPARISON_IS_NOT_CASE_SENSITIVE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAME_NOT_UNIQUE_ERROR_txt;
   public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAME_HAS_INVALID_CHARS_ERROR_txt;
   public static final String NAME_IS_REQUIRED = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAME_REQD_ERROR_txt;

   public static final String PREVIEW = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_PREVIEW_BUTTON_TITLE_txt;
   public static final String PREVIEW_FILTER_TT = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_PREVIEW_BUTTON_TOOLTIP_txt;
   public static final String DOWN = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_DOWN_BUTTON_TITLE_txt;
   public static final String MOVE_DOWN_TT = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_DOWN_BUTTON_TOOLTIP_txt;
   public static final String UP = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_UP_BUTTON_TITLE_txt;
   public static final String MOVE_UP_TT = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_UP_BUTTON_TOOLTIP_txt;
   public static final String DELETE = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_DELETE_BUTTON_TITLE_txt;
   public static final String ADD = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_ADD_BUTTON_TITLE_txt;
   public static final String FILTER_EXPRESSION = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_FILTER_EXPR_LABEL_txt;
   public static final String NAME = Messages.CreateMeasureFilterDialog_CREATE_MEASURE_FILTER_DIALOG_NAMELABEL_txt;
   /**
    * Reported when the trimmed name's byte length under the default charset exceeds 26.
    */
   public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES = Messages.GenericMessage_MEASURE_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
   public static final String NAME_IS_NOT_VALID_SAS_VARIABLE_NAME = Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_IS_NOT_VALID_SAS_VARIABLE_NAME_ERROR_txt; 

   private static final int BUTTON_WIDTH = 75;
   /**
    * Kept false, so each table button shows only its image, and the ADD and DELETE texts serve as
    * tooltips instead.
    */
   private static final boolean DISPLAY_TABLE_BUTTON_TEXT = false;


   /**
    * Shows and edits the rules of measureFilter; its content provider is the route every add,
    * delete and move takes.
    */
   private FilterRulesTableViewer tableViewer;
   private Text nameText;
   private Button addRuleButton;
   private Button deleteRuleButton;
   private Button moveRuleUpButton;
   private Button moveRuleDownButton;
   private Button previewMeasureFilterButton;


   private String title = "";
   private Scenario scenario;
   /**
    * Selects create, edit or copy behaviour throughout: how measureFilter is obtained, whether the
    * name can be edited and is checked, and when OK is enabled.
    */
   private ScenarioElementOperationType scenarioElementOperation;
   /**
    * Measures offered for a rule, sorted by name in the constructor; the first entry becomes the
    * default for a new rule.
    */
   private ArrayList availableMeasures;
   /**
    * The filter being built; in edit mode this is the caller's own instance, so okPressed writes
    * the name and row indexes into it.
    */
   private MeasureFilter measureFilter;
   /**
    * Customer and communication filters are read only by the name uniqueness check.
    */
   private ArrayList customerMeasureFilters;
   private ArrayList communicationMeasureFilters;
   private String helpContextId = "";


   /**
    * Requires a non-null operation type; in edit and copy modes measureFilter must be non-null,
    * while in create mode it is ignored.
    */
   public CreateMeasureFilterDialog(Shell parentShell, String title, Scenario scenario, ScenarioElementOperationType scenarioElementOperation, ArrayList availableMeasures, ArrayList customerMeasureFilters, ArrayList communicationMeasureFilters, MeasureFilter measureFilter, String helpContextId) {
      super(parentShell);
      this.title = title;
      this.scenario = scenario;
      this.scenarioElementOperation = scenarioElementOperation;
      this.availableMeasures = availableMeasures;
      this.customerMeasureFilters = customerMeasureFilters;
      this.communicationMeasureFilters = communicationMeasureFilters;
      this.helpContextId = helpContextId;


      // we want to sort these in a case insensitive manner
      boolean ignoreCase = true;
      // Sorts the caller's list in place, ignoring case, so the table and the Add default see
      // measures in alphabetical order and the caller's list order changes too.
      Collections.sort(availableMeasures, new NameableComparator(ignoreCase));


      // Create starts from an empty filter, edit works on the passed instance, and any other mode
      // is treated as copy.
      if (scenarioElementOperation.isCreate()) {
         this.measureFilter = new MeasureFilter();
      } else if (scenarioElementOperation.isEdit()) {
         this.measureFilter = measureFilter;
      } else {
         // must be a copy
         this.measureFilter = (MeasureFilter) measureFilter.copy();
         // The copy gets -1 for its id and cache id and is marked dirty, so it does not carry the
         // source filter's identifiers.
         this.measureFilter.setId(-1);
         this.measureFilter.setCacheId(-1);
         this.measureFilter.setDirty(true);
      }
   }


   @Override
   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      newShell.setText(title);
   }


   /**
    * Creates and returns the contents of the upper part of this dialog above the button bar.
    * <p/>
    * The <code>Dialog</code> implementation of this framework method creates and returns a new <code>Composite</code>
    * with standard margins and spacing.
    * </p>
    * 
    * @param parent the parent composite to contain the dialog area
    * @return the dialog area control
    */
   @Override
   protected Control createDialogArea(Composite parent) {
      GridLayout layout = new GridLayout(1, true);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.verticalSpacing = 0;

      GridData gridData = new GridData();
      // Fixed size hint of 680 by 500 pixels for the whole dialog area.
      gridData.widthHint = 680;
      gridData.heightHint = 500;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(gridData);

      // createName must run before the mode branch below, which uses nameText, and
      // createFilterArea sets up tableViewer, which edit mode focuses.
      createName(composite);
      createFilterArea(composite);
      createSeparator(composite);

      // set the display values on the dialog
      if (!scenarioElementOperation.isEdit() && !scenarioElementOperation.isCopy()) {
         // any other mode than edit needs to validate when
         // controls are modified, initial load will not validate
         nameText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
               propertyChanged();
            }
         });

         // none of the tables need any data initialized
      } else {
         // Edit and copy prefill the name from the filter; no modify listener fires here because
         // that listener is added only in create mode.
         nameText.setText(measureFilter.getName());

         if (scenarioElementOperation.isEdit()) {
            tableViewer.getTable().setFocus();
         } else if (scenarioElementOperation.isCopy()) {
            // Selecting the copied name lets typing replace it at once.
            nameText.selectAll();
         }

      }


      return composite;
   }


   /**
    * creates the name controls
    * 
    * @param parent
    */
   private void createName(Composite parent) {
      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 10;
      layout.marginWidth = 10;
      layout.verticalSpacing = 0;

      GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(layoutData);

      // name of the measure filter
      Label label = new Label(composite, SWT.NONE);
      label.setText(NAME);
      label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

      // if we are editing then make the name control read only.
      if (scenarioElementOperation.isEdit()) {
         // Edit mode keeps the name read-only, matching validate, which skips every name check in
         // that mode.
         nameText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
      } else {
         // The limit counts characters; validate separately limits bytes, since with a multi-byte
         // default charset 26 characters can exceed 26 bytes.
         nameText = new Text(composite, SWT.BORDER);
         // 26 is max length for measure filter names
         nameText.setTextLimit(26);
      }

      nameText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
   }


   /**
    * Creates the main area that allow the user to specify a filter based on attributes (measures).
    * 
    * @param parent
    */
   private void createFilterArea(Composite parent) {
      GridLayout layout = new GridLayout(1, false);
      layout.marginHeight = 10;
      layout.marginWidth = 10;
      layout.verticalSpacing = 0;

      GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(layoutData);

      createTableView(composite);
   }


   /**
    * Creates table that lists the filter rules and associated operators.
    * 
    * @param parent
    */
   private void createTableView(Composite parent) {
      GridLayout layout = new GridLayout(1, false);
      layout.marginWidth = 0;
      layout.marginBottom = 0;
      layout.verticalSpacing = 0;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));


      Label label = new Label(composite, SWT.NONE);
      label.setText(FILTER_EXPRESSION);
      label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      // The viewer is built over the filter's rule list and the sorted measures.
      tableViewer = new FilterRulesTableViewer(composite, availableMeasures, measureFilter.getRules());
      tableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

      // One listener handles mouse presses and selection events so button states follow every
      // selection change; the dialog also registers itself as observer so table edits call
      // propertyChanged.
      TableViwerSelectionListener listener = new TableViwerSelectionListener();
      tableViewer.getTable().addListener(SWT.MouseDown, listener);
      tableViewer.getTable().addListener(SWT.Selection, listener);

      // validate input when table is modified
      tableViewer.addPropertyChangeObserver(this);

      createTableButtonOperators(composite);
   }

   /**
    * With no selection delete is disabled. In every case the move buttons follow the
    * single-selection rule in updateMoveButtons.
    */
   class TableViwerSelectionListener implements Listener {
      /**
       * Reads the table's current selection indices rather than the event data, so both event
       * types share one path.
       */
      public void handleEvent(Event event) {
         int[] indices = tableViewer.getTable().getSelectionIndices();
         if (indices.length == 0) {
            deleteRuleButton.setEnabled(false);
            updateMoveButtons();
         } else {
            deleteRuleButton.setEnabled(true);
            updateMoveButtons();
         }
      }
   }

   /**
    * Builds Add, Delete, Up, Down and Preview in one row split by two separators; each
    * rule-changing handler ends through deselectAll or select so enablement stays consistent.
    */
   private void createTableButtonOperators(Composite parent) {
      RowLayout layout = new RowLayout();
      layout.marginWidth = 0;
      layout.spacing = 5;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);

      // Add
      addRuleButton = new Button(composite, SWT.NONE);
      addRuleButton.setImage(ApplicationResources.getInstance().getAddButtonImage());
      addRuleButton.setToolTipText(ADD);
      addRuleButton.setEnabled(true);
      RowData rowData = new RowData();
      if (DISPLAY_TABLE_BUTTON_TEXT) {
         addRuleButton.setText(ADD);
      } else {
         // force square buttons
         rowData.width = BUTTON_WIDTH;
      }
      addRuleButton.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {

            int defaultMeasureIndex = 0;
            // New rules default to the first measure of the sorted list; the list must hold at
            // least one measure, as index 0 is read without a check.
            Measure defaultMeasure = (Measure) availableMeasures.get(defaultMeasureIndex);

            RelationalOperator defaultRelationalOperator = null;

            // String-valued measures default to IN, which validateRule then requires to have at
            // least one selected value; other types default to EQUAL, which requires a value.
            if (defaultMeasure.getValueType().isString()) {
               defaultRelationalOperator = RelationalOperator.IN;
            } else {
               defaultRelationalOperator = RelationalOperator.EQUAL;
            }

            MeasureFilterRule measureFilterRule = new MeasureFilterRule();
            measureFilterRule.setMeasure(defaultMeasure);
            measureFilterRule.setRelationalOperator(defaultRelationalOperator);

            // The rule is appended through the content provider, and refresh then redraws the
            // table.
            FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
            contentProvider.add(measureFilterRule);

            tableViewer.refresh();
            // Clearing first and then selecting the last row, e.g. index 3 once a fourth rule is
            // added, leaves only the new rule selected and sets delete and move buttons for it.
            deselectAll();

            int count = tableViewer.getTable().getItemCount();
            select(count - 1);
         }
      });

      // Delete
      deleteRuleButton = new Button(composite, SWT.NONE);
      deleteRuleButton.setImage(ApplicationResources.getInstance().getDeleteButtonImage());
      deleteRuleButton.setToolTipText(DELETE);
      deleteRuleButton.setEnabled(false);
      rowData = new RowData();
      if (DISPLAY_TABLE_BUTTON_TEXT) {
         deleteRuleButton.setText(DELETE);
      } else {
         // force square buttons
         rowData.width = BUTTON_WIDTH;
      }
      deleteRuleButton.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();

            // Each selected rule object is passed to remove, so a multi-row selection deletes
            // every chosen rule.
            List rules = selection.toList();
            for (int i = 0; i < rules.size(); i++) {
               MeasureFilterRule rule = (MeasureFilterRule) rules.get(i);
               FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
               contentProvider.remove(rule);
            }

            // With the selection gone, delete and both move buttons are disabled.
            deleteRuleButton.setEnabled(false);
            deselectAll();

         }
      });

      // vertical separator between the button groups
      Label separator = new Label(composite, SWT.VERTICAL | SWT.SEPARATOR);
      rowData = new RowData();
      rowData.height = 25;
      separator.setLayoutData(rowData);

      // Move Up
      moveRuleUpButton = new Button(composite, SWT.NONE);
      moveRuleUpButton.setToolTipText(MOVE_UP_TT);
      moveRuleUpButton.setImage(ApplicationResources.getInstance().getArrowUpImage());
      moveRuleUpButton.setEnabled(false);
      rowData = new RowData();
      if (DISPLAY_TABLE_BUTTON_TEXT) {
         moveRuleUpButton.setText(UP);
      } else {
         // force square buttons
         rowData.width = BUTTON_WIDTH;
      }

      moveRuleUpButton.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            // Up is enabled only with exactly one row selected above the first, as
            // updateMoveButtons requires an index above 0, so selectedIndex - 1 is never negative.
            int selectedIndex = tableViewer.getTable().getSelectionIndex();

            FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
            // Remove then reinsert one slot higher: with rows A, B, C and B selected at 1, B is
            // removed and inserted at 0, giving B, A, C.
            MeasureFilterRule rule = contentProvider.remove(selectedIndex);
            contentProvider.add(selectedIndex - 1, rule);

            tableViewer.refresh();
            deselectAll();

            // Reselecting the moved rule at its new index keeps it selected for repeated moves and
            // recomputes the move buttons.
            select(selectedIndex - 1);
         }
      });

      // Move down
      moveRuleDownButton = new Button(composite, SWT.NONE);
      moveRuleDownButton.setToolTipText(MOVE_DOWN_TT);
      moveRuleDownButton.setImage(ApplicationResources.getInstance().getArrowDownImage());
      moveRuleDownButton.setEnabled(false);
      rowData = new RowData();
      if (DISPLAY_TABLE_BUTTON_TEXT) {
         moveRuleDownButton.setText(DOWN);
      } else {
         // force square buttons
         rowData.width = BUTTON_WIDTH;
      }
      moveRuleDownButton.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            // Down is enabled only when the index is below the last row, so after removal index +
            // 1 is at most the shortened list's size.
            int selectedIndex = tableViewer.getTable().getSelectionIndex();

            FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) tableViewer.getContentProvider();
            MeasureFilterRule rule = contentProvider.remove(selectedIndex);
            // With A, B, C and B at 1, removal leaves A, C and inserting at 2 gives A, C, B.
            contentProvider.add(selectedIndex + 1, rule);

            tableViewer.refresh();
            deselectAll();

            select(selectedIndex + 1);

         }
      });

      // vertical separator between the button groups
      separator = new Label(composite, SWT.VERTICAL | SWT.SEPARATOR);
      rowData = new RowData();
      rowData.height = 25;
      separator.setLayoutData(rowData);

      previewMeasureFilterButton = new Button(composite, SWT.NONE);
      previewMeasureFilterButton.setToolTipText(PREVIEW_FILTER_TT);
      previewMeasureFilterButton.setImage(ApplicationResources.getInstance().getPreviewImage());
      previewMeasureFilterButton.setEnabled(true);
      rowData = new RowData();
      if (DISPLAY_TABLE_BUTTON_TEXT) {
         previewMeasureFilterButton.setText(PREVIEW);
      } else {
         // force square buttons
         rowData.width = 80;
      }
      previewMeasureFilterButton.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            // The preview gets the filter's current rules, before the renumbering and separator
            // removal that okPressed performs.
            PreviewFilterDialog dialog = new PreviewFilterDialog(getShell(), measureFilter.getRules());
            dialog.open();
         }
      });
   }


   /**
    * Creates horizontal seperator on dlg
    * 
    * @param parent
    */
   private void createSeparator(Composite parent) {
      GridLayout layout = new GridLayout(1, true);
      layout.marginTop = 5;
      layout.marginBottom = 0;
      layout.marginWidth = 0;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

      Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
      separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

   }


   /**
    * deselects any selected value in the table and disables buttons that operator on the selected items.
    */
   private void deselectAll() {
      // Disables every button that acts on a selection, leaving Add and Preview as they were.
      tableViewer.getTable().deselectAll();

      // disable delete button
      deleteRuleButton.setEnabled(false);

      // disable move buttons
      moveRuleDownButton.setEnabled(false);
      moveRuleUpButton.setEnabled(false);
   }


   /**
    * An index of -1 is ignored, so nothing is selected and the buttons stay as deselectAll left
    * them.
    */
   private void select(int index) {
      if (index != -1) {
         tableViewer.getTable().setSelection(index);
         // Move buttons are recomputed from the new selection, so the first and last rows get only
         // one direction.
         updateMoveButtons();
         deleteRuleButton.setEnabled(true);
      }

   }


   /**
    * updates the state of the buttons to move a rule up or down in the list
    */
   private void updateMoveButtons() {
      // Only an exact single selection enables the move buttons. For 3 rows, index 0 enables down
      // only, index 2 enables up only, and index 1 enables both.
      int itemCount = tableViewer.getTable().getItemCount();
      int selectionCount = tableViewer.getTable().getSelectionCount();

      // No selection or a multi-row selection disables both move buttons, since the up and down
      // handlers move a single index.
      if (selectionCount == 1) {
         int selectedIndex = tableViewer.getTable().getSelectionIndex();

         // update Move Down button
         if (selectedIndex < itemCount - 1) {
            moveRuleDownButton.setEnabled(true);
         } else {
            moveRuleDownButton.setEnabled(false);
         }

         // update Move Up button
         if (selectedIndex > 0) {
            moveRuleUpButton.setEnabled(true);
         } else {
            moveRuleUpButton.setEnabled(false);
         }
      } else {
         moveRuleDownButton.setEnabled(false);
         moveRuleUpButton.setEnabled(false);
      }
   }


   @Override
   protected void buttonPressed(int buttonId) {
      // Delegates unchanged; OK handling lives in okPressed.
      super.buttonPressed(buttonId);
   }


   @Override
   public boolean close() {
      return super.close();
   }

@Override
	protected void okPressed() {
		// Validation runs on every OK press, even when propertyChanged enabled the button, since
		// that method checks only name and rule count.
		ArrayList errors = validate();
		if (errors.size() > 0) {
			// All errors are shown together and the dialog stays open with every edit kept.
			displayErrors(errors);
		} else {
			// set the row index - the remove may have changed our geometry
			for (int i = 0; i < measureFilter.getRules().size(); i++) {
				// Rules are renumbered 1 to n from their list order, so moves and deletions leave
				// no gaps, e.g. three rules get 1, 2 and 3.
				MeasureFilterRule rule = (MeasureFilterRule) measureFilter.getRules().get(i);
				int rowIndex = i + 1;
				rule.setRowIndex(rowIndex);
			}
			// The stored name is trimmed, matching the trimmed name that validate checked.
			measureFilter.setName(nameText.getText().trim());
			// Runs only after validation passed, so the values handed to the utility are the ones
			// validate accepted.
			removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues();
			// Only this call closes the dialog with the OK return code; the error path above
			// returns without it.
			super.okPressed();
		}
	}


	/**
	 * The utility receives a new list holding the same rule objects as the filter.
	 */
	private void removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues() {
		try {
			ArrayList filterRules = new ArrayList();
			filterRules.addAll(measureFilter.getRules());
			MeasureFilterRuleUtil
					.removeGroupingSeparatorSymbolFromNumericMeasureFilerRuleValues(filterRules);
		} catch (ParseException e) {
			// A ParseException is only printed; okPressed still goes on and closes the dialog.
			e.printStackTrace();
		}
	}


   /**
    * Returns every message found, empty when the filter may be saved; name checks stop at the
    * first failure, while every rule is checked.
    */
   private ArrayList validate() {
      ArrayList errors = new ArrayList();


      // The below validation for name is not needed for EDIT mode.
      if (!scenarioElementOperation.isEdit()) {
         // a name is required
         // name must be unique
         // name must meet sas naming convention
         String name = nameText.getText().trim();

         // name must not exceed 26 bytes
         boolean isNameValidLength = name.getBytes().length <= 26 ? true : false;

         // The else-if chain reports at most one name error, tested in order: byte length, empty,
         // allowed characters, uniqueness, then the SAS name check; e.g. an empty name reports
         // only NAME_IS_REQUIRED.
         if (!isNameValidLength) {
            errors.add(NAME_EXCEEDS_MAX_NUMBER_BYTES);
         } else if (StringUtil.isEmpty(name)) {
            errors.add(NAME_IS_REQUIRED);
         } else if (!NameValidator.isValidMeasureName(name)) {
            errors.add(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER);
         } else if (!isMeasureFilterNameUnique(name)) {
            // check measures and customer & communication filters
            errors.add(NAME_IS_NOT_UNIQUE_COMPARISON_IS_NOT_CASE_SENSITIVE);
         } else if (!isValidSASVariableName(name)) {
            // The SAS check comes last because it runs a validation request in a progress dialog,
            // reached only after all local checks pass.
            errors.add(NAME_IS_NOT_VALID_SAS_VARIABLE_NAME);
         }
      }

      // must contain atleast 1 filter rule
      if (measureFilter.getRules().isEmpty()) {
         errors.add(A_MEASURE_FILTER_HAS_TO_CONTAIN_AT_LEAST_ONE_FILTER_RULE);
      } else {
         // Rule errors are added only when rules exist; an empty list yields just the missing-rule
         // message.
         validateRules(errors);
      }

      return errors;
   }


   /**
    * Returns true only when the runnable reports a valid SAS variable name; either caught
    * exception leaves the result false, so the name is then reported as invalid.
    */
   private boolean isValidSASVariableName(String name) {
      boolean validSASVariableName = false;
      try {
         
         // create a temp measure
         Measure tempMeasure = new Measure();
         // A temporary Measure carries the name, with formula validation turned off so only the
         // name is checked.
         tempMeasure.setName(name);
         
         //validate only the name
         boolean validateName = true;
         boolean validateFormula = false;
         
         ValidateMeasureRequest request = new ValidateMeasureRequest(scenario,
               tempMeasure, validateName, validateFormula);

         ValidateCalculatedMeasureRunnable runnable = new ValidateCalculatedMeasureRunnable(
               request);
         ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display
               .getCurrent().getActiveShell());

         // Runs forked and not cancelable; run blocks until the runnable finishes, so the result
         // read next is complete.
         dialog.run(true, false, runnable);

         ValidateMeasureResult result = runnable.getReturnValue(); 
  
         validSASVariableName = result.isValidSASVariableName();

      } catch (InvocationTargetException ex) {
         ex.printStackTrace();
      } catch (InterruptedException ex) {

         ex.printStackTrace();
      }

      return validSASVariableName;
   }


   /**
    * check whether the name is unique comparison is not case sensitive
    * 
    * @param name
    * @return
    */
   private boolean isMeasureFilterNameUnique(String name) {
      // Starts true and turns false at the first case-insensitive match.
      boolean unique = true;

      // Names must be unique across input data measures, calculated measures and both filter
      // lists, e.g. a measure named Revenue rejects revenue.
      ArrayList allMeasuresAndFilters = new ArrayList();
      allMeasuresAndFilters.addAll(scenario.getMeasures().getInputDataMeasures());
      allMeasuresAndFilters.addAll(scenario.getMeasures().getCalculatedMeasures());
      allMeasuresAndFilters.addAll(customerMeasureFilters);
      allMeasuresAndFilters.addAll(communicationMeasureFilters);


      for (int i = 0; i < allMeasuresAndFilters.size(); i++) {
         INameable temp = (INameable) allMeasuresAndFilters.get(i);
         if (name.equalsIgnoreCase(temp.getName())) {
            // we need an exception for EDIT mode,
            // if the name equals the name of the MeasureFilter being edited that is okay
            if (!scenarioElementOperation.isEdit()
                  || (scenarioElementOperation.isEdit() && !measureFilter.getName().equalsIgnoreCase(name))) {
               // In edit mode a match is tolerated when the typed name equals the edited filter's
               // own name ignoring case, so a filter does not clash with itself.
               unique = false;
               break;
            }
         }
      }


      return unique;
   }


   private void validateRules(ArrayList errors) {
      ArrayList rules = measureFilter.getRules();
      for (int i = 0; i < rules.size(); i++) {
         MeasureFilterRule rule = (MeasureFilterRule) rules.get(i);
         // Row numbers in messages are 1-based, matching the rowIndex that okPressed assigns.
         int rowIndex = i + 1;
         validateRule(errors, rule, rowIndex);
      }
   }


   /**
    * Appends every problem of one rule instead of stopping at the first, so one rule can yield
    * several messages; the rule's operator must be non-null.
    */
   private void validateRule(ArrayList errors, MeasureFilterRule rule, int rowIndex) {
      // every rule must have an attribute
      if (rule.getMeasure() == null) {
         // A missing measure is reported, and the numeric checks below are then skipped since they
         // need the measure's value type.
         errors.add(MessageFormat.format(RULE_IS_MISSING_AN_ATTRIBUTE, new String[] { String.valueOf(rowIndex) }));
      }

      if (rule.getRelationalOperator().isBetween()) {
         // every value for the between operator must have a start and end value
         if (isRuleValueEmpty(rule.getValue()) && isRuleValueEmpty(rule.getEndValue())) {
            // Both bounds empty gives one combined message rather than two.
            errors.add(MessageFormat.format(RULE_IS_MISSING_A_START_AND_END_VALUE, new String[] { String.valueOf(rowIndex) }));
         } else {
            // rule is missing a start or end value
            if (isRuleValueEmpty(rule.getValue())) {
               errors.add(MessageFormat.format(RULE_IS_MISSING_A_START_VALUE, new String[] { String.valueOf(rowIndex) }));
            }

            if (isRuleValueEmpty(rule.getEndValue())) {
               errors.add(MessageFormat.format(RULE_IS_MISSING_AN_END_VALUE, new String[] { String.valueOf(rowIndex) }));
            }
         }

         // Number checks apply only to numeric measures; BETWEEN bounds of other types are checked
         // only for presence.
         if ((rule.getMeasure() != null) && rule.getMeasure().getValueType().isNumeric()) {
            if (!isRuleValueEmpty(rule.getValue()) && !isValidNumber(rule.getValue())
                  && !isRuleValueEmpty(rule.getEndValue()) && !isValidNumber(rule.getEndValue())) { // neither valid
               // Both bounds present and invalid gives one combined message; otherwise each
               // present invalid bound is reported alone, and empty bounds were already reported
               // above.
               errors.add(MessageFormat.format(RULE_CONTAINS_AN_INVALID_START_AND_END_VALUE,
                     new String[] { String.valueOf(rowIndex) }));
            } else {
               if (!isRuleValueEmpty(rule.getValue()) && !isValidNumber(rule.getValue())) {
                  // start not valid
                  errors.add(MessageFormat.format(RULE_CONTAINS_AN_INVALID_START_VALUE,
                        new String[] { String.valueOf(rowIndex) }));
               }

               if (!isRuleValueEmpty(rule.getEndValue()) && !isValidNumber(rule.getEndValue())) {
                  // end not valid
                  errors.add(MessageFormat.format(RULE_CONTAINS_AN_INVALID_END_VALUE,
                        new String[] { String.valueOf(rowIndex) }));
               }
            }

            // Order is compared only when both bounds are present and valid; equal bounds pass,
            // while start 10 and end 5 give the greater-than message.
            if (!isRuleValueEmpty(rule.getValue()) && isValidNumber(rule.getValue())
                  && !isRuleValueEmpty(rule.getEndValue()) && isValidNumber(rule.getEndValue())) {
               String startValue = rule.getValue();
               String endValue = rule.getEndValue();

               // Both bounds are parsed with the default locale before the comparison.
               Double value1 = DoubleValidator.getInstance().validate(startValue,
                     Locale.getDefault());
               Double value2 = DoubleValidator.getInstance().validate(endValue,
                     Locale.getDefault());

               if (value1 > value2) {
                  String messagePattern = RULE_START_VALUE_GREATER_THAN_END_VALUE;
                  errors.add((MessageFormat.format(messagePattern, new String[] { String.valueOf(rowIndex) })));
               }
            }
         }
      } else if (rule.getRelationalOperator().isIn() || rule.getRelationalOperator().isNotIn()) {
         // Needs atleast 1 selection
         if (rule.getSelectedValues().length == 0) {
            // IN and NOT IN use the selected values array instead of value, and expect that array
            // to be non-null.
            errors.add(MessageFormat.format(RULE_IS_MISSING_A_SELECTED_VALUE, new String[] { String.valueOf(rowIndex) }));
         }
      } else {
         // must have a value
         if (isRuleValueEmpty(rule.getValue())) {
            // Every other operator needs a single value, and its number check runs only when that
            // value is present.
            errors.add(MessageFormat.format(RULE_IS_MISSING_A_VALUE, new String[] { String.valueOf(rowIndex) }));
         } else {
            // validate the number value if the measure is a numeric type
            if ((rule.getMeasure() != null) && rule.getMeasure().getValueType().isNumeric()) {
               if (!isValidNumber(rule.getValue())) {
                  errors.add(MessageFormat
                        .format(RULE_CONTAINS_AN_INVALID_VALUE, new String[] { String.valueOf(rowIndex) }));
               }
            }
         }
      }
   }


   /**
    * returns true if the object is an empty String or the object is null.
    * 
    * @param value
    * @return
    */
   private boolean isRuleValueEmpty(Object value) {
      // Null and empty Strings count as empty; any other non-null object counts as present.
      boolean empty = true;

      if (value instanceof String) {
         empty = StringUtil.isEmpty((String) value);
      } else {
         empty = value == null;
      }

      return empty;
   }


   private boolean isValidNumber(Object value) {
      // The cast expects a String; callers pass only values that isRuleValueEmpty found non-empty.
      return NumberUtil.isValidNumber((String) value);
   }


   private void displayErrors(ArrayList errors) {
      // All messages go into one bulleted list inside an information dialog carrying the error
      // title.
      MessageDialog.openInformation(getShell(), ERROR, MessageListUtil.createBulletedList(errors));
   }


   // Callback from the any of the editor input controls.
   @Override
   public void propertyChanged() {
      // when editing force OK button to be enabled
      if (scenarioElementOperation.isEdit()) {
         // Any table change in edit mode marks the filter dirty and enables OK, which
         // createButtonsForButtonBar disabled at the start.
         measureFilter.setDirty(true);
         getButton(OK).setEnabled(true);
      } else if (StringUtil.isEmpty(nameText.getText()) || measureFilter.getRules().isEmpty()) {
         // Outside edit mode OK stays disabled until the name is non-empty and at least one rule
         // exists; the full checks wait for okPressed.
         getButton(OK).setEnabled(false);
      } else {
         getButton(OK).setEnabled(true);
      }
   }


   /**
    * Adds buttons to this dialog's button bar.
    * <p/>
    * The <code>Dialog</code> implementation of this framework method adds standard ok and cancel buttons using the
    * <code>createButton</code> framework method. Subclasses may override.
    * </p>
    * 
    * @param parent the button bar composite
    */
   @Override
   protected void createButtonsForButtonBar(Composite parent) {
      // OK is the default button.
      createButton(parent, OK, IDialogConstants.OK_LABEL, true);
      createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
      createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);

      // Help is wired to the help properties looked up for helpContextId.
      getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get(helpContextId)));

      // Edit starts with OK disabled so an unchanged filter cannot be confirmed; propertyChanged
      // enables it after the first table change.
      if (scenarioElementOperation.isEdit()) {
         getButton(OK).setEnabled(false);
      }

   }


   /**
    * Returns the working filter, which after OK holds the trimmed name and renumbered rules; in
    * edit mode it is the instance passed in.
    */
   public MeasureFilter getMeasureFilter() {
      return measureFilter;
   }

}
