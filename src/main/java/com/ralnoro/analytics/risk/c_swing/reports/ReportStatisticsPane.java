/*
 * Shows a statistics table model in a read-only table, or a localized no-data message when the
 * model has no columns. On dispose it releases the table and its data binding.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.util.GraphUtilities;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public class ReportStatisticsPane extends JPanel {
    GTableComponent _table;
    TableModel _tableModel;

    public ReportStatisticsPane(TableModel tableModel) {
        // A model with zero columns counts as having no simulation data, so no table is created
        // and _table stays null.
        if (tableModel.getColumnCount() > 0) {
            _table = new GTableComponent();
            _table.setDataSource(tableModel);
            _tableModel = tableModel;
            _table.setEnabled(false);
            setLayout( new BorderLayout() );
            add( _table,
                    java.awt.BorderLayout.CENTER );
        } else {
            ResourceBundle bundle = ResourceManager.getResourceBundle( ReportStatisticsPane.class );
            String noDataMessage = bundle.getString("ReportStatisticsPane.noSimData");
            JLabel label = new JLabel(noDataMessage);
            label.setVerticalAlignment(SwingConstants.CENTER );
            add( label,
                    java.awt.BorderLayout.CENTER );
        }
    }

    public GTableComponent getGTableComponent() {
        return _table;
    }

    /**
     * The table is nulled after the first dispose, so a second call skips it. Any exception from
     * detaching the model is swallowed.
     */
    public void dispose() {
        if (_table != null) {
            _table.dispose();
            _table = null;
        }
        
        try {
            GraphUtilities.detachFromDataModel(_tableModel);
        } catch (Exception e) {
        }
    }
}
