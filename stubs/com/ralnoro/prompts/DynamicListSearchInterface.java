/* Stand-in for the platform's prompt framework (com.ralnoro.prompts.DynamicListSearchInterface), HAND written: a
 * provider of prompt values that searches its list by criteria (an OLAP member's children, for one). */
package com.ralnoro.prompts;

import java.util.Locale;

import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;

public interface DynamicListSearchInterface {
    Object getValues(Locale locale, DynamicPromptValueContextInterface context, SearchCriteria criteria)
        throws ValueProviderException;

    // ---- member used by 024's prompts service value providers
    /** Whether the provider's list can be searched in the context of the other prompts' values. */
    boolean isSearchable(Locale locale, DynamicPromptValueContextInterface context) throws ValueProviderException;
}
