/*
 * Builds the data for an overlay plot that draws one line per scenario for a single forecastable
 * unit, plus vertical reference lines at the unit's horizons. The constructor does the work in
 * order: it reads the time ID format and horizon length from the project, then fetches one
 * statistical forecast through the first scenario's current model. After that it creates a scatter
 * element for each scenario, each sharing that forecast and taking a color from getLineColors. The
 * getters hand back the elements, legend flag, format and graph style, while
 * getReferenceLineAttributes queries the unit again on each call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

public class NewCompareScenarioAnalyzerPlotModel implements OverlayModelType {

    /**
     * Gray for the multi-step horizon reference line; the main horizon line uses the black
     * REF_LINE_COLOR.
     */
    static Color MULTI_STEP_LINE_COLOR = new Color(0x8f, 0x8f, 0x8f);
    static Color REF_LINE_COLOR = new Color(0, 0, 0);

    private ForecastableUnitHolder _unitHolder;
    private ForecastingProjectHolder _projectHolder;
    private ScenarioAnalysisHolder[] _scenarioHolders;
    private boolean isShowingLegend = true;
    private ScenarioScatterElementModel[] scatterElements = null;
    private SASFormat timeIDFormat = null;
    private String defaultGraphStyle = "Statistical";
    private int horizonLength;
    private ForecastHolder forecastHolder;// add forecast which is common for all the scatterelements

    /**
     * Constructor for new model overlay plot
     *
     * @param projHolder
     * @param scenarios
     * @param uHolder
     * @param showLegend
     * @param numFormat
     */
    public NewCompareScenarioAnalyzerPlotModel(ForecastingProjectHolder projHolder, ScenarioAnalysisHolder[] scenarios,
                                               ForecastableUnitHolder uHolder, boolean showLegend, SASFormat numFormat)
        throws ForecastingException {
        this._unitHolder = uHolder;
        this._projectHolder = projHolder;
        this._scenarioHolders = scenarios;
        this.isShowingLegend = showLegend;

        this.timeIDFormat = _projectHolder.getDataSpecificationHolder().getDateTimeFormat();
        // Points between the lead option and the back setting, e.g. a lead of 12 with back 2 gives
        // 10.
        horizonLength = (_projectHolder.getLeadOption()).intValue() - (_projectHolder.getBackEqualsTo()).intValue();

        // Must run before the loop, because every scatter element receives this same holder; it
        // may be null when no fitted model or forecast is found.
        forecastHolder = getStatisticalForecastHolder();
        scatterElements = new ScenarioScatterElementModel[scenarios.length];

        // One color per scenario, indexed the same way as scatterElements.
        Color[] lineColors = getLineColors(scatterElements.length);

        /** Create all line elements to be added to the current plot */
        for (int i = 0; i < scatterElements.length; i++)
        {
            /**
             * Create a scenario scatter element
             */
            scatterElements[i] = new ScenarioScatterElementModel(
                timeIDFormat, numFormat,
                5, scenarios[i], _unitHolder,_projectHolder,forecastHolder);
            /** Assign color */
            scatterElements[i].setColor(lineColors[i]);
        }
    }
    /**
     * Fills colors in groups of three: blue-, red- and green-leaning shades built from hi = 255 -
     * x and lo = x, where x is 40 times the group's first index. For example, index 0 gives
     * (0,0,255), (255,0,0), (0,255,0), and index 3 gives x = 120 and (120,120,135), (135,120,120),
     * (120,135,120).
     */
    private Color[] getLineColors(int yRoles)
    {
        Color[] colors = new Color[yRoles];
        for (int i = 0; i < yRoles; i++)
        {
            int x = i * 40;
            int hi = 255 - x, lo = 0 + x;
            // From index 9 on, x = 360 pushes both channels out of range, so both are reset and
            // the colors start over from pure blue.
            if (hi < 0)
            {
                hi = 255;
            }
            if (lo > 255)
            {
                lo = 0;
            }
            colors[i] = new Color(lo, lo, hi);
            // The index is also advanced inside the body, so each pass fills up to three slots and
            // the loop's own increment moves to the next group; the breaks stop early when the
            // count is not a multiple of three.
            if(++i >= yRoles) break;
            colors[i] = new Color(hi, lo, lo);
            if(++i >= yRoles) break;
            colors[i] = new Color(lo, hi, lo);
        }
        return colors;
    }
    /**
     * Returns null when no fitted model is found or when its forecast lookup throws; the exception
     * is printed and not passed on.
     */
    private ForecastHolder getStatisticalForecastHolder(){
        ForecastHolder forecastHolder = null;
        FittedModelHolder fmHolder = getScenarioFittedModel();
        if (fmHolder == null) {
            return forecastHolder;
        }
        try
        {
            forecastHolder = fmHolder.getForecastHolder();
        }
        catch(ForecastingException e)
        {
            e.printStackTrace();
        }
      return forecastHolder;
    }

    /**
     * Takes the model name from the first scenario only, so the array must hold at least one
     * entry, because with none, index 0 throws ArrayIndexOutOfBoundsException, which is not caught
     * here. A failed name or model lookup yields null.
     */
    private FittedModelHolder getScenarioFittedModel() {
      String modelName = null;
      FittedModelHolder fittedModel = null;
      try
      {
        modelName = _scenarioHolders[0].getCurrentModelName();
      }
      catch(ScenarioAnalysisException e)
      {
        e.printStackTrace();
      }
      if(modelName != null)
      {
          try
          {
            fittedModel = _unitHolder.getFittedModelHolder(modelName);
          }
          catch(ForecastingException e)
          {
            e.printStackTrace();
          }
      }
      return fittedModel;
   }
/**
 * Builds the list afresh on each call. The horizon line is added first, and a second, gray line at
 * the multi-step horizon follows only when the unit's back value is nonzero. A
 * ForecastableUnitException from any of these calls ends the step early, so the array holds the
 * lines added before it, possibly none.
 */
public ReferenceLineAttributes[] getReferenceLineAttributes() {

        ArrayList attributes = new ArrayList();

        /*
         * values for reference lines
         */

        double refDate = Double.NaN;
        double multiStepDate = Double.NaN;

        try {

            refDate = (_unitHolder == null) ? Double.NaN
                : _unitHolder.getHorizon();
            multiStepDate = (_unitHolder == null) ? Double.NaN
                : _unitHolder.getMultiStepHorizon();

            attributes.add(new ReferenceLineAttributes(
                new Double(refDate), REF_LINE_COLOR, 2));
            if (_unitHolder.getBack() != 0){
              attributes.add( new ReferenceLineAttributes(new Double(multiStepDate),
                              MULTI_STEP_LINE_COLOR, 2));
            }

        } catch (ForecastableUnitException ex) {
        }

        // Passing a typed empty array makes toArray return a ReferenceLineAttributes[] instead of
        // Object[], so the cast succeeds.
        return (ReferenceLineAttributes[]) attributes
            .toArray(new ReferenceLineAttributes[0]);
    }

    public ScatterElementModelType[] getScatterElements()
    {
        // Returns the array itself, in scenario order, not a copy.
        return scatterElements;
    }

    public boolean showLegend()
    {
        return isShowingLegend;
    }

    public SASFormat getTimeIdFormat() {
        return timeIDFormat;
    }

    public String getSilkGraphStyle() {
      // Stays "Statistical" until setSilkGraphStyle replaces it; the new value is stored as given.
      return defaultGraphStyle;
    }
    public void setSilkGraphStyle(String graphStyle) {
      this.defaultGraphStyle=graphStyle;
    }

}
