package com.ralnoro.analytics.crm.persistence.logicalobject.utils;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.storedprocess.MASequenceStoredProcess;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.storedprocess.ExecutionException;

import java.rmi.RemoteException;

/**
 * Number sequence generator.
 * 
 * <p>
 * 
 * This class can be used to generate sequence numbers in batches. To do this, specify a desired
 * batch size, and a type for the sequence to get numbers from. Numerous calls to
 * getNextSequenceNumber() will then be more efficient than if sequence numbers were fetched one at
 * a time. Note that gaps in sequence numbers across runs of the same program using the same
 * sequence type are possible any time the batch length is > 1 by virtue of the way this code fetches
 * batches of sequence numbers.
 * 
 */
public class SequenceGenerator {
	// the scheme by which sequence numbers should be allocated
	private final String _sequenceType;
	
	// the number of sequence numbers to request when calling the MASequence sequences stored
	// process (MAS). several calls to getNextSequenceNumber() will result in serving
	// this many numbers at a time
	private int _numberToFetch;
	
	// the number of sequence numbers this sequence generator can currently serve 
	// before a call to MAS is once again required
	private int _countRemaining = 0;
	
	// the next sequence number we can serve
	private int _currentNumber = 0;
	
	// a server interface, passed to the MAS when it is run
	private ServerInterface _server;

	// number of sequence numbers to request when no positive count is given;
	// also the upper bound for every batch after the first one
	private static final int _fallbackNumber = 5;
	
	/**
	 * Create a sequence generator.
	 * 
	 * @param server the server interface.
	 * @param seqType the scheme by which sequences must be generated.
	 * @param numberToFetch the number of seq numbers to request when calling the MASequence stored process. This way, a call to the server upon calling getNextSequenceNumber() can be avoided...
	 */
	public SequenceGenerator(ServerInterface server, String seqType, int numberToFetch) {
		// A zero or negative count falls back to 5, so every batch holds at least one number.
		_numberToFetch = numberToFetch <= 0? _fallbackNumber : numberToFetch;
		_sequenceType = seqType;
		_server = server;

		if (null == _sequenceType)
			throw new IllegalArgumentException("null sequenceType");

		if (null == _server)
			throw new IllegalArgumentException("null server");
		
	}

	/**
	 * Requests the next sequence number.
	 * 
	 * This method can be called simultaneously by multiple threads by virtue of its synchronization.
	 * 
	 * In order for this algorithm to work when more than one sequence number is fetched, an assumption
	 * is made: the numbers reserved by a call to the stored process form a contiguous block starting at
	 * the returned number.
	 * 
	 * @return the next sequence number, whereby the stored process is run iff the current batch is exhausted.
	 */
	public synchronized  int getNextSequenceNumber() 
		throws RemoteException, ServiceException, IllegalStateException, ApplicationException, ExecutionException {
		if (0 >= _countRemaining) {
			// Reached on the first call and whenever the batch is used up. If getNextSequence
			// throws, no field has changed yet, so the next call retries with the same batch size.
			MASequenceStoredProcess sp = new MASequenceStoredProcess(_server, _sequenceType);
			sp.setNumberToFetch(_numberToFetch);
			_currentNumber = sp.getNextSequence(); 
			// The block is taken to run upward from the returned number. With 20 requested and
			// 1000 returned, calls yield 1000 through 1019; later batches then hold at most 5.
			_countRemaining = _numberToFetch;
			// from this point on, _numberToFetch stays at or below the fallback value
			if ( _numberToFetch > _fallbackNumber) {
				_numberToFetch = _fallbackNumber;
			}
		}
		_countRemaining--;
		// Post-increment hands out the current number and moves on to the next one in the block.
		return _currentNumber++;
	}



}
