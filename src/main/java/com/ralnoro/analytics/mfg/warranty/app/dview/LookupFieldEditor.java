/*
 * Edits a multi-valued input field as a read-only multi-line text box, one value per line. Values
 * come from a selection dialog or from setCurrentValues, and a clear button empties them. A set of
 * the objects last shown lets getCurrentValues turn each displayed line back into its original
 * object by a case-insensitive toString match, falling back to the raw string. A pair of radio
 * buttons decides whether values are required; choosing optional disables the text box and
 * buttons, clears the values and stores the choice on the InputField as keepWhenNoCurrentValues.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.command.SelectLookupTableItemsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectTableDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * FieldEditor that displays multiple values in a single text field.
 * A separate dialog can be used to select values from a list.
 */
public class LookupFieldEditor extends FieldEditor {
   /**
    * Matches a single tab, newline or carriage return, so a CR LF line break splits into an extra
    * empty piece, which getCurrentValues skips.
    */
   private static final String DELIMITOR_REGEX = "[\t\n\r]";
   private Text _textField;
   private Button _clearButton, _selectButton;
   private Button _valsOptionalRB, _valsRequiredRB;
   private Composite _optReqPanel;
   private Composite _contentPanel;
   /**
    * Rebuilt by setCurrentValues, onClear and every getCurrentValues call, so it holds the objects
    * behind the text most recently written or read.
    */
   private Set _currentVals = new HashSet();  // Set of values used to identify

   // internal elements within current field values

	public LookupFieldEditor(Composite parent, int style, InputField field) {
		super(parent, style);

		GridLayout layout = new GridLayout();
		setLayout(layout);

		_optReqPanel = createOptionalRequiredPanel(this);
		// The layout data must be a GridData before setValuesRequiredFlag runs, because that
		// method casts it to set exclude.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		_optReqPanel.setLayoutData(gd);
		setValuesRequiredFlag(true);

		_contentPanel = createContentPanel(this, field);
		_contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Runs last because setInputField selects a radio button and then enables or clears the
		// content panel built just above.
		setInputField(field);
	}

	/*
	 * Determines whether or not a radio button panel is displayed that lets user specify
	 * whether a list of values is optional or required.
	 */
	public void setValuesRequiredFlag(boolean required) {
	   // Hiding alone would leave an empty gap; exclude also drops the panel from the GridLayout,
	   // and layout(true, true) reflows all descendants.
	   _optReqPanel.setVisible(!required);
	   ((GridData)_optReqPanel.getLayoutData()).exclude = required;
		layout(true, true);
	}

	public void setOptionalLabel(String text) {
	   _valsOptionalRB.setText(text);
	}

	public void setRequiredLabel(String text) {
	   _valsRequiredRB.setText(text);
	}

	/*
	 * List of selected objects
	 */
	@Override
	public void setCurrentValues(java.util.List values) {
	   // Reading the shown values also rebuilds _currentVals, which is cleared just below when the
	   // lists differ.
	   java.util.List curVals = getCurrentValues();
	   if ( Util.unequal(curVals, values) ) {
	      _currentVals.clear();
         StringBuffer sb = new StringBuffer();
         // Joins the values' toString forms with newlines and no trailing one, so [A, B] becomes
         // A, newline, B, while caching each object for the later reverse lookup.
         for ( Iterator iter = values.iterator(); iter.hasNext(); ) {
            Object value = iter.next();
            String valueAsString = value.toString();
            if ( iter.hasNext() ) {
               valueAsString += "\n";
            }
            sb.append(valueAsString);
            _currentVals.add(value);
         }
         String newText = sb.toString();
         // setText fires a modify event, so onModifyText updates the clear button before
         // onValueChange notifies listeners.
         _textField.setText(newText);
         onValueChange();
	   }
	}

   @Override
   public java.util.List getCurrentValues() {
   	java.util.List rval = new ArrayList();

      // Tokens are trimmed and blank ones dropped, e.g. the text abc, newline, newline, xyz with a
      // cached object printing ABC yields [that object, "xyz"].
      String text = _textField.getText().trim();
   	String[] values = text.split(DELIMITOR_REGEX);
   	for ( int i=0; i < values.length; i++ ) {
   	   String value = values[i].trim();
   	   if ( !value.equals("") ) {
   	   	boolean valueFound = false;
   	   	// Stops on the first cached object whose toString equals the line ignoring case; if two
   	   	// cached objects match, HashSet iteration order decides which is returned.
   	   	for ( Iterator iter = _currentVals.iterator(); !valueFound && iter.hasNext(); ) {
   	   	   Object obj = iter.next();
   	   	   valueFound = value.equalsIgnoreCase(obj.toString());
   	   	   if (valueFound) {
   	   	   	rval.add(obj);  // use the cached value so we don't have to do a lookup
   	   	   }
   	   	}
   	   	if ( !valueFound ) {
   	   	   rval.add(value);
   	   	}
   	   }
   	}

   	_currentVals.clear();
   	// The HashSet drops duplicate lines from the cache, while rval keeps them in text order.
   	_currentVals = new HashSet(rval);  // cache the values currently shown

   	return rval;
   }

   /*
    *
    * @see com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor#setInputField(com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField)
    */
   @Override
   public void setInputField(InputField field) {
	   super.setInputField(field);

      // A true keepWhenNoCurrentValues selects the optional button, which makes onRBSelected clear
      // any values the field holds.
      if (field.getKeepWhenNoCurrentValues()) {
         _valsOptionalRB.setSelection(true);
         _valsRequiredRB.setSelection(false);
      } else {
         _valsRequiredRB.setSelection(true);
         _valsOptionalRB.setSelection(false);
      }

      // Programmatic setSelection fires no selection event, so the radio handler is called
      // directly.
      onRBSelected(); // update display settings
   }

   /**
    * Empties the text, the cache and the InputField's own values, resets the exclusion flag, then
    * notifies; also reached whenever the optional button is chosen.
    */
   private void onClear() {
      _textField.setText("");
      _currentVals.clear();
      getInputField().setCurrentValues(Collections.EMPTY_LIST);
      setExclusionFlag(false);
      onValueChange();
   }

   /**
    * Fields with a lookup table get their values through SelectLookupTableItemsCommand; other
    * fields pick from their possible values in a two-list dialog, preselected with the shown
    * values and bounded by the field's minimum and maximum counts.
    */
   private void onSelect() {
   	InputField field = getInputField();

   	if ( field.getLookupTable() != null ) {
   		// Use dialog that looks up distinct input field values
            SelectLookupTableItemsCommand cmd = new SelectLookupTableItemsCommand(this);
            cmd.run();

   	} else {
			// Copies the possible values so the dialog works on its own list.
			java.util.List available = new ArrayList(field.getPossibleValues());
			java.util.List selected = getCurrentValues();

   		ITableColumnProvider availableProvider =
   		   new InputFieldValueColumnProvider(false, false);
         ITableColumnProvider selectedProvider =
            new InputFieldValueColumnProvider(false, false);

         String fieldLabel = AppUtil.convertToBookTitleCapitalization(field.getLabel(), false); //$NON-NLS-1$
         String dialogTitle = AppUtil.format(RB.getStringResource("LookupFieldEditor.tableDialog.dialogTitle.fmt"), fieldLabel); //$NON-NLS-1$

   		SelectTableDialog tableDialog =
   			new SelectTableDialog(AppUtil.getActiveShell(), 2,
   								field.isFieldRequired(),
   								available, null,
								availableProvider,
								selectedProvider,
								dialogTitle, false);
   		// Find filtering applies only to column 1.
   		tableDialog.setFindFilterColumns(new int[] {1});
   		tableDialog.setCopyMode(false);
   		tableDialog.selectValues(selected);

   		int minVals = field.getMinCurrentValues();
   		tableDialog.setMinSelectedValues(minVals);
   		tableDialog.setMinSelectedValuesMessage(RB.getStringResource("LookupFieldEditor.tableDialog.minSelectedValuesMsg.txt")); //$NON-NLS-1$

   		int maxVals = field.getMaxCurrentValues();
   		tableDialog.setMaxSelectedValues(maxVals);
   		tableDialog.setMaxSelectedValuesMessage(AppUtil.format(RB.getStringResource("LookupFieldEditor.tableDialog.maxSelectedValuesMsg.fmt"), Integer.toString(maxVals))); //$NON-NLS-1$

   		tableDialog.setAvailableLabel(RB.getStringResource("LookupFieldEditor.tableDialog.multiSelect.available.control.label")); //$NON-NLS-1$
   		tableDialog.setSelectedLabel(RB.getStringResource("LookupFieldEditor.tableDialog.multiSelect.selected.control.label")); //$NON-NLS-1$

   		tableDialog.open();
   		// Cancel leaves the values unchanged; on OK, onValueChange runs even when setCurrentValues
   		// found no difference and did nothing.
   		if ( tableDialog.returnIsOK() ) {
   			setCurrentValues(tableDialog.getSelectedValues());
   			onValueChange();
   		}
   	}
   }

	private Composite createOptionalRequiredPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		_valsOptionalRB = new Button(panel, SWT.RADIO | SWT.WRAP);
		_valsOptionalRB.setText(RB.getStringResource("LookupFieldEditor.optionalRB.txt")); //$NON-NLS-1$
		_valsOptionalRB.setLayoutData(
		   new GridData(SWT.FILL, SWT.FILL, true, true));
		_valsOptionalRB.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			   onRBSelected();
			}
		});

		_valsRequiredRB = new Button(panel, SWT.RADIO);
		_valsRequiredRB.setText(RB.getStringResource("LookupFieldEditor.requiredRB.txt")); //$NON-NLS-1$
		_valsRequiredRB.setLayoutData(
		   new GridData(SWT.FILL, SWT.FILL, true, true));
		_valsRequiredRB.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			   onRBSelected();
			}
		});
		// The null check covers calls made before setInputField has run, as in the constructor;
		// setInputField later sets both buttons explicitly.
		_valsRequiredRB.setSelection(getInputField() != null?
		                             !getInputField().getKeepWhenNoCurrentValues():false);

        Label separator = new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(
            new GridData(SWT.FILL, SWT.TOP, true, false));

		return panel;
	}

	/**
	 * Two-column grid: the radio button panel spans the top row, the text box fills the left
	 * column across two rows, and the select and clear buttons stack in the right column.
	 */
	private Composite createContentPanel(Composite parent, InputField field) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        panel.setLayout(layout);

        Composite rbPanel = createRadioButtonPanel(panel);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        rbPanel.setLayoutData(gd);

        _textField = new Text(panel, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
        _textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
            	onFocusLost();
            }
        });
        _textField.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	onModifyText();
            }
        });
        // Read-only, so values arrive only through the dialogs or setCurrentValues.
        _textField.setEditable(false);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.verticalSpan = 2;
        _textField.setLayoutData(gd);

		_selectButton = new Button(panel, SWT.PUSH);
		_selectButton.setText(RB.getStringResource("LookupFieldEditor.selectButton.txt")); //$NON-NLS-1$
		_selectButton.setToolTipText(RB.getStringResource("LookupFieldEditor.selectButton.tip")); //$NON-NLS-1$
		_selectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onSelect();
			}
		});
		gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		_selectButton.setLayoutData(gd);

        _clearButton = new Button(panel, SWT.PUSH);
		_clearButton.setText(RB.getStringResource("LookupFieldEditor.clearButton.txt")); //$NON-NLS-1$
		_clearButton.setToolTipText(RB.getStringResource("LookupFieldEditor.clearButton.tip")); //$NON-NLS-1$
		_clearButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onClear();
			}
		});
		// Starts disabled; onModifyText enables it once the text is non-empty.
		_clearButton.setEnabled(false);
		gd = new GridData(SWT.FILL, SWT.TOP, false, false);
		_clearButton.setLayoutData(gd);

        return panel;

	}

	/**
	 * Content is enabled only in required mode, and the inverse is written back to the InputField
	 * so a later setInputField reselects the same button.
	 */
	private void onRBSelected() {
	   AppUtil.setEnabled(_contentPanel, _valsRequiredRB.getSelection());
	   getInputField().setKeepWhenNoCurrentValues(!_valsRequiredRB.getSelection());

	   if (_valsRequiredRB.getSelection()) {
	      onModifyText(); // Update the state of the "Clear" button
	   } else {
	   	onClear();      // If not required, clear the list of values
	   }
	}

	/*
	 * Notify parent when focus lost
	 */
	private void onFocusLost() {
		// Posts the change notification to run asynchronously on the SWT thread instead of inside
		// the focus event.
		FieldEditorChangedRunnable r = new FieldEditorChangedRunnable(this);
		AppUtil.runAsyncSWT(r);
	}

	/*
	 * Enable/disable buttons based on content of text field
	 */
	private void onModifyText() {
	   _clearButton.setEnabled( !AppUtilShared.isEmpty(_textField.getText()) );
	}

	/*
	 * Toggles enabled-state of subcomponents of this panel
	 * @see Control#setEnabled(boolean)
	 */
	public void setAllEnabled(boolean enabled) {
		// The content panel follows the same rule as onRBSelected: enabled only when the editor is
		// enabled and the optional button is not selected.
		super.setEnabled(enabled);

		AppUtil.setEnabled(_optReqPanel, enabled);
		if ( enabled ) {
		   if ( _valsOptionalRB.getSelection() ) {
		   	AppUtil.setEnabled(_contentPanel, false);
		   } else {
			   AppUtil.setEnabled(_contentPanel, true);
		   }
		} else {
			AppUtil.setEnabled(_contentPanel, false);
		}
	}

	protected boolean validateValues(java.util.List values) {
		// Only required mode with an empty list fails; optional mode accepts any list, empty
		// included.
		if ( _valsRequiredRB.getSelection() && values.isEmpty() ) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean validateValues(java.util.List values, boolean honorRequiredField) {
		return validateValues(values);  // ignores the honorRequiredField flag
	}
}
