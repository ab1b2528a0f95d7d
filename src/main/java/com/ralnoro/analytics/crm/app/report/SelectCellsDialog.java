/*
 * Lets the user tick any subset of a list of cell nodes and reports the ids of the ticked ones.
 * The constructor sorts the nodes by name and then builds one checkbox per node in that order. The
 * checkbox list and the node list therefore stay index-parallel, and getSelectedCellIds relies on
 * that pairing. Each checkbox also carries its node id as its component name, which
 * setSelectedCellIds uses to restore an earlier selection. Select-all and deselect-all buttons sit
 * left of the OK, Cancel and Help buttons, and validateData refuses an empty selection.
 */
package com.ralnoro.analytics.crm.app.report;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectCellsDialog extends BaseDialog
{
	/**
	 * The node list passed in by the caller, sorted in place by the constructor; entry i here
	 * belongs to checkbox i in _checkboxes.
	 */
	private List _cellNodes;	// input
	/**
	 * Filled only by createCheckBox, with one entry per node in sorted order.
	 */
	private List _checkboxes = new ArrayList();
	private JButton _selectAllButton;
	private JButton _deselectAllButton;
	
	public SelectCellsDialog(Dialog owner, List cellNodes)
	{
		super(owner);
		setTitle(AppResources.getResource("SelectCellsDialog.title"));
		_cellNodes = cellNodes;
		// Sorting must happen before init so the checkboxes are created in name order, and
		// Collections.sort reorders the caller's own list. updateControlStates comes after init
		// because the select buttons exist only once init has run.
		Collections.sort(_cellNodes, new CellNodeComparator());
		init();
		updateControlStates();
	}
	

	
	/**
	 * Walks checkboxes and nodes by the same index, so the returned ids follow name order; with
	 * nothing ticked the result is an empty list.
	 */
	public List getSelectedCellIds()
	{
		List cellIds = new ArrayList();
		for (int i = 0; i < _checkboxes.size(); i++)
		{
			JCheckBox cb = (JCheckBox)_checkboxes.get(i);
			if (cb.isSelected())
			{
				NodeDataDO nodeData = (NodeDataDO)_cellNodes.get(i);
				cellIds.add(nodeData.getNodeId());
			}  
		}
		return cellIds;
	}
	
	/**
	 * Ticks a box exactly when its node id, stored as the checkbox name, is in the list by equals.
	 * Ids with no matching box are ignored, and boxes whose id is absent are cleared.
	 */
	public void setSelectedCellIds(List cellIdList)
	{
		for (int i = 0; i < _checkboxes.size(); i++)
		{
			JCheckBox cb = (JCheckBox)_checkboxes.get(i);
			String cellId = cb.getName();
			cb.setSelected(cellIdList.contains(cellId));
		}
		updateControlStates();
	}
	
	
	
	/**
	 * Both buttons depend only on whether any checkbox exists, not on which ones are ticked, so
	 * with no nodes both stay disabled.
	 */
	protected void updateControlStates()
	{
		_selectAllButton.setEnabled(!_checkboxes.isEmpty());
		_deselectAllButton.setEnabled(!_checkboxes.isEmpty());
	}


	
	private void init()
	{
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		mainPanel.add(createNodesPanel(), BorderLayout.CENTER);
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
		
	private JPanel createNodesPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// One constraints object is reused for the label, every checkbox row and the scroll pane,
		// so each field setting carries over until it is changed again.
		gc.anchor = GridBagConstraints.NORTHWEST;

		JLabel nodesLabel = new JLabel(AppResources.getResource("SelectCellsDialog.cellsLabel.txt"));
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(nodesLabel, gc);

		JPanel nodePanel = new JPanel();
		nodePanel.setLayout(new GridBagLayout());
		// The panel and the checkboxes take a default JList background so the rows look like a
		// list.
		nodePanel.setBackground(new JList().getBackground());

		for (int i = 0; i < _cellNodes.size(); i++)
		{
			NodeDataDO nodeData = (NodeDataDO)_cellNodes.get(i);
			JCheckBox cb = createCheckBox(nodeData);

			gc.gridy = i;
			// Only the last row takes extra vertical space, which keeps the rows packed at the
			// top; with three nodes, rows 0 and 1 keep weight 0 and row 2 gets 1.0.
			if (i == _cellNodes.size()-1)
				gc.weighty = 1.0;

			gc.insets = new Insets(0, 3, 0, 0);
			nodePanel.add(cb, gc);
		}

		// The scroll pane goes in row 1 below the label and fills the remaining space; the insets
		// left over from the loop are replaced here.
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 15, 0);
		JScrollPane scrollPane = new JScrollPane(nodePanel);
		scrollPane.setPreferredSize(new Dimension(300, 200));
		panel.add(scrollPane, gc);

		return panel;
	}
	
	
	/**
	 * Besides building the checkbox, appends it to _checkboxes, so it must run once per node in
	 * list order to keep the index pairing.
	 */
	private JCheckBox createCheckBox(NodeDataDO nodeData)
	{
		JCheckBox cb = new JCheckBox(nodeData.getNodeName());
		cb.setName(nodeData.getNodeId());
		cb.setBackground(new JList().getBackground());
		cb.addActionListener(new ActionListener()
		{	
			public void actionPerformed(ActionEvent e)
			{
				updateControlStates();
			}
		});
		// Pressing Enter on a focused checkbox acts as the OK button, but only when okEnabled
		// allows it.
		cb.addKeyListener(new KeyAdapter()
		{	
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER &&  okEnabled())
					doOKClick();
			}
		});
		
		_checkboxes.add(cb);
		return cb;
	}
	
	

	private JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		_selectAllButton = new JButton(AppResources.getResource("SelectCellsDialog.selectAllButton.txt"));
		_selectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectAll(true);
			}
		});
		buttonPanel.add(_selectAllButton);
		buttonPanel.add(Box.createHorizontalStrut(12));

		_deselectAllButton = new JButton(AppResources.getResource("SelectCellsDialog.deselectAllButton.txt"));
		_deselectAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectAll(false);
			}
		});
		buttonPanel.add(_deselectAllButton);
		buttonPanel.add(Box.createHorizontalStrut(12));
			
		// Glue pushes OK, Cancel and Help to the right edge and leaves the select buttons on the
		// left.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_cell_sizing"));

		return buttonPanel;
	}
	
	
	/**
	 * setSelected fires no action events, so the checkbox listeners stay silent and
	 * updateControlStates is called once at the end instead.
	 */
	private void selectAll(boolean state)
	{
		Iterator iter = _checkboxes.iterator();
		while (iter.hasNext())
		{
			JCheckBox checkbox = (JCheckBox)iter.next();
			checkbox.setSelected(state);
		}
		updateControlStates();
	}
	


	
	
	/**
	 * Stops at the first ticked box; with no boxes, or none ticked, it shows the no-cell message
	 * and returns false.
	 */
	public boolean validateData()
	{
		boolean ok = false;
		Iterator iter = _checkboxes.iterator();
		while (iter.hasNext() && !ok)
		{
			JCheckBox checkbox = (JCheckBox)iter.next();
			ok = checkbox.isSelected();
		}
		
		if (!ok) 
			Message.showMessage(this, "SelectCellsDialog.nocellSelected.txt");
		return ok;
	}
	
	
	
	
	/**
	 * Orders nodes by name through AppUtil.compareStrings, which fixes the display order of the
	 * checkboxes.
	 */
	private class CellNodeComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			NodeDataDO nodeData1 = (NodeDataDO)o1;
			NodeDataDO nodeData2 = (NodeDataDO)o2;
			return AppUtil.compareStrings(nodeData1.getNodeName(), nodeData2.getNodeName());
		}
	}


}
