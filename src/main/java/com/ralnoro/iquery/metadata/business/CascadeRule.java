package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Collection;

/**
 * Defines (a) a set of dependent items, i.e. prompts that depend on a specific value for a specific prompt or filter
 * and (b) a rule that a affects a set of filters given certain values for a prompt.
 * The "rule" is thus a combination of one dependent item (an instance of {@code CascadeRuleItem}) and a set of affected filters.
 * The CascadeRuleSet defines all possible cascading rules for a model.
 */
@SASScope("ALL")
public interface CascadeRule
{
   /**
    * @return the dependent item for this rule.
    */
   public CascadeRuleItem getItem();

   /**
    * Returns a collection of one or more <code>CascadeRuleItems</code> that depend on values in {@code getItem}.
    *
    * @return a collection of {@code CascadeRuleItems}
    */
   public Collection<CascadeRuleItem> getDependentItems();

   /**
    * Returns a collection of one or more <code>CascadableFilter</code> to be affected by values in {@code getItem}.
    *
    * @return a collection of {@code CascadableFilters}
    */
   public Collection<CascadableFilter> getDependentFilters();
   
   /**
    * Takes the same pair that a CascadeRuleItem exposes through getPrompt and getPromptValues. It
    * answers whether this rule has a dependent item for that prompt and value pattern. Unlike the
    * getters above, it does not return the item.
    */
   public boolean hasDependentItemFor(PromptDefinitionInterface promptDefinition, 
       PromptValuesInterface promptValues);
   
   /**
    * Tells you whether or not this rule contains an interest in the specified
    * {@code CascadableFilter}.
    * @param interest the filter
    * @return true if the filter is a dependent filter in this rule; false otherwise
    */
   public boolean containsDependentFilter(CascadableFilter interest);
}
