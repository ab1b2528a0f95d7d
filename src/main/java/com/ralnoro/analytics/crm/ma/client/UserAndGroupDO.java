package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * UserAndGroupDO represents a view of a user or group for access to a business
 * context for example, the read, edit, and viewInPortal boolean flags determine
 * whether this user or group has these rights with respect to the business
 * context
 * 
 */
public class UserAndGroupDO extends BaseDO {
    private static final long serialVersionUID = 3L;
    private boolean _read;
    private boolean _edit;
    private boolean _viewInPortal;
    private boolean _isAGroup;
    private String _name;
    private String _id;
    private boolean _canBeEdited;
    private boolean _isInherited;
    /**
     * Starts empty rather than null, so addMember works without a prior setMembers; the list holds
     * member names as Strings.
     */
    private List _members = new ArrayList();
    /**
     * Defaults to true for every instance, including ones built by the no-argument constructor.
     */
    private boolean _memberOfCurrentBC = true;

    /**
     * Leaves _canBeEdited false, unlike the six-argument constructor, which sets it true.
     */
    public UserAndGroupDO() {
        super();
    }

    /**
     * Constructor to initialize the user or group with the given rights
     * 
     * @param name
     * @param read
     * @param edit
     * @param viewInPortal
     * @param isAGroup
     * @param id
     */
    public UserAndGroupDO(String name, boolean read, boolean edit,
            boolean viewInPortal, boolean isAGroup, String id) {
        super();

        this._name = name;
        this._read = read;
        this._edit = edit;
        this._viewInPortal = viewInPortal;
        this._isAGroup = isAGroup;
        this._id = id;
        // Every entry built by this constructor starts out editable; callers lock it with
        // setCanBeEdited(false).
        this._canBeEdited = true;
    }

    /**
     * Builds the copy through the constructor instead of super.clone(), then copies the fields the
     * constructor does not take.
     */
    public Object clone() {
        UserAndGroupDO originalUserAndGroup = new UserAndGroupDO(this._name,
                this._read, this._edit, this._viewInPortal, this._isAGroup,
                this._id);
        originalUserAndGroup._canBeEdited = this._canBeEdited;
        originalUserAndGroup._isInherited = this._isInherited;
        // The copy shares the same member list object, so addMember on either instance is seen by
        // both.
        originalUserAndGroup._members = this._members;
        originalUserAndGroup._memberOfCurrentBC = this._memberOfCurrentBC;
        originalUserAndGroup._displayName = this._displayName;
        
        return originalUserAndGroup;
    }

    /**
     * Add the specified user to the specified list. If a user and group of that
     * name exists, give it read and edit rights. Otherwise, create a new user
     * and group DO with read and edit rights.
     * 
     * @param usersAndGroups
     * @param userName
     */
    public static void setEditForUser(List usersAndGroups, String userName) {
        int foundIndex = -1;

        // Stops at the first entry whose name matches, so with duplicate names only the earliest
        // one is changed. Every element must be a UserAndGroupDO with a non-null name, or the cast
        // or equals call throws.
        for (int w = 0; foundIndex < 0 && w < usersAndGroups.size(); w++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) usersAndGroups
                    .get(w);

            if (userAndGroupDO.getName().equals(userName)) {
                foundIndex = w;
            }
        }

        // An existing entry keeps its viewInPortal, group, id and canBeEdited settings; only read
        // and edit are forced on.
        if (foundIndex != -1) {
            UserAndGroupDO changedUserAndGroupDO = (UserAndGroupDO) usersAndGroups
                    .get(foundIndex);
            changedUserAndGroupDO.setEdit(true);
            changedUserAndGroupDO.setRead(true);
        }
        else {
            // New entries are users, not groups, with read and edit on, viewInPortal off and no
            // id. A null userName never matches, so it always appends an entry with a null name.
            UserAndGroupDO creatorDO = new UserAndGroupDO(userName, true, true,
                    false, false, null);

            usersAndGroups.add(creatorDO);
        }
    }

    /**
     * Disallows edit privileges on the specified user in the specified list. If
     * a user and group of that name exists, mark it as not editable. Otherwise,
     * create a new user and group DO with read and edit rights that cannot be
     * edited.
     * 
     * @param usersAndGroups
     * @param userName
     */
    public static void disallowCanBeEditedForUser(List usersAndGroups,
            String userName) {
        int foundIndex = -1;

        // Same first-match search as setEditForUser, with the same need for non-null names in the
        // list.
        for (int w = 0; foundIndex < 0 && w < usersAndGroups.size(); w++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) usersAndGroups
                    .get(w);

            if (userAndGroupDO.getName().equals(userName)) {
                foundIndex = w;
            }
        }

        // Only the canBeEdited flag changes here; the entry's read and edit rights stay as they
        // were.
        if (foundIndex != -1) {
            UserAndGroupDO changedUserAndGroupDO = (UserAndGroupDO) usersAndGroups
                    .get(foundIndex);
            changedUserAndGroupDO.setCanBeEdited(false);
        }
        else {
            // A user missing from the list is added with read and edit on but locked against
            // further editing.
            UserAndGroupDO creatorDO = new UserAndGroupDO(userName, true, true,
                    false, false, null);
            creatorDO.setCanBeEdited(false);
            
            usersAndGroups.add(creatorDO);
        }
    }
    
    /**
     * get the ID
     * 
     * @return String
     */
    public String getId() {
        return this._id;
    }

    /**
     * get user or group name
     * 
     * @return String
     */
    public String getName() {
        return this._name;
    }

    /**
     * return Read flag
     * 
     * @return boolean
     */
    public boolean hasRead() {
        return this._read;
    }

    /**
     * return Read flag
     * 
     * @return boolean
     */
    public boolean getRead() {
        return this._read;
    }

    /**
     * return Edit flag
     * 
     * @return boolean
     */
    public boolean hasEdit() {
        return this._edit;
    }

    /**
     * return Edit flag
     * 
     * @return boolean
     */
    public boolean getEdit() {
        return this._edit;
    }

    /**
     * Set the ID
     * 
     * @param newId
     */
    public void setId(String newId) {
        this._id = newId;
    }

    /**
     * set the user name
     * 
     * @param newName
     */
    public void setName(String newName) {
        this._name = newName;
    }

    /**
     * set the read boolean flag
     * 
     * @param flag
     */
    public void setRead(boolean flag) {
        this._read = flag;
    }

    /**
     * set the edit boolean flag
     * 
     * @param flag
     */
    public void setEdit(boolean flag) {
        this._edit = flag;
    }

    /**
     * set the view in portal flag
     * 
     * @param flag
     *            The flag indicating if the user can view in portal
     */
    public void setViewInPortal(boolean flag) {
        this._viewInPortal = flag;
    }

    /**
     * return true if the user has rights to view using the portal
     * 
     * @return The flag indicating whether view in portal is allowed for this
     *         user.
     */
    public boolean hasViewInPortal() {
        return this._viewInPortal;
    }

    /**
     * return true if the user has rights to view using the portal
     * 
     * @return The flag indicating whether view in portal is allowed for this
     *         user.
     */
    public boolean getViewInPortal() {
        return this._viewInPortal;
    }

    /**
     * Set the flag indicating if this item is a group
     * 
     * @param flag
     *            The flag indicating if this item is a group
     */
    public void setIsAGroup(boolean flag) {
        this._isAGroup = flag;
    }

    /**
     * Get the flag indicating if this is a group.
     * 
     * @return The flag indicating if this is a group.
     */
    public boolean getIsAGroup() {
        return this._isAGroup;
    }

    /*
     * Equality is based on names only.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object inItem) {
        // A null argument fails the instanceof test and gives false; a null name on this instance
        // throws NullPointerException.
        boolean rval = true;

        if (inItem instanceof UserAndGroupDO == false) {
            rval = false;
        }
        else {
            UserAndGroupDO itemToCompare = (UserAndGroupDO) inItem;
            rval = this.getName().equals(itemToCompare.getName());
        }

        return rval;
    } // equals

    /**
     * Flag indicating that this item can be edited
     * 
     * @return The flag indicating that this item can be edited
     */
    public boolean getCanBeEdited() {
        return this._canBeEdited;
    }

    /**
     * set the canBeEdited flag
     * 
     * @param canEdit
     *            The new permission flag
     */
    public void setCanBeEdited(boolean canEdit) {
        this._canBeEdited = canEdit;
    }

    /**
     * 
     * @return The Inherited flag
     */
    public boolean getIsInherited() {
        return _isInherited;
    }

    /**
     * Set the inherited flag
     * 
     * @param isInherited
     *            The flag
     */
    public void setIsInherited(boolean isInherited) {
        this._isInherited = isInherited;
    }

    /**
     * just send the name back
     */
    public String toString() {
        // Returns null when no name has been set.
        return getName();
    }

    /**
     * Get the List of Strings that are members of this user or group if this a
     * group.
     * 
     * @return This user or group's member list.
     */
    public List getMembers() {
        return this._members;
    }

    /**
     * Set this user or group's member list.
     * 
     * @param members
     */
    public void setMembers(List members) {
        // Stores the given list itself, so later changes through either reference are shared;
        // passing null makes addMember throw.
        this._members = members;
    }

    /**
     * Add a user or group to this user or group's member list.
     * 
     * @param member
     */
    public void addMember(String member) {
        // Appends without checking for duplicates.
        this._members.add(member);
    }

    /**
     * @return the memberOfCurrentBC flag
     */
    public boolean getMemberOfCurrentBC() {
        return this._memberOfCurrentBC;
    }

    /**
     * @param flag
     *            the memberOfCurrentBC flag to set
     */
    public void setMemberOfCurrentBC(boolean flag) {
        this._memberOfCurrentBC = flag;
    }

    /** The name of the user or group as shown, where it differs from its (login) name. */
    private String _displayName;

    /**
     * An entry with the name as shown: its rights, whether it may be changed in the list of roles
     * (canBeEdited), and its id.
     */
    public UserAndGroupDO(String name, String displayName, boolean read, boolean edit,
            boolean viewInPortal, boolean canBeEdited, String id) {
        this(name, read, edit, viewInPortal, false, id);
        this._displayName = displayName;
        this._canBeEdited = canBeEdited;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public void setDisplayName(String displayName) {
        _displayName = displayName;
    }

    public boolean isAGroup() {
        return _isAGroup;
    }

    /** The subject types of an access control entry. */
    public static final String SUBJECT_TYPE_USER = "AccessControlSubjectTypes.USER";
    public static final String SUBJECT_TYPE_GROUP = "AccessControlSubjectTypes.GROUP";

    /**
     * The entry as an access control entry of the client: edit rights give Permission.EDIT, read
     * rights Permission.VIEW; an entry with neither gives null.
     */
    public com.ralnoro.ci.services.common.permissions.AccessControlVO toAccessControlVO() {
        if (!_edit && !_read) {
            return null;
        }
        com.ralnoro.ci.services.common.permissions.AccessControlVO ace = new com.ralnoro.ci.services.common.permissions.AccessControlVO();
        ace.permissionId = _edit ? "Permission.EDIT" : "Permission.VIEW";
        ace.canChange = _canBeEdited;
        ace.subjectId = _id != null ? _id : _name;
        ace.subjectType = _isAGroup ? SUBJECT_TYPE_GROUP : SUBJECT_TYPE_USER;
        ace.subjectDisplayName = _displayName != null ? _displayName : _name;
        return ace;
    }

    /** Takes the subject and its rights from an access control entry of the client. */
    public void updateDO(com.ralnoro.ci.services.common.permissions.AccessControlVO ace) {
        _id = ace.subjectId;
        _name = _name != null ? _name : ace.subjectId;
        _displayName = ace.subjectDisplayName;
        _isAGroup = SUBJECT_TYPE_GROUP.equals(ace.subjectType);
        _edit = "Permission.EDIT".equals(ace.permissionId) || "Permission.APPROVE".equals(ace.permissionId);
        _read = true;
        _canBeEdited = ace.canChange;
    }
}
