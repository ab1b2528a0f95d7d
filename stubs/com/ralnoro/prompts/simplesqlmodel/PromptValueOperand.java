/*
 * Stand-in for the platform's com.ralnoro.prompts.simplesqlmodel.PromptValueOperand (outside code that cannot be
 * had here): the value of a prompt in a simple SQL query, read from the prompt values that the query's context
 * holds under PROMPT_VALUES_OPERAND_CONTEXT (several values as a quoted list).
 */
package com.ralnoro.prompts.simplesqlmodel;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.storage.simplesqlmodel.OperandInterface;
import com.ralnoro.storage.simplesqlmodel.StringOperand;

public class PromptValueOperand implements OperandInterface
{
    private static final long serialVersionUID = 1L;
    public static final String CONTEXT_KEY = "PROMPT_VALUES_OPERAND_CONTEXT";
    private final PromptDefinitionInterface prompt;

    public PromptValueOperand(PromptDefinitionInterface prompt) { this.prompt = prompt; }

    public PromptDefinitionInterface getPromptDefinition() { return prompt; }

    public String getSQL(java.util.Map context)
    {
        Object values = context == null ? null : context.get(CONTEXT_KEY);
        Object v = null;
        if (values instanceof PromptValuesInterface)
        {
            try { v = ((PromptValuesInterface) values).getPromptValue(prompt); }
            catch (Exception e) { v = null; }
        }
        if (v instanceof Object[] || v instanceof java.util.Collection)
        {
            Object[] a = v instanceof Object[] ? (Object[]) v : ((java.util.Collection) v).toArray();
            StringBuilder b = new StringBuilder();
            for (Object o : a)
            {
                if (b.length() > 0)
                    b.append(", ");
                b.append(o instanceof Number ? o.toString() : StringOperand.quote(o));
            }
            return b.length() == 0 ? "NULL" : b.toString();
        }
        return v == null ? "NULL" : v instanceof Number ? v.toString() : StringOperand.quote(v);
    }
}
