package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.metadata.logical.SimpleLogicalObjectInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.PromotionPropertiesFile;
import com.ralnoro.swing.visuals.TriStateCheckBox;
import com.ralnoro.util.RB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

 /**
 * Options panel for choosing whether campaign content is included in a promotion.
 */
public class CICampaignPromotionOptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;    

    // UI components
    private TriStateCheckBox _ckbContent;

    // effective data for panel
    private boolean _isExport;
    private boolean _dataChanged;

    /** array of CICampaignExportItem OR CICampaignImportItem elements: one for each selected item #  */
    private SimpleLogicalObjectInterface[] m_aItems;

    /**
     * Construct the panel
     */    
    public CICampaignPromotionOptionsPanel(int iPromotionType) {

        // Only promotion type 1 is treated as import. Every other type casts the items to
        // CICampaignExportItem in saveSettings.
        _isExport = iPromotionType != 1;
        
        _ckbContent = new TriStateCheckBox(RB.getStringResource("SPPOP.ckbContent.txt"));
        _ckbContent.setMnemonic(RB.getStringResource("SPPOP.ckbContent.mnem").charAt(0));
        _ckbContent.setToolTipText(RB.getStringResource("SPPOP.ckbContent.ToolTip.txt"));
        // when user selects field from indeterminate state, it should go to off state
        _ckbContent.setCycleEnabled(false);
        // Any user action on the box marks the data as changed. Without it, saveSettings writes
        // nothing back.
        _ckbContent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _dataChanged = true;
            }
        });

        setLayout(new GridBagLayout());
        add(_ckbContent,
            new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0,0));
        // This empty filler takes all the spare vertical space (weighty 1.0), which keeps the
        // checkbox pinned to the top.
        add(new JPanel(),
            new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));
    }

    /**
     * Initialize panel for export options
     *
     * @param aItems ExportItemInterface selected objects
     */
    public void populateExportOptions(ExportItemInterface[] aItems) {

        // The array cast succeeds only if the array's runtime element type implements
        // SimpleLogicalObjectInterface.
        m_aItems = (SimpleLogicalObjectInterface[]) aItems;

        // Initialize based on whether existing fields on the target (for existing items)
        // or tribit logic for new items and in cycle
        _ckbContent.setSelectedValue(determineCheckBoxState(m_aItems));
    }
    
    /**
     * Populate the import options
     * 
     * @param aItems
     * @param propertiesFile
     */
    public void populateImportOptions(ImportItemInterface[] aItems,
            PromotionPropertiesFile propertiesFile) {
        
        m_aItems = (SimpleLogicalObjectInterface[]) aItems;

        // determine if anything is present to import via the archive for any chosen item.
        // if not, gray out content checkbox
        boolean bNoContent = false;
        for (int i = 0; i <aItems.length; i++) {
            //TODO use propFile to determine if given item has content
        }

        if (bNoContent) {
            // Empty check and disable
            _ckbContent.setSelectedValue(0);
            _ckbContent.setEnabled(false);
            return;
        }
        
        // Initialize based on whether existing fields on the target (for existing items)
        // or tribit logic for new items
        _ckbContent.setEnabled(true);
        _ckbContent.setSelectedValue(determineCheckBoxState(m_aItems));    
    }

    /**
     * Save the settings entered in the UI
     */
    public void saveSettings() {
        // If the user never touched the box, the items keep their own values, including a mixed
        // state.
        if (!_dataChanged) {
            return;
        }
        // The one checkbox value is written to every selected item.
        for (int i = 0; i <m_aItems.length; i++) {
            //CICampaignExportItem OR CICampaignImportItem
            if (_isExport)
                ((CICampaignExportItem)m_aItems[i]).setIncludeContent(_ckbContent.isSelected());
            else
                ((CICampaignImportItem)m_aItems[i]).setIncludeContent(_ckbContent.isSelected());
        }
        _dataChanged = false;
    }
    
    /**
     * Obtains tri state semantics for a check box based on the state of a
     * specific property for the items being promoted.
     * 
     * @param aItems Selected items that will (or have been promoted)
     */
    private int determineCheckBoxState(SimpleLogicalObjectInterface[] aItems)  {

        boolean bAllOn = true;
        boolean bAllOff = true;
        for (int i = 0; i < m_aItems.length; i++) {
            //CICampaignExportItem OR CICampaignImportItem
            boolean bOn;
            if (_isExport)
                bOn = ((CICampaignExportItem)m_aItems[i]).getIncludeContent();
            else
                bOn = ((CICampaignImportItem)m_aItems[i]).getIncludeContent();
            // For example, one item on and one item off clears both flags, so the result is 1
            // (mixed). An empty array leaves bAllOn true and returns 2.
            bAllOn &= bOn;
            bAllOff &= !bOn;
        }

        // 2 = all on, 0 = all off, 1 = mixed
        if (bAllOn)
            return 2;
        if (bAllOff)
            return 0;
        
        return 1;
    }

}
