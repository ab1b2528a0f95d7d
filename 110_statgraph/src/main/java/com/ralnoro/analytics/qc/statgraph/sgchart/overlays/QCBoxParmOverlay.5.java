package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The BoxParm chart overlay
 */

public class QCBoxParmOverlay extends QCOverlay {

	// ===================================================================================================================================
	// Instance / object variables
	// ===================================================================================================================================

    private boolean removeEmptyGroups = true;

    private Variable xvalueVar;

    private Variable groupFillVar;
    private StringVariable groupFillStringVar;
    private Variable groupLineVar;
    private StringVariable groupLineStringVar;

    private int groupFillOrder = 0;
    private int[] groupFillsPerCategory;
    private ArrayList[] groupFillCategoryLists;
    private int[] subToColumnGroupFillCategory;
    private String overlayFillID;

    private String[] tableEmptyGroupFills = null;
    private boolean removeEmptyGroupFills = true;
    private int nEmptyGroupFills = 0;

    private int groupLineOrder = 0;
    private int[] groupLinesPerCategory;
    private ArrayList[] groupLineCategoryLists;
    private int[] subToColumnGroupLineCategory;
    private String overlayLineID;

    private String[] tableEmptyGroupLines = null;
    private boolean removeEmptyGroupLines = true;
    private int nEmptyGroupLines = 0;

    HashMap outlierTipRoleMap;
    
	/**
	 * Stores the given map as passed and performs no check on it.
	 */
	public void setOutlierTipRoleMap(HashMap map) {
		outlierTipRoleMap = map;
	} 
	// ===================================================================================================================================
	// Methods
	// ===================================================================================================================================

	/**
	 * updates the number of group fills per category
	 * 
	 */
	private void updateNumberOfGroupFillsPerCategory() {

		if (this.groupFillVar == null) {
			return;
		}

		Variable xvar;
		int i;

		Variable oldxvar = this.xvalueVar;

		// connect to the x variable in a new variable of the same type
		if (this.xvalueVar instanceof NumericVariable) {
			xvar = new NumericVariable();
			((NumericVariable) xvar)
					.connectFrom((NumericVariable) this.xvalueVar);
			((NumericVariable) xvar).setFormat(((NumericVariable) oldxvar)
			        .getFormat());
		} else if (this.xvalueVar instanceof StringVariable) {
			xvar = new StringVariable();
			((StringVariable) xvar)
					.connectFrom((StringVariable) this.xvalueVar);
            ((StringVariable) xvar).setFormat(((StringVariable) oldxvar).getFormat());
		} else {
			xvar = null;
		}

		// connect to the group variable
		StringVariable gvar = new StringVariable();
		if (this.groupFillVar instanceof NumericVariable) {
			gvar.connectFrom((NumericVariable) this.groupFillVar);
		} else {
			gvar.connectFrom((StringVariable) this.groupFillVar);
		}

		// sort
		VariableProcessor vp = new VariableProcessor();
		if (xvar != null)
			vp.addVariable(xvar);
		vp.addVariable(gvar);

		vp.addVariable(gvar, 0);
		if (xvar != null) {
			vp.addGroupVariable(xvar);
		}
		vp.addGroupVariable(gvar);

		// first get max groups per category

		if (this.model.getSrcModel().maxGroupsPerCategory == null) {
			this.model.getSrcModel().maxGroupsPerCategory = new HashMap();
		}

		// Built from columns 11 and 3. The ".MissingGroup" suffix keeps a separate maximum when
		// missing groups are on.
		this.overlayFillID = this.model
				.getColumnName((short) 11)
				+ "." + this.model.getColumnName((short) 3);

		if (this.isMissingGroupOn()) {
			this.overlayFillID = this.overlayFillID + ".MissingGroup";
		}

		// The stored maximum is shared with every overlay that builds the same ID. It only grows:
		// it starts at the stored value, or -1 when there is none, and the larger count is written
		// back.
		int maxGroups = -1;
		if (this.model.getSrcModel().maxGroupsPerCategory
				.get(this.overlayFillID) != null) {
			maxGroups = ((Integer) this.model.getSrcModel().maxGroupsPerCategory
					.get(this.overlayFillID)).intValue();
		}

		int numCats = xvar == null ? 1 : xvar.getUniqueValueCount();
		// With no x categories the method returns early, so the per-category counts and lists keep
		// their earlier values.
		if (numCats == 0)
			return;
		this.groupFillsPerCategory = new int[numCats];

		// Without an x variable there is one category, holding every distinct group value.
		if (xvar == null) {
			int gCount = gvar.getUniqueValueCount();
			groupFillsPerCategory[0] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;
		} else {
			// The first row only sets catV, so each run starts at a count of 1.
			int gCount = 1;
			int gIdx = 0;
			String catV = null;

			for (i = 0; i < xvar.getValueCount(); i++) {
				try {
					String xv;
					if (xvar instanceof StringVariable) {
						// Rows are counted in runs of equal x values, so rows with the same x must
						// be adjacent. For x values A, A, B, B, B the counts are {2, 3} and
						// maxGroups becomes at least 3.
						xv = ((StringVariable) xvar).value.getValue(i);
					} else {
						xv = ((NumericVariable) xvar).formattedValue
								.getValue(i);
					}
					if (catV == null) {
						catV = xv;
					} else if (xv.equals(catV)) {
						gCount++;
					} else {
						groupFillsPerCategory[gIdx] = gCount;
						if (gCount > maxGroups) {
							maxGroups = gCount;
						}
						gIdx++;
						gCount = 1;
						catV = xv;
					}
				}

				catch (MissingValueException e) {
				}
			}
			// Closes the last run, which the loop never closes because no later value differs from
			// it.
			groupFillsPerCategory[gIdx] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;

		}
		this.model.getSrcModel().maxGroupsPerCategory.put(this.overlayFillID,
				new Integer(maxGroups));
		this.groupFillCategoryLists = getGroupFillCategoryLists();
	}

	/**
	 * Get the categories for the fill overlay
	 * 
	 * @return one list of group categories per x category
	 */
	private ArrayList[] getGroupFillCategoryLists() {

		int i;

		int nGrp = this.groupFillVar.getUniqueValueCount();
		String[] gvalues = getGroupFillValues();
		sortEmptyGroupFills(gvalues);

		this.subToColumnGroupFillCategory = new int[nGrp];

		this.groupFillStringVar.getUniqueValueCount();

		// Hashmap to simplify passing over group values
		HashMap value2ColumnCategory = new HashMap();

		String v;
		for (i = 0; i < nGrp; i++) {
			try {
				// In data order, each unique group value maps to its position in the group values,
				// or -1 if absent, unless the empty-group table remaps it. Otherwise the unique
				// index is used as is.
				if (this.groupFillOrder == 0) {
					v = this.groupFillStringVar.uniqueValue.getValue(i);

					// find position of value v in gvalues
					int groupCategory_column = getGroupCategoryInDataColumn(v,
							gvalues);

					// check for empties
					groupCategory_column = removeEmptyGroupFills(
							groupCategory_column, v);

					value2ColumnCategory.put(v, new Integer(
							groupCategory_column));

					this.subToColumnGroupFillCategory[i] = groupCategory_column;
				} else {
					this.subToColumnGroupFillCategory[i] = i;
				}

			} catch (MissingValueException e) {
			}

		}

		// Without an x variable there is one list, holding every group index from 0 upward.
		if (this.xvalueVar == null) {
			ArrayList list = new ArrayList();
			for (i = 0; i < this.groupFillVar.getUniqueValueCount(); i++)
				list.add(new Integer(i));

			if (this.groupFillOrder != 0) {
				Collections.sort(list);
			}
			return new ArrayList[] { list };
		}

		int nCat = xvalueVar instanceof StringVariable ? ((StringVariable) this.xvalueVar)
				.getUniqueValueCount()
				: ((NumericVariable) this.xvalueVar).getUniqueValueCount();
		ArrayList[] list = new ArrayList[nCat];
		for (i = 0; i < nCat; i++) {
			list[i] = new ArrayList();
		}

		IntegerPipe xvalueCategory;
		if (xvalueVar instanceof NumericVariable)
			xvalueCategory = ((NumericVariable) xvalueVar).category;
		else
			xvalueCategory = ((StringVariable) xvalueVar).category;
		IntegerPipe groupCategory;
		if (this.groupFillVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) this.groupFillVar).category;
		else
			groupCategory = ((StringVariable) this.groupFillVar).category;

		// Row values are only needed to remap empties. gString[i] is read per row, so it must have
		// at least n entries.
		String gString[] = nEmptyGroupFills > 0 ? this.model
				.getStringAsClassColumn(3, true)
				: null;

		int xcat, gcat;

		Integer IG;

		int n = this.xvalueVar.getValueCount();
		// The try wraps the whole loop, so a missing category value ends the scan and the
		// remaining rows add nothing.
		try {
			for (i = 0; i < n; i++) {

				xcat = xvalueCategory.getValue(i);
				gcat = groupCategory.getValue(i);

				// test for empty;
				if (gString != null) {
					gcat = removeEmptyGroupFills(gcat, gString[i]);
				}

				IG = new Integer(gcat);
				// Each group category is added once per x category, in the order its rows first
				// appear. The lists are sorted only when groupFillOrder is nonzero.
				if (!(list[xcat].contains(IG))) {
					list[xcat].add(IG);
				}

			}
		}

		catch (MissingValueException e) {
		}

		if (this.groupFillOrder != 0) {
			for (i = 0; i < nCat; i++) {
				Collections.sort(list[i]);
			}
		}

		return list;
	}

	/**
	 * Get the group category in the data column
	 * 
	 * @param gv
	 */
	private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
		int g;
		for (g = 0; g < gvalues.length; g++) {
			if (gvalues[g].equals(gv)) {
				return g;
			}

		}
		return -1;
	}

	private void sortEmptyGroupFills(String[] gvalues) {

		// Reset on every call, so turning off empty removal leaves no stale table.
		nEmptyGroupFills = 0;
		tableEmptyGroupFills = null;

		if (!removeEmptyGroups)
			return;

		if (groupFillVar == null || gvalues == null)
			return;

		int i, iempty;
		int n = gvalues.length;
		tableEmptyGroupFills = new String[n];

		iempty = 0;
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (!gval.equalsIgnoreCase("Empty")) {
				// Puts non-"Empty" values first, in their original order, and "Empty" values (any
				// case) last. For {"A", "Empty", "B"} the table becomes {"A", "B", "Empty"} with
				// nEmptyGroupFills = 1.
				tableEmptyGroupFills[iempty++] = gvalues[i];
			}
		}
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (gval.equalsIgnoreCase("Empty")) {
				tableEmptyGroupFills[iempty++] = gvalues[i];
				nEmptyGroupFills++;
			}
		}
	}

	/**
	 * Matches "Empty" in any case, and is always false while removeEmptyGroups is off.
	 */
	private boolean isEmptyGroupFill(String gval) {
		if (!removeEmptyGroups)
			return false;
		if (groupFillVar != null && gval.equalsIgnoreCase("Empty")) {
			return true;
		} else
			return false;
	}

	private int removeEmptyGroupFills(int gcat, String gval) {

		// Without empties, or without a table, category numbers pass through unchanged.
		if (groupFillVar == null || (this.nEmptyGroupFills == 0))
			return gcat;

		if (tableEmptyGroupFills == null)
			return gcat;

		int n = tableEmptyGroupFills.length;

		// Remaps a group value to its position in the reordered table, so with {"A", "Empty", "B"}
		// the value "B" goes from 2 to 1 and "Empty" from 1 to 2. A value not in the table keeps
		// its incoming gcat.
		for (int i = 0; i < n; i++) {
			String value = tableEmptyGroupFills[i];
			if (gval.equals(value)) {
				gcat = i;
				break;
			}
		}

		return gcat;
	}

	/**
	 * updates the number of group lines per category
	 * 
	 */

	private void updateNumberOfGroupLinesPerCategory() {

		// Same counting as for fills, applied to the line group variable.
		if (this.groupLineVar == null) {
			return;
		}

		Variable xvar;
		int i;

		Variable oldxvar = this.xvalueVar;

		// connect to the x variable in a new variable of the same type
		if (this.xvalueVar instanceof NumericVariable) {
			xvar = new NumericVariable();
			((NumericVariable) xvar)
					.connectFrom((NumericVariable) this.xvalueVar);
            ((NumericVariable) xvar).setFormat(((NumericVariable) oldxvar).getFormat());
		} else if (this.xvalueVar instanceof StringVariable) {
			xvar = new StringVariable();
			((StringVariable) xvar)
					.connectFrom((StringVariable) this.xvalueVar);
            ((StringVariable) xvar).setFormat(((StringVariable) oldxvar).getFormat());

		} else {
			xvar = null;
		}

		// connect to the group variable
		StringVariable gvar = new StringVariable();
		if (this.groupLineVar instanceof NumericVariable) {
			gvar.connectFrom((NumericVariable) this.groupLineVar);
		} else {
			gvar.connectFrom((StringVariable) this.groupLineVar);
		}

		// sort
		VariableProcessor vp = new VariableProcessor();
		if (xvar != null)
			vp.addVariable(xvar);
		vp.addVariable(gvar);

		vp.addVariable(gvar, 0);
		if (xvar != null) {
			vp.addGroupVariable(xvar);
		}
		vp.addGroupVariable(gvar);

		// first get max groups per category

		if (this.model.getSrcModel().maxGroupsPerCategory == null) {
			this.model.getSrcModel().maxGroupsPerCategory = new HashMap();
		}

		// Built the same way as overlayFillID, so lines and fills share one maxGroupsPerCategory
		// entry.
		this.overlayLineID = this.model
				.getColumnName((short) 11)
				+ "." + this.model.getColumnName((short) 3);

		if (this.isMissingGroupOn()) {
			this.overlayLineID = this.overlayLineID + ".MissingGroup";
		}

		int maxGroups = -1;
		if (this.model.getSrcModel().maxGroupsPerCategory
				.get(this.overlayLineID) != null) {
			maxGroups = ((Integer) this.model.getSrcModel().maxGroupsPerCategory
					.get(this.overlayLineID)).intValue();
		}

		// With no x categories the method returns early, so the earlier line counts and lists stay
		// in place.
		int numCats = xvar == null ? 1 : xvar.getUniqueValueCount();
		if (numCats == 0)
			return;
		this.groupLinesPerCategory = new int[numCats];

		if (xvar == null) {
			int gCount = gvar.getUniqueValueCount();
			groupLinesPerCategory[0] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;
		} else {
			int gCount = 1;
			int gIdx = 0;
			String catV = null;

			for (i = 0; i < xvar.getValueCount(); i++) {
				try {
					String xv;
					if (xvar instanceof StringVariable) {
						xv = ((StringVariable) xvar).value.getValue(i);
					} else {
						xv = ((NumericVariable) xvar).formattedValue
								.getValue(i);
					}
					if (catV == null) {
						catV = xv;
					} else if (xv.equals(catV)) {
						gCount++;
					} else {
						groupLinesPerCategory[gIdx] = gCount;
						if (gCount > maxGroups) {
							maxGroups = gCount;
						}
						gIdx++;
						gCount = 1;
						catV = xv;
					}
				}

				catch (MissingValueException e) {
				}
			}
			// Closes the last run of equal x values.
			groupLinesPerCategory[gIdx] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;

		}
		this.model.getSrcModel().maxGroupsPerCategory.put(this.overlayLineID,
				new Integer(maxGroups));
		this.groupLineCategoryLists = getGroupLineCategoryLists();
	}

	/**
	 * Get the categories for the line overlay
	 * 
	 * @return one list of group categories per x category
	 */
	private ArrayList[] getGroupLineCategoryLists() {

		int i;

		int nGrp = this.groupLineVar.getUniqueValueCount();
		String[] gvalues = getGroupLineValues();
		sortEmptyGroupLines(gvalues);

		this.subToColumnGroupLineCategory = new int[nGrp];

		this.groupLineStringVar.getUniqueValueCount();

		// Hashmap to simplify passing over group values
		HashMap value2ColumnCategory = new HashMap();

		String v;
		for (i = 0; i < nGrp; i++) {
			try {
				if (this.groupLineOrder == 0) {
					v = this.groupLineStringVar.uniqueValue.getValue(i);

					// find position of value v in gvalues
					int groupCategory_column = getGroupCategoryInDataColumn(v,
							gvalues);

					// check for empties
					groupCategory_column = removeEmptyGroupLines(
							groupCategory_column, v);

					value2ColumnCategory.put(v, new Integer(
							groupCategory_column));

					this.subToColumnGroupLineCategory[i] = groupCategory_column;
				} else {
					this.subToColumnGroupLineCategory[i] = i;
				}

			} catch (MissingValueException e) {
			}

		}

		if (this.xvalueVar == null) {
			ArrayList list = new ArrayList();
			for (i = 0; i < this.groupLineVar.getUniqueValueCount(); i++)
				list.add(new Integer(i));

			if (this.groupLineOrder != 0) {
				Collections.sort(list);
			}
			return new ArrayList[] { list };
		}

		int nCat = xvalueVar instanceof StringVariable ? ((StringVariable) this.xvalueVar)
				.getUniqueValueCount()
				: ((NumericVariable) this.xvalueVar).getUniqueValueCount();
		ArrayList[] list = new ArrayList[nCat];
		for (i = 0; i < nCat; i++) {
			list[i] = new ArrayList();
		}

		IntegerPipe xvalueCategory;
		if (xvalueVar instanceof NumericVariable)
			xvalueCategory = ((NumericVariable) xvalueVar).category;
		else
			xvalueCategory = ((StringVariable) xvalueVar).category;
		IntegerPipe groupCategory;
		if (this.groupLineVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) this.groupLineVar).category;
		else
			groupCategory = ((StringVariable) this.groupLineVar).category;

		// Line empties are looked up in column 46, where fills use column 3.
		String gString[] = this.nEmptyGroupLines > 0 ? this.model
				.getStringAsClassColumn(46, true)
				: null;

		int xcat, gcat;

		Integer IG;

		int n = this.xvalueVar.getValueCount();
		// A missing category value ends the whole scan.
		try {
			for (i = 0; i < n; i++) {

				xcat = xvalueCategory.getValue(i);
				gcat = groupCategory.getValue(i);

				// test for empty;
				if (gString != null) {
					gcat = removeEmptyGroupLines(gcat, gString[i]);
				}

				IG = new Integer(gcat);
				if (!(list[xcat].contains(IG))) {
					list[xcat].add(IG);
				}

			}
		}

		catch (MissingValueException e) {
		}

		if (this.groupLineOrder != 0) {
			for (i = 0; i < nCat; i++) {
				Collections.sort(list[i]);
			}
		}

		return list;
	}

	/**
	 * Get the group line category in the data column
	 * 
	 * @param gv
	 */
	private int getGroupLineCategoryInDataColumn(String gv, String[] gvalues) {
		int g;
		for (g = 0; g < gvalues.length; g++) {
			if (gvalues[g].equals(gv)) {
				return g;
			}

		}
		return -1;
	}

	private void sortEmptyGroupLines(String[] gvalues) {

		nEmptyGroupLines = 0;
		tableEmptyGroupLines = null;

		if (!removeEmptyGroups)
			return;

		if (groupLineVar == null || gvalues == null)
			return;

		int i, iempty;
		int n = gvalues.length;
		tableEmptyGroupLines = new String[n];

		iempty = 0;
		// Non-"Empty" line values go first and "Empty" values last, as for fills.
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (!gval.equalsIgnoreCase("Empty")) {
				tableEmptyGroupLines[iempty++] = gvalues[i];
			}
		}
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (gval.equalsIgnoreCase("Empty")) {
				tableEmptyGroupLines[iempty++] = gvalues[i];
				nEmptyGroupLines++;
			}
		}
	}

	/**
	 * Case-insensitive match, and false while removeEmptyGroups is off.
	 */
	private boolean isEmptyGroupLine(String gval) {
		if (!removeEmptyGroups)
			return false;
		if (groupLineVar != null && gval.equalsIgnoreCase("Empty")) {
			return true;
		} else
			return false;
	}

	private int removeEmptyGroupLines(int gcat, String gval) {

		if (groupLineVar == null || (this.nEmptyGroupLines == 0))
			return gcat;

		if (tableEmptyGroupLines == null)
			return gcat;

		int n = tableEmptyGroupLines.length;

		// Remaps a line group value to its position in the reordered table. Unmatched values keep
		// gcat.
		for (int i = 0; i < n; i++) {
			String value = tableEmptyGroupLines[i];
			if (gval.equals(value)) {
				gcat = i;
				break;
			}
		}

		return gcat;
	}

}
