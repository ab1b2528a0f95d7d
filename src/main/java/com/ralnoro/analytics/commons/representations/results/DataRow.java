package com.ralnoro.analytics.commons.representations.results;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;

/** One row of a report table: its values by column name. */
@Data
public class DataRow {
    private int rowNumber;
    private Map<String, Object> dataMap = new HashMap<>();
}
