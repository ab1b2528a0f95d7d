package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.commons.CacheSizeType;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.LRUCache;
import com.ralnoro.util.Util;

import java.util.Collection;

/**
 * Factory used to create/populate a cache with a size defined using
 * the setter methods.
 */
public class ApplicationCacheFactory
{
  /** Instance of this factory */
  private static ApplicationCacheFactory _instance = 
    new ApplicationCacheFactory();
  
  /** Size type to use to construct/configure the cache */
  private CacheSizeType _sizeType;
  
  /** Cache object used to map SAS objects */
  private ICache _cache;
  
  /**
   * Constructor for this factory.  Private so creation is 
   * protected.
   */
  private ApplicationCacheFactory()
  {
    // Initialize the size from the preference store 
    int typeAsOrdinalValue =
      SWAPlugin.getDefault().getPreferenceStore().getInt("cacheSizeType");
    
    // Get appropriate cache size type object
    _sizeType =
      CacheSizeType.getCacheSizeTypeByOrdinalValue(typeAsOrdinalValue);
    
    // A stored NONE is replaced by the first defined type in the order MEDIUM, SMALL, LARGE; if
    // none of them is defined, NONE stays.
    Collection definedSizeTypes = CacheSizeType.getDefinedCacheSizeTypes();
    
    if (CacheSizeType.NONE.equals(_sizeType))
    {
      if (definedSizeTypes.contains(CacheSizeType.MEDIUM))
      {
        _sizeType = CacheSizeType.MEDIUM;
      }
      else if (definedSizeTypes.contains(CacheSizeType.SMALL))
      {
        _sizeType = CacheSizeType.SMALL;
      }
      else if (definedSizeTypes.contains(CacheSizeType.LARGE))
      {
        _sizeType = CacheSizeType.LARGE;
      }
    }
    
    // The preference is rewritten only when the fallback above changed the type.
    if (_sizeType.getOrdinalValue() != typeAsOrdinalValue)
    {
      SWAPlugin.getDefault().getPreferenceStore().setValue(
          "cacheSizeType",
          _sizeType.getOrdinalValue());
    }
  }
  
  /**
   * Convenience method to get a single instance of the cache 
   * @return instance of the cache
   */
  public static ApplicationCacheFactory getInstance()
  {
    return _instance;
  }
  
  /**
   * Set the cache size type value
   * @param sizeType size type of the cache
   */
  public synchronized void setCacheSizeType(CacheSizeType sizeType)
  {
    // Setting the same type again does nothing, so the preference is not rewritten and the cache
    // is not resized.
    if (Util.unequal(_sizeType, sizeType))
    {
      _sizeType = sizeType;
      
      onCacheSizeTypeChanged();
    }
  }
  
  /**
   * Get the cache size type value
   * @return size type of the cache
   */
  public CacheSizeType getCacheSizeType()
  {
    return _sizeType;
  }
  
  /**
   * Method to obtain the cache with the specified size type value
   * @return cache instance
   */
  public synchronized ICache getCache()
  {
    // The cache is built on first use with the size type current at that time; later changes
    // resize it in place.
    if (_cache == null)
    {
      _cache = new LRUCache(_sizeType.getSize());
    }
    
    return _cache;
  }
  
  private void onCacheSizeTypeChanged()
  {
    if (_cache != null)
    {
      _cache.setSize(_sizeType.getSize());
    }
    
    // Set the preference store
    SWAPlugin.getDefault().getPreferenceStore().setValue("cacheSizeType",
        _sizeType.getOrdinalValue());
  }
}
