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
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunner;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerFactory;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * <p> Calculates statistical values by running a stored process.
 * If there is an error the error message is written to the error log
 * and a StoredProcessException is thrown.</p>
 */
public class StatisticalCalculator {

	/** details for a statistical calculation */
	private StatisticalCalculatorDO statisticalCalculatorDO;
	
	private Log _log;

	/** Stop Watch used to time the running of processes */
	private StopWatch _watch = new StopWatch();
	
	private SID sid;
	
	/**
	 * StatisticalCalculator Constructor
	 * @param sid
	 * @param statData
	 */
	public StatisticalCalculator(SID sid, StatisticalCalculatorDO statData) {	
		this.sid = sid;
		this.statisticalCalculatorDO = statData;
	}

	/**
	 * Run the calculation and return its results.
	 *  
	 * @return the statistical calculator results
	 */
	public StatisticalCalculatorResultsDO getCalculatedStatisticalValues()
			throws ApplicationException {

		StatisticalCalculatorStoredProcessData spData = new StatisticalCalculatorStoredProcessData(
				sid, statisticalCalculatorDO);

		// runStoredProcess fills the result handler owned by spData. It must run before the
		// handler is read below.
		runStoredProcess(spData);

		StatisticalCalculatorResultsHandler rHandler = spData
				.getResultInstance();

		// On failure the error is logged twice: once with error-code details inside
		// newStoredProcessException, and once here with the localized message.
		if (rHandler.isResultsOK()) {
			return new StatisticalCalculatorResultsDO(rHandler.getResult());
		} else {
			StoredProcessException e = newStoredProcessException(rHandler);
			getLog().error("Statistical Calculator failed " + e.getLocalizedMessage());
			throw e;
		}
	}
	

	/**
	 * Run the statistical calculator stored process.
	 * 
	 * @param spData
	 *            : StatisticalCalculatorStoredProcessData contains the stored process name, arguments and result handler.
	 * @throws ApplicationException
	 */
	private void runStoredProcess(StatisticalCalculatorStoredProcessData spData)
			throws ApplicationException {

		ProcessRunner pRunner = null;		
		// A new factory is built on each run from the session proxy user and this calculator's SID
		// string.
		ProcessRunnerFactory factory = new ProcessRunnerFactoryExtension(MASessionHelper.getProxyUser(),
				sid.asString());

		try {
			
			// This result instance is the same handler that getCalculatedStatisticalValues later
			// checks with isResultsOK.
			pRunner = factory.newProcessRunner(spData.getStoredProcessName(), spData
					.getResultInstance());
			
			getLog().debug("Start executing " + spData.getStoredProcessName() + " stored process");
			
			// The timing brackets only run(), so creating the runner is not counted.
			startTimer();
			
			pRunner.run(spData.getArgsMap());
			
			stopTimer("Time taken executing " + spData.getStoredProcessName() + " stored process : ");

			ProcessRunner runner = pRunner;
			pRunner = null;
			runner.destroy();

		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ProcessRunnerException e) {

			throw new ApplicationException(e);
		} finally {
			if (pRunner != null) {
				try {
					pRunner.destroy();
				} catch (Exception destroyException) {
					getLog().error("Could not destroy process runner for "
							+ spData.getStoredProcessName() + " : " + destroyException);
				}
			}
		}

	}

	/**
	 * Get the logger for this instance.
	 * 
	 * @return Log log instance.
	 */

	private Log getLog() {
		// The log is created on first use and then kept for the life of this instance.
		if (_log == null) {
			_log = LoggingService.getInstance().getLog(sid, getClass().getName());
		}
		return _log;
	}
	

	/**
	 * Start the timer
	 *
	 */
	private void startTimer() {
	
		// Resetting before start keeps earlier runs on the same watch out of this reading.
		_watch.reset();
		_watch.start();
	}
	
	/**
	 * Stop the timer and take a reading
	 * @param title
	 */
	private void stopTimer(String title) {
	
		_watch.stop();
	
		getLog().info(title + _watch.toString());
	}
	
	/**
	 * Return StoredProcessException from  StatisticalCalculatorResultsHandler.
	 * @param rHandler
	 * @return StoredProcessException valid exception type.
	 */
	private StoredProcessException newStoredProcessException(
			StatisticalCalculatorResultsHandler rHandler) {

		StoredProcessException spe = new StoredProcessException(rHandler
				.getMAErrorCode(), null, rHandler
				.getMAErrorMessage(), rHandler.getSYSCCValue());

		// If formatting the message throws, the log text is built from the message, error key and
		// vendor code instead. Either way spe is still returned.
		try {
			getLog().error(ErrorCodeHelper.getErrorMessage(spe) + rHandler.getReturnCodes());
		} catch (Exception anyException) {
			StringBuffer buf = new StringBuffer();
			buf.append(spe.getMessage());
			buf.append(" MA error code " + spe.getErrorKey());
			buf.append(" vendor code " + spe.getVendorCode());
			getLog().error(buf.toString());
		}

		return spe;
	}

}
