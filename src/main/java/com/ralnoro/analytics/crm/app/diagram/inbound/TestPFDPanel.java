/*
 * Builds a read-only diagram display, with a label row across the top and a scrolled PFDView
 * filling the center. The constructor runs init once. init fills a fresh model from the flow and
 * then loads annotations from the flow data. A failure in either step goes to the shared error
 * handler and does not stop construction, so the panel is still built and may show a partial or
 * empty diagram. getPFDView hands out the same view that init created.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 *	This panel shows the contents of the PFDView.
 */
public class TestPFDPanel extends JPanel {
	//--------------------------------------------------------------------------
	private PFDView _pfdView;

	//--------------------------------------------------------------------------------
	// Public methods
	//--------------------------------------------------------------------------------
	/**
	 *	Constructor
	 */
	public TestPFDPanel(FlowInterface flow, FlowDO flowData) {
		super();
		// init must run here because it creates _pfdView, which getPFDView returns.
		init(flow, flowData);
	}

	/**
	 *	Get the PFDView
	 */
	public PFDView getPFDView() {
		return _pfdView;
	}

	//--------------------------------------------------------------------------------
	// Private methods
	//--------------------------------------------------------------------------------
	/**
	 *	Initializer
	 */
	private void init(FlowInterface flow, FlowDO flowData) {
		//setup the layout
		setLayout(new BorderLayout());

		//add the label
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
		labelPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));

		JLabel pfdLabel = new JLabel(AppResources.getResource("TestDiagramDialog.diagram.control.label"));
		labelPanel.add(pfdLabel);
		// The glue takes up the spare width so the label stays at the left edge.
		labelPanel.add(Box.createHorizontalGlue());

		add(labelPanel, BorderLayout.NORTH);

		//create the controls
		_pfdView = new PFDView();
		_pfdView.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// The view takes this panel's background, so only the lowered bevel marks its edge.
		_pfdView.setBackground(getBackground());
		// Popups, keyboard input and edit mode are all turned off, so the diagram can be viewed
		// but not changed.
		_pfdView.setPopupMenuEnabled(false);
		_pfdView.setKeyboardEnabled(false);
		_pfdView.setEditMode(false);

		//create the pfd
		PFDModel pfdModel = new PFDModel();
		// The model is attached before it is filled, so the view shows whatever initPFDModel adds
		// to it.
		_pfdView.setModel(pfdModel);

		//initialize the flow
		try {
			DiagramHelper.initPFDModel(pfdModel, flow);
		}
		catch (Exception e) {
			ErrorHandlerFactory.getInstance().handleException(e);
		}

		// The scroll view wraps the view after it has been filled. The annotations are loaded
		// after the view is added.
		PFDScrollView scrollPane = new PFDScrollView(_pfdView);
		add(scrollPane, BorderLayout.CENTER);

		//load the annotations for the flow
		try {
			// This runs separately from the model fill, so annotations are still tried when the
			// fill has already failed.
			DiagramHelper.loadAnnotations(_pfdView, flowData);
		}
		catch (Exception e) {
			ErrorHandlerFactory.getInstance().handleException(e);
		}
	}

	//-----------------------------------------------------------------------------
}
