/*
 * Stand-in for the platform's RCP commons logon profile: the address signed on to and the user.
 */
package com.ralnoro.solutions.rcp.commons.core.logon;

public interface ILogonProfile
{
    String getAddress();

    String getUserName();
}
