package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote folder object: every public method sends its call through the
 * inherited ref and returns whatever the remote side sends back, so no folder state is held or
 * cached here. The class is final and every method is final, so the marshalling path cannot be
 * overridden.
 */
public final class MMFolder_Stub extends RemoteStub implements MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each field holds the interface method that one call sends. It is passed together with a
     * fixed 64-bit hash, and the RMI runtime uses that hash to choose the method on the server. If
     * a signature changes, the field and the hash have to change with it, or the server picks a
     * different method or rejects the call. Overloads such as getPermissions and getSubfolders
     * have separate fields and separate hashes.
     */
    private static Method $method_getPathUrl_118;
    private static Method $method_getPaths_119;
    private static Method $method_getPermission_120;
    private static Method $method_getPermissions_121;
    private static Method $method_getPermissions_122;
    private static Method $method_getPreviousVersionNames_123;
    private static Method $method_getPrimaryPropertyGroup_124;
    private static Method $method_getProcessorInterface_125;
    private static Method $method_getPrompt_126;
    private static Method $method_getPrompts_127;
    private static Method $method_getProperties_128;
    private static Method $method_getPropertyBag_129;
    private static Method $method_getPropertySets_130;
    private static Method $method_getPropertyTemplateName_131;
    private static Method $method_getPublicTypeItem_132;
    private static Method $method_getReadableUrl_133;
    private static Method $method_getRemarksList_134;
    private static Method $method_getReposId_135;
    private static Method $method_getReposKey_136;
    private static Method $method_getRepository_137;
    private static Method $method_getRepositoryEntity_138;
    private static Method $method_getRepositoryName_139;
    private static Method $method_getResourceFolder_140;
    private static Method $method_getResponsibleParties_141;
    private static Method $method_getState_142;
    private static Method $method_getSubfolder_143;
    private static Method $method_getSubfolders_144;
    private static Method $method_getSubfolders_145;
    private static Method $method_getTextAttachment_146;
    private static Method $method_getTextFile_147;
    private static Method $method_getTotalNumberOfItems_148;
    private static Method $method_getTrackingId_149;
    private static Method $method_getType_150;
    private static Method $method_getTypeDescriptor_151;
    private static Method $method_getUsageVersion_152;
    private static Method $method_getUsedByPrototypes_153;
    private static Method $method_getUserProperties_154;
    private static Method $method_getUsingPrototype_155;
    private static Method $method_getVersion_156;
    private static Method $method_hasDuplicate_157;

    public final PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // No-argument calls pass null rather than an empty array as the parameter list.
            Object result = ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
            return (PathUrl)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception that this method does not declare is wrapped in
            // UnexpectedException. That class is itself a RemoteException, so callers only have to
            // handle the declared types.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getPaths(String name) throws ServiceException, RemoteException {
        try {
            // Arguments are sent in declaration order. A null name travels as a null element and
            // is not rejected here.
            Object result = ref.invoke(this, $method_getPaths_119, new Object[]{name}, 4691299650759510396L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermission_120, new Object[]{identity, permission}, -3552837499407280324L);
            return (PermissionInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_121, new Object[]{identity}, -1111078348527248939L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload has its own Method field and hash, separate from
     * getPermissions(IdentityInterface), so the two cannot be mixed up on the server.
     */
    public final List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_122, new Object[]{identity, permissionNames}, 2644692351012011472L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
            return (PropertyGroupInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final ProcessorInterface getProcessorInterface(String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProcessorInterface_125, new Object[]{type}, -7455685152787409860L);
            return (ProcessorInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompt_126, null, -8198014781657294358L);
            return (BaseOMRPromptInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompts_127, null, -1197915598759181214L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final Map getProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProperties_128, null, -1106738996309419255L);
            return (Map)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyBag_129, null, -8497447935041176273L);
            return (PropertyBagInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertySets_130, null, -8924469251878218100L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared here. A ServiceException raised on the server therefore
     * reaches the caller wrapped in UnexpectedException and is not rethrown as itself.
     */
    public final String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyTemplateName_131, null, -362215203901184215L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final MetadataInterface getPublicTypeItem(String typeName, String itemName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPublicTypeItem_132, new Object[]{typeName, itemName}, 6173041766268927150L);
            return (MetadataInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReadableUrl_133, null, -8380096090967485018L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRemarksList_134, null, -2226885436011130726L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. Any other checked exception from the server reaches the
     * caller as UnexpectedException.
     */
    public final String getReposId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposId_135, null, -6821354962582609225L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposKey_136, null, -129831054376263649L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. Any other checked exception from the server reaches the
     * caller as UnexpectedException.
     */
    public final RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_137, null, -111660984176700213L);
            return (RepositoryInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is returned as a plain Object with no cast, so a type mismatch shows up at the
     * caller and not here.
     */
    public final Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryEntity_138, null, 7600504658432399519L);
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final String getRepositoryName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryName_139, null, -3871187540895422399L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolder_140, null, -1093216812260779546L);
            return (ResourceInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResponsibleParties_141, null, -2103850685834747036L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the server is wrapped in
     * UnexpectedException.
     */
    public final int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_142, null, 905183520575560769L);
            // The primitive comes back boxed. A null or non-Integer result throws
            // NullPointerException or ClassCastException inside the try, and the first catch
            // rethrows it unchanged.
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the FolderInterface the server sends, which may itself be a remote reference. Its
     * calls then go over the wire too.
     */
    public final FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolder_143, new Object[]{name}, 311806701885225692L);
            return (FolderInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_144, null, -137746283044323391L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            // The parameter array only holds objects, so the boolean is sent as the shared
            // Boolean.TRUE or Boolean.FALSE constant.
            Object result = ref.invoke(this, $method_getSubfolders_145, new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * FileNotFoundException and UnsupportedEncodingException are declared, so they get their own
     * catches ahead of Exception and reach the caller unwrapped. Both are IOException subclasses,
     * like RemoteException, but none of the three is a subclass of another, so the order among
     * them does not matter.
     */
    public final Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_146, new Object[]{name}, 7208091939597851572L);
            return (Reader)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared, so it is rethrown as itself. Only the final catch
            // wraps, and only undeclared checked types.
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Uses the same exception handling as getTextAttachment but sends its own method and hash.
     */
    public final Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_147, new Object[]{name}, 7376027017139659472L);
            return (Reader)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_148, null, -7302201203350212350L);
            // The count is unboxed from Integer. A null result from the server ends as a
            // NullPointerException, which is rethrown unwrapped, not as a ServiceException.
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The unboxing rule is the same as in getState, and a null
     * result surfaces as NullPointerException.
     */
    public final int getTrackingId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrackingId_149, null, -525969323502907592L);
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the server reaches the caller
     * wrapped in UnexpectedException.
     */
    public final String getType() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getType_150, null, 6339767745089472097L);
            return (String)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTypeDescriptor_151, null, -976193137741915495L);
            return (TypeDescriptorInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. A checked failure on the server other than RemoteException is
     * wrapped.
     */
    public final UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsageVersion_152, null, 2479627007455517193L);
            return (UsageVersion)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsedByPrototypes_153, null, -871703469105856936L);
            return (List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUserProperties_154, null, -3820836364472106488L);
            return (Map)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsingPrototype_155, null, 5007665736335369826L);
            return (MetadataInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The version string is sent as given. Whether it matches anything is decided on the server.
     */
    public final MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersion_156, new Object[]{version}, -7387317183264214761L);
            return (MetadataInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The two strings are sent in the order name, type. Swapping them at a call site still
     * compiles but asks the server a different question.
     */
    public final boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicate_157, new Object[]{name, type}, -2389882877093995115L);
            // The answer is unboxed from Boolean. A null result throws NullPointerException, and
            // the first catch rethrows it unchanged.
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
