/*
 * Builds a scatter chart that overlays the selected fitted models against the first data column as
 * the X role. The constructor makes an empty component. setFittedModels then creates the data
 * model, binds it, assigns roles and calls customizeGraphUI, in that order, because roles read
 * column names from the model and styling works on the chart those roles produce. Series 0 is
 * drawn as hollow markers, and each model series gets a join line in a colour from getLineColors.
 * A reference line on the X axis marks the unit's horizon.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.graphics.silk.ScatterComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.scatter.ScatterObject;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.text.SASFormat;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class ModelSpecificationPlot {

	private static Color REF_LINE_COLOR = new Color(.2f, .1f, .1f);

	/**
	 * Outline colour of the hollow markers used for series 0.
	 */
	static Color ACTUALS_COLOR = new Color(255, 255, 255);

	/**
	 * Used both for the horizon reference line and for every model join line.
	 */
	private static int REF_LINE_WIDTH = 1;
	
	private static String JOIN_LINE_STYLE = "Simple";

	private ScatterComponent scatterPlot;
	
	private ForecastableUnitHolder unitHolder;
	
	private ForecastingProjectHolder projectHolder;
	
	/**
	 * Null until setFittedModels runs. setGraphRoles depends on it being set.
	 */
	private ModelSpecificationPlotModel plotModel;
	
	/**
	 * The <code>ModelSpecificationPlot</code> constructor that receives a
	 * ForecastingProjectHolder and a ForecastableUnitHolder objects and creates  
	 * the plot component for displaying the selected fitted models.
	 * 
	 * @param uHolder a ForecastableUnitHolder
	 * @param projHolder a ForecastingProjectHolder
	 * @throws ForecastableUnitException
	 */
	public ModelSpecificationPlot(ForecastableUnitHolder uHolder, ForecastingProjectHolder projHolder) throws ForecastableUnitException {		
		unitHolder = uHolder;
		projectHolder = projHolder;
		scatterPlot = new ScatterComponent();		    
	    scatterPlot.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
	}
	
	private void setGraphRoles(String[] modelnames) {
		// Column 0 of the plot model becomes X and column 1 the first Y role. Each model name is
		// then added as a further Y role, so the Y series indices run 0 to modelnames.length.
		scatterPlot.setRole(plotModel.getColumnName(0), RoleInterface.ROLE_X);
	    scatterPlot.addRole(plotModel.getColumnName(1), RoleInterface.ROLE_Y);
	    for (int i = 0; i < modelnames.length; i++) {
			scatterPlot.addRole(modelnames[i], RoleInterface.ROLE_Y);
		}
	}
	
	/**
	 * The <code>customizeGraphUI</code> method handles the customization of the graphical 
	 * user interface of the <code>ModelSpecificationPlot</code> class.
	 * It also handles the customization
	 * of the graph based on the number of selected fitted models
	 * 
	 */
	public void customizeGraphUI(int numYRoles) throws ForecastableUnitException {
		
		scatterPlot.setBackground(UIManager.getDefaults().getColor("control"));
		scatterPlot.setLegendPosition("Group", "SOUTH");		
		// Called again on every setFittedModels, so it resets the legend, marker and line settings
		// each time.
		scatterPlot.setZoomFactor(1, 50.00);
		
		((LegendObjectJ2D) scatterPlot.getLegend("Color")).setVisible(true);
		// All styling below applies to the chart fetched by title index 1.
		ScatterInterface chart = scatterPlot.getChart(scatterPlot.getTitle(1));		
		chart.setAutoSizeMarkers(false);
		// Series index 0 gets hollow markers and no join line.
		Integer zero = new Integer(0);
		// Actuals marker color and marker outline
		
		chart.setMarkerSize(new Integer(7));
		chart.setMarkerShape("circle");
		MarkerStyleInterface marker = new MarkerAttrib(true, ACTUALS_COLOR);
		marker.setFilled(false);
		marker.setColor(ACTUALS_COLOR);
		chart.setJoinLineStyle(zero, "None");
		chart.setMarkers(zero, marker);
		
		// Colour i-1 goes to Y series i, so series 1..numYRoles (the models) each get a line and
		// series 0 keeps its markers.
		Color [] lineColors = getLineColors(numYRoles);
		for (int i = 1; i < numYRoles + 1; i++) {
			LineStyleInterface line = new LineAttrib(true, lineColors[i-1], 1);
			line.setWidth(REF_LINE_WIDTH);
			chart.setJoinLineStyle(new Integer(i), JOIN_LINE_STYLE);
			chart.setJoinLine(new Integer(i), line);
			chart.setMarkersOn(false);
		}

		ScatterObject scatterObj = (ScatterObject)scatterPlot.getChart(scatterPlot.getTitle(1));
		scatterObj.setTip("{&L[RESP]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}");

		// The viewport is reset after styling so the view fits the current data.
		scatterPlot.resetViewport();
		
		AxisInterface axisX = scatterPlot.getAxis(RoleInterface.ROLE_X);
		if (axisX != null) {
			// If the date format cannot be read it stays null, so the axis gets no format and the
			// reference label is not set.
			SASFormat dateTimeFormat = null;
			try {
				dateTimeFormat = this.projectHolder.getDataSpecificationHolder()
						.getDateTimeFormat();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			axisX.setValues(dateTimeFormat);
			
			// The horizon is used directly as the X value of the reference line.
			Double refdate = new Double(this.unitHolder.getHorizon());
			ReferenceLineInterface referenceLine = axisX.getReferenceLine(0);
			// An existing reference line at index 0 is moved instead of a new one being added, so
			// repeated calls keep a single horizon line.
			if (referenceLine == null) {
				referenceLine = new ReferenceLine(refdate, " ",
						REF_LINE_COLOR);
				referenceLine.getLine().setWidth(REF_LINE_WIDTH);
				axisX.addReferenceLine(referenceLine, " ");
			} else {
				referenceLine.setValue(refdate);
			}
			if (dateTimeFormat != null) {
				referenceLine.getLabel().setText(
						dateTimeFormat.format(refdate));
			}
			// The label text is set but kept hidden, so only the line shows.
			referenceLine.getLabel().setVisible(false);
		}
		
	}

	/**
	 * Fills colours three per pass: blue-heavy, red-heavy and green-heavy, with the mix shifting
	 * by 40 per step of i. For example, with 4 roles, pass i=0 gives (0,0,255), (255,0,0),
	 * (0,255,0), and pass i=3 uses a=135, b=120 to give (120,120,135).
	 */
	private Color[] getLineColors(int yRoles) {
		Color [] colors = new Color[yRoles];
		// The update adds 3 to i each pass, matching the three slots filled.
		for (int i = 0; i < yRoles; i+=2,i++) {
			int x = i*40;
			int a = 255 -x;
			int b = 0+x;
			
			// Once i*40 passes 255, a wraps to 255 and b to 0, so the colours repeat the first
			// pass.
			if(a<0) a= 255;
			if(b>255) b=0;
			
			colors[i]= new Color(b,b,a);
			// Returns early once the array is full, so a count that is not a multiple of three
			// does not overrun.
			if((i+1)>=yRoles)return colors;
			colors[i+1]= new Color(a,b,b);			
			if((i+2)>=yRoles)return colors;
			colors[i+2]= new Color(b,a,b);
		}
		
		return colors;
	}
	
	

	/**
	 * Retrieves this <code>ModelSpecificationPlot</code> view.
	 * 
	 * @return the created <code>ScatterComponent</code> graphical component.
	 */
	public JComponent getView() {
		return scatterPlot;
	}

	public void setFittedModels(FittedModelHolder[] fittedModels, String[] modelnames) {
		// A new plot model is built on every call, so earlier data is replaced rather than merged.
		plotModel = new ModelSpecificationPlotModel(this.unitHolder,this.projectHolder);
		plotModel.setFittedModelHolder(fittedModels,modelnames);
		scatterPlot.setDataSource(plotModel);
		scatterPlot.setDataListening(true);
		// Roles must be assigned before customizeGraphUI, which styles the series by index.
		setGraphRoles(modelnames);
		try {
			customizeGraphUI(modelnames.length);
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Overrides the visibility of the colour legend. customizeGraphUI switches it back on the next
	 * time models are set.
	 */
	public void setLegend(boolean flag) {
		((LegendObjectJ2D) scatterPlot.getLegend("Color")).setVisible(flag);
	}
}
