/*
 * Writes the range, paging and value fields of a FilterInfoNumeric as JSON fields into an object
 * the caller has already opened. The overall min and max are always written. The filtered min and
 * max appear only when they are not NaN. Paging fields always follow, then the optional paged flag
 * and the values array.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for FilterInfoNumeric objects
 */
class FilterInfoNumericWriter extends JsonSerializer<FilterInfoNumeric> {
    @Override
    public void serialize(FilterInfoNumeric filterInfo, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Write regular min, max fields
        jsonGenerator.writeNumberField("min", filterInfo.getMin());   
        // Both overall bounds are written unconditionally, even when no filter narrows the range.
        jsonGenerator.writeNumberField("max", filterInfo.getMax());
        
        // NaN marks "no filtered minimum", and in that case the "filteredMin" key is omitted
        // instead of being written as a number.
        Double min = filterInfo.getFilteredMin();
        if (!min.isNaN())
            jsonGenerator.writeNumberField("filteredMin", min.doubleValue());
        
        // The same NaN rule applies to the filtered maximum: for example, NaN produces no
        // "filteredMax" key, while 42.0 produces "filteredMax":42.0.
        Double max = filterInfo.getFilteredMax();
        if (!max.isNaN())
            jsonGenerator.writeNumberField("filteredMax", max.doubleValue());
        
        // There is no count-only branch here, so start, count and limit are always present.
        jsonGenerator.writeNumberField("start", filterInfo.getStartRow());
        jsonGenerator.writeNumberField("count", filterInfo.getTotalRows());
        jsonGenerator.writeNumberField("limit", filterInfo.getLimit());

        // If the "searchResultsPaged" property was set, write out the resulting value
        Boolean searchResultsPaged = filterInfo.getSearchResultsPaged();
        if (searchResultsPaged != null)
            jsonGenerator.writeBooleanField("searchResultsPaged", filterInfo.getSearchResultsPaged());

        // Write values
        List<FilterInfoNumericValue> values = filterInfo.getValues();
        // A null or empty list omits the "values" key. Each element that is present is written by
        // FilterInfoNumericValueWriter through its annotation.
        if (values != null && values.size() > 0)
        {
            jsonGenerator.writeArrayFieldStart("values");

            for (FilterInfoNumericValue value : values) {
                jsonGenerator.writeObject(value);
            }
            jsonGenerator.writeEndArray();
        }
    }
}
