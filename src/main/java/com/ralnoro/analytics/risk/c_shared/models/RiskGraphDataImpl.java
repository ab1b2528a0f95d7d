package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * 
 * The abstract base class for all concrete datasets the RiskGraph class can 
 * display.
 *
 */
public abstract class RiskGraphDataImpl implements RiskGraphData {
    private String name;
    private String xName;
    private String yName;
    /**
     * Held by reference and not copied. getData hands out this same list, so changes made through
     * it fire no event.
     */
    private List data;
    
    /**
     * Swing's EventListenerList keeps class and listener pairs in one flat array.
     */
    private EventListenerList listenerList = new EventListenerList();
    
    public RiskGraphDataImpl(String name, String xName, String yName, List data) {
       this.name = name;
       this.xName = xName;
       this.yName = yName;
       this.data = data;
    }
    
    /**
     * Replaces every field, then fires exactly one change event. The literal string "null" is
     * treated as a missing name.
     */
    public void reset(String name, String xName, String yName, List data) {
      name = "null".equals(name) ? null: name;
      xName = "null".equals(xName) ? null: xName;
      yName = "null".equals(yName) ? null: yName;
      
      this.name = name;
      this.xName = xName;
      this.yName = yName;
      this.data = data;
      
      fireDataChanged();
    }

    /**
     * A null name reads as "", so this getter never returns null.
     */
    public String getName() {
       return (name != null ? name : "");
    }

    public String getXName() {
        return (xName != null ? xName : "");
    }

    public String getYName() {
        return (yName != null ? yName : "");
    }

    /**
     * Throws NullPointerException when the data list is null.
     */
    public Iterator getDataIterator() {
       return data.iterator();
    }
    
    public List getData() {
      return data;
    }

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
     * @see #fireDataChanged
     */
    public void addRiskGraphDataListener(RiskGraphDataListener l) {
       listenerList.add(RiskGraphDataListener.class, l);
    }
    
    /**<p>
     * Removes the given <code>RiskGraphDataListener</code> from the RiskGraphData.
     * <p>
     *    This stops the given <code>RiskGraphDataListener</code> from being notified 
     * when RiskGraphDataEvent objects are fired in this RiskGraphData.
     * <p>
     * @param l the RiskGraphDataListener to be removed
     * @see #addRiskGraphDataListener
     */
    public void removeRiskGraphDataListener(RiskGraphDataListener l) {
       listenerList.remove(RiskGraphDataListener.class, l);
    }
   
    /**
     * The listener array alternates class and instance, hence the step of 2. One event is created
     * lazily and shared by all listeners, and none is created when no listener is registered.
     */
    protected void fireDataChanged() {
       RiskGraphDataEvent event = null;
       // EventListenerList swaps in a new array on add or remove, so changes made during
       // notification do not affect this pass.
       Object[] listeners = listenerList.getListenerList();
       for(int i = 0; i < listeners.length; i += 2) {
          if (RiskGraphDataListener.class == listeners[i]) {
             if (null == event) {
                event = new RiskGraphDataEvent(this);
             }
             ((RiskGraphDataListener)listeners[i+1]).dataChanged(event);
          }
       }
    }
}
