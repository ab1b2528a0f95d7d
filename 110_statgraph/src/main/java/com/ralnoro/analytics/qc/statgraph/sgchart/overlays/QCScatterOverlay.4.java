package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCRasterLabel;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class QCScatterOverlay extends QCOverlay {

    protected short defaultMarkerShape;

    protected int barLineAnchor=0; //0 = Top (default)  1 = Center  2 = Bottom
    protected boolean verticalFill=true;

   
    private int groupDisplay = 1;
    private int[] groupsPerCategory;
    private ArrayList [] groupCategoryLists;   
    private String overlayID;  
    private int groupOrder = 0;
    

    private Image skinImage = null;

    private boolean drawSkinnedLine() {
        return false;
    }

    private boolean isSkinApplied() {
        if (dataTransparency == 1)
            return false;

        if (shapeVar != null && shapeMapper != null)
            return false;

        if (defaultMarkerShape == 16)
            return true;

        return false;
    }

    private Variable shapeVar;
    private Variable groupVar;
    private StringVariable stringGroupVar;
    private int[] subToColumnGroupCategory;

    /**
     * The variables are connected before the ranges and group counts below are computed from them.
     */
    @Override
    public void setModel(CRD aModel) {
        super.setModel(aModel);

        connectVars();

        updateXRange();
        updateYRange();
        updateShapeColorRange();
        updateShapeRange();
        updateLineRange();
        updateLineColorRange();
        updateSizeRange();
        updateXUpperErrorRange();
       updateXOriginRange();
        updateYOriginRange();
        updateNumberOfGroupPerCategory();
    }

    /**
     * Counts the rows in each run of equal formatted x values and records the largest run under
     * this overlay's key in the source model. Nothing is done without a group variable or when the
     * group display is 1.
     */
    public void updateNumberOfGroupPerCategory() {
        if (this.groupVar == null)
            return;
        if (getGroupDisplayInUse() == 1)
            return;
         
        Variable xvar;

        if (this.xvalueVar instanceof NumericVariable) {
            xvar = new NumericVariable();
            ((NumericVariable) xvar).connectFrom(((NumericVariable) this.xvalueVar));
        } else {
            xvar = (StringVariable) new StringVariable();
             ((StringVariable) xvar).connectFrom((StringVariable) this.xvalueVar);
        }

        StringVariable gvar = (StringVariable) new StringVariable();
        if (this.groupVar instanceof NumericVariable) {
            gvar.connectFrom(((NumericVariable) this.groupVar));
        } else {
            gvar.connectFrom((StringVariable) this.groupVar);
        }
        
         VariableProcessor vp = new VariableProcessor();

        addVarToVP(vp, xvar);

        // Both copies become group variables, x first, so rows of one x category end up next to
        // each other for the run count below.
        vp.addVariable(gvar, 0);

        vp.addGroupVariable(xvar);
        vp.addGroupVariable(gvar);

        
        int nrows = xvar.getValueCount();
        
         if (model.getSrcModel().maxGroupsPerCategory == null) {
            model.getSrcModel().maxGroupsPerCategory = new HashMap();
        }
         
         // The key joins two column names, and a separate suffix is added when missing groups are
         // shown. Overlays with the same key share one maximum.
         this.overlayID = model.getColumnName((short) 10) + "." + model.getColumnName((short) 3);  
            if (this.isMissingGroupOn())
                this.overlayID += ".MissingGroup"; 
          // A maximum stored earlier under this key is the starting point, so the shared value can
          // only grow.
          int maxGroups = -1;
        if (model.getSrcModel().maxGroupsPerCategory.get(this.overlayID) != null) {
           maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(this.overlayID)).intValue(); 
        } 
       
        int numCats = xvar.getUniqueValueCount();
        // With no categories nothing is recomputed, and the previous counts and lists stay in
        // place.
        if (numCats == 0)   
            return;  
        this.groupsPerCategory = new int[numCats];
        
        int gCount = 1;
        int gIdx = 0;
        String catV = null;
        for (int i = 0; i< nrows; i++) {

            try {
                String xv = (xvar  instanceof StringVariable ?  ((StringVariable) xvar).value.getValue(i) : ((NumericVariable) xvar).formattedValue.getValue(i) );
                
                // The first row opens the first run without closing an earlier one.
                if (catV == null && i == 0)
                    catV = xv;
                else if (xv.equals(catV))
                    gCount++;
                else {
                    this.groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups)
                        maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = xv;
                }
            } catch (MissingValueException e) {
                if (catV != null) {  //previous value was NOT missing
                    this.groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups)
                        maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = null;
                }
            }
        }
        
        // The last run has no following change of value, so it is stored after the loop.
        this.groupsPerCategory[gIdx] = gCount;
        if (gCount > maxGroups)
            maxGroups = gCount;
       
        model.getSrcModel().maxGroupsPerCategory.put(this.overlayID, new Integer(maxGroups));
        
        this.groupCategoryLists = getGroupCategoryLists(); 
        
    }

    
   /**
    * Returns one list per unique x category, holding the group categories found in that category.
    * With groupOrder 0 the lists keep first-appearance order; otherwise they are sorted by
    * category number.
    */
   public ArrayList []getGroupCategoryLists(){
        //create an array with size = to number of unique x categories
        //each item is an arraylist of the group categories found in that x category
        
        //order of items in list
        // 0 = order of first appearance  (not reordered)
        // otherwise each list is sorted by group category number
        
        //also need to map the group into the correct category number in the data column
        
        String []gvalues = getGroupValues();
        
        
        int nCat = xvalueVar instanceof StringVariable ?
                ((StringVariable) xvalueVar).getUniqueValueCount() : ((NumericVariable) xvalueVar).getUniqueValueCount();
          
        ArrayList []list = new ArrayList[nCat];
        for (int i = 0; i < nCat; i++) 
            list[i] = new ArrayList();
        
        int nGrp = groupVar.getUniqueValueCount();  //number of unique groups
        this.subToColumnGroupCategory = new int[nGrp];
        
        stringGroupVar.getUniqueValueCount();
        
        HashMap value2ColumnCategory = new HashMap();
        for (int i = 0; i < nGrp; i++) {
            try {
                // With groupOrder 0 each unique group value is looked up in the group value array.
                // A value that is not found maps to -1.
                if (groupOrder == 0) {  
                    String v = stringGroupVar.uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
                                                                
                    value2ColumnCategory.put(v, new Integer(groupCategory_column));   //don't really need this
                    
                 //map the group cat with sub assignment to the column's group category
                    this.subToColumnGroupCategory[i] = groupCategory_column;
                } else {
                    //group 0.. n  maps directly to the column's group category
                    this.subToColumnGroupCategory[i] = i;
                }    
            
            } catch (MissingValueException e) {
                
            }
        }
        
               
        IntegerPipe xvalueCategory = (xvalueVar instanceof StringVariable) ? 
                ((StringVariable) xvalueVar).category  
                : ((NumericVariable) xvalueVar).category ;
         
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable) 
            groupCategory = ((NumericVariable) groupVar).category ;
        else 
            groupCategory = ((StringVariable) groupVar).category ;
        
        int n = xvalueVar.getValueCount();
        for (int i = 0; i < n; i++) {
            // For numeric x, reading the value throws on a missing value, so that row is skipped
            // before its category is used.
            try {
                // rows with a missing numeric x value are skipped
                if (xvalueVar instanceof NumericVariable) {
                  ((NumericVariable) xvalueVar).value.getValue(i);
                }
                
                int cat = xvalueCategory.getValue(i);
                Integer IG = new Integer (groupCategory.getValue(i));
                // Each group category appears only once per x category.
                if (!list[cat].contains(IG))
                        list[cat].add(IG);
                
            } catch (MissingValueException e) {
            }
        }
        
        
        if (this.groupOrder != 0) {
            for (int i = 0; i < nCat; i++) {
                java.util.Collections.sort(list[i]);
            }
        
        }   
        return list;
    }
   
    /**
     * Linear search that returns the first matching index, or -1 when there is no match.
     */
    public int getGroupCategoryInDataColumn(String gv, String [] gvalues){
        for (int g = 0; g < gvalues.length; g++) {
            if (gvalues[g].equals(gv))
                return g;
        }
        return -1;
                
    }
    
    
  
    /**
     * A top anchor gives 0. Otherwise the offset is half the bar width: width 10 gives 5, or -5
     * when the axis is reversed.
     */
    private double getLineTopOffset(double barWidthValue) {
   
        double offset = barWidthValue / 2.0;

        if (barLineAnchor == 0)  //anchor is top
            offset = 0.0;

        // The axis follows the fill direction: x for vertical fill, y otherwise.
        boolean reversed = verticalFill ? xEncoder.isReversed()
                : yEncoder.isReversed();
        return reversed ? -offset : offset;
    }

    /**
     * Only a bottom anchor moves the line: width 10 gives -5, or +5 on a reversed axis.
     */
    private double getLineBottomOffset(double barWidthValue) {
        

        double offset = 0.0;

        if (barLineAnchor == 2)
            offset = -barWidthValue / 2.0;

        boolean reversed = verticalFill ? xEncoder.isReversed()
                : yEncoder.isReversed();
        return reversed ? -offset : offset;
    }

    private void loadSkinImage() {
        if (!isSkinApplied()) {
            skinImage = null;
            return;
        }

        URL url;
        switch (skinType) {
        case 3:
            url = StatGraph.class
                    .getResource("sgchart/res/Bubble_Pressed.png");
            break;
        case 4:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Sheen.png");
            break;
        case 5:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Crisp.png");
            break;
        case 6:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Gloss.png");
            break;
        case 7:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Matte.png");
            break;
        default:
            skinImage = null;
            return;
        }

        Channel channel = networkRoot.getChannel();
        Component c = channel.getComponent();
        // Without a component no MediaTracker can be made, so the image is returned without
        // waiting for it to load.
        if (c == null) {
            skinImage = Toolkit.getDefaultToolkit().getImage(url);
            return;
        }

        MediaTracker tracker = new MediaTracker(c);
        try {
            skinImage = Toolkit.getDefaultToolkit().getImage(url);
            tracker.addImage(skinImage, 0);
            // Blocks until the image is loaded so it can be drawn right away. Any exception is
            // ignored and leaves whatever image was obtained.
            tracker.waitForAll();
        } catch (Exception e) {
            ;
        }
    }
    
    
    NumericMapper baseMapper = null;
    NumericMapper shapeMapper = null;
    
    NumericMapper voxMapper = null;
    NumericMapper voyMapper = null;
    
    double strideX = 0.0;
    
  
    protected RasterLabel label;   
    protected QCRasterLabel labelUpper;
    protected QCRasterLabel labelLower;
    protected RasterLabel pointCurveLabel;
    
    
    /**
     * Only string x values are handled. Returns the position of the group category among the
     * sorted group categories of the rows in that x category, or -1 if it is absent. A missing
     * value stops the scan.
     */
    private int getGroupNoInCategory (int xCategory, int gCategory) {
        int n = ((StringVariable) xvalueVar).getValueCount(); 
        IntegerPipe xvalueCategory = ((StringVariable) xvalueVar).category;
         
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable)
            groupCategory = ((NumericVariable) groupVar).category ;
        else
            groupCategory = ((StringVariable) groupVar).category ;
        ArrayList gCatList = new ArrayList();
         
        try {
          
            for (int i = 0; i < n; i++) {
                if (xvalueCategory.getValue(i) == xCategory)   
                    gCatList.add(new Integer(groupCategory.getValue(i)));
            }    
        } catch (MissingValueException e) {
        
        }
        java.util.Collections.sort(gCatList);
        return gCatList.indexOf(new Integer(gCategory));
    }

    /**
     * Without a group variable this always gives 1, which turns off the per-category group
     * counting.
     */
    private int getGroupDisplayInUse (){
        if (groupVar == null)
            return 1;
        return groupDisplay;
        
    }



}
