package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Date;

/** Represents an input data set. */
public class FilterSubset extends BaseDTO implements Comparable
{
   private static final long serialVersionUID = 16448L;
   
   /**
    * Separates id and version in toString, giving "<id>/<version>". A null version prints as
    * "null".
    */
   private static final String ID_VER_DELIM = "/";
   
   private ID _id;

   private String _version;

   private double _size;

   private Date _warehouseRefresh;

   private Date _etlRefresh;

   /** Default constructor */
   public FilterSubset()
   {
   }

   /**
    * Constructs this {@code FilterSubset} object with the specified
    * filter subset identifier, version, size, and date information.
    */
   public FilterSubset(ID id, String version, double size, Date warehouseRefresh,
         Date etlRefresh)
   {
      _id = id;
      // The constructor goes through setVersion so it also stores an empty version as null. This
      // keeps equals and hashCode consistent for "" and null.
      setVersion( version );
      _size = size;
      _warehouseRefresh = warehouseRefresh;
      _etlRefresh = etlRefresh;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO#clone()
    */
   @Override
   public Object clone()
   {
      // super.clone is declared to throw CloneNotSupportedException; that case is treated as
      // impossible and rethrown as an Error.
      try
      {
         FilterSubset clone = (FilterSubset) super.clone();
         return clone;
      }
      catch (CloneNotSupportedException e)
      {
         throw new Error("Assertion failure");
      }
   }

   /**
    * Gets the identifier for the {@code FilterSubset} object.
    */
   public ID getId()
   {
      return _id;
   }

   /**
    * Set the identifier for the {@code FilterSubset} object.
    */
   public void setId(ID id)
   {
      _id = id;
   }


   /**
    * Returns the version of this {@code FilterSubset} object.
    * <p>
    * Version is a numeric string used for distinguishing between
    * FilterSubset objects that have the same id.
    *  
    * @return a numeric string, or {@code null} if this FilterSubset object
    * has not been assigned a version
    */
   public String getVersion()
   {
       return _version;
   }
   
   /**
    * Assigns a version to this {@code FilterSubset} object.
    * 
    * @param version is a numeric string used for distinguishing between
    * {@code FilterSubset} objects that have the same {@code id}, or
    * {@code null} if version is not needed for separating this object
    * from other objects
    */
   public void setVersion(String version)
   {
       // an empty version string is stored as null
       if (version != null && version.length() == 0)
       {
           _version = null;
       }
       else
       {
           _version = version;
       }
   }
      
   /**
    * Returns the size of the filter dataset represented by this object.
    * 
    * @return the size of the filter dataset represented by this object
    */
   public double getSize()
   {
      return _size;
   }

   /**
    * Sets the size of the filter dataset represented by this object.
    * 
    * @param size the size of the filter dataset represented by this object
    */
   public void setSize(double size)
   {
      _size = size;
   }

   /**
    * Gets the date of the last staging or warehouse refresh.
    */
   public Date getWarehouseRefresh()
   {
      return _warehouseRefresh;
   }

   /**
    * Sets the date of the last staging or warehouse refresh.
    */
   public void setWarehouseRefresh(Date warehouseRefresh)
   {
      _warehouseRefresh = warehouseRefresh;
   }

   /**
    * Gets the date of the last basic ETL process.
    */
   public Date getETLRefresh()
   {
      return _etlRefresh;
   }

   /**
    * Sets the date of the last basic ETL process.
    */
   public void setETLRefresh(Date etlRefresh)
   {
      _etlRefresh = etlRefresh;
   }

   /** return true if (id,version) tuples are the same */
   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof FilterSubset)
      {
         FilterSubset other = (FilterSubset) obj;
         // Identity is the (id, version) pair; size and dates are ignored. _id must be non-null,
         // or this throws NullPointerException.
         return _id.equals( other.getId() ) && ( ( (_version == null) && (other._version == null)) || (_version != null && _version.equals(other._version) ) );
      }
      return false;
   }

   /** {@inheritDoc} */
   @Override
   public int hashCode()
   {
      // Hashes the same two fields that equals compares, so equal subsets hash alike. A null
      // version contributes 0.
      int result = 17;
      result = 37 * result + _id.hashCode();
      result = 37 * result + ( _version != null ? _version.hashCode() : 0 );
      return result;
   }

   /**
    * Returns a representation of the state of this {@code FilterSubset}.
    * @return a {@code String} representation of the state of this 
    * {@code FilterSubset}.
    */
   @Override
   public String toString()
   {
      return _id + ID_VER_DELIM + _version;
   }

   /**
    * Orders by id descending, then by numeric version descending. this._id must be non-null.
    */
   public int compareTo(Object obj)
   {
      FilterSubset other = (FilterSubset) obj;
  
      int rv = _id.compareTo( other._id );
  
      // to sort in descending order, multiply returned value w/-1
      rv *= -1;
  
      // version check is only used for tie-breaking comparison
      if( rv == 0 )
      {
         // Versions must be numeric strings, or parseInt throws NumberFormatException. A null
         // version counts as 0, so null and "0" tie here even though equals tells them apart.
         // Example: versions "2" and "10" give 10 - 2 = 8, so "10" sorts first.
         int thisVer = _version != null ? Integer.parseInt( _version ) : 0;
         int otherVer = other._version != null ? Integer.parseInt( other._version ) : 0;
         // descending order
         rv = otherVer - thisVer;
      }
  
      return rv;
   }

}
