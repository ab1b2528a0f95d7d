package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * TableSelectPrompt - Select a table from a specified RiskItem.
 */
public class TableSelectPrompt extends TableCommonDisplayPrompt {

    private String  _dataSetName;
    protected boolean _loaded = false;
  

    /**
     * constructor TableSelectPrompt
     *
     * @param view
     * @param item
     */
    public TableSelectPrompt(
            View view, RiskItem item)
    {
        super((Frame)PromptBuilder.getTopLevelWindow(view.getComponent()), view, item);
        this.setSize(new Dimension(900, 720));
    }

    /**  
     * Get the name of the selected Dataset
     *
     * @return dataset name
     */
    public String getDataSetName() {
        // The panel's live choice is used only while the panel is built, shown and valid.
        // Otherwise the name last set or confirmed is returned.
        String ds = null;
        if (_panel != null && _panel.getComponentCount() != 0 && _panel.isVisible() && _panel.isValid()) {
            ds = _panel.getDatasetName();
        } else {
            ds = _dataSetName;
        }
        return ds;
    }

    /**
     * Set the name of the selected dataset. This is an initializer.
     *
     * @param s
     */
    public void setDataSetName(String s) {
        // Clearing _loaded makes the next push send this new name to the panel.
        this._dataSetName = s;
        _loaded = false;
        pushDSName();
    }

    @Override
    protected Component createPromptContents() {
        super.createPromptContents();
        _panel.setPreferredSize(new Dimension(710,710));

        return _panel;
    }

    /**
     * push current dataset name to dataset panel on the event thread, unless it has already been pushed
     */
    protected void pushDSName() {
        // The name is pushed later on the event thread, after the panel is set up. _loaded stops
        // setVisible() from pushing the same name again.
        if (!_loaded) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    _panel.setDatasetName(_dataSetName);
                    _loaded = true;
                }
            });

        }
    }

    public void setVisible(boolean t) {
        pushDSName();
        super.setVisible(t);
    }

    public void doOK() {
        // The choice is saved before closing, so getDataSetName() still returns it once the panel
        // is gone.
        this._dataSetName = _panel.getDatasetName();
        super.doOK();
    }

}
