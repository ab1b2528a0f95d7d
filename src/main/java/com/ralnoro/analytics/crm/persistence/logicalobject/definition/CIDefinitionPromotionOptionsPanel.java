package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.metadata.logical.SimpleLogicalObjectInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.PromotionPropertiesFile;
import com.ralnoro.swing.visuals.TriStateCheckBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Promotion options panel for CI definitions. 
 */
public class CIDefinitionPromotionOptionsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private TriStateCheckBox       _ckbContent;
	private boolean                _isExport;
	private boolean                _dataChanged;
	private SimpleLogicalObjectInterface[] m_aItems;     // items being imported or exported

	/**
	 * Constructor
	 */
	public CIDefinitionPromotionOptionsPanel(int iPromotionType)
	{
		// Promotion type 1 is import; anything else is export
		_isExport = iPromotionType != 1;

		_ckbContent = new TriStateCheckBox(CILogicalObjectResources.getResource("CIDEFPOP.ckbContent.txt"));
		// The mnemonic is the first character of the resource, so that resource must not be empty.
		_ckbContent.setMnemonic(CILogicalObjectResources.getResource("CIDEFPOP.ckbContent.mnem").charAt(0));
		_ckbContent.setToolTipText(CILogicalObjectResources.getResource("CIDEFPOP.ckbContent.ToolTip.txt"));  
		_ckbContent.setCycleEnabled(false);
		_ckbContent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is set only by a user action, so saveSettings leaves items untouched
				// unless the box was clicked.
				_dataChanged = true;
			}
		});

		setLayout(new GridBagLayout());

		add(_ckbContent, new GridBagConstraints(
				0,  //m_x	
				0,  //m_y	
				1,  //m_width	
				1,  //m_height	
				1.0,  //m_weightX	
				0.0,  //m_weightY	
				GridBagConstraints.NORTHWEST,  //m_anchor	
				GridBagConstraints.HORIZONTAL,  //m_fill	
				new Insets(5, 5, 0, 5),  //m_insets	
				0,  //m_padX	
				0   //m_padY
		));

		// Add an empty panel to fill the remaining space. 
		add(new JPanel(),
				new GridBagConstraints(0, 1, 1 , 1,
						1.0, 1.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0),
						0, 0
				)
		);
	}

	/**
	 * Load export dialog panel
	 * @param aItems List of object items
	 */
	public void populateExportOptions(ExportItemInterface[] aItems)
	{
		m_aItems = (SimpleLogicalObjectInterface[]) (Object) aItems;

		_ckbContent.setSelectedValue(determineCheckBoxState((SimpleLogicalObjectInterface[]) (Object) aItems));
	}

	/**
	 * Load import dialog panel
	 * @param aItems List of object items
	 * @param propertiesFile PromotionPropertiesFile from MAR
	 */
	public void populateImportOptions(ImportItemInterface[] aItems, PromotionPropertiesFile propertiesFile)
	{
		m_aItems = (SimpleLogicalObjectInterface[]) (Object) aItems;

		boolean bNoContent = false;
		for (int i = 0;  i < aItems.length;  i++) {
		}
		if (bNoContent) {
			_ckbContent.setSelectedValue(0);
			_ckbContent.setEnabled(false);
			return;
		}
		_ckbContent.setEnabled(true);

		_ckbContent.setSelectedValue(determineCheckBoxState((SimpleLogicalObjectInterface[]) (Object) aItems));
	}


	/**
	 * Save Promotion Options dialog settings
	 */
	public void saveSettings()
	{
		// Without a click, items keep their own values, including a mixed state that one checkbox
		// value could not represent.
		if (!_dataChanged) {
			return;
		}

		// Each cast follows _isExport, so every item must be of the matching export or import item
		// class.
		for (int i = 0;  i < m_aItems.length;  i++) {
			if (_isExport) {
				((CIDefinitionExportItem)m_aItems[i]).setIncludeContent(_ckbContent.isSelected());
			}
			else {
				((CIDefinitionImportItem)m_aItems[i]).setIncludeContent(_ckbContent.isSelected());
			}
		}

		// Cleared so that a repeated save does not rewrite the items.
		_dataChanged = false;
	}


	/**
	 * Calculate the checkbox states
	 * @param aItems Items to check
	 * @return checkbox state: 2 all on, 0 all off, 1 mixed
	 */
	private int determineCheckBoxState(SimpleLogicalObjectInterface[] aItems)
	{
		boolean bAllOn = true;
		boolean bAllOff = true;
		boolean bOn;

		// Reads m_aItems, which both populate methods assign before calling. An empty array leaves
		// both flags true and gives 2.
		for (int i = 0;  i < m_aItems.length;  i++) {
			if (_isExport) {
				bOn = ((CIDefinitionExportItem)m_aItems[i]).getIncludeContent();
			}
			else {
				bOn = ((CIDefinitionImportItem)m_aItems[i]).getIncludeContent();
			}
			// For items [true, false], bAllOn and bAllOff both end false, so the result is 1.
			bAllOn &= bOn;
			bAllOff &= !bOn;
		}

		if (bAllOn) {
			return 2;
		}
		if (bAllOff) {
			return 0;
		}
		return 1;
	}
}
