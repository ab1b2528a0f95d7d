/*
 * Import-side counterpart for metadata-generation definitions: before the shared definition write
 * it copies the information-map location from the "InformationMap" connection point into the
 * definition's folder and map name. The user's target path wins. When it is empty and the
 * promotion type is 2 or the run is batch, the source path recorded at export is used instead.
 * After the location is applied, the connection is removed from the operation's connection manager
 * and the parent writes the definition.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.metadatagen;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.List;

/**
 * CIMetadataGenerationDefinitionImportListener
 */
public class CIMetadataGenerationDefinitionImportListener extends CIDefinitionImportListener
{
	/**
	 * Constructor
	 *
	 * @param type parent type (<code>CIMetadataGenerationDefinitionType</code>) for this import listener.
	 */
	public CIMetadataGenerationDefinitionImportListener(TransportableTypeInterface type)
	{
		super(type);

		// Sets the parent's folder location from the config path built for "Information Map
		// Metadata".
		setFolderLocation(IOPersistenceConstants.buildArrayConfigPath(
				"Information Map Metadata"));
	}

	/**
	 * Points the definition at the chosen information map, then defers to the parent write.
	 * With no connection points, only the parent write runs. Returns 8, with the item marked not
	 * imported and the parent write skipped, when no path can be found.
	 */
	@Override
	protected int writeImportedContent(ImportOperationInterface operation,
			CIDefinitionImportItem item, LockableDO definition)
			throws ApplicationException, ServiceException, RemoteException
	{
		// retVal stays 0, so both returns give the parent's code when it is positive and 0
		// otherwise.
		int retVal = 0;

		List<ConnectionPointInterface> connectionPoints = item.getConnectionPoints();

		if (null != connectionPoints && !connectionPoints.isEmpty())
		{
			ServerInterface metadataServer = operation.getServer();
			ConnectionPointInterface targetConnection = null;
			for (ConnectionPointInterface cpoint : connectionPoints)
			{
				// Every matching point is applied in turn, so with several the last one's path
				// wins and only that one is removed below.
				if ("InformationMap".equals(cpoint.getPublicType()))
				{
					targetConnection = cpoint;
					String path = cpoint.getTargetPath();
					if ((null == path || path.length() == 0))
					{
						// Outside those two cases an empty target path stays empty and leads to
						// the error below.
						if (operation.getPromotionType() == 2 ||
								operation.isBatchProcess())
						{
							path = cpoint.getSourcePath();
						}
					}

					if (null == path || path.length() == 0)
					{
						String[] args = {item.getName()};
						operation.getLogger().error(
							CILogicalObjectResources.getResource("CIDEFIL.RequiresInformationMap.fmt.txt", args));
						item.setImportState(0);
						return 8;
					}
					PathUrl fullPath = PathUrl.newPathUrlFromAbsolutePath(metadataServer, path);
					// A definition that is not a MetadataGenerateDO throws ClassCastException
					// here.
					MetadataGenerateDO metaDO = (MetadataGenerateDO)(Object)definition;

					// The resolved path is split back into a map name and a folder built from root
					// tree, "/" and path, reversing the join done on export.
					metaDO.setInfoMapName(fullPath.getName());
					metaDO.setFolderName(fullPath.getRootTree() + "/" + fullPath.getPath());
				}
			}

			if (null != targetConnection)
			{
				operation.getConnectionManager().removeConnection(targetConnection);
			}

			int rv = super.writeImportedContent(operation, item, definition);
			return (rv > retVal) ? rv : retVal;
		}

		return Math.max(super.writeImportedContent(operation, item, definition), retVal);
	}

	/** {@inheritDoc} */
	@Override
	public Class[] getConnectionTypes()
	{
		return LOConstants.CONN_TYPES_INFOMAP;
	}
}
