/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.IntegerRangeDefinition (outside code that cannot be had
 * here): a prompt for a range of whole numbers.
 */
package com.ralnoro.prompts.definitions;

public class IntegerRangeDefinition extends BaseDefinitionRange
{
    public IntegerRangeDefinition() { }
}
