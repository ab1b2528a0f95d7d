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
 * Client-side RMI proxy: every method forwards its call through the inherited remote reference and
 * returns or rethrows what comes back. The class holds no state of its own beyond the shared
 * Method fields, so all behaviour lives on the remote object.
 */
public final class Document_Stub extends RemoteStub implements DocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * One reflected Method per remote operation. Each field is passed to ref.invoke together with
	 * that operation's hash, so a field and its hash must stay paired. The numeric suffix only
	 * keeps the names apart; overloads such as makeSubfolder get separate fields.
	 */
	private static Method $method_insertChild_147;
	private static Method $method_isAuthorized_148;
	private static Method $method_isCompatible_149;
	private static Method $method_isDeleted_150;
	private static Method $method_isDestroyed_151;
	private static Method $method_isEmpty_152;
	private static Method $method_isItemNameUnique_153;
	private static Method $method_isLoggingEnabled_154;
	private static Method $method_isObjectAlive_155;
	private static Method $method_isReadCompatible_156;
	private static Method $method_logMessage_157;
	private static Method $method_makeSubfolder_158;
	private static Method $method_makeSubfolder_159;
	private static Method $method_mapNameToFilesystem_160;
	private static Method $method_mapUrlToFilesystem_161;
	private static Method $method_moveMembersOnOverflow_162;
	private static Method $method_moveTo_163;
	private static Method $method_newChild_164;
	private static Method $method_newServiceObject_165;
	private static Method $method_refresh_166;
	private static Method $method_removeAccessControl_167;
	private static Method $method_removeAssociation_168;
	private static Method $method_removeChild_169;
	private static Method $method_removeDocument_170;
	private static Method $method_removeExtension_171;
	private static Method $method_removeGroup_172;
	private static Method $method_removeImplementor_173;
	private static Method $method_removeItem_174;
	private static Method $method_removeKeyword_175;
	private static Method $method_removeObjectProperty_176;
	private static Method $method_removePermissions_177;
	private static Method $method_removePrompt_178;
	private static Method $method_removePropertySet_179;
	private static Method $method_removeResponsibleParty_180;
	private static Method $method_removeSubfolder_181;
	private static Method $method_removeUsedByPrototype_182;

	/**
	 * Inserts child at position index in the remote object. Arguments are marshalled to the
	 * server, so child must be serializable or itself a remote object.
	 */
	public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
		try {
			// The int is boxed because the argument array holds only objects. The long is the
			// method hash that selects the operation on the server; it must match the server's
			// view of this exact signature, or the call fails there.
			ref.invoke(this, $method_insertChild_147, new Object[] { child, new Integer(index) }, -1596181210257402746L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAuthorized_148, new Object[] { permission }, -7458754144697034750L);
			// The boolean comes back boxed. A result that is not a Boolean raises
			// ClassCastException, which the runtime catch rethrows unchanged.
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Makes a remote call and takes no arguments.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			// A method with no parameters passes null rather than an empty argument array.
			Object result = ref.invoke(this, $method_isCompatible_149, null, 4396838762240044315L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			// This method does not declare ServiceException, so a ServiceException from the server
			// arrives here wrapped in UnexpectedException.
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isDeleted() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDeleted_150, null, 8099807911319441201L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDestroyed_151, null, -1148092397092838689L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isEmpty_152, null, 9136275027625107786L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isItemNameUnique_153, new Object[] { item }, -3120174108419834345L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Queries on the remote side whether logging is enabled for level and category.
	 */
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		try {
			// level is boxed to Integer for marshalling; category is sent as given, including
			// null.
			Object result = ref.invoke(this, $method_isLoggingEnabled_154, new Object[] { new Integer(level), category }, 2969419144513885340L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isObjectAlive_155, null, 8154455009868232890L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isReadCompatible_156, null, -5239268838906397000L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the log entry to the remote object. throwable is serialized with the call, so the
	 * server sees a copy of it and any stack trace it carries.
	 */
	public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
		try {
			ref.invoke(this, $method_logMessage_157, new Object[] { new Integer(level), category, message, throwable }, 906756488655417102L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Asks the remote object to create a subfolder named name. The returned folder is whatever the
	 * server sends back for that folder.
	 */
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_158, new Object[] { name }, -1592719522784438389L);
			// If the server returns something that is not a FolderInterface, the cast throws
			// ClassCastException, which passes through unchanged.
			return (FolderInterface) result;
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This overload also sends description. It uses its own Method field and hash, so the server
	 * dispatches it separately from the one-argument form.
	 */
	public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_159, new Object[] { name, description }, 9205646082851431090L);
			return (FolderInterface) result;
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalArgumentException is a runtime exception. It therefore leaves through the first catch
	 * unchanged and is never wrapped.
	 */
	public String mapNameToFilesystem(int mapping, String name, String substitute) throws IllegalArgumentException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_mapNameToFilesystem_160, new Object[] { new Integer(mapping), name, substitute }, -2603739859729675193L);
			return (String) result;
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Like mapNameToFilesystem, but with a url argument, and it may also throw ServiceException.
	 */
	public String mapUrlToFilesystem(int mapping, String url, String substitute) throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_mapUrlToFilesystem_161, new Object[] { new Integer(mapping), url, substitute }, 6144668774629123352L);
			return (String) result;
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Returns the remote object's boolean answer as it comes back from the call.
	 */
	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_moveMembersOnOverflow_162, null, -3017997695512880933L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Moves the remote object into folder. folder is marshalled to the server as an argument.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_moveTo_163, new Object[] { folder }, 7580459055171175779L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Creates a child of the given type and name on the server. The cast on the result follows the
	 * same rules as makeSubfolder.
	 */
	public PublicObjectInterface newChild(String type, String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_newChild_164, new Object[] { type, name }, -8642708394687445570L);
			return (PublicObjectInterface) result;
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Returns the server's result uncast, so any type, or null, reaches the caller as received.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_newServiceObject_165, null, -1437652691020425890L);
			return result;
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Makes a remote call with no arguments and no return value.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_166, null, -1839555486148286050L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_167, new Object[] { accessControl }, -1862049023385373997L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAssociation_168, new Object[] { association }, -8758338492709473604L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_169, new Object[] { child }, -8864067691836523255L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The parameter type is fully qualified because this class also implements a DocumentInterface
	 * from its own package. The two names would clash otherwise.
	 */
	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_170, new Object[] { document }, -626157738803042824L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeExtension(String extension) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_171, new Object[] { extension }, -2243322018182452874L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_172, new Object[] { group }, -3683212088916611931L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_173, new Object[] { implementor }, -4242807329324674108L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeItem_174, new Object[] { item }, 6453807741325920756L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * removeKeyword declares only RemoteException, so any checked exception from the server,
	 * ServiceException included, arrives as UnexpectedException.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_175, new Object[] { keyword }, -2945422562335956220L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_176, new Object[] { property }, 8562020026125038827L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Both lists are serialized with the call. The server works on copies, so later changes to the
	 * caller's lists do not reach it.
	 */
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_177, new Object[] { identities, permissions }, -1430451686368349931L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_178, new Object[] { prompt }, 4878571439251676625L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_179, new Object[] { propertySet }, -1762761268643204279L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_180, new Object[] { responsibility }, 4830765569045425021L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the subfolder name to the remote object; the call returns nothing.
	 */
	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_181, new Object[] { name }, -740700155480035133L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends prototype to the remote object; the call returns nothing.
	 */
	public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_182, new Object[] { prototype }, -4720865520760467769L);
		}
		catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
		catch (RemoteException remoteexception) {
			throw remoteexception;
		}
		catch (ServiceException serviceexception) {
			throw serviceexception;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
}
