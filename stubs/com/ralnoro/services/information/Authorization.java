/*
 * Stand-in for the platform's com.ralnoro.services.information.Authorization (outside code that cannot be had here): one
 * authorization on a metadata object as the metadata server reports it (identity, permission, grant or deny, and
 * whether it is set on the object itself).
 */
package com.ralnoro.services.information;

public class Authorization
{
    private final String identName;
    private final String authAction;
    private final String authType;
    private final int authSource;

    public Authorization(String identName, String authAction, String authType, int authSource)
    {
        this.identName = identName;
        this.authAction = authAction;
        this.authType = authType;
        this.authSource = authSource;
    }

    public String getIdentName() { return identName; }
    public String getAuthAction() { return authAction; }
    public String getAuthType() { return authType; }
    public int getAuthSource() { return authSource; }
}
