/*
 * Builds and clears a Silk overlay chart from an OverlayModelType. setUpSilkPlot applies the style
 * first. It then turns each ScatterElementModelType into a scatter, line or band chart bound to
 * its data model, and adds two hidden line charts after each band. Last, it formats the X axis
 * with the time id format, adds the reference lines and sets the legend's visibility. resetAll
 * removes the charts and X-axis reference lines that setUpSilkPlot adds, and leaves the style and
 * legend as they are.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

import com.ralnoro.graphics.silk.base.BandElement;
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

public class OverlayPlotModelHelper {
    /**
     * Setup the Silk Overlay Plot with data from the elements defined by the ScatterElementModelType[]
     * 
     * @param overlay
     * @param plotModel
     */
    public static void setUpSilkPlot(BaseElementComponent overlay,
            OverlayModelType plotModel) {
        // The model must return a non-null element array; an empty array adds no charts but still
        // runs the axis, reference-line and legend steps.
        ScatterElementModelType[] elements = plotModel.getScatterElements();
        ScatterElementType elementType = null;
        BaseElement baseElement = null;
        ScatterElement scatter = null;
        LinePlotElement line = null;
        BandElement band = null;
        ReferenceLineInterface referenceLine[];
        
        //Set up the Style 
        overlay.setStyle(plotModel.getSilkGraphStyle());
        
        // Example: elements [SCATTER, BAND] add four charts in this order: the scatter, the band,
        // then the band's two hidden limit lines.
        for (int i = 0; i < elements.length; i++) {
            elementType = elements[i].getElementType();

            // Only the scatter and band cases set a color here; line colors are set for each Y
            // role in the loop below.
            switch (elementType.getElementType()) {
            case ScatterElementType.SCATTER:
                scatter = new ScatterElement();
                // Scatter markers use shape 0 and a fixed size of 5, with auto-sizing off.
                scatter.setMarkerShape(new Integer(0));
                scatter.setMarkerColor(elementType.getElementColor());
                scatter.setAutoSizeMarkers(false);
                scatter.setMarkerSize( new Integer (5));
                baseElement = scatter;
                break;
                
            // LINE and BOLD_LINE both build a plain LinePlotElement and differ only in the
            // properties set inside the Y-role loop.
            case ScatterElementType.LINE:
                // Kept in its own variable because the Y-role loop sets properties on it after the
                // switch.
                line = new LinePlotElement();
                baseElement = line;
                break;
                
            case ScatterElementType.BOLD_LINE:
                line = new LinePlotElement();
                baseElement = line;
                break;
                
            case ScatterElementType.BAND:
                band = new BandElement();
                band.setBandColor(elementType.getElementColor());
                baseElement = band;
                break;
            }

            // Every element kind gets the same binding: its data model, its model id as the chart
            // id, and data listening turned on.
            baseElement.setDataSource(elements[i].getDataModel());
            baseElement.setId(elements[i].getModelId());
            baseElement.setDataListening(true);

            baseElement.setRole(elements[i].getRoleXColumnName(),
                    RoleInterface.ROLE_X);

            // The loop count comes from getYRoleTypes, so getRoleYColumnNames must be at least as
            // long; index j pairs a column name with its role type.
            for (int j = 0; j < elements[i].getYRoleTypes().length; j++) {
            	
                baseElement.setRole(elements[i].getRoleYColumnNames()[j],
                        elements[i].getYRoleTypes()[j]);
                // Line kinds set property 18503 to the Y column name and property 9502 to the
                // element color, then apply the changes for each role.
                if (elements[i].getElementType().getElementType() == ScatterElementType.LINE ) {
                    line.setPropertyValue(18503, 
                            elements[i].getRoleYColumnNames()[j]);
                    line.setPropertyValue(9502, 
                            elements[i].getElementType().getElementColor());
                    line.applyPropertyChanges();
                }else if (elements[i].getElementType().getElementType() == ScatterElementType.BOLD_LINE ) {
                    line.setPropertyValue(18503, 
                            elements[i].getRoleYColumnNames()[j]);
                    line.setPropertyValue(9502, 
                            elements[i].getElementType().getElementColor());
                    // Bold lines also set property 9503 to 3, which is the only difference from
                    // LINE here.
                    line.setPropertyValue(9503, 
                            new Integer(3));
                    line.applyPropertyChanges();
                }
            }

            overlay.addChart(baseElement);
            // This is the only place scatter and band settings are applied, since the loop above
            // applies changes only for line kinds.
            baseElement.applyPropertyChanges();

            // Runs after the band is added, so the band comes before its two limit lines in the
            // overlay.
            if (elements[i].getElementType().getElementType() == ScatterElementType.BAND){
                addAdditionalLinesForBandToolTips(overlay, elements[i]);
            }
        }
        // The array is sized to the attributes even when there is no X axis; in that case no lines
        // are placed.
        ReferenceLineAttributes[] refAttrib = plotModel.getReferenceLineAttributes();
        referenceLine = new ReferenceLineInterface[refAttrib.length];
        
        // The viewport is reset before the X axis is fetched and the reference lines are placed.
        overlay.resetViewport();
        AxisInterface axisX = overlay.getAxis(RoleInterface.ROLE_X);
        
        // With no X axis, the time formatting and reference lines are skipped, but the legend step
        // still runs.
        if( axisX != null ){
            SASFormat dateTimeFormat = plotModel.getTimeIdFormat();

            // One time id format drives the tick values, the fixed axis format and the axis label.
            axisX.setValues(dateTimeFormat);
	        axisX.setFixedFormat(true);
	        axisX.setLabel(dateTimeFormat);

	        for (int r = 0; r < refAttrib.length; ++r) {
	            Double refdate = refAttrib[r].getReferenceDate();
	            referenceLine[r] = axisX.getReferenceLine(0);
	            // Each line sits at its reference date in the attribute's color with a blank
	            // label; its width comes from the attributes, which is 3 unless given.
	            referenceLine[r] = new ReferenceLine(refdate, " ", refAttrib[r].getColor());
				referenceLine[r].getLine().setWidth(refAttrib[r].getLineWidth());
				axisX.addReferenceLine(referenceLine[r], " ");
	            // The label text is the date formatted with the time id format, and the label is
	            // then hidden.
	            referenceLine[r].getLabel().setText(dateTimeFormat.format(refdate));
	            referenceLine[r].getLabel().setVisible(false);
	        }
        }
        
        // The legend is looked up by name and is changed only when it is found.
        LegendObjectJ2D legend = (LegendObjectJ2D)(Object) overlay.getLegend("Overlay Legend");
        if(legend != null){
	        legend.setVisible(plotModel.showLegend());
        }
    }

    /**
     * Adds two hidden lines for the band's limit columns so that their
     * values show up in the tool tips.
     * 
     * @param overlay
     * @param confLimitModel
     */
    private static void addAdditionalLinesForBandToolTips(
            BaseElementComponent overlay,
            ScatterElementModelType confLimitModel) {
        // The model needs at least two Y column names, because indexes 0 and 1 are the two limit
        // columns. Each line takes its column name as its chart id and the band's color for
        // property 9502, and property 9503 is set to 0.
        LinePlotElement bandTipTipHackLine1 = new LinePlotElement();
        bandTipTipHackLine1.setDataSource(confLimitModel.getDataModel());
        bandTipTipHackLine1.setRole(confLimitModel.getRoleXColumnName(),
                RoleInterface.ROLE_X);
        bandTipTipHackLine1.setRole(confLimitModel.getRoleYColumnNames()[0],
                RoleInterface.ROLE_Y);
        bandTipTipHackLine1.setId(confLimitModel.getRoleYColumnNames()[0]);
        bandTipTipHackLine1.setPropertyValue(9502,
                confLimitModel.getElementType().getElementColor());
        bandTipTipHackLine1.setPropertyValue(9503,
                new Integer(0));
        bandTipTipHackLine1.applyPropertyChanges();
        overlay.addChart(bandTipTipHackLine1);
        // Visibility is turned off only after the chart has been added to the overlay.
        bandTipTipHackLine1.setVisible(false);
        
        // Repeats the first line's setup with the column at index 1.
        LinePlotElement bandTipTipHackLine2 = new LinePlotElement();
        bandTipTipHackLine2.setDataSource(confLimitModel.getDataModel());
        bandTipTipHackLine2.setRole(confLimitModel.getRoleXColumnName(),
                RoleInterface.ROLE_X);
        bandTipTipHackLine2.setRole(confLimitModel.getRoleYColumnNames()[1],
                RoleInterface.ROLE_Y);
        bandTipTipHackLine2.setId(confLimitModel.getRoleYColumnNames()[1]);
        bandTipTipHackLine2.setPropertyValue(9502,
                confLimitModel.getElementType().getElementColor());
        bandTipTipHackLine2.setPropertyValue(9503,
                new Integer(0));
        bandTipTipHackLine2.applyPropertyChanges();
        overlay.addChart(bandTipTipHackLine2);
        bandTipTipHackLine2.setVisible(false);
    }
    
    /**
     * This method resets the plot
     * 
     * @param overlay
     */
    public static void resetAll(BaseElementComponent overlay){
        
        // This also removes the hidden band limit lines. Reference lines belong to the X axis and
        // are removed separately, only when the axis exists.
        overlay.removeAllCharts();
        AxisInterface axisX = overlay.getAxis(RoleInterface.ROLE_X);
        if(axisX != null){
            axisX.removeAllReferenceLines();
        }
    }
}
