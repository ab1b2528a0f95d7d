package com.ralnoro.analytics.crm.persistence.logicalobject.definition.decisionprocess;

import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The page of the promotion wizard on which the library name of the imported decision processes is
 * substituted: its description and the library name.
 */
public class CIDecisionProcessLibSubstitutionPanel extends JPanel implements CILogicalObjectResources.ResourceConstInterface {

    private final JTextField _libname = new JTextField(8);

    public CIDecisionProcessLibSubstitutionPanel() {
        super(new BorderLayout(0, 6));
        setName(CILogicalObjectResources.getResource(SUBPANEL_PROCESSLIBNAME_PANEL_TITLE));
        add(new JLabel(CILogicalObjectResources.getResource(SUBPANEL_PROCESSLIBNAME_PANEL_DESC)), BorderLayout.NORTH);
        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.setBorder(BorderFactory.createTitledBorder(CILogicalObjectResources.getResource(SUBPANEL_PROCESSLIBNAME_BORDER)));
        namePanel.add(_libname, BorderLayout.CENTER);
        add(namePanel, BorderLayout.CENTER);
    }
}
