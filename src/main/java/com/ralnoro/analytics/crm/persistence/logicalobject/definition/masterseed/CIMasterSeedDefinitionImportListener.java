package com.ralnoro.analytics.crm.persistence.logicalobject.definition.masterseed;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPoint;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Import listener for master seed definitions. Resolves the information map
 * connection points of the imported item, updates the information map URL and
 * removes an existing master seed definition that uses the same map.
 */
public class CIMasterSeedDefinitionImportListener extends CIDefinitionImportListener
{
	/**
	 * Constructor with seed definition type.
	 * 
	 * @param transportableType MA type.
	 */
	public CIMasterSeedDefinitionImportListener(final TransportableTypeInterface transportableType)
	{
		super(transportableType);
	}

	/**
	 * Handles the first part of the import listener when writing content.
	 * 
	 * @param operation import operation
	 * @param item the import item
	 * @param definition metadata object
	 * @return return code
	 */
	@Override
	protected int writeImportedContent(final ImportOperationInterface operation, final CIDefinitionImportItem item,
		final LockableDO definition) throws ApplicationException, ServiceException, RemoteException
	{
		int retVal = 0;
		final List<ConnectionPointInterface> connectionPoints = item.getConnectionPoints();
		// With no connection points, nothing is rewritten and no other seed is deleted; only the
		// base-class write runs.
		if (null != connectionPoints && !connectionPoints.isEmpty())
		{
			final Log logger = operation.getLogger();
			final MasterSeedTemplateDO metaDO = (MasterSeedTemplateDO) definition;
			final ServerInterface metadataServer = operation.getServer();

			List<ConnectionPointInterface> cpointsToDelete = new ArrayList<ConnectionPointInterface>();

			for (final ConnectionPointInterface cpoint : connectionPoints)
			{
				// Only InformationMap points are handled here; points of any other type are left
				// in place.
				if ("InformationMap".equals(cpoint.getPublicType()))
				{
					String path = cpoint.getTargetPath();
					// An empty target path falls back to the source path only for promotion type 2
					// or batch runs.
					if ((null == path || path.length() == 0)
						&& (operation.getPromotionType() == 2 || operation
							.isBatchProcess()))
					{
						// No target path given; fall back to the source path.
						path = cpoint.getSourcePath();
					}

					// Points are only queued here and removed after this loop finishes, not while
					// connectionPoints is being walked.
					cpointsToDelete.add(cpoint);

					// A null or empty path aborts this item with return code 8 and import state 0,
					// before any URL is set or the base class writes anything.
					if (null == path || path.length() == 0)
					{
						final String[] args =
						{ item.getName() };
						logger.error(CILogicalObjectResources.getResource("CIDEFIL.RequiresInformationMap.fmt.txt", args));
						item.setImportState(0);
						return 8; // bail
					}
					final PathUrl fullPath = PathUrl.newPathUrlFromAbsolutePath(metadataServer, path);
					fullPath.setType("BriefInformationMap");

					// If description contains source path, replace it with
					// target
					// path;
					// otherwise, description may have been manually edited;
					// leave
					// it alone.
					final String srcPath = cpoint.getSourcePath();
					// The description is replaced only when it exactly equals
					// "MAMasterSeedTemplate:" followed by the source map URL. Any other text is
					// kept.
					if (null != srcPath && srcPath.length() > 0)
					{
						final PathUrl srcFullPath = PathUrl.newPathUrlFromAbsolutePath(metadataServer, srcPath);
						srcFullPath.setType("BriefInformationMap");
						final String srcDesc = "MAMasterSeedTemplate:" + srcFullPath.toString();
						if (metaDO.getDescription().equals(srcDesc))
							metaDO.setDescription("MAMasterSeedTemplate:" + fullPath.toString());
					}
					// If several InformationMap points are present, the last one processed decides
					// the stored URL.
					metaDO.setInfoMapURL(fullPath.toString());
				}
			}

			// Deactivate and remove the handled information map connection points.
			for (final ConnectionPointInterface cpoint : cpointsToDelete)
			{
				((ConnectionPoint) cpoint).setActive(false);
				operation.getConnectionManager().removeConnection(cpoint);
			}
			cpointsToDelete.clear();
			// Look for an existing master seed definition that uses the same information map.
			final MASmartObjectIOInterface masterTemplateMI = item.getLogicalObject().getMASmartObjectIO();
			MasterSeedTemplateDO existingSeedList = null;
			// This fetches every existing master seed in the Seeds configuration folder, to find
			// one already bound to the same map.
			final List<MasterSeedTemplateDO> masterSeeds = (List)
				MAOMRQueries
					.getConciseInfoList(
						masterTemplateMI.getRepository(),
						"Group",
						"CIMasterSeedDefinition",
						"<Templates><Group><Notes/><Trees/></Group></Templates>",
						"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Seeds",
						false);

			if (null != masterSeeds && !masterSeeds.isEmpty())
			{
				// Both URLs pass through the same sanitizing before comparison. The first matching
				// seed wins.
				final String sanitizedURL = IODavUtil.sanitizeInformationMapURL(metaDO.getInfoMapURL());
				for (final MasterSeedTemplateDO test : masterSeeds)
				{
					final String testURL = IODavUtil.sanitizeInformationMapURL(test.getInfoMapURL());
					if (sanitizedURL.equals(testURL))
					{
						existingSeedList = test;
						break;
					}
				}
			}

			// Delete a different existing master seed definition for the same map.
			if (null != existingSeedList && !item.getLogicalObject().getUUID().equals(existingSeedList.getId()))
			{
				// An existing seed is deleted only if it is a different object: its UUID differs
				// from the imported one and its metadata ID differs from the import target.
				final MASmartObjectIOInterface mi =
					MAOMRQueries.getMIFromGUID(existingSeedList.getId(), "Group", "<Templates><Group/></Templates>",
						masterTemplateMI.getRepository());
				final String omrID = mi.getId();
				if (null != omrID && !omrID.equals(item.getTargetID()))
				{
					try
					{
						final LogicalObjectInterface lo = LOHelper.getGroupLogicalObject(operation, omrID);
						lo.delete(null);
					}
					catch (final LogicalTypeException e)
					{
						throw new ApplicationException(e.getMessage(), e);
					}
				}
			}
			// The base-class write runs last, after the URL and description on the definition have
			// been updated.
			final int rv = super.writeImportedContent(operation, item, definition);
			return (rv > retVal) ? rv : retVal;
		}
		return super.writeImportedContent(operation, item, definition);
	}

	@Override
	public Class[] getConnectionTypes()
	{
		// We only handle InfoMaps.
		return LOConstants.CONN_TYPES_INFOMAP;
	}
}
