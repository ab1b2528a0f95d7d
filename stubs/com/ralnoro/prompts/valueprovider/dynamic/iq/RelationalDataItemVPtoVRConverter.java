/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.iq.RelationalDataItemVPtoVRConverter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

public class RelationalDataItemVPtoVRConverter implements com.ralnoro.storage.valueprovider.ValueProviderInterface
{
    public RelationalDataItemVPtoVRConverter(com.ralnoro.svcs.formvr.client.ValueRetrieverServiceInterface vr, RelationalDataItemValueProvider vp) {}
}
