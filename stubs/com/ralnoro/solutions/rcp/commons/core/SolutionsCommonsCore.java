/*
 * Stand-in for the platform's RCP commons core plug-in (SolutionsCommonsCore), which holds the logon
 * registry of the platform's servers that a client signs on to.
 */
package com.ralnoro.solutions.rcp.commons.core;

import com.ralnoro.solutions.rcp.commons.core.logon.ILogonRegistry;
import com.ralnoro.solutions.rcp.commons.core.logon.LogonRegistry;

public final class SolutionsCommonsCore
{
    private static final SolutionsCommonsCore DEFAULT = new SolutionsCommonsCore();

    private final ILogonRegistry logonRegistry = new LogonRegistry();

    public static SolutionsCommonsCore getDefault()
    {
        return DEFAULT;
    }

    public ILogonRegistry getLogonRegistry()
    {
        return logonRegistry;
    }
}
