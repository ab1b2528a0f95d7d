/*
 * Base for logical object handlers that sit over one repository metadata object, reached through
 * the abstract getSmartObject, which nearly every method calls and many cast to
 * MASmartObjectIOInterface. Lock state, the version attribute and the sanity note id feed
 * isDeleteAllowed and the overlays on the cached icon. For export, access controls and referenced
 * calculated items are serialized as MAPO objects into binary content of the content handler. On
 * import they are read back through a stream that resolves only exported classes. Imported
 * calculated items are then deduplicated in a session that is logged on and switched to the
 * object's folder, and source-to-target IDs go into the import context's UUID map.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.res.MAIcons;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CILogger;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.OverlayIcon;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.UUIDGenerator;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.persistence.permissions.UserGroupRoles;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.metadata.logical.LogicalObject;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Support class for logical object handlers.  Provides support for:
 * <ul>
 * <li>Locking</li>
 * <li>Migration level checking</li>
 * <li>Transport of data objects as "content".</li>
 * <li>Access controls</li>
 * </ul>
 *
 */
public abstract class CILockableLogicalObject extends LogicalObject implements CILogicalObjectLockableInterface, CILogicalObjectResources.ResourceConstInterface
{



    /**
     * Migration result computed once by isMigrated; null means not yet computed, and nothing in
     * this class resets it, so a later change of the object's version is not seen by this
     * instance.
     */
    private Boolean _cachedIsMigrated = null;
    private CILogger _logger = null;
    /**
     * Built by getIcon on its first call and reused afterwards; nothing in this class clears it,
     * so the lock and import overlays show the state at that first call.
     */
    protected javax.swing.Icon _cachedIcon = null;
    /**
     * Overlay images shared by all instances, each loaded by its own static getter on first use.
     */
    private static javax.swing.Icon _partiallyPromotedIcon = null;
    private static javax.swing.Icon _sanityFailedIcon = null;
    private static javax.swing.Icon _lockIcon = null;
    /**
     * Set by forceMetadataDelete once the metadata is deleted; while true, isLocked answers false
     * without querying the repository.
     */
    private boolean _hasBeenDeleted = false;
    /**
     * Group or activity given to the constructor; forceMetadataDelete uses it to find the object
     * store and to refresh the folder.
     */
    private final Root _root;

    /**
     * Creates an instance backed by a transformation activity.
     *
     * @param group
     * @param type
     * @param origin
     */
    public CILockableLogicalObject(final TransformationActivity group, final com.ralnoro.metadata.logical.TypeInterface type, final com.ralnoro.metadata.logical.Factory origin) throws RemoteException
    {
        super(group, type, origin);
        // _root keeps the same group that was handed to the superclass, typed as Root so both
        // constructors can share the field.
        _root = group;
    }

    /**
     * Creates an instance backed by a group.
     *
     * @param group
     * @param type
     * @param origin
     */
    public CILockableLogicalObject(final Group group, final com.ralnoro.metadata.logical.TypeInterface type, final com.ralnoro.metadata.logical.Factory origin) throws RemoteException
    {
        super(group, type, origin);
        _root = group;
    }

    /**
     * Determines whether the current user has write permission
     *
     * @return Returns true if the current user has write permission.
     */
    public boolean isWriteAuthorized() throws ServiceException, RemoteException, ApplicationException
    {
        // Permission is asked of the smart object under the name WriteMetadata, the same check
        // forceUnlock makes before it removes the lock note.
        final MetadataInterface w = getSmartObject();
        return w.isAuthorized("WriteMetadata");
    }

    /**
     * Determines whether the repository object is locked.
     *
     * @return Returns true if the business object is locked.
     */
    public boolean isLocked()
    {
        try
        {
            // A deleted object has nothing left to lock, so the repository is not queried.
            if (getHasBeenDeleted())
            {
                return false;
            }
            final MetadataInterface mi = getSmartObject();
            // The refresh runs before the lock test so the answer is not taken from state the
            // smart object held since its last read.
            mi.refresh();
            return ((MASmartObjectIOInterface) mi).isLocked();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            // Any failure counts as locked: through isDeleteAllowed this blocks deletion unless
            // the object is partially imported, and getIcon may draw the lock overlay.
            return true;
        }
    }

    /**
     * Removes the application lock note from the object. Requires write permission
     * on the metadata.
     */
    public void forceUnlock()
    {
        try
        {
            final com.ralnoro.services.information.metadata.MetadataInterface mi = this.getSmartObject();
            // The refresh comes before both the permission check and the note scan, so they work
            // on the current entity.
            mi.refresh();
            // Without WriteMetadata permission, a RuntimeException with a localized message naming
            // the object is thrown; the RuntimeException catch below passes it to the caller
            // unchanged.
            if (!mi.isAuthorized("WriteMetadata"))
            {
                final String[] args =
                {
                    getName()
                };
                final String message = CILogicalObjectResources.getResource("CIMSG.UnlockNoPermission.fmt.txt", args);
                throw new RuntimeException(message);
            }

            // The entity is cast to PrimaryType to reach its list of notes, where the application
            // lock is kept as a text note.
            final com.ralnoro.metadata.remote.PrimaryType repositoryEntity = (com.ralnoro.metadata.remote.PrimaryType) mi.getRepositoryEntity();
            final List notes = repositoryEntity.getNotes();
            TextStore textStore = null;
            String name;
            // Only the first note named CI Application Lock is removed, and the break right after
            // notes.remove(i) ends the loop before the shifted indexes matter. If no such note
            // exists, the update below still runs.
            for (int i = 0; i < notes.size(); i++)
            {
                textStore = (TextStore) notes.get(i);
                name = textStore.getName();
                if (name.equals("CI Application Lock"))
                {
                    notes.remove(i);
                    // Both the list entry and the TextStore itself are removed.
                    textStore.delete();
                    break;
                }
            }

            mi.update();
        }
        catch (final RuntimeException e)
        {
            throw e;
        }
        catch (final Exception e)
        {
            // Checked failures are only printed, so the caller is not told the unlock failed; a
            // caller that needs to know can check isLocked afterwards.
            e.printStackTrace();
            // Checked exceptions are not handled here.  Simply trace
            // the failure to unlock.
        }
    }

    /**
     * Returns a valid MetadataInterface for the underlying repository object.
     *
     * @return
     */
    public abstract MetadataInterface getSmartObject() throws ApplicationException;

    /**
     * Returns true if the Rename function is allowed for this object.
     *
     * @return Returns true if the Rename function is allowed for this object.
     */
    public boolean isRenameAllowed() throws LogicalTypeException
    {
        // Renaming is refused by default; a subclass must override this to allow it.
        return false;
    }

    /**
     * Determines whether the object may be deleted.
     *
     * @return
     * @throws com.ralnoro.metadata.logical.LogicalTypeException
     */
    @Override
    public boolean isDeleteAllowed() throws LogicalTypeException, RemoteException
    {
        // Partial imports may be deleted even when locked or not migrated.
        return super.isDeleteAllowed() && (isPartiallyImported() || (!isLocked() && isMigrated()));
    }

    /**
     * Deletes the underlying metadata object and refreshes its folder.
     */
    public void forceMetadataDelete()
    {

        try
        {
            // The object store is looked up from _root before the delete, and that same store is
            // passed to refreshFolder afterwards.
            final com.ralnoro.metadata.remote.MdObjectStore store = com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper.getObjectStore(_root);

            final MetadataInterface mi = getSmartObject();
            // If this delete fails, the checked exception reaches the caller wrapped in a
            // RuntimeException, and the deleted flag is not set.
            mi.delete();

            // Flags the object as logically deleted.
            setHasBeenDeleted(true);

            com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper.refreshFolder(_root, store);
        }
        catch (final RuntimeException e)
        {
            throw e;
        }
        catch (final Exception e)
        {
            // We don't handle these exceptions.  Wrap and rethrow.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true if the current object is migrated to the latest object version.
     *
     * @return Returns true if the current object is migrated to the latest object version.
     */
    public boolean isMigrated() throws com.ralnoro.metadata.logical.LogicalTypeException
    {
        try
        {
            if (null == _cachedIsMigrated)
            {
                // True only when the object's _versionNumber attribute equals BaseDO's latest
                // version. Because equals is called on the latest version, a missing attribute
                // (null) gives false rather than an exception.
                _cachedIsMigrated = BaseDO.getLatestVersionNumber().equals(this.getMAMetaVersion());
            }
            return _cachedIsMigrated.booleanValue();
        }
        catch (final Exception e)
        {
            // Any failure becomes a LogicalTypeException; the cache stays null, so the next call
            // tries again.
            throw new com.ralnoro.metadata.logical.LogicalTypeException(e);
        }
    }

    /**
     * @return
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    protected abstract String getMAVersion() throws ApplicationException, RemoteException;


    /**
     * Reads the version number attribute of the underlying object.
     *
     * @return
     *
     * @throws RemoteException
     * @throws ApplicationException
     * @throws ServiceException
     */
    private String getMAMetaVersion() throws ApplicationException, RemoteException, ServiceException
    {
        final MASmartObjectIOInterface maSmartObject;

        maSmartObject = this.getMASmartObjectIO();
        // The attribute is cast to String; a value of another type throws ClassCastException,
        // which isMigrated wraps.
        return (String) maSmartObject.getConciseAttribute("_versionNumber");
    }

    /**
     * @return
     */
    public MAPO loadMAPO() throws ApplicationException, RemoteException
    {
        // Loading and saving MAPO objects is delegated entirely to the smart object returned by
        // getMASmartObjectIO.
        return getMASmartObjectIO().loadMAPO();
    }

    /**
     * @param mapo
     */
    public void saveMAPO(final MAPO mapo) throws ApplicationException, RemoteException
    {
        getMASmartObjectIO().saveMAPO(mapo);
    }

    /**
     * @param mapo
     */
    public void saveTemporaryMAPO(final MAPO mapo) throws ApplicationException, RemoteException
    {
        getMASmartObjectIO().saveTemporaryMAPO(mapo);
    }

    /**
     * @param nsId
     * @param davContent
     *
     * @return
     */
    public BaseDO loadDOFromContent(final String nsId, final byte[] davContent) throws RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        final MetadataInterface smartObject = getSmartObject();
        try
        {
            // IODavUtil turns the DAV bytes into a data object and also receives the repository
            // object's current name and description; a ServiceException is rewrapped as
            // ApplicationException.
            return IODavUtil.loadDO(nsId, davContent, smartObject.getName(), smartObject.getDescription());
        }
        catch (ServiceException e)
        {
            throw new com.ralnoro.analytics.crm.error.client.ApplicationException(e);
        }
    }

    /**
     * @return
     *
     * @throws ApplicationException
     */
    public MASmartObjectIOInterface getMASmartObjectIO() throws ApplicationException
    {
        // The smart object supplied by the subclass must also implement MASmartObjectIOInterface,
        // otherwise this cast throws ClassCastException; every method that calls this one inherits
        // that requirement.
        return (MASmartObjectIOInterface) getSmartObject();
    }

    /**
     * @param davBuffer
     */
    public void storeTemporaryContent(final byte[] davBuffer) throws ApplicationException, RemoteException
    {
        getMASmartObjectIO().setTemporaryDAVContent(davBuffer);
    }


    /**
     * @return
     */
    public List getAllCIUsersAndGroups() throws ApplicationException
    {
        List retList = new ArrayList();
        try
        {
            // The empty list above is replaced by the result of the call, which passes true as its
            // second argument; a RemoteException is rewrapped as ApplicationException.
            retList = UserGroupRoles.getUsersAndGroups(getMASmartObjectIO().getRepository(), true);
        }
        catch (RemoteException e)
        {
            throw new com.ralnoro.analytics.crm.error.client.ApplicationException(e);
        }
        return retList;
    }


    /**
     * Returns the message string to be displayed if the object cannot be deleted.
     *
     * @return
     */
    public String getNotDeletableMessage()
    {
        // The message is read from the resource bundle without arguments, unlike the unlock
        // message, which names the object.
        return CILogicalObjectResources.getResource("CIGEN.NoDeletePermissions.txt");

    }


    /**
     * The default does nothing, and isUtilAvailable returns false for every type; a subclass that
     * offers a utility overrides these.
     */
    public void utilCorrectInfoMapURL()
    {
        // do nothing
    }


    /**
     * @param type
     *
     * @return
     */
    public boolean isUtilAvailable(final CILogicalObjectLockableInterface.UtilType type)
    {
        return false;
    }


    /**
     * @return
     */
    public ListUserAndGroupDO getAccessControls() throws com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        final MASmartObjectIOInterface ma = getMASmartObjectIO();
        // A null smart object gives null, which storeAccessControls treats as nothing to export.
        if (null == ma)
        {
            return null;
        }
        final MetadataPermissions permissions = new MetadataPermissions(ma);
        try
        {
            // The loaded permissions are wrapped in a ListUserAndGroupDO; only RemoteException is
            // caught and rewrapped.
            return new ListUserAndGroupDO(permissions.load());
        }
        catch (final RemoteException e)
        {
            // we don't handle this exception. Throw wrapped exception to allow
            // the framework to catch and handle.
            throw new ApplicationException(e);
        }
    }


    /**
     * Serializes the access controls into the binary content of the export.
     *
     * @param ch
     * @param objID
     */
    public void storeAccessControls(final ContentHandlerInterface ch, final String objID) throws com.ralnoro.metadata.remote.MdException, TransportException, java.io.IOException
    {
        try
        {
            final ListUserAndGroupDO accessControls = getAccessControls();
            // Null or empty controls write no CIACL entry, and fetchAccessControls then finds no
            // stream and returns null.
            if ((null == accessControls) || accessControls.isEmpty())
            {
                // don't bother if nothing to transfer.
                return;
            }

            // The ACL is wrapped in a MAPO and written with Java object serialization into a byte
            // buffer that starts at 4096 bytes and grows as needed. The buffer is then handed over
            // as the binary entry CIACL under objID.
            final java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream(4096);
            final java.io.ObjectOutputStream o = new java.io.ObjectOutputStream(bo);
            final MAPO mapo = new MAPO(accessControls);
            o.writeObject(mapo);
            final java.io.ByteArrayInputStream bi = new java.io.ByteArrayInputStream(bo.toByteArray());
            ch.addBinaryContent(objID, "CIACL", bi);
        }
        catch (final ApplicationException e)
        {
            // we don't handle this exception. Throw wrapped exception to allow
            // the framework to catch and handle.
            throw new com.ralnoro.metadata.remote.MdException(e);
        }
    }


    /**
     * Reads the access controls from the imported binary content.
     *
     * @param operation
     * @param contents
     *
     * @return
     */
    public ListUserAndGroupDO fetchAccessControls(final ImportOperationInterface operation, final Map<String, InputStream> contents) throws java.io.IOException, ApplicationException
    {
        // Returns null, meaning no access controls to apply, when either argument is null, when
        // the import leaves out security metadata, or when the CIACL entry written by
        // storeAccessControls is absent.
        if ((null == operation) || (null == contents))
        {
            return null;
        }
        if (!operation.isSecurityMetadataIncluded())
        {
            return null;
        }
        final java.io.InputStream is = contents.get("CIACL");
        if (null == is)
        {
            return null;
        }

        ListUserAndGroupDO rv = null;
        // Read through ImportContentInputStream so that only classes of exported content are
        // resolved. A refused class fails with InvalidClassException, an IOException that
        // propagates to the caller.
        final java.io.ObjectInputStream ois = new ImportContentInputStream(is);
        try
        {
            final MAPO mapo = (MAPO) ois.readObject();
            // The MAPO is converted to a data object using IODavUtil's migration map, with false
            // passed as the second flag; the result is cast to ListUserAndGroupDO.
            rv = (ListUserAndGroupDO) mapo.toDO(IODavUtil.getMigrationMap(), false);
        }
        catch (final java.lang.ClassNotFoundException e)
        {
            // we don't handle this exception. Throw wrapped exception to allow
            // the framework to catch and handle.
            throw new ApplicationException(e);
        }
        return rv;
    }


    /**
     * Marks the object as fully imported by updating its sanity note id.
     *
     * @see isPartiallyImported.
     */
    public void markFullyImported()
    {
        try
        {
            final MASmartObjectIOInterface ma = this.getMASmartObjectIO();
            // The refresh follows the id update so the smart object is reread after the change;
            // any failure is only printed, and the caller is not told.
            ma.updateNoteSanityId();
            ma.refresh();
        }
        catch (final Exception e)
        {
            // report the exception, but do not raise it.
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the object's sanity note id is not valid.
     *
     * @return
     */
    public boolean isPartiallyImported()
    {
        try
        {
            final MASmartObjectIOInterface ma = this.getMASmartObjectIO();
            // A missing smart object is treated as a partial import.
            if (null == ma)
                return true;
            return !ma.isNoteIdSane();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            // Report the error when unable to determine sanity.
            // Flag the object as partially imported by default.
        }
        // Reached only after an exception. The default true lets isDeleteAllowed permit deletion
        // even when the object is locked or not migrated, and it makes getIcon add the attention
        // overlay.
        return true;
    }


    /**
     * @return
     */
    public javax.swing.Icon getDefaultIcon()
    {
        // Base image from LogicalObject with no overlay; getIcon layers onto whatever this
        // returns, so a subclass can override it to change the base.
        return super.getIcon();
    }


    /**
     * Returns the default icon with overlays for lock and import state; the result is cached.
     */
    @Override
    public final javax.swing.Icon getIcon()
    {
        // The lock on this object guards only the first build of _cachedIcon, so concurrent first
        // calls do not build it twice.
        synchronized (this)
        {
            if (null == _cachedIcon)
            {
                _cachedIcon = getDefaultIcon();
                OverlayIcon overlay = null;
                // The lock overlay depends on LOHelper.isDebugIconEnabled for this key; when it is
                // off, a locked object shows no lock overlay.
                if (LOHelper.isDebugIconEnabled("sas.crm.icon.lockoverlay"))
                {
                    if (isLocked())
                    {
                        overlay = new OverlayIcon();
                        overlay.addIcon(_cachedIcon);
                        overlay.addIcon(getLockIcon());
                    }
                }
                // Overlays stack as the base icon first, then the lock, then one attention image.
                // Partial import takes precedence: an object that is partially imported and also
                // lacks a sanity id gets only the partial-promotion overlay.
                if (isPartiallyImported())
                {
                    if (null == overlay)
                    {
                        overlay = new OverlayIcon();
                        overlay.addIcon(_cachedIcon);
                    }
                    overlay.addIcon(getPartialPromotionIcon());
                }
                else if (LOHelper.isDebugIconEnabled("sas.crm.icon.notesanity.S0575324"))
                {
                    // The sanity-failed overlay appears only when its own key is enabled and the
                    // object is not partially imported.
                    if (!hasSanityNoteId())
                    {
                        if (null == overlay)
                        {
                            overlay = new OverlayIcon();
                            overlay.addIcon(_cachedIcon);
                        }
                        overlay.addIcon(getSanityFailedIcon());
                        _cachedIcon = overlay;
                    }
                }

                // Example: a locked object (key enabled) that is also partially imported gets
                // base, lock and attention. An object with no flagged state keeps the plain
                // default icon, and no OverlayIcon is made.
                if (null != overlay)
                {
                    _cachedIcon = overlay;
                }
            }
        }
        return _cachedIcon;
    }


    /**
     * @return
     */
    private static javax.swing.Icon getPartialPromotionIcon()
    {
        // Loaded from MAIcons on the first request and then shared by all instances.
        if (null == _partiallyPromotedIcon)
        {
            _partiallyPromotedIcon = MAIcons.getIconResource("com.ralnoro.visuals.SASIcons.GIF_16/Attention_overlay");
        }
        return _partiallyPromotedIcon;
    }


    /**
     * @return
     */
    private static javax.swing.Icon getSanityFailedIcon()
    {
        if (null == _sanityFailedIcon)
        {
            _sanityFailedIcon = MAIcons.getIconResource("com.ralnoro.visuals.SASIcons.GIF_16/Attention_overlay_disabled");
        }
        return _sanityFailedIcon;
    }


    /**
     * @return
     */
    private static javax.swing.Icon getLockIcon()
    {
        if (null == _lockIcon)
        {
            _lockIcon = MAIcons.getIconResource("com.ralnoro.visuals.SASIcons.GIF_16/LockClosed");
        }
        return _lockIcon;
    }


    /**
     * @return
     */
    public boolean hasSanityNoteId()
    {
        try
        {
            // The id counts as present only when it is a non-empty string. Null, an empty string,
            // or any exception, including a non-String value failing the cast, gives false.
            final String value = (String) getMASmartObjectIO().getConciseAttribute("_sanityId");

            return (null != value) && (value.length() > 0);
        }
        catch (final Exception e)
        {
            return false;
        }
    }


    /**
     * @return
     */
    public synchronized CILogger getLog()
    {
        if (null == _logger)
        {
            // The logger is named after the runtime class, so each subclass logs under its own
            // name; the method is synchronized, so the lazy creation happens once per instance.
            _logger = CILogger.getLogger(getClass().getName());
        }
        return _logger;
    }


    /**
     * Returns the folder containing the underlying object.
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    public FolderDO getFolder() throws RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        final MetadataInterface mi = this.getSmartObject();
        // This cast to the concrete MASmartObjectIO class is stricter than the interface cast in
        // getMASmartObjectIO: any other implementation throws ClassCastException here.
        final MASmartObjectIOInterface maSmartObjectIO = (MASmartObjectIO) mi;
        // The full path of this folder is what both deduplication methods switch the business
        // context to.
        final FolderDO folder = maSmartObjectIO.getFolder();
        return folder;
    }


    /**
     * @return boolean
     */
    public boolean getHasBeenDeleted()
    {
        return _hasBeenDeleted;
    }


    /**
     * @param beenDeleted
     */
    public void setHasBeenDeleted(final boolean beenDeleted)
    {
        _hasBeenDeleted = beenDeleted;
    }

    /**
     * Logs on with the primary identity's credentials or, failing that, a generated password.
     *
     * @param smi
     * @return
     * @throws RemoteException
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public MAUser logonWithGeneratedPassword(final SecurityManagerInterface smi) throws RemoteException, ApplicationException
    {
        MAUser user = null;
        try
        {
            final UserContextInterface uc = UtilPlatformServices.getUserContext();

            String otUserId = null;
            String otPassword = null;
            String domain = null;
            // Identities are searched only when the mid-tier runs local services and the user
            // context is not unrestricted; in every other case a generated password is used.
            if (ControlProperties.isMidtierRunningLocalServices() && !CIAuthenticationService.isUnrestricted(uc))
            {
                final java.util.List<UserIdentityInterface> identities = uc.getIdentities();
                for (final UserIdentityInterface identity : identities)
                {
                    // The first primary identity that carries a non-null credential supplies the
                    // user id, password and domain. A primary identity with a null credential is
                    // passed over, and the search continues.
                    if (identity.isPrimary())
                    {
                        otPassword = (String) identity.getCredential();
                        if (null != otPassword)
                        {
                            domain = identity.getDomain();
                            otUserId = (String) identity.getPrincipal();
                            break;
                        }
                    }
                }
            }
            // This is the fallback when no usable identity was found: the auth server generates an
            // identity. The domain stays null here, because only the identity loop sets it.
            if (null == otUserId)
            {
                // not enough or no identities, get a new password.
                final ServerInterface si = uc.getAuthServer();
                final UserIdentityInterface identity = si.generatePassword(null);
                otUserId = (String) identity.getPrincipal();
                otPassword = (String) identity.getCredential();
            }

            // Logs on with the chosen credentials and the constant 9. The session belongs to the
            // caller, which must log it out, as the deduplication methods do in their finally
            // blocks.
            user = smi.login(otUserId, otPassword, domain, 9);

            return user;
        }
        catch (final ServiceException e)
        {
            // Only ServiceException is rewrapped; a RemoteException from the calls above passes
            // through as declared.
            throw new ApplicationException(e);
        }
    }

    /**
     * Custom association support (one-way only) for
     * calculated items.
     *
     * @param calcItemList
     * @throws TransportException
     * @throws IOException
     * @throws ApplicationException
     */
    public void storeCalculatedItems(final List<String> calcItemList, final String objID, final ExportOperationInterface operation) throws ApplicationException, IOException, TransportException
    {
        // A null list writes nothing, not even the index; an empty list still writes an empty
        // CalculatedItems index.
        if (null != calcItemList)
        {
            // Duplicates are removed first, so each calculated item is exported, logged and
            // indexed once.
            final List<String> dedupList = LOHelper.deduplicateList(calcItemList);
            final Log exportLogger = operation.getLogger();
            final ContentHandlerInterface contentHandler = operation.getContentHandler();
            final StringBuilder guidIdx = new StringBuilder(1024);

            final Iterator<String> iter = dedupList.iterator();
            BaseDO calcItemDO;
            MAPO mapo;
            final com.ralnoro.services.information.RepositoryInterface repository;
            try
            {
                // The repository of this object's smart object is used to look up each calculated
                // item by GUID; a ServiceException is rewrapped.
                repository = (com.ralnoro.services.information.RepositoryInterface) this.getSmartObject().getRepository();
            }
            catch (ServiceException e)
            {
                throw new ApplicationException(e);
            }

            while (iter.hasNext())
            {
                final String calcItem = iter.next();
                String guid = calcItem;
                // An entry may carry a prefix before its first dot. For abc.1234, idx is 3,
                // incremented to 4, and guid becomes 1234. Without a dot the whole entry is the
                // GUID, and only the first dot counts, so a.b.c gives b.c.
                int idx = calcItem.indexOf(".");
                if (idx != -1)
                {
                    idx++;
                    guid = calcItem.substring(idx);
                }

                // Each item is fetched as a Group object with its notes, trees and custom
                // associations, as the template string asks. It is then loaded as a data object,
                // which is later cast to CalculatedItemDO for its name.
                final MASmartObjectIOInterface miCalcItem = MAOMRQueries.getMIFromGUID(guid,
                        "Group",
                        "<Templates><Group><Notes/><Trees/><CustomAssociations/></Group></Templates>", repository);
                calcItemDO = miCalcItem.loadObject();

                java.io.ByteArrayOutputStream bo;
                java.io.ByteArrayInputStream bi;
                mapo = new MAPO(calcItemDO);
                bo = new java.io.ByteArrayOutputStream(4096);
                final java.io.ObjectOutputStream o = new java.io.ObjectOutputStream(bo);
                o.writeObject(mapo);
                bi = new java.io.ByteArrayInputStream(bo.toByteArray());
                // The binary entry name is CalculatedItems_ plus the GUID, the exact key that
                // unpackCalculatedItems rebuilds from each index line.
                contentHandler.addBinaryContent(objID, "CalculatedItems" + "_" + guid, bi);
                // Each GUID ends with a newline so the index can be read back with readLine.
                guidIdx.append(guid + '\n');

                final java.lang.String[] args = new java.lang.String[2];
                args[0] = ((CalculatedItemDO) calcItemDO).getName();
                args[1] = guid;
                final String message = CILogicalObjectResources.getResource("CIEL.DependentContentCalcItem.fmt.txt", args);
                exportLogger.info(message);
            }

            // The index is written only after every binary entry, as text content named
            // CalculatedItems under the same objID.
            final java.io.Reader reader = new java.io.StringReader(guidIdx.toString());
            contentHandler.addTextContent(objID, "CalculatedItems", reader);
        }
    }

    /**
     * Custom association import support (one-way only) for calculated
     * items.
     *
     * @param objID
     * @param operation
     */
    public List<CalculatedItemDO> unpackCalculatedItems(final String objID, final ImportOperationInterface operation)
            throws ApplicationException, IOException, TransportException
    {
        final List<CalculatedItemDO> calcItemList = new ArrayList<CalculatedItemDO>();
        final Log importLogger = operation.getLogger();
        final ContentHandlerInterface contentHandler = operation.getContentHandler();

        // Get the list of calculated items
        final Map<String, java.io.Reader> content = operation.getContentHandler().getTextContent(objID);
        // With no index text, the result is an empty list, the same as an export that wrote no
        // calculated items.
        final java.io.Reader reader = content.get("CalculatedItems");
        if (null != reader)
        {
            final BufferedReader ir = new BufferedReader(reader);
            if (null != ir)
            {
                // The binary entries of objID are fetched once and then looked up by GUID for each
                // index line.
                final Map contentMap = contentHandler.getBinaryContent(objID);
                String guid = null;

                InputStream is;
                // Index lines are processed in the order they were written; a GUID with no binary
                // entry is skipped without logging.
                while ((guid = ir.readLine()) != null)
                {
                    is = (InputStream) contentMap.get("CalculatedItems" + "_" + guid);
                    if (null == is)
                    {
                        // not an error, just no data.
                        continue;
                    }
                    // Each item is read through the restricted stream, just as access controls
                    // are.
                    final java.io.ObjectInputStream ois = new ImportContentInputStream(is);
                    MAPO mapo;
                    try
                    {
                        mapo = (MAPO) ois.readObject();
                    }
                    catch (final java.lang.ClassNotFoundException e)
                    {
                        // we don't handle this exception. Throw wrapped exception to allow
                        // the framework to catch and handle.
                        throw new ApplicationException(e);
                    }
                    // The conversion uses the migration map. A null result is dropped without
                    // logging, so the returned list can be shorter than the index.
                    final CalculatedItemDO calcItemDO = (CalculatedItemDO) mapo.toDO(IODavUtil.getMigrationMap(), false);
                    if (null != calcItemDO)
                    {
                        calcItemList.add(calcItemDO);

                        final java.lang.String[] args = new java.lang.String[2];
                        args[0] = calcItemDO.getName();
                        args[1] = guid;
                        final String message = CILogicalObjectResources.getResource("CIIL.DependentContentCalcItem.fmt.txt", args);
                        importLogger.info(message);
                    }
                }
            }
        }
        return calcItemList;
    }

    /**
     * @param calcItemList
     * @return
     * @throws ApplicationException
     */
    public Map<String, CalculatedItemDO> deduplicateAndCreateCalculatedItems(final List<CalculatedItemDO> calcItemList) throws ApplicationException
    {
        Map<String, CalculatedItemDO> createdCalcItemsMap = null;

        // The thread's context class loader is switched to this class's loader for the manager
        // calls and restored in the outer finally, even when a call fails.
        final ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
        try
        {
            final ClassLoader pluginCL = this.getClass().getClassLoader();
            Thread.currentThread().setContextClassLoader(pluginCL);

            // Deduplicate and create the imported calculated items in the current context.
            final SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
            SID sid = null;
            try
            {
                // sid is assigned only after logon succeeds, so the logout below runs only for a
                // session that exists.
                final MAUser user = logonWithGeneratedPassword(smi);

                sid = user.getSessionId();
                // user has authenticated, let's set up context.
                final FolderDO folder = getFolder();
                final String folderPath = folder.getFullPathName();
                // The business context is switched to this object's folder before the manager is
                // created for the user.
                smi.switchBusinessContextByFolderPath(sid, folderPath);

                // Attempt to deduplicate (identify and replace) imported calculated items
                final com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface calcItemMgr =
                        com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                try
                {
                // The list is deduplicated and created with the flags true and false; the returned
                // deduplicator supplies the source-to-item map that this method returns.
                final com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface cidii =
                        calcItemMgr.deduplicateAndCreate(sid, calcItemList, true, false);

                createdCalcItemsMap = cidii.getMappedCalculatedItems();
                }
                finally
                {
                    // Release sits in an inner finally, so it always runs before the logout in the
                    // outer finally.
                    calcItemMgr.release(sid, null);
                }
            }
            finally
            {
                if (sid != null)
                {
                    smi.logout(sid);
                }
            }

        }
        catch (final java.io.IOException e)
        {
            // An IOException is logged with this object's logger and rewrapped; other exceptions
            // pass through once the finally blocks have run.
            getLog().error(e.getLocalizedMessage(), e);
            throw new ApplicationException(e);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(originalCL);
        }

        return createdCalcItemsMap;
    }

    /**
     * @param calcItemList
     * @param importContext
     * @return
     * @throws ApplicationException
     */
    public Map<String, String> deduplicateAndCreateCalculatedItemRefs(final List<CalculatedItemDO> calcItemList, final CIImportListener.ImportContext importContext) throws ApplicationException
    {
        // A null list or context returns null, not an empty map.
        if ((null == calcItemList) || (null == importContext))
        {
            return null;
        }

        Map<String, String> createdCalcItemsMap = null;

        final ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
        try
        {
            final ClassLoader pluginCL = this.getClass().getClassLoader();
            Thread.currentThread().setContextClassLoader(pluginCL);

            final SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
            SID sid = null;
            try
            {
                final MAUser user = logonWithGeneratedPassword(smi);
                sid = user.getSessionId();
                final FolderDO folder = getFolder();
                final String folderPath = folder.getFullPathName();
                smi.switchBusinessContextByFolderPath(sid, folderPath);

                // Attempt to deduplicate (identify and replace) imported calculated items
                final CalculatedItemManagerInterface calcItemMgr = CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                try
                {
                final CalculatedItemDeduplicatorInterface cidii = calcItemMgr.deduplicateAndCreate(sid, calcItemList, true, false);

                // Three results are read: the newly created items, the source-to-target ID map
                // that is returned, and the source-to-item map used for names.
                final List<CalculatedItemDO> newCalcItems = cidii.getNewCalculatedItems();

                createdCalcItemsMap = cidii.getMappedCalculatedItemIDs();
                final Map<String, CalculatedItemDO> createdCalcItemDOMap = cidii.getMappedCalculatedItems();

                final Iterator<Map.Entry<String, String>> iter = createdCalcItemsMap.entrySet().iterator();

                final Log importLogger = importContext.getLogger();

                // Source to target UUID mappings are recorded in the import context's UUID map.
                final UUIDGenerator uuidGen = importContext.getUUIDMap();

                while (iter.hasNext())
                {
                    final Map.Entry<String, String> entry = iter.next();
                    final String sourceID = entry.getKey();
                    // Names are looked up with the unstripped source ID, since that is how the map
                    // is keyed; a missing entry gives an empty name.
                    final CalculatedItemDO calcItemDO = createdCalcItemDOMap.get(sourceID);
                    final String calcItemName = (null == calcItemDO) ? "" : calcItemDO.getName();
                    // Both IDs pass through LOHelper.removeQualifierFromID before they are
                    // compared, recorded in the UUID map, or matched against the item lists.
                    final String srcKey = LOHelper.removeQualifierFromID(sourceID);
                    final String targetUUID = LOHelper.removeQualifierFromID(entry.getValue());

                    // Check for "no change": source and target IDs are the same.
                    if (srcKey.equals(targetUUID))
                    {
                        // When both sides have the same ID, the entry is logged as no change;
                        // nothing is added to the UUID map and nothing is marked new.
                        final String[] args =
                        {
                                calcItemName, srcKey, targetUUID
                        };
                        final String message = CILogicalObjectResources.getResource("CIIL.DependentContentCalcItemNoChange.fmt.txt", args);
                        importLogger.info(message);
                        continue;
                    }

                    // Every changed ID is recorded here, whether the target is an existing item or
                    // a new one.
                    uuidGen.setMappedUUID(srcKey, targetUUID);

                    // Check to see if we actually created a new object or we mapped the item to an
                    // existing one.
                    CalculatedItemDO matchedCalcItemDO = null;
                    // A target counts as new only if its ID appears among the deduplicator's new
                    // items.
                    for (final CalculatedItemDO newCalcItemDO : newCalcItems)
                    {
                        if (newCalcItemDO.getId().equals(targetUUID))
                        {
                            matchedCalcItemDO = newCalcItemDO;
                            break;
                        }
                    }

                    // If the item is not new, the source was matched to an existing item. The
                    // source name is taken from the input list by stripped ID, falling back to the
                    // target item's name, and a mapping message is logged.
                    if (null == matchedCalcItemDO)
                    {
                        String srcCalcItemName = calcItemName;
                        for (final CalculatedItemDO srcCalcItemDO : calcItemList)
                        {
                            if (srcCalcItemDO.getId().equals(srcKey))
                            {
                                srcCalcItemName = srcCalcItemDO.getName();
                                break;
                            }
                        }

                        // Mapped to an existing object. Reported at info level.
                        final String[] args =
                        {
                                srcCalcItemName, srcKey, calcItemName, targetUUID
                        };
                        final String message = CILogicalObjectResources.getResource("CIIL.DependentContentCalcItemMapping.fmt.txt", args);
                        importLogger.info(message);
                        continue;
                    }
                    // For a new item, the same name lookup runs, starting from the new item's own
                    // name, and the message then gives both source and new names.
                    String srcCalcItemName = matchedCalcItemDO.getName();
                    for (final CalculatedItemDO srcCalcItemDO : calcItemList)
                    {
                        if (srcCalcItemDO.getId().equals(srcKey))
                        {
                            srcCalcItemName = srcCalcItemDO.getName();
                            break;
                        }
                    }
                    // Brand new item in library. Reported at info level.
                    final String[] args =
                    {
                            srcCalcItemName, srcKey, matchedCalcItemDO.getName(), targetUUID
                    };
                    final String message = CILogicalObjectResources.getResource("CIIL.DependentContentCalcItemNew.fmt.txt", args);
                    // After logging, the item is registered with the import operation as a new
                    // CICalculatedItem under the target UUID.
                    importLogger.info(message);

                    // mark this as a new object and retain the mapped UUID.
                    LOHelper.setMappedNewObjectFor(importContext.getOperation(), matchedCalcItemDO, "CICalculatedItem", targetUUID);
                }
                }
                finally
                {
                    // Release and logout follow the same order as in
                    // deduplicateAndCreateCalculatedItems.
                    calcItemMgr.release(sid, null);
                }
            }
            finally
            {
                if (sid != null)
                {
                    smi.logout(sid);
                }
            }
        }
        catch (final java.io.IOException e)
        {
            getLog().error(e.getLocalizedMessage(), e);
            throw new ApplicationException(e);
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(originalCL);
        }
        // Returns the deduplicator's full ID map, including the entries that were logged as no
        // change.
        return createdCalcItemsMap;
    }

    /**
     * Reads the binary content of an import. Only the classes that an export writes there are
     * resolved: the data objects in their MAPO wrappers and the strings, numbers, dates and
     * collections that they hold. Any other class is refused before an object of it is made.
     */
    private static final class ImportContentInputStream extends java.io.ObjectInputStream
    {
        /**
         * JDK classes allowed by exact name: String, the primitive wrappers, Number and Enum.
         */
        private static final List<String> JDK_CLASSES = java.util.Arrays.asList("java.lang.String",
                "java.lang.Boolean", "java.lang.Character", "java.lang.Byte", "java.lang.Short", "java.lang.Integer",
                "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Number", "java.lang.Enum");

        ImportContentInputStream(final InputStream in) throws IOException
        {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(final java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
            // an array is checked by its element class; an array of a primitive type by nothing
            final String name = desc.getName().replaceFirst("^\\[+(L(.*);|[ZBCSIJFD])$", "$2");
            // Accepted: empty names (primitive arrays), any class under
            // com.ralnoro.analytics.crm., the JDK list, and classes directly in java.util. The
            // test indexOf('.', 10) < 0 looks for a dot after the 10-character prefix java.util.,
            // so java.util.ArrayList passes and java.util.concurrent.ConcurrentHashMap is refused.
            if (!(name.isEmpty() || name.startsWith("com.ralnoro.analytics.crm.") || JDK_CLASSES.contains(name)
                    || (name.startsWith("java.util.") && (name.indexOf('.', 10) < 0))))
            {
                // The refusal comes before super.resolveClass loads the class, so no object of it
                // is ever made.
                throw new java.io.InvalidClassException(desc.getName(), "not a class of exported content");
            }
            return super.resolveClass(desc);
        }

        @Override
        protected Class<?> resolveProxyClass(final String[] interfaces) throws IOException, ClassNotFoundException
        {
            // Every proxy class is refused, whatever interfaces it lists.
            throw new java.io.InvalidClassException("a proxy class is not exported content");
        }
    }
}
