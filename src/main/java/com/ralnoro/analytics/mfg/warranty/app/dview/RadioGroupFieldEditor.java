package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.RadioButtonPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * FieldEditor that shows the possible values as a group of radio buttons
 */
public class RadioGroupFieldEditor extends FieldEditor {
   private RadioButtonPanel _rbPanel;

	/**
	 * @param parent
	 * @param style
	 * @param field definition of input field
	 * @param verticalLayout
	 */
	public RadioGroupFieldEditor(Composite parent, int style, InputField field, boolean verticalLayout) {
		super(parent, style);

		this.setLayout(new FillLayout());

		_rbPanel = new RadioButtonPanel(this, SWT.H_SCROLL | SWT.V_SCROLL);
		// null restores the platform's default background for the panel.
		_rbPanel.setBackground(null);

		_rbPanel.setVerticalLayout(verticalLayout);

		// Pass selections on to parent
		_rbPanel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onValueChange();
			}
		});

		// Update values to reflect defintion of field
		setInputField(field);
	}

	@Override
	public void setPossibleValues(List values) {
		_rbPanel.setValues(values);
	}

	@Override
	public void setCurrentValues(List values) {
		// Only the first value is used, since a radio group shows a single selection. An empty
		// list leaves the current selection unchanged.
		if ( values.size() > 0 )  {
			_rbPanel.setSelectedValue(values.get(0));
		}
	}

	@Override
	public List getCurrentValues() {
		List rval = new ArrayList();

		// The result is empty when nothing is selected, otherwise it holds exactly one element.
		Object value = _rbPanel.getSelectedValue();
		if (value != null) {
			rval.add(value);
		}

		return rval;
	}
}
