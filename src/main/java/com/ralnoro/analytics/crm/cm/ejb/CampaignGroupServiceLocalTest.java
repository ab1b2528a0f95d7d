/*
 * Implements the campaign group local service without a container by forwarding each call to a
 * CampaignGroupServiceMock held in a single field; the factory returns this class when the
 * CampaignGroupFactoryLocal control property equals "test", ignoring case. Mock calls that can
 * throw RemoteException are wrapped, so that checked exception leaves as an ApplicationException
 * with the original kept as its cause, because the interface declares only ApplicationException. A
 * few operations have no mock behind them and either return null or do nothing, and the
 * EJBLocalObject methods return inert values. Three public methods are not declared on the
 * interface, so callers reach them only through this concrete type.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.test.CampaignGroupServiceMock;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Simple test implementation of the local interface of the EJB that
 * delegates to a mock, so the service can be used without the EJB.
 */
public class CampaignGroupServiceLocalTest implements CampaignGroupServiceLocal
{
    /**
     * Each service instance gets its own mock. The factory builds a new service on every test-mode
     * call, so any state a mock keeps is not shared between references obtained through separate
     * factory calls.
     */
    private CampaignGroupServiceMock test = new CampaignGroupServiceMock();

    /**
     * Plain pass-through: the mock's CampaignGroupDO is returned as is, and an
     * ApplicationException it throws propagates unwrapped.
     */
    public CampaignGroupDO createCampaignGroup( SID sid, CampaignGroupDefinitionDO def )
        throws ApplicationException
    {
        return test.createCampaignGroup( sid, def );
    }

    public List getAllCampaignGroupConcise( SID sid ) throws ApplicationException
    {
        return test.getAllCampaignGroupConcise( sid );
    }

    /**
     * Inside this method the folder parameter has the static type FolderDO, so even a null folder
     * selects the mock's FolderDO overload and never the BusinessContextDO one.
     */
    public List getAllCampaignGroupConcise( SID sid, FolderDO folder )
            throws ApplicationException
    {
        return test.getAllCampaignGroupConcise( sid, folder );
    }

    public List getAllCampaignGroupConcise( SID sid, BusinessContextDO bcDO )
        throws ApplicationException
    {
        return test.getAllCampaignGroupConcise( sid, bcDO );
    }

    public List getAllCampaignGroupDefinitionConcise( SID sid ) throws ApplicationException
    {
        return test.getAllCampaignGroupDefinitionConcise( sid );
    }

    public List getAllOptimizationCampaignGroupConcise( SID sid )
            throws ApplicationException
    {
        return test.getAllOptimizationCampaignGroupConcise( sid );
    }

    public List getCampaignGroupsReadyForOptimization( SID sid )
            throws ApplicationException
    {
        return test.getCampaignGroupsReadyForOptimization( sid );
    }

    public CampaignGroupDO loadCampaignGroup( SID sid, String id, FolderDO folderDO,
            boolean readOnly, boolean updateMRU ) throws ApplicationException
    {
        return test.loadCampaignGroup( sid, id, folderDO, readOnly, updateMRU );
    }

    /**
     * Forwards to the mock's own four-argument load rather than to the five-argument method above,
     * so whatever read-only default the mock applies is what applies here.
     */
    public CampaignGroupDO loadCampaignGroup( SID sid, String id, FolderDO folderDO,
            boolean updateMRU ) throws ApplicationException
    {
        return test.loadCampaignGroup( sid, id, folderDO, updateMRU );
    }

    public void deleteCampaignGroup( SID sid, String id, FolderDO folderDO )
            throws ApplicationException
    {
        test.deleteCampaignGroup( sid, id, folderDO );
    }

    /**
     * queries goes to the mock untouched; whether an empty or null list is accepted is up to the
     * mock.
     */
    public void deleteCampaignGroups( SID sid, List queries ) throws ApplicationException
    {
        test.deleteCampaignGroups( sid, queries );
    }

    public void releaseCampaignGroup( SID sid, String id ) throws ApplicationException
    {
        test.releaseCampaignGroup( sid, id );
    }

    public CampaignGroupDO saveCampaignGroup( SID sid, CampaignGroupDO campaignGroup )
            throws ApplicationException
    {
        return test.saveCampaignGroup( sid, campaignGroup );
    }

    public CampaignGroupDefinitionDO createCampaignGroupDefinition( SID sid )
            throws ApplicationException
    {
        return test.createCampaignGroupDefinition( sid );
    }

    public CampaignGroupDefinitionDO loadCampaignGroupDefinition( SID sid, String id,
            boolean readOnly ) throws ApplicationException
    {
        return test.loadCampaignGroupDefinition( sid, id, readOnly );
    }

    public void deleteCampaignGroupDefinition( SID sid, String id )
            throws ApplicationException
    {
        test.deleteCampaignGroupDefinition(sid, id );
    }
    
    /**
     * Not declared on CampaignGroupServiceLocal, so a caller holding only the interface type from
     * the factory cannot reach it.
     */
    public void releaseCampaignGroupDefinition( SID sid, String id )
            throws ApplicationException
    {
        test.releaseCampaignGroupDefinition( sid, id );
    }

    public void saveCampaignGroupDefinition( SID sid, CampaignGroupDefinitionDO cgd )
        throws ApplicationException
    {
        test.saveCampaignGroupDefinition( sid, cgd );
    }

    /**
     * The mock's method can throw RemoteException, which this signature does not allow. The call
     * is therefore wrapped in a new ApplicationException that keeps the original as its cause. The
     * same pattern recurs in the scenario, optimization, member-locking, campaign-locking and
     * reservation methods below.
     */
    public CampaignGroupInterface createCampaignGroupInstance( SID sid, 
        CampaignGroupDefinitionConciseInfoDO def ) throws ApplicationException
    {
        try
        {
            return test.createCampaignGroupInstance( sid, def );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }

    public CampaignGroupInterface getCampaignGroupInstance( SID sid, String id,
            FolderDO folderDO, boolean readOnly, boolean updateMRU )
            throws ApplicationException
    {
        try
        {
            return test.getCampaignGroupInstance( sid, id, folderDO, readOnly, updateMRU );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }

    /**
     * All seven values after the SID, including the int scenarioId, are passed to the mock in the
     * same order with no checks here.
     */
    public void updatePreferredScenario( SID sid, String cgId, String owner, int scenarioId,
            String name, String scenarioDescription, String projectName,
            String projectDescription ) throws ApplicationException
    {
        try
        {
            test.updatePreferredScenario(sid, cgId, owner, scenarioId, name, scenarioDescription, projectName, projectDescription);
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }
    
    public void unassignPreferredScenario( SID sid, String cgId, int scenarioId ) throws ApplicationException
    {
        try
        {
            test.unassignPreferredScenario( sid, cgId, scenarioId );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }

    public ProblemReport runOptimization( SID sid, String cgId ) throws ApplicationException
    {
        try
        {
            return test.runOptimization(sid, cgId);
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }

    /**
     * breakLock is passed through unchanged. This overload calls the mock's three-argument method
     * and does not route through the two-argument form above.
     */
    public ProblemReport runOptimization( SID sid, String cgId, boolean breakLock ) throws ApplicationException
    {
        try
        {
            return test.runOptimization(sid, cgId, breakLock);
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }

    /**
     * No try block is needed because the mock's getNextCode does not declare RemoteException. The
     * generated code comes entirely from the mock.
     */
    public String getNextCode( SID sid ) throws ApplicationException
    {
        return test.getNextCode( sid );
    }

    public void reportMOMALightsOutError( SID sid, String campaignGroupId,
        List errorCodes ) throws ApplicationException
    {
        test.reportMOMALightsOutError( sid, campaignGroupId, errorCodes );
    }

    /**
     * No mock exists for candidate lookup, so callers get null rather than an empty list and must
     * handle null before iterating.
     */
    public List getPotentialMembers( MAUser user, CampaignGroupDO cgDO )
        throws ApplicationException
    {
        return null;
    }
    
    /**
     * Returns null rather than an empty ProblemReport. None of the five arguments are read, so in
     * test mode every proposed membership change comes back with no report.
     */
    public ProblemReport validateGroupMembership(MAUser user, List newMembers, 
            List membersConciseList, CampaignGroupDO cgDO, List subjectIdList)
            throws ApplicationException
    {
        return null;
    }

    /**
     * No container manages this object, so the EJBLocalObject home accessor and the primary-key
     * accessor both return null.
     */
    public EJBLocalHome getEJBLocalHome() throws EJBException
    {
        return null;
    }

    public Object getPrimaryKey() throws EJBException
    {
        return null;
    }

    /**
     * Returns false for every argument, including this same instance.
     */
    public boolean isIdentical( EJBLocalObject arg0 ) throws EJBException
    {
        return false;
    }

    /**
     * Does nothing, so the instance and its mock stay usable after remove.
     */
    public void remove() throws RemoveException, EJBException
    {
    }

    /**
     * Group lock and unlock are forwarded without a try block, because these mock methods do not
     * throw RemoteException. An ApplicationException from the mock, such as a lock conflict,
     * reaches the caller directly.
     */
    public void lockCampaignGroup( SID sid, String campaignGroupId, boolean breakLocks, String reason ) throws ApplicationException
    {
        test.lockCampaignGroup(sid, campaignGroupId, breakLocks, reason);
    }
    
    /**
     * The group name is forwarded along with the ID; reason may be null, as the interface marks it
     * optional.
     */
    public void lockCampaignGroup( SID sid, String campaignGroupId, String campaignGroupName, 
    	boolean breakLocks, String reason ) throws ApplicationException {
    	test.lockCampaignGroup(sid, campaignGroupId, campaignGroupName, breakLocks, reason );
    }

    public void unlockCampaignGroup( SID sid, String campaignGroupId ) throws ApplicationException 
    {
        test.unlockCampaignGroup( sid, campaignGroupId );
    }
    
    /**
     * Member locking goes through the mock's RemoteException-throwing method, so it is wrapped,
     * unlike the group-level lock above.
     */
    public void lockMemberCampaigns( SID sid, String campaignGroupId, boolean breakLocks ) throws ApplicationException
    {
        try
        {
            test.lockMemberCampaigns( sid, campaignGroupId, breakLocks );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }
   
    public void lockMemberCampaigns( SID sid, String campaignGroupId, boolean breakLocks, String breakLockReason ) throws ApplicationException 
    {
        try
        {
            test.lockMemberCampaigns( sid, campaignGroupId, breakLocks, breakLockReason );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }
    
    /**
     * failOnSameSessionLock is a Boolean object, so null can reach the mock here; it is passed on
     * without unboxing.
     */
    public void lockCampaigns( SID sid, List listOfASSIDs, Boolean failOnSameSessionLock, boolean breakLocks ) throws ApplicationException
    {
        try
        {
            test.lockCampaigns( sid, listOfASSIDs, failOnSameSessionLock, breakLocks );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }
    
    /**
     * Same as the four-argument form, but the break-lock reason is also forwarded to the mock's
     * five-argument method.
     */
    public void lockCampaigns( SID sid, List listOfASSIDs, Boolean failOnSameSessionLock, boolean breakLocks, String breakLockReason )
    	throws ApplicationException
    {
        try
        {
            test.lockCampaigns( sid, listOfASSIDs, failOnSameSessionLock, breakLocks, breakLockReason  );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }    	
    }

    public void unlockMemberCampaigns( SID sid, String campaignGroupId ) throws ApplicationException
    {
        try
        {
            test.unlockMemberCampaigns( sid, campaignGroupId );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }

    public void unlockCampaigns( SID sid, List listOfASSIDs ) throws ApplicationException
    {
        try
        {
            test.unlockCampaigns( sid, listOfASSIDs );
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }
    }
    
    /**
     * This form takes a list of ASSIDs, while reserveCampaignsForMembership below takes campaign
     * reference objects. Each forwards to the mock method of the same name with the group ID, name
     * and folder.
     */
    public void reserveForMembership( SID sid, List listOfASSIDs, 
    		String campaignGroupId, 
    		String campaignGroupName, 
    		String campaignGroupFolder ) throws ApplicationException 
	{
        try
        {
            test.reserveForMembership(sid, listOfASSIDs, campaignGroupId, campaignGroupName, campaignGroupFolder);
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }		
	}

    public void reserveCampaignsForMembership( SID sid, List campRefDOs, 
    		String campaignGroupId, 
    		String campaignGroupName, 
    		String campaignGroupFolder ) throws ApplicationException 
	{
        try
        {
            test.reserveCampaignsForMembership(sid, campRefDOs, campaignGroupId, campaignGroupName, campaignGroupFolder);
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }		
	}

	/**
	 * Unlike reservation, release takes no folder, so only the ASSIDs, group ID and group name
	 * reach the mock.
	 */
	public void unreserveForMembership( SID sid, 
			List listOfASSIDs, 
			String campaignGroupId, 
			String campaignGroupName) throws ApplicationException {
        try
        {
            test.unreserveForMembership(sid, listOfASSIDs, campaignGroupId, campaignGroupName);
        }
        catch ( RemoteException re )
        {
            throw new ApplicationException( "Remote Exception while referencing test implementation: ", re );
        }		
	}

	/**
	 * Arguments are ignored and nothing is thrown, so a test-mode deploy always appears to
	 * succeed, whatever cgId or campIds hold.
	 */
	public void deploy( SID sid, String cgId, boolean group, List campIds ) throws ApplicationException 
	{
		// No mock is provided for deployments.
	}

	public void schedule( SID sid, String cgId, boolean group, List campIds ) throws ApplicationException 
	{
		// No mock is provided for scheduling.
	}

	/**
	 * Builds a fresh report and passes it, with the mock's report, to ProblemReport.addAll, then
	 * returns the fresh one rather than the mock's own object. Because the catch is on Exception,
	 * an ApplicationException or runtime exception from the mock is also wrapped in a new
	 * ApplicationException. Its message prefix differs from the RemoteException wrappers used
	 * elsewhere.
	 */
	public ProblemReport validateRequiredUDFsHaveValues( SID sid, CampaignGroupDO cgDO) throws ApplicationException { 
		ProblemReport problems = new ProblemReport();
		try {
			ProblemReport.addAll(test.validateRequiredUDFsHaveValues(sid, cgDO), problems);
		}
		catch (Exception re ) { 
			throw new ApplicationException( "Exception while referencing test implementation: ", re );
		}
		return problems;
	}

	/**
	 * Follows the same copy-and-wrap steps as the UDF check; cgDO and opt reach the mock
	 * unchanged.
	 */
	public ProblemReport validateReadyToOptimize( SID sid, CampaignGroupDO cgDO, 
			OptimizeSummaryDO opt ) throws ApplicationException {
		ProblemReport problems = new ProblemReport();
		try {
			ProblemReport.addAll(test.validateReadyToOptimize(sid, cgDO, opt), problems);
		}
		catch (Exception re ) { 
			throw new ApplicationException( "Exception while referencing test implementation: ", re );
		}
		return problems;		
	}

	/**
	 * Read permission is decided by the mock; the boolean it returns is passed back as is.
	 */
	public boolean hasPermissionToCampaignGroup( SID sid, String id ) throws ApplicationException 
	{
		return test.hasPermissionToCampaignGroup( sid, id );
	}
	
	public boolean hasPermissionToCampaignGroupAndMembers( SID sid, String id ) throws ApplicationException 
	{
		return test.hasPermissionToCampaignGroupAndMembers( sid, id ); 			
	}

	/**
	 * With a void return, the mock's outcome can reach the caller only as an ApplicationException,
	 * which passes through unwrapped.
	 */
	public void assertEditPermissionToCampaignGroupAndMembers( SID sid, String campaignGroupId, 
			String campaignGroupName ) throws ApplicationException { 
		test.assertEditPermissionToCampaignGroupAndMembers( sid, campaignGroupId, campaignGroupName ); 					
	}

	/**
	 * This fastLoad overload is not on the interface. The interface's one-argument
	 * getCampaignGroupsReadyForOptimization above calls the mock's one-argument method, not this
	 * one.
	 */
	public List getCampaignGroupsReadyForOptimization( SID sid, boolean fastLoad ) throws ApplicationException { 
		return test.getCampaignGroupsReadyForOptimization( sid, fastLoad );		
	}

	/**
	 * Also absent from the interface. The typed AssociationDO and String lists go to the mock
	 * unchanged, and any updates to cgd are made by the mock.
	 */
	public void updateMembersConciseWithParentGroupInfo(SID sid,
			CampaignGroupDO cgd, List<AssociationDO> assocList,
			List<String> members) throws ApplicationException {
		test.updateMembersConciseWithParentGroupInfo(sid, cgd, assocList, members);
	}

	/**
	 * Get the break lock reason used when a campaign group is executed by the scheduler.
	 * 
	 * @param targetCampaignGroupName
	 */
	public String getBreakLockReasonForGroupSchedExecution(
			String targetCampaignGroupName) throws ApplicationException {
		// Takes no SID, unlike most methods here, and the reason text comes entirely from the
		// mock.
		return test.getBreakLockReasonForGroupSchedExecution(targetCampaignGroupName);
	}

	/**
	 * Get the break lock reason code used when a campaign is executed by the scheduler.
	 */
	public String getBreakLockReasonCodeForCampSchedExecution()
			throws ApplicationException {
		return test.getBreakLockReasonCodeForCampSchedExecution();
	}
	
	/**
	 * No mock is called, so cgDO and opt are ignored and null comes back instead of a
	 * ProblemReport.
	 */
	public ProblemReport updateReferencedCalcItems(SID sid,
			CampaignGroupDO cgDO, OptimizeSummaryDO opt)
			throws ApplicationException {
		return null;
	}

	/**
	 * Narrows the interface's raw Map return to a typed nested map, which Java permits when
	 * overriding. The map itself is built by the mock.
	 */
	public Map<String, Map<String, List<FieldInfoDO>>> getCommunicationUdfsMap(
			MAUser user, CampaignGroupDO cgDO) throws ApplicationException {
		return test.getCommunicationUdfsMap(user, cgDO);
	}
}
