package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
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

// Remote stub methods that forward metadata accessor calls (items, content, models, attributes
// and library statements) to the remote object through reflective Method handles.
public final class ScoringTask_Stub
    extends RemoteStub
    implements ScoringTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  // methods from remote interfaces

  // implementation of getBinaryFile(String)
  public InputStream getBinaryFile(String id)
    throws ServiceException, FileNotFoundException, RemoteException
    {
    // The catch order carries the contract. Unchecked exceptions and RemoteException pass through
    // unchanged, then each checked exception the method declares is rethrown as is. Any other
    // checked exception is wrapped in UnexpectedException, because the signature cannot carry it.
    // The catch of Exception must stay last, since placed earlier it would make the narrower
    // catches unreachable and the class would not compile.
    try
      {
      // The long argument is the RMI method hash that names getBinaryFile(String) to the server.
      // RMI derives it from the method's name and parameter types, so it has to be regenerated
      // whenever that signature changes. A stale value makes the server reject the call or run a
      // different method.
      Object egresult = ref.invoke(this, $method_getBinaryFile_43, new Object[]{ id }, 827945639094940671L);
      // A null result from the server casts cleanly and is returned as null. A result of another
      // type raises ClassCastException inside the try, and the RuntimeException catch rethrows it
      // unchanged rather than wrapping it.
      return ((InputStream)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (FileNotFoundException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getComparator()
  public Comparator getComparator()
    throws RemoteException
    {
    // This method declares only RemoteException. So any other checked exception raised by the
    // server reaches the caller wrapped in UnexpectedException, even one that sibling methods
    // rethrow as is. Adding it to the interface's throws clause without adding a catch here would
    // still leave it wrapped.
    try
      {
      // No-argument calls pass null rather than an empty array. The reference marshals one value
      // per parameter type of the Method handle, so with zero parameters it never reads this
      // argument.
      Object egresult = ref.invoke(this, $method_getComparator_44, null, -2334929987352635315L);
      return ((Comparator)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getContent(String)
  public ContentInterface getContent(String path)
    throws ServiceException, FileNotFoundException, RemoteException
    {
    try
      {
      // getContent declares the same checked exceptions as getBinaryFile, and both rethrow
      // FileNotFoundException directly. FileNotFoundException and RemoteException are both
      // IOExceptions but neither extends the other, so their catch blocks can stand in either
      // order.
      Object egresult = ref.invoke(this, $method_getContent_45, new Object[]{ path }, 2866950258644469729L);
      return ((ContentInterface)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (FileNotFoundException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getContentItems(boolean)
  public List getContentItems(boolean recursive)
    throws ServiceException, RemoteException
    {
    try
      {
      // The primitive is boxed because invoke takes an Object array. The parameter type recorded
      // in the Method handle is boolean, so it is marshalled as a primitive and the server
      // receives a boolean, not a Boolean object.
      Object egresult = ref.invoke(this, $method_getContentItems_46, new Object[]{ new Boolean(recursive) }, -7352497924146843144L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getCreateDate()
  public Date getCreateDate()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getCreateDate_47, null, 8951706297049082161L);
      return ((Date)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getCreationDate()
  public Long getCreationDate()
    throws RemoteException
    {
    try
      {
      // The result is a boxed Long, so a null from the server comes back as null. Callers that
      // unbox it must check first, or they get a NullPointerException on the client side.
      Object egresult = ref.invoke(this, $method_getCreationDate_48, null, 4247518401114506491L);
      return ((Long)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getDescription()
  public String getDescription()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getDescription_49, null, 6422245352532609268L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getEntityKey()
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
    {
    try
      {
      // IllegalStateException is unchecked, so a server-side one reaches the caller through the
      // RuntimeException catch. It never goes through the UnexpectedException wrapping, even
      // though it appears in the throws clause.
      Object egresult = ref.invoke(this, $method_getEntityKey_50, null, -4451258846044427579L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getEntityURL()
  public String getEntityURL()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getEntityURL_51, null, -7922427105319074282L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getExtensions()
  public List getExtensions()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getExtensions_52, null, -6484744825045916060L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getFolderType()
  public String getFolderType()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getFolderType_53, null, 82485119353721794L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getFrequency()
  public Frequency getFrequency()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getFrequency_54, null, -2648915500963476993L);
      return ((Frequency)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getGUID()
  public String getGUID()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getGUID_55, null, 3260985488095191836L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getGeneralProperties()
  public Map getGeneralProperties()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getGeneralProperties_56, null, -7399677858684942998L);
      return ((Map)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getHistory()
  public List getHistory()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getHistory_57, null, -4171200044995156183L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getHistoryAsString()
  public String getHistoryAsString()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getHistoryAsString_58, null, 6644789292711526358L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getIdentities()
  public List getIdentities()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getIdentities_59, null, 3284329200960785564L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getInputDSKey()
  public String getInputDSKey()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getInputDSKey_60, null, -3703057470834254940L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getInputDSMap()
  public Map getInputDSMap()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getInputDSMap_61, null, -230366291228736270L);
      return ((Map)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getInputDSName()
  public String getInputDSName()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getInputDSName_62, null, 3004099449177263065L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItem(String)
  public MetadataInterface getItem(String path)
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getItem_63, new Object[]{ path }, 4163538316302492373L);
      return ((MetadataInterface)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemByClass(String, Class)
  public MetadataInterface getItemByClass(String name, Class itemClass)
    throws ServiceException, RemoteException
    {
    try
      {
      // Arguments go in declared order, and their positions must match the parameter types of the
      // handle. The Class argument is serialized like any other object parameter, so it has to be
      // resolvable on the server.
      Object egresult = ref.invoke(this, $method_getItemByClass_64, new Object[]{ name, itemClass }, 1826641818706392452L);
      return ((MetadataInterface)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemByType(String, String)
  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
    {
    try
      {
      // Both arguments are Strings, so swapping name and type would still marshal without error.
      // It would then look up the wrong item instead of failing.
      Object egresult = ref.invoke(this, $method_getItemByType_65, new Object[]{ name, type }, -3051022734743352874L);
      return ((MetadataInterface)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItems()
  public List getItems()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getItems_66, null, -5479756850677035350L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemsByClass(Class)
  public List getItemsByClass(Class itemClass)
    throws ServiceException, RemoteException
    {
    try
      {
      // The Class argument is marshalled by serialization. A class the server cannot load fails
      // during unmarshalling there, and the caller sees that as a RemoteException.
      Object egresult = ref.invoke(this, $method_getItemsByClass_67, new Object[]{ itemClass }, -8715157264329806954L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemsByType(String)
  public List getItemsByType(String type)
    throws ServiceException, RemoteException
    {
    try
      {
      // A null type is sent as a null reference. Whatever the server does with it comes back
      // either as the result or as one of the exceptions handled below.
      Object egresult = ref.invoke(this, $method_getItemsByType_68, new Object[]{ type }, 6864106479745156699L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getKeywords()
  public List getKeywords()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getKeywords_69, null, -232382517811083357L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getLastTransformedBy()
  public String getLastTransformedBy()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getLastTransformedBy_70, null, 6640393357864697586L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getLastTransformedDate()
  public Long getLastTransformedDate()
    throws RemoteException
    {
    try
      {
      // Like getCreationDate, this returns a boxed Long that may be null. Unboxing it without a
      // check fails on the client, not on the server.
      Object egresult = ref.invoke(this, $method_getLastTransformedDate_71, null, -4949459842699724459L);
      return ((Long)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMAttribute(String)
  public String getMMAttribute(String attr)
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMMAttribute_72, new Object[]{ attr }, 8535787158898804190L);
      // The attribute name is sent as given. Empty or null values are not checked here and go to
      // the server unchanged.
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMAttributes()
  public Map getMMAttributes()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMMAttributes_73, null, 8995795646770976036L);
      return ((Map)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMPath()
  public String getMMPath()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMMPath_74, null, 7160793460500681065L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMPath(String)
  public String getMMPath(String folderStructure)
    throws RemoteException
    {
    try
      {
      // This overload has its own handle and hash, separate from getMMPath(). Overloads are told
      // apart only by those two values, so swapping them between the methods would dispatch to the
      // other overload. Unlike getMMPath(), this one does not rethrow ServiceException directly.
      Object egresult = ref.invoke(this, $method_getMMPath_75, new Object[]{ folderStructure }, 2975879766245060420L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMUserAttributes()
  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMMUserAttributes_76, null, 7167995970191445370L);
      return ((Map)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmModelLibStmt()
  public String getMmModelLibStmt()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMmModelLibStmt_77, null, -8432659391493010812L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmSourceLibRef()
  public String getMmSourceLibRef()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMmSourceLibRef_78, null, 553160084511707050L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmSourceLibStmt()
  public String getMmSourceLibStmt()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMmSourceLibStmt_79, null, -1257931125587860393L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmTargetLibRef()
  public String getMmTargetLibRef()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMmTargetLibRef_80, null, 3796151923953044139L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmTargetLibStmt()
  public String getMmTargetLibStmt()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getMmTargetLibStmt_81, null, -8138167107640569755L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModel()
  public AnalyticalModelInterface getModel()
    throws ServiceException, RemoteException
    {
    try
      {
      // The returned model is whatever the server marshals back. If it is itself a remote object,
      // the caller gets a stub and every call on it is another round trip that can throw
      // RemoteException.
      Object egresult = ref.invoke(this, $method_getModel_82, null, -6953445925943172490L);
      return ((AnalyticalModelInterface)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelId()
  public String getModelId()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getModelId_83, null, 9174416016091811565L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelIds()
  public List getModelIds()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getModelIds_84, null, 3469055417798619026L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelName()
  public String getModelName()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getModelName_85, null, 6214976740419842798L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelNames()
  public List getModelNames()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getModelNames_86, null, 4077451744742583663L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModels()
  public List getModels()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getModels_87, null, -1668412295688399657L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModifyDate()
  public Date getModifyDate()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getModifyDate_88, null, -6340275859991883193L);
      return ((Date)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getName()
  public String getName()
    throws RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getName_89, null, 6317137956467216454L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getNote()
  public List getNote()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getNote_90, null, 5211786214878768372L);
      return ((List)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getNoteAsString()
  public String getNoteAsString()
    throws ServiceException, RemoteException
    {
    try
      {
      Object egresult = ref.invoke(this, $method_getNoteAsString_91, null, -2232222822509168669L);
      return ((String)egresult);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // static fields

  private static Method $method_getBinaryFile_43;
  /**
   * Each handle must refer to the interface method whose name and parameter types match the stub
   * method that passes it. The reference uses the handle's parameter and return types to marshal
   * arguments and read the result, so a mismatched handle corrupts the call. A handle still unset
   * when its method runs cannot be dispatched.
   */
  private static Method $method_getComparator_44;
  private static Method $method_getContent_45;
  private static Method $method_getContentItems_46;
  private static Method $method_getCreateDate_47;
  private static Method $method_getCreationDate_48;
  private static Method $method_getDescription_49;
  private static Method $method_getEntityKey_50;
  private static Method $method_getEntityURL_51;
  private static Method $method_getExtensions_52;
  private static Method $method_getFolderType_53;
  private static Method $method_getFrequency_54;
  private static Method $method_getGUID_55;
  private static Method $method_getGeneralProperties_56;
  private static Method $method_getHistory_57;
  private static Method $method_getHistoryAsString_58;
  private static Method $method_getIdentities_59;
  private static Method $method_getInputDSKey_60;
  private static Method $method_getInputDSMap_61;
  private static Method $method_getInputDSName_62;
  private static Method $method_getItem_63;
  private static Method $method_getItemByClass_64;
  private static Method $method_getItemByType_65;
  private static Method $method_getItems_66;
  private static Method $method_getItemsByClass_67;
  private static Method $method_getItemsByType_68;
  private static Method $method_getKeywords_69;
  private static Method $method_getLastTransformedBy_70;
  private static Method $method_getLastTransformedDate_71;
  private static Method $method_getMMAttribute_72;
  private static Method $method_getMMAttributes_73;
  /**
   * The two getMMPath handles differ only in parameter list. The one with no parameters pairs with
   * the no-argument method, and the next handle pairs with the String overload.
   */
  private static Method $method_getMMPath_74;
  private static Method $method_getMMPath_75;
  private static Method $method_getMMUserAttributes_76;
  private static Method $method_getMmModelLibStmt_77;
  private static Method $method_getMmSourceLibRef_78;
  /**
   * Handles pair one to one with the stub methods above, and the numeric suffix only keeps the
   * names distinct. Adding a remote method means adding a handle, a hash and a stub method
   * together.
   */
  private static Method $method_getMmSourceLibStmt_79;
  private static Method $method_getMmTargetLibRef_80;
  private static Method $method_getMmTargetLibStmt_81;
  private static Method $method_getModel_82;
  private static Method $method_getModelId_83;
  private static Method $method_getModelIds_84;
  private static Method $method_getModelName_85;
  private static Method $method_getModelNames_86;
  private static Method $method_getModels_87;
  private static Method $method_getModifyDate_88;
  private static Method $method_getName_89;
  private static Method $method_getNote_90;
  private static Method $method_getNoteAsString_91;
}
