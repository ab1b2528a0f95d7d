package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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

/**
 * Client-side proxy for a remote customized document. It is final and extends RemoteStub, so every
 * method here does the same thing: it sends the call through the inherited remote reference "ref"
 * and hands back whatever the server returns. It implements every remote interface the server
 * object exposes, so a client can cast it to any of them. If a method is added to one of those
 * interfaces, this class needs a matching method, a Method field and the matching hash.
 */
public final class CustomizedDocument_Stub
extends RemoteStub
implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Forwards with no arguments, so it passes null instead of an empty array. The returned List
     * comes from the remote side, and a null result passes through the cast unchanged.
     */
    public List getExtensions()
    throws ServiceException, RemoteException {
        try {
            // The long constant is the method hash. The remote side uses it to pick which method
            // to run, so it must stay paired with this Method field. If the signature changes, the
            // value no longer matches the server and the call fails instead of running the wrong
            // method.
            Object result = this.ref.invoke(this, $method_getExtensions_75, null, -6484744825045916060L);
            // A result of the wrong type fails this cast with a ClassCastException. That is a
            // RuntimeException, so the first catch passes it straight to the caller.
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderTemplate getFolderTemplate()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getFolderTemplate_76, null, 6119382647453025159L);
            return (FolderTemplate)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getFolderType()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getFolderType_77, null, 82485119353721794L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so this method has no ServiceException catch. A
     * ServiceException raised remotely lands in the Exception catch and reaches the caller as an
     * UnexpectedException, not as itself.
     */
    public String getGUID()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getGUID_78, null, 3260985488095191836L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getGeneralProperties()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getGeneralProperties_79, null, -7399677858684942998L);
            return (Map)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getGroups()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getGroups_80, null, -563451600141922064L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getHistory()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getHistory_81, null, -4171200044995156183L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getHistoryAsString()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getHistoryAsString_82, null, 6644789292711526358L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getIdentifier()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIdentifier_83, null, -8978735495292764410L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getIdentities()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIdentities_84, null, 3284329200960785564L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getImplementors()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getImplementors_85, null, -1342738320897971246L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like getGUID, this declares no ServiceException, so one from the server arrives wrapped in
     * UnexpectedException.
     */
    public String getIndicatorDefined()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIndicatorDefined_86, null, 8773190400344571600L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The single argument is sent in a one-element array in parameter order. A null name is still
     * sent as a null element. Any check on it happens remotely, not here.
     */
    public MetadataInterface getItem(String name)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItem_87, new Object[]{name}, 4163538316302492373L);
            return (MetadataInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Arguments go in declaration order, name first and then itemClass. The remote side reads them
     * by position, so swapping them would bind the wrong values.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemByClass_88, new Object[]{name, itemClass}, 1826641818706392452L);
            return (MetadataInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemByType_89, new Object[]{name, type}, -3051022734743352874L);
            return (MetadataInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * First of two getItemSublist overloads. Each overload has its own Method field and hash, so
     * this one must keep using the _90 pair and the three-argument form the _91 pair.
     */
    public List getItemSublist(int first, int last)
    throws ServiceException, RemoteException {
        try {
            // The int bounds are boxed because the argument array holds only objects. The stub
            // does no range check: an inverted or out-of-range first/last is passed on, and any
            // error comes back from the server through the catches below.
            Object result = this.ref.invoke(this, $method_getItemSublist_90, new Object[]{new Integer(first), new Integer(last)}, -7077934152128504106L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Three-argument overload. The type is sent as the third element after the two boxed bounds,
     * and it may be null like any other argument.
     */
    public List getItemSublist(int first, int last, String type)
    throws ServiceException, RemoteException {
        try {
            // Uses the _91 Method field and its own hash. Pointing this at the two-argument pair
            // would send three arguments to a method that expects two.
            Object result = this.ref.invoke(this, $method_getItemSublist_91, new Object[]{new Integer(first), new Integer(last), type}, 2883209696978963991L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getItems()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItems_92, null, -5479756850677035350L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A Class argument is sent as an ordinary element of the argument array, like any other
     * object.
     */
    public List getItemsByClass(Class itemClass)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemsByClass_93, new Object[]{itemClass}, -8715157264329806954L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getItemsByType(String type)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemsByType_94, new Object[]{type}, 6864106479745156699L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a remote ServiceException is wrapped in
     * UnexpectedException rather than rethrown.
     */
    public List getKeywords()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getKeywords_95, null, -232382517811083357L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getLockedBy()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getLockedBy_96, null, 5286113507560349541L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getMMAttribute(String name)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMAttribute_97, new Object[]{name}, 8535787158898804190L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getMMAttributes()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMAttributes_98, null, 8995795646770976036L);
            return (Map)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The no-argument getMMPath declares ServiceException, but the String overload below does not.
     * The two overloads differ in how a ServiceException reaches the caller.
     */
    public String getMMPath()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMPath_99, null, 7160793460500681065L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Unlike getMMPath() above, this overload has no ServiceException catch, so a ServiceException
     * arrives wrapped in UnexpectedException.
     */
    public String getMMPath(String value)
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMPath_100, new Object[]{value}, 2975879766245060420L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getMMUserAttributes()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMUserAttributes_101, null, 7167995970191445370L);
            return (Map)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getModifiedBy()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModifiedBy_102, null, 5887764925157528303L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getModifyDate()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModifyDate_103, null, -6340275859991883193L);
            return (Date)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. Any ServiceException from the server comes back as
     * UnexpectedException.
     */
    public String getName()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getName_104, null, 6317137956467216454L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNote()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNote_105, null, 5211786214878768372L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getNoteAsString()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteAsString_106, null, -2232222822509168669L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public TextStoreInterface getNoteTextStore(String name, String role)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteTextStore_107, new Object[]{name, role}, 8615468627639058808L);
            return (TextStoreInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNoteTextStores()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteTextStores_108, null, -6307334318002702637L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNoteTextStoresByRole(String role)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteTextStoresByRole_109, new Object[]{role}, -5310082019536688684L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getObjectProperties()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getObjectProperties_110, null, 3790727268128200946L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public URI getObjectURI()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getObjectURI_111, null, -3389451203774971578L);
            return (URI)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same exception shape as getName: RuntimeException and RemoteException pass through, and
     * everything else is wrapped.
     */
    public String getOwner()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getOwner_112, null, 6336215406482676905L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface getParent()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getParent_113, null, -2900055588143422843L);
            return (FolderInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getParentPath(String value)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getParentPath_114, new Object[]{value}, 7561765735949755548L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getParents()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getParents_115, null, -571488120429575443L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * getPath() declares only RemoteException, while getPath(String) below also declares
     * ServiceException. Callers of the two overloads handle errors differently.
     */
    public String getPath()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPath_116, null, -5251162632552855607L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This overload takes the _117 Method field and its own hash, separate from the no-argument
     * getPath.
     */
    public String getPath(String value)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPath_117, new Object[]{value}, -7796083542636641799L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One Method field per remote operation, each passed to invoke with its hash. The numeric
     * suffix only tells overloads and neighbors apart, for example _90/_91, _99/_100 and
     * _116/_117. Each field has to name the interface method with the same name and parameter list
     * as the stub method that uses it.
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
     * Goes with getItemSublist(int, int). The next field goes with the overload that also takes a
     * type.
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
     * Goes with getMMPath() with no parameters. The next field goes with getMMPath(String).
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
     * Goes with getPath() with no parameters. The next field goes with getPath(String).
     */
    private static Method $method_getPath_116;
    private static Method $method_getPath_117;
}
