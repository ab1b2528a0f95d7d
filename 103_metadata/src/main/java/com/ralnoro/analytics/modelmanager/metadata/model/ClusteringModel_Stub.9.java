package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote clustering model. Each method sends its arguments through the
 * inherited RemoteRef and returns the server's result. This class holds no model state; every call
 * is a network round trip.
 */
public final class ClusteringModel_Stub extends RemoteStub
        implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Each static Method field identifies one remote operation to ref.invoke. They are static, so
     * all instances of this stub share them. Each field must stay paired with the hash used in its
     * own method.
     */
    private static Method $method_modelHasValidInput_235;

    private static Method $method_modelHasValidOutput_236;

    private static Method $method_moveMembersOnOverflow_237;

    private static Method $method_moveTo_238;

    private static Method $method_newChild_239;

    private static Method $method_newServiceObject_240;

    private static Method $method_refresh_241;

    private static Method $method_refreshModelMeta_242;

    private static Method $method_removeAccessControl_243;

    private static Method $method_removeAssociation_244;

    private static Method $method_removeChild_245;

    private static Method $method_removeDocument_246;

    private static Method $method_removeExtension_247;

    private static Method $method_removeGroup_248;

    private static Method $method_removeImplementor_249;

    private static Method $method_removeItem_250;

    private static Method $method_removeKeyword_251;

    private static Method $method_removeNoteTextStore_252;

    private static Method $method_removeObjectProperty_253;

    private static Method $method_removePermissions_254;

    private static Method $method_removePrompt_255;

    private static Method $method_removePropertySet_256;

    private static Method $method_removeResponsibleParty_257;

    private static Method $method_removeResponsiblePartyByIdentity_258;

    private static Method $method_removeSubfolder_259;

    private static Method $method_removeUsedByPrototype_260;

    private static Method $method_removeUserAttribute_261;

    private static Method $method_rollback_262;

    private static Method $method_setAttribute_263;

    private static Method $method_setAttributes_264;

    private static Method $method_setContentCreateDate_265;

    private static Method $method_setContentModifyDate_266;

    private static Method $method_setCopyFrom_267;

    private static Method $method_setDeleted_268;

    private static Method $method_setDescription_269;

    private static Method $method_setDocuments_270;

    private static Method $method_setExtensions_271;

    private static Method $method_setFolderType_272;

    private static Method $method_setGUID_273;

    /**
     * The long passed to ref.invoke is the method hash the server uses to pick the operation. It
     * has to match the server's copy of the remote interface. If this method's name or parameter
     * types change on one side only, calls fail at dispatch.
     */
    public boolean modelHasValidInput(ProjectInterface param_ProjectInterface_1) throws InformationException, ServiceException, RemoteException {
        Boolean returnValue = null;
        try {
            // The project argument goes by value unless it is itself an exported remote object, so
            // changes the server makes to a copy are not seen here.
            Object returnObject = ref.invoke(this, $method_modelHasValidInput_235, new Object[] {param_ProjectInterface_1}, -1748630082606849767L);
            // The server's boolean arrives boxed. A null reply would throw NullPointerException on
            // the next line.
            returnValue = ((Boolean) returnObject);
            return returnValue.booleanValue();
        } catch (RuntimeException e) {
            // RuntimeException is caught before Exception so unchecked failures reach the caller
            // unchanged rather than wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is rethrown as-is so callers can tell transport failures apart from
            // server-side ones.
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception the interface does not declare is wrapped, because the method
            // signature cannot throw it directly.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same call pattern as modelHasValidInput. A different Method and hash send it to a separate
     * server operation.
     */
    public boolean modelHasValidOutput(ProjectInterface param_ProjectInterface_1) throws InformationException, ServiceException, RemoteException {
        Boolean returnValue = null;
        try {
            Object returnObject = ref.invoke(this, $method_modelHasValidOutput_236, new Object[] {param_ProjectInterface_1}, 8651113894612504808L);
            returnValue = ((Boolean) returnObject);
            return returnValue.booleanValue();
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

    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        Boolean returnValue = null;
        try {
            // For operations with no parameters, null is passed as the argument array.
            Object returnObject = ref.invoke(this, $method_moveMembersOnOverflow_237, null, -3017997695512880933L);
            returnValue = ((Boolean) returnObject);
            return returnValue.booleanValue();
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

    public void moveTo(FolderInterface param_FolderInterface_1) throws ServiceException, RemoteException {
        try {
            // A void operation still makes a full round trip. It returns only after the server
            // finishes or an exception comes back.
            ref.invoke(this, $method_moveTo_238, new Object[] {param_FolderInterface_1}, 7580459055171175779L);
            return;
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

    public PublicObjectInterface newChild(String param_String_1, String param_String_2) throws ServiceException, RemoteException {
        PublicObjectInterface returnValue = null;
        try {
            // The two strings are sent in declaration order, and the server reads them by
            // position. Swapping them changes the meaning without any compile error.
            Object returnObject = ref.invoke(this, $method_newChild_239, new Object[] {param_String_1, param_String_2}, -8642708394687445570L);
            // The returned child may itself be a remote stub rather than a local object.
            returnValue = ((PublicObjectInterface) returnObject);
            return returnValue;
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

    public Object newServiceObject() throws ServiceException, RemoteException {
        Object returnValue = null;
        try {
            // No arguments are sent. Whatever the server returns is handed back without a type
            // check.
            Object returnObject = ref.invoke(this, $method_newServiceObject_240, null, -1437652691020425890L);
            returnValue = ((Object) returnObject);
            return returnValue;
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

    public void refresh() throws ServiceException, RemoteException {
        try {
            // The refresh runs on the server. Objects this client already received from earlier
            // calls are not updated by it.
            ref.invoke(this, $method_refresh_241, null, -1839555486148286050L);
            return;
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

    public void refreshModelMeta() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_refreshModelMeta_242, null, -3857884837210301388L);
            return;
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

    public void removeAccessControl(AccessControlEntryInterface param_AccessControlEntryInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAccessControl_243, new Object[] {param_AccessControlEntryInterface_1}, -1862049023385373997L);
            return;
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

    public void removeAssociation(MetadataInterface param_MetadataInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAssociation_244, new Object[] {param_MetadataInterface_1}, -8758338492709473604L);
            return;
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

    public void removeChild(PublicObjectInterface param_PublicObjectInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeChild_245, new Object[] {param_PublicObjectInterface_1}, -8864067691836523255L);
            return;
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

    public void removeDocument(DocumentInterface param_DocumentInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeDocument_246, new Object[] {param_DocumentInterface_1}, -626157738803042824L);
            return;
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

    public void removeExtension(String param_String_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeExtension_247, new Object[] {param_String_1}, -2243322018182452874L);
            return;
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

    public void removeGroup(GroupInterface param_GroupInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeGroup_248, new Object[] {param_GroupInterface_1}, -3683212088916611931L);
            return;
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

    public void removeImplementor(SoftwareComponentInterface param_SoftwareComponentInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeImplementor_249, new Object[] {param_SoftwareComponentInterface_1}, -4242807329324674108L);
            return;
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

    public void removeItem(MetadataInterface param_MetadataInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeItem_250, new Object[] {param_MetadataInterface_1}, 6453807741325920756L);
            return;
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
     * This signature declares no ServiceException. A ServiceException thrown by the server
     * therefore lands in the final catch and reaches the caller as UnexpectedException.
     */
    public void removeKeyword(String param_String_1) throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_251, new Object[] {param_String_1}, -2945422562335956220L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeNoteTextStore(TextStoreInterface param_TextStoreInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeNoteTextStore_252, new Object[] {param_TextStoreInterface_1}, 7667713811179607676L);
            return;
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

    public void removeObjectProperty(PropertyInterface param_PropertyInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeObjectProperty_253, new Object[] {param_PropertyInterface_1}, 8562020026125038827L);
            return;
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
     * Both lists travel in one argument array, in this order. Non-remote lists are serialized, so
     * their elements must be serializable. Changes made to the lists after the call do not reach
     * the server.
     */
    public void removePermissions(List param_List_1, List param_List_2) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePermissions_254, new Object[] {param_List_1, param_List_2}, -1430451686368349931L);
            return;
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

    public void removePrompt(BaseOMRPromptInterface param_BaseOMRPromptInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePrompt_255, new Object[] {param_BaseOMRPromptInterface_1}, 4878571439251676625L);
            return;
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

    public void removePropertySet(PropertySetInterface param_PropertySetInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_256, new Object[] {param_PropertySetInterface_1}, -1762761268643204279L);
            return;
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
     * This method and removeResponsiblePartyByIdentity take the same parameter type. Only their
     * Method objects and hashes tell the server which operation to run.
     */
    public void removeResponsibleParty(Responsibility param_Responsibility_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_257, new Object[] {param_Responsibility_1}, 4830765569045425021L);
            return;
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
     * Separate server operation from removeResponsibleParty, even though the argument is
     * identical.
     */
    public void removeResponsiblePartyByIdentity(Responsibility param_Responsibility_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeResponsiblePartyByIdentity_258, new Object[] {param_Responsibility_1}, 4625341036829783751L);
            return;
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

    public void removeSubfolder(String param_String_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeSubfolder_259, new Object[] {param_String_1}, -740700155480035133L);
            return;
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

    public void removeUsedByPrototype(MetadataInterface param_MetadataInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_260, new Object[] {param_MetadataInterface_1}, -4720865520760467769L);
            return;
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

    public void removeUserAttribute(String param_String_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_261, new Object[] {param_String_1}, 8882137528149707820L);
            return;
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

    public void rollback() throws ServiceException, RemoteException {
        try {
            // The rollback runs on the server. No local state is touched here.
            ref.invoke(this, $method_rollback_262, null, -2202008398766919932L);
            return;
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
     * The two strings are sent in declaration order, and the server reads them by position.
     */
    public void setAttribute(String param_String_1, String param_String_2) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_263, new Object[] {param_String_1, param_String_2}, -2458388572954640062L);
            return;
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
     * The map is sent as one argument. Unless it is a remote object, its keys and values must be
     * serializable or marshalling fails with a RemoteException before the server is reached.
     */
    public void setAttributes(Map param_Map_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_264, new Object[] {param_Map_1}, 8200640145628384533L);
            return;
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

    public void setContentCreateDate(Date param_Date_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_265, new Object[] {param_Date_1}, -3026614709938785542L);
            return;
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

    public void setContentModifyDate(Date param_Date_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_266, new Object[] {param_Date_1}, -5147168707197780719L);
            return;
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
     * The argument is sent like any other parameter. If it is a stub, the server gets a reference
     * to the same remote model rather than a copy.
     */
    public void setCopyFrom(AnalyticalModelInterface param_AnalyticalModelInterface_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setCopyFrom_267, new Object[] {param_AnalyticalModelInterface_1}, -5580636247050860919L);
            return;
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
     * Only RemoteException is declared here, so any checked failure from the server arrives as
     * UnexpectedException.
     */
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_268, null, -5004225688189518098L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared here. Any other checked failure from the server is wrapped
     * in UnexpectedException.
     */
    public void setDescription(String param_String_1) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_269, new Object[] {param_String_1}, 1187524813690193809L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Non-remote list elements are serialized, so later changes to the caller's list are not
     * reflected on the server.
     */
    public void setDocuments(List param_List_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_270, new Object[] {param_List_1}, 4887713659993296414L);
            return;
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

    public void setExtensions(List param_List_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_271, new Object[] {param_List_1}, -8569115626697169622L);
            return;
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

    public void setFolderType(String param_String_1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_272, new Object[] {param_String_1}, -7787676360753664499L);
            return;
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
     * IllegalStateException is unchecked. If the server throws it, it passes through the
     * RuntimeException catch unchanged.
     */
    public void setGUID(String param_String_1) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_273, new Object[] {param_String_1}, -8022097097633271269L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
