package com.ralnoro.bireport.models.data.result;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): NumericVariable.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class NumericVariable extends AbstractRelationalVariable {

    private String format;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    private String usage;

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    private String definedAggregation;

    public String getDefinedAggregation() {
        return definedAggregation;
    }

    public void setDefinedAggregation(String definedAggregation) {
        this.definedAggregation = definedAggregation;
    }
}
