/*
 * Shows a lattice chart with a combo box that chooses which variable fills the Y, Response or
 * Category role. init builds the lattice from the frame variables inherited from GraphView and
 * fills the combo box from one of three lists, depending on the lattice type. It shows the
 * selection panel only when there is more than one choice. actionPerformed turns the chosen
 * position into a chart index and reads variable names from viewer user objects keyed by tDesc. It
 * then reassigns roles and reference lines on the same lattice, which term later removes and
 * disposes.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class MultipleYLattice extends GraphView implements ActionListener{

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	private JComboBox   cbox;

	/**
	 * Cleared in init when bar and histogram lists fall back to xvarsList; a bar chart then gives
	 * the chosen variable the Category role instead of Response.
	 */
	private boolean useFreqs = true;
	private JComponent jc;
	private String[]   yvar_names;

	public void init() throws ResultViewException, Exception {
		super.init();

		getFrameVars();

		// Only the first slot is filled here, so getLattice receives the current y_var and a null
		// second entry.
		yvar_names = new String[2];
		yvar_names[0] = y_var;
		
		jc = getLattice(latticeType, yvar_names);
		lattice = (LatticeComponent) jc;

		logger.finest("MYLAT: x_var="+x_var + " y_var="+y_var
				+ " byvar0="+byvar0 + " byvar1="+byvar1
				+ " group_var = "+group_var + " frequency_var="+frequency_var
				+ " initFreq="+initFreq
				+ " sort_var="+sort_var
				+ " absvalue="+absvalue
                + " discreteX="+discreteX
                + " discreteY="+discreteY
				+ " nrows="+nrows + " ncols="+ncols
				+ " whereClause="+whereClause);

		this.setLayout(new BorderLayout());

		cbox = new JComboBox();
		logger.finest("MYLAT gainsList.size="+gainsList.size()+
				" freqList.size="+freqList.size()+
				" xvarsList.size="+xvarsList.size());
		// HIST and BAR types take their choices from freqList, or from xvarsList when freqList is
		// empty. Any other type, such as LINE or SCATTER, uses gainsList, and the box stays empty
		// if that list is.
		if (latticeType.indexOf("HIST") >= 0 || latticeType.indexOf("BAR") >= 0) {
			if (freqList.size() > 0) {
				addListItems(cbox, freqList);
			} else {
				if (xvarsList.size() > 0) {
					addListItems(cbox, xvarsList);
					useFreqs = false;
				}
			}
		} else {
			if (gainsList.size() > 0) addListItems(cbox, gainsList);
		}

		cbox.addActionListener(this);
		// The listener is attached first, so selecting the start index fires an action event and
		// actionPerformed applies that item's roles before the panels are built.
		if (startCboxIndex >= 0) cbox.setSelectedIndex(startCboxIndex);
		
		if (y_var == null || y_var.equals("_ANYNUMERIC_")) {
			// No frame variables, so get user object corresponding to the first combo box item
			String itemName = (String) cbox.getItemAt(0);
			String vname = (String) viewer.getUserObject(tDesc+"MULTIY_"+itemName);
			logger.finest("MYLAT: yvar is null itemName="+itemName);
		}

		createPanels(cbox, jc);

		logger.finest("MYLAT..cbox.getItemCount()="+cbox.getItemCount());
		// With zero or one item there is nothing to choose, so only the graph panel is added and
		// the selector stays hidden.
		if (cbox.getItemCount() > 1) {
			cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
			this.add(selectPanel, BorderLayout.NORTH);
		}
		this.add(graphPanel, BorderLayout.CENTER);

	}

	@Override
	public void actionPerformed(ActionEvent ae) {
 		String source = ae.getActionCommand();
		
 		if (source == "SaveAs") {;
			save();
			return;
		}
 		
		int iNum = 0;
		JComboBox cb = (JComboBox)ae.getSource();
		String itemName = (String) cb.getSelectedItem();
		String vname = (String) viewer.getUserObject(tDesc+"MULTIY_"+itemName);

		int cBoxIndex = cb.getSelectedIndex();
		// yIndexList maps combo positions to chart numbers held as strings. For example, if it
		// holds "3" and "5", choosing the second item gives iNum 5, and y_var is read from
		// tDesc+"chart_y_var5". Without the list, the position itself is the number.
		if (yIndexList.size() > 0) {
			iNum = Integer.parseInt((String) yIndexList.get(cBoxIndex));
		}  else {
			iNum = cBoxIndex;
		}

		y_var = (String) viewer.getUserObject(tDesc+"chart_y_var"+iNum);

		logger.finest("MYLAT: action, vname="+vname
				 + " y_var="+y_var
				 + " latticeType="+latticeType
				 + " iNum="+iNum
				 + " yIndexList["+cBoxIndex+"]="+(yIndexList.size() > 0 ? yIndexList.get(cBoxIndex) : null));

		String fYCount = (String) viewer.getUserObject(tDesc+"chart_y_count" + iNum);

		// Line plot - y
		if (latticeType.indexOf("LINE") >= 0 || latticeType.indexOf("SCATTER") >= 0 || latticeType.toUpperCase().equals("MULTIPLEYPLOT")) {
			lattice.setRole(y_var, "Y");
			addYRole(fYCount, iNum, lattice);
		}

		// Histogram - response
		if (latticeType.indexOf("HIST") >= 0) {
			lattice.setRole(vname, "Response");
		}

		// Bar chart - response or category (depends on the setting of X var)
		if (latticeType.indexOf("BAR") >= 0) {
			if (useFreqs) {
				lattice.setRole(vname, "Response");
			} else {
				lattice.setRole(vname, RoleInterface.ROLE_CATEGORY);
				logger.finest("MYLAT: X-VAR set..");
			}
		}

		setRefLines(lattice,iNum);

		this.repaint();

	}

	/**
		Adds y vars
	 */
	protected void addYRole(String fYCount, int y_Index, RoleInterface roleInt) {

		// A null count adds nothing. For a count of "2" with y_Index 1, the keys chart_y_var1_0
		// and chart_y_var1_1 are read and each is added as another Y role. The y_var field is
		// overwritten on each pass and ends as the last one read.
		if (fYCount != null) {
			int frameYCount = Integer.parseInt(fYCount);

			for(int jj = 0; jj < frameYCount; jj++) {
				y_var = (String) viewer.getUserObject(tDesc + "chart_y_var" + y_Index+"_"+jj);
				logger.finest("MYLAT: ap, y_var="+y_var);
				roleInt.addRole(y_var, "Y");
			}
		}

	}

	public void print() {
		if (lattice != null) {
	        Print.print(lattice);
        }
	}

    public boolean imGraph() {
        return true;
    }

	public boolean canSave() {
        return true;
    }

	protected void setupMenu(JMenuBar menu) {

		setupSaveMenu(menu);

		if (lattice != null) m_popup = lattice.getPopupMenu();
		setupEditMenu(menu,m_popup);
	}

	/**
		Lattice component is not cloneable.
	 */
	protected boolean isCloneSupported() {
		return false;
	}

	/**
	    Lattice component is not saved in a java object.
	 */
    protected boolean isSavedChart()
    {
        return false;
    }

	public void term() {

		// The lattice is taken out of this panel before disposal, and the field is cleared so
		// print and setupMenu skip it afterwards.
		if (lattice != null) {
			this.remove(lattice);
			lattice.dispose();
			lattice = null;
		}
		super.term();
	}

}
