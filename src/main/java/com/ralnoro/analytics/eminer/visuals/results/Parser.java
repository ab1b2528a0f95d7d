/*
 * Reads the XML description of a result view into fields, lists and viewer user objects that chart
 * subclasses then draw from. init runs the base initialisation and rejects data with no
 * observations. It then builds a GraphSettings from the view node and sorts the node's direct
 * element children by upper-cased tag name. Each recognised section is then handled in a fixed
 * order, with variable names matched to the data model's spelling through getVarCase. Per-frame
 * chart roles are stored on the viewer under keys made of the view description, a role key and the
 * frame index. term later clears many of the string fields and both result keys.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.silk.data.TreeModel;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A super class that parses the XML node of a result view
*/
public class Parser extends SGViewer {

   /**
    * Static, so its level is shared by every Parser: init turns it off, which silences all the
    * finest calls below, and term sets it to FINEST again.
    */
   private static Logger logger =Logger.getLogger( "com.ralnoro.analytics.eminer.visuals");

   /**
    * Built by loadGraphSettings inside init; the role lookups read from it, so calling them before
    * init fails with a NullPointerException.
    */
   private GraphSettings _settings;
   /**
    * These three arrays and eqvar_Array are filled by position from the element children of
    * EQUALIZATION; init gives each of them two slots.
    */
   protected String [] axisvar_Array;
   protected String [] setxvar_Array;
   protected String [] setyvar_Array;
   /**
    * Becomes true when the X element has DISCRETE="Y" in any letter case; discreteY does the same
    * for the Y element.
    */
   protected boolean discrete =false;
   protected boolean discreteY =false;
   /**
    * init gives each array two slots, one per REFERENCE child of the matching X, Y or Y2 element.
    */
   protected String [] x_refLines, y_refLines,  y2_refLines;
   protected String eq_var, grid_var, axis_var, setx_var, sety_var;
   protected String [] eqvar_Array, gridvar_Array;
   /**
    * Set from EQUALIZEROWX and similar LAYOUT roles whose value is "Y"; each one that is set also
    * adds one to eq_count.
    */
   protected boolean equalizeRowX, equalizeRowY, equalizeColX;
   protected boolean equalizeColY =false;
   /**
    * Raw lists that init recreates, so a second init starts empty. gainsList, for example,
    * collects names from YVARS or FREQVARS, the first variable of each YLIST group and the first Y
    * role of each frame.
    */
   protected ArrayList gainsList, freqList,  excludeList, y2List, xvarsList, ylistAlist, refList, ySettingsList, yIndexList;
   protected String sortX, sortY;
   protected String sortFreq;
   protected int latticeHSize =125;
   /**
    * 125 + 125 * 0.25 = 156.25, which the cast cuts down to 156.
    */
   protected int latticeVSize =(int)(latticeHSize + (latticeHSize * 0.25));
   /**
    * Counts LATTICEX and LATTICEY roles across all LAYOUT elements, so a repeated role is counted
    * again.
    */
   protected int latticeByCount = 0;
   /**
    * Overwritten whenever a CHART child is met, with the LatticeType attribute of the view node
    * itself.
    */
   protected String latticeType ="LINEPLOT";
   protected String linkID_var, to_var, from_var;
   protected String m_key2;
   private JMenuBar mb;
   protected String chartType, markers, join, orientation, xAxisLabel, yAxisLabel, legend, legendTitle;
   /**
    * Only assigned from the MAX attribute of the group element.
    */
   protected int max_value =0;
   /**
    * Cached in init; before that it is 0, so getVarCase returns its input unchanged.
    */
   private int numVars;
   protected String refXValue,  refYValue,  refY2Value;
   protected int singleHSize =200;
   /**
    * 200 + 200 * 0.25 = 250.
    */
   protected int singleVSize =(int)(singleHSize + (singleHSize * 0.25));
   protected int numColumns =2;
   protected String table_title;
   /**
    * Scratch field for the where-clause matching; after init it holds the name of the last
    * variable that was compared.
    */
   public String tempVar;
   protected String tDesc;
   protected String value_var, size_var, nodeID_var, tooltip_var, name_var, height_var, parent_var;
   protected String where_var, where_type, where_value, whereClause;
   /**
    * wherevar_count counts every WHERE variable element, with or without a VALUE; eqvar_count
    * counts all child nodes of EQUALIZATION, text nodes included.
    */
   protected int wherevar_count, eqvar_count;
   /**
    * Shared by EQUALIZATION entries that carry an EQUALIZATION attribute and by the EQUALIZE
    * layout roles.
    */
   protected int eq_count =0;
   protected int startCboxIndex =-1;
   /**
    * ccnodes is captured when the CHART child is classified and read later, after the first pass;
    * ffnodes and yex_nodes only feed fev_node.
    */
   private NodeList ccnodes, ffnodes, yex_nodes;
   protected ResultsViewer viewer;
   protected GraphVariable [] excludevars; 
   /**
    * y_count is reset to -1 for each frame and tracks how many Y roles followed the first one;
    * frameCount is the child node count of the last FRAMES element, text nodes included.
    */
   protected int y_count =-1, frameCount;
   /**
    * Set by getFrames as soon as a FRAMES element is handled, even if it has no frames.
    */
   protected boolean useFrameVars =false;
   protected String yline, upperband, lowerband, byset_var;

   /** gets the JMenuBar
   *
   * @return JMenuBar
   */
   public JMenuBar getJM_Bar() {
      // Returns null after term.
      return mb;
   }

   /** gets the TreeModel . Note: if it has not been set up, its created and returned here

   * @return TreeModel 
   */
   protected TreeModel getTM ()
   {
      // Refreshes the viewer field as well, so this works before init has set it.
      viewer =getResultsViewer();  
      // One TreeModel per result key is cached on the viewer under "TM_" plus the key, so repeat
      // calls and other users of the viewer share a single instance.
      Object o =viewer.getUserObject("TM_" + m_key);
      TreeModel tm =null;
      if (o ==null)
      {
         tm =new TreeModel(dataModel);
         // Stored so that the next call for the same key finds it instead of building another.
         viewer.setUserObject("TM_" + m_key, tm);
      }
      else
         tm = (TreeModel)o; 
      return tm;
   }

   /** Returns a valid variable for the parm of a varName, since case can be an issue.

    @param inVar - input variable to determine its actual name (with case)
	@return String - returns the valid variable
   */
   public String getVarCase (String inVar)
   {
      // Linear scan over the data model's variables. For data holding "Target", an input of
      // "TARGET" returns "Target", while "foo" comes back as "foo". A null input never matches, so
      // null is returned.
      String newVar ="";
      boolean found =false;
      for (int jj=0; jj<numVars; jj++)
      { 
         newVar =dataModel.getVarName(jj);
         if (newVar.equalsIgnoreCase(inVar))
         { 
            found =true; 
            break;
         }
      }
      // Without this reset, newVar would hold the name of the last variable scanned instead of the
      // input.
      if (! found) newVar =inVar;
      return newVar;
   }

   /** Returns a valid variable for the parm of a role

    @param role - request for a the variable who's role equals role
	@return GraphVariable - the variable perfroming the role
   */
   protected GraphVariable getVariable(String role)
   {
      // The first variable for the role, or null when the settings hold none for it.
      GraphVariable[] vars=getVariables(role);
	  if(vars.length>0)
         return vars[0];
      return null;
   }

   /** Returns the variable name for a given role

    @param role - request for a the variablename who's role equals role
	@return String - the variable name perfroming the role
   */
   protected String getVariableName(String role)
   {
	  GraphVariable var=getVariable(role);
	  if(var==null)
		return null;
	  // The name is the GraphVariable's toString.
	  return var.toString();
   }

   /** Returns graphVariables for a given role

    @param role - request for a the variable who's role equals role
	@return GraphVariable[] - the variables perfroming the role
   */
   protected GraphVariable[] getVariables(String role)
   {
	 // Delegates to the settings built in init.
	 return _settings.getVariables(role);
   }
             
   /** initializes the parser from the XML node of the view
   *
   * @exception ResultViewException
   */
   public void init() throws ResultViewException, Exception 
   {
      // Runs before anything below reads dataModel, the result keys or the XML node.
      super.init();
      logger.setLevel(Level.OFF);
      viewer =getResultsViewer();
      tDesc =getDescription();

      // With no key set, the first required result key is used; term clears m_key, so the next
      // init picks it again.
      if (m_key ==null)
         m_key =getRequiredResultKeys()[0];
      // Cached here because getVarCase, which nearly every section below calls, loops up to this
      // count.
      numVars =dataModel.getNumVars();

      // Empty data is rejected before any XML is read.
      if (dataModel.getNumObs()==0)
         throw new ResultViewException(0, RB.getString("messages.results.zeroobsindata.txt"));
      // A second key is optional; any exception, such as an index past the end when only one key
      // is required, leaves m_key2 unchanged.
      try {
         m_key2 = getRequiredResultKeys()[1];
      } catch (Exception keyException){}

      // New lists on every init, so values from an earlier run do not pile up.
      gainsList =new ArrayList();
      freqList =new ArrayList();
      excludeList =new ArrayList();
      ylistAlist =new ArrayList();
      y2List =new ArrayList();
	  ySettingsList =new ArrayList();
      refList =new ArrayList();
      xvarsList =new ArrayList();
      yIndexList =new ArrayList();

      // Two slots per array: the equalization loop writes by element position, so at most two
      // element children are expected there.
      eqvar_Array =new String [2];
      gridvar_Array =new String [2];
      axisvar_Array =new String [2];
      setxvar_Array =new String [2];
      setyvar_Array =new String [2];
      x_refLines =new String [2];
      y_refLines =new String [2];
      y2_refLines =new String [2];

      Node node = getXMLNode();
	  System.out.println("Parser: node="+node);
	  // Built before the sections below so the role lookups work for subclasses; subclasses can
	  // override loadGraphSettings to supply their own settings.
	  _settings = loadGraphSettings(node);
      NodeList children = node.getChildNodes();
      // Each slot keeps the last child with that tag. from_node, to_node, size_node and key_node
      // can be replaced later inside the LINK or NODE handling.
      Node x_node = null, y_node = null, y2_node =null, ylist_node = null, xlist_node = null, gains_node = null, freq_node = null, fev_node = null,
           prop_node = null, chart_node = null, where_node = null, wc_node =null, equalization_node =null, chartType_node =null, group_node =null, 
           name_node =null, parent_node =null, height_node =null, tooltip_node = null, to_node =null, from_node = null, nodeID_node =null,
           linkID2_node =null, linkID_node = null, node_node =null, value_node =null, size_node =null, key_node =null,  upper_node =null,
           lower_node =null, yline_node =null;  

      // This first pass only sorts the direct element children; the blocks after it handle the
      // sections in a fixed order, whatever the order in the document.
      for (int i=0; i<children.getLength(); i++) 
      {
         Node child = children.item(i);
         if (child.getNodeType() == Node.ELEMENT_NODE) 
         {
         // Upper-casing makes tag matching independent of letter case.
         String name = child.getNodeName().toUpperCase();  
         // YVARS and FREQVARS both fill gains_node, so when both are present only the later one in
         // document order is parsed.
         if (name.toUpperCase().equals("X")) 
            x_node=child;
         else if (name.toUpperCase().equals("Y")) 
            y_node=child; 
         else if (name.toUpperCase().equals("Y2")) 
            y2_node=child; 
         else if (name.toUpperCase().equals("YVARS")) 
            gains_node=child;
         else if (name.toUpperCase().equals("FREQVARS")) 
            gains_node=child;
         else if (name.toUpperCase().equals("XVARS")) 
            xlist_node=child;
         else if (name.toUpperCase().equals("PROPERTIES")) 
            prop_node=child;
         else if (name.toUpperCase().equals("FREQUENCY")) 
            freq_node=child;
         else if (name.toUpperCase().equals("YLIST")) 
            ylist_node=child;
         else if (name.toUpperCase().equals("WHERE")) 
            where_node=child;
         else if (name.toUpperCase().equals("WHERECLAUSE")) 
            wc_node=child;
         else if (name.toUpperCase().equals("SIZE")) 
            size_node=child;
         else if (name.toUpperCase().equals("LINK")) 
            linkID_node=child;
         else if (name.toUpperCase().equals("NODE")) 
            node_node=child;
         else if (name.toUpperCase().equals("TO")) 
            to_node=child;
         else if (name.toUpperCase().equals("FROM")) 
            from_node=child;
         else if (name.toUpperCase().equals("EQUALIZATION")) 
            equalization_node=child;
         else if (name.toUpperCase().equals("TYPE")) 
            chartType_node=child;
         else if (name.toUpperCase().equals("NAME")) 
            name_node=child;
         else if (name.toUpperCase().equals("PARENT")) 
            parent_node=child;
		 else if (name.toUpperCase().equals("HEIGHT")) 
            height_node=child;
         else if (name.toUpperCase().equals("UPPERBAND")) 
            upper_node=child;
         else if (name.toUpperCase().equals("LOWERBAND")) 
            lower_node=child;
		 else if (name.toUpperCase().equals("YLINE")) 
            yline_node=child;
         else if (name.toUpperCase().equals("CHART")) 
         {              
            chart_node=child;
            // Collects the Chart elements to walk later, trying the mixed-case tag first and the
            // all-capitals tag only when it finds none.
            ccnodes = ((Element)children).getElementsByTagName("Chart");
            if (ccnodes.getLength()==0)
				ccnodes = ((Element)children).getElementsByTagName("CHART");
            logger.finest("Parser chart node found....");
            NodeList clType = ((Element)children).getElementsByTagName("LatticeType");
            logger.finest("clType="+clType); 
            // LatticeType is read from the view node's attributes, not from the chart element, and
            // passed through getVarCase like a variable name.
            NamedNodeMap attrs_node = node.getAttributes(); 
            latticeType=getVarCase(Utility.getAttribute(attrs_node, "LatticeType")); 
            logger.finest("latticeType="+latticeType);
	     }

         // This runs for every element child. YExcludeVars is assigned second, so it wins over
         // FreqExcludeVars when both exist.
         ffnodes = ((Element)children).getElementsByTagName("FreqExcludeVars");
         if (ffnodes.getLength() >0) fev_node = ffnodes.item(0);
         yex_nodes = ((Element)children).getElementsByTagName("YExcludeVars");
         if (yex_nodes.getLength() >0) fev_node = yex_nodes.item(0);                                
         }                                                                       
      }

      // The X section reads the DISCRETE flag and the reference lines.
      if (x_node !=null)
      {
         NamedNodeMap at2=x_node.getAttributes();
         String tmpDis=XML.getAttribute(at2, "DISCRETE");
         if (tmpDis!=null && tmpDis.equalsIgnoreCase("Y"))
             discrete=true;

         // Each REFERENCE VALUE is matched to a variable name. refXValue and the "chart_xref0"
         // user object end up holding the last one, and only the first two fill x_refLines.
         NodeList rrnodes=((Element)x_node).getElementsByTagName("REFERENCE");
         for(int i=0;i<rrnodes.getLength();i++)
         {
            Node child=rrnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
                NamedNodeMap attrsrr = child.getAttributes();
                refXValue = getVarCase(XML.getAttribute(attrsrr, "VALUE"));
                // Keeps a third or later reference from writing past the two slots.
                if (i < x_refLines.length)
                   x_refLines[i] =refXValue;
                // The key has no index, so each reference replaces the previous one on the viewer.
                viewer.setUserObject(tDesc + "chart_xref0", refXValue);
            }
         }
      }

      if (y_node !=null)
      {
         NamedNodeMap at2=y_node.getAttributes();
         String tmpDis=XML.getAttribute(at2, "DISCRETE");
         if (tmpDis!=null && tmpDis.equalsIgnoreCase("Y"))
         discreteY =true;
         // y_refLines is indexed by i directly, so at most two REFERENCE elements fit; the
         // "chart_yref0" user object keeps the last value.
         NodeList rrnodes=((Element)y_node).getElementsByTagName("REFERENCE");
         for(int i=0;i<rrnodes.getLength();i++)
         {
            Node child=rrnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {          
               NamedNodeMap attrsrr = child.getAttributes();
               refYValue = getVarCase(XML.getAttribute(attrsrr, "VALUE"));
               y_refLines[i] =refYValue;
               viewer.setUserObject(tDesc + "chart_yref0", refYValue);
            }
         }
      }

      if (y2_node !=null)
      {
         // Y2 references only fill y2_refLines and refY2Value; nothing is stored on the viewer for
         // them.
         NodeList rrnodes=((Element)y2_node).getElementsByTagName("REFERENCE");
         for(int i=0;i<rrnodes.getLength();i++)
         {
            Node child=rrnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE) 
            {
               NamedNodeMap attrsrr = child.getAttributes();
               refY2Value = getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
               y2_refLines[i] =refY2Value;                
            }
         }
      }

      if (chart_node !=null)
      {
         logger.finest("Parser: Chart node found...ccnodes.getLength()=" + ccnodes.getLength());
         // clistnodes is only logged; the loop below walks every element in ccnodes.
         NodeList clistnodes = chart_node.getChildNodes();
         logger.finest("Parser: clistnodes.getLength()=" + clistnodes.getLength() + "ccnodes.getLength()=" + ccnodes.getLength());
         logger.finest("Parser: clistnodes=" + clistnodes + " *** ccnodes=" + ccnodes);
         for(int i=0;i<ccnodes.getLength();i++)
         {
            Node currentNode=ccnodes.item(i);        
            NodeList chartNodeList=currentNode.getChildNodes();
            for(int bb=0; bb<chartNodeList.getLength(); bb++)
            {
               Node framesNode=chartNodeList.item(bb);
               logger.finest("Parser: chart: Node Name()=" +currentNode.getNodeName() + "  chartNodeList.getLength()=" + chartNodeList.getLength() + "  framesNode.getNodeName()=" + framesNode.getNodeName());
               // LAYOUT and FRAMES are matched in any letter case; other children of a chart are
               // skipped.
               if(framesNode.getNodeName().toUpperCase().equals("LAYOUT"))
               {
                  getLayout(framesNode);
               }
               else if(framesNode.getNodeName().toUpperCase().equals("FRAMES"))
               {
                  getFrames(framesNode);
               }
            }
         }
      }
     
      // Each property tag is searched among all descendants. The VALUE of the last match wins and
      // goes through getVarCase, so a label that matches a variable name apart from case takes the
      // variable's spelling.
      if (prop_node !=null)
      {
         logger.finest("Parser: Properties node found...");
         NodeList propnodes =((Element)prop_node).getElementsByTagName("MARKERS");
         int r_count =propnodes.getLength();
         for(int i=0;i<propnodes.getLength();i++)
         {
           Node child=propnodes.item(i);
           if(child.getNodeType() ==Node.ELEMENT_NODE)
           {
              NamedNodeMap attrsrr = child.getAttributes();
              markers =getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
              logger.finest("Parser: markers=" + markers);
           }
         }     
         propnodes =((Element)prop_node).getElementsByTagName("JOIN");
         r_count =propnodes.getLength();
         for(int i=0;i<propnodes.getLength();i++)
         {
            Node child=propnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrsrr = child.getAttributes();
               join =getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
               logger.finest("Parser: join=" + join);
            }
         }     

         propnodes =((Element)prop_node).getElementsByTagName("ORIENTATION");
         r_count =propnodes.getLength();
         for(int i=0;i<propnodes.getLength();i++)
         {
            Node child=propnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrsrr = child.getAttributes();
               orientation =getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
               logger.finest("Parser: orientation=" + orientation);
            }
         }     
         propnodes =((Element)prop_node).getElementsByTagName("XAXISLABEL");
         r_count =propnodes.getLength();
         for(int i=0;i<propnodes.getLength();i++)
         {
            Node child=propnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrsrr = child.getAttributes();
               xAxisLabel =getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
               logger.finest("Parser: xAxisLabel=" + xAxisLabel);
            }
         }     
         propnodes =((Element)prop_node).getElementsByTagName("YAXISLABEL");
         r_count =propnodes.getLength();
         for(int i=0;i<propnodes.getLength();i++)
         {
            Node child=propnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrsrr = child.getAttributes();
               yAxisLabel =getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
               logger.finest("Parser: yAxisLabel=" + yAxisLabel);
            }
         }     

         propnodes =((Element)prop_node).getElementsByTagName("LEGEND");
         r_count =propnodes.getLength();
         for(int i=0;i<propnodes.getLength();i++)
         {
            Node child=propnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrsrr = child.getAttributes();
               legend =getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
               logger.finest("Parser: legend=" + legend);
            }
         }     
         propnodes =((Element)prop_node).getElementsByTagName("LEGENDTITLE");
         r_count =propnodes.getLength();
         for(int i=0;i<propnodes.getLength();i++)
         {
            Node child=propnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrsrr = child.getAttributes();
               legendTitle =getVarCase(Utility.getAttribute(attrsrr, "VALUE"));
               logger.finest("Parser: legendTitle=" + legendTitle);
            }
         }     
      }

      if (gains_node !=null)
      {
         String gainsYvar, gainsY2var;     
         // Each VARIABLE can add two entries, its VALID attribute first and then its NAME. An
         // attribute that yields null passes through getVarCase as null and is skipped.
         NodeList gainsnodes=((Element)gains_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<gainsnodes.getLength();i++)
         {
            Node child=gainsnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrsy2 = child.getAttributes();
               gainsYvar =getVarCase(Utility.getAttribute(attrsy2, "VALID"));
               if ( gainsYvar !=null)
                  gainsList.add(gainsYvar);                     
               logger.finest("Parser: GAINS node...gainsYvar=" + gainsYvar);                       
               gainsY2var =getVarCase(Utility.getAttribute(attrsy2, "NAME"));
               if(gainsY2var !=null)
                  gainsList.add(gainsY2var);                  
               logger.finest("Parser: GAINS node...gainsY2var=" + gainsY2var);                       
            }
         }
         logger.finest("Parser: gainsList.size()=" + gainsList.size());
      }

      // Each GROUP yields one entry in ylistAlist and one in refList at the same index. For a
      // group holding A with REFERENCE 0.5 and then B, the entries are "A,B" and "0.5", and A is
      // also added to gainsList.
      if (ylist_node !=null)
      {
         String gainsYvar = null, allvars = null, cref = null;
         NodeList ylistnodes=((Element)ylist_node).getElementsByTagName("GROUP");
         for(int i=0;i<ylistnodes.getLength();i++)
         {
            Node child=ylistnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               // Reset for each group so its references do not carry over from the previous group.
               cref =null;
               NodeList varNode = ((Element)child).getElementsByTagName("VARIABLE"); 
               for (int j=0; j<varNode.getLength(); j++)
               {
                  Node child1=varNode.item(j);
                  if(child1.getNodeType() ==Node.ELEMENT_NODE)
                  {
                     logger.finest("Parser: child1=" + child1 + " j=" + j);
                     NamedNodeMap attrs_vn = child1.getAttributes();
                     gainsYvar =getVarCase(Utility.getAttribute(attrs_vn, "NAME"));
                     // Only the first variable of a group reaches gainsList; the rest only appear
                     // in the joined string.
                     if (j ==0) 
                     {
                        if (gainsYvar !=null)
                           gainsList.add(gainsYvar);
                        allvars =gainsYvar;                                                                               
                     }
                     else                                                              
                     {
                        allvars =allvars + "," + gainsYvar;
                     } 
                     logger.finest("Parser: gainsYvar=" + gainsYvar + " allvars=" + allvars); 
                     // This local shadows the refYValue field, so the field set by the Y section
                     // stays unchanged.
                     String refYValue =getVarCase(Utility.getAttribute(attrs_vn, "REFERENCE"));
                     if (refYValue !=null)
                     {
                        if (cref ==null) 
                        {
                           cref =refYValue;                                                               
                        }
                        else                                                              
                        {
                           cref =cref + "," + refYValue;
                        } 
                     }
                  }                                               
               }
            // cref stays null for a group with no references, and null is still added to keep both
            // lists aligned.
            refList.add(cref);                                                           
			ylistAlist.add(allvars);
            logger.finest("Parser: ylistAlist.size()=" + ylistAlist.size() + " refList.size()=" + refList.size());                       
            }           
         } 
      }     
                                                          
      if (chartType_node !=null)
      {
         // Element children of TYPE are read in order, so the NAME of the last one becomes
         // chartType.
         NodeList ctypenodes = chartType_node.getChildNodes();  
         for(int i=0;i<ctypenodes.getLength();i++)
         {
            Node child=ctypenodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_ct = child.getAttributes();
               chartType=getVarCase(XML.getAttribute(attrs_ct, "NAME"));
               logger.finest("Parser found chartType=" + chartType);
            }
         }
      }

      if (freq_node !=null)
      {
         logger.finest("Parser: Freq node found...");
         NodeList freqnodes=((Element)freq_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<freqnodes.getLength();i++)
         {
            Node child=freqnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
               // Only the SORT attribute of the last VARIABLE is kept, with no case matching.
               sortFreq=XML.getAttribute(attrs_fq, "SORT");
            }
         }
         logger.finest("Parser: sortFreq=" + sortFreq);
      }

      if (name_node !=null)
      {
         NodeList namenodes=((Element)name_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<namenodes.getLength();i++)
         {
            Node child=namenodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
               // Unlike most names here, NAME is stored as written, without getVarCase; the last
               // VARIABLE wins. The parent, height, band and yline sections below behave the same
               // way.
               name_var =XML.getAttribute(attrs_fq, "NAME");
            }
         }
      }
                                   
      if (parent_node !=null)
      {
         NodeList parentnodes=((Element)parent_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<parentnodes.getLength();i++)
         {
            Node child=parentnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
               parent_var=XML.getAttribute(attrs_fq, "NAME");
            }
         }
      }

      if (height_node !=null)
      {
         NodeList heightnodes=((Element)height_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<heightnodes.getLength();i++)
         {
            Node child=heightnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
               height_var=XML.getAttribute(attrs_fq, "NAME");
            }
         }
      }

      if (upper_node !=null)
      {
         NodeList uppernodes=((Element)upper_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<uppernodes.getLength();i++)
         {
            Node child=uppernodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
  		       upperband=XML.getAttribute(attrs_fq, "NAME");
            }
         }
         logger.finest("Parser: upperband=" + upperband);
      }

      if (lower_node !=null)
      {
         NodeList lowernodes=((Element)lower_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<lowernodes.getLength();i++)
         {
            Node child=lowernodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
  		       lowerband=XML.getAttribute(attrs_fq, "NAME");
            }
         }
         logger.finest("Parser: lowerband=" + lowerband);
      }
                                                     
      if (yline_node !=null)
      {
         NodeList ylinenodes=((Element)yline_node).getElementsByTagName("VARIABLE");
         for(int i=0;i<ylinenodes.getLength();i++)
         {
            Node child=ylinenodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
  		       yline=XML.getAttribute(attrs_fq, "NAME");
            }
         }
         logger.finest("Parser: yline=" + yline);
      }
                                                     
      // Frame YEXCLUDE roles were already added to excludeList by getFrames, which runs in the
      // chart block earlier, so those entries come first.
      if (fev_node !=null)
      {
         logger.finest("Parser: FreqExludeVar or YExlcudeVar node found...");
         // The tag "Variable" and the attribute "name" are matched in this exact case here, unlike
         // VARIABLE and NAME elsewhere; the values are added without case matching.
         NodeList fevnodes=((Element)fev_node).getElementsByTagName("Variable");
         for(int i=0;i<fevnodes.getLength();i++)
         {
            Node child=fevnodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_fq = child.getAttributes();
  		       String fev=XML.getAttribute(attrs_fq, "name");
               logger.finest("Parser: fev=" + fev);
               excludeList.add(fev);
            }
         }               
         logger.finest("Parser: excludeList.size=" + excludeList.size());
      }
                                                     
       if (group_node !=null)
       {
          NamedNodeMap at2=group_node.getAttributes();
          String maxv=XML.getAttribute(at2, "MAX");
          // Integer.parseInt throws NumberFormatException when MAX is missing or not a whole
          // number.
          max_value=Integer.parseInt(maxv);                        
          logger.finest("Parser: max_value=" + max_value);
       }

       if (size_node !=null)
       {
          // size_var takes the case-matched NAME of the last element child; the NODE section can
          // read it again later.
          NodeList sizenodes=size_node.getChildNodes();  
          for(int i=0;i<sizenodes.getLength();i++)
          {
            Node child=sizenodes.item(i);
            if(child.getNodeType() ==Node.ELEMENT_NODE)
            {
               NamedNodeMap attrs_size = child.getAttributes();
               size_var=getVarCase(XML.getAttribute(attrs_size, "NAME"));            
               logger.finest("Parser (1) size_var=" + size_var);
            }
          }
       }

       // i_cnt counts only element children, so whitespace text nodes take no array slots. For two
       // entries on separate lines there are five child nodes, so i_cnt ends at 2 while
       // eqvar_count is 5.
       int i_cnt =0;
       if (equalization_node !=null)
       {
          NodeList eqnodes = equalization_node.getChildNodes();
          eqvar_count =eqnodes.getLength(); 
          for(int i=0;i<eqnodes.getLength();i++)
          {
             Node child=eqnodes.item(i);
             if(child.getNodeType() ==Node.ELEMENT_NODE)
             {
                NamedNodeMap attrs_eq = child.getAttributes();
                axis_var=getVarCase(XML.getAttribute(attrs_eq, "AXIS"));              
                // axisvar_Array is written here and again below with the same value.
                axisvar_Array[i_cnt] =axis_var;
                eq_var=getVarCase(XML.getAttribute(attrs_eq, "EQUALIZATION"));                            
                setx_var=getVarCase(XML.getAttribute(attrs_eq, "SETX"));                            
                sety_var=getVarCase(XML.getAttribute(attrs_eq, "SETY"));                            

                eqvar_Array[i_cnt] =eq_var;
                axisvar_Array[i_cnt] =axis_var;            
                setxvar_Array[i_cnt] =setx_var;            
                setyvar_Array[i_cnt] =sety_var;            

                // eq_count may already include equalize layout roles, because the chart block ran
                // first.
                if (eq_var !=null)
                   eq_count++;
               i_cnt++;
             } 
          }
          // Set to the full child node count, text nodes included, not to i_cnt.
          eqvar_count =eqnodes.getLength(); 
       } 

       // The clause is rebuilt from scratch on every init.
       whereClause ="";
       wherevar_count =0;
       if (where_node !=null)
       {
          NodeList wherenodes = ((Element)where_node).getElementsByTagName("VARIABLE");
          for (int i=0; i<wherenodes.getLength(); i++) 
          {
             Node child = wherenodes.item(i);
             if (child.getNodeType() == Node.ELEMENT_NODE) 
             {
                NamedNodeMap attrs_where = child.getAttributes();                          
		        String xml_where_var=XML.getAttribute(attrs_where, "NAME");
	            where_type=XML.getAttribute(attrs_where, "TYPE");            
                where_value=XML.getAttribute(attrs_where, "VALUE");                         
                wherevar_count++;
                // The XML name is matched to the data model's spelling without regard to case.
                // With no match, where_var is the XML name.
                where_var =xml_where_var;
                // There is no break, so the last name that matches without regard to case wins,
                // and tempVar is left holding the final variable name.
                for (int jj=0; jj<numVars; jj++)
                {
                   tempVar =dataModel.getVarName(jj);
				   if (tempVar.equalsIgnoreCase(xml_where_var))
                   {    
				      where_var =tempVar;  
                   }
                }
 		        // When the variable exists in the data, its type from the data model replaces the
 		        // TYPE attribute.
 		        int wv_index =dataModel.findVarIndex(where_var);
                if (wv_index != -1)  
                   where_type =dataModel.getVarType(wv_index);
                // Only variables with a VALUE join the clause. For A of a Char type with value x
                // and then B numeric with value 3, the result is A="x" & B=3.
                if (where_value !=null)
                {
                   if (wherevar_count > 1)
                      whereClause =whereClause + " & ";					
                   // Any type name containing "Char" gets its value wrapped in double quotes;
                   // other types are written bare.
                   if (where_type !=null && where_type.indexOf("Char") >=0)						  
                      whereClause =whereClause + where_var + "=\"" + where_value + "\"";
                   else                                                                        
                      whereClause =whereClause + where_var + "=" + where_value;                                             
                }
                // The viewer is updated after each variable, so the last call carries the full
                // clause.
                setViewerWhereClause(whereClause);
                logger.finest("Parser: constructed whereClause=" + whereClause);
             }   
          }
       }   

       // WHERECLAUSE replaces any clause built from WHERE with the VALUE of its last VARIABLE.
       if (wc_node !=null)
       {
          NodeList wcnodes = ((Element)wc_node).getElementsByTagName("VARIABLE");
          for (int i=0; i<wcnodes.getLength(); i++) 
          {
             Node child = wcnodes.item(i);
             if (child.getNodeType() == Node.ELEMENT_NODE) 
             {
                NamedNodeMap attrs_wc = child.getAttributes();                          
                whereClause=XML.getAttribute(attrs_wc, "VALUE");
                setViewerWhereClause(whereClause);
             }
          }
          if (whereClause !=null)
          {
             logger.finest("Parser: supplied whereClause=" + whereClause + " whereClause.length=" + whereClause.length());
             // A blank clause falls back to the VALUE attribute of the WHERECLAUSE element itself.
             // This also covers the case with no VARIABLE children, where the clause is still ""
             // from above when there was no WHERE section.
             if (whereClause.trim().length() ==0)
             {
                NamedNodeMap at2 = wc_node.getAttributes();
                whereClause =XML.getAttribute(at2, "VALUE"); 
                logger.finest("Parser (2): User supplied whereClause=" + whereClause);
                setViewerWhereClause(whereClause);
             }
          }					                         
       }

       // FROM and TO children of LINK replace any top-level FROM or TO found in the first pass.
       // Those top-level nodes are only read inside this block, so without LINK they are ignored.
       if (linkID_node !=null)
       {
          NodeList linkIDnodes = linkID_node.getChildNodes();
          int linkID_count =linkIDnodes.getLength();
          for (int i=0; i<linkID_count; i++)
          {
             Node child2 =linkIDnodes.item(i);
             if (child2.getNodeType() ==Node.ELEMENT_NODE)
             {
                if (child2.getNodeName().toUpperCase().equals("FROM")) 
                   from_node=child2;
                if (child2.getNodeName().toUpperCase().equals("TO")) 
                   to_node=child2;                                    
                if (child2.getNodeName().toUpperCase().equals("VALUE")) 
                   value_node=child2;                                    
                if (child2.getNodeName().toUpperCase().equals("ID")) 
                   linkID2_node=child2;                                    
                if (child2.getNodeName().toUpperCase().equals("KEYS")) 
                   key_node=child2;                                    
             }   
          }
          // From, to, value and ID each take the case-matched NAME of the last element child of
          // their node.
          if (from_node !=null) 
          {
             NodeList fromnodes = from_node.getChildNodes();
             for(int k=0; k<fromnodes.getLength(); k++)
             {
                Node child=fromnodes.item(k);
                if (child.getNodeType() ==Node.ELEMENT_NODE)
                {
                   NamedNodeMap attrs_from = child.getAttributes(); 
                   from_var=getVarCase(XML.getAttribute(attrs_from, "NAME"));             
                }
             }                                                               
          }
          if (to_node !=null) 
          {
             NodeList tonodes = to_node.getChildNodes();
             for(int i=0; i<tonodes.getLength(); i++)
             {
                Node child = tonodes.item(i);
                if (child.getNodeType() ==Node.ELEMENT_NODE)
                {
                   NamedNodeMap attrs_to = child.getAttributes(); 
                   to_var=getVarCase(XML.getAttribute(attrs_to, "NAME"));             
                }
             }                                                               
          }
          if (value_node !=null) 
          {
             NodeList valuenodes = value_node.getChildNodes();
             for(int i=0; i<valuenodes.getLength(); i++)
             {
                Node child = valuenodes.item(i);
                if (child.getNodeType() ==Node.ELEMENT_NODE)
                {
                   NamedNodeMap attrs_value = child.getAttributes(); 
                   value_var=getVarCase(XML.getAttribute(attrs_value, "NAME"));             
                }
             }                                                               
          }
          if (linkID2_node !=null) 
          {
             NodeList linkID2nodes = linkID2_node.getChildNodes();
             for(int i=0; i<linkID2nodes.getLength(); i++)
             {
                Node child = linkID2nodes.item(i);
                if (child.getNodeType() ==Node.ELEMENT_NODE)
                {
                   NamedNodeMap attrs_linkID = child.getAttributes(); 
                   linkID_var=getVarCase(XML.getAttribute(attrs_linkID, "NAME"));             
                }
             }                                                               
          }
        }

        // A SIZE child of NODE replaces the top-level SIZE node, so size_var set earlier is read
        // again from it. Without one, the earlier node is read a second time.
        if (node_node !=null)
        {
           NodeList node_nodes =node_node.getChildNodes();
           int node_count =node_nodes.getLength();
           for (int i=0; i<node_count; i++)
           {
               Node child2 =node_nodes.item(i);
               if (child2.getNodeType() ==Node.ELEMENT_NODE)
               {
                  if (child2.getNodeName().toUpperCase().equals("ID")) 
                     nodeID_node =child2;                                    
                  if (child2.getNodeName().toUpperCase().equals("SIZE")) 
                     size_node =child2;                                    
                  if (child2.getNodeName().toUpperCase().equals("TOOLTIP")) 
                     tooltip_node =child2;                                    
                  if (child2.getNodeName().toUpperCase().equals("KEYS")) 
                     key_node =child2;                                    
               }   
           }
           if (nodeID_node !=null)
           {
              NodeList nodeIDnodes =nodeID_node.getChildNodes();
              for (int i=0; i<nodeIDnodes.getLength(); i++)
              {
                 Node child =nodeIDnodes.item(i);
                 if (child.getNodeType() ==Node.ELEMENT_NODE)
                 {
                    NamedNodeMap attrs_nodeID = child.getAttributes(); 
                    nodeID_var=getVarCase(XML.getAttribute(attrs_nodeID, "NAME"));             
                 }
              }                                   
           }
           if (size_node !=null)
           {
              NodeList sizenodes =size_node.getChildNodes();
              for (int i=0; i<sizenodes.getLength(); i++)
              {
                 Node child =sizenodes.item(i);
                 if (child.getNodeType() ==Node.ELEMENT_NODE)
                 {
                    NamedNodeMap attrs_size = child.getAttributes(); 
                    size_var=getVarCase(XML.getAttribute(attrs_size, "NAME"));             
                 }
              }
           }
                                   
           if (tooltip_node !=null)
           {
              NodeList tipnodes =tooltip_node.getChildNodes();
              for (int i=0; i<tipnodes.getLength(); i++)
              {
                 Node child =tipnodes.item(i);
                 if (child.getNodeType() ==Node.ELEMENT_NODE)
                 {
                    NamedNodeMap attrs_tip = child.getAttributes(); 
                    tooltip_var=getVarCase(XML.getAttribute(attrs_tip, "NAME"));             
                 }
              }                 
           }                      
        }            
  }//end init

  /**
   * Reads role and value attributes from each element child of a LAYOUT element. Both pass through
   * getVarCase, and the role is then upper-cased, so role names match in any letter case.
   */
  private void getLayout(Node layoutNode)
  {
	 NodeList layoutList = layoutNode.getChildNodes();
     logger.finest("** layoutList.getLength()=" + layoutList.getLength());
	 for(int i=0; i<layoutList.getLength(); i++)	
     {
        Node settingNode=layoutList.item(i);
		if(settingNode.getNodeType() ==Node.ELEMENT_NODE)
        {
          NamedNodeMap attrs_c4 =settingNode.getAttributes();
          String role=getVarCase(Utility.getAttribute(attrs_c4, "role"));
          // Elements without a role are skipped.
          if (role ==null) continue;
          role =role.toUpperCase();
		  String value=getVarCase(Utility.getAttribute(attrs_c4, "value"));
		  logger.finest("Parser role=" + role + " value=" + value);
		  if (role.equals("LATTICEX"))
		  {
	         // Lattice variables are stored as viewer user objects keyed by the view description;
	         // each one also adds to latticeByCount.
	         viewer.setUserObject(tDesc + "chart_latticex", value);
                 latticeByCount++;
          }
		  if (role.equals("LATTICEY"))
		  {
	         viewer.setUserObject(tDesc + "chart_latticey", value);
                 latticeByCount++;
          }
		  // The flag is set only when the value, after getVarCase, is exactly "Y".
		  if (role.equals("EQUALIZEROWX") && "Y".equals(value))
		  {	     
             equalizeRowX=true;
             eq_count++;             
          }
		  if (role.equals("EQUALIZEROWY") && "Y".equals(value))
		  {	     
             equalizeRowY =true;
             eq_count++;             
          }
		  if (role.equals("EQUALIZECOLX") && "Y".equals(value))
		  {	     
             equalizeColX =true;
             eq_count++;             
          }
		  if (role.equals("EQUALIZECOLY") && "Y".equals(value))
		  {	     
             equalizeColY =true;                         
             eq_count++;             
          }
		  if (role.equals("NROWS"))
		  {
	         // The row and column counts are stored as the raw strings from the XML.
	         viewer.setUserObject(tDesc + "chart_lattice_nrows", value);
          }
		  if (role.equals("NCOLS"))
		  {
	         viewer.setUserObject(tDesc + "chart_lattice_ncols", value);
          }
	   }
	}   		
  }
       
  /**
   * Copies each role of every frame to a viewer user object whose key ends with the frame index
   * nn. Some roles also feed gainsList, ySettingsList, excludeList, xvarsList, freqList or y2List.
   */
  private void getFrames(Node framesNode)
  {
  	 // nn counts only element children, so the first frame is 0 whatever whitespace comes before
  	 // it. It is local to each call, so a second FRAMES element starts again at 0 and replaces the
  	 // same keys.
  	 int nn = -1;
	 NodeList frameNodeList=framesNode.getChildNodes();
     frameCount =frameNodeList.getLength();
     logger.finest("** frameNodeList.getLength()=" + frameCount);
	    useFrameVars =true;
		for(int ff=0; ff<frameCount; ff++) 
        {
           // Reset for each child node, so every frame starts with no Y roles seen.
           y_count =-1;
           Node frameNode=frameNodeList.item(ff);
		   if(frameNode.getNodeType() ==Node.ELEMENT_NODE)	
           {        
              nn++;
              logger.finest("**frameNode.getNodeName()=" + frameNode.getNodeName());                                     
              NodeList cnlist3=frameNode.getChildNodes();
              for(int aa=0; aa<cnlist3.getLength(); aa++)	
              {
                 Node settingNode=cnlist3.item(aa);
                 if(settingNode.getNodeType() ==Node.ELEMENT_NODE)
                 {
                    NamedNodeMap attrs_c4 =settingNode.getAttributes();
	                // The role attribute is tried as Role, role and ROLE, and the value as value,
	                // VALUE and Value.
	                String role=getVarCase(Utility.getAttribute(attrs_c4, "Role"));
                    if (role ==null) role=getVarCase(Utility.getAttribute(attrs_c4, "role"));	
                    if (role ==null) role=getVarCase(Utility.getAttribute(attrs_c4, "ROLE"));	
                    if (role !=null) role =role.toUpperCase();  
            	    String value=getVarCase(Utility.getAttribute(attrs_c4, "value"));
                    if (value ==null) value=getVarCase(Utility.getAttribute(attrs_c4, "VALUE"));	
                    if (value ==null) value=getVarCase(Utility.getAttribute(attrs_c4, "Value"));	
		            logger.finest("Parser role=" + role + " value=" + value + " nn=" + nn);
               
                    // Settings without a role are skipped.
                    if (role!=null)
                    {
                       if (role !=null) role =role.toUpperCase();  
 		               // For Y roles A, B and C in frame 0, the keys are chart_y_var0=A,
 		               // chart_y_var0_0=B and chart_y_var0_1=C, and chart_y_count0 ends as "2".
 		               // Only A joins gainsList; B and C go to ySettingsList.
 		               if (role.equals("Y"))
  	                   {
      	                  if (y_count ==(-1))
      	                  {
                             viewer.setUserObject(tDesc + "chart_y_var" + nn, value);
                             logger.finest("Parser y_var" + nn + "=" + value);
							 gainsList.add(value); 
                             y_count++;
                          }
      	                  else
      	                  {
                             viewer.setUserObject(tDesc + "chart_y_var" + nn + "_" + y_count, value);
                             logger.finest("Parser ySettingsList: y_var" + nn + "_" + y_count + "=" + value);
							 ySettingsList.add(value); 
                             y_count++;
                          }
                          logger.finest("Parser y_count=" + y_count);
                          // Written after each Y, so the stored count is the number of Y roles in
                          // the frame minus one.
                          viewer.setUserObject(tDesc + "chart_y_count" + nn, String.valueOf(y_count));
                          logger.finest(tDesc + "chart_y_count" + nn + "=" + y_count);
                       }
		               // This chain is separate from the Y test above, but a Y role matches none
		               // of its branches.
		               if (role.equals("YEXCLUDE"))
                       {
                          logger.finest("Parser: add 2 excludeList -->" + value);
                          excludeList.add(value);
                       }
 		               else if (role.equals("X"))
                       {
                          viewer.setUserObject(tDesc + "chart_x_var" + nn, value);
                          logger.finest("Parser x_var(" + nn + ")=" + value);
						  xvarsList.add(value); 
                       }
 		               else if (role.equals("Z"))
                       {
                          viewer.setUserObject(tDesc + "chart_z_var" + nn, value);
                          logger.finest("Parser z_var(" + nn + ")=" + value);
                       }
 		               else if (role.equals("RESPONSE"))
                       {
                          viewer.setUserObject(tDesc + "chart_response_var" + nn, value);
                          logger.finest("Parser response_var(" + nn + ")=" + value);
                       }
 		               else if (role.equals("SERIES"))
					   {
                          viewer.setUserObject(tDesc + "chart_series" + nn, value);
                          logger.finest("Parser series_var(" + nn + ")=" + value);
                       }
 		               else if (role.equals("GROUP"))
                       {
                          viewer.setUserObject(tDesc + "chart_group_var" + nn, value);
                          logger.finest("Parser group_var(" + nn + ")=" + value);
                       }
 		               else if (role.equals("WHERE"))
                       {
                          viewer.setUserObject(tDesc + "chart_where_var" + nn, value);
                          logger.finest("Parser where_var(" + nn + ")=" + value);
                       }
 		               else if (role.equals("WHERECLAUSE"))
                       {
                          viewer.setUserObject(tDesc + "chart_whereClause" + nn, value);
                          logger.finest("Parser whereClause(" + nn + ")=" + value);
                       }
 		               else if (role.equals("TIPTEXT") || role.equals("TIP"))
					   {
                          viewer.setUserObject(tDesc + "chart_tiptext_var" + nn, value);
                          logger.finest("Parser tiptext_var(" + nn + ")=" + value);
                       }
  		               else if (role.equals("COLOR") || role.equals("COLORINDEX") || role.equals("GROUPINDEX"))		
                       {
  	                      // COLOR, COLORINDEX and GROUPINDEX all write the same key.
  	                      viewer.setUserObject(tDesc + "chart_color_var" + nn, value);
                          logger.finest("Parser color_var(" + nn + ")=" + value);
                       }
  		               else if (role.equals("INITIALY"))		
						  viewer.setUserObject(tDesc + "chart_initY" + nn, value);
  		               else if (role.equals("FREQ") || role.equals("FREQUENCY"))		
					   {
                          viewer.setUserObject(tDesc + "chart_freq_var" + nn, value);
                          // Frequency roles are also collected in freqList, in frame order.
                          freqList.add(value);
                          logger.finest("Parser freqList(" + nn + ")=" + value);
                       }
  		               else if (role.equals("INITIALFREQ"))		
						  viewer.setUserObject(tDesc + "chart_initFreq" + nn, value);
 		               else if (role.equals("Y2"))
                       {
                          viewer.setUserObject(tDesc + "chart_y2_var" + nn, value);
                          y2List.add(value);
                          logger.finest("Parser setting y2_var=" + value + " nn=" + nn);     
                       }
 		               else if (role.equals("STAT"))
                       {
                          viewer.setUserObject(tDesc + "chart_stat_var" + nn, value);
                          logger.finest("Parser stat_var(" + nn + ")=" + value);
                       }
  		               else if (role.equals("Y2REF")) 
                       {
                          viewer.setUserObject(tDesc + "chart_y2ref" + nn, value);
                          logger.finest("y2ref(" + nn + ")=" + value);
                       }
  		               else if (role.equals("YREF")) 
                       {
                          viewer.setUserObject(tDesc + "chart_yref" + nn, value);
                          logger.finest("yref(" + nn + ")=" + value);
                       }
  		               else if (role.equals("YREF2")) 
                       {
                          // The underscore keeps the keys apart: YREF2 in frame 1 gives
                          // chart_yref2_1, while YREF in frame 21 gives chart_yref21.
                          viewer.setUserObject(tDesc + "chart_yref2_" + nn, value);
                          logger.finest("yref2(" + nn + ")=" + value);
                       }
  		               else if (role.equals("XREF")) 
                       {
                          viewer.setUserObject(tDesc + "chart_xref" + nn, value);
                          logger.finest("xref(" + nn + ")=" + value);
                       }
  		               else if (role.equals("XREF2")) 
                       {
                          // The same underscore separates chart_xref2_ keys from chart_xref keys
                          // with two-digit frame numbers.
                          viewer.setUserObject(tDesc + "chart_xref2_" + nn, value);
                          logger.finest("x2ref_(" + nn + ")=" + value);
                       }
  		               else if (role.equals("XAXISLABEL")) 
						  viewer.setUserObject(tDesc + "chart_xaxislabel" + nn, value);
  		               else if (role.equals("YAXISLABEL")) 
						  viewer.setUserObject(tDesc + "chart_yaxislabel" + nn, value);
  		               else if (role.equals("Y2AXISLABEL")) 
						  viewer.setUserObject(tDesc + "chart_y2axislabel" + nn, value);
  		               else if (role.equals("SORTORDER"))
                       {
                          logger.finest("Parser:  sortorder(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_sortorder" + nn, value);
                       }
  		               else if (role.equals("ABSOLUTEVALUE"))
                       {
                          logger.finest("Parser: abs(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_absvalue" + nn, value);
                       }
  		               else if (role.equals("DISCRETEX"))
                       {
                          logger.finest("Parser: discreteX(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_discretex" + nn, value);
                       }
  		               else if (role.equals("DISCRETEY"))
                       {
                          logger.finest("Parser: discreteY(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_discretey" + nn, value);
                       }
  		               else if (role.equals("ORIENTATION"))
                       {
                          logger.finest("Parser: orientation(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_orientation" + nn, value);
                       }
  		               else if (role.equals("CHOICETEXT"))
                       {
                          logger.finest("Parser: choiceText(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_choiceText" + nn, value);
                       }
  		               else if (role.equals("NAME"))
                       {
                          logger.finest("Parser: name(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_name" + nn, value);
                       }
  		               else if (role.equals("PARENT"))
                       {
                          logger.finest("Parser: parent(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_parent" + nn, value);
                       }
  		               else if (role.equals("HEIGHT"))
                       {
                          logger.finest("Parser: height(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_height" + nn, value);
                       }
  		               else if (role.equals("XFROM"))
                       {
                          logger.finest("Parser: xfrom(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_xfrom" + nn, value);
                       }
  		               else if (role.equals("YFROM"))
                       {
                          logger.finest("Parser: yfrom(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_yfrom" + nn, value);
                       }
  		               else if (role.equals("XTO"))
                       {
                          logger.finest("Parser: xto(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_xto" + nn, value);
                       }
  		               else if (role.equals("YTO"))
                       {
                          logger.finest("Parser: yto(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_yto" + nn, value);
                       }
  		               else if (role.equals("UPPERBAND"))
                       {
                          logger.finest("Parser: upperband(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_upperband" + nn, value);
                       }
  		               else if (role.equals("LOWERBAND"))
                       {
                          logger.finest("Parser: lowerband(" + nn + ")=" + value);
                          viewer.setUserObject(tDesc + "chart_lowerband" + nn, value);
                       }
					   else if (role.equals("YLINE"))
					   {
						  viewer.setUserObject(tDesc + "chart_yline" + nn, value);
						  logger.finest("Parser yline(" + nn + ")=" + value);
					   }
					   else if (role.equals("NOBINMISS"))
					   {
						  viewer.setUserObject(tDesc + "chart_nobinmiss" + nn, value);
						  logger.finest("Parser nobinmiss(" + nn + ")=" + value);
					   }
					   else if (role.equals("WIDTH"))
					   {
						  viewer.setUserObject(tDesc + "chart_width_var" + nn, value);
						  logger.finest("Parser width_var(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODEKEY"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodekey" + nn, value);
						  logger.finest("Parser nodekey(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODESIZE"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodesize" + nn, value);
						  logger.finest("Parser nodesize(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODEID"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodeid" + nn, value);
						  logger.finest("Parser nodeid(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODETIP"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodetip" + nn, value);
						  logger.finest("Parser nodetip(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODELABEL"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodelabel" + nn, value);
						  logger.finest("Parser nodelabel(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODESHAPE"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodeshape" + nn, value);
						  logger.finest("Parser nodeshape(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODESHAPEVAR"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodeshapevar" + nn, value);
						  logger.finest("Parser nodeshapevar(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODECOLOR"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodecolor" + nn, value);
						  logger.finest("Parser nodecolor(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODETEXT"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodetext" + nn, value);
						  logger.finest("Parser nodetext(" + nn + ")=" + value);
					   }
					   else if (role.equals("NODEVALUE"))
					   {
						  viewer.setUserObject(tDesc + "chart_nodevalue" + nn, value);
						  logger.finest("Parser nodevalue(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKKEY"))
					   {
						  viewer.setUserObject(tDesc + "chart_linkkey" + nn, value);
						  logger.finest("Parser linkkey(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKID"))
					   {
						  viewer.setUserObject(tDesc + "chart_linkid" + nn, value);
						  logger.finest("Parser linkid(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKFROM"))
					   {
						  viewer.setUserObject(tDesc + "chart_linkfrom" + nn, value);
						  logger.finest("Parser linkfrom(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKTO"))
					   {
						  viewer.setUserObject(tDesc + "chart_linkto" + nn, value);
						  logger.finest("Parser linkto(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKVALUE"))
					   {
						  viewer.setUserObject(tDesc + "chart_linkvalue" + nn, value);
						  logger.finest("Parser linkvalue(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKWIDTH"))
					   {
						  viewer.setUserObject(tDesc + "chart_linkwidth" + nn, value);
						  logger.finest("Parser linkwidth(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKCOLOR"))
					   {
						  viewer.setUserObject(tDesc + "chart_linkcolor" + nn, value);
						  logger.finest("Parser linkcolor(" + nn + ")=" + value);
					   }
					   else if (role.equals("LINKTIP"))
					   {
						  viewer.setUserObject(tDesc + "chart_linktip" + nn, value);
						  logger.finest("Parser linktip(" + nn + ")=" + value);
					   }
					   else if (role.equals("BYSET"))
					   {
						  viewer.setUserObject(tDesc + "chart_byset" + nn, value);
						  logger.finest("Parser byset(" + nn + ")=" + value);
					   }
					   else if (role.equals("METHOD"))
					   {
						  viewer.setUserObject(tDesc + "chart_method" + nn, value);
						  logger.finest("Parser method(" + nn + ")=" + value);
					   }
					   else if (role.equals("DIRECTION"))
					   {
						  viewer.setUserObject(tDesc + "chart_direction" + nn, value);
						  logger.finest("Parser direction(" + nn + ")=" + value);
					   }
					   else if (role.equals("RENDERMODE"))
					   {
						  viewer.setUserObject(tDesc + "chart_renderMode" + nn, value);
						  logger.finest("Parser renderMode(" + nn + ")=" + value);
					   }
                    }
                 }                
              }
		   }
        }
 		logger.finest("** y2List.size()=" + y2List.size() + "** gainsList.size()=" + gainsList.size());
	}

        /**
        * Creates the GraphSettings instance. Subclasses can override to return their own implementation
        * of GraphSettings.
        * @param node the response XML node
        * @return a GraphSettings
        */
        protected GraphSettings loadGraphSettings(Node node)
        {
            // Overridable hook, called once by init before the XML sections are parsed.
            return new GraphSettings(node);
        }

  /** checks validity of variables GraphVariable []
  *
  */
	  protected boolean isValid(GraphVariable []arry, int ii) {
		  // False when ii is past the last index, for example ii=2 with two variables, or when the
		  // data model no longer has that variable name. ii is expected to be non-negative.
		  if (arry.length-1 <ii)
			  return false;
		  if(dataModel.findVarIndex(arry[ii].toString())==-1)
			  return false;
		  return true;
	  }
  
  /** checks validity of variables that are no longer in the data of a the passed in varName
  *
  */
   protected boolean checkVar(String varName)
   {
      // findVarIndex returns -1 for a name the data model does not hold.
      int var_index =dataModel.findVarIndex(varName);
      if (var_index ==(-1)) return false;
      return true;
   }

   /** Terminate method. Called for the termination of the view processing
   *
   *
   */
  public void term() 
  {
     // Logging goes back to FINEST after init turned it off.
     logger.setLevel(Level.FINEST);
     
     eq_var =null;
     grid_var =null;
     axis_var =null;
     setx_var =null;
     sety_var =null;          
     eqvar_Array=null;
     gridvar_Array =null;
     where_var =null;
     where_type =null;
     where_value =null;
     whereClause =null;
     linkID_var =null;
     to_var =null;
     from_var =null;          
     value_var =null;
     size_var =null;
     nodeID_var =null;

     tempVar =null;
     // Clearing m_key makes the next init pick the first required result key again.
     m_key =null;
     m_key2 =null;
     table_title =null;
     mb =null;
  }

  /**
   * Prints a DOM subtree for debugging. An element prints its name and attributes, then each child
   * with two more spaces of indent. Text nodes print their value, and a document node prints its
   * children with no indent; other node types print nothing.
   */
  private static void printNode(Node node, String indent)
  {
      switch (node.getNodeType())
      {
          case Node.ELEMENT_NODE:
          System.out.print("Element Node");
          String name = node.getNodeName();
          System.out.print(indent + "<" + name);
          NamedNodeMap attributes = node.getAttributes();
          // Attributes are printed to System.out, while the closing ">" goes to the logger.
          for (int i = 0; i < attributes.getLength(); i++)
          {
            Node current = attributes.item(i);
            System.out.print(" " + current.getNodeName() + "=\"" + current.getNodeValue() + "\"");
            if (current.getNodeName() == "Frame") 
               logger.finest("...found frame current=" + current);
          }
          logger.finest(">");

          // recurse on each child
          NodeList children = node.getChildNodes();
          if (children != null)
          {
              for (int i = 0; i < children.getLength(); i++)
              {
                  printNode(children.item(i), indent + "  ");
              }
          }
          System.out.print("</" + name + ">"); 
          break;

          case Node.TEXT_NODE:
          System.out.print("Text Node" + node.getNodeValue());  
          break;
          case Node.DOCUMENT_NODE:
          logger.finest("DOC NODE: <xml version=\"1.0\">\n");
          // recurse on each child
          NodeList nodes = node.getChildNodes();
          if (nodes != null)
          {
              for (int i = 0; i < nodes.getLength(); i++)
              {
                  printNode(nodes.item(i), "");
              }
          }
          break;
      }
  }

}//end of class
