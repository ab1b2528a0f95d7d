package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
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
 * Remote stub that forwards folder, metadata and model calls to the server through the
 * inherited reference.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface,
        AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * Each field holds the reflected interface method handed to ref.invoke for one remote
	 * operation. Overloads such as getSubfolders() and getSubfolders(boolean) need separate fields
	 * and hashes, because the method and hash together tell the server which signature to run. The
	 * fields are static, so all stub instances share them.
	 */
	private static Method $method_getSourceCodeAsString_195;
	private static Method $method_getState_196;
	private static Method $method_getSubfolder_197;
	private static Method $method_getSubfolders_198;
	private static Method $method_getSubfolders_199;
	private static Method $method_getTextAttachment_200;
	private static Method $method_getTextFile_201;
	private static Method $method_getTotalNumberOfItems_202;
	private static Method $method_getTrackingId_203;
	private static Method $method_getType_204;
	private static Method $method_getTypeDescriptor_205;
	private static Method $method_getUsageVersion_206;
	private static Method $method_getUsedByPrototypes_207;
	private static Method $method_getUserDocument_208;
	private static Method $method_getUserProperties_209;
	private static Method $method_getUsingPrototype_210;
	private static Method $method_getVersion_211;
	private static Method $method_hasDuplicate_212;
	private static Method $method_hasDuplicateSubfolder_213;
	private static Method $method_insertChild_214;
	private static Method $method_isAuthorized_215;
	private static Method $method_isChallenger_216;
	private static Method $method_isChampion_217;
	private static Method $method_isCompatible_218;
	private static Method $method_isComplete_219;
	private static Method $method_isDeleted_220;
	private static Method $method_isDestroyed_221;
	private static Method $method_isDownloadFileNeeded_222;
	private static Method $method_isEmpty_223;
	private static Method $method_isItemNameUnique_224;
	private static Method $method_isLoggingEnabled_225;
	private static Method $method_isObjectAlive_226;
	private static Method $method_isPublished_227;
	private static Method $method_isReadCompatible_228;
	private static Method $method_logMessage_229;
	private static Method $method_makeSubfolder_230;
	private static Method $method_makeSubfolder_231;
	private static Method $method_mapModelVarToProjectVar_232;
	private static Method $method_mapNameToFilesystem_233;
	private static Method $method_mapUrlToFilesystem_234;

	public String getSourceCodeAsString() throws ServiceException, RemoteException {
		try {
			// The long is the RMI method hash for this exact signature, and it must match the
			// value the server computes for the same method. A no-argument call passes null rather
			// than an empty array. If the name, parameter types or return type change, the hash
			// must change with them, or the server will not find the method.
			Object result = ref.invoke(this, $method_getSourceCodeAsString_195, null, -3197128203461736306L);
			return ((String)result);
		} catch (RuntimeException e) {
			// Unchecked exceptions and RemoteException pass through unchanged, then each checked
			// exception this method declares. The catch-all Exception clause must stay last,
			// because a broader clause placed earlier makes the later ones unreachable and the
			// class no longer compiles.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// A checked exception that this signature does not declare cannot be rethrown, so it
			// is wrapped. UnexpectedException extends RemoteException, so a caller that handles
			// RemoteException still sees it.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared here, so a ServiceException raised on the server reaches
	 * the caller wrapped in UnexpectedException.
	 */
	public int getState() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getState_196, null, 905183520575560769L);
			// Primitive results come back boxed, so the cast to Integer and intValue unbox the int
			// before it is returned.
			return ((Integer)result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Arguments go in an Object array in the same order as the interface parameters, here a single
	 * name.
	 */
	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_197, new Object[] {name}, 311806701885225692L);
			return ((FolderInterface)result);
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
			Object result = ref.invoke(this, $method_getSubfolders_198, null, -137746283044323391L);
			return ((List)result);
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

	public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
		try {
			// The argument array holds only objects, so the boolean is boxed as one of the two
			// shared Boolean constants.
			Object result = ref.invoke(this, $method_getSubfolders_199, new Object[] {flag ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE}, -4451292950316998623L);
			return ((List)result);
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
	 * FileNotFoundException and UnsupportedEncodingException each need their own clause ahead of
	 * the catch-all. Without those clauses they would reach the caller wrapped in
	 * UnexpectedException instead of as the declared types.
	 */
	public Reader getTextAttachment(String name)
		throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_200, new Object[] {name}, 7208091939597851572L);
			return ((Reader)result);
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

	/**
	 * Same exception handling as getTextAttachment: both file-related exceptions are rethrown as
	 * declared, ahead of the catch-all.
	 */
	public Reader getTextFile(String fileName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_201, new Object[] {fileName}, 7376027017139659472L);
			return ((Reader)result);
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
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_202, null, -7302201203350212350L);
			return ((Integer)result).intValue();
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
			Object result = ref.invoke(this, $method_getTrackingId_203, null, -525969323502907592L);
			return ((Integer)result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getType() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getType_204, null, 6339767745089472097L);
			return ((String)result);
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
			Object result = ref.invoke(this, $method_getTypeDescriptor_205, null, -976193137741915495L);
			return ((TypeDescriptorInterface)result);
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
			Object result = ref.invoke(this, $method_getUsageVersion_206, null, 2479627007455517193L);
			return ((UsageVersion)result);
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
			Object result = ref.invoke(this, $method_getUsedByPrototypes_207, null, -871703469105856936L);
			return ((List)result);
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

	public ContentInterface getUserDocument(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUserDocument_208, new Object[] {name}, 8708045658166172302L);
			return ((ContentInterface)result);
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
			Object result = ref.invoke(this, $method_getUserProperties_209, null, -3820836364472106488L);
			return ((Map)result);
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

	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsingPrototype_210, null, 5007665736335369826L);
			return ((MetadataInterface)result);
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

	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getVersion_211, new Object[] {version}, -7387317183264214761L);
			return ((MetadataInterface)result);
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
	 * Name and type are placed in the array in parameter order. Swapping them would still marshal,
	 * but the server would receive them the wrong way round.
	 */
	public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasDuplicate_212, new Object[] {name, type}, -2389882877093995115L);
			return ((Boolean)result).booleanValue();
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

	public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasDuplicateSubfolder_213, new Object[] {name}, -5634004295841982079L);
			return ((Boolean)result).booleanValue();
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
	 * The method is void, so the result of invoke is discarded. The int index is boxed as an
	 * Integer for the argument array.
	 */
	public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_insertChild_214, new Object[] {child, new Integer(index)}, -1596181210257402746L);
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

	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAuthorized_215, new Object[] {permission}, -7458754144697034750L);
			return ((Boolean)result).booleanValue();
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

	public boolean isChallenger() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isChallenger_216, null, 8816455020977366726L);
			return ((Boolean)result).booleanValue();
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

	public boolean isChampion() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isChampion_217, null, 16720221959079269L);
			return ((Boolean)result).booleanValue();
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
			Object result = ref.invoke(this, $method_isCompatible_218, null, 4396838762240044315L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isComplete() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isComplete_219, null, -1556684322884218357L);
			return ((Boolean)result).booleanValue();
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

	public boolean isDeleted() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDeleted_220, null, 8099807911319441201L);
			return ((Boolean)result).booleanValue();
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
			Object result = ref.invoke(this, $method_isDestroyed_221, null, -1148092397092838689L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDownloadFileNeeded() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDownloadFileNeeded_222, null, 3016367744003791716L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isEmpty_223, null, 9136275027625107786L);
			return ((Boolean)result).booleanValue();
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

	public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isItemNameUnique_224, new Object[] {item}, -3120174108419834345L);
			return ((Boolean)result).booleanValue();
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
	 * The level is boxed before the call, and the Boolean result is unboxed on return.
	 */
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isLoggingEnabled_225, new Object[] {new Integer(level), category}, 2969419144513885340L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isObjectAlive_226, null, 8154455009868232890L);
			return ((Boolean)result).booleanValue();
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

	public boolean isPublished() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isPublished_227, null, 7687117702155801302L);
			return ((Boolean)result).booleanValue();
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

	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isReadCompatible_228, null, -5239268838906397000L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The Throwable is sent as an ordinary argument, so it is marshalled along with level,
	 * category and message.
	 */
	public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
		try {
			ref.invoke(
				this,
				$method_logMessage_229,
				new Object[] {new Integer(level), category, message, throwable },
				906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This overload and the two-argument makeSubfolder below use different method fields and
	 * hashes, so each reaches its own server-side signature.
	 */
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_230, new Object[] {name}, -1592719522784438389L);
			return ((FolderInterface)result);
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

	public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_231, new Object[] {name, description}, 9205646082851431090L);
			return ((FolderInterface)result);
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

	public Map mapModelVarToProjectVar() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_mapModelVarToProjectVar_232, null, 6800026891525885894L);
			return ((Map)result);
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
	 * IllegalArgumentException is unchecked, so the RuntimeException clause already rethrows it
	 * unchanged and it needs no clause of its own. The kind is boxed as an Integer and goes first,
	 * followed by name and suffix.
	 */
	public String mapNameToFilesystem(int kind, String name, String suffix) throws IllegalArgumentException, RemoteException {
		try {
			Object result =
				ref.invoke(this, $method_mapNameToFilesystem_233, new Object[] {new Integer(kind), name, suffix }, -2603739859729675193L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * As with mapNameToFilesystem, IllegalArgumentException passes through the RuntimeException
	 * clause. ServiceException is declared here too, so it has its own clause before the
	 * catch-all.
	 */
	public String mapUrlToFilesystem(int kind, String url, String suffix)
		throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object result =
				ref.invoke(this, $method_mapUrlToFilesystem_234, new Object[] {new Integer(kind), url, suffix }, 6144668774629123352L);
			return ((String)result);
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
