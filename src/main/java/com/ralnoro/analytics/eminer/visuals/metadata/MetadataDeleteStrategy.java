/*
 * Decides the status of the metadata delete action for the node selected in the filter's view. It
 * returns 16 when there is no node. It returns 2 when the metadata object at the node's path is
 * not authorized for WriteMetadata, or when the node is the active mining project. Other
 * information-services nodes return 0, and all remaining nodes defer to DeleteStrategy.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesAdapterSupport;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;

import java.rmi.RemoteException;
import java.util.logging.Logger;

/**
 * This class is the strategy for the action that deletes an object node within the object manager.
 * This strategy is the event handler for the Delete action, Menu and Toolbar click.
 */
public class MetadataDeleteStrategy extends DeleteStrategy {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
	/**
	 * User context used to look up the server metadata object for the permission check.
	 */
	private UserContextInterface uci;

	public MetadataDeleteStrategy( boolean swing, RemoteFileActionUtil util, UserContextInterface uci ) {        
		super(swing, util);
		this.uci = uci;
	}

	@Override
	public int getActionStatus( BaseAction action, ActionSupportFilter filter ) {
		
		 SwingRemoteFileActionUtil util = (SwingRemoteFileActionUtil)getUtilObject();
		 RemoteFileMetadataInterface node = util.getNode( filter );		
		 if ( node == null ) {
			 return 16;
		 }
		
		 util.getRemoteFileServerModel( filter );
		 String path = node.getLocation();
		 // When no object is found the permission check is skipped; a ServiceException or
		 // RemoteException from isAuthorized is logged and the type checks still run.
		 MetadataInterface file = InformationServicesAdapterSupport.getMetadataObjectByPath( uci, path );
		 if ( (file != null)) {
	        try {
				if ( !(file.isAuthorized( "WriteMetadata" )) ) {
				  return 2;
				}
			} catch ( ServiceException e ) {
				logger.severe( e.getLocalizedMessage() );
			} catch ( RemoteException e ) {
				logger.severe( e.getLocalizedMessage() );
			}		
		}
		 
		if ( (((SwingRemoteFileActionUtil)getUtilObject()).getNode( filter )) instanceof InformationServicesFileMetadata ) {
			InformationServicesFileMetadata metadataObj = (InformationServicesFileMetadata)((SwingRemoteFileActionUtil)getUtilObject()).getNode( filter ); 
			String metadataType = metadataObj.getType();
			if ( metadataType.equals( "MiningProject" ) && Main.getActiveProject() != null ) {
				String location = metadataObj.getLocation();
				// Example: "/Projects/Churn" becomes "/Projects/Churn(MiningProject)", with no
				// space, and only an active project whose id equals that string blocks the delete.
				location = location + "(" + "MiningProject" + ")";
				MiningProject prj = Main.getActiveProject();
				String id = prj.getId();
				if ( location.equals( id ) ) {
					return 2;
				}
			} 
			// Any other information-services node, including mining results, gets 0 without
			// consulting DeleteStrategy.
			return 0;
		} else {
			return super.getActionStatus( action, filter );
		}
	}
}
