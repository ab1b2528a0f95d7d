package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.core.ScoringTaskType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;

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
 * Client-side proxy for a remote scoring task. Every method packs its arguments into an array and
 * hands them to the inherited remote reference, together with the matching Method and a fixed
 * hash. It then casts the reply back to the declared return type. No state is kept here beyond the
 * shared Method handles.
 */
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {

    /**
     * One handle per remote operation, shared by all instances. Overloads such as getPath() and
     * getPath(String) need separate handles because the remote side tells them apart by full
     * signature, not by name.
     */
    private static Method $method_getNotes_92;
    private static Method $method_getNumberOfObs_93;
    private static Method $method_getOutputDBTableName_94;
    private static Method $method_getOutputDSKey_95;
    private static Method $method_getOutputDSMap_96;
    private static Method $method_getOutputDSName_97;
    private static Method $method_getOwner_98;
    private static Method $method_getParent_99;
    private static Method $method_getParentPath_100;
    private static Method $method_getParents_101;
    private static Method $method_getPath_102;
    private static Method $method_getPath_103;
    private static Method $method_getPathUrl_104;
    private static Method $method_getPathUrl_105;
    private static Method $method_getPaths_106;
    private static Method $method_getPermission_107;
    private static Method $method_getPermissions_108;
    private static Method $method_getPermissions_109;
    private static Method $method_getPostCode_110;
    private static Method $method_getPreCode_111;
    private static Method $method_getPreviousVersionNames_112;
    private static Method $method_getProperties_113;
    private static Method $method_getPropertyTemplateName_114;
    private static Method $method_getRemarksList_115;
    private static Method $method_getReposId_116;
    private static Method $method_getReposKey_117;
    private static Method $method_getRepository_118;
    private static Method $method_getRepositoryEntity_119;
    private static Method $method_getSASCode_120;
    private static Method $method_getSASLog_121;
    private static Method $method_getSASOutput_122;
    private static Method $method_getScoringTaskExecutionType_123;
    private static Method $method_getScoringTaskType_124;
    private static Method $method_getServerName_125;
    private static Method $method_getSubfolder_126;
    private static Method $method_getSubfolders_127;
    private static Method $method_getSubfolders_128;
    private static Method $method_getTextAttachment_129;
    private static Method $method_getTextFile_130;
    private static Method $method_getTrackingId_131;
    private static Method $method_getTransformationCode_132;
    private static Method $method_getType_133;
    private static Method $method_getUserProperties_134;
    private static Method $method_getVersion_135;
    private static Method $method_isAuthorized_136;
    private static Method $method_isLoggingEnabled_137;
    private static Method $method_logMessage_138;

    /**
     * Every method below follows the same exception pattern. Runtime exceptions and
     * RemoteException pass through untouched. Checked exceptions named in the throws clause are
     * rethrown as themselves. Any other checked exception is wrapped.
     */
    public String getNotes() throws RemoteException {
        try {
            // The long is the operation hash that goes with $method_getNotes_92. The server
            // selects the method by it, so it has to change together with the method's signature
            // on both ends. A call with no arguments passes null rather than an empty array.
            return (String)ref.invoke(this, $method_getNotes_92, null, 1439440066336720400L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            // UnexpectedException is itself a RemoteException, so the wrapped failure still fits
            // the throws clause. This catch has to stay last: placed earlier, Java would reject
            // the narrower catches after it as unreachable.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getNumberOfObs() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getNumberOfObs_93, null, -7503314851323043035L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOutputDBTableName() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getOutputDBTableName_94, null, -9139232790807642667L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOutputDSKey() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getOutputDSKey_95, null, 1745598771046843482L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Map getOutputDSMap() throws RemoteException {
        try {
            return (Map)ref.invoke(this, $method_getOutputDSMap_96, null, 2553466503869978409L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOutputDSName() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getOutputDSName_97, null, -8766801947128124259L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOwner() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getOwner_98, null, 6336215406482676905L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Methods that also declare ServiceException get an extra catch for it. Without that catch, a
     * ServiceException from the server would fall into the generic branch and reach the caller
     * wrapped, so code catching ServiceException would miss it.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            // The reply is cast to FolderInterface. A reply of another type surfaces as
            // ClassCastException, which leaves through the RuntimeException branch.
            return (FolderInterface)ref.invoke(this, $method_getParent_99, null, -2900055588143422843L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getParentPath(String path) throws ServiceException, RemoteException {
        try {
            // Arguments go in the order of the remote method's parameters. A null path is sent as
            // a null element, and how it is treated is decided remotely.
            return (String)ref.invoke(this, $method_getParentPath_100, new Object[] {path}, 7561765735949755548L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The List is cast with no element type, so what it holds is decided remotely and is not
     * checked here.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getParents_101, null, -571488120429575443L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getPath() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getPath_102, null, -5251162632552855607L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This overload has its own handle and hash, separate from getPath(), since the server
     * distinguishes the two by signature.
     */
    public String getPath(String path) throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getPath_103, new Object[] {path}, -7796083542636641799L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * IllegalStateException is unchecked, so it needs no catch of its own and arrives through the
     * RuntimeException branch.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (PathUrl)ref.invoke(this, $method_getPathUrl_104, null, -5852690016123371910L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public PathUrl getPathUrl(String path) throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (PathUrl)ref.invoke(this, $method_getPathUrl_105, new Object[] {path}, 1313704443948581275L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getPaths(String path) throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getPaths_106, new Object[] {path}, 4691299650759510396L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // identity comes before permission in the array. Swapping them would send each value
            // into the other parameter on the server.
            return (PermissionInterface)ref.invoke(this, $method_getPermission_107, new Object[] {identity, permission}, -3552837499407280324L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getPermissions_108, new Object[] {identity}, -1111078348527248939L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
            // permissionNames travels as a single element of the argument array, not spread out,
            // so the remote side receives the whole array as one parameter.
            return (List)ref.invoke(this, $method_getPermissions_109, new Object[] {identity, permissionNames}, 2644692351012011472L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getPostCode() throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getPostCode_110, null, 1089231273290324608L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getPreCode() throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getPreCode_111, null, 3704499144208852440L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getPreviousVersionNames_112, null, 7204703858847556635L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Map getProperties() throws RemoteException, ServiceException {
        try {
            return (Map)ref.invoke(this, $method_getProperties_113, null, -1106738996309419255L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getPropertyTemplateName() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getPropertyTemplateName_114, null, -362215203901184215L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getRemarksList_115, null, -2226885436011130726L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getReposId() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getReposId_116, null, -6821354962582609225L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getReposKey() throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getReposKey_117, null, -129831054376263649L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public RepositoryInterface getRepository() throws RemoteException {
        try {
            return (RepositoryInterface)ref.invoke(this, $method_getRepository_118, null, -111660984176700213L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Object getRepositoryEntity() throws RemoteException {
        try {
            // No cast here, since the declared return type is Object; whatever the server sends is
            // returned as is.
            return ref.invoke(this, $method_getRepositoryEntity_119, null, 7600504658432399519L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getSASCode() throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getSASCode_120, null, -1754867573293391146L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getSASLog() throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getSASLog_121, null, 8797569388125271251L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getSASOutput() throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getSASOutput_122, null, 5376109252119640664L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ScoringTaskType getScoringTaskExecutionType() throws RemoteException {
        try {
            return (ScoringTaskType)ref.invoke(this, $method_getScoringTaskExecutionType_123, null, 4561289803924084216L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ScoringTaskType getScoringTaskType() throws RemoteException {
        try {
            return (ScoringTaskType)ref.invoke(this, $method_getScoringTaskType_124, null, -3633624114237202468L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getServerName() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getServerName_125, null, -8860807504110107708L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            return (FolderInterface)ref.invoke(this, $method_getSubfolder_126, new Object[] {name}, 311806701885225692L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getSubfolders_127, null, -137746283044323391L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            // invoke takes Object[], so the primitive flag is boxed into a Boolean before sending.
            return (List)ref.invoke(this, $method_getSubfolders_128, new Object[] {new Boolean(recursive)}, -4451292950316998623L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Besides ServiceException, both I/O exceptions declared here get their own rethrow so callers
     * can catch them directly. They are unrelated subclasses of IOException, so their order
     * relative to each other does not matter, but both must come before the generic branch.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            return (Reader)ref.invoke(this, $method_getTextAttachment_129, new Object[] {name}, 7208091939597851572L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (UnsupportedEncodingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            return (Reader)ref.invoke(this, $method_getTextFile_130, new Object[] {name}, 7376027017139659472L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (UnsupportedEncodingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public int getTrackingId() throws RemoteException {
        try {
            // The reply is unboxed from Integer. A null reply would throw NullPointerException
            // here, which leaves through the RuntimeException branch rather than being wrapped.
            return (Integer)ref.invoke(this, $method_getTrackingId_131, null, -525969323502907592L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getTransformationCode() throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getTransformationCode_132, null, 3278087357463724404L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getType() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getType_133, null, 6339767745089472097L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            return (Map)ref.invoke(this, $method_getUserProperties_134, null, -3820836364472106488L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface)ref.invoke(this, $method_getVersion_135, new Object[] {version}, -7387317183264214761L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        try {
            // The Boolean reply is unboxed, so a null reply throws NullPointerException instead of
            // yielding false.
            return ((Boolean)ref.invoke(this, $method_isAuthorized_136, new Object[] {permission}, -7458754144697034750L)).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public boolean isLoggingEnabled(int level, String category) throws RemoteException {
        try {
            // The int level is boxed into an Integer so it fits the Object[] argument array.
            return ((Boolean)ref.invoke(this, $method_isLoggingEnabled_137, new Object[] {new Integer(level), category}, 2969419144513885340L)).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void logMessage(int level, String category, String message, Throwable error) throws RemoteException {
        try {
            // The reply is ignored since the method is void. The call still waits until the server
            // returns or fails, so every log message costs a full round trip.
            ref.invoke(this, $method_logMessage_138, new Object[] {new Integer(level), category, message, error}, 906756488655417102L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
