package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.definitions.SelectableDefinitionInterface;

/**
 * Helpers of the query engine's expressions.
 */
public final class ExpressionUtil
{
    private ExpressionUtil()
    {
    }

    /**
     * The expression type of an item of the physical OLAP model, given as its type code (1 for levels and
     * dimensions, 2 for measures, as the wrappers of the repository model name them).
     */
    public static int getExprType(int type)
    {
        return type;
    }

    /**
     * Whether the prompt gives one value: a prompt that selects from a list selects at most one; a prompt of any other
     * kind (a value typed in) gives one.
     */
    public static boolean isSingleSelectionPrompt(Prompt prompt)
    {
        PromptDefinitionInterface definition = prompt == null ? null : prompt.getPromptDefinition();
        if (definition instanceof SelectableDefinitionInterface)
            return ((SelectableDefinitionInterface) definition).getMaximumValueCount() == 1;
        return true;
    }
}
