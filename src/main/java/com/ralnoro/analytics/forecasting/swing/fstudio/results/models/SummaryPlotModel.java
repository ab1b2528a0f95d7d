package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.PlotModelYRoleAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.SilkPlotModelType;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

/**
 * This model will be used for the summary plot and will consist of a TimeId
 * column and N forecast columns (for the models).
 * 
 */
public class SummaryPlotModel extends AggregationByColumnsTableModel implements
		SilkPlotModelType {

	static Color MULTI_STEP_LINE_COLOR = new Color(143, 143, 143);

	static Color REF_LINE_COLOR = new Color(0, 0, 0);

	ForecastModelsGererator _modelGen;
	int[] _modelIds;
	ForecastableUnitHolder _unitHolder;
	boolean _editable;
	String[] yColumnNames;
    boolean isShowingLegend = true;


	/**
	 * Creates a <code>SummaryPlotModel</code> for a unit.
	 * 
	 * @param modelGen
	 *            The model generator to use.
	 * @param editable
	 *            Whether or not the model generator will consist of
	 *            editable models.
	 * @param customModels
	 *            The custom models to use
	 */
	public SummaryPlotModel(ForecastModelsGererator modelGen,
			boolean editable, int[] customModels) {
		// No unit yet, and the legend is shown.
		this(modelGen, editable, customModels, (ForecastableUnitHolder) null, true);
	}

	/**
	 * Creates a <code>SummaryPlotModel</code> for a list of predefined or
	 * custom models and a particular unit.
	 * 
	 * @param modelGen
	 *            The model generator to use.
	 * @param editable
	 *            Whether or not the model generator will consist of
	 *            editable models.
	 * @param customModels
	 *            The custom models to use
	 * @param unitHolder
	 *            The unit holder used for getting specific computed range data.
	 * @param showLegend whether or not we should show the legend.
	 */
	public SummaryPlotModel(ForecastModelsGererator modelGen,
			 boolean editable, int[] customModels,
			ForecastableUnitHolder unitHolder, boolean showLegend) {
		// Models come from the generator using the same arguments that reset later reuses from the
		// stored fields.
		super(modelGen.getModelsForSummaryPlot(customModels, editable,
				unitHolder));
		_modelGen = modelGen;
		_modelIds = customModels;
		_editable = editable;
		_unitHolder = unitHolder;
		isShowingLegend = showLegend;
	}

	@Override
	public void setUnit(ForecastableUnitHolder unitHolder) {
		// Stored before delegating, so a later reset rebuilds its models against the new unit.
		_unitHolder = unitHolder;
		super.setUnit(_unitHolder);
	}

	/**
	 * Resets the <code>SummaryPlotModel</code>'s list of models if a set of
	 * custom models has changed.
	 * 
	 * @param customModels
	 *            The custom models
	 */
	public void reset(int[] customModels) {
		_modelIds = customModels;
		// Reuses the editable flag from construction and the current unit, which may be null.
		resetModels(_modelGen.getModelsForSummaryPlot(_modelIds, _editable, _unitHolder));
	}

	// SilkPlot role methods. All except the XRole are Y roles.
	/**
	 * Returns the name of the only role that may be on the X axis of the graph.
	 * 
	 * @return The name of the X role
	 */
	public String getRoleXColumnName() {
		// Column 0 holds the time IDs.
		return getColumnName(0);
	}

	// Y roles
	/**
	 * Returns a list of column names that may be on the Y axis of the graph.
	 * 
	 * @return List of column names that may be on the Y axis
	 */
	public String[] getRoleYColumnNames() {
		// Allocate an array of two less because the first two columns won't be part
		// of the selection
		yColumnNames = new String[getColumnCount() - 2];
		for (int i = 0; i < yColumnNames.length; i++) {
			yColumnNames[i] = getColumnName(i + 2); // Add two to skip the Actual
													// values and those for the
													// tool tips
		}
		// Kept in yColumnNames because getModelIdForColumn and getYRoleAttributesFor search it.
		// This must run before them, and again after the columns change.
		return yColumnNames;
	}

	/**
	 * Returns the Y role attributes for a specific column name.
	 * 
	 * @param roleYColumnName
	 *            The name of the column which whose attributes will be returned
	 * 
	 * @return The role attributes
	 */
	public PlotModelYRoleAttributes getYRoleAttributesFor(String roleYColumnName) {
		return PlotModelYAttributesHelper.getAttributesForModel(
				getModelIdForColumn(roleYColumnName));
	}

	/**
	 * Returns the column that will be used to display tool tip data for a
	 * specific X value.
	 * 
	 * @return The column that will be displayed in the tool tip. Could be all
	 *         columns
	 */
	public String getToolTipColumnName() {
		return getColumnName(1); // We want to display the actual values in the tooltips.
	}

	/**
	 * Returns the tool tip used for describing the date associated with the X
	 * value of this summary plot.
	 * 
	 * @return The tool tip text to be used for the date.
	 */
	public String getXAxisToolTipText() {
		if (_unitHolder != null) {
			return _unitHolder.getTimeIdVariableDisplayName();
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the reference line attributes for the Silkplot components
	 * 
	 * @return The attributes of the reference lines
	 */
	public ReferenceLineAttributes[] getReferenceLineAttributes() {
		ArrayList attributes = new ArrayList();
		double refDate = Double.NaN;
		double multiStepDate = Double.NaN;
		// The horizon line is always added, as NaN when there is no unit. The multi-step line is
		// added only for a unit whose back value is nonzero. If either horizon call throws,
		// nothing is returned; if getBack throws, only the horizon line is returned.
		try {
			refDate = _unitHolder == null ? Double.NaN : _unitHolder
					.getHorizon();
			multiStepDate = _unitHolder == null ? Double.NaN : _unitHolder
					.getMultiStepHorizon();
			attributes.add(new ReferenceLineAttributes(new Double(refDate),
					REF_LINE_COLOR, 2));
			if (_unitHolder != null && _unitHolder.getBack() != 0)
				attributes
						.add(new ReferenceLineAttributes(
								new Double(multiStepDate), MULTI_STEP_LINE_COLOR,
								2));
		} catch (ForecastableUnitException ex) {
			// Ignored; the reference lines collected so far are returned.
		}
		return (ReferenceLineAttributes[]) attributes
				.toArray(new ReferenceLineAttributes[0]);
	};

	/**
	 * Gets the <code>SASFormat</code> associated with the time id. Used in the
	 * plot renderer.
	 * 
	 * @return The date time format.
	 */
	public SASFormat getTimeIdFormat() {
		return _modelGen.getDateTimeFormat();
	}

	/**
	 * Returns true if the legend is to be shown, or false otherwise.
	 * 
	 * @return true iff legend is to be shown.
	 */
    public boolean showLegend() {
        return isShowingLegend;
    }

	/**
	 * Returns the model id corresponding to the column
	 * 
	 * @param columnName
	 *            name of the column
	 * @return returns the model id corresponding to the column
	 */
	int getModelIdForColumn(String columnName) {
		// Position i in yColumnNames maps to table column i + 2, so yColumnNames[0] is column 2. A
		// name not in the list leaves -1, and that is passed to getModelAtColumn.
		int modelId = -1;
		boolean found = false;
		for (int i = 0; i < yColumnNames.length && !found; i++) {
			// With duplicate names, the first match wins.
			if(columnName.compareTo(yColumnNames[i]) == 0)
			{
				modelId = i+2;
				found = true;
			}
		}// Add two since we have the x column - the date and actual column
			// These are not part of this selection
		TransposedAbstractForecastModel model = getModelAtColumn(modelId);
		return model.getModelID();
	}
}
