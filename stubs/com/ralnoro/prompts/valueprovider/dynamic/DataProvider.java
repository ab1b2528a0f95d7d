/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.DataProvider (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic;

public class DataProvider implements com.ralnoro.prompts.DataProviderInterface
{
    /** Whether the provider can serve the prompt's values. */
    public boolean isConnected(com.ralnoro.prompts.definitions.PromptDefinitionInterface definition) { return false; }
    /** The provider that serves the values instead of the given one. */
    public com.ralnoro.storage.valueprovider.ValueProviderInterface getValueProvider(com.ralnoro.storage.valueprovider.ValueProviderInterface vp) { return vp; }

    // ---- constructors used by the CRM core and 024's web service data provider
    private com.ralnoro.services.user.UserContextInterface userContext;
    public DataProvider() { }
    /** A provider that serves the values as the user of the context (none: the caller serves them). */
    public DataProvider(com.ralnoro.services.user.UserContextInterface userContext) { this.userContext = userContext; }
    /** Releases the provider's connections (none are held here). */
    public void close() { }
}
