/*
 * Implements CampaignManagerLocal in-process for tests: a few calls pass straight through to one
 * CampaignManagerTest held per instance, while the rest return fixed values such as null, false,
 * true, an empty string or an empty list. CampaignManagerLocalFactory returns an instance of this
 * class when the CampaignManagerFactory system property is "test". The EJBLocalObject methods
 * carry no container identity, so callers must not rely on home lookup, primary keys or identity
 * checks here.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.test.CampaignManagerTest;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowLocalInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

public class CampaignManagerLocalTest implements CampaignManagerLocal {

	/**
	 * One CampaignManagerTest per instance; every delegating method uses it, so any state it keeps
	 * carries across calls on the same object.
	 */
	private CampaignManagerTest test = new CampaignManagerTest();
	

	public CampaignManagerLocalTest()
	{
		super();
	}

	/**
	 * Passes the folder and filter unchanged to the test helper and returns its list as is.
	 */
	public List getCampaignsConciseInfo(SID sid, FolderDO folderDO,
			String filterCriteria) throws ApplicationException {
		return test.getCampaignsConciseInfo(sid, folderDO, filterCriteria);
	}

	public List getCampaignsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder) throws ApplicationException {
		return test.getCampaignsConciseInfo(sid, businessContextId, rootDataFolder);
	}

	public List getCampaignsConciseInfo(SID sid, List campIds) throws ApplicationException {
		// Not tested at this time
		return null;
	}
	
	public List getCampaignsConciseInfoForMigration(SID sid) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId) throws ApplicationException {
		return test.getNodeDefinition(sid,nodeDefId);
	}

	/**
	 * Passes all four arguments, readOnly included, to the test helper.
	 */
	public CampaignInterface loadCampaign(
			SID sid,
			String campaignId,
			FolderDO businessContextFolder,
			boolean  readOnly)
	throws ApplicationException {
		return test.loadCampaign(sid, campaignId, businessContextFolder, readOnly);
	}

	/**
	 * Delegates the cell-to-campaign lookup, so the returned id is whatever the test helper maps
	 * the cell to.
	 */
	public String getCampaignIdFromCellId(SID sid, String cellId) throws ApplicationException {
		return test.getCampaignIdFromCellId(sid,cellId);
	}

	public CampaignInterface loadCampaignForExecution(SID sid,
			String campaignId,
			FolderDO businessContextFolder,
			boolean cleanupTablesOnExit)
	throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public Campaign loadCampaignForExecutionLocal(SID sid, String campaignId,
			FolderDO businessContextFolder) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public FlowLocalInterface loadCampaignLocal(SID sid, String campaignId,
			FolderDO businessContextFolder, boolean readOnly)
	throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public FlowLocalInterface loadCampaignLocal(SID sid, String campaignId,
			FolderDO businessContextFolder, boolean readOnly,
			boolean cleanupTablesOnExit) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public FlowLocalInterface loadCampaignWithoutFlowLocal(SID sid,
			String campaignId, FolderDO businessContextFolder,
			boolean readOnly) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	/**
	 * Delegates to the test helper; any ApplicationException it throws reaches the caller
	 * unchanged.
	 */
	public void runCampaignExtract(SID sid, String extractDefinitionId)
			throws ApplicationException {
		test.runCampaignExtract(sid, extractDefinitionId);
	}

	
    /**
     * Returns null, so code that navigates from this object back to its home gets nothing to call.
     */
    public EJBLocalHome getEJBLocalHome() throws EJBException {
        return null;
    }

    public Object getPrimaryKey() throws EJBException {
        return null;
    }

    /**
     * Always false, even when passed this same object, so identity checks never match.
     */
    public boolean isIdentical(EJBLocalObject p1) throws EJBException {
        return false;
    }

    /**
     * Does nothing; the object stays usable after removal.
     */
    public void remove() throws RemoveException, EJBException {
        
    }


	public List fastLoadCampaignAndNodeData(SID sid, String campaignId,
			FolderDO businessContextFolder, List nodeIdList)
			throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public List fastLoadCampaignData(SID sid, String campaignId,
			FolderDO businessContextFolder) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public CampaignDO fastLoadCampaign(SID sid, String campaignId,
			FolderDO businessContextFolder) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	public List getSubjects(SID sid) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	/**
	 * Returns an empty string rather than null, so callers that test for null see a value.
	 */
	public String getCampaignCommunicationSubjectId(String campaignID, SID sid)
			throws ApplicationException {
		// Not tested at this time
		return "";
	}

	public boolean saveCampaignConciseInfoDO(SID sid,
			CampaignConciseInfoDO ccido) throws ApplicationException {
		// Not tested at this time
		return false;
	}

	public CampaignConciseInfoDO loadCampaignConciseInfoDO(SID sid, String id,
			boolean readOnly) throws ApplicationException {
		// Not tested at this time
		return null;
	}

	/**
	 * Always true, so every campaign id counts as editable.
	 */
	public boolean isCampaignEditable(SID sid, String campId)
			throws ApplicationException {
		// Not tested at this time
		return true;
	}

	/**
	 * Returns a new empty list, not null, so callers can iterate the result without a null check.
	 */
	public List getCampaignsConciseInfo(SID sid, BusinessContextDO bcDO) throws ApplicationException {
		// Not tested at this time
		return new ArrayList(0);
	}


}
