package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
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
 * RMI stub for CustomizedDocumentInterface. Includes the remote method stubs
 * for reading paths, permissions, prompts, properties, subfolders, text files
 * and related repository details.
 */
public final class CustomizedDocument_Stub
    extends RemoteStub
    implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    // methods from remote interfaces

    // implementation of getPathUrl()
    public PathUrl getPathUrl()
	throws ServiceException, IllegalStateException, RemoteException
    {
	// Every method below has the same shape: one remote call through ref, a cast of the result to
	// the declared return type, and an exception filter that keeps callers within the declared
	// throws clause.
	try {
	    // A method with no parameters passes null rather than an empty array. The long is the
	    // method hash that the receiving side uses to pick the operation. If the interface
	    // signature of getPathUrl changes, this value and the matching Method field must change
	    // together, or the server cannot match the call.
	    Object $result = ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
	    // The cast throws ClassCastException, a RuntimeException, if the remote side returns some
	    // other type. A null result passes through unchanged.
	    return ((PathUrl) $result);
	} catch (RuntimeException e) {
	    // Unchecked exceptions are caught first and rethrown as they are, so the final catch of
	    // Exception never wraps them.
	    throw e;
	} catch (RemoteException e) {
	    // RemoteException has to come before the Exception catch so that transport failures reach
	    // the caller unwrapped.
	    throw e;
	} catch (ServiceException e) {
	    // ServiceException is declared by this method, so it is passed through rather than
	    // wrapped.
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception is outside the throws clause. UnexpectedException is a
	    // RemoteException, so wrapping keeps the method within its declared exceptions and keeps
	    // the original as the cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPaths(String)
    public List getPaths(String param_String_1)
	throws ServiceException, RemoteException
    {
	try {
	    // Arguments go into the Object array in declaration order. A null String is sent as null
	    // and is not rejected here.
	    Object $result = ref.invoke(this, $method_getPaths_119, new Object[] {param_String_1}, 4691299650759510396L);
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
    
    // implementation of getPermission(IdentityInterface, PermissionInterface)
    public PermissionInterface getPermission(IdentityInterface param_IdentityInterface_1, PermissionInterface param_PermissionInterface_2)
	throws ServiceException, RemoteException
    {
	try {
	    // The array is untyped, so the compiler would not catch a swapped order of identity and
	    // permission; the server would receive them in the wrong positions.
	    Object $result = ref.invoke(this, $method_getPermission_120, new Object[] {param_IdentityInterface_1, param_PermissionInterface_2}, -3552837499407280324L);
	    return ((PermissionInterface) $result);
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
    
    // implementation of getPermissions(IdentityInterface)
    public List getPermissions(IdentityInterface param_IdentityInterface_1)
	throws ServiceException, RemoteException
    {
	try {
	    // This overload has its own Method field and hash, separate from the two-argument
	    // getPermissions below. The two must not be exchanged.
	    Object $result = ref.invoke(this, $method_getPermissions_121, new Object[] {param_IdentityInterface_1}, -1111078348527248939L);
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
    
    // implementation of getPermissions(IdentityInterface, String[])
    public List getPermissions(IdentityInterface param_IdentityInterface_1, String[] param_arrayOf_String_2)
	throws ServiceException, RemoteException
    {
	try {
	    // The String array is sent as one element of the argument array, not spread into it.
	    Object $result = ref.invoke(this, $method_getPermissions_122, new Object[] {param_IdentityInterface_1, param_arrayOf_String_2}, 2644692351012011472L);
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
    
    // implementation of getPreviousVersionNames()
    public List getPreviousVersionNames()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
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
    
    // implementation of getPrimaryPropertyGroup()
    public PropertyGroupInterface getPrimaryPropertyGroup()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
	    return ((PropertyGroupInterface) $result);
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
    
    // implementation of getProcessorInterface(String)
    public ProcessorInterface getProcessorInterface(String param_String_1)
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getProcessorInterface_125, new Object[] {param_String_1}, -7455685152787409860L);
	    return ((ProcessorInterface) $result);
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
    
    // implementation of getPrompt()
    public BaseOMRPromptInterface getPrompt()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPrompt_126, null, -8198014781657294358L);
	    return ((BaseOMRPromptInterface) $result);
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
    
    // implementation of getPrompts()
    public List getPrompts()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPrompts_127, null, -1197915598759181214L);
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

    // implementation of getProperties()
    public Map getProperties()
	throws RemoteException, ServiceException
    {
	try {
	    Object $result = ref.invoke(this, $method_getProperties_128, null, -1106738996309419255L);
	    return ((Map) $result);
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
    
    // implementation of getPropertyBag()
    public PropertyBagInterface getPropertyBag()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPropertyBag_129, null, -8497447935041176273L);
	    return ((PropertyBagInterface) $result);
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
    
    // implementation of getPropertySets()
    public List getPropertySets()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPropertySets_130, null, -8924469251878218100L);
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

    // implementation of getPropertyTemplateName()
    public String getPropertyTemplateName()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPropertyTemplateName_131, null, -362215203901184215L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // getPropertyTemplateName declares only RemoteException, so a ServiceException raised
	    // remotely lands here and reaches the caller as UnexpectedException. The same holds for
	    // every method below whose throws clause lacks ServiceException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getPublicTypeItem(String, String)
    public MetadataInterface getPublicTypeItem(String param_String_1, String param_String_2)
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getPublicTypeItem_132, new Object[] {param_String_1, param_String_2}, 6173041766268927150L);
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
    
    // implementation of getReadableUrl()
    public String getReadableUrl()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getReadableUrl_133, null, -8380096090967485018L);
	    return ((String) $result);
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
    
    // implementation of getRemarksList()
    public List getRemarksList()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getRemarksList_134, null, -2226885436011130726L);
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

    // implementation of getReposId()
    public String getReposId()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getReposId_135, null, -6821354962582609225L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // No ServiceException catch exists here because the method does not declare it. Such a
	    // failure is wrapped by this catch.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getReposKey()
    public String getReposKey()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getReposKey_136, null, -129831054376263649L);
	    return ((String) $result);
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
    
    // implementation of getRepository()
    public RepositoryInterface getRepository()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getRepository_137, null, -111660984176700213L);
	    return ((RepositoryInterface) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getRepositoryEntity()
    public Object getRepositoryEntity()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getRepositoryEntity_138, null, 7600504658432399519L);
	    // The return type is Object, so no cast is needed. Whatever the remote side returns,
	    // including null, is handed back as is.
	    return ($result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getRepositoryName()
    public String getRepositoryName()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getRepositoryName_139, null, -3871187540895422399L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getResourceFolder()
    public ResourceInterface getResourceFolder()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getResourceFolder_140, null, -1093216812260779546L);
	    return ((ResourceInterface) $result);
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
    
    // implementation of getResponsibleParties()
    public List getResponsibleParties()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getResponsibleParties_141, null, -2103850685834747036L);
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

    // implementation of getState()
    public int getState()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getState_142, null, 905183520575560769L);
	    // The int comes back boxed as an Integer. A null result would make intValue throw
	    // NullPointerException, which the first catch rethrows unwrapped.
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getSubfolder(String)
    public FolderInterface getSubfolder(String param_String_1)
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getSubfolder_143, new Object[] {param_String_1}, 311806701885225692L);
	    return ((FolderInterface) $result);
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
    
    // implementation of getSubfolders()
    public List getSubfolders()
	throws ServiceException, RemoteException
    {
	try {
	    // This no-argument getSubfolders is a different remote operation from
	    // getSubfolders(boolean), with its own field and hash.
	    Object $result = ref.invoke(this, $method_getSubfolders_144, null, -137746283044323391L);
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
    
    // implementation of getSubfolders(boolean)
    public List getSubfolders(boolean param_boolean_1)
	throws ServiceException, RemoteException
    {
	try {
	    // A primitive cannot go into the Object array, so the flag is boxed. The shared Boolean
	    // constants are used instead of new instances.
	    Object $result = ref.invoke(this, $method_getSubfolders_145, new Object[] {param_boolean_1 ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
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
    
    // implementation of getTextAttachment(String)
    public Reader getTextAttachment(String param_String_1)
	throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
	try {
	    // FileNotFoundException and UnsupportedEncodingException are declared here, so both pass
	    // through unwrapped. Neither is a subclass of the other or of RemoteException, so their
	    // order among these catches does not matter. Each must still precede the Exception catch.
	    Object $result = ref.invoke(this, $method_getTextAttachment_146, new Object[] {param_String_1}, 7208091939597851572L);
	    return ((Reader) $result);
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
    
    // implementation of getTextFile(String)
    public Reader getTextFile(String param_String_1)
	throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTextFile_147, new Object[] {param_String_1}, 7376027017139659472L);
	    return ((Reader) $result);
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

    // implementation of getTotalNumberOfItems()
    public int getTotalNumberOfItems()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTotalNumberOfItems_148, null, -7302201203350212350L);
	    // The count is unboxed the same way as in getState. A null result raises
	    // NullPointerException instead of returning zero.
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
    
    // implementation of getTrackingId()
    public int getTrackingId()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTrackingId_149, null, -525969323502907592L);
	    return ((Integer) $result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getType()
    public String getType()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getType_150, null, 6339767745089472097L);
	    return ((String) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getTypeDescriptor()
    public TypeDescriptorInterface getTypeDescriptor()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getTypeDescriptor_151, null, -976193137741915495L);
	    return ((TypeDescriptorInterface) $result);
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
    
    // implementation of getUsageVersion()
    public UsageVersion getUsageVersion()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getUsageVersion_152, null, 2479627007455517193L);
	    return ((UsageVersion) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsedByPrototypes()
    public List getUsedByPrototypes()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getUsedByPrototypes_153, null, -871703469105856936L);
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
    
    // implementation of getUserProperties()
    public Map getUserProperties()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getUserProperties_154, null, -3820836364472106488L);
	    return ((Map) $result);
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
    
    // implementation of getUsingPrototype()
    public MetadataInterface getUsingPrototype()
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getUsingPrototype_155, null, 5007665736335369826L);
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
    
    // implementation of getVersion(String)
    public MetadataInterface getVersion(String param_String_1)
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getVersion_156, new Object[] {param_String_1}, -7387317183264214761L);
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

    // implementation of hasDuplicate(String, String)
    public boolean hasDuplicate(String param_String_1, String param_String_2)
	throws ServiceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_hasDuplicate_157, new Object[] {param_String_1, param_String_2}, -2389882877093995115L);
	    // The answer arrives as a Boolean and is unboxed. A null result raises
	    // NullPointerException rather than reading as false.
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
    
    
    // stub class/operation table

    private static Method $method_getPathUrl_118;
    /**
     * Each field holds the Method passed to ref.invoke by the stub method of the same name. The
     * numeric suffix keeps overloads apart, so each pairing of field and hash must stay matched to
     * its method.
     */
    private static Method $method_getPaths_119;
    private static Method $method_getPermission_120;
    /**
     * The two getPermissions overloads need separate entries because they take different parameter
     * lists and carry different hashes.
     */
    private static Method $method_getPermissions_121;
    private static Method $method_getPermissions_122;
    private static Method $method_getPreviousVersionNames_123;
    private static Method $method_getPrimaryPropertyGroup_124;
    private static Method $method_getProcessorInterface_125;
    private static Method $method_getPrompt_126;
    private static Method $method_getPrompts_127;
    private static Method $method_getProperties_128;
    private static Method $method_getPropertyBag_129;
    private static Method $method_getPropertySets_130;
    private static Method $method_getPropertyTemplateName_131;
    private static Method $method_getPublicTypeItem_132;
    private static Method $method_getReadableUrl_133;
    private static Method $method_getRemarksList_134;
    private static Method $method_getReposId_135;
    private static Method $method_getReposKey_136;
    private static Method $method_getRepository_137;
    private static Method $method_getRepositoryEntity_138;
    private static Method $method_getRepositoryName_139;
    private static Method $method_getResourceFolder_140;
    private static Method $method_getResponsibleParties_141;
    private static Method $method_getState_142;
    private static Method $method_getSubfolder_143;
    /**
     * The two getSubfolders overloads are likewise kept apart, one entry for the no-argument form
     * and one for the boolean form.
     */
    private static Method $method_getSubfolders_144;
    private static Method $method_getSubfolders_145;
    private static Method $method_getTextAttachment_146;
    private static Method $method_getTextFile_147;
    private static Method $method_getTotalNumberOfItems_148;
    private static Method $method_getTrackingId_149;
    private static Method $method_getType_150;
    private static Method $method_getTypeDescriptor_151;
    private static Method $method_getUsageVersion_152;
    private static Method $method_getUsedByPrototypes_153;
    private static Method $method_getUserProperties_154;
    private static Method $method_getUsingPrototype_155;
    private static Method $method_getVersion_156;
    private static Method $method_hasDuplicate_157;
}
