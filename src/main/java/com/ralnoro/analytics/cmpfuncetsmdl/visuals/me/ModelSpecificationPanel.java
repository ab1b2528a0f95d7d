package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 * A panel that shows an optional identity panel above a split pane holding the card view's tree and cards.
 */
public class ModelSpecificationPanel extends javax.swing.JPanel {

	private JSplitPane _detailsSplitPane;

	private JSplitPane _mainSplit;

	private String _origSasName;

	private CardView _modelSpecCardView;

	/**
	 * Identity panel shown above the details split pane.
	 */
	private com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel _modelIdentityPanel;

	/**
	 * Create a new empty ModelSpecificationPanel.
	 */
	public ModelSpecificationPanel() {
		// With both arguments null, no identity panel is shown and the details split pane starts
		// empty.
		this(null, null);
	}

	/**
	 * Create a new ModelSpecificationPanel with the given card view.
	 */
	public ModelSpecificationPanel(CardView cardView) {
		this(cardView, null);
	}

	/**
	 * Create a new ModelSpecificationPanel with the given card view and identity panel.
	 */
	public ModelSpecificationPanel(CardView cardView, com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel identityPanel) {  
		// The split panes do not exist yet, so these setters only store values. initComponents
		// then places them.
		setIdentityPanel(identityPanel);
		setCardView(cardView);
		setBorder(javax.swing.BorderFactory.createEmptyBorder());
		initComponents();
		// Sets the tree side of the details split pane to 75 pixels wide.
		setDividerLocation(75);
	}
	/**
	 * Get the card view for this model panel.
	 */
	public CardView getCardView() {
		return _modelSpecCardView;
	}

	/**
	 * get the identity panel instance.
	 */
	public com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel getIdentityPanel() {
		return _modelIdentityPanel;
	}

	/**
	 * Set the identity panel instance.
	 */
	public void setIdentityPanel(com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel identityPanel) {
		if (identityPanel != null) {
			if (_mainSplit != null) {
				// Replaces the top component in place. If the panel was built without an identity
				// panel, _mainSplit was never added, so this does not show it.
				_mainSplit.setTopComponent(identityPanel);
			}
		}
		_modelIdentityPanel = identityPanel;
	}

	/**
	 * Remove the identity panel
	 */
	public void removeIdentityPanel() {
		if (_mainSplit != null) {
			// The details split pane is added directly, which takes it out of _mainSplit.
			this.remove(_mainSplit);
		}
		addMainComponent(_detailsSplitPane);
	}

	public void setDividerLocation(int pos) {
		if (_detailsSplitPane != null) {
			_detailsSplitPane.setDividerLocation(pos);
		}
	}

	/**
	 * Set the card view for this model panel.
	 */
	public void setCardView(CardView cardView) {
		_modelSpecCardView = cardView;
		if (_modelSpecCardView != null) {
			if (_detailsSplitPane != null) {
				// Replaces both sides after construction.
				_detailsSplitPane.setLeftComponent(_modelSpecCardView.getTreeViewComponent());
				_detailsSplitPane.setRightComponent(_modelSpecCardView.getCardViewComponent());
			}
		}
	}

	public void refreshCardInfo() {
		if (_modelSpecCardView == null) return;
		// A card view without cards is skipped.
		if (_modelSpecCardView.getCards() == null) return;

		CardViewable[] cards = _modelSpecCardView.getCards();
		for (int i=0; i<cards.length; i++) {
			cards[i].setCardInfo();
		}
	}

	private void addMainComponent(Component component) {
		// Resets the layout on each call. Non-zero weights with fill BOTH let the single component
		// take all extra space.
		this.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.weighty = 0.1;
		add(component, gridBagConstraints);
	}

	/**
	 * Build the split panes; if there is an identity panel it goes above the details split pane.
	 */
	private void initComponents() {
		_mainSplit = new JSplitPane();

		_detailsSplitPane = new JSplitPane();
		_detailsSplitPane.setBorder( new EmptyBorder( new Insets( 2, 2, 2, 2 ) ) );
		_detailsSplitPane.setDividerSize( 3 );

		if (_modelSpecCardView != null) {
			_detailsSplitPane.setLeftComponent(_modelSpecCardView.getTreeViewComponent());
			_detailsSplitPane.setRightComponent(_modelSpecCardView.getCardViewComponent());
		}

		if (_modelIdentityPanel != null) {
			_mainSplit.setBorder(null);
			// Keeps a thin 1-pixel divider between the identity panel and the details.
			_mainSplit.setDividerSize(1);
			_mainSplit.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			_mainSplit.setTopComponent(_modelIdentityPanel);
			_mainSplit.setBottomComponent(_detailsSplitPane);
			addMainComponent(_mainSplit);
		} else {
			addMainComponent(_detailsSplitPane);
		}
	}
}
