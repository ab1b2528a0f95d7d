package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A set of all the cascading rules for a particular model.
 * The rules represent the to-be-cascaded filters in this model.
 * It is not allowed to specify cascading rules that include filters
 * from different models, since each model is used in a parallel context.
 */
@SASScope("ALL")
public interface CascadeRuleSet
{
    /**
     * Get the rules in this set.
     *
     * @return The <code>CascadeRule</code>s in this set.
     */
    @Nonnull
   public Collection<CascadeRule> getRules();
   
   /**
    * Gets the rule based on the specified dependent item (represented promptValue and its prompt).
    * @param promptDefinition based prompt
    * @param promptValues prompt value pattern
    * @return the based rule from this set, or null if this item is not included in the set.
    */
   @Nullable
   public CascadeRule getRuleBasedOn(PromptDefinitionInterface promptDefinition, 
       PromptValuesInterface promptValues);

}
