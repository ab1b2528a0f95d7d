package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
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
 * Client-side proxy for a remote model folder. Every method forwards to the remote object through
 * the inherited ref and returns the unmarshalled result. Apart from that ref and the static method
 * handles, the class keeps no state, so calls always go to the remote side and nothing is cached
 * here.
 */
public final class Model_Stub
    extends RemoteStub
    implements ModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * One reflective handle per remote method, handed to ref.invoke together with its hash. The
     * overloaded methods getItemSublist, getMMPath and getPath each need a separate field, because
     * the handle and the hash identify one exact signature, not a name.
     */
    private static Method $method_getFolderTemplate_76;
    private static Method $method_getFolderType_77;
    private static Method $method_getGUID_78;
    private static Method $method_getGeneralProperties_79;
    private static Method $method_getGroups_80;
    private static Method $method_getHistory_81;
    private static Method $method_getHistoryAsString_82;
    private static Method $method_getIdentifier_83;
    private static Method $method_getIdentities_84;
    private static Method $method_getImplementors_85;
    private static Method $method_getIndicatorDefined_86;
    private static Method $method_getItem_87;
    private static Method $method_getItemByClass_88;
    private static Method $method_getItemByType_89;
    private static Method $method_getItemSublist_90;
    private static Method $method_getItemSublist_91;
    private static Method $method_getItems_92;
    private static Method $method_getItemsByClass_93;
    private static Method $method_getItemsByType_94;
    private static Method $method_getKeywords_95;
    private static Method $method_getLockedBy_96;
    private static Method $method_getMMAttribute_97;
    private static Method $method_getMMAttributes_98;
    private static Method $method_getMMPath_99;
    private static Method $method_getMMPath_100;
    private static Method $method_getMMUserAttributes_101;
    private static Method $method_getModifiedBy_102;
    private static Method $method_getModifyDate_103;
    private static Method $method_getName_104;
    private static Method $method_getNote_105;
    private static Method $method_getNoteAsString_106;
    private static Method $method_getNoteTextStore_107;
    private static Method $method_getNoteTextStores_108;
    private static Method $method_getNoteTextStoresByRole_109;
    private static Method $method_getObjectProperties_110;
    private static Method $method_getObjectURI_111;
    private static Method $method_getOwner_112;
    private static Method $method_getParent_113;
    private static Method $method_getParentPath_114;
    private static Method $method_getParents_115;
    private static Method $method_getPath_116;
    private static Method $method_getPath_117;
    private static Method $method_getPathUrl_118;

    public FolderTemplate getFolderTemplate(  )
        throws ServiceException, RemoteException
    {
        try {
            // The call blocks until the remote reply arrives or the call fails. Connection and
            // marshalling failures surface as RemoteException.
            Object result =
                ref.invoke(this, $method_getFolderTemplate_76, null, 6119382647453025159L);
            // A null result comes back as null. A result of another type throws
            // ClassCastException, which the first catch passes on unwrapped.
            return (FolderTemplate) result;
        } catch (RuntimeException e) {
            // RuntimeException is rethrown first and unchanged. Unchecked errors from the call
            // reach the caller as they are instead of being wrapped by the final catch. So does a
            // ClassCastException from the cast above.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException extends neither RuntimeException nor RemoteException, since this
            // catch would not compile after those two otherwise. It is a declared checked
            // exception and is passed on as is.
            throw e;
        } catch (Exception e) {
            // Any checked exception other than the declared ones lands here and is wrapped in
            // UnexpectedException, which is itself a RemoteException, so callers only ever see the
            // declared throws clause. This catch must stay last: placed earlier, it would also
            // capture RemoteException and ServiceException and wrap them.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getFolderType(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getFolderType_77, null, 82485119353721794L);
            return (String) result;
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

    public String getGUID(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getGUID_78, null, 3260985488095191836L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // getGUID declares no ServiceException, so there is no catch for it. If the remote
            // side raised one, it would arrive wrapped in UnexpectedException. The same holds for
            // getIndicatorDefined, getKeywords, getMMPath(String), getName, getOwner and
            // getPath().
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Map comes back as an unparameterized type. Its key and value types are not checked on
     * this side.
     */
    public Map getGeneralProperties(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getGeneralProperties_79, null, -7399677858684942998L);
            return (Map) result;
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

    /**
     * The List is returned raw and cast without inspecting its elements.
     */
    public List getGroups(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getGroups_80, null, -563451600141922064L);
            return (List) result;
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

    public List getHistory(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getHistory_81, null, -4171200044995156183L);
            return (List) result;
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

    public String getHistoryAsString(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getHistoryAsString_82, null, 6644789292711526358L);
            return (String) result;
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

    public String getIdentifier(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getIdentifier_83, null, -8978735495292764410L);
            return (String) result;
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

    public List getIdentities(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getIdentities_84, null, 3284329200960785564L);
            return (List) result;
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

    public List getImplementors(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getImplementors_85, null, -1342738320897971246L);
            return (List) result;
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

    /**
     * Declares only RemoteException, so its catch chain has no ServiceException branch.
     */
    public String getIndicatorDefined(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getIndicatorDefined_86, null, 8773190400344571600L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItem(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItem_87,
                           new java.lang.Object[] {
                               $param_String_1
                           }, 4163538316302492373L);
            return (MetadataInterface) result;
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

    public MetadataInterface getItemByClass(String $param_String_1,
                                            Class $param_Class_2)
        throws ServiceException, RemoteException
    {
        try {
            // Both arguments, including the Class object, are marshalled in declaration order and
            // sent with the call.
            Object result =
                ref.invoke(this, $method_getItemByClass_88,
                           new java.lang.Object[] {
                               $param_String_1, $param_Class_2
                           }, 1826641818706392452L);
            return (MetadataInterface) result;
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

    public MetadataInterface getItemByType(String $param_String_1,
                                           String $param_String_2)
        throws ServiceException, RemoteException
    {
        try {
            // Both String arguments are positional. Swapping them at a call site would still
            // compile but would ask the remote side for something else.
            Object result =
                ref.invoke(this, $method_getItemByType_89,
                           new java.lang.Object[] {
                               $param_String_1, $param_String_2
                           }, -3051022734743352874L);
            return (MetadataInterface) result;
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

    /**
     * This overload takes two ints only. The three-argument overload below has its own handle and
     * hash, so the two cannot be mixed up at the remote end.
     */
    public List getItemSublist(int $param_int_1, int $param_int_2)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemSublist_90,
                           new java.lang.Object[] {
                               new java.lang.Integer($param_int_1),
                               new java.lang.Integer($param_int_2)
                           }, -7077934152128504106L);
            return (List) result;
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

    /**
     * Differs from the two-argument getItemSublist only by the trailing String; the ints are boxed
     * in the same order.
     */
    public List getItemSublist(int $param_int_1, int $param_int_2,
                               String $param_String_3)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this,
                           $method_getItemSublist_91,
                           new java.lang.Object[] {
                               new java.lang.Integer($param_int_1),
                               new java.lang.Integer($param_int_2),
                               $param_String_3
                           }, 2883209696978963991L);
            return (List) result;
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

    public List getItems(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItems_92, null, -5479756850677035350L);
            return (List) result;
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

    public List getItemsByClass(Class $param_Class_1)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemsByClass_93,
                           new java.lang.Object[] {
                               $param_Class_1
                           }, -8715157264329806954L);
            return (List) result;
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

    public List getItemsByType(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemsByType_94,
                           new java.lang.Object[] {
                               $param_String_1
                           }, 6864106479745156699L);
            return (List) result;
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

    /**
     * Declares only RemoteException; any other checked exception from the remote side becomes
     * UnexpectedException.
     */
    public List getKeywords(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getKeywords_95, null, -232382517811083357L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLockedBy(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getLockedBy_96, null, 5286113507560349541L);
            return (String) result;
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

    public String getMMAttribute(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMAttribute_97,
                           new java.lang.Object[] {
                               $param_String_1
                           }, 8535787158898804190L);
            return (String) result;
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

    public Map getMMAttributes(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMAttributes_98, null, 8995795646770976036L);
            return (Map) result;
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

    public String getMMPath(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMPath_99, null, 7160793460500681065L);
            return (String) result;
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

    /**
     * Unlike the no-argument getMMPath, this overload declares only RemoteException. A
     * ServiceException from the remote side therefore arrives wrapped in UnexpectedException.
     */
    public String getMMPath(String $param_String_1)
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMPath_100,
                           new java.lang.Object[] {
                               $param_String_1
                           }, 2975879766245060420L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMUserAttributes_101, null, 7167995970191445370L);
            return (Map) result;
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

    public String getModifiedBy(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getModifiedBy_102, null, 5887764925157528303L);
            return (String) result;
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

    /**
     * The Date is returned as received from the remote call. Changing it here does not reach the
     * remote object.
     */
    public Date getModifyDate(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getModifyDate_103, null, -6340275859991883193L);
            return (Date) result;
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

    /**
     * Declares only RemoteException, like getGUID, getOwner and getPath().
     */
    public String getName(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getName_104, null, 6317137956467216454L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNote(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNote_105, null, 5211786214878768372L);
            return (List) result;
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

    public String getNoteAsString(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteAsString_106, null, -2232222822509168669L);
            return (String) result;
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

    public TextStoreInterface getNoteTextStore(String $param_String_1,
                                               String $param_String_2)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteTextStore_107,
                           new java.lang.Object[] {
                               $param_String_1, $param_String_2
                           }, 8615468627639058808L);
            return (TextStoreInterface) result;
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

    public List getNoteTextStores(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteTextStores_108, null, -6307334318002702637L);
            return (List) result;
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

    public List getNoteTextStoresByRole(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteTextStoresByRole_109,
                           new java.lang.Object[] {
                               $param_String_1
                           }, -5310082019536688684L);
            return (List) result;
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

    public List getObjectProperties(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getObjectProperties_110, null, 3790727268128200946L);
            return (List) result;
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

    /**
     * A URI result is cast directly; null passes through.
     */
    public URI getObjectURI(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getObjectURI_111, null, -3389451203774971578L);
            return (URI) result;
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

    /**
     * Declares only RemoteException; no ServiceException branch exists here.
     */
    public String getOwner(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getOwner_112, null, 6336215406482676905L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The parent is returned as FolderInterface. What comes back depends on how the remote side
     * serializes the parent.
     */
    public FolderInterface getParent(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getParent_113, null, -2900055588143422843L);
            return (FolderInterface) result;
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

    public String getParentPath(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            // The argument is sent as is; any interpretation of it happens on the remote side.
            Object result =
                ref.invoke(this, $method_getParentPath_114,
                           new java.lang.Object[] {
                               $param_String_1
                           }, 7561765735949755548L);
            return (String) result;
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

    public List getParents(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getParents_115, null, -571488120429575443L);
            return (List) result;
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

    /**
     * Declares only RemoteException, unlike its one-argument overload below.
     */
    public String getPath(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getPath_116, null, -5251162632552855607L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike getPath() above, this overload also declares ServiceException and rethrows it
     * unwrapped.
     */
    public String getPath(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getPath_117,
                           new java.lang.Object[] {
                               $param_String_1
                           }, -7796083542636641799L);
            return (String) result;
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

    /**
     * IllegalStateException is unchecked, so listing it changes nothing at compile time. If
     * raised, it travels through the RuntimeException catch like any other unchecked error.
     */
    public PathUrl getPathUrl(  )
        throws ServiceException, IllegalStateException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
            return (PathUrl) result;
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

}
