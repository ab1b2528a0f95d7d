package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This is the property dialog prompt for the Portfolio Mit data
 * sources.
 * 
 * @see PortfolioMitDataSource
 */
public class PortfolioMitDataSourceEditorPrompt extends
		PortfolioDataSourceEditorPrompt {

	/** This signals SOURCE is a TargetNetting set */
	protected JCheckBox _nettingSet = null;

	/**
	 * contructor
	 * 
	 * @param v the ui view
	 * @param ri the item to create the property dialog
	 */
	public PortfolioMitDataSourceEditorPrompt(View v, RiskItem ri) {
		super(v, ri);
	}

	/**
	 * flag the this SOURCE as the target netting set.
	 * 
	 * @param select if true, mark this SOURCE as the netting set.
	 */
	public void setTargetNetting(boolean select) {
		// _nettingSet exists only after addTargetComponents() has run, so this and
		// isTargetNetting() need the components added first.
		_nettingSet.setSelected(select);
	}
	
	/**
	 * Returns whether the target netting checkbox is selected
	 * 
	 * @return true if this SOURCE is the target netting set
	 */
	public boolean isTargetNetting() {
		return _nettingSet.isSelected();
	}

	@Override
	protected int addComponents(JPanel p, Insets insets) {
		// The checkbox goes on the first row after the superclass components, and the next free
		// row is returned.
		int nextRow = super.addComponents(p, insets);
		addTargetComponents(p, nextRow, insets);
		nextRow++;
		return (nextRow);
	}
	
	@Override
	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_DATA_SOURCE_MITIGATION;
	}

	@Override
	protected PortfolioDataSource initializePDS() {
		
		RiskItem ri = getRiskItem();
		// Only a mitigation item is edited in place; otherwise _pds stays null and a new source is
		// created.
		if (ClassOp.isA(ri.getObjectClass(), PortfolioMitDataSource.class)) {
			_pds = (PortfolioDataSource) ri.getObject();
		} else {
			_pds = null;
		}
		return _pds;
	}

	/**
	 * adds the target netting checkbox
	 * @param p panel onto which new components are added
	 * @param nextRow next row 
	 * @param insets layout insets
	 */
	protected void addTargetComponents (JPanel p, int nextRow, Insets insets) {
		_nettingSet = new JCheckBox(ResourceManager.getResource(PortfolioMitDataSourceEditorPrompt.class, "PortfolioMitDataSourceEditorPrompt.target.checkbox.txt"));
		GridBag.addTo(p, _nettingSet, 0, nextRow, 1, 1, insets);
	}

	@Override
	protected String getSourceTypeKey() {
		return "MITIGATION";
	}

	@Override
	protected String[] getAvailableSourceTypeNames() throws RiskException {
		RiskItem ri = getRiskItem();
		Environment env = ri.getEnvironment();
		return env.getMitigationTypeNames();
	}

	@Override
	protected PortfolioDataSource createPortfolioDataSource()
			throws RiskException {
		RiskItem ri = getRiskItem();
		Environment env = ri.getEnvironment();
		// There is no format choice here; a new mitigation source is always created.
		return (PortfolioDataSource) env.createPortfolioMitDataSource();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.datasources.DataSourceEditorPrompt#setInitialValues()
	 */
	public void setInitialValues() {
		// Base values are set first, then the netting flag when _pds is a mitigation source.
		super.setInitialValues();

		if (_pds != null && _pds instanceof PortfolioMitDataSource) {
			PortfolioMitDataSource pmds = (PortfolioMitDataSource) _pds;
			setTargetNetting(pmds.isTargetNetting());
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.risk.c_swing.components.datasources.DataSourceEditorPrompt#copyValuesToPDS(java.lang.String)
	 */
	protected void copyValuesToPDS(String name) {
		// Base fields are copied first. The netting flag is written only onto a mitigation source.
		super.copyValuesToPDS(name);
		
		if (_pds != null && _pds instanceof PortfolioMitDataSource) {
			PortfolioMitDataSource pmds = (PortfolioMitDataSource) _pds;
			pmds.setTargetNetting(isTargetNetting());
		}
	}
}
