package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.storedprocess.CISequenceStoredProcess;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.storedprocess.ExecutionException;

import java.rmi.RemoteException;

/**
 * SequenceGenerator is used to to retrieve a sequence of numbers in a thread-safe
 * and mostly efficient way
 *
 */
public class SequenceGenerator {
  private final String _sequenceType;   //Type of the sequence
  private int _numberToFetch;           //Number of new numbers to fetch from the database every time
  private int _countRemaining = 0;      //Number of sequences remaining until we have to goto the database
  private long _currentNumber = 0;      //The current number of the sequence
  private ServerInterface _server;      //Server instance
  /**
   * Cap on the batch size for every fetch after the first. The first fetch may use a larger
   * constructor value.
   */
  static private final int _fallbackNumber = 5; //Upper limit for the number to fetch after the first fetch
  
  /**
   * The constructor for SequenceGenerator.
   * @param server The server instance to be used to retrieve the sequence
   * @param seqType The type of the sequence to retrieve
   * @param numberToFetch The number of items to fetch each time the database is accessed. A single number is always returned 
   */
  public SequenceGenerator (ServerInterface server, String seqType, int numberToFetch) {
    // A zero or negative batch size falls back to 5.
    _numberToFetch = numberToFetch <= 0 ? _fallbackNumber : numberToFetch;
    _sequenceType = seqType;
    _server = server;
    
    // These checks run after assignment, but the constructor still fails before the object can be
    // used.
    if (null == _sequenceType) throw new IllegalArgumentException("null sequenceType");
    if (null == _server) throw new IllegalArgumentException("null server");
  }
  
  /**
   * Get the next sequence number in a thread-safe way, and accessing the database as little as possible 
   * @return The value of the sequence to be used
   * @throws RemoteException
   * @throws ServiceException
   * @throws IllegalStateException
   * @throws CIException
   * @throws ExecutionException
   */
  public synchronized long getNextSequenceNumber () throws RemoteException, ServiceException, IllegalStateException, CIException, ExecutionException {
    // When the batch is used up, one stored-procedure call supplies the first number of a new
    // batch, and later numbers are counted locally. For example, with 20, the first call fetches a
    // batch and serves n to n+19. Later fetches ask for 5.
    if (0 >= _countRemaining) {
      //Execute the SP to fetch more sequence numbers      
      CISequenceStoredProcess sp = new CISequenceStoredProcess (_server, _sequenceType);
      sp.setNumberToFetch(_numberToFetch);
      _currentNumber = sp.getNextSequence();
      _countRemaining = _numberToFetch;
      //Limit the number fetched on later calls
      if (_numberToFetch > _fallbackNumber) {
        _numberToFetch = _fallbackNumber;
      }
    }
    
    //Simply return the current number in the sequence
    _countRemaining -= 1;
    return _currentNumber++;    
  }
  
  /**
   * Replaces the batch state directly and applies the same cap on later fetch sizes.
   */
  public synchronized void setSequence (long currentNumber, int numberFetched) {
    if (_numberToFetch > _fallbackNumber) {
      _numberToFetch = _fallbackNumber;
    }
    
    _countRemaining = numberFetched;
    _currentNumber = currentNumber;
  }
  
  /**
   * These getters are not synchronized, unlike the methods that change the state.
   */
  public long getCurrentNumber () {
    return _currentNumber;
  }
  
  public int getCountRemaining () {
    return _countRemaining;
  }
  
  public String getSequenceType () {
    return _sequenceType;
  }
}
