/*
 * Turns a JSON query request into a QueryParms bean for Jackson 1. deserialize reads the whole
 * request as a tree and copies the scalar header fields. It then hands each optional section to a
 * private reader: dataDefinitions to the class-variable, tuple and attribute readers, report to
 * the options, sorts, filters and requests readers, and export to readExport. A section that is
 * absent leaves its QueryParms property unset. Tuples, sorts, filters and requests come out as
 * plain maps keyed by field name or by item type, not as typed beans, and readTuples also rebuilds
 * the tupleNameMap field, so one reader instance keeps state between calls.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.ObjectCodec;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

class QueryParmsReader extends JsonDeserializer<QueryParms>
{
	private Logger log = Logger.getLogger(QueryParmsReader.class);
	/**
	 * Maps each non-empty tuple name to its tuple map; it is replaced on every readTuples call,
	 * and a later tuple with the same name overwrites an earlier one.
	 */
	private Map<String, Map<String, Object>> tupleNameMap;

	@Override
	public QueryParms deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException
	{
		// Reading the full tree first lets the sections below be looked up by name in any order
		// instead of following the token stream.
		ObjectCodec oc = parser.getCodec();
		JsonNode node = oc.readTree(parser);

		// fill in the contents of the query map
		QueryParms queryParms = new QueryParms();
		// Version, name, id, cacheId, resetCache, dataSetColumns
		queryParms.setVersion(JsonUtils.readIntegerIf(node, "version"));
		queryParms.setName(JsonUtils.readStringIf(node, "name"));
		queryParms.setId(JsonUtils.readStringIf(node, "id"));
		queryParms.setCacheId(JsonUtils.readStringIf(node, "cacheId"));
		
		queryParms.setResetCache(JsonUtils.readBooleanIf(node, "resetCache"));
		// The "type" read next is effectively required: QueryType.valueOf accepts only an exact,
		// case-sensitive constant name and throws IllegalArgumentException for any other text,
		// which aborts the whole request.
		queryParms.setDataSetColumns(JsonUtils.readBooleanIf(node, "dataSetColumns"));
		// Type
		queryParms.setType(QueryType.valueOf(JsonUtils.readStringIf(node, "type")));
		// Data Source
		JsonNode dataSource = node.get("dataSource");
		if (dataSource != null)
		{
			// The data source is copied field by field into a fresh CubeDetails, each holding
			// whatever readStringIf returns for that key.
			CubeDetails cubeDetails = new CubeDetails();
			cubeDetails.setId(JsonUtils.readStringIf(dataSource, "id"));
			cubeDetails.setName(JsonUtils.readStringIf(dataSource, "name"));
			cubeDetails.setLabel(JsonUtils.readStringIf(dataSource, "label"));
			cubeDetails.setType(JsonUtils.readStringIf(dataSource, "type"));
			cubeDetails.setApplication(JsonUtils.readStringIf(dataSource, "application"));
			cubeDetails.setWorkGroup(JsonUtils.readStringIf(dataSource, "workGroup"));
			cubeDetails.setRelPath(JsonUtils.readStringIf(dataSource, "relPath"));
			cubeDetails.setLastModifiedTimeStamp(JsonUtils.readStringIf(dataSource, "lastModifiedTimeStamp"));
			queryParms.setCubeDetails(cubeDetails);
		}
		// Data Definitions
		JsonNode dataDefinitions = node.get("dataDefinitions");
		if (dataDefinitions != null)
		{
			// Every field of dataDefinitions other than classVariables, tuple and tuples is kept
			// generically under its own name, so a new definition kind needs no code change here.
			Map<String, List<Object>> attributes = new HashMap<String, List<Object>>();
			Iterator<String> fieldNames = dataDefinitions.getFieldNames();
			while (fieldNames.hasNext())
			{
				String fieldName = fieldNames.next();
				JsonNode arrayNode = dataDefinitions.get(fieldName);
				if (fieldName.equals("classVariables")) 
				{
					queryParms.setClassVariables(readClassVariables(arrayNode));
				}
				else
				if (fieldName.equals("tuple") || fieldName.equals("tuples")) 
				{
					// Both spellings feed the same setter; if a request carries both, the one met
					// later in field order wins.
					queryParms.setTuples(readTuples(arrayNode));
				}
				else
				{
					attributes.put(fieldName, readAttributes(arrayNode));
				}
			}
			// Set whenever dataDefinitions is present, so the attributes map is empty rather than
			// unset when only class variables or tuples were given.
			queryParms.setAttributes(attributes);
		}

		JsonNode report = node.get("report");
		if (report != null)
		{
			JsonNode options = report.get("options");
			if (options != null)
			{
				queryParms.setOptions(readOptions(options));
			}
			JsonNode sorts = report.get("sorts");
			if (sorts != null)
			{
				queryParms.setSorts(readSorts(sorts));
			}
			JsonNode filters = report.get("filters");
			if (filters != null)
			{
				queryParms.setFilters(readFilters(filters));
			}
			JsonNode requests = report.get("requests");
			if (requests != null)
			{
				queryParms.setRequests(readRequests(requests));
			}
		}

		JsonNode export = node.get("export");
		if (export != null)
		{
			queryParms.setExport(readExport(export));
		}
		
		return queryParms;
	}

	/**
	 * Collects the text of each array element in order; non-text elements give null entries
	 * because getTextValue returns null for them, and a null node yields an empty list.
	 */
	private List<String> readClassVariables(JsonNode arrayNode)
	{
		List<String> classVariables = new ArrayList<String>(0);
		if (arrayNode != null)
		{
			Iterator<JsonNode> arrayIterator = arrayNode.getElements();
			while (arrayIterator.hasNext())
			{
				classVariables.add(arrayIterator.next().getTextValue());
			}
		}
		return classVariables;
	}
	
	/**
	 * Follows the same element rule as readClassVariables, typed as objects so the list fits the
	 * generic attributes map.
	 */
	private List<Object> readAttributes(JsonNode arrayNode)
	{
		List<Object> attributes = new ArrayList<Object>(0);
		if (arrayNode != null)
		{
			Iterator<JsonNode> arrayIterator = arrayNode.getElements();
			while (arrayIterator.hasNext())
			{
				attributes.add(arrayIterator.next().getTextValue());
			}
		}
		return attributes;
	}

	/**
	 * Builds the tuple list in input order while indexing named tuples in tupleNameMap; tuples
	 * whose name is null or empty are still returned but not indexed.
	 */
	private List<Map<String, Object>> readTuples(JsonNode tuplesNode)
	{
		List<Map<String, Object>> tuples = new ArrayList<Map<String, Object>>(0);
		tupleNameMap = new HashMap<String, Map<String, Object>>(0);
		if (tuplesNode != null)
		{
			for (JsonNode tupleNode : tuplesNode)
			{
				Map<String, Object> tuple = readTuple(tupleNode);
				tuples.add(tuple);
				String name = (String) tuple.get("name");
				if (StringUtils.isNotEmpty(name))
				{
					tupleNameMap.put(name, tuple);
				}
			}
		}
		return tuples;
	}
	
	/**
	 * Produces a flat map holding "name" plus one entry per recognized data item, keyed by the
	 * item's type string and holding its id. For example an item with type T and id "x" adds T →
	 * "x" when ItemType.fromString(T) succeeds with a code of zero or more. Two items of the same
	 * type collapse to one key, the later id winning. A null node gives an empty map with no
	 * "name" key.
	 */
	private Map<String, Object> readTuple(JsonNode tupleNode)
	{
		Map<String, Object> tuple = new HashMap<String, Object>();
		if (tupleNode != null)
		{
			// add name to the tuple
			tuple.put("name", JsonUtils.readStringIf(tupleNode, "name"));
			JsonNode dataItems = tupleNode.get("dataItems");
			if (dataItems != null)
			{
				for (JsonNode dataItem : dataItems)
				{
					String type = JsonUtils.readStringIf(dataItem, "type");
					try
					{
						ItemType itemType = ItemType.fromString(type);
						// Item types whose code is negative are dropped without any log entry.
						if (itemType.getCode() >= 0)
						{
							String id = JsonUtils.readStringIf(dataItem, "id");
							tuple.put(type, id);
						}
					}
					catch(Exception ex)
					{
						// Any exception from the lookup only logs at debug level and skips that
						// item, so one unrecognized item does not fail the request.
						log.debug("Unrecogized ItemType [" +type +"]");
					}
				}
			}
		}
		return tuple;
	}

	/**
	 * Builds ExportAttributes from independent sub-sections: options, headers, tuples, class
	 * variables, drill and instrument variables. Each is handed a new collection, which stays
	 * empty when its node is absent.
	 */
	private ExportAttributes readExport(JsonNode exportNode)
	{
		ExportAttributes export = new ExportAttributes();
		export.setName(JsonUtils.readStringIf(exportNode, "name"));
		String typeStr = JsonUtils.readStringIf(exportNode, "type");
		// The export type is set only when "type" is present; otherwise it stays unset on the
		// bean.
		if (typeStr != null)
		{
			ExportType type = ExportType.fromString(typeStr);
			export.setExportType(type);
		}
		// options
		Map<String, Object> options = new HashMap<String, Object>();
		JsonNode optionsNode = exportNode.get("options");
		if (optionsNode != null)
		{
			// When options are present all eight keys are put, each holding whatever the typed
			// reader returns, so a consumer sees every key even for values the request omitted.
			options.put("queryAll", JsonUtils.readBooleanIf(optionsNode, "queryAll"));
			options.put("totals", JsonUtils.readBooleanIf(optionsNode, "totals"));
			options.put("totalsLabel", JsonUtils.readStringIf(optionsNode, "totalsLabel"));
			options.put("subTotals", JsonUtils.readBooleanIf(optionsNode, "subTotals"));
			options.put("subTotalsLabel", JsonUtils.readStringIf(optionsNode, "subTotalsLabel"));
			options.put("indented", JsonUtils.readBooleanIf(optionsNode, "indented"));
			options.put("transpose", JsonUtils.readBooleanIf(optionsNode, "transpose"));
			options.put("location", JsonUtils.readIntegerIf(optionsNode, "location"));
		}
		export.setOptions(options);
		// headers
		List<Map<String,Object>> headers = new ArrayList<Map<String,Object>>();
		JsonNode headersNode = exportNode.get("headers");
		if (headersNode != null)
		{
			Iterator<JsonNode> iterator = headersNode.getElements();
			while (iterator.hasNext())
			{
				Map<String,Object> header = new HashMap<String,Object>();
				JsonNode headerNode = iterator.next();
				header.put("key", JsonUtils.readStringIf(headerNode, "key"));
				header.put("name", JsonUtils.readStringIf(headerNode, "name"));
				header.put("value", JsonUtils.readStringIf(headerNode, "value"));
				headers.add(header);
			}
		}
		export.setHeaders(headers);
		// tuples
		List<Map<String,Object>> tuples = new ArrayList<Map<String,Object>>();
		JsonNode tuplesNode = exportNode.get("tuples");
		if (tuplesNode != null)
		{
			Iterator<JsonNode> iterator = tuplesNode.getElements();
			while (iterator.hasNext())
			{
				JsonNode tupleNode = iterator.next();
				Map<String, Object> tuple = new HashMap<String, Object>();
				// Width is stored for every tuple; format and the derived type only when a
				// non-empty format is given.
				tuple.put("width", JsonUtils.readIntegerIf(tupleNode, "width"));
				String format = JsonUtils.readStringIf(tupleNode, "format");
				if (StringUtils.isNotEmpty(format))
				{
					// add the format and type fields
					tuple.put("format", format);
					// Type comes from a case-sensitive substring test on the format: "CHAR12"
					// contains "CHAR" and becomes "String", while "12.2" stays "Number".
					String type = "Number";
					if (format.contains("CHAR"))
					{
						type = "String";
					}
					tuple.put("type", type);
				}
				List<String> labels = new ArrayList<String>();
				JsonNode dataItems = tupleNode.get("dataItems");
				if (dataItems != null)
				{
					for (JsonNode dataItem : dataItems)
					{
						String label = JsonUtils.readStringIf(dataItem, "label");
						// Only non-empty labels are kept, so the labels list can be shorter than
						// the data item list.
						if (StringUtils.isNotEmpty(label))
						{
							labels.add(label);
						}
						// add the data item id's
						String type = JsonUtils.readStringIf(dataItem, "type");
						// Same rule as readTuple: a recognized item type with a non-negative code
						// stores its id under the type string, so a later item of the same type
						// replaces the earlier id.
						try
						{
							ItemType itemType = ItemType.fromString(type);
							if (itemType.getCode() >= 0)
							{
								String id = JsonUtils.readStringIf(dataItem, "id");
								tuple.put(type, id);
							}
						}
						catch(Exception ex)
						{
							log.debug("Unrecogized ItemType [" +type +"]");
						}
					}
				}
				tuple.put("labels", labels);
				tuples.add(tuple);
			}
		} 
		export.setTuples(tuples);
		// classVariables
		List<Map<String,Object>> classVariables = new ArrayList<Map<String,Object>>();
		JsonNode classVariablesNode = exportNode.get("classVariables");
		if (classVariablesNode != null)
		{
			Iterator<JsonNode> iterator = classVariablesNode.getElements();
			while (iterator.hasNext())
			{
				JsonNode classVariableNode = iterator.next();
				Map<String,Object> classVariable = new HashMap<String,Object>();
				classVariable.put("classVariable", JsonUtils.readStringIf(classVariableNode, "id"));
				String label = JsonUtils.readStringIf(classVariableNode, "label");
				classVariable.put("label", label);
				// The single label is wrapped in a one-element list, even when it is null, giving
				// class variables the same "labels" shape as export tuples.
				List<String> labels = new ArrayList<String>();
				labels.add(label);
				classVariable.put("labels", labels);
				String format = JsonUtils.readStringIf(classVariableNode, "format");
				if (StringUtils.isNotEmpty(format))
				{
					// add the format and type fields
					classVariable.put("format", format);
					String type = "Number";
					if (format.contains("CHAR"))
					{
						type = "String";
					}
					classVariable.put("type", type);
				}
				classVariables.add(classVariable);
			}
		}
		export.setClassVariables(classVariables);
		// drill
		List<Map<String,Object>> drill = new ArrayList<Map<String,Object>>();
		JsonNode drillNode = exportNode.get("drill");
		if (drillNode != null)
		{
			Iterator<JsonNode> iterator = drillNode.getElements();
			while (iterator.hasNext())
			{
				JsonNode drillEntryNode = iterator.next();
				Map<String,Object> drillMap = new HashMap<String, Object>();
				// Each drill entry keeps only its id and value, in input order.
				drillMap.put("id", JsonUtils.readStringIf(drillEntryNode, "id"));
				String value = JsonUtils.readStringIf(drillEntryNode, "value");
				drillMap.put("value", value);
				drill.add(drillMap);
			}
		}
		export.setDrill(drill);
		// instrument variables
		List<Map<String,Object>> instrumentVariables = new ArrayList<Map<String,Object>>();
		JsonNode instrumentVariablesNode = exportNode.get("instrumentVariables");
		if (instrumentVariablesNode != null)
		{
			Iterator<JsonNode> iterator = instrumentVariablesNode.getElements();
			while (iterator.hasNext())
			{
				JsonNode instrumentVariableNode = iterator.next();
				Map<String,Object> instrumentVariable = new HashMap<String,Object>();
				// Instrument variables take the class-variable shape but store the id under
				// "instrumentVariable".
				instrumentVariable.put("instrumentVariable", JsonUtils.readStringIf(instrumentVariableNode, "id"));
				String label = JsonUtils.readStringIf(instrumentVariableNode, "label");
				instrumentVariable.put("label", label);
				List<String> labels = new ArrayList<String>();
				labels.add(label);
				instrumentVariable.put("labels", labels);
				String format = JsonUtils.readStringIf(instrumentVariableNode, "format");
				if (StringUtils.isNotEmpty(format))
				{
					// add the format and type fields
					instrumentVariable.put("format", format);
					String type = "Number";
					if (format.contains("CHAR"))
					{
						type = "String";
					}
					instrumentVariable.put("type", type);
				}
				instrumentVariables.add(instrumentVariable);
			}
		}
		export.setInstrumentVariables(instrumentVariables);

		return export;
	}
	
	private void addDataItemIds(String name, Map<String, Object> tuple)
	{
		Map<String, Object> dataTuple = null;
		if (StringUtils.isNotEmpty(name))
		{
			dataTuple = tupleNameMap.get(name);
		}
		if (dataTuple != null)
		{
			for (Map.Entry<String, Object> entry : dataTuple.entrySet())
			{
				String type = entry.getKey();
				if (!type.equals("name"))
				{
					tuple.put(type, entry.getValue());
				}
			}
		}
	}

	/**
	 * Converts a list of name/value pairs into a map, choosing the value reader by name: ALPHA as
	 * a double, HIERARCHY as a string, TOTALS, SUBTOTALS, TRANSPOSE and INDENTROWS as booleans,
	 * and any other name as an integer. For example an entry named TOTALS with value true yields
	 * TOTALS → true, while one named X with value 5 yields X → 5. A repeated name keeps its last
	 * value.
	 */
	private Map<String,Object> readOptions(JsonNode node)
	{
		Map<String,Object> options = new HashMap<String,Object>();
		for (JsonNode option : node)
		{
			String name = JsonUtils.readStringIf(option, "name");
			// value is different for different names: double, string, boolean, integer
			if (name.equals("ALPHA"))
			{
				options.put(name, JsonUtils.readDoubleIf(option, "value"));
			}
			else
			if (name.equals("HIERARCHY"))
			{
				options.put(name, JsonUtils.readStringIf(option, "value"));
			}
			else
			if (name.equals("TOTALS") || name.equals("SUBTOTALS") || name.equals("TRANSPOSE") || name.equals("INDENTROWS"))
			{
				options.put(name, JsonUtils.readBooleanIf(option, "value"));
			}
			else
			{
				options.put(name, JsonUtils.readIntegerIf(option, "value"));
			}
		}
		return options;
	}

	/**
	 * Each sort keeps direction and type as text and its tuple in the flat form readTuple
	 * produces; a sort without "tuple" gets an empty map because readTuple accepts null.
	 */
	private List<Map<String,Object>> readSorts(JsonNode node)
	{
		List<Map<String,Object>> sorts = new ArrayList<Map<String,Object>>(0);
		for (JsonNode sortEntry : node)
		{
			Map<String,Object> sort = new HashMap<String,Object>();
			sort.put("direction", JsonUtils.readStringIf(sortEntry, "direction"));
			sort.put("type", JsonUtils.readStringIf(sortEntry, "type"));
			// Read in the Tuple
			JsonNode tupleNode = sortEntry.get("tuple");
			sort.put("tuple", readTuple(tupleNode));
			sorts.add(sort);
		}
		return sorts;
	}

	/**
	 * Every filter records its raw type text, and further fields depend on FilterType:
	 * classVariable adds id, the text of each "values" entry and the "includes" flag, whereClause
	 * adds the where text, and any other type carries only its type.
	 */
	private List<Map<String,Object>> readFilters(JsonNode node)
	{
		List<Map<String,Object>> filters = new ArrayList<Map<String,Object>>(0);
		for (JsonNode filterEntry : node)
		{
			Map<String,Object> filter = new HashMap<String,Object>();
			String typeStr = JsonUtils.readStringIf(filterEntry, "type");
			filter.put("type", typeStr);
			FilterType type = FilterType.fromString(typeStr);
			switch(type)
			{
				case classVariable:
					filter.put("id", JsonUtils.readStringIf(filterEntry, "id"));
					List<String> values = new ArrayList<String>();
					JsonNode arrayNode = filterEntry.get("values");
					Iterator<JsonNode> arrayIterator = arrayNode.getElements();
					while (arrayIterator.hasNext())
					{
						values.add(arrayIterator.next().getTextValue());
					}
					filter.put("values", values);
					filter.put("includes", filterEntry.get("includes").getBooleanValue());
					break;
				case whereClause:
					filter.put("where", JsonUtils.readStringIf(filterEntry, "where"));
					break;
				default:
					break;
			}
			filters.add(filter);
		}
		return filters;
	}

	/**
	 * Each request keeps its name, the paging fields startRow and maxRows, and a key built from
	 * the "key" array of id/value pairs.
	 */
	private List<Map<String,Object>> readRequests(JsonNode node)
	{
		List<Map<String,Object>> requests = new ArrayList<Map<String,Object>>(0);
		for (JsonNode requestEntry : node)
		{
			Map<String,Object> request = new HashMap<String,Object>();
			request.put("name", JsonUtils.readStringIf(requestEntry, "name"));
			// A LinkedHashMap keeps key entries in request order; a repeated id replaces the value
			// but keeps its first position, so ids a, b, a give order a, b with the second a's
			// value.
			Map<String,String> keyMap = new LinkedHashMap<String,String>();
			JsonNode key = requestEntry.get("key");
			for (JsonNode keyEntry : key)
			{
				String id = JsonUtils.readStringIf(keyEntry, "id");
				String value = JsonUtils.readStringIf(keyEntry, "value");
				keyMap.put(id, value);
			}
			request.put("key", keyMap);
			request.put("startRow", JsonUtils.readIntegerIf(requestEntry, "startRow"));
			request.put("maxRows", JsonUtils.readIntegerIf(requestEntry, "maxRows"));
			requests.add(request);
		}
		return requests;
	}
}
