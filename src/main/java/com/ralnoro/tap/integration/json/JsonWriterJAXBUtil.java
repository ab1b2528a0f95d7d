package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.BooleanArray;
import com.ralnoro.analytics.ph.common.jaxb.DateTime;
import com.ralnoro.analytics.ph.common.jaxb.DateTimeArray;
import com.ralnoro.analytics.ph.common.jaxb.FloatArray;
import com.ralnoro.analytics.ph.common.jaxb.Int;
import com.ralnoro.analytics.ph.common.jaxb.IntArray;
import com.ralnoro.analytics.ph.common.jaxb.StringArray;
import com.ralnoro.tap.integration.json.core.JsonWriterUtil;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

/**
 * This class is used to write various data types wrapped as JAXB objects<BR>
 * This class uses {@link JsonWriterUtil} internally.
 */
public class JsonWriterJAXBUtil extends JsonWriterUtil {
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonWriterJAXBUtil.class);
	
	/** Creates an instance of {@link JsonWriterJAXBUtil} */
	public JsonWriterJAXBUtil(JsonGenerator g) {
		// All the write methods emit to this generator; the table and parameter writers share it
		// through getG().
		super(g);
	}
	
	/**
	 * Writes a boolean value from JAXB Boolean type to generator
	 * @param v JAXB boolean
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBBooleanValue(com.ralnoro.analytics.ph.common.jaxb.Boolean v) 
			throws JsonGenerationException, IOException  {
		// v must be non-null; it is dereferenced directly. The value written is whatever isVal()
		// returns.
		writeBooleanValue(v.isVal());
	}

	/**
	 * Writes boolean array from JAXB BooleanArray to generator
	 * @param array JAXB BooleanArray
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBBooleanArrayValue(BooleanArray array) 
		throws JsonGenerationException, IOException  {
		BooleanArray.Val val = array.getVal();
		// A missing Val is passed on as null rather than as an empty list, so an unset array stays
		// distinct from an array with no items.
		if(val == null)
			writeBooleanArrayValue(null);
		else
			writeBooleanArrayValue(val.getItem());
	}

	/**
	 * Writes a date-time value (JAXB XMLGregorianCalendar type) to generator
	 * @param v value
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBDateTimeValue(DateTime v) 
			throws JsonGenerationException, IOException {
		// The wrapped XMLGregorianCalendar is passed as is; its text form is decided by
		// writeDateTimeValue.
		writeDateTimeValue(v.getVal());
	}

	/**
	 * Writes date-time array from JAXB DateTimeArray to generator
	 * @param array JAXB DateTimeArray
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBDateTimeArrayValue(DateTimeArray array) 
			throws JsonGenerationException, IOException  {
		DateTimeArray.Val val = array.getVal();
		// As with boolean arrays, a missing Val is passed on as null rather than as an empty list.
		if(val == null)
			writeDateTimeArrayValue(null);
		else
			writeDateTimeArrayValue(val.getItem());
	}

	/**
	 * Writes a float value from JAXB Float type to generator
	 * @param v JAXB float
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBFloatValue(com.ralnoro.analytics.ph.common.jaxb.Float v) 
			throws JsonGenerationException, IOException  {
		// v must be non-null; it is dereferenced directly.
		writeFloatValue(v.getVal());
	}

	/**
	 * Writes float array from JAXB FloatArray to generator
	 * @param array JAXB FloatArray
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBFloatArrayValue(FloatArray array) 
			throws JsonGenerationException, IOException  {
		FloatArray.Val val = array.getVal();
		// As with boolean arrays, a missing Val is passed on as null rather than as an empty list.
		if(val == null)
			writeFloatArrayValue(null);
		else
			writeFloatArrayValue(val.getItem());
	}

	/**
	 * Writes an integer value from JAXB Int type to generator
	 * @param v JAXB int
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBIntValue(Int v) 
			throws JsonGenerationException, IOException  {
		writeIntValue(v.getVal());
	}

	/**
	 * Writes integer array from JAXB IntArray to generator
	 * @param array JAXB IntArray
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBIntArrayValue(IntArray array) 
			throws JsonGenerationException, IOException  {
		IntArray.Val val = array.getVal();
		// As with boolean arrays, a missing Val is passed on as null rather than as an empty list.
		if(val == null)
			writeIntArrayValue(null);
		else
			writeIntArrayValue(val.getItem());
	}

	/**
	 * Writes a string value from JAXB String type to generator
	 * @param v JAXB string
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBStringValue(com.ralnoro.analytics.ph.common.jaxb.String v) 
			throws JsonGenerationException, IOException  {
		// v must be non-null; it is dereferenced directly.
		writeStringValue(v.getVal());
	}

	/**
	 * Writes string array from JAXB StringArray to generator
	 * @param array JAXB StringArray
	 * @throws JsonGenerationException on general JSON generation error
	 * @throws IOException on I/O error from the generator
	 */
	public void writeJAXBStringArrayValue(StringArray array) 
			throws JsonGenerationException, IOException  {
		StringArray.Val val = array.getVal();
		// As with boolean arrays, a missing Val is passed on as null rather than as an empty list.
		if(val == null)
			writeStringArrayValue(null);
		else
			writeStringArrayValue(val.getItem());
	}

}
