/*
 * Builds SILK charts for a binning view: a variable-distribution chart (grouped histogram in split
 * view, vertical bars otherwise) and a group-distribution bar chart. Each chart is fed by an
 * EMSgDataModelJDBC over a SAS table named by a workspace macro variable. updateVarDist and
 * updateGroupDist each dispose their previous chart and model, build new ones filtered on
 * DISPLAY_VAR and add them to this panel. In split view reference lines mark the refList values,
 * and for the IGN application type a WOE line is overlaid with the Y2 axis colored to match. Mouse
 * handlers pick a popup menu by component name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class BinGraphs extends JPanel implements MouseListener, ActionListener {

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private EMSgDataModelJDBC sgGroupModel = null;
    private EMSgDataModelJDBC sgPlotModel = null;
    private String plotDataSet;
    private String group_ds;
    private String whereClause;
    private VerticalBarComponent groupDist_bc;
    public BaseElement varDistChart;
    public LinePlotElement linePlot;
    public LinePlotElement woeChart;
    public BaseElementComponent bec;
    private AxisInterface ai;
    private Color color1 = Color.BLUE;
    public static final Color IndianRed = new Color(205,92,92);
    public static final Color DarkKhaki = new Color(189,183,107);
    private JPopupMenu varDist_popup;
    private JPopupMenu groupDist_popup;
    private boolean m_showSplit;
    private int obscount = 0;
    /**
     * Reference-line positions, read by index from 0 to obscount-1, so the list must hold at least
     * obscount entries whenever obscount is nonzero.
     */
    protected ArrayList refList;
    protected ArrayList histList;
    private BinActions ba;
    private BinActions bag;
    private JCheckBoxMenuItem lineItem;

    /**
     * X-axis range model and the ranges added to it; unRegisterListener uses rmX to detach rmlist,
     * and does nothing while rmX is null.
     */
    private RangeModel rmX = null;
    private ReferenceRange[] rrX = null;
    private RMListener rmlist;
    
    /**
     * Bin values passed into updateVarDist; they become the X bin names of the split histogram and
     * are the values RMListener compares a dragged range's stop value against.
     */
    private double nX[];
    private String m_appType;
    
    /**
     * Arguments for bec.setViewport; vpset records, on each mouse release over the vardist chart,
     * whether bec had a viewport, and gates both that call and resetSilkViewport.
     */
    private double vp[] = new double[6];
	private boolean vpset = false;

	/**
	 * Read only in the non-split branch of updateVarDist, where the value 1 adds a filter that
	 * drops rows whose codeFlag is 1.
	 */
	private int codeFlag = 0;


    /**
     * Rebuilds the variable-distribution chart for subsetVar. With showSplit true, m_appType must
     * already be set through setAppType, because it is dereferenced both here and in createPopUp.
     */
    public void updateVarDist(String subsetVar, boolean showSplit, ArrayList rList, int ocount, double[]namesX) {

    	rmlist = new RMListener();
        refList = rList;
        obscount = ocount;
        m_showSplit = showSplit;
        nX = namesX;
        
        // Clears the panel and disposes bec, both charts and the old plot model; removeAll also
        // takes any group-distribution chart off this panel.
        removeOldVarDistCharts();

        bec = new BaseElementComponent();
        getPlotTable();
		
        if (showSplit) {
            varDistChart = new HistogramParmGroupedElement();
        } else {
            varDistChart = new VBarElement();
        }
        linePlot = new LinePlotElement();

        bec.addMouseListener(this);
        bec.setName("vardist");

        // Must follow the chart creation above: createPopUp builds BinActions from the current
        // bec, varDistChart and linePlot, and creates lineItem, which the next branch enables or
        // disables.
        createPopUp(bec);

        // Set the chart's data source
        varDistChart.setDataSource(sgPlotModel);		
        linePlot.setDataSource(sgPlotModel);

        if(showSplit) {
        	lineItem.setEnabled(true);        	
        	varDistChart.setRole(RB.getString("roles.binning.gub.txt"), "X");
        	linePlot.setRole(RB.getString("roles.binning.gub.txt"), "X");

        	// Split view keeps only this variable's rows with BINFLAG=1.
        	whereClause = "DISPLAY_VAR=\""+subsetVar.trim()+"\" & BINFLAG=1";
        	logger.finest("BG:  showsplit=true");
        }
        else {
        	lineItem.setEnabled(false);
        	varDistChart.setRole(RB.getString("roles.binning.splitvalue.txt"), RoleInterface.ROLE_CATEGORY);
        	linePlot.setRole(RB.getString("roles.binning.splitvalue.txt"), RoleInterface.ROLE_X);
        	// With codeFlag 1 the filter also drops rows whose codeFlag is 1 (^= is SAS
        	// not-equal); for subsetVar " AGE " the clause becomes DISPLAY_VAR="AGE" AND codeFlag
        	// ^= 1.
        	if(codeFlag == 1)
        		whereClause = "DISPLAY_VAR=\""+subsetVar.trim()+"\" AND codeFlag ^= 1";
        	else
        		whereClause = "DISPLAY_VAR=\""+subsetVar.trim()+"\"";
        }

        varDistChart.setRole(RB.getString("roles.binning.group.txt"), RoleInterface.ROLE_COLOR_INDEX);
        varDistChart.setRole(RB.getString("roles.binning.eventcount.txt") , RoleInterface.ROLE_RESPONSE);
        varDistChart.setRole(RB.getString("roles.binning.group.txt"), "GROUP");
        varDistChart.setRole(RB.getString("roles.binning.value.txt"), RoleInterface.ROLE_TIP);

        bec.setPreferredSize(new Dimension(770, 200));
        // The split histogram takes the nX values as its X bin names before its rows are filtered
        // and it is added to bec.
        if(showSplit)
        	((HistogramParmGroupedElement)varDistChart.getChart(null)).setXBinNames(namesX);
        varDistChart.applyWhereClause(whereClause, true);
        bec.addChart(varDistChart);
        if(showSplit) {
        	// addRefLines draws on bec only when obscount is nonzero; the casts below hold only
        	// because showSplit created a HistogramParmGroupedElement.
        	addRefLines(bec);
        	((HistogramParmGroupedElement)varDistChart.getChart(null)).setGroupDisplayStyle(1);
        	((HistogramParmGroupedElement)varDistChart.getChart(null)).setXValuesType(2);
        }

        varDistChart.setPropertyValue(64, Boolean.FALSE);
        varDistChart.applyPropertyChanges();
              
        // The WOE overlay exists only in split view for IGN, matching the WOE menu item in
        // createPopUp; createOverlays reads the whereClause set above.
        if(showSplit  && m_appType.equalsIgnoreCase("IGN"))
        	createOverlays();
     
        linePlot.setRole(RB.getString("roles.binning.value.txt"), RoleInterface.ROLE_TIP);
        linePlot.setRole(RB.getString("roles.binning.eventcount.txt"), "Y");


        // linePlot shares the bar chart's data source and filter but is not added to bec here; it
        // is the line chart handed to BinActions.
        linePlot.applyWhereClause(whereClause, true);
        // Clears any reference lines before adding the current set; addRefLines adds nothing
        // outside split view or when obscount is 0.
        removeRefLines(linePlot);
        addRefLines(linePlot);
        
        setLayout(new BorderLayout());
        add(bec);
        // vpset, recorded on the last mouse release over the vardist chart, decides whether the
        // viewport call runs on the new bec.
        if((bec != null) && vpset) {
	        bec.setViewport(1, vp[0], vp[1], vp[2], vp[3], vp[4], vp[5]);
        }
        repaint();
        validate();
    }
    
 
    /**
     * Adds a WOE line over the same plot model and filter, so updateVarDist must already have set
     * bec, sgPlotModel and whereClause. The overlay legend is turned off, and the Y2 axis gets
     * IndianRed, the same color woeChart receives as property 9502.
     */
    public void createOverlays() {
    	woeChart= new LinePlotElement();
        woeChart.setYAxisMapping(4);
        woeChart.setDataSource(sgPlotModel);		
        woeChart.setRole(RB.getString("roles.binning.midpoint.txt"), "X");
        woeChart.setRole(RB.getString("roles.binning.woe.txt"), RoleInterface.ROLE_Y);
        woeChart.setPropertyValue(18503, "WOE");
        woeChart.setPropertyValue(9502, IndianRed);
        woeChart.applyWhereClause(whereClause, true);
        
        bec.setCreateOverlayLegend(false);
        bec.addChart(woeChart);
        setY2Colors();
        
    }
    
    /**
     * Paints the Y2 axis values, label, major ticks and line IndianRed when bec has a Y2 axis;
     * property changes are applied either way.
     */
    public void setY2Colors() {
    	ai = bec.getAxis("Y2");
        if(ai != null) {
	        ai.setValues(IndianRed);
	        ai.setLabel(IndianRed);
	        ai.setMajorTicks(IndianRed);
	        ai.setLine(IndianRed);
        }
        bec.applyPropertyChanges();
    	
    }

    /**
     * Removes the listener and the chart from the panel before disposing it, then detaches the
     * group model and nulls both; each step is skipped when its field is already null.
     */
    private void removeOldGroupDistChart() {
        // Remove the existing group distribution bar chart from layout
        if (groupDist_bc != null) {
            groupDist_bc.removeMouseListener(this);
            remove(groupDist_bc);
            groupDist_bc.dispose();
            groupDist_bc = null;
        }
        if(sgGroupModel != null)
            SILKUtilities.detachFromDataModel(sgGroupModel);
        sgGroupModel = null;

    }

    /**
     * Rebuilds the group-distribution chart from the table chosen by appType. The local
     * whereClause filters only on DISPLAY_VAR, ignores codeFlag and leaves the field used by the
     * variable chart unchanged. The chart's own popup is disabled, and showGroupPopup shows
     * nothing until createGroupPopUp has built groupDist_popup.
     */
    public void updateGroupDist(String subsetVar, String appType) {

        removeOldGroupDistChart();

        // Retrieve needed statistics table
        getGroupDistTable(appType);

        // Create the new group distribution bar chart and set its
        // properties and needed data
        groupDist_bc = new VerticalBarComponent();
        groupDist_bc.addMouseListener(this);
        groupDist_bc.setName("groupdist");

        // Set the chart's data source
        groupDist_bc.setDataSource(sgGroupModel);
        String whereClause = "DISPLAY_VAR=\""+subsetVar.trim()+"\"";

        groupDist_bc.setRole(RB.getString("roles.binning.group.txt") , RoleInterface.ROLE_CATEGORY);
        groupDist_bc.setRole(RB.getString("roles.binning.eventcount.txt") , RoleInterface.ROLE_RESPONSE);
        groupDist_bc.setRole(RB.getString("roles.binning.label.txt"), RoleInterface.ROLE_TIP);

        groupDist_bc.applyWhereClause(whereClause, true);

        groupDist_bc.enablePopup(false);


        // Place the newly created group distribution bar chart in the
        // layout
        setLayout(new BorderLayout());
        add(groupDist_bc);
        repaint();
        validate();

    }

    /**
     * Reads the plot table name from the macro variable tempfinedetaildata and opens a model on
     * it; any Throwable goes to ExceptionHandler and leaves sgPlotModel unchanged, which is null
     * after removeOldVarDistCharts.
     */
    public void getPlotTable() {

        try {
    		plotDataSet= Main.getActiveProject().getSASWorkspace().symget("tempfinedetaildata");
            sgPlotModel = new EMSgDataModelJDBC(plotDataSet, null);

    	}
        catch( Throwable t )
        {
            ExceptionHandler.handle( t );
        }

    }
    
    /**
     * IGN reads the table name from tempstats, any other type from tempcoarse. A null appType
     * throws inside the try and is handled like any other failure, leaving sgGroupModel null when
     * called from updateGroupDist.
     */
    public void getGroupDistTable(String appType) {

        try {
        	if(appType.equalsIgnoreCase("IGN")) 
        		group_ds = Main.getActiveProject().getSASWorkspace().symget("tempstats");
        	else
        		group_ds = Main.getActiveProject().getSASWorkspace().symget("tempcoarse");
            sgGroupModel = new EMSgDataModelJDBC(group_ds, null);

    	}
        catch( Throwable t )
        {
            ExceptionHandler.handle( t );
        }

    }

    public void unRegisterListener() {
    	
    	if(rmX != null)
    		rmX.removePropertyChangeListener(rmlist);
    	
    }
    
    class RMListener implements PropertyChangeListener {
        // Moves the low value of a dragged range to the nearest bin value
        public void propertyChange(PropertyChangeEvent e) {
            // Reacts only to a finished highValue change (isAdjusting false); the new value is an
            // array of the dragged ReferenceRange and a stop value whose string form is parsed as
            // a double.
            if ("highValue".equalsIgnoreCase(e.getPropertyName()) && !rmX.isAdjusting() ) {
            	Object[] newValue = (Object[])e.getNewValue();
            	ReferenceRange rr = (ReferenceRange)newValue[0];
            	double stopValue = Double.parseDouble(newValue[1].toString());       	
            	double startValue = 999999999.99;
            	double closetValue = 0;
                // With an empty nX the loop never runs and the range's low value becomes "0.0".
                for (int i = 0; i < nX.length; i++) {
               		if(Math.abs(stopValue - nX[i]) < startValue)  {
               			closetValue = nX[i];           		
                	}
               		startValue = stopValue - nX[i];
                }
                rr.setLowValue(String. valueOf(closetValue));            	
            }
        }
     }
 
    
    private void addMoveableRefLines() {
    	
    	if ((obscount != 0) && (m_showSplit)) {
    		rrX = new ReferenceRange[obscount];
	    	rmX = bec.getAxis("X").getRangeModel(true);
	    	rmX.removeAll();
	    	rmX.addPropertyChangeListener(rmlist);
	        if (rmX != null) {
	            
	            
	        	varDistChart.build(null);

	        	for(int i=0; i< obscount; i++) {                		             	        	
		        	double value = Double.parseDouble(refList.get(i).toString());
		        	
		        	rrX[i] = rmX.add(new Double(value));
		        	
	        	}
	        }
	        ((Axes) bec.getAxis("X")).getRangeSlider().setClickCreate(false);
	    	((Axes) bec.getAxis("X")).getRangeSlider().setPopupMenu(null);
	    	((Axes) bec.getAxis("X")).getRangeSlider().setFocusable(false);
    	}
    }
    
    /**
     * Takes any SILK element or component, so both bec and linePlot use it. For each refList entry
     * up to obscount it sets property 238 to 0, then sends three property-243 objects that add a
     * line at the value, color it color1 and hide its label. Changes are applied once after the
     * loop; outside split view or with obscount 0 nothing is set or applied.
     */
    private void addRefLines(PropertyInterface bipPI) {

		if ((obscount != 0) && (m_showSplit)) {

        	for(int i=0; i< obscount; i++) {
        		bipPI.setPropertyValue(
        				238,
        				new Integer(0));
        		ReferenceLineObject rlo1 = new ReferenceLineObject();
        		rlo1.value = refList.get(i);
        		rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
        		bipPI.setPropertyValue(
        				243,rlo1);

        		ReferenceLineObject rlo2 = new ReferenceLineObject();
        		rlo2.value = color1;
        		rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
        		bipPI.setPropertyValue(
        				243,rlo2);

        		ReferenceLineObject rlo = new ReferenceLineObject();
        		rlo.value = Boolean.FALSE;
        		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
        		bipPI.setPropertyValue(
        				243, rlo);
        	}
            bipPI.applyPropertyChanges();
    	}
    }

    
    /**
     * Sends a remove-all request twice, once with property 238 at 0 and once at 1, then applies
     * both; unlike addRefLines it runs whatever the split state.
     */
    public void removeRefLines(PropertyInterface silkComp) {
    		silkComp.setPropertyValue(
    				238,
    				new Integer(0));

    		ReferenceLineObject rlo = new ReferenceLineObject();
    		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
    		silkComp.setPropertyValue(
    				243,rlo);

    		silkComp.setPropertyValue(
    				238,
    				new Integer(1));

    		rlo = new ReferenceLineObject();
    		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
    		silkComp.setPropertyValue(
    				243,rlo);

            silkComp.applyPropertyChanges();
    }

    /**
     * ECNT/ERATE and HIST/LINE are each exclusive pairs, and their first items start selected. WOE
     * is in no group and appears only for IGN in the split view. It starts selected to match the overlay that
     * updateVarDist adds.
     */
    public void createPopUp(ComponentInterface bipCI) {
        // Each call replaces ba, varDist_popup and lineItem with new objects.
        ba = new BinActions(bec, varDistChart,linePlot, this);
        ButtonGroup group = new ButtonGroup();
        ButtonGroup group2 = new ButtonGroup();
        varDist_popup = new JPopupMenu();
        JCheckBoxMenuItem ecntItem = new JCheckBoxMenuItem();
        JCheckBoxMenuItem woeItem = new JCheckBoxMenuItem();
        JCheckBoxMenuItem evItem = new JCheckBoxMenuItem();
        JCheckBoxMenuItem histItem = new JCheckBoxMenuItem();
        lineItem = new JCheckBoxMenuItem();
 
        // setAction configures the item from ba, so the action command and text are set afterwards
        // to override what the action supplied.
        ecntItem.setAction(ba);
        ecntItem.setActionCommand("ECNT");
        ecntItem.setText(RB.getString("menus.binning.eventcount.txt"));
 
        woeItem.setAction(ba);
        woeItem.setText(RB.getString("menus.binning.woe.txt"));
        woeItem.setActionCommand("WOE");

        evItem.setAction(ba);
        evItem.setActionCommand("ERATE");
        evItem.setText(RB.getString("menus.binning.eventrate.txt"));
        
        histItem.setAction(ba);
        histItem.setActionCommand("HIST");
        histItem.setText(RB.getString("menus.binning.histogram.txt"));
        
        lineItem.setAction(ba);
        lineItem.setActionCommand("LINE");
        lineItem.setText(RB.getString("menus.binning.line.txt"));
        
        group.add(ecntItem);
        group.add(evItem);
        ecntItem.setSelected(true);

        group2.add(histItem);
        group2.add(lineItem);
        histItem.setSelected(true);
        
        varDist_popup.add(ecntItem);
        varDist_popup.add(evItem);
        
        varDist_popup.addSeparator();
        
        varDist_popup.add(histItem);
        varDist_popup.add(lineItem);
        
        // The WOE item appears under the same split-view IGN condition as the overlay; m_appType
        // is dereferenced only when m_showSplit is true.
        if(m_showSplit && m_appType.equalsIgnoreCase("IGN")) {
	        varDist_popup.addSeparator();
	        varDist_popup.add(woeItem);      
	        woeItem.setSelected(true);
        }
        // The component's built-in popup is switched off, so only varDist_popup is shown, through
        // the mouse handlers.
        bipCI.enablePopup(false);

    }

    public void setAppType(String appType) {
    	m_appType = appType;
    }
    /**
     * Builds the group chart's menu with two exclusive pairs, CNT/PER and EVT/NEVT, whose first
     * items start selected, all driven by one BinActions over groupDist_bc, so groupDist_bc must
     * already hold the current chart.
     */
    public void createGroupPopUp(ComponentInterface bipCI) {
        bag = new BinActions(groupDist_bc, this);
        ButtonGroup group3 = new ButtonGroup();
        ButtonGroup group4 = new ButtonGroup();
        groupDist_popup = new JPopupMenu();
        JCheckBoxMenuItem cntItem = new JCheckBoxMenuItem();
        JCheckBoxMenuItem perItem = new JCheckBoxMenuItem();
        JCheckBoxMenuItem evItem = new JCheckBoxMenuItem();
        JCheckBoxMenuItem nevItem = new JCheckBoxMenuItem();

        cntItem.setAction(bag);
        cntItem.setText(RB.getString("menus.binning.count.txt"));
        cntItem.setActionCommand("CNT");

        perItem.setAction(bag);
        perItem.setText(RB.getString("menus.binning.percentage.txt"));
        perItem.setActionCommand("PER");

        evItem.setAction(bag);
        evItem.setText(RB.getString("menus.binning.event.txt"));
        evItem.setActionCommand("EVT");

        nevItem.setAction(bag);
        nevItem.setText(RB.getString("menus.binning.nonevent.txt"));
        nevItem.setActionCommand("NEVT");

        group3.add(cntItem);
        group3.add(perItem);
        cntItem.setSelected(true);

        group4.add(evItem);
        group4.add(nevItem);
        evItem.setSelected(true);

        groupDist_popup.add(cntItem);
        groupDist_popup.add(perItem);
        groupDist_popup.addSeparator();
        groupDist_popup.add(evItem);
        groupDist_popup.add(nevItem);

        bipCI.enablePopup(false);

    }

    private void showPopup(MouseEvent e) {
    	if(varDist_popup == null) 
    		return;

        varDist_popup.show(e.getComponent(), e.getX(), e.getY());

    }

    private void showGroupPopup(MouseEvent e) {
    	if(groupDist_popup == null) 
    		return;

        groupDist_popup.show(e.getComponent(), e.getX(), e.getY());

    }

    /**
     * The popup trigger is checked on both press and release because platforms differ on which
     * event carries it. A source named "vardist" gets the variable menu, and any other name gets
     * the group menu.
     */
    public void mousePressed(MouseEvent e) {
        String bctemp = ((JComponent)e.getSource()).getName();
        if (e.isPopupTrigger()) {
        	if (bctemp.equals("vardist")) {
        		showPopup(e);
        	} else {
                showGroupPopup(e);
        	}
        }
    }

    public void mouseReleased(MouseEvent e) {
        String bctemp = ((JComponent)e.getSource()).getName();
        if (bctemp.equalsIgnoreCase("vardist")) {
        	// Before the popup check, a release over the vardist chart records whether bec now has
        	// a viewport; updateVarDist and resetSilkViewport consult this.
        	vpset = bec.hasViewport();
        }
        if (e.isPopupTrigger()) {
        	if (bctemp.equals("vardist")) {
        		showPopup(e);
        	} else {
                showGroupPopup(e);
        	}
        }
    }
 
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }
 
    public void actionPerformed(ActionEvent e) {

    }
    
    /**
     * Runs only when a viewport was recorded, and clears the flag so the next rebuild does not
     * reapply it.
     */
    public void resetSilkViewport() {

    	if((bec != null) && vpset) {
	        bec.resetViewport();
    		vpset = false;
    	}
    }

    /**
     * Tears down in dependency order: listener and component off the panel, charts out of bec and
     * disposed, then bec, then linePlot (which was not added to bec), then the plot model. Fields
     * are nulled so later calls skip each step.
     */
    public void removeOldVarDistCharts() {
       	removeAll();

       	if(bec != null ) {
       		bec.removeMouseListener(this);
       		remove(bec);
       		bec.removeAllCharts();
       		if(varDistChart != null)
       			varDistChart.dispose();
       		varDistChart = null;
       		if(woeChart != null)
       			woeChart.dispose();
       		woeChart = null;

       		bec.dispose();
       		bec = null;
       	}

        if(linePlot != null) {
       		linePlot.dispose();
            linePlot = null;
       	}

        if(sgPlotModel != null)
            SILKUtilities.detachFromDataModel(sgPlotModel);
        sgPlotModel = null;

    }

    public void setCodeFlag(int cf) {
    	codeFlag = cf;
    }

    /**
     * Does the variable-chart teardown plus the group chart, the range listener, both menus and
     * both models.
     */
    public void term() {
        // Remove event listeners from the SILK components, then remove
        // and dispose of all child components
       	removeAll();

       	if(bec != null ) {
       		bec.removeMouseListener(this);
       		remove(bec);
       		bec.removeAllCharts();
       		if(varDistChart != null)
       			varDistChart.dispose();
       		varDistChart = null;
       		if(woeChart != null)
       			woeChart.dispose();
       		woeChart = null;

       		bec.dispose();
       		bec = null;
       	}

        if(linePlot != null) {
       		linePlot.dispose();
            linePlot = null;
       	}

       	if (groupDist_bc != null) {
            groupDist_bc.removeMouseListener(this);
            remove(groupDist_bc);
            groupDist_bc.dispose();
            groupDist_bc=null;
        }
       	// Must run before rmX and rmlist are nulled below, since it needs both to detach the
       	// listener.
       	unRegisterListener();
        VisualUtilities.destroyPopupMenu( varDist_popup );
        VisualUtilities.destroyPopupMenu( groupDist_popup );

        if(sgGroupModel != null)
            SILKUtilities.detachFromDataModel(sgGroupModel);
		if(sgPlotModel != null)
            SILKUtilities.detachFromDataModel(sgPlotModel);
		
		// lineItem is the only menu item held in a field.
		if( lineItem != null )
		{
		    VisualUtilities.removeMenuItemActions( lineItem );
		}

        if(refList != null)
        	refList.clear();
        refList = null;
        if(histList != null)
        	histList.clear();
        histList = null;
        
        ba = null;
        bag = null;
        rmX = null;
		rrX = null;
		rmlist = null;
		nX = null;
		
		// Only requests a collection; the JVM may ignore it.
		System.gc();

    }

}
