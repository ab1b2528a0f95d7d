/*
 * Provides two shared event predicates: one accepts every event, the other accepts only events
 * that are not complex. isRestricted compares by identity, so only the shared restricted instance
 * counts as restricted.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseVO;

import org.apache.commons.collections.Predicate;

public class EventFilterFactory {

  private static final Predicate RESTRICTED = new RestrictedEventPredicate();
  private static final Predicate UNRESTRICTED = new UnrestrictedEventPredicate();
  
  public static Predicate get(boolean isRestricted) {
    return isRestricted ? RESTRICTED : UNRESTRICTED;
  }
  
  public static boolean isRestricted(Predicate predicate) {
    return RESTRICTED == predicate; 
  }

  private static class UnrestrictedEventPredicate implements Predicate {
    public boolean evaluate(Object event) {
      return true;
    }
  }
  
  private static class RestrictedEventPredicate implements Predicate {
    public boolean evaluate(Object event) {
      // Any object that is not an EventConciseVO, including null, throws instead of being
      // rejected.
      if (!(event instanceof EventConciseVO)) {
        throw new IllegalArgumentException();
      }
      
      return !((EventConciseVO) event).isComplexType;
    }
  }
}
