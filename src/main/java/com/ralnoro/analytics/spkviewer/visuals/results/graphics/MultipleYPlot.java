/*
 * Shows one line plot whose Y variable the user picks from a combo box. init builds the plot
 * component, wraps it through getLineChart, fills the combo box from gainsList, and gives a Y role
 * up front only when no usable Y variable was supplied. A selection is resolved through viewer
 * user objects keyed by tDesc: the item label gives the Y variable, and the chart number gives the
 * X variable and any extra Y variables. The roles, join and reference lines are then reset on that
 * same component. term releases the chart, the listener and the popup menu.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 * This class creates a lineplot with a combo box of y values.
 * 
 */
public class MultipleYPlot extends GraphView implements ActionListener {

	private static Logger logger = Logger.getLogger(MultipleYPlot.class);
	private LinePlotComponent lineChart;
	private JComboBox cbox;
	private String discreteX;
	private RoleInterface ri;
	private JComponent jc;
	private String subg;
	private String sg_prefix;
	private String chartType;

	/**
	 * init method for MultipleYPlot graph
	 */
	@Override
	public void init() throws ResultViewException, Exception {
		super.init();
		getFrameVars();


		logger.debug("MYPLOT x_var=" + x_var + " y_var=" + y_var +
				" group_var=" + group_var + " discreteX=" + discreteX + " where_var =" + where_var +
				" whereClause=" + whereClause);
		lineChart = new LinePlotComponent();


		jc = getLineChart(lineChart);

		setLayout(new BorderLayout());
		cbox = new JComboBox();
		addListItems(cbox, gainsList);



		cbox.addActionListener(this);

		// With no Y variable, or the "_ANYNUMERIC_" marker, the variable behind the first combo
		// item becomes the Y role.
		if (y_var == null || y_var.equals("_ANYNUMERIC_")) {
			String itemName = (String) cbox.getItemAt(0);
			String vname = (String)  viewer.getUserObject(tDesc+"MULTIY_"+itemName);
			logger.debug("MYP: yvar is null itemName="+itemName);

			if (jc instanceof RoleInterface) {
				RoleInterface ri = (RoleInterface)jc;
				ri.setRole(vname, "Y");
				// A subgroup role is added only when sg_prefix is set and checkVar accepts the
				// name built by getSubGroup.
				if (sg_prefix != null) {
					subg = getSubGroup(vname);
					if (checkVar(subg))
						ri.setRole(subg, RoleInterface.ROLE_SUBGROUP);
				}
			}

		}
		createPanels(cbox, jc);

		logger.debug("MYP..cbox.getItemCount()="+cbox.getItemCount());
		// The selector panel is added only when there is more than one choice, with a fixed height
		// of 26 pixels; a single choice shows only the graph panel.
		if (cbox.getItemCount() > 1) {
			cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
			add(selectPanel, BorderLayout.NORTH);
		}
		add(graphPanel, BorderLayout.CENTER);

	}


	@Override
	public void actionPerformed(ActionEvent e) {
	   String source = e.getActionCommand();

	   if (source.equals("SaveAs")) {
			save();
	   } else {
		   // The action command is compared by identity with the combo box's own command.
		   if (source == cbox.getActionCommand()) {
				int iNum=0;
				JComboBox cb = (JComboBox) e.getSource();
				String itemName = (String) cb.getSelectedItem();

				String vname = (String)  viewer.getUserObject(tDesc+"MULTIY_"+itemName);

				logger.debug("MYP:  itemName="+itemName+" vname="+vname+" chartType="+chartType);
				int y_Index = cb.getSelectedIndex();
				// When yIndexList has entries, the selected position maps to a stored chart
				// number, for example position 2 in ["0","3","5"] gives 5, which then selects
				// chart_x_var5 and chart_y_count5.
				if (yIndexList.size() > 0)
					iNum = Integer.parseInt( (String) yIndexList.get(y_Index));
				else
					iNum = y_Index;

				String x_var = (String)  viewer.getUserObject(tDesc+"chart_x_var"+iNum);
				String fYCount = (String)  viewer.getUserObject(tDesc+"chart_y_count"+iNum);

				logger.debug("MYP: ap, fYCount="+fYCount+"  cb.getSelectedIndex()="+cb.getSelectedIndex());
				if (jc instanceof RoleInterface) {
					ri = (RoleInterface)jc;
					ri.setRole(vname, "Y");
					ri.setRole(x_var, "X");
					// Adds any further Y variables recorded for this chart number alongside the
					// one just set.
					addYRole (fYCount, iNum, ri);

					if (sg_prefix != null) {
						String sg = getSubGroup(vname);
						if (checkVar(sg))
							ri.setRole(sg, RoleInterface.ROLE_SUBGROUP);
					}

				}
				if (join != null)  {
					setJoin(lineChart, join, vname);
				}

				// Applies the reference lines stored for the same chart number.
				setRefLines(lineChart, iNum);
				this.repaint();

		   }
	   }

	}

	/**
	 * Replaces everything before the first underscore with "SIGN", so "EST_ALPHA" becomes
	 * "SIGN_ALPHA". It also stores the result in the subg field.
	 */
	public  String getSubGroup (String vname) {
		int uI = vname.indexOf('_');
		subg = "SIGN"+vname.substring(uI);
		logger.debug("MYP subg="+subg);
		return subg;
	}

	/**
	 * A null count adds nothing. For a count of 2 and index 5 it reads chart_y_var5_0 and
	 * chart_y_var5_1 and adds each one as a Y role. The y_var field is left holding the last name
	 * read.
	 */
	@Override
	protected void addYRole (String fYCount, int y_Index, RoleInterface roleInt) {

		if (fYCount != null) {
			int  frameYCount = Integer.parseInt(fYCount);
			if (frameYCount >= 1) {
				for (int jj=0; jj < frameYCount; jj++) {
					y_var = (String)  viewer.getUserObject(tDesc+"chart_y_var"+(y_Index)+"_"+jj);
					logger.debug("MYP: ap, y_var="+y_var);
					roleInt.addRole(y_var, "Y");
				}
			}
		}

	}



	/**
	 * print method
	 */
	@Override
	public void print() {

		// Printing happens only when the wrapped component is a GraphInterface.
		if (jc != null && jc instanceof GraphInterface) {
			GraphInterface gi = (GraphInterface)jc;
			Print.print(gi);
		}

	}

	/**
	 * @return true since this is an image graph
	 */
	public boolean imGraph() {

		return true;
	}


	/**
	 * Method to enable the save menu
	 * @return true
	 */

	@Override
	public boolean canSave() {

		return true;
	}


	@Override
	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);

		// If the component is not a GraphInterface, m_popup keeps whatever value it already had.
		if (jc != null && jc instanceof GraphInterface) {
			GraphInterface  gi = (GraphInterface)jc;
			m_popup = gi.getPopupMenu();
		}
		setupEditMenu(menu, m_popup);



	}

	@Override
	protected boolean isCloneSupported() {
		return false;
	}

	@Override
	protected boolean isSavedChart() {
		return false;
	}

	@Override
	public void term() {
		if (lineChart != null) {
			remove(lineChart);
			lineChart.dispose();
			lineChart = null;
		}

		if (jc != null) {
			remove(jc);
			jc = null;
		}
		if (cbox != null) {
			// The listener is removed first because clearing the items changes the selection,
			// which would otherwise send an action event to actionPerformed.
			cbox.removeActionListener(this);
			cbox.removeAllItems();


		}
		VisualUtilities.destroyPopupMenu(m_popup);

		ri = null;
		super.term();
	}



}
