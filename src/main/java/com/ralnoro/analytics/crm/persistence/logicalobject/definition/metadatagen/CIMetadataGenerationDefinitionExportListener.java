/*
 * Export-side listener for metadata-generation definitions that records a connection point to the
 * information map each exported definition uses. The definition's folder and map name are joined
 * into an absolute path. That path is resolved on the operation's server into a typed path URL and
 * passed to the connection-point utility. Each created point gets the public type
 * "InformationMap", the export item as its associated object, and the unresolved path as its
 * source path, which the matching import listener reads back.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.metadatagen;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ConnectionPointUtil;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.List;

/**
 * CIMetadataGenerationDefinitionExportListener
 */
public class CIMetadataGenerationDefinitionExportListener extends CIDefinitionExportListener
{
	/**
	 * Constructor
	 *
	 * @param type parent type (<code>CIMetadataGenerationDefinitionType</code>) for this export listener.
	 */
	public CIMetadataGenerationDefinitionExportListener(TransportableTypeInterface type)
	{
		super(type);
	}

	/** {@inheritDoc} */
	@Override
	public Class[] getConnectionTypes()
	{
		// Same constant the import listener returns, so both sides declare the information-map
		// connection kind.
		return LOConstants.CONN_TYPES_INFOMAP;
	}

	@Override
	public int analyzeConnections(ExportOperationInterface exportOperation, List exportObjects)
			throws MdException, RemoteException
	{
		// A null list returns 0 with no work; otherwise the result is also 0 unless an exception
		// is thrown.
		if (null == exportObjects)
		{
			return 0;
		}

		try
		{
			ServerInterface metadataServer = exportOperation.getServer();

			for(ExportItemInterface exportItem : (List<ExportItemInterface>)exportObjects)
			{
				if (exportItem instanceof CIDefinitionExportItem)
				{
					CIDefinitionExportItem item = (CIDefinitionExportItem)exportItem;
					BaseDO baseDO = (item.getLogicalObject()).getDefinitionDO();
					// A definition of another class throws ClassCastException here, which none of
					// the catch blocks handle.
					MetadataGenerateDO metaDO = (MetadataGenerateDO)(Object)baseDO;

					// Example: folder "/Shared/Maps" and name "Customers" give
					// "/Shared/Maps/Customers"; a null part is joined as the text "null".
					String absolutePath = metaDO.getFolderName() + "/" + metaDO.getInfoMapName();
					PathUrl fullPath = LOHelper.newPathUrlFromAbsolutePath(metadataServer,
							absolutePath, "InformationMap");

					// A null result leaves this item without a connection point, and the loop
					// moves on.
					ConnectionPointInterface cpoint = ConnectionPointUtil.createExportConnectionPoint(
							exportOperation, item, fullPath);

					if (cpoint != null)
					{
						cpoint.setPublicType("InformationMap");
						cpoint.addAssociatedObject(exportItem);

						if (absolutePath != null)
						{
							cpoint.setSourcePath(absolutePath);
						}
					}

				}// if
			}// for

			return 0;
		}
		catch (ApplicationException e)
		{
			// Each checked failure is wrapped in MdException; the first failing item stops the
			// loop, and points made for earlier items stay.
			throw new MdException(e);
		}
		catch (ServiceException e)
		{
			throw new MdException(e);
		}
		catch (MetadataPromotionException e)
		{
			throw new MdException(e);
		}
	}// analyzeConnections
}
