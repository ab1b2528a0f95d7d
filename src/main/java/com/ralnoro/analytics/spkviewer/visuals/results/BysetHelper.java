/*
 * Builds a selector strip above a chart panel and turns a chosen "byset" value into a where clause
 * on the chart component. createPanels fills the supplied panels. addBysetCombo collects the
 * distinct values of the byset variable, either from the component's filter or from the data
 * model. One value shows as a label; several show as a combo box whose selection calls the
 * builder's addBysetWhereClause. addBysetWhereClause formats var=value and strips the outer
 * parentheses from the component's current clause, then applyBysetWhereClause either swaps out the
 * earlier byset clause or prepends the new one. lastBySetWhereClause is the shared state between
 * calls, and constellation charts have their node and link clauses read by switching model mode
 * and restoring it.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.ColumnVariableIndexNotFoundException;
import com.ralnoro.analytics.spkviewer.visuals.Main;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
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
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * The three panels are filled in place rather than created here. The builder passed in must also
 * be a ToolResultView, because createPanels casts it to attach the panels.
 */
public class BysetHelper {

	private final static String STR_AMPERSAND_WITHSPACES = " & ";

	/**
	 * The byset clause last confirmed as applied, stored without parentheses; null until the first
	 * confirmed apply. It is searched for in the component's clause so that a new selection
	 * replaces it instead of stacking a second byset condition.
	 */
	private String lastBySetWhereClause;

	/**
	 * Set once at least one byset value is found; it lets createPanels show the select panel even
	 * when no extra combo is added.
	 */
	private boolean hasBysetValue;

	private BysetBuilderIF bysetBuilderIF;
	
	private JPanel graphPanel;
	
	private JPanel selectPanel;

	private JPanel innerSelectPanel;

	/**
	 * Stays null unless the chart is a GraphInterface whose named style exists, in which case the
	 * panels get that null background.
	 */
	protected Color back_gcolor;

	private static Logger logger = Logger
	.getLogger("com.ralnoro.analytics.spkviewer.visuals");

	public BysetHelper(JPanel graphPanel, JPanel selectPanel, JPanel innerSelectPanel, BysetBuilderIF whereClauseIF){
		this.graphPanel = graphPanel;
		this.selectPanel = selectPanel;
		this.innerSelectPanel = innerSelectPanel;
		this.bysetBuilderIF = whereClauseIF;
	}
	
	/**
	 * createComboPanel runs first so back_gcolor is set before the byset row is coloured. The
	 * byset row is added before cbox, so it sits above cbox in the one-column grid. cbox is shown
	 * only with more than one item, and the select panel is attached only when there is something
	 * to show.
	 */
	protected void createPanels(JComboBox cbox, JComponent jc) {
		createComboPanel(jc);
		addBysetCombo();
		
		boolean hasCombo = false;
		if (cbox != null) {
			int widestItemWidth = getAdjustedWidth(cbox);
			cbox.setPreferredSize(new Dimension(widestItemWidth, 26));
			if(cbox.getItemCount() > 1){
				innerSelectPanel.add(cbox);
				hasCombo = true;
			}
		}
		
		if (hasCombo || hasBysetValue) {
			((ToolResultView) bysetBuilderIF).add(selectPanel,BorderLayout.NORTH);
		}

		((ToolResultView) bysetBuilderIF).add(graphPanel,BorderLayout.CENTER);

	}

	protected void createPanels(JComponent jc) {
		createPanels(null, jc);
	}
	
	/**
	 * Lays out the panels like createPanels but adds no byset row and attaches nothing to the
	 * view.
	 */
	protected void createPanelsForConstellation(JComponent jc) {
		createComboPanel(jc);
	}

	private void createComboPanel(JComponent jc) {
		// get the background color first
		if (jc instanceof GraphInterface) {
			String styleName = ((GraphInterface) jc).getStyle();
			Style style = null;
			// The chart's style name is looked up in this global style collection; a missing name
			// leaves style null and the background unchanged.
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance()
					.getPropertyValue(48);
			if (sc.getStyle(styleName) != null)
				style = sc.getStyle(styleName);

			if (style != null) {
				back_gcolor = style.getFillStyleElement("Backfill")
						.getFillColor();
			}
		}

		
		selectPanel.setLayout(new BorderLayout());
		// Zero rows and one column: every row added later stacks vertically, however many there
		// are.
		innerSelectPanel.setLayout(new GridLayout(0,1));
		selectPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		innerSelectPanel.setBackground(back_gcolor);
		selectPanel.setBackground(back_gcolor);
		selectPanel.add(innerSelectPanel, BorderLayout.WEST);
		
		graphPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(""), BorderFactory.createEmptyBorder(1, 1,
				1, 1)));
		graphPanel.setLayout(new BorderLayout());
		graphPanel.setBackground(back_gcolor);
		graphPanel.add(jc);
	}
	
	
	/**
	 * The label starts with the default text and is relabelled by addBysetValues. bysetPanel
	 * reaches the select strip only through setupBysetComponent, so with no byset variable or no
	 * values nothing appears. The label is added afterwards, which still shows because the same
	 * panel object is already in the strip.
	 */
	private void addBysetCombo() {
		
		String byset_var = bysetBuilderIF.getBysetVariable();
		final JPanel bysetPanel = new JPanel();
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(10);
		bysetPanel.setLayout(borderLayout);
		JLabel bysetLabel = new JLabel(RB.getString("labels.viewer.subset.txt"));
		bysetLabel.setBackground(back_gcolor);
		bysetPanel.setBackground(back_gcolor);
		
		if(byset_var != null && !byset_var.trim().isEmpty()){
			TreeSet<Object> treeSet = addBysetValues(bysetLabel);
			setupBysetComponent(bysetPanel, treeSet);
		}
		bysetPanel.add(bysetLabel,BorderLayout.WEST);
	}

	/**
	 * The TreeSet sorts the values and drops duplicates, so rows 3, 1, 3 give {1, 3}; the values
	 * must be mutually comparable. An unknown variable shows a dialog and returns an empty set.
	 */
	private TreeSet<Object> addBysetValues(JLabel bysetLabel) {
		// collect all distinct values of the byset variable
		DataModel dataModel = bysetBuilderIF.getViewerDataModel();
		String byset_var = bysetBuilderIF.getBysetVariable();
		int var_index = dataModel.findVarIndex(byset_var);
		TreeSet<Object> treeSet = new TreeSet<Object>();
		if (var_index >= 0) {
			String label = dataModel.getVarLabel(var_index);
			String bysetLabelStr = "";
			// Uses the variable's label when it has one, otherwise its name.
			if (!VisualUtilities.isNullOrEmptyString(label)) {
				bysetLabelStr = label;
			} else {
				bysetLabelStr = byset_var;
			}
			bysetLabel.setText(bysetLabelStr + ": ");
			
			DataFilterReadInterface filter = getDataFilter();
			// Values are read through the component's filter when one exists, otherwise from every
			// row of the data model.
			if(filter!=null){
				int cnt = filter.getNumberObservations(byset_var);
				for (int i = 0; i < cnt; i++)
					treeSet.add(filter.getValue(byset_var, i));
			}else{
				for (int row = 0; row < dataModel.getNumObs(); row++) {
					treeSet.add(dataModel.getValue(var_index, row));
				}
			}

		} else {
			String msg = MessageFormat.format(RB.getString("message.viewer.nobysetvar.txt"), byset_var);
			JOptionPane.showMessageDialog(Main.window, msg);
		}

		return treeSet;
	}

	/**
	 * Returns null when the builder has no component or the component has no filter.
	 */
	protected DataFilterReadInterface getDataFilter() {
		ComponentInterface bipCI = bysetBuilderIF.getComponentInterface();
		DataFilterReadInterface filter = null;
		if(bipCI != null){
			filter = bipCI.getFilter();		
		}
		return filter;
	}
	
	/**
	 * Zero values add nothing, and hasBysetValue stays false. One value becomes a fixed label, and
	 * its clause is applied at once. Two or more values become a combo in sorted order.
	 */
	private void setupBysetComponent(final JPanel bysetPanel, TreeSet<Object> treeSet) {
		if (treeSet.size() > 0) {
			innerSelectPanel.add(bysetPanel);
			hasBysetValue = true;
		}
		if (treeSet.size() == 1) {
			JLabel bysetTextLabel = new JLabel();

			bysetTextLabel.setPreferredSize(new Dimension(200, 26));
			String bysetValue = treeSet.iterator().next().toString();
			bysetTextLabel.setText(bysetValue);
			bysetPanel.add(bysetTextLabel,BorderLayout.CENTER);
			bysetBuilderIF.addBysetWhereClause(bysetValue);
		} else if (treeSet.size() > 1) {
			final JComboBox bysetCombo = new JComboBox();

			bysetCombo.setPreferredSize(new Dimension(200, 26));
			String element;
			Iterator<Object> iter = treeSet.iterator();
			while (iter.hasNext()) {
				element = iter.next().toString();
				bysetCombo.addItem(element);
			}
			bysetPanel.add(bysetCombo,BorderLayout.CENTER);

			bysetCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						bysetBuilderIF.addBysetWhereClause(bysetCombo
								.getSelectedItem().toString());
					}
				}
			});
			// addItem already selected the first item before the listener existed. Clearing the
			// selection and then reselecting index 0 fires a SELECTED event, so the first value's
			// clause is applied at setup.
			bysetCombo.setSelectedIndex(-1);
			bysetCombo.setSelectedIndex(0);
		}
	}

	/**
	 * Takes the data model and variable from the builder. A missing column ends in a warning
	 * dialog instead of an exception reaching the combo listener.
	 */
	public void addBysetWhereClause(String FilterValue) {
		try {
			DataModel filterDataModel = bysetBuilderIF.getViewerDataModel();
			String filterVar = bysetBuilderIF.getBysetVariable();
			addBysetWhereClause(filterDataModel, filterVar, FilterValue);
		} catch (ColumnVariableIndexNotFoundException ex) {
			JOptionPane.showMessageDialog(Main.window, 
					VisualUtilities.RB.getString("message.viewer.invalidbysetwhereclause.txt"),
					VisualUtilities.RB.getString("blocks.descriptions.constellation.txt"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Example: numeric AGE, value 30, component clause "(X=1)" gives bySetVar "AGE=30" and
	 * origWhereCls "X=1", so the first apply produces "(AGE=30) & X=1". An empty filterValue
	 * leaves bySetVar empty.
	 */
	protected void addBysetWhereClause(DataModel filterDataModel, String filterVar, String filterValue)
			throws ColumnVariableIndexNotFoundException {
		ComponentInterface bipCI = bysetBuilderIF.getComponentInterface();
		
		final int  varIndex = filterDataModel.findVarIndex(filterVar);;
				
		// A result of -1 means the column is absent; the caller gets the checked exception.
		if (varIndex == -1) {
			logger.debug("Column not found in data model for variable :"
					+ filterVar);
			throw new ColumnVariableIndexNotFoundException(filterVar);
		}
		
		String componentWhereClause = 	(bipCI.getWhereClause() == null)? "" : bipCI.getWhereClause();
		
		// For constellation charts the plain clause is replaced by the node, link and macro
		// clauses combined.
		if( bipCI instanceof ConstChartInterface){
			componentWhereClause = getWhereClauseWithBysetForConstellationPlot((ConstChartInterface)bipCI);
		}
		
		// get Byset Variable datatype from dataview.
		String varType = filterDataModel.getVarType(varIndex);
		String bySetVar = "";
		String origWhereCls = componentWhereClause;

		origWhereCls = removeBracesFromWhereClause(componentWhereClause,
				origWhereCls);
		
		if (!filterValue.equals("")) {
			// Only the exact type string "Numeric Variable" is left unquoted; every other type
			// wraps the value in double quotes.
			if (varType.equals("Numeric Variable")) {
				bySetVar = filterVar + "=" + filterValue;
			} else {
				bySetVar = filterVar + "=\"" + filterValue + "\"";
			}
		}

	
		applyBysetWhereClause(bySetVar, origWhereCls);
	}

	/**
	 * Joins the node/link clause and the builder's macro clause with " & ", dropping whichever is
	 * empty. For example, "A=1" and "" give "A=1", and "A=1" and "B=2" give "A=1 & B=2".
	 */
	private String getWhereClauseWithBysetForConstellationPlot(ConstChartInterface bipCI) {
		String componentWhereClause;
		componentWhereClause = getCombinedWhereClauseForConstPlot(bipCI);
		boolean isWhereClauseStringEmptyOrNull = VisualUtilities.isNullOrEmptyString(bysetBuilderIF.getWhereClauseWithinMacro());
		boolean isComponentWhereClauseStringEmptyOrNull = VisualUtilities.isNullOrEmptyString(componentWhereClause);

		if(isWhereClauseStringEmptyOrNull && !isComponentWhereClauseStringEmptyOrNull){
			return componentWhereClause;
		}else if(isComponentWhereClauseStringEmptyOrNull && !isWhereClauseStringEmptyOrNull){	
			return bysetBuilderIF.getWhereClauseWithinMacro();
		}else if(isWhereClauseStringEmptyOrNull && isComponentWhereClauseStringEmptyOrNull){
			return "";
		}else{
			return componentWhereClause + STR_AMPERSAND_WITHSPACES + bysetBuilderIF.getWhereClauseWithinMacro();
		}
	}

	/**
	 * Each read switches the chart's mode, so the original mode is restored only after both
	 * clauses are read. With both present, the result is node first: "node & link".
	 */
	private String getCombinedWhereClauseForConstPlot(ConstChartInterface bipCI) {
		int originalModelMode = bipCI.getModelMode();
				
		String linkWhereClause = getSeparateWhereClauseFromConstComp(bipCI, 1);
		String nodeWhereClause= getSeparateWhereClauseFromConstComp(bipCI, 0);
		changeModelModeForConstellationPlotComp(bipCI, originalModelMode);
		boolean isLinkWhereClauseNULLOrEmpty = VisualUtilities.isNullOrEmptyString(linkWhereClause);
		boolean isNodeWhereClauseNULLOrEmpty = VisualUtilities.isNullOrEmptyString(nodeWhereClause);
		
		if(isLinkWhereClauseNULLOrEmpty && !isNodeWhereClauseNULLOrEmpty){
			return nodeWhereClause;
		}else if(!isLinkWhereClauseNULLOrEmpty && isNodeWhereClauseNULLOrEmpty){	
			return linkWhereClause;
		}else if(isLinkWhereClauseNULLOrEmpty && isNodeWhereClauseNULLOrEmpty){
			return "";
		}else{
			return nodeWhereClause + STR_AMPERSAND_WITHSPACES + linkWhereClause;	
		}
	}

	private String getSeparateWhereClauseFromConstComp(ConstChartInterface bipCI,
			int mode) {
		changeModelModeForConstellationPlotComp(bipCI, mode);//here 0 means NODE, 1 means LINK
		String whereClause = bipCI.getWhereClause();
		return whereClause;
	}

	/**
	 * The mode is set directly, then again as a property value, and then applyPropertyChanges
	 * runs; getWhereClause is called only after this.
	 */
	private void changeModelModeForConstellationPlotComp(
			ConstChartInterface bipCI, int newModelMode) {
		bipCI.setModelMode(newModelMode);
		((PropertyInterface)bipCI).setPropertyValue(872, newModelMode);
		((PropertyInterface)bipCI).applyPropertyChanges();
	}
	
	
	/**
	 * Matches links at either end. For example, numeric SRC, character DST and value 5 give SRC=5
	 * | DST="5". A failure while applying is only logged, not thrown.
	 */
	protected void addBysetWhereClauseForConstellationPlot(DataModel filterDataModel, String filterValue, String linkfrom, String linkto)
	throws ColumnVariableIndexNotFoundException {
		
	int fromVarIndex = -1;
	int toVarIndex = -1;
	ComponentInterface bipCI = bysetBuilderIF.getComponentInterface();

	fromVarIndex = filterDataModel.findVarIndex(linkfrom);
	toVarIndex = filterDataModel.findVarIndex(linkto);

	if (fromVarIndex == -1) {
		logger.debug("Column not found in data model for variable :"
				+ linkfrom);
		throw new ColumnVariableIndexNotFoundException(linkfrom);
	}
	if (toVarIndex == -1) {
		logger.debug("Column not found in data model for variable :"
				+ linkto);
		throw new ColumnVariableIndexNotFoundException(linkto);
	}
	
	String componentWhereClause = 	(bipCI.getWhereClause() == null)? "" : bipCI
	.getWhereClause();
	
	if(bipCI instanceof ConstChartInterface){
		componentWhereClause = getWhereClauseWithBysetForConstellationPlot((ConstChartInterface)bipCI);
	}

	// get Byset Variable datatype from dataview.
	String toVarType = filterDataModel.getVarType(toVarIndex);
	String fromVarType = filterDataModel.getVarType(fromVarIndex);
	String bySetVar = "";
	String origWhereCls = componentWhereClause;

	origWhereCls = removeBracesFromWhereClause(componentWhereClause,
			origWhereCls);
	origWhereCls = removeBracesFromWhereClause(componentWhereClause,
			origWhereCls);

	// A variable whose type string is empty adds no condition for that end.
	if (!fromVarType.equals("")) {
		if (fromVarType.equals("Numeric Variable")) {
			bySetVar = linkfrom + "=" + filterValue;
		} else {
			bySetVar = linkfrom + "=\"" + filterValue + "\"";
		}
	}
	if (!toVarType.equals("")) {
		if (toVarType.equals("Numeric Variable")) {
			bySetVar += " | " + linkto + "=" + filterValue;
		} else {
			bySetVar += " | " + linkto + "=\"" + filterValue + "\"";
		}
	}

	try {
		applyBysetWhereClause(bySetVar, origWhereCls);
	} catch (Exception ex) {
		logger.debug(ex.getMessage(), ex);
	}
}	
	
	
	/**
	 * Returns the trimmed text between the first '(' and the last ')'. For example, "(AGE=30 &
	 * X=1)" gives "AGE=30 & X=1". A blank clause or one with no '(' returns origWhereCls
	 * unchanged. A closing parenthesis is expected after the first opening one.
	 */
	private String removeBracesFromWhereClause(
			String componentWhereClause, String origWhereCls) {
		if (!componentWhereClause.trim().isEmpty()
				&& componentWhereClause.indexOf('(') > -1) {
			origWhereCls = componentWhereClause.substring(componentWhereClause
					.indexOf('(', 0) + 1, componentWhereClause.lastIndexOf(')'))
					.trim();

			if (origWhereCls.trim().isEmpty()) {
				origWhereCls = "";
			}
		}
		return origWhereCls;
	}

	/**
	 * If the last confirmed byset clause occurs in origWhereCls, it is replaced in place. For
	 * example, last "AGE=30", origWhereCls "AGE=30 & X=1" and new "AGE=40" give "AGE=40 & X=1".
	 * Otherwise the new clause is prepended in parentheses.
	 */
	private void applyBysetWhereClause(String bySetVar,
			String origWhereCls) {
		ComponentInterface bipCI = bysetBuilderIF.getComponentInterface();
		String whereCls = "";
		if (lastBySetWhereClause != null) {
			if (!lastBySetWhereClause.trim().isEmpty()
					&& origWhereCls.indexOf(lastBySetWhereClause.trim()) > -1) {
				whereCls = replaceUsingCharSequence(lastBySetWhereClause, bySetVar, origWhereCls);
			} else {
				whereCls = 	combineClauses(bySetVar, origWhereCls);
			}
		} else {
			whereCls = 	combineClauses(bySetVar, origWhereCls);
		}

		whereCls = whereCls.trim();
		// Drops a single trailing '&' so the clause does not end on a connector.
		if (whereCls.endsWith("&")) {
			whereCls = whereCls.substring(0, whereCls.length() - 1);
		}

		// Apply the where clause to the component
		try {
			// A failed apply is only logged; the read-back check below then leaves
			// lastBySetWhereClause unchanged.
			bipCI.applyWhereClause(whereCls, true);
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		}

		String componentWhereClause = 	(bipCI.getWhereClause() == null)? "" : bipCI
		.getWhereClause();
		
		if( bipCI instanceof ConstChartInterface){
			componentWhereClause = getCombinedWhereClauseForConstPlot((ConstChartInterface)bipCI);
		}

		boolean isWhereClauseApplied = false; 
		
		
		// The component reports an applied clause wrapped in parentheses. For example, applying
		// "(AGE=30) & X=1" reads back as "((AGE=30) & X=1)". Only such a match counts as applied,
		// and case is ignored.
		if (componentWhereClause.equalsIgnoreCase("(" + whereCls + ")")) {
			// where clause was applied set the field to new whereCls
			isWhereClauseApplied = true;
		}
		

		if(isWhereClauseApplied){
			lastBySetWhereClause = bySetVar;
		}else if(bipCI instanceof ConstChartInterface){
			// The combined where clause was not applied; for a constellation plot
			// apply the byset clause alone, without remembering it as the last one.
			if(whereCls.startsWith("(" + bySetVar + ")")){
				try {
					bipCI.applyWhereClause(bySetVar, true);
				} catch (Exception e) {
					logger.debug(e.getMessage(), e);
				}
			}
		}
	}

	
	/**
	 * Examples: "AGE=30" with "X=1" gives "(AGE=30) & X=1"; with a blank origWhereCls it gives
	 * just "(AGE=30)".
	 */
	private String combineClauses(String bySetVar, String origWhereCls) {
		return "(" + bySetVar + ")" + (origWhereCls.trim().equals("") ? "" : STR_AMPERSAND_WITHSPACES ) + origWhereCls;
	}

	/**
	 * A literal, non-regex replacement of every occurrence. For example, replacing "A=1" with
	 * "A=2" in "A=1 & B=1" gives "A=2 & B=1".
	 */
	protected static String replaceUsingCharSequence(String replaceWhat, String replaceWith, String replaceIn){
	    CharSequence csLastBysetWC = replaceWhat;
	    CharSequence csBysetWC = replaceWith;        
	    String result = replaceIn.replace(csLastBysetWC, csBysetWC);
	    
	    return result;
	}
	
	/**
	 * The pixel width of the longest item text in the combo's own font; an empty combo gives 0.
	 */
	private static int getWidestItemWidth(JComboBox comboBox) {
		int numItems = comboBox.getItemCount();
		int lineWidth;
		int widest = 0;
		Font font = comboBox.getFont();
		FontMetrics metrics = comboBox.getFontMetrics(font);

		for (int i = 0; i < numItems; i++) {
			Object item = comboBox.getItemAt(i);
			lineWidth = metrics.stringWidth(item.toString());
			widest = Math.max(widest, lineWidth);
		}

		return widest;
	}

	/**
	 * Adds half the widest item width and enforces a minimum of 100. For example, widest 80 gives
	 * 120, while widest 60 gives 90, which is raised to 100.
	 */
	protected static int getAdjustedWidth(JComboBox cbox) {
		int cboxWidth = getWidestItemWidth(cbox);
		cboxWidth = (int) (cboxWidth + (cboxWidth * 0.5));
		if (cboxWidth > 100) {
			return cboxWidth;
		}
		return 100;
	}

}
