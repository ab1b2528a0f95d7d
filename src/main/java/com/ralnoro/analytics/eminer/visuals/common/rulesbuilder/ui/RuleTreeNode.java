package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the rules tree; its user object is a RuleItem. An outcome node takes no children.
 * The node is its own Transferable (drag and drop, cut, copy and paste hand on the node itself)
 * and its own ClipboardOwner.
 */
public class RuleTreeNode extends DefaultMutableTreeNode implements Transferable, ClipboardOwner {

	public static final DataFlavor RULEITEM_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=" + RuleTreeNode.class.getName(), "Rule item");

	private static final DataFlavor[] FLAVORS = { RULEITEM_FLAVOR };

	/** Whether the next rule added under this node opens an IF (true) or an ELSE IF. */
	private boolean _if = true;

	public RuleTreeNode(RuleItem item) {
		super(item, !(item.getData() instanceof OutcomeImpl));
	}

	public boolean isIF() {
		return _if;
	}

	public void setIF(boolean isIF) {
		_if = isIF;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return RULEITEM_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return this;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
