package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.RangeSliderAdapter;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableRowProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.NonInteractiveTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.DecimalInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the slider's entire and filtered ranges and lets the user type a from/to pair. The chosen
 * range is read back through getValue (lower end) and getExtent (width), not as a from/to pair.
 */
public class SliderDetailsDialog extends BaseDialog {

	private static int TEXT_FIELD_WIDTH = 75;

	private RangeSliderAdapter _slider;
	private String _varName;
	private SASFormat _format;

	private Text _fromField;
	private Text _toField;

	private double _value;
	private double _extent;

	public SliderDetailsDialog(Shell parentShell, RangeSliderAdapter slider, String varName, SASFormat format) {
		super(parentShell);

		_slider = slider;
		_varName = varName;
		_format = format;
		
		setDialogTitle(RB.getStringResource("SliderDetailsDialog.dialogTitle.txt"));
	}

	public double getValue() {
		return _value;
	}

	public double getExtent() {
		return _extent;
	}

	protected void createUI(Composite parent) {
		GridLayout layout;

		layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 12;

		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);

		createTopPanel(panel);
		createTablePanel(panel);
		createRangePanel(panel);
	}


	/**
	 * Returns false after showing a single message; nothing is saved unless both fields parse and
	 * lie within the slider's minimum and maximum.
	 */
	protected boolean validate() {
		boolean valid = false;
		String msgKey = null;

		// get the range value objects
		Number rangeFromObj = parseRangeField(_fromField);
		Number rangeToObj = parseRangeField(_toField);
		
		if ((rangeFromObj != null) && (rangeToObj != null)) {
			// we got the range values, so convert them to double for the comparison(s) below
			double rangeFrom = rangeFromObj.doubleValue();
			double rangeTo = rangeToObj.doubleValue();

			// get the slider current min/max values
			double sliderMin = _slider.getMinimum();
			double sliderMax = _slider.getMaximum();

			// Checks run in order and the first failure picks the message. All bounds are
			// inclusive, so a from equal to the to passes with a zero extent, and values equal to
			// the slider minimum or maximum pass.
			if (rangeFrom > rangeTo) {
				msgKey = "SliderDetailsDialog.validate.rangeFromLessThanRangeTo.txt";
			} else if (rangeFrom < sliderMin){
				msgKey = "SliderDetailsDialog.validate.rangeFromGreaterThanSliderMin.txt";
			} else if (rangeFrom > sliderMax){
				msgKey = "SliderDetailsDialog.validate.rangeFromLessThanSliderMax.txt";
			} else if (rangeTo > sliderMax) {
				msgKey = "SliderDetailsDialog.validate.rangeToLessThanSliderMax.txt";
			} else if (rangeTo < sliderMin) {
				msgKey = "SliderDetailsDialog.validate.rangeToGreaterThanSliderMin.txt";
			} else {
				valid = true;
			}
		} else {
			// we couldn't even parse the range values, so we don't need to do any
			// range value comparisons.  Just set a message to tell the user that they
			// need to enter valid range values.
			// Message depends on whether we have a date/time var, or a numeric var.
			if (_format instanceof SASDateTimeFormat) {
				msgKey = "SliderDetailsDialog.validate.date.txt";
			} else if (_format instanceof SASNumericFormat) {
				msgKey = "SliderDetailsDialog.validate.number.txt";
			} else {
				msgKey = "SliderDetailsDialog.validate.number.txt";
			}
		}

		if (!valid) {
			Message.showMessage(RB.getStringResource(msgKey));                      
		} 

		return valid;
	}

	protected void saveData() {
		// here we have a range slider, so we always have min/max range values
		Number fromRangeValue = parseRangeField(_fromField);
		Number toRangeValue = parseRangeField(_toField);
		
		if ((fromRangeValue != null) && (toRangeValue != null)) {
			// we got the range values, so set the double values that
			// will be available to the caller via the public getValue and getExtent
			// convenience functions
			// setting the "value" of the range slider sets the low-side value 
			// of the range to that value.  setting the "extent" of the range slider 
			// adjusts the high-side value to that value + the existing "value".
			_value = fromRangeValue.doubleValue();
			// The extent is the width of the range, not its upper end. For example, from 10 and to
			// 25 gives value 10 and extent 15.
			_extent = toRangeValue.doubleValue() - _value;
		} else {
			// we couldn't get range values
			// just set value to the slider minimum and extent to slider maximum - minimum
			_value = _slider.getMinimum();
			// Falls back to the whole slider range. With minimum 0 and maximum 100 this gives
			// value 0 and extent 100.
			_extent = _slider.getMaximum() - _value;
		}
	}

	private void createTopPanel(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);

		Label nameLabel = new Label(panel, SWT.NONE);
		nameLabel.setText(_varName);
	}

	private void createTablePanel(Composite parent) {
		SliderColumnProvider colProvider = new SliderColumnProvider();
		NonInteractiveTableViewer tableViewer = new NonInteractiveTableViewer(parent, SWT.NONE);

		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setColumnProvider(colProvider);
		tableViewer.setRowProvider(new SliderRowProvider());
		tableViewer.setLabelProvider(new DefaultTableLabelProvider(colProvider));

		tableViewer.setInput(getTableData());
		tableViewer.refresh();
	}

	private void createRangePanel(Composite parent) {
		Label label;
		GridLayout layout;
		GridData gd;

		layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 3;
		layout.verticalSpacing = 6;

		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalSpan = 2;
		
		// Add the range values header label
		Label headerLabel = new Label (panel, SWT.NONE);
		headerLabel.setText(RB.getStringResource("SliderDetailsDialog.rangeValues.headerLabel.txt"));
		headerLabel.setLayoutData(gd);

		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalIndent = 17;

		GridDataFactory gdLabelFactory = GridDataFactory.createFrom(gd);
		
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.widthHint = TEXT_FIELD_WIDTH;

		GridDataFactory gdFieldFactory = GridDataFactory.createFrom(gd);
		
		label = new Label(panel, SWT.NONE);
		label.setText(RB.getStringResource("SliderDetailsDialog.rangeValues.fromLabel.txt"));
		gdLabelFactory.applyTo(label);

		// Create the From field
		_fromField = new Text(panel, SWT.BORDER | SWT.SINGLE);
		_fromField.setText(formatValue(_slider.getValue()));
		gdFieldFactory.applyTo(_fromField);

		// Create the To label
		label = new Label(panel, SWT.NONE);
		label.setLayoutData(gd);
		label.setText(RB.getStringResource("SliderDetailsDialog.rangeValues.toLabel.txt"));
		gdLabelFactory.applyTo(label);

		// Create the To field
		_toField = new Text(panel, SWT.BORDER | SWT.SINGLE);
		_toField.setLayoutData(gd);
		// The To field shows the upper end (value + extent); saveData turns it back into an
		// extent.
		_toField.setText(formatValue(_slider.getValue() + _slider.getExtent()));
		gdFieldFactory.applyTo(_toField);
	}

	/**
	 * Two rows, entire slider range then filtered subset range. Each row is a label, a minimum and
	 * a maximum, in the order the column provider indexes.
	 */
	private List getTableData() {
		List data = new ArrayList(2);

		List row = new ArrayList(3);
		row.add(RB.getStringResource("SliderDetailsDialog.entireRangeLabel.txt"));
		row.add(formatValue(_slider.getMinimum()));
		row.add(formatValue(_slider.getMaximum()));
		data.add(row);

		row = new ArrayList(3);
		row.add(RB.getStringResource("SliderDetailsDialog.filteredRangeLabel.txt"));
		row.add(formatValue(_slider.getSubsetRangeMinimum()));
		row.add(formatValue(_slider.getSubsetRangeMaximum()));
		data.add(row);

		return data;
	}

	/** formats a value for display using the variable's format */
	private String formatValue(double value) {
		if (_format instanceof SASDateTimeFormat) {
			// trim the value to avoid the extra space being inserted by format
			return _format.format(new Double(value)).trim();
		} else {
			// Uses the same validator that parseRangeField parses with, so the initial field text
			// is in a form it reads back.
			return getInputFieldValidator().formatValue(new Double(value));
		}
	}

	/**
	 * Returns null for any text that cannot be parsed. validate and saveData both treat that null
	 * as "no range".
	 */
	private Number parseRangeField(Text field) {
		String fieldValue = field.getText().trim();
		Number rangeValue;

		if (_format instanceof SASDateTimeFormat) {
			try {
				double date = ((SASDateTimeFormat)_format).informat(fieldValue);
				rangeValue = new Double(date);
			} catch (UnsupportedOperationException e) {
				rangeValue = null;
			} catch (IllegalArgumentException e) {
				rangeValue = null;
			}
		} else {
			InputFieldValidator validator = getInputFieldValidator();

			try {
				rangeValue = (Number) validator.parseValue(fieldValue);
				// Apply rounding:
				if (_format instanceof SASNumericFormat && ((SASNumericFormat)_format).getDecimalWidth() > 0) {
					double d = rangeValue.doubleValue();
					BigDecimal bd = new BigDecimal(d);
					bd = bd.setScale(((SASNumericFormat)_format).getDecimalWidth(), RoundingMode.HALF_UP);
					rangeValue = bd;
				}
			} catch (IllegalArgumentException e) {
				rangeValue = null;
			}
		}

		return rangeValue;
	}

	/** returns a validator matching the variable's format */
	private InputFieldValidator getInputFieldValidator() {
		InputFieldValidator validator;

		if (_format instanceof SASDateTimeFormat) {
			if (_format.isDateTimeFormat()) {
				validator = InputFieldValidator.createDefaultFromInputFieldType(UserUtil.getUserLocale(), InputFieldType.DATE_TIME, _format.getBaseFormatName());
			} else {
				validator = InputFieldValidator.createDefaultFromInputFieldType(UserUtil.getUserLocale(), InputFieldType.DATE, _format.getBaseFormatName());
			}
		} else if (_format instanceof SASNumericFormat) {
			if (_format.getDecimalWidth() > 0) {
				validator = InputFieldValidator.createDefaultFromInputFieldType(UserUtil.getUserLocale(), InputFieldType.DECIMAL, _format.getBaseFormatName());
			} else {
				validator = InputFieldValidator.createDefaultFromInputFieldType(UserUtil.getUserLocale(), InputFieldType.INTEGER, _format.getBaseFormatName());
			}
		} else {
			validator = new DecimalInputFieldValidator(UserUtil.getUserLocale(), true, true, (short) 0, (short) 2);
		}

		return validator;
	}

	/**
	 * SliderColumnProvider - table column provider for slider details table.
	 * 
	 */
	private class SliderColumnProvider extends AbstractColumnProvider {

		public SliderColumnProvider() {
			// Column indexes 0 to 2 must match the element order of each row list built in
			// getTableData.
			addColumn(new ColumnInfo(0, "", SWT.LEFT, 400));
			addColumn(new ColumnInfo(1, RB.getStringResource("SliderDetailsDialog.minLabel.txt"), SWT.RIGHT));
			addColumn(new ColumnInfo(2, RB.getStringResource("SliderDetailsDialog.maxLabel.txt"), SWT.RIGHT));
		}

		public Object getColumnValue(Object rowObj, int colIndex) {
			return ((List) rowObj).get(colIndex);
		}
	}

	/**
	 * SliderRowProvider - table row provider for slider details table.
	 * 
	 */
	private class SliderRowProvider implements ITableRowProvider {

		public boolean isHeaderRow(Object element, int columnIndex) {
			// Column index 0 is always the header column in a slider
			return (columnIndex == 0);
		}
	}
}
