package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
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
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * RMI stub for the report export object. Each method forwards its call through
 * the inherited remote reference, using the cached reflective method handles.
 */
public final class ReportExportIO_Stub extends RemoteStub implements ReportExportIOInterface,
		MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
	
	/**
	 * These handles are static and shared by all stub instances. Each must refer to the interface
	 * method whose stub body uses it, because the remote reference dispatches on the handle and
	 * hash that are passed together.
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
	 * Every method below follows one pattern. It invokes through the remote reference, casts or
	 * unboxes the result, rethrows runtime, remote and declared exceptions, and wraps any other
	 * checked exception.
	 */
	public List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			// No-argument calls pass a null parameter array, not an empty one. The cast only gives
			// the null literal its static type.
			Object result = this.ref.invoke(this, $method_getRemarksList_81, (Object[]) null,
					-2226885436011130726L);
			// The cast checks the remote result against the declared return type. A mismatch
			// surfaces as a ClassCastException through the runtime clause. A null result passes
			// the cast and is returned as null.
			return (List) result;
		} catch (RuntimeException e) {
			// Runtime exceptions are rethrown unchanged, whether they come from the server through
			// the remote reference or from the cast below. This clause must come before the
			// catch-all so they are not wrapped as undeclared checked exceptions.
			throw e;
		} catch (java.rmi.RemoteException e) {
			// RemoteException is checked, so it must be caught and rethrown before the final
			// Exception clause. That way transport and marshalling failures reach the caller as
			// they are.
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Checked exceptions the remote method throws but this method does not declare end up
			// here. They are wrapped in UnexpectedException, so callers only see the declared
			// types, runtime exceptions or this wrapper. This clause must stay last, since placing
			// it earlier would make the specific clauses unreachable and fail to compile.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getReposId() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getReposId_82, (Object[]) null,
					-6821354962582609225L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getReposKey_83, (Object[]) null,
					-129831054376263649L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public RepositoryInterface getRepository() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getRepository_84, (Object[]) null,
					-111660984176700213L);
			return (RepositoryInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public Object getRepositoryEntity() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getRepositoryEntity_85, (Object[]) null,
					7600504658432399519L);
			// The result is returned without a cast because the declared return type is Object.
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getRepositoryName() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getRepositoryName_86, (Object[]) null,
					-3871187540895422399L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getResponsibleParties() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getResponsibleParties_87, (Object[]) null,
					-2103850685834747036L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public int getState() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getState_88, (Object[]) null,
					905183520575560769L);
			// The int comes back boxed as an Integer. A null or differently typed result makes the
			// unboxing throw a runtime exception, which the first catch passes through unchanged.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public int getTrackingId() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getTrackingId_89, (Object[]) null,
					-525969323502907592L);
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getType() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getType_90, (Object[]) null,
					6339767745089472097L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public TypeDescriptorInterface getTypeDescriptor() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getTypeDescriptor_91, (Object[]) null,
					-976193137741915495L);
			return (TypeDescriptorInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public UsageVersion getUsageVersion() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getUsageVersion_92, (Object[]) null,
					2479627007455517193L);
			return (UsageVersion) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getUsedByPrototypes() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getUsedByPrototypes_93, (Object[]) null,
					-871703469105856936L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public MetadataInterface getUsingPrototype() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getUsingPrototype_94, (Object[]) null,
					5007665736335369826L);
			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public MetadataInterface getVersion(String version) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			// The argument array follows the declared parameter order. Reordering it would hand
			// values to the wrong remote parameters.
			Object result = this.ref.invoke(this, $method_getVersion_95, new Object[] { version },
					-7387317183264214761L);
			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * ApplicationException is the declared checked exception here, in place of ServiceException,
	 * so it gets its own rethrow clause ahead of the catch-all.
	 */
	public boolean hasNoteSanityId() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_hasNoteSanityId_96, (Object[]) null,
					5042479222917537806L);
			// The boolean comes back boxed as a Boolean. A null result throws a
			// NullPointerException on unboxing instead of returning false.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isAuthorized(String permission) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isAuthorized_97, new Object[] { permission },
					-7458754144697034750L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isBcRelatedType(String type) throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isBcRelatedType_98, new Object[] { type },
					2447650873746325652L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isCompatible() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isCompatible_99, (Object[]) null,
					4396838762240044315L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isDeleted() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDeleted_100, (Object[]) null,
					8099807911319441201L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isDestroyed() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDestroyed_101, (Object[]) null,
					-1148092397092838689L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isLocked() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isLocked_102, (Object[]) null,
					-2216507720426532093L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Only RemoteException is declared. Any other checked exception raised remotely reaches the
	 * caller wrapped.
	 */
	public boolean isLoggingEnabled(int level, String category) throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isLoggingEnabled_103, new Object[] {
					new Integer(level), category }, 2969419144513885340L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isNoteIdSane() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isNoteIdSane_104, (Object[]) null,
					3052519665827285314L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isObjectAlive() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isObjectAlive_105, (Object[]) null,
					8154455009868232890L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public boolean isReadCompatible() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isReadCompatible_106, (Object[]) null,
					-5239268838906397000L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public MAPO loadMAPO() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_loadMAPO_107, (Object[]) null,
					-7607670647880177198L);
			return (MAPO) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public BaseDO loadObject() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_loadObject_108, (Object[]) null,
					861144888112580311L);
			return (BaseDO) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * If LockedObject is not a remote type, it is sent as a serialized copy. Changes the server
	 * makes to it are then not visible in the caller's object.
	 */
	public void lockObject(LockedObject lockedObject) throws ApplicationException, java.rmi.RemoteException {
		try {
			// The call's result is discarded. A void remote call reports failure only by throwing.
			this.ref.invoke(this, $method_lockObject_109, new Object[] { lockedObject }, 3089566240753657798L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void logMessage(int level, String source, String message, Throwable error)
			throws java.rmi.RemoteException {
		try {
			// The Throwable travels with the other arguments as a serialized value. Its stack
			// trace and cause go with it, but the caller's instance is not shared with the server.
			this.ref.invoke(this, $method_logMessage_110, new Object[] { new Integer(level), source,
					message, error }, 906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * IllegalArgumentException is unchecked, so the RuntimeException clause rethrows it and it
	 * needs no clause of its own.
	 */
	public String mapNameToFilesystem(int mode, String name, String context) throws IllegalArgumentException,
			java.rmi.RemoteException {
		try {
			// Mode is boxed to an Integer for the argument array, and name and context follow in
			// parameter order.
			Object result = this.ref.invoke(this, $method_mapNameToFilesystem_111, new Object[] {
					new Integer(mode), name, context }, -2603739859729675193L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * IllegalArgumentException passes through the runtime clause, while ServiceException has its
	 * own clause. Both reach the caller unchanged.
	 */
	public String mapUrlToFilesystem(int mode, String url, String context) throws com.ralnoro.services.ServiceException,
			IllegalArgumentException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_112, new Object[] {
					new Integer(mode), url, context }, 6144668774629123352L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void moveTo(FolderInterface folder) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_moveTo_113, new Object[] { folder }, 7580459055171175779L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public Object newServiceObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newServiceObject_114, (Object[]) null,
					-1437652691020425890L);
			// The declared return type is Object, so no cast is applied and any remote value is
			// returned as received.
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void refresh() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_115, (Object[]) null, -1839555486148286050L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_116, new Object[] { entry },
					-1862049023385373997L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void removeDocument(DocumentInterface document) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_117, new Object[] { document },
					-626157738803042824L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void removeExtension(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_118, new Object[] { name },
					-2243322018182452874L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void removeGroup(GroupInterface group) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_119, new Object[] { group },
					-3683212088916611931L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void removeImplementor(SoftwareComponentInterface component)
			throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_120, new Object[] { component },
					-4242807329324674108L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Unlike its neighbours, this method declares only RemoteException. Any checked exception from
	 * the server is therefore wrapped in UnexpectedException.
	 */
	public void removeKeyword(String keyword) throws java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_121, new Object[] { keyword },
					-2945422562335956220L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void removeObjectProperty(PropertyInterface property) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_122, new Object[] { property },
					8562020026125038827L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void removePermissions(List identities, List permissions) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			// Unless they are remote objects themselves, both lists are marshalled as copies, so
			// the server never modifies the caller's lists. The two lists must stay in this order
			// to match the remote signature.
			this.ref.invoke(this, $method_removePermissions_123, new Object[] { identities, permissions },
					-1430451686368349931L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
