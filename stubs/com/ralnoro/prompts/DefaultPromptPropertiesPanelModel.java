/*
 * Stand-in for the platform's com.ralnoro.prompts.DefaultPromptPropertiesPanelModel (outside code that cannot be had
 * here): what a prompt properties panel shows: the prompt values, the provider of their dynamic values and the locale.
 */
package com.ralnoro.prompts;

import java.util.Locale;

public class DefaultPromptPropertiesPanelModel
{
    private final PromptValuesInterface promptValues;
    private final DataProviderInterface dataProvider;
    private final Locale locale;

    public DefaultPromptPropertiesPanelModel(PromptValuesInterface promptValues, DataProviderInterface dataProvider, Locale locale)
    {
        this.promptValues = promptValues;
        this.dataProvider = dataProvider;
        this.locale = locale;
    }

    public PromptValuesInterface getPromptValues() { return promptValues; }
    public DataProviderInterface getDataProvider() { return dataProvider; }
    public Locale getLocale() { return locale; }
}
