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

public interface DynamicValueProviderInterface extends com.ralnoro.storage.valueprovider.ValueProviderInterface
{
    Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface context) throws ValueProviderException;

    Object getValues(Locale locale, PromptViewInterface view, DynamicPromptValueContextInterface context, ValueType type) throws ValueProviderException;

    DataTypeInterface getDataType() throws ValueProviderException;

    // ---- members used by 024's prompts service value providers
    /** The data type of the values in the context of the other prompts' values. */
    DataTypeInterface getDataType(DynamicPromptValueContextInterface context) throws ValueProviderException;

    /** A copy of the provider. */
    Object clone() throws CloneNotSupportedException;
}
