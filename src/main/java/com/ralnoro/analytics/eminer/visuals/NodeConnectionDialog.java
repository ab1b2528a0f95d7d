/*
 * A dialog that shows a source tool node and lists the candidate target nodes, from which the user
 * picks one or more. The constructor builds a header from the source node and then either a list
 * of the targets or a no-node message. onOK copies the list selection into m_selectedToNodes and
 * onCancel clears it, so callers read getSelectedToNodes after the dialog closes. setDialogTitle
 * and setNodeLabel change the title and texts through resource keys, including a disconnection
 * wording.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class NodeConnectionDialog extends EMDialog {

	private JLabel fromNodeJLabel;
	/**
	 * True only when the target vector was non-empty and the list was built; onOK needs it because
	 * m_ToList is null otherwise.
	 */
	private boolean isNodeAvailable;

	class NodeCellRenderer extends JLabel implements ListCellRenderer {
		/**
		 * Renders each list value, which must be a ToolNode, as its title plus small icon;
		 * selected rows get this highlight background.
		 */
		Color highlightColor = new Color(204, 204, 255);

		public NodeCellRenderer() {
	
			setOpaque(true);
		}

		public Component getListCellRendererComponent(
				
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {

				
			ToolNode tn = ((ToolNode)value);
			setText(tn.getTitleText());

			ComponentInfo m_componentInfo = tn.getToolInfo();
			ImageIcon im = m_componentInfo.getSmallIcon();
			setIcon(im);

			if (isSelected) {
				setBackground(highlightColor);
	
				setForeground(Color.black);
			} else {
				setBackground(Color.white);
				setForeground(Color.black);
			}

			return this;
		}

	}

	private ToolNode m_FromNode;
	private ToolNode m_selectedToNode;
	/**
	 * Stays null until OK is pressed with at least one entry selected; cancelling resets it.
	 */
	private ToolNode[] m_selectedToNodes = null;
	private JList m_ToList;

	private Vector m_ToVector;
	private JLabel jbl2;

	/**
	 * toVector must be non-null; its elements become the list model and must be ToolNode instances
	 * for the renderer's cast.
	 */
	public NodeConnectionDialog(ToolNode fromNode, Vector toVector) {

		setSize(300, 300);
		setResizable(true);
		setTitle(RB.getString("titles.nodeconnectdialog.txt")); //$NON-NLS-1$

		m_ToVector = toVector;

		// Any failure while building the content goes to ExceptionHandler, leaving the dialog
		// partly built.
		try {
			mainPanel.setLayout(new BorderLayout());

			m_FromNode = fromNode;

			String name = m_FromNode.getTitleText();
			ComponentInfo m_componentInfo = m_FromNode.getToolInfo();
			ImageIcon im = m_componentInfo.getSmallIcon();

			String message =
				MessageFormat.format(
					RB.getString("messages.nodeconnection.connectsto.fmt.txt"),
					name);

			fromNodeJLabel = new JLabel(message);

			fromNodeJLabel.setHorizontalAlignment(SwingConstants.CENTER);

			fromNodeJLabel.setIcon(im);

			JPanel jp = new JPanel();

			jp.setLayout(new BorderLayout());

			jp.add(new JLabel(" "), BorderLayout.SOUTH);

			jp.add(fromNodeJLabel, BorderLayout.CENTER);

			mainPanel.add(jp, BorderLayout.NORTH);

			if (m_ToVector.size() > 0) {
				m_ToList = new JList(m_ToVector);

				m_ToList.setCellRenderer(new NodeCellRenderer());
				// The first target is preselected, so OK without touching the list returns that
				// single node.
				m_ToList.setSelectedIndex(0);

				mainPanel.add(new JScrollPane(m_ToList), BorderLayout.CENTER);

				isNodeAvailable = true;

			} else {

				JPanel jp2 = new JPanel();

				jbl2 = new JLabel();
				jbl2.setText(RB.getString("labels.nodeconnection.nonode.txt"));

				jbl2.setHorizontalAlignment(SwingConstants.CENTER);
				jp2.setLayout(new BorderLayout());

				jp2.setBackground(Color.white);

				jp2.add(jbl2, BorderLayout.CENTER);

				mainPanel.add(jp2, BorderLayout.CENTER);

				isNodeAvailable = false;
			}

		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Called to get the buttons that should be displayed when the dialog is
	 * being displayed.
	 * 
	 * @return the list of buttons that should be displayed on the dialog.
	 */
	protected List getButtons() {

		ArrayList list = new ArrayList();

		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}

	public ToolNode getSelectedFromNode() {
		return m_FromNode;
	}

	public ToolNode getSelectedToNode() {
		return m_selectedToNode;
	}

	public ToolNode[] getSelectedToNodes() {
		return m_selectedToNodes;
	}

	public void onCancel() {
        // set m_selectedToNodes null, in case user selects multiple
        // nodes and then clicks Cancel.
        m_selectedToNodes = null;
		super.onCancel();
	}

	public void onOK() {
		if (isNodeAvailable) {

			Object[] obj = m_ToList.getSelectedValues();

			// With nothing selected, m_selectedToNodes keeps its earlier value, which is null on a
			// fresh dialog.
			if (obj.length > 0) {
				m_selectedToNodes = new ToolNode[obj.length];

				for (int k = 0; k < obj.length; k++) {
					m_selectedToNodes[k] = (ToolNode) obj[k];
				}

			}
		}
		super.onOK();
	}

	public void term() {
		super.term();
	}

	void setDialogTitle(String titleText) {
		setTitle(RB.getString(titleText));
	}

	/**
	 * text is a resource key for a pattern whose {0} is the source node's title; when the no-node
	 * label exists it also switches to the disconnection wording.
	 */
	void setNodeLabel(String text) {

		String name = m_FromNode.getTitleText();
		String message = MessageFormat.format(RB.getString(text), name);

		fromNodeJLabel.setText(message);
		if (!(jbl2 == null)) {
			jbl2.setText(
				RB.getString("labels.nodedisconnection.nonode.txt"));
		}

	}

}
