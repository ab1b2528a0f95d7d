/*
 * Turns the JSON body of a portfolio request into a PortfolioQueryParms by reading its tree one
 * node at a time. The top-level "version" and "name" are read first. Each "dataDefinitions" entry
 * becomes a list of attribute strings, apart from "tuple", which becomes a map. Optional "report"
 * sections then fill options, sorts, filters and the paged request. The small typed helpers give
 * defaults (empty string, 0, false) for absent fields, so an empty JSON object yields a bean that
 * holds only those defaults.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.ObjectCodec;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * The PortfolioParmsReader class represents custom reader for PortfolioQueryParms.
 *
 */
class PortfolioParmsReader extends JsonDeserializer<PortfolioQueryParms> {

    @Override
    public PortfolioQueryParms deserialize(JsonParser parser, DeserializationContext context) throws IOException,
        JsonProcessingException {

        ObjectCodec codec = parser.getCodec();
        // Reading the whole body as a tree lets the fields be looked up by name in any order,
        // rather than streaming tokens in sequence.
        JsonNode node = codec.readTree(parser);

        PortfolioQueryParms portfolioParms = new PortfolioQueryParms();

        // A missing "version" becomes 0; a quoted number such as "3" is parsed from its text.
        int version = parseIntIf(node, "version");
        portfolioParms.setVersion(version);
        
        String name = readStringIf(node, "name");
        portfolioParms.setName(name);
        
        JsonNode dataDefinitions = node.get("dataDefinitions");
        if (dataDefinitions != null)
        {
	        Map<String, List<Object>> attributes = new HashMap<>();
	        Iterator<String> fieldNames = dataDefinitions.getFieldNames();
	        while(fieldNames.hasNext())
	        {
	        	String fieldName = fieldNames.next();
	        	// Any key that merely contains "tuple" is skipped here, so "tupleX" is dropped,
	        	// but only the exact key "tuple" is read as a tuple below.
	        	if (!fieldName.contains("tuple")) 
		        {
	        		JsonNode arrayNode = dataDefinitions.get(fieldName);
		        	// Each field is expected to be an array; its elements are kept as text, in
		        	// order.
		        	attributes.put(fieldName, readAttributes(arrayNode));
		        }
	        }
	        portfolioParms.setAttributes(attributes);
	        
	        // Set tuple if exists
	        JsonNode tuple = dataDefinitions.get("tuple");
	        if (tuple != null)
	        {
	        	portfolioParms.setTuple(readTuple(tuple));
	        }
        }
        
        // Create Report parameters if exists
        JsonNode report = node.get("report");
        // Each report section is set only when present, so absent sections leave the bean's own
        // defaults untouched.
        if (report != null)
        {
        	// Set Options
            JsonNode options = report.get("options");
            if (options != null)
            {
            	portfolioParms.setOptions(readOptions(options));
            }
            // Set Sorts
            JsonNode sorts = report.get("sorts");
            if (sorts != null)
            {
            	portfolioParms.setSorts(readSorts(sorts));
            }
            // Set Filters
            JsonNode filters = report.get("filters");
            if (filters != null)
            {
            	portfolioParms.setFilters(readFilters(filters));
            }
            // Set Request
            JsonNode request = report.get("request");
            if (request != null)
            {
            	portfolioParms.setRequest(readRequest(request));
            }
        }
        return portfolioParms;
    }
    
    // Helper method to fetch a string field
    private String readStringIf(JsonNode node, String field) {

        JsonNode child = node.get(field);

        // A missing field and a non-text value both give "", so {"name": 5} reads as an empty
        // name, not "5".
        return (child == null) ? "" : StringUtils.defaultIfEmpty(child.getTextValue(), "");
    }
    
    // Helper method to fetch an integer field
    private int parseIntIf(JsonNode node, String field) {

        JsonNode child = node.get(field);

        // A non-numeric value is parsed from its text, and text that is not an integer fails with
        // NumberFormatException.
        return (child == null) ? 0 : (child.isNumber() ? child.getIntValue() : Integer.valueOf(child.getTextValue()));
    }

    // Helper method to fetch a double field
    private double parseDoubleIf(JsonNode node, String field) {

        JsonNode child = node.get(field);

        // Same rules as parseIntIf, but a text value such as "0.5" goes through Double.valueOf.
        return (child == null) ? 0 : (child.isNumber() ? child.getDoubleValue() : Double.valueOf(child.getTextValue()));
    }
    
    // Helper method to fetch a boolean field
    private Boolean parseBooleanIf(JsonNode node, String field) {

        JsonNode child = node.get(field);

        // Text is compared without regard to case, so "TRUE" gives true and anything else, such as
        // "yes", gives false.
        return (child == null) ? false : (child.isBoolean() ? child.getBooleanValue() : Boolean.valueOf(child.getTextValue()));
    }
    
    private List<Object> readAttributes(JsonNode arrayNode) 
    {
        List<Object> attributes = new ArrayList<> (0);
        if (arrayNode != null)
        {
	        Iterator<JsonNode> arrayIterator = arrayNode.getElements();
	        while (arrayIterator.hasNext()) 
	        {
	        	JsonNode node = arrayIterator.next();
	        	// Non-text elements add null, because getTextValue yields no string for them.
	        	attributes.add(node.getTextValue());
	        }
        }
        return attributes;
    }
    
    private Map<String, Object> readTuple(JsonNode tupleNode)
    {
    	// A null tupleNode gives an empty map, which readSorts relies on for sorts that have no
    	// tuple.
    	Map<String, Object> tuple = new HashMap<>();
    	if (tupleNode != null)
        {
        	tuple.put("name", readStringIf(tupleNode, "name"));
        	JsonNode dataItems = tupleNode.get("dataItems");
	        if (dataItems != null)
	        {
		        for (JsonNode dataItem : dataItems)
		    	{
		    		String type = readStringIf(dataItem, "type");
		    		String name = readStringIf(dataItem, "id");
		    		// Each data item adds its type as key and its id as value, so two items of the
		    		// same type keep only the later id, and a type of "name" replaces the tuple
		    		// name.
		    		tuple.put(type, name);
		    	}  
	        }
        }
    	return tuple;
    }
    
    private Map<String, Object> readOptions(JsonNode node)
    {
    	Map<String, Object> options = new HashMap<> ();
    	for (JsonNode option: node)
    	{
    		String name = readStringIf(option, "name");
    		// The option name chooses the value type: "ALPHA" is a double, "TOTALS" and
    		// "SUBTOTALS" are booleans, and every other name is an int, so
    		// {"name":"X","value":"7"} stores 7.
    		if (name.equals("ALPHA"))
    		{
    			options.put(name, Double.valueOf(parseDoubleIf(option, "value")));
    		}
    		else if (name.equals("TOTALS") || name.equals("SUBTOTALS"))
    		{
    			options.put(name, parseBooleanIf(option, "value"));
    		}
    		else
    		{
    			options.put(name, Integer.valueOf(parseIntIf(option, "value")));
    		}
    	}
    	return options;
    }
    
	private List<Map<String, Object>> readSorts(JsonNode node)
    {
    	List<Map<String, Object>> sorts = new ArrayList<> (0);
    	for (JsonNode sort: node)
    	{
    		Map<String, Object> item = 	new HashMap<> ();
    		item.put("direction", readStringIf(sort, "direction"));
    		item.put("type", readStringIf(sort, "type"));
    		JsonNode tupleNode = sort.get("tuple");
    		// The tuple goes in even when absent, as an empty map, so callers always find the key.
    		item.put("tuple", readTuple(tupleNode));
    		sorts.add(item);
    	}
    	return sorts;
    }
    
    private List<Map<String, Object>> readFilters(JsonNode node)
    {
    	List<Map<String, Object>> filters = new ArrayList<> (0);
    	for (JsonNode filter: node)
    	{
    		Map<String, Object> item = 	new HashMap<> ();
    		item.put("type", readStringIf(filter, "type"));
    		item.put("id", readStringIf(filter, "id"));
    		List<String> values = new ArrayList<> ();
    		JsonNode arrayNode = filter.get("values");
    		// Each filter must carry a "values" array and an "include" field; both are read
    		// without a presence check.
    		Iterator<JsonNode> arrayIterator = arrayNode.getElements();
    		while(arrayIterator.hasNext())
    		{
    			JsonNode valueNode = arrayIterator.next();
    			values.add(valueNode.getTextValue());
    		}
    		item.put("values", values);
    		// Stored as a primitive boolean read straight from the node, not through the
    		// parseBooleanIf text fallback.
    		item.put("include", filter.get("include").getBooleanValue());
    		filters.add(item);
    	}
    	return filters;
    }
    
   	private Map<String, Object> readRequest(JsonNode node)
    {
    	Map<String, Object> request = new HashMap<> (0);
    	request.put("name", readStringIf(node, "name"));
    	// A LinkedHashMap keeps the key entries in their JSON order, with later duplicate ids
    	// replacing earlier values.
    	Map<String, String> keyMap = new LinkedHashMap<String, String>();
    	JsonNode key = node.get("key");
    	if (key != null)
    	for (JsonNode keyEntry : key) 
	    {
	    	String name = readStringIf(keyEntry, "id");
	    	String value = readStringIf(keyEntry, "value");
	    	keyMap.put(name, value);
	    }
    	request.put("key", keyMap);
    	// A missing "startRow" or "maxRows" becomes 0.
    	request.put("startRow", parseIntIf(node, "startRow"));
    	request.put("maxRows", parseIntIf(node, "maxRows"));
    	return request;
    }
}
