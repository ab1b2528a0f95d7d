/*
 * Edits a project's correlated aggregation in a dialog with three rows: a copula chooser, a market
 * data source list and a cross classification variable list. The constructor copies the saved
 * aggregation's copula and names into a new CorrelatedAggregation, and each list is built once and
 * preselects the saved name. Each list that has entries gets a leading null entry, which is drawn
 * as a resource text. doOK copies the current choices into the new aggregation before the base OK
 * runs, and callers read it back through getCorrelatedAggregation.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.CorrelatedAggregation;
import com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Used with RiskItems that are projects to define a correlated aggregation. A copula must be chosen along
 * with identification of the market data source containing the correlation matrix and the cross
 * classification variable containing the names of the correlated risks
 */

public class CorrelatedAggregationOptionsPrompt extends PromptBuilder {

    private RiskItem _item;
    private Project _project;
    private CorrelatedAggregation _aggregation;
    private Copula _copula;

    private JComboBox _marketDataSources;
    private JComboBox _crossclassificationVariables;
    private CopulaChooserPanel _copulaPanel;

    public CorrelatedAggregationOptionsPrompt(View view, RiskItem item) {
        super((Frame)getTopLevelWindow(view.getComponent()));
        
        _item = item;
        // The item's object must be a Project, or this cast throws ClassCastException.
        _project = (Project)item.getObject();
        // The values are copied into a new object, so this prompt never sets fields on the
        // project's saved aggregation.
        _aggregation = new CorrelatedAggregation();
        // Built with requireCopula false, so the chooser offers a no-copula entry that getCopula
        // turns into null.
        _copulaPanel = new CopulaChooserPanel(_item.getEnvironment());

        CorrelatedAggregation aggregation = _project.getCorrelatedAggregation();

        // With no saved aggregation, the new object keeps the values it was created with and no
        // copula is preselected.
        if (aggregation != null) {
            _aggregation.setMarketDataSourceName(aggregation.getMarketDataSourceName());
            _aggregation.setCrossClassificationVariableName(aggregation.getCrossClassificationVariableName());

            _copula = aggregation.getCopula();

            if (_copula != null) {
                try {
                    _copulaPanel.setSelected(_copula);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The copula is set even when it is null, so a saved aggregation without a copula
            // stays without one.
            _aggregation.setCopula(_copula);
        }
        setSize(470, 185);
    }

    public RiskItem getRiskItem() {
        return _item;
    }

    public CorrelatedAggregation getCorrelatedAggregation() {
        return _aggregation;
    }

    protected Component createPromptContents() {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        JPanel panel = new JPanel();

        panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 14));

        Insets insets = new Insets(7, 7, 7, 7);
        
        JLabel label;
        JComboBox box;

        label = new JLabel(rb.getString(rbkey + "copula.label"));

        GridBag.addTo(
                        panel,
                        label,
                        0,
                        0,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        insets);

        // The chooser spans two columns, while each list below takes only column 1.
        GridBag.addTo(
                        panel,
                        _copulaPanel,
                        1,
                        0,
                        2,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        insets);

        label = new JLabel(
                        rb.getString(rbkey + "datasource.label"));
        
        // The list is built on the first call and the same combo box is returned from then on.
        box = getMarketDataSources();
        
        GridBag.addTo(
                        panel,
                        label,
                        0,
                        1,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        insets);

        GridBag.addTo(
                        panel,
                        box,
                        1,
                        1,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        insets);

        label = new JLabel(
                        rb.getString(rbkey + "instrument.label"));
        
        box = getCrossClassificationVariables();
        
        GridBag.addTo(
                        panel,
                        label,
                        0,
                        2,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        insets);

        GridBag.addTo(
                        panel,
                        box,
                        1,
                        2,
                        1,
                        1,
                        1.0,
                        0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        insets);


        return panel;
    }

    private JComboBox getMarketDataSources() {
        if (_marketDataSources != null) return _marketDataSources;

        CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        Environment env = _item.getEnvironment();

        String[] names = null;
        try {
            // A failure to list sources leaves no names, and only the saved name is offered.
            names = env.getMarketDataSourceNames();
        } catch (RiskException e) {
            e.printStackTrace();
            // The saved name, when there is one, is still offered so the current choice can be
            // shown and kept.
            if (_aggregation.getMarketDataSourceName() != null) model.add(_aggregation.getMarketDataSourceName());
        }

        for (int i = 0; names != null && i < names.length; i++) {
            MarketDataSource datasource = null;
            try {
                // A failed lookup leaves datasource null, so the instanceof tests fail and that
                // name is not offered.
                datasource = env.getMarketDataSource(names[i]);
            } catch (RiskException e) {
            }

            // Only covariance matrices and correlation data sources are listed; a source of any
            // other type is skipped.
            if (datasource instanceof CovarianceMatrix) {
                model.add(names[i]);
            } else if (datasource instanceof CorrelationDataSource) {
                model.add(names[i]);
            }
        }

        // The leading null entry stands for no selection; for names A and B the model holds null,
        // A, B, while an empty model stays empty.
        if (!model.isEmpty()) model.add(0, (String)null);

        _marketDataSources = new CaseInsensitiveJComboBox(model);
        _marketDataSources.addFocusListener(UIUtilities_CMP.getFocusEventListener());
        _marketDataSources.setRenderer(new NestedListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean
                            isSelected, boolean cellHasFocus) {
                // A null or blank entry is shown as the datasource.null resource text instead of
                // an empty row.
                if (value == null || String.valueOf
                                (value).trim().length() == 0)
                    value = getRB().getString(getRBKEY() + "datasource.null");
            
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
                return c;
            
            }
        });

        // Preselects the saved name; when none is saved, null is passed.
        _marketDataSources.setSelectedItem(_aggregation.getMarketDataSourceName());

        return _marketDataSources;
    }

    private String getSelectedMarkerDataSourceName() {
        // Before the list is built this returns null, so doOK would store no name.
        return _marketDataSources != null ? (String)_marketDataSources.getSelectedItem() : null;
    }

    private JComboBox getCrossClassificationVariables() {
        if (_crossclassificationVariables != null) return _crossclassificationVariables;

        CaseInsensitiveListComboBoxModel model = new CaseInsensitiveListComboBoxModel();
        Environment env = _item.getEnvironment();

        String[] names = null;
        try {
            List list = env.getVariables().getCrossClassificationVariableNames();
            // A null list is treated as size 0.
            int size = (list != null ? list.size
                            () : 0);
            // An empty list leaves names null, so the loop below adds nothing.
            names = (size > 0 ? (String[])list.toArray(new String[size]) : null);
        } catch (RiskException e) {
            e.printStackTrace();
            // As for data sources, the saved variable name is still offered when the names cannot
            // be read.
            if (_aggregation.getCrossClassificationVariableName() != null) model.add(_aggregation.getCrossClassificationVariableName());
        }

        // Every variable name is offered, with no filtering by type.
        for (int i = 0; names != null && i < names.length; i++) {
            model.add(names[i]);
        }

        if (!model.isEmpty()) model.add(0, (String)null);

        _crossclassificationVariables = new CaseInsensitiveJComboBox(model);
        _crossclassificationVariables.addFocusListener(UIUtilities_CMP.getFocusEventListener());
        _crossclassificationVariables.setRenderer(new NestedListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean
                            isSelected, boolean cellHasFocus) {
                // A null or blank entry is shown as the instrument.null resource text.
                if (value == null || String.valueOf
                                (value).trim().length() == 0)
                    value = getRB().getString(getRBKEY() + "instrument.null");
            
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
                return c;
            
            }
        });

        // Preselects the saved variable name, or passes null when none is saved.
        _crossclassificationVariables.setSelectedItem(_aggregation.getCrossClassificationVariableName());

        return _crossclassificationVariables;
    }

    private String getSelectedCrossClassificationVariableName() {
        return _crossclassificationVariables != null ? (String)_crossclassificationVariables.getSelectedItem() : null;
    }

    private Copula getCopula() throws RiskException {
        // The chooser gives null for its no-copula entry, and that null is stored here too.
        _copula = _copulaPanel.getCopula();
        return _copula;
    }

    public void doOK() {
        try {
            // The copula is read first, so if reading it throws, neither name is updated and
            // super.doOK is not called.
            _aggregation.setCopula(getCopula());
            _aggregation.setMarketDataSourceName(getSelectedMarkerDataSourceName());
            _aggregation.setCrossClassificationVariableName(getSelectedCrossClassificationVariableName());
            
            super.doOK();
        } catch (RiskException e) {
            // The error is shown with the exception's message, and the dialog stays open because
            // super.doOK was skipped.
            UIUtilities.showMessageDialog(getParent(), e.getMessage(), getRB().getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt"), JOptionPane.ERROR_MESSAGE);
        }
    }

}
