/*
 * Stand-in for the platform's com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.iom.SAS.IDataServicePackage;

public class NoLibrary extends java.lang.Exception
{
}
