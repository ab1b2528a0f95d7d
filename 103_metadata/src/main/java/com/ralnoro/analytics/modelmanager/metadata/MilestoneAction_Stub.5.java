package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/*
 * RMI stub: each call is forwarded to the remote object through ref.invoke,
 * identified by its Method object and method hash.
 */
public final class MilestoneAction_Stub
    extends RemoteStub
    implements MilestoneActionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method field pairs with exactly one remote method and is passed to ref.invoke together
     * with that method's hash. The numeric suffixes only keep the names unique. For example, the
     * two getItemSublist overloads use _101 and _102.
     */
    private static Method $method_getContainer_71;
    private static Method $method_getContent_72;
    private static Method $method_getContentCreateDate_73;
    private static Method $method_getContentInfo_74;
    private static Method $method_getContentItemByFileNameExtension_75;
    private static Method $method_getContentItems_76;
    private static Method $method_getContentModifyDate_77;
    private static Method $method_getCreateDate_78;
    private static Method $method_getCreatedBy_79;
    private static Method $method_getDependencies_80;
    private static Method $method_getDescription_81;
    private static Method $method_getDocuments_82;
    private static Method $method_getDuration_83;
    private static Method $method_getEntityKey_84;
    private static Method $method_getEntityURL_85;
    private static Method $method_getExtensions_86;
    private static Method $method_getFolderTemplate_87;
    private static Method $method_getFolderType_88;
    private static Method $method_getGUID_89;
    private static Method $method_getGeneralProperties_90;
    private static Method $method_getGroups_91;
    private static Method $method_getHistory_92;
    private static Method $method_getHistoryAsString_93;
    private static Method $method_getIdentifier_94;
    private static Method $method_getIdentities_95;
    private static Method $method_getImplementors_96;
    private static Method $method_getIndicatorDefined_97;
    private static Method $method_getItem_98;
    private static Method $method_getItemByClass_99;
    private static Method $method_getItemByType_100;
    private static Method $method_getItemSublist_101;
    private static Method $method_getItemSublist_102;
    private static Method $method_getItems_103;
    private static Method $method_getItemsByClass_104;
    private static Method $method_getItemsByType_105;
    private static Method $method_getKeywords_106;
    private static Method $method_getLifecycleParticipant_107;
    private static Method $method_getLifecycleParticipants_108;
    private static Method $method_getLockedBy_109;
    
    public PublicObjectContainerInterface getContainer()
	throws ServiceException, RemoteException {
	try {
	    // The long is the method hash the receiving side uses to pick which method to run. It is
	    // tied to this method's name and parameter types, so it must stay in step with the
	    // interface. A null argument array is used for methods that take no parameters.
	    Object result = ref.invoke(this, $method_getContainer_71, null,
					   3548151657593238510L);
	    // The cast sits inside the try. A null result therefore comes back as null, and a result
	    // of the wrong type leaves through the RuntimeException clause as a ClassCastException.
	    return (PublicObjectContainerInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    // Any checked exception that is neither declared nor a RemoteException is wrapped in
	    // UnexpectedException rather than rethrown. UnexpectedException is itself a
	    // RemoteException, so callers only ever see the declared types, and the original stays
	    // reachable as the cause. This clause must stay last, or it would swallow the more
	    // specific clauses above it.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public ContentInterface getContent(String name)
	throws ServiceException, FileNotFoundException, RemoteException {
	try {
	    // The single argument is sent as given, so a null name reaches the remote side as null.
	    Object result = ref.invoke(this, $method_getContent_72,
					   new Object[] {name},
					   2866950258644469729L);
	    return (ContentInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // FileNotFoundException is declared by getContent, so it is passed through unchanged.
	    // Without this clause it would fall to the Exception clause and reach the caller wrapped
	    // in UnexpectedException.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public Date getContentCreateDate()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getContentCreateDate_73,
					   null, -6786159478504750201L);
	    return (Date) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public ContentInfo getContentInfo()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getContentInfo_74, null,
					   8273143324107921735L);
	    return (ContentInfo) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * The List is raw, so nothing here checks the element type. Casting the elements is left to
     * the caller.
     */
    public List getContentItemByFileNameExtension(String extension)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke
		      (this, $method_getContentItemByFileNameExtension_75,
		       new Object[] {extension}, 8481076891051115840L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getContentItems(boolean flag)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getContentItems_76,
			     new Object[] {flag ? Boolean.TRUE
						   : Boolean.FALSE},
			     -7352497924146843144L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public Date getContentModifyDate()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getContentModifyDate_77,
					   null, -2539239537873965391L);
	    return (Date) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public Date getCreateDate() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getCreateDate_78, null,
					   8951706297049082161L);
	    return (Date) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getCreatedBy() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getCreatedBy_79, null,
					   -8861656628287700036L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * Only RemoteException is declared here, unlike most getters in this class. Any other checked
     * exception raised on the remote side therefore reaches the caller as UnexpectedException, not
     * as itself.
     */
    public List getDependencies() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDependencies_80, null,
					   -862266865927436307L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getDescription() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDescription_81, null,
					   6422245352532609268L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getDocuments() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDocuments_82, null,
					   9220837545405194418L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * The result is an Integer and may be null. A caller that unboxes it to int without checking
     * would get a NullPointerException.
     */
    public Integer getDuration() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDuration_83, null,
					   -1730388417577764179L);
	    return (Integer) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * IllegalStateException is unchecked. It leaves through the RuntimeException clause like any
     * other runtime failure, so listing it in the throws clause does not change how it is handled.
     */
    public String getEntityKey()
	throws ServiceException, IllegalStateException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getEntityKey_84, null,
					   -4451258846044427579L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getEntityURL() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getEntityURL_85, null,
					   -7922427105319074282L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getExtensions() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getExtensions_86, null,
					   -6484744825045916060L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public FolderTemplate getFolderTemplate()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getFolderTemplate_87, null,
					   6119382647453025159L);
	    return (FolderTemplate) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getFolderType() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getFolderType_88, null,
					   82485119353721794L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getGUID() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getGUID_89, null,
					   3260985488095191836L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * The Map is raw, so key and value types are not checked here.
     */
    public Map getGeneralProperties()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getGeneralProperties_90,
					   null, -7399677858684942998L);
	    return (Map) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getGroups() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getGroups_91, null,
					   -563451600141922064L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getHistory() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getHistory_92, null,
					   -4171200044995156183L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getHistoryAsString()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getHistoryAsString_93, null,
					   6644789292711526358L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getIdentifier() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getIdentifier_94, null,
					   -8978735495292764410L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getIdentities() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getIdentities_95, null,
					   3284329200960785564L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getImplementors() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getImplementors_96, null,
					   -1342738320897971246L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getIndicatorDefined() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getIndicatorDefined_97, null,
					   8773190400344571600L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public MetadataInterface getItem(String name)
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItem_98,
					   new Object[] {name},
					   4163538316302492373L);
	    return (MetadataInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * The Class argument is sent by name. The class must therefore be loadable on the receiving
     * side, or the call fails there.
     */
    public MetadataInterface getItemByClass
	(String name,
	 Class itemClass) throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getItemByClass_99,
			     new Object[] {name, itemClass},
			     1826641818706392452L);
	    return (MetadataInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public MetadataInterface getItemByType(String name,
					   String type)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getItemByType_100,
			     new Object[] {name, type},
			     -3051022734743352874L);
	    return (MetadataInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getItemSublist(int start, int end)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getItemSublist_101,
			     new Object[] {new Integer(start),
					   new Integer(end)},
			     -7077934152128504106L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    /**
     * This overload shares its name with the two-argument getItemSublist. The server tells the two
     * apart only by the Method field and hash, so each overload needs its own pair.
     */
    public List getItemSublist(int start, int end,
			       String filter)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke
		      (this, $method_getItemSublist_102,
		       new Object[] {new Integer(start),
				     new Integer(end), filter},
		       2883209696978963991L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getItems() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItems_103, null,
					   -5479756850677035350L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getItemsByClass(Class itemClass)
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItemsByClass_104,
					   new Object[] {itemClass},
					   -8715157264329806954L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getItemsByType(String type)
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItemsByType_105,
					   new Object[] {type},
					   6864106479745156699L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getKeywords() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getKeywords_106, null,
					   -232382517811083357L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getLifecycleParticipant(String role)
	throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getLifecycleParticipant_107,
					   new Object[] {role},
					   -6760972756490033356L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public List getLifecycleParticipants() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getLifecycleParticipants_108,
					   null, -935658904271165197L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
    
    public String getLockedBy() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getLockedBy_109, null,
					   5286113507560349541L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }
}
