package com.ralnoro.analytics.qc.statgraph.sgchart.data;

import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;

/**
 * The QCRoles interface defines the data role constants used by the QC graphs.
 * These role constants are defined as short integer values, each with a
 * matching role name.
 */

public interface QCRoles 
extends Roles {
 // The SPOKE roles are unique to the radar graph.
  public final static short SPOKEENTRY = 733;    // Spoke number (0,1,2,3,...). Not seen by user but by layout
  /**
   * Role ids here are shorts running from 733 to 801. Each is paired with a NAME_ constant that
   * holds its role name string.
   */
  public final static short SPOKENAME = 734;    // Spoke name; resolves to DTs of VARS, or FREQ, or blank, /GROUP CAT. Synonym: NAME
  public final static short SPOKELABEL = 735;    // Spoke label; Synonym: LABEL; NOT seen by user, but resolves to SPOKE name
  public final static short SPOKECOLORINDEX = 736; // Color used for marker and line on spoke; /GROUP
  public final static short SPOKELINEINDEX = 737; // Line type; /GROUP
  public final static String NAME_SPOKEENTRY = "SPOKEENTRY";
  public final static String NAME_SPOKENAME = "SPOKENAME";
  public final static String NAME_SPOKELABEL = "SPOKELABEL";
  public final static String NAME_SPOKECOLORINDEX = "SPOKECOLORINDEX";
  public final static String NAME_SPOKELINEINDEX = "SPOKELINEINDEX";

 // For Chips and Doghouse.
  public final static short STARLABELX = 738;    // X coordinate of plot relative to parent
  /**
   * STARLABELX and STARLABELY take 738 and 739, directly after the spoke roles.
   */
  public final static short STARLABELY = 739;    // Y coordinate of plot relative to parent
  public final static String NAME_STARLABELX = "STARLABELX";
  public final static String NAME_STARLABELY = "STARLABELY";


  public final static short VERTEX = 740;    // Vertex of polygon
  /**
   * VERTEX and VERTEX1 share the id 740, so a lookup by id cannot tell them apart, although
   * NAME_VERTEX and NAME_VERTEX1 differ.
   */
  public final static short VERTEX1 = 740;    // Vertex of polygon #1 (TOP)
  /**
   * VERTEX1 to VERTEX11 are consecutive, so VERTEXn is 739 + n; for example, VERTEX6 is 745.
   */
  public final static short VERTEX2 = 741;    // Vertex of polygon #2 (TOP RIGHT)
  public final static short VERTEX3 = 742;    // Vertex of polygon #3 (BOTTOM RIGHT)
  public final static short VERTEX4 = 743;    // Vertex of polygon #4 (BOTTOM)
  public final static short VERTEX5 = 744;    // Vertex of polygon #5 (BOTTOM LEFT)
  public final static short VERTEX6 = 745;    // Vertex of polygon #6 (TOP LEFT)
  public final static short VERTEX7 = 746;    // Vertex of polygon #7
  public final static short VERTEX8 = 747;    // Vertex of polygon #8
  public final static short VERTEX9 = 748;    // Vertex of polygon #9
  public final static short VERTEX10 = 749;   // Vertex of polygon #10
  public final static short VERTEX11 = 750;   // Vertex of polygon #11
  public final static String NAME_VERTEX = "VERTEX";
  public final static String NAME_VERTEX1 = "VERTEX1";
  public final static String NAME_VERTEX2 = "VERTEX2";
  public final static String NAME_VERTEX3 = "VERTEX3";
  public final static String NAME_VERTEX4 = "VERTEX4";
  public final static String NAME_VERTEX5 = "VERTEX5";
  public final static String NAME_VERTEX6 = "VERTEX6";
  public final static String NAME_VERTEX7 = "VERTEX7";
  public final static String NAME_VERTEX8 = "VERTEX8";
  public final static String NAME_VERTEX9 = "VERTEX9";
  public final static String NAME_VERTEX10 = "VERTEX10";
  public final static String NAME_VERTEX11 = "VERTEX11";

 // The QC roles are unique to the QC graphs.

  public final static short UCL = 751;    // Upper Control Limit; required; format
  /**
   * UCL, LCL and CTL take 751 to 753 in that order, while the phase limits below run upper,
   * centre, lower.
   */
  public final static short LCL = 752;    // Lower Control Limit; optional; format
  public final static short CTL = 753;    // Centerline; optional; format
  public final static String NAME_UCL = "UCL";
  public final static String NAME_LCL = "LCL";
  public final static String NAME_CTL = "CTL";

  /**
   * BLOCK and PHASE each hold one XSTART and XEND pair. The index roles choose which pair is
   * fetched.
   */
  public final static short XSTART = 754;  // XStart; optional; offset from left; format
  public final static short XEND = 755;    //  XEnd; optional; offset from right; format
  public final static String NAME_XSTART = "XSTART";
  public final static String NAME_XEND = "XEND";
   
  public final static short BLOCK = 756;      // The vector of XStart/XEnd pairs: 2 elements
  public final static short BLOCKINDEX = 757; // The current index of Block used to fetch corresponding Xstart/XEnd.
  public final static short BLOCKVALUE = 758; // The X coordinate (where to plop the label), synonym: BLOCKXVALUE and BLOCKMIDVALUE
  public final static short BLOCKLABEL = 759; // User-level label, synonym: BLOCKNAME.
  public final static short BLOCKALTLABEL = 760;// Alternate label for lower/left side of block, optional
  public final static short BLOCKFILLINDEX = 761; //If block fill behavior is specified by the user, we will utilize these role vars.
  public final static short BLOCKMIN = 762;   // Minimum Y value used for block fill in
  public final static short BLOCKMAX = 763;   // Maximum Y value used for block fill in
  public final static String NAME_BLOCK = "BLOCK";
  public final static String NAME_BLOCKINDEX = "BLOCKINDEX";
  public final static String NAME_BLOCKVALUE = "BLOCKVALUE";
  public final static String NAME_BLOCKLABEL = "BLOCKLABEL";
  public final static String NAME_BLOCKALTLABEL = "BLOCKALTLABEL";
  public final static String NAME_BLOCKFILLINDEX = "BLOCKFILLINDEX";
  public final static String NAME_BLOCKMIN = "BLOCKMIN";
  public final static String NAME_BLOCKMAX = "BLOCKMAX";

  // Similar to Block: Block index 0..n corresponds to phase 1..n.
  public final static short PHASE = 764;          // The vector of XStart/XEnd pairs: 2 elements
  public final static short PHASEINDEX = 765;     // The current index of Phase used to fetch correcsponding XStart/XEnd.
  public final static short PHASEVALUE = 766;     //  X coordinate (where to plop the label), synonym: PHASEMIDVALUE and PHASEXVALUE
  public final static short PHASELABEL = 767;     // Phase label, synonym: PHASENAME.
  public final static short PHASELIMITS = 768;    // Limit lines; suffix: LINESTYLEINDEX
  public final static short PHASELIMITSFILLCOLOR = 769;   // Limit fill region color, suffix: COLOR, synonym: PHASESHADECOLOR
  public final static short PHASELIMITSFILLINDEX = 770;   // Limit fill region index , suffix: INDEX, synonym: PHASESHADEINDEX
  /**
   * The PHASE_ roles ending in 1 hold the primary phase limits and those ending in 2 the secondary
   * ones. Each group runs UCL, CTL, LCL, across 771 to 776.
   */
  public final static short PHASE_UCL1 = 771;           // PrimaryPhase Upper Control Limit
  public final static short PHASE_CTL1 = 772;           // PrimaryPhase Centerline
  public final static short PHASE_LCL1 = 773;           // PrimaryPhase Lower Control Limit
  public final static short PHASE_UCL2 = 774;           // SecondaryPhase Upper Control Limit
  public final static short PHASE_CTL2 = 775;          // SecondaryPhase Centerline
  public final static short PHASE_LCL2 = 776;          // SecondaryPhase Lower Control Limit
  public final static String NAME_PHASE = "PHASE";
  public final static String NAME_PHASEINDEX = "PHASEINDEX";
  public final static String NAME_PHASEVALUE = "PHASEVALUE";
  public final static String NAME_PHASELABEL = "PHASELABEL";
  public final static String NAME_PHASELIMITS = "PHASELIMITS";
  public final static String NAME_PHASELIMITSFILLCOLOR = "PHASELIMITSFILLCOLOR";
  public final static String NAME_PHASELIMITSFILLINDEX = "PHASELIMITSFILLINDEX";
  public final static String NAME_PHASE_UCL1 = "PHASE_UCL1";
  public final static String NAME_PHASE_CTL1 = "PHASE_CTL1";
  public final static String NAME_PHASE_LCL1 = "PHASE_LCL1";
  public final static String NAME_PHASE_UCL2 = "PHASE_UCL2";
  public final static String NAME_PHASE_CTL2 = "PHASE_CTL2";
  public final static String NAME_PHASE_LCL2 = "PHASE_LCL2";

  // For Phase box support role variables.
  public final static short PHASEBOX_MIN = 778;
  /**
   * The phase box roles start at 778, so 777 is not assigned in this interface.
   */
  public final static short PHASEBOX_MAX = 779;
  public final static short PHASEBOX_MEAN = 780;
  public final static short PHASEBOX_CONNECT = 781;
  public final static short PHASEBOX_MARKER = 782;
  public final static String NAME_PHASEBOX_MIN = "PHASEBOX_MIN";
  public final static String NAME_PHASEBOX_MAX = "PHASEBOX_MAX";
  public final static String NAME_PHASEBOX_MEAN = "PHASEBOX_MEAN";
  public final static String NAME_PHASEBOX_CONNECT = "PHASEBOX_CONNECT";
  public final static String NAME_PHASEBOX_MARKER = "PHASEBOX_MARKER";

  // For Xbar-R having Phase for Xbar, a NonStatPhase for R chart
  // and these role variables are the picture of the XbarPhase
  public final static short VREF_PHASE = 783;     // Phase variable info (line color, line type, caption, or y-position limit)
  public final static short VREF_PHASEINDEX = 784;   // Index for choosing Phase limit; values doesn't matter as long as different
                                              // values are available
  public final static String NAME_VREF_PHASE = "VREF_PHASE"; 
  public final static String NAME_VREF_PHASEINDEX = "VREF_PHASEINDEX"; 
  

  // For Xbar-R when the R-chart will have only the NonStat phase info
  public final static short SREF_PHASE = 785;     // Phase variable info (line color, line type, caption, or y-position limit) that is
                                              // non-natural (e.g., OOC, Draw, etc.)
  public final static short SREF_PHASEINDEX = 786;  // Index for choosing Phase limit; values doesn't matter as long as different
                                               // values are available
  public final static String NAME_SREF_PHASE = "SREF_PHASE"; 
  public final static String NAME_SREF_PHASEINDEX = "SREF_PHASEINDEX"; 

  /**
   * The value is 0 or 1, the same encoding OOC uses below.
   */
  public final static short SELECT = 787; // Has value=1 if point is within selection region, 0 otherwise.
  public final static String NAME_SELECT = "SELECT";

  public final static short NEEDLEBASE = 788;    // Needle base position, region, or category value, depending on type of needle chart
    public final static String NAME_NEEDLEBASE = "NEEDLEBASE";

  
  // Status used to mark points that lie outside the natural limits;
  // each status value is assigned a color.
  public final static short OUTFILL = 792;
    /**
     * OUTFILL is 792, so 789 to 791 are not assigned in this interface.
     */
    public final static String NAME_OUTFILL = "OUTFILL";

  public final static short GROUPPHASE = 793;
    public final static String NAME_GROUPPHASE = "GROUPPHASE";

  public final static short LINECOLOR = 794;
  public final static short LINECOLOR_INDEX = 795;
  public final static String NAME_LINECOLOR = "LINECOLOR";
  /**
   * The name string is "LINECOLORINDEX", without the underscore in the field name.
   * NAME_YVALUE_PLUS, NAME_RUNSTEST_INFO, NAME_RUNSTEST_TIP and NAME_GROUP_ALT likewise drop
   * theirs, so the string must be used as written.
   */
  public final static String NAME_LINECOLOR_INDEX = "LINECOLORINDEX";

  public final static short OOC = 796; // Has value=1 if point is out of control. 
    public final static String NAME_OOC = "OOC";

  public final static short YVALUE_PLUS = 797;  
    public final static String NAME_YVALUE_PLUS = "YVALUEPLUS";

  
  public final static short SUBGRPLABEL = 798;  
    public final static String NAME_SUBGRPLABEL = "SUBGRPLABEL";


  public final static short RUNSTEST_INFO = 799;  
    public final static String NAME_RUNSTEST_INFO = "RUNSTESTINFO";

  public final static short RUNSTEST_TIP = 800;  
    public final static String NAME_RUNSTEST_TIP = "RUNSTESTTIP";

  public final static short GROUP_ALT = 801;  
    public final static String NAME_GROUP_ALT = "GROUPALT";
}
