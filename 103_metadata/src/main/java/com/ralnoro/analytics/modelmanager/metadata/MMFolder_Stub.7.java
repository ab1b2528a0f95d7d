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
 * Client-side RMI stub for a folder object. Every method packs its arguments, forwards the call
 * through the inherited remote reference and unwraps the reply. No folder state is held here, so
 * each call is a network round trip and any of them can fail with RemoteException.
 */
public final class MMFolder_Stub extends RemoteStub implements
		MMFolderInterface, FolderInterface, PublicObjectInterface,
		MetadataInterface, Remote {
	/**
	 * There is one reflective Method per remote operation, shared by all stub instances. Overloads
	 * such as the two makeSubfolder variants each have their own field and their own hash.
	 */
	private static Method $method_hasDuplicateSubfolder_158;
	private static Method $method_insertChild_159;
	private static Method $method_isAuthorized_160;
	private static Method $method_isCompatible_161;
	private static Method $method_isDeleted_162;
	private static Method $method_isDestroyed_163;
	private static Method $method_isEmpty_164;
	private static Method $method_isItemNameUnique_165;
	private static Method $method_isLoggingEnabled_166;
	private static Method $method_isObjectAlive_167;
	private static Method $method_isReadCompatible_168;
	private static Method $method_logMessage_169;
	private static Method $method_makeSubfolder_170;
	private static Method $method_makeSubfolder_171;
	private static Method $method_mapNameToFilesystem_172;
	private static Method $method_mapUrlToFilesystem_173;
	private static Method $method_moveMembersOnOverflow_174;
	private static Method $method_moveTo_175;
	private static Method $method_newChild_176;
	private static Method $method_newServiceObject_177;
	private static Method $method_refresh_178;
	private static Method $method_removeAccessControl_179;
	private static Method $method_removeAssociation_180;
	private static Method $method_removeChild_181;
	private static Method $method_removeDocument_182;
	private static Method $method_removeExtension_183;
	private static Method $method_removeGroup_184;
	private static Method $method_removeImplementor_185;
	private static Method $method_removeItem_186;
	private static Method $method_removeKeyword_187;
	private static Method $method_removeNoteTextStore_188;
	private static Method $method_removeObjectProperty_189;
	private static Method $method_removePermissions_190;
	private static Method $method_removePrompt_191;
	private static Method $method_removePropertySet_192;
	private static Method $method_removeResponsibleParty_193;
	private static Method $method_removeResponsiblePartyByIdentity_194;
	private static Method $method_removeSubfolder_195;

	public boolean hasDuplicateSubfolder(final String name)
			throws ServiceException, RemoteException {
		try {
			// The long passed to invoke is the method hash the server uses to pick the target
			// method. It must match the server's hash for exactly this signature, or the call will
			// not dispatch. Changing a parameter list here without a matching server change breaks
			// this.
			final Object $result = ref.invoke(this,
					$method_hasDuplicateSubfolder_158, new Object[] { name },
					-5634004295841982079L);
			// The reply arrives as a plain Object and is expected to be a boxed Boolean. A null
			// reply makes booleanValue throw NullPointerException, and any other type throws
			// ClassCastException. Both reach the caller through the RuntimeException clause.
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			// Any other checked exception is wrapped in UnexpectedException. That class is a
			// RemoteException subtype, so callers that handle RemoteException still catch it.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void insertChild(final PublicObjectInterface child,
			final int insertBefore) throws ServiceException, RemoteException {
		try {
			// The int is boxed into an Integer because invoke takes an Object array.
			ref.invoke(this, $method_insertChild_159,
					new Object[] { child, new Integer(insertBefore) },
					-1596181210257402746L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isAuthorized(final String requestedPermission)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isAuthorized_160,
					new Object[] { requestedPermission },
					-7458754144697034750L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method declares only RemoteException, so only unchecked exceptions and RemoteException
	 * pass through unchanged. Every other checked exception arrives wrapped in
	 * UnexpectedException.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			// Methods without parameters pass null rather than an empty array as the argument
			// list.
			final Object $result = ref.invoke(this, $method_isCompatible_161,
					null, 4396838762240044315L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDeleted() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDeleted_162, null,
					8099807911319441201L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isDestroyed_163,
					null, -1148092397092838689L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isEmpty_164, null,
					9136275027625107786L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isItemNameUnique(final MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_isItemNameUnique_165, new Object[] { item },
					-3120174108419834345L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isLoggingEnabled(final int logLevel, final String logSubsystem)
			throws RemoteException {
		try {
			// logLevel is boxed because the argument list is an Object array.
			final Object $result = ref.invoke(this,
					$method_isLoggingEnabled_166, new Object[] {
							new Integer(logLevel), logSubsystem },
					2969419144513885340L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_isObjectAlive_167,
					null, 8154455009868232890L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isReadCompatible() throws RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_isReadCompatible_168, null, -5239268838906397000L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void logMessage(final int logLevel, final String logSubsystem,
			final String message, final Throwable throwable)
			throws RemoteException {
		try {
			// The Throwable is marshalled along with the other arguments. It and everything it
			// refers to must serialize, or the call fails with a RemoteException before it reaches
			// the server.
			ref.invoke(this, $method_logMessage_169,
					new Object[] { new Integer(logLevel), logSubsystem,
							message, throwable }, 906756488655417102L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface makeSubfolder(final String name)
			throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_makeSubfolder_170, new Object[] { name },
					-1592719522784438389L);
			// The cast expects the server to return a FolderInterface. Any other type throws
			// ClassCastException here, and a null reply is returned as null.
			return (FolderInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface makeSubfolder(final String name,
			final String description) throws ServiceException, RemoteException {
		try {
			// This overload has its own Method field and hash. Keep them paired with this
			// two-argument signature when either signature changes.
			final Object $result = ref.invoke(this,
					$method_makeSubfolder_171, new Object[] { name, description },
					9205646082851431090L);
			return (FolderInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalArgumentException is unchecked, so it reaches the caller through the RuntimeException
	 * clause rather than a clause of its own.
	 */
	public String mapNameToFilesystem(final int mappingTarget, final String name,
			final String baseDirectory) throws IllegalArgumentException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_mapNameToFilesystem_172, new Object[] {
							new Integer(mappingTarget), name, baseDirectory },
					-2603739859729675193L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String mapUrlToFilesystem(final int mappingTarget, final String url,
			final String baseDirectory) throws ServiceException,
			IllegalArgumentException, RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_mapUrlToFilesystem_173, new Object[] {
							new Integer(mappingTarget), url, baseDirectory },
					6144668774629123352L);
			return (String) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			final Object $result = ref.invoke(this,
					$method_moveMembersOnOverflow_174, null,
					-3017997695512880933L);
			return ((Boolean) $result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void moveTo(final FolderInterface newFolder) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_moveTo_175,
					new Object[] { newFolder }, 7580459055171175779L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public PublicObjectInterface newChild(final String elementType,
			final String elementName) throws ServiceException, RemoteException {
		try {
			final Object $result = ref.invoke(this, $method_newChild_176,
					new Object[] { elementType, elementName },
					-8642708394687445570L);
			return (PublicObjectInterface) $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			// The result is returned without a cast, so the caller gets whatever Object the server
			// sent, including null.
			final Object $result = ref.invoke(this, $method_newServiceObject_177,
					null, -1437652691020425890L);
			return $result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void refresh() throws ServiceException, RemoteException {
		try {
			// Void operations ignore the value invoke returns. Failures still surface only as
			// exceptions.
			ref.invoke(this, $method_refresh_178, null,
					-1839555486148286050L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeAccessControl(
			final AccessControlEntryInterface accessControlEntry)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeAccessControl_179,
					new Object[] { accessControlEntry }, -1862049023385373997L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeAssociation(final MetadataInterface outboundObject)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeAssociation_180,
					new Object[] { outboundObject }, -8758338492709473604L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeChild(final PublicObjectInterface child)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_181,
					new Object[] { child }, -8864067691836523255L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeDocument(final DocumentInterface document)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_182,
					new Object[] { document }, -626157738803042824L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeExtension(final String extensionName)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_183,
					new Object[] { extensionName }, -2243322018182452874L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeGroup(final GroupInterface group) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_184,
					new Object[] { group }, -3683212088916611931L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeImplementor(final SoftwareComponentInterface softwareComponent)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_185,
					new Object[] { softwareComponent }, -4242807329324674108L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeItem(final MetadataInterface item) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeItem_186,
					new Object[] { item }, 6453807741325920756L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like the other methods that declare only RemoteException, a ServiceException or other
	 * checked exception from the server arrives here wrapped in UnexpectedException.
	 */
	public void removeKeyword(final String aKeyword) throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_187,
					new Object[] { aKeyword }, -2945422562335956220L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeNoteTextStore(final TextStoreInterface noteTextStore)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeNoteTextStore_188,
					new Object[] { noteTextStore }, 7667713811179607676L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeObjectProperty(
			final PropertyInterface objectProperty)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeObjectProperty_189,
					new Object[] { objectProperty }, 8562020026125038827L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removePermissions(final List users,
			final List permissionsToRemove) throws ServiceException,
			RemoteException {
		try {
			// Both lists are serialized whole with the call. Every element must be serializable,
			// or marshalling fails with a RemoteException.
			ref.invoke(this,
					$method_removePermissions_190,
					new Object[] { users, permissionsToRemove },
					-1430451686368349931L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removePrompt(final BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_191,
					new Object[] { prompt }, 4878571439251676625L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removePropertySet(
			final PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removePropertySet_192,
					new Object[] { propertySet }, -1762761268643204279L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeResponsibleParty(final Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeResponsibleParty_193,
					new Object[] { responsibility }, 4830765569045425021L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeResponsiblePartyByIdentity(
			final Responsibility responsibility) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this,
					$method_removeResponsiblePartyByIdentity_194,
					new Object[] { responsibility }, 4625341036829783751L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeSubfolder(final String folderName) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_195,
					new Object[] { folderName }, -740700155480035133L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}
