/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.ListSearchInterface (outside code that cannot be had
 * here): a value provider whose list can be searched.
 */
package com.ralnoro.storage.valueprovider;

public interface ListSearchInterface
{
    boolean isSearchable() throws ValueProviderException;
}
