package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class implements the {@link
 * com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface}
 * interface and extends the RemoteStub class.
 */
public final class ClassificationModel_Stub extends RemoteStub implements ClassificationModelInterface,
		PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface,
		Remote {
	/**
	 * Each static Method field names the remote operation that its wrapper hands to ref.invoke. A
	 * field must match the interface method whose hash is passed beside it, or the call reaches
	 * the wrong operation on the server.
	 */
	private static Method $method_refresh_162;

	private static Method $method_refreshModelMeta_163;

	private static Method $method_removeAccessControl_164;

	private static Method $method_removeAssociation_165;

	private static Method $method_removeExtension_166;

	private static Method $method_removeItem_167;

	private static Method $method_removeKeyword_168;

	private static Method $method_removePermissions_169;

	private static Method $method_removeSubfolder_170;

	private static Method $method_removeUserAttribute_171;

	private static Method $method_rollback_172;

	private static Method $method_setAttribute_173;

	private static Method $method_setAttributes_174;

	private static Method $method_setCopyFrom_175;

	private static Method $method_setDescription_176;

	private static Method $method_setExpirationDate_177;

	private static Method $method_setFolderType_178;

	private static Method $method_setGUID_179;

	private static Method $method_setGeneralProperties_180;

	private static Method $method_setKeywords_181;

	private static Method $method_setMMAttribute_182;

	private static Method $method_setMMAttributes_183;

	private static Method $method_setMMUserAttributes_184;

	private static Method $method_setModelAlgorithm_185;

	private static Method $method_setModelFunction_186;

	private static Method $method_setModelProjectVarMap_187;

	private static Method $method_setModelTool_188;

	private static Method $method_setName_189;

	private static Method $method_setOwner_190;

	private static Method $method_setPermission_191;

	private static Method $method_setProperties_192;

	private static Method $method_setPublishedDate_193;

	private static Method $method_setRemarksList_194;

	private static Method $method_setRepository_195;

	private static Method $method_setScorecode_196;

	private static Method $method_setUserProperties_197;

	private static Method $method_startTransaction_198;

	private static Method $method_transactionEvent_199;

	private static Method $method_uncheckout_200;

	private static Method $method_update_201;

	private static Method $method_validateModelForProject_202;

	private static Method $method_version_203;

	/**
	 * Every wrapper in this class follows one pattern. It forwards the call through the remote
	 * reference and rethrows only what its throws clause allows, turning any other checked
	 * exception into an UnexpectedException.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			// A null argument array means the operation takes no parameters. The long is the
			// method hash that RemoteRef.invoke uses to pick the operation on the server. If the
			// interface signature changes, the server's hash changes with it and must be updated
			// here too.
			ref.invoke(this, $method_refresh_162, null, -1839555486148286050L);
		} catch (RuntimeException ex) {
			// RuntimeException is caught first so unchecked failures from the server, or from this
			// stub, pass through unwrapped. The final catch of Exception would otherwise turn them
			// into UnexpectedException.
			throw ex;
		} catch (RemoteException ex) {
			// RemoteException has to be caught before Exception. UnexpectedException is itself a
			// RemoteException, so transport failures keep their own type instead of being wrapped
			// twice.
			throw ex;
		} catch (ServiceException ex) {
			// ServiceException is declared by refresh, so the caller receives it as it was thrown.
			throw ex;
		} catch (Exception ex) {
			// Only a checked exception that the throws clause does not list reaches this point.
			// Wrapping it in UnexpectedException, a RemoteException, keeps the method within its
			// declared signature.
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void refreshModelMeta() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refreshModelMeta_163, null, -3857884837210301388L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_164, new java.lang.Object[] {ace}, -1862049023385373997L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAssociation(MetadataInterface target) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAssociation_165, new java.lang.Object[] {target}, -8758338492709473604L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeExtension(String extension) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_166, new java.lang.Object[] {extension}, -2243322018182452874L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeItem_167, new java.lang.Object[] {item}, 6453807741325920756L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * removeKeyword declares no ServiceException, so a ServiceException raised on the server
	 * arrives here as an UnexpectedException wrapping it.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_168, new java.lang.Object[] {keyword}, -2945422562335956220L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The argument array must stay in declaration order, identities first and then permissions.
	 * The server unpacks the arguments by position for the method the hash selects.
	 */
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_169, new java.lang.Object[] {identities, permissions},
					-1430451686368349931L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeSubfolder(String folderName) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_170, new java.lang.Object[] {folderName}, -740700155480035133L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUserAttribute_171, new java.lang.Object[] {name}, 8882137528149707820L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void rollback() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_rollback_172, null, -2202008398766919932L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The key comes before the value in the array, matching the parameter order of the remote
	 * setAttribute.
	 */
	public void setAttribute(String key, String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttribute_173, new java.lang.Object[] {key, value}, -2458388572954640062L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttributes_174, new java.lang.Object[] {attributes}, 8200640145628384533L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setCopyFrom(AnalyticalModelInterface model) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setCopyFrom_175, new java.lang.Object[] {model}, -5580636247050860919L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Like removeKeyword, setDescription has no ServiceException in its throws clause. Any checked
	 * failure other than RemoteException comes back wrapped in UnexpectedException.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_176, new java.lang.Object[] {description}, 1187524813690193809L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setExpirationDate(Date expirationDate) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setExpirationDate_177, new java.lang.Object[] {expirationDate}, -8048648816921293173L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setFolderType(String Type) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setFolderType_178, new java.lang.Object[] {Type}, -7787676360753664499L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * IllegalStateException is unchecked. It leaves through the RuntimeException catch unchanged,
	 * so listing it in the throws clause has no effect on the catch chain.
	 */
	public void setGUID(String guid) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setGUID_179, new java.lang.Object[] {guid}, -8022097097633271269L);
		} catch (RuntimeException ex) {
			// An IllegalStateException from the server is rethrown here as it is.
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setGeneralProperties(Map props) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGeneralProperties_180, new java.lang.Object[] {props}, -2076829255794239846L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setKeywords(List keywords) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setKeywords_181, new java.lang.Object[] {keywords}, -1309350114524522354L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setMMAttribute(String key, String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttribute_182, new java.lang.Object[] {key, value}, 1997335002187127042L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttributes_183, new java.lang.Object[] {attributes}, -3453512166758049412L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMUserAttributes_184, new java.lang.Object[] {attributes}, -6103154828678073158L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelAlgorithm(String algorithm) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setModelAlgorithm_185, new java.lang.Object[] {algorithm}, -7458125299325738408L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelFunction(String function) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setModelFunction_186, new java.lang.Object[] {function}, -808264258430679601L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelProjectVarMap(Map varMap) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setModelProjectVarMap_187, new java.lang.Object[] {varMap}, 3578100104315615462L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelTool(String modelTool) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setModelTool_188, new java.lang.Object[] {modelTool}, 835629781681201917L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * setName declares only RemoteException. A ServiceException from the server is therefore
	 * wrapped, while setOwner below passes it through directly.
	 */
	public void setName(String name) throws RemoteException {
		try {
			ref.invoke(this, $method_setName_189, new java.lang.Object[] {name}, 1344297395548290975L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setOwner(String userId) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setOwner_190, new java.lang.Object[] {userId}, -5252102759142200383L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setPermission(IdentityInterface id, PermissionInterface permission) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setPermission_191, new java.lang.Object[] {id, permission}, 3407969378909405818L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The throws clause lists RemoteException before ServiceException, but the catch order below
	 * is what decides how exceptions are handled. That order is the same as in the other wrappers.
	 */
	public void setProperties(Map properties) throws RemoteException, ServiceException {
		try {
			ref.invoke(this, $method_setProperties_192, new java.lang.Object[] {properties}, -4406590306618415332L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setPublishedDate(Date publishedDate) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPublishedDate_193, new java.lang.Object[] {publishedDate}, 2217682910737367650L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setRemarksList_194, new java.lang.Object[] {remarks}, 3751382643998809091L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * As with setGUID, IllegalStateException passes through the RuntimeException catch. Other
	 * checked failures except RemoteException become UnexpectedException.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setRepository_195, new java.lang.Object[] {repository}, -590793409437549854L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setScorecode(String scorecode) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setScorecode_196, new java.lang.Object[] {scorecode}, 3309530902329721816L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setUserProperties(Map properties) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUserProperties_197, new java.lang.Object[] {properties}, -2239297007928827940L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * startTransaction is the only wrapper in this class that returns a value. The remote result
	 * comes back as Object and is cast to MetadataInterface.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this, $method_startTransaction_198, null, -689457942801763159L);
			// If the server returns a non-null object that is not a MetadataInterface, this cast
			// throws ClassCastException. That exception is raised inside the try, so the
			// RuntimeException catch rethrows it unwrapped. A null result casts without error and
			// is returned as null.
			return (MetadataInterface) $result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * transactionEvent declares only RemoteException. Any checked exception the server raises
	 * other than RemoteException reaches the caller as an UnexpectedException.
	 */
	public void transactionEvent(MetadataInterface target) throws RemoteException {
		try {
			ref.invoke(this, $method_transactionEvent_199, new java.lang.Object[] {target}, 8887735454357848532L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void uncheckout() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_uncheckout_200, null, -5716341387863267811L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void update() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_update_201, null, 1280084423979775606L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The project is passed as the single argument. Validation runs on the server, and its failure
	 * surfaces as a ServiceException, which is rethrown unchanged.
	 */
	public void validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_validateModelForProject_202, new java.lang.Object[] {project},
					-6624860172622393789L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * version returns nothing to the caller. A null argument array is sent because the operation
	 * has no parameters.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_version_203, null, 8832550225779068552L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
}
