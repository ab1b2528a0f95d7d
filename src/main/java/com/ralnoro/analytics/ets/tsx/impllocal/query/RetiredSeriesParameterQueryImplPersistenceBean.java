/*
 * Serializable snapshot of a retired-series query: the parent bean's state plus intervalGap, built
 * from a live query and read back by that query's bean constructor.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.query.QueryException;

public class RetiredSeriesParameterQueryImplPersistenceBean extends
      ParameterQueryImplPersistenceBean {

   /**
    * Copied from the query at construction; the no-argument constructor and setter let persistence
    * fill it.
    */
   private int intervalGap;

   public RetiredSeriesParameterQueryImplPersistenceBean() {
      super();
   }

   public RetiredSeriesParameterQueryImplPersistenceBean(
         RetiredSeriesParameterQueryImpl pQuery) throws QueryException {
      super(pQuery);
      this.intervalGap = pQuery.getIntervalGap();
   }

   public int getIntervalGap() {
      return intervalGap;
   }

   public void setIntervalGap(int gap) {
      this.intervalGap = gap;
   }

}
