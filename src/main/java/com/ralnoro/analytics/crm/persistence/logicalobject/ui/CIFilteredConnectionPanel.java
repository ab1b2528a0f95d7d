package com.ralnoro.analytics.crm.persistence.logicalobject.ui;

import com.ralnoro.metadata.promotion.ConnectionTypeInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;

import java.awt.BorderLayout;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Import panel that maps the connections of one connection type to targets in the destination,
 * offering only targets of the supported public types (the one given, unless set otherwise).
 */
public abstract class CIFilteredConnectionPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    protected ImportOperationInterface _importOperation;
    protected ConnectionTypeInterface _connectionType;
    protected String[] _supportedPublicTypes;

    public CIFilteredConnectionPanel(ImportOperationInterface importOperation,
            ConnectionTypeInterface connectionType, String publicType) {
        super(new BorderLayout());
        _importOperation = importOperation;
        _connectionType = connectionType;
        _supportedPublicTypes = new String[] { publicType };
        setBorder(BorderFactory.createTitledBorder(getPanelBorderLabel()));
        add(new JLabel(getPanelDescription()), BorderLayout.NORTH);
    }

    public void setSupportedPublicTypes(String[] types) {
        _supportedPublicTypes = types;
    }

    public abstract String getDefaultSelectionValue();

    public abstract String getHelpTopicSuffix();

    public abstract String getPanelBorderLabel();

    public abstract String getPanelDescription();

    public abstract String getPanelTitle();

    public abstract int getSelectionType();

    /** Compares a source connection with a candidate target: 0 when the target fits the source. */
    public abstract Comparator getSourceTargetComparator();
}
