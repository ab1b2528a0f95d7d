package com.ralnoro.bireport.models.data.result;

import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.data.DataDefinitionOrResultInterface;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): Result.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class Result extends ReportElement implements DataDefinitionOrResultInterface {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String reference;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private Variables variables;

    public Variables getVariables() {
        return variables;
    }

    public void setVariables(Variables variables) {
        this.variables = variables;
    }
}
