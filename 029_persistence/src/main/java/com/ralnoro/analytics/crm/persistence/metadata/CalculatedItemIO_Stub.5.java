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
 * Client-side RMI stub: every method packs its arguments and forwards the call through the
 * inherited remote reference, so one stub can stand in for all of the listed interfaces. No method
 * here does work locally. Whatever the remote object returns or throws is handed back to the
 * caller as described at each method.
 */
public final class CalculatedItemIO_Stub extends RemoteStub implements CalculatedItemIOInterface, MASmartObjectIOInterface,
		PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each field holds the reflected Method that ref.invoke uses to marshal that call's parameters
	 * and return value. A field that is still null when its method is called makes that call fail
	 * before anything is sent.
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
	 * All the methods below follow one pattern. They forward the arguments, rethrow unchecked
	 * exceptions, RemoteException and the declared checked type as they are, and wrap any other
	 * checked exception. Changing a method's signature here means changing its Method field and
	 * its hash to match.
	 */
	public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			// The long is the operation hash that RMI sends with the call to pick the method on
			// the server. It must match the server's hash for this exact signature, or the call is
			// rejected as an unknown method.
			ref.invoke(this, $method_removePrompt_124, new Object[] { prompt }, 4878571439251676625L);
		} catch (RuntimeException runtimeexception) {
			// This clause comes before the catch-all Exception clause below. That keeps unchecked
			// failures, including ones raised while marshalling, from being wrapped in
			// UnexpectedException.
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			// This catches checked exceptions the signature does not declare. UnexpectedException
			// is a RemoteException, so callers only ever see the declared types; the original
			// exception is kept as the cause.
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_125, new Object[] { propertySet }, -1762761268643204279L);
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

	public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_126, new Object[] { responsibility }, 4830765569045425021L);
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

	public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_127, new Object[] { prototype }, -4720865520760467769L);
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
	 * This method declares ApplicationException instead of ServiceException, so its middle catch
	 * clause uses that type. The rethrown type must follow the throws clause, or a
	 * ServiceException from the server would arrive wrapped.
	 */
	public void rename(String name) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_rename_128, new Object[] { name }, -6478365473670292094L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException serviceexception) {
			// The variable name says service exception, but this clause catches
			// ApplicationException.
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void rollback() throws ServiceException, RemoteException {
		try {
			// A no-argument remote method passes null rather than an empty array as its parameter
			// list.
			ref.invoke(this, $method_rollback_129, null, -2202008398766919932L);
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

	public void saveContent(byte[] content) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveContent_130, new Object[] { content }, -3375570313034375512L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void saveMAPO(MAPO mapo) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveMAPO_131, new Object[] { mapo }, -2351166106902650612L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void saveObject(BaseDO obj, String repoName, String papth, String etag, FolderInterface folder)
			throws ApplicationException, RemoteException {
		try {
			// The array order must match the parameter order of the remote signature, since
			// arguments are matched by position and not by name.
			ref.invoke(this, $method_saveObject_132, new Object[] { obj, repoName, papth, etag, folder },
					8486387336093548641L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This overload has its own Method field and hash. RMI tells overloads apart only by full
	 * signature, so the two saveObject calls must never share either value.
	 */
	public void saveObject(LockableDO obj) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveObject_133, new Object[] { obj }, -2153280022758597008L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void saveTemporaryMAPO(MAPO mapo) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_saveTemporaryMAPO_134, new Object[] { mapo }, -1845613400167873171L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void setAttribute(String attrName, String attrValue) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttribute_135, new Object[] { attrName, attrValue }, -2458388572954640062L);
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

	public void setAttributes(Map attrs) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttributes_136, new Object[] { attrs }, 8200640145628384533L);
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
	 * Only RemoteException is declared here. Any checked exception raised by the remote
	 * implementation reaches the caller as an UnexpectedException with that exception as its
	 * cause.
	 */
	public void setDeleted() throws RemoteException {
		try {
			ref.invoke(this, $method_setDeleted_137, null, -5004225688189518098L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void setDescription(String description) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_138, new Object[] { description }, 1187524813690193809L);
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
			ref.invoke(this, $method_setDocuments_139, new Object[] { list }, 4887713659993296414L);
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
			ref.invoke(this, $method_setExtensions_140, new Object[] { list }, -8569115626697169622L);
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
	 * IllegalStateException is unchecked, so listing it changes nothing at compile time. At
	 * runtime it passes through the RuntimeException clause unwrapped.
	 */
	public void setGUID(String GUID) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setGUID_141, new Object[] { GUID }, -8022097097633271269L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void setGroups(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGroups_142, new Object[] { list }, -9212897321217132214L);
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

	public void setId(String id) throws RemoteException {
		try {
			ref.invoke(this, $method_setId_143, new Object[] { id }, 1849970576786029260L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void setKeywords(List list) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setKeywords_144, new Object[] { list }, -1309350114524522354L);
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

	public void setName(String name) throws RemoteException {
		try {
			ref.invoke(this, $method_setName_145, new Object[] { name }, 1344297395548290975L);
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
			ref.invoke(this, $method_setObjectProperties_146, new Object[] { list }, 1537039905971296981L);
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

	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setPermission_147, new Object[] { identity, permission }, 3407969378909405818L);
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

	public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrimaryPropertyGroup_148, new Object[] { propertyGroup }, 6416565585152718577L);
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

	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompt_149, new Object[] { prompt }, -3546965409003434592L);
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

	public void setPrompts(List prompts) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompts_150, new Object[] { prompts }, -2684518266735598211L);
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

	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setRemarksList_151, new Object[] { remarks }, 3751382643998809091L);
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
	 * As with setGUID, the declared IllegalStateException travels through the RuntimeException
	 * clause, not a clause of its own.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setRepository_152, new Object[] { repository }, -590793409437549854L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The content goes out as a single argument of the remote call. Only RemoteException is
	 * declared, so any checked failure on the server side comes back wrapped.
	 */
	public void setTemporaryDAVContent(byte[] daCOntent) throws RemoteException {
		try {
			ref.invoke(this, $method_setTemporaryDAVContent_153, new Object[] { daCOntent }, 7513290991214362343L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUsingPrototype_154, new Object[] { prototype }, -8365965686737243589L);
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

	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			// A method with a return value reads it from ref.invoke as a plain Object, and the
			// cast below gives it its declared type.
			Object result = ref.invoke(this, $method_startTransaction_155, null, -689457942801763159L);
			// If the server returns some other type, the cast throws ClassCastException inside the
			// try. The RuntimeException clause then rethrows it unwrapped. A null result is
			// returned as null.
			return (MetadataInterface) result;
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

	public byte[] toByteArray() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_toByteArray_156, null, 8118768722891900725L);
			// A null result casts to a null array without error, so callers must allow for null as
			// well as an empty array.
			return (byte[]) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void transactionEvent(MetadataInterface transaction) throws RemoteException {
		try {
			ref.invoke(this, $method_transactionEvent_157, new Object[] { transaction }, 8887735454357848532L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void uncheckout() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_uncheckout_158, null, -5716341387863267811L);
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

	public boolean unlockObject() throws ApplicationException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_unlockObject_159, null, -5469410865315981202L);
			// The result is unboxed to a primitive boolean. A null result therefore throws
			// NullPointerException, which leaves through the RuntimeException clause, not as a
			// RemoteException.
			return (Boolean) result;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException serviceexception) {
			// The variable name says service exception, but this clause catches
			// ApplicationException, matching the throws clause.
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void update() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_update_160, null, 1280084423979775606L);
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

	public void updateDescription(String description) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_updateDescription_161, new Object[] { description }, -6662042128164560594L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_updateFromBag_162, new Object[] { bag }, 662849026219986492L);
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

	public void updateId(String name) throws ApplicationException, RemoteException {
		try {
			ref.invoke(this, $method_updateId_163, new Object[] { name }, 1565725015719836246L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void updateNoteSanityId() throws ApplicationException, RemoteException {
		try {
			// This call takes no arguments, so it passes null for the parameter list. Failures
			// other than ApplicationException and RemoteException are wrapped as in the other
			// methods.
			ref.invoke(this, $method_updateNoteSanityId_164, null, -9186283459495319338L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Despite the name, this forwards a void remote call with no arguments and returns nothing.
	 * The work happens on the remote object.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_version_165, null, 8832550225779068552L);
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
