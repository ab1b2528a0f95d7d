/*
 * A named group of User members. getMemberEmailAddresses builds a fresh list of their usable
 * e-mail addresses on each call.
 */
package com.ralnoro.analytics.mo.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of users.
 */
public class UserGroup implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private List<User> members;

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public List<User> getMembers ()
    {
        return members;
    }

    public void setMembers (List<User> members)
    {
        this.members = members;
    }

    /** The e-mail addresses of the members that have one. */
    public List<String> getMemberEmailAddresses ()
    {
        List<String> addresses = new ArrayList<String>();
        // A null member list gives an empty list, not null. Entries must not be null themselves.
        if (members != null) {
            for (User member : members) {
                // Null and empty addresses are skipped and duplicates are kept; the order follows
                // members.
                if (member.getEmail() != null && member.getEmail().length() > 0) {
                    addresses.add(member.getEmail());
                }
            }
        }
        return addresses;
    }

}
