package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Remote stub for the ad hoc report. Each operation is forwarded through the
 * remote reference using its reflective method handle and method hash.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	private static Method $method_setDSInfo_232;
	private static Method $method_setDashboardDir_233;
	private static Method $method_setDeleted_234;
	private static Method $method_setDescription_235;
	private static Method $method_setDocuments_236;
	private static Method $method_setExtensions_237;
	private static Method $method_setFolderType_238;
	private static Method $method_setGUID_239;
	private static Method $method_setGeneralProperties_240;
	private static Method $method_setGroups_241;
	private static Method $method_setIndicatorDefined_242;
	private static Method $method_setKeywords_243;
	private static Method $method_setMMAttribute_244;
	private static Method $method_setMMAttributes_245;
	private static Method $method_setMMUserAttributes_246;
	private static Method $method_setModels_247;
	private static Method $method_setName_248;
	private static Method $method_setNoteTextStores_249;
	private static Method $method_setObjectProperties_250;
	private static Method $method_setOwner_251;
	private static Method $method_setPermission_252;
	private static Method $method_setPostCode_253;
	private static Method $method_setPreCode_254;
	private static Method $method_setPrimaryPropertyGroup_255;
	private static Method $method_setPrompt_256;
	private static Method $method_setPrompts_257;
	private static Method $method_setProperties_258;
	private static Method $method_setRemarksList_259;
	private static Method $method_setRepository_260;
	private static Method $method_setStyle_261;
	private static Method $method_setUserCode_262;
	private static Method $method_setUserProperties_263;
	private static Method $method_setUsingPrototype_264;
	private static Method $method_setVariables_265;
	private static Method $method_startTransaction_266;
	private static Method $method_toByteArray_267;
	private static Method $method_transactionEvent_268;
	private static Method $method_uncheckout_269;
	private static Method $method_update_270;
	private static Method $method_updateFromBag_271;
	private static Method $method_version_272;

	/**
	 * Forwards the call to the remote object. The last argument to ref.invoke is the RMI method
	 * hash, derived from the method name and parameter types. It must change whenever the
	 * signature changes, or the server side will not match the call to the method.
	 */
	public void setDSInfo(String[][] value) throws ServiceException, RemoteException {
		try {
			// The argument array order must match the parameter order the hash was computed for.
			ref.invoke(this, $method_setDSInfo_232, new Object[] {value}, -2826843897264764262L);
		} catch (RuntimeException e) {
			// This catch must come before the general Exception catch, or unchecked exceptions
			// from the call would be wrapped instead of reaching the caller as they are.
			throw e;
		} catch (RemoteException e) {
			// A RemoteException is declared, so transport failures and server-side remote errors
			// pass through unchanged.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is rethrown only because this method declares it. Methods without
			// it in their throws clause send it to the last catch instead.
			throw e;
		} catch (Exception e) {
			// A checked exception outside the throws clause cannot propagate as is. It is wrapped,
			// and the original is kept as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No ServiceException is declared here, so one returned by the server reaches the caller as an
	 * UnexpectedException.
	 */
	public void setDashboardDir(String value) throws RemoteException {
		try {
			ref.invoke(this, $method_setDashboardDir_233, new Object[] {value}, -7169188630390269218L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDeleted() throws RemoteException {
		try {
			// With no arguments, the parameter array is passed as null rather than as an empty
			// array.
			ref.invoke(this, $method_setDeleted_234, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDescription(String value) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_235, new Object[] {value}, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDocuments(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setDocuments_236, new Object[] {value}, 4887713659993296414L);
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

	public void setExtensions(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setExtensions_237, new Object[] {value}, -8569115626697169622L);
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

	public void setFolderType(String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setFolderType_238, new Object[] {value}, -7787676360753664499L);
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
	 * IllegalStateException is unchecked, so the first catch rethrows it unchanged. Listing it in
	 * the throws clause only documents it.
	 */
	public void setGUID(String value) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setGUID_239, new Object[] {value}, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGeneralProperties(Map genProps) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGeneralProperties_240, new Object[] {genProps}, -2076829255794239846L);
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

	public void setGroups(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGroups_241, new Object[] {value}, -9212897321217132214L);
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

	public void setIndicatorDefined(String ind) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setIndicatorDefined_242, new Object[] {ind}, -7479003955409908987L);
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

	public void setKeywords(List keywords) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setKeywords_243, new Object[] {keywords}, -1309350114524522354L);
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
	 * Name and value travel in that order in one array. Swapping them would send the value as the
	 * name without any error at this point.
	 */
	public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttribute_244, new Object[] {name, value}, 1997335002187127042L);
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

	public void setMMAttributes(Map mmAttributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttributes_245, new Object[] {mmAttributes}, -3453512166758049412L);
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

	public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMUserAttributes_246, new Object[] {attributes}, -6103154828678073158L);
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

	public void setModels(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setModels_247, new Object[] {value}, -7334533914420909872L);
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
	 * Only RemoteException is declared. Any checked exception from the server, ServiceException
	 * included, arrives wrapped in UnexpectedException.
	 */
	public void setName(String name) throws RemoteException {
		try {
			ref.invoke(this, $method_setName_248, new Object[] {name}, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setNoteTextStores(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setNoteTextStores_249, new Object[] {value}, 8599850527674908811L);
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

	public void setObjectProperties(List props) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setObjectProperties_250, new Object[] {props}, 1537039905971296981L);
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

	public void setOwner(String owner) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setOwner_251, new Object[] {owner}, -5252102759142200383L);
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

	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPermission_252, new Object[] {identity, permission}, 3407969378909405818L);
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

	public void setPostCode(String postCode) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPostCode_253, new Object[] {postCode}, 8995275100194631079L);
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

	public void setPreCode(String preCode) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPreCode_254, new Object[] {preCode}, 1564018941079914353L);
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

	public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrimaryPropertyGroup_255, new Object[] {propertyGroup}, 6416565585152718577L);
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

	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompt_256, new Object[] {prompt}, -3546965409003434592L);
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

	public void setPrompts(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompts_257, new Object[] {value}, -2684518266735598211L);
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
	 * The order of the throws clause has no effect. The catch order below is what decides which
	 * exceptions pass through unchanged.
	 */
	public void setProperties(Map genProps) throws RemoteException, ServiceException {
		try {
			ref.invoke(this, $method_setProperties_258, new Object[] {genProps}, -4406590306618415332L);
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

	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setRemarksList_259, new Object[] {remarks}, 3751382643998809091L);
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
	 * IllegalStateException is unchecked, as in setGUID, and leaves through the first catch.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setRepository_260, new Object[] {repository}, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setStyle(String style) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setStyle_261, new Object[] {style}, -8601116188491891380L);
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

	public void setUserCode(String code) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUserCode_262, new Object[] {code}, 6104457969087376591L);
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

	public void setUserProperties(Map userProps) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUserProperties_263, new Object[] {userProps}, -2239297007928827940L);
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

	public void setUsingPrototype(MetadataInterface proto) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUsingPrototype_264, new Object[] {proto}, -8365965686737243589L);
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
	 * This setter returns a value. The cast happens inside the try, so a result of the wrong type
	 * raises a ClassCastException that the first catch rethrows unchanged.
	 */
	public List setVariables(List vars, String style) throws ServiceException, RemoteException {
		try {
			// The reply is read before the cast. A null result passes the cast and is returned as
			// null.
			Object $result = ref.invoke(this, $method_setVariables_265, new Object[] {vars, style}, -4292988825219160256L);
			return ((List) $result);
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
	 * The transaction object comes back as the invoke result and is cast to MetadataInterface. A
	 * null result is returned as null.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_startTransaction_266, null, -689457942801763159L);
			return ((MetadataInterface) $result);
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
	 * The array is read from the remote reply, so the caller receives a new array that the server
	 * does not share.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_toByteArray_267, null, 8118768722891900725L);
			return ((byte[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared, so checked failures from the server arrive as
	 * UnexpectedException with the cause attached.
	 */
	public void transactionEvent(MetadataInterface transaction) throws RemoteException {
		try {
			ref.invoke(this, $method_transactionEvent_268, new Object[] {transaction}, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and passes a null parameter array. Failures on the server come back as
	 * ServiceException, which is rethrown unchanged.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_uncheckout_269, null, -5716341387863267811L);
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

	public void update() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_update_270, null, 1280084423979775606L);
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

	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_updateFromBag_271, new Object[] {bag}, 662849026219986492L);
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

	public void version() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_version_272, null, 8832550225779068552L);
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
