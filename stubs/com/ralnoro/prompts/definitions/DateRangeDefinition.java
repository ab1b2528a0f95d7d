/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.DateRangeDefinition (outside code that cannot be had
 * here): a prompt for a range of dates, with the relativity of the dates it offers (for example "All").
 */
package com.ralnoro.prompts.definitions;

public class DateRangeDefinition extends BaseDefinitionRange
{
    private String dateRelativity;

    public DateRangeDefinition() { }

    public String getDateRelativity() { return dateRelativity; }

    public void setDateRelativity(String dateRelativity) { this.dateRelativity = dateRelativity; }
}
