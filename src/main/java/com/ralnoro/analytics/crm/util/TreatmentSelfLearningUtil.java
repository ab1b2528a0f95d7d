/*
 * Builds and runs a two-step self-learning task sequence for a process. The first step is a query
 * that loads the process's self-learner data items into a newly named holding table. The second
 * step is a stored process that reads that table. executeSelfLearning hands the sequence to the
 * security executor through a runnable, blocks on a semaphore until the work ends, and rethrows
 * any recorded failure on the caller's thread. A post-processor attached to the sequence deletes
 * the holding table and copies each step's problem into the sequence. Data items that can no
 * longer be found are skipped and logged.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.TreatmentScoreCodeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.task.ejb.TaskSequencePostProcessor;
import com.ralnoro.ci.services.common.util.CodeUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class executes treatment self learning task sequence.
 * 
 */
public class TreatmentSelfLearningUtil 
{
	/**
	 * The post-processor matches this name to decide which step's member is a holding table to
	 * delete, so the query and the cleanup must share it.
	 */
	private static final String QUERY_NAME = "SelfLearningVarQuery";
	/**
	 * The post-processor recognises this name and leaves that step alone instead of logging it as
	 * unhandled.
	 */
	private static final String STP_NAME = "SelfSearningStoredProcess";
	
    /**
     * Generates a task sequence for treatment self learning
     * 
     * @param sid
     *            the session id
     * @param maUser
     *            the user making the request
     * @return the generated task sequence
     * @throws ApplicationException
     */
    public static TaskSequence generateSelfLearningTaskSequence(SID sid, ProcessDO process, MAUser maUser) throws ApplicationException {
        //find inputs for the self-learning task sequence
    	Collection<VarInfoDO> varInfos = getInputVars(sid, maUser, process);
    	
    	TaskSequence ts = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);
        MAQueryInterface simpleQuery = MAUtil.generateSimpleMAQuery(sid, process.getSubject().getId(), varInfos);
        simpleQuery.setName(QUERY_NAME);
        // A fresh table name per call gives each run its own holding table; the stored process
        // reads this same member and the post-processor later deletes it.
        simpleQuery.setMember("MATables." + MATableSet.generateUniqueSelfLearningTableName());
        // An empty predecessor list gives the query a rule with no dependencies, so it is free to
        // run first.
        simpleQuery.setExeRule(FlowUtility.getExecutionRule(new ArrayList<String>(0)));
        ts.add(simpleQuery);

        MAQueryInterface stpQuery = new MAQuery(sid);
        TreatmentScoreCodeStoredProcessData stpData = new TreatmentScoreCodeStoredProcessData(sid, process);
        // This input table is what ties the stored process to the data the query produces.
        stpData.addInputTable(simpleQuery.getMember());
        stpQuery.setInterface(new StoredProcess(stpData, sid));
        stpQuery.setName(STP_NAME);
        // Naming the query in this rule makes the stored process wait for the query to finish.
        stpQuery.setExeRule(FlowUtility.getExecutionRule(Collections.singletonList(simpleQuery.getName())));
        ts.add(stpQuery);
        ts.setPostProcessor(new SelfLearningPostProcessor());
        return ts;    	
    }

	
	/*
	 * Execute the task sequence to perform self-learn.
	 * 
	 * @param sid
     *            the session id
     * @param maUser
     *            the user making the request
     * @throws ApplicationException
	 */
	public static void executeSelfLearning(SID sid, ProcessDO process, MAUser maUser) throws ApplicationException {
		TaskSequence maTasks = generateSelfLearningTaskSequence(sid, process, maUser);  
    	// Extra dependencies are computed before logging, so the logged sequence matches the one
    	// that runs.
    	maTasks.calculateAdditionalDependencies();
    	Log log =LoggingService.getInstance().getLog(sid, TreatmentSelfLearningUtil.class.getName());
    	FlowUtility.logTaskSequence(maTasks,null,log);
    	SelfLearningRunnable r = new SelfLearningRunnable(sid, maTasks);
        // This blocks until the runnable releases its semaphore, so the failure read below is
        // final.
        r.executeSync();
        // A null failure means success. A checked exception other than ApplicationException is
        // wrapped, because this method declares only ApplicationException.
        Throwable failure = r.t.get();
        if (failure instanceof ApplicationException) {
            throw (ApplicationException) failure;
        }
        if (failure instanceof RuntimeException) {
            throw (RuntimeException) failure;
        }
        if (failure instanceof Error) {
            throw (Error) failure;
        }
        if (failure != null) {
            throw new RuntimeException(failure);
        }
	}

	//runnable to execute the task sequence
	private static final class SelfLearningRunnable implements SecurityRunnable
	{
		private final SID sid;
		private final TaskSequence ts;
		/**
		 * Written on the executor's thread and read on the caller's; a later write replaces an
		 * earlier one.
		 */
		private final AtomicReference<Throwable> t = new AtomicReference<Throwable>();

	    /**
	     * Zero initial permits make waitForCompletion block. Each path through run releases once,
	     * and handleUncaughtThrowable also releases.
	     */
	    private final Semaphore condition = new Semaphore(0);

	    SelfLearningRunnable(SID sid, TaskSequence ts)
	    {
	        this.sid = sid;
	        this.ts = ts;
	    }

		@Override
		public void run(SID sid) {
			try	{
				TaskManagerHelper.executeSync(sid, ts);
	            // executeSync can return normally while the sequence still holds problems, so they
	            // are turned into a UserException to mark the run as failed.
	            if (ProblemReport.hasProblems(ts.getProblemReport())) {
	                throw new UserException(ts.getProblemReport());
	            }
	            condition.release();
			}	catch (Exception e)	{
	            t.set(e);
	            condition.release();
			}
		}

		@Override
		public void handleUncaughtThrowable(Throwable t) {
			// The parameter shadows the field, hence the explicit this.
			this.t.set(t);
            condition.release();
		}

		private void waitForCompletion() {
			// The wait cannot be interrupted, so the caller never reads the failure before the
			// worker has settled.
			condition.acquireUninterruptibly();
			/*
			 * if this wait returns it means the task has completed normally or a
			 * uncaught throwable has been captured
			 */
		}
		
		public void executeSync()
	    {
	        // The work runs on the security executor's thread while this thread waits, which makes
	        // the call synchronous.
	        WebAppContext.getSecurityExecutorService().execute(sid, this);

	        waitForCompletion();
	    }

	}

	//post process task sequence to clean up the holding in table.
	private static final class SelfLearningPostProcessor extends TaskSequencePostProcessor
	{
		private static final long serialVersionUID = 1L;
		@Override
		protected void doProcess(TaskSequence taskSequence) throws ApplicationException
		{
			// A null sequence has nothing to clean up.
			if (null == taskSequence)
			{
				return;
			}
			final Log log = LoggingService.getInstance().getLog(taskSequence.getSID(), TreatmentSelfLearningUtil.class.getName());

			List <String> tablesToDelete = new ArrayList<String>();
			try 
			{
				List<MAQueryInterface> queries = CodeUtil.coerce(taskSequence);
				
				for (MAQueryInterface qi : queries) 
				{
					// Null elements are logged and skipped, while the rest of the list is still
					// processed.
					if (null == qi) 
					{
						log.debug("Unexpected null MAQueryInterface");
						continue;
					}
					// Only the query step owns a holding table; the stored process's output is
					// left untouched.
					if (QUERY_NAME.equals(qi.getName())) 
					{
						tablesToDelete.add(qi.getMember());
					} 
					else if (STP_NAME.equals(qi.getName())) 
					{
						//no-op
					} 
					else 
					{
						log.error("Unhandled MAQueryInterface: " + qi.getName());
					}

					// This runs for every non-null step whatever its name, so a problem on any
					// step becomes a problem on the sequence.
					if (qi.getProblem() != null) 
					{
						log.error("Problem executing " + qi.getName(), qi.getProblem());
						MAProblem maProblem = new MAProblem(null, null, null, null, qi.getProblem());
						taskSequence.addProblem(maProblem);
					}
				}// for
			} 
			finally 
			{
				// Being in finally, the deletion still covers tables collected before any failure
				// in the loop. An empty list skips the bean call entirely.
				if (!tablesToDelete.isEmpty()) 
				{
					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					dpml.deleteHoldingTable(taskSequence.getSID(), tablesToDelete, true);
				}
			}
		}
	}
	
	/**
	 * Resolves each self-learner data item to its current variable info. A null item list gives an
	 * empty result.
	 */
	private static final Collection<VarInfoDO> getInputVars(SID sid, MAUser maUser, ProcessDO process) throws ApplicationException
	{
		Log log = LoggingService.getInstance().getLog(sid, TreatmentSelfLearningUtil.class.getName());
		
		Collection<VarInfoDO> vars = new ArrayList<VarInfoDO>();
		try
		{
			DataPatternManagerInterface dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
			List<SelfLearnerDataItemInfoDO> selfLearnerDataItems = process.getSelfLearnerDefinition().getSelfLearnerDataItems();
			if (selfLearnerDataItems != null)
			{
				for (SelfLearnerDataItemInfoDO selfLearnerDataItem : selfLearnerDataItems)
				{
					// An item whose variable is gone from the data patterns is dropped with an
					// error rather than failing the whole run.
					VarInfoDO dataItem = dpm.getVarInfo(sid, selfLearnerDataItem.getDataItem().getVarInfoId());
					if (dataItem != null)
					{
						// only take the data items that can still be found in the data patterns
						vars.add(dataItem);
					}
					else
					{
						log.error("Unable to load data item " + selfLearnerDataItem.getDataItem().getVarInfoId() +  " from data patterns");
					}
				}
			}
		}
		catch (RemoteException re)
		{
			// The remote failure is logged, not rethrown. Variables resolved before it are still
			// returned, so the query may be built from a partial list.
			log.error("Unable to get data patterns", re);
		}
		
		return vars;
	}
}
