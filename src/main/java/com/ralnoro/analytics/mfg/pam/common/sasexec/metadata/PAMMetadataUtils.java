/*
 * Finds a user's foundation and WebDAV repositories in the user context, looks up persons and
 * groups by name, walks group membership, follows folder paths, and finds, creates and sets
 * permissions on smart objects. Folder lookups go through getContentFolder, which needs
 * setConfigProvider to have been called first when no explicit path is given. The folder it
 * returns then scopes the smart-object searches in findSmartObject and getFolderSmartObjects.
 * Creation checks for duplicates, builds the object by reflection, updates it, sets privilege
 * pairs through setPair and updates again. Most repository failures reach callers as PAMException
 * naming the item sought.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.metadata.PAMPublicTypeConst;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.services.command.PAMUserHelper;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectDocumentTypeAndNameFilter;
import com.ralnoro.analytics.mfg.warranty.metadata.FindBySmartObjectDocumentTypeFilter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.security.Permission;
import com.ralnoro.services.user.UserContextInterface;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The suite's helper for the metadata server: the foundation repository of a user, the users and groups of the PAM
 * groups, the folders of the public types, and the smart objects in them with their data privileges.
 * <p>
 * A data privilege is a pair of permissions: Read with ReadMetadata, Write with WriteMetadata, Delete with
 * CheckinMetadata. Each grant and deny sets both permissions of its pair.
 */
public class PAMMetadataUtils
{
    /**
     * Names passed to Permission by setPair and removeDataPrivs; when privileges are read back,
     * only the metadata half of each pair (ReadMetadata, WriteMetadata, CheckinMetadata) is
     * examined.
     */
    public static final String PRIVNAME_READ = "Read";
    public static final String PRIVNAME_READ_METADATA = "ReadMetadata";
    public static final String PRIVNAME_WRITE = "Write";
    public static final String PRIVNAME_WRITE_METADATA = "WriteMetadata";
    public static final String PRIVNAME_CHECKIN_METADATA = "CheckinMetadata";
    public static final String PRIVNAME_DELETE = "Delete";

    /**
     * Static, so one provider serves every caller in the class loader; it supplies the public type
     * directories path and the PAM admin group name, and getConfigProvider refuses to run without
     * it.
     */
    private static ConfigProvider configProvider;

    /**
     * All members are static, so no instance is ever needed.
     */
    private PAMMetadataUtils()
    {
    }

    /**
     * A later call replaces the earlier provider for all callers.
     */
    public static void setConfigProvider(ConfigProvider provider)
    {
        configProvider = provider;
    }

    /*-- users, groups and persons ----------------------------------------------------------------------------*/

    /**
     * The first repository of the user whose type is FOUNDATION.
     */
    public static RepositoryInterface getUserFoundationRepository(UserContextInterface user) throws ServiceException, RemoteException
    {
        // The repository list comes from the user context; a null list is treated like an empty
        // one.
        List<?> repositories = user.getRepositories();
        if (repositories != null)
        {
            for (Object o : repositories)
            {
                // Only OMI repositories are candidates, and the first in list order wins; the
                // constant is the receiver of equals, so a null repository type is simply a
                // mismatch.
                if (o instanceof OMIRepositoryInterface && "FOUNDATION".equals(((OMIRepositoryInterface) o).getRepositoryType()))
                {
                    return (OMIRepositoryInterface) o;
                }
            }
        }
        // Failing instead of returning null means callers never need a null check on the result.
        throw new RemoteException("Unable to locate a foundation repository");
    }

    /**
     * The user's login id, resolved with its domain as the server knows it; null when the user context holds none
     * or the server cannot resolve it.
     */
    public static String getPrimaryUserFullyResolvedLoginId(UserContextInterface user)
    {
        String loginId;
        try {
            // A null user short-circuits before any server call, and a ServiceException from
            // resolving is swallowed into null.
            loginId = user == null ? null : user.getResolvedUserId();
        } catch (com.ralnoro.services.ServiceException e) {
            loginId = null;
        }
        // An empty id is folded into null, so callers test only for null.
        return loginId == null || loginId.length() == 0 ? null : loginId;
    }

    /** True when the user is a member of the PAM user, admin or ETL admin group (directly or through a subgroup). */
    public static boolean isMemberOfAnyPamGroup(String userName) throws PAMException
    {
        return PAMUserHelper.isValidPAMUser(userName);
    }

    /** The group of this name, or null when there is none. */
    public static IdentityGroupInterface getGroup(String groupName, RepositoryInterface reposIfc) throws PAMException
    {
        // The cast sits outside findIdentity's catch, so a result of another type would surface as
        // ClassCastException rather than PAMException.
        return (IdentityGroupInterface) findIdentity("IdentityGroup", groupName, reposIfc);
    }

    /** The person of this name, or null when there is none. */
    public static PersonInterface getPerson(String personName, RepositoryInterface reposIfc) throws PAMException
    {
        return (PersonInterface) findIdentity("Person", personName, reposIfc);
    }

    /**
     * The person of this name; when none is found, null, or a PAMException when failOnNotFound is set.
     */
    public static Object getPerson(String personName, RepositoryInterface reposIfc, boolean failOnNotFound) throws PAMException
    {
        // With failOnNotFound false this behaves exactly like the two-argument overload; the value
        // is still a PersonInterface despite the Object return type.
        PersonInterface person = getPerson(personName, reposIfc);
        if (person == null && failOnNotFound)
        {
            throw new PAMException("Failed to find person with name [" + personName + "]");
        }
        return person;
    }

    /**
     * Searches by Name restricted to the given identity type, for example "Person" or
     * "IdentityGroup"; a null list from the search fails on size() and is wrapped like any other
     * error.
     */
    private static Object findIdentity(String type, String name, RepositoryInterface reposIfc) throws PAMException
    {
        try
        {
            Filter filter = new Filter("Name", 0, name);
            filter.setType(type);
            List<?> found = reposIfc.search(filter);
            // Thrown inside the try, so callers see it as the cause of a PAMException, not as
            // IllegalStateException.
            if (found.size() > 1)
            {
                throw new IllegalStateException("More than one " + type + " is named [" + name + "]");
            }
            // No match yields null, never an exception, so the caller decides whether absence is
            // an error.
            return found.isEmpty() ? null : found.get(0);
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to find " + type + " with name [" + name + "]", e);
        }
    }

    /**
     * Adds the persons of the group to users (each once); with recursive, those of its subgroups as well.
     */
    public static void getUsersList(IdentityGroupInterface group, List<IdentityInfo> users, boolean recursive) throws PAMException
    {
        // A fresh visited list per call keeps separate calls from skipping each other's groups.
        collectMembers(group, users, true, recursive, new ArrayList<String>());
    }

    /**
     * Adds the subgroups of the group to groups (each once), and theirs in turn. The members are read from the server
     * each time, so refreshIdentities has no cache to bypass.
     */
    public static void getGroupList(IdentityGroupInterface group, List<IdentityInfo> groups, boolean refreshIdentities) throws PAMException
    {
        // Recursion is always on here and persons are off, so every reachable subgroup is listed
        // but no person is.
        collectMembers(group, groups, false, true, new ArrayList<String>());
    }

    /**
     * traversedGroups is shared by reference through the whole recursion and holds group names,
     * not identifiers. Example: A contains B and B contains A; entering A records "A", B is new so
     * it is recorded and entered, and there A is found in the list and skipped, ending the cycle.
     * Two distinct groups with the same name are visited only once.
     */
    private static void collectMembers(IdentityGroupInterface group, List<IdentityInfo> found, boolean persons, boolean recursive,
            List<String> traversedGroups) throws PAMException
    {
        // A null group adds nothing rather than failing.
        if (group == null)
        {
            return;
        }
        try
        {
            // Recording the group before reading its members means a group listing itself is
            // skipped, and the starting group is never added to the results.
            traversedGroups.add(group.getName());
            List<?> members = group.getMembers();
            if (members == null)
            {
                return;
            }
            for (Object member : members)
            {
                // Members that are also roles are neither listed nor descended into, so persons
                // reachable only through a role are not collected.
                if (member instanceof IdentityGroupInterface && !(member instanceof RoleInterface))
                {
                    IdentityGroupInterface subgroup = (IdentityGroupInterface) member;
                    // A group already visited is neither added again nor re-entered.
                    if (traversedGroups.contains(subgroup.getName()))
                    {
                        continue;
                    }
                    // In group mode each subgroup is added before its own subgroups, giving a
                    // depth-first, parent-before-child order.
                    if (!persons)
                    {
                        addOnce(found, identityInfo(subgroup.getIdentifier(), subgroup.getName(), subgroup.getDisplayName(), true));
                    }
                    // Without recursion only direct members of the starting group are considered.
                    if (recursive)
                    {
                        collectMembers(subgroup, found, persons, recursive, traversedGroups);
                    }
                }
                else if (member instanceof PersonInterface && persons)
                {
                    PersonInterface person = (PersonInterface) member;
                    addOnce(found, identityInfo(person.getIdentifier(), person.getName(), person.getDisplayName(), false));
                }
            }
        }
        catch (RemoteException e)
        {
            // Only RemoteException is wrapped here; a PAMException from a nested call passes
            // through unchanged.
            throw new PAMException("Failed to read the members of a group", e);
        }
    }

    private static IdentityInfo identityInfo(Object metadataId, String name, String displayName, boolean isGroup)
    {
        IdentityInfo info = new IdentityInfo();
        // The identifier is stored as its toString form; a null identifier stays null.
        info.setMetadataId(metadataId == null ? null : metadataId.toString());
        info.setName(name);
        info.setDisplayName(displayName);
        info.setIsGroup(isGroup);
        return info;
    }

    private static void addOnce(List<IdentityInfo> list, IdentityInfo info)
    {
        // Duplicates are judged through List.contains, and so by IdentityInfo's equals; each call
        // scans the whole list.
        if (!list.contains(info))
        {
            list.add(info);
        }
    }

    /*-- folders ------------------------------------------------------------------------------------------------*/

    /**
     * The folder of the content of a type: folderPathToContent when given, else the public type directories' path
     * followed by the type's tree name.
     */
    public static FolderInterface getContentFolder(String folderPathToContent, String contentType, UserContextInterface user) throws PAMException
    {
        // An explicit path wins even when contentType is null, so the type is needed only when no
        // path is given.
        String folderPath = folderPathToContent;
        if (folderPath == null)
        {
            // Example: a provider path "Shared/PAM" and a tree name "Models" give
            // "Shared/PAM/Models"; an unset provider throws IllegalStateException here, outside
            // any wrapping.
            folderPath = getConfigProvider().getPathToPAMPublicTypeDirectories() + "/" + PAMPublicTypeConst.getTreeNameForType(contentType);
        }
        return traverseFolderPath(user, folderPath);
    }

    private static FolderInterface traverseFolderPath(UserContextInterface user, String folderPath) throws PAMException
    {
        try
        {
            // StringTokenizer skips empty tokens, so "/A/B", "A/B" and "A//B/" all walk A then B.
            StringTokenizer st = new StringTokenizer(folderPath, "/");
            // A missing foundation repository fails here and, like every failure in this method,
            // reaches the caller as a PAMException.
            RepositoryInterface repository = getUserFoundationRepository(user);
            // The first token names the root folder and the rest are walked as nested subfolders;
            // an empty path fails here with NoSuchElementException, and a null path already failed
            // in the tokenizer.
            String rootFolderName = st.nextToken();
            FolderInterface folder = repository.getRootFolder(rootFolderName);
            if (folder == null)
            {
                // Thrown inside the try, so the caller sees it wrapped with the full path in the
                // message.
                throw new IllegalArgumentException("Failed to find root folder under path [" + folderPath + "]");
            }
            while (st.hasMoreTokens())
            {
                String subFolderName = st.nextToken();
                // Each step replaces folder, so after the loop it holds the deepest folder named.
                folder = folder.getSubfolder(subFolderName);
                if (folder == null)
                {
                    throw new IllegalArgumentException("Failed to find folder [" + subFolderName + "] under path [" + folderPath + "]");
                }
            }
            return folder;
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to traverse folder path [" + folderPath + "]", e);
        }
    }

    /**
     * The WebDAV base path of the content server: the base of the user's repository on that server (the first of its
     * repositories that is a WebDAV one).
     */
    public static String getScsDavBasePathsFromRoot(UserContextInterface user) throws PAMException
    {
        try
        {
            String base = getDavRepository(user).getBase();
            // A null base becomes the empty string, so callers can concatenate without a null
            // check.
            return base == null ? "" : base;
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to find the base path of the content server", e);
        }
    }

    /**
     * The URL of the reporting projects' folder on the content server: its host and port followed by the path.
     */
    public static String getBaseReprotingProjectContentServerURL(String path, UserContextInterface user) throws PAMException
    {
        try
        {
            RepositoryInterface dav = getDavRepository(user);
            return "http://" + dav.getHost() + ":" + dav.getPort() + (path.startsWith("/") ? "" : "/") + path;
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to build the content server URL of the reporting projects", e);
        }
    }

    private static RepositoryInterface getDavRepository(UserContextInterface user) throws ServiceException, RemoteException
    {
        List<?> repositories = user.getRepositories();
        if (repositories != null)
        {
            for (Object o : repositories)
            {
                // The second instanceof check keeps the cast valid; the first entry in list order
                // that passes both is returned.
                if (o instanceof DAVRepositoryInterface && o instanceof RepositoryInterface)
                {
                    return (RepositoryInterface) o;
                }
            }
        }
        throw new RemoteException("Unable to locate a content server repository");
    }

    /*-- smart objects --------------------------------------------------------------------------------------------*/

    /**
     * Creates the smart object of the type (the class that the public types name for it) in the folder, and gives the
     * creator and the PAM admin group read, write and delete, and denies them to PUBLIC. A smart object of the same
     * database key or name in the folder is refused.
     */
    public static BaseDocumentSmartObjectStubInterface createSmartObjectAndSetPrivileges(RepositoryInterface reposIfc, String contentType,
            UserContextInterface user, SmartObjectInfo smartObjectInfo, IdentityInterface creatorIdentIfc, FolderInterface parentFolder)
            throws PAMException
    {
        try
        {
            // The first check searches by database key, the second by name, and both are limited
            // to the parent folder. An empty database key makes findSmartObject throw
            // IllegalArgumentException because no name is passed, so creation needs a non-empty
            // key.
            if (findContentSmartObjectByTypeAndNameOrIdentifier(user, reposIfc, contentType, smartObjectInfo.getDatabaseKey(), parentFolder, false) != null
                    || findSmartObject(reposIfc, contentType, smartObjectInfo.getObjectName(), null, parentFolder, false) != null)
            {
                throw new IllegalArgumentException("A " + contentType + " named [" + smartObjectInfo.getObjectName() + "] or with the key ["
                        + smartObjectInfo.getDatabaseKey() + "] already exists");
            }

            // The public types map the content type to a class that must have a public constructor
            // taking a repository, the name, the key and a folder; getConstructor sees only public
            // ones, and a missing one fails with NoSuchMethodException, wrapped below.
            Class<?> objectClass = PAMPublicTypeConst.getImplementationClassForType(contentType);
            Constructor<?> create = objectClass.getConstructor(RepositoryInterface.class, String.class, String.class, FolderInterface.class);
            BaseDocumentSmartObjectStubInterface smartObject = (BaseDocumentSmartObjectStubInterface) create.newInstance(reposIfc,
                    smartObjectInfo.getObjectName(), smartObjectInfo.getDatabaseKey(), parentFolder);
            // The key is set again after construction, and update is called before any permission
            // is set.
            smartObject.setDatabaseKey(smartObjectInfo.getDatabaseKey());
            smartObject.update();

            // Three privilege pairs for each of three identities make nine setPair calls, or
            // eighteen setPermission calls, before the final update.
            grantReadDataPrivs(smartObject, creatorIdentIfc);
            grantWriteDataPrivs(smartObject, creatorIdentIfc);
            grantDeleteDataPrivs(smartObject, creatorIdentIfc);

            // A failure from here on comes after the first update, when the creator's grants have
            // already been set on the object.
            IdentityInterface adminGroup = getGroup(getConfigProvider().getPAMAdminGroupName(), reposIfc);
            if (adminGroup == null)
            {
                throw new IllegalStateException("Failed to find the PAM admin group");
            }
            grantReadDataPrivs(smartObject, adminGroup);
            grantWriteDataPrivs(smartObject, adminGroup);
            grantDeleteDataPrivs(smartObject, adminGroup);

            // PUBLIC is looked up by that literal name in the same repository.
            IdentityInterface publicGroup = getGroup("PUBLIC", reposIfc);
            if (publicGroup == null)
            {
                throw new IllegalStateException("Failed to find the PUBLIC group");
            }
            denyReadDataPrivs(smartObject, publicGroup);
            denyWriteDataPrivs(smartObject, publicGroup);
            denyDeleteDataPrivs(smartObject, publicGroup);

            // The second update follows all the permission calls.
            smartObject.update();
            return smartObject;
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to create and set privileges of a " + contentType + " smart object", e);
        }
    }

    /**
     * The smart object of the type with this database key in the folder; when none is found, null, or a PAMException
     * when errorOnFailToFind is set.
     */
    public static BaseDocumentSmartObjectStubInterface findContentSmartObjectByTypeAndNameOrIdentifier(UserContextInterface user,
            RepositoryInterface reposIfc, String contentType, String databaseKey, FolderInterface parentFolder, boolean errorOnFailToFind)
            throws PAMException
    {
        // Passing a null name makes findSmartObject search by the database key; user is not used
        // on this path.
        return findSmartObject(reposIfc, contentType, null, databaseKey, parentFolder, errorOnFailToFind);
    }

    private static BaseDocumentSmartObjectStubInterface findSmartObject(RepositoryInterface reposIfc, String contentType, String name,
            String databaseKey, FolderInterface parentFolder, boolean errorOnFailToFind) throws PAMException
    {
        FilterInterface filter;
        // A name takes precedence over a key when both are given: name "Q1" with key "42" searches
        // by name only. Empty strings count as absent.
        if (name != null && name.length() > 0)
        {
            filter = new FindBySmartObjectDocumentTypeAndNameFilter(contentType, name);
        }
        else if (databaseKey != null && databaseKey.length() > 0)
        {
            filter = new FindBySmartObjectDocumentTypeAndExternalIdentityIDValueFilter(contentType, databaseKey);
        }
        else
        {
            throw new IllegalArgumentException("Failed to find either a name or a database key to find a smart object by");
        }
        // The search results are narrowed to the parent folder by getFolderSmartObjects.
        List<BaseDocumentSmartObjectStubInterface> found = getFolderSmartObjects(reposIfc, parentFolder, filter);
        if (found.size() > 1)
        {
            // Either name or key may print as "null" here, since only one of them was used in the
            // search.
            throw new PAMException("More than one " + contentType + " has the name [" + name + "] or key [" + databaseKey + "]");
        }
        if (found.isEmpty() && errorOnFailToFind)
        {
            throw new PAMException("No " + contentType + " has the name [" + name + "] or key [" + databaseKey + "]");
        }
        // Without errorOnFailToFind an empty result is null, never an exception.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The smart objects of the folder's public type in the folder, in no particular order. */
    public static List<BaseDocumentSmartObjectStubInterface> getUnorderedFolderBasedSmartObjectList(RepositoryInterface reposIfc, FolderInterface folder)
            throws PAMException
    {
        try
        {
            // A null filter lists the folder's own members instead of searching the repository.
            return getFolderSmartObjects(reposIfc, folder, null);
        }
        catch (RuntimeException e)
        {
            // Service failures already arrive as PAMException; this catch turns runtime errors,
            // such as a null folder, into one too.
            throw new PAMException("Failed to list the smart objects of a folder", e);
        }
    }

    /** The database keys of the smart objects in the folder that the user of the repository can read. */
    public static List<String> findAccessibleContentSmartObjectExternalIdsByType(RepositoryInterface reposIfc, FolderInterface folder)
            throws PAMException
    {
        List<String> ids = new ArrayList<String>();
        try
        {
            // Keys are added in the order the folder returns its members; a smart object without a
            // key adds null to the list.
            for (BaseDocumentSmartObjectStubInterface smartObject : getFolderSmartObjects(reposIfc, folder, null))
            {
                ids.add(smartObject.getDatabaseKey());
            }
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to find the smart objects of a folder", e);
        }
        return ids;
    }

    /** The smart objects in the folder (all of them when filter is null, else those that the filter selects). */
    private static List<BaseDocumentSmartObjectStubInterface> getFolderSmartObjects(RepositoryInterface reposIfc, FolderInterface folder,
            FilterInterface filter) throws PAMException
    {
        try
        {
            // With no filter the folder's members are listed; with a filter the whole repository
            // is searched and the hits are then narrowed to the folder.
            List<?> items = filter == null ? folder.getMembers() : reposIfc.search(filter);
            List<BaseDocumentSmartObjectStubInterface> smartObjects = new ArrayList<BaseDocumentSmartObjectStubInterface>();
            if (items != null)
            {
                // With no folder there is no identifier to compare, so every search hit is kept.
                String folderId = folder == null ? null : folder.getIdentifier();
                for (Object item : items)
                {
                    // Members that are not smart objects, such as subfolders, are dropped; the
                    // parent check runs only for search results, since folder members are already
                    // in the folder.
                    if (item instanceof BaseDocumentSmartObjectStubInterface
                            && (filter == null || folderId == null || isInFolder((MetadataInterface) item, folderId)))
                    {
                        smartObjects.add((BaseDocumentSmartObjectStubInterface) item);
                    }
                }
            }
            return smartObjects;
        }
        catch (ServiceException | RemoteException e)
        {
            throw new PAMException("Failed to search the smart objects", e);
        }
    }

    private static boolean isInFolder(MetadataInterface item, String folderId) throws ServiceException, RemoteException
    {
        FolderInterface parent = item.findParentObject();
        // An item with no parent is kept. Example: folder id "F1" keeps an item whose parent is
        // "F1" and drops one whose parent is "F2".
        return parent == null || folderId.equals(parent.getIdentifier());
    }

    /**
     * The identities with explicit data privileges on the smart object of the type and database key, each with its
     * read, write and delete state, sorted persons first by the name in the user's locale.
     */
    public static List<LinkedIdentityInfo> getSmartObjectExplicitPrivilegeIdentities(RepositoryInterface reposIfc, UserContextInterface user,
            String folderPathToContent, String contentType, String databaseKey, List<MetadataInterface> returnFoundSmartObject) throws PAMException
    {
        List<LinkedIdentityInfo> identities = new ArrayList<LinkedIdentityInfo>();
        try
        {
            // A missing folder or an unset provider fails here and ends up wrapped in the
            // PAMException below.
            FolderInterface folder = getContentFolder(folderPathToContent, contentType, user);
            // errorOnFailToFind is true, so a missing smart object throws instead of returning
            // null.
            BaseDocumentSmartObjectStubInterface smartObject = findContentSmartObjectByTypeAndNameOrIdentifier(user, reposIfc, contentType,
                    databaseKey, folder, true);
            // The optional list is an out-parameter that receives the smart object found, for
            // callers that need it after this call.
            if (returnFoundSmartObject != null)
            {
                returnFoundSmartObject.add(smartObject);
            }
            List<?> permissionHolders = smartObject.getIdentities();
            if (permissionHolders != null)
            {
                for (Object holder : permissionHolders)
                {
                    IdentityInterface ident = (IdentityInterface) holder;
                    // The Object cast selects String.valueOf(Object), so a null identifier becomes
                    // the text "null".
                    LinkedIdentityInfo info = new LinkedIdentityInfo(String.valueOf((Object) ident.getIdentifier()), ident.getName(), ident.getDisplayName(),
                            ident instanceof IdentityGroupInterface, ident instanceof RoleInterface);
                    List<?> permissions = smartObject.getPermissions(ident);
                    if (permissions != null)
                    {
                        for (Object p : permissions)
                        {
                            Permission permission = (Permission) p;
                            // Any type other than GRANT is read as a deny.
                            boolean grant = "GRANT".equalsIgnoreCase(permission.getType());
                            // Only the metadata half of each pair is read; Read, Write and Delete
                            // entries are ignored. A later entry with the same name overwrites an
                            // earlier one, and an identity with no matching entry keeps
                            // LinkedIdentityInfo's default state.
                            if (PRIVNAME_READ_METADATA.equalsIgnoreCase(permission.getName()))
                            {
                                info.setReadState(grant ? IdentityInfo.PRIV_GRANT_READ : IdentityInfo.PRIV_DENY_READ);
                            }
                            else if (PRIVNAME_WRITE_METADATA.equalsIgnoreCase(permission.getName()))
                            {
                                info.setWriteState(grant ? IdentityInfo.PRIV_GRANT_WRITE : IdentityInfo.PRIV_DENY_WRITE);
                            }
                            else if (PRIVNAME_CHECKIN_METADATA.equalsIgnoreCase(permission.getName()))
                            {
                                info.setDeleteState(grant ? IdentityInfo.PRIV_GRANT_DELETE : IdentityInfo.PRIV_DENY_DELETE);
                            }
                        }
                    }
                    // Called after all three setters, so any change flags they raised are cleared
                    // before the info is returned.
                    info.clearChangedFlags();
                    identities.add(info);
                }
            }
            // The order uses the JVM's default locale, not one taken from the user context.
            Collections.sort(identities, new LinkedIdentityInfoComparator(java.util.Locale.getDefault(), true));
        }
        catch (Exception e)
        {
            throw new PAMException("Failed to retrieve the identities with privileges on the smart object", e);
        }
        return identities;
    }

    /*-- data privileges --------------------------------------------------------------------------------------------*/

    public static void grantReadDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
    {
        // Both permissions of the pair are set as grants, so the data privilege and its metadata
        // privilege always match.
        setPair(smartObj, identIfc, "GRANT", PRIVNAME_READ, PRIVNAME_READ_METADATA);
    }

    public static void grantWriteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
    {
        setPair(smartObj, identIfc, "GRANT", PRIVNAME_WRITE, PRIVNAME_WRITE_METADATA);
    }

    public static void grantDeleteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
    {
        setPair(smartObj, identIfc, "GRANT", PRIVNAME_DELETE, PRIVNAME_CHECKIN_METADATA);
    }

    public static void denyReadDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
    {
        // The deny variants set the same two names as the grants, with type DENY.
        setPair(smartObj, identIfc, "DENY", PRIVNAME_READ, PRIVNAME_READ_METADATA);
    }

    public static void denyWriteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
    {
        setPair(smartObj, identIfc, "DENY", PRIVNAME_WRITE, PRIVNAME_WRITE_METADATA);
    }

    public static void denyDeleteDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc) throws ServiceException, RemoteException
    {
        setPair(smartObj, identIfc, "DENY", PRIVNAME_DELETE, PRIVNAME_CHECKIN_METADATA);
    }

    /**
     * No update is called here; createSmartObjectAndSetPrivileges updates the object after all its
     * setPair calls.
     */
    private static void setPair(MetadataInterface smartObj, IdentityInterface identIfc, String type, String privName1, String privName2)
            throws ServiceException, RemoteException
    {
        smartObj.setPermission(identIfc, new Permission(type, privName1, null));
        smartObj.setPermission(identIfc, new Permission(type, privName2, null));
    }

    /**
     * Removes the grant and the deny of privName1 (and of privName2 when not null) of the identity.
     */
    public static void removeDataPrivs(MetadataInterface smartObj, IdentityInterface identIfc, String privName1, String privName2)
            throws ServiceException, RemoteException
    {
        List<IdentityInterface> identities = new ArrayList<IdentityInterface>();
        identities.add(identIfc);
        List<Permission> permissions = new ArrayList<Permission>();
        // Example: privName1 "Read" and privName2 "ReadMetadata" give four entries, a grant and a
        // deny of each, removed in one call; a null privName2 gives two.
        permissions.add(new Permission("GRANT", privName1, null));
        permissions.add(new Permission("DENY", privName1, null));
        if (privName2 != null)
        {
            permissions.add(new Permission("GRANT", privName2, null));
            permissions.add(new Permission("DENY", privName2, null));
        }
        // The single identity is wrapped in a list because removePermissions takes lists of
        // identities and permissions.
        smartObj.removePermissions(identities, permissions);
    }

    private static ConfigProvider getConfigProvider()
    {
        // Fails fast with a clear message, instead of a NullPointerException at the first use of
        // the provider.
        if (configProvider == null)
        {
            throw new IllegalStateException("The metadata helper has no configuration provider");
        }
        return configProvider;
    }
}
