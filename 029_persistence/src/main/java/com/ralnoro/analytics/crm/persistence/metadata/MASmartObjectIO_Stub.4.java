package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

/*
 * Reflective method handles for the remote calls, and forwarding methods
 * that pass each call through the inherited remote reference, unwrapping
 * the result or rethrowing the declared exceptions.
 */
public final class MASmartObjectIO_Stub extends RemoteStub implements
		MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface,
		Remote {
	/**
	 * Handles for each remote method. Each forwarding method passes one of these to invoke
	 * together with its own long hash, so a handle and its hash always travel as a pair.
	 */
	private static Method $method_getRemarksList_81;
	private static Method $method_getReposId_82;
	private static Method $method_getReposKey_83;
	private static Method $method_getRepository_84;
	private static Method $method_getRepositoryEntity_85;
	private static Method $method_getRepositoryName_86;
	private static Method $method_getResponsibleParties_87;
	private static Method $method_getState_88;
	private static Method $method_getTrackingId_89;
	private static Method $method_getType_90;
	private static Method $method_getTypeDescriptor_91;
	private static Method $method_getUsageVersion_92;
	private static Method $method_getUsedByPrototypes_93;
	private static Method $method_getUsingPrototype_94;
	private static Method $method_getVersion_95;
	private static Method $method_hasNoteSanityId_96;
	private static Method $method_isAuthorized_97;
	private static Method $method_isBcRelatedType_98;
	private static Method $method_isCompatible_99;
	private static Method $method_isDeleted_100;
	private static Method $method_isDestroyed_101;
	private static Method $method_isLocked_102;
	private static Method $method_isLoggingEnabled_103;
	private static Method $method_isNoteIdSane_104;
	private static Method $method_isObjectAlive_105;
	private static Method $method_isReadCompatible_106;
	private static Method $method_loadMAPO_107;
	private static Method $method_loadObject_108;
	private static Method $method_lockObject_109;
	private static Method $method_logMessage_110;
	private static Method $method_mapNameToFilesystem_111;
	private static Method $method_mapUrlToFilesystem_112;
	private static Method $method_moveTo_113;
	private static Method $method_newServiceObject_114;
	private static Method $method_refresh_115;
	private static Method $method_removeAccessControl_116;
	private static Method $method_removeDocument_117;
	private static Method $method_removeExtension_118;
	private static Method $method_removeGroup_119;
	private static Method $method_removeImplementor_120;
	private static Method $method_removeKeyword_121;
	private static Method $method_removeObjectProperty_122;
	private static Method $method_removePermissions_123;

	/**
	 * Returns the remote remarks list as a List. ServiceException is part of this signature, so it
	 * gets its own rethrow branch; the other methods follow the same shape with their own declared
	 * exceptions.
	 */
	public List getRemarksList() throws com.ralnoro.services.ServiceException,
			RemoteException {
		try {
			// The long literal is the method hash RMI sends to pick the method on the remote side.
			// It has to stay paired with this handle and this signature, because a call whose hash
			// matches no remote method fails. A null argument array means the method takes no
			// parameters.
			Object object = ref.invoke(this, $method_getRemarksList_81, null,
					-2226885436011130726L);
			// The cast sits inside the try, so a result of the wrong type raises
			// ClassCastException. That exception leaves through the RuntimeException branch
			// unchanged and is not wrapped.
			return (List) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Only RemoteException is declared here. Every other checked exception, ServiceException
	 * included, ends up wrapped by the last branch.
	 */
	public String getReposId() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getReposId_82, null,
					-6821354962582609225L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public String getReposKey()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getReposKey_83, null,
					-129831054376263649L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public RepositoryInterface getRepository() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getRepository_84, null,
					-111660984176700213L);
			return (RepositoryInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The result is returned without a cast, so any object type the remote side sends passes
	 * straight through.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getRepositoryEntity_85,
					null, 7600504658432399519L);
			return object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public String getRepositoryName() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getRepositoryName_86, null,
					-3871187540895422399L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public java.util.List getResponsibleParties()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getResponsibleParties_87,
					null, -2103850685834747036L);
			return (java.util.List) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Returns the remote state as an int unboxed from the Integer result.
	 */
	public int getState() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getState_88, null,
					905183520575560769L);
			// A null result would raise NullPointerException while unboxing. That exception leaves
			// through the RuntimeException branch unchanged.
			return ((Integer) object).intValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public int getTrackingId() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getTrackingId_89, null,
					-525969323502907592L);
			return ((Integer) object).intValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public String getType() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getType_90, null,
					6339767745089472097L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public TypeDescriptorInterface getTypeDescriptor()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getTypeDescriptor_91,
					null, -976193137741915495L);
			return (TypeDescriptorInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getUsageVersion_92, null,
					2479627007455517193L);
			return (UsageVersion) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public java.util.List getUsedByPrototypes()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getUsedByPrototypes_93,
					null, -871703469105856936L);
			return (java.util.List) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public MetadataInterface getUsingPrototype()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getUsingPrototype_94,
					null, 5007665736335369826L);
			return (MetadataInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The single String argument is sent in a one-element array. A null String is passed as a null
	 * element.
	 */
	public MetadataInterface getVersion(java.lang.String $param_String_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getVersion_95,
					new Object[] { $param_String_1 }, -7387317183264214761L);
			return (MetadataInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * This method declares ApplicationException instead of ServiceException, so that is the
	 * checked type it rethrows as-is.
	 */
	public boolean hasNoteSanityId()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_hasNoteSanityId_96, null,
					5042479222917537806L);
			// A null or non-Boolean result fails here with an unchecked exception. It is rethrown
			// unchanged, not wrapped.
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isAuthorized(java.lang.String $param_String_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_isAuthorized_97,
					new Object[] { $param_String_1 }, -7458754144697034750L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isBcRelatedType(java.lang.String $param_String_1)
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_isBcRelatedType_98,
					new Object[] { $param_String_1 }, 2447650873746325652L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isCompatible() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isCompatible_99, null,
					4396838762240044315L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isDeleted() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isDeleted_100, null,
					8099807911319441201L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isDestroyed_101, null,
					-1148092397092838689L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isLocked()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_isLocked_102, null,
					-2216507720426532093L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The int parameter is boxed into an Integer because the argument array holds objects only.
	 * The array order must match the declared parameter order, int first and String second.
	 */
	public boolean isLoggingEnabled(int $param_int_1,
			java.lang.String $param_String_2) throws RemoteException {
		try {
			Object object = ref.invoke(
					this,
					$method_isLoggingEnabled_103,
					new Object[] { new Integer($param_int_1),
							$param_String_2 }, 2969419144513885340L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isNoteIdSane()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_isNoteIdSane_104, null,
					3052519665827285314L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isObjectAlive()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_isObjectAlive_105, null,
					8154455009868232890L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public boolean isReadCompatible() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isReadCompatible_106, null,
					-5239268838906397000L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Returns the loaded MAPO. ApplicationException is passed through unchanged, and other checked
	 * exceptions are wrapped.
	 */
	public MAPO loadMAPO()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_loadMAPO_107, null,
					-7607670647880177198L);
			return (MAPO) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public BaseDO loadObject()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_loadObject_108, null,
					861144888112580311L);
			return (BaseDO) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The object to lock is sent as the only argument.
	 */
	public void lockObject(LockedObject $param_LockedObject_1)
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			// The value returned by invoke is ignored because the method is void.
			ref.invoke(this, $method_lockObject_109,
					new Object[] { $param_LockedObject_1 }, 3089566240753657798L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * All four arguments travel in declaration order: the int boxed as an Integer, then the two
	 * Strings, then the Throwable. The Throwable is marshalled along with the others.
	 */
	public void logMessage(int $param_int_1, java.lang.String $param_String_2,
			java.lang.String $param_String_3, java.lang.Throwable $param_Throwable_4)
			throws RemoteException {
		try {
			ref.invoke(this, $method_logMessage_110,
					new Object[] { new Integer($param_int_1), $param_String_2,
							$param_String_3, $param_Throwable_4 },
					906756488655417102L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * IllegalArgumentException is declared but unchecked. It reaches the caller through the
	 * RuntimeException branch, so it needs no catch of its own.
	 */
	public String mapNameToFilesystem(int $param_int_1,
			java.lang.String $param_String_2, java.lang.String $param_String_3)
			throws java.lang.IllegalArgumentException, RemoteException {
		try {
			Object object = ref.invoke(
					this,
					$method_mapNameToFilesystem_111,
					new Object[] { new Integer($param_int_1), $param_String_2,
							$param_String_3 }, -2603739859729675193L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * This signature declares ServiceException as well as IllegalArgumentException. Only
	 * ServiceException needs its own branch, since the other is unchecked.
	 */
	public String mapUrlToFilesystem(int $param_int_1,
			java.lang.String $param_String_2, java.lang.String $param_String_3)
			throws com.ralnoro.services.ServiceException, IllegalArgumentException,
			RemoteException {
		try {
			Object object = ref.invoke(
					this,
					$method_mapUrlToFilesystem_112,
					new Object[] { new Integer($param_int_1), $param_String_2,
							$param_String_3 }, 6144668774629123352L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The target folder is sent as the only argument. Nothing is returned.
	 */
	public void moveTo(FolderInterface $param_FolderInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_moveTo_113,
					new Object[] { $param_FolderInterface_1 },
					7580459055171175779L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Like getRepositoryEntity, the result goes back uncast as a plain Object.
	 */
	public Object newServiceObject()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_newServiceObject_114, null,
					-1437652691020425890L);
			return object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * This method takes no arguments and returns nothing. Only the declared ServiceException and
	 * RemoteException, plus unchecked exceptions, pass through unwrapped.
	 */
	public void refresh()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_115, null, -1839555486148286050L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The access control entry is sent as the only argument.
	 */
	public void removeAccessControl(AccessControlEntryInterface $param_AccessControlEntryInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_116,
					new Object[] { $param_AccessControlEntryInterface_1 },
					-1862049023385373997L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public void removeDocument(DocumentInterface $param_DocumentInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_117,
					new Object[] { $param_DocumentInterface_1 },
					-626157738803042824L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public void removeExtension(java.lang.String $param_String_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_118,
					new Object[] { $param_String_1 }, -2243322018182452874L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public void removeGroup(GroupInterface $param_GroupInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_119,
					new Object[] { $param_GroupInterface_1 },
					-3683212088916611931L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public void removeImplementor(SoftwareComponentInterface $param_SoftwareComponentInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_120,
					new Object[] { $param_SoftwareComponentInterface_1 },
					-4242807329324674108L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Only RemoteException is declared here, so a checked exception of any other type comes back
	 * wrapped in UnexpectedException.
	 */
	public void removeKeyword(java.lang.String $param_String_1)
			throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_121,
					new Object[] { $param_String_1 }, -2945422562335956220L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	public void removeObjectProperty(PropertyInterface $param_PropertyInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_122,
					new Object[] { $param_PropertyInterface_1 },
					8562020026125038827L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Both lists are sent in declaration order. Swapping the two array elements would hand each
	 * list to the other parameter on the remote side.
	 */
	public void removePermissions(List $param_List_1, List $param_List_2)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_123, new Object[] {
					$param_List_1, $param_List_2 }, -1430451686368349931L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}
}
