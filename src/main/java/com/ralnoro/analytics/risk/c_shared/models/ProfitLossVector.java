package com.ralnoro.analytics.risk.c_shared.models;

import java.io.Serializable;

/**
 * Interface definition for a profit and loss vector.
 */
public interface ProfitLossVector
  extends RFVector, Cloneable, Serializable {

  double getMin();

  /**
   * @param min
   */
  void setMin(double min);

  double getMax();

  /**
   * @param max
   */
  void setMax(double max);

  int getN();

  /**
   * @param n
   */
  void setN(int n);

    /**
     * Sets name, range, count and label in one call. Nothing here relates n to min and max.
     */
    void setVector
      (String     name,
       double     min,
       double     max,
       int        n,
       String     label); 

}
