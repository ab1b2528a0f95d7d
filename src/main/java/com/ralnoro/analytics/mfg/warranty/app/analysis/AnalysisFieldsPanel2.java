/*
 * Shows an input field holder's fields as an SWT expand bar, with one expandable section per
 * non-root field group and one row per field holding a red required marker, a label and an editor
 * from the field editor factory. Three maps keyed by field ID tie each field to its marker, label
 * and editor. When an editor fires a change, stateChanged schedules a FieldEditorChangedRunnable.
 * That runnable validates the editor, saves its value into the field, lets the holder recompute
 * the other fields and then refreshes every editor, label and section height. setInputFieldHolder
 * must run before validation or reading values, because those steps use the holder and the editor
 * map it fills.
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

class AnalysisFieldsPanel2 extends AnalysisFieldsPanel
{
	private static final Logger LOG = Logger.getLogger(AnalysisFieldsPanel2.class);

	private static final String FIELD_REQUIRED_MARKER = RB.getStringResource("AnalysisFieldsPanel.requiredFieldMarker.txt");
	private static final String FIELD_LABEL_FMT = RB.getStringResource("AnalysisFieldsPanel.fieldLabel.fmt");

	private ExpandBar _expandBar;
	private List _fieldGroups = new ArrayList();
	private InputFieldHolder _holder;
	/**
	 * Editors are kept in creation order, keyed by field ID, so validate walks them in display
	 * order and the first invalid editor it finds is the earliest one shown.
	 */
	private Map _editorMap = new LinkedHashMap();
	private Map _labelMap = new LinkedHashMap();
	private Map _requiredMarkerLabelMap = new LinkedHashMap();
	/**
	 * Set while a change is being processed, so that change events fired while editors are
	 * refreshed are dropped; FieldEditorChangedRunnable clears it at the end of run.
	 */
	private boolean _ignoreStateChanged = false;
	/**
	 * When false, required markers stay hidden, editors validate without required checks and a
	 * missing-required-fields error from the presubmit checks is ignored.
	 */
	private boolean _honorRequiredFields = true;
	private final boolean _isEdit;
	private final boolean _applyFieldInteraction;

	/**
	 * ctor.
	 */
	AnalysisFieldsPanel2(Composite parent, int style, boolean isEdit)
	{
		// Edit mode turns off field interaction: editors are not synced through the holder at
		// setup, and each field's visibility is applied as its row is created instead.
		this(parent, style, isEdit, !isEdit);
	}

	private AnalysisFieldsPanel2(Composite parent, int style, boolean isEdit,
			boolean applyFieldInteraction)
	{
		super(parent, style);
		_isEdit = isEdit;
		_applyFieldInteraction = applyFieldInteraction;
		// A single column with no margins lets the expand bar fill the whole panel.
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout(layout);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}

	@Override
	public void clearInputFields()
	{
		_fieldGroups.clear();
		_editorMap.clear();
		_labelMap.clear();
		_requiredMarkerLabelMap.clear();
		// Disposing the bar also disposes every marker, label, editor and section inside it; the
		// holder reference is kept.
		if (_expandBar != null && !_expandBar.isDisposed())
			_expandBar.dispose();
	}

	@Override
	public void setInputFieldHolder(InputFieldHolder holder)
	{
		clearInputFields();
		// A fresh bar is built for each holder because clearInputFields disposed the old one.
		_expandBar = new ExpandBar(this, SWT.V_SCROLL);
		_expandBar.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		_expandBar.setSpacing(5);
		_expandBar.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		_expandBar.getVerticalBar().setIncrement(10);
		_holder = holder;
		// Always skip the root group
		List groups = _holder.getGroups().breadthFirstListing();
		Object rootGroup = _holder.getGroups().getRoot();
		if (rootGroup != null)
			groups = groups.subList(groups.indexOf(rootGroup) + 1, groups.size());
		Iterator iter = groups.iterator();
		while (iter.hasNext())
		{
			InputFieldGroup group = (InputFieldGroup) iter.next();
			addFieldGroup(group);
		}
		if (_applyFieldInteraction)
			updateEditors(_editorMap.values());
		layout(true);
		redraw();
	}

	@Override
	public InputFieldHolder getInputFieldHolder()
	{
		return _holder;
	}

	@Override
	public List getUpdatedInputFields()
	{
		// Every editor's value is copied into its field first, so the returned members match what
		// is on screen.
		saveAllFields();
		return _holder.getMembers();
	}

	@Override
	public boolean validate(boolean showMessage)
	{
		boolean valid = true;
		FieldEditor firstInvalidEditor = null;
		List errors = new ArrayList();
		Iterator iter = _editorMap.values().iterator();
		while (iter.hasNext())
		{
			FieldEditor editor = (FieldEditor) iter.next();
			// Each editor is checked without a popup so that all errors are gathered into one
			// message; validateEditor still recolors labels and markers as it goes.
			if (!validateEditor(editor, false))
			{
				valid = false;
				errors.add(editor.getValidationError());
				if (firstInvalidEditor == null)
					firstInvalidEditor = editor;
			}
		}
		if (!valid)
		{
			if (showMessage)
				Message.showError(buildValidationErrorMessage(errors));
			// Focus moves to the first invalid editor even when no message is shown.
			firstInvalidEditor.setFocus();
		}
		else
		{
			if (_holder != null)
			{
				try
				{
					// The holder-level checks run only when every editor passed on its own.
					_holder.performPresubmitChecks(getHonorRequiredFields());
				}
				catch (WarrantyException e)
				{
					// A missing-required-fields error counts only when required fields are
					// honored; any other error code always fails validation.
					if (!e.getErrorCode().equals(ErrorCode.REQUIRED_FIELDS_ERROR) || _honorRequiredFields)
					{
						valid = false;
						ErrorHandlerFactory.handleException(e);
					}
				}
			}
		}
		return valid;
	}

	/**
	 * Handles field value changes.
	 */
	@Override
	public void stateChanged(ChangeEvent evt)
	{
		if (_ignoreStateChanged)
			return;
		// ChangeEvent is fired from FieldEditor that changed value
		FieldEditor editor = (FieldEditor) evt.getSource();
		// Only a real difference between the field's stored values and the editor's values
		// triggers processing, so an editor set back to the same values does nothing.
		if (!InputFieldHolder.equivalentValueLists(editor.getInputField().getCurrentValues(), editor.getCurrentValues()))
		{
			// Since updateFields will update all editor values,
			// preventing multiple public field updates during that time by flagging the
			// states change here
			_ignoreStateChanged = true;
			FieldEditorChangedRunnable r = new FieldEditorChangedRunnable(editor);
			// The work runs later on the SWT thread, and until it finishes every other change
			// event is ignored because the flag is set.
			AppUtil.runAsyncSWT(r);
		}
	}

	@Override
	public void setHonorRequiredFields(boolean honor)
	{
		_honorRequiredFields = honor;
	}

	@Override
	public boolean getHonorRequiredFields()
	{
		return _honorRequiredFields;
	}

	private List getAllFields()
	{
		return _holder.getMembers();
	}

	/**
	 * Saves all field values in the UI back to the input field holder internal structures. The
	 * updated list can be retrieved from the inputFieldHolder by calling getMembers().
	 */
	private void saveAllFields()
	{
		// Each holder member is expected to have an editor in the map, which addFieldGroup creates
		// for every member it lays out.
		Iterator iter = getAllFields().iterator();
		while (iter.hasNext())
		{
			InputField field = (InputField) iter.next();
			FieldEditor editor = (FieldEditor) _editorMap.get(field.getId());
			field.setCurrentValues(editor.getCurrentValues());
		}
	}

	/**
	 * Updates the display for fields.
	 */
	private void updateFields(List fields)
	{
		Iterator iter = fields.iterator();
		while (iter.hasNext())
		{
			InputField field = (InputField) iter.next();
			FieldEditor editor = (FieldEditor) _editorMap.get(field.getId());
			// Every field passed in must already have an editor created by setInputFieldHolder.
			if (editor == null)
				throw new IllegalStateException("Editor not found for field: " + field.getName());
			editor.setInputField(field);
			Label fieldLabel = (Label) _labelMap.get(field.getId());
			if (fieldLabel != null)
				fieldLabel.setLayoutData(getLabelLayoutData(field, editor.getClass()));

			setFieldVisibility(field);
		}
		int n = _expandBar.getItemCount();
		for (int i = 0; i < n; i++)
		{
			ExpandItem expandItem = _expandBar.getItem(i);
			Composite fieldPanel = (Composite) expandItem.getControl();
			fieldPanel.layout(true, true);
			// Expand items keep a fixed height, so each one is reset to its panel's new preferred
			// height after fields are shown, hidden or realigned.
			expandItem.setHeight(expandItem.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		}

		layout(true);
	}

	private void addFieldGroup(InputFieldGroup group)
	{
		Composite fieldPanel = new Composite(_expandBar, SWT.NONE);
		// Three columns per row: the required marker, the label and the editor.
		GridLayout layout = new GridLayout(3, false);
		layout.verticalSpacing = 6;
		fieldPanel.setLayout(layout);
		List members = _holder.findMembers(group.getId());
		Iterator iter = members.iterator();
		while (iter.hasNext())
		{
			InputField field = (InputField) iter.next();
			ID fieldId = field.getId();
			Label requiredMarkerLabel = new Label(fieldPanel, SWT.NONE);
			requiredMarkerLabel.setText(FIELD_REQUIRED_MARKER);
			requiredMarkerLabel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			requiredMarkerLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
			// With required fields not honored, markers start hidden and setFieldVisibility never
			// shows them.
			if (!_honorRequiredFields)
				requiredMarkerLabel.setVisible(false);
			_requiredMarkerLabelMap.put(fieldId, requiredMarkerLabel);

			Label label = new Label(fieldPanel, SWT.NONE);
			label.setText(AppUtil.format(FIELD_LABEL_FMT, field.getLabel()));
			label.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			_labelMap.put(fieldId, label);
			FieldEditor editor = FieldEditorFactoryProvider.getFactory(field).createFieldEditor(fieldPanel, field);
			// The panel listens to every editor so that stateChanged sees each value change.
			editor.addChangeListener(this);
			editor.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
			_editorMap.put(field.getId(), editor);
			// Layout data must be on all three controls before setFieldVisibility, which reads it
			// back as GridData.
			requiredMarkerLabel.setLayoutData(getLabelLayoutData(field, editor.getClass()));
			label.setLayoutData(getLabelLayoutData(field, editor.getClass()));
			if (!_applyFieldInteraction)
				setFieldVisibility(field);
		}

		// This runs after all rows exist, so every new child also gets the white background.
		applyBackground(fieldPanel);

		ExpandItem expandItem = new ExpandItem(_expandBar, SWT.BORDER);
		expandItem.setText(group.getName());
		// The height is computed from the filled panel before the panel is attached to the item.
		expandItem.setHeight(fieldPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		expandItem.setControl(fieldPanel);
		expandItem.setExpanded(true);
	}

	/**
	 * Applies the white background to the control and all of its children.
	 */
	private void applyBackground(Control control)
	{
		control.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		if (control instanceof Composite)
		{
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++)
				applyBackground(children[i]);
		}
	}

	private GridData getLabelLayoutData(InputField field, Class editor)
	{
		// Multi-valued fields pin the label to the top, with a 2-pixel indent for table editors; a
		// text editor then gets indent 3 and a combo box -3, replacing any earlier indent. For
		// example, a multi-valued text field ends up top-aligned with indent 3, and a
		// single-valued combo ends up centered with indent -3.
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		if (field.isAllowedMultiCurrentValues())
		{
			gd.verticalAlignment = SWT.TOP;
			if (editor.equals(TableFieldEditor.class))
			{
				gd.verticalIndent = 2;
			}
		}
		// Hack for editors that require label alignment correction
		if (editor.equals(TextFieldEditor.class))
			gd.verticalIndent = 3;
		else
			if (editor.equals(ComboBoxFieldEditor.class))
				gd.verticalIndent = -3;
		return gd;
	}

	private String buildValidationErrorMessage(List errors)
	{
		// The message is a heading, a blank line, then one error per line.
		StringBuffer buf = new StringBuffer();
		buf.append(RB.getStringResource("AnalysisFieldsPanel.validationError.txt"));
		buf.append(System.getProperty("line.separator"));
		buf.append(System.getProperty("line.separator"));
		Iterator iter = errors.iterator();
		while (iter.hasNext())
		{
			buf.append(iter.next());
			buf.append(System.getProperty("line.separator"));
		}
		return buf.toString();
	}

	private void setLabelInvalid(ID fieldId, boolean invalid)
	{
		Label label = (Label) _labelMap.get(fieldId);
		if (invalid)
			label.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
		else
			label.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
	}

	private void setFieldVisibility(InputField field)
	{
		Label requiredMarkerLabel = (Label) _requiredMarkerLabelMap.get(field.getId());
		Label fieldLabel = (Label) _labelMap.get(field.getId());
		FieldEditor editor = (FieldEditor) _editorMap.get(field.getId());
		VisibilityType visibility = field.getVisibility();

		// Markers are handled only while required fields are honored; for a field that is not
		// hidden, the marker then shows only if the field is required and still empty.
		if (requiredMarkerLabel != null && _honorRequiredFields)
		{
			setControlVisibility(requiredMarkerLabel, visibility);

			if (!VisibilityType.HIDDEN.equals(visibility))
				setFieldRequired(field.getId(), isFieldRequired(field.getId()));
		}
		if (fieldLabel != null)
		{
			setControlVisibility(fieldLabel, visibility);
		}
		if (editor != null)
		{
			setControlVisibility(editor, visibility);
		}
	}

	private void setControlVisibility(Control cntl, VisibilityType visibility)
	{
		GridData gd = (GridData) cntl.getLayoutData();
		if (VisibilityType.HIDDEN.equals(visibility))
		{
			cntl.setEnabled(false);
			cntl.setVisible(false);
			// Excluding a hidden control from the grid removes its space instead of leaving a gap.
			gd.exclude = true;
		}
		else
		{
			// Any visibility other than HIDDEN shows the control, but only ENABLED lets the user
			// edit it.
			cntl.setEnabled(VisibilityType.ENABLED.equals(visibility));
			cntl.setVisible(true);
			gd.exclude = false;
		}
		cntl.setLayoutData(gd);
	}

	private boolean isFieldRequired(ID fieldId)
	{
		boolean rval = false;
		FieldEditor editor = (FieldEditor) _editorMap.get(fieldId);
		if (editor != null)
		{
			InputField field = editor.getInputField();
			List values = editor.getCurrentValues();
			// Uses the editor's on-screen values, so a required field counts as missing as soon as
			// its editor is emptied, even before saving; the result is always false when required
			// fields are not honored.
			rval = field.isFieldRequired() && values.isEmpty() && _honorRequiredFields;
		}
		return rval;
	}

	private void setFieldRequired(ID fieldId, boolean required)
	{
		Label requiredMarkerLabel = (Label) _requiredMarkerLabelMap.get(fieldId);
		if (requiredMarkerLabel != null)
			requiredMarkerLabel.setVisible(required);
	}

	/**
	 * Initializes editors with the latest public field values.
	 */
	private void updateEditors(Collection editors)
	{
		Iterator iter = editors.iterator();
		while (iter.hasNext())
		{
			FieldEditor editor = (FieldEditor) iter.next();
			// Setup runnable but update synchronously on same thread
			FieldEditorChangedRunnable r = new FieldEditorChangedRunnable(editor);
			// Do not check focus control, as the editor controls may not have
			// been given focus yet
			r.setIgnoreFocusControl(true);
			// Do not validate, since this could post a validation error
			// as soon as the user clicks on another field to drill into
			// something else.
			r.setIgnoreValidation(true);
			// Runs at once on the UI thread, unlike the asynchronous run started from
			// stateChanged.
			AppUtil.runSyncSWT(r);
		}
	}

	private boolean validateEditor(FieldEditor editor, boolean showMessage)
	{
		boolean rval = true;
		ID fieldId = editor.getFieldId();
		// On failure the label turns red and the marker shows only if the field is required and
		// empty; the popup and refocus happen only when showMessage is true. On success both are
		// cleared.
		if (!editor.validateEditor(getHonorRequiredFields()))
		{
			rval = false;
			if (showMessage)
				Message.showError(editor.getValidationError());
			setLabelInvalid(fieldId, true);
			setFieldRequired(fieldId, isFieldRequired(fieldId));
			if (showMessage)
				editor.setFocus();
		}
		else
		{
			setLabelInvalid(fieldId, false);
			setFieldRequired(fieldId, false);
		}
		return rval;
	}

	/**
	 * Runnable used to implement UI behavior of exposing dependent field changes.
	 */
	private class FieldEditorChangedRunnable implements Runnable
	{
		private FieldEditor _editor;
		/**
		 * Both flags are set only for the setup pass in updateEditors; the run started from
		 * stateChanged leaves them false.
		 */
		private boolean _ignoreFocusControl = false;
		private boolean _ignoreValidation = false;

		public FieldEditorChangedRunnable(FieldEditor editor)
		{
			_editor = editor;
		}

		public void setIgnoreFocusControl(boolean ignoreFocusControl)
		{
			_ignoreFocusControl = ignoreFocusControl;
		}

		public void setIgnoreValidation(boolean ignoreValiation)
		{
			_ignoreValidation = ignoreValiation;
		}

		@Override
		public void run()
		{
			// The change is processed only if focus is still inside the expand bar (or that check
			// is off) and the editor validates (or validation is off); here validateEditor shows
			// its own message and refocuses the editor on failure.
			if ((_ignoreFocusControl || AppUtil.isChildFocusControl(_expandBar)) &&
					(_ignoreValidation ||
					!_ignoreValidation && validateEditor(_editor, true)))
			{
				LOG.debug(_editor.getFieldLabel() + " value changed: " + _editor.getCurrentValues());
				_editor.saveInputField();
				InputField changedField = _editor.getInputField();

				try
				{
					// The holder recomputes the other fields from the changed one, and then all
					// members are refreshed, not just the changed one.
					_holder.updateInputFields(changedField);
					List changedFields = _holder.getMembers();
					LOG.debug("The following fields changed: " + changedFields);
					updateFields(changedFields);
				}
				catch (Exception e)
				{
					_ignoreStateChanged = false;
					ErrorHandlerFactory.handleException(e);
				}
			}
			// Cleared on every path, including when the change was skipped, so later change events
			// are handled again.
			_ignoreStateChanged = false;
		}
	}

	@Override
	public Point computeSize(int hint, int hint2, boolean changed)
	{
		Point size = super.computeSize(hint, hint2, changed);
		if (_expandBar != null && !_expandBar.isDisposed())
		{
			// Only the width can grow; the height stays as the superclass computed it.
			ExpandItem[] items = _expandBar.getItems();
			for (int i = 0; i < items.length; i++)
			{
				Control ctrl = items[i].getControl();
				Point ctrlSize = ctrl.computeSize(hint, hint2, changed);
				// Need to support scrolling horiz panel when a label
				// is too long horizontally
				if (ctrlSize.x > size.x)
					size.x = ctrlSize.x;
			}
			Point vsize = _expandBar.getVerticalBar().getSize();
			// Room is added for twice the vertical scrollbar width; for example, a widest section
			// of 340 and a 17-pixel bar give 374.
			size.x += vsize.x * 2;
		}
		return size;
	}
}
