/*
 * Adds an integer order to FilterVariableAdapter and sorts by ascending order value instead of by
 * long name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;

public class OrderedFilterVariableAdapter extends FilterVariableAdapter
{
    private int order;
   
    public OrderedFilterVariableAdapter(){}
    
    public OrderedFilterVariableAdapter(FilterVariable filterVariable,int order)
    {
      super(filterVariable);
      this.order = order;
    }
    
    /**
     * Compares order alone: 2 against 5 gives -1, and equal orders give 0. Both arguments must be
     * of this class or the casts fail.
     */
    public int compare(Object o1,Object o2)
    {
      OrderedFilterVariableAdapter f1 = (OrderedFilterVariableAdapter)o1;
      OrderedFilterVariableAdapter f2 = (OrderedFilterVariableAdapter)o2;
      
      int c1 = f1.getOrder();
      int c2 = f2.getOrder();
      return c1 < c2 ? -1 : (c1 == c2) ? 0 : 1;
   }
   
   public int getOrder()
   {
      return order;
   }
   
   public void setOrder(int order)
   {
      this.order = order;
   }
    
}
