/*
 * Shows a chart component as a result view and spawns further views from it. init looks up the
 * DataModel by key, places the component in the center and keeps its popup menu. On the first init
 * for a node it also parses any saved user graphs into new views. setupMenu rebuilds the Edit menu
 * from that popup plus a Clone item, and actionPerformed routes Save As and Clone. cloneMe, the
 * graph wizard and addCharts each build a new SGViewer sharing node id, key and data model and
 * hand it its SILK XML through setSILKXML. The "cgExists" user object per node id in the
 * ResultsViewer is shared state that init reads and that extractPlots, getUserGraphs and term
 * write.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.ui.graphwizard.GraphWizard;
import com.ralnoro.graphics.silk.util.Clone;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.print.Printable;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SGViewer extends ToolResultView implements ActionListener {

	/**
	 * Static and shared by every instance; init sets its level to OFF, so after the first init the
	 * debug and error calls below, including the parse failure message in extractPlots, produce no
	 * output.
	 */
	private static Logger logger = Logger.getLogger(SGViewer.class);

	// The DataModel for this visualization
	public DataModel dataModel;

	protected JMenu editMenu;

	protected JComponent m_component;

	protected JMenuItem m_menuItemSave;
	protected JMenuItem cloneItem;

	protected JPopupMenu m_popup;

	private Object obj;

	private String m_whereClause;

	protected SgTableView view;

	/**
	 * Source for cloneMe, which returns at once while this is null; term disposes it and clears
	 * it.
	 */
	public ComponentInterface bipCI; // the getComponent() (JComponent) object
										// (as CI)
	private static int displayCounter = 1;

	/**
	 * Static counter for wizard-made graphs, post-incremented on each finish, so titles run 1, 2,
	 * 3 across all viewers.
	 */
	private static int gwcounter = 1;

	private String silkXML; // a copy of the graph's silk xml

	// user graph beans for recreating custom graphs
	private JComponent silkjc;

	private String customGraphFile;

	/**
	 * Holds "true", "false" or, right after init reads the viewer's flag, null when none was
	 * stored for this node.
	 */
	public String userGraphsCreated = "false";

	private ToolResultData trd;

	private JComponent bec;

	private MSource ms;

	private ResultsViewer myViewer;

	protected SILKComponent m_SilkComponent; // Added for SILK components

	/**
	 * Per-instance count of charts actually displayed from the custom graph file; it rises only
	 * after addCharts passes its early returns.
	 */
	private int graphCount = 0;

	public void setSC(SILKComponent sc) { // added for SILK Components
		m_SilkComponent = sc;
	}

	public SILKComponent getSC() {
		return m_SilkComponent;
	}

	/**
	 * Compares the source by identity with the items created in setupSaveMenu and setupEditMenu,
	 * so only the latest instances of those items trigger anything.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_menuItemSave)
			save();
		if (source == cloneItem) {
			cloneMe();
		}
	}

	/**
	 * With false here, setupSaveMenu adds no Save As item, so the save branch of actionPerformed
	 * only fires when a subclass returns true.
	 */
	public boolean canSave() {
		return false;
	}

	/**
	 * m_popup is captured here, so setupMenu sees the graph's popup only after init has run; with
	 * a null popup setupEditMenu removes menu 1 instead.
	 */
	public void init() throws ResultViewException, Exception {

		super.init();

		logger.setLevel(Level.OFF);

		// Looks up a DataModel only when none was injected and a key is set; a key that resolves
		// to nothing raises ResultViewException with code 2 and the formatted message.
		if (dataModel == null && m_key != null) {
			dataModel = getDataModel(m_key);

			if (dataModel == null) {
				String msg = MessageFormat.format(RB
						.getString("exceptions.results.tabledoesnotexist.fmt.txt"),
						m_key);
				throw new ResultViewException(2,
						msg);
			}
		}

		logger.debug("SGViewer init()->m_component=" + m_component);

		if (m_component != null) {
			add(m_component, BorderLayout.CENTER);
			if (m_component instanceof GraphInterface) {
				m_popup = ((GraphInterface) m_component).getPopupMenu();
				logger.debug("SGViewer init()->m_popup=" + m_popup);
			}
		}

		// load the user graphs
		trd = getData("EMCUSTOMGRAPH");
		if (getResultsViewer() != null) {
			myViewer = getResultsViewer();
			if (trd != null) {
				customGraphFile = trd.getFileName();
				userGraphsCreated = (String) myViewer.getUserObject(getNodeid()
						+ "cgExists");
				// A null flag marks the first init for this node. It is set to "false" before
				// getUserGraphs runs, which may flip it to "true". Any stored value, even "false",
				// skips the reload, so the file is parsed at most once per node id while the
				// viewer keeps the flag.
				if (userGraphsCreated == null) {
					myViewer.setUserObject(getNodeid() + "cgExists", "false");
					getUserGraphs();
				}
			} else {
				myViewer.setUserObject(getNodeid() + "cgExists", "false");
			}
		}
	}

	protected void myshowTable() {

		// call SGTable view instead of displayTable() to display its
		// dataModel table
		view = new SgTableView("BIP");
		view.setNodeid(this.getNodeid());
		view.setKey(m_key);
		view.dataModel = dataModel;
		view.setDescription(RB.getString("titles.sgViewer.tablename.txt") + " "
				+ getDescription());
		getResultsViewer().display(view);

	}

	public void print() {
		// Components that are not Printable are silently ignored.
		if (m_component instanceof Printable) {
			Print.print((Printable) m_component);
		}
		return;
	}


	public void save() {

		SaveGraph sg = new SaveGraph();
		sg
				.save(this, this, getDescription(),
						this.m_SilkComponent);

	}

	public void setDataModel(DataModel dm) {
		dataModel = dm;
	}

	public void setKey(String key) {
		m_key = key;
	}

	public void setComponent(JComponent c) {
		m_component = c;
	}

	public JComponent getComponent() {
		return m_component;
	}

	/**
	 * Read only while building the Edit menu, so changing it later does not affect an existing
	 * Clone item.
	 */
	boolean _cloneSuppored = true;

	protected void setCloneSupported(boolean cloneSuppored) {
		_cloneSuppored = cloneSuppored;
	}

	protected boolean isCloneSupported() {
		return _cloneSuppored;
	}

	boolean _getSavedChart = true;

	protected void setSavedChart(boolean getSavedChart) {
		_getSavedChart = getSavedChart;
	}

	protected boolean isSavedChart() {
		return _getSavedChart;
	}

	/**
	 * With a null popup the bar's menu at index 1 is removed. Otherwise that menu is emptied and
	 * refilled, or a detached JMenu is used when the bar is null. Popup items are copied, not
	 * moved: each copy gets text, command, mnemonic and only the first action listener.
	 */
	protected void setupEditMenu(JMenuBar menu, JPopupMenu popup) {
		logger.debug("SGViewer: setupEditMenu: popup=" + popup);

		if (popup == null)
			menu.remove(1);
		else {
			MenuElement[] me = popup.getSubElements();
			if (menu != null) {
				editMenu = menu.getMenu(1);
				editMenu.removeAll();
			} else {
				editMenu = new JMenu();
			}

			for (int jj = 0; jj < me.length; jj++) {

				MenuElement item1 = me[jj];

				JMenuItem jmi = (JMenuItem) me[jj];
				ActionListener[] al = jmi.getActionListeners();
				ItemListener[] iList = jmi.getItemListeners();
				String txt = jmi.getText();
				String ac = jmi.getActionCommand();
				Action act = jmi.getAction();
				int mnemonic = jmi.getMnemonic();
				logger.debug("1.) GV: al=" + al.length + " ac=" + ac + " txt="
						+ txt + " act=" + act + " mnemonic=" + mnemonic
						+ " jmi=" + jmi + " item1=" + item1);

				Component cmp = me[jj].getComponent();
				logger.debug("2.) GV: cmp=" + cmp);
				/* separate edit menu */

				if (!(cmp instanceof JMenuItem)) {

					editMenu.addSeparator();
				}

				/* continue building edit menu */

				if (cmp instanceof JMenu)
				{
					logger.debug("2a.) JMenu found txt=" + txt);
				}

				if (item1 instanceof JMenuItem && !(cmp instanceof JMenu)) {

					JMenuItem nItem = new JMenuItem(txt);
					nItem.setActionCommand(ac);
					nItem.setMnemonic(mnemonic);
					if (al.length > 0) {
						nItem.addActionListener(al[0]);
					}
					// Copies start enabled, so only a disabled source needs handling.
					if (cmp.isEnabled()) {
					} else {
						nItem.setEnabled(false);
					}
					// A source with item listeners becomes a JCheckBoxMenuItem wired to its first
					// item listener, taking the place of the plain copy.
					if (iList.length > 0) {
						JCheckBoxMenuItem nCBox = new JCheckBoxMenuItem(txt);
						nCBox.addItemListener(iList[0]);
						nCBox.setEnabled(cmp.isEnabled());
						nCBox.setActionCommand(ac);
						nCBox.setMnemonic(mnemonic);
						editMenu.add(nCBox);
					} else {
						editMenu.add(nItem);
					}
				}
				// A JMenu's single sub element is its JPopupMenu, hence the check on subs_jmi[0]
				// before reading the actual items.
				if (cmp instanceof JMenu)
				{
					JMenu subMenu = new JMenu(txt);
					MenuElement[] subs_jmi = jmi.getSubElements();
					logger.debug("3.) GV: subs_jmi.length=" + subs_jmi.length);
					if (subs_jmi.length > 0
							&& subs_jmi[0] instanceof JPopupMenu) {
						MenuElement[] subs = subs_jmi[0].getSubElements();
						logger.debug("4.) SUBMENU: subs.length=" + subs.length);
						for (int ii = 0; ii < subs.length; ii++) {
							JMenuItem jm2 = (JMenuItem) subs[ii];
							ActionListener[] al2 = jm2.getActionListeners();
							String txt2 = jm2.getText();
							String ac2 = jm2.getActionCommand();
							// Annotate-mode entries are removed from the source submenu as well as
							// left out of the copy, so they also disappear from the graph's own
							// popup; iteration is safe because subs is a snapshot array.
							if (ac2.equals("ACTION_MODE_ANNOTATE"))
							{
								jmi.remove(jm2);
								continue;
							}							
							int mnemonic2 = jm2.getMnemonic();
							logger.debug("6.) SUBMENU: al2=" + al2.length
									+ " ac2=" + ac2 + " txt2=" + txt2
									+ " act2=" + act + " mnemonic2="
									+ mnemonic2);
							JMenuItem subItem = new JMenuItem(txt2);
							subItem.setActionCommand(ac2);
							subItem.setMnemonic(mnemonic2);
							if (al2.length > 0) {
								subItem.addActionListener(al2[0]);
							}
							subMenu.add(subItem);
						}

					}
					editMenu.add(subMenu);
				}
			}
			// A new Clone item is appended on every rebuild; removeAll above has already dropped
			// the previous one.
			cloneItem = new JMenuItem();
			VisualUtilities.setup(cloneItem, RB.getString("menus.sgviewer.clone.txt"));
			cloneItem.addActionListener(this);
			editMenu.add(cloneItem);
			if (!isCloneSupported()) {
				cloneItem.setEnabled(false);
			}

		}
	}

	protected void setupMenu(JMenuBar menu) {
		setupEditMenu(menu, m_popup);
	}

	protected void setupSaveMenu(JMenuBar menu) {
		JMenu actionsMenu = menu.getMenu(0);
		if (canSave()) {
			if (m_menuItemSave != null) {
				m_menuItemSave.removeActionListener(this);
			}
			// Detaching the old item first stops a replaced Save As item from still calling save;
			// the new one goes to the top of the Actions menu at index 0.
			m_menuItemSave = new JMenuItem();
			VisualUtilities.setup(m_menuItemSave, RB.getString("menus.sgViewer.saveas.txt"));
			m_menuItemSave.setActionCommand("SaveAs");
			m_menuItemSave.addActionListener(this);
			actionsMenu.add(m_menuItemSave, 0);
		}

	}

	public void showGraphWizard() {

		try {
			Container con = getParent();
			// Walks up the container chain to the enclosing Frame, which becomes the wizard's
			// owner; if none is found the owner is null.
			while (con != null && !(con instanceof Frame)) {
				con = con.getParent();
			}
			GraphWizard wizard = new GraphWizard((JFrame) con,
					dataModel);

			// Modal, so setVisible below blocks until the wizard closes; the finish listener runs
			// while it is open.
			wizard.setModal(true);

			wizard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					// Only a case-insensitive "finish" command creates a view; other wizard
					// commands are ignored.
					if (ae.getActionCommand().equalsIgnoreCase("finish")) {

						SGViewer view = new com.ralnoro.analytics.spkviewer.visuals.results.SGViewer();
						view.setNodeid(getNodeid());
						view.m_key = m_key;
						view.dataModel = dataModel;
						String desc;

						if (gwcounter >= 1) {
							Integer c = new Integer(gwcounter++);
							Object[] args = new Object[] { c };
							desc = MessageFormat.format(RB
									.getString("titles.sgViewer.usergraph.count.txt"),
									args);

							view.setDescription(desc);

						} else {
							view
									.setDescription(
											RB.getString("titles.sgViewer.usergraph.txt"));
						}

						view.setLayout(new BorderLayout());
						view.setComponent(wizard.getGraph());
						view.userGraph = true;
						view.userGraphsCreated = "true";
						getResultsViewer().display(view);
						
						// The SILK XML is written after the view is displayed and is also kept in
						// this viewer's silkXML field.
						bec = wizard.getGraph();
						silkXML = writeSILKxml(bec, m_key);
						view.setSILKXML(silkXML);
					}
				}
			});

			wizard.setVisible(true);

		} catch (Exception ezz) {
			ezz.printStackTrace();
		}

	}

	public void cloneMe() {
		if (bipCI == null) {
			return;
		}

		SGViewer view = new com.ralnoro.analytics.spkviewer.visuals.results.SGViewer();
		view.setNodeid(getNodeid());
		view.m_key = m_key;
		view.dataModel = dataModel;
		view.setDescription(getDescription() + "_" + displayCounter);
		view.setLayout(new BorderLayout());
		// The new view gets a copy of bipCI, but the XML below is written from the original bipCI,
		// not from the copy.
		JComponent newjc = (JComponent) Clone.clone(bipCI);
		view.setComponent(newjc);
		getResultsViewer().display(view);
		displayCounter++;

		// Get silk xml from bipCI
		silkXML = writeSILKxml((JComponent) bipCI, m_key);
		view.setSILKXML(silkXML);

	}

	/**
	 * Splits the text into successive StatGraph sections and builds one view per section. The loop
	 * ends once no further "<StatGraph" is found.
	 */
	private void getSilkComp(String xml) {

		if (xml == null)
			return;

		int last, first = xml.indexOf("<StatGraph");
		String newxml = xml;

		if (first >= 0 && (last = xml.indexOf("StatGraph>")) >= 0) {
			String plot1 = null;
			Hashtable ht = null;
			do {
				// Adding 10, the length of "StatGraph>", ends the section just after the closing
				// '>' and starts the remainder right after it.
				plot1 = newxml.substring(first, last + 10);
				ht = extractPlots(plot1);
				addCharts(ht);
				newxml = newxml.substring(last + 10, newxml.length());
				first = newxml.indexOf("<StatGraph");
				last = newxml.indexOf("StatGraph>");
			} while (first >= 0);
		}
	}

	private Hashtable extractPlots(String xml) {

		if (xml == null)
			return null;
		// The flag becomes "true" before parsing, so it stays "true" even if this section fails to
		// parse.
		myViewer.setUserObject(getNodeid() + "cgExists", "true");
		Hashtable ht = new Hashtable();
		
		// A fresh MSource bound to this view is made per section and registered as the data
		// repository, so the addCharts call that follows maps data models through the ms from the
		// latest parse.
		ms = new MSource();
		ms.setview(this);
		SILKParser.setDataRepository(ms, ht);

		try {
			SILKParser.setQuietMode(true);
			SILKParser.parse(ht, xml);
			return ht;
		} catch (Exception e) {
			logger
					.error("SGV: Cannot load user created graph.  Invalid XML.");
			logger.error("Here is the XML: " + xml + "\n");
			e.printStackTrace();
		}
		return null;
	}

	private void addCharts(Hashtable ht) {

		// Only the first chart of a section is shown; a section with no charts, or whose chart has
		// no data source, yields no view.
		Object[] charts = SILKParser.getCharts(ht);
		if (charts == null) {
			return;
		}

		silkjc = (JComponent) charts[0];
		SGViewer view = new SGViewer();
		view.setNodeid(getNodeid());
		Object dm = null;
		
		if (silkjc instanceof SourceInterface) {
			dm = ((SourceInterface) silkjc).getDataSource();
		}

		if (dm == null) {
			return;
		}

		if (dm instanceof DataModel) {
			view.dataModel = (DataModel) dm;
			
		}
		// need mapping from temp table name to full table name
		
		view.m_key = ms.getIdForDataModel(view.dataModel);
		
		graphCount++;

		view
				.setDescription(RB.getString("titles.sgViewer.usergraph.txt") + " "
						+ graphCount);
		view.userGraph = true;
		// Without an id for the data model, the repository's own key names the data in the XML.
		if (view.m_key == null) {
			silkXML = wrSILK(silkjc, ms.getKey());
		} else {
			silkXML = wrSILK(silkjc, view.m_key);
		}

		view.setSILKXML(silkXML);
		
		view.setLayout(new BorderLayout());
		view.setComponent(silkjc);
		getResultsViewer().display(view);

	}

	protected String getXML(Component comp, boolean data) {
		String xml = null;
		StringBuffer sb = new StringBuffer();
		Hashtable context = new Hashtable();

		context.put("SCRIPT_ROLES", Boolean.TRUE);

		// Non-ComponentInterface components give null because the buffer stays empty; with data
		// set, the filter's XML comes before the component's.
		if (comp instanceof ComponentInterface) {
			if (data)
				sb.append(SILKParser.getXML(context, ((ComponentInterface) comp)
						.getFilter()));

			sb.append(SILKParser.getXML(context, comp));
		}
		if (sb.length() > 0) {
			xml = sb.toString();
		}

		return xml;
	}

	private String writeSILKxml(JComponent silkChart, String tempKey) {
		Hashtable ht = new Hashtable();
		SILKParser.setDataRepository(ms, ht);
		// This viewer's DataModel goes under tempKey only when both are non-null, and ms is
		// registered as repository; wizard, clone and term all use this.
		if (dataModel != null && tempKey != null) {
			ht.put(tempKey, dataModel);
		}

		SILKParser.addData(ht, tempKey);
		String silkxml = SILKParser.getXML(ht, silkChart);

		return silkxml;
	}

	/**
	 * Unlike writeSILKxml, takes the data from the chart's own data source and registers no
	 * repository.
	 */
	private String wrSILK(JComponent silkChart, String tempKey) {

		Hashtable ht = new Hashtable();
		
		if (silkChart instanceof SourceInterface) {
			ht.put(tempKey, ((SourceInterface) silkChart).getDataSource());
		}

		String silkxml = SILKParser.getXML(ht, silkChart);

		return silkxml;
	}

	private void getUserGraphs() throws IOException {

		if (customGraphFile != null) {
			StringBuffer txt = null;
			try {
				txt = getResultsViewer().getPersistentGraphs(customGraphFile);
			} catch (Exception ex) {
				System.out.println(RB
						.getString("messages.results.usergraphserror.txt"));
				return;
			}
			// Text of 24 characters or fewer counts as no saved graphs; read failures print a
			// message and leave the flag "false".
			if (txt != null && txt.length() > 24) {

				getSilkComp(txt.toString());
				myViewer.setUserObject(getNodeid() + "cgExists", "true");
			}
		}
	}

	public void showTable() {
		// reuse the table view if it is still showing
		SgTableView v2;
		ResultsViewer viewer = getResultsViewer();

		// Table views are cached under this viewer's description. On a cache miss a table is shown
		// and stored, while obj stays null, so nothing more happens. A cached view no longer
		// showing is rebuilt and replaced; a showing one is just displayed again.
		obj = viewer.getUserObject(getDescription());
		if (obj == null) {
			myshowTable();
			viewer.setUserObject(getDescription(), view);
		}
		v2 = (SgTableView) obj;
		if (v2 != null) {
			if (v2.isShowing() != true) {
				myshowTable();
				viewer.setUserObject(getDescription(), view);
			} else {
				getResultsViewer().display(v2);
			}
		}

	}

	public String getViewerWhereClause() {
		return m_whereClause;
	}

	public void setViewerWhereClause(String vWC) {
		m_whereClause = vWC;
	}

	public boolean supportsGraphWizard() {
		return true;
	}

	public boolean supportsTableView() {
		return true;
	}

	public void term() {
		if (m_key != null) {
			// The component's SILK XML is captured under m_key before the component and bipCI are
			// disposed below.
			silkXML = writeSILKxml(getComponent(), m_key);
			setSILKXML(silkXML);
		}

		if (myViewer != null) {
			// Resets the node's flag to "false"; since init reloads only when it is null, this
			// does not trigger a reload.
			myViewer.setUserObject(getNodeid() + "cgExists", "false");
		}

		if (m_component instanceof GraphInterface) {
			((GraphInterface) m_component).dispose();
		}

		if (this.bipCI != null) {
			bipCI.dispose();
			bipCI = null;
		}

		super.term();
	}

}
