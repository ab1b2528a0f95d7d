package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.security.PermissionInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * RMI stub for the remote smart object service. Each method forwards its call,
 * with the matching reflected Method handle and method hash, to the remote reference.
 */
@SuppressWarnings({ "rawtypes", "unused" })
public final class MASmartObjectIO_Stub extends RemoteStub implements MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
    // Reflected Method handles passed to ref.invoke, one per remote method. The numeric suffix
    // keeps the two saveObject overloads apart (132 and 133). Each field must be sent together
    // with the hash of the same method.
    private static Method $method_removePrompt_124;
    private static Method $method_removePropertySet_125;
    private static Method $method_removeResponsibleParty_126;
    private static Method $method_removeUsedByPrototype_127;
    private static Method $method_rename_128;
    private static Method $method_rollback_129;
    private static Method $method_saveContent_130;
    private static Method $method_saveMAPO_131;
    private static Method $method_saveObject_132;
    private static Method $method_saveObject_133;
    private static Method $method_saveTemporaryMAPO_134;
    private static Method $method_setAttribute_135;
    private static Method $method_setAttributes_136;
    private static Method $method_setDeleted_137;
    private static Method $method_setDescription_138;
    private static Method $method_setDocuments_139;
    private static Method $method_setExtensions_140;
    private static Method $method_setGUID_141;
    private static Method $method_setGroups_142;
    private static Method $method_setId_143;
    private static Method $method_setKeywords_144;
    private static Method $method_setName_145;
    private static Method $method_setObjectProperties_146;
    private static Method $method_setPermission_147;
    private static Method $method_setPrimaryPropertyGroup_148;
    private static Method $method_setPrompt_149;
    private static Method $method_setPrompts_150;
    private static Method $method_setRemarksList_151;
    private static Method $method_setRepository_152;
    private static Method $method_setTemporaryDAVContent_153;
    private static Method $method_setUsingPrototype_154;
    private static Method $method_startTransaction_155;
    private static Method $method_toByteArray_156;
    private static Method $method_transactionEvent_157;
    private static Method $method_uncheckout_158;
    private static Method $method_unlockObject_159;
    private static Method $method_update_160;
    private static Method $method_updateDescription_161;
    private static Method $method_updateFromBag_162;
    private static Method $method_updateId_163;
    private static Method $method_updateNoteSanityId_164;
    private static Method $method_version_165;

    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            // The last argument is the method hash the server uses to pick the target method. It
            // belongs to this exact name and parameter list. If the signature of removePrompt
            // changes in the remote interface, this hash and the Method handle must change with
            // it, because the server rejects a hash it does not recognise.
            ref.invoke(this, $method_removePrompt_124, new Object[] {
                        prompt
                    }, 4878571439251676625L);
        } catch (RuntimeException e) {
            // RuntimeExceptions, including ones raised on the server, pass through unwrapped. This
            // catch must stay ahead of the catch-all below so they are not turned into
            // UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is rethrown as is. UnexpectedException is itself a RemoteException,
            // so callers see transport failures and undeclared failures through the same type.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is in removePrompt's throws clause, so it reaches the caller
            // unchanged. Only checked exceptions that a method declares get their own catch.
            throw e;
        } catch (Exception e) {
            // Any other checked exception ends up here. If the remote interface gains a new
            // checked exception, add a catch for it above this one. Otherwise callers receive it
            // wrapped as UnexpectedException, with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_125, new Object[] {
                        propertySet
                    }, -1762761268643204279L);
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

    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_126, new Object[] {
                        responsibility
                    }, 4830765569045425021L);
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

    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_127, new Object[] {
                        prototype
                    }, -4720865520760467769L);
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

    // rename rethrows ApplicationException where the removal methods rethrow ServiceException.
    // Each method's catch list follows its own throws clause, so copying a catch block between
    // methods needs that list checked.
    public void rename(String name) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_rename_128, new Object[] {
                        name
                    }, -6478365473670292094L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void rollback() throws ServiceException, RemoteException {
        try {
            // No arguments are sent, so null takes the place of the argument array. The hash alone
            // selects the method. The other no-argument calls follow the same rule.
            ref.invoke(this, $method_rollback_129, null, -2202008398766919932L);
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

    // The whole byte array is sent as a single argument. A null array is sent as null and is not
    // rejected on this side.
    public void saveContent(byte[] content) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveContent_130, new Object[] {
                        content
                    }, -3375570313034375512L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // saveMAPO and saveTemporaryMAPO take the same parameter type but have different hashes and
    // Method fields. Only those two values decide which server method runs.
    public void saveMAPO(MAPO mapo) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveMAPO_131, new Object[] {
                        mapo
                    }, -2351166106902650612L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // This saveObject overload has its own Method field and hash, separate from the one-argument
    // version, and the two must not be swapped. The argument array must keep the parameter order:
    // object, the three strings, then folder.
    public void saveObject(BaseDO object, String firstValue, String secondValue, String thirdValue, FolderInterface folder) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveObject_132, new Object[] {
                        object,
                        firstValue,
                        secondValue,
                        thirdValue,
                        folder
                    }, 8486387336093548641L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // The single-argument overload takes a LockableDO and is dispatched by its own hash, not by
    // the argument's runtime type. Passing a LockableDO to the five-argument form still goes to
    // that method.
    public void saveObject(LockableDO object) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveObject_133, new Object[] {
                        object
                    }, -2153280022758597008L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void saveTemporaryMAPO(MAPO mapo) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveTemporaryMAPO_134, new Object[] {
                        mapo
                    }, -1845613400167873171L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // The argument array keeps the parameter order, name then value. Swapping them would send the
    // value as the name without any error on this side.
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_135, new Object[] {
                        name,
                        value
                    }, -2458388572954640062L);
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

    // The map is sent as one argument. What the server does with an empty or null map is decided
    // remotely, not here.
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_136, new Object[] {
                        attributes
                    }, 8200640145628384533L);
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

    // setDeleted declares only RemoteException. Any checked exception from the call falls through
    // to the catch-all and reaches callers as UnexpectedException. The same holds for
    // setDescription, setId, setName, setTemporaryDAVContent, transactionEvent and toByteArray.
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_137, null, -5004225688189518098L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_138, new Object[] {
                        description
                    }, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_139, new Object[] {
                        documents
                    }, 4887713659993296414L);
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

    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_140, new Object[] {
                        extensions
                    }, -8569115626697169622L);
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

    // IllegalStateException is unchecked, so the RuntimeException catch already rethrows it. The
    // throws clause only documents it and needs no catch of its own.
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_141, new Object[] {
                        guid
                    }, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGroups_142, new Object[] {
                        groups
                    }, -9212897321217132214L);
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

    public void setId(String id) throws RemoteException {
        try {
            ref.invoke(this, $method_setId_143, new Object[] {
                        id
                    }, 1849970576786029260L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_144, new Object[] {
                        keywords
                    }, -1309350114524522354L);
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

    public void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_145, new Object[] {
                        name
                    }, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setObjectProperties(List properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_146, new Object[] {
                        properties
                    }, 1537039905971296981L);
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

    // Arguments go in parameter order, identity first and permission second. The server reads them
    // by position.
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_147, new Object[] {
                        identity,
                        permission
                    }, 3407969378909405818L);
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

    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_148, new Object[] {
                        propertyGroup
                    }, 6416565585152718577L);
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

    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_149, new Object[] {
                        prompt
                    }, -3546965409003434592L);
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

    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_150, new Object[] {
                        prompts
                    }, -2684518266735598211L);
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

    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_151, new Object[] {
                        remarks
                    }, 3751382643998809091L);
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

    // As with setGUID, the declared IllegalStateException is covered by the RuntimeException
    // catch.
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setRepository_152, new Object[] {
                        repository
                    }, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setTemporaryDAVContent(byte[] content) throws RemoteException {
        try {
            ref.invoke(this, $method_setTemporaryDAVContent_153, new Object[] {
                        content
                    }, 7513290991214362343L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_154, new Object[] {
                        prototype
                    }, -8365965686737243589L);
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

    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // The reply is cast to MetadataInterface. A reply of another type throws
            // ClassCastException, which the RuntimeException catch passes through. A null reply is
            // returned as null.
            Object $result = ref.invoke(this, $method_startTransaction_155, null, -689457942801763159L);
            return(
                    (MetadataInterface)$result);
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

    public byte[] toByteArray() throws RemoteException {
        try {
            // The reply is cast to byte[] and returned as received. A null reply is returned as
            // null.
            Object $result = ref.invoke(this, $method_toByteArray_156, null, 8118768722891900725L);
            return(
                    ((byte[])$result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void transactionEvent(MetadataInterface metadata) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_157, new Object[] {
                        metadata
                    }, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void uncheckout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_158, null, -5716341387863267811L);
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

    // Returns the server's boolean answer.
    public boolean unlockObject() throws ApplicationException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_unlockObject_159, null, -5469410865315981202L);
            // The reply is cast to Boolean and unboxed. A null reply throws NullPointerException,
            // and a reply of another type throws ClassCastException. Both are RuntimeExceptions,
            // so the first catch rethrows them unwrapped rather than as a RemoteException.
            return(
                    ((Boolean)$result).booleanValue());
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_160, null, 1280084423979775606L);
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

    public void updateDescription(String description) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateDescription_161, new Object[] {
                        description
                    }, -6662042128164560594L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void updateFromBag(PropertyBagInterface propertyBag) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_162, new Object[] {
                        propertyBag
                    }, 662849026219986492L);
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

    public void updateId(String id) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateId_163, new Object[] {
                        id
                    }, 1565725015719836246L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void updateNoteSanityId() throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateNoteSanityId_164, null, -9186283459495319338L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void version() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_version_165, null, 8832550225779068552L);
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
