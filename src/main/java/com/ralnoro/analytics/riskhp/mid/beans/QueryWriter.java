/*
 * Writes a finished Query as JSON with Jackson 1 in one of three layouts. serialize chooses the
 * portfolio layout from isPortfolioQuery, not from the type. Otherwise writeQuery branches on the
 * type: crosstab emits its QueryResults as an array, and every other type nests data, optional
 * column descriptions and attributes inside a "results" object. Each writer opens and closes its
 * own top-level object.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.results.QueryResults;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class QueryWriter extends JsonSerializer<Query>
{
	@Override
	public void serialize(Query query, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException
	{
		if (!query.isPortfolioQuery())
		{
			writeQuery(query, jsonGenerator);
		}
		else {
			writePortfolioQuery(query, jsonGenerator);
		}
	}
	
	private void writeQuery(Query query, JsonGenerator jsonGenerator) throws IOException
	{
		// get the value of the query type
		QueryType queryType = query.getType();

		if (queryType == QueryType.crosstab)
		{
			jsonGenerator.writeStartObject();
			// write the version
			jsonGenerator.writeNumberField("version", query.getVersion());
			// write the name
			jsonGenerator.writeStringField("name", query.getName());
			// write the id
			jsonGenerator.writeStringField("id", query.getId());
			// write the type
			jsonGenerator.writeStringField("type", queryType.name());
			// write out query results
			jsonGenerator.writeArrayFieldStart("queryResults");
			List<QueryResults> queryResults = query.getQueryResults();
			// Each QueryResults goes through writeObject, so the generator's codec decides its
			// JSON form; an empty list still writes an empty "queryResults" array.
			for (QueryResults queryResult : queryResults)
			{
				jsonGenerator.writeObject(queryResult);
			}
			jsonGenerator.writeEndArray();
			jsonGenerator.writeEndObject();
		}
		else
		{
			jsonGenerator.writeStartObject();
			// write the version
			jsonGenerator.writeNumberField("version", query.getVersion());
			// write the name
			jsonGenerator.writeStringField("name", query.getName());
			// write the id
			jsonGenerator.writeStringField("id", query.getId());
			// write the type
			jsonGenerator.writeStringField("type", queryType.name());

			// write results
			jsonGenerator.writeObjectFieldStart("results");
				// add dataSetColumns (column names)

				List<Map<String, Object>> dataSetColumns = query.getDataSetColumns();
				// The column list is written only when it has at least one entry; null and empty
				// both omit "dataSetColumns" entirely.
				if (dataSetColumns != null && dataSetColumns.size() > 0)
				{
					jsonGenerator.writeArrayFieldStart("dataSetColumns");
					for (Map<String, Object> dataSetColumn : dataSetColumns)
					{
						jsonGenerator.writeObject(dataSetColumn);
					}
					jsonGenerator.writeEndArray();
				}

				// add data
				List<Object> data = query.getData();
				jsonGenerator.writeArrayFieldStart("data");
				// These types carry one map per data row, while the remaining types reaching here
				// (portfolio and density) carry one list per row; each cast throws
				// ClassCastException if a row has the other shape.
				switch(queryType)
				{
					case riskFactorInformationMeasures:
					case simulatedValues:
					case sensitivity:
					case deltaNormalSensitivity:
					case comparison:
					case distribution:
					case cashFlow:
						for (Object dataResult : data)
						{
							jsonGenerator.writeObject((Map<String,Object>) dataResult);
						}
						break;
					default:
						for (Object dataResult : data)
						{
							jsonGenerator.writeObject((List<Object>) dataResult);
						}
						break;
				}
				jsonGenerator.writeEndArray();
				
				Map<String, Object> attributes = query.getAttributes();
				if (attributes != null)
				{
					// Attributes become extra fields of the results object after data, so their
					// keys sit beside dataSetColumns and data.
					for (Map.Entry<String,Object> attribute : attributes.entrySet())
					{
						jsonGenerator.writeObjectField(attribute.getKey(), attribute.getValue());
					}
				}
			jsonGenerator.writeEndObject();

			jsonGenerator.writeEndObject();
		}
	}

	/**
	 * Portfolio output is flat: version, name and id, then each attribute as a top-level field,
	 * then a data array whose rows must be maps; unlike writeQuery it writes no type.
	 */
	private void writePortfolioQuery(Query query, JsonGenerator jsonGenerator) throws IOException
	{
		jsonGenerator.writeStartObject();

		// write the version
		jsonGenerator.writeNumberField("version", query.getVersion());
		// write the name
		jsonGenerator.writeStringField("name", query.getName());
		// write the id
		jsonGenerator.writeStringField("id", query.getId());
	
		// write attributes
		Map<String, Object> attributes = query.getAttributes();
		if (attributes != null)
		{
			for (Map.Entry<String,Object> attribute : attributes.entrySet())
			{
				jsonGenerator.writeObjectField(attribute.getKey(), attribute.getValue());
			}
		}
		
		// add data
		List<Object> data = query.getData();
		jsonGenerator.writeArrayFieldStart("data");
		for (Object dataResult : data)
		{
			jsonGenerator.writeObject((Map<String,Object>) dataResult);
		}
		jsonGenerator.writeEndArray();
	
		jsonGenerator.writeEndObject();
	}


}
