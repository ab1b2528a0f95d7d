/*
 * Reads the JSON inputs object into a list of DataType entries, one per field, using the parser
 * held by the shared JsonReaderJAXBUtil. For each field name, readField looks up the
 * ParameterDefinitionType in the metadata and picks the scalar or array reader for its declared
 * type; tables go through JsonTableReader. The declared type decides how each value is read, not
 * the JSON token.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.Table;
import com.ralnoro.analytics.ph.common.jaxb.TableArray;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.tap.integration.json.core.JsonArrayReader;
import com.ralnoro.tap.integration.json.core.JsonObjectToListReader;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;

/**
 * Class responsible for reading the event parameter data.
 * 
 */
public class JsonParametersReader extends JsonObjectToListReader<DataType> {

	private static final Logger _logger = Logger.getLogger(JsonParametersReader.class);
	
	private final JsonReaderJAXBUtil _util;
	private final ParameterMetadata _metadata;
	private final ObjectFactory _objectFactory;
	
	public JsonParametersReader(JsonReaderJAXBUtil util, ParameterMetadata metadata) {
		// Reuses the util's parser, so reading continues at the current position inside the
		// enclosing event stream.
		super(util.getJp());
		_util = util;
		_metadata = metadata;
		_objectFactory = util.getObjectFactory();
	}

	private Table readTableValue() throws JsonParseException, IOException {
		JsonTableReader reader = new JsonTableReader(_util);
		Table retVal = _objectFactory.createTable();
		retVal.setVal(reader.readObject());
		return retVal;
	}
	
	private TableArray readTableArrayValue() throws JsonParseException, IOException {
		TableArray retVal = _objectFactory.createTableArray();
		// One JsonTableReader is reused for every element of the array, called once per member.
		final JsonTableReader tableReader = new JsonTableReader(_util);

		JsonArrayReader<TableType> arrayReader = new JsonArrayReader<TableType>(_jp) {
			
			@Override
			protected TableType readMember(int i) throws JsonParseException, IOException {
				return tableReader.readObject();
			}
		};
		
		List<TableType> list = arrayReader.readObject();
		// When the array reader returns null, the TableArray is left with no Val. An empty list
		// still sets an empty Val.
		if (list != null) {
			TableArray.Val val = _objectFactory.createTableArrayVal();
			val.getItem().addAll(list);
			retVal.setVal(val);
		}
		return retVal;
	}

	@Override
	protected DataType readField(String fieldName) throws JsonParseException, IOException {
		
		// Determine if we read the correct data type based on metadata
		ParameterDefinitionType param = _metadata.find(fieldName);
		if (param == null)
			throw new IOException("No metadata found for field " + fieldName);

		DataType dataType = _objectFactory.createDataType();
		dataType.setName(fieldName);
		
		// For example, a variable declared INT with isArray true is read by readJAXBIntArrayValue
		// into intArray. With isArray false it is read by readJAXBIntValue into int.
		if (param.isArray()) {
			switch (param.getType()) {
			case BOOLEAN:
				dataType.setBooleanArray(_util.readJAXBBooleanArrayValue());
				break;
			
			case DATETIME:
				dataType.setDateTimeArray(_util.readJAXBDateTimeArrayValue());
				break;
				
			case FLOAT:
				dataType.setFloatArray(_util.readJAXBFloatArrayValue());
				break;
				
			case INT:
				dataType.setIntArray(_util.readJAXBIntArrayValue());
				break;
				
			case STRING:
				dataType.setStringArray(_util.readJAXBStringArrayValue());
				break;

			case TABLE:
				dataType.setTableArray(readTableArrayValue());
				break;
				
			// A declared type outside these six cases throws IOException, and the same rule holds
			// in the scalar branch.
			default:
				throw new IOException("Error parsing event. Datatype " + param.getType() + " not supported.");
			}
		}
		else {
			switch (param.getType()) {
			case BOOLEAN:
				dataType.setBoolean(_util.readJAXBBooleanValue());
				break;
			
			case DATETIME:
				dataType.setDateTime(_util.readJAXBDateTimeValue());
				break;
				
			case FLOAT:
				dataType.setFloat(_util.readJAXBFloatValue());
				break;
				
			case INT:
				dataType.setInt(_util.readJAXBIntValue());
				break;
				
			case STRING:
				dataType.setString(_util.readJAXBStringValue());
				break;

			case TABLE:
				dataType.setTable(readTableValue());
				break;
				
			default:
				throw new IOException("Error parsing event. Datatype " + param.getType() + " not supported.");
			}
		}
		
		return dataType;
	}
}
