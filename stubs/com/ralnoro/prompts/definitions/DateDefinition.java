/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.DateDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class DateDefinition extends PromptDefinition implements DateDefinitionInterface
{
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return new com.ralnoro.datatypes.DateType(); }
    // ---- member used by the risk stored process jobs
    private com.ralnoro.util.DateTypes dateType = com.ralnoro.util.DateTypes.DATE;
    public com.ralnoro.util.DateTypes getDateType() { return dateType; }
    public void setDateType(com.ralnoro.util.DateTypes type) { dateType = type; }
    // ---- members used by the CI common services' prompt loader: which dates the prompt offers relative to today
    private String dateRelativity;
    public String getDateRelativity() { return dateRelativity; }
    public void setDateRelativity(String dateRelativity) { this.dateRelativity = dateRelativity; }
}
