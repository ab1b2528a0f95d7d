package com.ralnoro.bireport.models.prompts.visual;

import com.ralnoro.bireport.models.VisualElement;
import com.ralnoro.bireport.models.prompts.PromptDefinition;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): Prompt.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class Prompt extends VisualElement {

    private PromptDefinition definitionObject;

    public PromptDefinition getDefinitionObject() {
        return definitionObject;
    }

    public void setDefinitionObject(PromptDefinition definitionObject) {
        this.definitionObject = definitionObject;
    }
}
