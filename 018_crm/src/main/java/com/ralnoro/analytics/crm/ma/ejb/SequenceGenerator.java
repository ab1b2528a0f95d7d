package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.MASequenceResultData;
import com.ralnoro.analytics.crm.custdata.ejb.SequenceStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.HashMap;
import java.util.Map;

/**
 * This class manages the aquisition of sequential numbers for use throughout MA.
 * It uses a stored process (via MAQuery) to fetch blocks of numbers from the named sequence.
 */
public class SequenceGenerator {
	
	private int _numbersLeft;
	private int _numberToFetch;
	private int _currentNumber;
	private String _sequence;
	private Log _log;
	
	public static final int SEQUENCE_BUFFER_SIZE = 25;
	
	/**
	 * Static map holding one generator per sequence name. All callers asking for the same name get
	 * the same instance and draw from the same block.
	 */
	private static Map sequenceMap = new HashMap();
	
	public static synchronized SequenceGenerator getSequenceGenerator(String sequence) {
		SequenceGenerator sg;
		if (sequenceMap.containsKey(sequence)) {
			sg = (SequenceGenerator)sequenceMap.get(sequence);
		} else {
			sg = new SequenceGenerator(sequence, SEQUENCE_BUFFER_SIZE);
			sequenceMap.put(sequence,sg);
		}
		return sg;
	}
	
	/* (non-Javadoc)
	 * Same as {@link #getSequenceGenerator(String)}, and also sets Number To Fetch.
	 * 
	 * @param sequence
	 * @param fetchSize - the number of numbers get on each seq retrieval call.
	 
	 * @return SequenceGenerator
	 */
	public static synchronized SequenceGenerator getSequenceGenerator(String sequence, int fetchSize) {
		SequenceGenerator sg;
		if (sequenceMap.containsKey(sequence)) {
			sg = (SequenceGenerator)sequenceMap.get(sequence);
			// The fetch size is shared by every user of this sequence name. The new size takes
			// effect at the next refill and leaves the current block alone.
			sg.setNumberToFetch(fetchSize);
		} else {
			sg = new SequenceGenerator(sequence, fetchSize);
			sequenceMap.put(sequence,sg);
		}
		return sg;
	}
	
	private SequenceGenerator(String sequence, int numberToFetch) {
		_numberToFetch = numberToFetch;
		_sequence = sequence;
	}
	
	/**
	 * Synchronized so one generator never hands the same number to two callers.
	 */
	public synchronized int getNextNumber(SID sid) throws ApplicationException {
		// retrieve more sequence if needed
		if (_numbersLeft <= 0) {
			int fetch = _numberToFetch;
			// getMoreNumbers returns the last number of the reserved block, so the block starts
			// fetch size minus one below it. With a fetch of 25 returning 125, this call hands out
			// 101 and later calls continue through 125.
			_currentNumber = getMoreNumbers(sid,_sequence,fetch) 
				- fetch + 1;
			_numbersLeft = fetch;
		}
		int next = _currentNumber;
		_currentNumber++;
		_numbersLeft--;
		return next;
	}
	
	protected synchronized void setNumberToFetch(int fetchSize) {
		_numberToFetch = fetchSize;
	}

	/**
	 * Runs the Stored process to get the sequence number from the given sequence.
	 *
	 * @param sid the session ID for the session.
	 * @param sequence the name of the sequence
	 * @param numbersToGet how many numbers to reserve from the sequence
	 * @return the number after retrieval from the sequence.
	 * @exception ApplicationException
	 */
	private int getMoreNumbers(SID sid, String sequence, int numbersToGet) throws ApplicationException {

		// define stored process input data & populate data with the seqence name you want
		SequenceStoredProcessData input = new SequenceStoredProcessData(sid);		
		input.setSequence(sequence);		
		input.setNumberToGet(numbersToGet);

		// define and execute the query works
		MAQueryInterface maQuery = new MAQuery(sid);
		StoredProcessInterface spi = new StoredProcess(input,sid);
		maQuery.setStoredProcess(spi);
		maQuery.execute();
		StoredProcessData spd = (StoredProcessData)spi.getData();
		MASequenceResultData resultData = (MASequenceResultData)spd.getResultInstance();	
		
		// if success,return the number from the query
		if (resultData.getResultsOK()) {
			int next = resultData.getNumber();
			getLog(sid).debug("SequenceGenerator.getMoreNumbers - returning: " + next);
			return next;
		} else {
			// if failure, log it, throw exception
			getLog(sid).error("Sequence Stored Process failure on MASequence.getNext()");
			
			// A failed stored process surfaces as a UserException with SETINIT_STORED_PROC_ERROR.
			// No number is returned.
			throw new UserException(ErrorCode.SETINIT_STORED_PROC_ERROR);
		}
		
	}
	
	private Log getLog(SID sid) {
		// The log is created with the sid of the first caller that needs it and is reused for
		// every later sid.
		if (_log == null) {
			_log = LoggingService.getInstance().getLog(sid,this.getClass().getName());
		}
		
		return _log;
	}
}
