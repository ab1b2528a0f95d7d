package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.util.Comparator;

/**
 * Orders OccurenceDO objects by ascending sequence number. Any other argument type throws
 * ClassCastException.
 */
class OccurrenceComparator implements Comparator {

  /**
   * Returns a negative integer, zero, or a positive integer as the first
   * argument is less than, equal to, or greater than the second.
   *
   * @param o1 the first object to be compared.
   * @param o2 the second object to be compared.
   * @return a negative integer, zero, or a positive integer as the first
   * argument is less than, equal to, or greater than the second.
   * @throws ClassCastException if the arguments' types prevent them from
   *                            being compared by this Comparator.
   */
  public int compare(Object o1, Object o2) {
    // For example, sequence numbers 3 and 5 give -2, so 3 sorts first. Equal numbers compare as 0.
    OccurenceDO occur1 = (OccurenceDO) o1;
    OccurenceDO occur2 = (OccurenceDO) o2;
    // return sequence number - one with lower sequence number comes first
    return (occur1.getSequenceNumber()-occur2.getSequenceNumber());
  }

  

}
