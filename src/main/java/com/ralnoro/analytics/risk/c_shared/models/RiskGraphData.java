package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * Generic interface for representing a data set that can be rendered in
 * a graph.
 *
 */
public interface RiskGraphData {
   /**
    * Name of the data set as a whole, separate from the axis names that follow.
    */
   public String getName();
   public String getXName();
   public String getYName();
   
   /**
    * The data is exposed as a raw List and as an Iterator over it. This interface does not fix the
    * element type.
    */
   public Iterator getDataIterator();
   public List getData();
   
   /**<p>
    * Add a <code>RiskGraphDataListener</code> to the RiskGraphData.
    * <p>
    *    The RiskGraphDataListener needs to be notified of any RiskGraphDataEvents 
    * that are fired by the RiskGraphData object. 
    * The <code>RiskGraphDataListener</code> is added to a list of listeners
    * which are notified when any RiskGraphDataEvent is fired.
    * </p>
    * @param l the RiskGraphDataListener to be added
    * @see #removeRiskGraphDataListener
    */
   public void addRiskGraphDataListener(RiskGraphDataListener l);
   
   /**<p>
    * Removes the given <code>RiskGraphDataListener</code> from the RiskGraphData.
    * <p>
    *    This stops the given <code>RiskGraphDataListener</code> from being notified 
    * when RiskGraphDataEvent objects are fired in this RiskGraphData.
    * <p>
    * @param l the RiskGraphDataListener to be removed
    * @see #addRiskGraphDataListener
    */
   public void removeRiskGraphDataListener(RiskGraphDataListener l);
}
