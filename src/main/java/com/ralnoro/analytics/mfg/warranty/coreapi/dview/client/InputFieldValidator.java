package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * A base class for validation classes designed to operate on particular input
 * field data types. This class defines the validation API, but all of the
 * validation functionality is defined by concrete subclasses.
 * </p>
 * 
 */
public abstract class InputFieldValidator implements Serializable {
	private static final long serialVersionUID = 0x4040;

	// -------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------

	private Locale _locale;
	/**
	 * Transient, so it is not serialized. getComparator rebuilds it on first use after
	 * deserialization.
	 */
	private transient Comparator _comparator = null;

	// -------------------------------------------------------------------
	// Constructor
	// -------------------------------------------------------------------

	/**
	 * Constructs a validator operating in the given locale. If
	 * <code>locale</code> is null, the default locale is used.
	 * 
	 * @param locale The locale of the data
	 * @throws IllegalArgumentException
	 */
	public InputFieldValidator(Locale locale) throws IllegalArgumentException {
		// A null locale is replaced by the JVM default at construction time, so getLocale never
		// returns null.
		_locale = (locale != null) ? locale : Locale.getDefault();
	}

	// -------------------------------------------------------------------
	// Public Methods
	// -------------------------------------------------------------------

	// Lazily created, locale-aware string comparator.
	private Comparator getComparator() {
		if (_comparator == null) {
			_comparator = MiscUtil.getComparator(_locale, false);
		}
		return _comparator;
	}

	/**
	 * Returns the locale this validator operates in.
	 * 
	 * @return the locale of the data
	 */
	public Locale getLocale() {
		return _locale;
	}

	/**
	 * Returns whether numeric data is expected to be processed by this
	 * validator.
	 * 
	 * @return true if numeric data is expected; false otherwise, including the
	 *         case where the validator is not designed to encounter any field
	 *         values
	 */
	public boolean isNumeric() {
		return false;
	}

	/**
	 * Converts a string representation of a value for the input field this
	 * validator is designed to handle into a known-good instance of its
	 * associated class.
	 * 
	 * @param rep The string representation of the value for the input field
	 * @return An object composed from the given representation, after
	 *         validation
	 * @throws IllegalArgumentException thrown if validation fails
	 */
	public abstract Object parseValue(String rep) throws IllegalArgumentException;

	/**
	 * Converts a value belonging to the class the validator is designed to
	 * handle into a string representation.
	 * 
	 * @param value The input field value to be converted
	 * @return A formatted string value
	 * @throws IllegalArgumentException thrown if validation fails
	 */
	public abstract String formatValue(Object value) throws IllegalArgumentException;

	/**
	 * Compares two input field values by their natural ordering, or lexically
	 * in this validator's locale when the first value is not comparable.
	 * 
	 * @param a An object to compare
	 * @param b An object to compare
	 * @return A negative integer, zero, or a positive integer as
	 *         <code>a</code> is less than, equal to, or greater than
	 *         <code>b</code>
	 */
	public int compare(Object a, Object b) {
		// If a is Comparable, b is passed unchanged to its compareTo, and that may throw
		// ClassCastException for a b of another type. The locale comparator is used only when a is
		// not Comparable. In that branch a null a or a null b throws NullPointerException from
		// toString.
		if (a instanceof Comparable) {
			return ((Comparable) a).compareTo(b);
		} else {
			return getComparator().compare(a.toString(), b.toString());
		}
	}

	/**
	 * Determines whether the string form of the given input field value
	 * entirely matches the given regular expression.
	 * 
	 * @param value
	 * @param macroExpr
	 * @return true if the value matches the expression, false otherwise
	 */
	public boolean isLike(Object value, String macroExpr) {
    // The expression is compiled on every call. matches() requires the whole string to match, so
    // "ab" does not match "a". An invalid expression throws PatternSyntaxException.
    Pattern pattern = Pattern.compile(macroExpr);      
    Matcher m = pattern.matcher(value.toString());
    return m.matches();
	}

	/**
	 * 
	 * @param c The character to be tested
	 * @return true if the given character is valid for input field value input,
	 *         false otherwise
	 */
	public abstract boolean isValidChar(char c);

	/**
	 * Each private factory handles only its own type and hands any other type back to
	 * createDefaultFromInputFieldType. That method calls each factory only with its matching type,
	 * so the hand-back never loops. A non-blank pattern builds a SASFormat. A null, empty or
	 * whitespace-only pattern selects the built-in default instead.
	 */
	private static InputFieldValidator createDateFieldValidator(Locale locale, InputFieldType type,
			String sasDateFormatPattern) {
		InputFieldValidator v;
		if (InputFieldType.isDateType(type)) {
			if ((sasDateFormatPattern != null) && (sasDateFormatPattern.trim().length() > 0)) {
				SASFormat sasDateFormat = SASFormat.getInstance(sasDateFormatPattern, locale);
				v = new DateInputFieldValidator(locale, sasDateFormat);
			} else {
				// With no pattern, dates use SHORT date style plus SHORT time style, even for TIME
				// and DATE_TIME.
				v = new DateInputFieldValidator(locale, DateFormat.getDateTimeInstance(DateFormat.SHORT,
						DateFormat.SHORT, (locale != null) ? locale : Locale.getDefault()));
			}
		} else {
			v = createDefaultFromInputFieldType(locale, type, sasDateFormatPattern);
		}
		return v;
	}

	private static InputFieldValidator createCurrencyFieldValidator(Locale locale, InputFieldType type,
			String sasFormatPattern) {
		InputFieldValidator v;
		if (InputFieldType.isCurrencyType(type)) {
			if ((sasFormatPattern != null) && (sasFormatPattern.trim().length() > 0)) {
				SASFormat sasCurrencyDefaultFormat = SASFormat.getInstance(sasFormatPattern, locale);
				v = new CurrencyInputFieldValidator(locale, sasCurrencyDefaultFormat);
			} else {
				v = new CurrencyInputFieldValidator(locale, true, true, (short) 0);
			}
		} else {
			v = createDefaultFromInputFieldType(locale, type, sasFormatPattern);
		}
		return v;
	}

	private static InputFieldValidator createDecimalFieldValidator(Locale locale, InputFieldType type,
			String sasFormatPattern) {
		InputFieldValidator v;
		if (InputFieldType.isDecimalType(type)) {
			if ((sasFormatPattern != null) && (sasFormatPattern.trim().length() > 0)) {
				SASFormat sasDecimalDefaultFormat = SASFormat.getInstance(sasFormatPattern, locale);
				v = new DecimalInputFieldValidator(locale, sasDecimalDefaultFormat);
			} else {
				v = new DecimalInputFieldValidator(locale, true, true, (short) 0, (short) 2);
			}
		} else {
			v = createDefaultFromInputFieldType(locale, type, sasFormatPattern);
		}
		return v;
	}

	private static InputFieldValidator createIntegerFieldValidator(Locale locale, InputFieldType type,
			String sasFormatPattern) {
		InputFieldValidator v;
		if (InputFieldType.isIntegerType(type)) {
			if ((sasFormatPattern != null) && (sasFormatPattern.trim().length() > 0)) {
				SASFormat sasInteggerDefaultFormat = SASFormat.getInstance(sasFormatPattern, locale);
				v = new IntegerInputFieldValidator(locale, sasInteggerDefaultFormat);
			} else {
				v = new IntegerInputFieldValidator(locale, true, true, (short) 0);
			}
		} else {
			v = createDefaultFromInputFieldType(locale, type, sasFormatPattern);
		}
		return v;
	}

	private static InputFieldValidator createPercentFieldValidator(Locale locale, InputFieldType type,
			String sasFormatPattern) {
		InputFieldValidator v;
		if (InputFieldType.isPercentType(type)) {
			if ((sasFormatPattern != null) && (sasFormatPattern.trim().length() > 0)) {
				SASFormat sasPercentDefaultFormat = SASFormat.getInstance(sasFormatPattern, locale);
				v = new PercentInputFieldValidator(locale, sasPercentDefaultFormat);
			} else {
				v = new PercentInputFieldValidator(locale, true, true, (short) 0);
			}
		} else {
			v = createDefaultFromInputFieldType(locale, type, sasFormatPattern);
		}
		return v;
	}

	/**
	 * This method provides the default validator for the data type.
	 * 
	 * @param locale
	 * @param type
	 * @return InputFieldValidator value.
	 */
	public static InputFieldValidator createDefaultFromInputFieldType(Locale locale, InputFieldType type) {
		// Equivalent to passing a null pattern, so every type gets its built-in default format.
		return createDefaultFromInputFieldType(locale, type, null);
	}

	/**
	 * This method provides the default validator for the data type.
	 * 
	 * @param locale
	 * @param type
	 * @param sasFormatPattern
	 * @return InputFieldValidator value.
	 */
	public static InputFieldValidator
			createDefaultFromInputFieldType(Locale locale, InputFieldType type, String sasFormatPattern) {
		InputFieldValidator v;
		// This is the only entry point that dispatches on type. FREE_TEXT, DYNAMIC_DATE, null and
		// any unlisted type all get a FreeTextInputFieldValidator.
		if (InputFieldType.isDateType(type)) {
			v = createDateFieldValidator(locale, type, sasFormatPattern);
		} else if (InputFieldType.INTEGER.equals(type)) {
			v = createIntegerFieldValidator(locale, type, sasFormatPattern);
		} else if (InputFieldType.DECIMAL.equals(type)) {
			v = createDecimalFieldValidator(locale, type, sasFormatPattern);
		} else if (InputFieldType.CURRENCY.equals(type)) {
			v = createCurrencyFieldValidator(locale, type, sasFormatPattern);
		} else if (InputFieldType.PERCENT.equals(type)) {
			v = createPercentFieldValidator(locale, type, sasFormatPattern);
		} else {
			v = new FreeTextInputFieldValidator(locale);
		}
		return v;
	}
}
