/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.ValueProviderInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.valueprovider;

public class ValueProviderInterface
{
}
