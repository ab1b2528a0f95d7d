package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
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
 * Client-side proxy for a remote clustering model. Every method forwards its call through the
 * inherited remote reference and returns whatever the server sent back. No method keeps state or
 * checks arguments locally. The class implements each remote interface, so a caller can cast one
 * proxy to any of them.
 */
public final class ClusteringModel_Stub
    extends RemoteStub
    implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each static Method field pairs with exactly one remote method and is handed to the reference
     * on every call. The numeric suffix keeps overloads apart: getPath_163 is getPath() and
     * getPath_164 is getPath(String), and getPermissions_168 and _169 split the same way.
     */
    private static Method $method_getNoteTextStore_154;
    private static Method $method_getNoteTextStores_155;
    private static Method $method_getNoteTextStoresByRole_156;
    private static Method $method_getObjectProperties_157;
    private static Method $method_getObjectURI_158;
    private static Method $method_getOwner_159;
    private static Method $method_getParent_160;
    private static Method $method_getParentPath_161;
    private static Method $method_getParents_162;
    private static Method $method_getPath_163;
    private static Method $method_getPath_164;
    private static Method $method_getPathUrl_165;
    private static Method $method_getPaths_166;
    private static Method $method_getPermission_167;
    private static Method $method_getPermissions_168;
    private static Method $method_getPermissions_169;
    private static Method $method_getPreviousVersionNames_170;
    private static Method $method_getPrimaryPropertyGroup_171;
    private static Method $method_getProcessorInterface_172;
    private static Method $method_getPrompt_173;
    private static Method $method_getPrompts_174;
    private static Method $method_getProperties_175;
    private static Method $method_getPropertyBag_176;
    private static Method $method_getPropertySets_177;
    private static Method $method_getPropertyTemplateName_178;
    private static Method $method_getPublicTypeItem_179;
    private static Method $method_getPublishedDate_180;
    private static Method $method_getReadableUrl_181;
    private static Method $method_getRemarksList_182;
    private static Method $method_getReposId_183;
    private static Method $method_getReposKey_184;
    private static Method $method_getRepository_185;
    private static Method $method_getRepositoryEntity_186;
    private static Method $method_getRepositoryName_187;
    private static Method $method_getResourceFolder_188;
    private static Method $method_getResponsibleParties_189;
    private static Method $method_getRetrainFileName_190;
    private static Method $method_getRetrainable_191;
    private static Method $method_getScoreCode_192;
    private static Method $method_getScoreCodeType_193;
    private static Method $method_getScoringTaskInfo_194;

    /**
     * This method shows the pattern every method here follows. The arguments are boxed into an
     * Object array in declared parameter order. The long passed last identifies the method
     * signature to the server. The reply is cast to the declared return type.
     */
    public TextStoreInterface getNoteTextStore(String first, String second)
        throws ServiceException, RemoteException
    {
        try
        {
            // The long must match what the server expects for this exact signature. If a parameter
            // list changes and this value stays, the server cannot dispatch the call. Argument
            // order in the array must also follow the remote method's parameters.
            Object result = this.ref.invoke(this, $method_getNoteTextStore_154, new Object[] { first, second }, 8615468627639058808L);
            // A null reply passes the cast and is returned as null. A reply of another type throws
            // ClassCastException inside the try, and the first catch below rethrows it unchanged.
            return (TextStoreInterface)result;
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions are caught first so that the catch-all at the end never wraps
            // them. They reach the caller exactly as thrown.
            throw e;
        }
        catch (RemoteException e)
        {
            // Remote failures, such as a lost connection or a marshalling error, propagate as
            // RemoteException.
            throw e;
        }
        catch (ServiceException e)
        {
            // ServiceException is neither a runtime nor a remote exception, or this clause would
            // not compile after the two above. It must stay ahead of the Exception catch so
            // callers get it unwrapped.
            throw e;
        }
        catch (Exception e)
        {
            // Any other checked exception cannot leave through the declared throws clause, so it
            // is wrapped with the original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNoteTextStores()
        throws ServiceException, RemoteException
    {
        try
        {
            // With no arguments the reference is given null rather than an empty array.
            Object result = this.ref.invoke(this, $method_getNoteTextStores_155, null, -6307334318002702637L);
            return (List)result;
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

    public List getNoteTextStoresByRole(String role)
        throws ServiceException, RemoteException
    {
        try
        {
            // The role string is sent as given. A null role goes to the server as null, and any
            // check on it happens remotely.
            Object result = this.ref.invoke(this, $method_getNoteTextStoresByRole_156, new Object[] { role }, -5310082019536688684L);
            return (List)result;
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

    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getObjectProperties_157, null, 3790727268128200946L);
            return (List)result;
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

    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getObjectURI_158, null, -3389451203774971578L);
            return (URI)result;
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
     * This method declares only RemoteException, so it has no ServiceException clause.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getOwner_159, null, 6336215406482676905L);
            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // A ServiceException raised by the server ends up here and reaches the caller wrapped
            // in UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getParent_160, null, -2900055588143422843L);
            return (FolderInterface)result;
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

    public String getParentPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            // The single argument travels as a one-element array.
            Object result = this.ref.invoke(this, $method_getParentPath_161, new Object[] { value }, 7561765735949755548L);
            return (String)result;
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

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getParents_162, null, -571488120429575443L);
            return (List)result;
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
     * The no-argument overload declares only RemoteException. The String overload below also
     * declares ServiceException, so the two report server errors differently.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPath_163, null, -5251162632552855607L);
            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // In this overload a ServiceException from the server arrives wrapped in
            // UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPath_164, new Object[] { value }, -7796083542636641799L);
            return (String)result;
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
     * IllegalStateException in the throws clause is unchecked. It needs no clause of its own and
     * passes through the RuntimeException catch.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPathUrl_165, null, -5852690016123371910L);
            return (PathUrl)result;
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

    public List getPaths(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPaths_166, new Object[] { value }, 4691299650759510396L);
            return (List)result;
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

    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            // Both the identity and the permission are sent to the server, and the reply is a
            // separate PermissionInterface from the one passed in.
            Object result = this.ref.invoke(this, $method_getPermission_167, new Object[] { identity, permission }, -3552837499407280324L);
            return (PermissionInterface)result;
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

    public List getPermissions(IdentityInterface identity)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPermissions_168, new Object[] { identity }, -1111078348527248939L);
            return (List)result;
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
     * This overload differs from the one above only in the extra array, so its Method field and
     * long are distinct.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames)
        throws ServiceException, RemoteException
    {
        try
        {
            // permissionNames is sent as a single element of the argument array, not spread into
            // it. A null array is sent as null.
            Object result = this.ref.invoke(this, $method_getPermissions_169, new Object[] { identity, permissionNames }, 2644692351012011472L);
            return (List)result;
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

    public List getPreviousVersionNames()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPreviousVersionNames_170, null, 7204703858847556635L);
            return (List)result;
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

    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_171, null, 2631389917080472673L);
            return (PropertyGroupInterface)result;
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

    public ProcessorInterface getProcessorInterface(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getProcessorInterface_172, new Object[] { value }, -7455685152787409860L);
            return (ProcessorInterface)result;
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

    public BaseOMRPromptInterface getPrompt()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPrompt_173, null, -8198014781657294358L);
            return (BaseOMRPromptInterface)result;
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

    public List getPrompts()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPrompts_174, null, -1197915598759181214L);
            return (List)result;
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
     * The throws clause lists RemoteException first, but that order has no effect. The catch order
     * below matches every other method.
     */
    public Map getProperties()
        throws RemoteException, ServiceException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getProperties_175, null, -1106738996309419255L);
            return (Map)result;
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

    public PropertyBagInterface getPropertyBag()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPropertyBag_176, null, -8497447935041176273L);
            return (PropertyBagInterface)result;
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

    public List getPropertySets()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPropertySets_177, null, -8924469251878218100L);
            return (List)result;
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public String getPropertyTemplateName()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPropertyTemplateName_178, null, -362215203901184215L);
            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getPublicTypeItem(String first, String second)
        throws ServiceException, RemoteException
    {
        try
        {
            // The two strings are passed in declared order. Swapping them changes the request
            // without any local error.
            Object result = this.ref.invoke(this, $method_getPublicTypeItem_179, new Object[] { first, second }, 6173041766268927150L);
            return (MetadataInterface)result;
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

    public Date getPublishedDate()
        throws ServiceException, RemoteException
    {
        try
        {
            // The Date comes back as the server sent it.
            Object result = this.ref.invoke(this, $method_getPublishedDate_180, null, 1005326632443990464L);
            return (Date)result;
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

    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getReadableUrl_181, null, -8380096090967485018L);
            return (String)result;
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

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRemarksList_182, null, -2226885436011130726L);
            return (List)result;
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public String getReposId()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getReposId_183, null, -6821354962582609225L);
            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getReposKey_184, null, -129831054376263649L);
            return (String)result;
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRepository_185, null, -111660984176700213L);
            return (RepositoryInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public Object getRepositoryEntity()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRepositoryEntity_186, null, 7600504658432399519L);
            // The reply is returned without a cast, so the caller gets whatever type the server
            // sent, and no ClassCastException can arise here.
            return result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public String getRepositoryName()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRepositoryName_187, null, -3871187540895422399L);
            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ResourceInterface getResourceFolder()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getResourceFolder_188, null, -1093216812260779546L);
            return (ResourceInterface)result;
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

    public List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getResponsibleParties_189, null, -2103850685834747036L);
            return (List)result;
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

    public String getRetrainFileName()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRetrainFileName_190, null, 3994762365673988047L);
            return (String)result;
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

    public String getRetrainable()
        throws ServiceException, RemoteException
    {
        try
        {
            // The retrainable value comes back as a String. This stub does no conversion, so
            // callers must interpret the text themselves.
            Object result = this.ref.invoke(this, $method_getRetrainable_191, null, 2121270097744582279L);
            return (String)result;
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

    public MMContentInterface getScoreCode()
        throws ServiceException, RemoteException
    {
        try
        {
            // The score code comes back as an MMContentInterface. A server reply of any other type
            // fails the cast and surfaces as ClassCastException.
            Object result = this.ref.invoke(this, $method_getScoreCode_192, null, 7973309541448555528L);
            return (MMContentInterface)result;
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

    public String getScoreCodeType()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getScoreCodeType_193, null, 144727739726982940L);
            return (String)result;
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

    public List getScoringTaskInfo()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getScoringTaskInfo_194, null, -3514951048467773580L);
            return (List)result;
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

}
