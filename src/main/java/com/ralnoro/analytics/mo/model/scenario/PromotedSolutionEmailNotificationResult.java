package com.ralnoro.analytics.mo.model.scenario;

/**
 * What sending the e-mail about a promoted solution gave: the user group notified, whether it had no addresses, whether the mail went.
 */
public class PromotedSolutionEmailNotificationResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String userGroupName;
    private boolean emptyNotifyEmailList;
    private boolean sentNotificationSuccessfully;

    public String getUserGroupName ()
    {
        return userGroupName;
    }

    public void setUserGroupName (String userGroupName)
    {
        this.userGroupName = userGroupName;
    }

    public boolean isEmptyNotifyEmailList ()
    {
        return emptyNotifyEmailList;
    }

    public void setEmptyNotifyEmailList (boolean emptyNotifyEmailList)
    {
        this.emptyNotifyEmailList = emptyNotifyEmailList;
    }

    public boolean isSentNotificationSuccessfully ()
    {
        return sentNotificationSuccessfully;
    }

    public void setSentNotificationSuccessfully (boolean sentNotificationSuccessfully)
    {
        this.sentNotificationSuccessfully = sentNotificationSuccessfully;
    }

}
