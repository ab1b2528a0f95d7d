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
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stub implementation of ModelManager objects for accessing folder metadata on
 * the server.
 * 
 */
public final class Project_Stub extends RemoteStub implements
		ProjectInterface, MMFolderInterface, FolderInterface,
		PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Each Method field is handed to ref.invoke to name the remote call of the same name. A call
	 * made while its field is still null has no method to identify. The long passed beside it in
	 * each call is the method hash that the RMI stub protocol uses to match the call on the
	 * server. Any change to a remote method's signature must therefore change its hash on the stub
	 * and the server together, or the call is rejected as unknown.
	 */
	private static Method $method_moveMembersOnOverflow_219;
	private static Method $method_moveTo_220;
	private static Method $method_newChild_221;
	private static Method $method_newServiceObject_222;
	private static Method $method_refresh_223;
	private static Method $method_removeAccessControl_224;
	private static Method $method_removeAssociation_225;
	private static Method $method_removeChild_226;
	private static Method $method_removeDocument_227;
	private static Method $method_removeExtension_228;
	private static Method $method_removeGroup_229;
	private static Method $method_removeImplementor_230;
	private static Method $method_removeItem_231;
	private static Method $method_removeKeyword_232;
	private static Method $method_removeNoteTextStore_233;
	private static Method $method_removeObjectProperty_234;
	private static Method $method_removePermissions_235;
	private static Method $method_removePrompt_236;
	private static Method $method_removePropertySet_237;
	private static Method $method_removeResponsibleParty_238;
	private static Method $method_removeResponsiblePartyByIdentity_239;
	private static Method $method_removeSubfolder_240;
	private static Method $method_removeUsedByPrototype_241;
	private static Method $method_removeUserAttribute_242;
	private static Method $method_rollback_243;
	private static Method $method_setAttribute_244;
	private static Method $method_setAttributes_245;
	private static Method $method_setChallengerModels_246;

	private static Method $method_setContentCreateDate_247;

	private static Method $method_setContentModifyDate_248;

	private static Method $method_setDefaultScoringVersion_249;

	private static Method $method_setDeleted_250;

	private static Method $method_setDescription_251;

	private static Method $method_setDocuments_252;

	private static Method $method_setExtensions_253;

	private static Method $method_setFolderType_254;

	private static Method $method_setGUID_255;

	/**
	 * Asks the remote folder whether members move on overflow; the answer travels back boxed.
	 */
	@Override
	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			// A no-argument remote method is invoked with a null argument array, not an empty one.
			Object object = ref.invoke(this,
					$method_moveMembersOnOverflow_219,
					null, -3017997695512880933L);
			// The remote result is unboxed here. A result that is not a Boolean fails with
			// ClassCastException, and a null result fails with NullPointerException.
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException run) {
			// RuntimeException must be caught before Exception so that unchecked errors, including
			// those raised on the server, reach the caller unwrapped.
			throw run;
		} catch (RemoteException remote) {
			// RemoteException is declared by the method, so it is rethrown as is rather than
			// wrapped below.
			throw remote;
		} catch (ServiceException service) {
			// ServiceException is declared too and is rethrown unchanged; remove this branch and
			// it would arrive wrapped in UnexpectedException.
			throw service;
		} catch (Exception exception) {
			// Only checked exceptions the method does not declare reach this point;
			// UnexpectedException keeps the original as its cause. This branch must stay last
			// because it would shadow every narrower catch above it.
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Moves this folder under the given folder on the server; the folder argument is marshalled as
	 * the sole element of the argument array.
	 */
	@Override
	public void moveTo(FolderInterface folder) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_moveTo_220,
					new Object[] { folder }, 7580459055171175779L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The two arguments are sent in signature order, name first, then folderType; swapping them
	 * changes what the server receives.
	 */
	@Override
	public PublicObjectInterface newChild(String name, String folderType)
			throws ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this,
					$method_newChild_221, new Object[] { name,
							folderType }, -8642708394687445570L);
			// The server's return value is cast to PublicObjectInterface; a result of any other
			// type fails here with ClassCastException.
			return (PublicObjectInterface) object;
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The remote result is returned as received, without a cast, so callers see whatever type the
	 * server sent.
	 */
	@Override
	public Object newServiceObject() throws ServiceException,
			RemoteException {
		try {
			Object object = ref.invoke(this,
					$method_newServiceObject_222, null,
					-1437652691020425890L);
			return object;
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Refreshes this object from the server; only remote failures and ServiceException reach the
	 * caller directly.
	 */
	@Override
	public void refresh() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_223, null,
					-1839555486148286050L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeAccessControl(AccessControlEntryInterface accessControl)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_224,
					new Object[] { accessControl }, -1862049023385373997L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeAssociation(MetadataInterface object)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAssociation_225,
					new Object[] { object }, -8758338492709473604L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeChild(PublicObjectInterface object)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_226,
					new Object[] { object }, -8864067691836523255L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_227,
					new Object[] { document }, -626157738803042824L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeExtension(String text) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_228,
					new Object[] { text }, -2243322018182452874L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeGroup(GroupInterface group) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_229, new Object[] { group },
					-3683212088916611931L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeImplementor(SoftwareComponentInterface software)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_230,
					new Object[] { software }, -4242807329324674108L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeItem(MetadataInterface folderMember)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeItem_231,
					new Object[] { folderMember }, 6453807741325920756L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * This method does not declare ServiceException, so a ServiceException from the server falls
	 * through to the Exception branch and arrives wrapped in UnexpectedException.
	 */
	@Override
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_232,
					new Object[] { keyword }, -2945422562335956220L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeNoteTextStore(TextStoreInterface textStore)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeNoteTextStore_233,
					new Object[] { textStore }, 7667713811179607676L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_234,
					new Object[] { property }, 8562020026125038827L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Both lists are sent in one call, members first, then permissions; their pairing is left to
	 * the server.
	 */
	@Override
	public void removePermissions(List members, List permissions)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_235,
					new Object[] { members, permissions }, -1430451686368349931L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_236,
					new Object[] { prompt }, 4878571439251676625L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_237,
					new Object[] { propertySet }, -1762761268643204279L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeResponsibleParty(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_238,
					new Object[] { responsibility }, 4830765569045425021L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeResponsiblePartyByIdentity(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsiblePartyByIdentity_239,
					new Object[] { responsibility }, 4625341036829783751L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeSubfolder(String folderName) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_240,
					new Object[] { folderName }, -740700155480035133L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeUsedByPrototype(MetadataInterface outputItem)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_241,
					new Object[] { outputItem }, -4720865520760467769L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeUserAttribute(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeUserAttribute_242,
					new Object[] { name }, 8882137528149707820L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Rolls back on the server; the stub keeps no local state, so nothing here needs resetting.
	 */
	@Override
	public void rollback() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_rollback_243, null,
					-2202008398766919932L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Name and value are sent as a pair in this order; a null value is passed along as is.
	 */
	@Override
	public void setAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttribute_244,
					new Object[] { name, value }, -2458388572954640062L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The map is marshalled whole, so its keys and values must be serializable for the call to
	 * succeed.
	 */
	@Override
	public void setAttributes(Map attributes) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setAttributes_245,
					new Object[] { attributes }, 8200640145628384533L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The list of model URIs is marshalled whole and must hold serializable elements.
	 */
	@Override
	public void setChallengerModels(List modelURIs) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setChallengerModels_246,
					new Object[] { modelURIs }, 151120936426056853L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The Date is marshalled to the server, so later changes to the caller's Date are not seen by
	 * the remote object.
	 */
	@Override
	public void setContentCreateDate(Date date) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setContentCreateDate_247,
					new Object[] { date }, -3026614709938785542L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void setContentModifyDate(Date date) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setContentModifyDate_248,
					new Object[] { date }, -5147168707197780719L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The version argument goes to the server as the single element of the argument array.
	 */
	@Override
	public void setDefaultScoringVersion(VersionInterface version)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_setDefaultScoringVersion_249, new Object[] { version },
					6003395467413340214L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * setDeleted declares only RemoteException, so a ServiceException raised remotely is wrapped
	 * in UnexpectedException.
	 */
	@Override
	public void setDeleted() throws RemoteException {
		try {
			ref.invoke(this, $method_setDeleted_250, null,
					-5004225688189518098L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Like setDeleted, this declares no ServiceException, and one raised remotely is wrapped in
	 * UnexpectedException.
	 */
	@Override
	public void setDescription(String description) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_251,
					new Object[] { description }, 1187524813690193809L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The list of document URIs is sent whole; a null list is passed to the server unchanged.
	 */
	@Override
	public void setDocuments(List documentURIs) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setDocuments_252,
					new Object[] { documentURIs }, 4887713659993296414L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The list of extensions is marshalled whole; its elements must be serializable.
	 */
	@Override
	public void setExtensions(List extensions) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setExtensions_253,
					new Object[] { extensions }, -8569115626697169622L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The folder type string is passed through unchanged; the server handles its checks.
	 */
	@Override
	public void setFolderType(String folderType) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setFolderType_254,
					new Object[] { folderType }, -7787676360753664499L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked, so when the server throws it, the RuntimeException
	 * branch passes it through unwrapped. It needs no branch of its own.
	 */
	@Override
	public void setGUID(String guid) throws IllegalStateException,
			RemoteException {
		try {
			ref.invoke(this, $method_setGUID_255,
					new Object[] { guid }, -8022097097633271269L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}
}
