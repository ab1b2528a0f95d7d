package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

import java.util.Date;

/**
 * Interface for objects that can interact with filter subsets.
 */
public interface FilterSubsetProducer
{
   /** Sets the filter subset identifier. */
   public void setFilterSubsetId(ID fsId);

   /** Gets the filter subset identifier. */
   public ID getFilterSubsetId();

   /** Sets the date of the warehouse refresh that generated the filter subset. */
   public void setWarehouseRefreshDate(Date date);
   
   /** Gets the date of the warehouse refresh that generated the filter subset. */
   public Date getWarehouseRefreshDate();

   /** Sets the date of the ETL refresh that generated the filter subset. */
   public void setETLRefreshDate(Date date);

   /** Gets the date of the ETL refresh that generated the filter subset. */
   public Date getETLRefreshDate();

   /** Sets the size of the filter subset in bytes. */
   public void setSize(double size);
   
   /** Gets the size of the filter subset in bytes. */
   public double getSize();

   /** Sets the version of the filter subset. */
   public void setFilterSubsetVersion(String version);

   /** Gets the version of the filter subset. */
   public String getFilterSubsetVersion();

   /** Clears all filter subset information. */
   public void clearFilterSubsetInformation();

   /** Sets filter subset information. */
   public void setFilterSubsetInformation(FilterSubset fsInfo);

   /** Gets filter subset information. */
   public FilterSubset getFilterSubsetInformation();

   /** Gets the UserIdentity of the owner of the filter subset */
   public UserIdentity getFilterSubsetOwner();

   /** Sets the UserIdentity of the owner of the filter subset */
   public void setFilterSubsetOwner( UserIdentity owner );

   /** Returns true if the author and filter subset owner are the same */
   public boolean isAuthorAndFsOwnerSame();
   
   /** Sets that this object's corresponding filter subset contains a filter options table */
   public void setHasFilterOptionsTable( boolean hasFilterOptionsTable );
   
   /** Returns true if the corresponding filter subset contains a filter options table */
   public boolean getHasFilterOptionsTable();
   
   /** Gets the type of this object as an enumeration */
   public DataFilterType getType();
}
