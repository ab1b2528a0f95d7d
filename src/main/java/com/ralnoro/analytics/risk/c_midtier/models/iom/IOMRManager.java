/*
 * Keeps the metadata repository settings in MetaData properties: an enabled flag under
 * "omr_enabled" and the connection values under the keys from
 * MetadataRepository.Properties.keys(). getOmr builds the repository from those values only when
 * the flag is on, then caches it. isOmrDeployed and isOmrConnected go through getOmr. reconcile
 * merges server values under the client's own values and stores the result. Write failures come
 * back wrapped in RuntimeException.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.ets.common.metadata.MetadataRepository;
import com.ralnoro.analytics.risk.c_shared.models.OMRManager;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;

import java.util.Enumeration;
import java.util.Properties;

public class IOMRManager implements OMRManager {
    
    /**
     * Stays null until getOmr builds a repository or setOmr sets one; getOmr does not rebuild
     * while it is non-null.
     */
    protected MetadataRepository _repository;

    protected IOMRManager() { }



    public boolean isOmrEnabled()
    {  try {
         String enabled = MetaData.getProperty( "omr_enabled" );
         // A missing value, any value other than "true" in any case, or a read failure all mean
         // disabled.
         enabled = enabled == null ? "" : enabled;
         return "true".equalsIgnoreCase( enabled );
        }
       catch( MetaDataException e ) { return false; }
    }

    public void setOmrEnabled(boolean enable)
    {
      try { MetaData.setProperty( "omr_enabled", Boolean.toString(enable) ); }
      catch( Exception e ) { throw new RuntimeException(e); }
    }

    public void setOmrProperties( Properties p )
    {
        // Only the known keys are copied, and keys with no value in p leave their stored value as
        // it is; if a write fails, the earlier writes stay in place.
        String [] keys = MetadataRepository.Properties.keys();
        try
          {     for( int i = 0; i < keys.length; i++ )
           {
               String value = p.getProperty( keys[i] );
               if( value != null )
                         MetaData.setProperty( keys[i], value );
           }
          }
          catch( Exception e )
          { throw new RuntimeException(e); }

    }
    
    public Properties getOmrProperties()
    {
        Properties p = new Properties();
        String [] keys = MetadataRepository.Properties.keys();
        // If a read fails, the flag is switched off before the exception is rethrown, so later
        // getOmr calls return null.
        try {
               for( int i = 0; i < keys.length; i++ )
               { String value = MetaData.getProperty( keys[i] ); 
                 if( value != null ) 
                   p.setProperty( keys[i], value );
               }
        }
        catch( Exception e )
        { setOmrEnabled(false); throw new RuntimeException(e); }
        return p;
    }


    public MetadataRepository getOmr()
    {
        // While the flag is off this returns null, even when a repository is cached.
        if( !isOmrEnabled() ) return null;
        if( _repository != null ) return _repository;
        
        Properties p = getOmrProperties();
        // The repository is built from the properties just read and kept in _repository for later
        // calls.
        _repository = isOmrEnabled() ? MetadataRepository.getInstance(AbstractSystemManager.getInstance(), p) : null;
        return _repository;
    }

    public void setOmr( MetadataRepository repository )
    {
        // Passing null clears the cache, so the next enabled getOmr builds a new repository.
        _repository = repository;
    }

    public boolean isOmrDeployed()
    {
        MetadataRepository omr = getOmr(); // ensure it's been created
        // False when the flag is off or no repository could be obtained.
        return omr != null && omr.isDeployed();
    }
    
    public boolean isOmrConnected() { 
        
        MetadataRepository omr = getOmr(); // ensure it's been created

        return omr != null && omr.isConnected(); 
    }

    /**
     * Example: with client {a=1} and server {a=2, b=3} the result is {a=1, b=3}.
     */
    public Properties reconcile( Properties server )
    {
        // server values only fill in keys the client does not have yet
        Properties client = getOmrProperties();
        Enumeration names = server.propertyNames();
        while( names.hasMoreElements() )
        {
            String key = (String)names.nextElement();
            if( !client.containsKey(key) )
                client.setProperty( key, server.getProperty(key) );
            else 
            { String x = server.getProperty(key); }
        }
        // The merged values are stored through setOmrProperties, which writes only the known keys,
        // but every merged entry is still returned.
        setOmrProperties(client);
        return client;
    }



}
