/*
 * Stands in for the FlowManagerLocal bean without a container. createFlow, loadFlow and the
 * folder-based and ID-based getFlowsConciseInfo calls are forwarded to one FlowManagerTest made in
 * the constructor, while the migration list and the business-context list come back as new empty
 * lists. The EJBLocalObject methods and loadFlowLocal return fixed null or false values and remove
 * does nothing, so callers that rely on a home, a primary key or a local flow get null.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.test.FlowManagerTest;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/** Test class for the local interface. */
public class FlowManagerLocalTest implements FlowManagerLocal {

	/**
	 * Created once per instance and shared by all forwarded calls, so any state it keeps lasts for
	 * this object's lifetime.
	 */
	private FlowManagerTest test;

	public FlowManagerLocalTest(){
		test = new FlowManagerTest();
	}
	
	/** @see com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal#createFlow(SID)
	 */
	public FlowInterface createFlow(SID sid)
		throws ApplicationException {
		return test.createFlow(sid);
	}

	/** @see com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal#getFlowsConciseInfo(SID, String, FolderDO)
	 */
	public List getFlowsConciseInfo(
		SID sid,
		String businessContextId,
		FolderDO rootDataFolder)
		throws ApplicationException {
		return test.getFlowsConciseInfo(sid, businessContextId, rootDataFolder);
	}

	/** @see com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal#getFlowsConciseInfo(SID, FolderDO, String)
	 */
	public List getFlowsConciseInfo(
		SID sid,
		FolderDO folderDO,
		String filterCriteria)
		throws ApplicationException {
		return test.getFlowsConciseInfo(sid, folderDO, filterCriteria);
	}

	/** @see com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal#loadFlow(SID, String, FolderDO, boolean)
	 */
	public FlowInterface loadFlow(
		SID sid,
		String flowID,
		FolderDO flowFolder,
		boolean readOnly)
		throws ApplicationException {
		return test.loadFlow(sid, flowID, flowFolder, readOnly);
	}

	/** @see com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal#getFlowsConciseInfoForMigration(SID)
	 */
	public List getFlowsConciseInfoForMigration(SID sid)
		throws ApplicationException {
		// Each call returns a new empty list, so callers iterating it see no diagrams and can add
		// to it without affecting later calls.
		return new ArrayList();
	}

	/** @see javax.ejb.EJBLocalObject#getEJBLocalHome()
	 */
	public EJBLocalHome getEJBLocalHome() throws EJBException {
		// No home exists outside a container, so null is returned and callers must not dereference
		// it.
		return null;
	}

	/** @see javax.ejb.EJBLocalObject#getPrimaryKey()
	 */
	public Object getPrimaryKey() throws EJBException {
		return null;
	}

	/** @see javax.ejb.EJBLocalObject#isIdentical(EJBLocalObject)
	 */
	public boolean isIdentical(EJBLocalObject arg0) throws EJBException {
		// Always false, even when compared with itself.
		return false;
	}

	/** @see javax.ejb.EJBLocalObject#remove()
	 */
	public void remove() throws RemoveException, EJBException {
	}

	/** @see com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal#loadFlowLocal(SID, String, FolderDO, boolean)
	 */
	public FlowLocalInterface loadFlowLocal(
		SID sid,
		String flowID,
		FolderDO flowFolder,
		boolean readOnly)
		throws ApplicationException {
		// Callers receive null instead of a flow and must check before use.
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.flow.ejb.FlowManagerLocal#getFlowsConciseInfo(SID, BusinessContextDO)
	 */	
	public List getFlowsConciseInfo(SID sid, BusinessContextDO bcDO)
		throws ApplicationException {
			return new ArrayList();
	}
}
