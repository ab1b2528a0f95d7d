package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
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
 * Client-side proxy for a remote model folder. Each method packs its arguments into an Object[]
 * and sends them through the inherited remote reference, then returns the reply or rethrows the
 * failure. Every call is a network round trip, so the behaviour behind each method lives on the
 * server.
 */
public final class Model_Stub extends RemoteStub implements ModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each Method object names one remote operation in the invoke call. These are static, so all
	 * proxy instances share them. The numeric suffix only makes the field names unique, which is
	 * needed where overloads share a name.
	 */
	private static Method $method_hasDuplicateSubfolder_159;
	private static Method $method_insertChild_160;
	private static Method $method_isAuthorized_161;
	private static Method $method_isCompatible_162;
	private static Method $method_isDeleted_163;
	private static Method $method_isDestroyed_164;
	private static Method $method_isEmpty_165;
	private static Method $method_isItemNameUnique_166;
	private static Method $method_isLoggingEnabled_167;
	private static Method $method_isObjectAlive_168;
	private static Method $method_isReadCompatible_169;
	private static Method $method_logMessage_170;
	private static Method $method_makeSubfolder_171;
	private static Method $method_makeSubfolder_172;
	private static Method $method_mapNameToFilesystem_173;
	private static Method $method_mapUrlToFilesystem_174;
	private static Method $method_moveMembersOnOverflow_175;
	private static Method $method_moveTo_176;
	private static Method $method_newChild_177;
	private static Method $method_newServiceObject_178;
	private static Method $method_refresh_179;
	private static Method $method_removeAccessControl_180;
	private static Method $method_removeAssociation_181;
	private static Method $method_removeChild_182;
	private static Method $method_removeDocument_183;
	private static Method $method_removeExtension_184;
	private static Method $method_removeGroup_185;
	private static Method $method_removeImplementor_186;
	private static Method $method_removeItem_187;
	private static Method $method_removeKeyword_188;
	private static Method $method_removeNoteTextStore_189;
	private static Method $method_removeObjectProperty_190;
	private static Method $method_removePermissions_191;
	private static Method $method_removePrompt_192;
	private static Method $method_removePropertySet_193;
	private static Method $method_removeResponsibleParty_194;
	private static Method $method_removeResponsiblePartyByIdentity_195;
	private static Method $method_removeSubfolder_196;

	public boolean hasDuplicateSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			// The long passed last identifies the remote method to the server. It must stay paired
			// with this signature, so changing parameter types or order without changing it will
			// make the server reject or misroute the call. Do not decode or reuse it for another
			// method.
			Object result = this.ref.invoke(this,
					$method_hasDuplicateSubfolder_159, new Object[] { name },
					-5634004295841982079L);

			// The reply arrives as a boxed Boolean. A null or non-Boolean reply fails here with a
			// NullPointerException or ClassCastException, which the first catch passes to the
			// caller unchanged.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The child is marshalled to the server. A remote child travels as a reference; any other
	 * child must be serializable.
	 */
	public void insertChild(PublicObjectInterface child, int index)
			throws ServiceException, RemoteException {
		try {
			// invoke takes Object[], so the int index is boxed before it is marshalled. The server
			// unboxes it to match the int parameter.
			this.ref.invoke(this, $method_insertChild_160, new Object[] { child,
					new Integer(index) }, -1596181210257402746L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean isAuthorized(String permission) throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isAuthorized_161,
					new Object[] { permission }, -7458754144697034750L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * This method declares only RemoteException. A ServiceException raised remotely therefore
	 * reaches the caller wrapped in UnexpectedException, not as itself. The same holds for the
	 * other methods without ServiceException in their throws clause.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			// Methods with no parameters pass null rather than an empty array as the argument
			// list.
			Object result = this.ref.invoke(this, $method_isCompatible_162,
					null, 4396838762240044315L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean isDeleted() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDeleted_163,
					null, 8099807911319441201L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDestroyed_164,
					null, -1148092397092838689L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isEmpty_165, null,
					9136275027625107786L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isItemNameUnique_166,
					new Object[] { item }, -3120174108419834345L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * This is a full remote round trip. Calling it before every log message costs as much as the
	 * logMessage call it guards.
	 */
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isLoggingEnabled_167,
					new Object[] { new Integer(level), category }, 2969419144513885340L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isObjectAlive_168,
					null, 8154455009868232890L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_isReadCompatible_169, null, -5239268838906397000L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void logMessage(int level, String category, String message, Throwable throwable)
			throws RemoteException {
		try {
			// The throwable is marshalled along with the message, so it must be serializable for
			// the call to succeed. A null throwable is sent as null.
			this.ref.invoke(this, $method_logMessage_170, new Object[] {
					new Integer(level), category, message, throwable }, 906756488655417102L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public FolderInterface makeSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_makeSubfolder_171,
					new Object[] { name }, -1592719522784438389L);

			// A reply that is not a FolderInterface fails here with ClassCastException, which
			// reaches the caller unchanged.
			return ((FolderInterface) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * This overload has its own Method field and identifying long. Each overload is a distinct
	 * remote operation, so the two must never be swapped.
	 */
	public FolderInterface makeSubfolder(String name, String description)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_makeSubfolder_172,
					new Object[] { name, description }, 9205646082851431090L);

			return ((FolderInterface) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * IllegalArgumentException is unchecked. When the server throws it, it comes back through the
	 * RuntimeException clause, not as UnexpectedException.
	 */
	public String mapNameToFilesystem(int option, String name, String suffix)
			throws IllegalArgumentException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_mapNameToFilesystem_173, new Object[] { new Integer(option), name, suffix }, -2603739859729675193L);

			return ((String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public String mapUrlToFilesystem(int option, String url, String suffix)
			throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_mapUrlToFilesystem_174, new Object[] { new Integer(option), url, suffix }, 6144668774629123352L);

			return ((String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_moveMembersOnOverflow_175, null,
					-3017997695512880933L);

			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The target folder is marshalled as an argument, so it must be a remote object or
	 * serializable.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_moveTo_176, new Object[] { folder },
					7580459055171175779L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public PublicObjectInterface newChild(String name, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newChild_177,
					new Object[] { name, type }, -8642708394687445570L);

			return ((PublicObjectInterface) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * The reply is returned as received with no cast, because the declared return type is Object.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_newServiceObject_178, null, -1437652691020425890L);

			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void refresh() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_179, null,
					-1839555486148286050L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_180,
					new Object[] { entry }, -1862049023385373997L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeAssociation(MetadataInterface association) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeAssociation_181,
					new Object[] { association }, -8758338492709473604L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeChild(PublicObjectInterface child) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeChild_182, new Object[] { child },
					-8864067691836523255L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_183, new Object[] { document },
					-626157738803042824L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeExtension(String name) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_184, new Object[] { name },
					-2243322018182452874L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeGroup(GroupInterface group) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_185, new Object[] { group },
					-3683212088916611931L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeImplementor(SoftwareComponentInterface component)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_186,
					new Object[] { component }, -4242807329324674108L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeItem(MetadataInterface item) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeItem_187, new Object[] { item },
					6453807741325920756L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeKeyword(String keyword) throws RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_188, new Object[] { keyword },
					-2945422562335956220L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeNoteTextStore(TextStoreInterface note)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeNoteTextStore_189,
					new Object[] { note }, 7667713811179607676L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_190,
					new Object[] { property }, 8562020026125038827L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * Both lists are marshalled to the server, so the lists and all their elements must be
	 * serializable or remote objects. Changes the server makes to its copies are not reflected in
	 * the caller's lists.
	 */
	public void removePermissions(List identities, List permissions) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removePermissions_191, new Object[] { identities,
					permissions }, -1430451686368349931L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePrompt_192, new Object[] { prompt },
					4878571439251676625L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePropertySet_193,
					new Object[] { propertySet }, -1762761268643204279L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsibleParty_194,
					new Object[] { responsibility }, 4830765569045425021L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	/**
	 * This is a distinct remote operation from removeResponsibleParty even though the parameter
	 * type is the same. It uses its own Method field and identifying long.
	 */
	public void removeResponsiblePartyByIdentity(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsiblePartyByIdentity_195,
					new Object[] { responsibility }, 4625341036829783751L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}

	public void removeSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeSubfolder_196, new Object[] { name },
					-740700155480035133L);

			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception",
					e);
		}
	}
}
