package com.ralnoro.analytics.commons.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;

/** Query parameters handed to an analytics collection request. */
@Data
public class AnalyticsQueryParameters {
    private String filter;
    private String sortBy;
    private Integer start;
    private Integer limit;
    private Map<String, Object> parameters = new HashMap<>();
}
