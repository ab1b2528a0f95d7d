/*
 * Builds a numeric field that holds doubles between a minimum and a maximum and accepts the
 * infinity sign, with or without a minus, as an infinite value. Its right-click menu sets positive
 * infinity, sets negative infinity, or restores originalValue. Each choice sends a KESTROKE_CHANGE
 * event to the inherited notifier. Validation and reading parse text through the inherited
 * formatter and getNumber.
 */
package com.ralnoro.analytics.simulation.visual;

import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

/** Number text field limited to <tt>double</tt> values. 
 */

public class DoubleTextField extends NumberTextField {
	
	private static final String SET_POSITIVE_INFINITY;
	private static final String SET_NEGATIVE_INFINITY;
    private static final String RESET_VAL_LABEL;

    static {
		// The bundle is looked up in IntegerTextField's package, and the reset label reuses
		// IntegerTextField's key.
		ResourceBundle bundle = ResourceBundle.getBundle(IntegerTextField.class.getPackage().getName() + ".ComponentsBundle");
		SET_POSITIVE_INFINITY = bundle.getString("DoubleTextField.setPositiveInfinity.label");
		SET_NEGATIVE_INFINITY = bundle.getString("DoubleTextField.setNegativeInfinity.label");
		RESET_VAL_LABEL = bundle.getString("IntegerTextField.reset.label");
	}	
	
	public DoubleTextField() {
		this(0, -Double.MAX_VALUE, Double.MAX_VALUE);
	}
	
	public DoubleTextField(double initialValue) {
		this(initialValue, -Double.MAX_VALUE, Double.MAX_VALUE);
	}
	
	public DoubleTextField(double minVal, double maxVal) {
		this(0, minVal, maxVal, null);
	}
	
	public DoubleTextField(double initialValue, double minVal, double maxVal) {
		this(initialValue, minVal, maxVal, null);
	}
	
	public DoubleTextField(double initialValue, double minVal, double maxVal, ChangeListener changeListener) {
		super(minVal, maxVal);
		// An out-of-range start is replaced by the minimum: for example, 0 with bounds 5 to 10
		// starts at 5.
		if (initialValue < minVal || initialValue > maxVal) initialValue = minVal;
		setValue(initialValue);
		
        JPopupMenu popup = new JPopupMenu();
        setComponentPopupMenu(popup);
        JMenuItem setToInfinity = new JMenuItem(SET_POSITIVE_INFINITY);
        setToInfinity.addActionListener( e -> {
        	// Listeners are told explicitly after the value is written, just as for the other two
        	// menu items.
        	setValue(Double.POSITIVE_INFINITY, false);
    		notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.KESTROKE_CHANGE));
       });
        popup.add(setToInfinity);
        JMenuItem setToNegativeInfinity = new JMenuItem(SET_NEGATIVE_INFINITY);
        setToNegativeInfinity.addActionListener( e -> {
        	setValue(Double.NEGATIVE_INFINITY, false);
    		notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.KESTROKE_CHANGE));
       });
        popup.add(setToNegativeInfinity);
        popup.addSeparator();
        
        JMenuItem reset = new JMenuItem(RESET_VAL_LABEL);
        reset.addActionListener( e -> {
        	// originalValue is an inherited field, so reset returns to whatever the superclass
        	// recorded.
        	setValue(originalValue, false);
    		notifier.notifyListeners(new SimChangeEvent(this, SimChangeEvent.EventType.KESTROKE_CHANGE));
       });
        popup.add(reset);
		addChangeListener(changeListener);
	}

	@Override
	protected boolean isValidNumber(String prospectiveText) {
		boolean isValid = false;
		try {
			double wouldBeValue;
			// With the default bounds of plus or minus Double.MAX_VALUE, an infinity typed as text
			// fails the range check below, because infinity exceeds MAX_VALUE.
			if ("\u221E".equals(prospectiveText)) wouldBeValue = Double.POSITIVE_INFINITY;
			else if ("-\u221E".equals(prospectiveText)) wouldBeValue = Double.NEGATIVE_INFINITY;
			else wouldBeValue = formatter.parse(prospectiveText).doubleValue();
			// Any parse exception leaves isValid false, so unparseable text is rejected rather
			// than thrown.
			isValid = wouldBeValue >= minValue.doubleValue() && wouldBeValue <= maxValue.doubleValue();
		} catch (Exception e) {
			//  Unparseable input is simply invalid.
		}
		return isValid;
	}
	
	@Override
	public Double getValue() {
		double wouldBeValue = 0;
		// The infinity signs are matched before getNumber, which parses through the formatter.
		if ("\u221E".equals(getText())) wouldBeValue = Double.POSITIVE_INFINITY;
		else if ("-\u221E".equals(getText())) wouldBeValue = Double.NEGATIVE_INFINITY;
		else {
			Number number = getNumber(getText());
			// When getNumber returns null, for example for empty text, the minimum is returned
			// instead.
			wouldBeValue = number != null ? number.doubleValue() : minValue.doubleValue();
		}
		return wouldBeValue;
	}

}
