package com.ralnoro.analytics.simulation.block.visual.tablechart;

import com.ralnoro.analytics.simulation.block.visual.ChartBlock;
import com.ralnoro.graphics.silk.JTableComponent;

import java.awt.BorderLayout;

/**
 * The class given model data, displays and updates the data in a tabular format.
 * 
 */
public class TableChart extends ChartBlock {
    /**
     * Block name displayed in the Simulation Manager
     */
    public static final String BLOCK_NAME = "Table"; //$NON-NLS-1$
    
    /**
     * The table
     */
    private transient JTableComponent _table;

    /**
     * Constructs the <code>TableChart</code>.
     */
    public TableChart() {
        this(BLOCK_NAME);
    }

    /**
     * Constructs the <code>TableChart</code> with the specified <code>name</code>.
     * @param name The block name.
     */
    public TableChart(String name) {
        super(name);
        initializeBlock();
    }

    // Overrides initializeBlock in Block class
    @Override
    protected void initializeBlock() {
        super.initializeBlock();
    }
    
    // Overrides Block.start()
    @Override
    public void start() {
        super.start();
        // Nothing is built without a data source. The table is created on the first start that has
        // one.
        if (_dataModel == null) return;
        if (_table == null) {
            _table = new JTableComponent();
            _view.add(_table,BorderLayout.CENTER);
        }
        // The data source is reassigned only when the block's model changed, so repeated starts
        // keep the existing table.
        if (_table.getDataSource() != _dataModel) {
            _table.setDataSource(_dataModel);
        }
        _view.validate();
    }
}
