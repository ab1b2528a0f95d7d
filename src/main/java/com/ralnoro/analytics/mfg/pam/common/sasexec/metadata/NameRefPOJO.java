/*
 * Pairs a metadata object with its name, read once when the object is built, so getName needs no
 * further call to the object.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

public class NameRefPOJO 
{
    private String name;
    private MetadataInterface obj;
    
    /**
     * The name lookup can throw RemoteException, and a later rename is not picked up.
     */
    public NameRefPOJO(MetadataInterface obj) throws RemoteException
       {
           this.name = obj.getName();
           this.obj = obj;
       }

       public String getName() 
       {
           return name;
       }
       
       public MetadataInterface getObject()
       {
      return obj;
       }
}
