package com.ralnoro.ci.services.common.session;

import com.ralnoro.ci.services.common.ServiceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * This class manages a set of sequential numbers, one set for each sessions and
 * one set for each invocation type within the session.
 */
public class SessionSequence {
  
  private static Logger logger = Logger.getLogger(SessionSequence.class);
  
  /**
   * Returned whenever sequencing does not apply. Real sequence numbers start at 1, so -1 never
   * collides with them.
   */
  public static final Integer NO_SEQUENCE = new Integer(-1);
  
  // Map<SessionID, Map<InvocationType, SequenceNumber>>
  private static Map<String, Map<String, Integer>> sequences = new ConcurrentHashMap<String, Map<String, Integer>>();
  
  /**
   * Returns the next sequence number for the pair consisting of a group or service
   * type identifier and the SessionID.  If the type or SessionID are missing, that
   * indicates that sequencing is not in use and NO_SEQUENCE will be returned.
   * @param type A string identifying the group or service.
   * @return the next integer sequence number for the combination of the
   *  provided type and the SessionID implicit in the current service call.
   */
  public static Integer next(String type) { 
        
    // No type means we don't care.

    if (type != null) {
      
      // Group by lower cased type.
      
      type = type.toLowerCase();
      
      String sessId = null;
      
      try {
        // A missing ServiceContext shows up as an exception here. It is logged, and the call falls
        // through to NO_SEQUENCE.
        sessId = ServiceContext.get().getSharedKey();  
      }
      catch (Exception e) {
        logger.error(e.getMessage(), e);
      }
      
      // No sessId means we were called outside a valid service context.
      
      if (sessId != null) {
        
        synchronized (sequences) {
        // Initialize sequence number map for session.
        Map<String, Integer> seqMap = sequences.get(sessId);   
        // A new session map starts the type at 1, so the lookup below returns 1 and stores 2.
        if (seqMap == null) {
          seqMap = new ConcurrentHashMap<String, Integer>();
          seqMap.put(type, new Integer(1));
          sequences.put(sessId, seqMap);
        }
        
        // Update the sequence number 
        
        Integer seq = seqMap.get(type);
        seq = (seq == null) ? new Integer(1) : seq;
        // The current value is returned and its successor stored. Calls for one type give 1, 2, 3
        // until clear removes the session.
        seqMap.put(type, new Integer(seq.intValue() + 1));
        return seq;
        }
      }
    }
    
    return NO_SEQUENCE;    
   }
  
  /**
   * Removes the specified session and its associated sequence numbers.
   * @param sessionId the identifier of the session.
   */
  public static void clear(String sessionId) {
    // Without this call a session's counters stay in the map.
    sequences.remove(sessionId);
  }
}
