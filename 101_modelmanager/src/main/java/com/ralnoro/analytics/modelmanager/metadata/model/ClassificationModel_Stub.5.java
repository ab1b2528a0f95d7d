package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// RMI stub: each method forwards the call through the inherited remote reference "ref"
// using its remote method handle and method hash.
public final class ClassificationModel_Stub
    extends RemoteStub
    implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface,MMFolderInterface,FolderInterface, MetadataInterface,Remote
{

    /**
     * Each Method handle names one interface method for the remote reference and is used with
     * exactly one hash literal below. The numeric suffix keeps overloads such as the two
     * getPermissions and the two getSubfolders apart.
     */
    private static Method $method_getPermission_121;
    private static Method $method_getPermissions_122;
    private static Method $method_getPermissions_123;
    private static Method $method_getPreviousVersionNames_124;
    private static Method $method_getProperties_125;
    private static Method $method_getPropertyTemplateName_126;
    private static Method $method_getPublishedDate_127;
    private static Method $method_getRemarksList_128;
    private static Method $method_getReposId_129;
    private static Method $method_getReposKey_130;
    private static Method $method_getRepository_131;
    private static Method $method_getRepositoryEntity_132;
    private static Method $method_getRocDataset_133;
    private static Method $method_getScoreCode_134;
    private static Method $method_getScoreCodeType_135;
    private static Method $method_getScoringTaskInfo_136;
    private static Method $method_getSourceCodeAsString_137;
    private static Method $method_getStatbilityDataset_138;
    private static Method $method_getStatbilityDeviationDataset_139;
    private static Method $method_getSubfolder_140;
    private static Method $method_getSubfolders_141;
    private static Method $method_getSubfolders_142;
    private static Method $method_getTarget_143;
    private static Method $method_getTextAttachment_144;
    private static Method $method_getTextFile_145;
    private static Method $method_getTrackingId_146;
    private static Method $method_getType_147;
    private static Method $method_getUserDocument_148;
    private static Method $method_getUserProperties_149;
    private static Method $method_getVersion_150;
    private static Method $method_isAuthorized_151;
    private static Method $method_isChampion_152;
    private static Method $method_isLoggingEnabled_153;
    private static Method $method_isPublished_154;
    private static Method $method_logMessage_155;
    private static Method $method_makeSubfolder_156;
    private static Method $method_mapModelVarToProjectVar_157;
    private static Method $method_mapNameToFilesystem_158;
    private static Method $method_mapUrlToFilesystem_159;
    private static Method $method_moveTo_160;
    private static Method $method_newServiceObject_161;

    public PermissionInterface getPermission(IdentityInterface identityinterface, PermissionInterface permissioninterface)
        throws ServiceException, RemoteException
    {
        try
        {
            // The inherited reference is read once into a local, so the whole call goes through a
            // single reference.
            RemoteRef remoteref = ref;
            Object aobj[] = {
                identityinterface, permissioninterface
            };
            // The long literal is the hash the server uses to choose which method to run. It has
            // to equal the hash of this exact method name and parameter types on the server side.
            // Renaming the method or changing a parameter type without changing the hash sends the
            // call to the wrong method or to none. Arguments travel in array order, which must
            // match the declared parameter order.
            Object obj = remoteref.invoke(this, $method_getPermission_121, aobj, -3552837499407280324L);
            return (PermissionInterface)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            // RuntimeException is rethrown as is so the catch-all below does not wrap it. This
            // includes a ClassCastException from the result cast when the server returns an
            // unexpected type. This catch must come before catch(Exception).
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // RemoteException covers transport failures and failures during marshalling. It is
            // rethrown unchanged and has to precede catch(Exception), or it would arrive wrapped
            // in UnexpectedException.
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            // ServiceException is declared by this method, so it is passed through unchanged
            // rather than wrapped. It follows the RuntimeException catch, and the compiler accepts
            // that only because ServiceException is not a RuntimeException subclass.
            throw serviceexception;
        }
        catch(Exception exception)
        {
            // Any checked exception this method does not declare, such as one raised by a server
            // whose interface differs, reaches the caller wrapped in UnexpectedException. Callers
            // therefore only ever see the declared types, RuntimeException, or
            // UnexpectedException. This catch must stay last, because every catch above it names a
            // narrower type.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPermissions(IdentityInterface identityinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                identityinterface
            };
            // This overload takes one argument. It has its own Method handle and hash, distinct
            // from the two-argument getPermissions below, and the hash alone tells the server
            // which overload is meant.
            Object obj = remoteref.invoke(this, $method_getPermissions_122, aobj, -1111078348527248939L);
            return (List)obj;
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

    public List getPermissions(IdentityInterface identityinterface, String as[])
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                identityinterface, as
            };
            // The String array is sent by serialization as a copy, so changes the server makes to
            // it never reach the caller's array.
            Object obj = remoteref.invoke(this, $method_getPermissions_123, aobj, 2644692351012011472L);
            return (List)obj;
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
            RemoteRef remoteref = ref;
            // Methods without parameters pass null instead of an empty argument array.
            Object obj = remoteref.invoke(this, $method_getPreviousVersionNames_124, null, 7204703858847556635L);
            return (List)obj;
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

    public Map getProperties()
        throws RemoteException, ServiceException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getProperties_125, null, -1106738996309419255L);
            return (Map)obj;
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

    public String getPropertyTemplateName()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // This method declares only RemoteException. A ServiceException raised on the server
            // therefore comes back wrapped in UnexpectedException by the catch-all, not as
            // ServiceException.
            Object obj = remoteref.invoke(this, $method_getPropertyTemplateName_126, null, -362215203901184215L);
            return (String)obj;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getPublishedDate()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getPublishedDate_127, null, 1005326632443990464L);
            return (Date)obj;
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
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getRemarksList_128, null, -2226885436011130726L);
            return (List)obj;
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

    public String getReposId()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // No ServiceException is declared here either, so a server-side ServiceException
            // surfaces as UnexpectedException.
            Object obj = remoteref.invoke(this, $method_getReposId_129, null, -6821354962582609225L);
            return (String)obj;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getReposKey_130, null, -129831054376263649L);
            return (String)obj;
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

    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // Only RemoteException is declared, so any other checked exception from the server is
            // wrapped in UnexpectedException.
            Object obj = remoteref.invoke(this, $method_getRepository_131, null, -111660984176700213L);
            return (RepositoryInterface)obj;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Object getRepositoryEntity()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // The result is returned without a cast, so whatever object the server sends is handed
            // back as is. A null result stays null.
            Object obj = remoteref.invoke(this, $method_getRepositoryEntity_132, null, 7600504658432399519L);
            return obj;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getRocDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getRocDataset_133, null, -5491797825972397571L);
            return (ContentInterface)obj;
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

    public ContentInterface getScoreCode()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getScoreCode_134, null, -8612625646132917620L);
            return (ContentInterface)obj;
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

    public String getScoreCodeType()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getScoreCodeType_135, null, 144727739726982940L);
            return (String)obj;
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

    public List getScoringTaskInfo()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getScoringTaskInfo_136, null, -3514951048467773580L);
            return (List)obj;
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

    public String getSourceCodeAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getSourceCodeAsString_137, null, -3197128203461736306L);
            return (String)obj;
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

    public ContentInterface getStatbilityDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getStatbilityDataset_138, null, -1542825606362091367L);
            return (ContentInterface)obj;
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

    public ContentInterface getStatbilityDeviationDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getStatbilityDeviationDataset_139, null, 7314870586361215153L);
            return (ContentInterface)obj;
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

    public FolderInterface getSubfolder(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                s
            };
            Object obj = remoteref.invoke(this, $method_getSubfolder_140, aobj, 311806701885225692L);
            return (FolderInterface)obj;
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

    public List getSubfolders()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // The no-argument getSubfolders uses its own handle and hash. Calling it cannot select
            // the boolean overload below.
            Object obj = remoteref.invoke(this, $method_getSubfolders_141, null, -137746283044323391L);
            return (List)obj;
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

    public List getSubfolders(boolean flag)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                new Boolean(flag)
            };
            // The hash for the boolean overload differs from the no-argument one. Mixing the two
            // hashes would dispatch the call to the other overload, or fail on the server.
            Object obj = remoteref.invoke(this, $method_getSubfolders_142, aobj, -4451292950316998623L);
            return (List)obj;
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

    public Variable[] getTarget()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getTarget_143, null, -5811322487869128460L);
            // The array comes back as a deserialized copy, so changing its elements does not
            // affect the server's data.
            return (Variable[])obj;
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

    public Reader getTextAttachment(String s)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                s
            };
            Object obj = remoteref.invoke(this, $method_getTextAttachment_144, aobj, 7208091939597851572L);
            // The returned Reader is whatever object the server sent back. It has to arrive as a
            // stub or as a serializable object, or unmarshalling fails with a RemoteException
            // before this cast runs.
            return (Reader)obj;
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
        catch(FileNotFoundException filenotfoundexception)
        {
            // FileNotFoundException is an IOException, as RemoteException is, but it is not a
            // RemoteException. It needs its own catch to reach the caller unwrapped instead of as
            // UnexpectedException.
            throw filenotfoundexception;
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // The same holds for UnsupportedEncodingException: without this catch it would fall
            // through to the catch-all and be wrapped.
            throw unsupportedencodingexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Reader getTextFile(String s)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                s
            };
            Object obj = remoteref.invoke(this, $method_getTextFile_145, aobj, 7376027017139659472L);
            return (Reader)obj;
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
        catch(FileNotFoundException filenotfoundexception)
        {
            throw filenotfoundexception;
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            throw unsupportedencodingexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public int getTrackingId()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getTrackingId_146, null, -525969323502907592L);
            // The server's int result arrives boxed as an Integer. The cast and unboxing depend on
            // that exact type. A null result would throw NullPointerException here, which leaves
            // through the RuntimeException catch.
            return ((Integer)obj).intValue();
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getType()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // Only RemoteException is declared, so a ServiceException from the server would be
            // wrapped in UnexpectedException.
            Object obj = remoteref.invoke(this, $method_getType_147, null, 6339767745089472097L);
            return (String)obj;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getUserDocument(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                s
            };
            Object obj = remoteref.invoke(this, $method_getUserDocument_148, aobj, 8708045658166172302L);
            return (ContentInterface)obj;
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

    public Map getUserProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_getUserProperties_149, null, -3820836364472106488L);
            return (Map)obj;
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

    public MetadataInterface getVersion(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                s
            };
            Object obj = remoteref.invoke(this, $method_getVersion_150, aobj, -7387317183264214761L);
            return (MetadataInterface)obj;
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

    public boolean isAuthorized(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                s
            };
            Object obj = remoteref.invoke(this, $method_isAuthorized_151, aobj, -7458754144697034750L);
            // The boolean result arrives boxed as a Boolean and is unboxed here. A null result
            // would throw NullPointerException, and any other type would throw ClassCastException.
            return ((Boolean)obj).booleanValue();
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

    public boolean isChampion()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_isChampion_152, null, 16720221959079269L);
            // The result is unboxed from Boolean, so the same null and type rules as the other
            // boolean getters apply.
            return ((Boolean)obj).booleanValue();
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

    public boolean isLoggingEnabled(int i, String s)
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // invoke accepts only an Object array, so the int is boxed before sending. The server
            // must unbox it to match the int parameter of the target method.
            Object aobj[] = {
                new Integer(i), s
            };
            // Only RemoteException is declared here. Any checked failure on the server side
            // reaches the caller as UnexpectedException.
            Object obj = remoteref.invoke(this, $method_isLoggingEnabled_153, aobj, 2969419144513885340L);
            return ((Boolean)obj).booleanValue();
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isPublished()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_isPublished_154, null, 7687117702155801302L);
            return ((Boolean)obj).booleanValue();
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

    public void logMessage(int i, String s, String s1, Throwable throwable)
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // The int argument is boxed for the Object array. The Throwable is sent by
            // serialization, so it and its cause chain must be serializable, or marshalling fails
            // with a RemoteException.
            Object aobj[] = {
                new Integer(i), s, s1, throwable
            };
            // The method is void, so the value returned by invoke is ignored. Returning without an
            // exception is the only sign that the server accepted the message.
            remoteref.invoke(this, $method_logMessage_155, aobj, 906756488655417102L);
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface makeSubfolder(String s)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                s
            };
            Object obj = remoteref.invoke(this, $method_makeSubfolder_156, aobj, -1592719522784438389L);
            // The created folder comes back as a FolderInterface. A result of any other type
            // throws ClassCastException, which passes out unwrapped.
            return (FolderInterface)obj;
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

    public Map mapModelVarToProjectVar()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_mapModelVarToProjectVar_157, null, 6800026891525885894L);
            return (Map)obj;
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

    public String mapNameToFilesystem(int i, String s, String s1)
        throws IllegalArgumentException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                new Integer(i), s, s1
            };
            // IllegalArgumentException is unchecked, so its place in the throws clause is
            // informational only. It needs no catch of its own and comes back unchanged through
            // the RuntimeException branch.
            Object obj = remoteref.invoke(this, $method_mapNameToFilesystem_158, aobj, -2603739859729675193L);
            return (String)obj;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String mapUrlToFilesystem(int i, String s, String s1)
        throws ServiceException, IllegalArgumentException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                new Integer(i), s, s1
            };
            // As in mapNameToFilesystem, IllegalArgumentException passes through the
            // RuntimeException catch. ServiceException is declared here, so unlike there it is not
            // wrapped.
            Object obj = remoteref.invoke(this, $method_mapUrlToFilesystem_159, aobj, 6144668774629123352L);
            return (String)obj;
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

    public void moveTo(FolderInterface folderinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object aobj[] = {
                folderinterface
            };
            // An argument that is an exported remote object is sent as its stub. Any other
            // argument must be serializable, or marshalling fails with a RemoteException. Nothing
            // is returned, so success is signalled only by the absence of an exception.
            remoteref.invoke(this, $method_moveTo_160, aobj, 7580459055171175779L);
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

    public Object newServiceObject()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object obj = remoteref.invoke(this, $method_newServiceObject_161, null, -1437652691020425890L);
            // The result is returned uncast, so any type the server produces, including null,
            // reaches the caller.
            return obj;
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
