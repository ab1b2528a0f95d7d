/*
 * Stand-in for the platform's web prompt panel model
 * (com.ralnoro.prompts.components.webapp.visuals.model.DefaultPromptPropertiesPanelModel; outside code that cannot be had
 * here): the prompt values that a web prompt page shows, with the locale it shows them in.
 */
package com.ralnoro.prompts.components.webapp.visuals.model;

import java.util.Locale;

import com.ralnoro.prompts.PromptValuesInterface;

public class DefaultPromptPropertiesPanelModel
{
    private final PromptValuesInterface promptValues;
    private final Locale locale;
    private boolean initialized;

    public DefaultPromptPropertiesPanelModel(PromptValuesInterface promptValues, Locale locale)
    {
        this.promptValues = promptValues;
        this.locale = locale;
    }

    /** Makes the model ready for its page. */
    public void initialize() { initialized = true; }
}
