/*
 * Extends the standard graph popup for link charts. create builds the standard menu first and
 * then, only when the chart offers a default popup menu, appends three entries in order: a node
 * options submenu, a labels on/off pair and a links options item. A graph marked with the
 * "wrtyanl.hasDummyLinkData" client property gets narrower behaviour: new graph, close graph and
 * drill-down are restricted or turned off, and the links item is disabled. Every helper reaches
 * the chart through getGraphComponent, which maps the raw chart object back to the graph in the
 * panel that wraps it.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph.popup;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.GraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ConstChartInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class LinkChartPopupMenu extends StandardPopupMenu {

	private static final String TURN_LABEL_ON = "Turn Label On";
	private static final String TURN_LABEL_OFF = "Turn Label Off";

	public LinkChartPopupMenu(GraphPanel graphPanel, Component comp) {
		super(graphPanel, comp);
	}

	/** {@inheritDoc} */
	@Override
	public JPopupMenu create(Font graphicsFont) {
		// The base menu must be built first so the link chart entries are appended after the
		// standard items.
		JPopupMenu popupMenu = super.create(graphicsFont);
		addLinkChartMenus(popupMenu);
		return popupMenu;
	}

	/** {@inheritDoc} */
	@Override
	protected JComponent getGraphComponent() {
		JComponent result = null;
		// Finds the panel graph whose chart object is the same instance as the base class's
		// component. The result stays null when the list is null or no ConstChartInterface graph
		// matches, and a later match replaces an earlier one.
		List graphs = getGraphPanel().getGraphs();
		if (graphs != null) {
			for (int index = 0; index < graphs.size(); index++) {
				Object item = graphs.get(index);
				if (item instanceof ConstChartInterface) {
					Object chart = ((ConstChartInterface) item).getChartObject(null);
					if (chart == super.getGraphComponent()) {
						result = (JComponent) item;
					}
				}
			}
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	protected boolean allowMultipleGraphs() {
		boolean allow = true;
		// With dummy link data the base rule is not consulted at all: with one graph the answer is
		// true, and with 2 or more it is false, so create leaves out the New and Close graph
		// items.
		if (isSelectedGraphContainsDummyLinkData()) {
			int graphCount = getGraphPanel().getGraphCount();
			if (graphCount > 1) {
				allow = false;
			}
		} else {
			allow = super.allowMultipleGraphs();
		}
		return allow;
	}

	/** {@inheritDoc} */
	protected boolean isDrillDownAllowed() {
		if(isSelectedGraphContainsDummyLinkData()){
			return false;
		}
		return super.isDrillDownAllowed();
	}

	/** {@inheritDoc} */
	@Override
	protected void addGraph() {
		ComponentInterface component = (ComponentInterface) getGraphComponent();
		// With dummy link data a new graph is added only once the chart has been subsetted;
		// otherwise the user gets a message instead.
		if (isSelectedGraphContainsDummyLinkData()) {
			boolean isSubsetted = getGraphPanel().isChartSubsetted(component);
			if(!isSubsetted){
				Message.showMessage(RB.getStringResource("LinkChartPopupMenu.newGraph.message.txt"));
			}else{
				super.addGraph();
			}
		} else {
			super.addGraph();
		}
	}

	@Override
	protected void removeGraph() {
		// The count is read before removal, so a value of 2 means exactly one graph is left
		// afterwards. In that case, when the panel has dummy link data, the view's graph data is
		// reset through applyWhereClause with a null clause.
		int gCount = getGraphPanel().getGraphCount();
		super.removeGraph();
		if(gCount==2 && getGraphPanel().hasDummyLinkData()){
			GraphFactory factory = GraphFactory.getInstance();
			GraphView view = (GraphView) getGraphPanel().getViewData();
			GraphData gData = factory.getGraphData(view);
			gData.applyWhereClause(null, true);
		}
	}

	private JPopupMenu getDefaultPopupMenu() {
		JPopupMenu defaultMenu = null;
		Component chart = getGraphComponent();
		if(chart instanceof ConstChartInterface){
			defaultMenu = ((ConstChartInterface)chart).getDefaultPopupMenu();
		}
		return defaultMenu;
	}

	private void addLinkChartMenus(JPopupMenu popupMenu) {
		// All three link chart entries depend on the chart's own default menu, so none is added
		// when it is missing.
		JPopupMenu defaultMenu = getDefaultPopupMenu();
		if (defaultMenu != null) {
			String key = "wrtyanl.linksChart.silk_menus_NLS.key";
			// The system property can point the menu titles at a different bundle, and the default
			// path is used when it is unset.
			String silkPropertiesFilePath = System.getProperty(key, "com.ralnoro.graphics.silk.util.menus.silk_menus_NLS");
			 ResourceBundle rb = ResourceLoader.loadBundle(silkPropertiesFilePath);

			addNodeOptionsMenu(popupMenu, defaultMenu, rb);
			addShowLabelsMenu(popupMenu);
			addShowLinkOptionsMenu(popupMenu);
		}
	}

	private void addShowLabelsMenu(JPopupMenu popupMenu) {
		JMenu labelsMenu = new JMenu(RB.getStringResource("LinkChartPopupMenu.showLabels.label"));
		JRadioButtonMenuItem labelsOn = new JRadioButtonMenuItem(RB.getStringResource("LinkChartPopupMenu.showLabels.On.label"));
		JRadioButtonMenuItem  labelsOff = new JRadioButtonMenuItem(RB.getStringResource("LinkChartPopupMenu.showLabels.Off.label"));
		labelsMenu.add(labelsOn);
		labelsMenu.add(labelsOff);
		popupMenu.add(labelsMenu);

		PropertyInterface properties = getPropertyInterface();
		// 803: link label property of the links chart
		Boolean OnOrOff = (Boolean) properties.getPropertyValue(803);
		boolean labelOn = false;
		if(OnOrOff){
			labelOn = true;
		}
		labelsOn.setSelected(labelOn);
		labelsOn.setActionCommand(TURN_LABEL_ON);
		labelsOff.setSelected(!labelOn);
		labelsOff.setActionCommand(TURN_LABEL_OFF);

		LabelOnOrOffListener labelListener = new LabelOnOrOffListener();
		labelsOn.addActionListener(labelListener);
		labelsOff.addActionListener(labelListener);
	}

	private void addShowLinkOptionsMenu(JPopupMenu popupMenu) {
		JMenuItem linksMenu = new JMenuItem(RB.getStringResource("LinkChartPopupMenu.links.label"));
		// Link options are unavailable for a graph that carries dummy link data.
		boolean isEnabled = !isSelectedGraphContainsDummyLinkData();
		linksMenu.addActionListener(new LinksActionListener());
		linksMenu.setEnabled(isEnabled);
		popupMenu.add(linksMenu);
	}

	protected boolean isSelectedGraphContainsDummyLinkData(){
		boolean result = false;
		JComponent component = getGraphComponent();
		// The result is true only when the client property holds Boolean.TRUE. An absent property
		// counts as false.
		Boolean hasDummyLinkData = (Boolean)component.getClientProperty("wrtyanl.hasDummyLinkData");
		if(hasDummyLinkData!=null && hasDummyLinkData==Boolean.TRUE){
			result = true;
		}
		return result;
	}

	private void addNodeOptionsMenu(JPopupMenu popupMenu, JPopupMenu defaultMenu, ResourceBundle rb) {
		String key = "wrtyanl.linksChart.Popup.NodeOptMenu.key";
		// The title of the chart's node options submenu is looked up in the bundle under a key
		// that a system property can override. That title is then used to find the submenu inside
		// the chart's default menu.
		String nodeOptionsMenuKey = System.getProperty(key, "Popup.NodeOptMenu.txt");
		String nodeOptions = ResourceLoader.getResourceString(rb, nodeOptionsMenuKey, null);
		JMenu nodeOptionMenu = MenuUtilities.getSubMenu(defaultMenu, nodeOptions);
		if (nodeOptionMenu != null) {
			boolean isExists = false;
			JMenu myNodeOptionMenu = new JMenu(nodeOptions);
			// Adding the chart's own NLD_SUBSET and NLD_RESET items to the new menu moves them out
			// of their old parent, because a Swing component can belong to only one container.
			// Their existing actions are kept, and only the text is replaced.
			JMenuItem subsetMenu = MenuUtilities.getMenuItem(nodeOptionMenu, "NLD_SUBSET");
			if (subsetMenu != null) {
				myNodeOptionMenu.add(subsetMenu);
				subsetMenu.setText(RB.getStringResource("LinkChartPopupMenu.nodeOptions.subset.label"));
				isExists = true;
			}
			JMenuItem resetMenu = MenuUtilities.getMenuItem(nodeOptionMenu, "NLD_RESET");
			if (resetMenu != null) {
				myNodeOptionMenu.add(resetMenu);
				resetMenu.setText(RB.getStringResource("LinkChartPopupMenu.nodeOptions.reset.label"));
				isExists = true;
			}
			// The new submenu is added only if at least one of the two items was found, so an
			// empty menu is never shown.
			if(isExists){
				popupMenu.add(myNodeOptionMenu);
			}
		}
	}

	private PropertyInterface getPropertyInterface() {
		PropertyInterface linkChart = null;
		// Returns null when the graph component does not implement PropertyInterface.
		Component comp = getGraphComponent();
		if (comp instanceof PropertyInterface) {
			linkChart = (PropertyInterface) comp;
		}
		return linkChart;
	}

	class LinksActionListener  implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			AppUtil.runAsyncSWT(new Runnable(){
				public void run() {
					// The options dialog is opened from a Runnable passed to AppUtil.runAsyncSWT
					// instead of inside the Swing listener. It edits the chart through its
					// PropertyInterface.
					LinkChartOptionsDialog dialog = new LinkChartOptionsDialog(getGraphPanel().getShell(), getPropertyInterface());
					dialog.open();
				}
			});
		}

	}

	class LabelOnOrOffListener  implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				turnLabelOnOrOff(e);
			}

		protected void turnLabelOnOrOff(ActionEvent e){
			// Maps the item's action command to TRUE or FALSE. Any other command, or a null one,
			// leaves the chart unchanged. The new value is written to the same label property read
			// in addShowLabelsMenu and then applied.
			String command = e.getActionCommand();
			if(command!=null){
				Boolean labelOnOrOff = null;
				if (TURN_LABEL_ON.equals(command)) {
					labelOnOrOff = Boolean.TRUE;
				}else if(TURN_LABEL_OFF.equals(command)){
					labelOnOrOff = Boolean.FALSE;
				}

				if(labelOnOrOff!=null){
					getPropertyInterface().setPropertyValue(803, labelOnOrOff);
					getPropertyInterface().applyPropertyChanges();
				}
			}
		}
	}

}
