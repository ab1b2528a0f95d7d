package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.prompts.PromptValues;

/**
 * The prompt values after their string values were stripped of leading and trailing whitespace,
 * and whether stripping changed any of them (see PromptHelper.stripStringValuesInLists).
 */
public class PromptValuesStripWrapper
{
    private final PromptValues _promptValues;

    private final boolean _modifiedValues;

    public PromptValuesStripWrapper(PromptValues promptValues, boolean modifiedValues)
    {
        _promptValues = promptValues;
        _modifiedValues = modifiedValues;
    }

    public PromptValues getPromptValues()
    {
        return _promptValues;
    }

    public boolean isModifiedValues()
    {
        return _modifiedValues;
    }
}
