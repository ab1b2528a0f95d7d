/*
 * Builds a ValuesParms from a JSON object by reading the whole tree first and then pulling each
 * field through small helpers that fall back to defaults when the field is absent: an empty
 * string, 0 or false. The optional "search" array is expanded by readSearch into a list of
 * single-entry maps keyed by a search type name. Once every field is read, countOnly overrides the
 * paging fields.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Reader for ValuesParms.
 */
class ValueParmsReader extends JsonDeserializer<ValuesParms> {

	@Override
	public ValuesParms deserialize(JsonParser jp, DeserializationContext ctx) throws IOException,
			JsonProcessingException {

		ObjectCodec oc = jp.getCodec();
		JsonNode node = oc.readTree(jp);
		ValuesParms valueParms = new ValuesParms();
		valueParms.setVersion(parseIntIf(node, "version"));
		valueParms.setId(readStringIf(node, "id"));
		valueParms.setRiskCubeId(readStringIf(node, "riskCubeId"));
		String itemType = readStringIf(node, "type");
		// An absent or empty type leaves the type unset; any other text must match an ItemType
		// constant name exactly, or valueOf throws IllegalArgumentException.
		if (StringUtils.isNotEmpty(itemType))
			valueParms.setType(ItemType.valueOf(itemType));
		valueParms.setClearCache(parseBooleanIf(node, "clearCache"));
		valueParms.setTalliesOnly(parseBooleanIf(node, "talliesOnly"));
		valueParms.setCountOnly(parseBooleanIf(node, "countOnly"));
		valueParms.setStart(parseIntIf(node, "start"));
		valueParms.setLimit(parseIntIf(node, "limit"));
		valueParms.setTalliesOnly(parseBooleanIf(node, "talliesOnly"));
		valueParms.setIncludeMissingValues(parseBooleanIf(node, "includeMissingValues"));

		JsonNode arrayNode = node.get("search");
		if (arrayNode != null)
			valueParms.setSearchType(readSearch(arrayNode));

		// This must run after start and limit are read so that countOnly wins: a request with
		// countOnly true and limit 50 ends with start 0 and limit 1.
		if (valueParms.getCountOnly()) {
			valueParms.setStart(0);
			valueParms.setLimit(1);
		}

		return valueParms;
	}

	private List<Map<String, Object>> readSearch(JsonNode searchesNode) {
		List<Map<String, Object>> searches = new ArrayList<Map<String, Object>>();
		if (searchesNode != null) {
			for (JsonNode searchNode : searchesNode) {
				Map<String, Object> search = new HashMap<String, Object>();
				String type = readStringIf(searchNode, "type");
				Number number;
				// A search entry with no "type" yields an empty string here, which no constant
				// matches, so valueOf throws.
				SearchType searchType = SearchType.valueOf(type);
				switch(searchType) {
				case exact:
				case startsWith:
				case endsWith:
				case contains:
					String searchString = readStringIf(searchNode,"value");
					search.put(type, searchString);
					searches.add(search);
					break;
				case lessThan:
				case greaterThan:
				case lessThanOrEqual:
				case greaterThanOrEqual:
					// An absent value becomes 0, and numbers are stored as doubles, so
					// {"type":"lessThan","value":3} becomes {lessThan=3.0}.
					number = parseNumberIf(searchNode, "value");
					search.put(type, number.doubleValue());
					searches.add(search);
					break;
				// An equality test becomes two inclusive bounds with the same value, so value 5
				// adds {greaterThanOrEqual=5.0} and then {lessThanOrEqual=5.0}.
				case equals:
					number = parseNumberIf(searchNode, "value");
					search.put(SearchType.greaterThanOrEqual.toString(), number.doubleValue());
					searches.add(search);
	
					// A fresh map keeps the second bound as its own list entry rather than adding
					// a second key to the map already in the list.
					search = new HashMap<String,Object>();
					search.put(SearchType.lessThanOrEqual.toString(), number.doubleValue());
					searches.add(search);
					break;
				}
			}
		}
		return searches;
	}
	
	private String readStringIf(JsonNode node, String field) {
		JsonNode child = node.get(field);
		return (child == null) ? "" : StringUtils.defaultIfEmpty(child.getTextValue(), "");
	}

	private Number parseNumberIf(JsonNode node, String field) {
		JsonNode child = node.get(field);
		return (child == null) ? 0 : child.getNumberValue();
	}

	private int parseIntIf(JsonNode node, String field) {
		JsonNode child = node.get(field);
		// Accepts a JSON number or numeric text, so "12" gives 12; non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		return (child == null) ? 0 : child.isNumber() ? child.getIntValue() : Integer.valueOf(child.getTextValue());
	}

	private Boolean parseBooleanIf(JsonNode node, String field) {
		JsonNode child = node.get(field);
		// Text values give true only for "true" in any letter case; any other text gives false.
		return (child == null) ? false
				: child.isBoolean() ? child.getBooleanValue() : Boolean.valueOf(child.getTextValue());
	}
}
