/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.SelectableDefinitionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public interface SelectableDefinitionInterface
{
    int getMaximumValueCount();
}
