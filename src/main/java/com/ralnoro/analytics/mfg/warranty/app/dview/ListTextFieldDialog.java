package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Specialized dialog that supports data entry for an input field that can contain one or more text values.
 */
public class ListTextFieldDialog extends BaseDialog {
	/**
	 * The number of text rows is capped at this value, however many values the input field allows.
	 */
	private static final int MAX_TEXT_FIELDS = 50;
	private static final String FIELD_REQUIRED_MARKER = RB.getStringResource("ListTextFieldDialog.requiredFieldMarker.txt");
	private static final String FIELD_LABEL_FMT = RB.getStringResource("ListTextFieldDialog.fieldLabel.fmt");

	private List _textFieldHolders;
	private InputField _inputField;
	private List _values;
	private boolean _ignoreFocusLost = false;
	
	Set _nonEmptyTextFieldHolders = new HashSet();

	/**
	 * Constructor
	 * @param shell Parent shell.
	 * @param inputField Input field to get data for.
	 */
	public ListTextFieldDialog(Shell shell, InputField inputField) {
		super(shell);
		_inputField = inputField;
		setDialogTitle(AppUtil.format(RB.getStringResource("ListTextFieldDialog.dialogTitle.fmt"),
				AppUtil.convertToBookTitleCapitalization(_inputField.getLabel(), false)));
		setInitialSize(new Point(600, 400));
	}

	/**
	 * Returns the values saved from the text fields, or an empty list if none have been saved.
	 */
	public List getCurrentValues() {
		// This is null until saveData has run, so callers get an empty list before OK is pressed.
		return _values != null ? _values : Collections.EMPTY_LIST;
	}

	/**
	 * Called to create button bar.  Override if you do not want the buttons created.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, Const.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, Const.CANCEL_LABEL, false);
	}

	/**
	 * Subclass calls this to create its own UI.
	 */
	protected void createUI(Composite parent) {

		// Add a header label at top
		Label headerLabel = new Label(parent, SWT.WRAP);
		headerLabel.setText(RB.getStringResource("ListTextFieldDialog.headerLabel.txt"));

		// Add scrolling panel that contains all lines
		ScrolledComposite scrollPanel = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scrollPanel.setExpandHorizontal(true);
		scrollPanel.setExpandVertical(true);
		scrollPanel.setLayout(new GridLayout());
		scrollPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Add composite panel inside the scroll panel
		GridLayout layout = new GridLayout(3, false);
		layout.verticalSpacing = 6;
		Composite contentPanel = new Composite(scrollPanel, SWT.NONE);
		contentPanel.setLayout(layout);
		contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// With expand set on both axes, the content only scrolls once a minimum size is given,
		// which the end of createUI sets.
		scrollPanel.setContent(contentPanel);

		// Figure out how many lines to create
		int nTextFields = _inputField.getMaxCurrentValues();
		if (nTextFields > MAX_TEXT_FIELDS) {
			// For example, a maximum of 80 values still yields 50 rows, unless more values are held.
			nTextFields = Math.max(MAX_TEXT_FIELDS, _inputField.getCurrentValues().size()); // Limit number of lines
		}
		_textFieldHolders = new ArrayList(nTextFields);

		// Add specified number of text fields in a loop
		for(int i = 0 ; i < nTextFields ; ++i) {

			Label requiredMarkerLabel = new Label(contentPanel, 0);
			requiredMarkerLabel.setText(FIELD_REQUIRED_MARKER);
			requiredMarkerLabel.setForeground(getShell().getDisplay().getSystemColor(SWT.COLOR_RED));

			// Add a label
			Label fieldLabel = new Label(contentPanel, 0);
			fieldLabel.setText(AppUtil.format(FIELD_LABEL_FMT, Integer.toString(i + 1)));
			fieldLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

			// Add a text field
			Text textField = new Text(contentPanel, (SWT.BORDER | (isRightAligned(_inputField) ? SWT.RIGHT : SWT.LEFT)));
			textField.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					onFocusLost(e);
				}

			});
			textField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

			TextFieldHolder holder = new TextFieldHolder(requiredMarkerLabel, fieldLabel, textField);

			// Add holder to list
			_textFieldHolders.add(holder);
		}

		// Populate initial values
		setCurrentValues(_inputField.getCurrentValues());

		// Resize scroll panel so that it shows entire viewing area
		scrollPanel.setMinSize(scrollPanel.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
	}

	/**
	 * Subclass overrides to save field.
	 */
	protected void saveData() {
		// Placeholder text counts as empty, so a SELECT or NONE marker is never saved as a value.
		_values = new ArrayList();
		for (Iterator iter = _textFieldHolders.iterator(); iter.hasNext();) {
			TextFieldHolder holder = (TextFieldHolder) iter.next();
			if (!isTextFieldEmpty(holder)) {
				String value = holder.getTextField().getText().trim();
				_values.add(value);
			}
		}
	}

	/**
	 * Subclass overrides to validate field and return false if the field contains a bad value. If this method returns
	 * false, then the UI is active again (i.e., not frozen).  Subclass must display the reason the field is invalid
	 * to the user.
	 */
	protected boolean validate() {
		boolean rval = true;
		StringBuffer validationMsg = new StringBuffer();
		Text firstInvalidTextField = null;
		int nInvalidFields = 0;
		int nRequiredFields = _inputField.getMinCurrentValues();
		for (Iterator iter = _textFieldHolders.iterator(); iter.hasNext();) {
			TextFieldHolder holder = (TextFieldHolder) iter.next();
			// _nonEmptyTextFieldHolders persists from setCurrentValues and earlier focus checks.
			// This pass updates it row by row, so isFieldRequired is judged on the count at that
			// point in the loop.
			if (isTextFieldEmpty(holder)) {
				_nonEmptyTextFieldHolders.remove(holder);
				Text textField = holder.getTextField();
				// At most getMinCurrentValues empty rows are flagged. For example, with a minimum
				// of 2 and four empty rows, rows 1 and 2 get SELECT and rows 3 and 4 get NONE.
				if (isFieldRequired() && nInvalidFields < nRequiredFields) {
					rval = false;
					++nInvalidFields;
					// The placeholder is written into the field, and isTextFieldEmpty still treats
					// it as empty.
					textField.setText(MetaOptionType.SELECT.toString());
					setFieldInvalid(holder, true);
					setFieldRequired(holder, true);
					if (firstInvalidTextField == null) {
						firstInvalidTextField = textField;
					}
					if (validationMsg.length() > 0) {
						validationMsg.append(Const.NEWLINE);
					}
					validationMsg.append(createValidationMessage(holder));
				} else {
					textField.setText(MetaOptionType.NONE.toString());
					setFieldInvalid(holder, false);
					setFieldRequired(holder, false);
				}
			} else {
				_nonEmptyTextFieldHolders.add(holder);					
				if (!validateField(holder)) {
					rval = false;
					setFieldInvalid(holder, true);
					setFieldRequired(holder, isFieldRequired());
					if (firstInvalidTextField == null) {
						firstInvalidTextField = holder.getTextField();
					}
					if (validationMsg.length() > 0) {
						validationMsg.append(Const.NEWLINE);
					}
					validationMsg.append(createValidationMessage(holder));
				} else {
					setFieldInvalid(holder, false);
					setFieldRequired(holder, false);
				}
			}
		}
		
		// Show error message and set focus to text field if invalid
		if (!rval) {
			// Each insert goes at position 0, so the final text reads: header, newline, newline,
			// then the per-row messages.
			validationMsg.insert(0, Const.NEWLINE);
			validationMsg.insert(0, Const.NEWLINE);
			validationMsg.insert(0, RB.getStringResource("ListTextFieldDialog.validationError.txt"));
			Message.showError(validationMsg.toString());
			firstInvalidTextField.setFocus();
			firstInvalidTextField.selectAll();
		}
		
		return rval;
	}

	/**
	 * Validates the text field associated with specified holder.
	 * @param holder The text field holder.
	 * @return true If the field is valid.
	 */
	private boolean validateField(TextFieldHolder holder) {
		boolean rval = true;
		String value = holder.getTextField().getText().trim();
		// Any exception from the validator counts as invalid. This includes a NullPointerException
		// when there is no validator.
		try {
			InputFieldValidator validator = _inputField.getValidator();
			validator.parseValue(value);

		} catch (Exception e) {
			rval = false;
		}
		return rval;
	}

	/**
	 * Returns true if input field is required and fewer than the minimum number of values are filled in.
	 */
	private boolean isFieldRequired() {
		// For example, with a required minimum of 3 and two non-empty rows, this returns true.
		return _inputField.isFieldRequired() && _nonEmptyTextFieldHolders.size() < _inputField.getMinCurrentValues();
	}

	/**
	 * Returns a validation message to display given a label associated with the text field and the contents of the
	 * text field.
	 * @param holder The text field holder.
	 * @return The validation message.
	 */
	private String createValidationMessage(TextFieldHolder holder) {
		String fieldLabel = holder.getFieldLabel().getText();
		// An empty or placeholder row is reported with no values rather than its marker text.
		List values = Collections.EMPTY_LIST;
		if (!isTextFieldEmpty(holder)) {
			values = new ArrayList(1);
			values.add(holder.getTextField().getText().trim());
		}
		return FieldEditor.createValidationMessage(_inputField, fieldLabel, values);
	}

	/**
	 * Returns true if values should be right aligned to make it easier to work with numeric values.
	 * @param field The input field.
	 * @return True if values should be right aligned.
	 */
	private boolean isRightAligned(InputField field) {
		return field.getValidator() instanceof NumericInputFieldValidator;
	}

	/**
	 * Populates the text fields with the specified values.
	 * @param values Values to populate with.
	 */
	private void setCurrentValues(List values) {
		// The values must not outnumber the rows, or get(i) on _textFieldHolders throws.
		int nValues = values.size();
		for (int i = 0; i < nValues; ++i) {
			Object value = values.get(i);
			TextFieldHolder holder = (TextFieldHolder) _textFieldHolders.get(i);
			holder.getTextField().setText(value.toString());
			if (!isTextFieldEmpty(holder)) {
				_nonEmptyTextFieldHolders.add(holder);
				setFieldRequired(holder, false);
			}
		}

		// This is evaluated once after all values are loaded, so every empty row gets the same
		// marker.
		boolean required = isFieldRequired();
		for (Iterator iter = _textFieldHolders.iterator(); iter.hasNext();) {
			TextFieldHolder holder = (TextFieldHolder) iter.next();
			if (isTextFieldEmpty(holder)) {
				if (required) {
					holder.getTextField().setText(MetaOptionType.SELECT.toString());
					setFieldRequired(holder, true);
				} else {
					holder.getTextField().setText(MetaOptionType.NONE.toString());
					setFieldRequired(holder, false);
				}
			}
		}
	}

	/**
	 * Called to change whether the row is colored as invalid or not.
	 * @param holder The text field holder.
	 * @param invalid If true, set as invalid. If false, set as valid.
	 */
	private void setFieldInvalid(TextFieldHolder holder, boolean invalid) {
		int color = invalid ? SWT.COLOR_RED : SWT.COLOR_WIDGET_FOREGROUND;
		holder.getFieldLabel().setForeground(getShell().getDisplay().getSystemColor(color));
	}

	/**
	 * Sets whether field is required.
	 * @param holder The text field holder
	 * @param required If true, the field is required.
	 */
	private void setFieldRequired(TextFieldHolder holder, boolean required) {
		holder.getRequiredFieldLabel().setVisible(required);
	}

	/**
	 * Called when focus is lost from text field.
	 * @param e The focus event.
	 */
	private void onFocusLost(FocusEvent e) {

		// If we've already received a focus lost call, then just ignore it.
		if (_ignoreFocusLost) {
			return;
		}
		_ignoreFocusLost = true;

		// Handle the change asynchronously on the UI thread; further focus lost calls are ignored until it is done
		Text textField = (Text) e.getSource();
		for (Iterator iter = _textFieldHolders.iterator(); iter.hasNext();) {
			TextFieldHolder holder = (TextFieldHolder) iter.next();
			if (holder.getTextField().equals(textField)) {
				// Every text field created in createUI is in _textFieldHolders, so a match is
				// found and run will clear the flag.
				AppUtil.runAsyncSWT(new TextFieldChangedRunnable(holder));
				break;
			}
		}
	}

	/**
	 * Returns true if text field is either null or does not contain a value.
	 */
	private boolean isTextFieldEmpty(TextFieldHolder holder) {
		return holder != null ? isTextFieldEmpty(holder.getTextField()) : true;
	}
	
	/**
	 * Returns true if text field is either null or does not contain a value.
	 */
	private boolean isTextFieldEmpty(Text textField) {
		boolean rval = true;
		if (textField != null) {
			String value = textField.getText().trim();
			// The SELECT and NONE placeholders count as empty, just like blank text.
			if (!MetaOptionType.isMetaOptionType(value)) {
				rval = AppUtilShared.isEmpty(value);
			}
		}
		return rval;
	}
	
	/**
	 * Holds all of the UI elements for a single value associated with the field.
	 */
	private static class TextFieldHolder {
		private Label _requiredFieldLabel;
		private Label _fieldLabel;
		private Text _textField;

		public TextFieldHolder(Label requiredFieldLabel, Label fieldLabel, Text textField) {
			_requiredFieldLabel = requiredFieldLabel;
			_fieldLabel = fieldLabel;
			_textField = textField;
		}

		public Label getRequiredFieldLabel() {
			return _requiredFieldLabel;
		}

		/**
		 * @return Returns the fieldLabel.
		 */
		public Label getFieldLabel() {
			return _fieldLabel;
		}

		/**
		 * @return Returns the textField.
		 */
		public Text getTextField() {
			return _textField;
		}
	}

	/**
	 * Validates a particular text field after it loses focus and updates its required and invalid state.
	 */
	private class TextFieldChangedRunnable implements Runnable {
		private TextFieldHolder _holder;

		public TextFieldChangedRunnable(TextFieldHolder holder) {
			_holder = holder;
		}

		/**
		 * Validates the text field, shows an error if needed and re-enables focus lost handling.
		 */
		public void run() {
			Text textField = _holder.getTextField();
			// The check runs later on the UI thread. By then the field may be disposed, or
			// AppUtil.isChildFocusControl may report the parent as not holding focus, and in
			// either case no check is made.
			if (!textField.isDisposed() && AppUtil.isChildFocusControl(textField.getParent())) {

				if (isTextFieldEmpty(_holder)) {
					// The set is updated before isFieldRequired, so this row's change counts
					// toward the minimum.
					_nonEmptyTextFieldHolders.remove(_holder);
					
					// Text field left without value
					if (isFieldRequired()) {
						Message.showError(createValidationMessage(_holder));
						setFieldInvalid(_holder, true);
						setFieldRequired(_holder, true);
						// The text is set after the error is shown and the label recolored, then
						// focus returns to this row so the user can replace the marker.
						textField.setText(MetaOptionType.SELECT.toString());
						textField.setFocus();
						textField.selectAll();
					} else {
						textField.setText(MetaOptionType.NONE.toString());
						setFieldInvalid(_holder, false);
						setFieldRequired(_holder, false);						
					}
				} else {
					_nonEmptyTextFieldHolders.add(_holder);
					// Text field left with value
					if (!validateField(_holder)) {
						// Text field invalid
						Message.showError(createValidationMessage(_holder));
						setFieldInvalid(_holder, true);
						// A filled but invalid row keeps the required marker only while the
						// minimum is still unmet.
						setFieldRequired(_holder, isFieldRequired());
						textField.setFocus();
						textField.selectAll();
					} else {
						setFieldInvalid(_holder, false);
						setFieldRequired(_holder, false);
					}
				}
			}
			
			// This is reached on every path, including the disposed and unfocused cases, so
			// focus-lost handling is always re-enabled.
			_ignoreFocusLost = false;
		}
	}

}
