package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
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
 * Remote stub for the project folder remote object.
 * Each remote method stub forwards its call through the inherited remote reference.
 */
final public class Project_Stub extends RemoteStub
		implements ProjectInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface,
		Remote
{
	/**
	 * Each field holds the interface method whose name it carries, and every stub instance shares
	 * it. The numeric suffix only keeps names apart, so the two makeSubfolder overloads get
	 * separate fields. A field has to be set before its stub method runs, because it is handed
	 * straight to ref.invoke.
	 */
	private static Method $method_getTargetVarLevel_182;
	private static Method $method_getTargetVariable_183;
	private static Method $method_getTextAttachment_184;
	private static Method $method_getTextFile_185;
	private static Method $method_getTotalNumberOfItems_186;
	private static Method $method_getTrackingId_187;
	private static Method $method_getType_188;
	private static Method $method_getTypeDescriptor_189;
	private static Method $method_getUDFCodeAsString_190;
	private static Method $method_getUsageVersion_191;
	private static Method $method_getUsedByPrototypes_192;
	private static Method $method_getUserProperties_193;
	private static Method $method_getUsingPrototype_194;
	private static Method $method_getVersion_195;
	private static Method $method_getVersions_196;
	private static Method $method_hasDuplicate_197;
	private static Method $method_hasDuplicateSubfolder_198;
	private static Method $method_hasPerformanceMonitorFolder_199;
	private static Method $method_hasRetrainFolder_200;
	private static Method $method_insertChild_201;
	private static Method $method_isActive_202;
	private static Method $method_isAuthorized_203;
	private static Method $method_isCompatible_204;
	private static Method $method_isDeleted_205;
	private static Method $method_isDestroyed_206;
	private static Method $method_isEmpty_207;
	private static Method $method_isInactive_208;
	private static Method $method_isItemNameUnique_209;
	private static Method $method_isLoggingEnabled_210;
	private static Method $method_isObjectAlive_211;
	private static Method $method_isReadCompatible_212;
	private static Method $method_isRetired_213;
	private static Method $method_logMessage_214;
	private static Method $method_makeSubfolder_215;
	private static Method $method_makeSubfolder_216;
	private static Method $method_mapNameToFilesystem_217;
	private static Method $method_mapUrlToFilesystem_218;

	// public methods

	@Override
	public String getTargetVarLevel() throws ServiceException, RemoteException
	{
		// The long constant tells the server which method to run and must stay in step with that
		// method's signature there. If a parameter list changes and this value does not, the call
		// no longer matches. Methods without parameters pass a null argument array instead of an
		// empty one. The catch order matters. RuntimeException comes first, so unchecked errors
		// leave unchanged, including a failed cast of the result. The declared checked exceptions
		// are then rethrown as they are. Exception must stay last: ref.invoke declares Exception,
		// and anything this method does not declare can only leave wrapped in UnexpectedException.
		try
			{
				Object res = ref.invoke(this, $method_getTargetVarLevel_182, null, -6928295054410595922L);
				return (String) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	/**
	 * The same forwarding pattern as getTargetVarLevel, with no arguments and a String result.
	 */
	@Override
	public String getTargetVariable() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getTargetVariable_183, null, -1994214280209979253L);
				return (String) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	/**
	 * The returned Reader is whatever object the remote call yields, cast without further checks.
	 */
	@Override
	public Reader getTextAttachment(java.lang.String attachmentName) throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException
	{
		try
			{
				// FileNotFoundException, UnsupportedEncodingException and RemoteException are all
				// IOExceptions, so their clauses can sit in any order among themselves. Any other
				// IOException falls through to the last clause and is wrapped in
				// UnexpectedException.
				Object res = ref.invoke(this, $method_getTextAttachment_184, new Object[]
				{ attachmentName }, 7208091939597851572L);
				return (Reader) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (FileNotFoundException e)
			{
				throw e;
			}
		catch (UnsupportedEncodingException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public Reader getTextFile(java.lang.String filename) throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getTextFile_185, new Object[]
				{ filename }, 7376027017139659472L);
				return (Reader) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (FileNotFoundException e)
			{
				throw e;
			}
		catch (UnsupportedEncodingException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public int getTotalNumberOfItems() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getTotalNumberOfItems_186, null, -7302201203350212350L);
				// A null or non-Integer result fails here, inside the try. The resulting
				// NullPointerException or ClassCastException is rethrown by the RuntimeException
				// clause, not wrapped.
				return ((Integer) res).intValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public int getTrackingId() throws java.rmi.RemoteException
	{
		// This method declares only RemoteException. A ServiceException raised on the remote side
		// would therefore arrive wrapped in UnexpectedException rather than as itself. getType,
		// getUsageVersion, isCompatible, isDeleted, isDestroyed, isLoggingEnabled,
		// isReadCompatible, logMessage and mapNameToFilesystem behave the same way.
		try
			{
				Object res = ref.invoke(this, $method_getTrackingId_187, null, -525969323502907592L);
				return ((Integer) res).intValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public String getType() throws java.rmi.RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getType_188, null, 6339767745089472097L);
				return (String) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getTypeDescriptor_189, null, -976193137741915495L);
				return (TypeDescriptorInterface) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public String getUDFCodeAsString() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getUDFCodeAsString_190, null, -5228102097393072236L);
				return (String) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public UsageVersion getUsageVersion() throws java.rmi.RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getUsageVersion_191, null, 2479627007455517193L);
				return (UsageVersion) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public List getUsedByPrototypes() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getUsedByPrototypes_192, null, -871703469105856936L);
				return (List) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public Map getUserProperties() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getUserProperties_193, null, -3820836364472106488L);
				return (Map) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getUsingPrototype_194, null, 5007665736335369826L);
				return (MetadataInterface) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	/**
	 * The version string is passed through as is. Its meaning and any handling of null are decided
	 * on the remote side.
	 */
	@Override
	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getVersion_195, new Object[]
				{ version }, -7387317183264214761L);
				return (MetadataInterface) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public List getVersions() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_getVersions_196, null, -7269635827799963508L);
				return (List) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean hasDuplicate(java.lang.String name, java.lang.String type) throws ServiceException, RemoteException
	{
		try
			{
				// The name and type go over in declaration order. The server matches arguments by
				// position, so swapping them would compare the wrong values.
				Object res = ref.invoke(this, $method_hasDuplicate_197, new Object[]
				{ name, type }, -2389882877093995115L);
				// A null result would throw NullPointerException while unboxing, and the first
				// clause rethrows it unchanged. The same holds for every boolean method in this
				// class.
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean hasDuplicateSubfolder(java.lang.String subfolder) throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_hasDuplicateSubfolder_198, new Object[]
				{ subfolder }, -5634004295841982079L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean hasPerformanceMonitorFolder() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_hasPerformanceMonitorFolder_199, null, 1609029324966457212L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean hasRetrainFolder() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_hasRetrainFolder_200, null, 3582023759044748306L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void insertChild(PublicObjectInterface child, int position) throws ServiceException, RemoteException
	{
		try
			{
				// The position is boxed into an Integer because arguments travel as an Object
				// array. The void result of invoke is ignored.
				ref.invoke(this, $method_insertChild_201, new Object[]
				{ child, new Integer(position) }, -1596181210257402746L);
				return;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isActive() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isActive_202, null, 4901387093983816235L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isAuthorized(java.lang.String permission) throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isAuthorized_203, new Object[]
				{ permission }, -7458754144697034750L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isCompatible() throws java.rmi.RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isCompatible_204, null, 4396838762240044315L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isDeleted() throws java.rmi.RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isDeleted_205, null, 8099807911319441201L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isDestroyed() throws java.rmi.RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isDestroyed_206, null, -1148092397092838689L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isEmpty() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isEmpty_207, null, 9136275027625107786L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isInactive() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isInactive_208, null, -617390576578516384L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isItemNameUnique(com.ralnoro.services.information.metadata.MetadataInterface item)
			throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isItemNameUnique_209, new Object[]
				{ item }, -3120174108419834345L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isLoggingEnabled(int messageType, String category) throws java.rmi.RemoteException
	{
		try
			{
				// The int message type is boxed because the argument array holds only objects.
				Object res = ref.invoke(this, $method_isLoggingEnabled_210, new Object[]
				{ new Integer(messageType), category }, 2969419144513885340L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isObjectAlive() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isObjectAlive_211, null, 8154455009868232890L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isReadCompatible() throws java.rmi.RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isReadCompatible_212, null, -5239268838906397000L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isRetired() throws ServiceException, RemoteException
	{
		try
			{
				Object res = ref.invoke(this, $method_isRetired_213, null, -3198884923706598455L);
				return ((Boolean) res).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void logMessage(int messageType, java.lang.String category, java.lang.String message, java.lang.Throwable ex)
			throws java.rmi.RemoteException
	{
		try
			{
				// The Throwable travels as an argument, so it has to be marshallable. If
				// marshalling fails, the failure surfaces as a RemoteException. The void result of
				// invoke is discarded.
				ref.invoke(this, $method_logMessage_214, new Object[]
				{ new Integer(messageType), category, message, ex }, 906756488655417102L);
				return;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String subfolder)
			throws ServiceException, RemoteException
	{
		try
			{
				// The one-argument overload has its own Method field and constant. Mixing them up
				// with the two-argument version would send the call to the wrong overload on the
				// server.
				Object res = ref.invoke(this, $method_makeSubfolder_215, new Object[]
				{ subfolder }, -1592719522784438389L);
				return (FolderInterface) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String subfolder,
			java.lang.String template) throws ServiceException, RemoteException
	{
		try
			{
				// The two-argument overload pairs with field 216 and its own constant. Both values
				// must change together if the signature changes.
				Object res = ref.invoke(this, $method_makeSubfolder_216, new Object[]
				{ subfolder, template }, 9205646082851431090L);
				return (FolderInterface) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public java.lang.String mapNameToFilesystem(int codeType, java.lang.String prefix, java.lang.String suffix)
			throws java.lang.IllegalArgumentException, java.rmi.RemoteException
	{
		try
			{
				// IllegalArgumentException is unchecked, so it needs no clause of its own and
				// leaves through the RuntimeException clause unchanged. A ServiceException from
				// the server is not declared here and would be wrapped.
				Object res = ref.invoke(this, $method_mapNameToFilesystem_217, new Object[]
				{ new Integer(codeType), prefix, suffix }, -2603739859729675193L);
				return (String) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public java.lang.String mapUrlToFilesystem(int codeType, java.lang.String prefix, java.lang.String suffix)
			throws ServiceException, IllegalArgumentException, RemoteException
	{
		try
			{
				// Unlike mapNameToFilesystem, this method declares ServiceException, so a
				// ServiceException from the server is rethrown as itself.
				Object res = ref.invoke(this, $method_mapUrlToFilesystem_218, new Object[]
				{ new Integer(codeType), prefix, suffix }, 6144668774629123352L);
				return (String) res;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (ServiceException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}
}
