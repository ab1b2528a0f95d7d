package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;

// Remote stub that forwards calls on a calculated item to the server.
public final class CalculatedItemIO_Stub
    extends RemoteStub
    implements CalculatedItemIOInterface, MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote
{

    /**
     * Fetches the remarks list from the server. A ServiceException thrown there is passed through
     * unchanged; any other checked exception arrives as UnexpectedException.
     */
    public java.util.List getRemarksList()
        throws ServiceException, RemoteException
    {
        try {
            // The long is the RMI method hash that the server uses to select the target method. It
            // must equal the hash of this exact signature, so renaming the method or changing its
            // parameter types means the stub has to be regenerated along with the interface. The
            // argument array is null because the method takes no parameters.
            Object $result = ref.invoke(this, $method_getRemarksList_81, null, -2226885436011130726L);
            return ((java.util.List) ($result));
        } catch (RuntimeException e) {
            // RuntimeException is caught first so that unchecked errors raised on the server reach
            // the caller unchanged. Without this catch, they would fall into the final catch and
            // be wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is checked, so it needs its own pass-through. Otherwise the final
            // catch would wrap transport failures a second time.
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            // ServiceException is declared by this method, so it is rethrown as received. This
            // catch has to stay above catch (Exception e), or the declared exception would be
            // wrapped instead.
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            // Reached only by a checked exception that the interface does not declare.
            // UnexpectedException is itself a RemoteException, so the caller handles it as a
            // remote failure, and the server's exception is kept as the cause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposId()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposId_82, null, -6821354962582609225L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Only RemoteException is declared, so any checked exception from the server ends up
            // wrapped in UnexpectedException here.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getReposKey_83, null, -129831054376263649L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepository_84, null, -111660984176700213L);
            return ((RepositoryInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public Object getRepositoryEntity()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryEntity_85, null, 7600504658432399519L);
            // The declared return type is Object, so the result is returned without a cast and no
            // ClassCastException can arise at this point.
            return ($result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getRepositoryName()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getRepositoryName_86, null, -3871187540895422399L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getResponsibleParties_87, null, -2103850685834747036L);
            return ((java.util.List) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fetches the state as an int. Only RemoteException is declared, so server-side checked
     * failures arrive wrapped.
     */
    public int getState()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getState_88, null, 905183520575560769L);
            // A primitive return value arrives boxed. The cast throws ClassCastException if the
            // server sends anything other than an Integer, and a null result makes intValue()
            // throw NullPointerException.
            return ((Integer) ($result)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fetches the tracking id as an int. The cast below requires the server to return an Integer.
     */
    public int getTrackingId()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getTrackingId_89, null, -525969323502907592L);
            return ((Integer) ($result)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getType()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getType_90, null, 6339767745089472097L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getTypeDescriptor_91, null, -976193137741915495L);
            return ((TypeDescriptorInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public UsageVersion getUsageVersion()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getUsageVersion_92, null, 2479627007455517193L);
            return ((UsageVersion) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public java.util.List getUsedByPrototypes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getUsedByPrototypes_93, null, -871703469105856936L);
            return ((java.util.List) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getUsingPrototype()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getUsingPrototype_94, null, 5007665736335369826L);
            return ((MetadataInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Asks the server for the metadata of the named version, which is sent as the only argument.
     */
    public MetadataInterface getVersion(String version)
        throws ServiceException, RemoteException
    {
        try {
            // The single String argument is wrapped in a one-element array. A null version is sent
            // as null, and what that means is decided on the server.
            Object $result = ref.invoke(this, $method_getVersion_95, new Object[] {version}, -7387317183264214761L);
            return ((MetadataInterface) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The server-side ApplicationException is declared here and reaches the caller unchanged.
     */
    public boolean hasNoteSanityId()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_hasNoteSanityId_96, null, 5042479222917537806L);
            // The boolean result comes back as a Boolean and is unboxed here. A null result would
            // throw NullPointerException rather than read as false.
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the authorization string and returns the server's answer. A null reply throws
     * NullPointerException during unboxing.
     */
    public boolean isAuthorized(String authorization)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isAuthorized_97, new Object[] {authorization}, -7458754144697034750L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The type string is the only argument. ApplicationException passes through unchanged.
     */
    public boolean isBcRelatedType(String type)
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isBcRelatedType_98, new Object[] {type}, 2447650873746325652L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isCompatible()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isCompatible_99, null, 4396838762240044315L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDeleted()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isDeleted_100, null, 8099807911319441201L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDestroyed()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isDestroyed_101, null, -1148092397092838689L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The lock state is read on the server on every call; the stub keeps no copy.
     */
    public boolean isLocked()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isLocked_102, null, -2216507720426532093L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both parameters travel to the server, so this check costs a remote round trip on every call.
     */
    public boolean isLoggingEnabled(int level, String message)
        throws RemoteException
    {
        try {
            // The int parameter is boxed so it fits the Object[] argument array. Elements must
            // appear in declaration order, (level, message), because the server unpacks them by
            // position.
            Object $result = ref.invoke(this, $method_isLoggingEnabled_103, new Object[] {(new Integer(level)), message}, 2969419144513885340L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isNoteIdSane()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isNoteIdSane_104, null, 3052519665827285314L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isObjectAlive()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isObjectAlive_105, null, 8154455009868232890L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isReadCompatible()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isReadCompatible_106, null, -5239268838906397000L);
            return ((Boolean) ($result)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is cast to MAPO. Any other type returned by the server throws ClassCastException
     * at this point.
     */
    public MAPO loadMAPO()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_loadMAPO_107, null, -7607670647880177198L);
            return ((MAPO) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is cast to BaseDO. ApplicationException passes through unchanged.
     */
    public BaseDO loadObject()
        throws ApplicationException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_loadObject_108, null, 861144888112580311L);
            return ((BaseDO) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * lockedObject is marshalled as the only argument. ApplicationException from the server is
     * rethrown unchanged.
     */
    public void lockObject(LockedObject lockedObject)
        throws ApplicationException, RemoteException
    {
        try {
            // There is no return value. The result of invoke is ignored, and a normal return means
            // the server finished the call.
            ref.invoke(this, $method_lockObject_109, new Object[] {lockedObject}, 3089566240753657798L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
            throw (com.ralnoro.analytics.crm.error.client.ApplicationException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Logging through this stub is a remote call, so a RemoteException can escape even though the
     * call only logs.
     */
    public void logMessage(int level, String message, String details, Throwable throwable)
        throws RemoteException
    {
        try {
            // The four arguments are marshalled in declaration order. As with every RMI argument,
            // each must be serializable or a remote object, and that includes the contents of
            // throwable.
            ref.invoke(this, $method_logMessage_110, new Object[] {(new Integer(level)), message, details, throwable}, 906756488655417102L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalArgumentException is unchecked, so it comes back through the RuntimeException catch
     * and not a catch of its own. type is boxed and sent first, followed by path and details.
     */
    public String mapNameToFilesystem(int type, String path, String details)
        throws IllegalArgumentException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_mapNameToFilesystem_111, new Object[] {(new Integer(type)), path, details}, -2603739859729675193L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same argument layout as mapNameToFilesystem, (type, path, details). Here ServiceException is
     * also declared and is passed through unchanged.
     */
    public String mapUrlToFilesystem(int type, String path, String details)
        throws ServiceException, IllegalArgumentException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_mapUrlToFilesystem_112, new Object[] {(new Integer(type)), path, details}, 6144668774629123352L);
            return ((String) ($result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The folder is marshalled as the only argument; the move itself happens on the server.
     */
    public void moveTo(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_moveTo_113, new Object[] {folder}, 7580459055171175779L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The returned Object is passed back to the caller without a cast.
     */
    public Object newServiceObject()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_newServiceObject_114, null, -1437652691020425890L);
            return ($result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments and returns nothing; a normal return means the server finished the
     * refresh.
     */
    public void refresh()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_refresh_115, null, -1839555486148286050L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface accessControlEntry)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeAccessControl_116, new Object[] {accessControlEntry}, -1862049023385373997L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeDocument(DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeDocument_117, new Object[] {document}, -626157738803042824L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeExtension(String extension)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeExtension_118, new Object[] {extension}, -2243322018182452874L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeGroup(GroupInterface group)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeGroup_119, new Object[] {group}, -3683212088916611931L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeImplementor(SoftwareComponentInterface impl)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeImplementor_120, new Object[] {impl}, -4242807329324674108L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, so every checked failure from the server is wrapped.
     */
    public void removeKeyword(String keyword)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_removeKeyword_121, new Object[] {keyword}, -2945422562335956220L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeObjectProperty(PropertyInterface property)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removeObjectProperty_122, new Object[] {property}, 8562020026125038827L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both lists are marshalled in declaration order, principals first and perms second. Their
     * elements must be serializable or remote for the call to be sent.
     */
    public void removePermissions(java.util.List principals, java.util.List perms)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_removePermissions_123, new Object[] {principals, perms}, -1430451686368349931L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Each Method field names the interface method that its stub method passes to ref.invoke,
     * together with the matching hash. The field and the hash must describe the same signature,
     * and the field must be assigned before that method is first called.
     */
    private static Method $method_getRemarksList_81;

    private static Method $method_getReposId_82;

    private static Method $method_getReposKey_83;

    private static Method $method_getRepository_84;

    private static Method $method_getRepositoryEntity_85;

    private static Method $method_getRepositoryName_86;

    private static Method $method_getResponsibleParties_87;

    private static Method $method_getState_88;

    private static Method $method_getTrackingId_89;

    private static Method $method_getType_90;

    private static Method $method_getTypeDescriptor_91;

    private static Method $method_getUsageVersion_92;

    private static Method $method_getUsedByPrototypes_93;

    private static Method $method_getUsingPrototype_94;

    private static Method $method_getVersion_95;

    private static Method $method_hasNoteSanityId_96;

    private static Method $method_isAuthorized_97;

    private static Method $method_isBcRelatedType_98;

    private static Method $method_isCompatible_99;

    private static Method $method_isDeleted_100;

    private static Method $method_isDestroyed_101;

    private static Method $method_isLocked_102;

    private static Method $method_isLoggingEnabled_103;

    private static Method $method_isNoteIdSane_104;

    private static Method $method_isObjectAlive_105;

    private static Method $method_isReadCompatible_106;

    private static Method $method_loadMAPO_107;

    private static Method $method_loadObject_108;

    private static Method $method_lockObject_109;

    private static Method $method_logMessage_110;

    private static Method $method_mapNameToFilesystem_111;

    private static Method $method_mapUrlToFilesystem_112;

    private static Method $method_moveTo_113;

    private static Method $method_newServiceObject_114;

    private static Method $method_refresh_115;

    private static Method $method_removeAccessControl_116;

    private static Method $method_removeDocument_117;

    private static Method $method_removeExtension_118;

    private static Method $method_removeGroup_119;

    private static Method $method_removeImplementor_120;

    private static Method $method_removeKeyword_121;

    private static Method $method_removeObjectProperty_122;

    private static Method $method_removePermissions_123;

}
