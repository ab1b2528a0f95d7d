package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.RenameStrategy;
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

/** controls how the strategy is set and threads how the strategy is to be resolved */
public class MetadataRenameStrategy
extends RenameStrategy {

	/** Logger for this class */
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	/**
	 * User context used to look up the selected object by path for the write permission check.
	 */
	private UserContextInterface uci;

	/**
	 * Constructor
	 */
	public MetadataRenameStrategy  (boolean swing, RemoteFileActionUtil util, UserContextInterface uci) {
		super(swing,util);
		this.uci = uci;
	}

	/** whenever the status changes, check if the change is enabled or disabled based on the input passed in.
	 *  Objects the user may not write and the currently active project return 2.
	 */
	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		SwingRemoteFileActionUtil util = (SwingRemoteFileActionUtil)getUtilObject();
		RemoteFileMetadataInterface node = util.getNode(filter);
		if( node == null ){
			// Returns 16 when nothing is selected.
			return 16;
		}
		util.getRemoteFileServerModel(filter);
        // If no metadata object is found at the path, the permission check is skipped.
        MetadataInterface file = InformationServicesAdapterSupport.getMetadataObjectByPath(uci, node.getLocation());
    	if(file != null)
    	{
	    	try {
	    		// Without WriteMetadata permission the status is 2. If the check itself throws,
	    		// the error is logged and evaluation continues as though writing were allowed.
	    		if(!file.isAuthorized("WriteMetadata"))
	    			return 2;
	    	} catch (ServiceException e) {
	    		logger.severe(e.getLocalizedMessage());
	    	} catch (RemoteException e) {
	    		logger.severe(e.getLocalizedMessage());
	    	}
    	}
        
        //checking if node is instance of meta data informationservicesfilemetadata
        if ( ((SwingRemoteFileActionUtil)getUtilObject()).getNode(filter) instanceof InformationServicesFileMetadata) {
        	//cast to metadataobj namely infor services file meta data
			InformationServicesFileMetadata metadataObj = (InformationServicesFileMetadata)((SwingRemoteFileActionUtil)getUtilObject()).getNode(filter);
			//get type of meta data object
			String metadataType = metadataObj.getType();
			//for the currently active mining project, compare its id with the selected location
			if (metadataType.equals("MiningProject") && Main.getActiveProject() != null) {
				String location = metadataObj.getLocation();
				// Same unspaced suffix as MetadataOpenStrategy, so "/P/Proj" becomes
				// "/P/Proj(MiningProject)".
				location = location+"("+"MiningProject"+")";//have to render like MiningProject type for compare
				MiningProject prj = Main.getActiveProject();
				String id = prj.getId();
				if (location.equals(id)) {
					return 2; //the selected project is currently open
					}
			}
			// Any other InformationServicesFileMetadata returns 0 without the base strategy's
			// checks; only other node types reach super.
			return 0;
        }
		return super.getActionStatus(action,filter);
	}
}
