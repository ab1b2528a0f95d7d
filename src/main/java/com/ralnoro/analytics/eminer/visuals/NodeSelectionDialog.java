/*
 * Shows a list of tool nodes in which the user picks one or more, and reports the picks once the
 * dialog is closed. The constructor puts the preselected nodes first, followed by the remaining
 * nodes in their given order, and preselects that leading block. An empty node vector gives a
 * message panel instead of a list. The inner renderer draws each node with its icon and title,
 * adding the node name for data source nodes. onOK copies the list's chosen values into the array
 * that getSelectedNodes returns, while onCancel sets it to null.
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

/**
 * Dialog for selecting one or more nodes.
 *
 */
public class NodeSelectionDialog extends EMDialog {
  /**
   * True only when the list was built; onOK reads m_allNodesList only in that case, since it stays
   * null otherwise.
   */
  private boolean isNodeAvailable;
  private JList m_allNodesList;
  private Vector m_allNodesVector;
  private Vector m_rearrangedAllNodes;

  /**
   * One label instance is reused for every cell, so each call resets text, icon and both colours
   * to keep state from the previous cell out.
   */
  class NodeCellRenderer extends JLabel implements ListCellRenderer {
    Color highlightColor = new Color(204, 204, 255);

    public NodeCellRenderer() {
      setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      ToolNode tn = (ToolNode) value;

      ComponentInfo m_componentInfo = tn.getToolInfo();
      ImageIcon im = null;
      String strToolName = null;
      // Nodes without component info get a generic 16-pixel icon and are shown by title alone.
      if (m_componentInfo == null) {
        im = new ImageIcon(ImageLoader.getIcon("Unknown.gif", 16));
      }
      else {
        im = m_componentInfo.getSmallIcon();
      }
      // For data source nodes the format pattern combines the title with the node name, which
      // shows them apart when titles repeat.
      if (m_componentInfo != null && m_componentInfo.getName().equalsIgnoreCase("DataSource")) {
        String strToolLabel = tn.getTitleText();
        String strToolId = tn.getName();
        strToolName = MessageFormat.format(RB.getString("labels.nodeselection.nodewithid.fmt.txt"), strToolLabel, strToolId);
      }
      else {
        strToolName = tn.getTitleText();
      }
      setText(strToolName);

      setIcon(im);
      if (isSelected) {
        setBackground(highlightColor);
        setForeground(Color.black);
      }
      else {
        setBackground(Color.white);
        setForeground(Color.black);
      }
      return this;
    }
  }

  private ToolNode[] m_selectedNodes = null;
  private Vector m_selectedNodeVector;

  public NodeSelectionDialog(Vector allNodesVector, Vector selectedNodeVector) {
    setSize(300, 300);
    
    setResizable(true);
    m_selectedNodeVector = selectedNodeVector;
    m_allNodesVector = allNodesVector;
    m_rearrangedAllNodes = new Vector();
    setTitle(RB.getString("titles.nodeselectdialog.txt"));
    try {
      mainPanel.setLayout(new BorderLayout());

      if (m_allNodesVector.size() > 0) {

        //rearrange the nodes so that the selected nodes come at the top of the list
        //and the other nodes are in the order following below them

        for (int i = 0; i < m_selectedNodeVector.size(); i++) {
          m_rearrangedAllNodes.add((ToolNode) m_selectedNodeVector.get(i));
        }
        // Vector.contains uses equals, so a node already added from the selected vector, or
        // repeated in the input, is added only once; for example, selected [C] and all [A, B, C]
        // give [C, A, B].
        for (int k = 0; k < m_allNodesVector.size(); k++) {
          ToolNode tn = (ToolNode) m_allNodesVector.get(k);
          if (!m_rearrangedAllNodes.contains(tn)) {
            m_rearrangedAllNodes.add(tn);
          }
        }
        m_allNodesList = new JList(m_rearrangedAllNodes);
        m_allNodesList.setCellRenderer(new NodeCellRenderer());
        // The first rows, as many as the selected vector holds, are exactly the preselected nodes,
        // so this interval highlights them.
        m_allNodesList.setSelectionInterval(0, m_selectedNodeVector.size() - 1);
        mainPanel.add(new JScrollPane(m_allNodesList), BorderLayout.CENTER);
        isNodeAvailable = true;
      }
      else {
        JPanel jp2 = new JPanel();
        JLabel jbl2 = new JLabel(RB.getString("labels.nodeselection.nonode.txt"));
        jbl2.setHorizontalAlignment(SwingConstants.CENTER);
        jp2.setLayout(new BorderLayout());
        jp2.setBackground(Color.white);
        jp2.add(jbl2, BorderLayout.CENTER);

        mainPanel.add(jp2, BorderLayout.CENTER);

        isNodeAvailable = false;
      }

    }
    catch (Throwable e) {
      ExceptionHandler.handle(e);
    }

  }

  protected List getButtons() {
    ArrayList list = new ArrayList();
    list.add(btnOk);
    list.add(btnCancel);
    return list;
  }

  public ToolNode[] getSelectedNodes() {
    return m_selectedNodes;
  }

  /**
   * @see com.ralnoro.analytics.eminer.visuals.EMDialog#onCancel()
   */
  public void onCancel() {
    // Clearing here makes getSelectedNodes return null after a cancel, even if an earlier OK had
    // filled it.
    m_selectedNodes = null;
    super.onCancel();
  }

  /**
   * @see com.ralnoro.analytics.eminer.visuals.EMDialog#onOK()
   */
  public void onOK() {
    if (isNodeAvailable) {
      // Values come back in ascending row order, so still-chosen preselected nodes come first;
      // with nothing chosen, m_selectedNodes keeps its prior value, null unless set earlier.
      Object[] obj = m_allNodesList.getSelectedValues();
      if (obj.length > 0) {
        m_selectedNodes = new ToolNode[obj.length];
        for (int k = 0; k < obj.length; k++) {
          m_selectedNodes[k] = (ToolNode) obj[k];
        }
      }
    }
    super.onOK();
  }

  /**
   * @see com.ralnoro.analytics.eminer.visuals.EMDialog#term()
   */
  public void term() {
    super.term();
  }
}
