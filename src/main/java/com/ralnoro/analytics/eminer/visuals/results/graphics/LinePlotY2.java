/*
 * Builds a row of line charts, one per distinct value of the first BY variable, each drawing the Y
 * and Y2 variables against X on one overlay with a Y and a Y2 axis. init reads the variable roles
 * and calls getUniqueValues to fill m_byValues. For each value it builds an OverlayComponent
 * through createOverlays and places it in one cell of a single-row RegularGridComponent. The BY
 * value list and the per-value markers are stored on the shared ResultsViewer, keyed by data name,
 * so later views of the same data reuse them. A Copy menu item puts the grid on the clipboard, and
 * print sends the grid to the printer.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphVariable;
import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.ResultsViewer;
import com.ralnoro.graphics.silk.LineComponent;
import com.ralnoro.graphics.silk.OverlayComponent;
import com.ralnoro.graphics.silk.RegularGridComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.table.TableModel;

public class LinePlotY2 extends GraphView implements ActionListener {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private RegularGridComponent grid;
    private LineComponent m_c1;                                 
    private LineComponent m_c2;
    private OverlayComponent[] m_olay;                      
    /**
     * Distinct BY values in first-seen order; its size sets both the number of overlays and the
     * number of grid columns.
     */
    private ArrayList m_byValues;
    private AxisInterface m_ai;
    /**
     * Static, so it holds the BY label set by the most recent init of any instance; the cell
     * headers read it right after getUniqueValues sets it.
     */
    private static String byVarLabel;
    
    private Color m_color1 = Color.blue;
    private Color m_color2 = Color.red;
    private JMenuItem	nItem;
    
   
    String x_var;
    String y_var;
    String y2_var;
    String group_var=null;
    String byvar0 = null;
    String byvar1 = null;
    int byvar_count;
    
    

    public void init() throws ResultViewException, Exception {
        super.init();
        
        group_var = getVariableName("GROUP");
        GraphVariable x = getVariable("X");
        if (x != null) {
            x_var = x.getName();
            refXValue=x.getReferenceValue();
        }
        GraphVariable y = getVariable("Y");
        if (y != null) {
            y_var = y.getName();
            refYValue=y.getReferenceValue();
        }
        
        GraphVariable y2 = getVariable("Y2");
        if (y2 != null) {
            y2_var = y2.getName();
        }
        
        GraphVariable[] byvars = getVariables("BY");
       
        // Starts at the number of BY variables and drops by one for each of the first two slots
        // that isValid rejects, so two variables with only the first valid give 1.
        byvar_count=byvars.length;
       
       if(isValid(byvars,0))
        {
        	 byvar0 = byvars[0].getName();
        }
        else 
        	byvar_count--;
       
       if(isValid(byvars,1))
       {
    	  byvar1 = byvars[1].getName();
       }
       else 
       	byvar_count--;
       
       
       
       logger.finest("LinePlotY2....: x_var="+x_var+", y_var="+y_var+" m_y2="+y2_var +
		    		       " byvar0="+byvar0+" byvar1="+byvar1 +" group_var = " + group_var +
		    		       " whereClause="+whereClause);

        // Must exist before getUniqueValues, which appends to it when nothing is cached; when a
        // cached list exists it is replaced by that list instead.
        m_byValues=new ArrayList();
        getUniqueValues();
        
        m_olay=new OverlayComponent[m_byValues.size()];
        for(int i=0;i<m_byValues.size();i++){
            m_olay[i]=new OverlayComponent();
           
            createOverlays(m_olay[i],(String)m_byValues.get(i));
          
            // add reference lines.
           new GraphAddRefLines(m_olay[i],x_refLines,y_refLines,y2_refLines);
        }
        
        // One row with one column per BY value; for example, values "A" and "B" with BY label
        // "Segment" give two cells headed "Segment=A" and "Segment=B".
        grid=new RegularGridComponent(1,m_byValues.size());
        TableModel tm = grid.getModel();
      
        for(int i=0;i<m_byValues.size();i++){
            tm.setValueAt(m_olay[i],0,i);
            grid.addCellHeader(0,i,byVarLabel+"="+m_byValues.get(i));
        }
       
        
        
        // The grid fills the whole view through BorderLayout, since it is added with no constraint
        // and so goes to the center.
        this.setLayout(new java.awt.BorderLayout());
        this.add(grid);
    }
    
    
    
    
/**
 * Collects the distinct values of byvar0 in order of first appearance and caches the list on the
 * viewer under the data name. Later views of the same data take the cached list and skip the scan,
 * reading only the BY label.
 */
private void getUniqueValues(){
    ResultsViewer viewer=getResultsViewer();
    String dMname=dataModel.getDataName();
    // A cached list means the scan already ran for this data name, so only the label is refreshed.
    if(viewer.getUserObject("LP2_byValues_"+dMname)!=null){
       m_byValues=(ArrayList)viewer.getUserObject("LP2_byValues_"+dMname);
       byVarLabel=dataModel.getVarLabel(dataModel.findVarIndex(byvar0));
       return;
    }
    int byVarInd=dataModel.findVarIndex(byvar0);
    String tmpIn=null;  // tmp placeholder to indicate if value was seen.
    String byVarValue=(String)dataModel.getValue(byVarInd,0);

    byVarLabel=dataModel.getVarLabel(byVarInd);
    // The row-0 value is added and marked before the loop, so when the loop reads row 0 again it
    // finds the marker and skips it.
    m_byValues.add(byVarValue);
    viewer.setUserObject("LP2_"+dMname+"="+byVarValue,byVarValue);
    for(int i=0;i<dataModel.getNumObs();i++){
        byVarValue=(String)dataModel.getValue(byVarInd,i);
        // Each value seen is marked on the viewer under "LP2_" plus the data name and the value.
        // The marker is keyed by data name and value.
        tmpIn=(String)viewer.getUserObject("LP2_"+dMname+"="+byVarValue);
        // The marker is null for a value not seen yet, so equals fails and the value is appended
        // once; later rows with the same value match their marker and are skipped.
        if(!byVarValue.equals(tmpIn)){
            // have not seen BY value before - add to list.
            m_byValues.add(byVarValue);
            viewer.setUserObject("LP2_"+dMname+"="+byVarValue,byVarValue);
        }
    }
    // Stored under the data name so the next view of the same data takes the early return above.
    viewer.setUserObject("LP2_byValues_"+dMname,m_byValues);
}

    
    /**
     * Builds two LineComponents over dataModel, filters both to the rows for byValue, and stacks
     * them as layers on olay. m_c1 and m_c2 are rebuilt on each call, so after init they refer to
     * the last overlay's lines.
     */
    public void createOverlays(OverlayComponent olay, String byValue){
	      
    	 m_c1=new LineComponent(null);
         m_c2=new LineComponent(null);

    	 m_c1.setDataSource(dataModel);
         m_c2.setDataSource(dataModel);
    	  
         // The BY filter is applied only when a where variable or clause is already set; once set
         // here, whereClause stays non-null, so each later overlay is filtered too.
         if(where_var!=null || whereClause != null) {
        	 // With byvar0 "REGION" and byValue "East" this gives REGION="East", replacing any
        	 // earlier clause.
        	 whereClause = byvar0+"=\""+ byValue +"\"";
        	 logger.finest("LPY2: whereClause="+whereClause);
        	 m_c1.applyWhereClause(whereClause,true);
        	 m_c2.applyWhereClause(whereClause,true);
         }
        
         m_c1.setRole(x_var,"Category");
         m_c1.setRole(y_var,"Response");
         m_c2.setRole(x_var,"Category");
         m_c2.setRole(y2_var,"Response");
         

         // Joins the first series' points with a line in m_color1, which is also used below for
         // the Y axis.
         m_c1.getChart(null).setJoinLine(y_var,m_color1);
       
     
     
            String y_Label=dataModel.getVarLabel(dataModel.findVarIndex(y_var));
            m_c1.setId(y_Label);
           
            // Only the first line sets an X mapping; the second line sets only its Y mapping.
            m_c1.setXAxisMapping(0);
            m_c1.setYAxisMapping(1);
          
            olay.addLayer(m_c1);     
            
            String y_Label2=dataModel.getVarLabel(dataModel.findVarIndex(y2_var));
            m_c2.setId(y_Label2);
            m_c2.getChart(null).setJoinLine(y2_var,m_color2);
            
            
            // Maps the second line to a different Y axis index from the first, which keeps the two
            // responses on separate scales.
            m_c2.setYAxisMapping(4);
            olay.addLayer(m_c2);
            
            // Resets the axis property (e.g., color).
            m_ai=olay.getAxis("Y");
            m_ai.setValues(m_color1);
            m_ai.setLabel(m_color1);
            m_ai.setMajorTicks(m_color1);
            m_ai.setLine(m_color1);
            
            m_ai=olay.getAxis("Y2");
            m_ai.setValues(m_color2);
            m_ai.setLabel(m_color2);
            m_ai.setMajorTicks(m_color2);
            m_ai.setLine(m_color2);
          }
    
    public void print(){
        if(grid!=null) {
           // Print mode is set on the grid before printing so that every cell is printed as one
           // component.
           grid.setPrintMode(3);
           Print.print(grid,false);
        }
        
    	}

    public boolean imGraph(){
        return true;
    }

    public boolean canSave() {
        return true;
    }

    protected void setupMenu(JMenuBar menu){
       
    	// The save entries are added only when a real menu bar is given.
    	if(menu!=null) setupSaveMenu(menu);
    	
    	// The menu at index 1 is taken as the edit menu and emptied; without a menu bar a detached
    	// JMenu holds the item instead.
    	if(menu!=null){
    		editMenu = menu.getMenu(1);
    		editMenu.removeAll();
    	}else{
    		editMenu = new JMenu();
    	}
 
         // The item's text comes from the resource bundle key for the copy action.
         nItem = new JMenuItem(RB.getString("actions.edit.copy.txt"));
        nItem.addActionListener(this);
        nItem.setEnabled(true);
        nItem.setActionCommand("COPY");
        editMenu.add(nItem);
        if(menu!=null){
            // Puts the rebuilt edit menu back at index 1 of the menu bar.
            menu.add(editMenu, 1);
        }
    
    }
    
    public void actionPerformed(ActionEvent ae) {
    	Object src = ae.getSource();
    	if(ae.getActionCommand()=="COPY"){
    		
    	}
        // Copies the whole grid to the clipboard; in this class the listener is registered only on
        // the Copy item.
        CopyToClipboard.toClipboard(grid);
        
    }
    
     public void term() {
         super.term();
    }

 
 
}
