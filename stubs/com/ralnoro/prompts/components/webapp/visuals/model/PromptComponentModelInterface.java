// Stand-in for the platform's web prompt components
// (com.ralnoro.prompts.components.webapp.visuals.model.PromptComponentModelInterface): the model of one prompt's
// component on a prompt page, its prompt definition.
package com.ralnoro.prompts.components.webapp.visuals.model;

public interface PromptComponentModelInterface
{
    com.ralnoro.prompts.definitions.PromptDefinitionInterface getPromptDefinition();
}
