package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

/**
 * Defines the base item of the rule collection.  It contains a combination of prompt values
 * and a single referenced prompt.  This interface has two pieces of information:
 * <ol>
 * <li> The referenced prompt, as returned by {@code getPrompt}
 * <li> The values which when selected in the referenced prompt, will trigger the {@code CascadeRule}.
 * Usually, this will have a pattern similar to prompt.getValues()[].isSelected[]=true.
 * However, this is not required.
 * </ol>
 * The referenced prompt does not need to belong to the IQModel.
 * Note that the referenced prompt may be a static prompt, for which there is no filter in the model,
 * but still provides a set of values to be used in calculating the selections of cascaded
 * (dependent) filters.
 */
@SASScope("ALL")
public interface CascadeRuleItem
{
   /**
    * Returns the values which when selected in the referenced prompt, 
    * will trigger the {@code CascadeRule}.
    * Could be a PromptValue, a series range, a group, and/or a set of groups.
    * @return a PromptValue object 
    */
   public PromptValuesInterface getPromptValues();

   /**
    * Returns the prompt the is referenced by this rule item.  The prompt does not have to reside in the
    * {@code IQModel}.
    * todo: using interface without defining what is allowed
    * 
    * @return the prompt this {@code CascadeRuleItem} is based on
    */
   public PromptDefinitionInterface getPrompt();

}
