/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemValueProvider (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

public class OLAPDataItemValueProvider implements com.ralnoro.storage.valueprovider.ValueProviderInterface
{
}
