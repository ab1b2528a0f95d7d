/*
 * Re-saves each process definition of selected types in a chosen business context. The constructor
 * checks the user id, password and business context name, connects, switches context, obtains the
 * inbound assets interface and runs loadAndSave(), disconnecting whenever a context was set.
 * loadAndSave() reads the process list once and walks it in five passes, each taking a group of
 * process type codes in the order the pass comments give. For each matching process it loads the
 * process, removes orphaned identifiers, publishes the activity, saves and releases it. The data
 * pass omits the publish step, and a process whose type is in no group is left alone.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

public class LoadSaveProcessDefinitions extends Utilities
{
	private SID _sid;
	private UtilResources _helper = null;
	private InboundAssetsInterface _inboundAssets = null;
	private String _bcName;
	private Log _myLogger = null;

	public LoadSaveProcessDefinitions(final String[] args, final Log log) throws Exception
	{
		_myLogger = log;
		// Process the command line arguments
		parseArgs(args);

		boolean ok = true;
		// All three checks run, so a single run reports every missing argument before the one
		// syntax message. No connection is attempted in that case.
		if (null == _userid) {
			logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.useridArgMissing.txt"));
			ok = false;					
		}
		if (null == _password) {
			logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.passwordArgMissing.txt"));
			ok = false;					
		}
		if (null == _bcName) {
			logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.bcNameArgMissing.txt"));
			ok = false;					
		}

		if (!ok) {
			logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.syntax.txt"));
		} else {

			try {
		        // Assigning _ctxt first lets the finally block disconnect it even when
		        // loadAndSave() throws.
		        _ctxt = createInitialContext(_userid, _password, _domain);
				
				// Get the SID of the newly created context
				_sid = _ctxt.getSID();
		        _ctxt.switchBusinessContextByName(_bcName);		
				
				_inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(_user);
			
				loadAndSave();
			} catch (Exception e) {
				logException(_myLogger, e);
				// Rethrown after logging so the caller sees the failure. Per-process errors inside
				// loadAndSave() are caught there and do not reach this point.
				throw e;
			} finally {
				if (_ctxt != null) {
					_ctxt.disconnect();
		        }
			}
		}
	}
	
	private UtilResources getHelper() 
	{
		if (null == _helper) {
			_helper = new UtilResources();
		}
		return _helper;
	}
	
	private void loadAndSave() throws ApplicationException, RemoteException	 
	{
		// The list is fetched once and each pass re-scans it in full. Because the type groups do
		// not overlap, a process is handled by at most one pass.
		List<ProcessConciseDO> conciseList = _inboundAssets.getProcesses(_sid);
		
		// First Save Custom Processes
		for (ProcessConciseDO concise : conciseList)
		{						

			// Type codes 0, 10, 11 and 12 form this group. Codes 5, 8, 9 and any code not listed
			// in a pass match none.
			if ((0 == concise.getProcessType()) ||
				(10 == concise.getProcessType()) ||
				(11 == concise.getProcessType()) ||
				(12 == concise.getProcessType())) {
				
				// The name is kept in params so the loading, saving and skipping messages can all
				// format it.
				Object[] params = { concise.getName() };
				
				try
				{
					// The loading message is logged before the calls, and the saving message only
					// after releaseProcess returns. A failing process therefore shows a loading
					// line followed by a skipping line.
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.loadingCustomProcess.fmt.txt", params));									
					// The steps run in a fixed order on the loaded object: orphaned identifiers
					// are removed before the activity is published and the process is saved.
					// Release comes last and uses the loaded process's own id.
					ProcessDO process = _inboundAssets.loadProcess(_sid, concise.getId(),false);
					_inboundAssets.removeOrphanedIdentifiersFromProcess(_sid, process);
					_inboundAssets.putAndPublishActivity(_sid,process);
					_inboundAssets.saveProcess(_sid, process);
					_inboundAssets.releaseProcess(_sid, process.getId());						
				    logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.savingCustomProcess.fmt.txt", params));					
				}
				catch(Exception e)
				{
					// A failure in any step is logged with the process name, and the pass moves on
					// to the next process.
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.skippingCustomProcess.fmt.txt", params));
					logException(_myLogger, e);
				}				
			}
		}
		
		// Secondly save Model Processes
		for (ProcessConciseDO concise : conciseList)
		{						

			// Runs only after every process in the first group has been attempted.
			if (1 == concise.getProcessType()) {
				
				Object[] params = { concise.getName() };
				
				try
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.loadingModelProcess.fmt.txt", params));														
					ProcessDO process = _inboundAssets.loadProcess(_sid, concise.getId(),false);
					_inboundAssets.removeOrphanedIdentifiersFromProcess(_sid, process);
					_inboundAssets.putAndPublishActivity(_sid,process);
					_inboundAssets.saveProcess(_sid, process);
					_inboundAssets.releaseProcess(_sid, process.getId());						
				    logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.savingModelProcess.fmt.txt", params));										
				}
				catch(Exception e)
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.skippingModelProcess.fmt.txt", params));
					logException(_myLogger, e);
				}				
			}
		}

		// Thirdly save Data Processes
		for (ProcessConciseDO concise : conciseList)
		{						

			// Type codes 2, 3 and 4 form the data group.
			if ((4 == concise.getProcessType()) ||
				(2 == concise.getProcessType()) ||
			    (3 == concise.getProcessType())) {
				
				Object[] params = { concise.getName() };
				
				try
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.loadingDataProcess.fmt.txt", params));									
					ProcessDO process = _inboundAssets.loadProcess(_sid, concise.getId(),false);
					_inboundAssets.removeOrphanedIdentifiersFromProcess(_sid, process);
					// This pass saves without calling putAndPublishActivity.
					_inboundAssets.saveProcess(_sid, process);
					_inboundAssets.releaseProcess(_sid, process.getId());						
				    logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.savingDataProcess.fmt.txt", params));					
				}
				catch(Exception e)
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.skippingDataProcess.fmt.txt", params));
					logException(_myLogger, e);
				}				
			}
		}
		
		// Fourth Save Web Processes
		for (ProcessConciseDO concise : conciseList)
		{						

			if (6 == concise.getProcessType())
			{
				Object[] params = { concise.getName() };
				
				try
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.loadingWebProcess.fmt.txt", params));									
					ProcessDO process = _inboundAssets.loadProcess(_sid, concise.getId(),false);
					_inboundAssets.removeOrphanedIdentifiersFromProcess(_sid, process);
					_inboundAssets.putAndPublishActivity(_sid,process);
					_inboundAssets.saveProcess(_sid, process);
					_inboundAssets.releaseProcess(_sid, process.getId());						
				    logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.savingWebProcess.fmt.txt", params));					
				}
				catch(Exception e)
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.skippingWebProcess.fmt.txt", params));
					logException(_myLogger, e);
				}				
			}
		}
		
		// Fifth Save Rule Processes
		for (ProcessConciseDO concise : conciseList)
		{						

			// Last pass, for type code 7. The completion message follows whether or not individual
			// processes failed.
			if (7 == concise.getProcessType())
			{
				Object[] params = { concise.getName() };
				
				try
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.loadingRulesProcess.fmt.txt", params));									
					ProcessDO process = _inboundAssets.loadProcess(_sid, concise.getId(),false);
					_inboundAssets.removeOrphanedIdentifiersFromProcess(_sid, process);
					_inboundAssets.putAndPublishActivity(_sid,process);
					_inboundAssets.saveProcess(_sid, process);
					_inboundAssets.releaseProcess(_sid, process.getId());						
				    logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.savingRulesProcess.fmt.txt", params));					
				}
				catch(Exception e)
				{
					logMessage(_myLogger, getHelper().getResource("Utilities.LoadSaveProcessDefinitions.skippingRulesProcess.fmt.txt", params));
					logException(_myLogger, e);
				}				
			}
		}
		
		logMessage(_myLogger, getHelper().getResource("Utilities.common.complete.txt"));				
	}

	@Override
	protected void parseArgs(String[] args) {
		super.parseArgs(args);

		for (int i=0; i < args.length; i++) {
			String arg = args[i];

			// Same -bcname handling as Lineage: the flag matches in any letter case, the value is
			// the following argument, and the flag is ignored when it is the last argument.
			if (arg.toLowerCase().equals("-bcname") && i + 1 < args.length) {
				_bcName = args[++i];
			} 
		}
	}
	
}
