package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.text.MessageFormat;

/** Represents a unique filter subset reference. */
public class FilterSubsetInfo extends BaseDTO
{
   private static final long serialVersionUID = 16512L;
   
   /**
    * {0} is the subset's toString and {1} is the shared flag. Both are passed as Strings, so a
    * null subset prints as "null".
    */
   private static final String TO_STRING_FORMAT = "[fs={0} shared={1}]";
   
   private FilterSubset _fs;

   private String _dataFilterName;

   private ID _representativeDataFilterId;

   /**
    * All counts default to 0, and the setters do not validate them.
    */
   private int _reportCount;

   private int _projectCount;
   
   private int _eiAnalysisCount;

   private boolean _shared;

   /** Default constructor */
   public FilterSubsetInfo()
   {
   }

   /** {@inheritDoc} */
   @Override
   public Object clone()
   {
      try
      {
         // This method does not clone the wrapped FilterSubset itself.
         FilterSubsetInfo clone = (FilterSubsetInfo) super.clone();
         return clone;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error("Assertion failure");
      }
   }

   /** Gets the filter subset. */
   public FilterSubset getFilterSubset()
   {
      return _fs;
   }

   /** Sets the filter subset. */
   public void setFilterSubset(FilterSubset fs)
   {
      _fs = fs;
   }

   /** Determines whether or not the filter subset is shared. */
   public boolean isShared()
   {
      return _shared;
   }

   /** Sets whether or not the filter subset is shared. */
   public void setShared(boolean shared)
   {
      _shared = shared;
   }

   /** Gets one data filter name that references the unique filter set. */
   public String getDataFilterName()
   {
      return _dataFilterName;
   }

   /** Sets one data filter name that references the unique filter set. */
   public void setDataFilterName(String dataFilterName)
   {
      _dataFilterName = dataFilterName;
   }

   /** Gets one data filter id that references the unique filter set. */
   public ID getRepresentativeDataFilterId()
   {
      return _representativeDataFilterId;
   }

   /** Sets data filter id that references the unique filter set. */
   public void setRepresentativeDataFilterId(ID representativeDataFilterId)
   {
      _representativeDataFilterId = representativeDataFilterId;
   }

   /** Gets the number of reports that are associated with the filter subset. */
   public int getReportCount()
   {
      return _reportCount;
   }

   /** Sets the number of reports that are associated with the filter subset. */
   public void setReportCount(int reportCount)
   {
      _reportCount = reportCount;
   }

   /** Gets the number of projects that are associated with the filter subset. */
   public int getProjectCount()
   {
      return _projectCount;
   }

   /** Sets the number of projects that are associated with the filter subset. */
   public void setProjectCount(int projectCount)
   {
      _projectCount = projectCount;
   }

   /**
    * Get the number of EI analyses that are associated with the filter subset.
    */
   public int getEiAnalysisCount()
   {
      return _eiAnalysisCount;
   }
   
   /**
    * Set the number of EI analyses that are associated with the filter subset.
    */
   public void setEiAnalysisCount(int eiAnalysisCount)
   {
      _eiAnalysisCount = eiAnalysisCount;
   }
   
   /** {@inheritDoc} */
   @Override
   public final String toString()
   {
      // This method is final, so subclasses keep this format.
      return MessageFormat.format(TO_STRING_FORMAT, String.valueOf(_fs), String.valueOf(_shared));
   }

   /** {@inheritDoc} */
   @Override
   public int hashCode()
   {
      // Hashes only the wrapped subset, matching equals. A null subset hashes to 0.
      return (_fs != null) ? _fs.hashCode() : 0;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof FilterSubsetInfo)
      {
         // Equality depends only on the wrapped subset's id and version; name, counts and the
         // shared flag are ignored. An info with a null subset equals no other info.
         return this == obj || (_fs != null && _fs.equals(((FilterSubsetInfo) obj)._fs));
      }
      else
      {
         return false;
      }
   }
}
