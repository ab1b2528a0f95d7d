/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.workspace.ColumnValueProvider (outside code that cannot
 * be had here): a provider of a table column's values (the column's values are searchable). No member is called.
 */
package com.ralnoro.storage.valueprovider.workspace;

public class ColumnValueProvider implements com.ralnoro.storage.valueprovider.ValueProviderInterface
{
}
