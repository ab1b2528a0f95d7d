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
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote model folder. Every call is forwarded through the inherited
 * RemoteRef to the exported server object. No state is kept here, so one stub can be shared
 * freely, and each call costs a network round trip.
 */
public final class Model_Stub extends RemoteStub implements ModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface,
        MetadataInterface, Remote {

    /**
     * Reflective handles for the remote methods, one per operation, shared by all instances. Each
     * handle must match the interface method it forwards. A null handle would make ref.invoke fail
     * instead of reaching the server.
     */
    private static Method $method_removeUsedByPrototype_197;
    private static Method $method_removeUserAttribute_198;
    private static Method $method_rollback_199;
    private static Method $method_setAttribute_200;
    private static Method $method_setAttributes_201;
    private static Method $method_setContentCreateDate_202;
    private static Method $method_setContentModifyDate_203;
    private static Method $method_setDeleted_204;
    private static Method $method_setDescription_205;
    private static Method $method_setDocuments_206;
    private static Method $method_setExtensions_207;
    private static Method $method_setFolderType_208;
    private static Method $method_setGUID_209;
    private static Method $method_setGeneralProperties_210;
    private static Method $method_setGroups_211;
    private static Method $method_setIndicatorDefined_212;
    private static Method $method_setKeywords_213;
    private static Method $method_setMMAttribute_214;
    private static Method $method_setMMAttributes_215;
    private static Method $method_setMMUserAttributes_216;
    private static Method $method_setName_217;
    private static Method $method_setNoteTextStores_218;
    private static Method $method_setObjectProperties_219;
    private static Method $method_setOwner_220;
    private static Method $method_setPermission_221;
    private static Method $method_setPrimaryPropertyGroup_222;
    private static Method $method_setPrompt_223;
    private static Method $method_setPrompts_224;
    private static Method $method_setProperties_225;
    private static Method $method_setRemarksList_226;
    private static Method $method_setRepository_227;
    private static Method $method_setUserProperties_228;
    private static Method $method_setUsingPrototype_229;
    private static Method $method_setVariables_230;
    private static Method $method_startTransaction_231;
    private static Method $method_toByteArray_232;
    private static Method $method_transactionEvent_233;
    private static Method $method_uncheckout_234;
    private static Method $method_update_235;
    private static Method $method_updateFromBag_236;
    private static Method $method_version_237;

    @Override
    public void removeUsedByPrototype(MetadataInterface proto)
            throws ServiceException, java.rmi.RemoteException {
        try {
            // The trailing long is the RemoteRef method hash that tells the server which method to
            // run. It must stay paired with this exact signature. If the parameter types change
            // without a new hash, the server rejects the call or runs a different method.
            ref.invoke(this, $method_removeUsedByPrototype_197, new Object[] { proto }, -4720865520760467769L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            // Any other checked exception from the server does not match this method's throws
            // clause. It is wrapped so callers only see RemoteException subtypes, and the cause is
            // kept.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void removeUserAttribute(String userAttrKey)
            throws ServiceException, java.rmi.RemoteException {
        try {
            // The argument array order must follow the declared parameter order, because the
            // server unpacks by position. A null key is sent as null and is not checked on this
            // side.
            ref.invoke(this, $method_removeUserAttribute_198, new Object[] { userAttrKey }, 8882137528149707820L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void rollback() throws ServiceException, java.rmi.RemoteException {
        try {
            // A null argument array is how RemoteRef.invoke is told the method takes no
            // parameters. Passing an empty array instead would still marshal an argument list.
            ref.invoke(this, $method_rollback_199, null, -2202008398766919932L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setAttribute(String key, String value) throws ServiceException,
            java.rmi.RemoteException {
        try {
            // Key and value travel in this order. Swapping them would set the value as the key on
            // the server.
            ref.invoke(this, $method_setAttribute_200, new Object[] { key, value }, -2458388572954640062L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setAttributes(Map attributes) throws ServiceException,
            java.rmi.RemoteException {
        try {
            // The map is serialized, so the server works on its own copy. Later changes to the
            // caller's map are not seen remotely, and every entry must be serializable or
            // marshalling fails with a RemoteException.
            ref.invoke(this, $method_setAttributes_201, new Object[] { attributes }, 8200640145628384533L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setContentCreateDate(Date contentCreateDate)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_202, new Object[] { contentCreateDate }, -3026614709938785542L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setContentModifyDate(Date contentModifyDate)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_203, new Object[] { contentModifyDate }, -5147168707197780719L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setDeleted() throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_204, null, -5004225688189518098L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setDescription(String description)
            throws java.rmi.RemoteException {
        // Only RemoteException is declared here. Any checked server-side failure reaches the
        // caller as UnexpectedException, not ServiceException.
        try {
            ref.invoke(this, $method_setDescription_205, new Object[] { description }, 1187524813690193809L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setDocuments(List objects) throws ServiceException,
            java.rmi.RemoteException {
        try {
            // The list is sent by value. Elements that are themselves exported remote objects
            // travel as stubs, and all other elements must be serializable.
            ref.invoke(this, $method_setDocuments_206, new Object[] { objects }, 4887713659993296414L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setExtensions(List extensions) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_207, new Object[] { extensions }, -8569115626697169622L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setFolderType(String folderType) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_208, new Object[] { folderType }, -7787676360753664499L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setGUID(String gUID) throws IllegalStateException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setGUID_209, new Object[] { gUID }, -8022097097633271269L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setGeneralProperties(Map generalProperties)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setGeneralProperties_210, new Object[] { generalProperties }, -2076829255794239846L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setGroups(List group) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setGroups_211, new Object[] { group }, -9212897321217132214L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setIndicatorDefined(String indicatorDefined)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setIndicatorDefined_212, new Object[] { indicatorDefined }, -7479003955409908987L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setKeywords(List keywords) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_213, new Object[] { keywords }, -1309350114524522354L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setMMAttribute(String key, String value)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setMMAttribute_214, new Object[] { key, value }, 1997335002187127042L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setMMAttributes(Map attributes) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setMMAttributes_215, new Object[] { attributes }, -3453512166758049412L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setMMUserAttributes(Map attributes) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setMMUserAttributes_216, new Object[] { attributes }, -6103154828678073158L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setName(String name) throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setName_217, new Object[] { name }, 1344297395548290975L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setNoteTextStores(List noteTextStores)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setNoteTextStores_218, new Object[] { noteTextStores }, 8599850527674908811L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setObjectProperties(List properties) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_219, new Object[] { properties }, 1537039905971296981L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setOwner(String owner) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setOwner_220, new Object[] { owner }, -5252102759142200383L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setPermission(IdentityInterface identity,
            PermissionInterface permission) throws ServiceException,
            java.rmi.RemoteException {
        try {
            // Identity comes first and permission second, matching the parameter order the server
            // expects.
            ref.invoke(this, $method_setPermission_221, new Object[] {
                    identity, permission }, 3407969378909405818L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_222, new Object[] { propertyGroup }, 6416565585152718577L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setPrompt(BaseOMRPromptInterface prompt)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_223, new Object[] { prompt }, -3546965409003434592L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setPrompts(List prompts) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_224, new Object[] { prompts }, -2684518266735598211L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setProperties(Map properties) throws java.rmi.RemoteException,
            ServiceException {
        try {
            ref.invoke(this, $method_setProperties_225, new Object[] { properties }, -4406590306618415332L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setRemarksList(List remarksList) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_226, new Object[] { remarksList }, 3751382643998809091L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setRepository(RepositoryInterface repository)
            throws IllegalStateException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setRepository_227, new Object[] { repository }, -590793409437549854L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setUserProperties(Map userProperties)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setUserProperties_228, new Object[] { userProperties }, -2239297007928827940L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void setUsingPrototype(MetadataInterface prototype)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_229, new Object[] { prototype }, -8365965686737243589L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public List setVariables(List variables, String key)
            throws ServiceException, java.rmi.RemoteException {
        try {
            // The variables list and key are marshalled in parameter order. The result is whatever
            // the server returned, possibly null.
            Object $result = ref.invoke(this, $method_setVariables_230, new Object[] {
                    variables, key }, -4292988825219160256L);
            // A null result passes through the cast as null. A result of the wrong type throws
            // ClassCastException, which the RuntimeException catch rethrows unchanged.
            return ((List) $result);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public MetadataInterface startTransaction() throws ServiceException,
            java.rmi.RemoteException {
        try {
            // Takes no arguments, so the argument array is null. The result is cast to
            // MetadataInterface, and null passes through.
            Object $result = ref.invoke(this, $method_startTransaction_231, null, -689457942801763159L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public byte[] toByteArray() throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_toByteArray_232, null, 8118768722891900725L);
            // A result that is not a byte[] fails here with ClassCastException, which is rethrown
            // as is.
            return ((byte[]) $result);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void transactionEvent(MetadataInterface clientObject)
            throws java.rmi.RemoteException {
        try {
            // The client object is sent as an argument. If it is not exported it is serialized, so
            // the server sees a copy and not the caller's instance.
            ref.invoke(this, $method_transactionEvent_233, new Object[] { clientObject }, 8887735454357848532L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void uncheckout() throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_234, null, -5716341387863267811L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void update() throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_update_235, null, 1280084423979775606L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void updateFromBag(PropertyBagInterface bag)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_236, new Object[] { bag }, 662849026219986492L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    @Override
    public void version() throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_version_237, null, 8832550225779068552L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

}
