/*
 * Implements the report export manager interface by looking up the caller's session from the SID,
 * building a new ReportExportPersistenceManager over that session's persistence session for each
 * call, and passing load, list, save, release and delete work to it. create only checks that the
 * session exists and returns a new object with a generated UUID, without storing it. delete is the
 * one multi-step path. It loads each item to learn its result-set table, deletes the stored
 * object, and collects prefixed table names to drop in one call. It then raises all per-item
 * failures together as a single UserException.
 */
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
 * The implementation of the ReportExport manager business interface.
 * This provides the access linkage between the client-side and the server-side
 * (the controller and the persistence manager).
 *
 */
public class ReportExportManager implements ReportExportManagerInterface {

    /** 
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#create(SID)
	 */
	public ReportExportDO create(SID sid) throws ApplicationException {
        // This will ensure a security session is still present.
        MASessionHelper.getMASession(sid);

        // The object is only built in memory here; in this class, update is the method that hands
        // an object to saveObject.
        ReportExportDO reportExportDO = new ReportExportDO(new UUID().getUUID());
        return reportExportDO;
    }

    /** 
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#delete(SID, List)
	 */
	public void delete(SID sid, List<String> itemIDs) throws ApplicationException {

        // A null list returns at once, before any session lookup, so no session check happens in
        // that case.
        if (null == itemIDs) {
            return;
        }

        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

        DataPatternManagerInterface dpmi = null;

		// The data pattern manager is obtained before anything is deleted, so failing to get it
		// ends the call with nothing removed; a RemoteException is wrapped as an
		// ApplicationException.
		try {
			dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(session.getMAUser());
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		
		// A null manager is also rejected before any deletion takes place.
		if (null == dpmi)
		{
			throw new IllegalStateException();
		}
		
        // Sized to the item count because each item adds at most one table name.
        List<String> tablesToDelete = new ArrayList<String>(itemIDs.size());

        ProblemReport pr = null;
        // The builder holds the MASTATIC library prefix and a dot; rstBldrLen records that length
        // so each item can cut the builder back to the prefix and reuse it.
        StringBuilder builder = new StringBuilder(64);
        builder.append(MAConst.LibRef.MASTATIC.name());
        builder.append('.');
        
        int rstBldrLen = builder.length();
        
        // The label lets the ApplicationException handler jump to the next item; every failure is
        // recorded and the loop goes on with the remaining items.
        doit:
        for (String item : itemIDs) {

        	// Reset for each item so a problem carries only this item's name, or null if loading
        	// failed.
        	String name = null;
        	String tableName = null;
        	
            try {
            	// Loading first captures the name and result-set table before the stored object
            	// goes away; a missing id makes getReportExport throw OBJECT_DOES_NOT_EXIST, so
            	// that item is recorded as a problem and not deleted.
            	ReportExportDO rdo = getReportExport(sid, item, true);
            	
            	if (null != rdo)
            	{
            		name = rdo.getName();
            		tableName = rdo.getResultSet();
            	}
            	
                // The table is queued only after this call returns without throwing, so a failed
                // delete leaves its table in place.
                persistor.deleteObject(item);

                // Exports with no result set have no table to drop.
                if (null != tableName)
                {
	                // For a result set named RS_1, the builder becomes the prefix, a dot, then
	                // RS_1.
	                builder.setLength(rstBldrLen);
	                builder.append(tableName);
	                
	                tablesToDelete.add(builder.toString());
                }
            } catch (UserException e) {
            	// User errors are recorded with their error code, item id and name.
            	MAProblem problem = new MAProblem("userException", e.getErrorCode(), item, name);
                pr = ProblemReport.addProblem(problem, pr);
            } catch (ApplicationException e) {
                // An ApplicationException that carries an error code is recorded the same way as a
                // user error; one without a code is attached whole below.
                if (null != e.getErrorCode()) {
                	MAProblem problem = new MAProblem("userException", e.getErrorCode(), item, name);
                	pr = ProblemReport.addProblem(problem, pr);
                    continue doit;
                }
                MAProblem problem = new MAProblem(item, name, null, null, e);
                pr = ProblemReport.addProblem(problem, pr);
            } catch (Exception e) {
            	// Any other exception is also recorded, so one bad item does not stop the others
            	// from being deleted.
            	MAProblem problem = new MAProblem(item, name, null, null, e);
                pr = ProblemReport.addProblem(problem, pr);
            }
        }
        
        // All collected tables are dropped in a single call after the loop, and the call is
        // skipped when there are none; a RemoteException becomes a problem with no item id instead
        // of being thrown.
        if (!tablesToDelete.isEmpty())
        {
	        try {
				dpmi.deleteHoldingTable(sid, tablesToDelete, true);
			} catch (RemoteException e) {
				MAProblem problem = new MAProblem(null, null, null, null, e);
				pr = ProblemReport.addProblem(problem, pr);
			}
        }
        // Problems from the items and from the table drop are raised together only after all the
        // work is done; this code does not undo the deletions that succeeded.
        if (ProblemReport.hasProblems(pr)) {
            throw new UserException(pr);
        }
    }

    /** 
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#getReportExport(SID, String, Boolean)
	 */
	public ReportExportDO getReportExport(SID sid, String itemID, Boolean readOnly) throws ApplicationException {

        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
        // readOnly is passed straight to the load; a null result is turned into
        // OBJECT_DOES_NOT_EXIST instead of being returned.
        ReportExportDO reportExportDO = (ReportExportDO)persistor.loadObjectByID(itemID, readOnly);
        if (reportExportDO == null) {
            throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
        }
        return reportExportDO;
    }

    /** 
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#getReferencingObjectsConciseDOs(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
	 */
	public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, String guid) throws ApplicationException {
        
    		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
            return persistor.getReferencingObjectsConciseDOs(guid);	
	}
			
    /** 
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#getReportExportsConciseDO(SID)
	 */
	public List<ReportExportConciseInfoDO> getReportExportsConciseDO(SID sid) throws ApplicationException {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);

        // Lists every stored export with no folder filter, unlike getReportExportsConciseInfo.
        List<ReportExportConciseInfoDO> retList = persistor.getConciseInfoList();
        return retList;
    }
    
    /**
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#getReportExportsConciseInfo(SID, FolderDO)
	 */
	public List getReportExportsConciseInfo(SID sid, FolderDO folderDO) throws ApplicationException {
        // Retrieve the persistence manager.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
        MASessionHelper.getCurrentBusinessContextId(sid);
        // Only exports under the given folder are listed.
        List list = persistor.getConciseInfoList(folderDO);
        return list;
    }

    /** 
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#release(SID, String)
	 */
	public void release(SID sid, String itemID) throws ApplicationException {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
        // Releases the item through the persistence manager of the caller's session.
        persistor.releaseObject(itemID);
    }

    /** 
	 * @see com.ralnoro.analytics.crm.cm.client.ReportExportManagerInterface#update(SID, ReportExportDO)
	 */
	public void update(SID sid, ReportExportDO item) throws ApplicationException {
        // A null item is rejected before any session lookup.
        if (item == null) {
            throw new ApplicationException("Trying to save a null item");
        }

        MASessionInterface session = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = session.getPersistenceSessionDO();
        ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
        // The modifying user's name is taken from the session and set just before the save, so the
        // stored record names the caller.
        item.setWhoModified(MASessionHelper.getMAUser(sid).getUserName());
        persistor.saveObject(item);

    }

	public ReportExportConciseInfoDO getReportExportConciseInfo(SID sid, String id) throws ApplicationException {
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        ReportExportPersistenceManager persistor = new ReportExportPersistenceManager(psdo);
        // The cast expects the persistence manager to return a ReportExportConciseInfoDO for this
        // id; any other type throws ClassCastException.
        return (ReportExportConciseInfoDO)persistor.getConciseByID(id);
	}

}
