package com.ralnoro.tap.integration.json.core;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Base JSON reader from which all JSON readers are derived. In the
 * SAS Data Service JSON format, a null attribute can take the form
 * "attrib": null, empty string, or omission of the attrib field
 * entirely. An attrib field omission, even if it occurs at the end
 * of a JSON object, returns null.
 *
 * Each reader takes a parser and a path like reference as an
 * argument to its constructor. The path is reported in any
 * SASDSJsonParseException thrown by the reader.
 *
 * There are constructors that take an integer leaf (array element
 * index) and a String leaf (object field name) so that an invocation
 * site can have a readable setting for the path portion of the
 * exception.
 */
public abstract class JsonReader<T> {
	private static final Logger _logger = Logger.getLogger(JsonReader.class);
	protected final JsonParser _jp;
	
	protected final String _path;
	
	public JsonReader(JsonParser jp, String path) {
		_jp = jp;
		_path = path;
	}
	
	public JsonReader(JsonParser jp, String path, String leaf) {
		this(jp, path+"/"+leaf);
	}

	public JsonReader(JsonParser jp, String path, int leaf) {
		this(jp, path+"/"+leaf);
	}
	
	/**
	 * Advance a token. A parse error or the end of content is wrapped
	 * in a SASDSJsonParseException.
	 * 
	 * @param expected A String describing the expected token (i.e., Field name, string, etc.).
	 * @return The next token.
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public JsonToken advance(String expected) throws JsonParseException, IOException {
		JsonToken retVal = null;
		try {
			retVal = _jp.nextToken();
		} catch (JsonParseException e) {
			throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.INVALID_TOKEN_OR_UNEXPECTED_END_OF_CONTENT, _path, null, expected, e);
		}
		if (retVal == null) {
			throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.UNEXPECTED_END_OF_CONTENT, _path, _jp.getText(), expected);
		}
		return retVal;
	}

	/**
	 * Check to see if a JSON token is the one that is expected.
	 * If the actual token is VALUE_NULL or END_ARRAY, a null is
	 * returned since we have in essence consumed a JSON token.
	 * 
	 * @param expected The expected token.
	 * @param code     The error code of the exception to throw on mismatch.
	 * @return JsonToken
	 * @throws JsonParseException
	 * @throws IOException
	 */
	protected JsonToken acceptTokenOrNull(JsonToken expected, SASDSJsonParseException.ErrorCode code) throws JsonParseException, IOException {
		JsonToken actual = advance(expected.asString());
		_logger.trace("Read: " + actual);
		if (JsonToken.VALUE_NULL.equals(actual)) {
			return null;
		}
		if (JsonToken.END_ARRAY.equals(actual)) {
			return null;
		}
		if (expected != actual) {
			throw new SASDSJsonParseException(_jp, code, _path, _jp.getText(), (expected == null ? null : expected.asString()));
		}
		return actual;
	}

	/**
	 * Similar to acceptTokenOrNull() except that no null need be
	 * checked for. This is typically used within a derived concrete
	 * readObject() method where the object boundary is known already.
	 * 
	 * @param expected The expected token.
	 * @param code     The error code of the exception to throw on mismatch.
	 * @throws JsonParseException
	 * @throws IOException
	 */
	protected void acceptToken(JsonToken expected, SASDSJsonParseException.ErrorCode code) throws JsonParseException, IOException {
		JsonToken actual = advance(expected.asString());
		_logger.trace("Read: " + actual);
		if (expected != actual) {
			throw new SASDSJsonParseException(_jp, code, _path, actual.asString(), (expected == null ? null : expected.asString()));
		}
		return;
	}

	/**
	 * Convenience method to accept a start of an object.
	 * 
	 * @return The START_OBJECT JsonToken.
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public JsonToken startObject() throws JsonParseException, IOException {
		return acceptTokenOrNull(JsonToken.START_OBJECT, SASDSJsonParseException.ErrorCode.START_OBJECT_EXPECTED);
	}

	/**
	 * Convenience method to accept a start of an array.
	 * 
	 * @return The START_ARRAY JsonToken.
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public JsonToken startArray() throws JsonParseException, IOException {
		return acceptTokenOrNull(JsonToken.START_ARRAY, SASDSJsonParseException.ErrorCode.START_ARRAY_EXPECTED);
	}

	/**
	 * Convenience method to accept the end of an object.
	 * 
	 * @throws JsonParseException
	 * @throws IOException
	 */
	protected void endObject() throws JsonParseException, IOException {
		acceptToken(JsonToken.END_OBJECT, SASDSJsonParseException.ErrorCode.END_OBJECT_EXPECTED);
	}

	/**
	 * Convenience method to accept the end of an array.
	 * 
	 * @throws JsonParseException
	 * @throws IOException
	 */
	protected void endArray() throws JsonParseException, IOException {
		acceptToken(JsonToken.END_ARRAY, SASDSJsonParseException.ErrorCode.END_ARRAY_EXPECTED);
	}

	/**
	 * Convenience method to check for the end of an JSON object.
	 * 
	 * @return true if END_OBJECT, false otherwise.
	 */
	protected boolean isEndObject() {
		JsonToken token = _jp.getCurrentToken();
		if (token == null) {
			return false;
		}
		if (JsonToken.END_OBJECT.equals(token)) {
			return true;
		}
		return false;
	}

	/**
	 * Convenience method to check for the end of an JSON array.
	 * 
	 * @return true if END_ARRAY, false otherwise.
	 */
	protected boolean isEndArray() {
		JsonToken token = _jp.getCurrentToken();
		if (token == null) {
			return false;
		}
		if (JsonToken.END_ARRAY.equals(token)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Read the next field name. If the end of the JSON object is
	 * reached instead, returned is null.
	 * 
	 * @return The name of the current field.
	 * @throws JsonParseException
	 * @throws IOException
	 */
	protected String fieldName(String expected) throws JsonParseException, IOException {
		JsonToken token = advance(expected);
		if (JsonToken.FIELD_NAME.equals(token)) {
			return _jp.getText();
		}
		if (JsonToken.END_OBJECT.equals(token)) {
			// If a field is omitted in JSON, it returns a null value...
			return null;
		}
		throw new SASDSJsonParseException(_jp, SASDSJsonParseException.ErrorCode.FIELD_NAME_EXPECTED, _path, _jp.getText(), expected);
	}

	/**
	 * readObject() must be defined by the derived class. This method
	 * defines reading an object. It must advance the parser. For
	 * example, a String reader should call advance(), but an
	 * Object/array reader should call startObject(), startArray(),
	 * etc.
	 * 
	 * @return The object read.
	 * @throws JsonParseException
	 * @throws IOException
	 */
	public abstract T readObject() throws JsonParseException, IOException;
}
