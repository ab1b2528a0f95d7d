package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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

/**
 * Client-side RMI stub for an ad hoc reporting task. Every method forwards its call through the
 * inherited remote reference "ref", and the answer comes from the remote object, not from this
 * class. The class is final and holds no per-instance state beyond that reference, so stubs can be
 * passed around and used from any thread without extra locking here.
 */
public final class AdHocReport_Stub
extends RemoteStub
implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Each remote method has its own static Method field. ref.invoke receives it together with the
     * hash to identify the call, so the field and the hash on the invoke line must describe the
     * same interface method.
     */
    private static Method $method_getCreateDate_73;

public Date getCreateDate()
        throws ServiceException, RemoteException
    {
        try {
            // The long argument is the RMI method hash the server uses to pick the method to run.
            // It must stay paired with this method's signature, or the call reaches the wrong
            // method or is rejected on the server.
            Object $result = ref.invoke(this, $method_getCreateDate_73, null, 8951706297049082161L);
            // The server's return value comes back as Object and is cast here. A null result
            // passes the cast and is returned as null. A result of another type raises
            // ClassCastException, which the RuntimeException clause below passes on.
            return ((Date) $result);
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown unchanged, including ones from the server and the
            // cast above. This clause must stay ahead of the Exception clause, or they would be
            // wrapped.
            throw e;
        } catch (RemoteException e) {
            // Transport and marshalling failures already have a type callers must handle, so they
            // go out as they are.
            throw e;
        } catch (ServiceException e) {
            // The server's own ServiceException reaches the caller unchanged because getCreateDate
            // declares it. Dropping this clause would leave the Exception clause to wrap it.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in the throws clause, so it is wrapped.
            // UnexpectedException extends RemoteException, which keeps callers down to the
            // declared types. The original stays available as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getCreatedBy_74;

public String getCreatedBy()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCreatedBy_74, null, -8861656628287700036L);
            return ((String) $result);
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

    private static Method $method_getDescription_75;

/**
 * This method declares only RemoteException, so the try block below has no ServiceException
 * clause.
 */
public String getDescription()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDescription_75, null, 6422245352532609268L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException thrown by the server for getDescription lands here and reaches
            // the caller as an UnexpectedException. It does not arrive as a ServiceException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getDocuments_76;

public List getDocuments()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDocuments_76, null, 9220837545405194418L);
            return ((List) $result);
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

    private static Method $method_getEntityKey_77;

/**
 * IllegalStateException is unchecked. Listing it changes nothing at compile time, and at run time
 * it passes through the RuntimeException clause unchanged.
 */
public String getEntityKey()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getEntityKey_77, null, -4451258846044427579L);
            return ((String) $result);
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

    private static Method $method_getEntityURL_78;

public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getEntityURL_78, null, -7922427105319074282L);
            return ((String) $result);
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

    private static Method $method_getExtensions_79;

public List getExtensions()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getExtensions_79, null, -6484744825045916060L);
            return ((List) $result);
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

    private static Method $method_getFolderTemplate_80;

public FolderTemplate getFolderTemplate()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getFolderTemplate_80, null, 6119382647453025159L);
            return ((FolderTemplate) $result);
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

    private static Method $method_getFolderType_81;

public String getFolderType()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getFolderType_81, null, 82485119353721794L);
            return ((String) $result);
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

    private static Method $method_getFrequency_82;

/**
 * Like getDescription, this declares no ServiceException, so one raised remotely arrives wrapped
 * in UnexpectedException.
 */
public Frequency getFrequency()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getFrequency_82, null, 7515691803151688944L);
            return ((Frequency) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getGUID_83;

/**
 * Declares only RemoteException, so a remote ServiceException reaches the caller wrapped in
 * UnexpectedException.
 */
public String getGUID()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getGUID_83, null, 3260985488095191836L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getGeneralProperties_84;

public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getGeneralProperties_84, null, -7399677858684942998L);
            return ((Map) $result);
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

    private static Method $method_getGroups_85;

public List getGroups()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getGroups_85, null, -563451600141922064L);
            return ((List) $result);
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

    private static Method $method_getHistory_86;

public List getHistory()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getHistory_86, null, -4171200044995156183L);
            return ((List) $result);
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

    private static Method $method_getHistoryAsString_87;

public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getHistoryAsString_87, null, 6644789292711526358L);
            return ((String) $result);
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

    private static Method $method_getIdentifier_88;

public String getIdentifier()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getIdentifier_88, null, -8978735495292764410L);
            return ((String) $result);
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

    private static Method $method_getIdentities_89;

public List getIdentities()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getIdentities_89, null, 3284329200960785564L);
            return ((List) $result);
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

    private static Method $method_getImplementors_90;

public List getImplementors()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getImplementors_90, null, -1342738320897971246L);
            return ((List) $result);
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

    private static Method $method_getIndicatorDefined_91;

/**
 * Declares only RemoteException, so a remote ServiceException reaches the caller wrapped in
 * UnexpectedException.
 */
public String getIndicatorDefined()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getIndicatorDefined_91, null, 8773190400344571600L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getItem_92;

public MetadataInterface getItem(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            // Arguments travel as an Object array in parameter order, and the server unpacks them
            // by position. A null String is sent as null.
            Object $result = ref.invoke(this, $method_getItem_92, new Object[] {$param_String_1}, 4163538316302492373L);
            return ((MetadataInterface) $result);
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

    private static Method $method_getItemByClass_93;

/**
 * Both arguments are serialized. A Class is sent as a class descriptor, so the receiving side must
 * be able to load that class for the call to succeed.
 */
public MetadataInterface getItemByClass(String $param_String_1, Class $param_Class_2)
        throws ServiceException, RemoteException
    {
        try {
            // Order in the array matches the parameter order: the String first, then the Class.
            Object $result = ref.invoke(this, $method_getItemByClass_93, new Object[] {$param_String_1, $param_Class_2}, 1826641818706392452L);
            return ((MetadataInterface) $result);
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

    private static Method $method_getItemByType_94;

public MetadataInterface getItemByType(String $param_String_1, String $param_String_2)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemByType_94, new Object[] {$param_String_1, $param_String_2}, -3051022734743352874L);
            return ((MetadataInterface) $result);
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

    private static Method $method_getItemSublist_95;

public List getItemSublist(int $param_int_1, int $param_int_2)
        throws ServiceException, RemoteException
    {
        try {
            // ref.invoke takes only objects, so both ints are boxed here and unboxed on the
            // server. For example, (0, 25) is sent as two Integer objects holding 0 and 25.
            Object $result = ref.invoke(this, $method_getItemSublist_95, new Object[] {new Integer($param_int_1), new Integer($param_int_2)}, -7077934152128504106L);
            return ((List) $result);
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
     * The three-argument overload of getItemSublist needs its own Method field and hash. Sharing
     * them with the two-argument version would send calls to the wrong overload.
     */
    private static Method $method_getItemSublist_96;

public List getItemSublist(int $param_int_1, int $param_int_2, String $param_String_3)
        throws ServiceException, RemoteException
    {
        try {
            // The array holds three elements: the two boxed ints first, then the String, matching
            // the three-parameter signature.
            Object $result = ref.invoke(this, $method_getItemSublist_96, new Object[] {new Integer($param_int_1), new Integer($param_int_2), $param_String_3}, 2883209696978963991L);
            return ((List) $result);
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

    private static Method $method_getItems_97;

public List getItems()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItems_97, null, -5479756850677035350L);
            return ((List) $result);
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

    private static Method $method_getItemsByClass_98;

public List getItemsByClass(Class $param_Class_1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemsByClass_98, new Object[] {$param_Class_1}, -8715157264329806954L);
            return ((List) $result);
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

    private static Method $method_getItemsByType_99;

public List getItemsByType(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemsByType_99, new Object[] {$param_String_1}, 6864106479745156699L);
            return ((List) $result);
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

    private static Method $method_getKeywords_100;

/**
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public List getKeywords()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getKeywords_100, null, -232382517811083357L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getLastTransformedBy_101;

/**
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public String getLastTransformedBy()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLastTransformedBy_101, null, 6640393357864697586L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getLastTransformedDate_102;

/**
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public Date getLastTransformedDate()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLastTransformedDate_102, null, -9094358588182911730L);
            return ((Date) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getLockedBy_103;

public String getLockedBy()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLockedBy_103, null, 5286113507560349541L);
            return ((String) $result);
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

    private static Method $method_getMMAttribute_104;

public String getMMAttribute(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMAttribute_104, new Object[] {$param_String_1}, 8535787158898804190L);
            return ((String) $result);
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

    private static Method $method_getMMAttributes_105;

public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMAttributes_105, null, 8995795646770976036L);
            return ((Map) $result);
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

    private static Method $method_getMMPath_106;

public String getMMPath()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_106, null, 7160793460500681065L);
            return ((String) $result);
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
     * The one-argument overload of getMMPath has its own Method field and hash, kept apart from
     * the no-argument version.
     */
    private static Method $method_getMMPath_107;

/**
 * Unlike getMMPath(), this overload declares no ServiceException. The same remote failure
 * therefore reaches the caller as ServiceException from one overload and as UnexpectedException
 * from the other.
 */
public String getMMPath(String $param_String_1)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_107, new Object[] {$param_String_1}, 2975879766245060420L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getMMUserAttributes_108;

public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMUserAttributes_108, null, 7167995970191445370L);
            return ((Map) $result);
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

    private static Method $method_getMacroVariables_109;

public String getMacroVariables()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMacroVariables_109, null, 7591590595191481988L);
            return ((String) $result);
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

    private static Method $method_getMacros_110;

public String getMacros()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMacros_110, null, -3604712143555361964L);
            return ((String) $result);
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

    private static Method $method_getModelIds_111;

/**
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public List getModelIds()
        throws RemoteException
    {
        try {
            // A null argument array is passed for methods that take no parameters.
            Object $result = ref.invoke(this, $method_getModelIds_111, null, 3469055417798619026L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    private static Method $method_getModelNames_112;

public List getModelNames()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getModelNames_112, null, 4077451744742583663L);
            return ((List) $result);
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

    private static Method $method_getModels_113;

public List getModels()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getModels_113, null, -1668412295688399657L);
            return ((List) $result);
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

    private static Method $method_getModifiedBy_114;

public String getModifiedBy()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getModifiedBy_114, null, 5887764925157528303L);
            return ((String) $result);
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
