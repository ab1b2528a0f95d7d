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
 * Remote stub for the report export metadata client. Each forwarding method sends
 * its call to the server and rethrows the declared exceptions.
 */
public final class ReportExportIO_Stub extends RemoteStub implements ReportExportIOInterface, MASmartObjectIOInterface,
        PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method field names one remote method for ref.invoke. The two saveObject overloads need
     * separate fields and hashes, because the server tells them apart by signature, not by name.
     */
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

    /**
     * Forwards the prompt to the server-side object. Local state is not changed, so every effect
     * of the removal comes from the server.
     */
    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException,
            RemoteException {
        try {
            // The long value is the hash for this exact method signature. It must match the hash
            // the server computes for the same method. If a signature changes on one side only,
            // the call no longer resolves to the intended method.
            ref.invoke(this, $method_removePrompt_124, new Object[]{prompt},
                    4878571439251676625L);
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

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_125, new Object[]{propertySet},
                    -1762761268643204279L);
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

    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_126, new Object[]{responsibility},
                    4830765569045425021L);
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

    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_127, new Object[]{prototype},
                    -4720865520760467769L);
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
     * Unlike the metadata setters, this call declares ApplicationException. The matching catch
     * below rethrows that type, not ServiceException.
     */
    public void rename(String newName) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_rename_128, new Object[]{newName},
                    -6478365473670292094L);
            return;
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
            // A method with no parameters sends null in place of an argument array. The same
            // pattern is used by every no-argument call in this class.
            ref.invoke(this, $method_rollback_129, null, -2202008398766919932L);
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

    public void saveContent(byte[] content) throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_saveContent_130, new Object[]{content},
                    -3375570313034375512L);
            return;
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

    public void saveMAPO(MAPO mapo) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveMAPO_131, new Object[]{mapo},
                    -2351166106902650612L);
            return;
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

    public void saveObject(BaseDO object, String first, String second, String third,
            FolderInterface folder) throws ApplicationException, RemoteException {
        try {
            // Arguments travel by position. The array order must match the declared parameter
            // order (object, first, second, third, folder), or the server receives the values in
            // the wrong slots.
            ref.invoke(this, $method_saveObject_132,
                    new Object[]{object, first, second, third, folder},
                    8486387336093548641L);
            return;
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

    /**
     * This overload takes a LockableDO and has its own Method field and hash. It is a separate
     * remote method from the five-argument saveObject.
     */
    public void saveObject(LockableDO object) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveObject_133, new Object[]{object},
                    -2153280022758597008L);
            return;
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

    public void saveTemporaryMAPO(MAPO mapo) throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_saveTemporaryMAPO_134, new Object[]{mapo},
                    -1845613400167873171L);
            return;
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

    public void setAttribute(String name, String value) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_135,
                    new Object[]{name, value}, -2458388572954640062L);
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

    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_136, new Object[]{attributes},
                    8200640145628384533L);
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
     * Only RemoteException is declared here. Anything checked other than a RemoteException reaches
     * the caller as UnexpectedException.
     */
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_137, null, -5004225688189518098L);
            return;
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
            ref.invoke(this, $method_setDescription_138, new Object[]{description},
                    1187524813690193809L);
            return;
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
            ref.invoke(this, $method_setDocuments_139, new Object[]{documents},
                    4887713659993296414L);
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

    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_140, new Object[]{extensions},
                    -8569115626697169622L);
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
     * IllegalStateException is unchecked, so listing it adds no catch clause. It is handled by the
     * RuntimeException catch and rethrown unchanged.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_141, new Object[]{guid},
                    -8022097097633271269L);
            return;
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
            ref.invoke(this, $method_setGroups_142, new Object[]{groups},
                    -9212897321217132214L);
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

    public void setId(String id) throws RemoteException {
        try {
            ref.invoke(this, $method_setId_143, new Object[]{id}, 1849970576786029260L);
            return;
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
            ref.invoke(this, $method_setKeywords_144, new Object[]{keywords},
                    -1309350114524522354L);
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

    public void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_145, new Object[]{name}, 1344297395548290975L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setObjectProperties(List objectProperties) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_146, new Object[]{objectProperties},
                    1537039905971296981L);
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

    public void setPermission(IdentityInterface identity,
            PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_147,
                    new Object[]{identity, permission}, 3407969378909405818L);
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

    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_148,
                    new Object[]{propertyGroup}, 6416565585152718577L);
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

    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_149, new Object[]{prompt},
                    -3546965409003434592L);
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

    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_150, new Object[]{prompts},
                    -2684518266735598211L);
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

    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_151, new Object[]{remarks},
                    3751382643998809091L);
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
     * As with setGUID, the declared IllegalStateException travels through the RuntimeException
     * catch, not through a catch of its own.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException,
            RemoteException {
        try {
            ref.invoke(this, $method_setRepository_152, new Object[]{repository},
                    -590793409437549854L);
            return;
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
            ref.invoke(this, $method_setTemporaryDAVContent_153,
                    new Object[]{content}, 7513290991214362343L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_154,
                    new Object[]{prototype}, -8365965686737243589L);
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
     * Returns whatever MetadataInterface the server hands back. The caller should use that
     * returned object, not this stub, for work inside the transaction.
     */
    public MetadataInterface startTransaction() throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_startTransaction_155, null,
                    -689457942801763159L);
            // The cast fails with ClassCastException if the server returns something that is not a
            // MetadataInterface. That exception then passes through the RuntimeException catch. A
            // null result is returned as null.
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
     * The content is produced on the server side. A null result casts cleanly and reaches the
     * caller as null.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_toByteArray_156, null,
                    8118768722891900725L);
            // The remote result always arrives as Object, so it is cast back to the declared array
            // type here.
            return (byte[]) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes the transaction source as its only argument and returns nothing. Failures other than
     * RemoteException and runtime exceptions are reported as UnexpectedException.
     */
    public void transactionEvent(MetadataInterface source) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_157, new Object[]{source},
                    8887735454357848532L);
            return;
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
     * The boolean result arrives boxed as a Boolean and is unboxed here.
     */
    public boolean unlockObject() throws ApplicationException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_unlockObject_159, null,
                    -5469410865315981202L);
            // If the server returns null, booleanValue() throws NullPointerException. That
            // exception is rethrown by the RuntimeException catch below rather than turned into
            // false.
            return ((Boolean) result).booleanValue();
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

    /**
     * This method and the other no-argument calls (rollback, uncheckout, version) all send a null
     * argument array. Their results, if any, are ignored.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_160, null, 1280084423979775606L);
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

    public void updateDescription(String description) throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_updateDescription_161, new Object[]{description},
                    -6662042128164560594L);
            return;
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

    public void updateFromBag(PropertyBagInterface propertyBag) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_162, new Object[]{propertyBag},
                    662849026219986492L);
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

    public void updateId(String id) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateId_163, new Object[]{id},
                    1565725015719836246L);
            return;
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

    /**
     * Declares ApplicationException rather than ServiceException. Callers expecting the metadata
     * exception type will not see it from this call.
     */
    public void updateNoteSanityId() throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_updateNoteSanityId_164, null,
                    -9186283459495319338L);
            return;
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
}
