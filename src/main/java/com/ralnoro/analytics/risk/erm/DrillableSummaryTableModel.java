/*
 * Builds a Swing table model from a DrillableSummary, with one row for each classification-value
 * tuple that passes the current filter, and columns for the classification values followed by the
 * analysis values. setVariablesToUse narrows the view by choosing which classification and
 * analysis variables become columns and which fixed values the remaining classification variables
 * must match, then rebuilds the data. getColumnsInUse reproduces the same column order, so
 * getValueAt, getColumnClass and getFormatComparator can map a column index back to its
 * VariableDef. When formatting is on, cells are returned formatted with the stored locale, and the
 * comparator parses them back before comparing.
 */
package com.ralnoro.analytics.risk.erm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Table model based on the data in a given <code>DrillableSummary</code>.
 * The constructor initializes the model with all columns and rows from summary
 * and the <code>setVariablesToUse()</code> methods changes the view of the summary.
 * 
 */
@SuppressWarnings("unchecked")
public class DrillableSummaryTableModel extends DefaultTableModel implements Serializable {

	private static final long serialVersionUID = 7109276389512475594L;
	private DrillableSummary _summary;
	/**
	 * Chosen analysis variables; null means every analysis variable of the summary becomes a
	 * column.
	 */
	private List _analyToUse;
	/**
	 * Chosen classification variables; null means all of them become columns and isInFilter
	 * accepts every row.
	 */
	private List _classifToUse;
	/**
	 * Indexed like the summary's classification variables; only entries for variables absent from
	 * _classifToUse are ever read.
	 */
	private NTuple _classifValueFilter;
	/**
	 * When true, getValueAt returns trimmed formatted strings instead of the raw stored objects.
	 */
	private boolean _useFormat = false;
	/**
	 * Passed to every format and parse call; it stays null until setLocale is called.
	 */
	private Locale _locale;
	static Logger log = Logger.getLogger(DrillableSummaryTableModel.class);

	/**
	 * Constructor to initializes the model with contents of the given drillable summary.
	 * @param summary
	 */
	public DrillableSummaryTableModel(DrillableSummary summary) {
		super();
		_summary = summary;
		// All selection fields are still null here, so the first build holds every row and every
		// column.
		recalculateData();
	}

	public void setUseFormat(boolean useFormat) {
		_useFormat = useFormat;
	}
	public void setLocale(Locale locale) {
		_locale = locale;
	}
	
	/**
	 * Sets the variables to use in this view of the summary.
	 * @param avToUse
	 * @param onesToUse
	 * @param valuesForRest
	 */
	public void setVariablesToUse(VariableDef[] avToUse, ClassificationVariable[] onesToUse, NTuple valuesForRest) {
		// A null argument restores all analysis variables; otherwise the array is copied into a
		// list for the contains() checks in recalculateData and getColumnsInUse.
		if(avToUse==null)
			_analyToUse = null;
		else {
			_analyToUse = new ArrayList();
			for(int i=0; i<avToUse.length; i++) {
				_analyToUse.add(avToUse[i]);
			}
		}
		
		// The filter tuple is stored only together with a classification selection, so clearing
		// one always clears the other.
		if(onesToUse ==null) {
			_classifToUse = null;
			_classifValueFilter = null;
		} else {
			_classifValueFilter = valuesForRest;
			_classifToUse = new ArrayList();
			for(int i=0; i<onesToUse.length; i++) {
				_classifToUse.add(onesToUse[i]);
			}
		}
		
		// Rebuild at once so the stored rows match the column set that getColumnsInUse now
		// reports.
		recalculateData();
	}
	/** 
	 * Is the given row to be included in the table?
	 * @param cvRow
	 * @return
	 */
	private boolean isInFilter(NTuple cvRow) {
		// A row passes when every classification variable that is not a chosen column equals the
		// filter value at the same index. Example: with variables (Region, Product), only Product
		// chosen and filter (East, x), row (West, Bonds) fails because West differs from East,
		// while Product is never compared. The filter value must be non-null at every unchosen
		// index, since equals is called on it.
		if(_classifToUse==null) {
			return true;
		}
		ClassificationVariable[] cvAll = _summary.getClassificationVariables();
		for(int cvIndex=0; cvIndex<cvRow.getValues().length; cvIndex++) {
			if(!_classifToUse.contains(cvAll[cvIndex])) {
				// Compare to requested filter value
				Object filterVal = _classifValueFilter.getValues()[cvIndex];
				Object argVal = cvRow.getValues()[cvIndex];
				if(! filterVal.equals(argVal))  {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Summary of variables which were filtered as key=value. If zero variables were filtered, "" is returned.
	 * @return
	 */
	public String filterToString() {
		// Builds "label=value, " for each unchosen variable, skipping filter values equal to "+",
		// then strips the final separator. Example: Region=East with Product set to "+" yields
		// "Region=East".
		if(_classifValueFilter == null || _classifToUse == null)
			return "";
		String label = "";
		ClassificationVariable[] cvAll = _summary.getClassificationVariables();
		for(int cvIndex=0; cvIndex<cvAll.length; cvIndex++) {
			if(!_classifToUse.contains(cvAll[cvIndex])) {
				Object filterVal = _classifValueFilter.getValues()[cvIndex];
				if(! filterVal.equals("+")) {
					label = label + cvAll[cvIndex].getLabel() + "=" + filterVal + ", ";
				}
			}
		}
		if(label.endsWith(", "))
			label = label.substring(0, label.length()-2);
		return label;
	}
		
	/**
	 * Recalculate table contents.
	 */
	private void recalculateData() {
		// Column names are collected while the rows are built, so each label is added the first
		// time it appears; if no row passes the filter, the table ends up with no columns at all.
		Vector	data = new Vector();
		Vector	colNames = new Vector();
		VariableDef[] avDefs = _summary.getAnalysisVariables();
		ClassificationVariable[] cvDefs = _summary.getClassificationVariables();
		NTuple[] cvValAll = _summary.getAllClassificationVariableValues();
		for(int rowIndex=0; rowIndex<cvValAll.length; rowIndex++) {
			if(isInFilter(cvValAll[rowIndex])) {
				Vector row = new Vector();
				Object[] cvVals = cvValAll[rowIndex].getValues();
				for(int cvIndex=0; cvIndex<cvVals.length; cvIndex++) {
					if(_classifToUse==null || _classifToUse.contains(cvDefs[cvIndex])) {
						row.addElement(cvVals[cvIndex]);
						String colLabel = cvDefs[cvIndex].getLabel();
						// A blank or null label falls back to the variable's name for the header.
						if(colLabel==null || colLabel.trim().equals(""))
							colLabel = cvDefs[cvIndex].getName();
						if(! colNames.contains(colLabel))
							colNames.addElement(colLabel);
						}
					}
				// The analysis values are looked up by the row's full classification tuple, and
				// their positions line up with avDefs.
				Object[] avVals = _summary.getAnalysisVariableValues(cvValAll[rowIndex]).getValues();
				for(int avIndex=0; avIndex<avVals.length; avIndex++) {
					if(_analyToUse==null || _analyToUse.contains(avDefs[avIndex])) {
						row.addElement(avVals[avIndex]);
						String colLabel = avDefs[avIndex].getLabel();
						if(colLabel==null || colLabel.trim().equals(""))
							colLabel = avDefs[avIndex].getName();
						if(! colNames.contains(colLabel))
							colNames.addElement(colLabel);
					}
				}
				data.add(row);
			}
		}
		// Replaces all rows and headers at once, so listening tables rebuild their columns.
		setDataVector(data, colNames);
	}
	/**
	 * Nulls sort first. Otherwise both cells are turned into strings, parsed by the column's
	 * VariableDef with the stored locale, and compared as Comparables. This lets formatted text
	 * sort by its underlying value. Any failure is logged, and checked exceptions are rethrown
	 * wrapped in a RuntimeException.
	 */
	public Comparator getFormatComparator(final int col) {
		Comparator c = new Comparator() {
			public int compare(Object o1, Object o2) {
				try {
					if(null==o1 && null==o2)
						return 0;
					if(null==o1)
						return -1;
					if(null==o2)
						return 1;
					// The column list is recomputed on each compare, so the comparator follows
					// later changes of the selection.
					VariableDef formatVar = getColumnsInUse()[col];
					Comparable raw1 = (Comparable) formatVar.parseObject(o1.toString(), _locale);
					Comparable raw2 = (Comparable) formatVar.parseObject(o2.toString(), _locale);
					return raw1.compareTo(raw2);
				} catch (RuntimeException re) {
					log.error(re,re);
					throw re;
				} catch (Exception exc) {
					log.error(exc,exc);
					throw new RuntimeException(exc);
				}
			}
		};
		return c;
	}

	public Object getValueAt(int row, int col) {
		if(_useFormat) {
			VariableDef formatVariable = getColumnsInUse()[col];
			// Formats the raw cell through its column's VariableDef; a null result is passed
			// through untrimmed.
			String formatted = formatVariable.format(super.getValueAt(row, col), _locale);
			if(formatted != null)
				formatted = formatted.trim();
			return formatted;
		} else {
			return super.getValueAt(row, col);
		}
	}

	/**
	 * Returns an array of all variables (first class-, then analysis) in the order that they
	 * must be in to appear in the current column set.
	 * @return
	 */
	public VariableDef[] getColumnsInUse() {
		// Columns follow the summary's declared variable order, not the order of the arrays given
		// to setVariablesToUse; this matches the order recalculateData adds cells in.
		ClassificationVariable[] cv = null;
		VariableDef[] av = null;
		if(_classifToUse == null) {
			cv = _summary.getClassificationVariables();
		} else {
			List cvInOrder = new ArrayList();
			ClassificationVariable[] cvAll = _summary.getClassificationVariables();
			for(int i=0; i<cvAll.length; i++) {
				if(_classifToUse.contains(cvAll[i]))
					cvInOrder.add(cvAll[i]);
			}
			cv = new ClassificationVariable[cvInOrder.size()];
			cv = (ClassificationVariable[]) cvInOrder.toArray(cv);
		}
		if(_analyToUse == null) {
			av = _summary.getAnalysisVariables();
		} else {
			List avInOrder = new ArrayList();
			VariableDef[] avAll = _summary.getAnalysisVariables();
			for(int i=0; i<avAll.length; i++) {
				if(_analyToUse.contains(avAll[i]))
					avInOrder.add(avAll[i]);
			}
			av = new VariableDef[avInOrder.size()];
			av = (VariableDef[]) avInOrder.toArray(av);
		}
		// Classification columns come first and analysis columns after, so index col here matches
		// the table's column col.
		VariableDef[] all = new VariableDef[cv.length + av.length];
		int allIndex=0;
		for(int i=0; i<cv.length; i++) {
			all[allIndex] = cv[i];
			allIndex++;
		}
		for(int i=0; i<av.length; i++) {
			all[allIndex] = av[i];
			allIndex++;
		}
		return all;
	}
	public Class getColumnClass(int column) {
		VariableDef[] cols = getColumnsInUse();
		VariableDef var = cols[column];
		// The column type comes from the variable definition rather than from the cell contents.
		return var.getValueClass();
	}
	
	
	/**
	 * Dump the contents of the table model to debug log.
	 *
	 */
	public void dump() {
		// Headers and rows are joined with ", " separators, and each row ends with "....." before
		// both strings go to the debug log.
		String hdg="";
		for(int i=0; i<getColumnCount(); i++) {
			hdg += getColumnName(i) + ", ";
		}
		hdg = hdg + "\n";
		String data = "";
		Vector rows = getDataVector();
		for(int i=0; i<rows.size(); i++) {
			Vector row = (Vector) rows.elementAt(i);
			for(int j=0; j<row.size(); j++) {
				Object cell = row.elementAt(j);
				data += cell + ", ";
			}
			data = data + ".....\n";
		}
		log.debug(hdg);
		log.debug(data);
	}
}
