/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.ModalGroupDefinition (outside code that cannot be had
 * here): a prompt whose value chooses which of its groups of prompts apply.
 */
package com.ralnoro.prompts.definitions;

public class ModalGroupDefinition extends PromptDefinition
{
    public ModalGroupDefinition() { }
}
