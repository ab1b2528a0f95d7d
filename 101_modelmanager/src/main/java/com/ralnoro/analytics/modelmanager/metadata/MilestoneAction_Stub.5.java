package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy. Each method forwards its call through the inherited remote reference, so
 * every operation runs on the server object, and any method can fail with RemoteException even
 * where the operation itself would not. Adding a method to any of the implemented interfaces needs
 * a matching forwarding method here, with its own Method field and hash.
 */
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * The Method passed to invoke supplies the parameter types used to write the arguments and the
     * return type used to read the result. Each field must stand for the same signature as the
     * method that passes it.
     */
    private static Method $method_logMessage_121;
    private static Method $method_makeSubfolder_122;
    private static Method $method_mapNameToFilesystem_123;
    private static Method $method_mapUrlToFilesystem_124;
    private static Method $method_moveTo_125;
    private static Method $method_newServiceObject_126;
    private static Method $method_refresh_127;
    private static Method $method_removeAccessControl_128;
    private static Method $method_removeApprover_129;
    private static Method $method_removeAssociation_130;
    private static Method $method_removeDependencies_131;
    private static Method $method_removeExtension_132;
    private static Method $method_removeItem_133;
    private static Method $method_removeKeyword_134;
    private static Method $method_removePermissions_135;
    private static Method $method_removeSubfolder_136;
    private static Method $method_removeUserAttribute_137;
    private static Method $method_rollback_138;
    private static Method $method_setAttribute_139;
    private static Method $method_setAttributes_140;
    private static Method $method_setDescription_141;
    private static Method $method_setFolderType_142;
    private static Method $method_setGUID_143;
    private static Method $method_setGeneralProperties_144;
    private static Method $method_setKeywords_145;
    private static Method $method_setMMAttribute_146;
    private static Method $method_setMMAttributes_147;
    private static Method $method_setMMUserAttributes_148;
    private static Method $method_setName_149;
    private static Method $method_setOwner_150;
    private static Method $method_setPermission_151;
    private static Method $method_setProperties_152;
    private static Method $method_setRemarksList_153;
    private static Method $method_setRepository_154;
    private static Method $method_setUserProperties_155;
    private static Method $method_startTransaction_156;
    private static Method $method_transactionEvent_157;
    private static Method $method_unapproveCompletion_158;
    private static Method $method_uncheckout_159;
    private static Method $method_update_160;
    private static Method $method_version_161;

    /**
     * Every method uses the same catch order. RuntimeException is rethrown first so unchecked
     * failures reach the caller unwrapped. RemoteException and each checked exception the method
     * declares are then rethrown as they are. Any other checked exception cannot leave through the
     * signature, so it is wrapped in UnexpectedException. The broad Exception clause has to stay
     * last or it would swallow the specific ones.
     */
    public void logMessage(int level, String category, String remark, Throwable t) throws RemoteException {
        try {
            // The int is boxed because invoke takes an Object array; the primitive parameter type
            // of the Method decides how it is written. The long is the hash the server uses to
            // pick the target method. It has to change whenever the name or parameter types
            // change, or the server cannot match the call. The strings and the Throwable are
            // serialized, so a Throwable subclass holding a non-serializable field fails here with
            // a marshalling RemoteException before the server sees anything.
            this.ref.invoke(this, $method_logMessage_121, new Object[]{new Integer(level), category, remark, t}, 906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // If the server hands back a remote object, the caller gets a stub, and calls on the
            // new folder also go over the network. A result of any other type would fail the cast
            // with a ClassCastException, which leaves through the RuntimeException clause.
            return (FolderInterface) this.ref.invoke(this, $method_makeSubfolder_122, new Object[]{name}, -1592719522784438389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * IllegalArgumentException is unchecked, so it arrives through the RuntimeException clause and
     * needs no catch of its own. This method declares no checked service failure, so any checked
     * exception from the server is wrapped in UnexpectedException.
     */
    public String mapNameToFilesystem(int urlType, String filesystemName, String path) throws IllegalArgumentException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_mapNameToFilesystem_123, new Object[]{new Integer(urlType), filesystemName, path}, -2603739859729675193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public String mapUrlToFilesystem(int urlType, String url, String path) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            // The url and path travel as plain strings. The int is written as a primitive, as in
            // the other methods that take one.
            return (String) this.ref.invoke(this, $method_mapUrlToFilesystem_124, new Object[]{new Integer(urlType), url, path}, 6144668774629123352L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void moveTo(FolderInterface newParentFolder) throws ServiceException, RemoteException {
        try {
            // The new parent is sent as a stub if it is a remote object, otherwise as a serialized
            // copy. If it is neither, marshalling fails with a RemoteException.
            this.ref.invoke(this, $method_moveTo_125, new Object[]{newParentFolder}, 7580459055171175779L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            // Methods without parameters pass null instead of an empty array, and no arguments are
            // written. The untyped result is returned without a cast.
            return this.ref.invoke(this, $method_newServiceObject_126, (Object[]) null, -1437652691020425890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void refresh() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_refresh_127, (Object[]) null, -1839555486148286050L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAccessControl_128, new Object[]{entry}, -1862049023385373997L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void removeApprover(String userName) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeApprover_129, new Object[]{userName}, 2704717728910673217L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void removeAssociation(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAssociation_130, new Object[]{item}, -8758338492709473604L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Unless the list is itself a remote object, it is sent as a serialized copy. Changes the
     * server makes to it are not seen by the caller, and every element must be serializable or the
     * call fails before reaching the server.
     */
    public void removeDependencies(List dependencies) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeDependencies_131, new Object[]{dependencies}, 2140801799597938301L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void removeExtension(String extension) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeExtension_132, new Object[]{extension}, -2243322018182452874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeItem_133, new Object[]{item}, 6453807741325920756L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Only RemoteException is declared here, so a checked failure on the server surfaces as
     * UnexpectedException rather than ServiceException. setDescription, setName and
     * transactionEvent follow the same rule.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            this.ref.invoke(this, $method_removeKeyword_134, new Object[]{keyword}, -2945422562335956220L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            // Both lists go in one call, in this order, as two separate arguments. The server
            // alone decides how identities pair with permissions.
            this.ref.invoke(this, $method_removePermissions_135, new Object[]{identities, permissions}, -1430451686368349931L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeSubfolder_136, new Object[]{name}, -740700155480035133L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void removeUserAttribute(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUserAttribute_137, new Object[]{name}, 8882137528149707820L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void rollback() throws ServiceException, RemoteException {
        try {
            // Each call is a separate round trip. rollback, update and the other parameterless
            // calls carry no client state, so their effect depends entirely on what the server
            // object already holds.
            this.ref.invoke(this, $method_rollback_138, (Object[]) null, -2202008398766919932L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The name and value are sent together in one call. A null value is passed through as null and
     * is not filtered here.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttribute_139, new Object[]{name, value}, -2458388572954640062L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * As with the lists, a non-remote map is copied on the way out, so later changes to it on
     * either side are not shared. Its keys and values must be serializable.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttributes_140, new Object[]{attributes}, 8200640145628384533L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setDescription(String description) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDescription_141, new Object[]{description}, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setFolderType_142, new Object[]{folderType}, -7787676360753664499L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * IllegalStateException is unchecked and needs no catch of its own. setRepository follows the
     * same rule.
     */
    public void setGUID(String GUID) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGUID_143, new Object[]{GUID}, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public void setGeneralProperties(Map generalProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_144, new Object[]{generalProperties}, -2076829255794239846L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setKeywords_145, new Object[]{keywords}, -1309350114524522354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttribute_146, new Object[]{name, value}, 1997335002187127042L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttributes_147, new Object[]{attributes}, -3453512166758049412L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_148, new Object[]{attributes}, -6103154828678073158L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setName(String name) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setName_149, new Object[]{name}, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setOwner_150, new Object[]{owner}, -5252102759142200383L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The identity and the permission are each sent as a stub if remote, otherwise as a copy.
     * Either one failing to marshal aborts the whole call.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPermission_151, new Object[]{identity, permission}, 3407969378909405818L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The declared order of RemoteException and ServiceException does not matter to callers; the
     * catch order in the body is what keeps each one unwrapped.
     */
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_setProperties_152, new Object[]{properties}, -4406590306618415332L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRemarksList_153, new Object[]{remarks}, 3751382643998809091L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void setRepository(RepositoryInterface rep) throws IllegalStateException, RemoteException {
        try {
            // The repository argument follows the same stub-or-copy rule as the other object
            // arguments.
            this.ref.invoke(this, $method_setRepository_154, new Object[]{rep}, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUserProperties_155, new Object[]{userProperties}, -2239297007928827940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // The result is cast to MetadataInterface. A remote result arrives as a stub, so work
            // done through it is again forwarded to the server.
            return (MetadataInterface) this.ref.invoke(this, $method_startTransaction_156, (Object[]) null, -689457942801763159L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void transactionEvent(MetadataInterface item) throws RemoteException {
        try {
            // The item is sent by the same stub-or-copy rule. A non-serializable, non-remote item
            // fails before the server is reached.
            this.ref.invoke(this, $method_transactionEvent_157, new Object[]{item}, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    public void unapproveCompletion(String completion) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_unapproveCompletion_158, new Object[]{completion}, 456146339474016957L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void uncheckout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_uncheckout_159, (Object[]) null, -5716341387863267811L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void update() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_update_160, (Object[]) null, 1280084423979775606L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public void version() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_version_161, (Object[]) null, 8832550225779068552L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }
}
