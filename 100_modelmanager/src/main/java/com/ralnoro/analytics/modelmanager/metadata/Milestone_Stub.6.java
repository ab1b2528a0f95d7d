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
 * Client-side proxy for a milestone that lives in another JVM. It keeps no state of its own: every
 * method packs its arguments, sends them through the inherited remote reference, and returns
 * whatever the server answers. So each call costs a network round trip, and any of them can fail
 * with a RemoteException.
 */
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each Method field is paired with the long constant passed beside it in the matching invoke
	 * call. The constant is the hash RMI uses to pick the method on the server, so the field and
	 * the hash must describe the same signature. If a signature changes, both must change
	 * together, or the server will not find the method.
	 */
	private static Method $method_hasDuplicate_154;
	private static Method $method_hasDuplicateSubfolder_155;
	private static Method $method_insertChild_156;
	private static Method $method_isAuthorized_157;
	private static Method $method_isCompatible_158;
	private static Method $method_isDeleted_159;
	private static Method $method_isDestroyed_160;
	private static Method $method_isEmpty_161;
	private static Method $method_isItemNameUnique_162;
	private static Method $method_isLoggingEnabled_163;
	private static Method $method_isObjectAlive_164;
	private static Method $method_isReadCompatible_165;
	private static Method $method_logMessage_166;
	/**
	 * The two makeSubfolder fields serve the overloads taking one and two Strings. The overloads
	 * are told apart on the wire only by their different hashes, so swapping the fields or the
	 * constants would call the wrong overload.
	 */
	private static Method $method_makeSubfolder_167;
	private static Method $method_makeSubfolder_168;
	private static Method $method_mapNameToFilesystem_169;
	private static Method $method_mapUrlToFilesystem_170;
	private static Method $method_moveMembersOnOverflow_171;
	private static Method $method_moveTo_172;
	private static Method $method_newChild_173;
	private static Method $method_newServiceObject_174;
	private static Method $method_refresh_175;
	private static Method $method_removeAccessControl_176;
	private static Method $method_removeAssociation_177;
	private static Method $method_removeChild_178;
	private static Method $method_removeDocument_179;
	private static Method $method_removeExtension_180;
	private static Method $method_removeGroup_181;
	private static Method $method_removeImplementor_182;
	private static Method $method_removeItem_183;
	private static Method $method_removeKeyword_184;
	private static Method $method_removeObjectProperty_185;
	private static Method $method_removePermissions_186;
	private static Method $method_removePrompt_187;
	private static Method $method_removePropertySet_188;
	private static Method $method_removeResponsibleParty_189;
	private static Method $method_removeSubfolder_190;

	@Override
	public boolean hasDuplicate(final String arg0, final String arg1) throws ServiceException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_hasDuplicate_154, new Object[] { arg0, arg1 }, -2389882877093995115L);
			// The server's boolean arrives boxed. A null or non-Boolean result would fail here
			// with a runtime exception, and that exception is rethrown by the first catch clause.
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			// Only checked exceptions this method does not declare reach this point. They are
			// wrapped in UnexpectedException, which is itself a RemoteException, so callers only
			// ever see the declared types.
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	public boolean hasDuplicateSubfolder(final String arg0) throws ServiceException, RemoteException {
		try {
			// The single-argument duplicate check has its own hash, separate from the two-argument
			// hasDuplicate. The two are distinct remote methods, not overloads resolved locally.
			final Object arrObj1 = this.ref.invoke(this, Milestone_Stub.$method_hasDuplicateSubfolder_155, new Object[] { arg0 }, -5634004295841982079L);
			return ((Boolean) arrObj1).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void insertChild(final PublicObjectInterface arg0, final int arg1) throws ServiceException, RemoteException {
		try {
			// The int index is boxed because invoke takes only an Object array. The server unboxes
			// it again, so the value passes through unchanged, for example 3 stays 3.
			this.ref.invoke(this, Milestone_Stub.$method_insertChild_156, new Object[] { arg0, new Integer(arg1) }, -1596181210257402746L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isAuthorized(final String arg0) throws ServiceException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isAuthorized_157, new Object[] { arg0 }, -7458754144697034750L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isCompatible() throws RemoteException {
		try {
			// A no-argument remote method is invoked with a null argument array rather than an
			// empty one.
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isCompatible_158, (Object[]) null, 4396838762240044315L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isDeleted() throws RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isDeleted_159, (Object[]) null, 8099807911319441201L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isDestroyed() throws RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isDestroyed_160, (Object[]) null, -1148092397092838689L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			// The emptiness check is answered by the server at call time, so the result may be out
			// of date by the time the caller acts on it.
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isEmpty_161, (Object[]) null, 9136275027625107786L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isItemNameUnique(final MetadataInterface arg0) throws ServiceException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isItemNameUnique_162, new Object[] { arg0 }, -3120174108419834345L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isLoggingEnabled(final int arg0, final String arg1) throws RemoteException {
		try {
			// The level is boxed for transport, and its order in the array must match the
			// parameter order of the remote method: the int first, then the String.
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isLoggingEnabled_163, new Object[] { new Integer(arg0), arg1 }, 2969419144513885340L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			// If the connection is lost, the liveness check fails with a RemoteException; it does
			// not return false.
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isObjectAlive_164, (Object[]) null, 8154455009868232890L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean isReadCompatible() throws RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_isReadCompatible_165, (Object[]) null, -5239268838906397000L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void logMessage(final int arg0, final String arg1, final String arg2, final Throwable arg3) throws RemoteException {
		try {
			// The Throwable is marshalled along with the other arguments, so any object it carries
			// as a cause or field must be serializable. Otherwise the call fails while
			// marshalling, with a RemoteException, before anything is logged.
			this.ref.invoke(this, Milestone_Stub.$method_logMessage_166, new Object[] { new Integer(arg0), arg1, arg2, arg3 }, 906756488655417102L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public FolderInterface makeSubfolder(final String arg0) throws ServiceException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_makeSubfolder_167, new Object[] { arg0 }, -1592719522784438389L);
			// The server's result is cast to FolderInterface. A remote folder normally arrives as
			// another stub implementing that interface; any other type fails with
			// ClassCastException.
			return (FolderInterface) arrObject;
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	public FolderInterface makeSubfolder(final String arg0, final String arg1) throws ServiceException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_makeSubfolder_168, new Object[] { arg0, arg1 }, 9205646082851431090L);
			return (FolderInterface) arrObject;
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public String mapNameToFilesystem(final int arg0, final String arg1, final String arg2) throws IllegalArgumentException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_mapNameToFilesystem_169, new Object[] { new Integer(arg0), arg1, arg2 }, -2603739859729675193L);
			return (String) arrObject;
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public String mapUrlToFilesystem(final int arg0, final String arg1, final String arg2) throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_mapUrlToFilesystem_170, new Object[] { new Integer(arg0), arg1, arg2 }, 6144668774629123352L);
			return (String) arrObject;
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
		try {
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_moveMembersOnOverflow_171, (Object[]) null, -3017997695512880933L);
			return ((Boolean) arrObject).booleanValue();
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void moveTo(final FolderInterface arg0) throws ServiceException, RemoteException {
		try {
			// The target folder travels as an argument. If it is itself a remote object, RMI sends
			// its stub, so the move is applied to the server's folder and not to a local copy.
			this.ref.invoke(this, Milestone_Stub.$method_moveTo_172, new Object[] { arg0 }, 7580459055171175779L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public PublicObjectInterface newChild(final String arg0, final String arg1) throws ServiceException, RemoteException {
		try {
			// The returned child is cast to PublicObjectInterface; a null result from the server
			// passes through as null.
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_newChild_173, new Object[] { arg0, arg1 }, -8642708394687445570L);
			return (PublicObjectInterface) arrObject;
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			// The server's result is returned as a plain Object without any cast. Callers must
			// check its type themselves.
			final Object arrObject = this.ref.invoke(this, Milestone_Stub.$method_newServiceObject_174, (Object[]) null, -1437652691020425890L);
			return arrObject;
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void refresh() throws ServiceException, RemoteException {
		try {
			// For void remote methods the invoke result is ignored, and only the exceptions
			// matter.
			this.ref.invoke(this, Milestone_Stub.$method_refresh_175, (Object[]) null, -1839555486148286050L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeAccessControl(final AccessControlEntryInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeAccessControl_176, new Object[] { arg0 }, -1862049023385373997L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeAssociation(final MetadataInterface arg0) throws ServiceException, RemoteException {
		// The association argument is sent by value unless it is a remote object. The server
		// matches it against its own metadata, not against the caller's instance.
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeAssociation_177, new Object[] { arg0 }, -8758338492709473604L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeChild(final PublicObjectInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeChild_178, new Object[] { arg0 }, -8864067691836523255L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeDocument(final DocumentInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeDocument_179, new Object[] { arg0 }, -626157738803042824L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeExtension(final String arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeExtension_180, new Object[] { arg0 }, -2243322018182452874L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeGroup(final GroupInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeGroup_181, new Object[] { arg0 }, -3683212088916611931L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeImplementor(final SoftwareComponentInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeImplementor_182, new Object[] { arg0 }, -4242807329324674108L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeItem(final MetadataInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeItem_183, new Object[] { arg0 }, 6453807741325920756L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeKeyword(final String arg0) throws RemoteException {
		try {
			// This remover declares only RemoteException, so a ServiceException from the server
			// arrives wrapped in UnexpectedException.
			this.ref.invoke(this, Milestone_Stub.$method_removeKeyword_184, new Object[] { arg0 }, -2945422562335956220L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeObjectProperty(final PropertyInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeObjectProperty_185, new Object[] { arg0 }, 8562020026125038827L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removePermissions(final List arg0, final List arg1) throws ServiceException, RemoteException {
		try {
			// Both lists are sent by serialization. Their elements must be serializable or remote
			// objects, and the server works on its own copies, not on the caller's lists.
			this.ref.invoke(this, Milestone_Stub.$method_removePermissions_186, new Object[] { arg0, arg1 }, -1430451686368349931L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removePrompt(final BaseOMRPromptInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removePrompt_187, new Object[] { arg0 }, 4878571439251676625L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removePropertySet(final PropertySetInterface arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removePropertySet_188, new Object[] { arg0 }, -1762761268643204279L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeResponsibleParty(final Responsibility arg0) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeResponsibleParty_189, new Object[] { arg0 }, 4830765569045425021L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}

	@Override
	public void removeSubfolder(final String arg0) throws ServiceException, RemoteException {
		try {
			// The subfolder is named by a String, so a name the server does not know is reported
			// by the server, through a ServiceException or a runtime error, not checked here.
			this.ref.invoke(this, Milestone_Stub.$method_removeSubfolder_190, new Object[] { arg0 }, -740700155480035133L);
		} catch (final RuntimeException arrRuntimeException) {
			throw arrRuntimeException;
		} catch (final RemoteException arrRemoteException) {
			throw arrRemoteException;
		} catch (final ServiceException arrServiceException) {
			throw arrServiceException;
		} catch (final Exception arrException) {
			throw new UnexpectedException("undeclared checked exception", arrException);
		}
	}
}
