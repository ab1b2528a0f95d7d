package com.ralnoro.analytics.commons.representations.results;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** A parameter of a report: its name and values. */
@Data
public class Parameter {
    private String parameter;
    private String label;
    private int order;
    private ParameterType type;
    private List<String> values = new ArrayList<>();
}
