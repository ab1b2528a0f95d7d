package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// Remote stub methods that forward calls to the server through the inherited remote
// reference. The method handles for these calls are held in static fields.
public final class ScoringTask_Stub
    extends RemoteStub
    implements ScoringTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    /**
     * Each handle is shared by every instance and goes to ref.invoke together with the number
     * given in that call. The handle's parameter and return types decide how arguments and the
     * result are marshalled, so a handle must belong to the same interface method as the number it
     * travels with.
     */
    private static Method $method_makeSubfolder_139;
    private static Method $method_mapNameToFilesystem_140;
    private static Method $method_mapUrlToFilesystem_141;
    private static Method $method_moveTo_142;
    private static Method $method_newServiceObject_143;
    private static Method $method_refresh_144;
    private static Method $method_removeAccessControl_145;
    private static Method $method_removeAssociation_146;
    private static Method $method_removeExtension_147;
    private static Method $method_removeItem_148;
    private static Method $method_removeKeyword_149;
    private static Method $method_removePermissions_150;
    private static Method $method_removeSubfolder_151;
    private static Method $method_removeUserAttribute_152;
    private static Method $method_rollback_153;
    private static Method $method_setAttribute_154;
    private static Method $method_setAttributes_155;
    private static Method $method_setDescription_156;
    private static Method $method_setFolderType_157;
    private static Method $method_setGUID_158;
    private static Method $method_setGeneralProperties_159;
    private static Method $method_setInputDS_160;
    private static Method $method_setInputDataMap_161;
    private static Method $method_setKeywords_162;
    private static Method $method_setMMAttribute_163;
    private static Method $method_setMMAttributes_164;
    private static Method $method_setMMUserAttributes_165;
    private static Method $method_setModel_166;
    private static Method $method_setModels_167;
    private static Method $method_setName_168;
    private static Method $method_setOutputDS_169;
    private static Method $method_setOutputDataMap_170;
    private static Method $method_setOwner_171;
    private static Method $method_setPermission_172;
    private static Method $method_setPostCode_173;
    private static Method $method_setPreCode_174;
    private static Method $method_setProperties_175;
    private static Method $method_setRemarksList_176;
    private static Method $method_setRepository_177;
    private static Method $method_setUserProperties_178;
    private static Method $method_startTransaction_179;
    private static Method $method_transactionEvent_180;
    private static Method $method_uncheckout_181;
    private static Method $method_update_182;
    private static Method $method_version_183;

    /**
     * Returns the remote folder created under this one under the given name. The result is cast
     * inside the try, so a reply of another type raises ClassCastException, which leaves through
     * the RuntimeException branch unchanged.
     */
    public final FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // The long argument identifies the remote method to the server and has to match the
            // one the server computes for the same signature. If the method's name or parameter
            // types change on one side only, calls fail at run time instead of at compile time.
            return (FolderInterface)ref.invoke(this, $method_makeSubfolder_139, new Object[] {
                name
            }, -1592719522784438389L);
        }
        catch (RuntimeException e) {
            // Unchecked exceptions are caught first so they are rethrown as they are. Without this
            // branch, the final catch of Exception would wrap them in UnexpectedException.
            throw e;
        }
        catch (RemoteException e) {
            // Transport failures and remote exceptions from the server reach the caller unchanged.
            // This branch must stay above the catch of Exception, or they would be wrapped as
            // well.
            throw e;
        }
        catch (ServiceException e) {
            // ServiceException is declared by this method, so it is passed through as it is, not
            // wrapped.
            throw e;
        }
        catch (Exception e) {
            // Anything left here is a checked exception that this method does not declare. It is
            // wrapped so that callers only ever see RemoteException, ServiceException or an
            // unchecked exception.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalArgumentException is unchecked and leaves through the RuntimeException branch.
     * ServiceException is not declared here, so one raised on the server arrives as an
     * UnexpectedException.
     */
    public final String mapNameToFilesystem(int registryKey, String path, String name) throws IllegalArgumentException, RemoteException {
        try {
            // invoke takes only objects, so the int key is boxed before the call. The order of the
            // array has to match the parameter order of the remote method.
            return (String)ref.invoke(this, $method_mapNameToFilesystem_140, new Object[] {
                new Integer(registryKey),
                path,
                name
            }, -2603739859729675193L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // This method has no ServiceException branch, unlike mapUrlToFilesystem, so a checked
            // ServiceException from the server ends up wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same argument layout as mapNameToFilesystem, but ServiceException is declared and therefore
     * passed through unwrapped.
     */
    public final String mapUrlToFilesystem(int registryKey, String path, String name) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_mapUrlToFilesystem_141, new Object[] {
                new Integer(registryKey),
                path,
                name
            }, 6144668774629123352L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The target folder is sent as an argument. What moving does is decided by the server, not by
     * this stub.
     */
    public final void moveTo(FolderInterface target) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_moveTo_142, new Object[] {
                target
            }, 7580459055171175779L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final Object newServiceObject() throws ServiceException, RemoteException {
        try {
            // Methods without parameters pass null in place of an empty argument array. The cast
            // to Object is a no-op, so any reply value, including null, is returned.
            return (Object)ref.invoke(this, $method_newServiceObject_143, null, -1437652691020425890L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void refresh() throws ServiceException, RemoteException {
        try {
            // Nothing is sent or returned; any state the call changes lives on the server.
            ref.invoke(this, $method_refresh_144, null, -1839555486148286050L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAccessControl_145, new Object[] {
                ace
            }, -1862049023385373997L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAssociation_146, new Object[] {
                obj
            }, -8758338492709473604L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeExtension(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeExtension_147, new Object[] {
                name
            }, -2243322018182452874L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeItem(MetadataInterface obj) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeItem_148, new Object[] {
                obj
            }, 6453807741325920756L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared here. A ServiceException from the server therefore falls
     * through to the last catch and reaches the caller as an UnexpectedException.
     */
    public final void removeKeyword(String keyword) throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_149, new Object[] {
                keyword
            }, -2945422562335956220L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both lists are sent in one call, so the server receives them together. How entries of the
     * two lists relate to each other is decided on the server.
     */
    public final void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePermissions_150, new Object[] {
                identities,
                permissions
            }, -1430451686368349931L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeSubfolder_151, new Object[] {
                name
            }, -740700155480035133L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeUserAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_152, new Object[] {
                attributeName
            }, 8882137528149707820L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException and ServiceException are passed through unchanged. The caller cannot
     * tell from this stub whether a failed rollback left the server state partly changed.
     */
    public final void rollback() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_rollback_153, null, -2202008398766919932L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_154, new Object[] {
                key,
                value
            }, -2458388572954640062L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setAttributes(Map m) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_155, new Object[] {
                m
            }, 8200640145628384533L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Like setName, this declares no ServiceException, so a service failure on the server arrives
     * wrapped in UnexpectedException.
     */
    public final void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_156, new Object[] {
                description
            }, 1187524813690193809L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setFolderType(String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_157, new Object[] {
                type
            }, -7787676360753664499L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it comes back through the RuntimeException branch.
     * The throws clause only documents it and does not change the catch order.
     */
    public final void setGUID(String GUID) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_158, new Object[] {
                GUID
            }, -8022097097633271269L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setGeneralProperties(Map props) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGeneralProperties_159, new Object[] {
                props
            }, -2076829255794239846L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The library and the table go in one call, in this order, matching the remote signature.
     */
    public final void setInputDS(SASLibraryInterface library, PhysicalTableInterface table) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setInputDS_160, new Object[] {
                library,
                table
            }, -2128262524048777894L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The column list and role list go in one call, in this order. Swapping them still compiles
     * but sends them to the wrong parameters.
     */
    public final void setInputDataMap(List columnList, List roleList) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setInputDataMap_161, new Object[] {
                columnList,
                roleList
            }, 4882143241810891320L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setKeywords(List l) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_162, new Object[] {
                l
            }, -1309350114524522354L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setMMAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttribute_163, new Object[] {
                key,
                value
            }, 1997335002187127042L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setMMAttributes(Map m) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttributes_164, new Object[] {
                m
            }, -3453512166758049412L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setMMUserAttributes(Map m) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMUserAttributes_165, new Object[] {
                m
            }, -6103154828678073158L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setModel(AnalyticalModelInterface model) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setModel_166, new Object[] {
                model
            }, 4178210788174505918L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setModels(List models) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setModels_167, new Object[] {
                models
            }, -7334533914420909872L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the server is wrapped in
     * UnexpectedException.
     */
    public final void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_168, new Object[] {
                name
            }, 1344297395548290975L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setOutputDS(SASLibraryInterface library, PhysicalTableInterface table) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setOutputDS_169, new Object[] {
                library,
                table
            }, 3965434312592081005L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setOutputDataMap(List columnList, List roleList) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setOutputDataMap_170, new Object[] {
                columnList,
                roleList
            }, 6043262949707300262L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setOwner(String uri) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setOwner_171, new Object[] {
                uri
            }, -5252102759142200383L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_172, new Object[] {
                identity,
                permission
            }, 3407969378909405818L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setPostCode(String code) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPostCode_173, new Object[] {
                code
            }, 8995275100194631079L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setPreCode(String code) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPreCode_174, new Object[] {
                code
            }, 1564018941079914353L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_setProperties_175, new Object[] {
                properties
            }, -4406590306618415332L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_176, new Object[] {
                remarks
            }, 3751382643998809091L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * As with setGUID, IllegalStateException is unchecked and needs no branch of its own.
     */
    public final void setRepository(RepositoryInterface rep) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setRepository_177, new Object[] {
                rep
            }, -590793409437549854L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUserProperties_178, new Object[] {
                userProperties
            }, -2239297007928827940L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns whatever MetadataInterface the server hands back. The cast happens inside the try,
     * so a reply of the wrong type raises ClassCastException through the RuntimeException branch.
     */
    public final MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            return (MetadataInterface)ref.invoke(this, $method_startTransaction_179, null, -689457942801763159L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so every checked exception other than RemoteException reaches
     * the caller as an UnexpectedException.
     */
    public final void transactionEvent(MetadataInterface obj) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_180, new Object[] {
                obj
            }, 8887735454357848532L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void uncheckout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_181, null, -5716341387863267811L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_182, null, 1280084423979775606L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Despite its name, this returns nothing. Any result of the operation stays on the server.
     */
    public final void version() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_version_183, null, 8832550225779068552L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
