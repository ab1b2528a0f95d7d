// Stand-in for the platform's web prompt components (com.ralnoro.prompts.components.webapp.util.PromptComponentFactory):
// makes the component of a prompt: its value component "PROMPT_COMPONENT" described by the prompt's label.
package com.ralnoro.prompts.components.webapp.util;

import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.components.webapp.visuals.PromptComponent;
import com.ralnoro.prompts.components.webapp.visuals.PromptGroupPanel;
import com.ralnoro.prompts.components.webapp.visuals.model.PromptComponentModelInterface;
import com.ralnoro.servlet.tbeans.BaseTransformation;

public class PromptComponentFactory
{
    public PromptComponent createComponent(PromptComponentModelInterface model, DynamicPromptValueContextInterface context, PromptGroupPanel groupPanel)
    {
        PromptComponent component = new PromptComponent();
        BaseTransformation value = new BaseTransformation();
        String name = model.getPromptDefinition().getPromptName();
        value.setId(name);
        value.setDescription(model.getPromptDefinition().getPromptLabel(java.util.Locale.getDefault()));
        component.initValueComponent(value);
        component.setComponent("PROMPT_COMPONENT", value);
        return component;
    }
}
