/*
 * Stand-in for the platform query engine's prompt of a business model (com.ralnoro.iquery.metadata.business.Prompt), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface Prompt extends ModelItem {

    // ---- members used by the cycle's callers
    /** The prompt's definition. */
    com.ralnoro.prompts.definitions.PromptDefinitionInterface getPromptDefinition();
}
