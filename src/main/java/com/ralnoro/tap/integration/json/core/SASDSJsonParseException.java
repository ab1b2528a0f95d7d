package com.ralnoro.tap.integration.json.core;

import com.ralnoro.analytics.ph.SASDSLocalizedMessage;
import com.ralnoro.analytics.ph.SASDSLocalizedMessageBuilder;

import java.util.Locale;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * An exception raised while reading SAS Data Service JSON.
 * 
 * The SASDSJsonParseException details what token was found, what
 * was expected and the JSON path that token was found in. When you
 * pass in a JsonParser, getCurrentLocation() supplies line and
 * column information from the parser.
 *
 * The implemented SASDSLocalizedMessage interface adds methods that
 * provide localized messaging.
 */
public class SASDSJsonParseException extends JsonParseException implements SASDSLocalizedMessage {
	private static final long serialVersionUID = 3629683320622545141L;

	public enum ErrorCode { UNEXPECTED_END_OF_CONTENT, INVALID_TOKEN_OR_UNEXPECTED_END_OF_CONTENT, START_ARRAY_EXPECTED, START_OBJECT_EXPECTED, FIELD_NAME_EXPECTED,
		                    BOOLEAN_EXPECTED, DATETIME_EXPECTED, FLOAT_EXPECTED, INTEGER_EXPECTED, STRING_EXPECTED, END_ARRAY_EXPECTED, END_OBJECT_EXPECTED};

	/**
	 * Used to build the i18n message.
	 */
	private final SASDSLocalizedMessageBuilder _builder = new SASDSLocalizedMessageBuilder(SASDSJsonParseException.class);

	/**
	 * The error specific identifier.
	 */
	private final ErrorCode _code;

	/**
	 * The field name that this error is occurring within.
	 */
	private final String _fieldName;

	/**
	 * A trivial textual description of what was actually seen. This is
	 * typically the JsonParser.getText() of the token.
	 */
	private final String _actual;
	
	/**
	 * Can be null when no expected value is passed to the constructor.
	 */
	private String _expected;

	/**
	 * Constructor used in "unexpected" exceptions.
	 * 
	 * @param jp        Used to build line and column information.
	 * @param code      Specific id of this exception.
	 * @param fieldName Where this exception occurred.
	 * @param actual    The unexpected information.
	 */
	public SASDSJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual) {
		super("SASDSJsonParseException", jp.getCurrentLocation());
		_code      = code;
		_fieldName = fieldName;
		_actual    = actual;
	}
	
	/**
	 * Constructor used in "parse error" exceptions.
	 * 
	 * @param jp        Used to build line and column information.
	 * @param code      Specific id of this exception.
	 * @param fieldName Where this exception occurred.
	 * @param actual    The unexpected information.
	 * @param t         Any nested Throwable.
	 */
	public SASDSJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual, Throwable t) {
		super("SASDSJsonParseException", jp.getCurrentLocation(), t);
		_code      = code;
		_fieldName = fieldName;
		_actual    = actual;
	}

	/**
	 * Constructor used in "unexpected" exceptions.
	 * 
	 * @param jp        Used to build line and column information.
	 * @param code      Specific id of this exception.
	 * @param fieldName Where this exception occurred.
	 * @param actual    The unexpected information.
	 * @param expected  Typically this is token.asString().
	 */
	public SASDSJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual, String expected) {
		super("SASDSJsonParseException", jp.getCurrentLocation());
		_code      = code;
		_fieldName = fieldName;
		_actual    = actual;
		_expected  = expected;
	}
	
	/**
	 * Constructor used in "parse error" exceptions.
	 * 
	 * @param jp        Used to build line and column information.
	 * @param code      Specific id of this exception.
	 * @param fieldName Where this exception occurred.
	 * @param actual    The unexpected information.
	 * @param expected  Typically this is token.asString().
	 * @param t         Any nested Throwable.
	 */
	public SASDSJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual, String expected, Throwable t) {
		super("SASDSJsonParseException", jp.getCurrentLocation(), t);
		_code      = code;
		_fieldName = fieldName;
		_actual    = actual;
		_expected  = expected;
	}
	
	/**
	 * Get the field name.
	 * 
	 * @return The field name for this exception.
	 */
	public String getFieldName() {
		return _fieldName;
	}
	
	/**
	 * Get the code.
	 * 
	 * @return The code for this exception.
	 */
	public ErrorCode getCode() {
		return _code;
	}

	/**
	 * Get the actual.
	 * 
	 * @return The actual for this exception.
	 */
	public String getActual() {
		return _actual;
	}

	/**
	 * Get the expected.
	 * 
	 * @return The expected for this exception.
	 */
	public String getExpected() {
		return _expected;
	}
	
	public void setExpected(String expected) {
		_expected = expected;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SASDSJsonParseException [_code=" + _code + ", _fieldName=" + _fieldName + ", _actual=" + _actual + ", _expected=" + _expected + "]";
	}

	@Override
	public String getUSMessage() {
		return getLocalizedMessage(Locale.US);
	}

	@Override
	public String getLocalizedMessage() {
		return getLocalizedMessage(Locale.getDefault());
	}

	@Override
	public String getLocalizedMessage(Locale locale) {
		switch (_code) {
		case END_ARRAY_EXPECTED:
		case END_OBJECT_EXPECTED:
			return _builder.getLocalizedMessage(locale, "unexpectedItem.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), _expected, _actual);
		case UNEXPECTED_END_OF_CONTENT:
			return _builder.getLocalizedMessage(locale, "unexpectedEndOfContent.fmt.txt", _fieldName,
					                            getLocation().getLineNr(), getLocation().getColumnNr());
		case INVALID_TOKEN_OR_UNEXPECTED_END_OF_CONTENT:
			return _builder.getLocalizedMessage(locale, "invalidTokenOrUnexpectedEndOfContent.fmt.txt", _fieldName,
					                            getLocation().getLineNr(), getLocation().getColumnNr());
		case START_ARRAY_EXPECTED:
		case START_OBJECT_EXPECTED:
		case FIELD_NAME_EXPECTED:
		case BOOLEAN_EXPECTED:
		case DATETIME_EXPECTED:
		case FLOAT_EXPECTED:
		case INTEGER_EXPECTED:
		case STRING_EXPECTED:
			return _builder.getLocalizedMessage(locale, "unexpectedItem.fmt.txt", _fieldName,
					                            getLocation().getLineNr(), getLocation().getColumnNr(), _expected, _actual);
		default:
			throw new RuntimeException("Code not handled");
		}
	}
}
