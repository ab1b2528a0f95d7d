package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.services.information.RepositoryInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * 
 * This class is used as a node definition interface between the domain objects and metadata.
 * 
 *
 */

public class NodeDefinitionIO extends MALWDefinitionIO implements MALWDefinitionIOInterface, Serializable {

   private static final long serialVersionUID = 1L;

   public NodeDefinitionIO() throws RemoteException {
      super();
   }

   public NodeDefinitionIO(Object repositoryObject) throws RemoteException {
      super(repositoryObject);
   }

   public NodeDefinitionIO(NodeDefinitionDO nodeDefDO, String id, String name, String description, RepositoryInterface omrRepos) throws ApplicationException, RemoteException {
      // Do not delete this saveObject because it actually persists the whole thing using the template.
      _id = id;
      init("CINodeDefinition", id, name, omrRepos);
      saveObject(nodeDefDO, id, name, description, null);
   }

   public NodeDefinitionIO(ChannelDefinitionDO channelDefDO, String id, String name, String description, RepositoryInterface omrRepos) throws ApplicationException, RemoteException {
      // Do not delete this saveObject because it actually persists the whole thing using the template.
      _id = id;
      init("CINodeDefinition", id, name, omrRepos);
      saveObject(channelDefDO, id, name, description, null);
   }

   /**
    * A name starting with "_" is taken as the id and cached, e.g. "_abc" gives "_abc". Any other
    * name delegates to super on every call, since _id stays null.
    */
   public String getId() throws ApplicationException {
      try {
         if (_id == null) {
            if (!getName().startsWith("_")) {
               return super.getId();
            } else {
               _id = getName();
            }
         }
         return _id;
      } catch  (RemoteException e) {
         throw new ApplicationException(e);
      }
   }
   
}
