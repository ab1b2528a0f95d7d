package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.BooleanArray;
import com.ralnoro.analytics.ph.common.jaxb.DateTime;
import com.ralnoro.analytics.ph.common.jaxb.DateTimeArray;
import com.ralnoro.analytics.ph.common.jaxb.FloatArray;
import com.ralnoro.analytics.ph.common.jaxb.Int;
import com.ralnoro.analytics.ph.common.jaxb.IntArray;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.StringArray;
import com.ralnoro.tap.integration.json.core.JsonReaderUtil;

import java.io.IOException;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

/**
 * Utility class used to read specific JSON value types as JAXB types.<BR>
 * This class uses {@link JsonReaderUtil} internally.
 */
public class JsonReaderJAXBUtil extends JsonReaderUtil {
	/** used to log data */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonReaderJAXBUtil.class);
	
	/** JAXB object factory used to construct these object */
	private final ObjectFactory _objectFactory;
	/**
	 * @return Returns the JAXB object factory to be used with JAXB.
	 */
	public ObjectFactory getObjectFactory() {
		// The table readers use this factory to create every JAXB object they build.
		return _objectFactory;
	}

	/** Creates an instance of {@link JsonReaderJAXBUtil} used to read various value types using JAXB
	 * @param jp the JsonParser to be used by this util class
	 * @param objectFactory the JAXB object factory
	 */
	public JsonReaderJAXBUtil(JsonParser jp, ObjectFactory objectFactory) {
		super(jp);
		_objectFactory = objectFactory;
	}

	/**
	 * Reads a boolean value wrapped as a JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the boolean value.
	 * @return boolean JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public com.ralnoro.analytics.ph.common.jaxb.Boolean readJAXBBooleanValue() throws JsonParseException, IOException {
		// Each scalar reader follows the same pattern: create the wrapper from the factory, then
		// set its value from the current token.
		com.ralnoro.analytics.ph.common.jaxb.Boolean retVal = _objectFactory.createBoolean();
		retVal.setVal(readBooleanValue());
		return retVal;
	}
	
	/**
	 * Reads a date-time value wrapped as a JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the date-time value.
	 * @return date-time JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public DateTime readJAXBDateTimeValue() throws JsonParseException, IOException {
		DateTime retVal = _objectFactory.createDateTime();
		retVal.setVal(readDateTimeValue());
		return retVal;
	}
	
	/**
	 * Reads a float value wrapped as a JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the float value.
	 * @return float JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public com.ralnoro.analytics.ph.common.jaxb.Float readJAXBFloatValue() throws JsonParseException, IOException {
		com.ralnoro.analytics.ph.common.jaxb.Float retVal = _objectFactory.createFloat();
		retVal.setVal(readFloatValue());
		return retVal;
	}
	
	/**
	 * Reads an integer value wrapped as a JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the signed int value.
	 * @return integer JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public Int readJAXBIntValue() throws JsonParseException, IOException {
		Int retVal = _objectFactory.createInt();
		// The value goes through setVal on the Int wrapper, so its range is bounded by that
		// setter's type.
		retVal.setVal(readIntValue());
		return retVal;
	}
	
	/**
	 * Reads a string wrapped as a JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the string value.
	 * @return string JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public com.ralnoro.analytics.ph.common.jaxb.String readJAXBStringValue() throws JsonParseException, IOException {
		com.ralnoro.analytics.ph.common.jaxb.String retVal = _objectFactory.createString();
		retVal.setVal(readStringValue());
		return retVal;
	}

	/**
	 * Reads a boolean array wrapped as JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the beginning of the boolean array.
	 * @return boolean array JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public BooleanArray readJAXBBooleanArrayValue() throws JsonParseException, IOException {
		BooleanArray retVal = _objectFactory.createBooleanArray();
		List<Boolean> list = readBooleanArrayValue();
		// A null list leaves Val unset, and JsonWriterJAXBUtil writes an unset Val back as null.
		// An empty list yields a Val with no items, so the two cases survive a round trip.
		if(list != null) {
			BooleanArray.Val val = _objectFactory.createBooleanArrayVal();		
			// JAXB list properties are filled through the list returned by getItem().
			val.getItem().addAll(list);
			
			retVal.setVal(val);
		}
		
		return retVal;
	}
	
	/**
	 * Reads a date-time array wrapped as JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the beginning of the date-time array.
	 * @return date-time array JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public DateTimeArray readJAXBDateTimeArrayValue() throws JsonParseException, IOException {
		DateTimeArray retVal = _objectFactory.createDateTimeArray();
		List<XMLGregorianCalendar> list = readDateTimeArrayValue();
		// As with boolean arrays, null leaves Val unset while an empty list sets an empty Val.
		if(list != null) {
			DateTimeArray.Val val = _objectFactory.createDateTimeArrayVal();		
			val.getItem().addAll(list);
			
			retVal.setVal(val);
		}
		
		return retVal;
	}
	
	/**
	 * Reads a float array wrapped as JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the beginning of the float array.
	 * @return float array JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public FloatArray readJAXBFloatArrayValue() throws JsonParseException, IOException {
		FloatArray retVal = _objectFactory.createFloatArray();
		List<Double> list = readFloatArrayValue();
		// As with boolean arrays, null leaves Val unset while an empty list sets an empty Val.
		if(list != null) {
			FloatArray.Val val = _objectFactory.createFloatArrayVal();		
			val.getItem().addAll(list);
			
			retVal.setVal(val);
		}
		
		return retVal;
	}
	
	/**
	 * Reads an integer array wrapped as JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the beginning of the integer array.
	 * @return integer array JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public IntArray readJAXBIntArrayValue() throws JsonParseException, IOException {
		IntArray retVal = _objectFactory.createIntArray();
		// Items are read as Long to match the element type of IntArray.Val.
		List<Long> list = readIntArrayValue();
		// As with boolean arrays, null leaves Val unset while an empty list sets an empty Val.
		if(list != null) {
			IntArray.Val val = _objectFactory.createIntArrayVal();		
			val.getItem().addAll(list);
			
			retVal.setVal(val);
		}
		
		return retVal;
	}
	
	/**
	 * Reads a string array wrapped as JAXB type from JSON stream.<BR>
	 * The current JSON token must contain the beginning of the string array.
	 * @return string array JAXB object
	 * @throws JsonParseException On parsing error.
	 * @throws IOException On general I/O error.
	 */
	public StringArray readJAXBStringArrayValue() throws JsonParseException, IOException {
		StringArray retVal = _objectFactory.createStringArray();
		List<String> list = readStringArrayValue();
		// As with boolean arrays, null leaves Val unset while an empty list sets an empty Val.
		if(list != null) {
			StringArray.Val val = _objectFactory.createStringArrayVal();		
			val.getItem().addAll(list);
			
			retVal.setVal(val);
		}
		
		return retVal;
	}
}
