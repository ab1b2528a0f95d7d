package com.ralnoro.analytics.commons.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** The SAS macros and macro variables that code can use. */
@Data
public class MacroVariableList {
    private List<MacroVariable> macros = new ArrayList<>();
    private List<MacroVariable> macroVariables = new ArrayList<>();
    private int version = 1;
}
