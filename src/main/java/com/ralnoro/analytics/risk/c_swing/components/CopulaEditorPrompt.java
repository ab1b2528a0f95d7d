/*
 * Edits one copula in a dialog: a CopulaPanel builds the editing panel from the copula held by the
 * item, and name and description rows are added into that panel. On OK, getCopula reads the copula
 * back from the panel and applies the name and description, unless the panel returns the
 * CopulaPanel.INVALIDCOPULA marker, in which case OK does nothing. Otherwise _inOK makes
 * getRiskObject hand back that same copula while super.doOK runs.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CopulaEditorPrompt extends EditorPrompt {

	private RiskItem _item;
	private Copula _copula;
	private Environment _env;

	private CopulaPanel _copulaPanel;

	private JPanel _detailsPanel;

	private boolean _inOK = false;

	public CopulaEditorPrompt(View view, RiskItem item) {
		super(view, item);

		_item = item;
		_copula = null;

		_env = getEnvironment();

		if (_item != null) {
			Object ro = _item.getObject();
			if (ro instanceof Copula) {
				_copula = (Copula)ro;
			} else {
				// When the item's object is not a Copula, _copula stays null and the item is
				// replaced by what getRiskItem returns.
				_item = getRiskItem();
			}
		}
	}

	@Override
	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_COUPLA;
	}

	@Override
	protected Component createPromptContents() {
		final JPanel panel = getDetailsPanel();

		Insets insets = new Insets(7, 7, 7, 7);

		GridBag.addTo(
						panel,
						new JLabel(getNameLabelString()),
						0,
						0,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						insets);

		GridBag.addTo(
						panel,
						getNamePanel(),
						1,
						0,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL,
						insets);

		GridBag.addTo(
						panel,
						new JLabel(getDescriptionLabelString()),
						0,
						1,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						insets);

		GridBag.addTo(
						panel,
						getDescriptionField(),
						1,
						1,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL,
						insets);

		setSize(450, 600);

		return panel;
	}

	private JPanel getDetailsPanel() {
		// The panel is built only once, from the copula found in the constructor. _copula is then
		// cleared, so afterwards it only holds what getCopula last read.
		if (_detailsPanel == null) {
			_copulaPanel = new CopulaPanel(_env);

			_detailsPanel = _copulaPanel.getPanel(_copula);

			_copula = null; // no longer needed
		}

		return _detailsPanel;
	}

	private Copula getCopula() {
		// Before the contents are built there is no panel to read, so null is returned.
		if (_detailsPanel == null) return null;

		Copula copula = null;

		copula = _copulaPanel.getCopula();

		// The marker is returned as it is, with no name or description applied, so doOK can spot
		// it by identity.
		if (copula.equals(CopulaPanel.INVALIDCOPULA)) return CopulaPanel.INVALIDCOPULA;

		_copula = copula;

		_copula.setName(getNamePanel().getSelectedName());
		_copula.setDescription(getDescriptionField().getText());

		return _copula;
	}

	public boolean saveBeforeClose() {
		return true;
	}

	@Override
	protected RiskObject getRiskObject() {
		// While OK is handled, the copula read at its start is used, so the panel does not ask
		// its questions again.
		return _inOK ? _copula : getCopula();
	}

	public void doOK() {
		if (getCopula() != CopulaPanel.INVALIDCOPULA) {
			_inOK = true;
			try {
				super.doOK();
			} finally {
				// The flag is reset even if super.doOK throws, so later calls to getRiskObject
				// read the panel again.
				_inOK = false;
			}
		}
	}
}
