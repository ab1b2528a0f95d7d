package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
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

/**
 * Client-side proxy for a remote Version object. Every method packs its arguments and forwards
 * them through the inherited remote reference ref, then casts the reply. Nothing is kept locally,
 * so each call, even a plain getter, is a network round trip that can fail with RemoteException.
 */
public final class Version_Stub
    extends RemoteStub
    implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{

    /**
     * Each Method field names the remote operation that one method hands to ref.invoke. Overloads
     * such as getPath and getPermissions get fields of their own, so each method must stay paired
     * with its own field when these are renamed or reordered.
     */
    private static Method $method_getMMUserAttributes_115;
    private static Method $method_getMilestoneFileUrl_116;
    private static Method $method_getModelFolder_117;
    private static Method $method_getModels_118;
    private static Method $method_getModifiedBy_119;
    private static Method $method_getModifyDate_120;
    private static Method $method_getName_121;
    private static Method $method_getNote_122;
    private static Method $method_getNoteAsString_123;
    private static Method $method_getNoteTextStore_124;
    private static Method $method_getNoteTextStores_125;
    private static Method $method_getNoteTextStoresByRole_126;
    private static Method $method_getObjectProperties_127;
    private static Method $method_getObjectURI_128;
    private static Method $method_getOutputVars_129;
    private static Method $method_getOwner_130;
    private static Method $method_getParent_131;
    private static Method $method_getParentPath_132;
    private static Method $method_getParents_133;
    private static Method $method_getPath_134;
    private static Method $method_getPath_135;
    private static Method $method_getPathUrl_136;
    private static Method $method_getPaths_137;
    private static Method $method_getPermission_138;
    private static Method $method_getPermissions_139;
    private static Method $method_getPermissions_140;
    private static Method $method_getPreviousVersionNames_141;
    private static Method $method_getPrimaryPropertyGroup_142;
    private static Method $method_getProcessorInterface_143;
    private static Method $method_getProductionDate_144;
    private static Method $method_getPrompt_145;
    private static Method $method_getPrompts_146;
    private static Method $method_getProperties_147;
    private static Method $method_getPropertyBag_148;
    private static Method $method_getPropertySets_149;
    private static Method $method_getPropertyTemplateName_150;
    private static Method $method_getPublicTypeItem_151;
    private static Method $method_getReadableUrl_152;
    private static Method $method_getRemarksList_153;
    private static Method $method_getReportFolder_154;
    private static Method $method_getReportFolders_155;
    
    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        // Catch order matters. RuntimeException and the declared exceptions must be caught before
        // Exception, or they would reach the caller wrapped in UnexpectedException instead of as
        // themselves.
        try
        {
            // A null argument array stands for a call with no parameters.
            Object args[] = null;
            // The long value is the method hash passed to RemoteRef.invoke. It must match the hash
            // the server expects for this exact signature, so a changed signature with the old
            // hash makes the call fail.
            Object result = ref.invoke(this, $method_getMMUserAttributes_115, args, 7167995970191445370L);
            // A null reply passes this cast and reaches the caller as null. A reply of another
            // type fails here with ClassCastException, which the first catch passes on unchanged.
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions, whether raised remotely or by the cast above, go to the caller
            // unwrapped.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Declared by this method, so rethrown as is.
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            // Declared by this method, so rethrown as is.
            throw serviceexception;
        }
        catch(Exception exception)
        {
            // Any other checked exception cannot leave through this signature, so it is wrapped.
            // UnexpectedException is itself a RemoteException, so callers that handle
            // RemoteException also see it.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getMilestoneFileUrl()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneFileUrl_116, args, -976157741098624092L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the model folder as a ModelInterface. The cast below fails if the server sends an
     * object that does not implement it.
     */
    public ModelInterface getModelFolder()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModelFolder_117, args, 7588851310790500855L);
            return (ModelInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getModels()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModels_118, args, -1668412295688399657L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getModifiedBy()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModifiedBy_119, args, 5887764925157528303L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModifyDate_120, args, -6340275859991883193L);
            return (Date)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared here and there is no ServiceException branch. A checked
     * failure that is not a RemoteException comes back wrapped in UnexpectedException.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getName_121, args, 6317137956467216454L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException, because this method
            // declares nothing else.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNote_122, args, 5211786214878768372L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNoteAsString_123, args, -2232222822509168669L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * name and role are sent in this order. The args array must follow the remote method's
     * parameter order, since values are matched by position.
     */
    public TextStoreInterface getNoteTextStore(String name, String role)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name, role
            };
            // Two-argument call; the hash is specific to the (String, String) signature.
            Object result = ref.invoke(this, $method_getNoteTextStore_124, args, 8615468627639058808L);
            return (TextStoreInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNoteTextStores()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNoteTextStores_125, args, -6307334318002702637L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * role is the only element of args. A null role is still sent as one null element, not as an
     * empty argument list.
     */
    public List getNoteTextStoresByRole(String role)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                role
            };
            Object result = ref.invoke(this, $method_getNoteTextStoresByRole_126, args, -5310082019536688684L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectProperties_127, args, 3790727268128200946L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectURI_128, args, -3389451203774971578L);
            return (URI)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Variable[] getOutputVars()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getOutputVars_129, args, -7724896580767928453L);
            // A reply holding an array whose element type is not Variable or a subtype fails this
            // cast with ClassCastException.
            return (Variable[])result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like getName, only RemoteException is declared, so other checked failures arrive wrapped in
     * UnexpectedException.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getOwner_130, args, 6336215406482676905L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParent_131, args, -2900055588143422843L);
            return (FolderInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * name is sent as the single argument. No check on it is made on this side, so empty or null
     * values go to the server unchanged.
     */
    public String getParentPath(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getParentPath_132, args, 7561765735949755548L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParents_133, args, -571488120429575443L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument overload of getPath. It declares only RemoteException, unlike getPath(String),
     * which also declares ServiceException.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPath_134, args, -5251162632552855607L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Overload of getPath(). The two are told apart by their Method field and hash, not by name,
     * so swapping those between them would call the wrong operation.
     */
    public String getPath(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getPath_135, args, -7796083542636641799L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it adds no catch. It travels through the
     * RuntimeException branch unchanged.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPathUrl_136, args, -5852690016123371910L);
            return (PathUrl)result;
        }
        catch(RuntimeException runtimeexception)
        {
            // IllegalStateException from getPathUrl comes out here.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument, like getPath(String), but with its own hash and a List result.
     */
    public List getPaths(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getPaths_137, args, 4691299650759510396L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * identity and permission go as two positional arguments in this order.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                identity, permission
            };
            Object result = ref.invoke(this, $method_getPermission_138, args, -3552837499407280324L);
            return (PermissionInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One-argument overload of getPermissions with its own Method field and hash.
     */
    public List getPermissions(IdentityInterface identity)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                identity
            };
            Object result = ref.invoke(this, $method_getPermissions_139, args, -1111078348527248939L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * permissionNames travels as one element of args, as a whole array, not spread into separate
     * arguments. Splitting it would no longer match the remote signature.
     */
    public List getPermissions(IdentityInterface identity, String permissionNames[])
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                identity, permissionNames
            };
            // The hash belongs to the (IdentityInterface, String[]) signature, distinct from the
            // one-argument overload above.
            Object result = ref.invoke(this, $method_getPermissions_140, args, 2644692351012011472L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPreviousVersionNames()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPreviousVersionNames_141, args, 7204703858847556635L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_142, args, 2631389917080472673L);
            return (PropertyGroupInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * name is the only argument. A null name is sent as a null element.
     */
    public ProcessorInterface getProcessorInterface(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getProcessorInterface_143, args, -7455685152787409860L);
            return (ProcessorInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getProductionDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getProductionDate_144, args, -9040624092559697945L);
            return (Date)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public BaseOMRPromptInterface getPrompt()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPrompt_145, args, -8198014781657294358L);
            return (BaseOMRPromptInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPrompts()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPrompts_146, args, -1197915598759181214L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The throws clause lists RemoteException first. The order there has no effect, as the catch
     * blocks below still handle each type.
     */
    public Map getProperties()
        throws RemoteException, ServiceException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getProperties_147, args, -1106738996309419255L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public PropertyBagInterface getPropertyBag()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPropertyBag_148, args, -8497447935041176273L);
            return (PropertyBagInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPropertySets()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPropertySets_149, args, -8924469251878218100L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared, so other checked failures come back as
     * UnexpectedException.
     */
    public String getPropertyTemplateName()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPropertyTemplateName_150, args, -362215203901184215L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * itemType and itemName are positional. Swapping them still compiles, because both are String,
     * but asks the server for a different item.
     */
    public MetadataInterface getPublicTypeItem(String itemType, String itemName)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                itemType, itemName
            };
            // Two String arguments, like getNoteTextStore, but a different hash, so the two calls
            // cannot be mixed up on the wire.
            Object result = ref.invoke(this, $method_getPublicTypeItem_151, args, 6173041766268927150L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getReadableUrl_152, args, -8380096090967485018L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getRemarksList_153, args, -2226885436011130726L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the report folder as a ReportInterface. The cast fails if the reply does not
     * implement it.
     */
    public ReportInterface getReportFolder()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getReportFolder_154, args, 6853335480022315552L);
            return (ReportInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Plural form of getReportFolder. It returns a raw List, so element types are not checked on
     * this side.
     */
    public List getReportFolders()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getReportFolders_155, args, -6260202375205517400L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
