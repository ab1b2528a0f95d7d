package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// RMI client stub for a scoring task. Each method forwards its call through the
// inherited remote reference and casts the returned object to the expected type.
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Each remote operation has one reflective Method, which ref.invoke takes as the identity of
	 * the call. Overloads such as getPath and getPermissions each have their own field. Pairing a
	 * method with another method's field sends the call to a different operation on the server.
	 */
	private static Method $method_getMmTargetSBIP_116;
	private static Method $method_getModel_117;
	private static Method $method_getModelId_118;
	private static Method $method_getModelIds_119;
	private static Method $method_getModelName_120;
	private static Method $method_getModelNames_121;
	private static Method $method_getModels_122;
	private static Method $method_getModifyDate_123;
	private static Method $method_getName_124;
	private static Method $method_getNote_125;
	private static Method $method_getNoteAsString_126;
	private static Method $method_getNotes_127;
	private static Method $method_getNumberOfObs_128;
	private static Method $method_getObjectProperties_129;
	private static Method $method_getObjectURI_130;
	private static Method $method_getOutputDBTableName_131;
	private static Method $method_getOutputDSKey_132;
	private static Method $method_getOutputDSMap_133;
	private static Method $method_getOutputDSName_134;
	private static Method $method_getOutputDSSBIP_135;
	private static Method $method_getOutputLibraryName_136;
	private static Method $method_getOwner_137;
	private static Method $method_getParent_138;
	private static Method $method_getParentPath_139;
	private static Method $method_getParents_140;
	private static Method $method_getPath_141;
	private static Method $method_getPath_142;
	private static Method $method_getPathUrl_143;
	private static Method $method_getPaths_144;
	private static Method $method_getPermission_145;
	private static Method $method_getPermissions_146;
	private static Method $method_getPermissions_147;
	private static Method $method_getPostCode_148;
	private static Method $method_getPreCode_149;
	private static Method $method_getPreviousVersionNames_150;
	private static Method $method_getPrimaryPropertyGroup_151;
	private static Method $method_getProcessorInterface_152;
	private static Method $method_getPrompt_153;
	private static Method $method_getPrompts_154;
	private static Method $method_getProperties_155;
	private static Method $method_getPropertyBag_156;
	
	public String getMmTargetSBIP() throws RemoteException {
		try {
			// The long literal is the hash sent with the call to pick the operation. It must equal
			// the value the server derives from the same method signature. Changing the name,
			// parameter types or return type on only one side makes the call fail. A null argument
			// array marshals no arguments, and every no-argument method here passes null.
			Object result = ref.invoke(this, $method_getMmTargetSBIP_116, null, 2138057199531910681L);
			// A null result casts to null without error. A result of any other unmatched type
			// raises ClassCastException inside the try, and the first catch rethrows it unchanged.
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The catch clauses mirror the throws clause. Every declared checked exception gets its own
	 * rethrow ahead of the final wrapper, so adding one to the signature also needs a matching
	 * clause here.
	 */
	public AnalyticalModelInterface getModel() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModel_117, null, -6953445925943172490L);
			return (AnalyticalModelInterface) result;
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

	public String getModelId() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelId_118, null, 9174416016091811565L);
			return (String) result;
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

	@SuppressWarnings("rawtypes")
	public List getModelIds() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelIds_119, null, 3469055417798619026L);
			// The List is returned raw, and the cast checks only the outer type. Element types are
			// whatever the server returned, so a wrong element surfaces as ClassCastException
			// where the caller reads it, not here.
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelName_120, null, 6214976740419842798L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public List getModelNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelNames_121, null, 4077451744742583663L);
			return (List) result;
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

	@SuppressWarnings("rawtypes")
	public List getModels() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModels_122, null, -1668412295688399657L);
			return (List) result;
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

	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifyDate_123, null, -6340275859991883193L);
			return (Date) result;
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

	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_124, null, 6317137956467216454L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List getNote() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNote_125, null, 5211786214878768372L);
			return (List) result;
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

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNoteAsString_126, null, -2232222822509168669L);
			return (String) result;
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

	public String getNotes() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNotes_127, null, 1439440066336720400L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getNumberOfObs() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNumberOfObs_128, null, -7503314851323043035L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectProperties_129, null, 3790727268128200946L);
			return (List) result;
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

	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectURI_130, null, -3389451203774971578L);
			return (URI) result;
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

	public String getOutputDBTableName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDBTableName_131, null, -9139232790807642667L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getOutputDSKey() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSKey_132, null, 1745598771046843482L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only the outer Map type is checked here. Keys and values reach the caller with whatever
	 * types the server put in.
	 */
	public Map getOutputDSMap() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSMap_133, null, 2553466503869978409L);
			return (Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getOutputDSName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSName_134, null, -8766801947128124259L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getOutputDSSBIP() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputDSSBIP_135, null, 6062747303964363230L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getOutputLibraryName() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOutputLibraryName_136, null, -97963563941006867L);
			return (String) result;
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

	public String getOwner() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOwner_137, null, 6336215406482676905L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParent_138, null, -2900055588143422843L);
			return (FolderInterface) result;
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

	public String getParentPath(String value) throws ServiceException, RemoteException {
		try {
			// The argument array follows the declared parameter order of the remote method. A null
			// value is marshalled as null, with no check on this side.
			Object result = ref.invoke(this, $method_getParentPath_139, new Object[] {value}, 7561765735949755548L);
			return (String) result;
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

	@SuppressWarnings("rawtypes")
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParents_140, null, -571488120429575443L);
			return (List) result;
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

	public String getPath() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_141, null, -5251162632552855607L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This has the same name as getPath() but a separate Method field and hash, so the two reach
	 * different operations. This form also declares and rethrows ServiceException, while the
	 * no-argument form does not.
	 */
	public String getPath(String value) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_142, new Object[] {value}, -7796083542636641799L);
			return (String) result;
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
	 * IllegalStateException is unchecked, so it needs no clause of its own and leaves through the
	 * RuntimeException catch unchanged.
	 */
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPathUrl_143, null, -5852690016123371910L);
			return (PathUrl) result;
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

	@SuppressWarnings("rawtypes")
	public List getPaths(String value) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPaths_144, new Object[] {value}, 4691299650759510396L);
			return (List) result;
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
	 * Arguments go in the order identity, then permission. Swapping them in the array would
	 * mismatch the parameter types the server expects.
	 */
	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermission_145, new Object[] {identity, permission}, -3552837499407280324L);
			return (PermissionInterface) result;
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

	@SuppressWarnings("rawtypes")
	public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPermissions_146, new Object[] {identity}, -1111078348527248939L);
			return (List) result;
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

	@SuppressWarnings("rawtypes")
	public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
		try {
			// permissionNames is a single element of the argument array, so the whole String array
			// travels as one parameter. Spreading its entries into the outer array would change
			// the argument count and break the call.
			Object result = ref.invoke(this, $method_getPermissions_147, new Object[] {identity, permissionNames}, 2644692351012011472L);
			return (List) result;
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

	public String getPostCode() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPostCode_148, null, 1089231273290324608L);
			return (String) result;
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

	public String getPreCode() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreCode_149, null, 3704499144208852440L);
			return (String) result;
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

	@SuppressWarnings("rawtypes")
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_150, null, 7204703858847556635L);
			return (List) result;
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

	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_151, null, 2631389917080472673L);
			return (PropertyGroupInterface) result;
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

	public ProcessorInterface getProcessorInterface(String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProcessorInterface_152, new Object[] {type}, -7455685152787409860L);
			return (ProcessorInterface) result;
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

	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_153, null, -8198014781657294358L);
			return (BaseOMRPromptInterface) result;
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

	@SuppressWarnings("rawtypes")
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_154, null, -1197915598759181214L);
			return (List) result;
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
	 * Here the throws clause lists RemoteException before ServiceException, unlike the other
	 * methods. The order has no effect, since each exception keeps its own catch clause.
	 */
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_155, null, -1106738996309419255L);
			return (Map) result;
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

	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_156, null, -8497447935041176273L);
			return (PropertyBagInterface) result;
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
