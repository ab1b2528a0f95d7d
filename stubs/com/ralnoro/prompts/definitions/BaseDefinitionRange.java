/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.BaseDefinitionRange (outside code that cannot be had
 * here): a prompt for a range of values, with the labels of its minimum and maximum by locale.
 */
package com.ralnoro.prompts.definitions;

import java.util.Locale;

import com.ralnoro.util.LocalizableString;

public abstract class BaseDefinitionRange extends PromptDefinition
{
    private LocalizableString minLabels;
    private LocalizableString maxLabels;

    /** The labels of the minimum, or null when none was set. */
    public LocalizableString getMinLabels() { return minLabels; }

    /** The labels of the maximum, or null when none was set. */
    public LocalizableString getMaxLabels() { return maxLabels; }

    public void setMinLabel(String label, Locale locale)
    {
        if (minLabels == null) minLabels = new LocalizableString();
        minLabels.setText(label, locale);
    }

    public void setMaxLabel(String label, Locale locale)
    {
        if (maxLabels == null) maxLabels = new LocalizableString();
        maxLabels.setText(label, locale);
    }
}
