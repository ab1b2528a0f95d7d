package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ReportExportPersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides create, read, update and delete capabilities as well as search for
 * {@link com.ralnoro.analytics.crm.cm.client.ReportExportDO} objects.
 * <p>
 * <b>Note:</b> Remember to set the {@link com.ralnoro.analytics.crm.cm.client.ReportExportDO}'s whoModified field when
 * making any changes in this class.
 */
public class ReportExportManager implements ReportExportManagerInterface
{
  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#create(com.ralnoro.analytics.crm.security.client.SID)
   */
  @Override
  public ReportExportDO create(SID theSID) throws ApplicationException
  {
    // Security step 1: authorize the client's session
    MASessionHelper.getMASession(theSID);

    // Nothing is persisted here. The new object only gets a fresh id once the session has been
    // authorized, and it must be saved through update.
    ReportExportDO reportExportDO = new ReportExportDO(new UUID().getUUID());

    return reportExportDO;
  }

  /**
   * Deletes the given collection of {@link com.ralnoro.analytics.crm.cm.client.ReportExportDO}s referenced by their IDs.
   * Attempts to delete all given IDs, even if there are exceptions.
   * @param theSID the session to use with this operation.
   * @param theItemIDs a list of ids to delete; if null, nothing is deleted.
   * @throws ApplicationException if security issues or a problem report is present after attempting to delete all.
   */
  public void delete(SID theSID, List<String> theItemIDs) throws ApplicationException
  {
    // A null list returns before the session is authorized, so it can never fail.
    if (null == theItemIDs)
      return;
    // Security step 1: authorize the client's session and get the psdo
    MASessionInterface session = MASessionHelper.getMASession(theSID);
    PersistenceSessionDO psdo = session.getPersistenceSessionDO();
    ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
    
    DataPatternManagerInterface dpmi = null;
    try
    {
      // The data pattern manager is obtained before the loop, so if it is unavailable nothing has
      // been deleted when this throws.
      dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
    }
    catch (RemoteException e)
    {
      throw new ApplicationException(e);
    }
    if (null == dpmi)
      throw new IllegalStateException();
    
    List<String> tablesToDelete = new ArrayList<String>(theItemIDs.size());
    ProblemReport pr = null;
    // The builder holds the library prefix "MASTATIC."; rstBldrLen is its length. Truncating to
    // that length lets each table name replace the previous one, so result set T1 becomes
    // "MASTATIC.T1".
    StringBuilder builder = new StringBuilder(64);
    builder.append(MAConst.LibRef.MASTATIC.name());
    builder.append('.');
    int rstBldrLen = builder.length();
    String name = null, tableName = null;
    
    for (String item : theItemIDs)
    {
      // Cleared for each item so a problem never reports the previous item's name or table.
      name = null;
      tableName = null;
      try
      {
        // First try to get the report export object for deletion of the table
        ReportExportDO rdo = getReportExport(theSID, item, true);
        // getReportExport throws when the object is missing, so a missing id is reported as a
        // problem and its delete is skipped.
        if (null != rdo)
        {
          name = rdo.getName();
          tableName = rdo.getResultSet();
        }
        // Then try to delete the object
        persistor.deleteObject(item);
        // Add the table to our list of tables to delete
        if (null != tableName)
        {
          builder.setLength(rstBldrLen);
          builder.append(tableName);
          tablesToDelete.add(builder.toString());
        }
      }
      catch(UserException e)
      {
        // Recorded instead of rethrown so the remaining ids are still processed. All problems are
        // raised together at the end.
        MAProblem problem = new MAProblem("userException", e.getErrorCode(), item, name);
        pr = ProblemReport.addProblem(problem, pr );
      }
      catch(ApplicationException e)
      {
        // An ApplicationException that carries an error code is reported the same way as a user
        // exception. Otherwise the exception itself is kept.
        if (null != e.getErrorCode())
        {
          MAProblem problem = new MAProblem("userException", e.getErrorCode(), item, name);
          pr = ProblemReport.addProblem(problem, pr );
        }
        else
        {
          MAProblem problem = new MAProblem(item, name, null, null, e);
          pr = ProblemReport.addProblem(problem, pr );
        }
      }
      catch(Exception e)
      {
        MAProblem problem = new MAProblem(item, name, null, null, e);
        pr = ProblemReport.addProblem(problem, pr );
      }
    }
    // Delete the holding tables for all the rdos
    if (!tablesToDelete.isEmpty())
    {
      try
      {
        // All holding tables are removed in a single call after the loop. A remote failure here is
        // recorded without an item id or name.
        dpmi.deleteHoldingTable(theSID, tablesToDelete, true);
      }
      catch (RemoteException e)
      {
        MAProblem problem = new MAProblem(null, null, null, null, e);
        pr = ProblemReport.addProblem(problem, pr );
      }
      
    }
    // Throw if we have a problem report
    if (ProblemReport.hasProblems(pr))
      throw new UserException(pr);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#getReportExport(com.ralnoro.analytics.crm.security.client
   * .SID, java.lang.String, java.lang.Boolean)
   */
  @Override
  public ReportExportDO getReportExport(SID theSID, String theItemID, Boolean readOnly) throws ApplicationException
  {
    // Security step 1: authorize the client's session and get the psdo
    PersistenceSessionDO psdo = MASessionHelper.getMASession(theSID).getPersistenceSessionDO();
    ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

    // A missing object is reported as OBJECT_DOES_NOT_EXIST rather than returned as null.
    ReportExportDO reportExportDO = (ReportExportDO) persistor.loadObjectByID(theItemID, readOnly);
    if (reportExportDO == null)
      throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);

    return reportExportDO;
  }

  /**
   * Find all the referencing DO's for this ReportExportDO.
   * @param theSID session ID
   * @param guid database id of the ReportExportDO being reference
   * @return a list of BaseDO's referencing this ReportExportDO
   * @throws ApplicationException 
   */
  public List<BaseDO> getReferencingObjectsConciseDOs(SID theSID, String guid) throws ApplicationException
  {
    // Security step 1: authorize the client's session and get the psdo
    PersistenceSessionDO psdo = MASessionHelper.getMASession(theSID).getPersistenceSessionDO();
    ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

    return persistor.getReferencingObjectsConciseDOs(guid);
  }

  /**
   * Get a list of all ReportExports.
   * @param theSID The SID of the user
   * @return The list of report exports
   * @throws ApplicationException
   */
  public List<ReportExportConciseInfoDO> getReportExportsConciseDO(SID theSID) throws ApplicationException
  {
    // Security step 1: authorize the client's session and get the psdo
    final MASessionInterface session = MASessionHelper.getMASession(theSID);
    final PersistenceSessionDO psdo = session.getPersistenceSessionDO();
    final ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

    List<ReportExportConciseInfoDO> retList;

    retList = persistor.getConciseInfoList();

    return retList;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#getReportExportsConciseInfo(com.ralnoro.analytics.crm.security.client.SID,
   * com.ralnoro.analytics.crm.ma.client.FolderDO)
   */
  @Override
  public List getReportExportsConciseInfo(SID theSID, FolderDO theFolder) throws ApplicationException
  {
    // Searches only the given folder, not its subfolders.
    return getReportExportsConciseInfo(theSID, theFolder, false);
  }

  /**
   * Get a list of ReportExportDOs for the given path.
   * @param theSID
   * @param theFolder
   * @param theSearchAllSubfolders
   * @return List of ReportExportDOs
   * @throws ApplicationException
   */
  public List getReportExportsConciseInfo(SID theSID, FolderDO theFolder, boolean theSearchAllSubfolders)
    throws ApplicationException
  {
    // Security step 1: authorize the client's session and get the psdo
    PersistenceSessionDO psdo = MASessionHelper.getMASession(theSID).getPersistenceSessionDO();
    ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
    MASessionHelper.getCurrentBusinessContextId(theSID);

    return persistor.getConciseInfoList(theFolder, theSearchAllSubfolders);
   }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#release(com.ralnoro.analytics.crm.security.client.SID,
   * java.lang.String)
   */
  @Override
  public void release(SID theSID, String theItemID) throws ApplicationException
  {
    // Security step 1: authorize the client's session and get the psdo
    final MASessionInterface session = MASessionHelper.getMASession(theSID);
    final PersistenceSessionDO psdo = session.getPersistenceSessionDO();
    ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

    persistor.releaseObject(theItemID);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#update(com.ralnoro.analytics.crm.security.client.SID ,
   * com.ralnoro.analytics.crm.cm.client.ReportExportDO)
   */
  @Override
  public void update(SID theSID, ReportExportDO theItem) throws ApplicationException
  {
    // Checked before the session lookup, so a null item fails without authorization.
    if (theItem == null)
      throw new ApplicationException("Trying to save a null item");

    // Security step 1: authorize the client's session and get the psdo
    MASessionInterface session = MASessionHelper.getMASession(theSID);
    PersistenceSessionDO psdo = session.getPersistenceSessionDO();
    ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

    // Set the whoModified information before saving
    theItem.setWhoModified(MASessionHelper.getMAUser(theSID).getDisplayableUserName());

    // Call the persistenceManager to do the actual saving
    persistor.saveObject(theItem);
  }

  @Override
  public ReportExportConciseInfoDO getReportExportConciseInfo(SID sid, String id) throws ApplicationException
  {
    PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

    // The cast through Object compiles whatever type getConciseByID declares. A non-null result of
    // another type fails here with ClassCastException, and null is returned as is.
    ReportExportConciseInfoDO out = (ReportExportConciseInfoDO) (Object) persistor.getConciseByID(id);
    return out;
  }
}
