package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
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
 * Remote stub for the model folder. Each accessor forwards its call through
 * the stub's remote reference.
 */
public final class Model_Stub extends RemoteStub implements ModelInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each field holds the reflected interface method that ref.invoke sends for the accessor of
     * the same name. Every field must be set before its accessor is first called, because the
     * accessors read it without any check.
     */
    private static Method $method_getPaths_119;
    private static Method $method_getPermission_120;
    /**
     * The two getPermissions overloads need separate fields, _121 for one argument and _122 for
     * two. Each must stay paired with the parameter list its accessor sends, or the call reaches
     * the wrong overload.
     */
    private static Method $method_getPermissions_121;
    private static Method $method_getPermissions_122;
    private static Method $method_getPreviousVersionNames_123;
    private static Method $method_getPrimaryPropertyGroup_124;
    private static Method $method_getProcessorInterface_125;
    private static Method $method_getProjectFunctionName_126;
    private static Method $method_getPrompt_127;
    private static Method $method_getPrompts_128;
    private static Method $method_getProperties_129;
    private static Method $method_getPropertyBag_130;
    private static Method $method_getPropertySets_131;
    private static Method $method_getPropertyTemplateName_132;
    private static Method $method_getPublicTypeItem_133;
    private static Method $method_getReadableUrl_134;
    private static Method $method_getRemarksList_135;
    private static Method $method_getReposId_136;
    private static Method $method_getReposKey_137;
    private static Method $method_getRepository_138;
    private static Method $method_getRepositoryEntity_139;
    private static Method $method_getRepositoryName_140;
    private static Method $method_getResourceFolder_141;
    private static Method $method_getResponsibleParties_142;
    private static Method $method_getState_143;
    private static Method $method_getSubfolder_144;
    /**
     * As with getPermissions, _145 is for the no-argument getSubfolders and _146 for the boolean
     * one. They are not interchangeable.
     */
    private static Method $method_getSubfolders_145;
    private static Method $method_getSubfolders_146;
    private static Method $method_getTextAttachment_147;
    private static Method $method_getTextFile_148;
    private static Method $method_getTotalNumberOfItems_149;
    private static Method $method_getTrackingId_150;
    private static Method $method_getType_151;
    private static Method $method_getTypeDescriptor_152;
    private static Method $method_getUsageVersion_153;
    private static Method $method_getUsedByPrototypes_154;
    private static Method $method_getUserProperties_155;
    private static Method $method_getUsingPrototype_156;
    private static Method $method_getVersion_157;
    private static Method $method_hasDuplicate_158;

    public List getPaths(String path) throws ServiceException, RemoteException {
        try {
            // The long passed last is the RMI operation hash for this method's signature, and the
            // server uses it to select the method. If the signature in ModelInterface changes,
            // this number must change to match what the server computes, or the call fails
            // remotely.
            Object result = ref.invoke(this, $method_getPaths_119, new Object[]{path}, 4691299650759510396L);
            return (List) result;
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
     * Sends the identity and the permission to the server in that order. The server returns the
     * result as a PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface identity,
            PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermission_120,
                    new Object[]{identity, permission}, -3552837499407280324L);
            return (PermissionInterface) result;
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

    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_121, new Object[]{identity},
                    -1111078348527248939L);
            return (List) result;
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
     * The names array is sent as one element of the argument array. It is not spread into separate
     * arguments.
     */
    public List getPermissions(IdentityInterface identity, String[] names)
            throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_122,
                    new Object[]{identity, names}, 2644692351012011472L);
            return (List) result;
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

    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            // Methods with no parameters pass null for the argument array instead of an empty one.
            Object result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
            return (List) result;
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

    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
            return (PropertyGroupInterface) result;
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

    public ProcessorInterface getProcessorInterface(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProcessorInterface_125, new Object[]{name},
                    -7455685152787409860L);
            return (ProcessorInterface) result;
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

    public String getProjectFunctionName() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProjectFunctionName_126, null, -7773944277501459603L);
            return (String) result;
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

    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompt_127, null, -8198014781657294358L);
            return (BaseOMRPromptInterface) result;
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

    public List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompts_128, null, -1197915598759181214L);
            return (List) result;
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
     * The throws clause lists RemoteException first, but that does not change behaviour. The catch
     * order below is the same as in the other accessors.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getProperties_129, null, -1106738996309419255L);
            return (Map) result;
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

    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyBag_130, null, -8497447935041176273L);
            return (PropertyBagInterface) result;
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

    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertySets_131, null, -8924469251878218100L);
            return (List) result;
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
     * ServiceException is not declared here and has no catch of its own. A ServiceException raised
     * on the server therefore reaches the caller as an UnexpectedException.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyTemplateName_132, null, -362215203901184215L);
            return (String) result;
        } catch (RuntimeException e) {
            // Only RuntimeException and RemoteException pass through unchanged in this method.
            // Every other checked exception is wrapped by the final catch.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getPublicTypeItem(String type, String name) throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPublicTypeItem_133,
                    new Object[]{type, name}, 6173041766268927150L);
            return (MetadataInterface) result;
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

    public String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReadableUrl_134, null, -8380096090967485018L);
            return (String) result;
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

    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRemarksList_135, null, -2226885436011130726L);
            return (List) result;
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
     * Like getPropertyTemplateName, this declares only RemoteException. Any other checked
     * exception arrives wrapped in UnexpectedException.
     */
    public String getReposId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposId_136, null, -6821354962582609225L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposKey_137, null, -129831054376263649L);
            return (String) result;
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
     * Declares only RemoteException, so a ServiceException from the server arrives wrapped.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_138, null, -111660984176700213L);
            return (RepositoryInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is returned without a cast, so no ClassCastException can come from this stub.
     * Callers must check the type themselves.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryEntity_139, null, 7600504658432399519L);
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getRepositoryName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryName_140, null, -3871187540895422399L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolder_141, null, -1093216812260779546L);
            return (ResourceInterface) result;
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

    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResponsibleParties_142, null, -2103850685834747036L);
            return (List) result;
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
     * Declares only RemoteException, so any other checked exception reaches the caller as
     * UnexpectedException.
     */
    public int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_143, null, 905183520575560769L);
            // The cast unboxes the Integer. A null result throws NullPointerException and a
            // non-Integer throws ClassCastException. Both happen inside the try and pass through
            // the RuntimeException catch unchanged.
            return (Integer) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolder_144, new Object[]{name},
                    311806701885225692L);
            return (FolderInterface) result;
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

    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_145, null, -137746283044323391L);
            return (List) result;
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
     * The flag is sent as its own argument. The two overloads do not share a call path.
     */
    public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
        try {
            // ref.invoke takes an Object array, so the primitive is boxed by hand into the shared
            // Boolean constants.
            Object result = ref.invoke(this, $method_getSubfolders_146,
                    new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
            return (List) result;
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
     * This accessor declares two file-related exceptions beyond the usual pair. Each has its own
     * catch below, so it reaches the caller as itself rather than as UnexpectedException.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_147, new Object[]{name},
                    7208091939597851572L);
            return (Reader) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // FileNotFoundException and UnsupportedEncodingException are siblings of
            // RemoteException under IOException, so the order of these catches does not matter. A
            // catch for IOException itself would have to come after all three.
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
     * Uses the same exception handling as getTextAttachment, with a separate method field and
     * hash.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_148, new Object[]{name},
                    7376027017139659472L);
            return (Reader) result;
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

    /**
     * The Integer result is unboxed. A null result gives NullPointerException, which is passed
     * through unchanged.
     */
    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_149, null, -7302201203350212350L);
            return (Integer) result;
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
     * Declares only RemoteException. A null result fails on unboxing with NullPointerException,
     * which passes through unchanged.
     */
    public int getTrackingId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrackingId_150, null, -525969323502907592L);
            return (Integer) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception from the server arrives
     * wrapped.
     */
    public String getType() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getType_151, null, 6339767745089472097L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTypeDescriptor_152, null, -976193137741915495L);
            return (TypeDescriptorInterface) result;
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
     * Declares only RemoteException, so any other checked exception from the server arrives
     * wrapped.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsageVersion_153, null, 2479627007455517193L);
            return (UsageVersion) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsedByPrototypes_154, null, -871703469105856936L);
            return (List) result;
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

    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUserProperties_155, null, -3820836364472106488L);
            return (Map) result;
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

    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsingPrototype_156, null, 5007665736335369826L);
            return (MetadataInterface) result;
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

    public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersion_157, new Object[]{name},
                    -7387317183264214761L);
            return (MetadataInterface) result;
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
     * The arguments are sent as name, then type. This is the reverse of getPublicTypeItem, which
     * sends type first, so keep the order when editing either method.
     */
    public boolean hasDuplicate(String name, String type) throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicate_158, new Object[]{name, type},
                    -2389882877093995115L);
            // The Boolean result is unboxed. A null result throws NullPointerException rather than
            // being read as false.
            return (Boolean) result;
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
