package com.ralnoro.analytics.eminer.visuals;

import javax.swing.JTextField;

import org.w3c.dom.Node;

/**
 * Property cell that edits a node's text on one line.
 */
public class ConcatenatedStringCell extends PropertyCell {

	private JTextField jt;

	/**
	 * 
	 * Return the text of the editor field.
	 */

	public Object getValue() {
		return jt.getText();
	}

	/**
	 * Initialize the cellEditor.
	 */

	protected void init() {
		jt = new CellTextField();
		// Sets the inherited editor component so the cell uses this field.
		editorComponent = jt;
	}

	/**
	 * Shows the text of a node with its line breaks replaced by commas.
	 */
	public void setValue(Object o) {
		if (o == null)
			return;
		if (o instanceof Node) {
			Node n = (Node) o;

			// Only the first child is read. Values that are null, not a node, or not text or CDATA
			// leave the field unchanged.
			n = n.getFirstChild();

			if (n != null && (n.getNodeType() == Node.CDATA_SECTION_NODE || n.getNodeType() == Node.TEXT_NODE)) {

				String value = n.getNodeValue();

				// "a\nb" becomes "a,b". Only '\n' is replaced.
				jt.setText(value.replace('\n', ','));
			}

		}
	}

	public void setValue(Object o, boolean issel) {
		setValue(o);
	}

}
