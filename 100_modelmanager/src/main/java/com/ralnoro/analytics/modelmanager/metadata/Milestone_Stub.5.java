package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// RMI client stub: each call is forwarded through the remote reference with its method hash.
public final class Milestone_Stub extends RemoteStub
    implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each field names one remote method and travels with its hash on every call, so a field and
     * its hash must always be changed together. Overloads such as getPermissions and getSubfolders
     * each get their own field because the hash covers the full signature.
     */
    private static Method $method_getPermission_115;
    private static Method $method_getPermissions_116;
    private static Method $method_getPermissions_117;
    private static Method $method_getPlannedEndDate_118;
    private static Method $method_getPlannedStartDate_119;
    private static Method $method_getPrecentageCompleted_120;
    private static Method $method_getPreviousVersionNames_121;
    private static Method $method_getPrimaryPropertyGroup_122;
    private static Method $method_getProcessorInterface_123;
    private static Method $method_getPrompt_124;
    private static Method $method_getPrompts_125;
    private static Method $method_getProperties_126;
    private static Method $method_getPropertyBag_127;
    private static Method $method_getPropertySets_128;
    private static Method $method_getPropertyTemplateName_129;
    private static Method $method_getReadableUrl_130;
    private static Method $method_getRemarksList_131;
    private static Method $method_getReposId_132;
    private static Method $method_getReposKey_133;
    private static Method $method_getRepository_134;
    private static Method $method_getRepositoryEntity_135;
    private static Method $method_getRepositoryName_136;
    private static Method $method_getResponsibleParties_137;
    private static Method $method_getState_138;
    private static Method $method_getStatus_139;
    private static Method $method_getSubfolder_140;
    private static Method $method_getSubfolders_141;
    private static Method $method_getSubfolders_142;
    private static Method $method_getTextAttachment_143;
    private static Method $method_getTextFile_144;
    private static Method $method_getTotalNumberOfItems_145;
    private static Method $method_getTrackingId_146;
    private static Method $method_getType_147;
    private static Method $method_getTypeDescriptor_148;
    private static Method $method_getUsageVersion_149;
    private static Method $method_getUsedByPrototypes_150;
    private static Method $method_getUserProperties_151;
    private static Method $method_getUsingPrototype_152;
    private static Method $method_getVersion_153;

    /**
     * The catch order is the pattern every method here follows. Unchecked exceptions and the
     * declared checked exceptions are rethrown unchanged. Anything else is wrapped in
     * UnexpectedException, which is itself a RemoteException, so callers only ever see exceptions
     * this method declares.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try {
            // The long value must equal the hash the server computes for the same name and
            // parameter types. Any change to this signature in the interface needs a matching new
            // hash here, or the server will not find the method.
            return (PermissionInterface)this.ref.invoke(this, $method_getPermission_115, new Object[] { identity, permission }, -3552837499407280324L);
        } catch (RuntimeException e) {
            // This catch comes first so that a ClassCastException from the cast above, or an
            // unchecked exception raised on the server, passes through unwrapped instead of
            // reaching the catch-all below.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // The catch-all must stay last. Java rejects a narrower catch that follows it.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPermissions(IdentityInterface identity)
        throws ServiceException, RemoteException
    {
        try {
            // Arguments are sent in the order of the parameter list. The server unpacks them by
            // position, so the array order must match the declared signature.
            return (List)this.ref.invoke(this, $method_getPermissions_116, new Object[] { identity }, -1111078348527248939L);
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

    public List getPermissions(IdentityInterface identity, String[] permissionNames)
        throws ServiceException, RemoteException
    {
        try {
            // This overload has a different hash from the one-argument getPermissions above.
            // Sharing the hash would send the call to the wrong server method.
            return (List)this.ref.invoke(this, $method_getPermissions_117, new Object[] { identity, permissionNames }, 2644692351012011472L);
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
     * Only RemoteException is declared here. A ServiceException raised for this call would
     * therefore reach the catch-all and surface as UnexpectedException.
     */
    public Date getPlannedEndDate()
        throws RemoteException
    {
        try {
            // No-argument calls pass null rather than an empty array as the parameter list.
            return (Date)this.ref.invoke(this, $method_getPlannedEndDate_118, null, 1016626054854021208L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getPlannedStartDate()
        throws RemoteException
    {
        try {
            return (Date)this.ref.invoke(this, $method_getPlannedStartDate_119, null, -5781967339714819900L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getPrecentageCompleted()
        throws ServiceException, RemoteException
    {
        try {
            // The result comes back boxed. If the server returned null, intValue() would throw
            // NullPointerException, and the RuntimeException catch below rethrows it unchanged.
            return ((Integer)this.ref.invoke(this, $method_getPrecentageCompleted_120, null, 5763789776718853923L)).intValue();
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

    public List getPreviousVersionNames()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPreviousVersionNames_121, null, 7204703858847556635L);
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

    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws ServiceException, RemoteException
    {
        try {
            return (PropertyGroupInterface)this.ref.invoke(this, $method_getPrimaryPropertyGroup_122, null, 2631389917080472673L);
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

    public ProcessorInterface getProcessorInterface(String name)
        throws ServiceException, RemoteException
    {
        try {
            return (ProcessorInterface)this.ref.invoke(this, $method_getProcessorInterface_123, new Object[] { name }, -7455685152787409860L);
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

    public BaseOMRPromptInterface getPrompt()
        throws ServiceException, RemoteException
    {
        try {
            return (BaseOMRPromptInterface)this.ref.invoke(this, $method_getPrompt_124, null, -8198014781657294358L);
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

    public List getPrompts()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPrompts_125, null, -1197915598759181214L);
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

    public Map getProperties()
        throws ServiceException, RemoteException
    {
        try {
            return (Map)this.ref.invoke(this, $method_getProperties_126, null, -1106738996309419255L);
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

    public PropertyBagInterface getPropertyBag()
        throws ServiceException, RemoteException
    {
        try {
            return (PropertyBagInterface)this.ref.invoke(this, $method_getPropertyBag_127, null, -8497447935041176273L);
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

    public List getPropertySets()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPropertySets_128, null, -8924469251878218100L);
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
     * This method declares no ServiceException, unlike most of its neighbours. Any checked
     * exception other than RemoteException becomes UnexpectedException.
     */
    public String getPropertyTemplateName()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getPropertyTemplateName_129, null, -362215203901184215L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getReadableUrl_130, null, -8380096090967485018L);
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

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getRemarksList_131, null, -2226885436011130726L);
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

    public String getReposId()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getReposId_132, null, -6821354962582609225L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getReposKey_133, null, -129831054376263649L);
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

    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try {
            return (RepositoryInterface)this.ref.invoke(this, $method_getRepository_134, null, -111660984176700213L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Object getRepositoryEntity()
        throws RemoteException
    {
        try {
            // The result is returned without a cast, so the caller receives whatever object type
            // the server sends.
            return this.ref.invoke(this, $method_getRepositoryEntity_135, null, 7600504658432399519L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getRepositoryName()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getRepositoryName_136, null, -3871187540895422399L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getResponsibleParties_137, null, -2103850685834747036L);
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
     * Unboxing follows the same rule as getPrecentageCompleted: a null result ends as a
     * NullPointerException.
     */
    public int getState()
        throws RemoteException
    {
        try {
            // Only RemoteException is declared, so a checked failure from the server other than
            // RemoteException arrives wrapped in UnexpectedException.
            return ((Integer)this.ref.invoke(this, $method_getState_138, null, 905183520575560769L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The returned Status is the deserialized object from the reply. Its class must be present on
     * the client for the cast to succeed.
     */
    public Status getStatus()
        throws RemoteException
    {
        try {
            return (Status)this.ref.invoke(this, $method_getStatus_139, null, -821021712116344979L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try {
            return (FolderInterface)this.ref.invoke(this, $method_getSubfolder_140, new Object[] { name }, 311806701885225692L);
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

    public List getSubfolders()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getSubfolders_141, null, -137746283044323391L);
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
     * This overload is kept apart from the no-argument getSubfolders by its own field and hash.
     */
    public List getSubfolders(boolean recursive)
        throws ServiceException, RemoteException
    {
        try {
            // The boolean is boxed because the parameter array holds only objects. The server
            // unboxes it back to a primitive by signature.
            return (List)this.ref.invoke(this, $method_getSubfolders_142, new Object[] { Boolean.valueOf(recursive) }, -4451292950316998623L);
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
     * Two more checked exceptions are declared here than elsewhere, so each gets its own rethrow.
     * None is a subclass of another, so their order among themselves does not matter. All must
     * still come before the catch-all.
     */
    public Reader getTextAttachment(String name)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            // The Reader is produced from the reply like any other return value. A failure on the
            // server side to open the attachment comes back as one of the declared exceptions.
            return (Reader)this.ref.invoke(this, $method_getTextAttachment_143, new Object[] { name }, 7208091939597851572L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Reader getTextFile(String name)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            // The handling is the same as getTextAttachment, with its own hash. The two are told
            // apart only by method name.
            return (Reader)this.ref.invoke(this, $method_getTextFile_144, new Object[] { name }, 7376027017139659472L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getTotalNumberOfItems()
        throws ServiceException, RemoteException
    {
        try {
            // The count is unboxed from Integer, so the range is that of int. A null reply ends as
            // a NullPointerException, as with getPrecentageCompleted.
            return ((Integer)this.ref.invoke(this, $method_getTotalNumberOfItems_145, null, -7302201203350212350L)).intValue();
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

    public int getTrackingId()
        throws RemoteException
    {
        try {
            // Only RemoteException is declared, and the result is unboxed. Both the wrapping rule
            // and the null rule from getState apply.
            return ((Integer)this.ref.invoke(this, $method_getTrackingId_146, null, -525969323502907592L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getType()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getType_147, null, 6339767745089472097L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor()
        throws ServiceException, RemoteException
    {
        try {
            return (TypeDescriptorInterface)this.ref.invoke(this, $method_getTypeDescriptor_148, null, -976193137741915495L);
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

    public UsageVersion getUsageVersion()
        throws RemoteException
    {
        try {
            // The UsageVersion class must be present on the client for the reply to deserialize
            // and cast.
            return (UsageVersion)this.ref.invoke(this, $method_getUsageVersion_149, null, 2479627007455517193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getUsedByPrototypes()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getUsedByPrototypes_150, null, -871703469105856936L);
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

    public Map getUserProperties()
        throws ServiceException, RemoteException
    {
        try {
            return (Map)this.ref.invoke(this, $method_getUserProperties_151, null, -3820836364472106488L);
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

    public MetadataInterface getUsingPrototype()
        throws ServiceException, RemoteException
    {
        try {
            return (MetadataInterface)this.ref.invoke(this, $method_getUsingPrototype_152, null, 5007665736335369826L);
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

    public MetadataInterface getVersion(String versionName)
        throws ServiceException, RemoteException
    {
        try {
            // The version name is sent as given. A null name is passed through to the server
            // unchanged.
            return (MetadataInterface)this.ref.invoke(this, $method_getVersion_153, new Object[] { versionName }, -7387317183264214761L);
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
