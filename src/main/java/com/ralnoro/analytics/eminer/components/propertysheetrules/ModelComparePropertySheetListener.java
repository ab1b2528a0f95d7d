/*
 * RocChart toggles RocEpsilon. A change to SelectionCriteria or HPCriteria recomputes
 * SelectionTable and SelectionDepth, using the new value together with the other criterion's
 * current value from the model. A change to SelectionData decides which criteria properties, which
 * SelectionTable choices and which ROC, bin and recompute settings are enabled. The three helpers
 * named setSelectionDepthEnabled1, 2 and 3 each take the values they are given, read the rest from
 * psModel, and all pass them on to the three-argument version.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Arrays;
import java.util.List;

/**
 * Enables and disables the model comparison properties that depend on the ROC chart, the selection data and the
 * selection criteria settings.
 */
public class ModelComparePropertySheetListener extends DefaultPropertySheetListener {

	private static final String PROPERTY_SELECTION_DATA = "SelectionData";
	private static final String PROPERTY_HPCRITERIA = "HPCriteria";
	private static final String PROPERTY_SELECTIONTABLE = "SelectionTable";
	private static final String PROPERTY_SELECTIONCRITERIA = "SelectionCriteria";
	private static final String PROPERTY_RECOMPUTEASSESS = "RecomputeAssess";
	private static final String PROPERTY_ROCCHART = "RocChart";
	private static final String PROPERTY_NUMBEROFBINS = "NumberofBins";
	private static final String PROPERTY_VALUE_DEFAULT = "DEFAULT";
    
	/**
	 * These protected static accessors expose some of the property names to other code in the
	 * package and to subclasses, without making the constants themselves visible.
	 */
	protected static String getSelectionTablePropertyName() {
		return PROPERTY_SELECTIONTABLE;
	}

	protected static String getSelectionCriteriaPropertyName() {
		return PROPERTY_SELECTIONCRITERIA;
	}

	protected static String getRocChartPropertyName() {
		return PROPERTY_ROCCHART;
	}

	protected static String getNumberOfBinsPropertyName() {
		return PROPERTY_NUMBEROFBINS;
	}

	protected static String getRecomputeAssessPropertyName() {
		return PROPERTY_RECOMPUTEASSESS;
	}

	protected static String getHPCriteriaPropertyName() {
		return PROPERTY_HPCRITERIA;
	}

	/**
	 * The property names handed to the parent constructor. SelectionDepth is written as a literal
	 * because it has no constant.
	 */
	private static final String[] DEAFULT_PROPERTIES = new String[] { PROPERTY_ROCCHART,
			PROPERTY_SELECTIONTABLE, 
			PROPERTY_SELECTION_DATA,
			PROPERTY_SELECTIONCRITERIA,
			PROPERTY_HPCRITERIA,
			"SelectionDepth" 
			};

	/**
	 * SelectionCriteria values for which SelectionDepth is enabled when SelectionData is SAMPLE or
	 * DEFAULT.
	 */
	private static final List<String> SELECTIONCRITERIAVALUES_FOR_SELECTIONDEPTH = Arrays.asList(new String[] { "_CAP_", "_CAPC_", "_GAIN_",
			"_LIFT_", "_LIFTC_", "_RESP_", "_RESPC_" });

	/**
	 * HPCriteria values for which SelectionDepth is enabled when SelectionData is GRID or DEFAULT.
	 */
	private static final List<String> HPCRITERIAVALUES_FOR_SELECTIONDEPTH = Arrays.asList(new String[] { "SEPARATION", "EVEN_RATE",
			"ERROR_RATE", "LIFT", "C_LIFT" });

	public ModelComparePropertySheetListener(PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEAFULT_PROPERTIES);
	}

	public void propertyUpdated(String propertyName, Object propertyValue) {
		// Flags are compared as text, so only "false" or "N" disables RocEpsilon, and any other
		// value enables it.
		String value = propertyValue.toString();
		if (propertyName.equals(PROPERTY_ROCCHART)) {
			if (value.equals("false") || value.equals("N")) {
				psModel.setPropertyEnable("RocEpsilon", false);
			} else {
				psModel.setPropertyEnable("RocEpsilon", true);
			}

		} else if (propertyName.equals(PROPERTY_SELECTIONCRITERIA)) {
			/*
			 * For SelectionTable
			 */
			String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
			// The SelectionTable test is symmetric, so it does not matter which criterion is
			// passed first.
			setSelectionTableEnabled(value, hpCriteriaValue);

			/*
			 * For SelectionDepth
			 */
			String selectionDataValue = psModel.getPropertyValue(PROPERTY_SELECTION_DATA);
			// The new SelectionCriteria value is passed straight in instead of being read back
			// from the model. The current SelectionData and HPCriteria values complete the inputs.
			setSelectionDepthEnabled2(selectionDataValue, value);
		} else if (propertyName.equals(PROPERTY_HPCRITERIA)) {
			/*
			 * For SelectionTable
			 */
			String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
			setSelectionTableEnabled(value, selectionCriteriaValue);

			/*
			 * For SelectionDepth
			 */
			String selectionDataValue = psModel.getPropertyValue(PROPERTY_SELECTION_DATA);
			setSelectionDepthEnabled3(selectionDataValue, value);
		} else if (propertyName.equals(PROPERTY_SELECTION_DATA)) {
			// These defaults cover any SelectionData other than DEFAULT, SAMPLE or GRID: both
			// criteria are off, while the table choices and the ROC, bin and recompute settings
			// stay on.
			boolean enableSelectionCriteria = false, enableHPCriteria = false, enableSelectionTable_TRAIN_VALIDATE = true, enableSelectionTable_TEST = true, enable_RocChart_NumBins_RecomAssess = true;
			if (value.equals("DEFAULT")) {
				enableSelectionCriteria = true;
				enableHPCriteria = true;
			} else if (value.equals("SAMPLE")) {
				enableSelectionCriteria = true;
			} else if (value.equals("GRID")) {
				// GRID allows only HPCriteria. It also removes the TEST choice from SelectionTable
				// and turns off the ROC chart, bin count and recompute settings.
				enableHPCriteria = true;
				enableSelectionTable_TEST = false;
				enable_RocChart_NumBins_RecomAssess = false;
			}
			// SelectionDepth is computed from the new SelectionData value and the criteria values
			// currently held in the model.
			setSelectionDepthEnabled(value);
			psModel.setPropertyEnable(PROPERTY_ROCCHART, enable_RocChart_NumBins_RecomAssess);
			psModel.setPropertyEnable(PROPERTY_RECOMPUTEASSESS, enable_RocChart_NumBins_RecomAssess);
			psModel.setPropertyEnable(PROPERTY_NUMBEROFBINS, enable_RocChart_NumBins_RecomAssess);

			// No branch above ever changes the TRAIN and VALIDATE flag, so this branch always
			// leaves those two choices enabled.
			psModel.setPropertyChoiceEnable(PROPERTY_SELECTIONTABLE, "TRAIN", enableSelectionTable_TRAIN_VALIDATE);
			psModel.setPropertyChoiceEnable(PROPERTY_SELECTIONTABLE, "VALIDATE", enableSelectionTable_TRAIN_VALIDATE);
			psModel.setPropertyChoiceEnable(PROPERTY_SELECTIONTABLE, "TEST", enableSelectionTable_TEST);

			psModel.setPropertyEnable(PROPERTY_SELECTIONCRITERIA, enableSelectionCriteria);
			psModel.setPropertyEnable(PROPERTY_HPCRITERIA, enableHPCriteria);
		}
	}

	/**
	 * With SAMPLE, only the SelectionCriteria list counts; with GRID, only the HPCriteria list
	 * counts; with DEFAULT, either list counts; any other SelectionData disables SelectionDepth.
	 * For example, GRID with SelectionCriteria "_LIFT_" and HPCriteria "DEFAULT" gives false,
	 * while DEFAULT with the same values gives true.
	 */
	private void setSelectionDepthEnabled(String selectionDataValue, String selectionCriteriaValue, String hpCriteriaValue) {
		boolean enabledSelectionDepth = false;

		if (selectionDataValue.equals("SAMPLE") && SELECTIONCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(selectionCriteriaValue)){
			enabledSelectionDepth = true;
		}
		else if (selectionDataValue.equals("GRID")) {
			if (HPCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(hpCriteriaValue))
				enabledSelectionDepth = true;
		}

		else if (selectionDataValue.equals("DEFAULT")){
			if (SELECTIONCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(selectionCriteriaValue) || HPCRITERIAVALUES_FOR_SELECTIONDEPTH.contains(hpCriteriaValue))
				enabledSelectionDepth = true;
		}

		psModel.setPropertyEnable("SelectionDepth", enabledSelectionDepth);

	}

	/**
	 * Used when SelectionData changes: both criteria are read from the model.
	 */
	private void setSelectionDepthEnabled(String selectionDataValue) {
		String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
		String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
		setSelectionDepthEnabled(selectionDataValue, selectionCriteriaValue, hpCriteriaValue);
	}

	/**
	 * Used when SelectionCriteria changes: only HPCriteria is read from the model.
	 */
	private void setSelectionDepthEnabled2(String selectionDataValue, String selectionCriteriaValue) {
		String hpCriteriaValue = psModel.getPropertyValue(PROPERTY_HPCRITERIA);
		setSelectionDepthEnabled(selectionDataValue, selectionCriteriaValue, hpCriteriaValue);
	}

	/**
	 * Used when HPCriteria changes: only SelectionCriteria is read from the model.
	 */
	private void setSelectionDepthEnabled3(String selectionDataValue, String hpCriteriaValue) {

		String selectionCriteriaValue = psModel.getPropertyValue(PROPERTY_SELECTIONCRITERIA);
		setSelectionDepthEnabled(selectionDataValue, selectionCriteriaValue, hpCriteriaValue);

	}

	/**
	 * The two callers pass the criteria in opposite orders, but the check is symmetric. For
	 * example, ("DEFAULT", "LIFT") and ("LIFT", "DEFAULT") both leave SelectionTable enabled.
	 */
	private void setSelectionTableEnabled(String defaultPropertyValue, String adjacentPropertyValue) {
		// Disabled only when both values are DEFAULT.
		boolean enableSelectionTable = true;
		if (defaultPropertyValue.equals(PROPERTY_VALUE_DEFAULT) && adjacentPropertyValue.equals(PROPERTY_VALUE_DEFAULT)) {
			enableSelectionTable = false;
		}
		psModel.setPropertyEnable(PROPERTY_SELECTIONTABLE, enableSelectionTable);
	}

}
