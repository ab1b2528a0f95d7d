/*
 * Builds a vertically scrolling expand bar from an InputFieldHolder, with one collapsible section
 * for each input-field group, and fills each row with a red required marker, a field label and an
 * editor made by a factory. Editors report changes through stateChanged, which queues a
 * FieldEditorChangedRunnable on the SWT thread; the runnable validates the editor, saves its
 * field, asks the holder to update the fields and then refreshes every editor, label and section
 * height. Four maps keyed by field ID tie editors, labels and markers together, and
 * setInputFieldHolder rebuilds them after clearing them. validate runs every editor's check and
 * then the holder's presubmit checks, while getUpdatedInputFields copies the editors' values back
 * into the holder's fields before returning them.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.dview.ComboBoxFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditorFactoryProvider;
import com.ralnoro.analytics.mfg.warranty.app.dview.TableFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.TextFieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.VisibilityType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;

/**
 * Displays all of the fields required for configuring any analysis except for the failure relationship analysis.
 */
class AnalysisFieldsPanel1 extends AnalysisFieldsPanel {
	/**
	 * Used for logging purposes.
	 */
	private static final Logger LOG = Logger.getLogger(AnalysisFieldsPanel1.class);
	/**
	 * Marker text shown beside a field that is required and still has no value.
	 */
	private static final String FIELD_REQUIRED_MARKER = RB.getStringResource("AnalysisFieldsPanel.requiredFieldMarker.txt");
	/**
	 * Pattern passed to AppUtil.format together with the field's label to build each row's label
	 * text.
	 */
	private static final String FIELD_LABEL_FMT = RB.getStringResource("AnalysisFieldsPanel.fieldLabel.fmt");

	/**
	 * Recreated on every setInputFieldHolder call and null until the first one, so
	 * clearInputFields and computeSize check for null and disposal before they use it.
	 */
	private ExpandBar _expandBar;
	private List _fieldGroups = new ArrayList();
	private InputFieldHolder _holder;
	/**
	 * Editors keyed by field ID; the LinkedHashMap keeps creation order, so validate collects
	 * errors and picks the first invalid editor in the order the rows appear on screen.
	 */
	private Map _editorMap = new LinkedHashMap();
	/**
	 * Field-name labels keyed by field ID, filled in step with _editorMap by addFieldGroup.
	 */
	private Map _labelMap = new LinkedHashMap();
	private Map _requiredMarkerLabelMap = new LinkedHashMap();
	/**
	 * Set while a change is queued or running, so further editor events are dropped until
	 * FieldEditorChangedRunnable.run clears it.
	 */
	private boolean _ignoreStateChanged = false;
	/**
	 * When false, markers stay hidden, their enabled state is left untouched, and required-field
	 * errors from the holder's presubmit checks are ignored.
	 */
	private boolean _honorRequiredFields = true;
	private final boolean _isEdit;
	/**
	 * Decides whether setInputFieldHolder sends every editor through the change handling once; the
	 * public constructor passes the opposite of isEdit.
	 */
	private final boolean _applyFieldInteraction;

	AnalysisFieldsPanel1(Composite parent, int style, boolean isEdit) {
		this(parent, style, isEdit, !isEdit);
	}

	private AnalysisFieldsPanel1(Composite parent, int style, boolean isEdit, boolean applyFieldInteraction) {
		super(parent, style);
		_isEdit = isEdit;
		_applyFieldInteraction = applyFieldInteraction;
		// A single column with no margins lets the expand bar fill the panel from edge to edge.
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout(layout);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}

	/**
	 * Disposing the expand bar also disposes the section panels, labels and editors created inside
	 * it; _holder is left as it is.
	 */
	public void clearInputFields() {
		_fieldGroups.clear();
		_editorMap.clear();
		_labelMap.clear();
		_requiredMarkerLabelMap.clear();
		if (_expandBar != null && !_expandBar.isDisposed()) {
			_expandBar.dispose();
		}
	}

	public void setInputFieldHolder(InputFieldHolder holder) {
		clearInputFields();

		// V_SCROLL lets the bar scroll when the expanded sections are taller than the panel, and
		// the increment sets the line scroll step.
		_expandBar = new ExpandBar(this, SWT.V_SCROLL);
		_expandBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_expandBar.setSpacing(5);
		_expandBar.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		_expandBar.getVerticalBar().setIncrement(10);

		_holder = holder;
		// The breadth-first listing contains the root group itself, so the list is cut to start
		// just after it. Example: [root, A, B] becomes subList(1, 3) = [A, B], and the root gets
		// no section of its own.
		List groups = _holder.getGroups().breadthFirstListing();
		Object rootGroup = _holder.getGroups().getRoot();
		if (rootGroup != null) {
			groups = groups.subList(groups.indexOf(rootGroup)+1, groups.size());
		}
		Iterator iter = groups.iterator();
		while (iter.hasNext()) {
			InputFieldGroup group = (InputFieldGroup) iter.next();
			addFieldGroup(group);
		}

		// Each editor runs synchronously with the focus and validation checks skipped, so the
		// holder's field interactions are applied to the starting values before layout.
		if (_applyFieldInteraction) {
			updateEditors(_editorMap.values());
		}

		layout(true);
		this.redraw();
	}

	public InputFieldHolder getInputFieldHolder() {
		return _holder;
	}

	public List getUpdatedInputFields() {
		// Editor values are copied into the fields first, so the returned members hold what is on
		// screen; each member needs an editor in _editorMap.
		saveAllFields();
		return _holder.getMembers();
	}

	public boolean validate(boolean showMessage) {
		boolean valid = true;
		FieldEditor firstInvalidEditor = null;

		// validate all of the editors and display any validation errors
		List errors = new ArrayList();
		Iterator iter = _editorMap.values().iterator();
		while (iter.hasNext()) {
			FieldEditor editor = (FieldEditor) iter.next();
			// Each editor is checked without its own popup, which still colors its label and
			// updates its marker; the errors are collected so that only one combined message is
			// shown.
			if (!validateEditor(editor, false)) {
				valid = false;
				errors.add(editor.getValidationError());
				if (firstInvalidEditor == null) {
					firstInvalidEditor = editor;
				}
			}
		}

		if (!valid) {
			if (showMessage) {
				Message.showError(buildValidationErrorMessage(errors));
			}
			// Focus moves to the first failing editor in display order whether or not the message
			// is shown.
			firstInvalidEditor.setFocus();
		}
		else
      if (_holder != null)
      {
         // extra checks throw an exception unless they pass
         try
         {
            // Reached only when every editor passed; failures from these checks go to
            // ErrorHandlerFactory instead of the showMessage path.
            _holder.performPresubmitChecks(getHonorRequiredFields());
         }
         catch (WarrantyException e)
         {
            // A required-fields error is ignored while required fields are not honored. Any other
            // error, or any error while they are honored, makes the panel invalid and is
            // reported.
            if (!e.getErrorCode().equals(ErrorCode.REQUIRED_FIELDS_ERROR) || _honorRequiredFields)
            {
               valid = false;
               ErrorHandlerFactory.handleException(e);
            }
         }
      }

		return valid;
	}

	public void stateChanged(ChangeEvent evt) {
		if (_ignoreStateChanged) {
			return;
		}

		FieldEditor editor = (FieldEditor) evt.getSource();
		// An event whose editor values match the field's stored values is dropped. Example: field
		// [A] and editor [A] does nothing, while field [A] and editor [B] sets the flag and queues
		// the work to run after the current event.
		if (!InputFieldHolder.equivalentValueLists(editor.getInputField().getCurrentValues(), editor.getCurrentValues())) {
			_ignoreStateChanged = true;
			FieldEditorChangedRunnable r = new FieldEditorChangedRunnable(editor);
			AppUtil.runAsyncSWT(r);
		}
	}

	/**
	 * Specifies whether required fields should be highlighted when they have no current value.
	 */
	public void setHonorRequiredFields(boolean honor) {
		// Takes effect on later validation and marker updates; markers already on screen are not
		// refreshed here.
		_honorRequiredFields = honor;
	}

	/**
	 * Returns a boolean indicating whether required fields should be highlighted when they have no current value.
	 */
	public boolean getHonorRequiredFields() {
		return _honorRequiredFields;
	}

	/**
	 * Returns all of the fields that make up the labels and field editors in the panel.
	 */
	private List getAllFields() {
		return _holder.getMembers();
	}

	/**
	 * For each input field in the panel, tells the appropriate editor to update the field with
	 * its currently selected values.
	 */
	private void saveAllFields() {
		Iterator iter = getAllFields().iterator();
		while (iter.hasNext()) {
			InputField field = (InputField) iter.next();
			FieldEditor editor = (FieldEditor) _editorMap.get(field.getId());
			field.setCurrentValues(editor.getCurrentValues());
		}
	}

	/**
	 * Because a change in one field's value may cause other field values to change
	 * in the panel, we need to update editors and labels for the changed fields.
	 */
	private void updateFields(List fields) {
		Iterator iter = fields.iterator();
		while (iter.hasNext()) {
			InputField field = (InputField) iter.next();
			FieldEditor editor = (FieldEditor) _editorMap.get(field.getId());
			// A field that the holder returns without a matching editor stops the refresh with an
			// exception rather than being skipped.
			if (editor == null) {
				throw new IllegalStateException("Editor not found for field: " + field.getName());
			}
			editor.setInputField(field);

			ID fieldId = field.getId();
			// The required state is read from the editor after it has received the updated field,
			// so the marker follows the new values.
			setFieldRequired(fieldId, isFieldRequired(fieldId));
			setFieldEnabled(fieldId, VisibilityType.ENABLED.equals(field.getVisibility()));

			Label fieldLabel = (Label) _labelMap.get(fieldId);
			if (fieldLabel != null) {
				// Built again because the editor type and the multi-value flag decide the label's
				// alignment.
				fieldLabel.setLayoutData(getLabelLayoutData(field, editor));
			}
		}

		// the criteria panel size may have changed, so do any necessary layout/sizing
		int n = _expandBar.getItemCount();
		// An ExpandItem keeps the height it was given, so each section is reset to its panel's
		// preferred height after rows may have grown or shrunk.
		for (int i = 0; i < n; i++) {
			ExpandItem expandItem = _expandBar.getItem(i);
			expandItem.setHeight(expandItem.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		}
		layout(true);
	}

	private void addFieldGroup(InputFieldGroup group) {
		Composite fieldPanel = new Composite(_expandBar, SWT.NONE);
		// Three columns for each row: required marker, label, editor.
		GridLayout layout = new GridLayout(3, false);
		layout.verticalSpacing = 6;
		fieldPanel.setLayout(layout);

		List members = _holder.findMembers(group.getId());
		Iterator iter = members.iterator();
		while (iter.hasNext()) {
			InputField field  = (InputField) iter.next();
			ID fieldId = field.getId();

			// adjacent to each field that may be required is a label that, when visible, indicates
			// that the field is a required field
			Label requiredMarkerLabel = new Label(fieldPanel, SWT.NONE);
			requiredMarkerLabel.setText(FIELD_REQUIRED_MARKER);
			requiredMarkerLabel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			requiredMarkerLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
			_requiredMarkerLabelMap.put(fieldId, requiredMarkerLabel);
			// At this point the editor is not yet in _editorMap, so isFieldRequired returns false
			// and the marker starts hidden.
			setFieldRequired(fieldId, isFieldRequired(fieldId));

			Label label = new Label(fieldPanel, SWT.NONE);
			label.setText(AppUtil.format(FIELD_LABEL_FMT, field.getLabel()));
			label.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			_labelMap.put(fieldId, label);

			// Registering the panel as a listener sends every value change from this editor into
			// stateChanged.
			FieldEditor editor = FieldEditorFactoryProvider.getFactory(field).createFieldEditor(fieldPanel, field);
			editor.addChangeListener(this);
			editor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			_editorMap.put(field.getId(), editor);

			// The marker and the label each get their own GridData object, because SWT layout data
			// must not be shared between controls.
			requiredMarkerLabel.setLayoutData(getLabelLayoutData(field, editor));
			label.setLayoutData(getLabelLayoutData(field, editor));
			// Only ENABLED visibility enables the labels; any other value greys them out.
			setFieldEnabled(fieldId, VisibilityType.ENABLED.equals(field.getVisibility()));
		}

		// Applied after all rows exist, so child controls that the factory created inside editors
		// also get the white background.
		applyBackground(fieldPanel);

		ExpandItem expandItem = new ExpandItem(_expandBar, SWT.BORDER);
		expandItem.setText(group.getName());
		// The section height is set explicitly from the panel's preferred size once all its rows
		// have been added.
		expandItem.setHeight(fieldPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		expandItem.setControl(fieldPanel);
		expandItem.setExpanded(true);
	}

	/**
	 * Recursively sets background color to white for a control and all of its children.
	 */
	private void applyBackground(Control control) {
		control.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				applyBackground(children[i]);
			}
		}
	}

	/**
	 * Aligns the given label to the top if its associated field is multivalued and
	 * indents it to line up with its editor.
	 */
	private GridData getLabelLayoutData(InputField field, FieldEditor editor) {
		// Example: a multi-valued field with a TableFieldEditor gets TOP alignment and indent 2,
		// and a TextFieldEditor gets indent 3. A multi-valued ComboBoxFieldEditor ends with TOP
		// and -3, because the editor-type check runs later and overrides the indent.
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		if (field.isAllowedMultiCurrentValues()) {
			gd.verticalAlignment = SWT.TOP;
			if (editor instanceof TableFieldEditor) {
				gd.verticalIndent = 2;
			}
		}

		if (editor instanceof TextFieldEditor) {
			gd.verticalIndent = 3;
		}
		else if (editor instanceof ComboBoxFieldEditor) {
			gd.verticalIndent = -3;
		}

		return gd;
	}

	private String buildValidationErrorMessage(List errors) {
		StringBuffer buf = new StringBuffer();

		// A heading and a blank line come first, then one validation error per line.
		buf.append(RB.getStringResource("AnalysisFieldsPanel.validationError.txt"));
		buf.append(System.getProperty("line.separator"));
		buf.append(System.getProperty("line.separator"));

		Iterator iter = errors.iterator();
		while (iter.hasNext()) {
			buf.append(iter.next());
			buf.append(System.getProperty("line.separator"));
		}

		return buf.toString();
	}

	private void setLabelInvalid(ID fieldId, boolean invalid) {
		Label label = (Label) _labelMap.get(fieldId);
		if (invalid) {
			// Red marks a field whose editor failed validation; the widget foreground color
			// restores the default.
			label.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
		}
		else {
			label.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		}
	}

	private void setFieldEnabled(ID fieldId, boolean enabled) {
		Label requiredMarkerLabel = (Label) _requiredMarkerLabelMap.get(fieldId);
		// The marker's enabled state changes only while required fields are honored, since the
		// marker stays hidden otherwise.
		if (requiredMarkerLabel != null && _honorRequiredFields) {
			requiredMarkerLabel.setEnabled(enabled);
		}

		Label fieldLabel = (Label) _labelMap.get(fieldId);
		if (fieldLabel != null) {
			fieldLabel.setEnabled(enabled);
		}
	}

	private boolean isFieldRequired(ID fieldId) {
		boolean rval = false;

		FieldEditor editor = (FieldEditor) _editorMap.get(fieldId);
		if (editor != null) {
			InputField field = editor.getInputField();
			List values = editor.getCurrentValues();
			// Example: a required field whose editor holds [] counts as required-and-missing only
			// while required fields are honored; any selected value or a false required flag makes
			// the result false.
			rval = field.isFieldRequired() && values.isEmpty() && _honorRequiredFields;
		}

		return rval;
	}

	private void setFieldRequired(ID fieldId, boolean required) {
		Label requiredMarkerLabel = (Label) _requiredMarkerLabelMap.get(fieldId);
		if (requiredMarkerLabel != null) {
			requiredMarkerLabel.setVisible(required);
		}
	}

	private void updateEditors(Collection editors) {
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			FieldEditor editor = (FieldEditor) iter.next();
			FieldEditorChangedRunnable r = new FieldEditorChangedRunnable(editor);
			r.setIgnoreFocusControl(true);
			r.setIgnoreValidation(true);
			// Runs in order and synchronously, and each runnable clears _ignoreStateChanged when
			// it ends.
			AppUtil.runSyncSWT(r);
		}
	}

	private boolean validateEditor(FieldEditor editor, boolean showMessage) {
		boolean rval = true;

		ID fieldId = editor.getFieldId();
		// The editor checks itself against the honor setting; on failure the label turns red and
		// the marker shows only for a required field left empty.
		if (!editor.validateEditor(getHonorRequiredFields())) {
			rval = false;
			if (showMessage) {
				Message.showError(editor.getValidationError());
			}
			setLabelInvalid(fieldId, true);
			setFieldRequired(fieldId, isFieldRequired(fieldId));
			if (showMessage) {
				editor.setFocus();
			}
		}
		else {
			setLabelInvalid(fieldId, false);
			// An editor that passes never shows the marker, even for a required field.
			setFieldRequired(fieldId, false);
		}

		return rval;
	}

	/**
	 * Carries out one field change: validate the editor, save it into its field, let the holder
	 * update the fields, then refresh the panel.
	 */
	private class FieldEditorChangedRunnable implements Runnable {
		private FieldEditor _editor;
		private boolean _ignoreFocusControl = false;
		private boolean _ignoreValidation = false;

		public FieldEditorChangedRunnable(FieldEditor editor) {
			_editor = editor;
		}

		public void setIgnoreFocusControl(boolean ignoreFocusControl) {
			_ignoreFocusControl = ignoreFocusControl;
		}

		public void setIgnoreValidation(boolean ignoreValiation) {
			_ignoreValidation = ignoreValiation;
		}

		public void run() {
			// don't process the change if focus has gone to a widget outside of the criteria panel
			// -ignoreValidation allows you to process a field change in any case but doesn't
			//  do any validation at all
			// -if validation is being performed, it must succeed for the change to be processed
			if ((_ignoreFocusControl || AppUtil.isChildFocusControl(_expandBar)) &&
				 (_ignoreValidation || (!_ignoreValidation && validateEditor(_editor, true)))) {
				LOG.debug(_editor.getFieldLabel() + " value changed: " + _editor.getCurrentValues());

				// Saved first, so the field passed to the holder carries the editor's current
				// values.
				_editor.saveInputField();
				InputField changedField = _editor.getInputField();
				try {
					_holder.updateInputFields(changedField);
					// Every member is refreshed, not only the fields the holder changed.
					List changedFields = _holder.getMembers();
					LOG.debug("The following fields changed: " + changedFields);
					updateFields(changedFields);
				}
				catch (Exception e) {
					// Also cleared at the end of run, so on every path the panel accepts change
					// events again.
					_ignoreStateChanged = false;
					ErrorHandlerFactory.handleException(e);
				}
			}

			// Reached whether or not the change was handled, so a rejected or out-of-focus change
			// does not leave events blocked.
			_ignoreStateChanged = false;
		}
	}

	/**
	 * The preferred width grows to the widest section panel, then gains twice the scrollbar width.
	 * Example: a base of 300, a widest section of 420 and a scrollbar of 15 give 450.
	 */
	public Point computeSize(int hint, int hint2, boolean changed) {
		Point size = super.computeSize(hint, hint2, changed);

		if (_expandBar != null && !_expandBar.isDisposed()) {
			ExpandItem[] items = _expandBar.getItems();
			for (int i=0; i<items.length; i++) {
				Control ctrl = items[i].getControl();
				Point ctrlSize = ctrl.computeSize(hint, hint2, changed);
				if (ctrlSize.x > size.x) {
					size.x = ctrlSize.x;
				}
			}

			Point vsize = _expandBar.getVerticalBar().getSize();
			size.x += vsize.x * 2;
		}

		return size;
	}
}
