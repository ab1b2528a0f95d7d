/*
 * Assembles the overlay description for the model comparison chart: one historic-data element
 * followed by one forecast line per fitted model, plus horizon reference lines. The constructor
 * creates all elements, reading the time ID format from the project's data specification and the
 * line colours from the current graph style. If reading the format fails, the ForecastingException
 * propagates to the caller. The historic element is built from the first fitted model, so the
 * array must hold at least one model. The remaining accessors return the stored elements, legend
 * flag, format and style name for the plot helper to read.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

/**
 * This is the data model which is responsible for getting the scatter element plot properties.
 * 
 *
 */
@SuppressWarnings("unused")
public class NewCompareModelSpecifcationPlotModel  implements OverlayModelType{
	/**
	 * Grey is used for the multi-step horizon line, and black for the main horizon line.
	 */
	static Color MULTI_STEP_LINE_COLOR = new Color(143,143,143);
	static Color REF_LINE_COLOR = new Color(0,0,0);
	
	
	private ForecastableUnitHolder _unitHolder;
	private ForecastingProjectHolder _projectHolder;
	private FittedModelHolder[] fittedModels;
	private boolean isShowingLegend = true;
	private ModelSpecificationScatterElementModel[] scatterElements = null;
	private SASFormat timeIDFormat = null;
	/**
	 * getSilkGraphStyle returns this name, and setSilkGraphStyle replaces it without changing the
	 * style used for line colours.
	 */
	private String defaultGraphStyle = "Statistical"; 
	private Style style;

	public NewCompareModelSpecifcationPlotModel(ForecastingProjectHolder projHolder,ForecastableUnitHolder uHolder, FittedModelHolder[] fms, boolean showLegend) throws ForecastingException {
			this._unitHolder = uHolder;
			this._projectHolder = projHolder;
			this.fittedModels = fms;	
			this.isShowingLegend = showLegend;
			
			//Get the time id format
			this.timeIDFormat = this._projectHolder.getDataSpecificationHolder().getDateTimeFormat();
			
			//Create the scatter element model
			this.scatterElements = new ModelSpecificationScatterElementModel[this.fittedModels.length + 1];//One to account for historic data
		
			// 29 is the SILK property holding the current graph style
			this.style  = (Style) SILKGlobal.getInstance().getPropertyValue(29);

			//Set the historic data in first index (model id 1)
			this.scatterElements[0] = new ModelSpecificationScatterElementModel(this.timeIDFormat, 1, this.fittedModels[0],this._unitHolder, this._projectHolder);
		
			// There is one colour per fitted model, so for three models scatter elements 1, 2 and
			// 3 take the style's data colours 0, 1 and 2.
			Color[] lineColors = getLineColors(this.fittedModels.length);
			//Set the model specification forecast (model id 2)
			for(int i=1; i< this.scatterElements.length; i++){
				this.scatterElements[i] = new ModelSpecificationScatterElementModel(this.timeIDFormat, 2, this.fittedModels[i-1],this._unitHolder, this._projectHolder);
				this.scatterElements[i].setColor(lineColors[i-1]);
			}
			
	}
	
	/**
	 * The line colours of the style's data elements 0 to yRoles-1 are read in order.
	 */
	private Color[] getLineColors(int yRoles){
		Color[] colors = new Color[yRoles];
		for(int i=0; i < yRoles; i++){
			colors[i]  = this.style.getDataStyleElement(i).getLineColor();
		}
		return  colors;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType#getReferenceLineAttributes()
	 */
	public ReferenceLineAttributes[] getReferenceLineAttributes()  {
		//Create the Reference Line Attributes for drawing the Horizon and Multistep Horizon Lines 
		ArrayList<ReferenceLineAttributes> attributes = new ArrayList<ReferenceLineAttributes>();
		//Draw Horizon Line
		double refDate = Double.NaN;
		double multiStepDate  = Double.NaN;
		// A missing unit holder gives a NaN horizon line and no multi-step line. If the unit
		// holder throws, the exception is swallowed and any line already added is still returned,
		// so the result may be empty or hold only the horizon line.
		try{
			refDate = (this._unitHolder == null)?Double.NaN : this._unitHolder.getHorizon();
			multiStepDate = (this._unitHolder == null)?Double.NaN : this._unitHolder.getMultiStepHorizon();
			attributes.add(new ReferenceLineAttributes(new Double(refDate), REF_LINE_COLOR, 2));
			//add Multi-Step Reference Line
			if(this._unitHolder != null && this._unitHolder.getBack() != 0){
				attributes.add(new ReferenceLineAttributes(new Double(multiStepDate), MULTI_STEP_LINE_COLOR, 2));
			}
		}
		catch(ForecastableUnitException ex){

		}
		return attributes.toArray(new ReferenceLineAttributes[0]);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType#getScatterElements()
	 */
	public ScatterElementModelType[] getScatterElements() {
		return this.scatterElements;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType#showLegend()
	 */
	public boolean showLegend() {
		return this.isShowingLegend;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType#getTimeIdFormat()
	 */
	public SASFormat getTimeIdFormat() {
		return this.timeIDFormat;
	}
		
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType#getSilkGraphStyle()
	 */
	public String getSilkGraphStyle() {
		return this.defaultGraphStyle;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType#setSilkGraphStyle(java.lang.String)
	 */
	public void setSilkGraphStyle(String graphStyle){
		this.defaultGraphStyle = graphStyle;
	}

	/**
	 * No data format is supplied for this overlay.
	 */
	public SASFormat getDataFormat() {
		return null;
	}
   

}
