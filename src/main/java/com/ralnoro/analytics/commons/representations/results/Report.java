/*
 * Lombok's @Data generates accessors, equals, hashCode and toString over all these fields.
 */
package com.ralnoro.analytics.commons.representations.results;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.Link;

/** A results report: its rows and parameters. */
@Data
public class Report {
    private String id;
    private String name;
    private String label;
    private String description;
    private int order;
    private ReportType type;
    /**
     * The collections start empty, so a report built with the no-args constructor has no null
     * lists.
     */
    private List<DataRow> data = new ArrayList<>();
    private Map<String, Parameter> parameterMap = new HashMap<>();
    private List<Link> links = new ArrayList<>();
}
