/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.TypeCategoriesType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class TypeCategoriesType
{
    public static final int TYPE_CATEGORY_DIRECTORY = 1;
}
