/*
 * Stand-in for the platform's com.ralnoro.prompts.DynamicValueProviderInterface (outside code that cannot be had
 * here): a provider of a prompt's values that depend on the values of other prompts.
 */
package com.ralnoro.prompts;

import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import java.util.Collection;
import java.util.Locale;

public interface DynamicValueProviderInterface
{
    Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface context);

    Object getValues(Locale locale, PromptViewInterface view, DynamicPromptValueContextInterface context, ValueType type) throws ValueProviderException;

    DataTypeInterface getDataType() throws ValueProviderException;
}
