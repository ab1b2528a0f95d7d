package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.Iterator;
import java.util.List;

/**
 * Utility methods for clients with sharing UI.
 */
public class SharingUtil 
{
    /**
     * Parse a list of permissions into separate user and group permissions.
     *
     * @param permissions initial list of identities and their permissions
     * @param users output arg: the individual user objects from the input list
     * @param selectedUsers output arg: the user objects from the users list which are selected
     * @param groups output arg: the individual group objects from the input list
     * @param selectedGroups output arg: the group objects from the groups list which are selected
     */
    public static void parsePermissions(List permissions, List users, List selectedUsers, List groups, List selectedGroups)
    {
        // The output lists are only appended to, never cleared. Pass empty lists to get just this
        // input's entries.
        for (Iterator i = permissions.iterator(); i.hasNext();)
        {
            // IdentityInfo is a group or user.
            IdentityInfo info = (IdentityInfo)i.next();
            if ( info.getIsGroup() )
            {
                // Add to groups list.
                groups.add(info);
                // A read state of 1 marks an identity as selected only with explicit privilege.
                // Without it, the identity is listed but left unselected.
                if (info.getReadState() == 1 && info.getIsExplicitlyPrivileged())
                {
                    // Add to selected groups list.
                    selectedGroups.add(info);
                }   
            }
            else
            {
                // Ignore the current user.
                String user = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserUniqueName();
                // The session user is never listed, so that user cannot edit their own sharing
                // here.
                if (!info.getName().equals(user))
                {
                    // Add to users list.
                    users.add(info);
                    if (info.getReadState() == 1 && info.getIsExplicitlyPrivileged())
                    {
                        // Add to selected users list.
                        selectedUsers.add(info);
                    }   
                }
            }
        }
    }

    /**
     * Update the initial permission set with the selected subset, so the
     * read permissions reflect the selected users and groups.
     *
     * @param original initial list of identities and their permissions
     * @param updated the list of users and groups which are selected
     */
    public static void reconcileSharing(List original, List updated)
    {
        // Set the permission on each user and group in the list.
        for (Iterator i = original.iterator(); i.hasNext();)
        {
            IdentityInfo info = (IdentityInfo)i.next();
            // contains() relies on equals(). The entries in updated are normally the same objects
            // that parsePermissions took from this list. The entries of original are changed in
            // place.
            if (!updated.contains(info))
            {
                // Remove permission.
                if (info.getReadState() == 1 && info.getIsExplicitlyPrivileged())
                {
                    // Only an explicit grant with read state 1 is revoked. Other unselected
                    // entries keep their state.
                    info.setReadState(3);
                }
            }
            else
            {
                // Grant of explicitly privileged shouldn't be reset.
                if ( !(info.getReadState() == 1 && info.getIsExplicitlyPrivileged()) )
                {
                    // Selected entries get read state 1, including those that already had 1
                    // without explicit privilege.
                    info.setReadState(1);
                }
            }
        }
    }

    /**
     * Removes sharing from each user and group in the list.
     *
     * @param original initial list of identities and their permissions
     */
    public static void removeSharing(List original)
    {
        // Applies the same revoke rule as reconcileSharing would with an empty selection.
        for (Iterator i = original.iterator(); i.hasNext();)
        {
            IdentityInfo info = (IdentityInfo)i.next();

            // Revoke of explicitly privileged permission.
            if (info.getReadState() == 1 && info.getIsExplicitlyPrivileged())
            {
                info.setReadState(3);
            }
        }
    }
}
