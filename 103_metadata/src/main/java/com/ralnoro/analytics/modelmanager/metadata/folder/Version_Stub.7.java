package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote version object. Every method packs its arguments into an array,
 * forwards them through the inherited remote reference and unpacks the reply. No state of the
 * version is held here, so each call is a network round trip and may fail with RemoteException.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method field names one remote operation for ref.invoke. The number in a field name only
     * keeps the fields apart and plays no part in the call.
     */
    private static Method $method_getReposId_156;

    private static Method $method_getReposKey_157;

    private static Method $method_getRepository_158;

    private static Method $method_getRepositoryEntity_159;

    private static Method $method_getRepositoryName_160;

    private static Method $method_getResourceFolder_161;

    private static Method $method_getResourceFolders_162;

    private static Method $method_getResponsibleParties_163;

    private static Method $method_getRetiredDate_164;

    private static Method $method_getScoringTasks_165;

    private static Method $method_getState_166;

    private static Method $method_getSubfolder_167;

    private static Method $method_getSubfolders_168;

    private static Method $method_getSubfolders_169;

    private static Method $method_getTaskFolder_170;

    private static Method $method_getTextAttachment_171;

    private static Method $method_getTextFile_172;

    private static Method $method_getTotalNumberOfItems_173;

    private static Method $method_getTrackingId_174;

    private static Method $method_getTrainingDataDate_175;

    private static Method $method_getType_176;

    private static Method $method_getTypeDescriptor_177;

    private static Method $method_getUsageVersion_178;

    private static Method $method_getUsedByPrototypes_179;

    private static Method $method_getUserProperties_180;

    private static Method $method_getUsingPrototype_181;

    private static Method $method_getVersion_182;

    private static Method $method_getVersionState_183;

    private static Method $method_hasDuplicate_184;

    private static Method $method_hasDuplicateSubfolder_185;

    private static Method $method_hasUserDefinedFormat_186;

    private static Method $method_insertChild_187;

    private static Method $method_isAuthorized_188;

    private static Method $method_isCompatible_189;

    private static Method $method_isDefault_190;

    private static Method $method_isDeleted_191;

    private static Method $method_isDestroyed_192;

    private static Method $method_isEmpty_193;

    private static Method $method_isFrozen_194;

    private static Method $method_isInProduction_195;

    private static Method $method_isItemNameUnique_196;

    public String getReposId() throws RemoteException {
        try {
            // The long argument is the hash the remote side uses to pick the method to run, so it
            // must stay paired with this exact signature. Changing a parameter or return type
            // without a matching hash makes the call fail on the server rather than here. A null
            // argument array means the method takes no parameters.
            Object result = ref.invoke(this, $method_getReposId_156, null, -6821354962582609225L);
            return ((String) result);
        } catch (RuntimeException e) {
            // Unchecked exceptions from the remote call or from the cast below are rethrown
            // unchanged. An example is a ClassCastException when the server returns another type.
            // This clause must come before the catch of Exception, or those exceptions would be
            // wrapped as well.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception that this signature does not declare cannot be thrown as it is,
            // so it is wrapped, and callers get the original as the cause. This catch has to stay
            // last, because Java rejects a catch of a subclass that follows a catch of its
            // superclass.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares ServiceException as well as RemoteException. It therefore needs one
     * more catch clause than getReposId, placed before the general one.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposKey_157, null, -129831054376263649L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared by this method, so it passes through unwrapped. Without
            // this clause it would reach the general catch and be wrapped in UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_158, null, -111660984176700213L);
            // A reply of any other type throws ClassCastException. That exception is unchecked and
            // passes through the RuntimeException clause unchanged.
            return ((RepositoryInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryEntity_159, null, 7600504658432399519L);
            // The cast to Object never fails, so any reply, including null, is returned as it is.
            return ((Object) result);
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
            Object result = ref.invoke(this, $method_getRepositoryName_160, null, -3871187540895422399L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ResourceInterface getResourceFolder() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolder_161, null, -1093216812260779546L);
            return ((ResourceInterface) result);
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

    public List getResourceFolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolders_162, null, -505394777800540371L);
            return ((List) result);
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
            Object result = ref.invoke(this, $method_getResponsibleParties_163, null, -2103850685834747036L);
            return ((List) result);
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

    public Date getRetiredDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRetiredDate_164, null, -6252169056779903606L);
            return ((Date) result);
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

    public List getScoringTasks() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getScoringTasks_165, null, 6641119535967696259L);
            return ((List) result);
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
     * The remote method returns a primitive int. It comes back boxed and is unwrapped below, so a
     * change of its return type must be matched both here and in the hash.
     */
    public int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_166, null, 905183520575560769L);
            // The reply arrives boxed as an Integer. A null reply would throw NullPointerException
            // here, which the RuntimeException clause passes on unchanged.
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getSubfolder(String folderId) throws ServiceException, RemoteException {
        try {
            // The folder id is the single element of the argument array. The array must list
            // values in the server method's parameter order.
            Object result = ref.invoke(this, $method_getSubfolder_167, new Object[] { folderId }, 311806701885225692L);
            return ((FolderInterface) result);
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
     * This method is overloaded with getSubfolders(boolean). Each overload has its own Method
     * field and its own hash, which is how the server tells the two apart.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_168, null, -137746283044323391L);
            return ((List) result);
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

    public List getSubfolders(boolean recurseSubfolders) throws ServiceException, RemoteException {
        try {
            // Primitive arguments travel boxed, because the argument array holds only objects. The
            // shared Boolean constants avoid a new object per call.
            Object result = ref.invoke(this, $method_getSubfolders_169, new Object[] { (recurseSubfolders ? Boolean.TRUE : Boolean.FALSE) }, -4451292950316998623L);
            return ((List) result);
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

    public TaskInterface getTaskFolder() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTaskFolder_170, null, 3663871340419168438L);
            return ((TaskInterface) result);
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
     * FileNotFoundException and UnsupportedEncodingException are declared here, so they are
     * rethrown as they are rather than wrapped. Like RemoteException they extend IOException, and
     * each needs its own clause to keep its type.
     */
    public Reader getTextAttachment(String key) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_171, new Object[] { key }, 7208091939597851572L);
            return ((Reader) result);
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
     * This method has the same exception handling as getTextAttachment. Any new checked exception
     * added to the signature also needs its own catch clause above the general one, or it will
     * reach callers wrapped.
     */
    public Reader getTextFile(String text) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_172, new Object[] { text }, 7376027017139659472L);
            return ((Reader) result);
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

    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_173, null, -7302201203350212350L);
            // The same unboxing rule as in getState applies here: a null reply ends in
            // NullPointerException, not in a count of zero.
            return ((Integer) result).intValue();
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

    public int getTrackingId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrackingId_174, null, -525969323502907592L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getTrainingDataDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrainingDataDate_175, null, 1099914275890269713L);
            return ((Date) result);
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

    public String getType() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getType_176, null, 6339767745089472097L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getTypeDescriptor_177, null, -976193137741915495L);
            return ((TypeDescriptorInterface) result);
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

    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsageVersion_178, null, 2479627007455517193L);
            return ((UsageVersion) result);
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
            Object result = ref.invoke(this, $method_getUsedByPrototypes_179, null, -871703469105856936L);
            return ((List) result);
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
            Object result = ref.invoke(this, $method_getUserProperties_180, null, -3820836364472106488L);
            return ((Map) result);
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
            Object result = ref.invoke(this, $method_getUsingPrototype_181, null, 5007665736335369826L);
            return ((MetadataInterface) result);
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

    public MetadataInterface getVersion(String taskId) throws ServiceException, RemoteException {
        try {
            // taskId is sent as the only argument. The result is cast to MetadataInterface, so a
            // reply of another type ends in ClassCastException.
            Object result = ref.invoke(this, $method_getVersion_182, new Object[] { taskId }, -7387317183264214761L);
            return ((MetadataInterface) result);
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
     * Any cast on a reply only narrows the reference. The object itself is the one unmarshalled
     * from the reply and is not shared with the server.
     */
    public VersionState getVersionState() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersionState_183, null, 2293196782281303112L);
            return ((VersionState) result);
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

    public boolean hasDuplicate(String folderUri, String type) throws ServiceException, RemoteException {
        try {
            // Arguments are sent in declaration order, folderUri first and type second. Swapping
            // them would still compile on both sides, because both are strings, so the order has
            // to be kept by hand.
            Object result = ref.invoke(this, $method_hasDuplicate_184, new Object[] { folderUri, type }, -2389882877093995115L);
            // A null reply cannot become false here. The unboxing throws NullPointerException
            // instead, and it reaches the caller unwrapped.
            return ((Boolean) result).booleanValue();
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

    public boolean hasDuplicateSubfolder(String modelName) throws ServiceException, RemoteException {
        try {
            // modelName is forwarded unchanged. Whether names are compared by case, or how null is
            // treated, is decided on the remote side.
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_185, new Object[] { modelName }, -5634004295841982079L);
            return ((Boolean) result).booleanValue();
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

    public boolean hasUserDefinedFormat() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasUserDefinedFormat_186, null, 7094030656929470334L);
            return ((Boolean) result).booleanValue();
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

    public void insertChild(PublicObjectInterface pubObject, int position) throws ServiceException, RemoteException {
        try {
            // position is boxed for the argument array. For example, position 2 is sent as an
            // Integer holding 2. The reply of a void call is not used, but a failure on the server
            // still comes back as an exception.
            ref.invoke(this, $method_insertChild_187, new Object[] { pubObject, new Integer(position) }, -1596181210257402746L);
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

    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        try {
            // permission is forwarded as given, and the check is made on the remote side. The
            // answer reflects the server at the moment of the call and is not cached here.
            Object result = ref.invoke(this, $method_isAuthorized_188, new Object[] { permission }, -7458754144697034750L);
            return ((Boolean) result).booleanValue();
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

    public boolean isCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isCompatible_189, null, 4396838762240044315L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDefault() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDefault_190, null, 4674683381362175238L);
            return ((Boolean) result).booleanValue();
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

    public boolean isDeleted() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDeleted_191, null, 8099807911319441201L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDestroyed() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDestroyed_192, null, -1148092397092838689L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isEmpty() throws ServiceException, RemoteException {
        try {
            // Like every other reply, this one is computed remotely. Two calls in a row may give
            // different answers if the folder changes in between.
            Object result = ref.invoke(this, $method_isEmpty_193, null, 9136275027625107786L);
            return ((Boolean) result).booleanValue();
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

    public boolean isFrozen() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isFrozen_194, null, -7188135615102049544L);
            return ((Boolean) result).booleanValue();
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

    public boolean isInProduction() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isInProduction_195, null, -812084881570109122L);
            return ((Boolean) result).booleanValue();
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

    public boolean isItemNameUnique(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            // The metadata object is marshalled and sent with the call. A value that cannot be
            // marshalled fails as a RemoteException before the server sees it.
            Object result = ref.invoke(this, $method_isItemNameUnique_196, new Object[] { metadata }, -3120174108419834345L);
            return ((Boolean) result).booleanValue();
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
