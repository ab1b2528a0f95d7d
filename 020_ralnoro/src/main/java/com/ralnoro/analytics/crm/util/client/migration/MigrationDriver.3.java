package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.ExecutionContextManager;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.ci.services.common.util.ThreadUtil;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**Migration driver used for upgrading previous releases to the current release.
 *
 */
public class MigrationDriver extends Utilities implements MigrationResourceConst {
	
	private boolean _dontdoit = false;
	private boolean _needsAppServerConnection = true;
	private String _responseSKFileName = null;
	private MigrationStatus savedMigrationStatus = new MigrationStatus();
	private boolean _dumpResponseXML = false;
	private Connection _conn = null;
	private SID _sid;
	private BusinessContextInterface _bcMgr;
	private MAConfigInterface _maConfig;
	/**
	 * This is the default previous release passed to EnvironmentMigrator.
	 */
	private String _previousRelease = "5.4";
	private boolean _test=false;
	
	public enum Status {
		OK, FAILED, ALREADY_MIGRATED;
	}
	
	private ExecutionContext mainContext = null;
	private ExecutionContextManager contextManager;
	private ExecutionContextManager superUserContextManager;
	
	private List<BaseMigrationHandler> _handlers = new ArrayList<BaseMigrationHandler>();
	private List<BaseMigrationHandler> _systemWideHandlers = new ArrayList<BaseMigrationHandler>();
	private List<PerBCMigrationHandler> _perBCHandlers = new ArrayList<PerBCMigrationHandler>();
	
	private boolean needsPostUnlock = true;
	
	
	private static class DebugDumpRunnable implements Runnable { 
		public void run() {
			try {
				boolean dumpThreads = false;
				while (true) {
					// The loop runs until the thread is interrupted, and the interrupt ends it
					// quietly.
					Thread.sleep(1000);
					if (dumpThreads) {
						dumpThreads = false;
						ThreadUtil.logThreadDump(null);
					}
				}
			} catch (InterruptedException e) { }
		}
	}

	/**Constructor, args to be passed from the command line.
	 * 
	 * @param args
	 * @throws ApplicationException
	 */
	public MigrationDriver(String args[]) throws ApplicationException {
		// The whole migration runs inside this constructor. Default handlers are registered before
		// the arguments are parsed, and _dontdoit returns after the checks but before any
		// connection is made.
		populateDefaultMigrationHandlers();
		parseArgs(args);
		sanityCheckResources();
		if (_debug) {
			Thread t = new Thread(new DebugDumpRunnable());
			t.start();
		}
		if (_dontdoit) {
			return;
		}
		
		StopWatch totalTimeWatch = new StopWatch();
		totalTimeWatch.start();

		Set<Arguments> handlersRun = new HashSet<Arguments>();
		try {
			StopWatch watch2 = new StopWatch();
			watch2.reset();

			if (!isAnyEnabled(_handlers) && !isPrevious6X() && _responseSKFileName == null) {
				// No work to be done.
				getLogger().logError(_helper.getResource("Utilities.Migration.paramCheck.txt"));
				// System.exit does not return, so the finally block below never runs on this path;
				// nothing has been connected yet at this point.
				System.exit(1);
			}

			/*Setup a connection to the appserver */
			if (_needsAppServerConnection) {
				_user = _conn.makeAppServerConnection(_userid, _password, 12);
				getLogger().logMessage(_helper.getResource("Utilities.Connection.ok.txt"));
				_maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(_user);
				_bcMgr = BusinessContextFactory.getInstance().
						getBusinessInterfaceImpl(_user);
				_sid = _user.getSessionId();
			}
			
			initializeSavedMigrationStatus();

			// Order handlers.
			Collections.sort(_systemWideHandlers);
			Collections.sort(_perBCHandlers);
			
			if (isAnyEnabled(_systemWideHandlers)) {
				// Run Preswitch handlers.
				for (BaseMigrationHandler h : _systemWideHandlers) {
					// The trigger is recorded before run(), so a handler that throws still counts
					// for the unlock check in finally.
					handlersRun.add(h.getTriggerArgument());
					ensureSASSessionAlive();
					h.run();
				}
			}
			

			if (isAnyEnabled(_perBCHandlers)) {
				//Get list of business contexts. 
				ensureSASSessionAlive();
				watch2.start();
				getLogger().logMessage(getResource("Utilities.BCFetch.txt"));
				List<BusinessContextConciseInfoDO> bcList = _bcMgr.getAllConcise(_conn.getSID());
				watch2.stop();
				getLogger().logMessage(getResource("Utilities.elapsedTime.fmt.txt", watch2.toString()));
				watch2.reset();
				if (bcList == null || bcList.isEmpty()) {
					// An empty or missing list is only logged; the run continues to the optional
					// XML dump and cleanup.
					getLogger().logError(_helper.getResource("Utilities.Migration.noBCs.txt"));
				}
				else {
					//Sort the BC list based upon its name 
					Collections.sort(bcList, new Comparator<BusinessContextConciseInfoDO>() {
						public int compare(BusinessContextConciseInfoDO o1, BusinessContextConciseInfoDO o2) {
							if(null != o1 && null != o2){
								//order by name
								if(null != o1.getName() && null != o2.getName()){
									return o1.getName().compareTo(o2.getName());
								} else if(null == o1.getName() && null == o2.getName()) {
									return 0;
								} else {
									return (null == o1.getName()) ? 1 : -1;
								}
							} else if(null == o1 && null == o2){
								return 0;
							} else {
								return (null == o1) ? 1 : -1;
							}
						}
					});
					StringBuilder bcBuilder = new StringBuilder(96);
					int i = 0;
					for (BusinessContextConciseInfoDO bcDO : bcList) {
						// Null entries are skipped but still counted in bcList.size(). With three
						// entries and one null, the last line printed is "X (2/3)".
						if (null == bcDO) { continue; }
						String bcName = bcDO.getName();
						bcBuilder.setLength(0);
						bcBuilder.append(bcName).append(" (").append(++i)
								 .append('/').append(bcList.size()).append(')');
						
						if (isBCBeingMigrated(bcName)) { 
							getLogger().logMessage(getResource("Utilities.BCSwitch.fmt.txt", bcBuilder.toString()));
							try {
								// This replaces _user with the switched user for the per-BC
								// handlers. If the switch fails, the business context is skipped
								// and _user keeps its previous value.
								_user = _conn.getSecurityManager().switchBusinessContextByName(_conn.getSID(), bcName);
							}
							catch (Exception e) {
								//In case if the switch fails we will skip that business context.
								getLogger().logError(getResource("Utilities.Migration.userNotAMemberOfBC.fmt.txt",bcName));
								continue;
							}
							// The definition folder is created once per business context, before
							// any per-BC handler runs.
							createDefinitionFolder();
							for (PerBCMigrationHandler h : _perBCHandlers) {
								handlersRun.add(h.getTriggerArgument());
								// The same handler instances are reused for every business
								// context, so the current name must be set before each run.
								h.setCurrentBusinessContext(bcName);
								h.run();
							}
						}
						else {
							getLogger().logMessage(getResource("Utilities.Migration.SkipBC.fmt.txt", 
									bcBuilder.toString()));
						}
					}
				}
			}
			
			if (_dumpResponseXML) {
				ResponseSKToXML rmtx = new ResponseSKToXML(args);
				rmtx.setResponseSKMap(savedMigrationStatus.getResponseSurrogateKeys());
				rmtx.setConnection(_conn);
				rmtx.execute();				
			}
			
		}  catch(Exception e) {
			getLogger().logError(_helper.getResource("Utilities.exception.txt"));
			getLogger().logException(e);
			// The cause is wrapped and rethrown; the finally block still unlocks and disposes.
			throw new ApplicationException("Exception occurred during migration: ", e);
		} 
		finally {
			// Unlock all locked objects before we destroy the authentication context.
			if (needsPostUnlock && (handlersRun.size() > 1 || !handlersRun.contains(Arguments.UNLOCKALL))) {
				try{
					UnlockLockedObjects ulo = new UnlockLockedObjects();
					ulo.setEnabled(true);
					ulo.run();
				}
				catch (Exception e) {
					getLogger().logError(_helper.getResource("Utilities.exception.txt"));
					getLogger().logException(e);
				}
			}
			
			// Perform as much "safe" cleanup as possible ...
			if (_conn != null) {
				if(_conn.isConnected()) {
					try { if (_needsAppServerConnection) { _conn.closeAppServerConnection(_user); } } 
					catch(Exception e) { getLogger().logException(e);  }
				}
				if (null != _conn.getUserContext()) {
					try { _conn.getUserContext().destroy(); } 
					catch(Exception e) { getLogger().logException(e);  }
				}
			}

			Runnable cmDispose = new Runnable() {
				public void run() {
					if (null != contextManager) {
						try {
							contextManager.disposeContexts();
						} catch (Exception e) {
							getLogger().logException(e);
						}
					}
				}
			};
			Runnable sucmDispose = new Runnable() {
				public void run() {
					if (null != superUserContextManager) { 
						try {
							superUserContextManager.disposeContexts();
						} catch (Exception e) {
							getLogger().logException(e); 
						}
					}
				}
			};
			Runnable disposeMainContext = new Runnable() {
				public void run() {
					if (null != mainContext) { mainContext.disconnect(); }
				}
			};
			// Run all those pesky disposes in different threads
			runRunnables(cmDispose, sucmDispose, disposeMainContext);

			// The remote session is logged out only after the context disposals above have
			// finished.
			if (null != mainContext && null != mainContext.getCIJavaSession()) {
				try { mainContext.getCIJavaSession().logoutRemoteSession(); } 
				catch(Exception e) { getLogger().logException(e); }
			}
			
			getLogger().logMessage(totalTimeWatch.toString());
			// The logger is disposed last, so nothing may log after this line.
			if (getLogger() != null) { getLogger().dispose(); }
		}
	}
	
	private void runRunnables(Runnable ...runnables) {
		for (Runnable r : runnables) {
			Thread t = new Thread(r);
			t.start();
			try {
				t.join();
			} catch (Exception e) {
				getLogger().logException(e);
			}
		}
	}

	
	
	
	/**Environment handler.*/
	private class EnvironmentHandler extends BaseMigrationHandler {
		
		@Override public String getFinishResource() { return "Utilities.Migration.migrateEnvironmentOK.txt"; }

		@Override public Arguments getTriggerArgument() { return Arguments.ENVIRONMENT; }

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException,
				ApplicationException {
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironment.txt"));
			// The environment is migrated synchronously here. Nothing is submitted to the
			// executor, so migrate() is never given items and stays empty.
			EnvironmentMigrator env = new EnvironmentMigrator(_user, _conn, MigrationDriver.this.getLogger(), _previousRelease);
			try {
				env.startMigration();
			} catch (Exception e) {
				MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.migrateEnvironmentException.txt"));
				throw new ApplicationException(e);
			}
			return -1;
		}

		@Override public void migrate(ExecutionContext context, ExecutionItem item) throws RemoteException, ApplicationException { }
	}

	
	/**Campaign group handler.*/
	private class CampaignGroupHandler extends PerBCMigrationHandler {
		
		@Override public String getFinishResource() { return "Utilities.Migration.migrateCampaignGroupsOK.fmt.txt"; }

		@Override public Arguments getTriggerArgument() { return Arguments.CAMPAIGNGROUPS; }

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException,
				ApplicationException {
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateCampaignGroups.fmt.txt", 
												getCurrentBusinessContext()));
			
			CampaignGroupServiceInterface campGroupMgr = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<CampaignGroupConciseInfoDO> campaignGroups = campGroupMgr.getAllCampaignGroupConcise(_sid);
			// A null list is treated as empty, so the total is logged as 0 and nothing is
			// submitted.
			if (null == campaignGroups) { campaignGroups = new ArrayList<CampaignGroupConciseInfoDO>(0); }
			
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", campaignGroups.size()));
			
			for (CampaignGroupConciseInfoDO concise : campaignGroups) {
				MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this);
				executor.execute(r);
			}
			return -1;
		}
		
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) 
				throws RemoteException, ApplicationException 
		{
			if (MigrationDriver.this._debug) { MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID())); }

			CampaignGroupConciseInfoDO concise = (CampaignGroupConciseInfoDO)item.getObject();
			try{
				// The context is changed before the load so the campaign group is read through it.
				changeBusinessContext(context);
				CampaignGroupDO cgroup = 
					context.getCampaignGroupMgr().loadCampaignGroup(context.getSID(), concise.getId(), null, false);
				
				// An object is saved only when force is set or its version differs from the
				// latest. Otherwise it is reported as already migrated.
				if (isForce() || !cgroup.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) 
				{
					try{
						// In test mode the save is skipped, but the item is still marked OK.
						if (!MigrationDriver.this._test) {
							// A missing or empty code is only logged here; this method does not
							// set it.
							if (null == cgroup.getCode() || cgroup.getCode().isEmpty()) {
								MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.codeAddedCampaignGroup.fmt.txt", cgroup.getName()));
							}
							context.getCampaignGroupMgr().saveCampaignGroup(context.getSID(), cgroup);
						}
						item.setStatus(Status.OK);
					}
					catch (Exception e) {
						MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingCampaignGroup.fmt.txt", item.getFullObjectName()));
						MigrationDriver.this.getLogger().logException(e);
						item.setStatus(Status.FAILED);
					}
				}
				else {
					MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
				}
			}
			catch (Exception e) {
				MigrationDriver.this.getLogger().logException(e);
				item.setStatus(Status.FAILED);
			} finally {
				// The campaign group is always released, even after a failure. A failed release
				// marks the item FAILED even if the save succeeded.
				try {
					context.getCampaignGroupMgr().releaseCampaignGroup(context.getSID(), concise.getId());
				} catch (Exception e) {
					MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
					MigrationDriver.this.getLogger().logException(e);
					item.setStatus(Status.FAILED);
				} 
			}
		}
	}

	
	/** Treatment Handler. */
	private class TreatmentHandler extends PerBCMigrationHandler {
		
		@Override public String getFinishResource() { return "Utilities.Migration.migrateTreatmentsOK.fmt.txt"; }

		@Override public Arguments getTriggerArgument() { return Arguments.TREATMENTS; }

		@Override
		public int submitRunnables(UtilityExecutor executor, int phase) throws RemoteException,
				ApplicationException 
		{
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateTreatments.fmt.txt", 
					getCurrentBusinessContext()));
			
			TreatmentInterface treatmentMgr = TreatmentFactory.getInstance().getBusinessInterfaceImpl(_user);
			List<TreatmentConciseInfoDO> treatments = treatmentMgr.getAllTreatmentConcise(_sid, true);
			if (null == treatments) { treatments = new ArrayList<TreatmentConciseInfoDO>(0); }
			
			MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.total.fmt.txt", treatments.size()));
			
			for (TreatmentConciseInfoDO concise : treatments) {
				MigrationRunnable r = new MigrationRunnable(concise.getFolder(), concise.getName(), concise, this); 
				executor.execute(r);
			}
			return -1;
		}
		
		@Override
		public void migrate(ExecutionContext context, ExecutionItem item) 
				throws RemoteException, ApplicationException 
		{
			if (MigrationDriver.this._debug) { MigrationDriver.this.getLogger().logMessage("   DEBUG: Using session " + SID.toString(context.getSID())); }
			TreatmentConciseInfoDO concise = (TreatmentConciseInfoDO) item.getObject();
			
			// There is no catch around the load, so a failure in changeBusinessContext or
			// loadTreatment propagates after the release, and the item's status is left unset.
			try {
				changeBusinessContext(context);
				TreatmentDO tmt = context.getTreatmentMgr().loadTreatment(context.getSID(), concise.getId(), false);
				// Treatments follow the same rule: saved only under force or when the version is
				// not the latest.
				if (isForce() || !tmt.getVersionNumber().equals(BaseDO.getLatestVersionNumber())) 
				{
					try {
						if (!MigrationDriver.this._test) {
							context.getTreatmentMgr().saveTreatment(context.getSID(), tmt);
						}
						item.setStatus(Status.OK);
					}
					catch (Exception e) {
						item.setStatus(Status.FAILED);
						MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.errorSavingTreatment.fmt.txt", 
								item.getFullObjectName()));
						MigrationDriver.this.getLogger().logException(e);
					}
				}
				else {
					MigrationDriver.this.getLogger().logMessage(MigrationDriver.this.getResource("Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName()));
					item.setStatus(Status.ALREADY_MIGRATED);
				}
			}
			finally {
				try {
					// A failed release is only logged; the status set above is kept.
					context.getTreatmentMgr().releaseTreatment(context.getSID(), concise.getId());
				} catch (Exception e) {
					MigrationDriver.this.getLogger().logError(MigrationDriver.this.getResource("Utilities.Migration.unableCleanup.txt"));
					MigrationDriver.this.getLogger().logException(e);
				}
			}
		}
	}

}
