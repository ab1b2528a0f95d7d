/*
 * Stand-in for the platform's com.ralnoro.svcs.content.authorization.client.AuthorizationService (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.content.authorization.client;

public class AuthorizationService
{
}
