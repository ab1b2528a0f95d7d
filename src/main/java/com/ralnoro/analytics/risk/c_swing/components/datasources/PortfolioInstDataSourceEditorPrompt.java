package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSourceFormat;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the editor for portfolio Inst data sources
 */
public class PortfolioInstDataSourceEditorPrompt extends
		PortfolioDataSourceEditorPrompt {

	/** Custom property dialog JComboBox for setting the portfolio data file format. */
	private JComboBox _fileFormat;

	public PortfolioInstDataSourceEditorPrompt(View v, RiskItem ri) {
		super(v, ri);
	}

	@Override
	protected PortfolioDataSource initializePDS() {
		RiskItem ri = getRiskItem();
		// Only an item whose class is a PortfolioInstDataSource is edited in place; any other item
		// leaves _pds null, so getPortfolioDataSource() builds a new source.
		if (ClassOp.isA(ri.getObjectClass(), PortfolioInstDataSource.class)) {
			_pds = (PortfolioDataSource) ri.getObject();
		} else {
			_pds = null;
		}

		return _pds;
	}

	@Override
	protected String getSourceTypeKey() {
		return "INSTRUMENT";
	}

	@Override
	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_DATA_SOURCE_INSTRUMENT;
	}

	@Override
	protected String[] getAvailableSourceTypeNames() throws RiskException {
		RiskItem ri = getRiskItem();
		Environment env = ri.getEnvironment();
		return env.getInstrumentTypeNames();
	}

	@Override
	protected PortfolioDataSource createPortfolioDataSource()
			throws RiskException {

		RiskItem ri = getRiskItem();
		Environment env = ri.getEnvironment();
		PortfolioDataSource pds = _pds;
		
		PortfolioDataSourceFormat dataFormat = getFileFormat();
		
		// Picks the factory for the selected format. A format matching none of these branches, or
		// no selection, returns the current _pds unchanged.
		if (PortfolioDataSourceFormat.SIMPLE.equals(dataFormat)) {
			pds = (PortfolioDataSource) env.createSimplePortfolioDataSource();
		} else if (PortfolioDataSourceFormat.SPARSE.equals(dataFormat)) {
			pds = (PortfolioDataSource) env.createSparsePortfolioDataSource();
		} else if (PortfolioDataSourceFormat.CASH_FLOW.equals(dataFormat)) {
			pds = (PortfolioDataSource) env.createCashFlowsPortfolioDataSource();
		} else if (PortfolioDataSourceFormat.QUADRATIC.equals(dataFormat)) {
			pds = (PortfolioDataSource) env.createQuadraticPortfolioDataSource();
		} else if (PortfolioDataSourceFormat.CASHACCOUNT.equals(dataFormat)) {
			pds = (PortfolioDataSource) env.createCashAccountPortfolioDataSource();
		}
		return pds;
	}

	/**
	 * This method should be used to access the PortfolioDataSource in the subordinate classes as it does some special processing
	 * to handle dynamic creation based on the selected format type.
	 */
	@Override
	public PortfolioDataSource getPortfolioDataSource() {

		// we need the name copied, lets do that here..
		String name = _pds != null ? _pds.getName() : null;
		
		// _pds exists when editing a existing entity
		PortfolioInstDataSource pids = null;
		try {			
			if (_pds != null && _pds instanceof PortfolioInstDataSource) {
				pids = (PortfolioInstDataSource) _pds;
			}
			
			PortfolioDataSourceFormat dataFormat = getFileFormat();
			// Rebuild when there is no source yet, or when an existing instrument source's format
			// differs from the combo. A _pds of another type is kept as it is. The name was read
			// beforehand so copyValuesToPDS can carry it onto the new object.
			if (_pds == null || (pids != null && ! pids.getFormat().equals(dataFormat))) {
				_pds = createPortfolioDataSource();
			}
		} catch (RiskException e) {
			// The method cannot declare RiskException, so it is rethrown unchecked.
			throw new RuntimeException(e);
		}

		// ensure the values are grabbed from the UI
		copyValuesToPDS(name);
		
		return _pds;
	}

	@Override
	protected int addComponents(JPanel p, Insets insets) {
		// Rows are fixed grid indexes and row 3 is not used by these calls. The return value is
		// the next free row.
		addNameComponents(p, 0, insets);
		addDescriptionComponents(p, 1, insets);
		addDataSetAndPathComponents(p, 2, insets);
		addFormatComponents(p, 4, insets);
		addSourceTypeComponents(p, 5, insets);
		addMapButtonComponents(p, 6, insets);
		return (7);
	}
	
	/**
	 * Adds the components to allow user to select the data source type
	 * @param panel the prompt
	 * @param row the row to add this in
	 * @param insets the insets to use
	 */
	protected void addFormatComponents(JPanel panel, int row, Insets insets) {

		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();

		JLabel label = new JLabel(rb.getString(rbkey + "label.format"));
		Vector formats = new Vector(Arrays.asList(PortfolioDataSourceFormat.getValues()));
		// Sorting requires the format values to be mutually comparable. It fixes the order shown
		// in the combo.
		Collections.sort(formats);
		_fileFormat = new JComboBox(formats);
		_fileFormat.addItemListener(new ItemListener(){

			/* (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent e) {
				// Each change fires a DESELECTED and a SELECTED event; only the new selection is
				// acted on. Every format but SIMPLE disables and clears the source type.
				if (ItemEvent.SELECTED == e.getStateChange()) {
					if (e.getItem().equals(PortfolioDataSourceFormat.SIMPLE)) {
						_sourceType.setEnabled(true);
					} else {
						_sourceType.setEnabled(false);
						setSourceType(null);
					}
				}
				
			}});
		
		GridBag.addTo(panel, label, 0, row, 1, 1, insets);
		GridBag.addTo(panel, _fileFormat, 1, row, 3, 1, 0.0, 0.0, insets);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.datasources.DataSourceEditorPrompt#setInitialValues()
	 */
	public void setInitialValues() {
		// A _pds that is not an instrument source leaves the format combo as it is.
		if (_pds != null) {
			if (_pds instanceof PortfolioInstDataSource) {
				PortfolioDataSourceFormat dataFormat = ((PortfolioInstDataSource)_pds).getFormat();
				setFileFormat(dataFormat);
				// The secondary type field is currently only used by the simple format
				_sourceType.setEnabled(PortfolioDataSourceFormat.SIMPLE.equals(dataFormat));
			} 
		} else {
			// default to the simple format
			setFileFormat(PortfolioDataSourceFormat.SIMPLE);
		}
		// The format is selected first, so the listener's reset of the source type happens before
		// the superclass sets its values.
		super.setInitialValues();
	}

	/**
	 * Selects the given portfolio data source format from the list of available formats
	 * @param format a portfolio data source format
	 */
	private void setFileFormat(PortfolioDataSourceFormat format) {
		_fileFormat.setSelectedItem(format);
	}

	/**
	 * Returns the selected portfolio data source format
	 * @return selected portfolio data source format
	 */
	private PortfolioDataSourceFormat getFileFormat() {
		// Returns null when nothing is selected.
		return (PortfolioDataSourceFormat) _fileFormat.getSelectedItem();
	}
}
