/*
 * Configures and clears a chart overlay from an overlay plot model. setUpSilkPlot goes through the
 * model's scatter element models in order. For each one allowed to plot, it builds a scatter or
 * line chart element, binds it to that model's data model and X/Y column roles, and adds it to the
 * overlay. It then formats and labels the X axis, adds reference lines when at least one element
 * after the first was plotted, and sets the legend's visibility. resetAll removes the charts and
 * X-axis reference lines and hides the legend, so an overlay can be set up again from scratch.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ResourceBundle;

public class SimulationPlotModelHelper {

    /**
     * Shared bundle of localized labels; here it only supplies the error plot's X-axis label.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.resources");

    /**
     * Array order matters. The element at index 0 is the only one that gets black markers when it
     * is a 102 line, and only a plotted element at index 1 or above turns on the reference lines.
     * Stats elements are always plotted; simulation elements only when getPlotAllowed returns
     * true.
     */
    public static void setUpSilkPlot(BaseElementComponent overlay, OverlayModelType plotModel) {
        ScatterElementModelType[] elements = plotModel.getScatterElements();
        ScatterElementType elementType = null;
        BaseElement o = null;
        LinePlotElement line = null;
        ScatterElement scatter = null;
        // The graph style is applied to the overlay before any chart is added.
        overlay.setStyle(plotModel.getSilkGraphStyle());
        boolean plotRefLine = false;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] instanceof StatsScatterElementModel || (elements[i] instanceof SimulationScatterElementModel
                    && ((SimulationScatterElementModel) elements[i]).getPlotAllowed())) {
                elementType = elements[i].getElementType();
                // Picks the chart element from the type code. Code 101 gives a scatter element
                // with fixed-size markers (shape 0, size 10) in the element colour. Codes 102 and
                // 104 both give a line element, also kept in line so per-series properties can be
                // set on it below.
                switch (elementType.getElementType()) {
                case 101:
                    scatter = new ScatterElement();
                    scatter.setMarkerShape(new Integer(0));
                    scatter.setMarkerColor(elementType.getElementColor());
                    scatter.setAutoSizeMarkers(false);
                    scatter.setMarkerSize(new Integer(10));
                    o = scatter;
                    break;
                case 102:
                    line = new LinePlotElement();
                    o = line;
                    break;
                case 104:
                    line = new LinePlotElement();
                    o = line;
                    break;
                default:
                    break;
                }
                // Binds the element to the model's data with data listening on and maps the X role
                // column. One Y role is mapped per entry of getYRoleTypes, taking the Y column
                // name at the same index.
                o.setDataSource(elements[i].getDataModel());
                o.setId(elements[i].getModelId());
                o.setDataListening(true);
                o.setRole(elements[i].getRoleXColumnName(), RoleInterface.ROLE_X);
                for (int j = 0; j < elements[i].getYRoleTypes().length; j++) {
                    o.setRole(elements[i].getRoleYColumnNames()[j], RoleInterface.ROLE_Y);
                    // Line elements also get the Y column and element colour pushed as property
                    // values. Type 104 additionally sets property 9503 to 3. Changes are committed
                    // with applyPropertyChanges after each Y column.
                    if (elements[i].getElementType().getElementType() == 102) {
                        line.setPropertyValue(18503, elements[i].getRoleYColumnNames()[j]);
                        line.setPropertyValue(9502, elements[i].getElementType().getElementColor());
                        // Because this depends only on the index, whichever element the plot model
                        // lists first gets black, fixed-size markers switched on.
                        if(i == 0){ //pilot actuals series
                            line.setMarkerShape(new Integer(0));
                            line.setMarkerColor(new Color(0,0,0));
                            line.setAutoSizeMarkers(false);
                            line.setMarkerSize(new Integer(10));
                            line.setDataListening(true);
                            line.setMarkersOn(true);
                        }
                        line.applyPropertyChanges();
                    } else if (elements[i].getElementType().getElementType() == 104) {
                        line.setPropertyValue(18503, elements[i].getRoleYColumnNames()[j]);
                        line.setPropertyValue(9502, elements[i].getElementType().getElementColor());
                        line.setPropertyValue(9503, new Integer(3));
                        line.applyPropertyChanges();
                    }
                }
                
                // The element's own property changes are committed only after it has joined the
                // overlay.
                overlay.addChart(o);
                o.applyPropertyChanges();
                // If only the element at index 0 was plotted, plotRefLine stays false and no
                // reference line is drawn.
                if(i > 0){
                    plotRefLine = true; //plot the pilot reference line...      
                }
            }
        }
        
        // A missing X axis skips every axis step. Error plots get a fixed bundle label, while
        // other plots take their axis values and label from the model's time ID format.
        AxisInterface axisX = overlay.getAxis(RoleInterface.ROLE_X);
        SASFormat dateTimeFormat = plotModel.getTimeIdFormat();
        if (plotModel instanceof ErrorPlotModel) {
            if (axisX != null) {
                axisX.setFixedFormat(true);
                axisX.setLabel(rb.getString("StatsScatterElementModel.XColName.txt"));
            }
        } else {
            if (axisX != null) {
                axisX.setValues(dateTimeFormat);
                axisX.setFixedFormat(true);
                axisX.setLabel(dateTimeFormat);
            }
        }
      //Create pilot ref line...
        ReferenceLineAttributes[] refAttrib = plotModel.getReferenceLineAttributes();
        // Reference lines need non-empty attributes and plotRefLine set; the viewport is reset
        // before they are added.
        if ((refAttrib != null) && (refAttrib.length > 0) && plotRefLine) {
            ReferenceLineInterface[] referenceLine = new ReferenceLineInterface[refAttrib.length];
            overlay.resetViewport();
            if (axisX != null) {
                for (int r = 0; r < refAttrib.length; r++) {
                    Double refdate = refAttrib[r].getReferenceDate();
                    referenceLine[r] = axisX.getReferenceLine(0);
                    // Each line sits at the attribute's reference date on the X axis, with the
                    // attribute's colour and line width.
                    referenceLine[r] = new ReferenceLine(refdate, " ",
                            refAttrib[r].getColor());
                    referenceLine[r].getLine().setWidth(refAttrib[r].getLineWidth());
                    axisX.addReferenceLine(referenceLine[r], " ");
                    // The label text is the reference date formatted with the time ID format, and
                    // it is then hidden.
                    referenceLine[r].getLabel().setText(dateTimeFormat.format(refdate));
                    referenceLine[r].getLabel().setVisible(false);
                }
            }
        }
        
        // The legend is looked up by the fixed name "Overlay Legend". When found, its visibility
        // follows the plot model and it is placed at position 2.
        LegendObjectJ2D legend = (LegendObjectJ2D) overlay.getLegend("Overlay Legend");
        if (legend != null) {
            legend.setVisible(plotModel.showLegend());
            legend.setPosition(2);
        }
        
    }

    /**
     * Clears what setUpSilkPlot adds: all charts, every X-axis reference line, and legend
     * visibility. The axis and legend are looked up the same way and skipped when absent.
     */
    public static void resetAll(BaseElementComponent overlay){
        overlay.removeAllCharts();
        AxisInterface axisX = overlay.getAxis(RoleInterface.ROLE_X);
        if (axisX != null) {
            axisX.removeAllReferenceLines();
        }
        LegendObjectJ2D legend = (LegendObjectJ2D) overlay.getLegend("Overlay Legend");
        if (legend != null) {
            legend.setVisible(false);
        }
    }
}
