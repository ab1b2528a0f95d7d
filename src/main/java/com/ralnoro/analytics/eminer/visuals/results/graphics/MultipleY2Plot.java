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

/**
 * Draws two line overlays per panel: y_var on the Y axis in color1 and y2_var on the Y2 axis in
 * color2. There is one panel per distinct BY value, in a one-row grid, or a single component when
 * there is no BY variable. The combo box picks which Y/Y2 pair is drawn.
 */
public class MultipleY2Plot extends GraphView implements ActionListener {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    private RegularGridComponent grid;

    private LinePlotElement lineChart1;

    private LinePlotElement lineChart2;

    private BaseElementComponent becs[];

    private BaseElementComponent singleBEC; // used if we have no BY values

    private ArrayList byValues;

    private AxisInterface ai;

    /**
     * Static, so it is shared by every instance. It is set each time getUniqueValues runs, on the
     * cached path as well.
     */
    private static String byVarLabel;

    private Color color1 = Color.BLUE;

    private Color color2 = Color.RED;

    private JMenuItem nItem;

    private JComboBox cbox;

    private String x_var;

    private String y_var;

    private String y2_var;

    private String group_var = null;

    // the actual "BY" variable
    private String byvar0 = null;

    private String byvar1 = null;

    private ResultsViewer viewer;

    int byvar_count;

    int startIndex;

    // table model for grid
    private TableModel tm;

    private ArrayList validY2vars;
     
    private ArrayList yIndexList;

    private int lineCount = 0;

    private int iNum;
    private Color back_gcolor;

    public void init() throws ResultViewException, Exception {
        super.init();

        viewer = getResultsViewer();

        // this array list holds the valid y2 variables
        validY2vars = new ArrayList();
        // This array list is used for the combo box selection to give the correct var index
        // in the case when invalid data types are encountered
        yIndexList = new ArrayList();

        // Only the entries with suffix 0 are read; any further chart_*_var entries are ignored.
        x_var = (String) viewer.getUserObject(tDesc+"chart_x_var0"); // just use the first one
        y_var = (String) viewer.getUserObject(tDesc+"chart_y_var0");
        y2_var = (String) viewer.getUserObject(tDesc+"chart_y2_var0");
        group_var = (String) viewer.getUserObject(tDesc+"chart_group_var0");

        GraphVariable byvars[] = getVariables("BY");
        logger.finest("byvars.length=" + byvars.length);
        byvar_count = byvars.length;
        // get the "by" values from the datamodel
        if (byvars.length > 0) {
            byvar0 = byvars[0].getName();

            logger.finest("MY2Plot....: x_var=" + x_var + " y_var=" + y_var + " y2_var=" + y2_var + " byvar0=" + byvar0
                    + " byvar1=" + byvar1 + " byvar_count=" + byvar_count + " group_var = " + group_var
                    + " whereClause=" + whereClause);

            byValues = new ArrayList();

            // Always true here, since this branch is reached only when byvars.length > 0.
            if (byvar_count >= 1) {
                getUniqueValues();
            }

            logger.finest("byValues.size()=" + byValues.size());
            // hold the basechart for every "by" variable value in a grid along with the cell headers (labels)

            becs = new BaseElementComponent[byValues.size()];
            for (int i = 0; i < byValues.size(); i++) {
                becs[i] = new BaseElementComponent();
                logger.finest("MY2P: i=" + i + " byValue=" + (String) byValues.get(i));
                createOverlays(becs[i], ((String) byValues.get(i)));
                logger.finest("MY2P: becs[i]=" + becs[i]);
                // this sets up one element of the array that we will base the rest of the plots on
                setRefLines(becs[i], 0);
            }

            // One row, one column per BY value.
            grid = new RegularGridComponent(1, byValues.size());
            tm = grid.getModel();
            for (int i = 0; i < byValues.size(); i++) {
                tm.setValueAt(becs[i], 0, i);
            }

            for (int bb = 0; bb < byValues.size(); bb++) {
                logger.finest("MY2P cell header:" + byVarLabel + "=" + byValues.get(bb) + " i=" + bb + " becs[i]="
                        + becs[bb].hashCode());
                grid.addCellHeader(0, bb, byVarLabel + "=" + byValues.get(bb));
            }

        } else { // there are no BY variables so just use one chart
            singleBEC = new BaseElementComponent();
            createOverlays(singleBEC, null);
            setRefLines(singleBEC, 0);

        }
        setLayout(new BorderLayout());
        // combo box for selecting metrics for the multiple y2 plot
        cbox = new JComboBox();
        addListItems(cbox);
        cbox.addActionListener(this);

        logger.finest("MY2 cbox.getItemCount=" + cbox.getItemCount());
        if (y_var == null) {
            // default to the first Y var in the array list. 
            String itemName = (String) cbox.getItemAt(0);
            String vname = (String) viewer.getUserObject("GAINS_" + itemName);
        }
        // The listener is already attached, so this selection fires actionPerformed and rebuilds
        // the overlays for the starting entry.
        if (startCboxIndex >= 0) {
            cbox.setSelectedIndex(startCboxIndex);
        }
        // Must run after createOverlays, because it reads the style of the last lineChart1
        // created. If no style is found, back_gcolor stays null, and setBackground(null) makes the
        // panels take their parent's background.
        getBackGroundColor();
        JPanel graphPanel = new JPanel();
        JPanel selectPanel = new JPanel();
        selectPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        //  add the combo box for multiple forecast models
        selectPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        JLabel jl = new JLabel(RB.getString("graphs.iteration.selectchart.txt"));
        selectPanel.add(jl);
        selectPanel.setBackground(back_gcolor);
        selectPanel.add(cbox);
        graphPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        graphPanel.setLayout(new BorderLayout());
        graphPanel.setBackground(back_gcolor);
        if (byvar_count > 0) {
            graphPanel.add(grid);
        } else {
            graphPanel.add(singleBEC);
        }
        // only add the select combo box if it has more than one item
        if (cbox.getItemCount() > 1) {
            cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox),26));
            add(selectPanel, BorderLayout.NORTH);
        }
        add(graphPanel, BorderLayout.CENTER);

    }
    
    // get the unique byvalues
    private void getUniqueValues() {
        String dMname = dataModel.getDataName();
        logger.finest("MY2P: dMname=" + viewer.getUserObject("LP2_byValues_" + dMname));
        if (viewer.getUserObject("LP2_byValues_" + dMname) != null) {
            byValues = (ArrayList) viewer.getUserObject("LP2_byValues_" + dMname);
            // byVarLabel is refreshed on this path too.
            byVarLabel = dataModel.getVarLabel(dataModel.findVarIndex(byvar0));
            return; // we already hashed them
        }

        int byVarInd = dataModel.findVarIndex(byvar0);
        String tmpIn = null;
        String byVarValue = (String) dataModel.getValue(byVarInd, 0);
        byVarLabel = dataModel.getVarLabel(byVarInd);
        // Row 0 is added and marked before the loop, so the loop's pass over row 0 finds the
        // marker and skips it.
        byValues.add(byVarValue);
        viewer.setUserObject("LP2_" + dMname + "_" + byvar0 + "_" + byVarValue, byVarValue);
        logger.finest("A.) byVarValue=" + byVarValue + " tmpIn=" + tmpIn);

        for (int i = 0; i < dataModel.getNumObs(); i++) {
            byVarValue = (String) dataModel.getValue(byVarInd, i);
            tmpIn = (String) viewer.getUserObject("LP2_" + dMname + "_" + byvar0 + "_" + byVarValue);
            // if we already have this value don't add it to the arraylist
            if (!byVarValue.equals(tmpIn)) {
                byValues.add(byVarValue);
                viewer.setUserObject("LP2_" + dMname + "_" + byvar0 + "_" + byVarValue, byVarValue);
            }
        }
        viewer.setUserObject("LP2_byValues_" + dMname, byValues);

    }

    /**
     * Builds the Y and Y2 lines for one panel. Each call raises lineCount by 2. The lineChart1 and
     * lineChart2 fields keep only the pair from the latest call.
     */
    public void createOverlays(BaseElementComponent bec, String byValue) {
        String y_Label = null;
        String y_Label2 = null;
        lineCount += 2;
        logger.finest("MY2P...lineCount=" + lineCount);
        lineChart1 = new LinePlotElement();
        lineChart2 = new LinePlotElement();

        lineChart1.setDataSource(dataModel); // must be dataSource and not dataModel !
        lineChart2.setDataSource(dataModel);
        // The filter is built as byvar0="value". Because whereClause is overwritten here, every
        // call after the first also enters this branch.
        if ((where_var != null && byValue != null) || whereClause != null) {
            if (byValue != null) {
                whereClause = byvar0 + "=\"" + byValue + "\"";
            }
            System.out.println("MY2P: whereClause=" + whereClause);
            lineChart1.applyWhereClause(whereClause, true);
            lineChart2.applyWhereClause(whereClause, true);
        }

        lineChart1.setRole(x_var, "X");
        lineChart1.setRole(y_var, "Y");

        lineChart2.setRole(x_var, "X");
        lineChart2.setRole(y2_var, "Y");

        //changes the type of y_columns to avoid character data
        lineChart1.setPropertyValue(18503, y_var);
        // must set visible explicitly
        lineChart1.setPropertyValue(9503, 1);
        lineChart1.setPropertyValue(9502, color1);
        lineChart1.applyPropertyChanges();

        int vindex = dataModel.findVarIndex(y_var);
        // If y_var is not in the data, the line keeps no id. An empty label falls back to the
        // variable name.
        if (vindex >= 0) {
            y_Label = dataModel.getVarLabel(vindex);
            if (y_Label.length() == 0) {
                y_Label = y_var;
            }
            lineChart1.setId(y_Label);
        }

        // map the first line to the X and Y axes
        lineChart1.setXAxisMapping(0);
        lineChart1.setYAxisMapping(1);
        bec.addChart(lineChart1);

        vindex = dataModel.findVarIndex(y2_var);
        if (vindex >= 0) {
            y_Label2 = dataModel.getVarLabel(vindex);
            if (y_Label2.length() == 0) {
                y_Label2 = y2_var;
            }
            lineChart2.setId(y_Label2);
        }

        lineChart2.setPropertyValue(18503, y2_var);
        // must set visible explicitly
        lineChart2.setPropertyValue(9503, 1);
        lineChart2.setPropertyValue(9502, color2);
        lineChart2.applyPropertyChanges();

        // map the second line to the Y2 axis
        lineChart2.setYAxisMapping(4);
        // Charts are added Y first, then Y2. makeNewOverlays depends on this order through
        // charts[0] and charts[1].
        bec.addChart(lineChart2);
        // this needs to be called for each chart so we can configure multiple
        // axes after we get all the charts in the BaseElementComponent....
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

        logger.finest("MYOLAY: source=" + source);
        // Copy returns before the combo handling below runs.
        if (source == "COPY") {
            if (grid != null) {
                CopyToClipboard.toClipboard(grid);
            } else {
                CopyToClipboard.toClipboard(singleBEC);
            }
            return;
        }
        if (source == "SaveAs") {
            save();
        } else if (source == cbox.getActionCommand()) {
            JComboBox cb = (JComboBox) ae.getSource();
            String itemName = (String) cb.getSelectedItem();
            String vname = (String) viewer.getUserObject("MPOLAY_" + itemName); // return the var Name
            iNum = cb.getSelectedIndex();
            // get the metric or var name index out of the hashmap, use it to retrieve the actual var
            int varIndex = Integer.parseInt((String) viewer.getUserObject("MPOLAY_" + itemName + iNum));
            logger.finest("varIndex=" + varIndex);
            y_var = vname;
            // validY2vars is filled in step with the combo items, so the combo position indexes it
            // directly.
            y2_var = (String) validY2vars.get(iNum);
            logger.finest("MY2: vname=" + vname);
            logger.finest("MY2: y_var=" + y_var + " y2_var=" + y2_var + " iNum=" + iNum + "  yIndexList(" + iNum
                    + ")=" + yIndexList.get(iNum));
            if (byvar_count == 0) {
                makeNewOverlays(singleBEC, varIndex);
            } else {
                for (int i = 0; i < byValues.size(); i++) {
                    BaseElementComponent bec = (BaseElementComponent) tm.getValueAt(0, i);
                    // The original yIndex has to be used. The actual index of y_var is just iNum
                    // when there are only valid y_var metrics in the combo box this is ok but if there
                    // are invalid metrics then the actual index might be something other than 0,1,2,3
                    int validIndex = Integer.parseInt((String) yIndexList.get(iNum));
                    makeNewOverlays(bec, validIndex);
                }
            }
            repaint();
        }

    }

    /**
     * Retargets the existing pair of lines in place rather than rebuilding them; the X role is
     * left unchanged. The parameter iNum shadows the field and selects the reference-line set.
     */
    private void makeNewOverlays(BaseElementComponent bec, int iNum) {

        BaseElement charts[] = bec.getCharts();
        logger.finest("lyi[0]=" + charts[0]);
        LinePlotElement l1 = (LinePlotElement) charts[0];
        LinePlotElement l2 = (LinePlotElement) charts[1];
        int vindex = dataModel.findVarIndex(y_var);
        String y_Label = dataModel.getVarLabel(vindex);
        if (y_Label.length() == 0) {
            y_Label = y_var;
        }
        l1.setId(y_Label);

        vindex = dataModel.findVarIndex(y2_var);
        String y2_Label = y2_var;
        if (vindex >= 0) {
            y2_Label = dataModel.getVarLabel(vindex);
            if (y2_Label.length() == 0) {
                y2_Label = y2_var;
            }
        }
        l2.setId(y2_Label);

        logger.finest("y_Label=" + y_Label + " y2_Label=" + y2_Label);

        l1.setRole(y_var, "Y");
        l2.setRole(y2_var, "Y");
        //changes the type of y_columns to avoid character data
        l1.setPropertyValue(18503, y_var);
        l1.setPropertyValue(9502, color1);

        l2.setPropertyValue(18503, y2_var);
        l2.setPropertyValue(9502, color2);

        // Old reference lines are cleared on both axes first, so lines from the previous selection
        // do not pile up under the new ones.
        ai = bec.getAxis("Y");
        ai.removeAllReferenceLines();

        // Y2 axis stuff
        ai = bec.getAxis("Y2");
        ai.removeAllReferenceLines();

        setRefLines(bec, iNum);

    }

    public void addListItems(JComboBox cbox) {
        // An empty gainsList leaves the box empty, so the selector row is never shown.
        if (gainsList.size() > 0) {
            processGainsList(cbox);
        }
    }

    /** 
     * Loops through gainsList parsing out all valid Y variables or metrics for JOBACC
     * Models.
     */
    public void processGainsList(JComboBox cbox) {
        startIndex = -1;
        int numValuesAdded = 0;
        for (int j = 0; j < gainsList.size(); j++) {
            // really do not have any way of knowing if the metrics in the gains list field
            // are correct for the LP2 graph so lets just add them

            String vname = (String) gainsList.get(j);
            // finds the first occurrence. We will just assume that the variable that matches 
            // is valid and add it to the combo box
            int var_index = dataModel.findVarIndex(vname);

            logger.finest("MY2P: vname=" + vname + " var_index=" + var_index);
            if (var_index >= 0) {
                String vlabel = dataModel.getVarLabel(var_index);
                if (vlabel.length() == 0) {
                    vlabel = vname;
                }
                // we can store the index in the user object hashMap associated with this
                // var name. viewer vlabel will be the item name in the combo box
                viewer.setUserObject("MPOLAY_" + vlabel, vname);

                // startIndex starts at -1, so after the increment it equals the new item's combo
                // position.
                startIndex++;
                viewer.setUserObject("MPOLAY_" + vlabel + startIndex, Integer.toString(j));

                cbox.addItem(vlabel);
                validY2vars.add(y2List.get(j));

                yIndexList.add(String.valueOf(j));

            }
        }
        logger.finest("MY2P:  validY2vars.size()=" + validY2vars.size());

    }

    /**
     * Reads the reference-line values stored under refIndex. Nothing is drawn unless a Y or an X
     * reference value exists.
     */
    protected void setRefLines(PropertyInterface bipPI, int refIndex) {
        String r1 = null;
        String r2 = null;
        String xr1 = null;
        String xr2 = null;

        r1 = (String) viewer.getUserObject(tDesc+"chart_yref" + refIndex);
        r2 = (String) viewer.getUserObject(tDesc+"chart_y2ref" + refIndex);
        xr1 = (String) viewer.getUserObject(tDesc+"chart_xref" + refIndex);
        xr2 = (String) viewer.getUserObject(tDesc+"chart_xref2_" + refIndex);

        logger.finest("MPY2:setRefLines r1=" + r1 + " r2=" + r2);
        if (r1 == null && xr1 == null) {
            return;
        }

        // The arrays are reused between calls. x_refLines[1] is cleared when no second X value
        // exists.
        y_refLines[0] = r1;
        y2_refLines[0] = r2;
        x_refLines[0] = xr1;
        if (xr2 != null) {
            x_refLines[1] = xr2;
        } else {
            x_refLines[1] = null;
        }
        logger.finest("MYOLAY: r1=" + r1 + " r2=" + r2);
        // should display x value as category for refline
        new GraphAddRefLines(bipPI, x_refLines, y_refLines, y2_refLines);

        // color the reference lines of the Y axis (item 1) and the Y2 axis (item 4)
        bipPI.setPropertyValue(238, new Integer(1));
        ReferenceLineObject rlo1 = new ReferenceLineObject();
        rlo1.value = color1;
        rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
        bipPI.setPropertyValue(243, rlo1);

        bipPI.setPropertyValue(238, new Integer(4));
        ReferenceLineObject rlo2 = new ReferenceLineObject();
        rlo2.value = color2;
        rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
        bipPI.setPropertyValue(243, rlo2);

        bipPI.applyPropertyChanges();

    }

    public void getBackGroundColor() {
        // A null lineChart1 fails the instanceof test, leaving back_gcolor unchanged.
        if (lineChart1 instanceof GraphInterface) {
            String styleName = ((GraphInterface) lineChart1).getStyle();
             Style style = null;
             StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(48);
             if (sc.getStyle (styleName) != null) {
                 style = sc.getStyle(styleName);            
             }
             if (style != null) {
                 back_gcolor = style.getFillStyleElement("Backfill").getFillColor();
             }  
        } 
    }    

    public void print() {
        if (grid != null) {
            grid.setPrintMode(3);
            Print.print(grid, false);
        } else {
            Print.print(singleBEC, false);
        }
    }

    public boolean imGraph() {
        return true;
    }

    public boolean canSave() {
        return true;
    }

    protected void setupMenu(javax.swing.JMenuBar menu) {
        if (menu != null) {
            setupSaveMenu(menu);
            // The menu at position 1 is emptied and then re-inserted at position 1 holding only
            // Copy.
            editMenu = menu.getMenu(1);
            editMenu.removeAll();
        } else {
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
            remove(grid);
            grid.dispose();
            grid = null;
        }
        // becs was sized from byValues, so this loop bound matches its length.
        if (byValues != null && byValues.size() > 0) {
            for (int i = 0; i < byValues.size(); i++) {
                if (becs[i] != null) {
                    becs[i].dispose();
                }
                logger.finest("MY2Plot... disposing becs...");
            }
            becs = null;
        }
        if (singleBEC != null) {
            singleBEC.dispose();
            singleBEC = null;
        }
        // The line fields are disposed after the components that hold them, and the fields are
        // nulled so a repeated term() skips them.
        if (lineChart1 != null) {
            lineChart1.dispose();
            lineChart1 = null;
        }

        if (lineChart2 != null) {
            lineChart2.dispose();
            lineChart2 = null;
        }

        super.term();
    }

}
