/*
 * Stand-in for the platform's com.ralnoro.svcs.form.PromptStorage (outside code that cannot be had here): the prompts
 * that the form service keeps under a loader id.
 */
package com.ralnoro.svcs.form;

import com.ralnoro.prompts.PromptValuesInterface;

public class PromptStorage
{
    /** The prompt values stored. */
    public PromptValuesInterface promptValues;
}
