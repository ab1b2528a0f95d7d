package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Remote stub for classification model metadata. Each method forwards its call through the
 * remote reference and maps failures back to the declared exception types.
 */
public final class ClassificationModel_Stub
    extends RemoteStub
    implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    /**
     * Each Method handle is passed to ref.invoke together with a fixed 64-bit hash. The hash
     * identifies the operation on the remote side, so a handle and the hash used beside it must
     * always name the same interface method. Pairing one method's handle with another method's
     * hash sends the call to the wrong operation.
     */
    private static Method $method_getIdentities_78;

    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            // Methods without parameters pass null rather than an empty array as the argument
            // list.
            return (List)ref.invoke(this, $method_getIdentities_78, null, 3284329200960785564L);
        }
        catch(RuntimeException e)
        {
            // RuntimeException is rethrown before the broader Exception clause so unchecked
            // failures reach the caller unwrapped. This includes a ClassCastException from casting
            // the result.
            throw e;
        }
        catch(RemoteException e)
        {
            // UnexpectedException is itself a RemoteException. Callers therefore see transport
            // failures and undeclared checked failures through the same RemoteException type.
            throw e;
        }
        catch(ServiceException e)
        {
            // This clause compiles after the RuntimeException and RemoteException clauses, which
            // proves ServiceException is a checked type unrelated to both. Reordering these
            // clauses cannot change which one catches it.
            throw e;
        }
        catch(Exception e)
        {
            // Any checked exception this method does not declare is wrapped, keeping the original
            // as the cause, so it can still be thrown through the declared signature.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItem(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            // Arguments go into the array in declaration order. The remote side reads them by
            // position, so reordering the array silently swaps parameters.
            return (MetadataInterface)ref.invoke(this, $method_getItem_79, new Object[] {
                s
            }, 4163538316302492373L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByClass(String s, Class class1)
        throws ServiceException, RemoteException
    {
        try
        {
            // Both the name and the Class object are sent as call arguments, so the Class must be
            // resolvable on the receiving side.
            return (MetadataInterface)ref.invoke(this, $method_getItemByClass_80, new Object[] {
                s, class1
            }, 1826641818706392452L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByType(String s, String s1)
        throws ServiceException, RemoteException
    {
        try
        {
            // The two String arguments travel positionally. Swapping s and s1 here would still
            // compile and still reach the same remote method.
            return (MetadataInterface)ref.invoke(this, $method_getItemByType_81, new Object[] {
                s, s1
            }, -3051022734743352874L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            return (List)ref.invoke(this, $method_getItems_82, null, -5479756850677035350L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemsByClass(Class class1)
        throws ServiceException, RemoteException
    {
        try
        {
            return (List)ref.invoke(this, $method_getItemsByClass_83, new Object[] {
                class1
            }, -8715157264329806954L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemsByType(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            return (List)ref.invoke(this, $method_getItemsByType_84, new Object[] {
                s
            }, 6864106479745156699L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The ContentInterface result is returned exactly as the remote reference hands it back.
     * Nothing here inspects or validates it.
     */
    public ContentInterface getKSDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getKSDataset_85, null, 5652523177074071091L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared here, so there is no ServiceException clause. A
     * ServiceException raised for this call would reach the caller wrapped in UnexpectedException
     * rather than as itself.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            // The result is cast to List with no further checks. A null result passes through as
            // null, and a result of another type fails with ClassCastException.
            return (List)ref.invoke(this, $method_getKeywords_86, null, -232382517811083357L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getLiftDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getLiftDataset_87, null, 2659784340336862664L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMAttribute(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getMMAttribute_88, new Object[] {
                s
            }, 8535787158898804190L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Map)ref.invoke(this, $method_getMMAttributes_89, null, 8995795646770976036L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload and getMMPath(String) use different Method handles and hashes. They also
     * declare different exceptions, so the ServiceException clause exists only in this one.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getMMPath_90, null, 7160793460500681065L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike the no-argument overload, this one declares no ServiceException. Any ServiceException
     * from the remote side therefore arrives as an UnexpectedException.
     */
    public String getMMPath(String s)
        throws RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getMMPath_91, new Object[] {
                s
            }, 2975879766245060420L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // This catch also receives ServiceException, because the method does not declare it.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Map)ref.invoke(this, $method_getMMUserAttributes_92, null, 7167995970191445370L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelAlgorithm()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelAlgorithm_93, null, -823008012224967346L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelDocument(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelDocument_94, new Object[] {
                s
            }, -3178513794015771472L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelFunction()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelFunction_95, null, -1769092503041683747L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is cast to a Variable array. A null result passes through, and an array of
     * another component type fails the cast with ClassCastException.
     */
    public Variable[] getModelInput()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Variable[])ref.invoke(this, $method_getModelInput_96, null, 5872510977844201076L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelInputAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelInputAsStream_97, null, -6710061827015141304L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelLabel()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelLabel_98, null, -3274188449698550854L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Variable[] getModelOutput()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Variable[])ref.invoke(this, $method_getModelOutput_99, null, -4056775558926285443L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelOutputAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelOutputAsStream_100, null, 7783446306815510533L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelPostCodeAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelPostCodeAsStream_101, null, -7147865230098065376L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getModelProjectVarMap()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Map)ref.invoke(this, $method_getModelProjectVarMap_102, null, -6197808757791968332L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Variable[] getModelTarget()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Variable[])ref.invoke(this, $method_getModelTarget_103, null, -5480018002530428221L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelTargetAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelTargetAsStream_104, null, 2079298310300108234L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelTemplateName()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelTemplateName_105, null, 1407803963507238139L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelTool()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelTool_106, null, 4430262513379038140L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModeler()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModeler_107, null, 4420399015583848720L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Date comes back from the remote reference as is, and a null result is returned as null.
     */
    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Date)ref.invoke(this, $method_getModifyDate_108, null, -6340275859991883193L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getName declares only RemoteException, so a checked ServiceException for this call is
     * wrapped rather than rethrown.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getName_109, null, 6317137956467216454L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            return (List)ref.invoke(this, $method_getNote_110, null, 5211786214878768372L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getNoteAsString_111, null, -2232222822509168669L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * As with getName, a checked failure other than RemoteException is wrapped in
     * UnexpectedException here.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getOwner_112, null, 6336215406482676905L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            return (FolderInterface)ref.invoke(this, $method_getParent_113, null, -2900055588143422843L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The single String argument travels as a one-element array. The remote side decides what an
     * empty or null value means.
     */
    public String getParentPath(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getParentPath_114, new Object[] {
                s
            }, 7561765735949755548L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            return (List)ref.invoke(this, $method_getParents_115, null, -571488120429575443L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This no-argument overload declares no ServiceException, while getPath(String) does. The two
     * overloads differ in error handling as well as in handle and hash.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getPath_116, null, -5251162632552855607L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The handle and hash here belong to the String overload. Using the ones from getPath() would
     * invoke the no-argument operation with an unexpected argument list.
     */
    public String getPath(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getPath_117, new Object[] {
                s
            }, -7796083542636641799L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it needs no clause of its own. It leaves unwrapped
     * through the RuntimeException rethrow.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            return (PathUrl)ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception rules as getPathUrl(), but with its own handle and hash for the String
     * overload.
     */
    public PathUrl getPathUrl(String s)
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            return (PathUrl)ref.invoke(this, $method_getPathUrl_119, new Object[] {
                s
            }, 1313704443948581275L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPaths(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            return (List)ref.invoke(this, $method_getPaths_120, new Object[] {
                s
            }, 4691299650759510396L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * These handles stay paired with the hash constants written at each invoke call. Adding an
     * operation needs a new handle, a matching hash, and a wrapper method that uses both together.
     */
    private static Method $method_getItem_79;
    private static Method $method_getItemByClass_80;
    private static Method $method_getItemByType_81;
    private static Method $method_getItems_82;
    private static Method $method_getItemsByClass_83;
    private static Method $method_getItemsByType_84;
    private static Method $method_getKSDataset_85;
    private static Method $method_getKeywords_86;
    private static Method $method_getLiftDataset_87;
    private static Method $method_getMMAttribute_88;
    private static Method $method_getMMAttributes_89;
    /**
     * Two handles exist for the getMMPath overloads. The numeric suffix, not the name, tells them
     * apart.
     */
    private static Method $method_getMMPath_90;
    private static Method $method_getMMPath_91;
    private static Method $method_getMMUserAttributes_92;
    private static Method $method_getModelAlgorithm_93;
    private static Method $method_getModelDocument_94;
    private static Method $method_getModelFunction_95;
    private static Method $method_getModelInput_96;
    private static Method $method_getModelInputAsStream_97;
    private static Method $method_getModelLabel_98;
    private static Method $method_getModelOutput_99;
    private static Method $method_getModelOutputAsStream_100;
    private static Method $method_getModelPostCodeAsStream_101;
    private static Method $method_getModelProjectVarMap_102;
    private static Method $method_getModelTarget_103;
    private static Method $method_getModelTargetAsStream_104;
    private static Method $method_getModelTemplateName_105;
    private static Method $method_getModelTool_106;
    private static Method $method_getModeler_107;
    private static Method $method_getModifyDate_108;
    private static Method $method_getName_109;
    private static Method $method_getNote_110;
    private static Method $method_getNoteAsString_111;
    private static Method $method_getOwner_112;
    private static Method $method_getParent_113;
    private static Method $method_getParentPath_114;
    private static Method $method_getParents_115;
    /**
     * The getPath overloads are separated only by suffix, so check the suffix when editing either
     * wrapper.
     */
    private static Method $method_getPath_116;
    private static Method $method_getPath_117;
    /**
     * The getPathUrl overloads likewise differ only by suffix. The 118 handle serves the
     * no-argument form and 119 the String form.
     */
    private static Method $method_getPathUrl_118;
    private static Method $method_getPathUrl_119;
    private static Method $method_getPaths_120;

}
