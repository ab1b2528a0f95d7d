/*
 * Holds an authentication entry's account, display name and type as untyped values.
 */
package com.ralnoro.analytics.modelmanager.server;

public class AuthenticationEntry
{
    public AuthenticationEntry() { }
    private java.lang.Object type;
    private java.lang.Object displayName;
    private java.lang.Object account;
    public java.lang.Object getAccount()
    {
        return account;
    }
    public void setAccount(java.lang.Object account)
    {
        this.account = account;
    }
    public void setDisplayName(java.lang.Object displayName)
    {
        this.displayName = displayName;
    }
    /**
     * The caller's assigned type decides the unchecked cast, so a mismatch fails at the call site.
     */
    public <T> T getType()
    {
        return (T) type;
    }
}
