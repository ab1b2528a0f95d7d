/*
 * Numeric text field for forecast values that formats with the default locale's number format and
 * filters typed characters. Typed keys other than digits, the decimal separator, the zero digit,
 * backspace, delete and, when permitted, the minus sign are consumed. A minus sign typed while
 * negatives are barred also brings up a message. Gaining focus selects the whole text, and
 * clipboard text is parsed before a paste so that negative values can be refused.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * 
 * <p>
 * <b>Purpose: </b> This class extends JFormattedTextField and filters typed
 * keys to handle entry of values specific to Forecast value entry,
 * 
 * </p>
 * 
 */
public class DecimalFormattedTextField extends JFormattedTextField {
	DecimalFormat doubleFormat;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

	private DecimalFormatSymbols formatSymbols;
	/**
	 * Fixed at construction. It governs both the typed minus sign and the paste check.
	 */
	private boolean _negativeAllowed;

	/**
	 * Null until setCellEditor is called.
	 */
	DefaultCellEditor _cellEditor = null;

	public DecimalFormattedTextField(boolean negativeAllowed) {

		_negativeAllowed = negativeAllowed;
		setColumns(10);
		addKeyListener(new KeyAdapter() {

			@Override
			public void keyTyped(KeyEvent evt) {
				onKeyTypedEvent(evt);
			}
		});

		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				onFocusGainedEvent(e);
			}
		});

		doubleFormat = (DecimalFormat) NumberFormat.getNumberInstance();
		formatSymbols = doubleFormat.getDecimalFormatSymbols();
		// At least two fraction digits and an always-shown separator. In a locale using '.', 3 is
		// shown as 3.00 and 3.5 as 3.50.
		doubleFormat.setMinimumFractionDigits(2);
		doubleFormat.setDecimalSeparatorAlwaysShown(true);

		NumberFormatter doubleformatter = new NumberFormatter(doubleFormat);
		doubleformatter.setFormat(doubleFormat);
		setFormatterFactory(new DefaultFormatterFactory(doubleformatter));
		setHorizontalAlignment(JFormattedTextField.TRAILING);
		setCaretPosition(getText().length());
	}

	void setCellEditor(DefaultCellEditor editor) {
		_cellEditor = editor;
	}

	private void onKeyTypedEvent(KeyEvent evt) {
		char ch = evt.getKeyChar();
		if ((ch == KeyEvent.VK_ENTER) && (_cellEditor != null)) {
		}

		if (!isAllowed(ch)) {
			if (!_negativeAllowed && (ch == formatSymbols.getMinusSign())) {
				showNegativeForecastsDisallowed();
			}

			// Consuming the event stops the character from being inserted.
			evt.consume();
		}
	}

	private void onFocusGainedEvent(FocusEvent e) {
		final JFormattedTextField txtField = (JFormattedTextField) e.getSource();
		// Deferred with invokeLater so the caret move and the selection run after the focus event
		// has been handled. The caret goes to the end first, then the range 0 to the text length
		// is selected.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int end = txtField.getText().length();
				txtField.setCaretPosition(end);
				txtField.select(0, end);
			}
		});
	}

	private boolean isAllowed(char inChar) {
		boolean isAllowed = true;

		// The grouping separator is not accepted, so in a locale that groups with commas a value
		// must be typed as 1000 rather than 1,000.
		if (!Character.isDigit(inChar) && !isDecimalFormatSymbol(inChar) && (inChar != (char) KeyEvent.VK_BACK_SPACE) && (inChar != (char) KeyEvent.VK_DELETE)) {
			isAllowed = false;
		}

		return isAllowed;
	}

	// Check if it is valid format symbol.
	protected boolean isDecimalFormatSymbol(char inChar) {
		boolean isDecFormatSymbol = false;

		// The minus sign counts as a format symbol only when negatives are allowed.
		if ((inChar == formatSymbols.getDecimalSeparator()) || ((_negativeAllowed) && (inChar == formatSymbols.getMinusSign()))
				|| (inChar == formatSymbols.getZeroDigit())) {
			isDecFormatSymbol = true;
		}

		return isDecFormatSymbol;
	}

	/**
	 * Returns the text parsed as a double value, or NaN if it cannot be
	 * parsed. If the text is empty, a message is shown and NaN is returned.
	 * 
	 * @return
	 */
	public double getDecimalValue() {
		double val = Double.NaN;
		if ((getText() != null) && (!getText().equals(""))) {
			try {
				val = NumberFormat.getNumberInstance().parse(getText()).doubleValue();
			} catch (ParseException ex) {
			}

			return val;
		} else {
			JOptionPane.showMessageDialog(null, rb.getString("DecimalFormattedTextField.validValue.txt"));
			return Double.NaN;
		}
	}

	/**
	 * Returns the DecimalFormat that is default for this component.
	 * 
	 * @return
	 */
	public DecimalFormat getFormat() {
		return doubleFormat;
	}

	@Override
	public void paste() {

		try {
			double value = Double.NaN;
			// Clipboard text is parsed with the default-locale number format before anything is
			// inserted. If the text does not parse, or the clipboard has no string data, the
			// exception is caught with no action and nothing is pasted.
			String txt = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferData(DataFlavor.stringFlavor).toString();
			value = NumberFormat.getNumberInstance().parse(txt).doubleValue();
			// !(value >= 0) is true for any negative value, so pasting -5 while negatives are
			// barred shows the message and inserts nothing.
			if (!_negativeAllowed && !(value >= 0)) {
				showNegativeForecastsDisallowed();
			} else {
				super.paste();
			}
		}

		catch (IOException e) {
		} catch (UnsupportedFlavorException e) {
		} catch (ParseException e) {
		}
	}

	protected void showNegativeForecastsDisallowed() {
		GenericOptionPane.showMessageDialog(this, rb.getString("DecimalFormattedTextField.negativeeForecastsNotAllowed.txt"), rb.getString("Results.errorDialog.title.txt"),
				JOptionPane.YES_OPTION);
	}
}
