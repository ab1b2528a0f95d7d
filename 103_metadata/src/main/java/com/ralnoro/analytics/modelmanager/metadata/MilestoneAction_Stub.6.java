package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI stub that forwards every call to the remote object through the inherited ref. It
 * holds no metadata itself, so each getter costs one network round trip and returns whatever the
 * server sends back. It must implement the same remote interfaces as the server object so callers
 * can cast the proxy to any of them. The raw Map and List return types are why rawtypes and
 * unchecked warnings are suppressed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class MilestoneAction_Stub 
    extends java.rmi.server.RemoteStub 
    implements com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface, com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information.metadata.FolderInterface, com.ralnoro.services.information.publicobject.PublicObjectInterface, com.ralnoro.services.information.metadata.MetadataInterface, java.rmi.Remote
{
    // One reflective handle per remote method. Each handle is passed to ref.invoke together with a
    // fixed long hash, and the two must name the same method. Overloads such as getMMPath, getPath
    // and getPermissions each have their own field, so pairing a field with another overload's
    // hash would make the server run a different method.
    private static java.lang.reflect.Method $method_getMMAttribute_110;
    private static java.lang.reflect.Method $method_getMMAttributes_111;
    private static java.lang.reflect.Method $method_getMMPath_112;
    private static java.lang.reflect.Method $method_getMMPath_113;
    private static java.lang.reflect.Method $method_getMMUserAttributes_114;
    private static java.lang.reflect.Method $method_getMilestoneActionType_115;
    private static java.lang.reflect.Method $method_getModifiedBy_116;
    private static java.lang.reflect.Method $method_getModifyDate_117;
    private static java.lang.reflect.Method $method_getName_118;
    private static java.lang.reflect.Method $method_getNote_119;
    private static java.lang.reflect.Method $method_getNoteAsString_120;
    private static java.lang.reflect.Method $method_getNoteTextStore_121;
    private static java.lang.reflect.Method $method_getNoteTextStores_122;
    private static java.lang.reflect.Method $method_getNoteTextStoresByRole_123;
    private static java.lang.reflect.Method $method_getObjectProperties_124;
    private static java.lang.reflect.Method $method_getObjectURI_125;
    private static java.lang.reflect.Method $method_getOwner_126;
    private static java.lang.reflect.Method $method_getParent_127;
    private static java.lang.reflect.Method $method_getParentPath_128;
    private static java.lang.reflect.Method $method_getParents_129;
    private static java.lang.reflect.Method $method_getPath_130;
    private static java.lang.reflect.Method $method_getPath_131;
    private static java.lang.reflect.Method $method_getPathUrl_132;
    private static java.lang.reflect.Method $method_getPaths_133;
    private static java.lang.reflect.Method $method_getPermission_134;
    private static java.lang.reflect.Method $method_getPermissions_135;
    private static java.lang.reflect.Method $method_getPermissions_136;
    private static java.lang.reflect.Method $method_getPlannedCompletionDate_137;
    private static java.lang.reflect.Method $method_getPreviousVersionNames_138;
    private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_139;
    private static java.lang.reflect.Method $method_getProcessorInterface_140;
    private static java.lang.reflect.Method $method_getPrompt_141;
    private static java.lang.reflect.Method $method_getPrompts_142;
    private static java.lang.reflect.Method $method_getProperties_143;
    private static java.lang.reflect.Method $method_getPropertyBag_144;
    private static java.lang.reflect.Method $method_getPropertySets_145;
    private static java.lang.reflect.Method $method_getPropertyTemplateName_146;
    private static java.lang.reflect.Method $method_getPublicTypeItem_147;
    
    // Template for every method below: pack the arguments into an array by position, invoke
    // remotely, cast the result, and sort thrown exceptions into the declared types.
    public String getMMAttribute(String attributeName) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    // Argument positions are fixed by the remote method's parameter order, so the
                    // server reads slot 0 as attributeName.
                    int $param$String = 0;
                    Object[] $params = new Object[1];
                    $params[$param$String] = attributeName;
                    // The long is the method hash the server uses to find the target method. It
                    // has to match the server's copy of the interface exactly, so changing a
                    // method signature on one side only breaks dispatch rather than compiling into
                    // a mismatch.
                    $result = ref.invoke(this, $method_getMMAttribute_110, $params, 8535787158898804190L);
                }
                {
                    // A null reply casts to null and is returned as is. A reply of another type
                    // throws ClassCastException inside the try, which the RuntimeException clause
                    // then rethrows unchanged.
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            // Runtime exceptions raised on the server or by the cast pass through unwrapped. This
            // clause must come before the final Exception clause, or they would be wrapped as
            // UnexpectedException.
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            // Transport failures keep their own type so callers can tell network trouble from a
            // service error.
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            // ServiceException is declared by this method, so it reaches the caller unchanged. It
            // has to be caught ahead of the generic Exception clause below.
            throw $e;
        } catch (Exception $e) {
            // Any remaining checked exception is not in the throws clause, so it is wrapped.
            // UnexpectedException is a RemoteException, which means callers that catch
            // RemoteException also see it.
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public Map getMMAttributes() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    // Methods with no arguments pass null instead of an empty array.
                    $result = ref.invoke(this, $method_getMMAttributes_111, null, 8995795646770976036L);
                }
                {
                    return (Map) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public String getMMPath() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getMMPath_112, null, 7160793460500681065L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // This overload declares only RemoteException. A ServiceException from the server therefore
    // falls to the generic clause and reaches the caller wrapped in UnexpectedException, unlike
    // getMMPath().
    public String getMMPath(String value) 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String = 0;
                    Object[] $params = new Object[1];
                    $params[$param$String] = value;
                    // Uses its own handle and hash, separate from getMMPath() above. The server
                    // picks the overload by the hash, not by the argument count.
                    $result = ref.invoke(this, $method_getMMPath_113, $params, 2975879766245060420L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            // There is no ServiceException clause here, so every checked exception other than
            // RemoteException ends up wrapped.
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public Map getMMUserAttributes() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getMMUserAttributes_114, null, 7167995970191445370L);
                }
                {
                    return (Map) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Declares only RemoteException, so checked service errors arrive wrapped in
    // UnexpectedException.
    public MilestoneActionType getMilestoneActionType() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getMilestoneActionType_115, null, -2033727006609285683L);
                }
                {
                    return (MilestoneActionType) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public String getModifiedBy() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getModifiedBy_116, null, 5887764925157528303L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public Date getModifyDate() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getModifyDate_117, null, -6340275859991883193L);
                }
                {
                    return (Date) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Declares only RemoteException, so checked service errors arrive wrapped in
    // UnexpectedException.
    public String getName() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getName_118, null, 6317137956467216454L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getNote() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getNote_119, null, 5211786214878768372L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public String getNoteAsString() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getNoteAsString_120, null, -2232222822509168669L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Both arguments are Strings, so swapping them still compiles but sends the values to the
    // wrong parameters on the server.
    public TextStoreInterface getNoteTextStore(String first, String second) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String_1 = 0;
                    int $param$String_2 = 1;
                    Object[] $params = new Object[2];
                    // Slot 0 holds first and slot 1 holds second. This order must match the remote
                    // declaration.
                    $params[$param$String_1] = first;
                    $params[$param$String_2] = second;
                    $result = ref.invoke(this, $method_getNoteTextStore_121, $params, 8615468627639058808L);
                }
                {
                    return (TextStoreInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getNoteTextStores() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getNoteTextStores_122, null, -6307334318002702637L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getNoteTextStoresByRole(String role) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String = 0;
                    Object[] $params = new Object[1];
                    $params[$param$String] = role;
                    $result = ref.invoke(this, $method_getNoteTextStoresByRole_123, $params, -5310082019536688684L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getObjectProperties() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getObjectProperties_124, null, 3790727268128200946L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public URI getObjectURI() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getObjectURI_125, null, -3389451203774971578L);
                }
                {
                    return (URI) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Declares only RemoteException, so checked service errors arrive wrapped in
    // UnexpectedException.
    public String getOwner() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getOwner_126, null, 6336215406482676905L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public FolderInterface getParent() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getParent_127, null, -2900055588143422843L);
                }
                {
                    return (FolderInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public String getParentPath(String value) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String = 0;
                    Object[] $params = new Object[1];
                    $params[$param$String] = value;
                    $result = ref.invoke(this, $method_getParentPath_128, $params, 7561765735949755548L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getParents() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getParents_129, null, -571488120429575443L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // The no-argument overload declares only RemoteException, while getPath(String) below also
    // declares ServiceException. The two therefore report a failed lookup differently.
    public String getPath() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPath_130, null, -5251162632552855607L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Separate handle and hash from getPath(). The caller's choice of overload decides which
    // server method runs.
    public String getPath(String value) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String = 0;
                    Object[] $params = new Object[1];
                    $params[$param$String] = value;
                    $result = ref.invoke(this, $method_getPath_131, $params, -7796083542636641799L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // IllegalStateException is unchecked. Listing it here only documents it, and it reaches the
    // caller through the RuntimeException clause unchanged.
    public PathUrl getPathUrl() 
        throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPathUrl_132, null, -5852690016123371910L);
                }
                {
                    return (PathUrl) $result;
                }
            }
        } catch (RuntimeException $e) {
            // This is the path by which an IllegalStateException from the server surfaces.
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getPaths(String value) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String = 0;
                    Object[] $params = new Object[1];
                    $params[$param$String] = value;
                    $result = ref.invoke(this, $method_getPaths_133, $params, 4691299650759510396L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Slot 0 is the identity and slot 1 is the permission. Both are marshalled to the server in
    // that order.
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$IdentityInterface = 0;
                    int $param$PermissionInterface = 1;
                    Object[] $params = new Object[2];
                    $params[$param$IdentityInterface] = identity;
                    $params[$param$PermissionInterface] = permission;
                    $result = ref.invoke(this, $method_getPermission_134, $params, -3552837499407280324L);
                }
                {
                    return (PermissionInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Overload with one argument. It uses a different handle and hash from the two-argument form
    // below.
    public List getPermissions(IdentityInterface identity) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$IdentityInterface = 0;
                    Object[] $params = new Object[1];
                    $params[$param$IdentityInterface] = identity;
                    $result = ref.invoke(this, $method_getPermissions_135, $params, -1111078348527248939L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // permissionNames is serialized with the call. The server works on its own copy, so changes it
    // makes are never seen in the caller's array, and a null array is sent as null.
    public List getPermissions(IdentityInterface identity, String[] permissionNames) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$IdentityInterface = 0;
                    int $param$StringArray = 1;
                    Object[] $params = new Object[2];
                    $params[$param$IdentityInterface] = identity;
                    $params[$param$StringArray] = permissionNames;
                    // The hash differs from the one-argument getPermissions, which is what lets
                    // the server tell the two overloads apart.
                    $result = ref.invoke(this, $method_getPermissions_136, $params, 2644692351012011472L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Declares only RemoteException, so checked service errors arrive wrapped in
    // UnexpectedException.
    public Date getPlannedCompletionDate() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPlannedCompletionDate_137, null, 2521735668865116653L);
                }
                {
                    return (Date) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getPreviousVersionNames() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPreviousVersionNames_138, null, 7204703858847556635L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public PropertyGroupInterface getPrimaryPropertyGroup() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPrimaryPropertyGroup_139, null, 2631389917080472673L);
                }
                {
                    return (PropertyGroupInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public ProcessorInterface getProcessorInterface(String name) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String = 0;
                    Object[] $params = new Object[1];
                    $params[$param$String] = name;
                    $result = ref.invoke(this, $method_getProcessorInterface_140, $params, -7455685152787409860L);
                }
                {
                    return (ProcessorInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public BaseOMRPromptInterface getPrompt() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPrompt_141, null, -8198014781657294358L);
                }
                {
                    return (BaseOMRPromptInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getPrompts() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPrompts_142, null, -1197915598759181214L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public Map getProperties() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getProperties_143, null, -1106738996309419255L);
                }
                {
                    return (Map) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public PropertyBagInterface getPropertyBag() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPropertyBag_144, null, -8497447935041176273L);
                }
                {
                    return (PropertyBagInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    public List getPropertySets() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPropertySets_145, null, -8924469251878218100L);
                }
                {
                    return (List) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Declares only RemoteException, so checked service errors arrive wrapped in
    // UnexpectedException.
    public String getPropertyTemplateName() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    $result = ref.invoke(this, $method_getPropertyTemplateName_146, null, -362215203901184215L);
                }
                {
                    return (String) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
    // Both arguments are Strings, and their order matters. Slot 0 goes to the first remote
    // parameter and slot 1 to the second.
    public MetadataInterface getPublicTypeItem(String first, String second) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object $result;
                {
                    int $param$String_1 = 0;
                    int $param$String_2 = 1;
                    Object[] $params = new Object[2];
                    $params[$param$String_1] = first;
                    $params[$param$String_2] = second;
                    $result = ref.invoke(this, $method_getPublicTypeItem_147, $params, 6173041766268927150L);
                }
                {
                    return (MetadataInterface) $result;
                }
            }
        } catch (RuntimeException $e) {
            throw $e;
        } catch (java.rmi.RemoteException $e) {
            throw $e;
        } catch (com.ralnoro.services.ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", $e);
        }
    }
    
}
