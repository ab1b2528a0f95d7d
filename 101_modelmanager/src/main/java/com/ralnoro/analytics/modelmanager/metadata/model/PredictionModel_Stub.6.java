package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub: each method forwards the call through the remote reference using a cached
// reflective method handle and the method's hash.
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
    /**
     * Each field is a reflective handle passed to ref.invoke, and each is paired with one fixed
     * hash literal in the stub method that uses it. The handle's parameter and return types govern
     * how arguments are written and how the result is read. A handle must therefore name the same
     * interface method as the stub method that passes it.
     */
    private static Method $method_refresh_158;
    private static Method $method_refreshModelMeta_159;
    private static Method $method_removeAccessControl_160;
    private static Method $method_removeAssociation_161;
    private static Method $method_removeExtension_162;
    private static Method $method_removeItem_163;
    private static Method $method_removeKeyword_164;
    private static Method $method_removePermissions_165;
    private static Method $method_removeSubfolder_166;
    private static Method $method_removeUserAttribute_167;
    private static Method $method_rollback_168;
    private static Method $method_setAttribute_169;
    private static Method $method_setAttributes_170;
    private static Method $method_setCopyFrom_171;
    private static Method $method_setDescription_172;
    private static Method $method_setExpirationDate_173;
    private static Method $method_setFolderType_174;
    private static Method $method_setGUID_175;
    private static Method $method_setGeneralProperties_176;
    private static Method $method_setKeywords_177;
    private static Method $method_setMMAttribute_178;
    private static Method $method_setMMAttributes_179;
    private static Method $method_setMMUserAttributes_180;
    private static Method $method_setModelAlgorithm_181;
    private static Method $method_setModelFunction_182;
    private static Method $method_setModelProjectVarMap_183;
    private static Method $method_setModelTool_184;
    private static Method $method_setName_185;
    private static Method $method_setOwner_186;
    private static Method $method_setPermission_187;
    private static Method $method_setProperties_188;
    private static Method $method_setPublishedDate_189;
    private static Method $method_setRemarksList_190;
    private static Method $method_setRepository_191;
    private static Method $method_setScorecode_192;
    private static Method $method_setUserProperties_193;
    private static Method $method_startTransaction_194;
    private static Method $method_transactionEvent_195;
    private static Method $method_uncheckout_196;
    private static Method $method_update_197;
    private static Method $method_validateModelForProject_198;
    private static Method $method_version_199;

    /**
     * No-argument remote call, and any value the call returns is discarded. Failures are rethrown
     * as declared.
     */
    public void refresh() throws ServiceException, RemoteException
    {
        try
        {
            // The long literal is the method hash the server uses to choose the target method. It
            // must stay paired with this Method field and match the remote interface's signature,
            // or the call fails or reaches a different method. A null argument array stands for a
            // method with no parameters.
            ref.invoke(this, $method_refresh_158, null, -1839555486148286050L);
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions pass through unchanged, including those raised by the remote
            // implementation. This catch must stay ahead of the catch for Exception, which would
            // otherwise wrap them.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // Transport and server failures keep their RemoteException type. UnexpectedException
            // is itself a RemoteException, so a caller handling RemoteException sees both kinds.
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            // ServiceException is declared by this method, so it reaches the caller unwrapped. It
            // is caught separately, which means it is neither a RuntimeException nor a
            // RemoteException.
            throw serviceexception;
        }
        catch(Exception exception)
        {
            // Any other checked exception is not in the throws clause, so it is wrapped, and the
            // original is kept as the cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument remote call forwarded with a null argument array. ServiceException and
     * RemoteException reach the caller unwrapped.
     */
    public void refreshModelMeta() throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_refreshModelMeta_159, null, -3857884837210301388L);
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
     * Forwards one entry as the single element of the argument array. Declared failures propagate
     * unwrapped.
     */
    public void removeAccessControl(AccessControlEntryInterface accesscontrolentryinterface) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeAccessControl_160, new Object[] {
                accesscontrolentryinterface
            }, -1862049023385373997L);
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
     * Single-argument remote call. The argument array holds exactly one element, as the remote
     * signature requires.
     */
    public void removeAssociation(MetadataInterface metadatainterface) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeAssociation_161, new Object[] {
                metadatainterface
            }, -8758338492709473604L);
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
     * Single String argument. A null String is placed in the array like any other value.
     */
    public void removeExtension(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeExtension_162, new Object[] {
                s
            }, -2243322018182452874L);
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
     * Single-argument remote call that shares the exception handling of the other mutators.
     */
    public void removeItem(MetadataInterface metadatainterface) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeItem_163, new Object[] {
                metadatainterface
            }, 6453807741325920756L);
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
     * This method declares only RemoteException, so there is no ServiceException catch. A
     * ServiceException raised remotely falls to the generic catch and arrives as
     * UnexpectedException.
     */
    public void removeKeyword(String s) throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeKeyword_164, new Object[] {
                s
            }, -2945422562335956220L);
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

    public void removePermissions(List list, List list1) throws ServiceException, RemoteException
    {
        try
        {
            // Argument order must match the remote parameter order, because both lists have the
            // same static type and a swap would not be caught at compile time.
            ref.invoke(this, $method_removePermissions_165, new Object[] {
                list, list1
            }, -1430451686368349931L);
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
     * Forwards the String as the only argument. ServiceException and RemoteException are rethrown
     * unchanged.
     */
    public void removeSubfolder(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeSubfolder_166, new Object[] {
                s
            }, -740700155480035133L);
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
     * Single String argument with the usual exception handling.
     */
    public void removeUserAttribute(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUserAttribute_167, new Object[] {
                s
            }, 8882137528149707820L);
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
     * No-argument remote call. Failure surfaces as ServiceException or RemoteException, and
     * unchecked exceptions pass through unchanged.
     */
    public void rollback() throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_rollback_168, null, -2202008398766919932L);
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

    public void setAttribute(String s, String s1) throws ServiceException, RemoteException
    {
        try
        {
            // The two strings go in declaration order, and swapping them compiles but sends the
            // values to the wrong parameters.
            ref.invoke(this, $method_setAttribute_169, new Object[] {
                s, s1
            }, -2458388572954640062L);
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
     * The map is sent as the sole argument. Its contents must be writable across the remote call
     * along with it.
     */
    public void setAttributes(Map map) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setAttributes_170, new Object[] {
                map
            }, 8200640145628384533L);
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
     * Forwards the model argument as the only element of the argument array.
     */
    public void setCopyFrom(AnalyticalModelInterface analyticalmodelinterface) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setCopyFrom_171, new Object[] {
                analyticalmodelinterface
            }, -5580636247050860919L);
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
     * Declares only RemoteException. A ServiceException from the remote side is wrapped in
     * UnexpectedException by the last catch.
     */
    public void setDescription(String s) throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDescription_172, new Object[] {
                s
            }, 1187524813690193809L);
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

    /**
     * The Date is sent as the sole argument, and a null Date is forwarded without a check here.
     */
    public void setExpirationDate(Date date) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setExpirationDate_173, new Object[] {
                date
            }, -8048648816921293173L);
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
     * Single String argument. Failures propagate as declared.
     */
    public void setFolderType(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setFolderType_174, new Object[] {
                s
            }, -7787676360753664499L);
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
     * IllegalStateException is unchecked, so it leaves through the RuntimeException catch as is.
     * Any checked failure other than RemoteException, ServiceException included, is wrapped in
     * UnexpectedException.
     */
    public void setGUID(String s) throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGUID_175, new Object[] {
                s
            }, -8022097097633271269L);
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

    /**
     * The map is the only argument. The remote method receives whatever it holds at call time.
     */
    public void setGeneralProperties(Map map) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGeneralProperties_176, new Object[] {
                map
            }, -2076829255794239846L);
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
     * The list is the only argument. No check is made on its contents before sending.
     */
    public void setKeywords(List list) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setKeywords_177, new Object[] {
                list
            }, -1309350114524522354L);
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

    public void setMMAttribute(String s, String s1) throws ServiceException, RemoteException
    {
        try
        {
            // Both arguments are Strings, so their order here is the only thing that keeps them
            // apart on the remote side.
            ref.invoke(this, $method_setMMAttribute_178, new Object[] {
                s, s1
            }, 1997335002187127042L);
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
     * Sends the map as the single argument. ServiceException reaches the caller unwrapped.
     */
    public void setMMAttributes(Map map) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttributes_179, new Object[] {
                map
            }, -3453512166758049412L);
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
     * Single map argument with the same exception handling as the other setters.
     */
    public void setMMUserAttributes(Map map) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMUserAttributes_180, new Object[] {
                map
            }, -6103154828678073158L);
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
     * Single String argument forwarded to the remote method.
     */
    public void setModelAlgorithm(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setModelAlgorithm_181, new Object[] {
                s
            }, -7458125299325738408L);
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
     * Single String argument, with declared exceptions rethrown as is.
     */
    public void setModelFunction(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setModelFunction_182, new Object[] {
                s
            }, -808264258430679601L);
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
     * The map is forwarded as the only argument.
     */
    public void setModelProjectVarMap(Map map) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setModelProjectVarMap_183, new Object[] {
                map
            }, 3578100104315615462L);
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
     * Single String argument forwarded unchanged.
     */
    public void setModelTool(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setModelTool_184, new Object[] {
                s
            }, 835629781681201917L);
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
     * Declares only RemoteException, so a remote ServiceException reaches the caller wrapped in
     * UnexpectedException.
     */
    public void setName(String s) throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setName_185, new Object[] {
                s
            }, 1344297395548290975L);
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

    /**
     * Single String argument. ServiceException and RemoteException pass through.
     */
    public void setOwner(String s) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setOwner_186, new Object[] {
                s
            }, -5252102759142200383L);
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

    public void setPermission(IdentityInterface identityinterface, PermissionInterface permissioninterface) throws ServiceException, RemoteException
    {
        try
        {
            // Identity first, then permission, matching the remote method's parameter order.
            ref.invoke(this, $method_setPermission_187, new Object[] {
                identityinterface, permissioninterface
            }, 3407969378909405818L);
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
     * The throws clause lists its exceptions in a different order from the other methods, but the
     * handling is the same: ServiceException passes through and other checked failures are
     * wrapped.
     */
    public void setProperties(Map map) throws RemoteException, ServiceException
    {
        try
        {
            ref.invoke(this, $method_setProperties_188, new Object[] {
                map
            }, -4406590306618415332L);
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
     * The Date is the only argument, and a null value is forwarded as is.
     */
    public void setPublishedDate(Date date) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPublishedDate_189, new Object[] {
                date
            }, 2217682910737367650L);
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
     * The list is sent as the single argument.
     */
    public void setRemarksList(List list) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRemarksList_190, new Object[] {
                list
            }, 3751382643998809091L);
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
     * IllegalStateException passes through the RuntimeException catch unchanged. Other checked
     * failures, ServiceException included, come back as UnexpectedException.
     */
    public void setRepository(RepositoryInterface repositoryinterface) throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRepository_191, new Object[] {
                repositoryinterface
            }, -590793409437549854L);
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

    public void setScorecode(String s) throws ServiceException, RemoteException
    {
        try
        {
            // The String is sent as the only element of the argument array.
            ref.invoke(this, $method_setScorecode_192, new Object[] {
                s
            }, 3309530902329721816L);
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
     * The map is forwarded as the sole argument. Declared failures propagate unwrapped.
     */
    public void setUserProperties(Map map) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUserProperties_193, new Object[] {
                map
            }, -2239297007928827940L);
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
     * Returns the object produced by the remote call, cast to MetadataInterface. A null reply is
     * returned as null, because the cast accepts it.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // The reply is the remote method's return value. The cast sits inside the try, so a
            // ClassCastException leaves through the RuntimeException catch unchanged rather than
            // being wrapped.
            Object obj = remoteref.invoke(this, $method_startTransaction_194, null, -689457942801763159L);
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

    /**
     * Declares only RemoteException. A ServiceException thrown remotely is wrapped by the generic
     * catch.
     */
    public void transactionEvent(MetadataInterface metadatainterface) throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_transactionEvent_195, new Object[] {
                metadatainterface
            }, 8887735454357848532L);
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

    /**
     * No-argument remote call with the same exception handling as the other void methods.
     */
    public void uncheckout() throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_uncheckout_196, null, -5716341387863267811L);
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
     * No-argument remote call. Any result from the invocation is ignored.
     */
    public void update() throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_update_197, null, 1280084423979775606L);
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
     * Forwards the project to the remote method. A validation failure reported as ServiceException
     * reaches the caller as is.
     */
    public void validateModelForProject(ProjectInterface projectinterface) throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_validateModelForProject_198, new Object[] {
                projectinterface
            }, -6624860172622393789L);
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
     * No-argument remote call. The invocation result is discarded.
     */
    public void version() throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_version_199, null, 8832550225779068552L);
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
