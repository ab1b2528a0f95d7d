/*
 * Builds a form that lists, in a table, the publishable models for the object behind the node
 * selected in the projects tree, above a second table for user-defined properties. initGUI reads
 * the tree's current selection and asks the RepositoryImpl singleton for the models. It loads them
 * into the upper table, then lays both tables, two captions and two extra panels out on one
 * SpringLayout panel added to the base form's panel. A nested selection listener on the upper
 * table stores an object from the table model in the form's selectedObject field each time the row
 * selection settles.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.model.PublishedObjectsAdapter;
import com.ralnoro.analytics.app.mds.model.UserDefinedPropertyAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewChannelsForm3 extends BaseForm
{

	private AppTable modelTable;
	
	private AppTable udpTable;

	private PublishedObjectsAdapter tableModel;

	private UserDefinedPropertyAdapter udpTableModel;

	private JTextField campCodeTextField;

	private JTextField deployIdTextField;
	
	private SpringLayout springLayout_1;
	
	private SpringLayout springLayout_2;
	
	private SpringLayout springLayout;
	
	private Object selectedObject;
	
	public ViewChannelsForm3(String titleText, Icon titleIcon)
	{

		super(titleText, titleIcon);
		
	}

	public NodeInterface getSelectedNode()
	{
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		return node;
	}	
	
	/**
	 * Precondition: a tree node must be selected and its user object must be a ServerObj.
	 * Otherwise the call on a null node throws NullPointerException or the cast throws
	 * ClassCastException, before any component is built.
	 */
	@Override
	public void initGUI()
	{
		List pubObjects = new ArrayList();
		
		ServerObj selectedObj = (ServerObj) getSelectedNode().getUserObject();
		
        pubObjects = RepositoryImpl.getInstance().retrievePublishableModels(selectedObj);
		
		tableModel = new PublishedObjectsAdapter();
		
		modelTable = new AppTable();
		
		modelTable.setModel(tableModel);
		
		modelTable.initAppTable();
		
		tableModel.updateData(pubObjects);
		
		// The listener holds this same table, so its source check below matches events from this
		// table's selection model.
		ListSelectionListener listener = new SelectionListener(modelTable);
		
		modelTable.getSelectionModel().addListSelectionListener(listener);
		
		List userProperties = new ArrayList();
		udpTableModel = new UserDefinedPropertyAdapter();
		
		udpTable = new AppTable();
		
		udpTable.setModel(udpTableModel);
		
		udpTable.initAppTable();
		
		springLayout = new SpringLayout();
		JPanel champPanel = new JPanel(springLayout);
		champPanel.setBorder(BorderFactory.createEtchedBorder());
		// Every constraint below is an offset from champPanel's edges, so the positions assume
		// roughly this 673 by 490 area.
		champPanel.setSize(673, 490);
			
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(modelTable);
		champPanel.add(scrollPane);
		// The model table spans x 40 to 647 and y 30 to 185, so it is 607 wide and 155 tall. The
		// user-defined-property panel and, through it, the lower table take their left and right
		// edges from this pane, so changing its width moves them too.
		springLayout.putConstraint(SpringLayout.EAST, scrollPane, 647, SpringLayout.WEST, champPanel);
		springLayout.putConstraint(SpringLayout.SOUTH, scrollPane, 185, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.NORTH, scrollPane, 30, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.WEST, scrollPane, 40, SpringLayout.WEST, champPanel);
		
		//---------------------------------------------------------------------------------------------

		JLabel label = new JLabel();
		label.setText(RB.getString("ViewChannelsForm3.PublishModel.txt"));
		champPanel.add(label);
		// The caption's left edge follows the table's left edge at 40, and its right edge is fixed
		// at 125, giving 85 pixels of width.
		springLayout.putConstraint(SpringLayout.EAST, label, 125, SpringLayout.WEST, champPanel);
		springLayout.putConstraint(SpringLayout.NORTH, label, 15, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.WEST, label, 0, SpringLayout.WEST, scrollPane);				
		
		//------------------------------------------------------------------------------------------
		
		JPanel udpPanel = new JPanel();
		udpPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		
		springLayout_1 = new SpringLayout();
		udpPanel.setLayout(springLayout_1);
		champPanel.add(udpPanel);
		// The bordered panel fills y 200 to 285 and shares the model table's left and right edges.
		springLayout.putConstraint(SpringLayout.SOUTH, udpPanel, 285, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.EAST, udpPanel, 0, SpringLayout.EAST, scrollPane);
		springLayout.putConstraint(SpringLayout.NORTH, udpPanel, 200, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.WEST, udpPanel, 0, SpringLayout.WEST, scrollPane);		
		
		

		//-----------------------------------------------------------------------------------------
		
		JLabel label_3 = new JLabel();
		label_3.setText(RB.getString("ViewChannelsForm3.UserDefinedProps.txt"));
		champPanel.add(label_3);
		springLayout.putConstraint(SpringLayout.SOUTH, label_3, 310, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.EAST, label_3, 170, SpringLayout.WEST, champPanel);
		// The caption's top is chained to the panel's bottom, so it runs from 285 + 5 = 290 down
		// to the fixed 310.
		springLayout.putConstraint(SpringLayout.NORTH, label_3, 5, SpringLayout.SOUTH, udpPanel);
		springLayout.putConstraint(SpringLayout.WEST, label_3, 0, SpringLayout.WEST, udpPanel);		
		
	
		
		
		
		//-----------------------------------------------------------------------------------------------
		
		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setViewportView(udpTable);
		champPanel.add(scrollPane_1);
		springLayout.putConstraint(SpringLayout.SOUTH, scrollPane_1, 430, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.EAST, scrollPane_1, 0, SpringLayout.EAST, udpPanel);
		// The lower table starts 5 below the caption, at 310 + 5 = 315, ends at the fixed 430, and
		// takes its left edge from the caption and its right edge from the panel above.
		springLayout.putConstraint(SpringLayout.NORTH, scrollPane_1, 5, SpringLayout.SOUTH, label_3);
		springLayout.putConstraint(SpringLayout.WEST, scrollPane_1, 0, SpringLayout.WEST, label_3);
		
		//---------------------------------------------------------------------------------------
		JPanel buttonPanel = new JPanel();
		springLayout_2 = new SpringLayout();
		buttonPanel.setLayout(springLayout_2);
		champPanel.add(buttonPanel);
		// Fixed rectangle x 455 to 645, y 442 to 475, just below the lower table's bottom edge at
		// 430.
		springLayout.putConstraint(SpringLayout.SOUTH, buttonPanel, 475, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.NORTH, buttonPanel, 442, SpringLayout.NORTH, champPanel);
		springLayout.putConstraint(SpringLayout.EAST, buttonPanel, 645, SpringLayout.WEST, champPanel);
		springLayout.putConstraint(SpringLayout.WEST, buttonPanel, 455, SpringLayout.WEST, champPanel);
			
		    getPanel().add(champPanel);
		
		




}


	
	

	public void updateData(Folder folder)
	{
		
	}
	
	private List getSelectedPublishObject()
	{
		// Asks the table model for its user objects, passing the localized text of the select
		// column.
		return modelTable.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
	}
	
	
	/**
	 * Declared as an inner class, not a static one, so it can call getSelectedPublishObject and
	 * write selectedObject on the enclosing form.
	 */
	public class SelectionListener implements ListSelectionListener
	{
		private AppTable table;

		SelectionListener(AppTable appTable)
		{
			this.table = appTable;
		}

		public void valueChanged(ListSelectionEvent e)
		{
			// If cell selection is enabled, both row and column change events
			// are fired
			if (e.getValueIsAdjusting())
			{
				return;
			}

			// Only events whose source is this table's row selection model pass, and only while
			// row selection is allowed.
			if ((e.getSource() == table.getSelectionModel()) && table.getRowSelectionAllowed())
			{
				// Row selection changed
				int selectedRow = table.getSelectedRow();
				// getSelectedRow returns -1 when nothing is selected; the range check skips that
				// and any index past the last row.
				if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
				
					
					List toPublish = getSelectedPublishObject();
					Iterator iter = toPublish.iterator();
					// Each pass overwrites selectedObject, so it ends as the last element: for a
					// list a, b, c it holds c. An empty list leaves the previous value in place.
					while (iter.hasNext()) {
						Object element = iter.next();
						
						selectedObject = element;
					


					}
					
				}
				}				

			}
			
						

		}
}
