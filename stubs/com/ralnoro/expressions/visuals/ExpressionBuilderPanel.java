// Stand-in for the platform's expression builder (com.ralnoro.expressions.visuals): the panel with
// the expression text and a chooser of tabs (the functions, and the tabs that subclasses add);
// double-clicking a function inserts it at the caret.
package com.ralnoro.expressions.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ExpressionBuilderPanel extends JPanel implements ExpressionBuilderInterface, DocumentListener {

	/** Bit 1: the functions tab is shown. */
	protected int defaultTabsShown;
	protected String _dataSourcesTabLabel;
	protected String _dataSourcesTabToolTip;
	protected JTabbedPane JTabbedPane_Chooser = new JTabbedPane();
	protected ExpressionTextPane _expressionTextPane = new ExpressionTextPane();

	private final JTree _functions = new JTree(new DefaultMutableTreeNode());

	public ExpressionBuilderPanel(int defaultTabsShown) {
		super(new BorderLayout());
		this.defaultTabsShown = defaultTabsShown;
		_expressionTextPane.getDocument().addDocumentListener(this);
		JScrollPane text = new JScrollPane(_expressionTextPane);
		text.setPreferredSize(new Dimension(400, 100));
		if ((defaultTabsShown & 1) != 0) {
			JTabbedPane_Chooser.addTab("Functions", new JScrollPane(_functions));
		}
		_functions.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath path = _functions.getPathForLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && path != null && isDoubleClickInsertEnabled()
						&& _functions.getModel().isLeaf(path.getLastPathComponent())) {
					_expressionTextPane.replaceSelection(path.getLastPathComponent().toString());
				}
			}
		});
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, text, JTabbedPane_Chooser), BorderLayout.CENTER);
	}

	public void setFunctionListTreeModel(TreeModel model) {
		_functions.setModel(model);
	}

	public boolean isDoubleClickInsertEnabled() {
		return true;
	}

	public boolean isDoubleClickInsertListValueEnabled() {
		return true;
	}

	public String getExpressionText() {
		return _expressionTextPane.getText();
	}

	public void setExpressionText(String text) {
		_expressionTextPane.setText(text);
	}

	public ExpressionTextPane getExpressionTextPane() {
		return _expressionTextPane;
	}

	public void insertUpdate(DocumentEvent e) {
	}

	public void removeUpdate(DocumentEvent e) {
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
