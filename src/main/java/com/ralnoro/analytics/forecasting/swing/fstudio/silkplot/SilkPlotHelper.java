/*
 * Configures a Silk scatter component from a SilkPlotModelType, which is itself the table data
 * source. It binds the X, Y and tip column roles and sets the background, zoom and legend. It then
 * styles each Y role's markers and join line, installs the tool tip template and places X-axis
 * reference lines at their dates. Y roles are referred to by position, in the order
 * getRoleYColumnNames returns them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.silkplot;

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

import javax.swing.UIManager;

public class SilkPlotHelper {
    /**
     * Sets up the basic silk plot
     * 
     * @param graph
     * @param plotModel
     */
    public static void setUpSilkPlot(ScatterComponent graph, SilkPlotModelType plotModel)
    {
        graph.setDataSource(plotModel);
        graph.setDataListening(true);

        graph.setRole(plotModel.getRoleXColumnName(), RoleInterface.ROLE_X);

        // Y columns are added as roles in array order, and the styling loop below refers to them
        // by the same positions.
        String[] YRoles = plotModel.getRoleYColumnNames();
        for (int i = 0; i < YRoles.length; ++i)
        {
            graph.addRole(YRoles[i], RoleInterface.ROLE_Y);
        }

        graph.addRole(plotModel.getToolTipColumnName(), RoleInterface.ROLE_TIP);

        // The background comes from the current look-and-feel's "control" color.
        graph.setBackground(UIManager.getDefaults().getColor("control"));
        graph.setZoomFactor(1, 50.0);

        // show or hide the legend as the model asks
        LegendObjectJ2D  legend = (LegendObjectJ2D) graph.getLegend("Group");
        legend.setVisible(plotModel.showLegend());

        // Set up the scatter plots...
        
        ScatterInterface chart = graph.getChart(graph.getTitle(1));
        chart.setAutoSizeMarkers(false);

        // Instantiate role Y numbers:
        Integer[] roles = new Integer[YRoles.length];
        // roles[i] holds position i; for example, three Y columns give 0, 1 and 2, which serve as
        // keys for the marker and join-line calls.
        for (int i = 0; i < roles.length; ++i)
        {
            roles[i] = new Integer(i);
        }
        
        MarkerStyleInterface marker = null;
        
        LineStyleInterface line = null ;
        for (int i = 0; i < YRoles.length; ++i)
        {
            //Marker
            MarkerAttributes markerAttributes = plotModel.getYRoleAttributesFor(YRoles[i]).getMarkerAttributes();
            LineAttributes lineAttributes = plotModel.getYRoleAttributesFor(YRoles[i]).getLineAttributes();
            // One MarkerAttrib is created on the first pass, then recolored and its visibility
            // reset for each role before setMarkers.
            if(marker == null){
                marker = new MarkerAttrib(true, markerAttributes.getColor());
            }
            // Size and shape are set on the chart rather than per role, so each pass overwrites
            // them and the last role's values remain.
            chart.setMarkerSize(new Integer(markerAttributes.getMarkerSize()));
            chart.setMarkerShape(markerAttributes.getShape());
            marker.setColor(markerAttributes.getColor());
            marker.setVisible(markerAttributes.visible());
            chart.setMarkers(roles[i], marker);
            
            
            //Line
            if (line == null ){
                // Likewise, a single LineAttrib created with width 1 is updated for each role.
                line = new LineAttrib(true, lineAttributes.getColor(), 1);
            }
            String lineStyle = lineAttributes.getLineStyle();
            chart.setJoinLineStyle( roles[i], lineStyle );
            line.setColor(lineAttributes.getColor());
            line.setWidth(lineAttributes.getLineWidth());
            
            // A join line is attached only when the style is not "None" in any letter case, so
            // "none" also skips it; the style itself is set for every role.
            if( lineStyle.compareToIgnoreCase(LineAttributes.JOIN_LINE_NONE) != 0){
                chart.setJoinLine(roles[i], line);
            }
        }

        ScatterObject scatterObj = (ScatterObject)graph.getChart(null);
         // The model's X-axis tool tip text is spliced into this tip template; the rest of the
         // template is passed through as written.
         scatterObj.setTip("{&L[TIP]"
                                                + plotModel.getXAxisToolTipText()
                                                + "\t=\t{&G_*VALUE}{&-\n}}"
                                                + "{&L[RESP]{&G_*DESC}{&-\t=\t}{&G_*VALUE}{&-\n}}");
           
        ReferenceLineAttributes[] refAttrib = plotModel.getReferenceLineAttributes();
        ReferenceLineInterface referenceLine[] = new ReferenceLineInterface[refAttrib.length];

        // Reset the Viewport before setting up the reference lines.
        graph.resetViewport();
        
        // Without an X axis, the time format is not applied and no reference lines are added.
        AxisInterface axisX = graph.getAxis(RoleInterface.ROLE_X);
        if (axisX != null)
        {
            SASFormat dateTimeFormat = plotModel.getTimeIdFormat();
            axisX.setValues(dateTimeFormat);
            for (int i = 0; i < refAttrib.length; ++i)
            {
                // Add the reference line within the tick range.
                Double refdate = refAttrib[i].getReferenceDate();
                referenceLine[i] = axisX.getReferenceLine(0);
                // Each line sits at its reference date in the attribute's color with a blank label
                // and is later hidden.
                referenceLine[i] = new ReferenceLine(refdate, " ", refAttrib[i].getColor());
                //Determine the reference line width
                referenceLine[i].getLine().setWidth(refAttrib[i].getLineWidth());
                axisX.addReferenceLine(referenceLine[i], " ");
                // Label the reference line with the formatted date.
                referenceLine[i].getLabel().setText(dateTimeFormat.format(refdate));
                referenceLine[i].getLabel().setVisible(false);
            }
        }
        
    }

}
