package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;

import java.util.Collection;
import java.util.Iterator;

/**
 * IDHelper is a collection of related methods that make it easier to work
 * with ID-related capabilities.
 */
public class IDHelper 
{
  /* Number of times we test the time-based generation of unique ID's */
  private static final int TEST_LOOPS = 100;
  
  /* Base with which we build internal unique ID's */
  private static final int BASE = Character.MAX_RADIX;
  
  /* Number of ms used to ensure we get a new timestamp-based ID */
  private static final int SLEEPDURATION = 10;
    
  /**
   * Test routine for the time-based generation of unique ID's
   */
  public static final void main (String[ ] args)
  {
    long startTime = System.currentTimeMillis();
    String lastTimeStamp = "";
    String currentTimeStamp = "";
    
    int i;
    for (i = 0; i < TEST_LOOPS; i++)
    {
      System.out.print(".");
      currentTimeStamp = generateUniqueInternalIdentifier();
      
      // Only consecutive IDs are compared, which matches the check getNextUniqueTimestampString
      // makes.
      if (currentTimeStamp.equalsIgnoreCase(lastTimeStamp))
        throw new IllegalStateException("Failed to generate a unique ID");
      
      lastTimeStamp = currentTimeStamp;
    }
    
    long endTime = System.currentTimeMillis();
    
    System.out.println("");
    System.out.println("Generated " + TEST_LOOPS + " unique timestamps in " + QueueClientUtil.displayTimeStandard(endTime-startTime, false));
  }

  /** Protected constructor because we don't want people to create this class */
  protected IDHelper () {}
     
  /* Last unique identifier value used */
  private static String _lastUniqueId = "";
  
  /** Create a new unique ID */
  private static synchronized String getNextUniqueTimestampString()
  {
    String uniqueIdTest = null;
    boolean keepGoing = true;

    // Get current timestamp as a new unique starting point
    long currTimestamp = System.currentTimeMillis();
    
    // Uniqueness is checked only against the last issued ID. Because the method is synchronized,
    // concurrent callers cannot read the same _lastUniqueId.
    while (keepGoing)
    {
      // The millisecond clock in base 36, upper-cased. For example, 1,000,000 ms gives "LFLS".
      uniqueIdTest = Long.toString(currTimestamp, BASE).toUpperCase();
      
      /*
       * If we don't have a new unique ID, wait a bit, and try again. This
       * circumstance can only occur if we got a second (or more) request to get 
       * a timestamp very shortly after the initial request.
       */
      if (uniqueIdTest.equalsIgnoreCase(_lastUniqueId))
      {
        /* Make sure we wait a little */
        try { Thread.sleep(SLEEPDURATION); } catch (InterruptedException e) { Thread.currentThread().interrupt(); };
        
        /* Get a new timestamp and try again */
        currTimestamp = System.currentTimeMillis();        
      }
      
      else 
        keepGoing = false;
    }
    
    /* We must have a fundamentally new unique ID now */
    _lastUniqueId = new String (uniqueIdTest);
    return uniqueIdTest;
  }
  
  /**
   * Tests if two collections of ID objects represent the same set, irrespective of order.
   * @param ids1 first ID set
   * @param ids2 second ID set
   * @return true if sets contain identical IDs values; false if exceptional condition
   */
  public static boolean equivalentIdCollections (Collection<ID> ids1, Collection<ID> ids2)
  {
    /** Can only equate non-null, nonempty Collections */
    if (ids1 == null || ids2 == null || ids1.isEmpty() || ids2.isEmpty()) 
      return false;
    
    /* Sizes must match to be equivalent */
    int nIds = ids1.size();
    // Two empty collections return false. Containment is checked in both directions, so [a, a]
    // and [a, b] do not compare as equivalent.
    if (nIds != ids2.size()) 
      return false;
    
    /* Find each ID value in the first collection inside the second collection */
    Iterator<ID> itr = ids1.iterator();
    while (itr.hasNext())
    {
      ID id = itr.next();
      // Membership relies on ID.equals, and also on hashCode when ids2 is hash-based.
      if (!ids2.contains(id))
        return false;
    }
    
    /* Every ID value in the second collection must also be in the first */
    if (!ids1.containsAll(ids2))
      return false;
    
    return true;
  }
  
  /**
   * Inspect a set of IDs for one that matches the provided id, and if it is shared,
   * flag the provided id as shared.
   * @param id ID object to flag as shared
   * @param primaryIds Collection of ID's to search for for a match
   * @return true if the provided object is shared
   */
  public static boolean propogateSharedFlag (ID id, Collection<ID> primaryIds)
  {
    boolean isShared = false;
    
    Iterator<ID> ids = primaryIds.iterator();
    while (ids.hasNext()) 
    {
      ID testId = ids.next();
      // A match alone is not enough. The matching element in primaryIds must itself be flagged as
      // shared.
      if (testId.equals(id) && testId.getIsShared())
      {
        isShared = true;
        break;
      }
    }
    
    // The flag is always overwritten, so an id already marked shared is reset to false when
    // primaryIds has no shared match for it.
    id.setIsShared(isShared);
    return isShared;
  }
  
  /**
   * Generate a unique internal identifier for the queue system based on time
   * @return timestamp-based unique identifier
   */
  public static synchronized String generateUniqueInternalIdentifier()
  {
    return generateUniqueInternalIdentifier(null);
  }
  
  /**
   * Generate a unique internal identifier for the queue system based on time
   * @param prefix optional prefix placed before the identifier
   * @return timestamp-based unique identifier
   */
  public static String generateUniqueInternalIdentifier(String prefix)
  {
    // The prefix takes no part in the uniqueness check. The timestamp part differs from the
    // previous call whatever prefix is used.
    String baseUniqueId = getNextUniqueTimestampString();
    StringBuffer sb = new StringBuffer();
    if (prefix != null) sb.append(prefix);
    sb.append(baseUniqueId);
    return sb.toString();
  } 
}
