package com.ralnoro.analytics.commons.representations;

import lombok.Data;

/** A SAS macro variable: name, value and description. */
@Data
public class MacroVariable {
    private String name;
    private String value;
    private String description;
}
