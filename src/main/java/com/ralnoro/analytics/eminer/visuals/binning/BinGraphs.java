/*
 * Builds and rebuilds the binning charts for one variable at a time: a distribution chart and a
 * group distribution chart. The distribution chart is a histogram with reference lines for
 * interval variables and a bar chart for categorical ones, with an optional WOE line overlay. Each
 * update first disposes the previous charts and detaches the old data model. It then reads a table
 * name from a workspace symbol, opens that table as a JDBC data model and filters rows on
 * DISPLAY_VAR. setAppType must be called before updateVarDist, because building the popup menu
 * reads the app type. Mouse handlers open the menus and record whether the distribution chart has
 * a viewport, so the next rebuild can restore it; term releases all charts, menus, models and
 * lists.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HistogramParmGroupedElement;
import com.ralnoro.graphics.silk.base.LineChartElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Listens for mouse events on its own chart components; actionPerformed does nothing, because menu
 * items act through BinActions.
 */
public class BinGraphs extends JPanel implements MouseListener,
		ActionListener
{
	private static final long serialVersionUID = 710L;
	
	private static Logger logger = Logger.getLogger(BinGraphs.class);
	
	/**
	 * Opened by getGroupDistTable, then detached and cleared each time the group charts are
	 * rebuilt.
	 */
	private EMSgDataModelJDBC sgGroupModel = null;
	
	/**
	 * Shared by the distribution chart, the line plot and the WOE overlay, which all read it with
	 * the same where clause.
	 */
	private EMSgDataModelJDBC sgPlotModel = null;
	
	private String plotDataSet;
	
	private String group_ds;
	
	/**
	 * Set by updateVarDist and reused by createOverlays; the group methods build their own local
	 * clause instead.
	 */
	private String whereClause;
	
	private VBarElement groupDist2_bc;
	
	private VerticalBarComponent groupDist_bc;
	
	public BaseElement varDistChart;
	
	public LinePlotElement linePlot;
	
	public LinePlotElement woeChart;
	
	public LineChartElement woeLinePlot;
	
	public BaseElementComponent bec;
	
	public BaseElementComponent becGroupWoe;
	
	private AxisInterface ai;
	
	private Color color1 = Color.BLUE;
	
	// indianred has rgb values of 205, 92, 92
	public static final Color IndianRed = new Color(205, 92, 92);
	
	// darkkhaki has rgb values of 189, 183, 107
	public static final Color DarkKhaki = new Color(189, 183, 107);
	
	private JPopupMenu varDist_popup;
	
	private JPopupMenu groupDist_popup;
	
	private JCheckBoxMenuItem specialCodesItem;
	
	/**
	 * True for interval variables; it gates the reference lines, the line menu item and the WOE
	 * menu item.
	 */
	private boolean m_showSplit;
	
	/**
	 * addRefLines draws this many reference lines, taken from the leading entries of refList.
	 */
	private int obscount = 0;
	
	protected ArrayList refList;
	
	protected ArrayList histList;
	
	private BinActions ba;
	
	private BinActions bag;
	
	// line item in the binActions for variable distribution
	private JCheckBoxMenuItem lineItem; 
	
	private RangeModel rmX = null;
	
	private RMListener rmlist;
	
	/**
	 * Bin positions that RMListener searches when it sets a range's low value.
	 */
	private double[] nX;
	
	private String m_appType;
	
	// view portion
	private double vp[] = new double[6];
	
	/**
	 * Set from bec.hasViewport() on mouse release over the distribution chart; when true, the next
	 * updateVarDist restores the vp values and resetSilkViewport clears it.
	 */
	private boolean vpset = false;
	
	/**
	 * Read only on the categorical path of updateVarDist, so setCodeFlag must run before that
	 * update for the filter to apply.
	 */
	private int codeFlag = 0;
	
    // current MiningWorkspace object
    private MiningWorkspace ws;

    private String vlabel;
    
	/**
	 * Only stores the workspace; no chart exists until an update method runs.
	 */
	public BinGraphs(MiningWorkspace ws)
	{
		this.ws = ws;
	}

	// showSplit=true means interval variable, else not interval
	public void updateVarDist(String subsetVar, boolean showSplit,
			ArrayList rList, int ocount, double[] namesX)
	{
		rmlist = new RMListener();
		refList = rList;
		obscount = ocount;
		m_showSplit = showSplit;
		this.nX = namesX;
		//call removeoldvardistcharts.
		removeOldVarDistCharts();
		bec = new BaseElementComponent();
		// Must run before setDataSource below; if it fails, sgPlotModel stays null because the
		// removal step already cleared it.
		getPlotTable();
		//create elementbar chart if categorical, if interval, showSplit==true
		if (showSplit)
		{
			varDistChart = new HistogramParmGroupedElement();
		} else
		{
			varDistChart = new VBarElement();
		}
		linePlot = new LinePlotElement();
		bec.addMouseListener(this);
		bec.setName("vardist");
		// Also creates lineItem, which is enabled or disabled just below, so this call must come
		// first; it reads m_appType, which must not be null.
		createPopUp(bec);
		varDistChart.setDataSource(sgPlotModel);
		linePlot.setDataSource(sgPlotModel);
		// if interval variable
		if (showSplit)
		{
			lineItem.setEnabled(true);
			varDistChart.setRole(RB.getString("roles.binning.gub.txt"), "X");
			linePlot.setRole(RB.getString("roles.binning.gub.txt"), "X");
			// For example, subsetVar " AGE " gives DISPLAY_VAR="AGE" & BINFLAG=1 after trimming.
			whereClause = "DISPLAY_VAR=\"" + subsetVar.trim() + "\" & BINFLAG=1";
			logger.debug("BG:  showsplit=true");
			// The GUB column's label is kept in vlabel and passed to bec as property 204 further
			// down.
			int vi = sgPlotModel.findVarIndex("GUB");
			vlabel = sgPlotModel.getVarLabel(vi);
		} else
		{
			lineItem.setEnabled(false);
			varDistChart.setRole(RB.getString("roles.binning.splitvalue.txt"),
					RoleInterface.ROLE_CATEGORY);
			linePlot.setRole(RB.getString("roles.binning.splitvalue.txt"),
					RoleInterface.ROLE_X);
            // exclude participant code rows when the code flag is set
			if (codeFlag == 1)
			{
				whereClause = "DISPLAY_VAR=\"" + subsetVar.trim()
						+ "\" AND codeFlag ^= 1";
			} else
			{
				whereClause = "DISPLAY_VAR=\"" + subsetVar.trim() + "\"";
			}
		}
		logger.debug("BG:  varDist:  whereClause=" + whereClause
				+ " varDistChart.getRole="
				+ varDistChart.getRole(RoleInterface.ROLE_CATEGORY));
		varDistChart.setRole(RB.getString("roles.binning.group.txt"),
				RoleInterface.ROLE_COLOR_INDEX);
		varDistChart.setRole(RB.getString("roles.binning.eventcount.txt"),
				RoleInterface.ROLE_RESPONSE);
		varDistChart.setRole(RB.getString("roles.binning.group.txt"), "GROUP");
		varDistChart.setRole(RB.getString("roles.binning.value.txt"),
				RoleInterface.ROLE_TIP);
		bec.setPreferredSize(new Dimension(770, 200));
		if (showSplit)
		{
			(((HistogramParmGroupedElement) varDistChart
					.getChart(null))).setXBinNames(namesX);
		}
		// The same clause is later applied to linePlot and to the WOE overlay, so all three charts
		// show the same rows.
		varDistChart.applyWhereClause(whereClause, true);
		bec.addChart(varDistChart);
		//if interval, showSplit, then add reference lines.
		if (showSplit)
		{
			addRefLines(bec);
			 (((HistogramParmGroupedElement)varDistChart.getChart(null))).setGroupDisplayStyle(1);
			 (((HistogramParmGroupedElement)varDistChart.getChart(null))).setXValuesType(2);
			bec.setPropertyValue(204, vlabel); 
			bec.applyPropertyChanges();
		}
		//always make lines invisible
		varDistChart.setPropertyValue(64, Boolean.FALSE);
		varDistChart.applyPropertyChanges();
		//If it is a interval variable and InteractiveGrouping mode
		if (showSplit && m_appType.equalsIgnoreCase("IGN"))
		{
			createOverlays(); // create woe line chart

		}
		linePlot.setRole(RB.getString("roles.binning.value.txt"),
				RoleInterface.ROLE_TIP);
		linePlot.setRole(RB.getString("roles.binning.eventcount.txt"),
				"Y");
		linePlot.applyWhereClause(whereClause, true);
		// Clearing before adding keeps repeated updates from stacking another copy of every
		// reference line.
		removeRefLines(linePlot);
		addRefLines(linePlot);
		setLayout(new BorderLayout());
		add(bec);
		//set the previous viewport
		if ((bec != null) && (vpset))
		{
			bec.setViewport(1, vp[0], vp[1], vp[2], vp[3], vp[4], vp[5]);
		}
		repaint();
		validate();
	}

	public void createOverlays()
	{
		// Draws the WOE line over the distribution bars from the same data model and where clause,
		// so bec and whereClause from the current updateVarDist call must already exist.
		woeChart = new LinePlotElement();
		woeChart.setYAxisMapping(4);
		woeChart.setDataSource(sgPlotModel);
		woeChart.setRole(RB.getString("roles.binning.midpoint.txt"),
				"X");
		woeChart.setRole(RB.getString("roles.binning.woe.txt"),
				RoleInterface.ROLE_Y);
		woeChart.setPropertyValue(18503, "WOE");
		woeChart.setPropertyValue(9502, IndianRed);
		woeChart.applyWhereClause(whereClause, true);
		bec.setCreateOverlayLegend(false);
		bec.addChart(woeChart);
		setY2Colors();  
	}

	/*   This function is used  to change the woe axis color   
	 */
	public void setY2Colors()
	{
		// If getAxis returns null, the colors are skipped and only applyPropertyChanges runs.
		ai = bec.getAxis("Y2");
		if (ai != null)
		{
			ai.setValues(IndianRed);
			ai.setLabel(IndianRed);
			ai.setMajorTicks(IndianRed);
			ai.setLine(IndianRed);
		}
		bec.applyPropertyChanges();
	}
	/**
	 * Removes the old group distribution chart(s) from the view.
	 */
	private void removeOldGroupDistChart()
	{
		// Tears down each group component that is present, so this works whichever updateGroupDist
		// overload ran last.
		if (becGroupWoe != null)
		{
			becGroupWoe.removeMouseListener(this);
			remove(becGroupWoe);
			becGroupWoe.removeAllCharts();
			if (woeLinePlot != null)
			{
				woeLinePlot.dispose();
			}
			woeLinePlot = null;
			if (groupDist2_bc != null)
			{
				groupDist2_bc.dispose();
			} 
			groupDist2_bc = null;
			becGroupWoe.dispose();
			becGroupWoe = null;
		}
		if (woeLinePlot != null)
		{
			woeLinePlot.dispose();
			woeLinePlot = null;
		}
		if (groupDist_bc != null)
		{
			groupDist_bc.removeMouseListener(this);
			remove(groupDist_bc);
			groupDist_bc.dispose();
			groupDist_bc = null;
		}
		// The model is detached and cleared on every call, even when no chart existed.
		if (sgGroupModel != null)
		{
			SILKUtilities.detachFromDataModel(sgGroupModel);
		}
		sgGroupModel = null;
	}

	/**
	 * @param subsetVar
	 * @param appType
	 * @param wModel
	 * 
	 *      Used if in an interactive grouping scenario
	 */
	public void updateGroupDist(String subsetVar, String appType,
			BinningWoeModel wModel)
	{
		// Builds one component that holds the group bars and a WOE line; both read sgGroupModel
		// and filter on the same DISPLAY_VAR value.
		removeOldGroupDistChart();
		becGroupWoe = new BaseElementComponent();
		getGroupDistTable(appType);
		// groupDist - initalized
		groupDist2_bc = new VBarElement();
		groupDist2_bc.setDataSource(sgGroupModel);
		String whereClause = "DISPLAY_VAR=\"" + subsetVar.trim() + "\"";
		groupDist2_bc.setRole(RB.getString("roles.binning.group.txt"),
				RoleInterface.ROLE_CATEGORY);
		groupDist2_bc.setRole(RB.getString("roles.binning.eventcount.txt"),
				RoleInterface.ROLE_RESPONSE);
		groupDist2_bc.setRole(RB.getString("roles.binning.label.txt"),
				RoleInterface.ROLE_TIP);
		groupDist2_bc.applyWhereClause(whereClause, true);
		setLayout(new BorderLayout());
		becGroupWoe.setCreateOverlayLegend(false);
		becGroupWoe.addChart(groupDist2_bc);
		// Must follow getGroupDistTable so it receives the new model; setY3Colors runs after both
		// charts have been added.
		createWoeLinePlot(subsetVar, sgGroupModel);
		becGroupWoe.addChart(woeLinePlot);
		setY3Colors();
		becGroupWoe.setPropertyValue(238, 4);
		becGroupWoe.setPropertyValue(203, false);
		becGroupWoe.applyPropertyChanges();
		add(becGroupWoe);
		repaint();
		validate();
	}

	/**
	 * @param subsetVar
	 * @param appType
	 */
	public void updateGroupDist(String subsetVar, String appType)
	{
		// Plain bar variant without WOE; its name, groupdist, makes the mouse handlers open the
		// group menu for it.
		removeOldGroupDistChart();
		getGroupDistTable(appType);
		// groupDist - initalized
		groupDist_bc = new VerticalBarComponent();
		groupDist_bc.addMouseListener(this);
		groupDist_bc.setName("groupdist");

		groupDist_bc.setDataSource(sgGroupModel);
		String whereClause = "DISPLAY_VAR=\"" + subsetVar.trim() + "\"";
		groupDist_bc.setRole(RB.getString("roles.binning.group.txt"),
				RoleInterface.ROLE_CATEGORY);
		groupDist_bc.setRole(RB.getString("roles.binning.eventcount.txt"),
				RoleInterface.ROLE_RESPONSE);
		groupDist_bc.setRole(RB.getString("roles.binning.label.txt"),
				RoleInterface.ROLE_TIP);
		groupDist_bc.applyWhereClause(whereClause, true);
		groupDist_bc.enablePopup(false);
		setLayout(new BorderLayout());
		add(groupDist_bc);
		repaint();
		validate();
	}

	/**
	 * Gets the sas dataset for the Distribution of variable chart.
	 */
	public void getPlotTable()
	{
		// Any Throwable, such as a failed symbol lookup or a failed open, goes to ExceptionHandler
		// and leaves sgPlotModel unassigned.
		try
		{
			//name of the temp dataset is read from a workspace symbol
			plotDataSet = ws.symget("TEMPFINEDETAILDATA");
			sgPlotModel = new EMSgDataModelJDBC(plotDataSet, null,
					new TableOpener(ws.getProject().getSASWorkspace()));
		} catch (Throwable t)
		{
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * Gets the sas dataset for the group distribution chart.
	 */
	public void getGroupDistTable(String appType)
	{
		try
		{
			// IGN reads the WOE table and any other app type reads the coarse table; a null
			// appType throws inside the try and is passed to ExceptionHandler.
			if (appType.equalsIgnoreCase("IGN"))
			{
				group_ds = ws.symget("TEMPWOEDATA");
			} else
			{
				group_ds = ws.symget("TEMPCOARSE");
			}
			sgGroupModel = new EMSgDataModelJDBC(group_ds, null, new TableOpener(ws.getProject().getSASWorkspace()));
		} catch (Throwable t)
		{
			ExceptionHandler.handle(t);
		}
	}

	/**
	 * Unregisters the RangeModel Listener
	 */
	public void unRegisterListener()
	{
		// Does nothing when no range model is set.
		if (rmX != null)
		{
			rmX.removePropertyChangeListener(rmlist);
		}
	}

	/**
	 * Adds reference lines to the current panel for the figure.
	 */
	private void addRefLines(PropertyInterface bipPI)
	{
		// For each of the first obscount split values, three changes are queued: add the line,
		// color it color1 and hide its label. For example, obscount 2 queues six changes and then
		// one apply. refList must hold at least obscount entries, or get throws.
		if ((obscount != 0) && (m_showSplit))
		{
			for (int i = 0; i < obscount; i++)
			{
				bipPI.setPropertyValue(238, 0);
				ReferenceLineObject rlo1 = new ReferenceLineObject();
				rlo1.value = refList.get(i);
				rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
				bipPI.setPropertyValue(243, rlo1);
				ReferenceLineObject rlo2 = new ReferenceLineObject();
				rlo2.value = color1;
				rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
				bipPI.setPropertyValue(243, rlo2);
				ReferenceLineObject rlo = new ReferenceLineObject();
				rlo.value = Boolean.FALSE;
				rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
				bipPI.setPropertyValue(243, rlo);
			}
			bipPI.applyPropertyChanges();
		}
	}

	/**
	 * Removes the old reference lines from both axes.
	 */
	public void removeRefLines(PropertyInterface silkComp)
	{
		// The remove-all is sent twice, once with property 238 set to 0 and once with it set to 1,
		// then both are applied in one step.
		silkComp.setPropertyValue(238, 0);
		ReferenceLineObject rlo = new ReferenceLineObject();
		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
		silkComp.setPropertyValue(243, rlo);
		silkComp.setPropertyValue(238, 1);
		rlo = new ReferenceLineObject();
		rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
		silkComp.setPropertyValue(243, rlo);
		silkComp.applyPropertyChanges();
	}

	/**
	 * Creates the popup menu for the variable distribution chart.
	 */
	public void createPopUp(ComponentInterface bipCI)
	{
		// Every menu item shares the one BinActions instance, and each item has its own action
		// command.
		ba = new BinActions(bec, varDistChart, linePlot, this);
		ButtonGroup group = new ButtonGroup();
		ButtonGroup g2 = new ButtonGroup();
		varDist_popup = new JPopupMenu();
		JCheckBoxMenuItem ecntItem = new JCheckBoxMenuItem();
		JCheckBoxMenuItem woeItem = new JCheckBoxMenuItem();
		JCheckBoxMenuItem evItem = new JCheckBoxMenuItem();
		JCheckBoxMenuItem histItem = new JCheckBoxMenuItem();
		specialCodesItem = new JCheckBoxMenuItem();
		lineItem = new JCheckBoxMenuItem();
		ecntItem.setAction(ba);
		ecntItem.setActionCommand("ECNT");
		ecntItem.setText(RB.getString("menus.binning.eventcount.txt"));
		woeItem.setAction(ba);
		woeItem.setText(RB.getString("menus.binning.woe.txt"));
		woeItem.setActionCommand("WOE");
		//Participant (special) codes item
		specialCodesItem.setAction(ba);
		specialCodesItem.setText(RB.getString("menus.binning.specialcodes.txt"));
		specialCodesItem.setActionCommand("SPECCODES");
		specialCodesItem.setSelected(false); //initially drawn unchecked
		// Any property change fired by ba opens the special codes graph through the listener class
		// below.
		ba.addPropertyChangeListener(new SpecialCodesPropertyChangeListener());
		evItem.setAction(ba);
		evItem.setActionCommand("ERATE");
		evItem.setText(RB.getString("menus.binning.eventrate.txt"));
		histItem.setAction(ba);
		histItem.setActionCommand("HIST");
		histItem.setText(RB.getString("menus.binning.histogram.txt"));
		lineItem.setAction(ba);
		lineItem.setActionCommand("LINE");
		lineItem.setText(RB.getString("menus.binning.line.txt"));
		// Two button groups make event count versus event rate, and histogram versus line,
		// mutually exclusive; the first item of each pair starts selected.
		group.add(ecntItem);
		group.add(evItem);
		ecntItem.setSelected(true);
		g2.add(histItem);
		g2.add(lineItem);
		histItem.setSelected(true);
		varDist_popup.add(ecntItem);
		varDist_popup.add(evItem);
		varDist_popup.addSeparator();
		varDist_popup.add(histItem);
		varDist_popup.add(lineItem);
		if (m_appType.equalsIgnoreCase("IGN"))
		{
			if (m_showSplit)
			{
				varDist_popup.addSeparator();
				varDist_popup.add(woeItem);
				woeItem.setSelected(true);
			}

			//Participant codes item shown based on the UseCodes property
			Map prop = ws.getGraph().getNode(NodeAction.node).getProperties();
			// Reads the UseCodes property of the current node; any value starting with y or Y
			// shows the participant codes item. If the property is absent, toString throws here.
			String useCode = prop.get("UseCodes").toString().toLowerCase();
			
			if (useCode.startsWith("y"))
			{	
				varDist_popup.addSeparator();
				varDist_popup.add(specialCodesItem);
			}
		}
		// The component's own popup is switched off; menus are shown from the mouse handlers
		// instead.
		bipCI.enablePopup(false);
	}

	// used for an if statement in createPopUp - above.
	public void setAppType(String appType)
	{
		m_appType = appType;
	}

	/**
	 * Creates a popup menu for the Group Distribution chart.
	 */
	public void createGroupPopUp(ComponentInterface bipCI)
	{
		// Count versus percentage and event versus non-event are each mutually exclusive;
		// showGroupPopup shows nothing unless this method has run.
		bag = new BinActions(groupDist_bc, this);
		ButtonGroup g3 = new ButtonGroup();
		ButtonGroup g4 = new ButtonGroup();
		groupDist_popup = new JPopupMenu();
		JCheckBoxMenuItem cntItem = new JCheckBoxMenuItem();
		JCheckBoxMenuItem perItem = new JCheckBoxMenuItem();
		JCheckBoxMenuItem evItem = new JCheckBoxMenuItem();
		JCheckBoxMenuItem nevItem = new JCheckBoxMenuItem();
		cntItem.setAction(bag);
		cntItem.setText(RB.getString("menus.binning.count.txt"));
		cntItem.setActionCommand("CNT");
		perItem.setAction(bag);
		perItem.setText(RB.getString("menus.binning.percentage.txt"));
		perItem.setActionCommand("PER");
		evItem.setAction(bag);
		evItem.setText(RB.getString("menus.binning.event.txt"));
		evItem.setActionCommand("EVT");
		nevItem.setAction(bag);
		nevItem.setText(RB.getString("menus.binning.nonevent.txt"));
		nevItem.setActionCommand("NEVT");
		g3.add(cntItem);
		g3.add(perItem);
		cntItem.setSelected(true);
		g4.add(evItem);
		g4.add(nevItem);
		evItem.setSelected(true);
		groupDist_popup.add(cntItem);
		groupDist_popup.add(perItem);
		groupDist_popup.addSeparator();
		groupDist_popup.add(evItem);
		groupDist_popup.add(nevItem);
		bipCI.enablePopup(false);
	}

	/**
	 * Does nothing until createPopUp has built the menu.
	 */
	private void showPopup(MouseEvent e)
	{
		if (varDist_popup != null)
		{
			varDist_popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	private void showGroupPopup(MouseEvent e)
	{
		if (groupDist_popup != null)
		{
			groupDist_popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mousePressed(java.awt.event.MouseEvent e)
	{
		// The source name set by the update methods picks the menu: vardist opens the variable
		// menu and any other name opens the group menu. Both press and release check for the popup
		// trigger, because platforms report it on different events.
		String bctemp = ((JComponent) e.getSource()).getName();
		if (e.isPopupTrigger())
		{
			if (bctemp.equals("vardist"))
			{
				showPopup(e);
			} else
			{
				showGroupPopup(e);
			}
		}
	}

	public void mouseReleased(java.awt.event.MouseEvent e)
	{
		String bctemp = ((JComponent) e.getSource()).getName();
		// Only the distribution chart records viewport state, which updateVarDist and
		// resetSilkViewport read.
		if (bctemp.equalsIgnoreCase("vardist"))
		{
            //this registers that the viewport is modified
			vpset = bec.hasViewport();
		}
		if (e.isPopupTrigger())
		{
			if (bctemp.equals("vardist"))
			{
				showPopup(e);
			} else
			{
				showGroupPopup(e);
			}
		}
	}

	public void mouseEntered(java.awt.event.MouseEvent e)
	{
	}

	public void mouseExited(java.awt.event.MouseEvent e)
	{
	}

	public void mouseClicked(java.awt.event.MouseEvent e)
	{
	}


	public void actionPerformed(ActionEvent e)
	{

	}

	// reset silk viewport
	public void resetSilkViewport()
	{
		// Clears the flag after resetting, so the next update does not restore the old viewport.
		if ((bec != null) && (vpset))
		{
			bec.resetViewport();
			vpset = false;
		}
	}

	public void removeOldVarDistCharts()
	{
		// removeAll drops every child of the panel, group charts included, but only the
		// distribution charts, the line plot and the plot model are disposed here.
		removeAll();
		if (bec != null)
		{
			bec.removeMouseListener(this);
			remove(bec);
			bec.removeAllCharts();
			if (varDistChart != null)
			{
				varDistChart.dispose();
			} varDistChart = null;
			if (woeChart != null)
			{
				woeChart.dispose();
			}
			woeChart = null;
			bec.dispose();
			bec = null;
		}
		if (linePlot != null)
		{
			linePlot.dispose();
			linePlot = null;
		}
		if (sgPlotModel != null)
		{
			SILKUtilities.detachFromDataModel(sgPlotModel);
		}
		sgPlotModel = null;
	}

    // participant code flag used to filter the variable distribution
	public void setCodeFlag(int cf)
	{
		this.codeFlag = cf;
	}

	public void term()
	{
		// Releases both chart sets, the popup menus, both data models, the line item's actions and
		// the lists, then requests garbage collection.
		removeAll();
		if (bec != null)
		{
			bec.removeMouseListener(this);
			remove(bec);
			bec.removeAllCharts();
			if (varDistChart != null)
			{
				varDistChart.dispose();
			} varDistChart = null;
			if (woeChart != null)
			{
				woeChart.dispose();
			}
			woeChart = null;
			bec.dispose();
			bec = null;
		}
		if (linePlot != null)
		{
			linePlot.dispose();
			linePlot = null;
		}
		if (groupDist_bc != null)
		{
			groupDist_bc.removeMouseListener(this);
			remove(groupDist_bc);
			groupDist_bc.dispose();
			groupDist_bc = null;
		}
		if (becGroupWoe != null)
		{
			becGroupWoe.removeMouseListener(this);
			remove(becGroupWoe);
			becGroupWoe.removeAllCharts();
			if (groupDist2_bc != null)
			{
				groupDist2_bc.dispose();
			}
			groupDist2_bc = null;
			if (woeLinePlot != null)
			{
				woeLinePlot.dispose();
			}
			woeLinePlot = null;
			becGroupWoe.dispose();
			becGroupWoe = null;
		}
		// Removes rmlist from rmX before both are cleared below.
		unRegisterListener();
		VisualUtilities.destroyPopupMenu(varDist_popup);
		VisualUtilities.destroyPopupMenu(groupDist_popup);
		if (sgPlotModel != null)
		{
			SILKUtilities.detachFromDataModel(sgPlotModel);
		}
		if (sgGroupModel != null)
		{
			SILKUtilities.detachFromDataModel(sgGroupModel);
		}
		sgGroupModel = null;
		if (lineItem != null)
		{
			VisualUtilities.removeMenuItemActions(lineItem);
		} if (refList != null)
		{
			refList.clear();
		}
		refList = null;
		if (histList != null)
		{
			histList.clear();
		}
		histList = null;
		ba = null;
		bag = null;
		rmX = null;
		rmlist = null;
		nX = null;
		System.gc();
	}
	/**
	 * specialCodesItem exists only after createPopUp has run; before that, these accessors throw.
	 */
	public boolean getSpecialCodesItem(){
		return specialCodesItem.isSelected();
	}
	public void setSpecialCodesItemSelected(boolean selected){
		specialCodesItem.setSelected(selected);
	}
	public void setSpecialCodesItemEnabled(boolean enabled){
		specialCodesItem.setEnabled(enabled);
		System.out.println("Enabled: "+specialCodesItem.isEnabled());
	}
	//Use propertyListener to listen to user's choice and show the special code graph
	class SpecialCodesPropertyChangeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt){
			((InteractiveGrouping)SwingUtilities.getWindowAncestor(BinGraphs.this)).showSpecialCodesGraph(true);
		}
	}

	/**
	 * Acts only on a finished highValue change, not while rmX is adjusting. The new value holds a
	 * ReferenceRange and a stop value; the loop picks an entry of nX and writes it as the range's
	 * low value. The bound starts very large and then becomes the signed difference from the
	 * previous element. For example, nX {1,2,3} with stop 2.2 selects 1, then 2 because 0.2 < 1.2,
	 * and keeps 2 because 0.8 is not below 0.2.
	 */
	class RMListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			if ("highValue".equalsIgnoreCase(e.getPropertyName())
					&& (!(rmX.isAdjusting())))
			{
				Object[] newValue = (Object[]) e.getNewValue();
				ReferenceRange rr = (ReferenceRange) newValue[0];
				double stopValue = Double.parseDouble(newValue[1].toString());
				double startValue = 9.9999999999E08;
				double closetValue = 0.0;
				for (int i = 0; i < nX.length; i++)
				{
					if (Math.abs(stopValue - nX[i]) < startValue)
					{
						closetValue = nX[i];
					}
					startValue = stopValue - nX[i];
				}
				rr.setLowValue(String.valueOf(closetValue));
			}
		}
	}
	// This function is used to create woe LineChart in new groupdist section.
	private void createWoeLinePlot(String subsetVar,
			EMSgDataModelJDBC sgGroupModel)
	{
		woeLinePlot = new LineChartElement();
		woeLinePlot.setDataSource(sgGroupModel);
		String whereClause = "DISPLAY_VAR=\"" + subsetVar.trim() + "\"";
		woeLinePlot.applyWhereClause(whereClause, true);
		woeLinePlot.setYAxisMapping(4);
		woeLinePlot.setRole("_Group_",
				RoleInterface.ROLE_CATEGORY);
		woeLinePlot.setRole("calculatedwoe",
				RoleInterface.ROLE_RESPONSE);
		woeLinePlot.addRole("displaywoe",
				RoleInterface.ROLE_RESPONSE);
		woeLinePlot.setRole("label", RoleInterface.ROLE_TIP);
		woeLinePlot.setPropertyValue(18503, "WOE");
		woeLinePlot.setPropertyValue(9502, IndianRed);
	}

	/**
	 * This function is used  to change the woe axis color
	 */
	public void setY3Colors()
	{
		ai = becGroupWoe.getAxis("Y2");
		if (ai != null)
		{
			ai.setValues(IndianRed);
			ai.setLabel(IndianRed);
			ai.setMajorTicks(IndianRed);
			ai.setLine(IndianRed);
		}
		becGroupWoe.applyPropertyChanges();
	}
}
