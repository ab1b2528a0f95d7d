/*
 * Stand-in for the platform's com.ralnoro.prompts.DynamicPromptValueContextInterface (outside code that cannot be
 * had here): the prompts shown together, from which a prompt's dependent prompts and their values are read.
 */
package com.ralnoro.prompts;

import java.util.Collection;

public interface DynamicPromptValueContextInterface
{
    /** Whether each prompt the view depends on has a value. */
    boolean isValueSetForAllDependentPromptViews(PromptViewInterface view);

    /** The views (PromptViewInterface) of the prompts the view depends on. */
    Collection getDependentPromptViews(PromptViewInterface view);

    // ---- members used by 024's prompts service value providers
    /** The group of the prompts shown together. */
    com.ralnoro.prompts.groups.PromptGroupInterface getPromptGroup();

    /** The values of the prompts shown together. */
    PromptValuesInterface getPromptValues();
}
