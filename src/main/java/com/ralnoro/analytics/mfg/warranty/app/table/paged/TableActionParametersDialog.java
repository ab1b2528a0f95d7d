/*
 * Shows a dialog with one label and one field editor for each InputField parameter of a
 * TableAction, checks every editor when the user confirms, and writes the entered values back to
 * the input fields. The constructor stores the action and sets the title from it. createUI lays
 * out a wrapping header label above a two-column grid of labels and editors. validate and
 * saveAllFields work on _fieldEditors and _labelMap, which createContentPanel fills, so both see
 * nothing until the UI has been created. Fields marked hidden are left out of the layout but are
 * still validated and saved.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditor;
import com.ralnoro.analytics.mfg.warranty.app.dview.FieldEditorFactoryProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.VisibilityType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to display Table Action Parameters to be directly entered by the user
 * 
 *
 */
public class TableActionParametersDialog extends BaseDialog 
{
	private TableAction _tableAction;
	/**
	 * These empty defaults are replaced in createContentPanel. Before that, validate loops over
	 * nothing and returns true.
	 */
	private Map _labelMap = Collections.EMPTY_MAP;
	private List _fieldEditors = Collections.EMPTY_LIST;
	
	/**
	 * Creates a new instance of TableActionParametersDialog with the specified
	 * parent shell and TableAction
	 * 
	 * @param parentShell The parent shell of this Dialog
	 * @param tableAction The TableAction containing the InputField parameters
	 * to be edited in this Dialog
	 */
	public TableActionParametersDialog(Shell parentShell, TableAction tableAction) 
	{
		super(parentShell);
		_tableAction = tableAction;
		
		// init reads _tableAction, so it must run after the field is assigned.
		init();
	}
	
	@Override
	protected void createUI(Composite parent) 
	{
		GridLayout layout = new GridLayout();			
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 12;
		
		GridData gd = new GridData (SWT.FILL, SWT.FILL, true, true);
		gd.widthHint = 400;
		
		Composite panel = new Composite(parent, SWT.NONE);		
		panel.setLayout(layout);
		panel.setLayoutData(gd);
		
		createHeaderPanel(panel);
		// In this single-column layout the header sits above the content because it is created
		// first.
		createContentPanel(panel);
	}

	@Override
	protected void saveData() 
	{
		saveAllFields();
	}

	@Override
	protected boolean validate() 
	{
		boolean rval = true;
		FieldEditor firstInvalidEditor = null;
		
		List errors = new ArrayList();
		
		// validate each InputField
		Iterator iter = _fieldEditors.iterator();
		while(iter.hasNext())
		{
			FieldEditor editor = (FieldEditor)iter.next();
			// Every editor is checked without stopping at the first failure, so all labels are
			// recolored and all errors are collected.
			if(!editor.validateEditor())
			{
				rval = false;
				if (firstInvalidEditor == null)
				{
					firstInvalidEditor = editor;
				}
				// For example, two invalid editors give two list items in the message, and focus
				// goes to the first of them.
				errors.add(editor.getValidationError());
				setLabelInvalid(editor.getFieldId(),true);
			}
			else
			{
				setLabelInvalid(editor.getFieldId(),false);
			}
		}
		
		// Whenever rval is false, firstInvalidEditor was set on the first failure, so the focus
		// call cannot see null.
		if(!rval)
		{
			// show dialog describing the validation errors
			Message.showMessage(buildValidationErrorMessage(errors));
			
			// set focus on the first invalid editor 
			firstInvalidEditor.setFocus();
		}
		
		return rval;
	}
	
	private void init()
	{
		setDialogTitle(_tableAction.getDialogTitle());
	}
	
	private void createHeaderPanel(Composite parent)
	{
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		
		// panel containing the header label
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
		
		// header label
		Label headerLabel = new Label(panel,SWT.WRAP);
		headerLabel.setText(_tableAction.getHeaderLabel());
		headerLabel.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
	}
	
	private void createContentPanel(Composite parent)
	{
		// With two columns, each label and its editor fill one row from left to right.
		GridLayout layout = new GridLayout(2,false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		
		// panel containing the fieldEditors and their labels
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
		
		List parameters = _tableAction.getParameters();
		
		int nParms = parameters.size();
		// Labels are keyed by field id. If two fields share an id, the later label replaces the
		// earlier one, and only the later one is recolored.
		_labelMap = new HashMap(nParms);
		_fieldEditors = new ArrayList(nParms);
		
		// loop through each parameter					
		for (Iterator iter = parameters.iterator(); iter.hasNext();)
		{
			InputField field = (InputField)iter.next();
			
			// label for the field
			Label fieldLabel = new Label(panel, SWT.WRAP);
			_labelMap.put(field.getId(), fieldLabel);
			fieldLabel.setText(field.getLabel());
			
			// The exclude flag on this GridData, and on the editor's GridData, is set at the end
			// of the loop for hidden fields.
			GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			fieldLabel.setLayoutData(gd);			
			
			// create and display the field editor
			FieldEditor editor = FieldEditorFactoryProvider.
				getFactory(field).createFieldEditor(panel, field);
			// The factory is chosen for each field, so editor types can differ from row to row.
			_fieldEditors.add(editor);
			
			gd = new GridData (SWT.FILL, SWT.TOP, true, false);
			editor.setLayoutData(gd);
			editor.setBackground(AppUtil.getDisplay().
					getSystemColor (SWT.COLOR_WHITE));
			// INHERIT_FORCE makes the editor's child controls take the white background as well.
			editor.setBackgroundMode(SWT.INHERIT_FORCE);					
			
			// hide the label and editor for hidden InputFields
			boolean isExcluded = (VisibilityType.HIDDEN).
				equals(editor.getInputField().getVisibility());

			((GridData)fieldLabel.getLayoutData()).
				exclude = isExcluded;

			((GridData)editor.getLayoutData()).
				exclude = isExcluded;
		}		
	}
	
	private void saveAllFields()
	{
		Iterator iter = _fieldEditors.iterator();
		while(iter.hasNext())
		{
			FieldEditor editor = (FieldEditor)iter.next();
			// The InputField objects come from the action's parameter list, so after saving, the
			// TableAction holds the entered values.
			editor.getInputField().setCurrentValues(editor.getCurrentValues());
		}
	}
	
	private String buildValidationErrorMessage(List errors)
	{		
		// The message takes the form <html>text<ul><li>error</li>…</ul></html>, with one list item
		// per error in editor order.
		StringBuffer buf = new StringBuffer();
		
		// wrap text in <html> tags
		buf.append("<html>");
		
		buf.append(RB.getStringResource("TableActionParametersDialog.validationError.txt"));
				
		// loop through each error
		buf.append("<ul>");
		Iterator iter = errors.iterator();		
		while (iter.hasNext())
		{
			buf.append("<li>");
			buf.append(iter.next());
			buf.append("</li>");
		}
		buf.append("</ul>");
		
		buf.append("</html>");
		
		return buf.toString();
	}
	
	private void setLabelInvalid(ID fieldId, boolean invalid)
	{
		Label label = (Label)_labelMap.get(fieldId);
		if(invalid)
		{
			label.setForeground(AppUtil.getDisplay().
					getSystemColor (SWT.COLOR_RED));
		}
		else
		{
			// Restoring the default foreground clears red left by an earlier failed validation
			// once the field becomes valid.
			label.setForeground(AppUtil.getDisplay().
				getSystemColor (SWT.COLOR_WIDGET_FOREGROUND));
		}
	}
}
