/*
 * Stand-in for the platform's com.ralnoro.svcs.resultpackage.client.ResultPackageFactoryServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultpackage.client;

public class ResultPackageFactoryServiceInterface
{
    public <T> T retrieveResultPackage(java.lang.String key) { return null; }
}
