package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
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

/*
 * Remote stub that forwards metadata accessor calls (dates, names, locks,
 * paths, permissions, prompts and property bags) to the server through the
 * inherited remote reference.
 */
public final class ReportExportIO_Stub extends RemoteStub implements ReportExportIOInterface, MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
	
	private static Method $method_getCreateDate_39;
	private static Method $method_getDescription_40;
	private static Method $method_getDocuments_41;
	private static Method $method_getEntityKey_42;
	private static Method $method_getEntityURL_43;
	private static Method $method_getExtensions_44;
	private static Method $method_getFolder_45;
	private static Method $method_getGUID_46;
	private static Method $method_getGroups_47;
	private static Method $method_getIDsFromConciseAttribute_48;
	private static Method $method_getId_49;
	private static Method $method_getIdentifier_50;
	private static Method $method_getIdentities_51;
	private static Method $method_getImplementors_52;
	private static Method $method_getKeywords_53;
	/**
	 * This handle is for the no-argument getLock; the Map overload uses the next field and a
	 * different hash.
	 */
	private static Method $method_getLock_54;
	private static Method $method_getLock_55;
	private static Method $method_getLockedBy_56;
	private static Method $method_getLockedBySid_57;
	private static Method $method_getLockedByUsername_58;
	private static Method $method_getModifyDate_59;
	private static Method $method_getName_60;
	private static Method $method_getObjectProperties_61;
	private static Method $method_getObjectURI_62;
	private static Method $method_getParent_63;
	private static Method $method_getParentPath_64;
	private static Method $method_getParents_65;
	private static Method $method_getPath_66;
	private static Method $method_getPathUrl_67;
	private static Method $method_getPaths_68;
	private static Method $method_getPermission_69;
	/**
	 * This handle is for the single-identity getPermissions; the overload that also takes
	 * permission names uses the next field.
	 */
	private static Method $method_getPermissions_70;
	private static Method $method_getPermissions_71;
	private static Method $method_getPreviousVersionNames_72;
	private static Method $method_getPrimaryPropertyGroup_73;
	private static Method $method_getProcessorInterface_74;
	private static Method $method_getPrompt_75;
	private static Method $method_getPrompts_76;
	private static Method $method_getPropertyBag_77;
	private static Method $method_getPropertySets_78;
	private static Method $method_getPublicType_79;
	private static Method $method_getRelatedBusinessContext_80;
	
	/**
	 * Every method below follows one pattern. It forwards through the inherited remote reference,
	 * casts the reply to the declared return type, and rethrows only exceptions the method
	 * declares. Any other checked exception is wrapped, so callers see only what the throws clause
	 * allows.
	 */
	@Override
	public Date getCreateDate() throws ServiceException, RemoteException {
		try {
			// The long is the method hash that identifies this operation to the server side. It
			// must stay with this method's signature; pairing it with another Method handle
			// dispatches a different operation. Passing a null array is the no-argument form.
			Object $result = ref.invoke(this, $method_getCreateDate_39, (Object[]) null, 8951706297049082161L);
			// If the reply is not a Date, the cast throws ClassCastException. Because the cast
			// sits inside the try, that exception goes out through the RuntimeException clause
			// unchanged.
			return (Date)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Only RemoteException is declared here, with no ServiceException, so a ServiceException
	 * coming back from the call is wrapped as UnexpectedException.
	 */
	@Override
	public String getDescription() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDescription_40, (Object[]) null, 6422245352532609268L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getDocuments() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDocuments_41, (Object[]) null, 9220837545405194418L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * IllegalStateException is unchecked. Declaring it only documents it; it reaches the caller
	 * through the RuntimeException clause.
	 */
	@Override
	public String getEntityKey() throws ServiceException, RemoteException, IllegalStateException {
		try {
			Object $result = ref.invoke(this, $method_getEntityKey_42, (Object[]) null, -4451258846044427579L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getEntityURL() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getEntityURL_43, (Object[]) null, -7922427105319074282L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getExtensions() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getExtensions_44, (Object[]) null, -6484744825045916060L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * This method declares ApplicationException rather than ServiceException, so a
	 * ServiceException from the call would be wrapped as UnexpectedException.
	 */
	@Override
	public FolderDO getFolder() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getFolder_45, (Object[]) null, 830914622654487909L);
			return (FolderDO)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * The declared exceptions are the same as for getDescription: anything checked other than
	 * RemoteException is wrapped.
	 */
	@Override
	public String getGUID() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGUID_46, (Object[]) null, 3260985488095191836L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGroups_47, (Object[]) null, -563451600141922064L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getIDsFromConciseAttribute(String attribute) throws RemoteException, ApplicationException {
		try {
			// Arguments are sent in the order of the array, which must match the parameter order
			// of the remote method. A null attribute is placed in the array as it is.
			Object $result = ref.invoke(this, $method_getIDsFromConciseAttribute_48, new Object[] {attribute}, 883365121908053462L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getId() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getId_49, (Object[]) null, -2624672516422252640L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentifier_50, (Object[]) null, -8978735495292764410L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentities_51, (Object[]) null, 3284329200960785564L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getImplementors_52, (Object[]) null, -1342738320897971246L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Only RemoteException is declared, so any other checked failure reaches the caller wrapped.
	 */
	@Override
	public List getKeywords() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getKeywords_53, (Object[]) null, -232382517811083357L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public LockedObject getLock() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getLock_54, (Object[]) null, 1381949525097815612L);
			return (LockedObject)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public LockedObject getLock(Map options) throws RemoteException, ApplicationException {
		try {
			// The options map travels as the single element of the argument array. What is
			// accepted inside it is decided by the receiving side.
			Object $result = ref.invoke(this, $method_getLock_55, new Object[] {options}, -6968818315229192026L);
			return (LockedObject)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBy_56, (Object[]) null, 5286113507560349541L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getLockedBySid() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBySid_57, (Object[]) null, -2925836179047953497L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getLockedByUsername() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getLockedByUsername_58, (Object[]) null, 5381146907545632812L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModifyDate_59, (Object[]) null, -6340275859991883193L);
			return (Date)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Like getDescription and getGUID, this declares only RemoteException.
	 */
	@Override
	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_60, (Object[]) null, 6317137956467216454L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectProperties_61, (Object[]) null, 3790727268128200946L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectURI_62, (Object[]) null, -3389451203774971578L);
			return (URI)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParent_63, (Object[]) null, -2900055588143422843L);
			return (FolderInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getParentPath(String path) throws ServiceException, RemoteException {
		try {
			// The path argument is forwarded as it is. Empty or null values are handled by the
			// receiving side, not by this stub.
			Object $result = ref.invoke(this, $method_getParentPath_64, new Object[] {path}, 7561765735949755548L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParents_65, (Object[]) null, -571488120429575443L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getPath(String path) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_66, new Object[] {path}, -7796083542636641799L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * As with getEntityKey, IllegalStateException is unchecked and passes through the
	 * RuntimeException clause.
	 */
	@Override
	public PathUrl getPathUrl() throws ServiceException, RemoteException, IllegalStateException {
		try {
			Object $result = ref.invoke(this, $method_getPathUrl_67, (Object[]) null, -5852690016123371910L);
			return (PathUrl)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getPaths(String path) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPaths_68, new Object[] {path}, 4691299650759510396L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			// Two arguments go in parameter order, identity first, then permission; swapping them
			// changes what the server receives.
			Object $result = ref.invoke(this, $method_getPermission_69, new Object[] {identity, permission}, -3552837499407280324L);
			return (PermissionInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPermissions_70, new Object[] {identity}, -1111078348527248939L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
		try {
			// The names array is sent as one element of the argument array, not spread into
			// separate arguments. This keeps the argument count at two, matching the method
			// signature.
			Object $result = ref.invoke(this, $method_getPermissions_71, new Object[] {identity, permissionNames}, 2644692351012011472L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPreviousVersionNames_72, (Object[]) null, 7204703858847556635L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_73, (Object[]) null, 2631389917080472673L);
			return (PropertyGroupInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * processorName is forwarded as it is; this stub does not check it.
	 */
	@Override
	public ProcessorInterface getProcessorInterface(String processorName) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getProcessorInterface_74, new Object[] {processorName}, -7455685152787409860L);
			return (ProcessorInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompt_75, (Object[]) null, -8198014781657294358L);
			return (BaseOMRPromptInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompts_76, (Object[]) null, -1197915598759181214L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPropertyBag_77, (Object[]) null, -8497447935041176273L);
			return (PropertyBagInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPropertySets_78, (Object[]) null, -8924469251878218100L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Of the methods that declare ApplicationException, this one takes no arguments; the other
	 * checked exceptions are wrapped in the same way.
	 */
	@Override
	public String getPublicType() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getPublicType_79, (Object[]) null, 11771362013618783L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	@Override
	public String getRelatedBusinessContext(Map options) throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getRelatedBusinessContext_80, new Object[] {options}, -1636338479922766214L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
}
