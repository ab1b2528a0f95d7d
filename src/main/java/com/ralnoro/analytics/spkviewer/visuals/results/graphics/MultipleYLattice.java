/*
 * Shows a lattice of charts whose kind comes from latticeType, and a combo box switches the
 * variables it draws. init builds the lattice from the frame settings. It fills the combo from
 * gainsList for types containing neither HIST nor BAR, otherwise from freqList, or from xvarsList
 * when freqList is empty. Each combo choice maps to a settings index and reads the X and Y
 * variables stored under it. Roles are then set on the existing lattice according to the type, and
 * reference lines are reapplied.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class MultipleYLattice extends GraphView implements java.awt.event.ActionListener {
	
	private static Logger logger = Logger.getLogger(MultipleYLattice.class);

	private javax.swing.JComboBox cbox;
	private String[] yvar_names;
	private boolean useFreqs = true;
	
	private javax.swing.JComponent jc;

	public void init() throws ResultViewException, Exception {
		super.init();

		getFrameVars();

		yvar_names = new String[2];

		yvar_names[0] = y_var;
		
		jc = getLattice(latticeType, yvar_names);

		lattice = (com.ralnoro.graphics.silk.LatticeComponent) jc;

		logger.debug("MYLAT: x_var=" + x_var + " y_var=" + y_var + " byvar0=" + byvar0 + " byvar1=" + byvar1
				+ " group_var = " + group_var + " frequency_var=" + frequency_var + " initFreq=" + initFreq
				+ " sort_var=" + sort_var + " absvalue=" + absvalue + " discreteX=" + discreteX + " discreteY="
				+ discreteY + " nrows=" + nrows + " ncols=" + ncols + " whereClause=" + whereClause);

		setLayout(new java.awt.BorderLayout());

		cbox = new JComboBox();
		logger.debug("MYLAT gainsList.size=" + gainsList.size() + " freqList.size=" + freqList.size() + " xvarsList.size="
				+ xvarsList.size());
		// The xvarsList fallback clears useFreqs, which later makes BAR types use the chosen
		// variable as a category instead of a response.
		if (latticeType.indexOf("HIST") < 0 && latticeType.indexOf("BAR") < 0) {
			if (gainsList.size() > 0) {
				addListItems(cbox, gainsList);
			}
		} else if (freqList.size() > 0) {
			addListItems(cbox, freqList);
		} else if (xvarsList.size() > 0) {
			addListItems(cbox, xvarsList);
			useFreqs = false;
		}

		cbox.addActionListener(this);

		// The listener is attached first, so selecting the start index can run actionPerformed.
		if (startCboxIndex >= 0) {
			cbox.setSelectedIndex(startCboxIndex);
		}
		if (y_var == null || y_var.equals("_ANYNUMERIC_")) {
			String itemName = (String) cbox.getItemAt(0);
			logger.debug("MYLAT: yvar is null itemName=" + itemName);
			
		}

		createPanels(cbox, jc);
		logger.debug("MYLAT..cbox.getItemCount()=" + cbox.getItemCount());
		// The selection panel is added only when there is more than one choice.
		if (cbox.getItemCount() > 1) {

			cbox.setPreferredSize(new java.awt.Dimension(getAdjustedWidth(cbox), 26));
			add(selectPanel, java.awt.BorderLayout.NORTH);
		}

		add(graphPanel, java.awt.BorderLayout.CENTER);

	}
	
	
	/**
	 * Any action other than SaveAs is treated as coming from the combo box.
	 */
	public void actionPerformed(java.awt.event.ActionEvent ae) {

		String source = ae.getActionCommand();

		if (source.equals("SaveAs")) {
			save();
			return;
		}

		int iNum = 0;
		JComboBox cb = (JComboBox) ae.getSource();
		String itemName = (String) cb.getSelectedItem();
		String vname = (String) viewer.getUserObject(tDesc + "MULTIY_" + itemName);
		int cBoxIndex = cb.getSelectedIndex();
		
		// yIndexList maps a combo index to a settings index; when it is empty, the two are the
		// same.
		if (yIndexList.size() > 0) {
			iNum = Integer.parseInt((String) yIndexList.get(cBoxIndex));
		} else {
			iNum = cBoxIndex;
		}
		// x_var, y_var and the Y count are keyed by iNum.
		x_var = (String) viewer.getUserObject(tDesc+"chart_x_var" + iNum);
		this.y_var = (String) viewer.getUserObject(tDesc+"chart_y_var" + iNum);
		logger.debug("MYLAT: action, vname=" + vname + " y_var=" + this.y_var + " latticeType=" + latticeType + " iNum="
				+ iNum + " yIndexList[" + cBoxIndex + "]="
				+ (yIndexList.size() > 0 ? yIndexList.get(cBoxIndex) : null));
		String fYCount = (String) viewer.getUserObject(tDesc+"chart_y_count" + iNum);
		lattice.setRole(x_var, "X");
		// The type checks are not exclusive: a type such as RESPONSEBAR also contains BAR, so it
		// runs the BAR branch and then the RESPONSEBAR branch.
		if (latticeType.indexOf("LINE") >= 0 || latticeType.indexOf("SCATTER") >= 0
				|| latticeType.equalsIgnoreCase("MULTIPLEYPLOT")) {

			lattice.setRole(this.y_var, "Y");
			addYRole(fYCount, iNum, lattice);

		}
		if (latticeType.indexOf("HIST") >= 0) {
			if (latticeType.equalsIgnoreCase("MULTIPLEHIST")) {
				this.setRoleToFrequencyAndSetLabelVisibleForYAxis(lattice, vname);
			} else {
				lattice.setRole(vname, "Response");
			}

		} 
		if(latticeType.indexOf("BAR") >= 0) {

			if (this.useFreqs == true) {
				lattice.setRole(vname, "Response");
			} else {
				lattice.setRole(vname, com.ralnoro.graphics.silk.interfaces.RoleInterface.ROLE_CATEGORY);
				logger.debug("MYLAT: X-VAR set..");
			}
		} if(latticeType.indexOf("RESPONSEBAR") >= 0) {
			lattice.setRole(x_var, "X");
			String y_var0 = (String) viewer.getUserObject(tDesc+"chart_y_var" + iNum);
            lattice.setRole(y_var0, com.ralnoro.graphics.silk.interfaces.RoleInterface.ROLE_RESPONSE);

            // A missing count means no extra response variables. Keys run from chart_y_var + iNum
            // + "_0" to count - 1, e.g. chart_y_var2_0 and chart_y_var2_1 for a count of 2 at
            // index 2.
            int frmYVarCnt = fYCount != null ? Integer.parseInt(fYCount) : 0;
            for (int i = 0; i < frmYVarCnt; i++) {
                String y_var = (String) viewer.getUserObject(tDesc+"chart_y_var" + iNum + "_" + i);
                lattice.addRole(y_var, com.ralnoro.graphics.silk.interfaces.RoleInterface.ROLE_RESPONSE);
            }
            this.setMultipleResponseRoles(lattice, x_var, fYCount, iNum);
		}

		setRefLines(lattice, iNum);

		repaint();

	}
	
	
	/**
	 * Adds one more Y role for each extra variable stored under y_Index; a null count adds none,
	 * and a non-numeric count throws NumberFormatException. Each name is also stored in the y_var
	 * field, so afterwards y_var holds the last one read.
	 */
	protected void addYRole(String fYCount, int y_Index, com.ralnoro.graphics.silk.interfaces.RoleInterface roleInt) {

		if (fYCount != null) {
			int frameYCount = Integer.parseInt(fYCount);
			for (int jj = 0; jj < frameYCount; jj++) {

				y_var = (String) viewer.getUserObject(tDesc+"chart_y_var" + y_Index + "_" + jj);
                logger.debug("MYLAT: ap, y_var=" + y_var);
                roleInt.addRole(y_var, "Y");
			}
		}
	} 

	
	/**
	 * Prints only when the lattice exists.
	 */
	public void print() {
		if (lattice != null) {
			
			com.ralnoro.graphics.silk.util.Print.print(lattice);
			
		}
	}

	public boolean imGraph() {
		return true;
	}

	public boolean canSave() {
		return true;
	}

	protected void setupMenu(javax.swing.JMenuBar menu) {
		
		setupSaveMenu(menu);

		if (lattice != null) {
			m_popup = lattice.getPopupMenu(); 
		}
		
		setupEditMenu(menu, m_popup);
		
	}

	protected boolean isCloneSupported() {
		return false;
	}

	protected boolean isSavedChart() {
		return false;
	}

	/**
	 * Removes and disposes the lattice before the superclass does its own cleanup.
	 */
	public void term() {
		if (lattice != null) {
			remove(lattice);
			lattice.dispose();
			lattice = null;
		}

		super.term();
	}
	
}
