package com.ralnoro.analytics.modelmanager.metadata;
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
import java.util.List;

/**
 * Remote stub class. This class forwards methods to a remote
 * reference.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class MilestoneAction_Stub extends
		RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface,
		PublicObjectInterface, MetadataInterface, Remote {

	// Each Method field names the interface method that its stub method forwards. It is passed to
	// ref.invoke together with that method's hash, so the field and the hash literal in a method
	// must refer to the same signature.
	private static Method $method_isItemNameUnique_187;

	private static Method $method_isLoggingEnabled_188;

	private static Method $method_isObjectAlive_189;

	private static Method $method_isReadCompatible_190;

	private static Method $method_logMessage_191;

	// The two makeSubfolder overloads each have their own Method field and their own hash.
	// Swapping them would make the server run the wrong overload.
	private static Method $method_makeSubfolder_192;

	private static Method $method_makeSubfolder_193;

	private static Method $method_mapNameToFilesystem_194;

	private static Method $method_mapUrlToFilesystem_195;

	private static Method $method_moveMembersOnOverflow_196;

	private static Method $method_moveTo_197;

	private static Method $method_newChild_198;

	private static Method $method_newServiceObject_199;

	private static Method $method_refresh_200;

	private static Method $method_removeAccessControl_201;

	private static Method $method_removeApprover_202;

	private static Method $method_removeAssociation_203;

	private static Method $method_removeChild_204;

	private static Method $method_removeDependencies_205;

	private static Method $method_removeDocument_206;

	private static Method $method_removeExtension_207;

	private static Method $method_removeGroup_208;

	private static Method $method_removeImplementor_209;

	private static Method $method_removeItem_210;

	private static Method $method_removeKeyword_211;

	private static Method $method_removeNoteTextStore_212;

	private static Method $method_removeObjectProperty_213;

	private static Method $method_removePermissions_214;

	private static Method $method_removePrompt_215;

	private static Method $method_removePropertySet_216;

	private static Method $method_removeResponsibleParty_217;

	private static Method $method_removeResponsiblePartyByIdentity_218;

	private static Method $method_removeSubfolder_219;

	private static Method $method_removeUsedByPrototype_220;

	private static Method $method_removeUserAttribute_221;

	private static Method $method_rollback_222;

	// methods from remote interfaces

	// implementation of isItemNameUnique(MetadataInterface)
	public boolean isItemNameUnique(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			// The long literal is the RMI method hash the server uses to dispatch the call. It
			// must stay the one computed for this exact signature. Renaming the method or changing
			// its parameter types on the remote interface needs a new value, or the server will
			// reject or misroute the call.
			Object result = ref.invoke(this, $method_isItemNameUnique_187,
					new Object[] { item }, -3120174108419834345L);
			// The reply arrives as an Object, so the boolean comes back boxed. A null or
			// non-Boolean reply fails here with a NullPointerException or ClassCastException.
			// Because that happens inside the try, it reaches the caller through the
			// RuntimeException clause unchanged.
			return ((Boolean) result).booleanValue();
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

	// implementation of isLoggingEnabled(int, String)
	public boolean isLoggingEnabled(int level, String name)
			throws RemoteException {
		try {
			// ref.invoke takes only an Object array, so the int is boxed before it is marshalled.
			// Every argument must be serializable or a remote object for the call to be sent.
			Object result = ref.invoke(this, $method_isLoggingEnabled_188,
					new Object[] { new Integer(level), name },
					2969419144513885340L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// This method does not declare ServiceException. A ServiceException raised remotely
			// therefore ends up here and reaches the caller as an UnexpectedException.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of isObjectAlive()
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			// No arguments are sent, so null is passed in place of an argument array.
			Object result = ref.invoke(this, $method_isObjectAlive_189, null,
					8154455009868232890L);
			return ((Boolean) result).booleanValue();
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

	// implementation of isReadCompatible()
	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isReadCompatible_190, null,
					-5239268838906397000L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of logMessage(int, String, String, Throwable)
	public void logMessage(int level, String source, String message, Throwable cause)
			throws RemoteException {
		try {
			// There is no return value to read. The reply only matters for the exceptions it may
			// carry.
			ref.invoke(this, $method_logMessage_191, new Object[] {
					new Integer(level), source, message, cause }, 906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// ServiceException is not declared here either, so it is wrapped like any other
			// undeclared checked exception.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of makeSubfolder(String)
	public FolderInterface makeSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_192,
					new Object[] { name }, -1592719522784438389L);
			return ((FolderInterface) result);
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

	// implementation of makeSubfolder(String, String)
	public FolderInterface makeSubfolder(String name,
			String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_makeSubfolder_193,
					new Object[] { name, description }, 9205646082851431090L);
			return ((FolderInterface) result);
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

	// implementation of mapNameToFilesystem(int, String, String)
	public String mapNameToFilesystem(int type, String value,
			String extension) throws IllegalArgumentException,
			RemoteException {
		// IllegalArgumentException is unchecked. It is passed through by the RuntimeException
		// clause, and no extra catch is needed for it.
		try {
			Object result = ref.invoke(this,
					$method_mapNameToFilesystem_194, new Object[] {
							new Integer(type), value, extension },
					-2603739859729675193L);
			return ((String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of mapUrlToFilesystem(int, String, String)
	public String mapUrlToFilesystem(int type, String value,
			String extension) throws ServiceException,
			IllegalArgumentException, RemoteException {
		try {
			// This is the same as mapNameToFilesystem, except that ServiceException is also
			// declared and is rethrown unwrapped.
			Object result = ref
					.invoke(
							this,
							$method_mapUrlToFilesystem_195,
							new Object[] { new Integer(type), value,
									extension }, 6144668774629123352L);
			return ((String) result);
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

	// implementation of moveMembersOnOverflow()
	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_moveMembersOnOverflow_196, null,
					-3017997695512880933L);
			return ((Boolean) result).booleanValue();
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

	// implementation of moveTo(FolderInterface)
	public void moveTo(FolderInterface folder) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_moveTo_197, new Object[] { folder },
					7580459055171175779L);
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

	// implementation of newChild(String, String)
	public PublicObjectInterface newChild(String name, String type)
			throws ServiceException, RemoteException {
		// The two String arguments are sent in declaration order, name then type. Reordering them
		// here would swap their meaning on the server side.
		try {
			Object result = ref.invoke(this, $method_newChild_198, new Object[] {
					name, type }, -8642708394687445570L);
			return ((PublicObjectInterface) result);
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

	// implementation of newServiceObject()
	public Object newServiceObject() throws ServiceException,
			RemoteException {
		try {
			// The declared return type is Object, so the reply is handed back without a cast. A
			// null reply is returned as null.
			Object result = ref.invoke(this,
					$method_newServiceObject_199, null,
					-1437652691020425890L);
			return (result);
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

	// implementation of refresh()
	public void refresh() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_200, null, -1839555486148286050L);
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

	// implementation of removeAccessControl(AccessControlEntryInterface)
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_201,
					new Object[] { entry }, -1862049023385373997L);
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

	// implementation of removeApprover(String)
	public void removeApprover(String approver) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeApprover_202,
					new Object[] { approver }, 2704717728910673217L);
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

	// implementation of removeAssociation(MetadataInterface)
	public void removeAssociation(MetadataInterface association)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAssociation_203,
					new Object[] { association }, -8758338492709473604L);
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

	// implementation of removeChild(PublicObjectInterface)
	public void removeChild(PublicObjectInterface child)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_204, new Object[] { child },
					-8864067691836523255L);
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

	// implementation of removeDependencies(List)
	public void removeDependencies(List dependencies) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeDependencies_205,
					new Object[] { dependencies }, 2140801799597938301L);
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

	// implementation of removeDocument(DocumentInterface)
	public void removeDocument(DocumentInterface document)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_206, new Object[] { document },
					-626157738803042824L);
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

	// implementation of removeExtension(String)
	public void removeExtension(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_207,
					new Object[] { name }, -2243322018182452874L);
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

	// implementation of removeGroup(GroupInterface)
	public void removeGroup(GroupInterface group)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_208, new Object[] { group },
					-3683212088916611931L);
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

	// implementation of removeImplementor(SoftwareComponentInterface)
	public void removeImplementor(SoftwareComponentInterface implementor)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_209,
					new Object[] { implementor }, -4242807329324674108L);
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

	// implementation of removeItem(MetadataInterface)
	public void removeItem(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeItem_210, new Object[] { item },
					6453807741325920756L);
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

	// implementation of removeKeyword(String)
	public void removeKeyword(String keyword) throws RemoteException {
		// removeKeyword declares only RemoteException, so a ServiceException from the server
		// becomes an UnexpectedException.
		try {
			ref.invoke(this, $method_removeKeyword_211, new Object[] { keyword },
					-2945422562335956220L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeNoteTextStore(TextStoreInterface)
	public void removeNoteTextStore(TextStoreInterface note)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeNoteTextStore_212,
					new Object[] { note }, 7667713811179607676L);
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

	// implementation of removeObjectProperty(PropertyInterface)
	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_213,
					new Object[] { property }, 8562020026125038827L);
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

	// implementation of removePermissions(List, List)
	public void removePermissions(List identities, List permissions)
			throws ServiceException, RemoteException {
		try {
			// Both lists are sent as arguments. Their elements must be serializable for the call
			// to marshal.
			ref.invoke(this, $method_removePermissions_214, new Object[] { identities,
					permissions }, -1430451686368349931L);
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

	// implementation of removePrompt(BaseOMRPromptInterface)
	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_215, new Object[] { prompt },
					4878571439251676625L);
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

	// implementation of removePropertySet(PropertySetInterface)
	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_216,
					new Object[] { propertySet }, -1762761268643204279L);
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

	// implementation of removeResponsibleParty(Responsibility)
	public void removeResponsibleParty(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_217,
					new Object[] { responsibility }, 4830765569045425021L);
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

	// implementation of removeResponsiblePartyByIdentity(Responsibility)
	public void removeResponsiblePartyByIdentity(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			// This uses a separate Method field and hash from removeResponsibleParty, even though
			// the parameter type is the same. The two calls are distinct operations on the server.
			ref.invoke(this, $method_removeResponsiblePartyByIdentity_218,
					new Object[] { responsibility }, 4625341036829783751L);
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

	// implementation of removeSubfolder(String)
	public void removeSubfolder(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_219,
					new Object[] { name }, -740700155480035133L);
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

	// implementation of removeUsedByPrototype(MetadataInterface)
	public void removeUsedByPrototype(MetadataInterface prototype)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_220,
					new Object[] { prototype }, -4720865520760467769L);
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

	// implementation of removeUserAttribute(String)
	public void removeUserAttribute(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeUserAttribute_221,
					new Object[] { name }, 8882137528149707820L);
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

	// implementation of rollback()
	public void rollback() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_rollback_222, null, -2202008398766919932L);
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
