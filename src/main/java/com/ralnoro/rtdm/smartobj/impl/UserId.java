package com.ralnoro.rtdm.smartobj.impl;

import java.io.Serializable;

/**
 * This class defines a pair consisting of a person's name and userid.
 */
public class UserId implements Serializable
{
    /**
     * A fixed ID keeps previously serialized instances readable. Changing it breaks their
     * deserialization.
     */
    static final long serialVersionUID = -3633326202470429410L;

    /**
     * A person's name
     */
    private String myName;

    /**
     * A person's userid
     */
    private String myUserId;

    /**
     * @param name the name
     * @param userId the userId
     */
    public UserId(String name, String userId)
    {
        myName = name;
        myUserId = userId;
    }

    /**
     * @return the user's name
     */
    public String getName()
    {
        return myName;
    }

    /**
     * @return the user's userId
     */
    public String getUserId()
    {
        return myUserId;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Either field may be null and then prints as null.
        return "name='" + myName + "', userId='" + myUserId + "'";
    }
    
}
