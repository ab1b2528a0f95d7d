package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseField;

import java.util.Comparator;

public class InputFieldSeqNoComparator
  implements Comparator
{
  public InputFieldSeqNoComparator()
  {
  }
  
  /**
   * Comparator used to sort BaseFields by their sequence numbers.
   * @see Comparator#compare(Object, Object)
   */
  public int compare(Object field1, Object field2)
  {
    // Sorts in ascending seqNo order; fields with equal seqNo compare as equal.
    return ((BaseField)field1).getSeqNo() - ((BaseField)field2).getSeqNo();
  }
}
