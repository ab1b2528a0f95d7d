/*
 * Draws a one-row grid with one cell for each distinct value of the first BY variable. Each cell
 * overlays two line plots over the X variable: Y on the left axis in blue and Y2 on the right in
 * red. init reads the roles and takes the starting Y/Y2 pair from the first ylistAlist entry. It
 * then collects the by values, which are cached in the viewer under the data name, and builds one
 * BaseElementComponent per value. Choosing a gains variable in the combo box swaps a new Y/Y2 pair
 * and its reference lines into every cell.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphVariable;
import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.ResultsViewer;
import com.ralnoro.graphics.silk.RegularGridComponent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.ScatterInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableModel;

public class MultipleYOverlay extends GraphView implements ActionListener {


	private static Logger logger = java.util.logging.Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	private RegularGridComponent grid;
	private LinePlotElement      lineChart1;
	private LinePlotElement      lineChart2;
	private BaseElementComponent[] bec;
	private ArrayList               byValues;
	private AxisInterface ai;

	/**
	 * Static, so all instances share it. It is set each time getUniqueValues runs, on a scan or
	 * on a cache hit.
	 */
	private       static String byVarLabel;
	/**
	 * These two colours are reused for the lines, the axis text and ticks, and the reference
	 * lines, so each axis matches its line.
	 */
	private              Color color1 = Color.BLUE;
	private              Color color2 = Color.RED;

	private JMenuItem nItem;

	private   JComboBox cbox;

	private String		     x_var;
	private String           y_var;
	private String             y2_var;

	private String group_var = null;
	private String   byvar0  = null;
	private String   byvar1  = null;

	private ResultsViewer viewer;

	int byvar_count;
	int startIndex;

	private TableModel tm;

	/**
	 * Holds the "y,y2" pairs in the same order as the combo items, so a selected index reads its
	 * pair directly.
	 */
	private ArrayList validY2vars;

	private Color back_gcolor;

	public void init() throws ResultViewException, Exception {
		super.init();

		viewer = getResultsViewer();
		validY2vars = new ArrayList();

		group_var = getVariableName("GROUP");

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
		
		GraphVariable[] byvars = getVariables("BY");
		byvar_count = byvars.length;
		// The count starts at the array length and drops by one for each of the first two slots
		// that isValid rejects. For example, a length of 2 with only the first slot valid leaves
		// 1.
		if (isValid(byvars,0)) byvar0 = byvars[0].getName();
		else byvar_count--;
		if (isValid(byvars,1)) byvar1 = byvars[1].getName();
		else byvar_count--;

		// Entries are "y,y2" strings, so "A,B" gives y_var "A" and y2_var "B". With no comma, or a
		// leading one, the names taken from the roles stay.
		String tempString = (String) ylistAlist.get(0);
		int pos = tempString.indexOf(",");
        if (pos > 0) {
        	y_var = tempString.substring(0,pos);;
	        y2_var = tempString.substring(pos+1,tempString.length());
        } 

		logger.finest("MultipleYOverlay....: x_var="+x_var + " y_var="+y_var + " y2_var="+y2_var
				+ " byvar0="+byvar0 + " byvar1="+byvar1
				+ " group_var = "+group_var
				+ " whereClause="+whereClause);

		byValues = new ArrayList();
		getUniqueValues();
		logger.finest("byValues.size()="+byValues.size());

		// Every cell starts with the reference lines from refList entry 0, which belongs to the
		// first pair.
		bec = new BaseElementComponent[byValues.size()];
 		// Create YX plots for each by value
		for (int i=0; i < byValues.size(); i++) {
        	bec[i] = new BaseElementComponent();
			createOverlays(bec[i], (String) byValues.get(i));
			setRefLines(bec[i],0);
        }

		// The grid has one row and one column per by value. Each header reads label=value, using
		// the label found by getUniqueValues.
		grid = new RegularGridComponent(1,byValues.size());
		tm = grid.getModel();
		
  	    for (int i=0; i < byValues.size(); i++) {
  	    	tm.setValueAt(bec[i], 0, i);
	        grid.addCellHeader(0,i, byVarLabel +  "=" + byValues.get(i));
  	    }

		this.setLayout(new BorderLayout());

		cbox = new JComboBox();
		addListItems(cbox);
		cbox.addActionListener(this);
		
		if (y_var == null) {
			// No frame variables, so get user object corresponding to the first combo box item
			String itemName = (String) cbox.getItemAt(0);
			String vname = (String) viewer.getUserObject("GAINS_"+itemName);
 		}
		
		// lineChart1 now holds the chart made by the last createOverlays call, because the field
		// is overwritten each time. With no by values it is null, the instanceof test fails, and
		// back_gcolor stays null.
		getBackGroundColor();

		JPanel graphPanel = new JPanel();

		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		selectPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		JLabel jl = new JLabel(RB.getString("graphs.iteration.selectchart.txt"));
		selectPanel.add(jl);
		selectPanel.setBackground(back_gcolor);
		selectPanel.add(cbox);
		
		graphPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		graphPanel.setLayout(new BorderLayout());
		graphPanel.setBackground(back_gcolor);
		graphPanel.add(grid);
		
		if (cbox.getItemCount() > 1) {
			cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
		    this.add(selectPanel, BorderLayout.NORTH);
		}
		this.add(graphPanel, BorderLayout.CENTER);

	}

	/**
	Collects unique "by" values, used as table headers.
	 */
	private void getUniqueValues()  {

		// A cached list under "LP2_byValues_" plus the data name is reused as is, so only the
		// label is looked up again. A later instance on the same data skips the scan.
		String dMname = dataModel.getDataName();

		if (viewer.getUserObject("LP2_"+"byValues_"+dMname) != null) {
			byValues = (ArrayList) viewer.getUserObject("LP2_"+"byValues_"+dMname);
			byVarLabel = dataModel.getVarLabel(dataModel.findVarIndex(byvar0));
			return;
		}

 		int byVarInd = dataModel.findVarIndex(byvar0);

 		String tmpIn = null;

        // Row 0 is added and marked first, so the loop skips it at i = 0. The list keeps
        // first-seen order. A value counts as seen only if this scan has already added it.
        String byVarValue = (String) dataModel.getValue(byVarInd,0);
        byVarLabel = dataModel.getVarLabel(byVarInd);

        byValues.add(byVarValue);
        viewer.setUserObject("LP2_"+byVarValue,byVarValue);

        for (int i=0; i < dataModel.getNumObs(); i++) {

          byVarValue = (String) dataModel.getValue(byVarInd,i);

		  // Check by variable value is already in the list
		  tmpIn = (String) viewer.getUserObject("LP2_"+byVarValue);
		  if (!byValues.contains(byVarValue)) {
            byValues.add(byVarValue);
            viewer.setUserObject("LP2_"+byVarValue,byVarValue);
          }
        }

		// Cached so the next view on this data model can skip the scan.
		viewer.setUserObject("LP2_"+"byValues_"+dMname,byValues);

    }


	public void createOverlays(BaseElementComponent bec, String byValue) {


		String y_Label=null;
		String y_Label2=null;
		lineChart1 = new LinePlotElement();
		lineChart2 = new LinePlotElement();
		lineChart1.setDataSource(dataModel);
		lineChart2.setDataSource(dataModel);

		// The filter applies only if a where variable or clause was set. The whereClause field is
		// then overwritten with the by condition, for example REGION="East" for byvar0 REGION and
		// value East. Because the field is now non-null, every later call also filters on its own
		// value.
		if (where_var != null || whereClause != null) {
			whereClause = byvar0 + "=" + "\""+byValue+"\"";
			logger.finest("MPOLAY: whereClause="+whereClause);

			lineChart1.applyWhereClause(whereClause, true);
			lineChart2.applyWhereClause(whereClause, true);

		}

		lineChart1.setRole(x_var, "Category");
		lineChart1.setRole(y_var, "Response");
		lineChart2.setRole(x_var, "Category");
		lineChart2.setRole(y2_var, "Response");

		((ScatterInterface)lineChart1.getChart(null)).setJoinLine(y_var, color1);

		int vindex = dataModel.findVarIndex(y_var);
		if (vindex >= 0) {
			y_Label = dataModel.getVarLabel(vindex);
			lineChart1.setId(y_Label);
		}
		lineChart1.setXAxisMapping(0);
		// Mapping 1 puts the Y line on the left axis, and lineChart2 below uses mapping 4 for Y2.
		// setRefLines uses the same 1 and 4 values before setting each colour.
		lineChart1.setYAxisMapping(1);
		bec.addChart(lineChart1);


		vindex = dataModel.findVarIndex(y2_var);
		if (vindex >= 0) {
			y_Label2 = dataModel.getVarLabel(vindex);
			lineChart2.setId(y_Label2);
		}

		((ScatterInterface)lineChart2.getChart(null)).setJoinLine(y2_var, color2);
		lineChart2.setYAxisMapping(4);
		bec.addChart(lineChart2);

		// Colouring each axis like its line shows which scale belongs to which series.
		ai = bec.getAxis("Y");
		ai.setValues(color1);
		ai.setLabel(color1);
		ai.setMajorTicks(color1);
		ai.setLine(color1);

		ai = bec.getAxis("Y2");
		ai.setValues(color2);
		ai.setLabel(color2);
		ai.setMajorTicks(color2);
		ai.setLine(color2);

	}

	public void actionPerformed(ActionEvent ae) {
		String source = ae.getActionCommand();

		logger.finest("MYOLAY: source="+source);

		// The Copy menu item built in setupMenu sends "COPY" here, and the grid image goes to the
		// clipboard.
		if (source == "COPY")
			{
				CopyToClipboard.toClipboard(grid);
				return;
		    }

		if (source == "SaveAs") {;
			save();
		} else if (source == cbox.getActionCommand()) {
			JComboBox cb = (JComboBox)ae.getSource();
			String itemName = (String) cb.getSelectedItem();
 			String vname = (String) viewer.getUserObject("MPOLAY_"+itemName);
			int iNum = cb.getSelectedIndex();

			// iNum indexes validY2vars directly, which holds because processGainsList appends to
			// it and to the combo box together.
			String tempString = (String) validY2vars.get(iNum);
			int pos = tempString.indexOf(",");
	        if (pos > 0) {
	        	y_var = tempString.substring(0,pos);;
		        y2_var = tempString.substring(pos+1,tempString.length());
	        } 

			for (int i=0; i < byValues.size(); i++) {
				BaseElementComponent olc = (BaseElementComponent) tm.getValueAt(0, i);
				BaseElement[] charts = olc.getCharts();
				// charts[0] and charts[1] are the Y and Y2 lines, in the order createOverlays
				// added them.
				LinePlotElement l1 = (LinePlotElement) charts[0];
				LinePlotElement l2 = (LinePlotElement) charts[1];

				// Update chart with new labels
				int vindex = dataModel.findVarIndex(y_var);
				String y_Label = dataModel.getVarLabel(vindex);
				l1.setId(y_Label);
				vindex = dataModel.findVarIndex(y2_var);
				String y2_Label = dataModel.getVarLabel(vindex);
				l2.setId(y2_Label);

				l1.setRole(y_var, "Response");
				l2.setRole(y2_var, "Response");

				// Old reference lines are cleared from both axes first; otherwise the new pair's
				// lines would be drawn beside the previous ones.
				ai = olc.getAxis("Y");
				ai.removeAllReferenceLines();
				ai = olc.getAxis("Y2");
				ai.removeAllReferenceLines();
				
				setRefLines(olc,iNum);
			}


			this.repaint();
		}
	}

	public void addListItems(JComboBox cbox){
		if (gainsList.size() > 0) {
			processGainsList(cbox);
		}
	}

	public void processGainsList(JComboBox cbox) {

		startIndex = -1;

		int numValuesAdded = 0;

		// A gains variable becomes an item only if the data model has it. An empty label falls
		// back to the name. Its ylistAlist entry at the same position j is kept, so ylistAlist
		// must have at least as many entries as gainsList.
		for (int j=0; j < gainsList.size(); j++) {
		    String vname = (String) gainsList.get(j);
		    int var_index = dataModel.findVarIndex(vname);
		    if (var_index >= 0) {

				String vlabel = dataModel.getVarLabel(var_index);
				if (vlabel.length() == 0) vlabel = vname;
				viewer.setUserObject("MPOLAY_"+vlabel, vname);
				cbox.addItem(vlabel);
				validY2vars.add(ylistAlist.get(j));
				
			}
        }

	}

	protected void setRefLines(PropertyInterface bipPI, int i) {

		String r1 = null;
		String r2 = null;
		
		// A refList entry "10,20" gives a Y reference line at 10 and a Y2 line at 20. A null entry
		// adds nothing, and an entry without a comma leaves both values null.
		String tempref = (String) refList.get(i);
		if (tempref == null) return;
		
		int pos1 = tempref.indexOf(",");
        if (pos1 > 0) {
        	r1 = tempref.substring(0,pos1);;
	        r2 = tempref.substring(pos1+1,tempref.length());
        } 
        
        // Only slot 0 of the inherited arrays is overwritten before they are handed to
        // GraphAddRefLines.
        y_refLines[0] = r1;
        y2_refLines[0] = r2;
		
		new GraphAddRefLines(bipPI,x_refLines,y_refLines,y2_refLines);
		
		// Set different colours for the Y and Y2 reference lines
        bipPI.setPropertyValue(238, new Integer(1));
        ReferenceLineObject rlo1 = new ReferenceLineObject();
        rlo1.value = color1;
        rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
        bipPI.setPropertyValue(243, rlo1);

        // The second setting repeats the pattern with 4 and the Y2 colour, matching the Y2 axis
        // mapping.
        bipPI.setPropertyValue(238, new Integer(4));
        ReferenceLineObject rlo2 = new ReferenceLineObject();
        rlo2.value = color2;
        rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
        bipPI.setPropertyValue(243, rlo2);

        bipPI.applyPropertyChanges();


	}
	
	public void getBackGroundColor() {

		// Take the background colour from the chart style
		if (lineChart1 instanceof GraphInterface) {
			// The chart's named style is looked up in the global style collection, and its
			// Backfill fill colour becomes the background of both panels.
			String styleName = ((GraphInterface)lineChart1).getStyle();
			Style style = null;
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(48);
			if (sc.getStyle(styleName) != null) 
				style = sc.getStyle(styleName);
			
			if (style != null) {
				back_gcolor = style.getFillStyleElement("Backfill").getFillColor();
			
			}
			
		}

	}
	
	

	public void print() {
		if (grid != null) {
			grid.setPrintMode(3);
            Print.print(grid,false);
        }
	}


    public boolean imGraph() {
        return true;
    }

	public boolean canSave() {
        return true;
    }

	protected void setupMenu(JMenuBar menu) {

 		setupSaveMenu(menu);

		if (menu != null) {
            // Menu position 1 is treated as the edit menu and emptied, then given only a Copy item
            // whose "COPY" command reaches actionPerformed. With no menu bar, a detached JMenu
            // receives the item.
            editMenu = menu.getMenu(1);
            editMenu.removeAll();
        }else{
            editMenu = new JMenu();
        }
        nItem = new JMenuItem(RB.getString("actions.edit.copy.txt"));
        nItem.addActionListener(this);
        nItem.setEnabled(true);
        nItem.setActionCommand("COPY");
        editMenu.add(nItem);

        if (menu != null) {
            menu.add(editMenu, 1);
        }

	}

	public void term() {
		if (grid != null) {
			// The grid is removed from this panel before disposal, and the field is nulled so
			// print does nothing afterwards.
			this.remove(grid);
			grid.dispose();
			grid = null;
		}

		super.term();
	}

}
