package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI proxy for a project folder. Every method forwards its call through the remote
 * reference inherited from RemoteStub and adds no logic of its own. All behaviour, validation and
 * null handling therefore live on the server object. The class and its methods are final, so this
 * stub cannot be subclassed to intercept calls.
 */
public final class Project_Stub
        extends RemoteStub
        implements ProjectInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each field holds the reflected Method handed to ref.invoke for one operation. The number in
     * a field's name is only part of its name. The method it stands for is chosen by the invoke
     * call that passes it, so renaming or reusing one field for another call sends the wrong
     * Method.
     */
    private static Method $method_addResponsibleParty_32;
    private static Method $method_addSubfolder_33;
    private static Method $method_addTextAttachment_34;
    private static Method $method_addTextFile_35;
    private static Method $method_addTransactionListener_36;
    private static Method $method_addUsedByPrototype_37;
    private static Method $method_checkin_38;
    private static Method $method_checkout_39;
    private static Method $method_commit_40;
    private static Method $method_copyTo_41;
    private static Method $method_countAssociatedObjects_42;
    private static Method $method_delete_43;
    private static Method $method_deleteAttribute_44;
    private static Method $method_deleteAttributes_45;
    private static Method $method_deleteItem_46;
    private static Method $method_deleteSubfolder_47;
    private static Method $method_destroy_48;
    private static Method $method_enableRefresh_49;
    private static Method $method_findParentLifecycle_50;
    private static Method $method_findParentObject_51;
    private static Method $method_findParentProject_52;
    private static Method $method_findParentVersion_53;
    private static Method $method_generateXML_54;
    private static Method $method_getAccessControls_55;
    private static Method $method_getAllPropertiesMap_56;
    private static Method $method_getAssociatedObjects_57;
    private static Method $method_getAttachmentContent_58;
    private static Method $method_getAttribute_59;
    private static Method $method_getAttributes_60;
    private static Method $method_getAuthorizationUtil_61;
    private static Method $method_getBinaryAttachment_62;
    private static Method $method_getBinaryFile_63;
    private static Method $method_getChallengerModels_64;
    private static Method $method_getChampionModel_65;
    private static Method $method_getChildAt_66;

    public final void addResponsibleParty(Responsibility paramResponsibility)
            throws ServiceException, RemoteException {
        try {
            // The trailing long identifies the operation to the server and must agree with what
            // the server expects for this exact signature. If a parameter or return type changes
            // without this value changing, the call fails at dispatch instead of at compile time.
            // Arguments travel as an Object[] in declaration order, so reordering them here swaps
            // them on the server.
            this.ref.invoke(this, $method_addResponsibleParty_32, new Object[]{paramResponsibility}, -4792776271873261033L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            // Any checked exception this method does not declare is wrapped here.
            // UnexpectedException is a RemoteException, so callers only ever see the declared
            // types, and the server's exception stays reachable through getCause.
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void addSubfolder(FolderInterface paramFolderInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addSubfolder_33, new Object[]{paramFolderInterface}, -2299804324852573816L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_addTextAttachment_34, new Object[]{paramReaderAdapter, paramString, paramMap}, 7153395595760515994L);

            // The cast sits inside the try. If the server returns an object of the wrong type, the
            // ClassCastException leaves through the RuntimeException clause unwrapped. A null
            // result is returned as null.
            return ((ContentInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // Primitives cannot go into the Object[] argument array, so the flag travels as the
            // shared Boolean constant. The server receives an equivalent Boolean rather than a
            // primitive.
            Object localObject = this.ref.invoke(this, $method_addTextFile_35, new Object[]{paramReaderAdapter, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);

            return ((ContentInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * Only RemoteException is declared here, so the chain has no ServiceException clause. A
     * ServiceException raised on the server reaches the caller wrapped in UnexpectedException, not
     * as itself.
     */
    public final void addTransactionListener(MetadataInterface paramMetadataInterface)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_addTransactionListener_36, new Object[]{paramMetadataInterface}, -6511777332369908940L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void addUsedByPrototype(MetadataInterface paramMetadataInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addUsedByPrototype_37, new Object[]{paramMetadataInterface}, -56984416780417172L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void checkin()
            throws ServiceException, RemoteException {
        try {
            // A method without parameters passes null rather than an empty array as its arguments.
            // Keep that form consistent when adding further no-argument methods.
            this.ref.invoke(this, $method_checkin_38, null, -8833240841754761330L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void checkout()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkout_39, null, 6153307880765361497L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * Resolves a class by name and reports a missing class as NoClassDefFoundError. That makes the
     * failure an Error, which callers need not declare, instead of a checked
     * ClassNotFoundException. The original message is kept, but the exception object itself is not
     * attached as the cause.
     */
    static Class class$(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    public final void commit()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_commit_40, null, 8461082169793485964L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final MetadataInterface copyTo(FolderInterface paramFolderInterface, String paramString)
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_copyTo_41, new Object[]{paramFolderInterface, paramString}, -8693026299199155888L);

            return ((MetadataInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final int countAssociatedObjects(String paramString)
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_countAssociatedObjects_42, new Object[]{paramString}, -8632884651968850056L);

            // The result arrives boxed and is unwrapped here. A null reply fails with
            // NullPointerException, and a non-Integer reply fails with ClassCastException. Both
            // are unchecked and propagate unwrapped through the first catch clause rather than
            // becoming a count of zero.
            return ((Integer) localObject).intValue();
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void delete()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_delete_43, null, 5524676105212060426L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void deleteAttribute(String paramString)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteAttribute_44, new Object[]{paramString}, -7430859456983296692L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void deleteAttributes(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteAttributes_45, new Object[]{paramList}, 5911159917882062437L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void deleteItem(MetadataInterface paramMetadataInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteItem_46, new Object[]{paramMetadataInterface}, -237655255180519283L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final void deleteSubfolder(String paramString)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteSubfolder_47, new Object[]{paramString}, 6688590737044009946L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * Declares only RemoteException, like addTransactionListener. Any other checked failure from
     * the server surfaces as UnexpectedException.
     */
    public final void destroy()
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_destroy_48, null, 6818594404755407126L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * Same boxing as addTextFile. Because only RemoteException is declared, a server-side
     * ServiceException would arrive wrapped in UnexpectedException.
     */
    public final void enableRefresh(boolean paramBoolean)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_enableRefresh_49, new Object[]{paramBoolean ? Boolean.TRUE : Boolean.FALSE}, -62277598504460936L);

            return;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final LifecycleInterface findParentLifecycle()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_findParentLifecycle_50, null, 7437220525979490569L);

            return ((LifecycleInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final FolderInterface findParentObject()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_findParentObject_51, null, 3393133954005604187L);

            return ((FolderInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final ProjectInterface findParentProject()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_findParentProject_52, null, -5669489369252394491L);

            return ((ProjectInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final VersionInterface findParentVersion()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_findParentVersion_53, null, 365826195154797513L);

            return ((VersionInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final ContentInterface generateXML(List paramList, String paramString)
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_generateXML_54, new Object[]{paramList, paramString}, 6438261463474870664L);

            return ((ContentInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final List getAccessControls()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getAccessControls_55, null, 2025869076689622458L);

            return ((List) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final Map getAllPropertiesMap()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getAllPropertiesMap_56, null, 8491287821672854026L);

            return ((Map) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final List getAssociatedObjects(String paramString)
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getAssociatedObjects_57, new Object[]{paramString}, -8148529290345755162L);

            return ((List) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * Besides ServiceException, this call can report a missing attachment as
     * FileNotFoundException, which is passed through as itself. Callers can catch it separately
     * instead of unwrapping it from UnexpectedException.
     */
    public final ContentInterface getAttachmentContent(String paramString)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getAttachmentContent_58, new Object[]{paramString}, -1960948503673154861L);

            return ((ContentInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            // FileNotFoundException and RemoteException are unrelated subclasses of IOException,
            // so the order of their two clauses does not matter. Both must still stay above the
            // general Exception clause.
            throw localServiceException;
        } catch (FileNotFoundException localFileNotFoundException) {
            throw localFileNotFoundException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final String getAttribute(String paramString)
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getAttribute_59, new Object[]{paramString}, 2963675235010960570L);

            return ((String) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final Map getAttributes()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getAttributes_60, null, 763275660637133954L);

            return ((Map) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final AuthorizationUtilInterface getAuthorizationUtil()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getAuthorizationUtil_61, null, -999185121169981046L);

            return ((AuthorizationUtilInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final InputStream getBinaryAttachment(String paramString)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getBinaryAttachment_62, new Object[]{paramString}, -4434508598421637295L);

            // The returned stream is whatever the remote call yields. Whether it reads lazily from
            // the server or holds data already transferred depends on the server's return value,
            // so this stub makes no promise about buffering.
            return ((InputStream) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (FileNotFoundException localFileNotFoundException) {
            throw localFileNotFoundException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final InputStream getBinaryFile(String paramString)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getBinaryFile_63, new Object[]{paramString}, 827945639094940671L);

            return ((InputStream) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (FileNotFoundException localFileNotFoundException) {
            throw localFileNotFoundException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final List getChallengerModels()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getChallengerModels_64, null, -1204203297946463383L);

            return ((List) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final AnalyticalModelInterface getChampionModel()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_getChampionModel_65, null, 3301424614248498148L);

            return ((AnalyticalModelInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public final PublicObjectInterface getChildAt(int paramInt)
            throws ServiceException, RemoteException {
        try {
            // The index is boxed to travel in the argument array. Range checking, including
            // negative values or an index past the last child, happens only on the server. A
            // rejected index comes back as whatever exception the server raises, filtered through
            // the catch chain below.
            Object localObject = this.ref.invoke(this, $method_getChildAt_66, new Object[]{new Integer(paramInt)}, -5303568000893013556L);

            return ((PublicObjectInterface) localObject);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }
}
