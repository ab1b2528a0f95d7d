package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * This panel contains the UI for the Bounds entity. It itself is broken into
 * 2 sub-panels: 1. bounds (simple) i.e. [a=B,b=0] 2. complex diagnostic
 * Expressions i.e. And(&&), Or(||) operations
 */
public class BoundsPanel extends JPanel implements ETSModelAware, HelpAware {

	BoundsPanelDet _bounds;

	RestrictionPanel _restriction;

	private JSplitPane jSplitPane1;

	ETSModelSummary _dataModel;

	/**
	 * Creates new form BoundsPanel
	 */
	public BoundsPanel() {
		initComponents();
	}

	/**
	 * Gets the help key for the Bounds window.
	 * @return The help key {FitOptions.BoundsPanel}.
	 */
	@Override
	public String getHelpKey() {
		return "FitOptions.BoundsPanel";
	}

	/**
	 * Null checks make a second call harmless. Once the children are dropped, setSasCodeSummary
	 * must not be given a non-null model, since it calls into both of them.
	 */
	@Override
	public void cleanup() {
		if (_bounds != null)
			_bounds.cleanup();
		if (_restriction != null)
			_restriction.cleanup();
		_bounds = null;
		_restriction = null;

	}

	@Override
	public ETSModelSummary getSasCodeSummary() {
		return _dataModel;
	}

	@Override
	public void setSasCodeSummary(ETSModelSummary dataModel) {
		// A null model is ignored, which keeps the current model and leaves the child panels
		// untouched.
		if ((dataModel == null) || !(dataModel instanceof ETSModelSummary))
			return;
		else {
			_dataModel = dataModel;
		}

		// The same summary goes to both halves, so the bounds table and the restrictions always
		// show one model.
		_bounds.setSasCodeSummary(_dataModel);
		_restriction.setSasCodeSummary(_dataModel);

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jSplitPane1 = new JSplitPane();
		_bounds = new BoundsPanelDet();
		_restriction = new RestrictionPanel();

		jSplitPane1.setDividerSize(5);
		jSplitPane1.setOneTouchExpandable(true);
		// A weight of 0.5 splits extra height equally between the two halves.
		jSplitPane1.setResizeWeight(0.5);
		// The vertical split stacks the bounds panel above the restriction
		// panel.
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setTopComponent(_bounds);
		jSplitPane1.setBottomComponent(_restriction);

		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createEmptyBorder());
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				formComponentResized(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.weighty = 0.1;
		// The split pane takes the whole remaining row and
		// column.
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(jSplitPane1, gridBagConstraints);

	}

	private void formComponentResized(ComponentEvent evt) {
	}

}
