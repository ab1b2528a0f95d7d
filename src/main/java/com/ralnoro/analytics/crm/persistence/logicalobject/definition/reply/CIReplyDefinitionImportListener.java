/*
 * Import listener for reply definitions. After the parent import, each item not in state 0 is
 * reloaded from storage and its id is aligned with the logical object's UUID. Its user-chosen name
 * is applied when content is included, and each response in its list is swapped for the target's
 * response of the same name, with unmatched ones dropped; the definition is saved only when a
 * change was flagged. Before the parent write, the "InformationMap" connection points set the
 * definition's map URL and name and are then deactivated and removed.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.reply;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPoint;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JPanel;

/**
 * CIReplyDefinitionImportListener
 */
public class CIReplyDefinitionImportListener extends CIDefinitionImportListener
{
	public CIReplyDefinitionImportListener(TransportableTypeInterface type)
	{
		super(type);

		// The parent's folder location is set from the config path built for "Reply Definitions".
		setFolderLocation(IOPersistenceConstants.buildArrayConfigPath(
				"Reply Definitions"));
	}

	/** {@inheritDoc} */
	@Override
	public ImportItemInterface createImportItem(String name, String id, TransportableTypeInterface type)
	{
		return new CIReplyDefinitionImportItem(name, id, type);
	}

	/** {@inheritDoc} */
	@Override
	public int importContent(ImportOperationInterface operation, List objects) throws TransportException, IOException
	{
		int retVal = 0;
		// The parent import runs first and its code is what this method returns; the pass below
		// only throws or saves and never changes it.
		retVal = super.importContent(operation, objects);

		Log importLogger = operation.getLogger();
		CIDefinitionLogicalObject defLO = null;
		operation.getExportedDependentObjects();
		List<ResponseListItemDO> allRespDefs = null;
		boolean needRespDefs = true;
		boolean saveChanges = false;
		Iterator it = objects.iterator();
		while (it.hasNext())
		{
			// The cast sits outside the try, so an element of another type propagates a
			// ClassCastException.
			CIDefinitionImportItem ciDefImpItem = (CIDefinitionImportItem) it.next();

			int importState = ciDefImpItem.getImportState();
			if (importState != 0)
			{
				try
				{
					defLO = ciDefImpItem.getLogicalObject();

					// Target response definitions are fetched once, from the first processed
					// item's logical object, and reused for every later item.
					if (needRespDefs)
					{
						allRespDefs = defLO.getAllResponseDefinitions();
						needRespDefs = false;
					}

					ReplyDefinitionDO replyDefDO = (ReplyDefinitionDO) defLO
							.loadDefinitionDO(defLO.getUUID());

					// A stored id that differs from the UUID is overwritten and the definition is
					// marked for saving.
					if (!(replyDefDO.getId().equals(defLO.getUUID())))
					{
						replyDefDO.setId(defLO.getUUID());
						saveChanges = true;
					}

					// Only state 1 with content included takes the item's name.
					if (ciDefImpItem.getImportState() == 1)
					{
						if (ciDefImpItem.getIncludeContent())
						{
							saveChanges = true;
							// Allow user-specified name and description to be included in import
							String newName = ciDefImpItem.getName();
							replyDefDO.setName(newName);
							String oldDesc = replyDefDO.getDescription();

							if ((oldDesc != null) && (oldDesc.length() > 0))
							{
								// Limit 2 keeps only the text before the first colon: "Reply:Old"
								// with name "New" gives "Reply:New", "A:B:C" gives "A:New", and
								// "Reply" gives "Reply:New"; a null or empty description is left
								// as is.
								String[] newDesc = oldDesc.split(":", 2);
								replyDefDO.setDescription(newDesc[0] + ":" + newName);
							}
						}
					}

					//
					// For *each* outbound response we must replace the response
					// content with the response definition as identified on the target server.
					//
					if (replaceWithNewResponseDefinitions(operation, replyDefDO, allRespDefs))
					{
						saveChanges = true;
					}

					if (saveChanges)
					{
						defLO.saveDefinitionDO(replyDefDO);
					}
				}
				catch (ApplicationException e)
				{
					// An ApplicationException is logged and rethrown as TransportException, so
					// later items are not processed.
					importLogger.error(e.getMessage());
					throw new TransportException(e, e.getMessage());
				}
				catch (Exception e)
				{
					// Any other failure marks the item state 0 before the inherited logAndRethrow
					// handles it.
					ciDefImpItem.setImportState(0);
					logAndRethrow(operation, e);
				}
			}// if
		}// while

		return retVal;
	}

	/**
	 * This process replaces each response list item with the similarly identified
	 * response within the target system.
	 *
	 * @param op
	 *            the ImportOperationInterface object
	 * @param replyDefDO
	 *            the Reply Definition DO
	 * @param allRespDefs
	 *            the response definitions available in the target location
	 * @return true when response contents have changed, false otherwise
	 */
	private boolean replaceWithNewResponseDefinitions(ImportOperationInterface op,
			ReplyDefinitionDO replyDefDO, List<ResponseListItemDO> allRespDefs)
	{
		boolean saveChanges = false;

		// A null definition or target list returns false with nothing touched, as does a null
		// current response list.
		if (null != replyDefDO && null != allRespDefs)
		{
			List<ResponseListItemDO> currentRespDefs = replyDefDO.getResponseList();
			//
			// Iterator over current response definitions to be replaced.
			//
			ListIterator<ResponseListItemDO> itCurRespDefs = (null != currentRespDefs)
					? currentRespDefs.listIterator() : null;
			while (null != currentRespDefs && itCurRespDefs.hasNext())
			{
				boolean respDefFound = false;
				ResponseListItemDO respDef = itCurRespDefs.next();

				//
				// Iterate over all the Response Definitions that are available
				// in the target location -- find it by name and replace as
				// necessary.
				//
				ListIterator<ResponseListItemDO> itAllRespDefs = allRespDefs.listIterator();
				while (itAllRespDefs.hasNext())
				{
					ResponseListItemDO curAllRespDef = itAllRespDefs.next();

					// Matching is by exact name equality and the first target entry with that name
					// wins; for example, current [A, B] against target [A', C] with A' named A
					// gives [A'].
					if (curAllRespDef.getName().equals(respDef.getName()))
					{
						// Replacing and removing through the list iterator edits the list in place
						// without a ConcurrentModificationException.
						itCurRespDefs.set(curAllRespDef);
						respDefFound = true;
						saveChanges = true;
						break;
					}
				}

				// We want to remove a response definition that could not be replaced with a
				// similar definition in the target location.
				if (!respDefFound)
				{
					itCurRespDefs.remove();
					saveChanges = true;
				}
			}

			if (saveChanges)
			{
				// The edited list is set back on the definition once anything changed.
				replyDefDO.setResponseList(currentRespDefs);
			}
		}

		return saveChanges;
	}

	private boolean includeContentForItem(ImportItemInterface importItem,
			ImportOperationInterface operation)
	{
		boolean includeContent = true;
		return includeContent;
	}

	/** {@inheritDoc} */
	@Override
	public JPanel getOptionsPanel(ImportItemInterface[] items,
			ImportOperationInterface operation)
	{
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public void saveSettings()
	{
		if (_optionsPanel != null)
		{
			_optionsPanel.saveSettings();
		}
	}

	/** {@inheritDoc} */
	@Override
	public int updateObjects(ImportOperationInterface operation, List objects)
			throws MetadataPromotionException
	{
		return super.updateObjects(operation, objects);
	}

	/**
	 * Applies each "InformationMap" point's path to the reply's map URL and name, then deactivates
	 * and removes those points and defers to the parent write. An empty path logs an error, sets
	 * state 0 and returns 8 without writing.
	 */
	@Override
	protected int writeImportedContent(ImportOperationInterface operation,
			CIDefinitionImportItem item, LockableDO definition)
			throws ApplicationException, ServiceException, RemoteException
	{
		int retVal = 0;

		List<ConnectionPointInterface> connectionPoints = item.getConnectionPoints();

		if (null != connectionPoints && !connectionPoints.isEmpty())
		{
			ServerInterface metadataServer = operation.getServer();
			ReplyDefinitionDO metaDO = (ReplyDefinitionDO)definition;
			List<ConnectionPointInterface> cpointsToDelete = new ArrayList<ConnectionPointInterface>();
			for (ConnectionPointInterface cpoint : connectionPoints)
			{
				if ("InformationMap".equals(cpoint.getPublicType()))
				{
					String path = cpoint.getTargetPath();
					if ((null == path || path.length() == 0))
					{
						// Falls back to the export-time source path only for promotion type 2 or a
						// batch run.
						if (operation.getPromotionType() == 2 ||
								operation.isBatchProcess())
						{
							path = cpoint.getSourcePath();
						}
					}

					// The point is queued before the path check; the early return below leaves
					// queued points active and in the connection manager.
					cpointsToDelete.add(cpoint);
					if (null == path || path.length() == 0)
					{
						String[] args = {item.getName()};
						operation.getLogger().error(
							CILogicalObjectResources.getResource("CIDEFIL.RequiresInformationMap.fmt.txt", args));
						item.setImportState(0);
						return 8;
					}

					PathUrl fullPath = PathUrl.newPathUrlFromAbsolutePath(metadataServer, path);
					// The type is set before the URL is turned into text, so the stored URL
					// carries "BriefInformationMap".
					fullPath.setType("BriefInformationMap");
					metaDO.setInfoMapUrl(fullPath.toString());
					// With several matching points, the last one's URL and name win.
					metaDO.setInfoMapName(fullPath.getName());
				}
			}

			for (ConnectionPointInterface cpoint : cpointsToDelete)
			{
				((ConnectionPoint)cpoint).setActive(false);
				operation.getConnectionManager().removeConnection(cpoint);
			}
			cpointsToDelete.clear();
			// The parent write runs after the URL and name are set, and its code is returned when
			// positive, else 0.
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
