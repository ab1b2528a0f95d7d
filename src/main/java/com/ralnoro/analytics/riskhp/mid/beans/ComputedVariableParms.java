/*
 * Holds a computed variable's parameters as plain mutable fields with no checks; Jackson builds
 * instances through the reader named in the annotation instead of its default property binding,
 * and callers read the values back through the getters.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.results.Format;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * The risk mid tier's parameters of a computed variable to validate, create, change or delete,
 * as ComputedVariableParmsReader reads them: its ID, name, label and format, its cube, the tuples
 * it is computed on and its expression.
 */
@JsonDeserialize(using = ComputedVariableParmsReader.class)
public class ComputedVariableParms {

    /**
     * Boxed Integer, so it stays null when the reader or a caller never sets it; unboxing it into
     * an int would then throw NullPointerException.
     */
    private Integer version;
    private String id;
    private String name;
    private String label;
    private Format format;
    private CubeDetails cubeDetails;
    /**
     * Getter and setter share the caller's list without copying, so a change made through either
     * reference shows up here.
     */
    private List<Map<String, Object>> tuples;
    /**
     * Stored as given; nothing in this class parses or checks the expression.
     */
    private String rawExpression;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public CubeDetails getCubeDetails() {
        return cubeDetails;
    }

    public void setCubeDetails(CubeDetails cubeDetails) {
        this.cubeDetails = cubeDetails;
    }

    public List<Map<String, Object>> getTuples() {
        return tuples;
    }

    public void setTuples(List<Map<String, Object>> tuples) {
        this.tuples = tuples;
    }

    public String getRawExpression() {
        return rawExpression;
    }

    public void setRawExpression(String rawExpression) {
        this.rawExpression = rawExpression;
    }
}
