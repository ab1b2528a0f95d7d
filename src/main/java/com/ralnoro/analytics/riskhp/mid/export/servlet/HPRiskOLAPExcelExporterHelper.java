package com.ralnoro.analytics.riskhp.mid.export.servlet;

import com.ralnoro.export.office.ExportUtil;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;
import com.ralnoro.util.UncheckedException;

/**
 *
 *         This is a helper class that contains helper methods for working with
 *         <code>OLAPExcelExporter</code>. The methods are extracted out of
 *         <code>OLAPExcelExporter</code> in order to keep the class as lean as
 *         possible and to ease maintainability of the export functionality.
 */
public class HPRiskOLAPExcelExporterHelper {

	/**
	 * A summary holder class for data about row labels used while exporting.
	 */
	protected static class RowLabelsData {
		/**
		 * A list of level unique names, this list is used when determining
		 * which labels to use for column headers and row values.
		 */
		private String[] levelUniqueNamesForRows;
		/**
		 * The last row labels (by level).
		 */
		private String[] lastNonBlankRowLabels;
		/**
		 * Current full row labels (by level).
		 */
		private String[] currentFullRowLabels;

		/**
		 * Sets the level unique names list.
		 * 
		 * @param levelUniqueNamesForRows
		 *            the list
		 */
		public void setLevelUniqueNamesForRows(String[] levelUniqueNamesForRows) {
			// The array is stored, not copied; the caller and this holder share it.
			this.levelUniqueNamesForRows = levelUniqueNamesForRows;
		}

		/**
		 * Gets the level unique names list.
		 * 
		 * @return the list
		 */
		public String[] getLevelUniqueNamesForRows() {
			return levelUniqueNamesForRows;
		}

		/**
		 * Sets the last row labels seen (by level).
		 * 
		 * @param lastNonBlankRowLabels
		 *            the list
		 */
		public void setLastNonBlankRowLabels(String[] lastNonBlankRowLabels) {
			// Stored, not copied; updateLastNonBlankRowLabels writes into this same array.
			this.lastNonBlankRowLabels = lastNonBlankRowLabels;
		}

		/**
		 * Gets the last row labels seen (by level).
		 * 
		 * @return the list
		 */
		public String[] getLastNonBlankRowLabels() {
			return lastNonBlankRowLabels;
		}

		/**
		 * Sets the row labels seen for the current row (by level).
		 * 
		 * @param currentFullRowLabels
		 *            the labels
		 */
		public void setCurrentFullRowLabels(String[] currentFullRowLabels) {
			// Stored, not copied; getRowLabelForColumn writes the current row's labels into this
			// same array.
			this.currentFullRowLabels = currentFullRowLabels;
		}

		/**
		 * Gets the row labels seen for the current row (by level).
		 * 
		 * @return the list
		 */
		public String[] getCurrentFullRowLabels() {
			return currentFullRowLabels;
		}
	}

	/**
	 * An holder for column and row OLAP axes.
	 */
	static class Axes {
		/**
		 * The OLAP column axis.
		 */
		private AxisInterface columnAxis = null;
		/**
		 * The OLAP row axis.
		 */
		private AxisInterface rowAxis = null;

		/**
		 * Sets the column axis.
		 * 
		 * @param columnAxis
		 *            the column axis
		 */
		public void setColumnAxis(AxisInterface columnAxis) {
			this.columnAxis = columnAxis;
		}

		/**
		 * Gets the column axis.
		 * 
		 * @return the column axis
		 */
		public AxisInterface getColumnAxis() {
			return this.columnAxis;
		}

		/**
		 * Sets the row axis.
		 * 
		 * @param rowAxis
		 *            the row axis
		 */
		public void setRowAxis(AxisInterface rowAxis) {
			this.rowAxis = rowAxis;
		}

		/**
		 * Gets the row axis.
		 * 
		 * @return the row axis
		 */
		public AxisInterface getRowAxis() {
			return this.rowAxis;
		}

	}

	/**
	 * Gets whether this row label needs to be suppressed or not
	 * 
	 * @param rowLabel
	 *            The unformatted row label text
	 * @param level
	 *            Level of the row label
	 * @param rowLabelsData
	 *            The row labels data holding the last and current labels
	 * @return boolean whether this row label is to be suppressed or not
	 */
	public static boolean isRepeatedRowLabel(String rowLabel, int level,
			RowLabelsData rowLabelsData) {
		boolean isRepeatedRowLabel = false;
		if (rowLabel != null && level >= 0 && rowLabelsData != null) {
			String[] lastNonBlankRowLabels = rowLabelsData
					.getLastNonBlankRowLabels();
			// The level must be below the label array length, which is the row depth passed to
			// createLevelUniqueNamesList; a larger level throws ArrayIndexOutOfBoundsException.
			String lastNonBlankRowLabel = lastNonBlankRowLabels[level];
			if (lastNonBlankRowLabel != null
					&& lastNonBlankRowLabel.equals(rowLabel)) {
				isRepeatedRowLabel = true;
				String[] currentFullRowLabels = rowLabelsData
						.getCurrentFullRowLabels();
				// A label counts as repeated only if every outer level of the current row also
				// matches. Example: level 2 "Q1" is suppressed only when levels 0 and 1 equal the
				// last labels shown for them; a new region at level 0 makes "Q1" show again.
				for (int i = level - 1; i >= 0; i--) {
					// The entries are never null when the arrays come from
					// createLevelUniqueNamesList, because they start as "" and are only ever set
					// to non-null labels.
					if (!lastNonBlankRowLabels[i]
							.equals(currentFullRowLabels[i])) {
						isRepeatedRowLabel = false;
						return isRepeatedRowLabel;
					}
				}
				return isRepeatedRowLabel;
			}
		}
		return isRepeatedRowLabel;
	}

	/**
	 * Helper method to update passed list of labels
	 * 
	 * @param rowLabel
	 *            String representing the text to be set for the row label
	 * @param level
	 *            Level at which the row labels is to be set
	 * @param lastNonBlankRowLabels
	 *            List containing the last text value set for the row labels.
	 */
	public static void updateLastNonBlankRowLabels(String rowLabel, int level,
			String[] lastNonBlankRowLabels) {
		// Null labels, negative levels and levels past the array end are ignored.
		if (rowLabel != null && level >= 0 && lastNonBlankRowLabels != null) {
			int nLabels = lastNonBlankRowLabels.length;
			if (level < nLabels) {
				lastNonBlankRowLabels[level] = rowLabel;
				// Clearing every deeper level means a change at an outer level forces the inner
				// labels to be shown again. Example: with depth 3, a new label at level 0 resets
				// levels 1 and 2 to "".
				for (int i = level + 1; i < nLabels; i++) {
					lastNonBlankRowLabels[i] = "";
				}
			}

		}
	}

	/**
	 * Creates the list of level unique names needed to export row header labels
	 * 
	 * @param tuples
	 *            Array of tuples that needs to be added to model member
	 */
	public static RowLabelsData createLevelUniqueNamesList(int rowDepth,
			TupleInterface[] tuples) {
		RowLabelsData rowLabelsData = null;
		// Returns null when rowDepth is not positive or tuples is null. An empty tuples array
		// throws on tuples[0].
		if (rowDepth > 0 && tuples != null) {
			rowLabelsData = new RowLabelsData();
			try {
				/*
				 * Note that all tuples in the axis are of the same dimension
				 * and the same size
				 */
				rowLabelsData.setLevelUniqueNamesForRows(tuples[0].getAxis()
						.getUniqueLevelNames());
			} catch (OLAPException e) {
				throw new UncheckedException(e, null);
			}
			String[] lastNonBlankRowLabels = new String[rowDepth];
			String[] currentFullRowLabels = new String[rowDepth];
			// The labels start as "" rather than null, so the equals calls in isRepeatedRowLabel
			// never run on a null receiver.
			for (int i = 0; i < rowDepth; i++) {
				currentFullRowLabels[i] = "";
				lastNonBlankRowLabels[i] = "";
			}
			rowLabelsData.setCurrentFullRowLabels(currentFullRowLabels);
			rowLabelsData.setLastNonBlankRowLabels(lastNonBlankRowLabels);

		}
		return rowLabelsData;
	}

	/**
	 * Returns measure name used to calculate data at the specified location, or
	 * null if measure has not yet been selected
	 * 
	 * @param colIndex
	 *            column zero-based index
	 * @param rowIndex
	 *            row zero-based index
	 * @return measure name, or null if measure has not yet been selected
	 */
	public static String getMeasureName(int colIndex, int rowIndex,
			AxisInterface columnAxis, AxisInterface rowAxis) {
		String measureName = null;
		// The column axis is asked first; the row axis is used only when the column axis yields no
		// measure name.
		if (colIndex >= 0 && rowIndex >= 0) {
			if (columnAxis != null) {
				measureName = ExportUtil.getMeasureName(columnAxis, colIndex);
			}
			if (measureName == null) {
				if (rowAxis != null) {
					measureName = ExportUtil.getMeasureName(rowAxis, rowIndex);
				}
			}
		}
		return measureName;
	}

	/**
	 * Returns an <code>Axes</code> instance containing the row and column axes
	 * extracted from the array of <code>AxisInterface</code> instances
	 * 
	 * @param axis
	 *            the array of axes
	 * @return the axes desired
	 */
	protected static Axes getAxes(AxisInterface[] axis) {
		Axes axes = new Axes();
		if (axis != null) {
			int nAxis = axis.length;
			try {
				for (int i = 0; i < nAxis; i++) {
					if (axis[i] != null) {
						// Axis number 0 is the column axis and 1 is the row axis; other numbers
						// are ignored, and a later axis with the same number replaces an earlier
						// one.
						switch (axis[i].getAxisNumber()) {
						case 0:
							axes.setColumnAxis(axis[i]);
							break;
						case 1:
							axes.setRowAxis(axis[i]);
							break;
						}
					}
				}
			} catch (OLAPException oe) {
				throw new UncheckedException(oe, null);
			}
		}
		return axes;
	}

	/**
	 * Gets the row label for a column cell
	 * 
	 * @param elements
	 *            The array of TupleElement objects for the cell
	 * @param level
	 *            The 0-based level of the row label
	 * @param repeatLabels
	 *            If row labels are to be repeated.
	 * 
	 * @return The String representing the row label for the cell
	 */
	protected static String getRowLabelForColumn(TupleElementInterface[] elements,
			int level, boolean repeatLabels, RowLabelsData rowLabelsData) {
		String rowLabel = "";
		if (elements != null && level >= 0 && rowLabelsData != null) {
			int nElements = elements.length;
			String uniqueLevelName;
			String[] levelUniqueNamesForRows = rowLabelsData
					.getLevelUniqueNamesForRows();
			// The first element whose unique level name matches the requested level wins. If none
			// matches, the label stays "".
			for (int i = 0; i < nElements; i++) {
				try {
					uniqueLevelName = elements[i].getUniqueLevelName();
				} catch (OLAPException oe) {
					throw new UncheckedException(oe, null);
				}
				if (uniqueLevelName != null && (level < levelUniqueNamesForRows.length)
						&& uniqueLevelName.equals(levelUniqueNamesForRows[level])) {
					try {
						rowLabel = elements[i].getLabel();
						if (rowLabel != null) {
							rowLabel = rowLabel.trim();
						}
					} catch (OLAPException e) {
						throw new UncheckedException(e, null);
					}
					break;
				}
			}
			/* Store the current full row labels: */
			rowLabelsData.getCurrentFullRowLabels()[level] = rowLabel;

			/*
			 * If the label is blank, then we can leave it blank w/o any further
			 * processing, otherwise we need to determine whether to suppress or
			 * not:
			 */
			if (!repeatLabels && rowLabel != null
					&& !rowLabel.equalsIgnoreCase("")) {
				if (isRepeatedRowLabel(rowLabel, level, rowLabelsData)) {
					rowLabel = "";
				}

			}
			/*
			 * Set the nonblank row label for this row in the list of rows for
			 * future reference:
			 */
			if (rowLabel != null
					&& !rowLabel.equalsIgnoreCase("")
					&& !isRepeatedRowLabel(rowLabel, level, rowLabelsData)) {
				updateLastNonBlankRowLabels(rowLabel, level,
						rowLabelsData.getLastNonBlankRowLabels());
			}
		}
		return rowLabel;
	}

}
