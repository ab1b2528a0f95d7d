/*
 * Edits a range-valued input field in one of three exclusive modes: a from/to pair, a single
 * before value or a single after value. The constructor builds the radio buttons and their text
 * boxes, loads the field, and enables only the boxes of the selected mode. setCurrentValues picks
 * the mode from the field's range type and fills its boxes; getCurrentValues reads back only the
 * selected mode's boxes; saveInputField writes the selected mode back as the range type.
 * validateValues stores the outcome of its from/to ordering check in a flag, which
 * createValidationMessage then reads, so the message reflects the most recent validation.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.RangeType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class RangeFieldEditor extends FieldEditor
{
	private Text _fromField;
	private Text _toField;
	private Text _beforeField;
	private Text _afterField;
	private Button _fromToRB;
	private Button _beforeRB;
	private Button _afterRB;
	/**
	 * False only when the last validateValues call found the from/to mode selected with an
	 * incomplete or reversed pair; it tells createValidationMessage to use the range message
	 * instead of the inherited one.
	 */
	private boolean _fromToValuesValid;
	
	public RangeFieldEditor(Composite parent, int style, InputField field)
	{
		super(parent, style);
		
		GridLayout layout = new GridLayout();
		setLayout(layout);

		Composite rbPanel = null;
		
		// Create radio button panel
		createRadioButtonPanel(this);
		
		// Create panel to hold the range panels
		rbPanel = new Composite(this, SWT.BORDER);
		// This bordered panel fills the spare space and holds both the from/to row and the
		// before/after rows.
		rbPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		layout = new GridLayout(1,false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		rbPanel.setLayout(layout);
		
		// Create from to panel
		createFromToPanel(rbPanel, field);
		
		// Create before after panel
		createBeforeAfterPanel(rbPanel, field);

		// Set input field
		setInputField(field);
		
		// Update control states
		updateControlStates();
	}
	
	/**
	 * Missing entries become empty strings, so values [5] in FROM_TO mode gives from "5" and to
	 * "". The mode comes from the input field's range type, not from the list length. Only the
	 * chosen mode's boxes are overwritten, and the other boxes keep their text.
	 */
	public void setCurrentValues(List values)
	{
		String firstValue = "";
		String secondValue = "";
		
		if (values.size() > 0)
			firstValue = values.get(0).toString();
		
		if (values.size() > 1)
			secondValue = values.get(1).toString();
		
		RangeType type = this.getInputField().getRangeType();

		if (type.equals(RangeType.FROM_TO))
		{
			updateRadioButtons(_fromToRB);
			_fromField.setText(firstValue);
			_toField.setText(secondValue);

		} else if (type.equals(RangeType.BEFORE))
		{
			updateRadioButtons(_beforeRB);
			_beforeField.setText(firstValue);

		} else if (type.equals(RangeType.AFTER))
		{
			updateRadioButtons(_afterRB);
			_afterField.setText(firstValue);

		} else
		{
			// Reached for any range type other than the three handled above.
			throw new IllegalStateException("Invalid range type: " + type);
		}	
		// Programmatic setSelection in updateRadioButtons fires no selection listener, so the
		// boxes are re-enabled here to match the new radio.
		updateControlStates();
	}
	
	/**
	 * Returns trimmed text from the selected mode only. Before or after gives zero or one value.
	 * From/to gives both values when either is non-blank, keeping an empty string in its place:
	 * from "" and to "10" gives ["", "10"], so index 0 is always the from value. With no radio
	 * selected, the from/to branch is used.
	 */
	public List getCurrentValues()
	{
		List rval = new ArrayList();

		if (_beforeRB.getSelection())
		{
			String beforeValue = _beforeField.getText().trim();
			
			if (! beforeValue.equals(""))
				rval.add(beforeValue);
		
		} else if (_afterRB.getSelection())
		{
			String afterValue = _afterField.getText().trim();
			
			if (! afterValue.equals(""))
				rval.add(afterValue);
		
		} else 
		{
			String fromValue = _fromField.getText().trim();
			String toValue = _toField.getText().trim();
			
			if (! fromValue.equals("") || ! toValue.equals(""))
			{
				rval.add(fromValue);
				rval.add(toValue);
			}
		}
	
		return rval;
	}
	
	/**
	 * The range type is set from the radios before delegating, with from/to as the fallback,
	 * matching getCurrentValues.
	 */
	public void saveInputField()
	{
		if (_beforeRB.getSelection())
			this.getInputField().setRangeType(RangeType.BEFORE);
		
		else if (_afterRB.getSelection())
			this.getInputField().setRangeType(RangeType.AFTER);
		
		else 
			this.getInputField().setRangeType(RangeType.FROM_TO);
		
		super.saveInputField();
	}
	
	public boolean getFromToSelected()
	{
		return _fromToRB.getSelection();
	}
	
	public boolean getAfterSelected()
	{
		return _afterRB.getSelection();
	}
		
	public boolean getBeforeSelected()
	{
		return _beforeRB.getSelection();
	}
	
	/**
	 * These enable calls are not sticky: a later updateControlStates re-enables the from and to
	 * boxes whenever the from/to radio is selected, even after setFromToEnabled(false).
	 */
	public void setFromToEnabled(boolean enabled)
	{
		_fromToRB.setEnabled(enabled);
		_fromField.setEnabled(enabled);
		_toField.setEnabled(enabled);
	}
	
	public void setBeforeEnabled(boolean enabled)
	{
		_beforeRB.setEnabled(enabled);
		_beforeField.setEnabled(enabled);
	}
	
	public void setAfterEnabled(boolean enabled)
	{
		_afterRB.setEnabled(enabled);
		_afterField.setEnabled(enabled);
	}
	
    /**
     * The inherited checks run first, and the range check runs only if they pass and from/to is
     * selected. Fewer than two values, meaning both boxes were blank, fails. Otherwise both
     * strings are parsed by the field's validator and compared, and equal values pass: 5 to 5
     * passes, while 10 to 5 fails. The flag is reset at entry so an earlier range failure does not
     * carry over.
     */
    protected boolean validateValues(List values, boolean honorRequiredField)
	{
		boolean rval = true;
		_fromToValuesValid = true;
		
		if (super.validateValues(values, honorRequiredField))
		{
			// Check that from value is less than to value, if this is a range
			if (_fromToRB.getSelection())
			{
				if (values.size() < 2)
				{
					rval = false;
					_fromToValuesValid = false;
				} else
				{
					InputFieldValidator validator = this.getInputField().getValidator();
					// The casts require the list to hold strings, as getCurrentValues produces.
					Object fromValue = validator.parseValue((String)values.get(0));
					Object toValue = validator.parseValue((String)values.get(1));
				
					if (validator.compare(fromValue, toValue) > 0)
					{
						rval = false;
						_fromToValuesValid = false;
					}
				}
			}
		} else
		{
			rval = false;
		}
		
		return rval;
	}
	
	protected String createValidationMessage(List values)
	{
		return (_fromToValuesValid ? super.createValidationMessage(values) :
			AppUtil.format(RB.getStringResource("RangeFieldEditor.validate.fromTo.fmt"), 
				this.getValidationFieldLabel()));
	}
	
	/**
	 * NO_RADIO_GROUP keeps SWT from grouping radios automatically, because the three radios sit in
	 * two different composites; updateRadioButtons keeps them exclusive instead.
	 */
	private void createFromToPanel(Composite parent, InputField field)
	{	
		Composite panel;
		GridData gd;
		GridLayout layout;
		Label toLabel;
		
		// Create panel for from to radio button and labels
		panel = new Composite(parent, SWT.NO_RADIO_GROUP);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		// Four columns give one row holding the radio, the from box, the "to" label and the to
		// box.
		layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// The bottom margin separates this row from the before/after rows by the same 20 pixels
		// used between those rows.
		layout.marginBottom = 20;
		panel.setLayout(layout);
		
		// From radio button
		_fromToRB = new Button(panel, SWT.RADIO);
		_fromToRB.setText(RB.getStringResource("RangeFieldEditor.fromRB.txt"));
		_fromToRB.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				// This clears the before and after radios, which live in another composite.
				updateRadioButtons(e.widget);
				updateControlStates();
			}
		});
		
		// From field
		_fromField = new Text(panel, SWT.BORDER);
		// Losing focus in any of the four boxes reports a change through onFocusLost.
		_fromField.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e)
			{
				onFocusLost();
			}
		});
		
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = 75;
		_fromField.setLayoutData(gd);
		
		// To label
		toLabel = new Label(panel, SWT.NONE);
		toLabel.setText(RB.getStringResource("RangeFieldEditor.toLabel.txt"));
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalIndent = 10;
		toLabel.setLayoutData(gd);
		
		// To field
		_toField = new Text(panel, SWT.BORDER);
		_toField.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e)
			{
				onFocusLost();
			}
		});
		// As the last column, the to box takes the extra horizontal space.
		gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd.widthHint = 75;
		_toField.setLayoutData(gd);
	}
	
	private void createBeforeAfterPanel(Composite parent, InputField field)
	{
		Composite panel;
		GridData gd;
		GridLayout layout;
		
		// Create panel for before and after radio buttons and fields
		panel = new Composite(parent, SWT.NO_RADIO_GROUP);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		// Two columns put each radio and its box on one row.
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 20;
		panel.setLayout(layout);
		
		// < radio button
		_beforeRB = new Button(panel, SWT.RADIO);
		_beforeRB.setText(RB.getStringResource("RangeFieldEditor.lessThanRB.txt"));
		_beforeRB.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				updateRadioButtons(e.widget);
				updateControlStates();
			}
		});

		// < field
		_beforeField = new Text(panel, SWT.BORDER);
		_beforeField.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e)
			{
				onFocusLost();
			}
		});
		
		gd = new GridData();
		gd.widthHint = 75;
		_beforeField.setLayoutData(gd);
		
		// > radio button
		_afterRB = new Button(panel, SWT.RADIO);
		_afterRB.setText(RB.getStringResource("RangeFieldEditor.greaterThanRB.txt"));
		_afterRB.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				updateRadioButtons(e.widget);
				updateControlStates();
			}
		});

		// > field
		_afterField = new Text(panel, SWT.BORDER);
		_afterField.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e)
			{
				onFocusLost();
			}
		});

		gd = new GridData();
		gd.widthHint = 75;
		_afterField.setLayoutData(gd);
	}

	/**
	 * Only text boxes are toggled, and the radios stay enabled. With no radio selected, all four
	 * boxes are disabled.
	 */
	private void updateControlStates()
	{
		_fromField.setEnabled(_fromToRB.getSelection());
		_toField.setEnabled(_fromToRB.getSelection());
		_beforeField.setEnabled(_beforeRB.getSelection());
		_afterField.setEnabled(_afterRB.getSelection());
	}
	
	/**
	 * This selects exactly the radio identical to btn and clears the other two; a widget matching
	 * none clears all three.
	 */
	private void updateRadioButtons(Widget btn)
	{
		_fromToRB.setSelection(_fromToRB == btn);
		_beforeRB.setSelection(_beforeRB == btn);
		_afterRB.setSelection(_afterRB == btn);
	}
	
	/**
	 * The change notification is queued to run later on the SWT thread instead of inside the focus
	 * handler.
	 */
	private void onFocusLost()
	{
		FieldEditorChangedRunnable r = new FieldEditorChangedRunnable(this);
		
		// Notify listeners asynchronously on the SWT thread
		AppUtil.runAsyncSWT(r);
	}
}
