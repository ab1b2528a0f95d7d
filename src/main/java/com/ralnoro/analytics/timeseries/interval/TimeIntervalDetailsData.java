/*
 * Holds four ints set once by the constructor, in the column order of INTERVAL_BYDATA_QUERY. The
 * fields are package-private, so classes in the same package can read them without the getters.
 */
package com.ralnoro.analytics.timeseries.interval;

public class TimeIntervalDetailsData 
{
   int nSpans;
   int nIntcnts;
   int nOffsets;
   int maxStatus;
   public TimeIntervalDetailsData (int nSpans, int nIntcnts, int nOffsets, int maxStatus)
   {
      this.nSpans = nSpans;
      this.nIntcnts= nIntcnts;
      this.nOffsets = nOffsets;
      this.maxStatus = maxStatus;
   }
   public int getnSpans()
   {
      return nSpans;
   }
   public int getnIntcnts() 
   {
      return nIntcnts;
   }
   public int getnOffsets() 
   {
      return nOffsets;
   }
   public int getMaxStatus() 
   {
      return maxStatus;
   }

}
