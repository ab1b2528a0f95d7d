package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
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

// RMI stub for the model manager folder: each getter forwards its call through the remote reference.
public final class MMFolder_Stub
        extends RemoteStub
        implements MMFolderInterface , FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each of these fields holds the Method object passed to the remote reference for one
     * interface call. Each call also passes a fixed 64-bit hash, and the field and the hash must
     * name the same method. If they drift apart, the call reaches a different remote method or
     * fails to match any.
     */
    private static Method $method_getExtensions_75;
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
    /**
     * The two getItemSublist overloads each keep their own field and hash. Swapping the fields
     * would send the two-argument call under the three-argument signature, and the reverse.
     */
    private static Method $method_getItemSublist_90;
    private static Method $method_getItemSublist_91;
    private static Method $method_getItems_92;
    private static Method $method_getItemsByClass_93;
    private static Method $method_getItemsByType_94;
    private static Method $method_getKeywords_95;
    private static Method $method_getLockedBy_96;
    private static Method $method_getMMAttribute_97;
    private static Method $method_getMMAttributes_98;
    /**
     * The getMMPath overloads are paired by index with their own hashes, so each one must keep its
     * own field.
     */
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
    /**
     * The getPath overloads work the same way: the no-argument form uses index 116 and the
     * one-argument form uses 117.
     */
    private static Method $method_getPath_116;
    private static Method $method_getPath_117;

    /**
     * Every method below follows one pattern. It forwards the call through ref.invoke, casts the
     * result to the declared return type, and sorts any exception. The catch order matters:
     * RuntimeException comes first so unchecked failures pass through unchanged, then each
     * declared checked type, and last everything else.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            // A null argument array stands for an empty argument list. The long is the method
            // hash, which is derived from the method's name and parameter types. Renaming a method
            // or changing its parameters on the interface therefore needs a new hash here as well
            // as a new Method.
            Object result = this.ref.invoke(this,
                    $method_getExtensions_75,
                    null, -6484744825045916060L);
            // The cast relies on the remote side returning the declared type. A mismatch throws
            // ClassCastException, which is a RuntimeException, so the first catch rethrows it as
            // is.
            return (List) result;
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown before the generic Exception catch, so they are
            // never wrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is caught on its own branch, after RemoteException. That means it
            // is not a RemoteException subclass, and without this branch it would fall into the
            // wrapping catch below.
            throw e;
        } catch (Exception e) {
            // Java lets this method throw only the checked types it declares. Any other checked
            // exception is therefore wrapped in UnexpectedException, a RemoteException, with the
            // original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getFolderTemplate_76,
                    null, 6119382647453025159L);
            return (FolderTemplate) result;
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

    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getFolderType_77,
                    null, 82485119353721794L);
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
     * getGUID declares only RemoteException. If the remote side throws a ServiceException here,
     * the caller receives it wrapped in UnexpectedException, not as a ServiceException.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getGUID_78,
                    null, 3260985488095191836L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getGeneralProperties_79,
                    null, -7399677858684942998L);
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

    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getGroups_80,
                    null, -563451600141922064L);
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

    public List getHistory() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getHistory_81,
                    null, -4171200044995156183L);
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

    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getHistoryAsString_82,
                    null, 6644789292711526358L);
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

    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getIdentifier_83,
                    null, -8978735495292764410L);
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

    public List getIdentities() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getIdentities_84,
                    null, 3284329200960785564L);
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

    public List getImplementors() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getImplementors_85,
                    null, -1342738320897971246L);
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
     * This method declares no ServiceException, so a ServiceException from the remote side arrives
     * wrapped in UnexpectedException.
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getIndicatorDefined_86,
                    null, 8773190400344571600L);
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
     * The argument array must list the values in the remote method's parameter order. A null
     * itemName is passed along as null.
     */
    public MetadataInterface getItem(String itemName)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItem_87,
                    new Object[]{itemName}, 4163538316302492373L);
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
     * The array order is name first, then class, matching the parameter order the hash was
     * computed from.
     */
    public MetadataInterface getItemByClass(String itemName, Class itemClass)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemByClass_88,
                    new Object[]{itemName, itemClass}, 1826641818706392452L);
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
     * Both arguments are Strings, so swapping them would still compile and still reach the remote
     * method, just with the values reversed. Keep the order as declared.
     */
    public MetadataInterface getItemByType(String itemName, String itemType)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemByType_89,
                    new Object[]{itemName, itemType}, -3051022734743352874L);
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
     * The int arguments are boxed into Integer because the argument array holds objects. The
     * receiving side unboxes them according to the parameter types of the method the hash names.
     * No range check on start or count is made here, so bounds are left to the remote side.
     */
    public List getItemSublist(int start, int count)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemSublist_90,
                    new Object[]{new Integer(start), new Integer(count)},
                    -7077934152128504106L);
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
     * This overload adds itemType as a third array element. It has its own Method field and hash,
     * separate from the two-argument form.
     */
    public List getItemSublist(int start, int count, String itemType)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemSublist_91,
                    new Object[]{new Integer(start), new Integer(count), itemType},
                    2883209696978963991L);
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

    public List getItems() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItems_92,
                    null, -5479756850677035350L);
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
     * A null itemClass is sent as a null element, not dropped from the array.
     */
    public List getItemsByClass(Class itemClass)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemsByClass_93,
                    new Object[]{itemClass}, -8715157264329806954L);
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

    public List getItemsByType(String itemType)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemsByType_94,
                    new Object[]{itemType}, 6864106479745156699L);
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
     * getKeywords declares only RemoteException, so a ServiceException from the remote side
     * reaches the caller inside UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getKeywords_95,
                    null, -232382517811083357L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getLockedBy_96,
                    null, 5286113507560349541L);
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
     * A single-argument call still wraps its value in a one-element array. Passing the bare String
     * would not match the array-based invoke signature.
     */
    public String getMMAttribute(String attributeName)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMAttribute_97,
                    new Object[]{attributeName}, 8535787158898804190L);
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

    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMAttributes_98,
                    null, 8995795646770976036L);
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
     * The no-argument getMMPath declares ServiceException, but the one-argument overload below
     * does not. The same remote failure therefore reaches callers differently depending on which
     * one they call.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMPath_99,
                    null, 7160793460500681065L);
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
     * Unlike getMMPath(), this overload declares only RemoteException. A ServiceException raised
     * for this call is wrapped in UnexpectedException.
     */
    public String getMMPath(String pathArgument)
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMPath_100,
                    new Object[]{pathArgument}, 2975879766245060420L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMUserAttributes_101,
                    null, 7167995970191445370L);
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

    public String getModifiedBy() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getModifiedBy_102,
                    null, 5887764925157528303L);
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

    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getModifyDate_103,
                    null, -6340275859991883193L);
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
     * getName declares only RemoteException, so a ServiceException from the remote side reaches
     * the caller wrapped in UnexpectedException.
     */
    public String getName() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getName_104,
                    null, 6317137956467216454L);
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
     * Although named getNote, this returns a List, and the cast below expects exactly that.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNote_105,
                    null, 5211786214878768372L);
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

    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteAsString_106,
                    null, -2232222822509168669L);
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
     * The array order is storeName, then storeRole. Both are Strings, so reversing them would not
     * be caught at compile time.
     */
    public TextStoreInterface getNoteTextStore(String storeName, String storeRole)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteTextStore_107,
                    new Object[]{storeName, storeRole}, 8615468627639058808L);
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

    public List getNoteTextStores() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteTextStores_108,
                    null, -6307334318002702637L);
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

    public List getNoteTextStoresByRole(String role)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteTextStoresByRole_109,
                    new Object[]{role}, -5310082019536688684L);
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

    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getObjectProperties_110,
                    null, 3790727268128200946L);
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

    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getObjectURI_111,
                    null, -3389451203774971578L);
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
     * getOwner declares only RemoteException, so a ServiceException is delivered inside
     * UnexpectedException.
     */
    public String getOwner() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getOwner_112,
                    null, 6336215406482676905L);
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
     * The result is cast to FolderInterface, not MMFolderInterface. Callers needing the model
     * manager view must cast further themselves.
     */
    public FolderInterface getParent()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getParent_113,
                    null, -2900055588143422843L);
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

    /**
     * Like getPath(String), this declares ServiceException and sends its one argument in a
     * single-element array.
     */
    public String getParentPath(String pathArgument)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getParentPath_114,
                    new Object[]{pathArgument}, 7561765735949755548L);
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

    public List getParents() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getParents_115,
                    null, -571488120429575443L);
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
     * The no-argument getPath declares only RemoteException, while getPath(String) also declares
     * ServiceException. That is the reverse of the getMMPath pair, so check each overload's throws
     * clause, not the name.
     */
    public String getPath() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getPath_116,
                    null, -5251162632552855607L);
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
     * This overload shares its name with the one above but uses its own Method field and hash.
     * Both must change together if the remote signature changes.
     */
    public String getPath(String pathArgument)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getPath_117,
                    new Object[]{pathArgument}, -7796083542636641799L);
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

}
