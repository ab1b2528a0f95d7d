/*
 * Builds configured chart components for a results view from named variable assignments. Settings
 * come either from viewer user objects keyed by tDesc plus a "chart_..." name (getFrameVars) or
 * from graph variable definitions (getVars). validateVars checks them against dataModel, and then
 * each get* method binds the names to roles on one chart type, applies the where clause, reference
 * lines and shared properties, and usually records the result in bipCI and m_SilkComponent.
 * createPanels then places a component beside optional combo boxes, and the subset combo rewrites
 * the where clause of whatever bipCI holds, so a get* call must come first. init must run before
 * the variable readers because they use viewer, yvars and byvars, and term releases the lattice.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.results.graphics.GraphAddEqualization;
import com.ralnoro.analytics.eminer.visuals.results.graphics.GraphAddRefLines;
import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.Bar3DComponent;
import com.ralnoro.graphics.silk.BaseBoxComponent;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.BubbleComponent;
import com.ralnoro.graphics.silk.ConstComponent;
import com.ralnoro.graphics.silk.ContourComponent;
import com.ralnoro.graphics.silk.DendrogramComponent;
import com.ralnoro.graphics.silk.DensityPlotComponent;
import com.ralnoro.graphics.silk.HeatmapComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmComponent;
import com.ralnoro.graphics.silk.HistogramParmGroupedComponent;
import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.Scatter3DComponent;
import com.ralnoro.graphics.silk.ScatterComponent;
import com.ralnoro.graphics.silk.SurfaceComponent;
import com.ralnoro.graphics.silk.VectorComponent;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.bar.AreaBar;
import com.ralnoro.graphics.silk.bar.BarChart;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmElement;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.base.VectorElement;
import com.ralnoro.graphics.silk.constchart.DataFilterConstViewer;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * The root Class for creating all graphs.
 */
public class GraphView extends Parser {

   /**
    * One logger shared by every instance; the builders trace their variable assignments to it at
    * finest level, while some dumps go to standard output instead.
    */
   private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
   /**
    * Created empty by init and reconfigured in place by getLattice; old_getLattice replaces it
    * with a newly built lattice, and term removes, disposes and clears it.
    */
   protected LatticeComponent lattice;
   /**
    * Counts the entries add2List has put into a combo box; it is only incremented and logged.
    */
   private int tCount;
   // Variables used for chart input
   protected String x_var;
   /**
    * Besides holding the primary Y name, this field is overwritten by addYRole for each extra Y it
    * adds, so after that call it holds the last extra Y read.
    */
   protected String y_var;
   protected String z_var;
   protected String group_var;
   protected String byvar0;
   protected String byvar1;
   protected String width_var;
   protected String color_var;
   protected String subgroup_var;
   protected String tiptext_var;
   protected String frequency_var;
   protected String stat_var;
   /**
    * discreteX and discreteY only take effect when exactly "Y"; any other text, including a
    * lower-case "y", leaves the axis as it was.
    */
   protected String discreteX;
   protected String discreteY;
   /**
    * Matched by upper-cased prefix: DESC, ASC or DAT selects descending, ascending or data order
    * for the response in barSort and in the bar lattice.
    */
   protected String sort_var; 
   protected String xal;
   protected String yal;
   /**
    * Only "Y", in any case, enables the absolute-value bar settings in barSort.
    */
   protected String absvalue;
   /**
    * When present it is set on the RESPONSE role after frequency_var in every builder that uses
    * both; processGainsList also uses it to choose startCboxIndex.
    */
   protected String initFreq;
   /**
    * Filled only by processGainsList; when non-null the two scatter builders bind it as Y in
    * preference to y_var.
    */
   protected String initY;

   // Lattice variables
   protected String nrows;
   /**
    * nrows and ncols arrive as text and are parsed with Integer.parseInt in the lattice builders,
    * so a non-numeric value throws NumberFormatException there, and null becomes -1.
    */
   protected String ncols;
   
   // Vector variables
   protected String xfrom; 
   protected String xto; 
   protected String yfrom; 
   protected String yto; 
   
   // Const variables
   protected String group_index;         // nodal input
   /**
    * When nodekey is null the constellation is built from link data only: no node data source is
    * set and no node roles are bound.
    */
   protected String nodekey;         // nodal input
   protected String nodeid;          // nodal input
   protected String nodesize;        // nodal input
   protected String nodetip;         // nodal input
   protected String nodecolor;       // nodal input
   protected String nodelabel;       // nodal input
   protected String nodevalue;       // nodal input
   protected String nodeshapevar;    // nodal input
   protected String nodetext;        // nodal input
   /**
    * Read by getConstellation only when no X/Y pair is given; SPRING, HYBRID and HIERARCHY in any
    * case pick a layout strategy, and anything else keeps the default.
    */
   protected String layoutMethod;
   protected String nodeshape;       // nodal input
      
   protected String linkkey;         // nodal input
   protected String linkid;          // nodal input
   protected String linkfrom;        // nodal input
   protected String linkto;          // nodal input
   protected String linkvalue;       // nodal input
   protected String linkcolor;       // nodal input
   protected String linktip;         // nodal input
   protected String linkwidth;       // nodal input
   
   protected String series_var;
   protected String response_var;
   /**
    * Only "Y" or "N", in any case, changes property 807 in the histogram builders that read it;
    * other text keeps the TRUE those builders set first.
    */
   protected String nobinmiss;
   protected JPanel graphPanel;
   protected JPanel selectPanel;
   /**
    * Stays null until createPanels finds a style for the graph; the panels and label built here
    * take it as background, and a null background makes a Swing component show its parent's.
    */
   protected Color back_gcolor;
   protected ResultsViewer viewer;
   /**
    * Y definitions loaded by init; validateVars needs at least one of them to exist in dataModel
    * when any are defined, and several builders add all of them as Y roles.
    */
   protected GraphVariable[] yvars;
   protected GraphVariable[] byvars;
   protected GraphVariable[] freqExcludeVars; 
   protected GraphVariable[] freqVars;
   /**
    * Starts at byvars.length and is lowered once for each invalid entry by getVars and
    * validateVars; only counts of 1 and 2 are examined, and the lattice builders use it when
    * latticeByCount is 0.
    */
   protected int byvar_count;
   protected JLabel jlab;
   /**
    * Null until the first setRefLines call; once set, each later setRefLines clears every
    * reference line on its target before adding new ones.
    */
   protected GraphAddRefLines addRlines;
   /**
    * linkModel and nodeModel are looked up by key in getConstellation and stay referenced by the
    * view afterwards.
    */
   protected DataModel linkModel;
   protected DataModel nodeModel;
   /**
    * The term the previous subset selection inserted, kept so the next selection can replace it
    * inside the where clause instead of stacking a second condition.
    */
   protected String lastBySetWhereClause;
   /**
    * Limit placed on both the X and Y roles of the parameter histogram elements before their roles
    * are bound.
    */
   private int histNumberOfBinsAllowed = 3601;   // Used in HistogramParm and HistogramParmGrouped

	/** The combo box with all the values of the set variable */
	protected JComboBox bysetCombo;
	/**
	 * Single-column grid that stacks the chart choice combo and the subset panel one per row at
	 * the west edge of selectPanel.
	 */
	private JPanel innerSelectPanel;

   
   /**
    * Initializes the viewer, the Y and BY variables and the lattice component.
    * 
    * @throws ResultViewException  if the base initialization fails.
    */
   public void init() throws ResultViewException, Exception
   {
      // Base initialization runs first; if it throws, none of the fields below are set, and later
      // reads of yvars or byvars throw NullPointerException.
      super.init();
      viewer = getResultsViewer();
      jlab = new JLabel(RB.getString("labels.graphs.selectchart.txt"));
      // yvars and byvars come from the variable definitions, and byvar_count starts as the raw
      // number of BY definitions before any validity check lowers it.
      yvars = getVariables("Y");
      byvars = getVariables("BY");
      byvar_count = byvars.length;     
      // An empty lattice exists from the start so getLattice can configure it and term can dispose
      // it without building one first.
      lattice = new LatticeComponent();
   }

	/**
	 * Loads every chart setting from viewer user objects stored under tDesc plus a "chart_..."
	 * key, most ending in 0, each cast to String, so a stored value of another type throws
	 * ClassCastException. The values overwrite whatever getVars or an earlier call left in these
	 * fields.
	 */
	protected void getFrameVars() {
      x_var = (String)viewer.getUserObject(tDesc+"chart_x_var0");
      y_var = (String)viewer.getUserObject(tDesc+"chart_y_var0");
      z_var = (String)viewer.getUserObject(tDesc+"chart_z_var0");
      response_var = (String)viewer.getUserObject(tDesc+"chart_response_var0");
      series_var = (String)viewer.getUserObject(tDesc+"chart_series0");      
      group_var = (String)viewer.getUserObject(tDesc+"chart_group_var0");
      color_var = (String)viewer.getUserObject(tDesc+"chart_color_var0");
      frequency_var = (String)viewer.getUserObject(tDesc+"chart_freq_var0");   
      subgroup_var = (String)viewer.getUserObject(tDesc+"chart_subgroup_var0");      
      tiptext_var = (String)viewer.getUserObject(tDesc+"chart_tiptext_var0");      
      initFreq = (String)viewer.getUserObject(tDesc+"chart_initFreq0");
      sort_var = (String)viewer.getUserObject(tDesc+"chart_sortorder0");
      absvalue = (String)viewer.getUserObject(tDesc+"chart_absvalue0");
      yal = (String)viewer.getUserObject(tDesc+"chart_yaxislabel0");      
      xal = (String)viewer.getUserObject(tDesc+"chart_xaxislabel0");      
      orientation = (String)viewer.getUserObject(tDesc+"chart_orientation0");   
      // Unlike the settings around it, the frequency exclusions come from the variable definitions
      // rather than from user objects.
      freqExcludeVars = getVariables("FREQEXCLUDEVARS");
      discreteX = (String)viewer.getUserObject(tDesc+"chart_discretex0");  
      discreteY = (String)viewer.getUserObject(tDesc+"chart_discretey0");  
      xfrom = (String)viewer.getUserObject(tDesc+"chart_xfrom0");  
      yfrom = (String)viewer.getUserObject(tDesc+"chart_yfrom0");  
      xto = (String)viewer.getUserObject(tDesc+"chart_xto0");  
      yto = (String)viewer.getUserObject(tDesc+"chart_yto0");  
      linkkey = (String)viewer.getUserObject(tDesc+"chart_linkkey0");    
      nodekey = (String)viewer.getUserObject(tDesc+"chart_nodekey0");    
      nodeid = (String)viewer.getUserObject(tDesc+"chart_nodeid0");    
      nodesize = (String)viewer.getUserObject(tDesc+"chart_nodesize0");    
      nodetip = (String)viewer.getUserObject(tDesc+"chart_nodetip0");    
      nodeshapevar = (String)viewer.getUserObject(tDesc+"chart_nodeshapevar0");    
      nodeshape = (String)viewer.getUserObject(tDesc+"chart_nodeshape0");        
      layoutMethod = (String)viewer.getUserObject(tDesc+"chart_method0");

      nodecolor = (String)viewer.getUserObject(tDesc+"chart_nodecolor0");    
      nodevalue = (String)viewer.getUserObject(tDesc+"chart_nodevalue0");    
      nodelabel = (String)viewer.getUserObject(tDesc+"chart_nodelabel0"); 
      nodetext = (String)viewer.getUserObject(tDesc+"chart_nodetext0"); 
      linkid = (String)viewer.getUserObject(tDesc+"chart_linkid0");    
      linkfrom = (String)viewer.getUserObject(tDesc+"chart_linkfrom0");    
      linkto = (String)viewer.getUserObject(tDesc+"chart_linkto0");    
      linkcolor = (String)viewer.getUserObject(tDesc+"chart_linkcolor0");    
      linkvalue = (String)viewer.getUserObject(tDesc+"chart_linkvalue0");    
      linkwidth = (String)viewer.getUserObject(tDesc+"chart_linkwidth0");    
      linktip = (String)viewer.getUserObject(tDesc+"chart_linktip0");    
      
      // parent_var, name_var and height_var feed getDendrogram; byset_var is read again by
      // addBysetWhereClause on every selection, so this copy is only a starting value.
      parent_var = (String)viewer.getUserObject(tDesc+"chart_parent0");      
      name_var = (String)viewer.getUserObject(tDesc+"chart_name0");      
      height_var = (String)viewer.getUserObject(tDesc+"chart_height0");      
      upperband = (String)viewer.getUserObject(tDesc+"chart_upperband0");
      lowerband = (String)viewer.getUserObject(tDesc+"chart_lowerband0");
      yline = (String)viewer.getUserObject(tDesc+"chart_yline0");
      stat_var = (String)viewer.getUserObject(tDesc+"chart_stat_var0");  
      byset_var = (String)viewer.getUserObject(tDesc+"chart_byset0");
      nobinmiss = (String)viewer.getUserObject(tDesc+"chart_nobinmiss0");
      width_var = (String) viewer.getUserObject(tDesc + "chart_width_var0");
      // A two-way lattice stores its by variables under the latticex and latticey keys. When
      // latticex is missing the latticey value becomes byvar0, so a one-way lattice carries its
      // variable in byvar0 either way; latticex unset and latticey "REGION" gives byvar0 "REGION".
      // byvar1 is left as it was in that case.
      byvar0 = (String)viewer.getUserObject(tDesc+"chart_latticex");
      if (byvar0 != null) {
      	byvar1 = (String)viewer.getUserObject(tDesc+"chart_latticey");
      } else {
      	// One byvar lattice, in rows or columns
      	byvar0 = (String)viewer.getUserObject(tDesc+"chart_latticey");      	
      }
      // Keeps the rows and columns of the lattice
      nrows = (String)viewer.getUserObject(tDesc+"chart_lattice_nrows");
      ncols = (String)viewer.getUserObject(tDesc+"chart_lattice_ncols");
      // The where settings from the frame are used only when no non-empty value is already
      // present, so a where clause set before this call wins.
      if (where_var == null || where_var.length() == 0) {
         where_var = (String)viewer.getUserObject(tDesc+"chart_where_var0");
      }
  	  if ( whereClause == null || whereClause.length() == 0 ) {
         whereClause = (String)viewer.getUserObject(tDesc+"chart_whereClause0");
      }

      // Diagnostic dump to standard output; it reads yvars.length, so init must have run or this
      // line throws NullPointerException.
      System.out.println("GV getFrameVars()...: x_var=" + x_var + " y_var=" + y_var + " yvars.length =" + yvars.length +  " z_var=" + z_var + " series_var=" + series_var + " group_var=" + group_var 
      		+ " discreteX=" + discreteX + " nrows=" + nrows + "  ncols=" + ncols
      		+ " orientation=" + orientation + " sort_var=" + sort_var 
      		+ " where_var=" + where_var +  " whereClause=" + whereClause + " m_key=" + m_key);         

	} 
      
   /**
    * Loads variable names from the frame user objects when useFrameVars is set, otherwise from the
    * graph variable definitions. In the second case byvar0 and byvar1 are cleared first so names
    * from an earlier call cannot survive when fewer BY variables are valid now.
    */
   protected void getVars() {
      if (useFrameVars) {
         getFrameVars();
         return;
      }
      byvar0 = null;
      byvar1 = null;
      x_var = getVariableName("X");
      y_var = getVariableName("Y");
      group_var = getVariableName("GROUP");
      subgroup_var = getVariableName("SUBGROUP");
      tiptext_var = getVariableName("TIPTEXT");
      frequency_var = getVariableName("FREQUENCY");
      color_var = getVariableName("COLOR");
      // JOIN becomes the value later passed to setJoin; freqVars keeps every FREQUENCY definition
      // so getBarChart can add the second one as an extra response.
      join = getVariableName("JOIN");
      freqVars = getVariables("FREQUENCY");
      
      // Reference values from the X and Y definitions are taken only when none is set yet, so a
      // value supplied earlier is kept.
      GraphVariable x = getVariable("X");
      if ( x != null &&  refXValue == null) {
         refXValue = x.getReferenceValue();
      }
      GraphVariable y = getVariable("Y");
      if ( y != null &&  refYValue == null) {
         refYValue = y.getReferenceValue();
      }
      // Trace of the BY count: one invalid definition gives 0 and no byvar0; two definitions with
      // only the second valid give count 1, byvar0 null and byvar1 set. More than two definitions
      // leave both names null and the count unchanged, since only 1 and 2 are handled.
      byvar_count = byvars.length;
      if (byvar_count == 1) {    
      	if (isValid(byvars, 0)) {
      		logger.finest( "Getting BYVAR0...byvars[0].getName()=" + byvars[0].getName());
            byvar0 = byvars[0].getName();
     	} else {
     		byvar_count--;
     	}
      }
      if (byvar_count == 2) {
      	if (isValid(byvars, 0)) {
      		byvar0 = byvars[0].getName();
      	} else {
      		byvar_count--;
      	}
      	if (isValid(byvars, 1)) {
      		byvar1 = byvars[1].getName();
      	} else {
      		byvar_count--;
      	}
      }
      System.out.println("GV, getVars()...: byvar_count=" + byvar_count + " group_var=" + group_var + " subgroup_var=" + subgroup_var 
      	+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var + " x_var=" + x_var  
      	+ " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length=" 
      	+ byvars.length + " join=" + join);
      // Lists each BY definition on standard output; the guard only skips an empty array.
      if (byvars.length > 0) {
      	for (int i=0; i < byvars.length; i++) {
      		System.out.println("GV getVars: byvars[" + i + "]=" + byvars[i]);
      	}
      }
   }
   
   /**
    * Lays out the built component jc in graphPanel and fills the selection row above it. The
    * background color comes from the style the graph names, found in the style collection held
    * under global property 48; when jc is not a GraphInterface or the style is absent, back_gcolor
    * keeps its earlier value.
    */
   protected void createPanels(JComboBox cbox, JComponent jc){
	   // Use the backfill color of the graph's style for the panels
	   if (jc instanceof GraphInterface) {
		   String styleName = ((GraphInterface)jc).getStyle();
		   Style style=null;
		   StyleCollection sc=(StyleCollection)SILKGlobal.getInstance().getPropertyValue(48);
		   if(sc.getStyle(styleName)!=null){
			   style = sc.getStyle(styleName);
		   }
		   if (style != null){
			   back_gcolor = style.getFillStyleElement("Backfill").getFillColor();
		   }
	   }
      graphPanel = new JPanel();

      // selectPanel uses BorderLayout with the inner grid on its west side, so the combos keep
      // their preferred width instead of stretching across the view.
      selectPanel = new JPanel();
      innerSelectPanel = new JPanel();
      selectPanel.setLayout(new BorderLayout());
      innerSelectPanel.setLayout(new GridLayout(0,1));
      selectPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      innerSelectPanel.setBackground(back_gcolor);
      selectPanel.setBackground(back_gcolor);
      selectPanel.add(innerSelectPanel,"West");

      graphPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
                 createTitledBorder(""), BorderFactory.createEmptyBorder(1,1,1,1)));
      graphPanel.setLayout(new BorderLayout());
      graphPanel.setBackground(back_gcolor);
      graphPanel.add(jc);
      // Must come after innerSelectPanel is created, because addBysetCombo adds the subset panel
      // into it, and before the check below that reads bysetCombo.
      addBysetCombo();
      boolean hasCombo = false;
      // A caller passing no combo gets only the subset panel. A given combo is sized to its widest
      // item text by 26 pixels high and shown only with two or more items, since a single entry
      // offers no choice.
      if (cbox != null) {
	      int widestItemWidth = getWidestItemWidth(cbox);
	      cbox.setPreferredSize(new Dimension(widestItemWidth, 26));
	      if (cbox.getItemCount() > 1) {
	         innerSelectPanel.add(cbox);
	         hasCombo = true;
	      }
      }
      // The selection row goes on this view's north edge only when it holds at least one combo;
      // otherwise nothing extra is added.
      if (hasCombo || bysetCombo.getItemCount() > 0) {
          this.add(selectPanel,"North");
      }
   }
   
   /**
    * Gets the length of the comboBox's widest
    * item's width in pixels.
    * 
    * @param comboBox  The comboBox.
    * @return The comboBox widest item width
    */
   protected int getWidestItemWidth(JComboBox comboBox) {
       
       // Measures each item's toString with the combo's own font metrics and keeps the maximum; an
       // empty combo gives 0, a null item throws NullPointerException, and no margin is added to
       // the result.
       int numItems = comboBox.getItemCount();
       Font font = comboBox.getFont();
       FontMetrics metrics = comboBox.getFontMetrics(font);
       int widest = 0;
       for(int i =0; i< numItems; i++) {
           Object item = comboBox.getItemAt(i);
           int lineWidth = metrics.stringWidth(item.toString());
           widest = Math.max(widest, lineWidth);
       }
       
       return widest;
   }

   /**
    * Returns the value that should be used for a combobox width.
    * 
    * @param  cbox the combobox
    * @return the adjusted width for the specified combobox.
    */
   protected int getAdjustedWidth(JComboBox cbox) {
       
       // Worked numbers: widest text 120 pixels becomes 180 and is returned; 60 becomes 90, which
       // is not above 100, so 100 is returned. The cast drops any fraction, so 45 gives 67 before
       // the floor applies.
       int cboxWidth =  getWidestItemWidth(cbox);
       // increase the width by 50%, at least 100
       cboxWidth = (int)(cboxWidth + (cboxWidth * .50));
       if (cboxWidth > 100)
           return cboxWidth;
       return 100;
   }
   /**
    * Creates the panel with no combo box on top.
    */
   protected void createPanels(JComponent jc){
      // Same as the two-argument form with no choice combo, so only the subset combo can appear
      // above the graph.
      createPanels(null,jc);
   }
   /**
    * Builds a labelled subset combo listing the distinct values of the variable stored under
    * chart_byset0, and hooks it so that picking a value rewrites the component's where clause. It
    * is added to innerSelectPanel only when it has items, so innerSelectPanel must already exist.
    */
   protected void addBysetCombo() {
	      JPanel bysetPanel = new JPanel();
	      BorderLayout b = new BorderLayout();
	      b.setHgap(10);
	      bysetPanel.setLayout(b);
	      
	      JLabel bysetLabel = new JLabel(RB.getString("labels.viewer.subset.txt"));
	      bysetLabel.setBackground(back_gcolor);
	      bysetPanel.setBackground(back_gcolor);
	      bysetCombo = new JComboBox();
	      bysetCombo.setPreferredSize(new Dimension(200, 26));
	      // The variable name is read from the user object here, not from byset_var; a null or
	      // blank name leaves the combo empty, so no subset panel appears.
	      String vname = (String)viewer.getUserObject(tDesc+"chart_byset0");
	      if (vname != null && vname.trim().length() > 0) {
		      addBysetValues(bysetCombo, vname); 
	      }
	      bysetPanel.add(bysetLabel, BorderLayout.WEST);
	      bysetPanel.add(bysetCombo, BorderLayout.CENTER);
		 // Only SELECTED events act; the DESELECTED event Swing sends for the previous item on
		 // each change is ignored, so the clause is rewritten once per pick.
		 bysetCombo.addItemListener(new ItemListener() {
		        public void itemStateChanged(ItemEvent e) {
		           if (e.getStateChange() == ItemEvent.SELECTED) {
		              addBysetWhereClause();
		            }
		        }
		     });
	      // Adding the first item to a JComboBox already selects it, before this listener was
	      // attached, so no filter was applied then. Moving to -1 and back to 0 raises a fresh
	      // SELECTED event, which applies the filter for the first value as soon as the view
	      // opens.
	      if (bysetCombo.getItemCount() > 0) {
	         innerSelectPanel.add(bysetPanel);
	         bysetCombo.setSelectedIndex(-1);
	         bysetCombo.setSelectedIndex(0);
	     }
	   }
	   
	   /**
	    * Rewrites the where clause of bipCI so it keeps its current condition and adds or swaps
	    * the subset term for the selected value. It runs only from the subset combo's SELECTED
	    * events, so an item is selected, and bipCI must already hold a component, which a get*
	    * call sets.
	    */
	   protected void addBysetWhereClause() {
		      String filterValue = bysetCombo.getSelectedItem().toString();
		      byset_var = (String)viewer.getUserObject(tDesc+"chart_byset0");
		      // always set & replace by set clause
		      int varIndex = dataModel.findVarIndex(byset_var);
		      // A component with no clause is treated as empty text so the string checks below
		      // need no null tests.
		      String componentWhereClause = (bipCI.getWhereClause() == null) ? "" : 
		    	 bipCI.getWhereClause();
		      String varType = dataModel.getVarType(varIndex);
		      String whereCls = whereClause;
		      String bySetVar = "";
		      // If the component's clause contains "(", the text between the first "(" and the
		      // last ")" is taken as the current condition; "(AGE>30)" yields "AGE>30", and
		      // all-blank contents become empty.
		      String origWhereCls = componentWhereClause;
		      if (componentWhereClause.trim().length() > 0 && componentWhereClause.indexOf("(") > -1) {
		    	  origWhereCls = componentWhereClause.substring(componentWhereClause.indexOf("(", 0)+1, componentWhereClause.lastIndexOf(")")).trim();
		    	  if (origWhereCls.trim().length() == 0) {
		    		  origWhereCls = "";
		    	  }
		      } 
		      // An empty selection leaves bySetVar empty, so only the existing condition remains.
		      // Numeric variables compare unquoted and others quoted: REGION with value East gives
		      // REGION="East", while a numeric COUNT with value 3 gives COUNT=3. The type text
		      // must be exactly "Numeric Variable" for the unquoted form.
		      if (!filterValue.equals("")) {
		    	  DataModel dataModel; 
		    	  dataModel = this.dataModel;
		         if (varType.equals("Numeric Variable")) {
		        	bySetVar = origWhereCls.equals("") ? byset_var + "=" + filterValue : byset_var + "=" + filterValue; 
		         } else {
		        	bySetVar = origWhereCls.equals("") ? byset_var + "=\"" + filterValue +"\"" : byset_var + "=\"" + filterValue +"\"";
		         }
		      } 
		      // handle where clause in current component
		      if (lastBySetWhereClause != null && !lastBySetWhereClause.trim().equals("") && origWhereCls.indexOf(lastBySetWhereClause.trim()) > -1) {
		    	  whereCls = origWhereCls.replaceFirst(Pattern.quote(lastBySetWhereClause.trim()), Matcher.quoteReplacement(bySetVar));
		      } else {
		    	  whereCls = bySetVar + (origWhereCls.trim().equals("") ? "" : " & ") + origWhereCls; 
		      }
		      // Stored even when empty, so after an empty pick the next pick prepends again
		      // instead of replacing.
		      lastBySetWhereClause = bySetVar;
		      whereCls = whereCls.trim();
		      // drop a leading or trailing "&"
		      int index = whereCls.indexOf("&");
		      if (index > 0 && index == whereCls.length() - 1) {
		    	  whereCls = whereCls.substring(0, index - 1);
		      }
		      if (whereCls.startsWith("&")) {
		    	  whereCls = whereCls.substring(1).trim();
		      }
		      // The rebuilt clause goes only to bipCI; the whereClause field is not updated and
		      // keeps the value the chart was built with.
		      bipCI.applyWhereClause(whereCls, true);
		   }
   
   	/**
   	 * Binds the shared variable names onto a scatter element: X, Y, join, extra frame Y values,
   	 * group, where clause, color, tip and reference lines. Unlike the component overload it
   	 * applies no shared properties and records nothing in bipCI or m_SilkComponent, so the caller
   	 * keeps hold of the element. validateVars throws first when X is unset or any named variable
   	 * is absent from dataModel.
   	 */
   	protected ScatterElement getScatterChart(ScatterElement scatterChart) throws ResultViewException, Exception {
        logger.finest("GV, getScatterChart... group_var=" + group_var + " subgroup_var=" + subgroup_var 
        		+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var + " x_var=" + x_var  
        		+ " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length=" 
        		+ byvars.length + " join=" + join); 
   		validateVars(true);
        scatterChart.setDataSource(dataModel);
        scatterChart.setRole(x_var, "X");
        // discrete is the view-wide flag that isDiscrete can also switch on; while it is true, X
        // is marked discrete here.
        if (discrete) {
        	scatterChart.setDiscrete(x_var, true);
        }
        // initY, filled by processGainsList, wins over y_var. _ANYNUMERIC_ is the marker
        // processGainsList expands into the numeric variables, so it is not bound as a role.
        if (initY != null) {
        	scatterChart.setRole(initY, "Y");
        } else if (y_var != null && !y_var.equals("_ANYNUMERIC_")) {
        	scatterChart.setRole(y_var, "Y");
        }
        // setJoin receives y_var before addYRole below can overwrite it with the last extra Y.
        if (join != null) {
        	setJoin(scatterChart, join, y_var);
        }
        // chart_y_count0 holds how many extra Y names follow under chart_y_var0_0, chart_y_var0_1
        // and so on; addYRole adds each as another Y.
        String frameYCount = (String)viewer.getUserObject(tDesc+"chart_y_count0");
        addYRole(frameYCount, 0, scatterChart);
        if (group_var != null) {
        	scatterChart.setRole(group_var, "Group");
        }
        // The clause is applied whenever either where_var or whereClause is set, even if
        // whereClause itself is null.
        if (where_var != null | whereClause != null ) {
           scatterChart.applyWhereClause(whereClause,true);
           System.out.println("Scatter: whereClause applied...:"+whereClause);
        }
        if (color_var != null) {
        	scatterChart.setRole(color_var, "Color");
        }
        if (tiptext_var != null) {
           scatterChart.setRole(tiptext_var, "Tip");
        }
        // Reference lines use the settings stored with suffix 0, such as chart_xref0 and
        // chart_yref0.
        setRefLines(scatterChart, 0);
        return scatterChart;
    
	   }
	   

  /**
   * Same binding sequence as the element overload, followed by the shared legend and property
   * settings, and the component is recorded in bipCI, which the subset combo filters, and in
   * m_SilkComponent.
   */
  protected JComponent getScatterChart(BaseScatterComponent scatterChart) throws ResultViewException, Exception
   {
    logger.finest("GV, getScatterChart... group_var=" + group_var + " subgroup_var=" + subgroup_var 
    		+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var + " x_var=" + x_var  
    		+ " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length=" 
    		+ byvars.length + " join=" + join);
     validateVars(true);
     scatterChart.setDataSource(dataModel);
     scatterChart.setRole(x_var, "X");
     if (discrete) {
     	scatterChart.setDiscrete(x_var, true);
     }
     if (initY != null) {
     	scatterChart.setRole(initY, "Y");
     } else if (y_var != null && !y_var.equals("_ANYNUMERIC_")) {
     	scatterChart.setRole(y_var, "Y");
     }
      if (join != null) {
      	setJoin(scatterChart, join, y_var);
      }
      String frameYCount = (String)viewer.getUserObject(tDesc+"chart_y_count0");
      addYRole(frameYCount, 0, scatterChart);
      if (group_var != null) {
      	scatterChart.setRole(group_var, "Group");
      }
      if (where_var != null | whereClause != null ) {
         scatterChart.applyWhereClause(whereClause,true);
         System.out.println("Scatter: whereClause applied...:"+whereClause);
      }
      if (color_var != null) {
      	scatterChart.setRole(color_var, "Color");
      }
      if (tiptext_var != null) {
         scatterChart.setRole(tiptext_var, "Tip");
      }
      setRefLines(scatterChart, 0);
      setSILKProperties(scatterChart);
      // Recorded after all roles are bound; addBysetWhereClause later filters whatever bipCI
      // holds.
      bipCI = scatterChart;
      m_SilkComponent = scatterChart;
      return scatterChart;
    }
  
  /**
   * Older scatter path. With several Y definitions and no y_var, each definition is added with the
   * response role; otherwise y_var is bound as Y. size_var adds a size role, and only bipCI is
   * recorded, not m_SilkComponent.
   */
  public JComponent getOldScatter(ScatterComponent oldScatter) throws ResultViewException, Exception
  {
   logger.finest("GV, OLDSCATTER... group_var=" + group_var + " subgroup_var=" + subgroup_var 
   		+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var + " x_var=" + x_var  
   		+ " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length=" 
   		+ byvars.length + " join=" + join);
    validateVars(true);
	oldScatter.setDataSource(dataModel);
    oldScatter.setRole(x_var, "X");
    if (discrete) {
    	oldScatter.setDiscrete(x_var, true);
    }
    // Example: yvars A, B and C with y_var null adds A, B and C as responses; one Y definition, or
    // a y_var that is set, binds just y_var.
    if (yvars.length != 1 && y_var == null) {
        for (int i=0; i < yvars.length; i++) {
           oldScatter.addRole(yvars[i].toString(), RoleInterface.ROLE_RESPONSE);
        }
     } else {
        oldScatter.setRole(y_var, "Y");
     }

     if (group_var != null) {
    	 oldScatter.setRole(group_var, "Group");
     }
     // The clause is applied only when whereClause has non-blank text.
     if ((where_var != null | whereClause != null) && whereClause != null && whereClause.trim().length() > 0) {
    	 oldScatter.applyWhereClause(whereClause,true);
        System.out.println("oldScatter,: whereClause=" + whereClause);
     }
     if (color_var != null) {
    	 oldScatter.setRole(color_var, "Color");	    	    	 
     }
     if (size_var != null) {
    	 oldScatter.setRole(size_var, "Size");
     }
     if (tiptext_var != null) {
    	 oldScatter.setRole(tiptext_var, "Tip");
     }
     setRefLines(oldScatter, 0);
     bipCI = oldScatter;
     return oldScatter;
  }

  /**
   * Element version of the line plot: no shared properties, no join or extra frame Y values, and
   * nothing recorded in bipCI or m_SilkComponent.
   */
  protected LinePlotElement getLineChart(LinePlotElement lineChart) throws ResultViewException, Exception
     {
         validateVars(true);
      lineChart.setDataSource(dataModel);
      // The group role limit is max_value, or 2000 when max_value is 0; max_value 50 gives a limit
      // of 50.
      if (max_value == 0) {
      	lineChart.setLimit(RoleInterface.ROLE_GROUP, new Integer(2000));
      } else {
      	lineChart.setLimit(RoleInterface.ROLE_GROUP, new Integer(max_value));
      }
      lineChart.setRole(x_var, "X");
      // With several Y definitions and no y_var, every definition is added as Y; otherwise only
      // y_var is set.
      if (yvars.length != 1 && y_var == null) {
   	     for (int i=0; i < yvars.length; i++) {
   	        lineChart.addRole(yvars[i].toString(), "Y");
   	     }
   	  } else {
      lineChart.setRole(y_var, "Y");
   	  }
   	  if (where_var != null | whereClause != null) {
   	  	lineChart.applyWhereClause(whereClause,true);
         logger.finest("LinePlot:  applying where, whereClause=" + whereClause);   	  	
   	  }
   	  if (group_var != null) {
   	  	lineChart.setRole(group_var, "Group");
   	  }
   	  // Any non-null markers value turns property 2036 on; its text is not examined.
   	  if (markers != null) {
       	lineChart.setPropertyValue(2036, new Boolean(true));
       	lineChart.applyPropertyChanges();
      }
      // X is marked discrete only when discreteX is exactly "Y"; the view-wide discrete flag is
      // not consulted here.
      if (discreteX != null && discreteX.equals("Y")) {
    	 lineChart.setDiscrete(x_var, true);
      }
      if (tiptext_var != null) {
         lineChart.setRole(tiptext_var, "Tip");
      }
        setRefLines(lineChart, 0);
		return lineChart;
     }


     /**
      * Component version of the line plot. It binds y_var when there is one Y definition or y_var
      * is given, adds definitions from index 1 on as further Y roles, then applies join, extra
      * frame Y values, where clause, group, markers, discrete X and tip, and records the chart in
      * bipCI and m_SilkComponent.
      */
     protected JComponent getLineChart(LinePlotComponent lineChart) throws ResultViewException, Exception
        {
            validateVars(true);
         lineChart.setDataSource(dataModel);
         if (max_value == 0) {
         	lineChart.setLimit(RoleInterface.ROLE_GROUP, new Integer(2000));
         } else {
         	lineChart.setLimit(RoleInterface.ROLE_GROUP, new Integer(max_value));
         }
         
         lineChart.setRole(x_var, "X");
         // Example: yvars A, B and C with y_var A binds A, then the loop below adds B and C
         // starting at index 1.
         if (yvars.length == 1 || y_var != null) {
           lineChart.setRole(y_var, "Y");
         }
         if (yvars.length > 1) {
   	        for (int i=1; i < yvars.length; i++) {
   	           lineChart.addRole(yvars[i].toString(), "Y");
   	        }
   	     } 
         // Join is applied with y_var before addYRole replaces y_var with the last extra Y.
         if (join != null) {
         	setJoin(lineChart, join, y_var);
         }
         String frameYCount = (String)viewer.getUserObject(tDesc+"chart_y_count0");
         addYRole(frameYCount, 0, lineChart);
         if (where_var != null | whereClause != null) {
            lineChart.applyWhereClause(whereClause,true);
            logger.finest("LinePlot:  applying where, whereClause=" + whereClause);    }
         if (group_var != null) {
            lineChart.setRole(group_var, "Group");
         }
         if (markers != null) {
           	lineChart.setPropertyValue(2036, new Boolean(true));
           	lineChart.applyPropertyChanges();
         }
         if (discreteX != null && discreteX.equals("Y")) {
       	 	lineChart.setDiscrete(x_var, true);
         }
         if (tiptext_var != null) {
            lineChart.setRole(tiptext_var, "Tip");
         }
         setRefLines(lineChart, 0);
         setSILKProperties(lineChart);
         bipCI = lineChart;
         m_SilkComponent = lineChart;
   		return lineChart;
     }
     
 	/**
 	 * Histogram without the nobinmiss handling: property 807 is turned on, X and optional Y bound,
 	 * RESPONSE set from frequency_var and then initFreq, group and discrete axes set, the where
 	 * clause applied, and the chart sized and created before its reference lines. Only bipCI is
 	 * recorded.
 	 */
 	protected JComponent getHistogram(HistogramComponent hist) throws ResultViewException, Exception
 	{
 		logger.finest("GV, HistogramComponent...Allows char. x and y group_var=" + group_var
 				+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var
 				+ " x_var=" + x_var + " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length="
 				+ byvars.length + " discreteY=" + discreteY + " discreteX=" + discreteX);
 		validateVars(true);
 		hist.setDataSource(dataModel);
 		hist.setRole(x_var, "X");
      // Property 807 is set and applied before any role; the other histogram builders start from
      // the same value.
      hist.setPropertyValue(807, Boolean.TRUE);
      hist.applyPropertyChanges();

 		if (y_var != null) {
 			hist.setRole(y_var, "Y");
 		}
 		// When both exist, initFreq is set after frequency_var on the same RESPONSE role.
 		if (frequency_var != null) {
 			hist.setRole(frequency_var, "RESPONSE");
 		}
 		if (initFreq != null) {
 			hist.setRole(initFreq, "RESPONSE");
 		}
 		if (group_var != null) {
 			hist.setRole(group_var, RoleInterface.ROLE_GROUP);
 		}
 		if (discreteX != null && discreteX.equals("Y")) {
 			hist.setDiscrete(RoleInterface.ROLE_X, true);
 		}
 		if (discreteY != null && discreteY.equals("Y")) {
 			hist.setDiscrete(RoleInterface.ROLE_Y, true);
 		}
 		if (where_var != null || whereClause != null) {
 			logger.finest("GV, getHist:  applying where, whereClause=" + whereClause);
 			hist.applyWhereClause(whereClause, true);
 		}
 		// Size and preferred size both use the single-chart dimensions, and create(null) comes
 		// after every role and filter so it runs with the final settings.
 		hist.setSize(singleHSize, singleVSize);
 		hist.setPreferredSize(new Dimension(singleHSize, singleVSize));
 		hist.create(null);

 	    setRefLines(hist, 0);
 	    bipCI = hist;
 		return hist;
 	}

  	/**
  	 * Histogram for the base histogram component: the same steps as the plain histogram builder,
  	 * plus the nobinmiss switch, the shared properties and recording in m_SilkComponent.
  	 */
  	protected JComponent getHistogram(BaseHistComponent hist) throws ResultViewException, Exception
 	{
 		logger.finest("GV, Histogram... group_var=" + group_var
 				+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var
 				+ " x_var=" + x_var + " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length="
 				+ byvars.length + " discreteY=" + discreteY + " discreteX=" + discreteX);
 		validateVars(true);
 		hist.setDataSource(dataModel);
 		hist.setRole(x_var, "X");
        hist.setPropertyValue(807, Boolean.TRUE);
        hist.applyPropertyChanges();
 		if (y_var != null) {
 			hist.setRole(y_var, "Y");
 		}
 		if (frequency_var != null) {
 			hist.setRole(frequency_var, "RESPONSE");
 		}
 		if (initFreq != null) {
 			hist.setRole(initFreq, "RESPONSE");
 		}
 		if (group_var != null) {
 			hist.setRole(group_var, RoleInterface.ROLE_GROUP);
 		}
 		if (discreteX != null && discreteX.equals("Y")) {
 			hist.setDiscrete(RoleInterface.ROLE_X, true);
 		}
 		if (discreteY != null && discreteY.equals("Y")) {
 			hist.setDiscrete(RoleInterface.ROLE_Y, true);
 		}
 		// nobinmiss Y turns property 807 off and N turns it back on; other values keep the TRUE
 		// set above. Each change is applied at once.
 		if (nobinmiss != null) {
 			if (nobinmiss.equalsIgnoreCase("Y")) {
 				hist.setPropertyValue(807, new Boolean(false));
 				hist.applyPropertyChanges();
 			} else if (nobinmiss.equalsIgnoreCase("N")) {
 				hist.setPropertyValue(807, new Boolean(true));
 				hist.applyPropertyChanges();
 			}

 		}
 		if (where_var != null || whereClause != null) {
 			logger.finest("GV, getHist:  applying where, whereClause=" + whereClause);
 			hist.applyWhereClause(whereClause, true);
 		}
 		hist.setSize(singleHSize, singleVSize);
 		hist.setPreferredSize(new Dimension(singleHSize, singleVSize));
 		hist.create(null);

        setRefLines(hist, 0);
        setSILKProperties(hist);
        bipCI = hist;
        m_SilkComponent = hist;
 		return hist;
 	}

 	/**
 	 * Parameter histogram: fetches the chart element first to set limits and turn end labels off,
 	 * then binds roles as the other histogram builders do, with no discrete-axis settings.
 	 */
 	protected JComponent getHistogram(HistogramParmComponent histparm) throws ResultViewException, Exception
 	{
 		logger.finest("GV, HistogramParm... group_var=" + group_var
 				+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var
 				+ " x_var=" + x_var + " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length="
 				+ byvars.length + " discreteY=" + discreteY + " discreteX=" + discreteX);
 		validateVars(true);
 		// The element is fetched before setDataSource here, while the grouped builder fetches it
 		// after; the cast throws ClassCastException unless getChart(null) returns a
 		// HistogramParmElement.
 		HistogramParmElement histelement = (HistogramParmElement) histparm.getChart(null);
 		histparm.setDataSource(dataModel);
 		// Both axes get histNumberOfBinsAllowed, 3601.
 		histelement.setLimit(RoleInterface.ROLE_X, new Integer(histNumberOfBinsAllowed));
 		histelement.setLimit(RoleInterface.ROLE_Y, new Integer(histNumberOfBinsAllowed));
 		histelement.setEndLabelsOn(false);
 		histparm.setRole(x_var, "X");
        histparm.setPropertyValue(807, Boolean.TRUE);
        histparm.applyPropertyChanges();
 		if (y_var != null) {
 			histparm.setRole(y_var, "Y");
 		}
 		if (frequency_var != null) {
 			histparm.setRole(frequency_var, "RESPONSE");
 		}
 		if (initFreq != null) {
 			histparm.setRole(initFreq, "RESPONSE");
 		}
 		if (group_var != null) {
 			histparm.setRole(group_var, RoleInterface.ROLE_GROUP);
 		}
 		if (nobinmiss != null) {
 			if (nobinmiss.equalsIgnoreCase("Y")) {
 				histparm.setPropertyValue(807, new Boolean(false));
 				histparm.applyPropertyChanges();
 			} else if (nobinmiss.equalsIgnoreCase("N")) {
 				histparm.setPropertyValue(807, new Boolean(true));
 				histparm.applyPropertyChanges();
 			}

 		}
 		if (where_var != null || whereClause != null) {
 			logger.finest("GV, gethistparm:  applying where, whereClause=" + whereClause);
 			histparm.applyWhereClause(whereClause, true);
 		}
 		histparm.setSize(singleHSize, singleVSize);
 		histparm.setPreferredSize(new Dimension(singleHSize, singleVSize));
 		histparm.create(null);

        setRefLines(histparm, 0);
        setSILKProperties(histparm);
        bipCI = histparm;
        m_SilkComponent = histparm;
 		return histparm;
 	}
 	

 	/**
 	 * Grouped parameter histogram: the same steps as the parameter builder, with the data source
 	 * set before the element is fetched.
 	 */
 	protected JComponent getHistogram(HistogramParmGroupedComponent histgroup) throws ResultViewException, Exception
 	{
 		logger.finest("GV, HistogramParmGrouped... group_var=" + group_var
 				+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var
 				+ " x_var=" + x_var + " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length="
 				+ byvars.length + " discreteY=" + discreteY + " discreteX=" + discreteX);
 		validateVars(true);
 		histgroup.setDataSource(dataModel);
 		HistogramParmGroupedElement histelement = (HistogramParmGroupedElement) histgroup.getChart(null);
 		histelement.setLimit(RoleInterface.ROLE_X, new Integer(histNumberOfBinsAllowed));
 		histelement.setLimit(RoleInterface.ROLE_Y, new Integer(histNumberOfBinsAllowed));
 		histelement.setEndLabelsOn(false);
 		histgroup.setRole(x_var, "X");
        histgroup.setPropertyValue(807, Boolean.TRUE);
        histgroup.applyPropertyChanges();

 		if (y_var != null) {
 			histgroup.setRole(y_var, "Y");
 		}
 		if (frequency_var != null) {
 			histgroup.setRole(frequency_var, "RESPONSE");
 		}
 		if (initFreq != null) {
 			histgroup.setRole(initFreq, "RESPONSE");
 		}
 		if (group_var != null) {
 			histgroup.setRole(group_var, RoleInterface.ROLE_GROUP);
 		}
 		if (nobinmiss != null) {
 			if (nobinmiss.equalsIgnoreCase("Y")) {
 				histgroup.setPropertyValue(807, new Boolean(false));
 				histgroup.applyPropertyChanges();
 			} else if (nobinmiss.equalsIgnoreCase("N")) {
 				histgroup.setPropertyValue(807, new Boolean(true));
 				histgroup.applyPropertyChanges();
 			}

 		}
 		if (where_var != null || whereClause != null) {
 			logger.finest("GV, gethistgroup:  applying where, whereClause=" + whereClause);
 			histgroup.applyWhereClause(whereClause, true);
 		}
 		histgroup.setSize(singleHSize, singleVSize);
 		histgroup.setPreferredSize(new Dimension(singleHSize, singleVSize));
 		histgroup.create(null);

        setRefLines(histgroup, 0);
        setSILKProperties(histgroup);
        bipCI = histgroup;
        m_SilkComponent = histgroup;
 		return histgroup;
 	}

   /**
    * Vertical bar chart. X is the category; RESPONSE comes from frequency_var and then initFreq,
    * and a second FREQUENCY definition is added as an extra response. The chart is built before
    * barSort runs, and it is recorded in bipCI and m_SilkComponent.
    */
   protected JComponent getBarChart(VerticalBarComponent bc) throws ResultViewException, Exception
   {
	    validateVars(true);
        bc.setDataSource(dataModel);
        bc.setRole(x_var, RoleInterface.ROLE_CATEGORY);
        if (frequency_var != null) {
        	logger.finest( "MYP BAR frequency_var added...");
        	bc.setRole(frequency_var,RoleInterface.ROLE_RESPONSE);
        }
        if (initFreq != null) {
        	bc.setRole(initFreq, RoleInterface.ROLE_RESPONSE);
        }
        // Only the second FREQUENCY definition is added here, and only when isValid accepts index
        // 1.
        if (freqVars != null && isValid(freqVars, 1)) {
        	logger.finest("MYP BAR frequency_var2 added...");
        	bc.addRole(freqVars[1].getName(), RoleInterface.ROLE_RESPONSE);
        }
        if (group_var != null) {
        	bc.setRole(group_var, RoleInterface.ROLE_GROUP);
        }
        // subgroup_var is set on the same group role after group_var.
        if (subgroup_var != null) {
           bc.setRole(subgroup_var, RoleInterface.ROLE_GROUP);
        }
        if (where_var != null | whereClause != null) {
           logger.finest("BAR: setting whereClause="+whereClause+ "whereClause.length()=" + (whereClause == null ? 0 : whereClause.length()));
           bc.applyWhereClause(whereClause,true);
        }
        if (tiptext_var != null) {
           bc.setRole(tiptext_var, RoleInterface.ROLE_TIP);
        }
        if (color_var != null) {
        	bc.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);
        }
        // Any orientation beginning with H in either case switches the chart object to horizontal;
        // the cast needs that object to be a BarChart.
        if (orientation != null && orientation.toUpperCase().startsWith("H")) {
        	((BarChart) bc.getChartObject(null)).setChartType("Horizontal");
        }
        setRefLines(bc, 0);
        setSILKProperties(bc);
        // Property 40 is set to 8 after the shared properties and before build(null).
        bc.setPropertyValue(40, new Integer(8));
		bc.setSize(singleHSize, singleVSize);
        bc.build(null);

        // Sort and absolute-value settings go on after build(null).
        barSort(bc);
        bipCI = bc;
        m_SilkComponent = bc;
        return bc;

       }

	/**
	 *  aBar:  Variable assignments for AREABAR:
	 *  --------------
	 *  X = ROLE_CATEGORY
	 *  Y = ROLE_RESPONSE
	 *  Width = ROLE_WIDTH
	 *  GROUP = ROLE_GROUP
	 *  TIPTEXT = ROLE_TIP
	 */
    protected JComponent getAreaBar(AreaBarComponent aBar) throws ResultViewException, Exception 
    {
	   // No validateVars call, so no variable is required or checked here; each role is bound only
	   // when its name is set.
	   logger.finest("{aBar: byvar_count=" + byvar_count + " group_var=" + group_var 
			   + " tiptext_var=" + tiptext_var + " x_var=" + x_var + " y_var=" + y_var 
			   + " width_var=" + width_var                               
			   + " where_var=" + where_var + " whereClause=" + whereClause 
			   + " byvars.length=" + byvars.length);
	  // The data model is wrapped by FilterFactory before use, as in getPie.
	  aBar.setDataSource(FilterFactory.getDataSourceFilter(dataModel));
       
	  if (x_var != null ) {
		  aBar.setRole(x_var, RoleInterface.ROLE_CATEGORY );
	  }      
	  if (y_var != null )  {
		  aBar.setRole(y_var, RoleInterface.ROLE_RESPONSE );
	  }
	  
	  if (width_var != null ) {
		  aBar.setRole(width_var, RoleInterface.ROLE_WIDTH);
	  }
	  if (tiptext_var != null) {
		  aBar.setRole(tiptext_var, RoleInterface.ROLE_TIP);
	  }
	  if (group_var != null) {
		  aBar.setRole(group_var, RoleInterface.ROLE_GROUP);
	  }

    // Applied only when whereClause has non-blank text.
    if ( (where_var != null | whereClause != null) && whereClause != null && whereClause.trim().length() > 0) {
    	aBar.applyWhereClause(whereClause,true);
     }
     // The width role becomes the axis role of the area bar before buildAndDraw; the component is
     // not recorded in bipCI or m_SilkComponent.
     AreaBar chart = aBar.getChart(null);
     chart.setAxisRole(RoleInterface.ROLE_WIDTH);
     aBar.buildAndDraw(Boolean.TRUE, null, null);
     return aBar;
	}
    
    /**
     * Builds a network chart from a link table and an optional node table looked up by key. Link
     * roles are always bound with whatever names are set, node roles only when nodekey is given.
     * Layout is user-placed when both x_var and y_var exist, otherwise picked by layoutMethod.
     * Only bipCI is recorded.
     */
    protected JComponent getConstellation(ConstComponent constComp) throws ResultViewException, Exception {
    	  logger.finest("GV: Const: = linkfrom=" + linkfrom + " linkto=" + linkto + " linkvalue=" + linkvalue 
    	    + " linkid=" + linkid + " linkcolor=" + linkcolor + " linkwidth=" + linkwidth + " linktip=" + linktip
    	    + " x_var=" + x_var + " y_var=" + y_var + " nodeid=" + nodeid + " nodesize=" + nodesize + " nodecolor=" + nodecolor
    	    + " nodelabel=" + nodelabel + " nodevalue=" + nodevalue + " nodetip=" + nodetip + " nodeshape=" 
    	    + nodeshape + " nodeshapevar=" + nodeshapevar + " nodetext=" + nodetext + " tooltip_var=" + tooltip_var
    	    + " layoutMethod=" + layoutMethod);
             
          // Data source 1 carries the links and data source 0 the nodes, as the setDataSource
          // calls below show.
          linkModel = getDataModel(linkkey);
          if (nodekey != null) {
             nodeModel = getDataModel(nodekey);
          } 
          // A fixed 400 by 400 pixel size, independent of singleHSize and singleVSize.
          int compSizeX = 400, compSizeY = 400;

          constComp.setSize(compSizeX, compSizeY);
          
          constComp.setDatasetType("assoc");
          constComp.setDataSource(1, linkModel) ;
          constComp.setRole(linkfrom, RoleInterface.ROLE_LINK_FROM) ;
          constComp.setRole(linkto,RoleInterface.ROLE_LINK_TO) ;
          constComp.setRole(linkvalue, RoleInterface.ROLE_LINK_VALUE);
          constComp.setRole(linkid, RoleInterface.ROLE_LINK_ID);
          constComp.setRole(linkcolor, RoleInterface.ROLE_LINK_COLOR);
          constComp.setRole(linkwidth, RoleInterface.ROLE_LINK_WIDTH);
          constComp.setRole(linktip, RoleInterface.ROLE_LINK_TIP);
          if (nodekey != null) {
             constComp.setDataSource(0, nodeModel) ;
             constComp.setRole(nodeid, RoleInterface.ROLE_NODE_ID);
             constComp.setRole(nodesize, RoleInterface.ROLE_NODE_SIZE);
             constComp.setRole(nodetip, RoleInterface.ROLE_NODE_TIP);
             constComp.setRole(nodecolor, RoleInterface.ROLE_NODE_COLOR);
             constComp.setRole(nodeshapevar, RoleInterface.ROLE_NODE_SHAPE);
             constComp.setRole(nodelabel, RoleInterface.ROLE_NODE_LABEL);
             constComp.setRole(nodevalue, RoleInterface.ROLE_NODE_VALUE);
             constComp.setRole(nodetext, RoleInterface.ROLE_NODE_TEXT);
          }
          // With both X and Y names, node positions come from those columns on source 0 under the
          // USER layout; otherwise strategy 3 is the default, replaced by 0 for SPRING, 2 for
          // HYBRID or 1 for HIERARCHY.
          if (x_var != null && y_var != null) {
             constComp.setLayout("USER");
             constComp.setRole(0,x_var,"X");
             constComp.setRole(0,y_var,"Y");
          } else {
           constComp.setLayoutStrategy(3);
           if(layoutMethod != null){
        	   if(layoutMethod.equalsIgnoreCase("SPRING")){
        		   constComp.setLayoutStrategy(0);
        	   }else if(layoutMethod.equalsIgnoreCase("HYBRID")){
        		   constComp.setLayoutStrategy(2);   
        	   }else if(layoutMethod.equalsIgnoreCase("HIERARCHY")){
        		   constComp.setLayoutStrategy(1);
        	   }
	             }
          }

          // Animation is turned off before the optional tip and shape settings.
          constComp.doAnimate(false);
          
          // tooltip_var is set on the node tip role after nodetip, so when both exist this binding
          // is the last one made.
          if(tooltip_var!=null){
        	  constComp.setRole(tooltip_var, RoleInterface.ROLE_NODE_TIP);
          }
          // A fixed nodeshape sets one shape on the chart itself, separate from the per-node shape
          // variable.
          if(nodeshape!=null){
        	  DataFilterConstViewer chart = constComp.getChart();
        	  chart.setNodeShape(nodeshape, true);
           }

         bipCI=constComp;
        return constComp;
    }

    
    /**
     * Returns the bubble component unchanged: no data source or role is set, and only bipCI
     * records it.
     */
    protected JComponent getBubble(BubbleComponent bubbleChart) throws ResultViewException, Exception
    {
        bipCI = bubbleChart;
        return bubbleChart;
    }
    
    /**
     * Box plot: Y is always bound, X and group only when set, and the where clause is applied only
     * when where_var is set, not for whereClause alone. Only m_SilkComponent is recorded, so bipCI
     * keeps its earlier value.
     */
    protected JComponent getBox(BaseBoxComponent box) throws ResultViewException, Exception
    {
    	logger.finest("GV:  getBox y_var=" + y_var + " x_var=" + x_var);
    	box.setDataSource(dataModel);
    	box.setRole(y_var, "Y");
    	if (x_var != null) {
    		box.setRole(x_var, "X");
    	}
    	if (group_var != null) {
    		box.setRole(group_var, "GROUP");
    	}
    	if (where_var != null) {
    		box.applyWhereClause(whereClause, true);
    	}
    	m_SilkComponent = box;
        return box;    	
    }

    /**
     * @param    dendro  A dendrogram object.
     * @return   the dendrogram with its roles set.
     * @throws   ResultViewException  if the dendrogram cannot be created.
     * @throws   Exception  if there is some other problem.
     */
    protected JComponent getDendrogram(DendrogramComponent dendro) throws ResultViewException, Exception {
    	// Tree chart: name, parent and height roles bound when set, then where clause, group and
    	// reference lines, recording bipCI and m_SilkComponent. There is no validateVars call, so
    	// the names are not checked against dataModel here.
    	logger.finest("GV getDendrogram...: name_var=" + name_var + " parent_var " 
       		 + " =" + parent_var + " group_var=" + group_var + " height_var=" + height_var
       		 + " where_var=" + where_var + " whereClause=" + whereClause + " m_key=" + m_key );
    	dendro.setDataSource(dataModel);
    	if (name_var != null) {
    		 dendro.setRole(name_var, RoleInterface.ROLE_NAME);
    	 }
    	 if (parent_var != null) {
    		 dendro.setRole(parent_var, RoleInterface.ROLE_PARENT);
    	 }
    	 if (height_var != null) {
    		 dendro.setRole(height_var, RoleInterface.ROLE_HEIGHT);
    	 }
         if (where_var != null | whereClause != null) {
         	dendro.applyWhereClause(whereClause,true);
            logger.finest("Dendrogram:  applying where, whereClause=" + whereClause);    }
         if (group_var != null) {
         	dendro.setRole(group_var, "Group");
         }
        setRefLines(dendro, 0);
        bipCI = dendro;
        m_SilkComponent = dendro;
    	return dendro;
   }
    
    		 
    
    /**
     * Vector plot component: each from and to coordinate role is bound only when its name is set,
     * then color, group, group index, where clause, reference lines and shared properties; bipCI
     * and m_SilkComponent are recorded.
     */
    protected JComponent getVector(VectorComponent vectorPlot) throws ResultViewException, Exception {
    	logger.finest("GV getVector...: xfrom=" + xfrom + " yfrom=" + yfrom + " xto=" + xto + " yto=" + yto);
    	vectorPlot.setDataSource(dataModel);
    	if (xfrom != null){
    		vectorPlot.setRole(xfrom, RoleInterface.ROLE_VECTOR_X_FROM);
    	}
    	if (xto != null){
    		 vectorPlot.setRole(xto, RoleInterface.ROLE_VECTOR_X_TO);
    	 }
    	 if (yfrom != null){
    		 vectorPlot.setRole(yfrom, RoleInterface.ROLE_VECTOR_Y_FROM);
    	 }
    	 if (yto != null){
    		 vectorPlot.setRole(yto, RoleInterface.ROLE_VECTOR_Y_TO);
    	 }
         if (color_var != null) {
         	vectorPlot.setRole(color_var, RoleInterface.ROLE_COLOR);
         }
         if (group_var != null) {
         	vectorPlot.setRole(group_var, RoleInterface.ROLE_GROUP);
         }
         if (group_index != null) {
         	vectorPlot.setRole(group_index, RoleInterface.ROLE_GROUP_INDEX);
         }
         if (where_var != null | whereClause != null) {
         	vectorPlot.applyWhereClause(whereClause,true);
            logger.finest("LinePlot:  applying where, whereClause=" + whereClause);    }
        setRefLines(vectorPlot, 0);
        setSILKProperties(vectorPlot);
        bipCI = vectorPlot;
        m_SilkComponent = vectorPlot;
		return vectorPlot;
    }

    
    /**
     * Element version with the same roles, filter and reference lines, but no shared properties
     * and no recording.
     */
    protected VectorElement getVector(VectorElement vectorPlot) throws ResultViewException, Exception {
    	logger.finest("GV getVector...: xfrom=" + xfrom + " yfrom=" + yfrom + " xto=" + xto + " yto=" + yto);
    	vectorPlot.setDataSource(dataModel);
    	if (xfrom != null){
    		vectorPlot.setRole(xfrom, RoleInterface.ROLE_VECTOR_X_FROM);
    	}
    	if (xto != null){
    		 vectorPlot.setRole(xto, RoleInterface.ROLE_VECTOR_X_TO);
    	 }
    	 if (yfrom != null){
    		 vectorPlot.setRole(yfrom, RoleInterface.ROLE_VECTOR_Y_FROM);
    	 }
    	 if (yto != null){
    		 vectorPlot.setRole(yto, RoleInterface.ROLE_VECTOR_Y_TO);
    	 }
         if (color_var != null) {
         	vectorPlot.setRole(color_var, RoleInterface.ROLE_COLOR);
         }
         if (group_var != null) {
         	vectorPlot.setRole(group_var, RoleInterface.ROLE_GROUP);
         }
         if (group_index != null) {
         	vectorPlot.setRole(group_index, RoleInterface.ROLE_GROUP_INDEX);
         }
         if (where_var != null | whereClause != null) {
         	vectorPlot.applyWhereClause(whereClause,true);
            logger.finest("LinePlot:  applying where, whereClause=" + whereClause);    }
        setRefLines(vectorPlot, 0);
		return vectorPlot;
    }
    

    /**
     * Contour: X, Y and response are bound without null checks, validation or where clause; the
     * shared properties are applied after m_SilkComponent is recorded, and bipCI is not set.
     */
    protected JComponent getContour(ContourComponent contour) throws ResultViewException, Exception {
    	contour.setDataSource(dataModel);
    	contour.setRole(x_var, RoleInterface.ROLE_X);
    	contour.setRole(y_var, RoleInterface.ROLE_Y);
    	contour.setRole(response_var, RoleInterface.ROLE_RESPONSE);
    	m_SilkComponent = contour;
    	setSILKProperties(contour);
    	return (JComponent) contour;
    }

    /**
     * Density plot: X and Y only, with no where clause, validation or bipCI.
     */
    protected JComponent getDensity(DensityPlotComponent dplot) throws ResultViewException, Exception {
    	dplot.setDataSource(dataModel);
    	dplot.setRole(x_var, RoleInterface.ROLE_X);
    	dplot.setRole(y_var, RoleInterface.ROLE_Y);
    	m_SilkComponent = dplot;
    	setSILKProperties(dplot);
    	return (JComponent) dplot;
    }

    
    /**
     * Heat map: X, Y and response roles, then properties 809 and 810 set to 1 and properties 238
     * and 267 set to 0 and 4, the same pair setSILKProperties uses; the single
     * applyPropertyChanges at the end applies all four together.
     */
    protected JComponent getHeatMap(HeatmapComponent heatmap) throws ResultViewException, Exception {
    	logger.finest("GV getHeatMap..: x_var=" + x_var + " y_var=" + y_var + " response_var=" + response_var);
    	heatmap.setDataSource(dataModel);
    	heatmap.setRole(x_var, RoleInterface.ROLE_X);
    	heatmap.setRole(y_var, RoleInterface.ROLE_Y);
    	heatmap.setRole(response_var, RoleInterface.ROLE_RESPONSE);
        heatmap.setPropertyValue(809, new Double(1));
        heatmap.setPropertyValue(810, new Double(1));
    	bipCI = heatmap;
    	m_SilkComponent = heatmap;
        heatmap.setPropertyValue(238, 0);
        heatmap.setPropertyValue(267, 4);
        heatmap.applyPropertyChanges();
    	return heatmap;
    }
    
    /**
     * 3D bar: category, series and response come from x_var, series_var and y_var; the chart is
     * sized but not built here, unlike getBarChart.
     */
    protected JComponent get3DBar(Bar3DComponent b3d) throws ResultViewException, Exception 
    {
	    validateVars(true);
        b3d.setDataSource(dataModel);
        b3d.setRole(x_var, RoleInterface.ROLE_CATEGORY);
        b3d.setRole(series_var, RoleInterface.ROLE_SERIES);
        b3d.setRole(y_var, RoleInterface.ROLE_RESPONSE);
        if (where_var != null | whereClause != null) {        
           logger.finest("3DBAR: setting whereClause="+whereClause+ "whereClause.length()=" + (whereClause == null ? 0 : whereClause.length()));
           b3d.applyWhereClause(whereClause,true);
        }
        setRefLines(b3d, 0);
		b3d.setSize(singleHSize, singleVSize);
        bipCI = b3d;
        m_SilkComponent = b3d;
        return b3d;
   }
    
    /**
     * Surface: X, Y, Z and optional color, where clause, reference lines and size; bipCI and
     * m_SilkComponent are recorded.
     */
    protected JComponent getSurface(SurfaceComponent surface) throws ResultViewException, Exception 
    {
	    validateVars(true);
        surface.setDataSource(dataModel);
        surface.setRole(x_var, RoleInterface.ROLE_X);
        surface.setRole(y_var, RoleInterface.ROLE_Y);
        surface.setRole(z_var, RoleInterface.ROLE_Z);
        if (color_var != null) {
           surface.setRole(color_var, "Color");
        }
        if (where_var != null | whereClause != null) {        
           logger.finest("SURFACE: setting whereClause="+whereClause+ "whereClause.length()=" + (whereClause == null ? 0 : whereClause.length()));
           surface.applyWhereClause(whereClause,true);
        }
        setRefLines(surface, 0);
		surface.setSize(singleHSize, singleVSize);
        bipCI = surface;
        m_SilkComponent = surface;
        return surface;
    }
    
    /**
     * Pie: category and response from x_var and y_var on a FilterFactory-wrapped data model,
     * optional tip and group, where clause only when non-blank, then properties 8001 and 8003 set
     * to "None" and "Inside". Only m_SilkComponent is recorded.
     */
    protected JComponent getPie(PieComponent pie) throws ResultViewException, Exception 
    {
	    validateVars(true);
        pie.setDataSource(FilterFactory.getDataSourceFilter(dataModel));
        pie.setRole(x_var, RoleInterface.ROLE_CATEGORY );
        pie.setRole(y_var, RoleInterface.ROLE_RESPONSE );
		logger.finest("{PIE: byvar_count=" + byvar_count + " group_var=" + group_var 
				 + " tiptext_var=" + tiptext_var + " x_var=" + x_var  
				 + " where_var=" + where_var + " whereClause=" + whereClause 
				 + " byvars.length=" + byvars.length);

     	 if (tiptext_var != null) {
     		pie.setRole(tiptext_var, RoleInterface.ROLE_TIP);
     	 }
     	if (group_var != null) {
    		pie.setRole(group_var, RoleInterface.ROLE_GROUP);
    	}

     	if ((where_var != null | whereClause != null) && whereClause != null && whereClause.trim().length() > 0) {
        	pie.applyWhereClause(whereClause,true);
         }
        pie.setPropertyValue(8001, "None");
        pie.setPropertyValue(8003, "Inside");
        pie.applyPropertyChanges();
        m_SilkComponent = pie;
        return pie;
    }

    /**
     * 3D scatter: X, Y, Z and optional color, where clause, reference lines and size; bipCI and
     * m_SilkComponent are recorded.
     */
    protected JComponent get3DScatter(Scatter3DComponent s3d) throws ResultViewException, Exception 
    {
	    validateVars(true);
        s3d.setDataSource(dataModel);
        s3d.setRole(x_var, RoleInterface.ROLE_X);
        s3d.setRole(y_var, RoleInterface.ROLE_Y);
        s3d.setRole(z_var, RoleInterface.ROLE_Z);
        if (color_var != null) {
           s3d.setRole(color_var, "Color");
        }
        if (where_var != null | whereClause != null) {        
           logger.finest("3DScatter: setting whereClause="+whereClause+ "whereClause.length()=" + (whereClause == null ? 0 : whereClause.length()));
           s3d.applyWhereClause(whereClause,true);
        }
        setRefLines(s3d, 0);
		s3d.setSize(singleHSize, singleVSize);
        bipCI = s3d;
        m_SilkComponent = s3d;
        return s3d;
    }
    
    
   /**
    * Builds a new lattice through the LatticeComponent constructors, unlike getLattice, which
    * reconfigures the existing one. latticeByCount falls back to byvar_count when 0, and the
    * lattice is replaced only for counts 1 and 2; any other count keeps the previous lattice.
    */
   protected JComponent old_getLattice(String latticeType, String[] yvar_names) throws ResultViewException, Exception
    {
        logger.finest("GV, getLattice... x_var=" + x_var + " y_var=" + y_var + " group_var=" + group_var + " subgroup_var=" + subgroup_var 
        		+ " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var + " color_var=" + color_var  
        		+ " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length=" 
        		+ byvars.length + " join=" + join + " byvar0=" + byvar0 + " byvar1=" + byvar1);
 
    	validateVars(true);
    	// Example: latticeByCount 0 with one valid BY variable becomes 1, selecting the one-way
    	// layout below.
    	if (latticeByCount == 0) {
    		latticeByCount = byvar_count;
    	}
    	// -1 marks a count that was not given; a one-way lattice with no positive row count uses
    	// column-major order and passes intcols, which may still be -1.
    	int introws = -1;
    	if (nrows != null) {
    		introws = Integer.parseInt(nrows);
    	}
    	int intcols = -1;
    	if (ncols != null) {
    		intcols = Integer.parseInt(ncols);
    	}
        logger.finest("createLattice:.... latticeByCount= " +  latticeByCount);
    	// Type names are matched by upper-case substring in this order, so a name containing BAR
    	// counts as a bar even if it also names another type; anything unmatched keeps 1.
    	// "LATTICE_PIE" gives 5.
    	int latComp = 1;   
    	if (latticeType.indexOf("BAR") >= 0) {
    		latComp = 3;
    	} else if (latticeType.indexOf("SCATTER") >= 0) {
    		latComp = 2;
    	} else if (latticeType.indexOf("HIST") >= 0) {
    		latComp = 4;
    	} else if (latticeType.indexOf("PIE") >= 0) {
    		latComp = 5;
    	}
    	logger.finest("latComp=" + latComp + " latticeType=" + latticeType + " latticeByCount=" + latticeByCount);

    	for (int i=0; i < yvar_names.length; i++) {
    		System.out.println("yvar_names["+i+"]="+yvar_names[i]);
    	}
        // With rows given, for example nrows "2", introws is 2 and the row-major form is used;
        // otherwise column-major with intcols.
        if (latticeByCount == 1) {
        	if (introws > 0) {
        		// rows given: row major (majortype=1)
      	    	System.out.println("**** GV, lattice, ROW major!!!");
        		lattice = new LatticeComponent(latComp, dataModel, x_var, yvar_names, byvar0, null, 1, introws);
        	} else {
        		// else column major (majortype=2)
        		System.out.println("**** GV, lattice, column major!!!");
        		lattice = new LatticeComponent(latComp, dataModel, x_var, yvar_names, byvar0, null, 2, intcols);
        	}
        } 
        if (latticeByCount == 2) {
        	logger.finest("* GV, latticeByCount = 2!");
            lattice = new LatticeComponent(latComp, dataModel, x_var, yvar_names, 
                      byvar0, byvar1, null);
        } 
		// Equalization is built with the lattice and the row and column settings; the instance
		// itself is not kept.
		new GraphAddEqualization(lattice,
                        eq_count,equalizeRowX, equalizeRowY, 
                        equalizeColX, equalizeColY);
        // Cell size, header and observation options and createByVariableLattice run before the
        // extra Y roles, the where clause and the other roles are added.
        lattice.setCellSize(latticeHSize, latticeVSize);
        lattice.setShowCellHeaderHilite(false);
        lattice.setShowNumberObs(false);
        lattice.createByVariableLattice();
        lattice.setAggressiveMonitoring(true);
        // Add multiple Y's if they exist
        String frameYCount = (String)viewer.getUserObject(tDesc+"chart_y_count0");
        logger.finest("MYLAT frameYCount="+frameYCount);
        // addYRole uses index 0, reading chart_y_var0_0 onward, and leaves y_var at the last name
        // read.
        addYRole(frameYCount, 0, lattice);
        if ((where_var != null | whereClause != null) && whereClause != null && whereClause.trim().length() > 0) {
        	lattice.applyWhereClause(whereClause,true);
           logger.finest("MYLATTICE:  Lattice, applying where, whereClause=" + whereClause);    }
        if (group_var != null) {
        	lattice.setRole(group_var, RoleInterface.ROLE_GROUP);
        	logger.finest("MYLAT group set group="+group_var);
        }
        lattice.setLegendVisible(false);
        if (discreteX != null && discreteX.equals("Y")) {
       	 	lattice.setDiscrete(RoleInterface.ROLE_X, true);
        }
        if (discreteY != null && discreteY.equals("Y")) {
       	 	lattice.setDiscrete(RoleInterface.ROLE_Y, true);
        }
        // initFreq is set on the same RESPONSE role after frequency_var.
        if (frequency_var != null) {
        	lattice.setRole(frequency_var, "RESPONSE");
        }
        if (initFreq != null) {
        	lattice.setRole(initFreq, "RESPONSE");
        }
        if (color_var != null) {
        	lattice.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);
        }
        setRefLines(lattice, 0);
        bipCI = lattice;
        logger.finest("bipCI=" + bipCI);
        m_SilkComponent = lattice;
 	
        return lattice;
   }

   /**
    * Reconfigures the lattice made in init for the requested chart type and binds roles per type.
    * The type text may be promoted to a parameter histogram when an axis is discrete, and the
    * resulting type number picks the role layout in the switch. bipCI and m_SilkComponent are
    * recorded.
    */
   protected JComponent getLattice(String latticeType, String[] yvar_names) throws ResultViewException, Exception
   {
       logger.finest("GV, (NEW) getLattice... x_var=" + x_var + " y_var=" + y_var + " group_var=" + group_var 
       		+ " subgroup_var=" + subgroup_var + " tiptext_var=" + tiptext_var + " frequency_var=" + frequency_var 
       		                 + " color_var=" + color_var   
       		+ " where_var=" + where_var + " whereClause=" + whereClause + " byvars.length=" 
       		+ byvars.length + " join=" + join + " byvar0=" + byvar0 + " byvar1=" + byvar1
       		+ " discreteY=" + discreteY + " discreteX=" + discreteX + " discrete=" + discrete
       	+ " latticeType=" + latticeType );
       validateVars(true);

       // latticeByCount takes byvar_count only while it is 0; missing nrows or ncols give -1 and
       // non-numeric text throws NumberFormatException.
       if (latticeByCount == 0) {
    		latticeByCount = byvar_count;
       }
       int introws = -1;
       if (nrows != null) {
    		introws = Integer.parseInt(nrows);
       }
       int intcols = -1;
       if (ncols != null) {
    		intcols = Integer.parseInt(ncols);
       }
       // Only the word Histogram, in any case, is promoted; "histogram" with discreteX "Y" becomes
       // "HISTPARM".
       if (latticeType.equalsIgnoreCase("Histogram") ) {
    	   if (discreteX != null && discreteX.equals("Y")) {
    			latticeType = "HISTPARM";
           }
    	   if (discreteY != null && discreteY.equals("Y")) {
      			latticeType = "HISTPARM";
           } 
       }
      // Fixed 200 by 200 cells with 4 divisions, set before equalization, type and roles.
      lattice.setCellSize(200, 200);
      lattice.setNumberOfDivisions(4);
      lattice.setShowCellHeaderHilite(false);
      lattice.setShowNumberObs(false);
      lattice.setAggressiveMonitoring(true);
      
      // start marks the beginning of setup; the logged times are milliseconds since then.
      long start = System.currentTimeMillis();
      new GraphAddEqualization(lattice,
                       eq_count,equalizeRowX, equalizeRowY, 
                       equalizeColX, equalizeColY);
      long equalend = System.currentTimeMillis();
      logger.finest("Lattice: equal endtime=" + (equalend-start));
      // indexOf is case-sensitive, so only upper-case names select bar 3, scatter 2, parameter
      // histogram 14, histogram 4 or pie 5; other text keeps 1. HISTPARM is tested before HIST
      // because "HISTPARM" also contains "HIST".
      int chartType = 1;    
      if (latticeType.indexOf("BAR") >= 0) {
   		chartType = 3;
      } else if (latticeType.indexOf("SCATTER") >= 0) {
   		chartType = 2;
      } else if (latticeType.indexOf("HISTPARM") >= 0) {
   		chartType = 14;
      } else if (latticeType.indexOf("HIST") >= 0) {
   		chartType = 4;

      } else if (latticeType.indexOf("PIE") >= 0) {
   		chartType = 5;
      }
      // Handle autodiscretes here
      if (chartType == 4 && isDiscrete()) {
    	// A plain histogram becomes a parameter histogram when isDiscrete finds a discrete flag;
    	// isDiscrete also switches discrete on for later builders.
    	chartType = 14;
      }
      lattice.setComponentType(chartType);
      lattice.setDataSource(dataModel);
       // Here the where clause is applied right after the data source and before any role, and
       // only when whereClause has non-blank text.
       if ((where_var != null | whereClause != null) && whereClause != null && whereClause.trim().length() > 0) {
       	lattice.applyWhereClause(whereClause,true);
          logger.finest("MYLATTICE:  Lattice, applying where, whereClause=" + whereClause);    }
       // Lattice X and Y are bound from byvar0 and byvar1 even when one of them is null, as in a
       // one-way lattice.
       lattice.setRole(byvar0, RoleInterface.ROLE_LATTICE_X);
       lattice.setRole(byvar1, RoleInterface.ROLE_LATTICE_Y);
       // Per type: 1 and 2 bind X, Y and color as group index; 3 binds category and response with
       // an optional sort and color index; 4 binds X and color with property 807 on; 14 also binds
       // y_var as the response; 5 binds category and color index only.
       switch (chartType) {
       case 1:
           lattice.setRole(x_var, RoleInterface.ROLE_X);
           lattice.setRole(y_var, RoleInterface.ROLE_Y);
           lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);
           break;
       case 3:
           lattice.setRole(x_var, RoleInterface.ROLE_CATEGORY );
           lattice.setRole(y_var, RoleInterface.ROLE_RESPONSE );
           // Same prefix rule as barSort after upper-casing; "descending" selects descending
           // order.
           if (sort_var != null) {
     		if (sort_var.toUpperCase().startsWith("DESC")) {
     	      logger.finest("GV:  setting sort order to DESCENDING. ");
     	      lattice.setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_DESCENDING);
     		}
     		if (sort_var.toUpperCase().startsWith("ASC")) {
     		      logger.finest("GV: setting sort order to ASCENDING. ");
     		      lattice.setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_ASCENDING);
     		}
     		if (sort_var.toUpperCase().startsWith("DAT")) {
     		      logger.finest("GV: setting sort order to DATA. ");
     		      lattice.setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_DATA);
     		}

           }          
           lattice.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);
           break;
       case 2:
           lattice.setRole(x_var, RoleInterface.ROLE_X);
           lattice.setRole(y_var, RoleInterface.ROLE_Y);
           lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);
           break;
       case 4:
           lattice.setRole(x_var, RoleInterface.ROLE_X);
           lattice.setPropertyValue(807, Boolean.TRUE);
           lattice.applyPropertyChanges();
	       lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);
           break;
       case 14:   
           lattice.setRole(x_var, RoleInterface.ROLE_X);
           lattice.setRole(y_var, RoleInterface.ROLE_RESPONSE);
           lattice.setPropertyValue(807, Boolean.TRUE);
           lattice.applyPropertyChanges();
	       lattice.setRole(color_var, RoleInterface.ROLE_GROUP_INDEX);                      
           break;
       case 5:
           lattice.setRole(x_var, RoleInterface.ROLE_CATEGORY);
           lattice.setRole(color_var, RoleInterface.ROLE_COLOR_INDEX);
           break;
      }
      // Add multiple Y's if they exist
      String frameYCount = (String)viewer.getUserObject(tDesc+"chart_y_count0");
      logger.finest("MYLAT frameYCount="+frameYCount);
      addYRole(frameYCount, 0, lattice);
      // Group and subgroup go to the same group role, subgroup last; frequency_var and then
      // initFreq go to the response role.
      if (group_var != null) {
     	lattice.setRole(group_var, RoleInterface.ROLE_GROUP);
     	logger.finest("MYLAT group set group="+group_var);
      }
      if (subgroup_var != null) {
     	lattice.setRole(subgroup_var, RoleInterface.ROLE_GROUP);
      }
      if (frequency_var != null) {
     	logger.finest("**** setting frequency_var=" + frequency_var);
     	lattice.setRole(frequency_var, RoleInterface.ROLE_RESPONSE);
      }
      if (initFreq != null) {
      	lattice.setRole(initFreq, "RESPONSE");
      }
      if (tiptext_var != null) {
    	  lattice.setRole(tiptext_var, RoleInterface.ROLE_TIP);
      }
      // legend OFF or FALSE, in any case, turns property 420 off, as setSILKProperties does for
      // single charts.
      if (legend != null && (legend.equalsIgnoreCase("OFF") || legend.equalsIgnoreCase("FALSE")) ) {
          lattice.setPropertyValue(420, Boolean.FALSE);
          lattice.applyPropertyChanges();
        } 

      setRefLines(lattice, 0);
      bipCI = lattice;
      long latticeend = System.currentTimeMillis();
      logger.finest("Lattice: lattice endtime=" + (latticeend-start));

        // Bar lattices get the same 238 and 267 values setSILKProperties gives single charts;
        // histogram lattices, types 4 and 14, get property 826 turned off.
        if (chartType == 3) {
              lattice.setPropertyValue(238, 0);
              lattice.setPropertyValue(267, 4);
              lattice.applyPropertyChanges();
        }
        if (chartType == 4 || chartType == 14) {
              lattice.setPropertyValue(826, Boolean.FALSE);
              lattice.applyPropertyChanges();
        }
	      m_SilkComponent = lattice;

      return lattice;
}

  /**
   * Shared settings for single chart components. Property 420 is turned off only for legend OFF or
   * FALSE in any case, and legendTitle is always passed under 426 whatever its value. The first
   * apply commits those two; the second commits 238 at 0 and 267 at 4.
   */
  protected void setSILKProperties(BaseElementComponent bec) {
      if (legend != null && (legend.equalsIgnoreCase("OFF") || legend.equalsIgnoreCase("FALSE")) ) {
    	  bec.setPropertyValue(420, Boolean.FALSE);
       } 
      bec.setPropertyValue(426, legendTitle);
      bec.applyPropertyChanges();
      bec.setPropertyValue(238, 0);
      bec.setPropertyValue(267, 4);
      bec.applyPropertyChanges();
  }
  
  /**
   * Reports whether discrete handling is on. A discreteX or discreteY of exactly "Y" switches
   * discrete on, and no code in this class sets it back to false, so later builders of this view
   * also see it on.
   */
  protected boolean isDiscrete() {
	if (discrete) {
		return true;
	} 
	if (discreteX != null && discreteX.equals("Y")) {
    	discrete = true;
		return true;
   }
   if (discreteY != null && discreteY.equals("Y")) {
    	discrete =  true;
		return true;
   }
   return false;
  }
  
  /**
   * Applies sort and absolute settings to a bar chart after it is built. The prefixes DESC, ASC
   * and DAT cannot all match one text, so at most one sort order is set; "ascending" upper-cases
   * to "ASCENDING" and selects ascending.
   */
  protected void barSort(VerticalBarComponent bc) {
        if (sort_var != null) {
      		if (sort_var.toUpperCase().startsWith("DESC")) {
      	      logger.finest("GV:  setting sort order to DESCENDING. ");
      	      bc.setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_DESCENDING);
      		}
      		if (sort_var.toUpperCase().startsWith("ASC")) {
      		      logger.finest("GV: setting sort order to ASCENDING. ");
      		      bc.setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_ASCENDING);
      		}
      		if (sort_var.toUpperCase().startsWith("DAT")) {
      		      logger.finest("GV: setting sort order to DATA. ");
      		      bc.setSortOrder(RoleInterface.ROLE_RESPONSE, RoleInterface.ROLE_SORT_DATA);
      		}

         }          
        // absvalue "Y", in any case, turns on absolute values, absolute sort and coloring by
        // response sign; each cast needs the chart object to be a VBarElement.
        if (absvalue != null && absvalue.toUpperCase().equals("Y")) {
        	logger.finest("MBAR, setting ABSVALUE and AbsoluteSort.... ");
        	((VBarElement)bc.getChartObject(null)).setAbsolute(true);
            ((VBarElement)bc.getChartObject(null)).setAbsoluteSort(true);        	
 		  ((VBarElement)bc.getChartObject(null)).setColorBy("Response Sign");
        }
  }
  
  /**
   * Only the exact text STEP_LEFT_JOIN sets anything: property 18503 gets the response name c_resp
   * and 18505 gets 1. Changes are applied in every case, even when nothing was set.
   */
  protected void setJoin(PropertyInterface bipjc, String join, String c_resp) {
        if (join.equals("STEP_LEFT_JOIN")) {
           logger.finest("GV: getJoin:  setting step_left_join...y_var=" + y_var);
           bipjc.setPropertyValue(18503, c_resp);
           bipjc.setPropertyValue(18505, new Integer(1));
        }
        bipjc.applyPropertyChanges(null);
  }

  /**
   * Sets the Y and X axis labels of a bar chart from yal and xal; each is skipped when null.
   */
  protected void setLabels(VerticalBarComponent bc) {
       if (yal != null) {
           logger.finest("MYBAR: setting y-axis label="+yal);
           bc.getAxis(RoleInterface.ROLE_Y).setLabel(yal);
       }
       if (xal != null) {
          bc.getAxis(RoleInterface.ROLE_X).setLabel(xal);
       }
 }
  /**
   * Adds the extra Y names stored for index y_Index. With fYCount "2" and y_Index 0 it reads
   * tDesc+chart_y_var0_0 and tDesc+chart_y_var0_1 and adds each as Y. A null, zero or negative
   * count adds nothing, non-numeric text throws NumberFormatException, and y_var is overwritten on
   * each pass so it ends as the last name read.
   */
  protected void addYRole(String fYCount, int y_Index, RoleInterface roleInt) {
	   if (fYCount != null) {
		  int frameYCount = Integer.parseInt(fYCount);
		  for (int jj=0; jj < frameYCount; jj++) {
    		  y_var = (String)viewer.getUserObject(tDesc+"chart_y_var"+y_Index+"_"+jj);
             logger.finest("MYP: ap, y_var="+y_var);
    	     roleInt.addRole(y_var, "Y");
     	  }
      } 
   }
  /**
   * Case-insensitive match of vname against excludeList, stopping at the first hit; each entry is
   * cast to String, and a null vname throws NullPointerException.
   */
  public boolean inExcludeList(String vname) {
	  for (int i=0; i < excludeList.size(); i++) {
		  String tmpstring = (String) excludeList.get(i);
		  if (tmpstring.toUpperCase().equals(vname.toUpperCase())) {
			    logger.finest("FOUND: excludeList.get(i)=" + (String)excludeList.get(i) 
		    		+ " vname=" + vname + " i=" + i);
			    return true;
		  }
	  }
	  return false;
  }

  /**
   * Same case-insensitive search over the names of excludevars.
   */
  public boolean inExcludeVars(String vname) {
	  for (int i=0; i < excludevars.length; i++) {
		  if (excludevars[i].getName().toUpperCase().equals(vname.toUpperCase())) {
			  logger.finest( "FOUND: excludevars.name=" 
				    + excludevars[i].getName()+ " vname=" + vname + " i=" + i);
			  return true;
		  }
	  }
	  return false;
  }

  /**
   * A non-empty tmpList is handed to processGainsList as given. An empty one is used only when
   * excludeList has entries: the _ANYNUMERIC_ marker is appended to tmpList itself, changing the
   * caller's list, and processGainsList lists every numeric variable not excluded. With both empty
   * the combo is left untouched.
   */
  public void addListItems(JComboBox cbox, ArrayList tmpList) {
        if (tmpList.size() > 0) {
           processGainsList(cbox, tmpList);    
           logger.finest("GV....GainsList used...");
        } else {
           if (excludeList.size() > 0) {
	    	   tmpList.add("_ANYNUMERIC_");
	           processGainsList(cbox, tmpList);
           }
        }
  }
  
  /**
   * Adds one listed variable to the combo when dataModel knows it; unknown names are skipped
   * entirely, and yIndexList records nn only for names added. The label falls back to the name
   * when empty and is replaced by chart_choiceText<nn> when present. MULTIY_<label> maps the shown
   * label back to the variable, so two entries with the same label both appear but the mapping
   * keeps only the later variable.
   */
  public void add2List(JComboBox cbox, String varName, int nn) {     
        int var_index = dataModel.findVarIndex(varName);
        if (var_index != -1) {           
           yIndexList.add(String.valueOf(nn));
           String vlabel = dataModel.getVarLabel(var_index);
           logger.finest("GV: add2List varName=" + varName + " vlabel=" + vlabel 
        		   + " nn=" + nn);
           if (vlabel.length() == 0) {
              vlabel = varName;
           }
           String cText = (String) viewer.getUserObject(tDesc+"chart_choiceText"+nn);
           if (cText != null) {
              vlabel = cText;
           }       
           viewer.setUserObject(tDesc+"MULTIY_"+vlabel, varName);
           tCount++;
	       logger.finest( "GV: add2List tDesc=" + tDesc + "MULTIY_"+vlabel+ " tempCount=" + tCount);
	       cbox.addItem(vlabel); 
        }
  }
  
 	/**
 	 * Fills the combo with the distinct values of varName in sorted order. TreeSet drops
 	 * duplicates and orders by natural ordering, so the values must be mutually comparable;
 	 * numbers 10, 2, 10 show as 2 and 10. For a name not in the data model a message dialog is
 	 * shown and the combo stays empty.
 	 */
 	public void addBysetValues(JComboBox cbox, String varName) {
		int var_index = dataModel.findVarIndex(varName);
		TreeSet treeSet = new TreeSet();
		if (var_index >= 0) {
			for (int row = 0; row < dataModel.getNumObs(); row++) {
				treeSet.add(dataModel.getValue(var_index, row));
			}
			Iterator iter = treeSet.iterator();
			while (iter.hasNext()) {
				String element = iter.next().toString();
				cbox.addItem(element);
			}
		} else {
			String msg = MessageFormat.format(RB.getString("message.viewer.nobysetvar.txt"),
					varName);
			JOptionPane.showMessageDialog(Main.window, msg);
		}

	}

  
  /**
   * Fills a chart choice combo from tmpList. It first reloads excludevars and the X, Y, frequency,
   * initY and initFreq settings from user objects, overwriting those fields. tmpList must not be
   * empty: its first entry decides between expanding _ANYNUMERIC_ and adding the listed names.
   */
  public void processGainsList(JComboBox cbox, ArrayList tmpList) {
    	excludevars = getVariables("EXCLUDEVARS");
        x_var = (String)viewer.getUserObject(tDesc+"chart_x_var0");
        y_var = (String)viewer.getUserObject(tDesc+"chart_y_var0");     
        frequency_var = (String)viewer.getUserObject(tDesc+"chart_freq_var0");
        initY = (String)viewer.getUserObject(tDesc+"chart_initY0");
        initFreq = (String) viewer.getUserObject(tDesc + "chart_initFreq0");
        logger.finest("GV:  gainsList.size()="+tmpList.size());
     	// Positions are counted among the items added here only, so they match combo indexes only
     	// when cbox starts empty. startIndex chooses the selected item; startCboxIndex is only
     	// stored.
     	int startIndex = -1;
    	int numValuesAdded=0;
        // Numeric variables other than x_var and excluded names are added in data order; numeric
        // A, B and C with x_var B and C excluded adds only A, at position 0.
        if( tmpList.get(0).equals("_ANYNUMERIC_")) {
        	logger.finest( "GV: dataModel.getNumVars()=" + dataModel.getNumVars());
        	for (int i=0; i < dataModel.getNumVars(); i++) {
        		logger.finest("GV: i="+i+" dataModel.isVarNumeric(i)"+dataModel.isVarNumeric(i));
        		if (dataModel.isVarNumeric(i)) {
        			logger.finest("GV: dataModel.getVarLabel()="+dataModel.getVarLabel(i));
        			String vname = dataModel.getVarName(i);
        			String vlabel = dataModel.getVarLabel(i);
        			logger.finest("GV:  vname="+vname +" inExcludeList()="+inExcludeList(vname));
        			if (!vname.equals(x_var) &&  !inExcludeList(vname) ) {
        			   logger.finest( "GV: vlabel.length()="+vlabel.length());
        				if (vlabel.length() == 0) {
        					vlabel = vname;
        				}
        				logger.finest( "GV: vlabel="+vlabel);
  					    cbox.addItem(vlabel);
        				viewer.setUserObject(tDesc+"MULTIY_"+vlabel, vname);
        				// startIndex ends at the last added variable matching y_var exactly or
        				// frequency_var in any case; startCboxIndex likewise ends at the last
        				// match of initY or initFreq.
        				if(y_var != null && y_var.equals(vname)) {
        					startIndex=numValuesAdded;
        				}
        				if (initY != null && initY.equals(vname)) {
        					startCboxIndex= numValuesAdded;
                   			logger.finest( "GV: startCboxIndex=" + startCboxIndex);
        				}
        				if (initFreq != null && initFreq.equals(vname)) {
        					startCboxIndex= numValuesAdded;
                   			logger.finest( "GV: InitFreq.. startCboxIndex=" + startCboxIndex);
        				}
        				  if (frequency_var != null && frequency_var.toUpperCase().equals(vname.toUpperCase())) {
        				        	startIndex = numValuesAdded;
        				        	logger.finest( "GV processGainsList, frequency_var=" + frequency_var);
        				  }		        	        			
        				numValuesAdded++;
        			}
        		}
        	}
        	logger.finest("GV: numValuesAdded=" + numValuesAdded);
        	// With no match startIndex stays -1 and the combo's selection is left as it is.
        	if (startIndex >= 0) {
    			cbox.setSelectedIndex(startIndex);
        	}
        } else {
        	// Listed names pass their list position as nn, so chart_choiceText<nn> labels follow
        	// list order even when add2List skips unknown names.
        	logger.finest("GV: calling add2List.....");
        	for (int j=0; j < tmpList.size(); j++ ){
        		add2List(cbox, (String) tmpList.get(j),j);
        	}
        }
  }
    
  /**
   * Sends a remove-all reference line request under property 243 twice, once with property 238 at
   * 0 and once at 1, then applies; a new ReferenceLineObject is made for the second request
   * instead of reusing the first.
   */
  public void removeRefLines(PropertyInterface silkComp) {
	    silkComp.setPropertyValue(238, new Integer(0)) ;
	    ReferenceLineObject rlo = new ReferenceLineObject();
	    rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
	    silkComp.setPropertyValue(243,rlo) ;
	    silkComp.setPropertyValue(238, new Integer(1)) ;
	    rlo = new ReferenceLineObject();
	    rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
	    silkComp.setPropertyValue(243,rlo) ;
	    silkComp.applyPropertyChanges() ;
   }
  
  /**
   * Reads up to two X lines, two Y lines and one secondary Y line stored with suffix i; i=0 reads
   * chart_xref0, chart_xref2_0, chart_yref0, chart_yref2_0 and chart_y2ref0. They are written into
   * the shared arrays x_refLines, y_refLines and y2_refLines, which must hold at least two, two
   * and one slots, and a new GraphAddRefLines takes them.
   */
  protected void setRefLines(PropertyInterface bipPI, int i) {
    // From the second call on, existing lines are cleared first; addRlines belongs to the view, so
    // clearing happens even when the target is a different component.
    if (addRlines != null) {
       logger.finest("GV..clearing reflines...");
       removeRefLines(bipPI);
    }
    String y1 = null;
    String y2 = null;
    String x1 = null;
    String x2 = null;
    String y1a = null;
    x1 = (String) viewer.getUserObject(tDesc+"chart_xref"+i);
    x2 = (String) viewer.getUserObject(tDesc+"chart_xref2_"+i);
    y1 = (String) viewer.getUserObject(tDesc+"chart_yref"+i);
    y1a = (String) viewer.getUserObject(tDesc+"chart_yref2_"+i);
    y2 = (String) viewer.getUserObject(tDesc+"chart_y2ref"+i);
    logger.finest("GV :setRefLines y1=" + y1 + " y2=" + y2 + " x1=" + x1);
    x_refLines[0] = x1;
    x_refLines[1] = x2;
    y_refLines[0] = y1;
    y_refLines[1] = y1a;
    y2_refLines[0] = y2;
    addRlines = new GraphAddRefLines(bipPI,x_refLines,y_refLines,y2_refLines);
  }
  
  /**
   * True when dataModel finds the variable, false when the lookup gives -1.
   */
  @Override
  protected boolean checkVar(String varName)
  {
     int var_index = dataModel.findVarIndex(varName);
     if (var_index == -1) {
        return false;
     }
     return true;
  }
 
  protected void validateVars(boolean reqX) throws ResultViewException, Exception
  {
	
  	 // Checks names before a chart is built and throws ResultViewException with code 1 for the
  	 // first problem, in this order: X must be set when reqX is true; X and group must exist in
  	 // dataModel; when Y definitions exist, at least one must be found; BY names are recounted as
  	 // in getVars, and byvar0 and byvar1 must exist.
  	 if (reqX && x_var == null) {    
        String msg = MessageFormat.format(
              RB.getString("exceptions.results.varnotfound.fmt.txt"),
               x_var);
        System.out.println("GV: Required variable X is null!");
        throw new ResultViewException(1,msg);
     } 
 
    if (x_var != null) {
       int m_x_index = dataModel.findVarIndex(x_var);
       if (m_x_index == -1) {
          String msg = MessageFormat.format(
                RB.getString("exceptions.results.varnotfound.fmt.txt"),
                 x_var);
          System.out.println("GV: x_var: "+x_var+" not found!");
          throw new ResultViewException(1,msg);
       }
    }
 

    if (group_var != null) {
       int groupVar_index = dataModel.findVarIndex(group_var);
       if (groupVar_index == -1) {
          String msg = MessageFormat.format(
                RB.getString("exceptions.results.varnotfound.fmt.txt"),
                 group_var);
          System.out.println("GV: group_var: "+group_var+" not found!");
          throw new ResultViewException(1,msg);
       }
    }
    
    // Y passes when any one definition is found: A missing and B present passes, while A and B
    // both missing reports B, the last missing one.
    if (yvars.length > 0) {
       int yindex;
       int lastVar = -1;
       boolean oneFound = false;
       for(int aa=0; aa<yvars.length; aa++){
          yindex = dataModel.findVarIndex(yvars[aa].toString());
          if ( yindex >= 0){
             oneFound = true;
          }else{
             lastVar = aa;
          }
       }
       if(!oneFound && lastVar != -1){
          String msg = MessageFormat.format(
               RB.getString("exceptions.results.varnotfound.fmt.txt"),
                yvars[lastVar]);
          System.out.println("GV: yvars: "+yvars[lastVar]+" not found!");
          System.out.println("GV: data set name=" + dataModel.getDataName());
          throw new ResultViewException(1,msg);
       }
       oneFound = false;
       if( oneFound != false && lastVar == -1){
  		 String msg = MessageFormat.format(
                   RB.getString("exceptions.results.varnotfound.fmt.txt"),
                    yvars[0]);
          System.out.println("GV: yvars: "+yvars[0]+" not found!");
          throw new ResultViewException(1,msg);
       }
    }
    // Unlike getVars, byvar0 and byvar1 are not cleared first, so names set by getFrameVars remain
    // when byvars is empty and are still checked below.
    byvar_count = byvars.length;
    if (byvar_count == 1) {    
    	if (isValid(byvars, 0)) {
    		System.out.println( "Getting BYVAR0...byvars[0].getName()=" + byvars[0].getName());
    		byvar0 = byvars[0].getName();
    	} else {
    		byvar_count--;
    	}
    }
    if (byvar_count == 2) {
    	if (isValid(byvars, 0)) {
    		byvar0 = byvars[0].getName();
    	} else {
    		byvar_count--;
    	}
    	if (isValid(byvars, 1)) {
    		byvar1 = byvars[1].getName();
    	} else {
    		byvar_count--;
    	}
    }
    // byvar0 and byvar1 are checked whichever path set them, including the lattice keys read by
    // getFrameVars.
    if (byvar0 != null) {
    	int bv0index = dataModel.findVarIndex(byvar0);
    	if ( bv0index == -1) {
    		String msg = MessageFormat.format(
                    RB.getString("exceptions.results.varnotfound.fmt.txt"),
                     byvar0);
               System.out.println("GV: byvar0: "+byvar0+" not found!");
               throw new ResultViewException(1,msg);
    	}
    }
    if (byvar1 != null) {
   	   int bv1index = dataModel.findVarIndex(byvar1);
       if (bv1index == -1) {
          String msg = MessageFormat.format(
                RB.getString("exceptions.results.varnotfound.fmt.txt"),
                 byvar1);
          System.out.println("GV: byvar1: "+byvar1+" not found!");
          throw new ResultViewException(1,msg);
       }
    }
  }
/**
 * Removes the lattice from this view before disposing it and drops the reference, so a second term
 * call skips this block; base cleanup runs last.
 */
@Override
public void term()
   {
	 if (lattice!=null) {
		 remove(lattice);
		 lattice.dispose();
		 lattice=null;
	 }

    super.term();
 }
 
}
