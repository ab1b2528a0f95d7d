/*
 * Stand-in for the platform's com.ralnoro.services.information.Authorization (outside code that cannot be had here): one
 * authorization on a metadata object as the metadata server reports it (identity, permission, grant or deny, and
 * whether it is set on the object itself).
 */
package com.ralnoro.services.information;

public class Authorization
{
    private String identType;
    private final String identName;
    private final String authAction;
    private String authType;
    private final int authSource;
    private String conditions;

    public Authorization(String identName, String authAction, String authType, int authSource)
    {
        this.identName = identName;
        this.authAction = authAction;
        this.authType = authType;
        this.authSource = authSource;
    }

    /** An authorization of an identity of the type (Person, IdentityGroup), with its conditions (members used by the CRM core's permissions). */
    public Authorization(String identType, String identName, String authAction, int authSource, String authType, String conditions)
    {
        this(identName, authAction, authType, authSource);
        this.identType = identType;
        this.conditions = conditions;
    }

    public String getIdentType() { return identType; }
    /** Grant, Deny, or Remove to take the authorization off the object. */
    public void setAuthType(String authType) { this.authType = authType; }
    public String getIdentName() { return identName; }
    public String getAuthAction() { return authAction; }
    public String getAuthType() { return authType; }
    public int getAuthSource() { return authSource; }
}
