package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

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

// Remote stub whose methods forward calls to the remote reference and unwrap the results.
// The remote reference "ref" is inherited from RemoteStub.
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method field below is passed by exactly one stub method, always with the same fixed
     * hash. The numeric suffix only keeps names unique. The two getSubfolders fields differ by
     * suffix alone, and swapping them would route each overload to the other's remote method.
     */
    private static Method $method_getReadableUrl_148;

    private static Method $method_getRemarksList_149;

    private static Method $method_getReposId_150;

    private static Method $method_getReposKey_151;

    private static Method $method_getRepository_152;

    private static Method $method_getRepositoryEntity_153;

    private static Method $method_getRepositoryName_154;

    private static Method $method_getRequiredApprovers_155;

    private static Method $method_getResourceFolder_156;

    private static Method $method_getResponsibleParties_157;

    private static Method $method_getState_158;

    private static Method $method_getStatus_159;

    private static Method $method_getSubfolder_160;

    private static Method $method_getSubfolders_161;

    private static Method $method_getSubfolders_162;

    private static Method $method_getTaskId_163;

    private static Method $method_getTextAttachment_164;

    private static Method $method_getTextFile_165;

    private static Method $method_getTotalNumberOfItems_166;

    private static Method $method_getTrackingId_167;

    private static Method $method_getType_168;

    private static Method $method_getTypeDescriptor_169;

    private static Method $method_getUsageVersion_170;

    private static Method $method_getUsedByPrototypes_171;

    private static Method $method_getUserProperties_172;

    private static Method $method_getUsingPrototype_173;

    private static Method $method_getVersion_174;

    private static Method $method_getWeight_175;

    private static Method $method_hasApproved_176;

    private static Method $method_hasDuplicate_177;

    private static Method $method_hasDuplicateSubfolder_178;

    private static Method $method_haveDependenciesBeenCompleted_179;

    private static Method $method_insertChild_180;

    private static Method $method_isAbleToApprove_181;

    private static Method $method_isAuthorized_182;

    private static Method $method_isCompatible_183;

    private static Method $method_isDeleted_184;

    private static Method $method_isDestroyed_185;

    private static Method $method_isEmpty_186;

    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        // Catch order matters throughout this class. RuntimeException and each declared checked
        // exception are rethrown as they are, so only a checked exception the method does not
        // declare reaches the final Exception clause. Moving that clause up would wrap declared
        // failures as well.
        try {
            // ref.invoke takes this stub, the Method for the call, the argument array (null when
            // the method takes none) and a long hash. The hash is what selects the method on the
            // server side, so each hash must stay paired with its own Method field.
            Object $result = ref.invoke(
                this, $method_getReadableUrl_148, null,
                -8380096090967485018L);
            // The cast is the only type check on the result. A value of another type fails here
            // with ClassCastException, which the RuntimeException clause below passes on
            // unchanged.
            return ((String)$result);
        } catch (RuntimeException $e) {
            // Unchecked failures, including a failed cast above, reach the caller as they are
            // rather than being wrapped.
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            // The interface signature cannot carry arbitrary checked exceptions. Any other checked
            // exception from the call is therefore wrapped in UnexpectedException, which is itself
            // a RemoteException and so fits every throws clause here.
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getRemarksList_149, null,
                -2226885436011130726L);
            // Raw List. The cast checks only that the result is a List, not what its elements are,
            // so a wrong element type surfaces later where the caller reads it.
            return ((List)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * Declares only RemoteException. Any other checked exception from the call reaches the caller
     * as UnexpectedException.
     */
    public String getReposId()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getReposId_150, null,
                -6821354962582609225L);
            return ((String)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getReposKey_151, null,
                -129831054376263649L);
            return ((String)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getRepository_152, null,
                -111660984176700213L);
            return ((RepositoryInterface)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * The result is returned uncast, so this method never fails with ClassCastException and the
     * caller decides the type.
     */
    public Object getRepositoryEntity()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getRepositoryEntity_153, null,
                7600504658432399519L);
            return ($result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public String getRepositoryName()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getRepositoryName_154, null,
                -3871187540895422399L);
            return ((String)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public List getRequiredApprovers()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getRequiredApprovers_155, null,
                5022933314043990032L);
            return ((List)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public ResourceInterface getResourceFolder()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getResourceFolder_156, null,
                -1093216812260779546L);
            return ((ResourceInterface)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getResponsibleParties_157, null,
                -2103850685834747036L);
            return ((List)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public int getState()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getState_158, null,
                905183520575560769L);
            // Primitive results travel boxed, so the result is cast to Integer and unwrapped. A
            // null result would throw NullPointerException here rather than yield 0.
            return ((Integer)$result).intValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public Status getStatus()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getStatus_159, null,
                -821021712116344979L);
            return ((Status)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * The name is sent as the single element of the argument array. Whatever comes back is cast to
     * FolderInterface, so a null result passes through as null.
     */
    public FolderInterface getSubfolder(String param1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getSubfolder_160, new Object[]{ param1 }, 311806701885225692L);
            return ((FolderInterface)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * This no-argument overload has its own Method field and hash, separate from
     * getSubfolders(boolean).
     */
    public List getSubfolders()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getSubfolders_161, null,
                -137746283044323391L);
            return ((List)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * This overload takes a boolean and uses its own Method field and hash.
     */
    public List getSubfolders(boolean param1)
        throws ServiceException, RemoteException
    {
        try {
            // The argument array holds objects only, so the boolean is passed as the shared
            // Boolean.TRUE or Boolean.FALSE.
            Object $result = ref.invoke(
                this, $method_getSubfolders_162, new Object[]{ (param1?Boolean.TRUE:Boolean.FALSE) }, -4451292950316998623L);
            return ((List)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * The boxed Integer is returned as received, so unlike the int getters this one can hand null
     * to the caller.
     */
    public Integer getTaskId()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getTaskId_163, null,
                -7267543332937632630L);
            return ((Integer)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * FileNotFoundException and UnsupportedEncodingException are IOExceptions, like
     * RemoteException. Each has its own clause so that it reaches the caller unwrapped instead of
     * falling into the Exception clause and becoming an UnexpectedException.
     */
    public Reader getTextAttachment(String param1)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getTextAttachment_164, new Object[]{ param1 }, 7208091939597851572L);
            // The Reader comes back through the same single cast as the other results.
            return ((Reader)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (FileNotFoundException $e) {
            throw $e;
        } catch (UnsupportedEncodingException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public Reader getTextFile(String param1)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getTextFile_165, new Object[]{ param1 }, 7376027017139659472L);
            return ((Reader)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (FileNotFoundException $e) {
            throw $e;
        } catch (UnsupportedEncodingException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * Unboxed from Integer like getState; a null result throws NullPointerException instead of
     * yielding 0.
     */
    public int getTotalNumberOfItems()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getTotalNumberOfItems_166, null,
                -7302201203350212350L);
            return ((Integer)$result).intValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public int getTrackingId()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getTrackingId_167, null,
                -525969323502907592L);
            return ((Integer)$result).intValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public String getType()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getType_168, null,
                6339767745089472097L);
            return ((String)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getTypeDescriptor_169, null,
                -976193137741915495L);
            return ((TypeDescriptorInterface)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public UsageVersion getUsageVersion()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getUsageVersion_170, null,
                2479627007455517193L);
            return ((UsageVersion)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public List getUsedByPrototypes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getUsedByPrototypes_171, null,
                -871703469105856936L);
            return ((List)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * Raw Map. As with the List getters, neither keys nor values are type checked here.
     */
    public Map getUserProperties()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getUserProperties_172, null,
                -3820836364472106488L);
            return ((Map)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * A null result passes through the cast unchanged; any other type fails with
     * ClassCastException.
     */
    public MetadataInterface getUsingPrototype()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getUsingPrototype_173, null,
                5007665736335369826L);
            return ((MetadataInterface)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public MetadataInterface getVersion(String param1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getVersion_174, new Object[]{ param1 }, -7387317183264214761L);
            return ((MetadataInterface)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * Returned boxed as received; null reaches the caller unchanged.
     */
    public Integer getWeight()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_getWeight_175, null,
                -3730931106289128804L);
            return ((Integer)$result);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public boolean hasApproved(String param1)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_hasApproved_176, new Object[]{ param1 }, 918319252152199029L);
            // Boolean results are unboxed. A null result would throw NullPointerException here
            // rather than yield false.
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * Arguments go into the array in declared order. The remote side matches them by position, so
     * swapping the two Strings in the array swaps their meaning.
     */
    public boolean hasDuplicate(String param1, String param2)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_hasDuplicate_177, new Object[]{ param1, param2 }, -2389882877093995115L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public boolean hasDuplicateSubfolder(String param1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_hasDuplicateSubfolder_178, new Object[]{ param1 }, -5634004295841982079L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * Boolean result is unboxed as in the other predicates; a null result throws
     * NullPointerException.
     */
    public boolean haveDependenciesBeenCompleted()
        throws DependencyException, ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_haveDependenciesBeenCompleted_179, null,
                7012596336690059855L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public void insertChild(PublicObjectInterface param1, int param2)
        throws ServiceException, RemoteException
    {
        try {
            // Nothing is returned, so the invoke result is dropped. The int argument is boxed
            // because the argument array holds objects only.
            ref.invoke(this, $method_insertChild_180,
                new Object[]{ param1, new Integer(param2) }, -1596181210257402746L);
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public boolean isAbleToApprove(String param1)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_isAbleToApprove_181, new Object[]{ param1 }, 393080356024515012L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public boolean isAuthorized(String param1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_isAuthorized_182, new Object[]{ param1 }, -7458754144697034750L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public boolean isCompatible()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_isCompatible_183, null,
                4396838762240044315L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public boolean isDeleted()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_isDeleted_184, null,
                8099807911319441201L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    public boolean isDestroyed()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_isDestroyed_185, null,
                -1148092397092838689L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

    /**
     * Unlike isDeleted and isDestroyed, this predicate also declares ServiceException and passes
     * it through unwrapped.
     */
    public boolean isEmpty()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(
                this, $method_isEmpty_186, null,
                9136275027625107786L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException $e) {
            throw $e;
        } catch (RemoteException $e) {
            throw $e;
        } catch (ServiceException $e) {
            throw $e;
        } catch (Exception $e) {
            throw new UnexpectedException("undeclared checked exception",
                $e);
        }
    }

}
