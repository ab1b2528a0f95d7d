/*
 * Holds an instrument type's name, label and list of instrument variable names as mutable bean
 * properties; Jackson writes it through InstrumentTypeWriter instead of its default getter-based
 * serialization.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/** The risk mid tier's instrument type of a cube: its name, label and the instrument variables it has. */
@JsonSerialize(using = InstrumentTypeWriter.class)
public class InstrumentType implements Serializable {

    /**
     * Java serialization checks this fixed id when restoring instances.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String label;
    private List<String> instrumentVariables;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the stored list itself, so changes by the caller show through here.
     */
    public List<String> getInstrumentVariables() {
        return instrumentVariables;
    }

    /**
     * Keeps the given list reference rather than a copy; null is accepted.
     */
    public void setInstrumentVariables(List<String> instrumentVariables) {
        this.instrumentVariables = instrumentVariables;
    }
}
