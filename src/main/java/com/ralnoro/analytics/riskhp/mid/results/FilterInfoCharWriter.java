/*
 * Writes the paging and value fields of a FilterInfoChar as JSON fields. It never opens or closes
 * an object itself, so the caller must already have an object open on the generator. In count-only
 * mode the output is just the total row count. Otherwise it writes the start row, total, limit,
 * the optional paged flag and the values array.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for FilterInfoChar objects
 */
class FilterInfoCharWriter extends JsonSerializer<FilterInfoChar> {
    @Override
    public void serialize(FilterInfoChar filterInfo, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {

        // Count-only mode drops start, limit, the paged flag and the values, leaving a single
        // "count" field.
        if (filterInfo.getCountOnly())
        {
            jsonGenerator.writeNumberField("count", filterInfo.getTotalRows());
        }
        else
        {
            // Write details if the count only flag was not set
            jsonGenerator.writeNumberField("start", filterInfo.getStartRow());
            jsonGenerator.writeNumberField("count", filterInfo.getTotalRows());
            jsonGenerator.writeNumberField("limit", filterInfo.getLimit());
            
            // If the "searchResultsPaged" property was set, write out the resulting value
            Boolean searchResultsPaged = filterInfo.getSearchResultsPaged();
            // A null flag means the property was never set, and the key is left out entirely
            // rather than written as null.
            if (searchResultsPaged != null)
                jsonGenerator.writeBooleanField("searchResultsPaged", filterInfo.getSearchResultsPaged());

            // Write out values array
            List<FilterInfoCharValue> values = filterInfo.getValues();
            // A null or empty list leaves the "values" key out completely, so clients must treat a
            // missing key as "no values" rather than expect an empty array.
            if (values != null && values.size() > 0)
            {
                jsonGenerator.writeArrayFieldStart("values");
    
                for (FilterInfoCharValue value : values) {
                    // Each element goes through writeObject, so its JSON shape comes from the
                    // serialization configured for FilterInfoCharValue, not from this class.
                    jsonGenerator.writeObject(value);
                }                
                jsonGenerator.writeEndArray();
            }
        }
    }
}
