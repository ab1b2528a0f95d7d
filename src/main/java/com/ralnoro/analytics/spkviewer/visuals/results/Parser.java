/*
 * Reads a chart request from the XML node returned by getXMLNode and turns it into fields and
 * viewer-wide user objects that chart subclasses read when they draw. init runs the whole parse:
 * it checks that the data has rows, builds GraphSettings, then scans the request node's element
 * children once to remember the node for each known tag. It then processes those nodes in a fixed
 * order, handing the CHART subtree to getLayout and getFrames. Variable names from the request are
 * mapped to the data model's own spelling through getVarCase, which needs numVars set first.
 * Per-frame settings are stored in the ResultsViewer under keys built from the description, a
 * chart_ prefix, a role name and the frame index, and term later clears the parsed strings.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.data.TreeModel;

import java.util.ArrayList;

import javax.swing.JMenuBar;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the parsed request state in protected fields so subclasses can read them after
 * super.init(). The lists and the two-slot arrays are created inside init, so these fields only
 * have meaning once init has run.
 */
@SuppressWarnings({ "serial", "unchecked" })
public class Parser extends SGViewer {
	
	//XML tag things
	private static final String STR_VARIABLE =  "VARIABLE";
	// STR_VALUE and STR_NAME are attribute names read from VARIABLE elements in the WHERE,
	// WHERECLAUSE, YLIST and other request steps in init.
	private static final String STR_VALUE = "VALUE";
	private static final String STR_NAME = "NAME";
    private static final long serialVersionUID = 710L;
	// Static and shared by every instance, so the level is whatever the most recent init (OFF) or
	// term (DEBUG) call set, whichever instance made that call.
	private static Logger logger = Logger.getLogger(Parser.class);
    // Built by loadGraphSettings from the request node during init; getVariables and the helpers
    // that call it read roles from it, so they need init to have run first.
    private GraphSettings _settings;	
	// Each array gets two slots in init; the EQUALIZATION loop writes one slot per element child,
	// in element order.
	protected String[] axisvar_Array, setxvar_Array, setyvar_Array;
	// Set true when the X or Y element carries DISCRETE="Y" in any case; init never sets them back
	// to false.
	protected boolean discrete = false, discreteY = false;
	protected String x_refLines[], y_refLines[], y2_refLines[];
	protected String eq_var, grid_var, axis_var, setx_var, sety_var, eqvar_Array[], gridvar_Array[];
	// Only the last of these has an explicit initializer, but all four start false as Java
	// booleans; getLayout sets each one true when its LAYOUT setting value is exactly "Y".
	protected boolean equalizeRowX, equalizeRowY, equalizeColX, equalizeColY=false;
	// Raw ArrayLists filled during init: gainsList collects Y variables from YVARS or FREQVARS,
	// the first variable of each YLIST group and the first Y of each frame; ylistAlist and refList
	// get one comma-joined entry per YLIST group, in step; ySettingsList, xvarsList, freqList and
	// y2List collect frame roles; excludeList gathers exclude names from both the request and the
	// YEXCLUDE frame role.
	protected ArrayList gainsList, freqList, excludeList, y2List, xvarsList,ylistAlist,refList,ySettingsList, yIndexList;
	protected String sortX, sortY, sortFreq;
	// Default lattice cell width; the height on the next line is derived from it.
	protected int latticeHSize = 125;
	// Height is the width plus a quarter, truncated by the cast: 125 + 31.25 = 156.25, stored as
	// 156.
	protected int latticeVSize = (int) (latticeHSize +  latticeHSize*.25);
	// Counts the LATTICEX and LATTICEY settings seen by getLayout across all LAYOUT nodes, so it
	// is 2 when both are given once.
	protected int latticeByCount = 0;
	// Kept only until init sees a CHART child, when it is replaced by the LatticeType attribute of
	// the request node itself, passed through getVarCase.
	protected String latticeType = "LINEPLOT";
	// m_key2 holds the second required result key when one exists; init leaves it untouched
	// otherwise.
	protected String linkID_var, to_var, from_var,  m_key2;
	private JMenuBar mb;
	protected String chartType, markers, join, orientation, xAxisLabel, yAxisLabel, legend, legendTitle;
	protected int max_value = 0;
	// Stays 0 until init reads it from the data model; while it is 0, getVarCase returns its input
	// unchanged.
	private int numVars;
	protected String refXValue,refYValue,refY2Value;
	protected int singleHSize = 200;
	// 200 + 200*.25 = 250, so a single chart defaults to 200 by 250.
	protected int singleVSize = (int) (singleHSize +  singleHSize*.25);
	protected int numColumns = 2;
	protected String table_title;
	// Scratch value used while matching WHERE variable names; after that loop it holds the last
	// data model name examined.
	public String tempVar;
	protected String tDesc;
	protected String value_var, size_var, nodeID_var, tooltip_var, name_var, height_var, parent_var;
	protected String where_var, where_type, where_value;
	// Either built from WHERE variables or taken from WHERECLAUSE in init, and pushed to the
	// viewer with setViewerWhereClause.
	protected String whereClause;
	// wherevar_count counts WHERE VARIABLE elements whether or not they carry a value; eqvar_count
	// counts all child nodes of EQUALIZATION, whitespace text nodes included.
	protected int wherevar_count, eqvar_count;
	// eq_count is added to by both getLayout (one per EQUALIZE setting equal to "Y") and the
	// EQUALIZATION step (one per non-null EQUALIZATION attribute).
	protected int eq_count = 0, startCboxIndex = -1;
	// Node lists kept from the child scan in init; ccnodes drives the later CHART processing.
	private NodeList ccnodes, ffnodes, yex_nodes;
	protected ResultsViewer viewer;
	protected GraphVariable[] excludevars;
	// y_count is reset to -1 for every child of FRAMES and ends as the count of extra Y settings
	// in the last frame seen; frameCount counts all child nodes of FRAMES, not only elements.
	protected int y_count = -1, frameCount;
	// True only after a FRAMES node has been processed by getFrames, meaning frame-level role
	// settings were written to the viewer.
	protected boolean useFrameVars = false;
	protected String upperband,lowerband,yline;
	protected String byset_var;
	
	public JMenuBar getJM_Bar(){
	    return mb;
	}

	// Returns one TreeModel per m_key per viewer: the first call builds it from dataModel and
	// caches it as user object "TM_"+m_key, and later calls return the cached object. Because the
	// cache lives in the viewer, other instances using the same key on that viewer share the same
	// model. The call also refreshes the viewer field from getResultsViewer.
	protected TreeModel getTM(){
		viewer = getResultsViewer(); 
		Object o = viewer.getUserObject("TM_"+m_key);
		TreeModel tm = null;
		if(o == null){
			tm = new TreeModel(dataModel);
		    viewer.setUserObject("TM_"+m_key, tm);
		}else{
			tm= (TreeModel)o;
		}
        
        return tm;
	}

	
    //  Returns the variable name as spelled in the data model (matched case-insensitively),
    //    or the input name when no data model variable matches.
	public String getVarCase(String inVar){
		// Scans variables 0 to numVars-1 and stops at the first case-insensitive match. With data
		// variables Age and Sex, "AGE" gives "Age" while "Weight" gives "Weight". A null input
		// never matches because equalsIgnoreCase(null) is false, so null comes back and missing
		// attributes pass through as null.
		String newVar = "";
		boolean found = false;
		for(int jj = 0;jj<numVars;jj++){
			newVar = dataModel.getVarName(jj); 
			if(newVar.equalsIgnoreCase(inVar)){
				found = true;
				break;
			}
		}
		// When nothing matched, newVar still holds the last name scanned, or "" if numVars is 0,
		// so the input has to be put back here.
		if(!found)newVar = inVar;
		return newVar;
		
	}

	// First variable assigned to the role in the GraphSettings, or null when the array for the
	// role is empty.
	protected GraphVariable getVariable(String role){
		GraphVariable[] vars = getVariables(role);
		if(vars.length>0){
			return vars[0];
		}
		return null;
	}

	// String form of getVariable's result, or null when the role has no variable.
	protected String getVariableName(String role){
		GraphVariable var = getVariable(role);
		if(var==null){
			return null;
		}else{
			return var.toString();
		}
		
		
	}
	 // Delegates to the GraphSettings built in init, so it needs init to have run.
	 protected GraphVariable[] getVariables(String role){
		return _settings.getVariables(role);
	}
	 
	 // Parses the whole request. Order matters: super.init supplies dataModel and the XML node,
	 // numVars must be set before any getVarCase call, and the CHART subtree is processed before
	 // the PROPERTIES, list, WHERE and LINK or NODE steps, so later steps can override earlier
	 // values such as size_var. Throws ResultViewException when the data has no observations.
	 public void init() throws ResultViewException, Exception {

			 super.init();
			 // Silences this class's debug output for the parse; term later restores DEBUG.
			 logger.setLevel(Level.OFF);
		 viewer = getResultsViewer();
		 tDesc = getDescription();

		 // When no key was set beforehand, the first required result key names the data; the same
		 // key names the cached TreeModel in getTM.
		 if(this.m_key == null){
			 m_key = this.getRequiredResultKeys()[0];	     //assume 1st resultKey is the data
		 }
		 
		 // Must come before every getVarCase call below; with numVars still 0, no request name
		 // would be mapped to the data model spelling.
		 numVars = dataModel.getNumVars();
		 // Stops before any parsing when the table is empty, so no lists or user objects are
		 // created in that case.
		 if(dataModel.getNumObs()==0){         		// no data revealed
			 throw new ResultViewException(0, RB.getString("messages.results.zeroobsindata.txt"));			     //flag no data
		 }
		 // A second key is optional: when getRequiredResultKeys has fewer than two entries the
		 // index exception is swallowed and m_key2 keeps its old value.
		 try{
			 this.m_key2 = this.getRequiredResultKeys()[1];
		 }catch(Exception ee){};

		 
		 //Step 1: initialize the lists and arrays used to collect the settings:
		 gainsList = new ArrayList();
		 freqList = new ArrayList();
		 excludeList = new ArrayList();
		 ylistAlist = new ArrayList();
		 y2List = new ArrayList();
		 ySettingsList = new ArrayList();
		 refList = new ArrayList();
		 xvarsList = new ArrayList();
		 yIndexList = new ArrayList();
		 // Two-slot arrays: the X, Y and Y2 reference loops and the EQUALIZATION loop write by
		 // position, so each handles at most two entries.
		 eqvar_Array = new String[2];
		 gridvar_Array = new String[2];
		 axisvar_Array = new String[2];
		 setxvar_Array = new String[2];
		 setyvar_Array = new String[2];
		 x_refLines = new String[2];
		 y_refLines = new String[2];
		 y2_refLines = new String[2];
		 
		//Step 2: Retrieve the request document
		 Node node = this.getXMLNode();
		 logger.debug("Parser: node="+node);
		 // GraphSettings is built from the same node before the child scan, so role lookups
		 // through getVariables work for subclasses whatever tags follow.
		 _settings = loadGraphSettings(node);
		 NodeList children = node.getChildNodes();
		 
		 /* The request node layout handled below:
		     m_key
		            |
		            | ---- CHART
		            |           |
		            |           |------- FRAMES                 
		            |           |------- LAYOUT
		            |
		            |--- X     --- REFERENCE
		            |      
		            |
		            |--- Y --- REFERENCE
		            |
		            |--- Y2 --- REFERENCE
		            |
		            | --- YVARS
		            | --- FREQVARS (handled like YVARS) 
		            | --- YLIST  (can have groups)
		            | --- WHERE
		            | --- WHERECLAUSE  (supplied where clause)
		            | --- SIZE
		            | --- EQUALIZATION
		            | --- PROPERTIES
		            | --- etc....LINK, NODE and other node types 
		 		 
		  Notable items:
		    
		   Frames: each frame holds settings with a role and a value
		   
		   Layout:  Holds the lattice, equalization and row/column settings
		   
		   Properties: Holds items like "MARKERS",  "JOIN", "ORIENTATION" etc.  
		 */
		 Node x_node = null, y_node=null, y2_node=null, ylist_node=null,gains_node=null, freq_node=null;
         Node fev_node = null, prop_node=null,chart_node=null,where_node=null, wc_node=null;
         Node equalization_node = null, chartType_node=null, group_node=null;
         Node name_node = null, parent_node=null, height_node=null;
         Node tooltip_node = null, to_node=null, from_node=null, nodeID_node=null, linkID2_node=null;
         Node linkID_node = null, node_node=null, value_node=null, size_node=null;
         Node upper_node = null, lower_node = null, yline_node = null;
		// This first pass only records which child element holds each known tag; unknown tags are
		// ignored, and when a tag repeats the last one wins. The processing after the loop then
		// runs in a fixed order, whatever the order of elements in the request.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// Upper-casing plus equalsIgnoreCase makes tag matching case-insensitive here,
				// unlike the DOM getElementsByTagName calls elsewhere, which match tag names
				// exactly.
				String name = child.getNodeName().toUpperCase();

				if (name.equalsIgnoreCase("CHART")) {
					//This item is a:  <CHART>
					chart_node = child;
					// Collects chart elements by tag name under the request node, trying "Chart"
					// first and "CHART" only when none are found; the CHART step later walks these
					// matches, not chart_node itself.
					ccnodes = ((Element)children).getElementsByTagName("Chart");   //Check to see if this node uses upper or lower case
					if(ccnodes.getLength()==0)
					    ccnodes = ((Element)children).getElementsByTagName("CHART");

					logger.debug("Parser chart node found....");
					NodeList clType = ((Element)children).getElementsByTagName("LatticeType");
					logger.debug("clType="+clType);
                    // The lattice type comes from the request node's own attributes, not from the
                    // CHART element, and is passed through getVarCase like the other values.
                    NamedNodeMap attrs_node = node.getAttributes();
                    latticeType = this.getVarCase(Utility.getAttribute(attrs_node, "LatticeType"));
                    logger.debug("latticeType="+latticeType);
				
				}else if (name.equalsIgnoreCase("X")) {
					//This item is a:  <X>
					x_node = child;
					
				}else if (name.equalsIgnoreCase("Y")) {
					//This item is a:  <Y>
					y_node = child;	
					
				}else if (name.equalsIgnoreCase("Y2")) {
					//This item is a:  <Y2>
					y2_node = child;	
					
				} else if(name.equalsIgnoreCase("YVARS")){
					//This item is a:  <YVARS>
					gains_node = child;
					
				}else if(name.equalsIgnoreCase("FREQVARS")){
					//This item is a:  <FREQVARS>
					gains_node = child;
						
				} else if(name.equalsIgnoreCase("PROPERTIES")){
                    //This item is a:  <PROPERTIES>
                    prop_node = child;
                    
                } else if(name.equalsIgnoreCase("FREQUENCY")){
                    //This item is a:  <FREQUENCY>
                    freq_node = child;
                    
                } else if(name.equalsIgnoreCase("YLIST")){
                    //This item is a:  <YLIST>
                    ylist_node = child;
                                        
				} else if(name.equalsIgnoreCase("WHERE")){
					//This item is a:  <WHERE>
					where_node = child;
					
				}else if(name.equalsIgnoreCase("WHERECLAUSE")){
					//This item is a:  <WHERECLAUSE>
					wc_node = child;

					
				}else if(name.equalsIgnoreCase("SIZE")){
					//This item is a:  <SIZE>
					size_node = child;
				
				}else if(name.equalsIgnoreCase("LINK")){
                    //This item is a:  <LINK>
                    linkID_node = child;

				}else if(name.equalsIgnoreCase("NODE")){
					//This item is a:  <NODE>
					node_node = child;

				}else if(name.equalsIgnoreCase("TO")){
					//This item is a:  <TO>
					to_node = child;
				}else if(name.equalsIgnoreCase("FROM")){
					//This item is a:  <FROM>
					from_node = child;
				}else if(name.equalsIgnoreCase("EQUALIZATION")){
					//This item is a:  <EQUALIZATION>
					equalization_node = child;				
				}else if(name.equalsIgnoreCase("TYPE")){
					//This item is a:  <TYPE>
					chartType_node = child;
				}else if(name.equalsIgnoreCase("NAME")){
					//This item is a:  <NAME>
					name_node = child;
				}else if(name.equalsIgnoreCase("PARENT")){
					//This item is a:  <PARENT>
					parent_node = child;
				}else if(name.equalsIgnoreCase("HEIGHT")){
					//This item is a:  <HEIGHT>
					height_node = child;
				}else if(name.equalsIgnoreCase("UPPERBAND")){
					//This item is a:  <UPPERBAND>
					upper_node = child;
				}else if(name.equalsIgnoreCase("LOWERBAND")){
					//This item is a:  <LOWERBAND>
					lower_node = child;
				}else if(name.equalsIgnoreCase("YLINE")){
					//This item is a:  <YLINE>
					yline_node = child;
				}
				//Below: not a formal node. Check for existence of the exclude-variable lists:
				ffnodes =  ((Element)children).getElementsByTagName("FreqExcludeVars");
				// The exclude lists are looked up again for every element child; when both exist,
				// YExcludeVars is assigned after FreqExcludeVars and so takes precedence.
				if(ffnodes.getLength()>0){
					fev_node = ffnodes.item(0);
				}
				yex_nodes =  ((Element)children).getElementsByTagName("YExcludeVars");
				if(yex_nodes.getLength()>0){
					fev_node = yex_nodes.item(0);
				}
			 }
		}//END: for (int i = 0; i < children.getLength(); i++)

		 
		//Take action on this node:  <X>
		 String strReference = "REFERENCE";
		 // DISCRETE="Y" in any case turns on discrete; each REFERENCE element's VALUE goes to
		 // x_refLines by position. refXValue and the viewer object chart_xref0 end up holding the
		 // last reference, since that key has no index.
		 if(x_node != null){			 
			 NamedNodeMap at2 = x_node.getAttributes();
			 String tmpDis = XML.getAttribute(at2, "DISCRETE");
			 if(tmpDis != null ){
				 if(tmpDis.equalsIgnoreCase("Y"))
					 discrete = true;
			 }
			 int i = 0;
			 NodeList rrnodes = ((Element)x_node).getElementsByTagName(strReference);
			 for (i = 0; i < rrnodes.getLength(); i++) {
				 Node child = rrnodes.item(i);
				 if (child.getNodeType() == Node.ELEMENT_NODE) {
					 NamedNodeMap attrsrr = child.getAttributes();
					 this.refXValue = getVarCase(XML.getAttribute(attrsrr, "VALUE"));
					 // Position i counts REFERENCE elements under X, so the two-slot array allows
					 // at most two of them.
					 this.x_refLines[i]=this.refXValue;
					 // The key is prefixed with the description, so views with different
					 // descriptions on one viewer keep separate reference values.
					 viewer.setUserObject(tDesc+"chart_xref0", refXValue);
				 } 
				 
			 }			
		 }//END: if(x_node != null)
				 
		 //Take action on this node:  <Y>
		 if(y_node != null){			 
			 // Y mirrors X: DISCRETE sets discreteY, references fill y_refLines by position, and
			 // chart_yref0 keeps the last reference value.
			 NamedNodeMap at2 = y_node.getAttributes();
			 String tmpDis = XML.getAttribute(at2, "DISCRETE");
			 if(tmpDis != null ){
				 if(tmpDis.equalsIgnoreCase("Y"))
					 discreteY = true;
			 }
			 int i = 0;
			 NodeList rrnodes = ((Element)y_node).getElementsByTagName(strReference);
			 for (i = 0; i < rrnodes.getLength(); i++) {
				 Node child = rrnodes.item(i);
				 if (child.getNodeType() == Node.ELEMENT_NODE) {
					 NamedNodeMap attrsrr = child.getAttributes();
					 this.refYValue = getVarCase(XML.getAttribute(attrsrr, "VALUE"));
					 this.y_refLines[i]=this.refYValue;
					 viewer.setUserObject(tDesc+"chart_yref0", refYValue);

				 }  
				 
			 }			
		 }//END: if(y_node != null)
				 
		 //Take action on this node:  <Y2>
		 if(y2_node != null){
			  // Y2 has no DISCRETE flag and writes no user object; its references only fill
			  // y2_refLines and refY2Value, the last one winning.
			  int i = 0;
			  NodeList rrnodes = ((Element)y2_node).getElementsByTagName(strReference);
			  for (i = 0; i < rrnodes.getLength(); i++) {
				  Node child = rrnodes.item(i);
				  if (child.getNodeType() == Node.ELEMENT_NODE) {
					  NamedNodeMap attrsrr = child.getAttributes();
					  this.refY2Value = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
					  this.y2_refLines[i]=this.refY2Value;

				  }    
			  }			
		 }//END:  if(y2_node != null)
		 
		 //Take action on this node:  <CHART>
		 if(chart_node != null){		 
			 logger.debug("Parser: Chart node found...ccnodes.getLength()="+ccnodes.getLength());
			 NodeList clistnodes = chart_node.getChildNodes();
			 logger.debug("Parser: clistnodes.getLength()="+clistnodes.getLength() +"ccnodes.getLength()="+ccnodes.getLength()) ;
			 logger.debug("Parser: clistnodes="+clistnodes +" *** ccnodes="+ccnodes); 
			 int bb;
			 // Walks every chart element found during the scan and, for each of its direct
			 // children, hands LAYOUT to getLayout and FRAMES to getFrames, matching names without
			 // regard to case. The frame counter is local to each getFrames call, so a second
			 // FRAMES node reuses indices from 0 and overwrites keys written by the first.
			 for(int i = 0; i < ccnodes.getLength(); i++){
				 Node currentNode = ccnodes.item(i);	
				 NodeList chartNodeList = currentNode.getChildNodes();
				 
			     for(bb=0; bb < chartNodeList.getLength(); bb++){
                     Node framesNode = chartNodeList.item(bb);
                     logger.debug("Parser: chart: Node Name()="+currentNode.getNodeName()+"  chartNodeList.getLength()="+chartNodeList.getLength()
                          +"  framesNode.getNodeName()="+framesNode.getNodeName());
                     
                     //Take action on the <Layout> node:
				     if(framesNode.getNodeName().equalsIgnoreCase("LAYOUT")){
				    	 // Layout and frames are handled in the order they appear under each chart
				    	 // element; both add to shared state such as eq_count, latticeByCount and
				    	 // the lists, so several chart elements accumulate rather than replace.
				    	 this.getLayout(framesNode);
				     
				     //Take action on the <Frames> node:
				     }else if(framesNode.getNodeName().equalsIgnoreCase("FRAMES")){
				    	this.getFrames(framesNode);
				     }
			     }
			     
			 }
				
		 }//END:  if(chart_node != null)
		 
		 //Take action on this node:  <PROPERTIES>
		 if(prop_node != null){		 
			 logger.debug("Parser: Properties node found...") ;
			 int r_count;		 
			 // Each PROPERTIES tag below is read the same way: every matching element overwrites
			 // the field, so the last one wins, and its VALUE goes through getVarCase, so a value
			 // equal to a variable name in another case comes back in the data model's spelling.
			 NodeList propnodes =  ((Element)prop_node).getElementsByTagName("MARKERS");		 
			 r_count = propnodes.getLength();		   
			 for (int i = 0; i < r_count; i++) {
			     Node child = propnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsrr = child.getAttributes();
				   	this.markers = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
				   	logger.debug("Parser: markers="+markers);
				  }  
			}
		 
			 propnodes =  ((Element)prop_node).getElementsByTagName("JOIN");		 
			 r_count = propnodes.getLength();		   
			 for (int i = 0; i < r_count; i++) {
			     Node child = propnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsrr = child.getAttributes();
				   	this.join = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
				   	logger.debug("Parser: join="+join);
				  }  
			}
			 propnodes =  ((Element)prop_node).getElementsByTagName("ORIENTATION");		 
			 r_count = propnodes.getLength();		   
			 for (int i = 0; i < r_count; i++) {
			     Node child = propnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsrr = child.getAttributes();
				   	this.orientation = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
				   	logger.debug("Parser: orientation="+orientation);
				  }  
			}
			 propnodes =  ((Element)prop_node).getElementsByTagName("XAXISLABEL");		 
			 r_count = propnodes.getLength();		   
			 for (int i = 0; i < r_count; i++) {
			     Node child = propnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsrr = child.getAttributes();
				   	this.xAxisLabel = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
				   	logger.debug("Parser: xAxisLabel="+xAxisLabel);
				  }  
			}
			 propnodes =  ((Element)prop_node).getElementsByTagName("YAXISLABEL");		 
			 r_count = propnodes.getLength();		   
			 for (int i = 0; i < r_count; i++) {
			     Node child = propnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsrr = child.getAttributes();
				   	this.yAxisLabel = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
				   	logger.debug("Parser: yAxisLabel="+yAxisLabel);
				  }  
			}

			 propnodes =  ((Element)prop_node).getElementsByTagName("LEGEND");		 
			 r_count = propnodes.getLength();		   
			 for (int i = 0; i < r_count; i++) {
			     Node child = propnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsrr = child.getAttributes();
				   	this.legend = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
				   	logger.debug("Parser: legend="+legend);
				  }  
			}
			 propnodes =  ((Element)prop_node).getElementsByTagName("LEGENDTITLE");		 
			 r_count = propnodes.getLength();		   
			 for (int i = 0; i < r_count; i++) {
			     Node child = propnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsrr = child.getAttributes();
				   this.legendTitle = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
				   	logger.debug("Parser: legendTitle="+legendTitle);
				  }  
			}

		 }//END:  if(prop_node != null)
			 
		 //Take action on this node:  <YVARS>
		 if(gains_node != null){			 
			 // For each VARIABLE, both the VALID and the NAME attribute are added to gainsList
			 // when non-null, so one element can add two entries, VALID first; VALID="Sales"
			 // NAME="Cost" adds Sales then Cost.
			 NodeList gainsnodes = ((Element)gains_node).getElementsByTagName(STR_VARIABLE);
			 String gainsYvar, gainsY2var;
			 for(int i = 0; i < gainsnodes.getLength(); i++){
				 Node child = gainsnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				   	NamedNodeMap attrsy2 = child.getAttributes();
				   	gainsYvar = getVarCase(Utility.getAttribute(attrsy2, "VALID"));
				   	if(gainsYvar !=null)gainsList.add(gainsYvar);
				   	logger.debug("Parser: GAINS node...gainsYvar="+gainsYvar);
				   	gainsY2var = getVarCase(Utility.getAttribute(attrsy2, STR_NAME));
				   	if(gainsY2var != null)gainsList.add(gainsY2var);
				   	logger.debug("Parser: GAINS node...gainsY2var="+gainsY2var);
				  }    
			 }
			logger.debug("Parser: gainsList.size()="+gainsList.size());

		 }//END:   if(gains_node != null)
			 
		 //Take action on this node:  <YLIST>
		 if(ylist_node != null){
			 String gainsYvar =null,allvars=null,refYValue,cref=null;
         	 // Each GROUP becomes one comma-joined entry in ylistAlist and one in refList at the
         	 // same index. For a group with variable A (REFERENCE 1) and variable B (REFERENCE 2),
         	 // ylistAlist gets "A,B" and refList gets "1,2"; a group whose variables carry no
         	 // REFERENCE adds null to refList.
         	 NodeList ylistnodes = ((Element)ylist_node).getElementsByTagName("GROUP");
	    	 for(int i = 0; i < ylistnodes.getLength(); i++){
				Node child = ylistnodes.item(i);
				final int nodeType = child.getNodeType();
				if (nodeType == Node.ELEMENT_NODE){
				    // cref is reset for each group, so references never carry over from one group
				    // to the next.
				    cref = null;
				    NodeList varNode = ((Element)child).getElementsByTagName(STR_VARIABLE);
                    for(int j = 0; j <  varNode.getLength(); j++){
                        Node child1 = varNode.item(j);
                        if(child1.getNodeType() == Node.ELEMENT_NODE){
                            logger.debug("Parser: child1="+child1+" j="+j);
                            NamedNodeMap attrs_vn = child1.getAttributes();
                            gainsYvar = getVarCase(Utility.getAttribute(attrs_vn, STR_NAME));
                            if(j == 0){
                                // Only the first variable of a group goes into gainsList; the rest
                                // only extend allvars.
                                if(gainsYvar !=null)gainsList.add(gainsYvar);
                                allvars = gainsYvar;
                            }else{
                                allvars = allvars +"," + gainsYvar;
                            } 
                            logger.debug("Parser: gainsYvar="+gainsYvar+" allvars="+allvars);	
                            
                            // The reference here is a REFERENCE attribute on the VARIABLE element
                            // itself, unlike X and Y, which use child REFERENCE elements.
                            refYValue = getVarCase(Utility.getAttribute(attrs_vn, strReference));
                            if(refYValue != null){
                                if(cref == null){
                                    cref = refYValue;
                                }else{
                                    cref = cref +"," + refYValue;
                                }
                            }
                        }
                    }
					// Added once per GROUP element, so refList.get(k) and ylistAlist.get(k)
					// describe the same group.
					refList.add(cref);
                    ylistAlist.add(allvars);
					logger.debug("Parser: ylistAlist.size()="+ylistAlist.size()  +" refList.size()="+refList.size());

				  }    
			 }
		 }//END:   if(ylist_node != null)
			 
		 //Take action on this node:  <TYPE>
		 if(chartType_node != null){	
			// Each element child of TYPE overwrites chartType with its NAME through getVarCase, so
			// the last one decides.
			NodeList ctypenodes = chartType_node.getChildNodes();
			for(int i = 0; i < ctypenodes.getLength(); i++){
			    Node child = ctypenodes.item(i);
			    final int nodeType = child.getNodeType();
			    if (nodeType != Node.ELEMENT_NODE)
			        continue;
			    NamedNodeMap attrs_ct = child.getAttributes();
			    chartType = getVarCase(XML.getAttribute(attrs_ct, STR_NAME));
			    logger.debug("Parser found chartType="+chartType);
			}
		 }//END:  if(chartType_node != null)
			 
		 //Take action on this node:  <FREQUENCY>
		 if(freq_node != null){			 
			 logger.debug("Parser: Freq node found...") ;
		     NodeList freqnodes =  ((Element)freq_node).getElementsByTagName(STR_VARIABLE);
			 for(int i = 0; i<freqnodes.getLength(); i++)	{
				 Node child = freqnodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
				     NamedNodeMap attrs_fq = child.getAttributes();
				     // SORT is taken as written, without getVarCase, and the last VARIABLE wins.
				     sortFreq = XML.getAttribute(attrs_fq,	"SORT");			   
				  }    
			  }
			  logger.debug("Parser: sortFreq="+sortFreq);
		 }//END: if(freq_node != null)
		 
		 //Take action on this node:  <NAME>
		 if(name_node != null){		 
			// NAME, PARENT, HEIGHT, UPPERBAND, LOWERBAND and YLINE each keep the NAME of their
			// last VARIABLE as written, with no case mapping to the data model.
			NodeList namenodes =  ((Element)name_node).getElementsByTagName(STR_VARIABLE);
			 for(int i = 0; i<namenodes.getLength(); i++)	{
				 Node child = namenodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
					 NamedNodeMap attrs_fq = child.getAttributes();
					 name_var = XML.getAttribute(attrs_fq,	STR_NAME);			   
				 }    
			  }
		 }//END// if(name_node != null)
		 
		 //Take action on this node:  <PARENT>
		 if(parent_node != null){		 
			NodeList parentnodes =  ((Element)parent_node).getElementsByTagName(STR_VARIABLE);
			 for(int i = 0; i<parentnodes.getLength(); i++)	{
				 Node child = parentnodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
					 NamedNodeMap attrs_fq = child.getAttributes();
					 parent_var = XML.getAttribute(attrs_fq,	STR_NAME);			   
				 }    
			  }
		 }//END// if(parent_node != null)
		 
		 //Take action on this node:  <HEIGHT>
		 if(height_node != null){		 
			NodeList heightnodes =  ((Element)height_node).getElementsByTagName(STR_VARIABLE);
			 for(int i = 0; i<heightnodes.getLength(); i++)	{
				 Node child = heightnodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
					 NamedNodeMap attrs_fq = child.getAttributes();
					 height_var = XML.getAttribute(attrs_fq,	STR_NAME);			   
				 }    
			  }
		 }//END// if(height_node != null)
		 
		 //Take action on this node:  <UPPERBAND>
		 if(upper_node != null){		 
			NodeList uppernodes =  ((Element)upper_node).getElementsByTagName(STR_VARIABLE);
			 for(int i = 0; i<uppernodes.getLength(); i++)	{
				 Node child = uppernodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
					 NamedNodeMap attrs_fq = child.getAttributes();
					 upperband = XML.getAttribute(attrs_fq,	STR_NAME);			   
				 }    
			  }
			logger.debug("Parser: upperband="+upperband);

		 }//END: if(upper_node != null)
		 
		 //Take action on this node:  <LOWERBAND>
		 if(lower_node != null){		 
			NodeList lowernodes =  ((Element)lower_node).getElementsByTagName(STR_VARIABLE);
			 for(int i = 0; i<lowernodes.getLength(); i++)	{
				 Node child = lowernodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
					 NamedNodeMap attrs_fq = child.getAttributes();
					 lowerband = XML.getAttribute(attrs_fq,	STR_NAME);			   
				 }    
			  }
			logger.debug("Parser: lowerband="+lowerband);

		 }//END: if(lower_node != null)
		 
		 
		 //Take action on this node:  <YLINE>
		 if(yline_node != null){		 
			NodeList ylinenodes =  ((Element)yline_node).getElementsByTagName(STR_VARIABLE);
			 for(int i = 0; i<ylinenodes.getLength(); i++)	{
				 Node child = ylinenodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
					 NamedNodeMap attrs_fq = child.getAttributes();
					 yline = XML.getAttribute(attrs_fq,	STR_NAME);			   
				 }    
			  }
			logger.debug("Parser: yline="+yline);

		 }//END: if(yline_node != null)
		 
		 //Take action on this node:  <FF.or.YEX. NODE>
		 if(fev_node  != null){			 
			 logger.debug("Parser: FreqExludeVar or YExlcudeVar node found...") ;
		     // Tag "Variable" and attribute "name" are in mixed case here; getElementsByTagName
		     // matches exactly, so upper-case VARIABLE elements are not picked up.
		     NodeList fevnodes =  ((Element)fev_node).getElementsByTagName("Variable");
		     String fev;
			 for(int i = 0; i<fevnodes.getLength(); i++)	{
				 Node child = fevnodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
				   	 NamedNodeMap attrs_fq = child.getAttributes();
				   	 fev = XML.getAttribute(attrs_fq,	"name");
				   	logger.debug("Parser: fev="+fev);

				  	 // Names are appended as read, with no getVarCase mapping and no null check,
				  	 // and duplicates are kept.
				  	 excludeList.add(fev);
				 }    
			   }
			logger.debug("Parser: excludeList.size="+excludeList.size());
		 }//END: if(fev_node  != null)

		 
		 //Take action on this node:  <GROUP>
		 if(group_node != null){
			 NamedNodeMap at2 = group_node.getAttributes();
			 String maxv = XML.getAttribute(at2, "MAX");
			 max_value = Integer.parseInt(maxv);
			 logger.debug("Parser: max_value="+max_value);
		 }//END:  if(group_node != null)
				 
		 //Take action on this node:  <SIZE>
		 if(size_node != null){
			// Top-level SIZE: the NAME of the last element child becomes size_var; a SIZE inside
			// NODE, handled later, replaces it.
			NodeList sizenodes = size_node.getChildNodes();
			for( int i=0;i<sizenodes.getLength();i++){
				Node child = sizenodes.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE){
					NamedNodeMap attrs_size =child.getAttributes();
					size_var = this.getVarCase(XML.getAttribute(attrs_size, STR_NAME));
					logger.debug("Parser (1) size_var="+size_var);

				}
			}			
		 }//END:  if(size_node != null)			 
			 
		 int i_cnt = 0;
		 //Take action on this node:  <EQUALIZATION>
		 if (equalization_node !=null){
			NodeList eqnodes = equalization_node.getChildNodes();			
			// eqvar_count counts every child node, whitespace text included, while i_cnt advances
			// only on elements and indexes the two-slot arrays.
			this.eqvar_count = eqnodes.getLength();
			for( int i=0;i<eqnodes.getLength();i++){
				Node child = eqnodes.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE){
					NamedNodeMap attrs_eq =child.getAttributes();
					this.axis_var = this.getVarCase(XML.getAttribute(attrs_eq, "AXIS"));
					axisvar_Array[i_cnt] = axis_var;
					this.eq_var = this.getVarCase(XML.getAttribute(attrs_eq, "EQUALIZATION"));
					this.setx_var = this.getVarCase(XML.getAttribute(attrs_eq, "SETX"));
					this.sety_var = this.getVarCase(XML.getAttribute(attrs_eq, "SETY"));
					// The four arrays stay aligned by i_cnt, so slot k describes the k-th element
					// child of EQUALIZATION.
					eqvar_Array[i_cnt] = this.eq_var;
					axisvar_Array[i_cnt] = this.axis_var;
					setxvar_Array[i_cnt] = this.setx_var;
					setyvar_Array[i_cnt] = this.sety_var;
					
					
					// eq_count tallies elements with a non-null EQUALIZATION attribute; getLayout
					// may already have added to it during the CHART step.
					if (this.eq_var !=null) eq_count++;
					i_cnt++;

				}
			}	
			eqvar_count = eqnodes.getLength(); //need to know how many equalization selections there are
		 }
		 
			 
		 //Take action on this node:  <WHERE>
		whereClause = "";
		this.wherevar_count = 0;
		// Builds whereClause from each VARIABLE's NAME, TYPE and VALUE, joining terms with " & ".
		// With numeric AGE=30 followed by character SEX=M, the result is AGE=30 & SEX="M". The
		// clause is pushed to the viewer after every VARIABLE, so the last push carries the full
		// clause.
		if(where_node != null){			 
		     NodeList wherenodes =  ((Element)where_node).getElementsByTagName(STR_VARIABLE);
		     int 				 jj;

			 String 			 xml_where_var;
			 int                 wv_index;

			 for(int i = 0; i<wherenodes.getLength(); i++)	{
				 Node child = wherenodes.item(i);
				 final int nodeType = child.getNodeType();
				 if (nodeType == Node.ELEMENT_NODE){
				   	 NamedNodeMap attrs_where = child.getAttributes();
				   	 xml_where_var = XML.getAttribute(attrs_where,	STR_NAME);
				   	 where_type = XML.getAttribute(attrs_where,	"TYPE");
				   	 where_value = XML.getAttribute(attrs_where,STR_VALUE);
				   	 // Counted before the value check, so VARIABLE elements without a VALUE still
				   	 // count toward the separator test below.
				   	 this.wherevar_count++;
					 logger.debug("Parser:where_value="+where_value+" where_type="+where_type);
				   //    where variable names may differ in case from the data. Try to find the real name
				     where_var = xml_where_var;
				     // Every case-insensitive match overwrites where_var, so the last matching
				     // data model name is used; without a match the name stays as written.
				     for(jj=0; jj<numVars; jj++){
						tempVar = dataModel.getVarName(jj); 
						if(tempVar.equalsIgnoreCase(xml_where_var))
							where_var = tempVar;
					}	

				     // When the variable exists in the data, its data model type replaces the TYPE
				     // attribute; otherwise the attribute's type is kept.
				     wv_index = dataModel.findVarIndex(where_var);
					 if(wv_index != -1)
				         where_type = dataModel.getVarType(wv_index);
					 
					 if(where_value != null){
						 logger.debug("Parser: where_value="+where_value+" where_var="+where_var);

						 // The separator is added only once the count passes 1, so the first term,
						 // such as AGE=30, starts the clause with no leading separator.
						 if (this.wherevar_count >1) whereClause = whereClause + " & ";
				         if(where_type != null){
				        	 // A type containing "Char" puts the value in double quotes; any other
				        	 // or missing type leaves it bare, so "30" stays 30.
				        	 if(where_type.indexOf("Char")>=0){
				        		 whereClause = whereClause +where_var + "=\""+where_value+"\""; 
				        	 }else{
				        		 whereClause = whereClause +where_var + "="+where_value; 
				        	 }
				         }else{
				        	 whereClause = whereClause +where_var + "="+where_value; 
				         }	
					 }
			 	setViewerWhereClause(whereClause);
			 	logger.debug("Parser: constructed whereClause="+whereClause);

			 	
			 }    
		  }
		}//END: if(where_node != null)
		
		 

		 //Take action on this node:     <WHERECLAUSE>
		  if (wc_node !=null) {	
              // A VALUE from any VARIABLE under WHERECLAUSE replaces the clause built from WHERE
              // outright, the last one winning, and is pushed to the viewer each time.
              NodeList wcnodes = ((Element)wc_node).getElementsByTagName(STR_VARIABLE);
              for(int i = 0; i<wcnodes.getLength(); i++)    {
                 Node child = wcnodes.item(i);
                 final int nodeType = child.getNodeType();
                 if (nodeType == Node.ELEMENT_NODE){
                       NamedNodeMap attrs_wc = child.getAttributes();
                       // Unlike the WHERE step, this value is taken verbatim, with no case mapping
                       // or quoting.
                       whereClause = XML.getAttribute(attrs_wc,    STR_VALUE);
                       this.setViewerWhereClause(whereClause);
                  }    
               }

             if (whereClause != null){
            	logger.debug("Parser: supplied whereClause="+whereClause+" whereClause.length="+whereClause.length()) ; 
                 // When the clause is non-null but blank, the VALUE attribute on the WHERECLAUSE
                 // element itself is used instead. If WHERE built a non-empty clause and
                 // WHERECLAUSE has no VARIABLE children, the WHERE clause stays and this branch is
                 // skipped.
                 if (whereClause.trim().isEmpty()){   //where clause can be defined as an attribute
                     NamedNodeMap at2 = wc_node.getAttributes();
                     whereClause = XML.getAttribute(at2, STR_VALUE); 
                     logger.debug("Parser (2): User supplied whereClause="+whereClause);
                     this.setViewerWhereClause(whereClause);
                  }
             }


          
         }//END: if (wc_node !=null) 
		  
		 
		//Take action on this node:  <LINK> with children: <FROM>, <TO>, <VALUE>, <ID>
		if( linkID_node != null){ 
		 	// FROM, TO, VALUE and ID children of LINK replace any top-level FROM or TO found in
		 	// the scan. The FROM, TO, VALUE and ID nodes are only read inside this block, so
		 	// top-level FROM and TO have no effect unless a LINK element is present.
		 	NodeList linkIDnodes = linkID_node.getChildNodes();
		 	int link_count = linkIDnodes.getLength(); 
		 	for(int i = 0; i < link_count;i++){
		 		Node child2 = linkIDnodes.item(i);
				if (child2.getNodeType() == Node.ELEMENT_NODE){
					if (child2.getNodeName().equalsIgnoreCase("FROM")){
						from_node = child2;
		 			}
					if (child2.getNodeName().equalsIgnoreCase("TO")){
						to_node = child2;
					 }
					if (child2.getNodeName().equalsIgnoreCase("VALUE")){
						value_node = child2;
					}
					if (child2.getNodeName().equalsIgnoreCase("ID")){
						linkID2_node = child2;
					}
		 		}
		 	}
		 		//Take action in this node:   <FROM>
				if( from_node != null){ 
					// Each of these four steps reads the NAME of the last element child through
					// getVarCase into its field.
					NodeList fromnodes = from_node.getChildNodes();
					for(int k = 0; k < fromnodes.getLength();k++){
						Node child = fromnodes.item(k);
						if (child.getNodeType() == Node.ELEMENT_NODE){
							NamedNodeMap attrs_from =child.getAttributes();
							this.from_var = this.getVarCase(XML.getAttribute(attrs_from, STR_NAME));
						}
					}	
				}
				
				//Take action on this node:     <TO>
				if( to_node != null){ 
					NodeList tonodes = to_node.getChildNodes();
					for(int i = 0; i < tonodes.getLength();i++){
						Node child = tonodes.item(i);
						if (child.getNodeType() == Node.ELEMENT_NODE){
							NamedNodeMap attrs_to =child.getAttributes();
							this.to_var = this.getVarCase(XML.getAttribute(attrs_to, STR_NAME));
						}
					}	
				}
				
				//Take action on this node:     <VALUE>
				if( value_node != null){ 
					NodeList valuenodes = value_node.getChildNodes();
					for(int i = 0; i < valuenodes.getLength();i++){
						Node child = valuenodes.item(i);
						if (child.getNodeType() == Node.ELEMENT_NODE){
							NamedNodeMap attrs_value =child.getAttributes();
							this.value_var = this.getVarCase(XML.getAttribute(attrs_value, STR_NAME));
						}
					}	
				}
				
		 		//Take action on this node:  <ID>
		 		if( linkID2_node != null){ 
		 			NodeList linkID2nodes = linkID2_node.getChildNodes();
		 			for(int i = 0; i < linkID2nodes.getLength();i++){
		 				Node child = linkID2nodes.item(i);
		 				if (child.getNodeType() == Node.ELEMENT_NODE){
		 					NamedNodeMap attrs_linkID =child.getAttributes();
		 					this.linkID_var = this.getVarCase(XML.getAttribute(attrs_linkID, STR_NAME));
		 					
		 				}
		 			}	
		 		}//END: if( linkID2_node != null)
		}//END:  if( linkID_node != null)
		 	
		//Take action on this node:  <NODE> with children: <ID>,  <SIZE>, <TOOLTIP>
		if(node_node != null){ 
			// ID, SIZE and TOOLTIP children of NODE are read the same way as LINK's; a SIZE here
			// reassigns size_node, so its NAME replaces the size_var set by the top-level SIZE
			// step.
			NodeList node_nodes = node_node.getChildNodes();
			int node_count = node_nodes.getLength(); 
			for(int i = 0; i < node_count;i++){
				Node child2 = node_nodes.item(i);
				if (child2.getNodeType() == Node.ELEMENT_NODE){
					if (child2.getNodeName().equalsIgnoreCase("ID")){
						nodeID_node = child2;
		 			}
					if (child2.getNodeName().equalsIgnoreCase("SIZE")){
						size_node = child2;
		 			}
					if (child2.getNodeName().equalsIgnoreCase("TOOLTIP")){
						tooltip_node = child2;
		 			}
		 		}
		 	}
				//Take action in this node:   <ID>
				if( nodeID_node != null){ 
					NodeList nodeIDnodes = nodeID_node.getChildNodes();
					for(int i = 0; i < nodeIDnodes.getLength();i++){
						Node child = nodeIDnodes.item(i);
						if (child.getNodeType() == Node.ELEMENT_NODE){
							NamedNodeMap attrs_nodeID =child.getAttributes();
							this.nodeID_var = this.getVarCase(XML.getAttribute(attrs_nodeID, STR_NAME));
						}
					}	
				}
				//Take action in this node:   <SIZE>
				if( size_node != null){ 
					NodeList sizenodes = size_node.getChildNodes();
					for(int i = 0; i < sizenodes.getLength();i++){
						Node child = sizenodes.item(i);
						if (child.getNodeType() == Node.ELEMENT_NODE){
							NamedNodeMap attrs_size =child.getAttributes();
							// Runs after the top-level SIZE step, so when NODE has a SIZE child
							// its NAME is the final size_var.
							this.size_var = this.getVarCase(XML.getAttribute(attrs_size, STR_NAME));
						}
					}	
				}
				//Take action in this node:   <TOOLTIP>
				if( tooltip_node != null){ 
					NodeList tipnodes = tooltip_node.getChildNodes();
					for(int i = 0; i < tipnodes.getLength();i++){
						Node child = tipnodes.item(i);
						if (child.getNodeType() == Node.ELEMENT_NODE){
							NamedNodeMap attrs_tip =child.getAttributes();
							this.tooltip_var = this.getVarCase(XML.getAttribute(attrs_tip, STR_NAME));
						}
					}	
				}

		}//END: if(node_node != null)
		
		
		
	}//End: Parser init method
	//--------------------------------------------------------------------------------
	
	
	//Read the lattice, equalization and row/column settings from the <Layout> node
	private void getLayout(Node layoutNode){

	        // Children are setting elements with lower-case role and value attributes, unlike
	        // getFrames, which also tries other cases. Settings are handled in document order, and
	        // the results go either to the viewer under keys prefixed by tDesc or into the
	        // equalize flags.
	        NodeList layoutList = layoutNode.getChildNodes();  //child node ... <Setting> tags
	        logger.debug("** layoutList.getLength()="+layoutList.getLength())     ;
	        
		    for(int i = 0; i<layoutList.getLength(); i++)	{
		       Node settingNode = layoutList.item(i);
			   if (settingNode.getNodeType() == Node.ELEMENT_NODE){
                       NamedNodeMap attrs_c4 = settingNode.getAttributes();
                       // The role goes through getVarCase and is then upper-cased, so matching is
                       // case-insensitive; a setting without a role is skipped.
                       String role = getVarCase(Utility.getAttribute(attrs_c4,"role"));
                       if(role==null)continue;
                       role = role.toUpperCase();
                       String value = getVarCase(Utility.getAttribute(attrs_c4,"value"));
							logger.debug("Parser role="+role+" value="+value);

                       // Each LATTICEX or LATTICEY setting is stored and counted; a repeat
                       // overwrites the stored value but still adds to latticeByCount.
                       if(role.equals("LATTICEX")){
                           viewer.setUserObject(tDesc+"chart_latticex", value);
                           latticeByCount++;
                       }
                       if(role.equals("LATTICEY")){
                           viewer.setUserObject(tDesc+"chart_latticey", value);
                           latticeByCount++;
                       }
                       // The equalize flags need the value exactly "Y"; each such setting also
                       // adds one to eq_count, so a repeated setting counts twice.
                       if(role.equals("EQUALIZEROWX")){
                           if(value.equals("Y")){
                               equalizeRowX = true;
                               eq_count++;
                           }
                       }
                       if(role.equals("EQUALIZEROWY")){
                           if(value.equals("Y")){
                               equalizeRowY = true;
                               eq_count++;
                           }
                       }
                       if(role.equals("EQUALIZECOLX")){
                           if(value.equals("Y")){
                               equalizeColX = true;
                               eq_count++;
                           }
                       }
                       if(role.equals("EQUALIZECOLY")){
                           if(value.equals("Y")){
                               equalizeColY = true;
                               eq_count++;
                           }
                       }
                       // Row and column counts are stored as the strings given, without parsing.
                       if(role.equals("NROWS")){
                           viewer.setUserObject(tDesc+"chart_lattice_nrows", value);
                       }
                       if(role.equals("NCOLS")){
                           viewer.setUserObject(tDesc+"chart_lattice_ncols", value);
                       }

                    }
                 }
		
		
	}
	
	
	//Retrieve the role settings of each frame in the <Frames> node
	private void getFrames(Node framesNode){
	    // Children are frame elements, each holding settings with role and value attributes. nn
	    // numbers only element frames from 0, so the first frame's settings land under keys ending
	    // in 0 even when whitespace text comes before it.
	    NodeList frameNodeList = framesNode.getChildNodes();  //child node ... <Frame> tags
	    frameCount = frameNodeList.getLength();
        String strChart_Byset = "chart_byset";
        String obj;
        Node settingNode, frameNode;
        int aa,nn=-1,bysetIndex = 0;
        boolean bysetObjectFound;
        logger.debug("** frameNodeList.getLength()="+frameCount);

        // Set before the loop, so it is true even when FRAMES holds no frames.
        useFrameVars = true;
        for(int ff=0; ff<frameCount; ff++)   {
            // Reset for every child node, so Y numbering restarts in each frame.
            y_count = -1;
            frameNode = frameNodeList.item(ff);
			if (frameNode.getNodeType() == Node.ELEMENT_NODE){
		       // Incremented only for element frames, so it is 0 for the first real frame.
		       nn++;
		       logger.debug("**frameNode.getNodeName()="+frameNode.getNodeName());
		       NodeList cnlist3 = frameNode.getChildNodes();  
		       for(aa = 0; aa<cnlist3.getLength(); aa++)    {
		           settingNode = cnlist3.item(aa);
               if (settingNode.getNodeType() == Node.ELEMENT_NODE) {
                   bysetObjectFound = false;
                   NamedNodeMap attrs_c4 = settingNode.getAttributes();
                   // The role is looked up under the spellings Role, role and ROLE, taking the
                   // first non-null, then mapped through getVarCase and upper-cased; a setting
                   // without any role attribute is ignored.
                   String role = getVarCase(Utility.getAttribute(attrs_c4, "Role"));
                   if(role==null)role=getVarCase(Utility.getAttribute(attrs_c4, "role"));
                   if(role==null)role=getVarCase(Utility.getAttribute(attrs_c4, "ROLE"));
                   if(role!=null)role = role.toUpperCase();
                   // Value spellings are tried as value, VALUE, then Value, taking the first
                   // non-null one.
                   String value = getVarCase(Utility.getAttribute(attrs_c4, "value"));
                   if (value == null)
                       value = getVarCase(Utility.getAttribute(attrs_c4, STR_VALUE));
                   if (value == null)
                       value = getVarCase(Utility.getAttribute(attrs_c4, "Value"));

                   logger.debug("Parser role=" + role + " value=" + value + " nn=" + nn);

                   if (role != null) {
                       if (role != null)
                           role = role.toUpperCase();
                       // The first Y in a frame is stored as chart_y_var{nn} and also added to
                       // gainsList; later ones go to chart_y_var{nn}_{y_count}. For Y settings A,
                       // B, C in frame 0: chart_y_var0=A, chart_y_var0_0=B, chart_y_var0_1=C, and
                       // chart_y_count0 ends as "2".
                       if (role.equals("Y")) {
                           if (y_count == -1) {
                               viewer.setUserObject(tDesc + "chart_y_var" + nn, value);
                               logger.debug("Parser y_var" + nn + "=" + value);
                               // Only the frame's first Y feeds gainsList; ySettingsList receives
                               // every Y value of every frame in order.
                               gainsList.add(value);
                               ySettingsList.add(value);
                               y_count++;
                           } else {
                               viewer.setUserObject(tDesc + "chart_y_var" + nn + "_" + y_count, value);
                               logger.debug("Parser ySettingsList: y_var" + nn + "_" + y_count + "=" + value);
                               ySettingsList.add(value);

                               y_count++;
                           }
                           logger.debug("Parser y_count=" + y_count);
                           // Rewritten after each Y, so it holds the count after the frame's last
                           // Y, which is one less than the number of Y settings.
                           viewer.setUserObject(tDesc + "chart_y_count" + nn, String.valueOf(y_count));
                           logger.debug(tDesc + "chart_y_count" + nn + "=" + y_count);
                       }
                       // Y is not part of this chain, so a Y setting matches no branch below; each
                       // other known role stores its value under tDesc plus a chart_ key plus nn,
                       // and unknown roles are dropped.
                       if (role.equals("YEXCLUDE")) {
                           logger.debug("Parser: add 2 excludeList -->" + value);
                           excludeList.add(value);
                       } else if (role.equals("X")) {
                           viewer.setUserObject(tDesc + "chart_x_var" + nn, value);
                           logger.debug("Parser x_var(" + nn + ")=" + value);
                           // X values are also appended to xvarsList, one entry per X setting in
                           // frame order.
                           xvarsList.add(value);
                       } else if (role.equals("Z")) {
                           viewer.setUserObject(tDesc + "chart_z_var" + nn, value);
                           logger.debug("Parser z_var(" + nn + ")=" + value);
                       } else if (role.equals("RESPONSE")) {
                           viewer.setUserObject(tDesc + "chart_response_var" + nn, value);
                           logger.debug("Parser response_var(" + nn + ")=" + value);
                       } else if (role.equals("SERIES")) {
                           viewer.setUserObject(tDesc + "chart_series" + nn, value);
                           logger.debug("Parser series_var(" + nn + ")=" + value);
                       }else if (role.equals("GROUP")) {
                           viewer.setUserObject(tDesc + "chart_group_var" + nn, value);
                           logger.debug("Parser group_var(" + nn + ")=" + value);
                       }else if (role.equals("WHERE")) {
                           viewer.setUserObject(tDesc + "chart_where_var" + nn, value);
                           logger.debug("Parser where_var(" + nn + ")=" + value);
                       }else if (role.equals("WHERECLAUSE")) {
                           viewer.setUserObject(tDesc + "chart_whereClause" + nn, value);
                           logger.debug("Parser whereClause(" + nn + ")=" + value);
                       } else if (role.equals("TIPTEXT") || role.equals("TIP")) {
                           viewer.setUserObject(tDesc + "chart_tiptext_var" + nn, value);
                           logger.debug("Parser tiptext_var(" + nn + ")=" + value);
                       } else if (role.equals("COLOR") || role.equals("COLORINDEX") || role.equals("GROUPINDEX")) {
                           viewer.setUserObject(tDesc + "chart_color_var" + nn, value);
                           logger.debug("Parser color_var(" + nn + ")=" + value);
                       } else if (role.equals("INITIALY")) {
                           viewer.setUserObject(tDesc + "chart_initY" + nn, value);
                       } else if (role.equals("FREQ") || role.equals("FREQUENCY")) {
                           // FREQ and FREQUENCY are treated alike; the value is stored for the
                           // frame and also appended to freqList.
                           viewer.setUserObject(tDesc + "chart_freq_var" + nn, value);
                           freqList.add(value);
                           logger.debug("Parser freqList(" + nn + ")=" + value);
                       } else if (role.equals("INITIALFREQ")) {
                           viewer.setUserObject(tDesc + "chart_initFreq" + nn, value);
                       } else if (role.equals("Y2")) {
                           // Y2 values are stored per frame and also collected in y2List; a frame
                           // with two Y2 settings keeps only the last under its key but adds both
                           // to the list.
                           viewer.setUserObject(tDesc + "chart_y2_var" + nn, value);
                           y2List.add(value);
                           logger.debug("Parser setting y2_var=" + value + " nn=" + nn);
                       } else if (role.equals("STAT")) {
                           viewer.setUserObject(tDesc + "chart_stat_var" + nn, value);
                           logger.debug("Parser stat_var(" + nn + ")=" + value);
                       } else if (role.equals("Y2REF")) {
                           viewer.setUserObject(tDesc + "chart_y2ref" + nn, value);
                           logger.debug("y2ref(" + nn + ")=" + value);
                       } else if (role.equals("YREF")) {
                           viewer.setUserObject(tDesc + "chart_yref" + nn, value);
                           logger.debug("yref(" + nn + ")=" + value);
                       } else if (role.equals("YREF2")) {
                           // YREF2 and XREF2 keys carry an underscore before the frame index
                           // (chart_yref2_0), unlike YREF and XREF (chart_yref0).
                           viewer.setUserObject(tDesc + "chart_yref2_" + nn, value);
                           logger.debug("yref2(" + nn + ")=" + value);
                       } else if (role.equals("XREF")) {
                           viewer.setUserObject(tDesc + "chart_xref" + nn, value);
                           logger.debug("xref(" + nn + ")=" + value);
                       } else if (role.equals("XREF2")) {
                           viewer.setUserObject(tDesc + "chart_xref2_" + nn, value);
                           logger.debug("x2ref_(" + nn + ")=" + value);
                       } else if (role.equals("XAXISLABEL")) {
                           viewer.setUserObject(tDesc + "chart_xaxislabel" + nn, value);
                       } else if (role.equals("YAXISLABEL")) {
                           viewer.setUserObject(tDesc + "chart_yaxislabel" + nn, value);
                       } else if (role.equals("Y2AXISLABEL")) {
                           viewer.setUserObject(tDesc + "chart_y2axislabel" + nn, value);
                       } else if (role.equals("SORTORDER")) {
                           logger.debug("Parser:  sortorder(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_sortorder" + nn, value);
                       } else if (role.equals("SORTORDERY")) {
                           logger.debug("Parser:  sortordery(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_sortordery" + nn, value);
                       } else if (role.equals("ABSOLUTEVALUE")) {
                           logger.debug("Parser: abs(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_absvalue" + nn, value);
                       } else if (role.equals("DISCRETEX")) {
                           logger.debug("Parser: discreteX(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_discretex" + nn, value);
                       } else if (role.equals("DISCRETEY")) {
                           logger.debug("Parser: discreteY(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_discretey" + nn, value);
                       } else if (role.equals("ORIENTATION")) {
                           logger.debug("Parser: orientation(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_orientation" + nn, value);
                       } else if (role.equals("CHOICETEXT")) {
                           logger.debug("Parser: choiceText(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_choiceText" + nn, value);
                       } else if (role.equals("NAME")) {
                           logger.debug("Parser: name(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_name" + nn, value);
                       } else if (role.equals("PARENT")) {
                           logger.debug("Parser: parent(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_parent" + nn, value);
                       } else if (role.equals("HEIGHT")) {
                           logger.debug("Parser: height(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_height" + nn, value);
                       } else if (role.equals("XFROM")) {
                           logger.debug("Parser: xfrom(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_xfrom" + nn, value);
                       } else if (role.equals("YFROM")) {
                           logger.debug("Parser: yfrom(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_yfrom" + nn, value);
                       } else if (role.equals("XTO")) {
                           logger.debug("Parser: xto(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_xto" + nn, value);
                       } else if (role.equals("YTO")) {
                           logger.debug("Parser: yto(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_yto" + nn, value);
                       } else if (role.equals("UPPERBAND")) {
                           logger.debug("Parser: upperband(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_upperband" + nn, value);
                       } else if (role.equals("LOWERBAND")) {
                           logger.debug("Parser: lowerband(" + nn + ")=" + value);
                           viewer.setUserObject(tDesc + "chart_lowerband" + nn, value);
                       } else if (role.equals("YLINE")) {
                           viewer.setUserObject(tDesc + "chart_yline" + nn, value);
                           logger.debug("Parser yline(" + nn + ")=" + value);
                       } else if (role.equals("NOBINMISS")) {
                           viewer.setUserObject(tDesc + "chart_nobinmiss" + nn, value);
                           logger.debug("Parser nobinmiss(" + nn + ")=" + value);
                       } else if (role.equals("WIDTH")) {
                           viewer.setUserObject(tDesc + "chart_width_var" + nn, value);
                           logger.debug("Parser width_var(" + nn + ")=" + value);
                       } else if (role.equals("NODEKEY")) {
                           viewer.setUserObject(tDesc + "chart_nodekey" + nn, value);
                           logger.debug("Parser nodekey(" + nn + ")=" + value);
                       } else if (role.equals("NODESIZE")) {
                           viewer.setUserObject(tDesc + "chart_nodesize" + nn, value);
                           logger.debug("Parser nodesize(" + nn + ")=" + value);
                       } else if (role.equals("NODEID")) {
                           viewer.setUserObject(tDesc + "chart_nodeid" + nn, value);
                           logger.debug("Parser nodeid(" + nn + ")=" + value);
                       } else if (role.equals("NODETIP")) {
                           viewer.setUserObject(tDesc + "chart_nodetip" + nn, value);
                           logger.debug("Parser nodetip(" + nn + ")=" + value);
                       } else if (role.equals("NODELABEL")) {
                           viewer.setUserObject(tDesc + "chart_nodelabel" + nn, value);
                           logger.debug("Parser nodelabel(" + nn + ")=" + value);
                       } else if (role.equals("NODESHAPE")) {
                           viewer.setUserObject(tDesc + "chart_nodeshape" + nn, value);
                           logger.debug("Parser nodeshape(" + nn + ")=" + value);
                       } else if (role.equals("NODESHAPEVAR")) {
                           viewer.setUserObject(tDesc + "chart_nodeshapevar" + nn, value);
                           logger.debug("Parser nodeshapevar(" + nn + ")=" + value);
                       } else if (role.equals("NODECOLOR")) {
                           viewer.setUserObject(tDesc + "chart_nodecolor" + nn, value);
                           logger.debug("Parser nodecolor(" + nn + ")=" + value);
                       } else if (role.equals("NODETEXT")) {
                           viewer.setUserObject(tDesc + "chart_nodetext" + nn, value);
                           logger.debug("Parser nodetext(" + nn + ")=" + value);
                       } else if (role.equals("NODEVALUE")) {
                           viewer.setUserObject(tDesc + "chart_nodevalue" + nn, value);
                           logger.debug("Parser nodevalue(" + nn + ")=" + value);
                       } else if (role.equals("LINKKEY")) {
                           viewer.setUserObject(tDesc + "chart_linkkey" + nn, value);
                           logger.debug("Parser linkkey(" + nn + ")=" + value);
                       } else if (role.equals("LINKID")) {
                           viewer.setUserObject(tDesc + "chart_linkid" + nn, value);
                           logger.debug("Parser linkid(" + nn + ")=" + value);
                       } else if (role.equals("LINKFROM")) {
                           viewer.setUserObject(tDesc + "chart_linkfrom" + nn, value);
                           logger.debug("Parser linkfrom(" + nn + ")=" + value);
                       } else if (role.equals("LINKTO")) {
                           viewer.setUserObject(tDesc + "chart_linkto" + nn, value);
                           logger.debug("Parser linkto(" + nn + ")=" + value);
                       } else if (role.equals("LINKVALUE")) {
                           viewer.setUserObject(tDesc + "chart_linkvalue" + nn, value);
                           logger.debug("Parser linkvalue(" + nn + ")=" + value);
                       } else if (role.equals("LINKWIDTH")) {
                           viewer.setUserObject(tDesc + "chart_linkwidth" + nn, value);
                           logger.debug("Parser linkwidth(" + nn + ")=" + value);
                       } else if (role.equals("LINKCOLOR")) {
                           viewer.setUserObject(tDesc + "chart_linkcolor" + nn, value);
                           logger.debug("Parser linkcolor(" + nn + ")=" + value);
                       } else if (role.equals("LINKTIP")) {
                           viewer.setUserObject(tDesc + "chart_linktip" + nn, value);
                           logger.debug("Parser linktip(" + nn + ")=" + value);
                       } else if (role.equals("BYSET")) {
                           // The first BYSET of a frame goes to chart_byset{nn}; later ones probe
                           // chart_byset{nn}_{bysetIndex} until an empty slot is found. bysetIndex
                           // is local to this call and never reset, so with no earlier values in
                           // the viewer, BYSET a, b, c in frame 0 give chart_byset0=a,
                           // chart_byset0_0=b, chart_byset0_1=c, and a second BYSET in frame 1
                           // starts probing at chart_byset1_2.
                           obj = (String) viewer.getUserObject(tDesc + strChart_Byset + nn);
                           if (VisualUtilities.isNullOrEmptyString(obj))
                               viewer.setUserObject(tDesc + strChart_Byset + nn, value);
                           else {
                               // Loops until a free slot is found; bysetObjectFound is reset for
                               // every setting, so each extra BYSET takes exactly one slot.
                               while ((!bysetObjectFound)) {
                                   obj = (String) viewer.getUserObject(tDesc + strChart_Byset + nn + "_" + bysetIndex);
                                   if (VisualUtilities.isNullOrEmptyString(obj)) {
                                       viewer.setUserObject(tDesc + strChart_Byset + nn + "_" + bysetIndex, value);
                                       bysetObjectFound = true;
                                   }
                                   bysetIndex++;
                               }
                           }
                           logger.debug("Parser byset(" + nn + ")=" + value);
                       } else if (role.equals("METHOD")) {
                           viewer.setUserObject(tDesc + "chart_method" + nn, value);
                           logger.debug("Parser method(" + nn + ")=" + value);
                       } else if (role.equals("DIRECTION")) {
                           viewer.setUserObject(tDesc + "chart_direction" + nn, value);
                           logger.debug("Parser direction(" + nn + ")=" + value);
                       } else if (role.equals("RENDERMODE")) {
                           viewer.setUserObject(tDesc + "chart_renderMode" + nn, value);
                           logger.debug("Parser renderMode(" + nn + ")=" + value);
                       } else if (role.equals("DISPLAYYLABEL")) {
                           viewer.setUserObject(tDesc + "chart_displayYLabel" + nn, value);
                           logger.debug("Parser chart_displayYLabel(" + nn + ")=" + value);
                       } else if (role.equals("DISPLAYXLABEL")) {
                           viewer.setUserObject(tDesc + "chart_displayXLabel" + nn, value);
                           logger.debug("Parser chart_displayXLabel(" + nn + ")=" + value);
                       } else if (role.equals("ABOVETEXT")) {
                           viewer.setUserObject(tDesc + "chart_abovetext" + nn, value);
                           logger.debug("Parser chart_aboveText(" + nn + ")=" + value);
                       } else if (role.equals("BELOWTEXT")) {
                           viewer.setUserObject(tDesc + "chart_belowtext" + nn, value);
                           logger.debug("Parser chart_belowText(" + nn + ")=" + value);
                       } else if (role.equals("ID")) {
                           viewer.setUserObject(tDesc + "chart_id" + nn, value);
                           logger.debug("Parser chart_id(" + nn + ")=" + value);
                       } else if (role.equals("SLIDER")) {
                           viewer.setUserObject(tDesc + "chart_slider" + nn, value);
                           logger.debug("Parser chart_slider(" + nn + ")=" + value);
                       } else if (role.equals("MARKERSIZE")) {
                           viewer.setUserObject(tDesc + "chart_markerSize" + nn, value);
                           logger.debug("Parser chart_markersize(" + nn + ")=" + value);
                       } else if (role.equals("MARKER")) {
                           viewer.setUserObject(tDesc + "chart_marker" + nn, value);
                           logger.debug("Parser chart_marker(" + nn + ")=" + value);
                       }
                   }
               }
                }
                }
             }
        logger.debug("** y2List.size()="+y2List.size()+ "** gainsList.size()="+gainsList.size());
	}
 
	//---------------------------------------------------------------------------------------------
	//---------------------------------------- utilities ------------------------------------------
	
	/**
	 * Creates GraphSettings instance.  Override this to use a different GraphSettings.
	 * @param node
	 * @return new GraphSettings()
	 */
	protected GraphSettings loadGraphSettings(Node node) {
		// Called once by init, before the child scan; the result is kept in _settings for
		// getVariables.
		return new GraphSettings(node);
	}


    // True when index lies within the array and that variable's name is found in the data model;
    // the length test runs first, so the array is never read past its end.
    protected boolean isValid(GraphVariable[] variables, int index) {
		return variables.length - 1 >= index && 
				dataModel.findVarIndex(variables[index].toString()) != -1;
	}
	
	// True when the data model knows the name; the same lookup as isValid, without the array step.
	protected boolean checkVar(String varName){
		int var_index = dataModel.findVarIndex(varName);
		return (var_index != -1);
	}
	@Override
	public void term() {
		// Puts the shared static logger back to DEBUG after init turned it OFF.
		logger.setLevel(Level.DEBUG);
		//null out unnecessary objects
		eq_var = null;
		grid_var = null;
		axis_var = null;
		setx_var = null;
		sety_var = null;
		eqvar_Array = null;
		gridvar_Array = null;
		
		where_var = null;
		where_type = null;
		where_value = null;
		whereClause = null;
		linkID_var = null;
		to_var = null;
		from_var = null;
		value_var = null;
		size_var = null;
		nodeID_var = null;
		tempVar = null;
		// Clears m_key, so a later init on the same object falls back to the first required result
		// key again.
		m_key = null;
		m_key2 = null;
		table_title = null;
		mb = null;
	}

}//End: Parser class
