/*
 * Lets a user create, edit or copy a calculated measure of a scenario by entering a name, a role
 * and a formula. The formula is built in a multi-line text field by typing, pressing operator
 * buttons, using a popup menu of measures and filters, or picking entries from measures and
 * filters tables. Validation runs first as local name and required-field checks, then as a remote
 * check run under a progress dialog. That check reports formula errors and the resulting type code
 * of each affected measure. On OK, the name, role, formula and type go into either the edited
 * measure or a new copy, and the returned types are pushed onto the scenario's calculated
 * measures.
 */
package com.ralnoro.analytics.mo.scenario.measures;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.INameable;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureRole;
import com.ralnoro.analytics.mo.model.measure.MeasureType;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureRequest;
import com.ralnoro.analytics.mo.model.measure.ValidateMeasureResult;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.scenario.common.ScenarioElementOperationType;
import com.ralnoro.analytics.mo.scenario.runnables.ValidateCalculatedMeasureRunnable;
import com.ralnoro.analytics.mo.ui.labels.MeasureRoleNames;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * This is the dialog that allows a user to create a measure.
 */
public class CreateMeasureDialog extends Dialog{

	/**
    * Error text used when the expression contains a cycle.
    */
	public static final String THE_EXPRESSION_CONTAINS_A_CYCLE =
	   Messages.CreateMeasureDialog_EXPRESSION_CONTAINS_CYCLE_txt;

	/**
    * Error text used when the expression contains syntax errors.
    */
	public static final String THE_EXPRESSION_CONTAINS_SYNTAX_ERRORS =
	   Messages.CreateMeasureDialog_EXPRESSION_CONTAINS_SYNTAX_ERRORS_txt;
	
	/**
    * Error text used when the expression contains undefined measures and/or operators.
    */
	public static final String THE_EXPRESSION_CONTAINS_UNDEFINED_MEASURES_AND_OR_OPERATORS =
	   Messages.CreateMeasureDialog_EXPRESSION_CONTAINS_UNDEFINED_ENTRIES_txt;
	
	/**
	 * Error title for dialog.
	 */
	public static final String ERROR = Messages.GenericMessage_ERROR_TITLE_txt;
	
	/**
	 * Message indicating that the expression is required.
	 */
	public static final String EXPRESSION_IS_REQUIRED =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_EXPR_REQD_ERROR_txt;
	
	/**
    * Message indicating that the measure name is not unique.
    */
	public static final String NAME_IS_NOT_UNIQUE_COMPARISON_IS_NOT_CASE_SENSITIVE =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_NOT_UNIQUE_ERROR_txt;

	/**
    * Message indicating that the measure name contains invalid characters.
    */
	public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_HAS_INVALID_CHARS_ERROR_txt;
	
	/**
	 * Message indicating that the measure name is not a valid SAS variable name.
	 */
	public static final String NAME_IS_NOT_VALID_SAS_VARIABLE_NAME =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_IS_NOT_VALID_SAS_VARIABLE_NAME_ERROR_txt;

	/**
	 * Message indicating that the measure name is required.
	 */
	public static final String NAME_IS_REQUIRED =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_REQD_ERROR_txt;

	/**
    * Tool tip for the button to add the selected filter to the expression.
    */
	public static final String ADD_FILTER_TO_EXPRESSION_TT =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_ADD_FILTER_TO_EXPR_TOOLTIP_txt;

	/**
    * Tool tip for the button to add the selected measure to the expression.
    */
	public static final String ADD_MEASURE_TO_EXPRESSION_TT =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_ADD_MEASURE_TO_EXPR_TOOLTIP_txt;

	/**
	 * Label for the button that adds selected measures or filters to the expression.
	 */
	public static final String ADD_TO_EXPRESSION =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_ADD_TO_EXPR_BUTTON_txt;
	
	/**
	 * Text for the button that validates the expression.
	 */
	public static final String VALIDATE_EXPRESSION =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_VALIDATE_EXPR_BUTTON_txt;
	
	/**
	 * Title of the communication filters submenu of the expression popup menu.
	 */
	public static final String COMMUNICATION =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_COMMUNICATION_txt;
	
	/**
	 * Title of the customer filters submenu of the expression popup menu.
	 */
	public static final String CUSTOMER =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_CUSTOMER_txt;
	
	/**
	 * Text for the filters popup menu entry and tab.
	 */
	public static final String FILTERS =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_FILTERS_txt;
	
	/**
	 * Text for the measures popup menu entry and tab.
	 */
	public static final String MEASURES =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_MEASURES_txt;

	/**
	 * Text for the dialog label that labels the expression field.
	 */
	public static final String EXPRESSION =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_EXPR_LABEL_txt;

	/**
	 * Text for the dialog label that labels the roles combo.
	 */
	public static final String ROLE =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_ROLE_LABEL_txt;

	/**
	 * Text for the dialog label that labels the name field.
	 */
	public static final String NAME =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_NAME_LABEL_txt;

	/**
	 * Dialog title when creating a new calculated measure.
	 */
	public static final String CREATE_MEASURE =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_CREATE_TITLE_txt;

	/**
	 * Dialog title when editing a calculated measure.
	 */
	public static final String EDIT_MEASURE =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_EDIT_TITLE_txt;

	/**
	 * Dialog title when copying a calculated measure.
	 */
	public static final String COPY_MEASURE =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_COPY_TITLE_txt;

	/**
	 * Message displayed when expression is valid.
	 */
	public static final String THE_MEASURE_IS_VALID =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_MSG_DIALOG_MESSAGE_txt;
	
	/**
	 * Title for message dialog displayed when expression is valid.
	 */
	public static final String VALID =
	   Messages.CreateMeasureDialog_CREATE_MEASURE_DIALOG_MSG_DIALOG_TITLE_txt;
	
	/**
	 * Message indicating that the measure name exceeds the maximum number of bytes.
	 */
	public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES =
	   Messages.GenericMessage_MEASURE_NAME_CANNOT_EXCEED_MAX_BYTES_txt;
	
	/**
	 * Error when new measure type changes are incompatible with editing a calculated measure.
	 */
	public static final String NEW_EXPRESSION_CREATES_INVALID_MEASURE_TYPE_CHANGES =
	   Messages.CreateMeasureDialog_NEW_EXPRESSION_CREATES_INVALID_MEASURE_TYPE_CHANGES_fmt_txt;
	
	/**
	 * Free-text name field; read-only when editing, so an edited measure's name never changes
	 * through this dialog.
	 */
	private Text nameText;
	/**
	 * Read-only combo whose items are MeasureRoleNames.LABELS_ARRAY, so a selection index maps
	 * straight back to a role label.
	 */
	private Combo rolesCombo;
	/**
	 * Formula text; its modify listener drives the validate button state and resets
	 * isExpressionValidated.
	 */
	private Text expressionText;
	
	/**
	 * Table of measures the formula may reference, filled from availableMeasures.
	 */
	private MeasuresTableViewer measuresTableViewer;
	/**
	 * Echoes the name of the measure selected in the table; cleared after that measure is
	 * inserted.
	 */
	private Text selectedMeasureText;
	/**
	 * Enabled only while the measures table has a selection shown in selectedMeasureText.
	 */
	private Button addMeasureToExpresssionButton;
	
	/**
	 * Table of all scenario filters, filled from availableFilters.
	 */
	private FiltersTableViewer filtersTableViewer;
	private Text selectedFilterText;
	/**
	 * Enabled only while the filters table has a selection shown in selectedFilterText.
	 */
	private Button addFilterToExpresssionButton;
	
	/**
	 * Starts disabled and is enabled whenever the trimmed formula is non-empty.
	 */
	private Button validateButton;
	
	private Scenario scenario;
	/**
	 * Selects create, edit or copy behaviour in the constructor, title, layout, uniqueness check
	 * and OK handling.
	 */
	private ScenarioElementOperationType scenarioElementOperation;
	private Measure measure; /* edited measure, null if new measure */
	
	/**
	 * Working measure that collects name, role, formula and type; on OK it either becomes the
	 * result or has its values copied into measure.
	 */
	private Measure newMeasure;
	
	/**
	 * Measures offered in the table; in edit mode it leaves out the measure being edited so it
	 * cannot be picked into its own formula.
	 */
	private ArrayList availableMeasures;
	private ArrayList availableFilters;
	
	/**
	 * Parallel to measureTypeCodes: entry i of one pairs with entry i of the other, as returned by
	 * the last successful remote formula check.
	 */
	private ArrayList measureNames = null;
	/**
	 * Type codes held as numeric strings, parsed with Integer.parseInt wherever they are used.
	 */
	private ArrayList measureTypeCodes = null;
	
	/**
	 * Caches a passed remote name check so later validations skip it; reset whenever the name text
	 * changes.
	 */
	private boolean isNameValidatedSASVariableName;
	/**
	 * Caches a passed remote formula check; reset by any change to the formula text. When both
	 * flags are true, validateExpression makes no remote call and returns no errors.
	 */
	private boolean isExpressionValidated;

	
	/**
	 * Stores the inputs and prepares newMeasure and availableMeasures for the operation. Create
	 * starts from an empty Measure. Edit starts from a copy of measure. Copy also starts from a
	 * copy, but with id -1 and the dirty flag set, so it is treated as a new, unsaved measure.
	 * measure must be non-null for edit and copy, since it is dereferenced there.
	 */
	public CreateMeasureDialog(Shell parentShell, 
	                           Scenario scenario, 
	                           ScenarioElementOperationType scenarioElementOperation, 
	                           Measure measure) {

		super(parentShell);
		
		this.scenario = scenario;
		this.scenarioElementOperation = scenarioElementOperation;
		this.measure = measure;
		
		// Every filter is offered in all three modes; only the measures list depends on the
		// operation.
		availableFilters = scenario.getMeasureFilters().getAllFilters();
		
		if (scenarioElementOperation.isCreate()) {
			newMeasure = new Measure();
			availableMeasures = scenario.getMeasures().getAllNumericMeasures();
		} else if (scenarioElementOperation.isEdit()){
			newMeasure = (Measure) measure.copy();
			availableMeasures = new ArrayList();
			
			// Names are compared with case-sensitive equals, so only the measure whose name
			// matches exactly is dropped from the list.
			for(int i=0; i<scenario.getMeasures().getAllNumericMeasures().size(); i++) {
				Measure temp = (Measure)scenario.getMeasures().getAllNumericMeasures().get(i);
				if(!temp.getName().equals(measure.getName())) 
					 availableMeasures.add(temp);
			}
		} else {
			newMeasure = (Measure) measure.copy();
			newMeasure.setId(-1);
			newMeasure.setDirty(true);
			availableMeasures = scenario.getMeasures().getAllNumericMeasures();
		}
	}

	/**
	 * Title follows the operation; anything that is neither create nor edit gets the copy title.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		if (scenarioElementOperation.isCreate()) {
			newShell.setText(CREATE_MEASURE);	
		} else if (scenarioElementOperation.isEdit()){
			newShell.setText(EDIT_MEASURE);
		} else { 
			newShell.setText(COPY_MEASURE);
		}
	}
	
	/**
	 * Builds the widgets top to bottom: name/role, separator, formula, operator row,
	 * measures/filters tabs, separator. The 670 by 600 hint sets the dialog's preferred size. The
	 * existing measure's values are loaded only after every widget exists, because setting the
	 * formula fires its modify listener, which needs validateButton to be built.
	 */
	protected Control createDialogArea(Composite parent) {
		
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		
		GridData gridData = new GridData();
		gridData.widthHint = 670;
		gridData.heightHint = 600;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);
		
		createNameRoleArea(composite);
		createSeparator(composite);
		
		createExpressionArea(composite);
	   createOperatorsComposite(composite);
		createTab(composite);
		createSeparator(composite);
		
		if (scenarioElementOperation.isEdit() || scenarioElementOperation.isCopy()) {
			nameText.setText(measure.getName());
			// For a copy, the whole inherited name is selected so typing replaces it, because the
			// copy needs a new unique name.
			if(scenarioElementOperation.isCopy()) 
			   nameText.selectAll();
			// getLabelsArrayIndex maps the role to its position in LABELS_ARRAY, which matches the
			// combo item order.
			rolesCombo.select(MeasureRoleNames.getLabelsArrayIndex(measure.getRole()));
			expressionText.setText(measure.getValue());
			// When editing, focus goes to the roles combo because the name field is read-only.
			if(scenarioElementOperation.isEdit()) rolesCombo.setFocus();
		} else {
			// New measures default to the MISC role, overriding the select(0) done when the combo
			// was built.
			rolesCombo.select(MeasureRoleNames.getLabelsArrayIndex(MeasureRole.MISC));
		}
		
		return composite;
	}

	
	/**
	 * Two-column grid of label and field for the name and role rows.
	 */
	private void createNameRoleArea(Composite parent) {

		// common layout for group composite and its children
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 5;

		GridData gridData;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(NAME);
		gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalSpan = 1;
		label.setLayoutData(gridData);
		
		if (scenarioElementOperation.isEdit()) {
		    nameText = new Text(composite, SWT.BORDER|SWT.READ_ONLY);
		} else {
			nameText = new Text(composite, SWT.BORDER);
			// Limits typing to 26 characters; validate separately limits the name to 26 bytes,
			// which multi-byte characters can exceed even within 26 characters.
			nameText.setTextLimit(26);
			nameText.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					// Any edit to the name invalidates an earlier remote name check, so the next
					// validation repeats it.
					isNameValidatedSASVariableName = false;
				}
			});
		}
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 1;
		nameText.setLayoutData(gridData);
		
		label = new Label(composite, SWT.NONE);
		label.setText(ROLE);
		label.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false,
				false));

		rolesCombo = new Combo(composite, SWT.BORDER|SWT.READ_ONLY);
		rolesCombo.setItems(MeasureRoleNames.LABELS_ARRAY);
		rolesCombo.select(0);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 1;
		rolesCombo.setLayoutData(gridData);
	}
	
	
	/**
	 * Wraps a horizontal separator line in its own composite so it gets 5-pixel top and bottom
	 * margins.
	 */
	private void createSeparator(Composite parent) {

		GridLayout layout = new GridLayout(1, true);

		layout.marginTop = 5;
		layout.marginBottom = 5;
		layout.marginWidth = 0;

		Composite separatorComposite = new Composite(parent, SWT.NONE);
		separatorComposite.setLayout(layout);
		separatorComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label separator = new Label(separatorComposite, SWT.HORIZONTAL
				| SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	
	/**
	 * Label spans both columns above a 100-pixel-high wrapping formula field capped at 512
	 * characters, followed by the popup menu attached to that field.
	 */
	private void createExpressionArea(Composite parent) {

		// common layout for group composite and its children
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;

		GridData gridData;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText(EXPRESSION);
		gridData = new GridData(SWT.BEGINNING, GridData.CENTER, false, false);
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);
		
		expressionText = new Text(composite, SWT.BORDER|SWT.MULTI|SWT.WRAP);
		expressionText.setTextLimit(512);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		gridData.heightHint = 100;
		expressionText.setLayoutData(gridData);
		
	   expressionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Example: "  " trims to empty and disables the validate button, while " a+b "
				// enables it.
				String text = expressionText.getText().trim();
				if(text.trim().length() > 0) {
					validateButton.setEnabled(true);
				} else {
					validateButton.setEnabled(false);
				}
				
				// Any formula edit invalidates an earlier remote formula check.
				isExpressionValidated = false;
			}
		});
	   
	   createExpressionPopupMenu();
	}
	
	/**
	 * Popup menu on the formula field: a measures cascade, a separator, then a filters cascade.
	 * Each cascade is added only if it has entries.
	 */
	private void createExpressionPopupMenu() {
		
		Menu menu = new Menu(expressionText);
		ExpressionPopupMenuItemSelectionListener menuItemSelectionListener =
		   new ExpressionPopupMenuItemSelectionListener();
		
		// Both builders share one listener that inserts the chosen item's text at the caret.
		createMeasuresMenu(menu, menuItemSelectionListener);
		new MenuItem(menu, SWT.SEPARATOR);
		createFiltersMenu(menu, menuItemSelectionListener);
		
		expressionText.setMenu(menu);
	}
	
	/**
	 * Adds a cascade menu with one submenu per role, in LABELS_ARRAY order, holding that role's
	 * numeric measures. Roles with no measures are skipped. A separator goes before every submenu
	 * except the first one added. The menu is built from the scenario's full numeric list,
	 * including in edit mode, where the table leaves out the edited measure.
	 */
	private void createMeasuresMenu(Menu mainMenu,
	                                ExpressionPopupMenuItemSelectionListener menuItemSelectionListener) {
		
		if ( scenario.getMeasures().getAllNumericMeasures().isEmpty() == false) {
			MenuItem measuresMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
			measuresMenuItem.setText(MEASURES);
			Menu measuresMenu = new Menu(mainMenu);
			measuresMenuItem.setMenu(measuresMenu);
			boolean addSeparator = false;
			
			for (int i=0; i<MeasureRoleNames.LABELS_ARRAY.length; i++) {
				String roleName = MeasureRoleNames.LABELS_ARRAY[i];
				MeasureRole role = MeasureRoleNames.getMeasureRole(roleName);
				
				ArrayList measuresWithRole = scenario.getMeasures().getAllNumericMeasuresWithRole(role);
				if (measuresWithRole.isEmpty() == false) {
					if (addSeparator) {
					   new MenuItem(measuresMenu, SWT.SEPARATOR);
				   }
					
					createSubMenu(mainMenu, measuresMenu, roleName, measuresWithRole, menuItemSelectionListener);
					addSeparator = true;
				}
			}
		}
	}
	
	/**
	 * Adds a filters cascade when either filter group has entries. Customer filters come first,
	 * then communication filters. The separator between them appears only when both groups are
	 * present.
	 */
	private void createFiltersMenu(Menu mainMenu,
                                  ExpressionPopupMenuItemSelectionListener menuItemSelectionListener) {

		
	   if ( scenario.getMeasureFilters().getCustomerFilters().isEmpty() == false ||
	        scenario.getMeasureFilters().getCommunicationFilters().isEmpty() == false) {

			MenuItem filtersMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
			filtersMenuItem.setText(FILTERS);
			Menu filtersMenu = new Menu(mainMenu);
			filtersMenuItem.setMenu(filtersMenu);
			
			if ( scenario.getMeasureFilters().getCustomerFilters().isEmpty() == false) {
				createSubMenu(mainMenu, filtersMenu, CUSTOMER, scenario.getMeasureFilters().getCustomerFilters(), menuItemSelectionListener);
			}
			
			if ( scenario.getMeasureFilters().getCommunicationFilters().isEmpty() == false) {
				if ( scenario.getMeasureFilters().getCustomerFilters().isEmpty() == false) {
				   new MenuItem(filtersMenu, SWT.SEPARATOR);
				}
				
				createSubMenu(mainMenu, filtersMenu, COMMUNICATION, scenario.getMeasureFilters().getCommunicationFilters(), menuItemSelectionListener);
			}

		}
		
	}
	
	/**
	 * Adds a cascade titled menuTitle to parentMenu and fills it with one item per INameable,
	 * labelled with its name. Items are ordered by the default-locale Collator rather than plain
	 * String order. Example: names "b", "A", "c" come out A, b, c. Collections.sort reorders the
	 * passed list itself.
	 */
	private void createSubMenu(Menu mainMenu, Menu parentMenu, final String menuTitle, ArrayList nameables, ExpressionPopupMenuItemSelectionListener menuItemSelectionListener) {
		MenuItem subMenuItem = new MenuItem(parentMenu, SWT.CASCADE);
		subMenuItem.setText(menuTitle);
		Menu subMenu = new Menu(mainMenu);
		subMenuItem.setMenu(subMenu);
		
		Comparator comparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				INameable n1 = (INameable) o1;
				INameable n2 = (INameable) o2;
				return Collator.getInstance().compare(n1.getName(), n2.getName());
			}
		};
		
		Collections.sort(nameables, comparator);
		
		INameable nameable;
		MenuItem menuItem;
		
		for (int i=0; i<nameables.size(); i++) {
			nameable = (INameable) nameables.get(i);
			menuItem = new MenuItem(subMenu, SWT.NONE);
			menuItem.setText(nameable.getName());
					
			menuItem.addSelectionListener(menuItemSelectionListener);
		}
	}
	
	/**
	 * Inserts the selected menu item's label at the caret, then moves the caret to just after it.
	 * Example: caret at 4, item "Sales", caret ends at 9.
	 */
	class ExpressionPopupMenuItemSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			MenuItem menuItem = (MenuItem) e.getSource();
			int caretPosition = expressionText.getCaretPosition();
			
			expressionText.insert(menuItem.getText());
			caretPosition += menuItem.getText().length();
			
			expressionText.setSelection(caretPosition);
			// Focus returns to the formula field so typing continues after the menu closes.
			expressionText.forceFocus();
		}
	}
	
	/**
	 * Two-column row: operator buttons on the left, the validate button aligned to the right edge.
	 */
	private void createOperatorsComposite(Composite parent) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 5;
		layout.marginHeight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		createOperatorButtons(composite);
		createValidateExpressionButton(composite);
	}
	

	/**
	 * Builds one row of 14 cells: 12 operator buttons plus 2 vertical separators. Arithmetic and
	 * grouping buttons are 20 pixels wide; the comparison buttons, some of which have two
	 * characters, are 24 pixels.
	 */
	private void createOperatorButtons(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout gridLayout = new GridLayout(14, false);
		gridLayout.marginRight = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 2;
		composite.setLayout(gridLayout);
		
		GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, true, false);
		composite.setLayoutData(gridData);

		int width = 20;

		createButton(composite, "+", width);
		createButton(composite, "-", width);
		createButton(composite, "*", width);
		createButton(composite, "/", width);
		createVerticalSeparator(composite);
		createButton(composite, "(", width);
		createButton(composite, ")", width);
		width = 24;
		createVerticalSeparator(composite);
		createButton(composite, "=", width);
		createButton(composite, "~=", width);
		createButton(composite, "<", width);
		createButton(composite, "<=", width);
		createButton(composite, ">", width);
		createButton(composite, ">=", width);
	}
	
	
	/**
	 * Builds an operator button whose press inserts its literal text into the formula field. This
	 * overload takes a width and differs from the inherited createButton used for the button bar.
	 */
	private Button createButton(Composite parent, final String text, int width) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		GridData gridData = new GridData(SWT.BEGINNING, SWT.TOP, true, false);
		gridData.widthHint = width;
		button.setLayoutData(gridData);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				expressionText.insert(text);
				expressionText.forceFocus();
				return;
			}
		});

		return button;
	}

	
	/**
	 * Builds the validate button, disabled until the formula has non-blank text. Its press runs
	 * the same validate used by OK.
	 */
	private void createValidateExpressionButton(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginRight = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.END, SWT.TOP, true, false);
		composite.setLayoutData(gridData);
		
		validateButton = new Button(composite, SWT.PUSH);
		validateButton.setText(VALIDATE_EXPRESSION);
		validateButton.setImage(ApplicationResources.getInstance().getValidImage());
		validateButton.setEnabled(false);
		
		gridData = new GridData();
		gridData.heightHint = 24;
		validateButton.setLayoutData(gridData);
		
		validateButton.addSelectionListener(new ValidateButtonSelectionListener());
	}
	
	
	/**
	 * Thin vertical line, 20 pixels high, in its own composite, used to group operator buttons.
	 */
	private Composite createVerticalSeparator(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 2;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, true, false));
		GridData gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gridData.heightHint = 20;
		Label separator = new Label(composite, SWT.VERTICAL | SWT.SEPARATOR);
		separator.setLayoutData(gridData);
		return composite;
	}
	
	
	/**
	 * Tab folder with a measures tab and a filters tab; each tab's control is a composite built by
	 * the matching create method.
	 */
	private void createTab(Composite parent) {

		// common layout for group composite and its children
		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 20;
		layout.marginBottom = 0;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TabItem measuresTabItem = new TabItem(tabFolder, SWT.NONE);
		measuresTabItem.setText(MEASURES);
		measuresTabItem.setImage(ApplicationResources.getInstance().getCalculatedMeasuresImage());
		measuresTabItem.setControl(createMeasuresTableViewer(tabFolder));
		
		TabItem filtersTabItem = new TabItem(tabFolder, SWT.NONE);
		filtersTabItem.setText(FILTERS);
		filtersTabItem.setImage(ApplicationResources.getInstance().getIndicatorMeasuresImage());
		filtersTabItem.setControl(createFiltersTableViewer(tabFolder));
	}
	
	
	/**
	 * Measures table spanning both columns, then a row with a read-only selected-name field and
	 * the add button. The table rows come from availableMeasures. The mouse listener keeps the
	 * name field and button in step with the selection.
	 */
	private Composite createMeasuresTableViewer(Composite parent) {
		
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 5;
		layout.marginBottom = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;

		GridData gridData;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		MeasuresTableViewerMouseListener mouseListener =
      	new MeasuresTableViewerMouseListener();
				
		measuresTableViewer = new MeasuresTableViewer(composite, availableMeasures, mouseListener);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		measuresTableViewer.getTable().setLayoutData(gridData);
		
		selectedMeasureText = new Text(composite, SWT.BORDER|SWT.READ_ONLY);
		selectedMeasureText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		addMeasureToExpresssionButton =
		   new Button(composite, SWT.PUSH);
		addMeasureToExpresssionButton.setText(ADD_TO_EXPRESSION);
		addMeasureToExpresssionButton.setToolTipText(ADD_MEASURE_TO_EXPRESSION_TT);
		addMeasureToExpresssionButton.setImage(ApplicationResources.getInstance().getAddMeasureToExpression());
		addMeasureToExpresssionButton.setEnabled(false);
		
		gridData = new GridData(GridData.END, SWT.BEGINNING, false, false);
		gridData.heightHint = 24;
		addMeasureToExpresssionButton.setLayoutData(gridData);
		// The button is only enabled after mouseUp saw a selection, so the first selected element
		// is expected to be present here.
		addMeasureToExpresssionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			   StructuredSelection selection =
			      (StructuredSelection)measuresTableViewer.getSelection();
			   Measure measure = (Measure)selection.getFirstElement();
			   addMeasureToExpression(measure);
			}
		});
		
		return composite;
	}
	
	
	/**
	 * Inserts the measure name at the caret and moves the caret past it. Then it clears the echo
	 * field, disables the add button and deselects the table, so the next insert needs a fresh
	 * pick.
	 */
	private void addMeasureToExpression(Measure measure) {
		int caretPosition = expressionText.getCaretPosition();
		
		expressionText.insert(measure.getName());
		caretPosition += measure.getName().length();
		
		expressionText.setSelection(caretPosition);
		expressionText.forceFocus();
		selectedMeasureText.setText("");
		addMeasureToExpresssionButton.setEnabled(false);
		measuresTableViewer.getTable().deselectAll();
	}
	

	/**
	 * Double click inserts the clicked measure straight away. Mouse up copies the selection's name
	 * into the echo field and enables the add button. mouseDown needs nothing.
	 */
	class MeasuresTableViewerMouseListener implements MouseListener {
		public void mouseDoubleClick(MouseEvent e) {
		   StructuredSelection selection =
		      (StructuredSelection)measuresTableViewer.getSelection();
		   if ( selection.isEmpty() == false ) {
		   	Measure measure = (Measure)selection.getFirstElement();
		   	addMeasureToExpression(measure);
		   }
		}
	
		public void mouseDown(MouseEvent e) {
		}
	
		public void mouseUp(MouseEvent e) {
		   StructuredSelection selection =
		      (StructuredSelection)measuresTableViewer.getSelection();
		   if ( selection.isEmpty() == false ) {
		   	// Checks the table's own selection indices as well as the viewer selection; when the
		   	// table reports none, the echo field and button are reset.
		   	int[] indices = measuresTableViewer.getTable().getSelectionIndices();
		   	if (indices.length == 0) {
		   		selectedMeasureText.setText("");
		   		addMeasureToExpresssionButton.setEnabled(false);
		   	} else {
		   		Measure measure = (Measure)selection.getFirstElement();
		   		selectedMeasureText.setText(measure.getName());
		   		addMeasureToExpresssionButton.setEnabled(true);
		   	}
		   }
		}
	}
	
	
	/**
	 * Same layout and wiring as the measures tab, but over availableFilters, the filter echo field
	 * and the filter add button.
	 */
	private Composite createFiltersTableViewer(Composite parent) {
		
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 5;
		layout.marginBottom = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 5;

		GridData gridData;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		FiltersTableViewerMouseListener mouseListener =
      	new FiltersTableViewerMouseListener();
				
		filtersTableViewer = new FiltersTableViewer(composite, availableFilters, mouseListener);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		filtersTableViewer.getTable().setLayoutData(gridData);
		
		selectedFilterText = new Text(composite, SWT.BORDER|SWT.READ_ONLY);
		selectedFilterText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		addFilterToExpresssionButton =
		   new Button(composite, SWT.PUSH);
		addFilterToExpresssionButton.setText(ADD_TO_EXPRESSION);
		addFilterToExpresssionButton.setToolTipText(ADD_FILTER_TO_EXPRESSION_TT);
		addFilterToExpresssionButton.setImage(ApplicationResources.getInstance().getAddMeasureToExpression());
		addFilterToExpresssionButton.setEnabled(false);
		
		gridData = new GridData(GridData.END, SWT.BEGINNING, false, false);
		gridData.heightHint = 24;
		addFilterToExpresssionButton.setLayoutData(gridData);
		addFilterToExpresssionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			   StructuredSelection selection =
			      (StructuredSelection)filtersTableViewer.getSelection();
			   MeasureFilter filter = (MeasureFilter)selection.getFirstElement();
			   addFilterToExpression(filter);
			}
		});
		
		return composite;
	}
	
	/**
	 * Same behaviour as the measures listener, applied to the filters table and its echo field and
	 * button.
	 */
	class FiltersTableViewerMouseListener implements MouseListener {
		public void mouseDoubleClick(MouseEvent e) {
		   StructuredSelection selection =
		      (StructuredSelection)filtersTableViewer.getSelection();
		   if ( selection.isEmpty() == false ) {
		   	MeasureFilter filter = (MeasureFilter)selection.getFirstElement();
		   	addFilterToExpression(filter);
		   }
		}
	
		public void mouseDown(MouseEvent e) {
		}
	
		public void mouseUp(MouseEvent e) {

		   StructuredSelection selection =
		      (StructuredSelection)filtersTableViewer.getSelection();
		   if ( selection.isEmpty() == false ) {
		   	int[] indices = filtersTableViewer.getTable().getSelectionIndices();
		   	if (indices.length == 0) {
		   		selectedFilterText.setText("");
		   		addFilterToExpresssionButton.setEnabled(false);
		   	} else {
		   		MeasureFilter filter = (MeasureFilter)selection.getFirstElement();
		   		selectedFilterText.setText(filter.getName());
		   		addFilterToExpresssionButton.setEnabled(true);
		   	}
		   }
		}
	}
	
	
	/**
	 * Same steps as addMeasureToExpression, using the filter's name and resetting the filter
	 * widgets.
	 */
	private void addFilterToExpression(MeasureFilter filter) {
		int caretPosition = expressionText.getCaretPosition();
		
		expressionText.insert(filter.getName());
		caretPosition += filter.getName().length();
		
		expressionText.setSelection(caretPosition);
		expressionText.forceFocus();
		selectedFilterText.setText("");
		addFilterToExpresssionButton.setEnabled(false);
		filtersTableViewer.getTable().deselectAll();
	}
	
	
	/**
	 * Shows an information dialog with the valid message when validate finds nothing. Otherwise it
	 * shows the collected errors as a bulleted list.
	 */
	class ValidateButtonSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {

			ArrayList errors = validate();

			if (errors.isEmpty()) {
				String title = VALID;
				String message = THE_MEASURE_IS_VALID;
				MessageDialog.openInformation(getShell(), title, message);

			} else {
				displayErrors(errors);
			}
		}
	}
	
	
	/**
	 * Only delegates to the base class; button handling comes from okPressed and the added help
	 * listener.
	 */
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);
	}

	
	/**
	 * Closes only when validate returns no errors; otherwise the errors are shown and the dialog
	 * stays open.
	 */
	protected void okPressed() {
		ArrayList errors = validate();

		if (errors.size() > 0) {
			displayErrors(errors);

		} else {
			newMeasure.setName(nameText.getText().trim());
			
			// If no role is selected, the role on newMeasure is left as it was: the copied role
			// when editing or copying, or the default of a new Measure.
			int selectionIndex = 0;
			if (rolesCombo.getSelectionIndex() != -1) {
				selectionIndex = rolesCombo.getSelectionIndex();
				String roleName = rolesCombo.getItem(selectionIndex);
				newMeasure.setRole(MeasureRoleNames.getMeasureRole(roleName));
			}
			
			newMeasure.setValue(expressionText.getText().trim());
			
			// When editing, the values are copied onto the caller's original object, so references
			// to it elsewhere see the change; in the other modes the new object itself becomes the
			// result.
			if (scenarioElementOperation.isEdit()) {
				measure.setName(newMeasure.getName());
				measure.setRole(newMeasure.getRole());
				measure.setValue(newMeasure.getValue());
				measure.setType(newMeasure.getType());
				measure.setDirty(true);
			} else {
				measure = newMeasure;
			}
			
			// Applies the types from the last remote check to every calculated measure in the
			// scenario. The formula change can alter the types of measures that depend on this
			// one.
			updateCalculatedMeasureTypes();
			
			super.okPressed();
		}

	}

	
	/**
	 * Runs local checks first and the remote check only if none fail. At most one name error is
	 * reported, in priority order: byte length, empty, characters, uniqueness. The
	 * formula-required error is checked separately. Example: an empty name and an empty formula
	 * give two errors and no remote call.
	 */
	private ArrayList validate() {
		
		ArrayList errors = new ArrayList();
		String name = nameText.getText().trim();
		String expression = expressionText.getText().trim();

		// Length is measured in bytes of the platform default encoding, not in characters.
		boolean isNameValidLength = (name.getBytes().length <= 26);
		
		if (isNameValidLength == false) { 
			errors.add(NAME_EXCEEDS_MAX_NUMBER_BYTES);
		} else if (StringUtil.isEmpty(name)) {
			errors.add(NAME_IS_REQUIRED);
		} else if (NameValidator.isValidMeasureName(name) == false) {
			errors.add(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_UNDERSCORES_AND_MUST_START_WITH_A_LETTER);
		} else if (isMeasureNameUnique(name) == false) {
			errors.add(NAME_IS_NOT_UNIQUE_COMPARISON_IS_NOT_CASE_SENSITIVE);
		}
		
		if (StringUtil.isEmpty(expression)) {
			errors.add(EXPRESSION_IS_REQUIRED);
		}
		
		if (errors.isEmpty()) {
			errors.addAll(validateExpression(name, expression));
		}

		return errors;
	}

	
	/**
	 * Compares the name, ignoring case, with every input-data measure, calculated measure and
	 * customer or communication filter. In edit mode a match counts as a clash only when the name
	 * differs from the edited measure's own name, ignoring case. Example: editing "Revenue", the
	 * name "REVENUE" matches only itself and is accepted.
	 */
	private boolean isMeasureNameUnique(String name) {
		boolean unique = true; /* assume unique */
		
		ArrayList allMeasuresAndFilters = new ArrayList();
		allMeasuresAndFilters.addAll(scenario.getMeasures().getInputDataMeasures());
		allMeasuresAndFilters.addAll(scenario.getMeasures().getCalculatedMeasures());
		allMeasuresAndFilters.addAll(scenario.getMeasureFilters().getCustomerFilters());
		allMeasuresAndFilters.addAll(scenario.getMeasureFilters().getCommunicationFilters());
		
		for (int i=0; i<allMeasuresAndFilters.size(); i++) {
			
			INameable temp = (INameable)allMeasuresAndFilters.get(i);
			if (name.equalsIgnoreCase(temp.getName())) {
				
				if ( scenarioElementOperation.isEdit() == false
						|| (scenarioElementOperation.isEdit() 
								&& measure.getName().equalsIgnoreCase(name) == false) ) { 
				   unique = false;
				   break;
				}
			}
		}
		
		return unique;
	}
	

	/**
	 * Despite the error title, the messages appear in an information-style dialog, joined into one
	 * bulleted string.
	 */
	private void displayErrors(ArrayList errors) {
		MessageDialog.openInformation(getShell(), ERROR, MessageListUtil.createBulletedList(errors));
	}
	
	
	/**
	 * Builds a throwaway Measure from the name and formula and asks the remote check only for the
	 * parts not already cached. It reads that result in stages: name first, then formula errors in
	 * a fixed order, then type changes. It also sets newMeasure's type from the returned types.
	 */
	private ArrayList validateExpression(String measureName, String expression) {

		StoredProcessReturnValueDO returnValueDO = null;
		ArrayList errors = new ArrayList();
		
		try {

			Measure tempMeasure = new Measure();
			tempMeasure.setName(measureName);
			tempMeasure.setValue(expression);
			
			boolean validateName = isNameValidatedSASVariableName == false;
			boolean validateFormula = isExpressionValidated == false;

			if (validateName || validateFormula) {
				ValidateMeasureRequest request =
				         new ValidateMeasureRequest(scenario,
				                                    tempMeasure,
				                                    validateName,
				                                    validateFormula);
		
				ValidateCalculatedMeasureRunnable runnable =
				   new ValidateCalculatedMeasureRunnable(request);
				ProgressMonitorDialog dialog =
				   new ProgressMonitorDialog(getShell());
				// fork true runs the runnable off the UI thread while the progress dialog is
				// shown; cancelable false gives the user no cancel button.
				dialog.run(true, false, runnable);
		
				// Nothing above reaches here if run throws. In that case the catch blocks below
				// add the failure to the errors gathered so far.
				ValidateMeasureResult result = runnable.getReturnValue();

				if(validateName) {
					if (result.isValidSASVariableName() == false) {
						errors.add(NAME_IS_NOT_VALID_SAS_VARIABLE_NAME);
					} else {
						isNameValidatedSASVariableName = true;
					}
				}
				
				// The formula result is used only once the name has passed, in this call or an
				// earlier one. A rejected name therefore hides formula errors until it is fixed.
				if (validateFormula && isNameValidatedSASVariableName) {
				   // Only the first matching problem is reported: undefined references take
				   // priority over syntax errors, and syntax errors over cycles.
				   if (result.isFormulaContainsUndefinedMeausresAndOrOperators() == true) {
				   	errors.add(THE_EXPRESSION_CONTAINS_UNDEFINED_MEASURES_AND_OR_OPERATORS);
				   } else if (result.isFormulaContainsSyntaxErrors() == true) {
				   	errors.add(THE_EXPRESSION_CONTAINS_SYNTAX_ERRORS);
				   } else if (result.isFormulaContainsCycle() == true) {
				   	errors.add(THE_EXPRESSION_CONTAINS_A_CYCLE);
				   } else {
				   	Object measureNamesObject = result.getMeasureNames();
				   	Object measureTypeCodesObject = result.getMeasureTypes();
				   	
				   	// Fills measureNames and measureTypeCodes from the result and, when editing,
				   	// may add a type-change error.
				   	validateMeasureTypeChanges(measureNamesObject, measureTypeCodesObject, errors);
				   	
				   	if (errors.isEmpty()) {
				   		
					   	// Looks up this measure's own entry in the returned parallel lists by
					   	// exact name. If the name is absent, newMeasure keeps its current type.
					   	int index = measureNames.indexOf(measureName);
					   	if (index != -1) {
					   		String measureTypeCode = (String) measureTypeCodes.get(index);
					   		int code = Integer.parseInt(measureTypeCode);
					   		MeasureType measureType = MeasureType.getMeasureType(code);
					   		newMeasure.setType(measureType);
					   	}
					   	
					   	// Set only when no error was added, so a formula that fails the
					   	// type-change check is checked again next time.
					   	isExpressionValidated = true;
				   	}
				   	
				   }
				}
			}

		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
			// The wrapped exception from the runnable is reported as an error message rather than
			// propagated.
			errors.add(ex.getTargetException().toString());
		} catch (InterruptedException ex) {
			ex.printStackTrace();
			errors.add(ex.toString());
		}
		

		return errors;
	}
	
	
	/**
	 * Turns the returned names and type codes into two parallel lists stored in fields, for use by
	 * validateExpression and updateCalculatedMeasureTypes. Only when editing, it asks
	 * MeasureTypeChangeValidator for measures whose new types are not allowed and adds one
	 * combined error for them.
	 */
	private void validateMeasureTypeChanges(Object measureNamesObject,
	                                        Object measureTypeCodesObject,
	                                        ArrayList errors) {

		measureNames = null;
		measureTypeCodes = null;
		
		// a single measure comes back as a plain string rather than a list
		if(measureNamesObject instanceof String) {
			measureNames = new ArrayList();
			measureNames.add(measureNamesObject);
			measureTypeCodes = new ArrayList();
			measureTypeCodes.add(measureTypeCodesObject);
		} else {
			measureNames = (ArrayList)measureNamesObject;
			measureTypeCodes = (ArrayList)measureTypeCodesObject;
		}
		
		if (scenarioElementOperation.isEdit() ) {
			ArrayList invalidMeasures =
			   MeasureTypeChangeValidator.getMeasuresWithInvalidTypeChanges(scenario,
			                                                                measureNames,
			                                                                measureTypeCodes);
			
			if ( invalidMeasures.isEmpty() == false) {
				String message =
				   createInvalidMeasureTypeChangesMessage(invalidMeasures);
				errors.add(message);
			}
		}
	}
	
	
	/**
	 * Joins the names with ", " and puts the result into the format pattern's first argument.
	 * Example: measures A and B give "A, B".
	 */
	private String createInvalidMeasureTypeChangesMessage(ArrayList invalidMeasures) {
		
	   StringBuffer b = new StringBuffer();
		
	   int size = invalidMeasures.size();
		for (int i=0; i<size; i++) {
			Measure measure = (Measure) invalidMeasures.get(i);
			b.append(measure.getName());
			
			if (i < size - 1) 
			   b.append(", ");
		}

		
		String[] parameters = { b.toString() };
		String message = MessageFormat.format(NEW_EXPRESSION_CREATES_INVALID_MEASURE_TYPE_CHANGES, parameters);

		return message;
	}
	
	
	/**
	 * For each calculated measure in the scenario, finds its exact-name entry in measureNames and
	 * compares the returned code with the current type code. Only on a difference does it set the
	 * new type and mark the measure dirty. The break stops at the first matching entry.
	 */
	private void updateCalculatedMeasureTypes() {
		Measure measure;
		String measureName;
		ArrayList calculatedMeasures =
		   scenario.getMeasures().getCalculatedMeasures();
		String measureTypeCodeString;
		int measureTypeCode;
		
		for (int i=0; i<calculatedMeasures.size(); i++) {
			measure = (Measure)calculatedMeasures.get(i);
			
			for(int j=0; j<measureNames.size(); j++) {
				measureName = (String)measureNames.get(j);
			
				if(measure.getName().equals(measureName) == false)
					continue;
				
				measureTypeCodeString = (String)measureTypeCodes.get(j);
				measureTypeCode = Integer.parseInt(measureTypeCodeString);
				if(measureTypeCode != measure.getType().getCode()) {
					measure.setType(MeasureType.getMeasureType(measureTypeCode));
					measure.setDirty(true);
				}
				
				break;
			}
		}
	}
	
	
	/**
	 * After OK, this is the edited original or the newly built measure. Before OK, or after
	 * cancel, it is whatever was passed to the constructor.
	 */
	public Measure getMeasure() {
	   return measure;
	}
	
	
	/**
	 * OK is the default button. The help button opens the help entry under the MEASURESDETAILS
	 * key.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("MEASURESDETAILS")));
	}
}
