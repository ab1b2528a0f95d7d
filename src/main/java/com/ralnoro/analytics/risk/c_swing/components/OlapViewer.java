package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.ColorMappedTable;
import com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.GraphicalDataExplorer;
import com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.GraphicalDataExplorerModel;
import com.ralnoro.graphics.compositecomponents.graphicaldataexplorer.ViewerModel;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryTotalModeType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.impl.DataItemImpl;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Management class for OLAP Viewer.
 */
public class OlapViewer extends OLAPTableViewPrompt
{
    private static final ResourceBundle rb = ResourceManager.getResourceBundle(OlapViewer.class);

    /**
     * The OLAP type comes from the first matching measure key. SIMULATION_ANALYSIS comes from
     * "es", BASECASE from "MTM", SCENARIO_ANALYSIS from "PL" and SENS2 from "Gamma". SENS is the
     * fallback when no key matches.
     */
    private static final int UNKNOWN = 0;
    private static final int SIMULATION_ANALYSIS = 1;
    private static final int BASECASE = 2;
    private static final int SCENARIO_ANALYSIS = 3;
    private static final int SENS = 4;
    private static final int SENS2 = 5;

    private static int _id = 0;
    private static final String TOP = "Top_";

    /** HashMap<String> names of measures typically interested in initial view of OLAP **/
    private HashMap _initialMeasures = new HashMap();

    /** Contains DataItemImpl(hierarchies) available for the cross classification. */
    private TreeMap _availableHierarchies = new TreeMap(new DataItemImplComparator());

    private DataSelection _dataSelection = null;
    private DataItemImpl _currentCrossClassification = null;
    private Role _measureRole = Role.COLUMN;
    private BusinessQueryToOLAPDataSetAdapter _bqtds = null;
    private int _olapType = UNKNOWN;
    /** TreeMap<DataItemImpl(measures), Boolean(true=selected)> */
    private TreeMap _measures = new TreeMap(new DataItemImplComparator());

    private GraphicalDataExplorer _gde = null;
    private GraphicalDataExplorerModel _gdeModel = null;

    private ShowHistogramAction _showHistogramAction = null;
    private Vector _drillthruDims = new Vector();

    public String fixTitleText(String title)
    {
        //if role is row and title contains a /, we strip off everything from the last / on to remove
        // the last attribute.
        String tmp = title;
        // Only in ROW layout is the part from the last '/' cut off. For example, "Region /
        // Product" becomes "Region". Other titles are returned unchanged.
        if(_measureRole == Role.ROW && title != null)
        {
            int lastSlash = title.lastIndexOf('/');
            if(lastSlash != -1) tmp = title.substring(0, lastSlash).trim();
        }
        return tmp;
    }

    public OlapViewer(InformationMap informationMap)
    {
        super(informationMap);

        // add this class to OLAPPrompts so that it will do appropriate operations on GDE
        // close
        getOLAPPrompts().add(this);
        this.getMainContents().add(getGDE(), UIUtilities.setCons(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
    }

    @Override
    public void doClose()
    {
        super.doClose();
    }

    @Override
    public String[] getDialogButtons()
    {
        // we want to get rid of dialog buttons (since main content ...gde... is all we want)
        return new String[0];
    }

    public GraphicalDataExplorer getGDE()
    {
        // Built lazily on first call, which is from the constructor. If metadata fails, _gde stays
        // null and the next call tries again.
        if(_gde == null)
        {
            try
            {
                _gdeModel = new GraphicalDataExplorerModel();

                _gdeModel.setViewerModels(getInitialViewers());

                // Must run before the adapter is created, because it builds _dataSelection. It
                // must also run before setupCustomActions, because it sets _olapType, which
                // decides whether plotting is enabled.
                getInitialDimensionSettings(getInformationMap());

                _gdeModel.setRepositoryEnabled(true);

                setupActions(_gdeModel.getActionList("DATA_CELL_AREA"));

                _gdeModel.setStatusBarVisible(false);
                _gdeModel.setToolBarButtonType(1);
                _gdeModel.setFloatableToolbar(true);
                _gdeModel.setToolBarPlacement(1);
                _gdeModel.setLocalXMLEnabled(false);
                _bqtds = new BusinessQueryToOLAPDataSetAdapter(_dataSelection);

                _gdeModel.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                {
                    // Set while highlightCluster changes the selection. The set, remove and add
                    // calls below fire valueChanged on this same listener, and without the flag
                    // they would recurse.
                    private boolean _skipSelectionLogic = false;
                    private Integer _originalSelection = null;

                    @Override
                    public void valueChanged(ListSelectionEvent e)
                    {
                        DefaultListSelectionModel lsm = (DefaultListSelectionModel)e.getSource();
                        if(_skipSelectionLogic)
                        {
                            return;
                        }

                        // A max index of -1 means the selection is empty. The histogram viewer is
                        // then told there is no base cell.
                        if(lsm.getMaxSelectionIndex() == -1)
                        {
                            _originalSelection = null;
                            OlapSilkHistogramViewer.setCurrentBaseCell(lsm, new Integer( -1));
                            return;
                        }

                        // ignore drags on the same lead cell unless they end in a single selection
                        if((_originalSelection != null && _originalSelection.intValue() == lsm.getLeadSelectionIndex() &&
                            lsm.getValueIsAdjusting()) &&
                            !(_originalSelection.intValue() == lsm.getLeadSelectionIndex() && lsm.getMinSelectionIndex() == lsm.getMaxSelectionIndex()))
                        {
                            return;
                        }
                        _originalSelection = new Integer(lsm.getLeadSelectionIndex());
                        // now find region around _originalSelection and highlight it
                        highlightCluster(lsm, e.getFirstIndex(), e.getLastIndex());
                    }

                    /**
                     * Selects all measure cells of the cluster that contains the original selection.
                     * @param lsm DefaultListSelectionModel from ListSelectionEvent
                     * @param totalRangeStart first index of range that has changed
                     * @param totalRangeEnd end index of range that has changed
                     * @return index of the originally selected cell
                     */
                    private int highlightCluster(DefaultListSelectionModel lsm, int totalRangeStart, int totalRangeEnd)
                    {
                        // stop this event from going any further while we do the manipulation of the selection
                        _skipSelectionLogic = true;

                        boolean wasAdjusting = lsm.getValueIsAdjusting();
                        if(!wasAdjusting)
                        {
                            lsm.setValueIsAdjusting(true);
                        }
                        try
                        {
                            int[] coords = OLAPUtil.calculateTupleCoordinates(_bqtds.getResultSetMetadata(), _originalSelection);
                            int col = coords[0];
                            int row = coords[1];
                            // Only the size of this vector is used here. The measures come in
                            // label order from _measures.
                            Vector currentMeasures = getCurrentMeasures();
                            // starting index of the cluster along the measure axis
                            int startIDX = -1;
                            // which coordinate walks through the measures
                            int coordIDX = -1;
                            if(_measureRole == Role.COLUMN)
                            {
                                // measures are laid out as columns
                                startIDX = col - (col%currentMeasures.size());
                                coordIDX = 0;
                            }
                            else
                            {
                                // measures are laid out as rows
                                startIDX = row - (row%currentMeasures.size());
                                coordIDX = 1;
                            }
                            HashMap justSelected = new HashMap();
                            int firstInterval = -1;
                            int lastInterval = -1;

                            // compute the cell ordinal of every measure cell in the cluster
                            for(int i=0; i < currentMeasures.size(); i++)
                            {
                                DataItemImpl currentMeasure = (DataItemImpl) currentMeasures.get(i);

                                // coords is reused for every measure: only the measure-axis
                                // coordinate is overwritten, and the other coordinate keeps the
                                // clicked cell's value.
                                coords[coordIDX] = startIDX;

                                // let the utility calculate the index to use
                                int selIndex = (int) OLAPUtil.calculateCellOrdinal(_bqtds.getResultSetMetadata(), coords);

                                if(i == 0)
                                {
                                    firstInterval = selIndex;
                                }
                                lastInterval = selIndex;
                                justSelected.put(new Integer(selIndex), null);
                                startIDX++;
                            }

                            // This replaces any earlier selection, including cells the user
                            // dragged over.
                            lsm.setSelectionInterval(firstInterval, lastInterval);
                            // The histogram viewer is given the first ordinal of the cluster as
                            // its base cell.
                            OlapSilkHistogramViewer.setCurrentBaseCell(lsm, new Integer(firstInterval));
                            // Consecutive measure cells need not have adjacent ordinals, for
                            // example when measures run along rows. The interval from first to
                            // last can then cover cells of other tuples. This loop deselects every
                            // cell in it that was not computed as part of the cluster.
                            for(int i=firstInterval; i <= lastInterval; i++)
                            {
                                // remove any cells inside the interval that are not part of the cluster
                                if(lsm.isSelectedIndex(i) && !justSelected.containsKey(new Integer(i)))
                                {
                                    lsm.removeSelectionInterval(i, i);
                                }
                            }
                            // make sure user selected cell is still selected
                            lsm.addSelectionInterval(_originalSelection.intValue(), _originalSelection.intValue());
                        }
                        catch(OLAPException x)
                        {
                            // do nothing
                        }
                        finally
                        {
                            if(!wasAdjusting)
                            {
                                lsm.setValueIsAdjusting(false);
                            }
                            // turn logic back on
                            _skipSelectionLogic = false;
                        }
                        return _originalSelection.intValue();
                    }
                });

                // tell hist view about our logic so we can do live updates
                OlapSilkHistogramViewer.setOlapViewer(_gdeModel.getSelectionModel(), this);

                _gde = new GraphicalDataExplorer(_gdeModel, _bqtds);
                // Creates _showHistogramAction, so it must come before the setGDE call below.
                setupCustomActions();

                findDesktop(_gde).addContainerListener(new MyContainerListener());

                _showHistogramAction.setGDE(_gde);
                addMenuEditItems(_gdeModel);

                // we want to remove the labels of the GDE
                Component[] components = _gde.getComponents();
                for(int i=0; i < components.length; i++)
                {
                    if(components[i] instanceof JLabel)
                    {
                        _gde.remove(components[i]);
                    }
                }

                _gde.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));

                _gde.validate();
            }
            catch(MetadataException e)
            {
                e.printStackTrace();

                UIUtilities.showMessageDialog(getWindow(), new JRiskException(e));
            }
        }
        return _gde;
    }

    public void signalDataSelectionChanged()
    {
        try
        {
            // recreates cube
            _bqtds.refreshBusinessQuery(_bqtds.getBusinessQuery());
            // now fire change to update GDE
            _gdeModel.getActionProvider().fireContentsChanged(null);
        }
        catch(IntelligentQueryException e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(_gde, e.getMessage());
        }
    }

    public void setupActions(List actionList)
    {
        _gdeModel.removeActionFromAllAreas("DATAITEM_SELECTOR_ACTION");
        _gdeModel.removeActionFromAllAreas("FILTER_AND_RANK_SELECTOR_ACTION");
        _gdeModel.removeActionFromAllAreas("PERCENT_CALCULATIONS_SELECTOR_ACTION");
        _gdeModel.removeActionFromAllAreas("SIMPLE_CALCULATED_ITEM_SELECTOR_ACTION");
        _gdeModel.removeActionFromAllAreas("ADVANCED_FILTER_SELECTOR_ACTION");
        _gdeModel.removeActionFromAllAreas("TOTALS_ACTION");
        _gdeModel.removeActionFromAllAreas("EXPORT_TO_EXCEL_ACTION");
        _gdeModel.removeActionFromAllAreas("ROTATE_ACTION");
        _gdeModel.removeActionFromAllAreas("SHOW_DETAIL_DATA_SELECTOR_ACTION");
    }

    /**
     * Sets up the non-standard actions of this viewer.
     */
    private void setupCustomActions()
    {
        _showHistogramAction = new ShowHistogramAction()
        {
            protected void executeCommand(DynamicAttributeCommandInterface command)
            {
                _gde.openViewer(rb.getString("OlapViewer.plotAction.txt"));
            }
        };

        // now change to have Plot menu option
        _gdeModel.addAreaAction(_showHistogramAction, "DATA_CELL_AREA");

        // Disable the plot if this is not a simulation results node
        if(_olapType != SIMULATION_ANALYSIS)
        {
            _showHistogramAction.setEnabled(false);
            _gdeModel.setToolBarItemEnabled(rb.getString("OlapViewer.plotAction.txt"), false);
        }
    }

    /**
     * Fills the available hierarchies and sets the initial cross classification, the drill-through dimensions
     * and the initial measures.
     */
    public void getInitialDimensionSettings(InformationMap informationMap) throws MetadataException
    {
        _dataSelection = DataSelectionFactory.newDataSelection(informationMap);
        // Totals are requested in cube mode, with a grand total on the row axis.
        _dataSelection.setTotalMode(BusinessQueryTotalModeType.CUBE_VALUES);
        _dataSelection.setTotalType(BusinessQuery.GRANDTOTAL, Role.ROW);

        List items = informationMap.getObjects(1, DataItem.class);

        /* The next for loop captures the dimension of the hierarchy that is used in the TOP label */
        boolean firstDimensionFirstHierarchyFound = false;
        HashMap processedDimensions = new HashMap();
        String dimToLookFor = "";
        for(int i=0; i < items.size(); i++)
        {
            DataItemImpl bii = (DataItemImpl)items.get(i);
            // Finds the dimension of the first hierarchy whose expression is exactly "Top_". That
            // dimension provides the cross classification and the selectable hierarchies.
            if(bii.getStructure().equals(StructureOfDataItem.STRUCTURE_HIERARCHY) && bii.getExpression().toString().equals(TOP))
            {
                String dim = BusinessQueryOLAPUtil.getDimensionName(_dataSelection, bii);

                // we have our new dimToLookFor
                dimToLookFor = dim;
                break;
            }
        }

        for(int i=0; i < items.size(); i++)
        {
            DataItemImpl bii = (DataItemImpl)items.get(i);
            if(bii.getStructure().equals(StructureOfDataItem.STRUCTURE_HIERARCHY))
            {
                String dim = BusinessQueryOLAPUtil.getDimensionName(_dataSelection, bii);

                // Only the first hierarchy seen for each dimension is used. Later hierarchies are
                // kept only for the Top_ dimension, as alternative cross classifications. A later
                // "Top_" hierarchy of that dimension is also kept.
                if(processedDimensions.containsKey(dim))
                {
                    // we have already found a hierarchy from this dimension, but this one is for the dimension
                    // we are interested in
                    if(dim.equalsIgnoreCase(dimToLookFor))
                    {
                        _availableHierarchies.put(bii, null);
                    }
                }
                else     // have not processed this dimension so:
                {
                    // we don't allow the getExpression 'Top_'
                    if(!bii.getExpression().toString().equals(TOP))
                    {
                        // add to list of found dims
                        processedDimensions.put(dim, null);
                        if(dim.equalsIgnoreCase(dimToLookFor))
                        {
                            if(!firstDimensionFirstHierarchyFound)
                            {
                                setCrossClassification(bii);
                                firstDimensionFirstHierarchyFound = true;
                                // now add to available list
                                _availableHierarchies.put(bii, null);
                            }
                        }
                        else
                        {
                            // other dimensions are sent to the cube as drill-through columns
                            _dataSelection.addResultItem(bii, Role.COLUMN);
                            _drillthruDims.add(dim);
                        }
                    }
                }
            }
        }

        // now find the measure type -> the first measure that matches a known key decides the initial measures
        for(int i=0; i < items.size(); i++)
        {
            DataItemImpl bii = (DataItemImpl) items.get(i);
            if(bii.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE)
            {
                if(setupInitialMeasures(bii.getExpression().toString()))
                {
                    break;
                }
            }
        }
        // No measure expression matched, so the defaults for the null key apply: the "VALUE" label
        // with the SENS type.
        if(_initialMeasures.size() == 0)
        {
            setupInitialMeasures((String)null);
        }
        DataItemImpl fallbackItem = null;
        boolean initialMeasureFound = false;
        for(int i=0; i < items.size(); i++)
        {
            DataItemImpl bii = (DataItemImpl)items.get(i);
            if(bii.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE)
            {
                if(fallbackItem == null)
                {
                    fallbackItem = bii;
                }
                // add to sorted available measures
                if(_initialMeasures.containsKey(bii.getLabel()))
                {
                    _measures.put(bii, new Boolean(true));
                    // with fewer than two dimensions the measures go to the columns, otherwise to the rows
                    if(processedDimensions.size() < 2)
                    {
                        _measureRole = Role.COLUMN;
                    }
                    else
                    {
                        _measureRole = Role.ROW;
                    }
                    _dataSelection.addResultItem(bii, _measureRole);
                    initialMeasureFound = true;
                }
                else
                {
                    _measures.put(bii, new Boolean(false));
                }
            }
        }
        // If no label matched, the first measure in list order is shown. _measureRole is then
        // still its default, COLUMN.
        if(!initialMeasureFound && fallbackItem != null)
        {
            _dataSelection.addResultItem(fallbackItem, _measureRole);
            _measures.put(fallbackItem, new Boolean(true));
        }
    }

    public Vector getDrillThruDims()
    {
        return _drillthruDims;
    }

    /**
     * Resyncs the data selection with the measures: selected measures are added as result items,
     * unselected ones are removed.
     */
    public void resyncMeasures()
    {
        // Walks the measures in label order. A measure whose add or remove fails is skipped, and
        // the loop carries on with the rest.
        Iterator itr = _measures.keySet().iterator();
        while(itr.hasNext())
        {
            DataItemImpl dii = (DataItemImpl)itr.next();
            if(((Boolean)_measures.get(dii)).booleanValue())
            {
                try
                {
                    _dataSelection.addResultItem(dii, _measureRole);
                }
                catch(MetadataException mde)
                {
                    // did not result in a result item that was valid
                    continue;
                }
            }
            else     // make sure we're not using a measure that now is not set to be shown
            {
                try
                {
                    _dataSelection.removeResultItem(dii);
                }
                catch(MetadataException mde)                  // did not result in a result item
                {
                    ;                                         // that was valid -> do nothing
                }
            }
        }
    }

    public TreeMap getAvailableHierarchies()
    {
        return _availableHierarchies;
    }

    /**
     * @return Vector<DataItemImpl> of the selected measures in sorted order
     */
    private Vector getCurrentMeasures()
    {
        Vector retval = new Vector();
        Iterator itr = _measures.keySet().iterator();
        while(itr.hasNext())
        {
            DataItemImpl dii = (DataItemImpl)itr.next();
            // get the measures that are shown by this selection
            if(((Boolean)_measures.get(dii)).booleanValue())
            {
                // shown
                retval.add(dii);
            }
        }
        return retval;
    }

    public TreeMap getMeasures()
    {
        return _measures;
    }

    public DataItemImpl getCrossClassification()
    {
        return _currentCrossClassification;
    }

    public void setCrossClassification(DataItemImpl dii)
    {
        // The old cross classification is removed before the new one is added. If the add fails,
        // neither is left in the selection and the current value becomes null.
        if(_currentCrossClassification != null)      // remove the current dimension and then add the passed in dimension
        {
            try
            {
                _dataSelection.removeResultItem(_currentCrossClassification);
            }
            catch(MetadataException me)
            {
                ;
            }
        }
        try
        {
            _dataSelection.addResultItem(dii, Role.ROW);
            _currentCrossClassification = dii;
        }
        catch(MetadataException me)
        {
            _currentCrossClassification = null;
        }
    }

    /**
     * Returns the list of ViewerModel objects initially available in the GDE.
     * @return List of ViewerModel objects.
     */
    private List getInitialViewers()
    {
        List retval = new ArrayList();

        // table
        ViewerModel tempViewer = new ViewerModel(1, new Rectangle(0, 0, 100, 100), 1);
        tempViewer.setMaximized(true);
        retval.add(tempViewer);

        retval.add(new ViewerModel(0));

        retval.add(new ViewerModel(9));

        retval.add(new ViewerModel(2));

        // Its name must be the same "OlapViewer.plotAction.txt" text that openViewer and the
        // toolbar disable use, otherwise the plot action cannot find this viewer.
        ViewerModel densityPlotViewer = new ViewerModel(rb.getString("OlapViewer.plotAction.txt"), "com.ralnoro.analytics.risk.c_swing.components.OlapSilkHistogramViewer", " ", ImageCache.getImage("DensityPlot.gif"));
        retval.add(densityPlotViewer);

        return retval;
    }

    @Override
    protected JMenuBar createMenuBar()
    {
        return getActionLoader().loadJMenuBar("olapMbEditor", this);
    }

    private void addMenuEditItems(GraphicalDataExplorerModel gdeModel)
    {
        JMenuBar retval = getMenuBar();
        // Assumes the Edit menu is the second component of the bar loaded from "olapMbEditor".
        JMenu editMenu = (JMenu)retval.getComponents()[1];

        // add the criteria option to the edit menu
        JMenuItem menuItem = new JMenuItem(rb.getString("OlapViewer.criteria.txt"));
        menuItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                OLAPCriteriaEditPanel oce = new OLAPCriteriaEditPanel(OlapViewer.this);
                boolean keepShowing = true;
                // The same panel is shown again until doOK accepts the input or the user cancels,
                // so entries survive a rejected OK.
                while(keepShowing)
                {
                    keepShowing = false;
                    int retval = UIUtilities.showConfirmDialog(OlapViewer.this.getWindow(), oce, rb.getString("OlapViewer.criteriaTitle.txt"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                    if(retval == JOptionPane.OK_OPTION)
                    {
                        // show the dialog again if the input is not accepted
                        if(!oce.doOK())
                        {
                            keepShowing = true;
                        }
                    }
                }
            }
        });
        editMenu.add(menuItem);
    }

    /**
     * Returns the filename for a gif image representing the icon to be used for this frame.
     */
    @Override
    protected String getFrameIcon()
    {
        return "olapApp.gif";
    }

    /**
     * Resets the type to UNKNOWN and returns true when key is null or is one of es, MTM, PL or
     * Gamma, compared without case. Any other key leaves the map empty and returns false.
     */
    private boolean setupInitialMeasures(String key)
    {
        _initialMeasures.clear();
        _olapType = UNKNOWN;
        if(key == null)    // no known measure key found -> fall back to VALUE
        {
            _initialMeasures.put("VALUE", null);
            _olapType = SENS;
        }
        if(key != null && key.equalsIgnoreCase("es"))
        {
            _initialMeasures.put("CONDEXPECTEDLOSS", null);
            _initialMeasures.put("ES", null);
            _initialMeasures.put("VAR", null);
            _initialMeasures.put("MEDIAN", null);
            _olapType = SIMULATION_ANALYSIS;
        }
        if(key != null && key.equalsIgnoreCase("MTM"))
        {
            _initialMeasures.put("EXPOSURE", null);
            _initialMeasures.put("MTM", null);
            _olapType = BASECASE;
        }
        if(key != null && key.equalsIgnoreCase("PL"))
        {
            _initialMeasures.put("PL", null);
            _initialMeasures.put("RETURN", null);
            _initialMeasures.put("VALUE", null);
            _olapType = SCENARIO_ANALYSIS;
        }
        if(key != null && key.equalsIgnoreCase("Gamma"))
        {
            _initialMeasures.put("VALUE", null);
            _initialMeasures.put("SENSITIVITY", null);
            _initialMeasures.put("GAMMA", null);
            _olapType = SENS2;

        }

        return _initialMeasures.size() > 0;
    }

    /**
     * Class that implements a comparator for sorting the TreeMap for the _availableHierarchies and _measures.
     */
    private class DataItemImplComparator implements Comparator
    {
        private String val1 = null;
        private String val2 = null;

        @Override
        public int compare(Object o1, Object o2)
        {
            val1 = ((DataItemImpl)o1).getLabel();
            val2 = ((DataItemImpl)o2).getLabel();
            // Ordering is by label, ignoring case. Two items whose labels differ only in case are
            // the same key in the TreeMaps, and the later put only replaces the value.
            return val1.toLowerCase().compareTo(val2.toLowerCase());
        }
    }

    // recursively searches the container for the first JDesktopPane
    private static JDesktopPane findDesktop(Container container)
    {
        // Depth-first, returning the first JDesktopPane in component order, or null if there is
        // none.
        for(int i=0; i < container.getComponentCount(); i++)
        {
            Component component = container.getComponent(i);
            if(component instanceof JDesktopPane)
            {
                return (JDesktopPane)component;
            }
            if(component instanceof Container)
            {
                JDesktopPane desktop = findDesktop((Container)component);
                if(desktop != null)
                {
                    return desktop;
                }
            }
        }
        return null;
    }
    private static class MyContainerListener extends ContainerAdapter
    {
        @Override
        public void componentAdded(ContainerEvent e)
        {
            if(e.getChild() instanceof JInternalFrame)
            {
                // Each new internal frame has to listen for when its content pane gets a table.
                JInternalFrame frame = (JInternalFrame)e.getChild();
                // The same listener instance is attached to each new frame's content pane, so it
                // also sees the table being added there.
                frame.getContentPane().addContainerListener(this);
            }
            else
            {
                if(e.getChild() instanceof ColorMappedTable)
                {
                    // find the enclosing internal frame
                    Container parent = (Container)e.getChild();
                    while(parent != null && !(parent instanceof JInternalFrame))
                    {
                        parent = parent.getParent();
                    }
                    // Only after a ColorMappedTable is placed inside a frame is that frame
                    // revalidated and the listener taken off that content pane. The desktop keeps
                    // its listener.
                    if(parent != null)
                    {
                        ((JInternalFrame)parent).revalidate();
                        // this container listener is no longer needed on the container
                        e.getContainer().removeContainerListener(this);
                    }
                }
            }
        }
    }

    private class ShowHistogramAction extends BaseAction
    {
        HashMap values;
        MyCommand myCommand = new MyCommand();

        public ShowHistogramAction()
        {
            setCommand(myCommand);
            values = new HashMap();
            values.put("Name", rb.getString("OlapViewer.plotActionTitle.txt"));
            setActionType("SHOW_HISTOGRAM_ACTION");
        }

        /**
         * Action properties live in this local map, and a key that was never put returns null.
         */
        public Object getValue(String key)
        {
            return values.get(key);
        }

        public void putValue(String key, Object value)
        {
            values.put(key, value);
        }

        public void setGDE(GraphicalDataExplorer gde)
        {
            myCommand.setGDE(gde);
        }

        private class MyCommand extends BaseCommand
        {
            GraphicalDataExplorer gde;

            public MyCommand()
            {
                super();
            }
            public void setGDE(GraphicalDataExplorer gde)
            {
                this.gde = gde;
            }
            public void execute(Object o)
            {
                _gde.openViewer(rb.getString("OlapViewer.plotAction.txt"));
            }
        }
    }
}
