package com.ralnoro.analytics.crm.persistence.logicalobject.definition.masterseed;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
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
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Export listener implementation for Master Seed Definitions; overrides the base
 * class analyzeConnections method to save connection points for the information map
 * the seed definitions point to.
 */
public class CIMasterSeedDefinitionExportListener extends CIDefinitionExportListener
{

	/**
	 * Constructor with seed definition type.
	 * 
	 * @param transportableType MA type.
	 */
	public CIMasterSeedDefinitionExportListener(final TransportableTypeInterface transportableType)
	{
		super(transportableType);
	}

	/**
	 * Return InfoMap connection point class to allow us to connect seed definitions
	 * to the maps they point to.
	 */
	@Override
	public Class[] getConnectionTypes()
	{
		return LOConstants.CONN_TYPES_INFOMAP;
	}

	/**
	 * Override base class analyzeConnections() to add InfoMap connection points.
	 * 
	 * @param exportOperation export operation
	 * @param exportObjects list of objects being exported
	 * @return 0 is ok, otherwise the non-zero result of the base class
	 */
	@Override
	public int analyzeConnections(final ExportOperationInterface exportOperation,
		@SuppressWarnings("rawtypes") final List exportObjects) throws MdException, RemoteException
	{
		// The base-class analysis runs first. Any non-zero result is returned unchanged, and no
		// InfoMap connection points are added.
		final int rv = super.analyzeConnections(exportOperation, exportObjects);
		if (0 != rv)
			return rv;

		try
		{
			for (final ExportItemInterface exportItem : (List<ExportItemInterface>) exportObjects)
			{
				// Only definition items carry the logical object holding the map URL; other items
				// in the list are skipped.
				if (exportItem instanceof CIDefinitionExportItem)
				{
					final CIDefinitionExportItem item = (CIDefinitionExportItem) exportItem;
					final String imapURL = (String) item.getLogicalObject().getMASmartObjectIO()
						.getConciseAttribute(CIMasterSeedDefinitionType.ATTR_IMAPURL);
					// The stored map URL becomes the connection point's source path, which the
					// import listener falls back to when no target path is set.
					final PathUrl fullPath = new PathUrl(imapURL);
					final ConnectionPointInterface cpoint = ConnectionPointUtil
						.createExportConnectionPoint(exportOperation, item, fullPath);

					// When no connection point comes back, the item is exported without one.
					if (cpoint != null)
					{
						// This public type must match the "InformationMap" string that the import
						// listener filters on.
						cpoint.setPublicType("InformationMap");
						cpoint.addAssociatedObject(exportItem);

						if (fullPath != null)
							cpoint.setSourcePath(fullPath.getAbsolutePath());
					}
				}
			}
		}
		catch (final ApplicationException e)
		{
			// Application, service and promotion failures are all rethrown as MdException to fit
			// the declared signature.
			throw new MdException(e);
		}
		catch (final ServiceException e)
		{
			throw new MdException(e);
		}
		catch (final MetadataPromotionException e)
		{
			throw new MdException(e);
		}

		return 0;
	}
}
