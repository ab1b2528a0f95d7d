/*
 * Export listener for reply definitions that adds a connection point for the information map each
 * definition references, once the parent's own connection analysis succeeds. The map location
 * comes from the URL stored on the definition and is parsed as-is, not resolved against the
 * server; definitions without a URL get no point. Points carry the public type "InformationMap",
 * the export item, and the URL's absolute path as source path, which the reply import listener
 * reads back. It supplies its own export item class and no options panel for export or import.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.reply;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ConnectionPointUtil;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.information.metadata.PathUrl;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JPanel;

/**
 * CIReplyDefinitionExportListener
 */
class CIReplyDefinitionExportListener extends CIDefinitionExportListener
{
	/**
	 * Constructor
	 *
	 * @param type parent type (<code>CIReplyDefinitionType</code>) for this export listener.
	 */
	public CIReplyDefinitionExportListener(TransportableTypeInterface type)
	{
		super(type);
	}// CIReplyDefinitionExportListener()

	/** {@inheritDoc} */
	@Override
	public ExportItemInterface createExportItem(String name,
			String id, TransportableTypeInterface type)
	{
		// Reply definitions are wrapped in the reply-specific item class rather than the parent's
		// default.
		ExportItemInterface item = new CIReplyDefinitionExportItem(name,
				id, type);

		return item;
	}

	/** {@inheritDoc} */
	@Override
	public JPanel getOptionsPanel(ExportItemInterface[] items,
			ExportOperationInterface exportHandler)
	{
		// Null means no options panel is offered.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public JPanel getOptionsPanel(ImportItemInterface[] items,
			ImportOperationInterface importHandler)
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

	@Override
	public int analyzeConnections(ExportOperationInterface exportOperation, List exportObjects)
			throws MdException, RemoteException
	{
		// Parent analysis runs first; any nonzero code is returned unchanged and the reply pass is
		// skipped.
		int rv = super.analyzeConnections(exportOperation, exportObjects);
		if (0 != rv)
		{
			return rv;
		}

		try
		{
			for(ExportItemInterface exportItem : (List<ExportItemInterface>)exportObjects)
			{
				if (exportItem instanceof CIDefinitionExportItem)
				{
					CIDefinitionExportItem item = (CIDefinitionExportItem)exportItem;
					BaseDO tdo = (item.getLogicalObject()).getDefinitionDO();
					// A definition of another class throws ClassCastException, which is not caught
					// below.
					ReplyDefinitionDO myDO = (ReplyDefinitionDO) tdo;
					String imapURL = myDO.getInfoMapUrl();
					if (null != imapURL)
					{
						PathUrl fullPath = new PathUrl(imapURL);
						ConnectionPointInterface cpoint = ConnectionPointUtil.createExportConnectionPoint(exportOperation, item,
								fullPath);
						if (cpoint != null)
						{
							cpoint.setPublicType("InformationMap");
							cpoint.addAssociatedObject(exportItem);
							if (fullPath != null)
							{
								// The source path is the absolute path of the parsed URL, which
								// import falls back to when no target path is chosen.
								cpoint.setSourcePath(fullPath.getAbsolutePath());
							}
						}
					}

				}// if
			}// for

			return 0;
		}
		catch (ApplicationException e)
		{
			// Checked failures become MdException, and the first one ends the loop.
			throw new MdException(e);
		}
		catch (MetadataPromotionException e)
		{
			throw new MdException(e);
		}
	}// analyzeConnections

	private CIReplyDefinitionPromotionOptionsPanel _optionsPanel;
}
