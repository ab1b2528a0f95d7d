/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemVPtoVRConverter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

public class OLAPDataItemVPtoVRConverter implements com.ralnoro.storage.valueprovider.ValueProviderInterface
{
    public OLAPDataItemVPtoVRConverter() {}
    public OLAPDataItemVPtoVRConverter(com.ralnoro.svcs.formvr.client.ValueRetrieverServiceInterface valueRetrieverService, com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemValueProvider valueProvider) {}
}
