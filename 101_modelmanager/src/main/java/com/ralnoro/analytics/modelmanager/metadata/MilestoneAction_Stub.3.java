package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.MilestoneActionType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote object. Every method packs its arguments into an Object array and
 * forwards them through the inherited remote reference, so no method body runs locally. The class
 * is final and keeps no state of its own beyond that reference and the static Method handles.
 */
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
	/**
	 * Handle passed to the remote reference to name the target method. It is static, so all
	 * instances of this stub share it.
	 */
	private static Method $method_getAssignees_38;

	public List getAssignees()
	  throws RemoteException
	{
	    // Every method here has the same shape: invoke, cast, then sort the thrown exceptions.
	    // Callers only ever see unchecked exceptions, the checked types the method declares, or a
	    // RemoteException.
	    try
	    {
	      // A null argument array stands for a method with no parameters. The long value is the
	      // method hash the RMI stub protocol sends to pick the method on the server. It has to
	      // match the server's method of the same name and parameter types, or the call cannot be
	      // dispatched.
	      Object localObject = this.ref.invoke(this, $method_getAssignees_38, null, -4675258648278335428L);
	      // The cast is inside the try block. A ClassCastException from an unexpected reply type
	      // is therefore caught by the RuntimeException clause below and rethrown unchanged.
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      // Unchecked exceptions pass through untouched. This clause has to come before the
	      // catch-all for Exception, or they would arrive wrapped in UnexpectedException.
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      // Rethrown as is, so transport and marshalling failures keep their original type.
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      // No other checked exception fits this method's signature, so it is wrapped.
	      // UnexpectedException is itself a RemoteException, so a caller that catches
	      // RemoteException still sees it.
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getAssociatedObjects_39;

    public List getAssociatedObjects(String paramString)
      throws ServiceException, RemoteException
    {
        try
        {
          // The single argument travels in a one-element array. The array order must follow the
          // remote method's parameter order.
          Object localObject = this.ref.invoke(this, $method_getAssociatedObjects_39, new Object[] { paramString }, -8148529290345755162L);
          return (List)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          // Declared checked exceptions are rethrown with their own type. Without this clause they
          // would fall through to the catch-all and reach the caller wrapped.
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getAttachmentContent_40;

    public ContentInterface getAttachmentContent(String paramString)
       throws ServiceException, FileNotFoundException, RemoteException
    {
       try
       {
         Object localObject = this.ref.invoke(this, $method_getAttachmentContent_40, new Object[] { paramString }, -1960948503673154861L);
         return (ContentInterface)localObject;
       }
       catch (RuntimeException localRuntimeException)
       {
         throw localRuntimeException;
       }
       catch (RemoteException localRemoteException)
       {
         throw localRemoteException;
       }
       catch (ServiceException localServiceException)
       {
         throw localServiceException;
       }
       catch (FileNotFoundException localFileNotFoundException)
       {
         // FileNotFoundException and RemoteException are both IOException subclasses, but neither
         // extends the other. Swapping the order of these clauses therefore changes nothing.
         throw localFileNotFoundException;
       }
       catch (Exception localException)
       {
         throw new UnexpectedException("undeclared checked exception", localException);
       }
    }

 	private static Method $method_getAttribute_41;

    public String getAttribute(String paramString)
      throws ServiceException, RemoteException
    {
        try
        {
          Object localObject = this.ref.invoke(this, $method_getAttribute_41, new Object[] { paramString }, 2963675235010960570L);
          return (String)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getAttributes_42;

	public Map getAttributes()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getAttributes_42, null, 763275660637133954L);
	      return (Map)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getBinaryAttachment_43;

	public InputStream getBinaryAttachment(String paramString)
	  throws ServiceException, FileNotFoundException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getBinaryAttachment_43, new Object[] { paramString }, -4434508598421637295L);
	      return (InputStream)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (FileNotFoundException localFileNotFoundException)
	    {
	      throw localFileNotFoundException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getBinaryFile_44;

	public InputStream getBinaryFile(String paramString)
	  throws ServiceException, FileNotFoundException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getBinaryFile_44, new Object[] { paramString }, 827945639094940671L);
	      return (InputStream)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (FileNotFoundException localFileNotFoundException)
	    {
	      throw localFileNotFoundException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getComparator_45;

	public Comparator getComparator()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getComparator_45, null, -2334929987352635315L);
	      return (Comparator)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getCompletedBy_46;

	public String getCompletedBy()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getCompletedBy_46, null, 3987544938033060202L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getCompletedDate_47;

	public Date getCompletedDate()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getCompletedDate_47, null, -3053094231196989611L);
	      return (Date)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getContent_48;

    public ContentInterface getContent(String paramString)
      throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
          Object localObject = this.ref.invoke(this, $method_getContent_48, new Object[] { paramString }, 2866950258644469729L);
          return (ContentInterface)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
          throw localFileNotFoundException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getContentItems_49;

    public List getContentItems(boolean paramBoolean)
      throws ServiceException, RemoteException
    {
        try
        {
          // The primitive is boxed because the argument array holds only objects. The remote side
          // receives a Boolean.
          Object localObject = this.ref.invoke(this, $method_getContentItems_49, new Object[] { new Boolean(paramBoolean) }, -7352497924146843144L);
          return (List)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getCreateDate_50;

	public Date getCreateDate()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getCreateDate_50, null, 8951706297049082161L);
	      return (Date)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getDependencies_51;

	public List getDependencies()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getDependencies_51, null, -862266865927436307L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getDescription_52;

	public String getDescription()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getDescription_52, null, 6422245352532609268L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getDuration_53;

	public Integer getDuration()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getDuration_53, null, -1730388417577764179L);
	      // The result is cast, not unboxed. A null reply reaches the caller as null rather than
	      // raising a NullPointerException here.
	      return (Integer)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getEntityKey_54;

	public String getEntityKey()
	  throws ServiceException, IllegalStateException, RemoteException
	{
	    // IllegalStateException in the throws clause is unchecked, so it needs no clause of its
	    // own. It leaves through the RuntimeException catch unchanged.
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getEntityKey_54, null, -4451258846044427579L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getEntityURL_55;

	public String getEntityURL()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getEntityURL_55, null, -7922427105319074282L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getExtensions_56;

	public List getExtensions()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getExtensions_56, null, -6484744825045916060L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getFolderType_57;

	public String getFolderType()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getFolderType_57, null, 82485119353721794L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getGUID_58;

	public String getGUID()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getGUID_58, null, 3260985488095191836L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getGeneralProperties_59;

	public Map getGeneralProperties()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getGeneralProperties_59, null, -7399677858684942998L);
	      return (Map)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getHistory_60;

	public List getHistory()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getHistory_60, null, -4171200044995156183L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getHistoryAsString_61;

	public String getHistoryAsString()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getHistoryAsString_61, null, 6644789292711526358L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getIdentities_62;

	public List getIdentities()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getIdentities_62, null, 3284329200960785564L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getItem_63;

	public MetadataInterface getItem(String paramString)
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getItem_63, new Object[] { paramString }, 4163538316302492373L);
	      return (MetadataInterface)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getItemByClass_64;

    public MetadataInterface getItemByClass(String paramString, Class paramClass)
      throws ServiceException, RemoteException
    {
        try
        {
          // Both arguments go in declaration order, the String first and then the Class. The array
          // has to keep that order to line up with the hashed signature.
          Object localObject = this.ref.invoke(this, $method_getItemByClass_64, new Object[] { paramString, paramClass }, 1826641818706392452L);
          return (MetadataInterface)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    private static Method $method_getItemByType_65;

    public MetadataInterface getItemByType(String paramString1, String paramString2)
      throws ServiceException, RemoteException
    {
        try
        {
          // Both parameters are Strings. Swapping them in the array would still match the method
          // hash, so only their position decides which value the server treats as the first
          // parameter.
          Object localObject = this.ref.invoke(this, $method_getItemByType_65, new Object[] { paramString1, paramString2 }, -3051022734743352874L);
          return (MetadataInterface)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    private static Method $method_getItems_66;

	public List getItems()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getItems_66, null, -5479756850677035350L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getItemsByClass_67;

	public List getItemsByClass(Class paramClass)
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getItemsByClass_67, new Object[] { paramClass }, -8715157264329806954L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getItemsByType_68;

	public List getItemsByType(String paramString)
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getItemsByType_68, new Object[] { paramString }, 6864106479745156699L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getKeywords_69;

	public List getKeywords()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getKeywords_69, null, -232382517811083357L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getLifecycleParticipant_70;

	public String getLifecycleParticipant(String paramString)
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getLifecycleParticipant_70, new Object[] { paramString }, -6760972756490033356L);
	      return (String)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getLifecycleParticipants_71;

	public List getLifecycleParticipants()
	  throws RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getLifecycleParticipants_71, null, -935658904271165197L);
	      return (List)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	private static Method $method_getMMAttribute_72;

    public String getMMAttribute(String paramString)
      throws ServiceException, RemoteException
    {
        try
        {
          Object localObject = this.ref.invoke(this, $method_getMMAttribute_72, new Object[] { paramString }, 8535787158898804190L);
          return (String)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getMMAttributes_73;

	public Map getMMAttributes()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getMMAttributes_73, null, 8995795646770976036L);
	      return (Map)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

	/**
	 * The no-argument getMMPath uses its own handle and hash. The hash, not the method name,
	 * selects which overload the server runs.
	 */
	private static Method $method_getMMPath_74;

    public String getMMPath()
      throws ServiceException, RemoteException
    {
        try
        {
          Object localObject = this.ref.invoke(this, $method_getMMPath_74, null, 7160793460500681065L);
          return (String)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	/**
	 * Handle for the String overload of getMMPath. It must stay distinct from the no-argument
	 * handle above.
	 */
	private static Method $method_getMMPath_75;

    public String getMMPath(String paramString)
      throws RemoteException
    {
        try
        {
          // This overload declares no ServiceException. A ServiceException raised for it would
          // reach the caller wrapped in UnexpectedException.
          Object localObject = this.ref.invoke(this, $method_getMMPath_75, new Object[] { paramString }, 2975879766245060420L);
          return (String)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (Exception localException)
        {
          // The same wrapping applies to every method here that declares only RemoteException. A
          // remote ServiceException or other checked exception surfaces as UnexpectedException
          // with the original as its cause.
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getMMUserAttributes_76;

    public Map getMMUserAttributes()
      throws ServiceException, RemoteException
    {
        try
        {
          Object localObject = this.ref.invoke(this, $method_getMMUserAttributes_76, null, 7167995970191445370L);
          return (Map)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (ServiceException localServiceException)
        {
          throw localServiceException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getMilestoneActionType_77;

    public MilestoneActionType getMilestoneActionType()
    	throws RemoteException
    {
        try
        {
          Object localObject = this.ref.invoke(this, $method_getMilestoneActionType_77, null, 8142349111409701355L);
          return (MilestoneActionType)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

	private static Method $method_getModifyDate_78;

	public Date getModifyDate()
	  throws ServiceException, RemoteException
	{
	    try
	    {
	      Object localObject = this.ref.invoke(this, $method_getModifyDate_78, null, -6340275859991883193L);
	      return (Date)localObject;
	    }
	    catch (RuntimeException localRuntimeException)
	    {
	      throw localRuntimeException;
	    }
	    catch (RemoteException localRemoteException)
	    {
	      throw localRemoteException;
	    }
	    catch (ServiceException localServiceException)
	    {
	      throw localServiceException;
	    }
	    catch (Exception localException)
	    {
	      throw new UnexpectedException("undeclared checked exception", localException);
	    }
	}

    private static Method $method_getName_79;

	public String getName()
		throws RemoteException

    {
        try
        {
          Object localObject = this.ref.invoke(this, $method_getName_79, null, 6317137956467216454L);
          return (String)localObject;
        }
        catch (RuntimeException localRuntimeException)
        {
          throw localRuntimeException;
        }
        catch (RemoteException localRemoteException)
        {
          throw localRemoteException;
        }
        catch (Exception localException)
        {
          throw new UnexpectedException("undeclared checked exception", localException);
        }

    }

}
