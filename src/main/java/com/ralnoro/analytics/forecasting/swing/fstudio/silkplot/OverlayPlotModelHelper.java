/*
 * Builds a silk plot overlay from an OverlayModelType. setUpSilkPlot turns each scatter element
 * model into a scatter, line, bold-line or band chart, binds it to its data model and column
 * roles, and adds it to the overlay. It then formats the X and Y axes with the model's time-id and
 * data formats, places reference lines at given dates and sets legend visibility. resetAll clears
 * the charts and X-axis reference lines so setup can run again on the same overlay.
 * setNumberFormatForPlot later pushes a changed data format into band charts already on the
 * overlay.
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

/*This class contains methods that set and create various elements that a silkplot contains*/
public class OverlayPlotModelHelper {

	public static void setUpSilkPlot (BaseElementComponent overlay, 
			OverlayModelType plotModel) {
		
		// getScatterElements and getReferenceLineAttributes must return arrays, not null; an empty
		// element array leaves only axis, reference line and legend setup.
		ScatterElementModelType [] elements = plotModel.getScatterElements();
		ScatterElementType elementType = null;
		BaseElement o = null;
		ScatterElement scatter = null;
		LinePlotElement line = null;
		BandElement band = null;
		overlay.setStyle(plotModel.getSilkGraphStyle());
		for (int i=0; i < elements.length; i++)
		{
			elementType = elements[i].getElementType();
			// Only the four ScatterElementType codes are handled here; each case leaves the new
			// chart in o for the shared setup below.
			switch (elementType.getElementType())
			{
			case ScatterElementType.SCATTER:
				scatter = new ScatterElement();
				// Markers use shape 0 at a fixed size of 5, with autosizing turned off so that
				// size is kept.
				scatter.setMarkerShape(new Integer(0));
				scatter.setMarkerColor(elementType.getElementColor());
				scatter.setAutoSizeMarkers(false);
				scatter.setMarkerSize(new Integer(5));
				o = scatter;
				break;
							
			case ScatterElementType.LINE:
				line = new LinePlotElement();
				o = line;
				break;
			case ScatterElementType.BAND:
                            // Bands are built as FSBandElement so their tooltips can be
                            // reformatted; the data and time-id formats are stored now and read
                            // only when a tooltip is shown.
                            band = new FSBandElement();
                            ((FSBandElement)band).setDataFormat(plotModel.getDataFormat());
                            ((FSBandElement)band).setDateFormat(plotModel.getTimeIdFormat());
                            band.setBandColor(elementType.getElementColor());
                            o = band;
                            break;
                case ScatterElementType.BOLD_LINE:
                    line = new LinePlotElement();
                    o = line;
                    break;
                                 
			}
		
			// Every chart is bound to its element's data model and tagged with the model id, with
			// data listening on so it follows changes to that model.
			o.setDataSource(elements[i].getDataModel());
			o.setId(elements[i].getModelId());
			o.setDataListening(true);
			o.setRole(elements[i].getRoleXColumnName(), RoleInterface.ROLE_X);
			// The loop length comes from getYRoleTypes and indexes getRoleYColumnNames in
			// parallel, so both arrays need at least that many entries; with two Y role types, j
			// runs 0 and 1 and two roles are set.
			int numRoleYColumnNames = elements[i].getYRoleTypes().length;
			for (int j=0; j < numRoleYColumnNames; j++)
			{
				o.setRole(elements[i].getRoleYColumnNames()[j], elements[i].getYRoleTypes()[j]);
				// 18503: line id, 9502: line color, 9503: line width
				if (elements[i].getElementType().getElementType() == ScatterElementType.LINE)
				{
					// line still refers to the LinePlotElement made in this pass, because both the
					// LINE and BOLD_LINE cases assign it just above.
					line.setPropertyValue(18503, elements[i].getRoleYColumnNames()[j]);
					line.setPropertyValue(9502, elements[i].getElementType().getElementColor());
					line.applyPropertyChanges();
				}
                                else if (elements[i].getElementType().getElementType() == ScatterElementType.BOLD_LINE)
                                {
					line.setPropertyValue(18503, elements[i].getRoleYColumnNames()[j]);
					line.setPropertyValue(9502, elements[i].getElementType().getElementColor());
					// A bold line differs from a plain line only by this width of 3.
					line.setPropertyValue(9503, new Integer(3));
					line.applyPropertyChanges();
				}
				
				
			}
			// The chart joins the overlay first, then its pending property changes are applied
			// once more.
			overlay.addChart(o);
			o.applyPropertyChanges();

		}

		//Reference lines
                ReferenceLineAttributes refAttrib[];
		refAttrib = plotModel.getReferenceLineAttributes();
                // One reference line slot per attribute, so the two arrays stay index-aligned.
                ReferenceLineInterface  [] referenceLine = new ReferenceLineInterface[refAttrib.length];
		// The viewport is reset after every chart is added and before the axes are fetched and
		// configured.
		overlay.resetViewport();
		AxisInterface axisX = overlay.getAxis(RoleInterface.ROLE_X);
		if (axisX != null)
		{
                        // The X axis shows its values and label with the time-id format, and fixed
                        // format keeps that format in place.
                        SASFormat dateTimeFormat = plotModel.getTimeIdFormat();
			axisX.setValues(dateTimeFormat);
                        axisX.setFixedFormat(true);
			axisX.setLabel(dateTimeFormat);
			for (int r = 0; r < refAttrib.length; r++)
			{
				Double refdate = refAttrib[r].getReferenceDate();
				referenceLine[r]=axisX.getReferenceLine(0);
				// Each reference line is created at its reference date with a blank label; its
				// label then gets the formatted date but is hidden, so the text exists without
				// being drawn.
				referenceLine[r] = new ReferenceLine(refdate," ",refAttrib[r].getColor());
				referenceLine[r].getLine().setWidth(refAttrib[r].getLineWidth());
				axisX.addReferenceLine(referenceLine[r]," ");
				referenceLine[r].getLabel().setText(dateTimeFormat.format(refdate));
				referenceLine[r].getLabel().setVisible(false);
			}
		}
		AxisInterface axisY = overlay.getAxis(RoleInterface.ROLE_Y);
		if (axisY != null)
		{
                        // The Y axis uses the plot's data format the same way the X axis uses the
                        // time-id format.
                        SASFormat format = plotModel.getDataFormat();
			axisY.setValues(format);
                        axisY.setFixedFormat(true);
			axisY.setLabel(format);
		}
		
		// setup legend visibility
                LegendObjectJ2D legend = (LegendObjectJ2D)overlay.getLegend("Overlay Legend");
                // The legend is found by the name "Overlay Legend"; if there is none, visibility
                // is left unchanged.
                if (legend != null)
                    legend.setVisible(plotModel.showLegend());
	}

        /**
         * Adds two invisible lines over the first two Y columns of confLimitModel, each with width
         * 0 and an id equal to its column name, so the model needs at least two Y column names.
         */
        private static void addAdditionalLinesForBandToolTips(BaseElementComponent overlay,
                ScatterElementModelType confLimitModel ) {
           LinePlotElement line1 = new LinePlotElement();
           line1.setDataSource(confLimitModel.getDataModel());
           line1.setRole(confLimitModel.getRoleXColumnName(), RoleInterface.ROLE_X);
           line1.setRole(confLimitModel.getRoleYColumnNames()[0], RoleInterface.ROLE_Y);
           line1.setId(confLimitModel.getRoleYColumnNames()[0]);
		line1.setPropertyValue(9502, confLimitModel.getElementType().getElementColor());
                line1.setPropertyValue(9503, new Integer(0));
                line1.applyPropertyChanges();
                overlay.addChart(line1);
                line1.setVisible(false);

                LinePlotElement line2 = new LinePlotElement();
                line2.setDataSource(confLimitModel.getDataModel());
                line2.setRole(confLimitModel.getRoleXColumnName(), RoleInterface.ROLE_X);
                line2.setRole(confLimitModel.getRoleYColumnNames()[1], RoleInterface.ROLE_Y);
                line2.setId(confLimitModel.getRoleYColumnNames()[1]);
		line2.setPropertyValue(9502, confLimitModel.getElementType().getElementColor());
                line2.setPropertyValue(9503, new Integer(0));
                line2.applyPropertyChanges();
                overlay.addChart(line2);
                line2.setVisible(false);
        }

	/*Method to remove all the charts added*/
	public static void resetAll(BaseElementComponent overlay) {
		// Charts are removed first, then the X axis's reference lines, which belong to the axis
		// rather than to the chart list.
		overlay.removeAllCharts();
		AxisInterface axisX = overlay.getAxis(RoleInterface.ROLE_X);
		if (axisX != null)
		{
			axisX.removeAllReferenceLines();
		}
	}


        // Applies the plot model's data format to the band elements of the plot
        public static void setNumberFormatForPlot(BaseElementComponent overlay, OverlayModelType plotModel) {
            // Returns without change when the overlay has no chart array; only FSBandElement
            // charts get the new format, and their date format stays as set at setup.
            BaseElement[] baseElems = overlay.getCharts();
            if (baseElems == null) {
                return;
            }
            for (int i = 0; i < baseElems.length; i++) {
                BaseElement elem = baseElems[i];
                if (elem instanceof FSBandElement) {
                    ((FSBandElement)elem).setDataFormat(plotModel.getDataFormat());
                }
            }
        }
}
