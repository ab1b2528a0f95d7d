package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI proxy for a CustomizedDocument object that lives in another JVM. It implements
 * every listed interface so callers can use it wherever those types are expected. Each method
 * forwards its call through the inherited RemoteRef, so no state is held or changed locally.
 */
public final class CustomizedDocument_Stub
    extends RemoteStub
    implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each field holds the interface Method passed to ref.invoke. All of them must be set before
     * the first remote call, because a method whose field is still null has nothing valid to
     * identify it.
     */
    private static Method $method_removeUsedByPrototype_196;
    private static Method $method_removeUserAttribute_197;
    private static Method $method_rollback_198;
    private static Method $method_setAttribute_199;
    private static Method $method_setAttributes_200;
    private static Method $method_setContentCreateDate_201;
    private static Method $method_setContentModifyDate_202;
    private static Method $method_setDeleted_203;
    private static Method $method_setDescription_204;
    private static Method $method_setDocuments_205;
    private static Method $method_setExtensions_206;
    private static Method $method_setFolderType_207;
    private static Method $method_setGUID_208;
    private static Method $method_setGeneralProperties_209;
    private static Method $method_setGroups_210;
    private static Method $method_setIndicatorDefined_211;
    private static Method $method_setKeywords_212;
    private static Method $method_setMMAttribute_213;
    private static Method $method_setMMAttributes_214;
    private static Method $method_setMMUserAttributes_215;
    private static Method $method_setName_216;
    private static Method $method_setNoteTextStores_217;
    private static Method $method_setObjectProperties_218;
    private static Method $method_setOwner_219;
    private static Method $method_setPermission_220;
    private static Method $method_setPrimaryPropertyGroup_221;
    private static Method $method_setPrompt_222;
    private static Method $method_setPrompts_223;
    private static Method $method_setProperties_224;
    private static Method $method_setRemarksList_225;
    private static Method $method_setRepository_226;
    private static Method $method_setUserProperties_227;
    private static Method $method_setUsingPrototype_228;
    private static Method $method_setVariables_229;
    private static Method $method_startTransaction_230;
    private static Method $method_toByteArray_231;
    private static Method $method_transactionEvent_232;
    private static Method $method_uncheckout_233;
    private static Method $method_update_234;
    private static Method $method_updateFromBag_235;
    private static Method $method_version_236;

    /**
     * Every method below follows the same pattern: pack the arguments, call ref.invoke with a
     * fixed hash, then sort out the exceptions. Keep that pattern when adding a method so
     * exception behaviour stays uniform.
     */
    public void removeUsedByPrototype(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            // The long literal is the RMI method hash the server uses to find the target method.
            // It must match the server's hash for the exact name and parameter types, so changing
            // a signature on one side only makes the call fail remotely.
            ref.invoke(this, $method_removeUsedByPrototype_196, new Object[] {
                metadatainterface
            }, -4720865520760467769L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions, including those raised by the server and unmarshalled here,
            // pass through unwrapped. This catch must come before catch(Exception), or they would
            // be wrapped in UnexpectedException.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // RemoteException covers transport and marshalling failures and is declared, so it is
            // rethrown as is.
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            // ServiceException is declared by this method, so it reaches the caller unchanged
            // rather than being wrapped below.
            throw serviceexception;
        }
        catch(Exception exception)
        {
            // Any other checked exception is not in the throws clause. UnexpectedException is a
            // RemoteException, so wrapping it keeps the declared signature while still carrying
            // the cause. This catch must stay last, because the more specific catches above it
            // would otherwise be unreachable and the class would not compile.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void removeUserAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUserAttribute_197, new Object[] {
                attributeName
            }, 8882137528149707820L);
            return;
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
     * No-argument remote call; the caller sees a ServiceException only if the server throws one.
     */
    public void rollback()
        throws ServiceException, RemoteException
    {
        try
        {
            // A method with no parameters passes null instead of an empty array, which
            // RemoteRef.invoke accepts as "no arguments".
            ref.invoke(this, $method_rollback_198, null, -2202008398766919932L);
            return;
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
     * Arguments are sent in declaration order, name then value. The server matches them by
     * position, so swapping them would silently set the wrong attribute.
     */
    public void setAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            // Both strings may be null; the stub forwards them as given and leaves any checking to
            // the server.
            ref.invoke(this, $method_setAttribute_199, new Object[] {
                name, value
            }, -2458388572954640062L);
            return;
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
     * The map is marshalled whole, so its keys and values must be serializable or the call fails
     * with a marshalling RemoteException.
     */
    public void setAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setAttributes_200, new Object[] {
                map
            }, 8200640145628384533L);
            return;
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

    public void setContentCreateDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setContentCreateDate_201, new Object[] {
                date
            }, -3026614709938785542L);
            return;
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

    public void setContentModifyDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setContentModifyDate_202, new Object[] {
                date
            }, -5147168707197780719L);
            return;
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
     * Only RemoteException is declared here, so there is no ServiceException catch. A checked
     * ServiceException from the server would therefore reach the caller wrapped in
     * UnexpectedException.
     */
    public void setDeleted()
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDeleted_203, null, -5004225688189518098L);
            return;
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
            // For this method every checked exception other than RemoteException ends up here.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like setName and setDeleted, this method declares only RemoteException. Callers must unwrap
     * UnexpectedException to see a server-side checked failure.
     */
    public void setDescription(String description)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDescription_204, new Object[] {
                description
            }, 1187524813690193809L);
            return;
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
     * The list travels as one argument. Its elements must be serializable or exported remote
     * objects, otherwise marshalling fails before the server is reached.
     */
    public void setDocuments(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDocuments_205, new Object[] {
                list
            }, 4887713659993296414L);
            return;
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

    public void setExtensions(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setExtensions_206, new Object[] {
                list
            }, -8569115626697169622L);
            return;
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

    public void setFolderType(String folderType)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setFolderType_207, new Object[] {
                folderType
            }, -7787676360753664499L);
            return;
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
     * IllegalStateException is unchecked, so listing it in throws only documents it. It arrives
     * through the RuntimeException catch, not the wrapping one.
     */
    public void setGUID(String guid)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGUID_208, new Object[] {
                guid
            }, -8022097097633271269L);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // This is where an IllegalStateException from the server is passed on unchanged.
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

    public void setGeneralProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGeneralProperties_209, new Object[] {
                map
            }, -2076829255794239846L);
            return;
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

    public void setGroups(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGroups_210, new Object[] {
                list
            }, -9212897321217132214L);
            return;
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

    public void setIndicatorDefined(String indicator)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setIndicatorDefined_211, new Object[] {
                indicator
            }, -7479003955409908987L);
            return;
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

    public void setKeywords(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setKeywords_212, new Object[] {
                list
            }, -1309350114524522354L);
            return;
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

    public void setMMAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttribute_213, new Object[] {
                name, value
            }, 1997335002187127042L);
            return;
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

    public void setMMAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttributes_214, new Object[] {
                map
            }, -3453512166758049412L);
            return;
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

    public void setMMUserAttributes(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMUserAttributes_215, new Object[] {
                map
            }, -6103154828678073158L);
            return;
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

    public void setName(String name)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setName_216, new Object[] {
                name
            }, 1344297395548290975L);
            return;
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

    public void setNoteTextStores(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setNoteTextStores_217, new Object[] {
                list
            }, 8599850527674908811L);
            return;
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

    public void setObjectProperties(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setObjectProperties_218, new Object[] {
                list
            }, 1537039905971296981L);
            return;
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

    public void setOwner(String owner)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setOwner_219, new Object[] {
                owner
            }, -5252102759142200383L);
            return;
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
     * The identity comes first and the permission second. The order must match the server's
     * parameter order, because both are sent positionally.
     */
    public void setPermission(IdentityInterface identityinterface, PermissionInterface permissioninterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPermission_220, new Object[] {
                identityinterface, permissioninterface
            }, 3407969378909405818L);
            return;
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

    public void setPrimaryPropertyGroup(PropertyGroupInterface propertygroupinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrimaryPropertyGroup_221, new Object[] {
                propertygroupinterface
            }, 6416565585152718577L);
            return;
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

    public void setPrompt(BaseOMRPromptInterface baseomrpromptinterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompt_222, new Object[] {
                baseomrpromptinterface
            }, -3546965409003434592L);
            return;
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

    public void setPrompts(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompts_223, new Object[] {
                list
            }, -2684518266735598211L);
            return;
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
     * The order of exceptions in the throws clause has no effect on behaviour. This method handles
     * exceptions exactly like the others that declare ServiceException.
     */
    public void setProperties(Map map)
        throws RemoteException, ServiceException
    {
        try
        {
            ref.invoke(this, $method_setProperties_224, new Object[] {
                map
            }, -4406590306618415332L);
            return;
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

    public void setRemarksList(List list)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRemarksList_225, new Object[] {
                list
            }, 3751382643998809091L);
            return;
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
     * Same contract as setGUID: IllegalStateException passes through unwrapped, while other
     * checked failures, apart from RemoteException, become UnexpectedException.
     */
    public void setRepository(RepositoryInterface repositoryinterface)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRepository_226, new Object[] {
                repositoryinterface
            }, -590793409437549854L);
            return;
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

    public void setUserProperties(Map map)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUserProperties_227, new Object[] {
                map
            }, -2239297007928827940L);
            return;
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
     * The argument is sent as a plain parameter. If it is itself a remote object, the server
     * receives a reference to it rather than this stub's target.
     */
    public void setUsingPrototype(MetadataInterface metadatainterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUsingPrototype_228, new Object[] {
                metadatainterface
            }, -8365965686737243589L);
            return;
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
     * One of the few methods here that returns a value. The List comes from the server, so its
     * contents depend entirely on the server's reply.
     */
    public List setVariables(List list, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_setVariables_229, new Object[] {
                list, value
            }, -4292988825219160256L);
            // The cast sits inside the try block. If the server returns a different type, the
            // ClassCastException propagates through the RuntimeException catch unwrapped. A null
            // result is returned as null.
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
     * Returns whatever MetadataInterface the server hands back. That may be a different object
     * from this stub, so calls made on the result do not necessarily go through this proxy.
     */
    public MetadataInterface startTransaction()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_startTransaction_230, null, -689457942801763159L);
            // A null reply casts to null without error, so callers must handle a null transaction
            // object themselves.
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

    /**
     * Declares only RemoteException, so any checked failure on the server other than
     * RemoteException reaches the caller as UnexpectedException.
     */
    public byte[] toByteArray()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_toByteArray_231, null, 8118768722891900725L);
            // A reply that is not a byte array fails this cast with ClassCastException, which is
            // passed through unwrapped. A null reply returns null.
            return (byte[])result;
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
     * Declares only RemoteException, so any checked exception thrown by the server arrives wrapped
     * in UnexpectedException.
     */
    public void transactionEvent(MetadataInterface metadatainterface)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_transactionEvent_232, new Object[] {
                metadatainterface
            }, 8887735454357848532L);
            return;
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
     * No-argument remote call; null is passed for the parameter array, just as in rollback and
     * update.
     */
    public void uncheckout()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_uncheckout_233, null, -5716341387863267811L);
            return;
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
     * A state-changing call with no arguments. A RemoteException here does not tell the caller
     * whether the server applied the change before the connection failed.
     */
    public void update()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_update_234, null, 1280084423979775606L);
            return;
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
     * The bag is marshalled as a single argument, so it must be serializable or remotely exported
     * for the call to reach the server.
     */
    public void updateFromBag(PropertyBagInterface propertybaginterface)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_updateFromBag_235, new Object[] {
                propertybaginterface
            }, 662849026219986492L);
            return;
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
     * Despite its name, this method returns nothing; any outcome is observable only through later
     * calls or a thrown ServiceException.
     */
    public void version()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_version_236, null, 8832550225779068552L);
            return;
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
