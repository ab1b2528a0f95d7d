/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.DoubleRangeDefinition (outside code that cannot be had
 * here): a prompt for a range of numbers.
 */
package com.ralnoro.prompts.definitions;

public class DoubleRangeDefinition extends BaseDefinitionRange
{
    public DoubleRangeDefinition() { }
}
