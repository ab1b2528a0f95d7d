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

// Generated remote stub: holds the reflective method handles of the remote
// operations and forwards each call through the remote reference, wrapping
// undeclared checked exceptions in an UnexpectedException.
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface,
        PublicObjectInterface, MetadataInterface, Remote {

    /**
     * The handles are static, so one set serves every stub instance. Each call reads its handle
     * and never assigns it.
     */
    private static Method $method_removeSubfolder_189;
    private static Method $method_removeUsedByPrototype_190;
    private static Method $method_removeUserAttribute_191;
    private static Method $method_rollback_192;
    private static Method $method_setAttribute_193;
    private static Method $method_setAttributes_194;
    private static Method $method_setContentCreateDate_195;
    private static Method $method_setContentModifyDate_196;
    private static Method $method_setDeleted_197;
    private static Method $method_setDescription_198;
    private static Method $method_setDocuments_199;
    private static Method $method_setExtensions_200;
    private static Method $method_setFolderType_201;
    private static Method $method_setGUID_202;
    private static Method $method_setGeneralProperties_203;
    private static Method $method_setGroups_204;
    private static Method $method_setIndicatorDefined_205;
    private static Method $method_setKeywords_206;
    private static Method $method_setMMAttribute_207;
    private static Method $method_setMMAttributes_208;
    private static Method $method_setMMUserAttributes_209;
    private static Method $method_setName_210;
    private static Method $method_setObjectProperties_211;
    private static Method $method_setOwner_212;
    private static Method $method_setPermission_213;
    private static Method $method_setPrimaryPropertyGroup_214;
    private static Method $method_setPrompt_215;
    private static Method $method_setPrompts_216;
    private static Method $method_setProperties_217;
    private static Method $method_setRemarksList_218;
    private static Method $method_setRepository_219;
    private static Method $method_setUserProperties_220;
    private static Method $method_setUsingPrototype_221;
    private static Method $method_startTransaction_222;
    private static Method $method_toByteArray_223;
    private static Method $method_transactionEvent_224;
    private static Method $method_uncheckout_225;
    private static Method $method_update_226;
    private static Method $method_updateFromBag_227;
    private static Method $method_version_228;

    /**
     * Each method forwards to the remote object through the inherited remote reference. The
     * method's declared exceptions pass through unchanged, and any other checked exception is
     * wrapped in UnexpectedException.
     */
    @Override
    public void removeSubfolder(String arg0) throws ServiceException, RemoteException {
        // The whole remote call, including any result cast, sits inside this try, so every failure
        // goes through the same exception mapping.
        try {
            // The long is the method hash the remote side uses to select the operation. It must
            // stay paired with the Method handle passed beside it. If the interface method's name
            // or parameter types change without regenerating both values, the server no longer
            // recognizes the call.
            ref.invoke(this, $method_removeSubfolder_189, new Object[] { arg0}, -740700155480035133L);
        } catch (RuntimeException exception) {
            // Runtime exceptions must be caught before the generic Exception branch. Otherwise
            // they would be wrapped in UnexpectedException, and callers would lose the original
            // unchecked type.
            throw exception;
        } catch (RemoteException exception) {
            // Remote failures pass through as they are. This branch must stay ahead of the
            // Exception branch, or every RemoteException would be wrapped a second time inside an
            // UnexpectedException.
            throw exception;
        } catch (ServiceException exception) {
            // ServiceException is declared by this method, so it reaches the caller unchanged
            // instead of being wrapped.
            throw exception;
        } catch (Exception exception) {
            // RemoteRef.invoke is declared to throw Exception, so this last branch is what lets
            // the method keep its narrower throws clause. UnexpectedException is itself a
            // RemoteException, so a caller that handles only RemoteException still sees it. The
            // original checked exception is kept as its cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void removeUsedByPrototype(MetadataInterface arg0) throws ServiceException, RemoteException {
        try {
            // Arguments are marshalled in array order. The array must list them in the same order
            // as the interface method's parameters.
            ref.invoke(this, $method_removeUsedByPrototype_190, new Object[] { arg0}, -4720865520760467769L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void removeUserAttribute(String arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_191, new Object[] { arg0}, 8882137528149707820L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void rollback() throws ServiceException, RemoteException {
        try {
            // Operations without parameters pass null rather than an empty array as the argument
            // list.
            ref.invoke(this, $method_rollback_192, null, -2202008398766919932L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setAttribute(String arg0, String arg1) throws ServiceException, RemoteException {
        try {
            // The order arg0, arg1 must match the parameter order of the interface method.
            // Swapping them would send the values to the wrong parameters on the remote side.
            ref.invoke(this, $method_setAttribute_193, new Object[] { arg0, arg1}, -2458388572954640062L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setAttributes(Map arg0) throws ServiceException, RemoteException {
        try {
            // The Map is sent as a single marshalled argument.
            ref.invoke(this, $method_setAttributes_194, new Object[] { arg0}, 8200640145628384533L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setContentCreateDate(Date arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_195, new Object[] { arg0}, -3026614709938785542L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setContentModifyDate(Date arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_196, new Object[] { arg0}, -5147168707197780719L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setDeleted() throws RemoteException {
        try {
            // This method declares only RemoteException. Any checked exception raised by the call,
            // including a ServiceException, therefore arrives wrapped as UnexpectedException.
            ref.invoke(this, $method_setDeleted_197, null, -5004225688189518098L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setDescription(String arg0) throws RemoteException {
        try {
            // Only RemoteException is declared here. Any other checked exception from the call,
            // ServiceException included, surfaces as UnexpectedException with the original as its
            // cause.
            ref.invoke(this, $method_setDescription_198, new Object[] { arg0}, 1187524813690193809L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setDocuments(List arg0) throws ServiceException, RemoteException {
        try {
            // The List is sent as a single marshalled argument.
            ref.invoke(this, $method_setDocuments_199, new Object[] { arg0}, 4887713659993296414L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setExtensions(List arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_200, new Object[] { arg0}, -8569115626697169622L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setFolderType(String arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_201, new Object[] { arg0}, -7787676360753664499L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setGUID(String arg0) throws IllegalStateException, RemoteException {
        try {
            // IllegalStateException is unchecked, so listing it in the throws clause changes no
            // handling. It leaves through the RuntimeException branch unchanged, and other checked
            // exceptions are wrapped.
            ref.invoke(this, $method_setGUID_202, new Object[] { arg0}, -8022097097633271269L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setGeneralProperties(Map arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGeneralProperties_203, new Object[] { arg0}, -2076829255794239846L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setGroups(List arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGroups_204, new Object[] { arg0}, -9212897321217132214L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setIndicatorDefined(String arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setIndicatorDefined_205, new Object[] { arg0}, -7479003955409908987L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setKeywords(List arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_206, new Object[] { arg0}, -1309350114524522354L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setMMAttribute(String arg0, String arg1) throws ServiceException, RemoteException {
        try {
            // Both values travel in declaration order, and reordering the array would exchange
            // them on the remote side.
            ref.invoke(this, $method_setMMAttribute_207, new Object[] { arg0, arg1}, 1997335002187127042L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setMMAttributes(Map arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttributes_208, new Object[] { arg0}, -3453512166758049412L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setMMUserAttributes(Map arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMUserAttributes_209, new Object[] { arg0}, -6103154828678073158L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setName(String arg0) throws RemoteException {
        try {
            // As with setDescription, only RemoteException is declared. Other checked exceptions
            // from the call come back wrapped in UnexpectedException.
            ref.invoke(this, $method_setName_210, new Object[] { arg0}, 1344297395548290975L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setObjectProperties(List arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_211, new Object[] { arg0}, 1537039905971296981L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setOwner(String arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setOwner_212, new Object[] { arg0}, -5252102759142200383L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setPermission(IdentityInterface arg0, PermissionInterface arg1) throws ServiceException, RemoteException {
        try {
            // The identity and permission must stay in this order to match the interface signature
            // that the hash below identifies.
            ref.invoke(this, $method_setPermission_213, new Object[] { arg0, arg1}, 3407969378909405818L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setPrimaryPropertyGroup(PropertyGroupInterface arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_214, new Object[] { arg0}, 6416565585152718577L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setPrompt(BaseOMRPromptInterface arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_215, new Object[] { arg0}, -3546965409003434592L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setPrompts(List arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_216, new Object[] { arg0}, -2684518266735598211L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The throws clause lists RemoteException before ServiceException. That order has no effect,
     * and the catch order matches the other methods.
     */
    @Override
    public void setProperties(Map arg0) throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_setProperties_217, new Object[] { arg0}, -4406590306618415332L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setRemarksList(List arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_218, new Object[] { arg0}, 3751382643998809091L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setRepository(RepositoryInterface arg0) throws IllegalStateException, RemoteException {
        try {
            // IllegalStateException is unchecked and passes through the RuntimeException branch as
            // is. Any checked exception other than RemoteException is wrapped in
            // UnexpectedException.
            ref.invoke(this, $method_setRepository_219, new Object[] { arg0}, -590793409437549854L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setUserProperties(Map arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUserProperties_220, new Object[] { arg0}, -2239297007928827940L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void setUsingPrototype(MetadataInterface arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_221, new Object[] { arg0}, -8365965686737243589L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // The untyped result from the remote call is cast to the declared return type before
            // it is returned.
            Object result = ref.invoke(this, $method_startTransaction_222, null, -689457942801763159L);
            // The cast sits inside the try, so a ClassCastException from a result of another type
            // is rethrown unchanged by the RuntimeException branch. A null result passes the cast
            // and is returned as null.
            return ((MetadataInterface) result);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public byte[] toByteArray() throws RemoteException {
        try {
            // The untyped result from the remote call is cast to the declared return type before
            // it is returned.
            Object result = ref.invoke(this, $method_toByteArray_223, null, 8118768722891900725L);
            // The cast is inside the try, so a result that is not a byte array raises a
            // ClassCastException that leaves unchanged through the RuntimeException branch. A null
            // result is returned as null.
            return ((byte[]) result);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void transactionEvent(MetadataInterface arg0) throws RemoteException {
        try {
            // Only RemoteException is declared, so any other checked exception from the call
            // reaches the caller as an UnexpectedException.
            ref.invoke(this, $method_transactionEvent_224, new Object[] { arg0}, 8887735454357848532L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            // This call takes no arguments, so null is passed as the parameter array. The
            // exception mapping matches the other methods that declare ServiceException.
            ref.invoke(this, $method_uncheckout_225, null, -5716341387863267811L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void update() throws ServiceException, RemoteException {
        try {
            // This call takes no arguments and passes null as the parameter array.
            // ServiceException and RemoteException reach the caller unchanged.
            ref.invoke(this, $method_update_226, null, 1280084423979775606L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void updateFromBag(PropertyBagInterface arg0) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_227, new Object[] { arg0}, 662849026219986492L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    @Override
    public void version() throws ServiceException, RemoteException {
        try {
            // This call takes no arguments and passes null as the parameter array. Its exceptions
            // are mapped the same way as in update.
            ref.invoke(this, $method_version_228, null, 8832550225779068552L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
