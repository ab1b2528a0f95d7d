package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub methods that forward calls to the server, covering setters,
// transaction handling and updates.
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method field is passed to ref.invoke together with a fixed long in the matching method
     * below. The long is the RMI method hash the server uses to pick the method to run, so it must
     * stay in step with that method's name and parameter types in the remote interface. Changing
     * the signature without changing the hash makes every call to that method fail on the server
     * side. The numeric suffix in the field names is never sent.
     */
    private static Method $method_removeUsedByPrototype_191;
    private static Method $method_removeUserAttribute_192;
    private static Method $method_rollback_193;
    private static Method $method_setAttribute_194;
    private static Method $method_setAttributes_195;
    private static Method $method_setContentCreateDate_196;
    private static Method $method_setContentModifyDate_197;
    private static Method $method_setDeleted_198;
    private static Method $method_setDescription_199;
    private static Method $method_setDocuments_200;
    private static Method $method_setExtensions_201;
    private static Method $method_setFolderType_202;
    private static Method $method_setGUID_203;
    private static Method $method_setGeneralProperties_204;
    private static Method $method_setGroups_205;
    private static Method $method_setIndicatorDefined_206;
    private static Method $method_setKeywords_207;
    private static Method $method_setMMAttribute_208;
    private static Method $method_setMMAttributes_209;
    private static Method $method_setMMUserAttributes_210;
    private static Method $method_setName_211;
    private static Method $method_setObjectProperties_212;
    private static Method $method_setOwner_213;
    private static Method $method_setPermission_214;
    private static Method $method_setPrimaryPropertyGroup_215;
    private static Method $method_setPrompt_216;
    private static Method $method_setPrompts_217;
    private static Method $method_setProperties_218;
    private static Method $method_setRemarksList_219;
    private static Method $method_setRepository_220;
    private static Method $method_setUserProperties_221;
    private static Method $method_setUsingPrototype_222;
    private static Method $method_startTransaction_223;
    private static Method $method_toByteArray_224;
    private static Method $method_transactionEvent_225;
    private static Method $method_uncheckout_226;
    private static Method $method_update_227;
    private static Method $method_updateFromBag_228;
    private static Method $method_updateStatus_229;
    private static Method $method_version_230;

    /**
     * Forwards the call to the remote object through ref. Every method in this class follows the
     * same shape: invoke, then sort the thrown exception into the types the signature allows.
     */
    public void removeUsedByPrototype(MetadataInterface metadatainterface) throws ServiceException, RemoteException {
        try {
            // The array must list the arguments in declared parameter order. Arguments that are
            // not exported remote objects are serialized, so changes the caller makes after the
            // call are not seen on the server.
            ref.invoke(this, $method_removeUsedByPrototype_191, new Object[] { metadatainterface },
                    -4720865520760467769L);
        } catch (RuntimeException runtimeexception) {
            // Unchecked exceptions from the server or the transport pass through unchanged. This
            // clause must stay ahead of the final catch of Exception, or they would be wrapped as
            // UnexpectedException.
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            // Covers transport failures and remote exceptions thrown by the server method. They
            // reach the caller as they are.
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            // ServiceException is declared by this method, so the caller receives it unwrapped.
            throw serviceexception;
        } catch (Exception exception) {
            // Anything left is a checked exception the signature does not declare.
            // UnexpectedException is a RemoteException, so callers handling RemoteException also
            // catch this case.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeUserAttribute(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_192, new Object[] { name }, 8882137528149707820L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void rollback() throws ServiceException, RemoteException {
        try {
            // A method with no parameters passes null instead of an empty argument array.
            ref.invoke(this, $method_rollback_193, null, -2202008398766919932L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Name comes first and value second. Swapping them in the array would swap them on the server
     * without any compile-time error, since both are Strings.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_194, new Object[] { name, value }, -2458388572954640062L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setAttributes(Map map) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_195, new Object[] { map }, 8200640145628384533L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_196, new Object[] { date }, -3026614709938785542L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_197, new Object[] { date }, -5147168707197780719L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This method declares no ServiceException. A ServiceException raised on the server therefore
     * reaches the final catch and comes back wrapped in UnexpectedException.
     */
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_198, null, -5004225688189518098L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared here, so any checked exception from the server other than a
     * RemoteException is wrapped by the last clause.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_199, new Object[] { description }, 1187524813690193809L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setDocuments(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_200, new Object[] { list }, 4887713659993296414L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setExtensions(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_201, new Object[] { list }, -8569115626697169622L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_202, new Object[] { folderType }, -7787676360753664499L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it in the throws clause is informational. At
     * run time it takes the RuntimeException branch and passes through unchanged.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_203, new Object[] { guid }, -8022097097633271269L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setGeneralProperties(Map map) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGeneralProperties_204, new Object[] { map }, -2076829255794239846L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setGroups(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGroups_205, new Object[] { list }, -9212897321217132214L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setIndicatorDefined_206, new Object[] { indicator }, -7479003955409908987L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setKeywords(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_207, new Object[] { list }, -1309350114524522354L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Arguments are sent as name, then value, matching the declared order.
     */
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttribute_208, new Object[] { name, value }, 1997335002187127042L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setMMAttributes(Map map) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttributes_209, new Object[] { map }, -3453512166758049412L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setMMUserAttributes(Map map) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMUserAttributes_210, new Object[] { map }, -6103154828678073158L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like setDescription, this declares only RemoteException. A server-side ServiceException
     * would arrive as UnexpectedException.
     */
    public void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_211, new Object[] { name }, 1344297395548290975L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setObjectProperties(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_212,
                    new Object[] { list }, 1537039905971296981L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setOwner(String token) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setOwner_213, new Object[] { token },
                    -5252102759142200383L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The identity and the permission are sent in this order. Both travel in one call, so the
     * server sees them together.
     */
    public void setPermission(IdentityInterface identityinterface, PermissionInterface permissioninterface)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_214,
                    new Object[] { identityinterface, permissioninterface }, 3407969378909405818L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPrimaryPropertyGroup(PropertyGroupInterface propertygroupinterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_215,
                    new Object[] { propertygroupinterface }, 6416565585152718577L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPrompt(BaseOMRPromptInterface baseomrpromptinterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_216,
                    new Object[] { baseomrpromptinterface }, -3546965409003434592L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setPrompts(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_217, new Object[] { list },
                    -2684518266735598211L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setProperties(Map map) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setProperties_218, new Object[] { map },
                    -4406590306618415332L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setRemarksList(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_219, new Object[] { list }, 3751382643998809091L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * As with setGUID, the IllegalStateException in the signature is unchecked and is passed
     * through by the RuntimeException clause.
     */
    public void setRepository(RepositoryInterface repositoryinterface) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setRepository_220, new Object[] { repositoryinterface }, -590793409437549854L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setUserProperties(Map map) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUserProperties_221, new Object[] { map }, -2239297007928827940L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void setUsingPrototype(MetadataInterface metadatainterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_222, new Object[] { metadatainterface }, -8365965686737243589L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Starts a transaction on the remote object and returns the MetadataInterface that the server
     * hands back.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // ref.invoke returns Object, so the result must be narrowed to the declared return
            // type.
            Object obj = ref.invoke(this, $method_startTransaction_223, null, -689457942801763159L);
            // A null result passes the cast and is returned as null. A result of another type
            // throws ClassCastException inside the try, which the RuntimeException clause rethrows
            // unchanged.
            return (MetadataInterface) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared. Any checked failure on the server other than a
     * RemoteException comes back as UnexpectedException.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            Object obj = ref.invoke(this, $method_toByteArray_224, null, 8118768722891900725L);
            // The array is built from the reply, so the caller owns its own copy. A null reply is
            // returned as null.
            return (byte[]) obj;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The transaction event carries a MetadataInterface argument and declares no ServiceException.
     * A ServiceException from the server is wrapped by the last clause.
     */
    public void transactionEvent(MetadataInterface metadatainterface) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_225, new Object[] { metadatainterface }, 8887735454357848532L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Takes no arguments, so null is passed as the argument array.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_226, null, -5716341387863267811L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Takes no arguments. ServiceException raised by the server passes through unwrapped.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_227, null, 1280084423979775606L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The property bag is sent as the single argument. It is serialized unless it is an exported
     * remote object.
     */
    public void updateFromBag(PropertyBagInterface propertybaginterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_228, new Object[] { propertybaginterface }, 662849026219986492L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void updateStatus() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateStatus_229, null, -5092233378780982667L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void version() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_version_230, null, 8832550225779068552L);
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException remoteexception) {
            throw remoteexception;
        } catch (ServiceException serviceexception) {
            throw serviceexception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
