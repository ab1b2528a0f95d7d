/*
 * Stand-in for the platform's com.ralnoro.svcs.prompts.QueryParameters (outside code that cannot be had here): the
 * prompt whose possible values a request asks for, and the search that narrows them (none for all).
 */
package com.ralnoro.svcs.prompts;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.storage.valueprovider.SearchCriteria;

public class QueryParameters
{
    private final PromptDefinitionInterface promptDefinition;
    private final SearchCriteria searchCriteria;

    public QueryParameters(PromptDefinitionInterface promptDefinition, SearchCriteria searchCriteria)
    {
        this.promptDefinition = promptDefinition;
        this.searchCriteria = searchCriteria;
    }

    public PromptDefinitionInterface getPromptDefinition() { return promptDefinition; }
    public SearchCriteria getSearchCriteria() { return searchCriteria; }

    /** The prompt's id (its name where it has no id), by which the response names its values. */
    public String getPromptDefinitionId()
    {
        String id = promptDefinition.getPromptID();
        return id != null ? id : String.valueOf((Object) promptDefinition.getPromptName());
    }
}
