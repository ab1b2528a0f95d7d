/*
 * Carries a parse failure as an error code plus field name, actual text and optional expected
 * text, together with the parser location taken at construction. getLocalizedMessage(Locale) picks
 * a message template by code and fills it with the field name, the line and column of that
 * location and, depending on the code, the actual and expected values. getUSMessage and the
 * no-argument getLocalizedMessage both delegate to it, with the US and the default locale.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.SASDSLocalizedMessage;
import com.ralnoro.analytics.ph.SASDSLocalizedMessageBuilder;

import java.util.Locale;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class SASDSDataJsonParseException extends JsonParseException implements SASDSLocalizedMessage {
	private static final long serialVersionUID = 6187500225126670830L;
	
	public enum ErrorCode {NULL_VALUE_NOT_ALLOWED, DATA_TYPE_EXPECTED, NON_ARRAY_DATA_TYPE_EXPECTED, NON_TABLE_DATA_TYPE_EXPECTED, TABLE_COLUMN_MISMATCH, TABLE_METADATA_EXPECTED, TABLE_DATA_EXPECTED, VERSION_EXPECTED, VERSION_OUT_OF_BOUNDS, CLIENT_TIME_ZONE_ID_EXPECTED, CLIENT_TIME_ZONE_ID_INVALID, SIM_DATETIME_EXPECTED, SIM_TIME_ZONE_EXPECTED, SIM_TIME_ZONE_INVALID, INPUTS_EXPECTED}
	
	/**
	 * Resolves the template names used in getLocalizedMessage, relative to this class.
	 */
	private final SASDSLocalizedMessageBuilder _builder = new SASDSLocalizedMessageBuilder(SASDSDataJsonParseException.class);
	private final ErrorCode _code;
	private final String _fieldName;
	private final String _actual;
	/**
	 * Not final: only the expected-taking constructors or setExpected fill it, so the other two
	 * constructors leave it null.
	 */
	private String _expected;
	
	/**
	 * Suits codes whose template takes no expected value, the first six cases in
	 * getLocalizedMessage; for other codes the message would receive null as expected.
	 */
	public SASDSDataJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual) {
	    // The location is read from the parser now, so line and column point to where the parser
	    // stood when the error was built, not necessarily to the start of the bad value.
	    super("SASDSDataJsonParseException", jp.getCurrentLocation());
		_code = code;
		_fieldName = fieldName;
		_actual = actual;
	}

	public SASDSDataJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual, Throwable t) {
		super("SASDSDataJsonParseException", jp.getCurrentLocation(), t);
		_code = code;
		_fieldName = fieldName;
		_actual = actual;
	}

	public SASDSDataJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual, String expected) {
		super("SASDSDataJsonParseException", jp.getCurrentLocation());
		_code = code;
		_fieldName = fieldName;
		_actual = actual;
		_expected = expected;
	}

	public SASDSDataJsonParseException(JsonParser jp, ErrorCode code, String fieldName, String actual, String expected, Throwable t) {
		super("SASDSDataJsonParseException", jp.getCurrentLocation(), t);
		_code = code;
		_fieldName = fieldName;
		_actual = actual;
		_expected = expected;
	}

	public String getExpected() {
		return _expected;
	}

	/**
	 * Lets a caller add the expected value after construction, before the message is rendered.
	 */
	public void setExpected(String expected) {
		_expected = expected;
	}

	public ErrorCode getCode() {
		return _code;
	}

	public String getFieldName() {
		return _fieldName;
	}

	public String getActual() {
		return _actual;
	}

	@Override
	public String toString() {
		// Shows the raw fields, not the localized message.
		return "SASDSDataJsonParseException [_code=" + _code + ", _fieldName=" + _fieldName + ", _actual=" + _actual + ", _expected=" + _expected + "]";
	}

	@Override
	public String getUSMessage() {
		return getLocalizedMessage(Locale.US);
	}

	@Override
	public String getLocalizedMessage(Locale locale) {
		// Argument order is always field name, line, column, then actual, then expected:
		// NULL_VALUE_NOT_ALLOWED passes only the first three, the next five codes add actual, and
		// TABLE_COLUMN_MISMATCH and all later codes add both, e.g. a row mismatch from the row
		// reader renders with the path as field name, actual "2" and expected "3".
		switch(_code) {
		case NULL_VALUE_NOT_ALLOWED: return _builder.getLocalizedMessage(locale, "nullValueNotAllowed.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr());
		case DATA_TYPE_EXPECTED: return _builder.getLocalizedMessage(locale, "dataTypeExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual());
		case NON_ARRAY_DATA_TYPE_EXPECTED: return _builder.getLocalizedMessage(locale, "nonArrayDataTypeExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual());
		case NON_TABLE_DATA_TYPE_EXPECTED: return _builder.getLocalizedMessage(locale, "nonTableDataTypeExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual());
		case TABLE_METADATA_EXPECTED: return _builder.getLocalizedMessage(locale, "tableMetadataExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual());
		case TABLE_DATA_EXPECTED: return _builder.getLocalizedMessage(locale, "tableDataExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual());
		case TABLE_COLUMN_MISMATCH: return _builder.getLocalizedMessage(locale, "tableColumnMismatch.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		case VERSION_EXPECTED: return _builder.getLocalizedMessage(locale, "versionExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		// The template name differs from the code name here.
		case VERSION_OUT_OF_BOUNDS: return _builder.getLocalizedMessage(locale, "versionNotSupported.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		case CLIENT_TIME_ZONE_ID_EXPECTED: return _builder.getLocalizedMessage(locale, "clientTimeZoneIdExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		case CLIENT_TIME_ZONE_ID_INVALID: return _builder.getLocalizedMessage(locale, "invalidClientTimeZoneId.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		case SIM_DATETIME_EXPECTED: return _builder.getLocalizedMessage(locale, "simulationDateTimeExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		case SIM_TIME_ZONE_EXPECTED: return _builder.getLocalizedMessage(locale, "simulationTimeZone.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		case SIM_TIME_ZONE_INVALID: return _builder.getLocalizedMessage(locale, "invalidSimulationTimeZoneId.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		case INPUTS_EXPECTED: return _builder.getLocalizedMessage(locale, "inputsExpected.fmt.txt", _fieldName, getLocation().getLineNr(), getLocation().getColumnNr(), getActual(), getExpected());
		// Every current constant has a case, so this is reached only if a constant is added to
		// ErrorCode without a matching template case.
		default: throw new RuntimeException("Code not handled");
		}		
	}

	@Override
	public String getLocalizedMessage() {
		// Overrides the inherited no-argument form so default rendering goes through the templates
		// in the JVM default locale.
		return getLocalizedMessage(Locale.getDefault());
	}
}
