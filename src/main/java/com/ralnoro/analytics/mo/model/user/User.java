/*
 * A serializable bean for one user: numeric id, login name, display name, e-mail, a metadata id,
 * the granted UserApplicationActions and an authenticatedWithMA flag. All fields are independent
 * and unset until their setters run.
 */
package com.ralnoro.analytics.mo.model.user;

/**
 * A user of the client: ids, name, e-mail, the application actions granted, and whether the CRM server has authenticated the user.
 */
public class User implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * This is 0 until set.
     */
    private int userId;
    private String username;
    /**
     * UserSharingPreferences matches users by this value, not by username, when it looks up ids.
     */
    private String name;
    /**
     * UserGroup.getMemberEmailAddresses leaves out a user whose e-mail is null or empty.
     */
    private String email;
    private String metadataId;
    /**
     * This is null until set, so a caller must check for null before asking it
     * isAuthorizedToUseMOServices.
     */
    private UserApplicationActions userApplicationActions;
    private boolean authenticatedWithMA;

    public int getUserId ()
    {
        return userId;
    }

    public void setUserId (int userId)
    {
        this.userId = userId;
    }

    public String getUsername ()
    {
        return username;
    }

    public void setUsername (String username)
    {
        this.username = username;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getEmail ()
    {
        return email;
    }

    public void setEmail (String email)
    {
        this.email = email;
    }

    public String getMetadataId ()
    {
        return metadataId;
    }

    public void setMetadataId (String metadataId)
    {
        this.metadataId = metadataId;
    }

    public UserApplicationActions getUserApplicationActions ()
    {
        return userApplicationActions;
    }

    public void setUserApplicationActions (UserApplicationActions userApplicationActions)
    {
        this.userApplicationActions = userApplicationActions;
    }

    public boolean isAuthenticatedWithMA ()
    {
        return authenticatedWithMA;
    }

    public void setAuthenticatedWithMA (boolean authenticatedWithMA)
    {
        this.authenticatedWithMA = authenticatedWithMA;
    }

}
