package com.ralnoro.bireport.models.data.result;

import com.ralnoro.bireport.models.ReportElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): AbstractRelationalVariable.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public abstract class AbstractRelationalVariable extends ReportElement {

    private String varname;

    public String getVarname() {
        return varname;
    }

    public void setVarname(String varname) {
        this.varname = varname;
    }

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
