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

/**
 * Client-side proxy for a remote folder object. Every method forwards through ref.invoke to the
 * server and adds no logic of its own, so behaviour such as validation or transaction state lives
 * only on the server side.
 */
public final class PerformanceMonitor_Stub extends RemoteStub implements PerformanceMonitorInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Each Method field identifies the interface method that the matching stub method passes to
	 * ref.invoke. The field, the long hash in that call and the Java signature must stay in step,
	 * because the server uses the hash to pick the method.
	 */
	private static Method $method_removeUserAttribute_183;

	private static Method $method_rollback_184;

	private static Method $method_setAttribute_185;

	private static Method $method_setAttributes_186;

	private static Method $method_setContentCreateDate_187;

	private static Method $method_setContentModifyDate_188;

	private static Method $method_setDeleted_189;

	private static Method $method_setDescription_190;

	private static Method $method_setDocuments_191;

	private static Method $method_setExtensions_192;

	private static Method $method_setFolderType_193;

	private static Method $method_setGUID_194;

	private static Method $method_setGeneralProperties_195;

	private static Method $method_setGroups_196;

	private static Method $method_setIndicatorDefined_197;

	private static Method $method_setKeywords_198;

	private static Method $method_setMMAttribute_199;

	private static Method $method_setMMAttributes_200;

	private static Method $method_setMMUserAttributes_201;

	private static Method $method_setName_202;

	private static Method $method_setObjectProperties_203;

	private static Method $method_setOwner_204;

	private static Method $method_setPermission_205;

	private static Method $method_setPrimaryPropertyGroup_206;

	private static Method $method_setPrompt_207;

	private static Method $method_setPrompts_208;

	private static Method $method_setProperties_209;

	private static Method $method_setRemarksList_210;

	private static Method $method_setRepository_211;

	private static Method $method_setUserProperties_212;

	private static Method $method_setUsingPrototype_213;

	private static Method $method_startTransaction_214;

	private static Method $method_toByteArray_215;

	private static Method $method_transactionEvent_216;

	private static Method $method_uncheckout_217;

	private static Method $method_update_218;

	private static Method $method_updateFromBag_219;

	private static Method $method_version_220;

	/**
	 * All stub methods share the same exception pattern. Unchecked exceptions pass through,
	 * RemoteException and the declared ServiceException are rethrown, and any other checked
	 * exception is wrapped.
	 */
	public void removeUserAttribute(String $param_String_1) throws ServiceException, RemoteException {
		// The arguments are packed in declaration order, and the server unpacks them by position.
		// Arguments that are not remote objects are serialized, so any change the server makes to
		// them is not seen by the caller.
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			// The long value is the RMI method hash for removeUserAttribute(String). If the
			// parameter types change without a matching hash on the server, the call is rejected.
			this.ref.invoke(this, $method_removeUserAttribute_183, var_args, 8882137528149707820L);
		} catch (RuntimeException e) {
			// RuntimeException is caught first so that unchecked failures reach the caller
			// unwrapped instead of falling into the catch-all below. Java also requires this
			// order, since the final clause catches the superclass.
			throw e;
		} catch (RemoteException e) {
			// Network and marshalling failures are already RemoteException, which every method
			// here declares, so they are passed on as they are.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is the declared application failure from the server. The cast only
			// restates the caught type.
			throw (ServiceException) e;
		} catch (Exception e) {
			// Any other checked exception cannot be declared by this signature. It is wrapped in
			// UnexpectedException, which is itself a RemoteException, so callers see it as a
			// remote failure.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void rollback() throws ServiceException, RemoteException {
		try {
			// A method with no parameters passes null instead of an empty argument array.
			this.ref.invoke(this, $method_rollback_184, null, -2202008398766919932L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setAttribute(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1, $param_String_2 };
		try {
			this.ref.invoke(this, $method_setAttribute_185, var_args, -2458388572954640062L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The Map is sent as a single argument. Its keys and values must be serializable for the call
	 * to succeed.
	 */
	public void setAttributes(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setAttributes_186, var_args, 8200640145628384533L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setContentCreateDate(Date $param_Date_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Date_1 };
		try {
			this.ref.invoke(this, $method_setContentCreateDate_187, var_args, -3026614709938785542L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setContentModifyDate(Date $param_Date_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Date_1 };
		try {
			this.ref.invoke(this, $method_setContentModifyDate_188, var_args, -5147168707197780719L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method declares no ServiceException, so there is no branch for it. If the server throws
	 * one, it reaches the caller wrapped in UnexpectedException.
	 */
	public void setDeleted() throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDeleted_189, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like setDeleted, this method has no ServiceException branch. A server-side ServiceException
	 * surfaces as UnexpectedException.
	 */
	public void setDescription(String $param_String_1) throws RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setDescription_190, var_args, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDocuments(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setDocuments_191, var_args, 4887713659993296414L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setExtensions(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setExtensions_192, var_args, -8569115626697169622L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setFolderType(String $param_String_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setFolderType_193, var_args, -7787676360753664499L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException is unchecked, so the RuntimeException branch already rethrows it.
	 * Listing it in the throws clause only documents it.
	 */
	public void setGUID(String $param_String_1) throws IllegalStateException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setGUID_194, var_args, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGeneralProperties(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setGeneralProperties_195, var_args, -2076829255794239846L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGroups(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setGroups_196, var_args, -9212897321217132214L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setIndicatorDefined(String $param_String_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setIndicatorDefined_197, var_args, -7479003955409908987L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setKeywords(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setKeywords_198, var_args, -1309350114524522354L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setMMAttribute(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1, $param_String_2 };
		try {
			this.ref.invoke(this, $method_setMMAttribute_199, var_args, 1997335002187127042L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setMMAttributes(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setMMAttributes_200, var_args, -3453512166758049412L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setMMUserAttributes(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setMMUserAttributes_201, var_args, -6103154828678073158L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method has no ServiceException branch. Any such failure arrives wrapped in
	 * UnexpectedException.
	 */
	public void setName(String $param_String_1) throws RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setName_202, var_args, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setObjectProperties(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setObjectProperties_203, var_args, 1537039905971296981L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setOwner(String $param_String_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setOwner_204, var_args, -5252102759142200383L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Both the identity and the permission travel in one call, so the server receives them
	 * together.
	 */
	public void setPermission(IdentityInterface $param_IdentityInterface_1, PermissionInterface $param_PermissionInterface_2) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_IdentityInterface_1, $param_PermissionInterface_2 };
		try {
			this.ref.invoke(this, $method_setPermission_205, var_args, 3407969378909405818L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPrimaryPropertyGroup(PropertyGroupInterface $param_PropertyGroupInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_PropertyGroupInterface_1 };
		try {
			this.ref.invoke(this, $method_setPrimaryPropertyGroup_206, var_args, 6416565585152718577L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPrompt(BaseOMRPromptInterface $param_BaseOMRPromptInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_BaseOMRPromptInterface_1 };
		try {
			this.ref.invoke(this, $method_setPrompt_207, var_args, -3546965409003434592L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPrompts(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setPrompts_208, var_args, -2684518266735598211L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The throws clause lists RemoteException first, unlike the other methods. The order of a
	 * throws clause has no effect, and the catch order below matches the rest of the class.
	 */
	public void setProperties(Map $param_Map_1) throws RemoteException, ServiceException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setProperties_209, var_args, -4406590306618415332L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setRemarksList(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setRemarksList_210, var_args, 3751382643998809091L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * As with setGUID, IllegalStateException passes through unwrapped as a RuntimeException.
	 */
	public void setRepository(RepositoryInterface $param_RepositoryInterface_1) throws IllegalStateException, RemoteException {
		Object[] var_args = new Object[] { $param_RepositoryInterface_1 };
		try {
			this.ref.invoke(this, $method_setRepository_211, var_args, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setUserProperties(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setUserProperties_212, var_args, -2239297007928827940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setUsingPrototype(MetadataInterface $param_MetadataInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_MetadataInterface_1 };
		try {
			this.ref.invoke(this, $method_setUsingPrototype_213, var_args, -8365965686737243589L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The server's return value is cast to MetadataInterface. If a different type comes back, the
	 * ClassCastException is raised inside the try block and is rethrown by the RuntimeException
	 * branch.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			Object $result = this.ref.invoke(this, $method_startTransaction_214, null, -689457942801763159L);
			return ((MetadataInterface) ($result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The byte array is the deserialized copy returned by the server. Changing it does not affect
	 * the remote object. A server-side checked exception here can only appear as
	 * UnexpectedException.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object $result = this.ref.invoke(this, $method_toByteArray_215, null, 8118768722891900725L);
			return ((byte[]) ($result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method has no ServiceException branch. Any checked failure from the server, other than
	 * RemoteException, is wrapped in UnexpectedException.
	 */
	public void transactionEvent(MetadataInterface $param_MetadataInterface_1) throws RemoteException {
		Object[] var_args = new Object[] { $param_MetadataInterface_1 };
		try {
			this.ref.invoke(this, $method_transactionEvent_216, var_args, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * There are no arguments, so null is passed. Any checkout state is held by the server, not by
	 * this stub.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_uncheckout_217, null, -5716341387863267811L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The stub sends no data of its own. The server applies whatever state it already holds for
	 * this object.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_update_218, null, 1280084423979775606L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The property bag is sent as one argument. If it is not a remote object it must be
	 * serializable, and the server works on its copy.
	 */
	public void updateFromBag(PropertyBagInterface $param_PropertyBagInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_PropertyBagInterface_1 };
		try {
			this.ref.invoke(this, $method_updateFromBag_219, var_args, 662849026219986492L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This is a void call with no arguments. Only a thrown exception tells the caller that the
	 * versioning step failed on the server.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_version_220, null, 8832550225779068552L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw (ServiceException) e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}
