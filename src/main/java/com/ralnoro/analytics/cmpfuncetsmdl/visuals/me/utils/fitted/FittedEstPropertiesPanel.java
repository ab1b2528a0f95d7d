/*
 * Shows one check box per estimation method in a two-column grid, above the kernel and
 * variance-divisor panels, and keeps the boxes in step with a fitted model summary.
 * setSasCodeSummary reads each box's state from the summary and hands the summary on to both
 * sub-panels, while each box click writes its method back through setEstimationMethod. Until a
 * fitted summary is set, and again after cleanup, a click changes only the box.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSFitEstMethodTypeUIValues;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The fit's method page: the estimation methods of a fitted model (one check box a method,
 * under the estimation methods header), then its kernel and variance definition panels.
 */
public class FittedEstPropertiesPanel extends JPanel implements ETSModelAware {
	static {
		// Loaded at class initialization so the estimation title read in the constructor comes
		// from this bundle.
		ResourceManager.loadBundle(FittedResourceKeys.class);
	}

	/**
	 * This order fixes the box order, and _methodBoxes[i] always belongs to METHODS[i].
	 */
	private static final ETSFitEstMethodType[] METHODS = { ETSFitEstMethodType.OLS, ETSFitEstMethodType.N2SLS,
			ETSFitEstMethodType.N3SLS, ETSFitEstMethodType.SUR, ETSFitEstMethodType.GMM, ETSFitEstMethodType.FIML,
			ETSFitEstMethodType.ITOLS, ETSFitEstMethodType.IT2SLS, ETSFitEstMethodType.IT3SLS,
			ETSFitEstMethodType.ITSUR, ETSFitEstMethodType.ITGMM };

	private ETSFittedModelSummary _dataModel = null;
	private final JCheckBox[] _methodBoxes = new JCheckBox[METHODS.length];
	private final FittedKernelPanel _kernelPanel = new FittedKernelPanel();
	private final FittedVarDefPanel _varDefPanel = new FittedVarDefPanel();

	public FittedEstPropertiesPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Zero rows with two columns lets the grid grow, so the eleven boxes fill six rows.
		JPanel methods = new JPanel(new GridLayout(0, 2));
		methods.setBorder(BorderFactory.createTitledBorder(
				ResourceManager.getString(FittedResourceKeys.FEMP_ESTIMATION_TITLE)));
		for (int i = 0; i < METHODS.length; i++) {
			final ETSFitEstMethodType type = METHODS[i];
			final JCheckBox box = new JCheckBox(ETSFitEstMethodTypeUIValues.getUIValue(type));
			box.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (_dataModel == null) return;
					try {
						_dataModel.setEstimationMethod(type, box.isSelected());
					} catch (Exception ex) {
						// isSelected already holds the new state, so flipping it restores the
						// earlier one when the model rejects the change.
						box.setSelected(!box.isSelected());
					}
				}
			});
			_methodBoxes[i] = box;
			methods.add(box);
		}
		add(methods);
		add(_kernelPanel);
		add(_varDefPanel);
	}

	public void cleanup() {
		_kernelPanel.cleanup();
		_varDefPanel.cleanup();
		// With the model dropped, later clicks return early and store nothing.
		_dataModel = null;
	}

	public ETSModelSummary getSasCodeSummary() {
		return _dataModel;
	}

	public void setSasCodeSummary(ETSModelSummary dataModel) {
		// A null or non-fitted summary is ignored outright, and the sub-panels are not updated
		// either.
		if (!(dataModel instanceof ETSFittedModelSummary)) return;
		_dataModel = (ETSFittedModelSummary) dataModel;
		for (int i = 0; i < METHODS.length; i++) {
			try {
				// setSelected fires no ActionEvent, so loading the boxes does not write back to
				// the model.
				_methodBoxes[i].setSelected(_dataModel.hasEstimationMethod(METHODS[i]));
			} catch (Exception e) {
				// A failed lookup shows the method as not chosen.
				_methodBoxes[i].setSelected(false);
			}
		}
		_kernelPanel.setSasCodeSummary(dataModel);
		_varDefPanel.setSasCodeSummary(dataModel);
	}
}
