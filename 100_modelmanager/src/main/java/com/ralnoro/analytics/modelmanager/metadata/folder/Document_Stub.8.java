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

// RMI client stub: each method forwards its call through the remote reference,
// identified by the reflective method handle and the method hash.
public final class Document_Stub extends RemoteStub implements DocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method handle travels with the 64-bit hash beside it in ref.invoke. The hash picks the
     * method on the server, and the handle's parameter and return types drive marshalling on this
     * side. A handle paired with another method's hash would send arguments the server cannot
     * read. The numeric suffixes only keep the field names distinct.
     */
    private static Method $method_removeUserAttribute_183;
    private static Method $method_rollback_184;
    private static Method $method_setAttribute_185;
    private static Method $method_setAttributes_186;
    private static Method $method_setContentCreateDate_187;
    private static Method $method_setContentModifyDate_188;
    private static Method $method_setDeleted_189;
    private static Method $method_setDescription_190;
    private static Method $method_setDocuments_191;
    private static Method $method_setExtensions_192;
    private static Method $method_setFolderType_193;
    private static Method $method_setGUID_194;
    private static Method $method_setGeneralProperties_195;
    private static Method $method_setGroups_196;
    private static Method $method_setIndicatorDefined_197;
    private static Method $method_setKeywords_198;
    private static Method $method_setMMAttribute_199;
    private static Method $method_setMMAttributes_200;
    private static Method $method_setMMUserAttributes_201;
    private static Method $method_setName_202;
    private static Method $method_setObjectProperties_203;
    private static Method $method_setOwner_204;
    private static Method $method_setPermission_205;
    private static Method $method_setPrimaryPropertyGroup_206;
    private static Method $method_setPrompt_207;
    private static Method $method_setPrompts_208;
    private static Method $method_setProperties_209;
    private static Method $method_setRemarksList_210;
    private static Method $method_setRepository_211;
    private static Method $method_setUserProperties_212;
    private static Method $method_setUsingPrototype_213;
    private static Method $method_startTransaction_214;
    private static Method $method_toByteArray_215;
    private static Method $method_transactionEvent_216;
    private static Method $method_uncheckout_217;
    private static Method $method_update_218;
    private static Method $method_updateFromBag_219;
    private static Method $method_version_220;

    /**
     * The long constant is this method's RMI hash, taken from its name and parameter types. If the
     * remote method is renamed or its parameter types change, the server no longer recognises the
     * hash and rejects the call. That hash must be updated together with the signature.
     */
    public final void removeUserAttribute(String paramString)
            throws ServiceException, RemoteException {
        try {
            // The argument array must list the values in the same order as the method's
            // parameters. The server unmarshals them by position.
            this.ref.invoke(this, $method_removeUserAttribute_183,
                    new Object[]{paramString}, 8882137528149707820L);
            return;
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

    public final void rollback()
            throws ServiceException, RemoteException {
        try {
            // Methods without parameters pass null rather than an empty array as the argument
            // list.
            this.ref.invoke(this, $method_rollback_184, null, -2202008398766919932L);
            return;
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

    public final void setAttribute(String paramString1, String paramString2)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttribute_185, new Object[]{paramString1, paramString2}, -2458388572954640062L);
            return;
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
     * The map is serialized for the call, so every key and value must be serializable or the call
     * fails with a marshalling RemoteException. Changes the server makes to its copy do not show
     * up in the caller's map.
     */
    public final void setAttributes(Map paramMap)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttributes_186,
                    new Object[]{paramMap}, 8200640145628384533L);
            return;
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

    public final void setContentCreateDate(Date paramDate)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setContentCreateDate_187,
                    new Object[]{paramDate}, -3026614709938785542L);
            return;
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

    public final void setContentModifyDate(Date paramDate)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setContentModifyDate_188,
                    new Object[]{paramDate}, -5147168707197780719L);
            return;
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
     * Only RemoteException is declared here, so there is no ServiceException clause. A
     * ServiceException thrown remotely reaches the caller wrapped in UnexpectedException and has
     * to be read from its cause.
     */
    public final void setDeleted()
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDeleted_189, null, -5004225688189518098L);
            return;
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
     * Like setDeleted, this declares no ServiceException. Any checked failure other than
     * RemoteException surfaces as UnexpectedException.
     */
    public final void setDescription(String paramString)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDescription_190,
                    new Object[]{paramString}, 1187524813690193809L);
            return;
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
     * The list is sent by value. Its elements must be serializable, and edits made by the server
     * are not reflected in the caller's list.
     */
    public final void setDocuments(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setDocuments_191,
                    new Object[]{paramList}, 4887713659993296414L);
            return;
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

    public final void setExtensions(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setExtensions_192,
                    new Object[]{paramList}, -8569115626697169622L);
            return;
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

    public final void setFolderType(String paramString)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setFolderType_193,
                    new Object[]{paramString}, -7787676360753664499L);
            return;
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
     * IllegalStateException is unchecked, so naming it in the throws clause changes nothing. It
     * comes back through the RuntimeException clause unwrapped. Any checked failure except
     * RemoteException is wrapped.
     */
    public final void setGUID(String paramString)
            throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGUID_194, new Object[]{paramString}, -8022097097633271269L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                    e);
        }
    }

    public final void setGeneralProperties(Map paramMap)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_195,
                    new Object[]{paramMap}, -2076829255794239846L);
            return;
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

    public final void setGroups(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGroups_196, new Object[]{paramList}, -9212897321217132214L);
            return;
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

    public final void setIndicatorDefined(String paramString)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setIndicatorDefined_197,
                    new Object[]{paramString}, -7479003955409908987L);
            return;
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

    public final void setKeywords(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setKeywords_198, new Object[]{paramList}, -1309350114524522354L);
            return;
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
     * This is the same two-argument shape as setAttribute but a distinct remote method with its
     * own hash. Swapping the handle or the hash between the two would send the call to the wrong
     * server method.
     */
    public final void setMMAttribute(String paramString1, String paramString2)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttribute_199, new Object[]{paramString1, paramString2}, 1997335002187127042L);
            return;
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

    public final void setMMAttributes(Map paramMap)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttributes_200,
                    new Object[]{paramMap}, -3453512166758049412L);
            return;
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

    public final void setMMUserAttributes(Map paramMap)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_201,
                    new Object[]{paramMap}, -6103154828678073158L);
            return;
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
     * Only RemoteException is declared. A checked server-side failure therefore arrives as
     * UnexpectedException, never as ServiceException.
     */
    public final void setName(String paramString)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_setName_202,
                    new Object[]{paramString}, 1344297395548290975L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                    e);
        }
    }

    public final void setObjectProperties(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setObjectProperties_203,
                    new Object[]{paramList}, 1537039905971296981L);
            return;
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

    public final void setOwner(String paramString)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setOwner_204,
                    new Object[]{paramString}, -5252102759142200383L);
            return;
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
     * The identity and the permission are sent in that order. The server relies on that order to
     * match the parameters.
     */
    public final void setPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPermission_205,
                    new Object[]{paramIdentityInterface, paramPermissionInterface},
                    3407969378909405818L);
            return;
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
     * The property group is passed like any other argument. Whether it travels by value or as a
     * remote reference depends on how the object itself is exported.
     */
    public final void setPrimaryPropertyGroup(PropertyGroupInterface paramPropertyGroupInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrimaryPropertyGroup_206,
                    new Object[]{paramPropertyGroupInterface},
                    6416565585152718577L);
            return;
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

    public final void setPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrompt_207,
                    new Object[]{paramBaseOMRPromptInterface},
                    -3546965409003434592L);
            return;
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

    public final void setPrompts(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrompts_208,
                    new Object[]{paramList}, -2684518266735598211L);
            return;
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
     * The throws clause lists RemoteException before ServiceException. The order of the catch
     * clauses, not this list, decides how each exception is handled.
     */
    public final void setProperties(Map paramMap)
            throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_setProperties_209,
                    new Object[]{paramMap}, -4406590306618415332L);
            return;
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

    public final void setRemarksList(List paramList)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRemarksList_210,
                    new Object[]{paramList}, 3751382643998809091L);
            return;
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
     * As with setGUID, IllegalStateException passes through unchanged. Declaring it neither adds
     * nor removes wrapping.
     */
    public final void setRepository(RepositoryInterface paramRepositoryInterface)
            throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRepository_211,
                    new Object[]{paramRepositoryInterface}, -590793409437549854L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                    e);
        }
    }

    public final void setUserProperties(Map paramMap)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUserProperties_212,
                    new Object[]{paramMap}, -2239297007928827940L);
            return;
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

    public final void setUsingPrototype(MetadataInterface paramMetadataInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUsingPrototype_213,
                    new Object[]{paramMetadataInterface}, -8365965686737243589L);
            return;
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
     * The result is cast to MetadataInterface inside the try. A null result passes the cast. A
     * result of another type throws ClassCastException, which leaves through the RuntimeException
     * clause rather than as UnexpectedException.
     */
    public final MetadataInterface startTransaction()
            throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_startTransaction_214, null, -689457942801763159L);
            return (MetadataInterface) localObject;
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
     * The array is rebuilt from the reply on every call. Writing to it never affects the server's
     * data, and two calls never share one array. No ServiceException is declared, so checked
     * server failures come back wrapped.
     */
    public final byte[] toByteArray()
            throws RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_toByteArray_215, null, 8118768722891900725L);
            return (byte[]) localObject;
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
     * Only RemoteException is declared. The transaction object is marshalled like any other
     * argument before the server sees it.
     */
    public final void transactionEvent(MetadataInterface paramMetadataInterface)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_transactionEvent_216,
                    new Object[]{paramMetadataInterface}, 8887735454357848532L);
            return;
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
     * This takes no arguments and sends null as the argument list. The server-side state it
     * changes is not visible through this stub until a later call reads it.
     */
    public final void uncheckout()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_uncheckout_217, null, -5716341387863267811L);
            return;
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
     * No arguments are sent. Both ServiceException and RemoteException are declared, so each
     * passes through unwrapped.
     */
    public final void update()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_update_218, null, 1280084423979775606L);
            return;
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
     * The property bag is marshalled as a single argument and must be serializable, unless it is
     * itself a remote object.
     */
    public final void updateFromBag(PropertyBagInterface paramPropertyBagInterface)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_updateFromBag_219,
                    new Object[]{paramPropertyBagInterface}, 662849026219986492L);
            return;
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
     * This takes no arguments and sends null as the argument list. It returns nothing, so a
     * successful return only confirms that the remote call completed without an exception.
     */
    public final void version()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_version_220, null, 8832550225779068552L);
            return;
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
