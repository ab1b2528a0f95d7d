/*
 * Runs a command-line lineage report against the inbound assets service. The constructor parses
 * arguments and checks that a type, user id, password and business context name were given. It
 * then connects, switches to that business context, obtains the inbound assets interface and calls
 * lineage(), and the finally block disconnects whenever _ctxt is set. lineage() picks a branch by
 * the prefix of the type argument, gathers object ids from processes, campaigns, treatment
 * campaign sets or lineage objects, and logs the lineage text returned for each. A trailing
 * "(deleteLineage)" on the type becomes a flag passed to every getLineage call.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class Lineage extends Utilities
{
	/**
	 * Session id read from the context right after login and passed to every service call in
	 * lineage().
	 */
	private SID _sid;
	private UtilResources _helper = null;
	private InboundAssetsInterface _inboundAssets = null;
	/**
	 * Business context name, set only by the -bcname flag in parseArgs; it must be present before
	 * any connection is made.
	 */
	private String _bcName;
	private Log _myLogger = null;

	public Lineage(final String[] args, final Log log) throws Exception
	{
		_myLogger = log;
		// Process the command line arguments
		parseArgs(args);

		boolean ok = true;
		// A type that starts with "-" is another flag taken as the type value, so it counts as
		// missing. The user id, password and business context checks run only when a type is
		// present.
		if ((null != _lineageType) && !_lineageType.startsWith("-")) {
			if (null == _userid) {
				logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.useridArgMissing.txt"));
				ok = false;					
			}
			if (null == _password) {
				logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.passwordArgMissing.txt"));
				ok = false;					
			}
			if (null == _bcName) {
				logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.bcNameArgMissing.txt"));
				ok = false;					
			}
		} else {
			logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.typeArgMissing.txt"));
			ok = false;					
		}
		
		// Every missing argument is reported before the syntax lines. The constructor then returns
		// without connecting or throwing.
		if (!ok) {
			logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.syntax1.txt"));
			logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.syntax2.txt"));		
		} else {
			try {
				// Assigning _ctxt first lets the finally block disconnect it even when a later
				// step such as lineage() throws.
				_ctxt = createInitialContext(_userid, _password, _domain);
				// Get the SID of the newly created context
				_sid = _ctxt.getSID();
		        _ctxt.switchBusinessContextByName(_bcName);		

				_inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_user);
			
				lineage();
			} catch (Exception e) {
				// The exception is logged and rethrown, so the caller still sees the failure after
				// the finally block has disconnected.
				logException(_myLogger, e);
				throw e;
			} finally {
				if (_ctxt != null) {
					_ctxt.disconnect();
			    }
			}
		}
	}
	
	/**
	 * Creates the resource helper on first use and reuses it afterwards.
	 */
	private UtilResources getHelper() 
	{
		if (null == _helper) {
			_helper = new UtilResources();
		}
		return _helper;
	}
	
	private void lineage() throws ApplicationException, RemoteException	 
	{
		if (null != _lineageType)
		{
			// The suffix must come last. It is removed from the type before the checks below, so a
			// type such as "CIDecisionProcess.rules(deleteLineage)" still selects its filter.
			boolean delLineage = _lineageType.endsWith("(deleteLineage)");
			if (delLineage) {
				_lineageType = _lineageType.substring(0, _lineageType.length() - "(deleteLineage)".length());
			}
			
			// Branch order matters where one type name is a prefix of another.
			// "CICampaign_DecisionTreatment" is tested before "CICampaign_Decision", and
			// "CITreatmentCampaignSet" before "CITreatment", because startsWith would otherwise
			// send the longer name to the shorter branch.
			if (_lineageType.startsWith("CIDecisionProcess")) {			
				
				// Process type code selected by the type suffix; -1 means all types
				int filterProcessType = -1;
				// Only the ending is tested. For example, "CIDecisionProcess.rules" gives 7, and
				// "CIDecisionProcess.javacode" gives 11, not 9, because it does not end with
				// ".java". An unknown or missing suffix keeps -1.
				if (_lineageType.endsWith(".models")) {
					filterProcessType = 1;
				} else if (_lineageType.endsWith(".rules")) {
					filterProcessType = 7;
				} else if (_lineageType.endsWith(".selflearner")) {
					filterProcessType = 12;
				} else if (_lineageType.endsWith(".sas")) {
					filterProcessType = 0;
				} else if (_lineageType.endsWith(".read")) {
					filterProcessType = 2;
				} else if (_lineageType.endsWith(".update")) {
					filterProcessType = 3;
				} else if (_lineageType.endsWith(".insert")) {
					filterProcessType = 4;
				} else if (_lineageType.endsWith(".sdm")) {
					filterProcessType = 5;
				} else if (_lineageType.endsWith(".web")) {
					filterProcessType = 6;
				} else if (_lineageType.endsWith(".celebrus")) {
					filterProcessType = 8;
				} else if (_lineageType.endsWith(".java")) {
					filterProcessType = 9;
				} else if (_lineageType.endsWith(".dscode")) {
					filterProcessType = 10;
				} else if (_lineageType.endsWith(".javacode")) {
					filterProcessType = 11;
				}

				// Run lineage for every process matching the filter
				List<ProcessConciseDO> conciseList = _inboundAssets.getProcesses(_sid);
				
				// Each process is handled in its own try block, so a failing process is logged by
				// name and skipped while the rest continue.
				for (ProcessConciseDO concise : conciseList)
				{						
					Object[] params = { concise.getName() };
					
					try
					{
						// Starting from the empty string means a process whose type does not match
						// the filter makes no call and produces no output.
						String lineage="";
						CIRelatableObjectID roId = new CIRelatableObjectID(concise.getId());

						// With no filter the process's own type is passed. With a filter only
						// matching processes are queried, so both calls pass the same type value.
						if (-1 == filterProcessType) {
							lineage = _inboundAssets.getLineage(_sid, roId , true, concise.getProcessType(), delLineage);
						} else if (concise.getProcessType() == filterProcessType) {
							lineage = _inboundAssets.getLineage(_sid, roId , true, filterProcessType, delLineage);							
						}
						if (null != lineage && !"".equals(lineage)) {
							logMessage(_myLogger, "\n" + lineage);
						}
					}
					catch(Exception e)
					{
						logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.skipping.fmt.txt", params));
						logException(_myLogger, e);
					}
				}
				logMessage(_myLogger, getHelper().getResource("Utilities.common.complete.txt"));				

			} else if (_lineageType.startsWith("RuleFlow")) {	
				//
				// Retrieve all processes
				//
				List<ProcessConciseDO> conciseList = _inboundAssets.getProcesses(_sid);
				
				//
				// Consolidate the ruleflow external process ids required for retrieving the rule flow lineage
				//
				List<String> ruleFlowIds = new ArrayList<String>();
				// Collects distinct external ids of processes with type code 7, leaving out ids
				// that start with "sas.bdm.". List order follows the process list, and a repeated
				// id is added once.
				for (ProcessConciseDO concise : conciseList)
				{						
					 if ((null != concise.getExternalProcessId()) && (concise.getProcessType() == 7)) {
						 if (!concise.getExternalProcessId().startsWith("sas.bdm.") && !ruleFlowIds.contains(concise.getExternalProcessId()))
						 {
							 ruleFlowIds.add(concise.getExternalProcessId());
						 }
					 }
				}
				
				//
				// Retrieve the lineage for the applicable rule flows
				//
				for (String ruleFlowId : ruleFlowIds)
				{					
					CIRelatableObjectID roId = new CIRelatableObjectID(ruleFlowId);
					// The object is identified here by the external process id rather than the
					// process id used in the CIDecisionProcess branch.
					String lineage = _inboundAssets.getLineage(_sid, roId, false, 7, delLineage);
						logMessage(_myLogger, "\n" + lineage);
				}				
				
			} else if (_lineageType.startsWith("Model")) {
				
				//
				// Retrieve all processes
				//
				List<ProcessConciseDO> conciseList = _inboundAssets.getProcesses(_sid);
				
				//
				// Consolidate the model external process ids required for retrieving the model lineage
				//
				List<String> modelIds = new ArrayList<String>();
				// Same de-duplication as the rule flow branch, keeping processes with type code 0
				// and applying no prefix exclusion.
				for (ProcessConciseDO concise : conciseList)
				{						
					 if ((null != concise.getExternalProcessId()) && (concise.getProcessType() == 0)) {
						 if (!modelIds.contains(concise.getExternalProcessId()))
						 {
							 modelIds.add(concise.getExternalProcessId());
						 }
					 }
				}
				
				//
				// Retrieve the lineage for the applicable models
				//
				for (String modelId : modelIds)
				{					
					CIRelatableObjectID roId = new CIRelatableObjectID(modelId);
					String lineage = _inboundAssets.getLineage(_sid, roId, false, 1, delLineage);
					logMessage(_myLogger, "\n" + lineage);
				}				
				
			} else if (_lineageType.startsWith("CICampaign_DecisionTreatment")) {
				
				// Campaigns are listed for the business context the constructor switched to, and
				// lineage is requested for each campaign id under this branch's type name.
				CampaignManagerInterface campMgrIf = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);						
				List<CampaignConciseInfoDO> campaigns = campMgrIf.getCampaignsConciseInfo(_sid, _ctxt.getUser().getBusinessContext());
				
				for (CampaignConciseInfoDO campaignConcise : campaigns) {
					CIRelatableObjectID roId = new CIRelatableObjectID(campaignConcise.getId());
					String lineage = _inboundAssets.getLineage(_sid, roId, true, "CICampaign_DecisionTreatment", delLineage);
					if (null != lineage && !"".equals(lineage)) {
						logMessage(_myLogger, "\n" + lineage);
					}
				}

			} else if (_lineageType.startsWith("CICampaign_Decision")) {
				
				CampaignManagerInterface campMgrIf = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);						
				List<CampaignConciseInfoDO> campaigns = campMgrIf.getCampaignsConciseInfo(_sid, _ctxt.getUser().getBusinessContext());
				
				for (CampaignConciseInfoDO campaignConcise : campaigns) {
					CIRelatableObjectID roId = new CIRelatableObjectID(campaignConcise.getId());
					String lineage = _inboundAssets.getLineage(_sid, roId, true, "CICampaign_Decision", delLineage);
					if (null != lineage && !"".equals(lineage)) {
						logMessage(_myLogger, "\n" + lineage);
					}
				}
				
			} else if (_lineageType.startsWith("CITreatmentCampaignSet")) {
				
				// A null result from the treatment campaign set manager yields no output rather
				// than an error.
				List<TreatmentCampaignSetConciseInfoDO> sets = _ctxt.getTcsMgr().getTreatmentCampaignSets(_sid);
				if (null != sets) {
				
					for (TreatmentCampaignSetConciseInfoDO concise : sets) {
						CIRelatableObjectID roId = new CIRelatableObjectID(concise.getId());
						String lineage = _inboundAssets.getLineage(_sid, roId, true, "CITreatmentCampaignSet", delLineage);
						if (null != lineage && !"".equals(lineage)) {
							logMessage(_myLogger, "\n" + lineage);
						}
					}
				}
				
			} else if (_lineageType.startsWith("RTDMFlow")) {
				
				// Object ids here come from the lineage service itself for the given numeric kind,
				// not from the process or campaign lists. A null list produces no output.
				List<String> fullIdList = _inboundAssets.getLineageObjects(_sid, 120L);
				if (null != fullIdList) {
					for (String fullId : fullIdList) {
						CIRelatableObjectID roId = new CIRelatableObjectID(fullId);
						String lineage = _inboundAssets.getLineage(_sid, roId, true,  "RTDMFlow", delLineage);
						if (null != lineage && !"".equals(lineage)) {
							logMessage(_myLogger, "\n" + lineage);
						}
					}
				}
				
			} else if (_lineageType.startsWith("Decision")) {
				//
				// Retrieve all processes
				//
				List<ProcessConciseDO> conciseList = _inboundAssets.getProcesses(_sid);
				
				//
				// Consolidate the external process ids required for retrieving the decision flow lineage
				//
				List<String> decisionBuilderFlowIds = new ArrayList<String>();
				// Unlike the rule flow and model branches, every process with an external id is
				// collected whatever its type, each id once.
				for (ProcessConciseDO concise : conciseList)
				{						
					 if ((null != concise.getExternalProcessId()) && (!decisionBuilderFlowIds.contains(concise.getExternalProcessId()))) {
						 decisionBuilderFlowIds.add(concise.getExternalProcessId());
					 }
				}
				
				//
				// Retrieve the lineage for the applicable decision flows
				//
				for (String decisionBuilderFlowId : decisionBuilderFlowIds)
				{					
					CIRelatableObjectID roId = new CIRelatableObjectID(decisionBuilderFlowId);
					String lineage = _inboundAssets.getLineage(_sid, roId, false, 7, delLineage);
					logMessage(_myLogger, "\n" + lineage);
				}				

			} else if (_lineageType.startsWith("CITreatment")) {
				
				// Lineage for a treatment requires the treatment id be specified
				CampaignManagerInterface campMgrIf = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);						
				List<CampaignConciseInfoDO> campaigns = campMgrIf.getCampaignsConciseInfo(_sid, _ctxt.getUser().getBusinessContext());
				
				List<String> treatments = new ArrayList<String>();
				for (CampaignConciseInfoDO campaignConcise : campaigns) {	
					// A campaign whose decision campaign type equals "decisionCampaign" is looked
					// up under "CICampaign_Decision". Any other value, null included, is looked up
					// under "CICampaign_DecisionTreatment".
					String campaignDomainName = "decisionCampaign".equals(campaignConcise.getDecisionCampaignType()) ? "CICampaign_Decision" : "CICampaign_DecisionTreatment";
					CIRelatableObjectID roId = new CIRelatableObjectID(campaignConcise.getId());
					// Treatment ids related to all campaigns are merged into one list, so a
					// treatment shared by two campaigns is reported once.
					List<String> items = _inboundAssets.getRelatedTOLineageObjects(_sid, roId, campaignDomainName, "CITreatment");
					for (String item : items)
					{
					   if (!treatments.contains(item)) {
						   treatments.add(item);
					   }
					}
				}
				
				for (String fullId : treatments) {
					// The treatment's full id is passed as both constructor arguments.
					CIRelatableObjectID roId = new CIRelatableObjectID(fullId, fullId);
					String lineage = _inboundAssets.getLineage(_sid, roId, true,  "CITreatment", delLineage);
					if (null != lineage && !"".equals(lineage)) {
						logMessage(_myLogger, "\n" + lineage);
					}
				}

			} else {
				// An unrecognised type only logs this error. This includes a bare
				// "(deleteLineage)", which is stripped to an empty string that matches no prefix.
				logMessage(_myLogger, getHelper().getResource("Utilities.Lineage.typeArgError.txt"));
			}
		}
		// Logged after whichever branch ran, including the error branch.
		logMessage(_myLogger, getResource("Utilities.Lineage.done.txt"));		
	}

	@Override
	protected void parseArgs(String[] args) {
		super.parseArgs(args);

		// Scans all arguments after the base class has parsed them. "-bcname" matches in any
		// letter case, and its value is the next argument, which ++i then skips. A trailing
		// "-bcname" with no value leaves _bcName null, and if the flag repeats, the last value
		// wins.
		for (int i=0; i < args.length; i++) {
			String arg = args[i];

			if (arg.toLowerCase().equals("-bcname") && i + 1 < args.length) {
				_bcName = args[++i];
			} 
		}
	}
	
}
