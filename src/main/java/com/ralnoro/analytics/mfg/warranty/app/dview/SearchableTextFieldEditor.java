/*
 * Edits a list of search strings together with a search option. The user enters one value per line
 * or per tab in a multi-line box, and a read-only combo offers the field's possible search
 * options. getCurrentValues splits and cleans the text and, as a side effect, copies the combo's
 * option onto the field; setCurrentValues saves and restores the field's option around that call.
 * A change from the combo or a focus loss is passed on only when the box holds text.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SearchableTextFieldEditor extends FieldEditor
{
	/**
	 * A CRLF line end splits into an empty piece, which getCurrentValues drops.
	 */
	private static final String DELIMITOR_REGEX = "[\t\n\r]";
	private ComboViewer _comboViewer;
	private Text _textField;
	
	public SearchableTextFieldEditor(Composite parent, int style, InputField field)
	{
		super(parent, style);
		
		GridLayout layout = new GridLayout();
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		createRadioButtonPanel(this);
		
		// Add combo box
		_comboViewer = new ComboViewer(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		_comboViewer.setContentProvider(new ArrayContentProvider());
		_comboViewer.setLabelProvider(new LabelProvider());
		_comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{
				// Fire off a value changed event
				onValueChange();
			}
		});
		
		// Add text area
		_textField = new Text(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		_textField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_textField.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e)
			{
				onValueChange();
			}
		});
		
		// Pattern.matches needs the whole inserted text to match, so only a single inserted
		// control character other than tab is rejected. Pasted multi-character text, including
		// line breaks, passes and is cleaned up in getCurrentValues.
		_textField.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent e)
			{
				//check for ASCII control characters
				if(Pattern.matches("\\p{Cntrl}", e.text) 
					&& !Pattern.matches("\\t", e.text))
					//they are control chars but not tabs
				{
					e.doit=false;
				}
			}
		}
		);
		
		// Add tip label
		Label tipLabel = new Label(this, SWT.WRAP);
		tipLabel.setText(RB.getStringResource("SearchableTextFieldEditor.tipLabel.txt"));
		tipLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// Set input field
		setInputField(field);
	}
	
	/**
	 * Only a zero-length box suppresses the notification; whitespace-only text still passes it on.
	 */
	protected void onValueChange()
	{
		//Don't pass values along if there is no search string
		String text = _textField.getText();
		if (text!=null && (text.length()>0))
		{
			super.onValueChange();
		}
	}

	/**
	 * For example, " A\r\nB \t\tC\n" is trimmed and split into A, "", "B ", "" and C, and after
	 * trimming and dropping blanks the result is [A, B, C]. Control characters left inside a value
	 * are removed after the trim.
	 */
	public List getCurrentValues()
	{
		List rval = new ArrayList();
		
		// Get text
		String[] values = _textField.getText().trim().split(DELIMITOR_REGEX);
		
		for (int i=0; i<values.length; i++)
		{
			String value = values[i].trim();
			if (!value.equals(""))
			{
				value = value.replaceAll("\\p{Cntrl}","");
				rval.add(value);
			}
		}
		
		// Update input field
		DataSelectionAttribute field = (DataSelectionAttribute)this.getInputField();
		field.setCurrentSearchOption(this.getCurrentSearchOption());
		
		return rval;
	}
	
	public void setCurrentValues(List values)
	{
		DataSelectionAttribute field = (DataSelectionAttribute)this.getInputField();
		SearchOption option = field.getCurrentSearchOption();
		// Reading the current values overwrites the field's option with the combo's, so the option
		// is saved first and restored right after.
		List curVals = this.getCurrentValues();
		field.setCurrentSearchOption(option);
		
		// If the text has changed, then fire off an event
		if (Util.unequal(curVals, values))
		{
			StringBuffer sb = new StringBuffer();
			Iterator iter = values.iterator();
			
			// The values are joined with newlines and no trailing newline, so [A, B] becomes
			// "A\nB".
			while(iter.hasNext())
			{
				String value = iter.next().toString();
				
				if (iter.hasNext())
					value += "\n";
				
				sb.append(value);
			}
			
			String newText = sb.toString();
			_textField.setText(newText);
			// An empty incoming list leaves an empty box, so onValueChange notifies no one.
			this.onValueChange();
		}

		// Update search option
		field.setCurrentSearchOption(option);
		this.setCurrentSearchOption(option);
	}
	
	/**
	 * The combo is filled from the field's own possible search options, not from values.
	 */
	public void setPossibleValues(List values)
	{
		super.setPossibleValues(values);
		
		// Set possible search options
		DataSelectionAttribute field = (DataSelectionAttribute)this.getInputField();
		this.setPossibleSearchOptions(field.getPossibleSearchOptions());
	}
	
	private void setPossibleSearchOptions(List options)
	{
		_comboViewer.setInput(options);
		_comboViewer.refresh();
	}
	
	private void setCurrentSearchOption(SearchOption option)
	{
		_comboViewer.setSelection(new StructuredSelection(option), true);
	}
	
	/**
	 * Returns null when nothing is selected.
	 */
	private SearchOption getCurrentSearchOption()
	{
		IStructuredSelection selection = (IStructuredSelection)_comboViewer.getSelection();
		return (SearchOption)selection.getFirstElement();
	}
}
