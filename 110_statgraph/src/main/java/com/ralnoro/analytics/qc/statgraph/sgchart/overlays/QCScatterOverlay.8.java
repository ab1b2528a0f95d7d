package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.text.SASFormat;

/**
 * Scatter overlay for QC charts. It binds data-model roles to the marker, line, label, group and
 * frequency variables, then builds the sort/filter processor and the tooltips.
 */
public class QCScatterOverlay extends QCOverlay
{

	protected int plotType = 0;
	protected boolean gradientMarkerColor = false;
	protected boolean gradientVectorColor = false;
	protected boolean labelVisible = false;
	protected boolean labelCollisionAvoidance = true;
	private int groupOrder = 0;

	private boolean numericShapeColor = true;
	private boolean numericShapeFillColor = true;
	private boolean numericLineColor = true;
	private boolean numericShape = true;
	private boolean numericLine = true;
	private boolean numericSize = true;
	private boolean numericLabel = false;
	private boolean numericCurveLabel = false;
	private boolean numericXUError = true;
	private boolean numericXOrigin = true;
	private boolean numericYOrigin = true;

	private Variable yvalueVar;
	private Variable yplusVar;
	private Variable subgrpLabelVar;
	private Variable baseVar;
	private Variable shapeColorVar;
	private Variable shapeFillColorVar;
	private Variable cIndexVar;
	private Variable shapeVar;
	private Variable sIndexVar;
	private Variable sizeVar;
	private Variable lineVar;
	private Variable lineColorVar;
	private Variable lIndexVar;
	private Variable labelVar;
	private Variable labelUpperVar;
	private Variable labelLowerVar;
	private Variable curveLabelVar;
	private Variable xOriginVar;
	private Variable yOriginVar;
	private Variable groupVar;
	private Variable freqVar;
	private Variable lcIndexVar;
	private Variable scIndexVar;
	private NumericVectorVariable numericXVar;
	private NumericVectorVariable numericYVar;
	private StringVariable stringGroupVar;
	private NumericVariable[] multiResponseVars = null;
	private String[] multiResponseLabels = null;
	private int responseCount = 0;
	private Variable xUpperErrorVar;
	private Variable subsetXValueVar = null;
	private Variable subsetYValueVar = null;
	private Variable subsetNumericXVar = null;
	private Variable subsetNumericYVar = null;
	private Variable subsetXUpperErrorVar = null;

	private Probe xueProbe;

	// Connects the overlay's variables to the data model columns and sets up
	// sorting, filtering, tooltips and the frequency subset processors.
	protected void connectVars()
	{
		// OLAP data is wired entirely by connectOLAPData, and none of the column wiring below
		// runs.
		if (StatGraph.isOLAP())
		{
			connectOLAPData();
			return;
		}
		CRD crd = model;

		if (crd.isAvailable(10))
		{
			// numericX is read here but cleared at the end of this block for a discrete axis, so
			// the numericX && discreteX test must stay before that reset.
			numericX = crd.getColumnClass(10) == Double.class;

			if (discreteX)
				xvalueVar = connectCategory((short) 10, missingCategoryOn);
			else
				xvalueVar = connectRaw((short) 10);

			if (numericX && discreteX)
			{
				numericXVar = new NumericVectorVariable();
				numericXVar.connectFrom(crd.getDoubleColumn(10));
				SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(10)).getFormat();
				// A column without its own format falls back to DataModel.defaultFormat, so the
				// numeric copy always gets a GTKFormat.
				if (fmt == null)
					fmt = DataModel.defaultFormat;
				numericXVar.setFormat(new GTKFormat(fmt));
			}

			// From here on numericX means numeric and continuous. A discrete numeric axis is
			// remembered only in numericDiscreteX, and its numbers live in numericXVar.
			if (discreteX)
			{
				numericDiscreteX = numericX;
				numericX = false;
			}
		}
		else
		{
			xvalueVar = null;
		}

		subgrpLabelVar = model.isAvailable(798) ? connectRaw((short) 798) : null;

		// MULTIPLE RESPONSE SCATTER
		if (isMultiResponse())
		{
			// Response slots whose role is not available stay null in both arrays. numericY is
			// forced true for this mode.
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			for (int i = 0; i < responseCount; i++)
			{
				if (crd.isAvailable(610 + i))
				{
					multiResponseVars[i] = (NumericVectorVariable) connectRaw((short) (610 + i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
			numericY = true;
		}
		else if (crd.isAvailable(11))
		{
			numericY = crd.getColumnClass(11) == Double.class;

			if (discreteY)
				yvalueVar = connectCategory((short) 11, missingCategoryOn);
			else
				yvalueVar = connectRaw((short) 11);

			if (numericY && discreteY)
			{
				numericYVar = new NumericVectorVariable();
				numericYVar.connectFrom(crd.getDoubleColumn(11));
				SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(11)).getFormat();
				if (fmt == null)
					fmt = DataModel.defaultFormat;
				numericYVar.setFormat(new GTKFormat(fmt));
			}

			if (discreteY)
			{
				numericDiscreteY = numericY;
				numericY = false;
			}
		}
		else
		{
			yvalueVar = null;
		}

		yplusVar = model.isAvailable(797) ? connectRaw((short) 797) : null;
		if (crd.isAvailable(788))
			baseVar = connectRaw((short) 788);

		if (crd.isAvailable(45))
		{
			numericShapeColor = crd.getColumnClass(45) == Double.class;
			// Only the gradient path keeps raw values and may stay numeric. The range-label and
			// category paths always produce labels, so the flag is cleared.
			if (gradientMarkerColor)
			{
				shapeColorVar = connectRaw((short) 45);
			}
			else
			{
				RangeColorMapper rcm = getGroupRangeMapper();
				if (rcm != null)
				{
					shapeColorVar = getRangeLabelVariable(rcm, (short) 45);
					numericShapeColor = false;
				}
				else
				{
					shapeColorVar = connectCategory((short) 45, true);
					numericShapeColor = false;
				}
			}
		}
		else
		{
			shapeColorVar = null;
		}

		if (crd.isAvailable(69))
		{
			numericShapeFillColor = crd.getColumnClass(69) == Double.class;
			if (gradientMarkerColor)
			{
				shapeFillColorVar = connectRaw((short) 69);
			}
			else
			{
				shapeFillColorVar = connectCategory((short) 69, true);
				numericShapeFillColor = false;
			}
		}
		else
		{
			shapeFillColorVar = null;
		}

		if (crd.isAvailable(46))
		{
			numericLineColor = crd.getColumnClass(46) == Double.class;
			if (gradientVectorColor)
			{
				lineColorVar = connectRaw((short) 46);
			}
			else
			{
				lineColorVar = connectCategory((short) 46, true);
				numericLineColor = false;
			}
		}
		else
		{
			lineColorVar = null;
		}

		if (crd.isAvailable(41))
			cIndexVar = connectRaw((short) 41);
		else
			cIndexVar = null;

		if (crd.isAvailable(110))
			lcIndexVar = connectRaw((short) 110);
		else
			lcIndexVar = null;

		if (crd.isAvailable(109))
			scIndexVar = connectRaw((short) 109);
		else
			scIndexVar = null;

		if (crd.isAvailable(8))
		{
			RangeColorMapper rcm = getGroupRangeMapper();
			if (rcm != null)
			{
				shapeVar = getRangeLabelVariable(rcm, (short) 8);
				numericShape = false;
			}
			else
			{
				numericShape = crd.getColumnClass(8) == Double.class;
				shapeVar = connectCategory((short) 8, true);
				numericShape = false;
			}
		}
		else
			shapeVar = null;

		if (crd.isAvailable(42))
			sIndexVar = connectRaw((short) 42);
		else
			sIndexVar = null;

		if (crd.isAvailable(36))
		{
			numericLine = crd.getColumnClass(36) == Double.class;
			lineVar = connectCategory((short) 36, true);
			numericLine = false;
		}
		else
			lineVar = null;

		if (crd.isAvailable(43))
			lIndexVar = connectRaw((short) 43);
		else
			lIndexVar = null;

		if (crd.isAvailable(7))
		{
			numericSize = crd.getColumnClass(7) == Double.class;

			sizeVar = connectRaw((short) 7);
		}
		else
			sizeVar = null;

		if (crd.isAvailable(5))
		{
			numericLabel = crd.getColumnClass(5) == Double.class;

			labelVar = connectRaw((short) 5);
			// Each label row lands in exactly one of upper or lower, and the other slot is NaN.
			// This cast requires yvalueVar to be numeric.
			int n = ((NumericVariable) yvalueVar).getValueCount();
			double[] upper = new double[n];
			double[] lower = new double[n];
			double mean = dataLabelThreshold;
			QCShewhartChart chart = QCShewhart.getCurrentChart();
			QCLimitsOverlay limits = chart.getLimitsOverlay();
			// When the limits overlay supplies limit 2, its per-observation isValueGT decides the
			// side and the threshold is ignored.
			QCLimit mode = limits == null ? null : limits.getLimit(2);
			for (int i = 0; i < n; i++)
			{
				try
				{
					double y = ((NumericVariable) yvalueVar).value.getValue(i);
					// The NaN defaults are set only after the value is read successfully.
					upper[i] = Double.NaN;
					lower[i] = Double.NaN;
					if (mode == null)
					{
						// A NaN threshold puts every value in lower. Otherwise a value equal to
						// the threshold also goes to lower: with a threshold of 10, y=12 gives
						// upper=12 and lower=NaN, while y=10 gives lower=10.
						if (Double.isNaN(mean))
							lower[i] = y;
						else if (y > mean)
							upper[i] = y;
						else
							lower[i] = y;
					}
					else
					{
						if (mode.isValueGT(y, i))
							upper[i] = y;
						else
							lower[i] = y;
					}
				}
				catch (MissingValueException e)
				{}
			}
			labelUpperVar = new NumericVectorVariable();
			labelLowerVar = new NumericVectorVariable();
			((NumericVectorVariable) labelUpperVar).connectFrom(upper);
			((NumericVectorVariable) labelLowerVar).connectFrom(lower);
		}
		else
		{
			labelVar = null;
			labelUpperVar = null;
			labelLowerVar = null;
		}

		// The visibility variable exists only when collision avoidance is on. It is null
		// otherwise.
		if (labelCollisionAvoidance)
			labelVisibleVar = new VisibilityVariable();
		else
			labelVisibleVar = null;

		if (crd.isAvailable(48))
		{
			numericCurveLabel = crd.getColumnClass(48) == Double.class;

			curveLabelVar = connectCategory((short) 48, true);
		}
		else
			curveLabelVar = null;

		if (crd.isAvailable(3))
		{
			boolean numericGroup = crd.getColumnClass(3) == Double.class;
			RangeColorMapper rcm = getGroupRangeMapper();
			if (rcm != null)
			{
				groupVar = getRangeLabelVariable(rcm, (short) 3);
				numericGroup = false;
			}
			else
			{
				groupVar = connectRaw((short) 3);
				// The raw group variable does not raise MissingValueException for formatted
				// values. stringGroupVar keeps a category copy alongside it.
				groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
				stringGroupVar = (StringVariable) connectCategory((short) 3, true);
			}
		}
		else
		{
			groupVar = null;
		}

		if (crd.isAvailable(26))
		{
			numericXUError = crd.getColumnClass(26) == Double.class;

			xUpperErrorVar = connectRaw((short) 26);
		}
		else
			xUpperErrorVar = null;

		if (crd.isAvailable(37))
		{
			numericXOrigin = crd.getColumnClass(37) == Double.class;

			xOriginVar = connectRaw((short) 37);
		}
		else
			xOriginVar = null;

		if (crd.isAvailable(38))
		{
			numericYOrigin = crd.getColumnClass(38) == Double.class;

			yOriginVar = connectRaw((short) 38);
		}
		else
			yOriginVar = null;

		if (crd.isAvailable(51))
		{
			boolean numeric = crd.getColumnClass(51) == Double.class;

			freqVar = connectRaw((short) 51);
			((NumericVariable) freqVar).setFreqVariable(true);
		}
		else
			freqVar = null;

		// Blank out labels of observations whose frequency is not positive
		if (freqVar != null && labelVar != null)
		{
			// The row count comes from freqVar, so labelVar is read for the same n rows.
			int n = freqVar.getValueCount();
			if (numericLabel)
			{
				double[] lv = new double[n];
				boolean modify = false;
				for (int i = 0; i < n; i++)
				{
					try
					{
						double f = ((NumericVariable) freqVar).value.getValue(i);
						double l = ((NumericVectorVariable) labelVar).value.getValue(i);
						// Zero and negative frequencies both blank the label. A missing frequency
						// or label blanks it too.
						if (f <= 0)
						{
							lv[i] = Double.NaN;
							modify = true;
						}
						else
						{
							lv[i] = l;
						}
					}
					catch (MissingValueException mve)
					{
						lv[i] = Double.NaN;
						// A missing value counts as a change only if the label itself was present.
						// Labels that were already missing do not force a rebuild.
						if (!labelVar.isMissing(i))
							modify = true;
					}
				}
				// The label column is replaced only when at least one row actually changed.
				if (modify)
					((NumericVectorVariable) labelVar).connectFrom(lv);
			}
			else
			{
				String[] lv = new String[n];
				boolean modify = false;
				for (int i = 0; i < n; i++)
				{
					try
					{
						double f = ((NumericVariable) freqVar).value.getValue(i);
						String l = ((StringVectorVariable) labelVar).value.getValue(i);
						if (f <= 0)
						{
							lv[i] = "";
							modify = true;
						}
						else
						{
							lv[i] = l;
						}
					}
					catch (MissingValueException mve)
					{
						lv[i] = "";
						if (!labelVar.isMissing(i))
							modify = true;
					}
				}
				if (modify)
					((StringVectorVariable) labelVar).connectFrom(lv);
			}
		}

		Variable urlVar = connectCategory((short) 52, false);

		VariableProcessor vp = null;
		int sr = crd.getSortRole();
		// The processor is built only when sorting on role 10 or 11, when groups need missing
		// filtering or an order, or when a where expression exists. Otherwise vp stays null, and
		// that null is what conditional highlighting and the tooltips receive.
		if (sr == 10 || sr == 11 || (groupVar != null && (!missingGroupOn || groupOrder != 0)) || crd.whereExpression != null)
		{
			vp = new VariableProcessor();
			// Every per-observation variable is registered with the same processor, so the sort
			// and the where filters act on all of them together.
			addVarToVP(vp, xvalueVar);
			if (isMultiResponse())
			{
				for (int i = 0; i < multiResponseVars.length; i++)
				{
					addVarToVP(vp, multiResponseVars[i]);
				}
			}
			else
			{
				addVarToVP(vp, yvalueVar);
			}
			addVarToVP(vp, shapeColorVar);
			addVarToVP(vp, shapeFillColorVar);
			addVarToVP(vp, lineColorVar);
			addVarToVP(vp, cIndexVar);
			addVarToVP(vp, lcIndexVar);
			addVarToVP(vp, scIndexVar);
			addVarToVP(vp, shapeVar);
			addVarToVP(vp, sIndexVar);
			addVarToVP(vp, lineVar);
			addVarToVP(vp, lIndexVar);
			addVarToVP(vp, sizeVar);
			addVarToVP(vp, labelVar);
			addVarToVP(vp, labelUpperVar);
			addVarToVP(vp, labelLowerVar);
			addVarToVP(vp, labelVisibleVar);
			addVarToVP(vp, groupVar);
			addVarToVP(vp, stringGroupVar);
			addVarToVP(vp, xUpperErrorVar);
			addVarToVP(vp, curveLabelVar);
			addVarToVP(vp, xOriginVar);
			addVarToVP(vp, yOriginVar);
			addVarToVP(vp, freqVar);
			addVarToVP(vp, numericXVar);
			addVarToVP(vp, numericYVar);
			if (sr == 10)
				vp.setSort(xvalueVar, 1);
			else if (sr == 11)
				vp.setSort(yvalueVar, 1);
			if (groupVar != null && !missingGroupOn)
			{
				// With missing groups turned off, observations whose group is missing are filtered
				// out. whereRoles records that this filter comes from role 3.
				vp.setWhereExpression("^(" + groupVar.getName() + " IS MISSING)");
				whereRoles = new int[]{3};
			}
			if (groupVar != null)
			{
				// Only orders 1 and 2 set a unique-value sort. Any other value leaves the group
				// variable's default order.
				if (getGroupOrder() == 1)
					groupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					groupVar.setUniqueValueSort(2);
				// String groups sort by their formatted text. Numeric groups do not.
				groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
			}
			if (urlVar != null)
				vp.addVariable(urlVar);
			addCRDWhereClause(vp);
		}
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1));

		if (isMultiResponse())
		{
			preProcessVars();
		}

		if (isHighlight())
		{
			createHighlightVariables();
		}

		// A new probe replaces the previous one on every connect.
		probe = new Probe();
		probe.setTrimOn(true);

		if (groupVar != null && missingGroupOn)
		{
			// Missing group values show as missingOption for numeric groups and as
			// missingCharacter for string groups.
			probe.setMissingReplacement(groupVar instanceof NumericVariable ? StatGraph.missingOption : StatGraph.missingCharacter);
		}

		if (urlVar != null)
		{
			probe.addPipe("_URL_", ((StringVariable) urlVar).value);
		}

		// Custom tips replace the whole default tooltip list.
		if (crd.isAvailable(300))
		{
			addCustomTips(vp);
		}
		else
		{
			if (isMultiResponse())
			{
				if (numericX)
					probe.addPipe(xvalueVar.getLabel(), ((NumericVariable) xvalueVar).value);
				else
					probe.addPipe(xvalueVar.getLabel(), ((StringVariable) xvalueVar).value);
				probe.addPipe(yvalueVar.getLabel(), ((NumericVariable) yvalueVar).value);
				probe.addPipe(groupVar.getLabel(), ((StringVariable) groupVar).value);
			}
			else
			{
				addTooltip(vp, "GROUP");
				// A subgroup label takes the place of X in the tooltip. X appears only when no
				// subgroup label exists.
				if (subgrpLabelVar != null)
					addTooltip(vp, "SUBGRPLABEL");
				else if (xvalueVar != null)
					addTooltip(vp, "X");
				addTooltip(vp, "RUNSTESTINFO");
				addTooltip(vp, "YVALUEPLUS");
				addTooltip(vp, "Y");
				addTooltip(vp, "LINECOLOR");
				addTooltip(vp, "LINE");
				addTooltip(vp, "SHAPECOLOR");
				addTooltip(vp, "SHAPE");
				addTooltip(vp, "MARKERCHARACTER");
				addTooltip(vp, "MARKERCOLORGRADIENT");
				addTooltip(vp, "MARKERSIZERESPONSE");

				// The data label is added to the tooltip only when labels are not drawn on the
				// plot.
				if (!labelVisible)
					addTooltip(vp, "DATALABEL");

				addTooltip(vp, "XORIGIN");
				addTooltip(vp, "YORIGIN");

				addTooltip(vp, "COLORRESPONSE");

				addTooltip(vp, "FREQ");

				// Upper X error gets its own probe, carrying Y, the error and the frequency.
				if (xUpperErrorVar != null)
				{
					xueProbe = new Probe();
					addTooltip(vp, "Y", xueProbe);
					addTooltip(vp, "XERRORUPPER", xueProbe);
					addTooltip(vp, "FREQ", xueProbe);
				}
			}
		}

		if (freqVar != null)
		{
			Variable subsetFreqVarX;
			// When the axis spans all pages, the subset variables are connected afresh from the
			// column. Otherwise they are chained to the variables already connected above.
			if (xUnionAllPages)
			{
				if (discreteX)
					subsetXValueVar = connectCategory((short) 10, missingCategoryOn);
				else
					subsetXValueVar = connectRaw((short) 10);

				if (numericX && discreteX)
				{
					subsetNumericXVar = new NumericVectorVariable();
					((NumericVectorVariable) subsetNumericXVar).connectFrom(crd.getDoubleColumn(10));
					SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(10)).getFormat();
					if (fmt == null)
						fmt = DataModel.defaultFormat;
					subsetNumericXVar.setFormat(new GTKFormat(fmt));
				}

				if (crd.isAvailable(26))
					subsetXUpperErrorVar = connectRaw((short) 26);
				subsetFreqVarX = connectRaw((short) 51);
				((NumericVariable) subsetFreqVarX).setFreqVariable(true);
			}
			else
			{
				// numericX is already false for a discrete axis, so a discrete numeric X takes the
				// string branch and gets its numbers from numericXVar.
				if (numericX)
				{
					subsetXValueVar = new NumericVariable();
					((NumericVariable) subsetXValueVar).connectFrom((NumericVariable) xvalueVar);
				}
				else
				{
					subsetXValueVar = new StringVariable();
					((StringVariable) subsetXValueVar).connectFrom((StringVariable) xvalueVar);
					if (numericXVar != null)
					{
						subsetNumericXVar = new NumericVariable();
						((NumericVariable) subsetNumericXVar).connectFrom(numericXVar);
					}
				}

				if (xUpperErrorVar != null)
				{
					subsetXUpperErrorVar = new NumericVariable();
					((NumericVariable) subsetXUpperErrorVar).connectFrom((NumericVariable) xUpperErrorVar);
				}

				subsetFreqVarX = new NumericVariable();
				((NumericVariable) subsetFreqVarX).connectFrom((NumericVariable) freqVar);
			}
			VariableProcessor subsetVPx = new VariableProcessor();
			subsetVPx.addVariable(subsetXValueVar);
			subsetVPx.addVariable(subsetFreqVarX);
			if (subsetNumericXVar != null)
				subsetVPx.addVariable(subsetNumericXVar);
			if (subsetXUpperErrorVar != null)
				subsetVPx.addVariable(subsetXUpperErrorVar);
			// The subset keeps only frequencies of at least 1, which is stricter than the label
			// blanking above. A frequency of 0.5 keeps its label but is dropped here.
			subsetVPx.setWhereExpression(subsetFreqVarX.getName() + " >= 1");

			Variable subsetFreqVarY;
			if (yUnionAllPages)
			{
				if (discreteY)
					subsetYValueVar = connectCategory((short) 11, missingCategoryOn);
				else
					subsetYValueVar = connectRaw((short) 11);
				if (numericY && discreteY)
				{
					subsetNumericYVar = new NumericVectorVariable();
					((NumericVectorVariable) subsetNumericYVar).connectFrom(crd.getDoubleColumn(11));
					SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(11)).getFormat();
					if (fmt == null)
						fmt = DataModel.defaultFormat;
					subsetNumericYVar.setFormat(new GTKFormat(fmt));
				}
				subsetFreqVarY = connectRaw((short) 51);
				subsetFreqVarY.setLabel(getLabel((short) 51));
				((NumericVariable) subsetFreqVarY).setFreqVariable(true);
			}
			else
			{
				if (numericY)
				{
					subsetYValueVar = new NumericVariable();
					((NumericVariable) subsetYValueVar).connectFrom((NumericVariable) yvalueVar);
				}
				else
				{
					subsetYValueVar = new StringVariable();
					((StringVariable) subsetYValueVar).connectFrom((StringVariable) yvalueVar);
					if (numericYVar != null)
					{
						subsetNumericYVar = new NumericVariable();
						((NumericVariable) subsetNumericYVar).connectFrom(numericYVar);
					}
				}
				subsetFreqVarY = new NumericVariable();
				((NumericVariable) subsetFreqVarY).connectFrom((NumericVariable) freqVar);
			}
			VariableProcessor subsetVPy = new VariableProcessor();
			subsetVPy.addVariable(subsetYValueVar);
			subsetVPy.addVariable(subsetFreqVarY);
			if (subsetNumericYVar != null)
				subsetVPy.addVariable(subsetNumericYVar);
			subsetVPy.setWhereExpression(subsetFreqVarY.getName() + " >= 1");
		}

		// Summarized data is verified only for plot type 5.
		if (plotType == 5)
		{
			verifySummarizedData();
		}
	}

}
