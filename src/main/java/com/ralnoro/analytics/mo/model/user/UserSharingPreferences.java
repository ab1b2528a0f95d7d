/*
 * Holds two raw lists of User objects: all users, and those shared with. The name getters turn
 * either list into an array of display names. getUserIdsWithNames maps chosen names back to ids by
 * searching the full list.
 */
package com.ralnoro.analytics.mo.model.user;

import java.util.List;

/**
 * Whom a user shares with: all users, and those the user shares with.
 */
public class UserSharingPreferences implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private List allUsers;
    private List shareWithUsers;

    public List getAllUsers ()
    {
        return allUsers;
    }

    public void setAllUsers (List allUsers)
    {
        this.allUsers = allUsers;
    }

    public List getShareWithUsers ()
    {
        return shareWithUsers;
    }

    public void setShareWithUsers (List shareWithUsers)
    {
        this.shareWithUsers = shareWithUsers;
    }

    public String[] getAllUserNames ()
    {
        return getNames(allUsers);
    }

    public String[] getShareWithUserNames ()
    {
        return getNames(shareWithUsers);
    }

    /** The ids of the users, among all users, that have the names given. */
    public int[] getUserIdsWithNames (String[] names)
    {
        java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
        // A null allUsers gives an empty array. names must not be null and must hold no null
        // entry, since names.length and names[j].equals are called.
        for (int i = 0; allUsers != null && i < allUsers.size(); i++) {
            User user = (User) allUsers.get(i);
            for (int j = 0; j < names.length; j++) {
                if (names[j].equals(user.getName())) {
                    ids.add(user.getUserId());
                    // The break means a user is added once, even if several names match it. For
                    // example, names {"A"} over users A(7), B(8), A(9) gives [7, 9].
                    break;
                }
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    private static String[] getNames (List users)
    {
        // A null list gives an empty array. Every element must be a User, or the cast fails.
        String[] names = new String[users == null ? 0 : users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((User) users.get(i)).getName();
        }
        return names;
    }

}
