/*
 * Stand-in for the platform's com.ralnoro.services.security.login.PFSCredential (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.security.login;

public class PFSCredential
{
    public <T> T getDomain() { return null; }
    public <T> T getPassword() { return null; }
    public <T> T getUserId() { return null; }
}
