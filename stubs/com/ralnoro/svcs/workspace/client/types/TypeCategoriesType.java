/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.TypeCategoriesType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: the categories of a file of the workspace server.
 */
package com.ralnoro.svcs.workspace.client.types;
public enum TypeCategoriesType
{
    TYPE_CATEGORY_FILE, TYPE_CATEGORY_DIRECTORY
}
