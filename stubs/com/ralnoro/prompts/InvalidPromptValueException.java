/*
 * Stand-in for the platform's com.ralnoro.prompts.InvalidPromptValueException (outside code that cannot be had here):
 * a value that a prompt does not accept.
 */
package com.ralnoro.prompts;

public class InvalidPromptValueException extends Exception
{
    public InvalidPromptValueException(String message) { super(message); }
}
