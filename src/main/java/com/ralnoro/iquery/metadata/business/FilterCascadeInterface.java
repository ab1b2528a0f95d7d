package com.ralnoro.iquery.metadata.business;

import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Collection;

/**
 * A filter cascade: the prompt of a filter whose values depend on the values chosen in other prompts,
 * and the filter that limits them.
 */
public interface FilterCascadeInterface extends ModelItem, BusinessModelResourceReferencer {

    /** The prompt whose values the cascade limits. */
    PromptDefinitionInterface getPrompt();

    Prompt getBusinessPrompt();

    void setBusinessPrompt(Prompt prompt);

    /** The filter that limits the prompt's values. */
    CascadableFilter getDependentFilter();

    void setDependentFilter(CascadableFilter filter);

    /** The prompts whose values the cascade depends on. */
    Collection<PromptDefinitionInterface> getDependentPrompts();
}
