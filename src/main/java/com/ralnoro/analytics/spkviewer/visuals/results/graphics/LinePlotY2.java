/*
 * Builds a one-row grid of overlay panels, one per distinct value of the first BY variable, in the
 * order the values first appear in the data. Each overlay stacks two LineComponents that share the
 * X variable as category: Y on the left axis in blue and Y2 on the right axis in red. Axis colours
 * match the lines. The distinct values are cached in the viewer's user objects under the data
 * name. The Edit menu is rebuilt with a single Copy item that puts the whole grid on the
 * clipboard.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphVariable;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsViewer;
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

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class LinePlotY2 
	extends GraphView
	implements ActionListener
{
    private static Logger logger = Logger.getLogger(LinePlotY2.class);

	private RegularGridComponent 	grid;
	private LineComponent         lineChart1;
	private LineComponent         lineChart2;
	
	private OverlayComponent[]		olays;
	private ArrayList 				byValues;
	private AxisInterface 			ai;
	private static String 			byVarLabel;
	private Color 					color1 = Color.blue;
	private Color 					color2 = Color.red;
	private JMenuItem 				nItem;
	/**
	 * These declarations hide any inherited fields with the same names, so the values assigned in
	 * init are seen only by code in this class.
	 */
	String x_var, y_var, y2_var;
	String group_var = null;
	String byvar0 = null;
	String byvar1 = null;
	int byvar_count;
	
	
	public void init()
		throws ResultViewException, Exception
	{
		super.init();
    	
    	group_var     = getVariableName("GROUP");
    	GraphVariable x = getVariable("X");
        if (x != null) {
            x_var = x.getName();
            refXValue = x.getReferenceValue();
        }

    	GraphVariable y = getVariable("Y");
        if (y != null) {
            y_var = y.getName();
            refYValue = y.getReferenceValue();
        }
        GraphVariable y2 = getVariable("Y2");
        if (y2 != null) {
            y2_var = y2.getName();
        }  
        
        GraphVariable byvars[] = getVariables("BY");
        	
        	// byvar_count starts at the number of BY variables and drops by one for each of slots
        	// 0 and 1 that isValid rejects.
        	byvar_count = byvars.length;
        	if (isValid(byvars, 0)) {
        	  byvar0 = byvars[0].getName(); 
        	}
        	else byvar_count--;
        	
         	if (isValid(byvars, 1)) {
             	byvar1 = byvars[1].getName();
             }
         	else byvar_count--;

       	logger.debug("LinePlotY2....: x_var=" + x_var + ", y_var=" + y_var
       			+ " m_y2=" + y2_var + " byvar0=" + byvar0 + " byvar1="+byvar1
       			+ " group_var = "+ group_var + " whereClause=" + whereClause);  
		
		byValues = new ArrayList();
		
		// This must run before olays and the grid are sized, because the size of byValues sets the
		// number of overlays and grid columns.
		getUniqueValues();
		
		olays = new OverlayComponent[byValues.size()];
		for(int i = 0; i < byValues.size(); i++)
		{
			olays[i] = new OverlayComponent();
			createOverlays(olays[i], (String)byValues.get(i));
	        
			// Only the construction of this object is used; the instance is not stored.
			new GraphAddRefLines(olays[i], this.x_refLines, this.y_refLines, this.y2_refLines);
		}
		
		// The grid is filled below as row 0, columns 0 to byValues.size()-1, so each overlay
		// occupies one column of a single row.
		grid = new RegularGridComponent(1, byValues.size());
		
		TableModel tm = grid.getModel();
		
		for(int i = 0; i < byValues.size(); i++)
		{
			tm.setValueAt(olays[i], 0, i);
			// byVarLabel is static, so every instance shares the label most recently read by
			// getUniqueValues. A header reads, for example, Region=East.
			grid.addCellHeader(0, i, byVarLabel+"="+byValues.get(i));
		}
		
		setLayout( new BorderLayout() );
		add(grid);
		
	}
	


	/**
	 * Collects the distinct values of byvar0 in order of first appearance. The list is cached in
	 * the viewer under the data name, so later views of the same data reuse it. Values are read as
	 * Strings, so byvar0 must be a character variable. Each value seen is marked in the viewer
	 * under "LP2_"+data name+"="+value.
	 */
	private void getUniqueValues()
	{
		ResultsViewer viewer = getResultsViewer();
		String dMname = dataModel.getDataName();
	
		// On a cache hit the stored list replaces the new empty one. The label is still looked up,
		// because the static field may hold another view's label.
		if (viewer.getUserObject("LP2_byValues_"+dMname) != null) {
			byValues = (ArrayList) viewer.getUserObject("LP2_byValues_"+dMname);
			byVarLabel = dataModel.getVarLabel(dataModel.findVarIndex(byvar0));
			return;
		}
		int byVarInd = dataModel.findVarIndex(byvar0);
		String byVarValue = "";
		String tmpIn=null;
				
		// Row 0 is read and marked before the loop starts. When the loop reaches row 0 again, the
		// marker matches and the value is not added twice. For example, column values A, B, A, C
		// give byValues [A, B, C].
		byVarValue = (String)dataModel.getValue(byVarInd, 0);
		byVarLabel = dataModel.getVarLabel(byVarInd);
		
		byValues.add(byVarValue);
		viewer.setUserObject("LP2_"+dMname+"="+byVarValue, byVarValue);
	
							
		//Get the other values and add them
		//
		
		for(int i = 0; i < dataModel.getNumObs(); i++)
		{
			byVarValue = (String)dataModel.getValue(byVarInd, i);
			tmpIn = (String) viewer.getUserObject("LP2_"+dMname+"="+byVarValue);
			// A marker found under this key equals the value, so only values not yet seen are
			// added.
			if (!byVarValue.equals(tmpIn))
			{		
					byValues.add(byVarValue);
					viewer.setUserObject("LP2_"+dMname+"="+byVarValue, byVarValue);
			}
		}
		viewer.setUserObject("LP2_byValues_"+dMname, byValues);
	}
		
	
	public void createOverlays(OverlayComponent olay, String byValue)	{

			// The fields are overwritten on every call, so after init they refer to the charts of
			// the last overlay.
			lineChart1 = new LineComponent(null);
			lineChart2 = new LineComponent(null);
        	
			lineChart1.setDataSource(dataModel);
			lineChart2.setDataSource(dataModel);
       	 	lineChart1.setPropertyValue(18506, Boolean.TRUE);
            lineChart2.setPropertyValue(18506, Boolean.TRUE);
       	 	
    		if(where_var != null || whereClause != null)
    		{
	      		// This replaces the view's whereClause with a filter on byvar0 alone. Because the
	      		// field is assigned, it is non-null on every later call, so later overlays are
	      		// filtered as well. With neither a where variable nor a clause, no overlay is
	      		// filtered.
	      		whereClause = byvar0 + "=" + "\"" + byValue+ "\"";
                if (logger.isDebugEnabled()) {
                    logger.debug("LPY2: whereClause="+whereClause);
                }
    			lineChart1.applyWhereClause(whereClause, true);
    			lineChart2.applyWhereClause(whereClause, true);
    		}
    		
    		lineChart1.setRole(x_var, "Category");
    		lineChart1.setRole(y_var, "Response");    		
    		lineChart2.setRole(x_var, "Category");
    		lineChart2.setRole(y2_var, "Response");
    	
			lineChart1.getChart(null).setJoinLine(y_var,color1);

			// y_var label used as the chart id
            String y_Label = dataModel.getVarLabel(dataModel.findVarIndex(y_var));
    		lineChart1.setId(y_Label);
    			
    		lineChart1.setXAxisMapping(0);		// Map to bottom axis
    	    lineChart1.setYAxisMapping(1);		// Map to left axis
    	    
    	    // Draw the chart
        	olay.addLayer(lineChart1);
        	

        	String y_Label2 = dataModel.getVarLabel(dataModel.findVarIndex(y2_var));
        	lineChart2.setId(y_Label2);
        	
        	lineChart2.getChart(null).setJoinLine(y2_var,color2);
      
    		lineChart2.setYAxisMapping(4);		// Map to right axis

    		// Draw the chart
        	olay.addLayer(lineChart2);

			// y axis changes
        	ai = olay.getAxis("Y");
        	// The Y axis parts take color1 so the left axis visibly pairs with the Y line.
        	ai.setValues(color1);
        	ai.setLabel(color1);
        	ai.setMajorTicks(color1);
        	ai.setLine(color1);
        	
        	// y2 axis changes
        	ai = olay.getAxis("Y2");
        	ai.setValues(color2);
        	ai.setLabel(color2);
        	ai.setMajorTicks(color2);
        	ai.setLine(color2);
        	
	  }
	
	@Override
	public void print() {
		// Sets the grid's print mode before printing the whole grid rather than a single overlay.
		grid.setPrintMode(3);
		Print.print(grid, false);
	}

	public boolean imGraph(){
		return true;
	}
	
	/**
	 * Whether this view can be saved.
	 * @return Whether this element can be saved     	  	  
	 */
	@Override
	public boolean canSave() {
		return true;
	}
	
	/**
	 * Adds menu items to the menu.   	  
	 * @param menu The menu to add items too     	  	  
	 */
	@Override
	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		
		if (menu != null) {
			// The existing Edit menu at index 1 is emptied and then filled with the Copy item.
			editMenu = menu.getMenu(1);		//retrieve Edit menu
			editMenu.removeAll();			//Clear out any existing menuitems
		}
		else
			editMenu = new JMenu();

		nItem = new JMenuItem( RB.getString("actions.edit.copy.txt") );
		nItem.addActionListener(this);
		nItem.setEnabled(true);
		nItem.setActionCommand( "COPY" );
		editMenu.add(nItem);
		// Re-adding the same menu at index 1 keeps its position. When no menu bar is given, the
		// new JMenu is built but never attached.
		if (menu != null)
			menu.add( editMenu, 1 );

	}	
	

	 public void actionPerformed( ActionEvent ae )
	    {
        if (ae.getActionCommand()  == "COPY") {
   		    // Copies the whole grid, including every overlay, rather than a single chart.
   		    CopyToClipboard.toClipboard(grid);
        }
    }
	 
	 
	 @Override
		public void term() {

			super.term( );
		}


}
