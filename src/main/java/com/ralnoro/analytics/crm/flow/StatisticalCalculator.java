/*
 * Runs a stored process that performs a statistical calculation and turns its output into a
 * StatisticalCalculatorResultsDO. getCalculatedStatisticalValues builds the stored-process data
 * from the session id and the input object, then runs it through runStoredProcess. It then reads
 * the results handler from that same data object: a good result is wrapped and returned, while a
 * failure becomes a StoredProcessException that is logged and thrown. The log is created lazily,
 * and one StopWatch is shared by startTimer and stopTimer, so overlapping runs on one instance
 * would share the same timer.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.ejb.StatisticalCalculatorResultsHandler;
import com.ralnoro.analytics.crm.custdata.ejb.StatisticalCalculatorStoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.ProcessRunnerFactoryExtension;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.platformservices.storedprocess.AbstractProcessRunner;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class StatisticalCalculator {
	
	private StatisticalCalculatorDO statisticalCalculatorDO;
	/**
	 * Stays null until getLog first needs it.
	 */
	private Log _log;
	private StopWatch _watch = new StopWatch();
	/**
	 * Used for the log lookup and, in its string form, for the process runner factory.
	 */
	private SID sid;
	
	public StatisticalCalculator(SID sid, StatisticalCalculatorDO statisticalCalculatorDO) {
		super();
		this.sid = sid;
		this.statisticalCalculatorDO = statisticalCalculatorDO;
	}
 
	public StatisticalCalculatorResultsDO getCalculatedStatisticalValues() throws ApplicationException {
		StatisticalCalculatorStoredProcessData spData = null;
		StatisticalCalculatorResultsHandler rHandler = null;
		StatisticalCalculatorResultsDO resultsDO = null;
		
		spData = new StatisticalCalculatorStoredProcessData(sid, this.statisticalCalculatorDO);
		runStoredProcess(spData);

		// Reached only when runStoredProcess returns normally; any failure during the run has
		// already been thrown as an exception.
		rHandler = spData.getResultInstance();
		
		// On failure no results object is built, and the problem is logged twice: once inside
		// newStoredProcessException and once here.
		if (rHandler.isResultsOK()) {
			resultsDO = new StatisticalCalculatorResultsDO(rHandler.getResult());
		} else {
			StoredProcessException e = newStoredProcessException(rHandler);
			getLog().error("Statistical Calculator failed " + e.getLocalizedMessage());
			throw e;				
		}		        
		return resultsDO;
	}	
	
	private void runStoredProcess(StatisticalCalculatorStoredProcessData spData) throws ApplicationException {
		ProcessRunnerFactory factory = new ProcessRunnerFactoryExtension(MASessionHelper.getProxyUser(), sid.asString());
		AbstractProcessRunner pRunner = null;
		try {
			pRunner = factory.newProcessRunner(null, spData.getStoredProcessName(), null,
					spData.getResultInstance(), -1);
			getLog().debug("Start executing " + spData.getStoredProcessName() + " stored process");
			// Timing covers only the run call. If run throws, stopTimer is skipped and no time is
			// logged.
			startTimer();
			pRunner.run(spData.getArgsMap());
			stopTimer("Time taken executing "+spData.getStoredProcessName()+" stored process : ");
			AbstractProcessRunner runner = pRunner;
			// pRunner is cleared before destroy, so the finally block cannot destroy the same
			// runner a second time. An exception from this destroy is therefore not swallowed by
			// the finally block.
			pRunner = null;
			runner.destroy();
		} catch (ServiceException e) {
			// Each of the three checked failures is wrapped in an ApplicationException; unchecked
			// exceptions pass through unwrapped.
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ProcessRunnerException e) {
			throw new ApplicationException(e);
		} finally {
			// pRunner is non-null here only when the runner was created but a step before the
			// hand-off failed. A destroy failure is logged rather than thrown, so it does not
			// replace the exception already in flight.
			if (pRunner != null) {
				try {
					pRunner.destroy();
				} catch (Exception destroyException) {
					getLog().error("Could not destroy process runner for " + spData.getStoredProcessName() + " : " + destroyException);
				}
			}
		}
	}

    private Log getLog()
    {
       if (_log == null)
       {
          _log = LoggingService.getInstance().getLog(sid, getClass().getName());
       }
 
       return _log;
    }

    private void startTimer()
    {
       // Resetting before each start makes the logged time cover only the current run, not earlier
       // runs on this instance.
       _watch.reset();
       _watch.start();
    }

    private void stopTimer(String title)
    {
       _watch.stop();
       getLog().info(title + _watch.toString());
    }
 
    private StoredProcessException newStoredProcessException(StatisticalCalculatorResultsHandler rHandler)
    {
       // Built from the handler's error code, error message and system code, with null as the
       // second argument.
       StoredProcessException spe = new StoredProcessException(rHandler.getMAErrorCode(), null, rHandler.getMAErrorMessage(), rHandler.getSYSCCValue());
 
       try
       {
          // The resolved message is followed by the handler's return codes.
          getLog().error(ErrorCodeHelper.getErrorMessage(spe) + rHandler.getReturnCodes());
       }
       catch (Exception anyException)
       {
          // Fall back to a plain message built from the exception's fields
          // if the error message cannot be resolved.
 
          StringBuffer buf = new StringBuffer();
 
          buf.append(spe.getMessage());
          buf.append(" MA error code ").append(spe.getErrorKey());
          buf.append(" vendor code ").append(spe.getVendorCode());
 
          getLog().error(buf.toString());
       }
 
       // Returned rather than thrown, so the caller chooses when to throw it.
       return spe;
    }
}
