package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote AdHocReport. Every method forwards its call through the inherited
 * RemoteRef "ref" to the remote object and returns what comes back. It holds no report state of
 * its own, so every getter costs a network round trip and may fail with RemoteException.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface,
																  ReportingTaskInterface,
																  MMFolderInterface,
		 														  FolderInterface,
		 														  PublicObjectInterface,
		 														  MetadataInterface,
		 														  Remote {
	/**
	 * One reflective Method per remote operation, shared by all stub instances. Each is passed to
	 * ref.invoke to name the operation being called. The numeric suffix keeps the fields of
	 * overloaded methods apart.
	 */
	private static Method $method_getRepository_155;
	private static Method $method_getRepositoryEntity_156;
	private static Method $method_getRepositoryName_157;
	private static Method $method_getResourceFolder_158;
	private static Method $method_getResponsibleParties_159;
	private static Method $method_getSASCode_160;
	private static Method $method_getSASCodeVersion_161;
	private static Method $method_getSASLog_162;
	private static Method $method_getSASLogVersion_163;
	private static Method $method_getSASOutput_164;
	private static Method $method_getServerName_165;
	private static Method $method_getState_166;
	private static Method $method_getSubfolder_167;
	/**
	 * getSubfolders is overloaded, so each overload needs its own Method field and its own hash.
	 * Reusing one field for both would send the wrong operation to the server.
	 */
	private static Method $method_getSubfolders_168;
	private static Method $method_getSubfolders_169;
	private static Method $method_getTemplate_170;
	private static Method $method_getTemplateName_171;
	private static Method $method_getTextAttachment_172;
	private static Method $method_getTextFile_173;
	private static Method $method_getTotalNumberOfItems_174;
	private static Method $method_getTrackingId_175;
	private static Method $method_getTransformationCode_176;
	private static Method $method_getType_177;
	private static Method $method_getTypeDescriptor_178;
	private static Method $method_getUsageVersion_179;
	private static Method $method_getUsedByPrototypes_180;
	private static Method $method_getUserCode_181;
	private static Method $method_getUserProperties_182;
	private static Method $method_getUsingPrototype_183;
	private static Method $method_getVersion_184;
	private static Method $method_hasDuplicate_185;
	private static Method $method_hasDuplicateSubfolder_186;
	private static Method $method_insertChild_187;
	private static Method $method_isAuthorized_188;
	private static Method $method_isCompatible_189;
	private static Method $method_isDeleted_190;
	private static Method $method_isDestroyed_191;
	private static Method $method_isEmpty_192;
	private static Method $method_isItemNameUnique_193;
	private static Method $method_isLoggingEnabled_194;
	/* -- Methods -- */
	public RepositoryInterface getRepository() throws RemoteException {
		// Every stub method uses the same catch order. Unchecked exceptions and RemoteException
		// pass through unchanged, then the method's declared checked exceptions, and anything else
		// is wrapped. Java requires a subclass to be caught before its superclass, so the generic
		// Exception clause must stay last.
		try {
			// The long argument is the operation hash the RMI runtime uses to pick the method on
			// the server. It must match the server-side signature, or the call fails. A method
			// with no arguments passes null instead of an empty array.
			Object $result = ref.invoke(this, $method_getRepository_155, (Object[]) null, -111660984176700213L);
			return (RepositoryInterface) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// UnexpectedException is a RemoteException subclass. Wrapping here means callers only
			// ever see the exceptions this method declares, with the real cause attached.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public Object getRepositoryEntity() throws RemoteException {
		try {
			// The result is returned without a cast, so the caller gets whatever object the server
			// sent, including null.
			Object $result = ref.invoke(this, $method_getRepositoryEntity_156, (Object[]) null, 7600504658432399519L);
			return $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public String getRepositoryName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getRepositoryName_157, (Object[]) null, -3871187540895422399L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	/**
	 * ServiceException comes from the remote implementation and is rethrown as is, so callers can
	 * tell a service failure from a transport failure.
	 */
	public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getResourceFolder_158, (Object[]) null, -1093216812260779546L);
			return (ResourceInterface) $result;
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
	public List getResponsibleParties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getResponsibleParties_159, (Object[]) null, -2103850685834747036L);
			return (List) $result;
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
	public String getSASCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASCode_160, (Object[]) null, -1754867573293391146L);
			return (String) $result;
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
	/**
	 * Arguments go in an Object[] in parameter order. The server unpacks them by position, so
	 * reordering the array would pass values to the wrong parameters.
	 */
	public String getSASCodeVersion(String $param_arg_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASCodeVersion_161, new Object[]{$param_arg_1}, -5870806515026611975L);
			return (String) $result;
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
	public String getSASLog() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASLog_162, (Object[]) null, 8797569388125271251L);
			return (String) $result;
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
	public String getSASLogVersion(String $param_arg_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASLogVersion_163, new Object[]{$param_arg_1}, 4147111814940130480L);
			return (String) $result;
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
	public String getSASOutput() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASOutput_164, (Object[]) null, 5376109252119640664L);
			return (String) $result;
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
	public String getServerName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getServerName_165, (Object[]) null, -8860807504110107708L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public int getState() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getState_166, (Object[]) null, 905183520575560769L);
			// The server returns the int boxed as an Integer. A null result would throw
			// NullPointerException here, not RemoteException.
			return ((Integer) $result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public FolderInterface getSubfolder(String $param_String_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSubfolder_167, new Object[]{$param_String_1}, 311806701885225692L);
			return (FolderInterface) $result;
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
	public List getSubfolders() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSubfolders_168, (Object[]) null, -137746283044323391L);
			return (List) $result;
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
	public List getSubfolders(boolean $param_boolean_1) throws ServiceException, RemoteException {
		try {
			// The primitive boolean is boxed through the shared Boolean constants before being
			// sent, because invoke only accepts objects.
			Object $result = ref.invoke(this, $method_getSubfolders_169, new Object[]{$param_boolean_1 ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
			return (List) $result;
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
	public ReportTemplate getTemplate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTemplate_170, (Object[]) null, 6701898502051135154L);
			return (ReportTemplate) $result;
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
	public String getTemplateName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTemplateName_171, (Object[]) null, -53140803014610471L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	/**
	 * This method declares three checked exceptions besides RemoteException. Each has its own
	 * clause so it keeps its type instead of becoming an UnexpectedException.
	 * FileNotFoundException and UnsupportedEncodingException do not extend RemoteException, so the
	 * order among these clauses does not change which one catches.
	 */
	public Reader getTextAttachment(String $param_String_1) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTextAttachment_172, new Object[]{$param_String_1}, 7208091939597851572L);
			// The Reader is whatever object the server returned. Any failure while reading from it
			// happens after this call has returned, outside these catch clauses.
			return (java.io.Reader) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public Reader getTextFile(String $param_String_1) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTextFile_173, new Object[]{$param_String_1}, 7376027017139659472L);
			return (java.io.Reader) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public int getTotalNumberOfItems() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTotalNumberOfItems_174, (Object[]) null, -7302201203350212350L);
			// Same unboxing as getState. A null count from the server surfaces as
			// NullPointerException.
			return ((Integer) $result).intValue();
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
	public int getTrackingId() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTrackingId_175, (Object[]) null, -525969323502907592L);
			return ((Integer) $result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public List getTransformationCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTransformationCode_176, (Object[]) null, 3278087357463724404L);
			return (List) $result;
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
	public String getType() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getType_177, (Object[]) null, 6339767745089472097L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTypeDescriptor_178, (Object[]) null, -976193137741915495L);
			return (TypeDescriptorInterface) $result;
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
	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUsageVersion_179, (Object[]) null, 2479627007455517193L);
			return (UsageVersion) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUsedByPrototypes_180, (Object[]) null, -871703469105856936L);
			return (List) $result;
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
	public String getUserCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUserCode_181, (Object[]) null, 439167667722546038L);
			return (String) $result;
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
	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUserProperties_182, (Object[]) null, -3820836364472106488L);
			return (Map) $result;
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
	public com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUsingPrototype_183, (Object[]) null, 5007665736335369826L);
			return (com.ralnoro.services.information.metadata.MetadataInterface) $result;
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
	public com.ralnoro.services.information.metadata.MetadataInterface getVersion(String $param_String_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getVersion_184, new Object[]{$param_String_1}, -7387317183264214761L);
			return (com.ralnoro.services.information.metadata.MetadataInterface) $result;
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
	public boolean hasDuplicate(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
		try {
			// The two strings are sent in parameter order. Swapping them changes which value the
			// server sees as which argument.
			Object $result = ref.invoke(this, $method_hasDuplicate_185, new Object[]{$param_String_1, $param_String_2}, -2389882877093995115L);
			return ((Boolean) $result).booleanValue();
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
	public boolean hasDuplicateSubfolder(String $param_String_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_hasDuplicateSubfolder_186, new Object[]{$param_String_1}, -5634004295841982079L);
			return ((Boolean) $result).booleanValue();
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
	public void insertChild(PublicObjectInterface $param_PublicObjectInterface_1, int $param_int_2) throws ServiceException, RemoteException {
		try {
			// The int position is boxed as an Integer for transport. The method returns void, so
			// any result from invoke is discarded and only exceptions report failure.
			ref.invoke(this, $method_insertChild_187, new Object[]{$param_PublicObjectInterface_1, new Integer($param_int_2)}, -1596181210257402746L);
			return;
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
	public boolean isAuthorized(String $param_String_1) throws ServiceException, RemoteException {
		try {
			// The authorization check runs on the server. The answer holds only at the moment of
			// the call and is not cached by this stub.
			Object $result = ref.invoke(this, $method_isAuthorized_188, new Object[]{$param_String_1}, -7458754144697034750L);
			return ((Boolean) $result).booleanValue();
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
	public boolean isCompatible() throws RemoteException {
		try {
			// isCompatible, isDeleted and isDestroyed declare only RemoteException. Any other
			// checked exception raised remotely arrives as UnexpectedException.
			Object $result = ref.invoke(this, $method_isCompatible_189, (Object[]) null, 4396838762240044315L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public boolean isDeleted() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_isDeleted_190, (Object[]) null, 8099807911319441201L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public boolean isDestroyed() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_isDestroyed_191, (Object[]) null, -1148092397092838689L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	/**
	 * Unlike the boolean getters above, isEmpty also declares ServiceException. That exception is
	 * rethrown unchanged rather than wrapped.
	 */
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_isEmpty_192, (Object[]) null, 9136275027625107786L);
			return ((Boolean) $result).booleanValue();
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
	public boolean isItemNameUnique(MetadataInterface $param_MetadataInterface_1) throws ServiceException, RemoteException {
		try {
			// The MetadataInterface argument is sent to the server inside the argument array, and
			// the uniqueness check is done there.
			Object $result = ref.invoke(this, $method_isItemNameUnique_193, new Object[]{$param_MetadataInterface_1}, -3120174108419834345L);
			return ((Boolean) $result).booleanValue();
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
	public boolean isLoggingEnabled(int $param_int_1, String $param_String_2) throws RemoteException {
		try {
			// Both arguments are sent: the int as an Integer, then the string, in parameter order.
			// The returned Boolean is unboxed, so a null answer would throw NullPointerException.
			Object $result = ref.invoke(this, $method_isLoggingEnabled_194, new Object[]{new Integer($param_int_1), $param_String_2}, 2969419144513885340L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
