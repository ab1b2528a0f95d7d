/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.iq.RelationalDataItemValueProvider (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic.iq;

public class RelationalDataItemValueProvider implements com.ralnoro.storage.valueprovider.ValueProviderInterface
{
}
