/*
 * Builds, on first request, a Swing panel that pairs a navigation tree with one card per content
 * panel, using a tree of ComboPairContainer entries that a subclass returns from getPairs.
 * getPanel creates the outer panel, then initializeElements walks the pairs depth-first into a
 * tree model plus two parallel arrays of selection keys and cards, and hands them to a CardView
 * inside a ModelSpecificationPanel. After that, populate pushes the held summary into the optional
 * identity panel and into every card. Settings made before the panel exists (preferred size,
 * identity panel removal) are stored and applied when it is built.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.CardHolderViewable;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.CardView;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ComboPairContainer;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.DualAlias;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSCleanup;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ModelSpecificationPanel;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public abstract class ETSModelDetailsPanel implements ETSModelAware, HelpAware {

	// Controls and variables
	private CardHolderViewable[] _cards = null;
	/**
	 * Filled together by addNode, so index i of this array and of _cards always describe the same
	 * entry.
	 */
	private DualAlias[] _selectionKeys = null;
	private TreeModel _treeModel = null;
	private ETSModelSummary _details = null;
	private ETSModelSummary _orig = null;
	private IdentityPanelModel _identityPanel = null;
	private boolean _removeIdentityPanel = false;
	private Dimension _preferredSize;
	private JPanel _panel;
	private ModelSpecificationPanel _modSpecPanel;
	private CardView _cardView;
	private boolean _noIdentityPanel;
	
	public ETSModelDetailsPanel(ETSModelSummary details) {
		this(details, false);
	}
	public ETSModelDetailsPanel(ETSModelSummary details, boolean noIdentityPanel) {
		super();
		_noIdentityPanel = noIdentityPanel;
		// No cards or identity panel exist yet, so populate only has the summary stored; getPanel
		// populates again once they are built. getPairs is not called here, so subclass fields set
		// after super are in place before it runs.
		if (details != null) {
			setSasCodeSummary(details);
		}
	}

	/**
	 * Builds the panel on the first call and returns the same instance afterwards.
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getPanel() {
		if (_panel != null) {
			return _panel;
		}
		// Order matters: initializeElements adds its content to _panel, so initComponents must
		// create _panel first.
		initComponents();
		initializeElements();
		if (getSasCodeSummary() != null) {
			populate();
		}
		if (_preferredSize != null) {
			_panel.setPreferredSize(_preferredSize);
		}
		
		return _panel;
	}
	
	/**
	 * The flag is remembered so that a call made before getPanel still takes effect when
	 * initializeElements creates the specification panel.
	 */
	public void removeIdentityPanel(){
		_removeIdentityPanel=true;
		if (_modSpecPanel != null){
			_modSpecPanel.removeIdentityPanel();
		}
	}

	/**
	 * Kept so that getPanel can apply it to a panel built later.
	 */
	public void setPreferredSize(Dimension d) {
		_preferredSize = d;
		if (d != null && _panel != null) {
			_panel.setPreferredSize(d);
		}
	}

	public abstract ComboPairContainer[] getPairs();

	public void cleanup() {
		ComboPairContainer[] pairs = getPairs();

		if (pairs == null || pairs.length == 0) {
			return;
		}
		// Only the top-level pairs are visited; children added to a container are not cleaned
		// here. Either the pair itself or its panel may implement ETSCleanup, and the pair is
		// checked first.
		for (int i = 0; i < pairs.length; i++) {
			try {
				if (pairs[i] instanceof ETSCleanup) {
					((ETSCleanup) pairs[i]).cleanup();
				} else if (pairs[i].getPanel() instanceof ETSCleanup) {
					((ETSCleanup) pairs[i].getPanel()).cleanup();
				}
			} catch (Exception w) {
				// A failure in one pair is printed and the loop goes on to the next.
				w.printStackTrace();
			}
		}
		// After this, getHelpKey and getComboPair return null, but _panel is not reset, so
		// getPanel returns the already built panel.
		_cards = null;
		_selectionKeys = null;
		_details = null;
		_orig = null;
		if (_identityPanel != null) {
			_identityPanel.cleanup();
		}
	}

	private void initializeElements() {

		Vector selectionKeys = new Vector();
		Vector cards = new Vector();
		ComboPairContainer root = new ComboPairContainer("ROOT", ResourceManager.getString("ETSModelDetailsPanel.TreeRootName.title"));
		// The root is passed through addNode like every other entry, so it gets a card only if its
		// getPanel returns non-null.
		DefaultMutableTreeNode navAreaRoot = addNode(null, selectionKeys, cards, root);
		ComboPairContainer[] pairs = getPairs();
		// getPairs must return a non-null array here, unlike in cleanup; null entries are skipped.
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i] != null) {
				String pcl = pairs[i] == null ? "null" : pairs[i].getPanel() == null ? "null" : pairs[i].getPanel().getClass().getName();
				addNode(navAreaRoot, selectionKeys, cards, pairs[i]);
			}
		}

		// Assigning a ComboPairContainer array to the DualAlias[] field compiles only because
		// ComboPairContainer is a DualAlias; toArray works because every collected key is a
		// ComboPairContainer.
		_selectionKeys = new ComboPairContainer[selectionKeys.size()];
		selectionKeys.toArray(_selectionKeys);
		_cards = new CardHolderViewable[cards.size()];
		cards.toArray(_cards);

		_treeModel = new DefaultTreeModel(navAreaRoot);

		if (!_noIdentityPanel){
			_identityPanel = new IdentityPanelModel();
		}

		JPanel modelSpecScreen = new JPanel(new GridBagLayout());
		modelSpecScreen.setBorder(BorderFactory.createEmptyBorder());

		_cardView = new CardView(_selectionKeys, _cards, _treeModel);
		_modSpecPanel = new ModelSpecificationPanel(_cardView, _identityPanel);
		// Applies a removeIdentityPanel call that came before the specification panel existed.
		if (_removeIdentityPanel){
			_modSpecPanel.removeIdentityPanel();
		}
		GridBag.addTo(modelSpecScreen, _modSpecPanel, 0, 0, 2, 3, 0.1, 0.1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		// _panel uses BorderLayout (set in initComponents), so this fills the centre.
		_panel.add(modelSpecScreen, BorderLayout.CENTER);
	}

	public String getHelpKey() {
		// Returns null before getPanel or after cleanup; otherwise the help key of the first card
		// whose component is visible.
		if (_cards == null || _cards.length == 0) {
			return null;
		}
		for (int i = 0; i < _cards.length; i++) {
			if (_cards[i].getViewComponent() != null && _cards[i].getViewComponent().isVisible()) {
				return _cards[i].getHelpKey();
			}
		}
		return null;
	}

	/**
	 * Adds the node in preorder, so a parent's card precedes its children's. Example: pairs A
	 * (panel) and B (no panel, children B1 and B2 with panels) give keys and cards in the order A,
	 * B1, B2, while B still appears as a tree node.
	 */
	private DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, Vector selectionKeys, Vector cards, ComboPairContainer pair) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(pair);
		if (parent != null) {
			parent.add(node);
		}
		JPanel c = pair.getPanel();
		if (c != null) {
			cards.add(new CardHolderViewable(c, pair.getDisplayName(), pair.getHelpTag()));
			selectionKeys.add(pair);
		}

		if (pair.size() > 0) {
			for (int i = 0; i < pair.size(); i++) {
				ComboPairContainer cpc = pair.get(i);
				addNode(node, selectionKeys, cards, cpc);
			}
		}
		return node;
	}

	private Component addEmptyPanel(ComboPairContainer forThis) {
		return new JPanel();
	}

	public void setSasCodeSummary(ETSModelSummary m) {
		_details = m;
		populate();
	}

	public ETSModelSummary getSasCodeSummary() {
		return _details;
	}

	/**
	 * Only forwarded if the identity panel already exists, which requires getPanel to have run;
	 * initializeElements does not pass _orig on. The cast requires an ETSSasCodeSummary.
	 */
	public void setOriginalSummary(ETSModelSummary summary) {
		_orig = summary;
		if (_identityPanel != null) {
			_identityPanel.setOriginalSummary((ETSSasCodeSummary)summary);
		}
	}

	public DualAlias getComboPair(String internalName) {
		if (internalName == null) {
			return null;
		}
		// Matching ignores case, and the first match in preorder wins when several entries share
		// an internal name.
		int csize = (_selectionKeys != null ? _selectionKeys.length : 0);
		for (int i = 0; i < csize; i++) {
			if (_selectionKeys[i].getInternalName().equalsIgnoreCase(internalName)) {
				return _selectionKeys[i];
			}
		}
		return null;
	}

	public void populate() {
		if (getSasCodeSummary() == null) {
			return;
		}
		// When an identity panel exists, the summary must be an ETSSasCodeSummary or the cast
		// throws.
		if (_identityPanel != null) {
			_identityPanel.setSasCodeSummary((ETSSasCodeSummary)getSasCodeSummary());
		}
		int csize = (_cards != null ? _cards.length : 0);
		for (int i = 0; i < csize; i++) {
			_cards[i].setSasCodeSummary(getSasCodeSummary());

		}
	}

	public boolean validateInput(boolean forSyntaxChecking) {
		// Only the identity panel is checked; with none, input is always accepted.
		if (_identityPanel != null) {
			if (!_identityPanel.validateInput(forSyntaxChecking)) {
				return false;
			}
		}
		return true;
	}

	private void initComponents() {
		_panel = new JPanel(new BorderLayout());

		_panel.setBorder(BorderFactory.createEmptyBorder());
		_panel.setLayout(new BorderLayout());
		_panel.setRequestFocusEnabled(false);

	}

}
