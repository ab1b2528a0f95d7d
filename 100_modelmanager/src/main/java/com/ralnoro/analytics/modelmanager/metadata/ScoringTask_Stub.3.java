package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub that holds the cached reflective method handles and the remote call wrappers
// that forward metadata and scoring task queries to the server, passing their results back
// to the caller.
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface,
        FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            // The long argument is the hash the server uses to pick the target method. It is tied
            // to this method's name and parameter types, so renaming getDocuments or changing its
            // signature without changing this value makes the call fail on the server.
            Object result = ref.invoke(this, $method_getDocuments_74, null, 9220837545405194418L);
            // The cast throws ClassCastException if the server returns a value of another type. A
            // null result passes through the cast as null.
            return (List) result;
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown before the final Exception branch, so that branch
            // only ever sees checked ones. Moving this clause below it would turn every
            // server-side RuntimeException into an UnexpectedException.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // A declared ServiceException is rethrown unchanged, so callers catch the same type
            // the remote object raised.
            throw e;
        } catch (Exception e) {
            // Any checked exception that is not declared is wrapped here. UnexpectedException is a
            // RemoteException, so callers meet it under their RemoteException handling and can
            // read the original from its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it reaches the caller through the RuntimeException
     * branch rather than through a clause of its own.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // Methods without parameters pass null instead of an empty array for the arguments.
            Object result = ref.invoke(this, $method_getEntityKey_75, null, -4451258846044427579L);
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

    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_76, null, -7922427105319074282L);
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

    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_77, null, -6484744825045916060L);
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

    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderType_78, null, 82485119353721794L);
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
     * This method does not declare ServiceException, so there is no clause for it. If the server
     * raised one, it would reach the caller wrapped in UnexpectedException.
     */
    public Frequency getFrequency() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFrequency_79, null, 7515691803151688944L);
            return (Frequency) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The GUID getter declares only RemoteException, so every checked failure other than a remote
     * one reaches the caller as UnexpectedException.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_80, null, 3260985488095191836L);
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
     * A Map result, like a List result, is cast without any check on its element types.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGeneralProperties_81, null, -7399677858684942998L);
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
            Object result = ref.invoke(this, $method_getGroups_82, null, -563451600141922064L);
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
            Object result = ref.invoke(this, $method_getHistory_83, null, -4171200044995156183L);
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
            Object result = ref.invoke(this, $method_getHistoryAsString_84, null, 6644789292711526358L);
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
            Object result = ref.invoke(this, $method_getIdentifier_85, null, -8978735495292764410L);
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
            Object result = ref.invoke(this, $method_getIdentities_86, null, 3284329200960785564L);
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
            Object result = ref.invoke(this, $method_getImplementors_87, null, -1342738320897971246L);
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
     * This group of getters, through getInputDSSBIP, declares only RemoteException and so has no
     * ServiceException clause.
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getIndicatorDefined_88, null, 8773190400344571600L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getInputDSKey() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSKey_89, null, -3703057470834254940L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getInputDSMap() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSMap_90, null, -230366291228736270L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getInputDSName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSName_91, null, 3004099449177263065L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getInputDSSBIP() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputDSSBIP_92, null, 4494725480399080134L);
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
     * getInputLibraryName declares ServiceException, unlike the input data set getters before it,
     * so it keeps that clause.
     */
    public String getInputLibraryName() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getInputLibraryName_93, null, 7575577806322926876L);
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

    public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
        try {
            // The single name is wrapped in a one-element array. A null name is still sent, as a
            // null element, and any check on it happens on the server.
            Object result = ref.invoke(this, $method_getItem_94, new Object[]{name}, 4163538316302492373L);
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

    public MetadataInterface getItemByClass(String name, Class clazz) throws ServiceException,
            RemoteException {
        try {
            // The Class argument is serialized with the call, so the named class must be loadable
            // on the server for the call to reach the method.
            Object result = ref.invoke(this, $method_getItemByClass_95, new Object[]{name, clazz},
                    1826641818706392452L);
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

    public MetadataInterface getItemByType(String name, String type) throws ServiceException,
            RemoteException {
        try {
            // Name and type are both sent as plain strings, in that order.
            Object result = ref.invoke(this, $method_getItemByType_96, new Object[]{name, type},
                    -3051022734743352874L);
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

    public List getItemSublist(int start, int end) throws ServiceException, RemoteException {
        try {
            // invoke takes only an Object array, so both int bounds are boxed. Their order, start
            // then end, must match the parameter order of the remote method.
            Object result = ref.invoke(this, $method_getItemSublist_97,
                    new Object[]{new Integer(start), new Integer(end)}, -7077934152128504106L);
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
     * This overload with a filter has its own handle and hash. It cannot share
     * $method_getItemSublist_97, because the server tells the overloads apart only by the hash.
     */
    public List getItemSublist(int start, int end, String filter) throws ServiceException,
            RemoteException {
        try {
            // The three arguments are sent in declaration order: start, end, filter.
            Object result = ref.invoke(this, $method_getItemSublist_98,
                    new Object[]{new Integer(start), new Integer(end), filter},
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
            Object result = ref.invoke(this, $method_getItems_99, null, -5479756850677035350L);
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

    public List getItemsByClass(Class clazz) throws ServiceException, RemoteException {
        try {
            // The Class argument must be resolvable on the server, just as it must be for
            // getItemByClass.
            Object result = ref.invoke(this, $method_getItemsByClass_100, new Object[]{clazz},
                    -8715157264329806954L);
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

    public List getItemsByType(String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getItemsByType_101, new Object[]{type},
                    6864106479745156699L);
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
     * Keywords are fetched without ServiceException in the contract, so the catch chain has three
     * branches only.
     */
    public List getKeywords() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getKeywords_102, null, -232382517811083357L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getLastTransformedBy() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLastTransformedBy_103, null, 6640393357864697586L);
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
     * The Date returned is whatever object the remote call yields. A null result is passed on as
     * null.
     */
    public Date getLastTransformedDate() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getLastTransformedDate_104, null, -9094358588182911730L);
            return (Date) result;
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
            Object result = ref.invoke(this, $method_getLockedBy_105, null, 5286113507560349541L);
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
     * The attribute name is the only argument and is sent as given.
     */
    public String getMMAttribute(String attribute) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMAttribute_106, new Object[]{attribute},
                    8535787158898804190L);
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
            Object result = ref.invoke(this, $method_getMMAttributes_107, null, 8995795646770976036L);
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
     * This no-argument form declares ServiceException, so ServiceException keeps its own
     * pass-through clause here.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_108, null, 7160793460500681065L);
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
     * This overload of getMMPath takes a library name and uses handle 109 and its own hash. Unlike
     * the no-argument form, it declares only RemoteException, so a ServiceException from the
     * server arrives wrapped.
     */
    public String getMMPath(String instanceLibraryName) throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMMPath_109, new Object[]{instanceLibraryName},
                    2975879766245060420L);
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
            Object result = ref.invoke(this, $method_getMMUserAttributes_110, null, 7167995970191445370L);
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
     * The library statement and reference getters from here to the end declare only
     * RemoteException.
     */
    public String getMmModelLibStmt() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmModelLibStmt_111, null, -8432659391493010812L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMmSourceLibRef() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmSourceLibRef_112, null, 553160084511707050L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMmSourceLibStmt() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmSourceLibStmt_113, null, -1257931125587860393L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMmTargetLibRef() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmTargetLibRef_114, null, 3796151923953044139L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMmTargetLibStmt() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getMmTargetLibStmt_115, null, -8138167107640569755L);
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
     * These handles are static, so every stub instance shares them. Each wrapper sends its handle
     * together with a hash, and the two must describe the same interface method; pairing a handle
     * with another method's hash gives mismatched calls.
     */
    private static Method $method_getMMAttribute_106;
    private static Method $method_getMMAttributes_107;
    private static Method $method_getMMPath_108;
    private static Method $method_getMMPath_109;
    private static Method $method_getMMUserAttributes_110;
    private static Method $method_getMmModelLibStmt_111;
    private static Method $method_getMmSourceLibRef_112;
    private static Method $method_getMmSourceLibStmt_113;
    private static Method $method_getMmTargetLibRef_114;
    private static Method $method_getMmTargetLibStmt_115;
    private static Method $method_getItem_94;
    private static Method $method_getItemByClass_95;
    private static Method $method_getItemByType_96;
    private static Method $method_getItemSublist_97;
    private static Method $method_getItemSublist_98;
    private static Method $method_getItems_99;
    private static Method $method_getItemsByClass_100;
    private static Method $method_getItemsByType_101;
    private static Method $method_getKeywords_102;
    private static Method $method_getLastTransformedBy_103;
    private static Method $method_getLastTransformedDate_104;
    private static Method $method_getLockedBy_105;
    private static Method $method_getDocuments_74;
    private static Method $method_getEntityKey_75;
    private static Method $method_getEntityURL_76;
    private static Method $method_getExtensions_77;
    private static Method $method_getFolderType_78;
    private static Method $method_getFrequency_79;
    private static Method $method_getGUID_80;
    private static Method $method_getGeneralProperties_81;
    private static Method $method_getGroups_82;
    private static Method $method_getHistory_83;
    private static Method $method_getHistoryAsString_84;
    private static Method $method_getIdentifier_85;
    private static Method $method_getIdentities_86;
    private static Method $method_getImplementors_87;
    private static Method $method_getIndicatorDefined_88;
    private static Method $method_getInputDSKey_89;
    private static Method $method_getInputDSMap_90;
    private static Method $method_getInputDSName_91;
    private static Method $method_getInputDSSBIP_92;
    private static Method $method_getInputLibraryName_93;
}
