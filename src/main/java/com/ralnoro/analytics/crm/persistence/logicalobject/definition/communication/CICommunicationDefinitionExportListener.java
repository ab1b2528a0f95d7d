package com.ralnoro.analytics.crm.persistence.logicalobject.definition.communication;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;

import javax.swing.JPanel;

/**
 * Export listener for communication definitions.
 */
class CICommunicationDefinitionExportListener extends CIDefinitionExportListener {

	/**
	 * Null until assigned; saveSettings skips it while it is null.
	 */
	private CICommunicationDefinitionPromotionOptionsPanel _optionsPanel;

	/**
	 * Sets the type.
	 * @param type the type
	 */
	public CICommunicationDefinitionExportListener(TransportableTypeInterface type) 
	{
		super(type);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.metadata.promotion.ExportListenerInterface#createExportItem(java.lang.String, java.lang.String, com.ralnoro.metadata.logical.TransportableTypeInterface)
	 */
	public ExportItemInterface createExportItem(String uri, String destinationName, TransportableTypeInterface type) {
		// Each call returns a new communication-specific item rather than the generic definition
		// item.
		CICommunicationDefinitionExportItem exportItem = new CICommunicationDefinitionExportItem(uri, destinationName, type);		
		return exportItem;
	}

	/**
	 * Null means no options panel is shown for export.
	 */
	public JPanel getOptionsPanel(ExportItemInterface[] selectedItems, ExportOperationInterface operation){
		return null;
	}

	/**
	 * Null means no options panel is shown for import.
	 */
	public JPanel getOptionsPanel(ImportItemInterface[] selectedItems, ImportOperationInterface operation){
		return null;
	}

	/**
	 * Called from the export/import assistant event listener to save any settings previously collected
	 * from the options panel.
	 */
	public void saveSettings() {
		if(null != _optionsPanel) 
			_optionsPanel.saveSettings();
	}

}
