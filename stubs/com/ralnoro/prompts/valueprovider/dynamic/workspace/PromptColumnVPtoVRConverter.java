/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.workspace.PromptColumnVPtoVRConverter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic.workspace;

public class PromptColumnVPtoVRConverter implements com.ralnoro.storage.valueprovider.ValueProviderInterface
{
    public PromptColumnVPtoVRConverter(com.ralnoro.svcs.formvr.client.ValueRetrieverServiceInterface vr, PromptColumnValueProvider vp) {}
}
