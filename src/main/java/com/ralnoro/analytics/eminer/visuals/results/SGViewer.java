/*
 * Displays a SILK graph component for a result key and its DataModel, and creates further SGViewer
 * instances for cloned graphs, graph-wizard graphs, table views and user graphs restored from
 * saved XML. init resolves the data model and mounts the component. When custom-graph data exists,
 * it loads saved StatGraph fragments once per node id, guarded by a "cgExists" user object kept in
 * the ResultsViewer. Restored fragments pass through getSilkComp, extractPlots and addCharts,
 * which share the ms field as the parser's data repository. setupEditMenu mirrors the graph's
 * popup menu into the Edit menu, and term writes the component back to SILK XML before disposing
 * it.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * Used to display SG graphs
 */
public class SGViewer extends ToolResultView implements ActionListener {
	/**
	 * Shared by all instances; init turns it off, so the finest traces in this class are silenced
	 * after the first init.
	 */
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.results");

	public DataModel dataModel;

	protected JMenu editMenu;

	protected JComponent m_component;

	protected JMenuItem m_menuItemSave;

	protected JMenuItem cloneItem;

	protected JPopupMenu m_popup;

	private Object obj;

	private String m_whereClause;

	protected SgTableView view;

	public ComponentInterface bipCI;

	/**
	 * Static, so clone numbering runs across all SGViewer instances, not per viewer.
	 */
	private static int displayCounter = 1;

	/**
	 * Static counter for graph-wizard titles, shared by all instances; it starts at 1 and is
	 * post-incremented for each finished wizard.
	 */
	private static int gwcounter = 1;

	private String silkXML;

	private JComponent silkjc;

	private MiningWorkspace ws;

	private String customGraphFile;

	/**
	 * Holds the string "true" or "false" rather than a boolean, matching the cgExists user object;
	 * init may also set it to null from that object.
	 */
	public String userGraphsCreated = "false";

	private ToolResultData trd;

	private JComponent bec;

	private MSource ms;

	private ResultsViewer myViewer;

	protected SILKComponent m_SilkComponent;
	/**
	 * Per-instance count of restored user graphs, used only to number their titles.
	 */
	private int graphCount = 0;

	public void setSC(SILKComponent sc) {
		m_SilkComponent = sc;
	}

	public SILKComponent getSC() {
		return m_SilkComponent;
	}

	/**
	 * Both checks run independently, sending the save item to save and the clone item to cloneMe.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		if (source == m_menuItemSave) {
			save();
		}

		if (source == cloneItem) {
			cloneMe();
		}
	}

	/**
	 * As written this returns false, so setupSaveMenu adds no item unless a subclass overrides it.
	 */
	public boolean canSave() {
		return false;
	}

	public void init() throws ResultViewException, Exception {
		super.init();
		// Level.OFF on the shared static logger silences it for every instance from here on.
		logger.setLevel(Level.OFF);
		ws = WorkspaceAction.getWorkspace();
		// A dataModel already given through setDataModel takes precedence; lookup by key happens
		// only when none was given. A failed lookup raises ResultViewException with code 2 and the
		// key in the message.
		if (dataModel == null && m_key != null) {
			dataModel = getDataModel(m_key);

			if (dataModel == null) {
				String msg = MessageFormat.format(
						RB.getString("exceptions.results.tabledoesnotexist.fmt.txt"),
						new Object[] { m_key });

				throw new ResultViewException(2, msg);
			}
		}

		logger.finest("SGViewer init()->m_component=" + m_component);

		if (m_component != null) {
			add(m_component, BorderLayout.CENTER);

			// Only GraphInterface components supply a popup, which setupMenu later copies into the
			// Edit menu; otherwise m_popup stays null and the Edit menu is removed.
			if (m_component instanceof GraphInterface) {
				m_popup = ((GraphInterface) m_component).getPopupMenu();

				logger.finest("SGViewer init()->m_popup=" + m_popup);
			}
		}

		trd = getData("EMCUSTOMGRAPH");
		if (getResultsViewer() != null) {
			myViewer = getResultsViewer();

			if (trd != null) {
				customGraphFile = trd.getFileName();

				userGraphsCreated = (String) myViewer
						.getUserObject(getNodeid() + "cgExists");

				// Only an absent flag triggers loading; storing "false" first marks the node as
				// handled, so a later SGViewer for the same node id skips the reload.
				if (userGraphsCreated == null) {
					// no custom graph state recorded yet: load the saved graphs
					myViewer.setUserObject(getNodeid() + "cgExists", "false");
					getUserGraphs();
				}
			} else {
				// No user graphs exist
				myViewer.setUserObject(getNodeid() + "cgExists", "false");
			}
		}
	}

	/**
	 * Builds a fresh SgTableView sharing this viewer's node id, key and DataModel, and leaves it
	 * in the view field that showTable caches.
	 */
	protected void myshowTable() {
		view = new SgTableView("BIP");
		view.setNodeid(this.getNodeid());
		view.setKey(m_key);
		view.dataModel = dataModel;
		view.setDescription(RB.getString("titles.sgViewer.tablename.txt") + " "
				+ getDescription());

		getResultsViewer().display(view);
	}

	public void print() {
		// Printing does nothing unless the component implements Printable.
		if (m_component instanceof Printable) {
			Print.print((Printable) m_component);
		}
	}

	public void save() {
		SaveGraph sg = new SaveGraph();
		sg.save(this, this, this.getDescription(), m_SilkComponent);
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

	/*
	 * Copies the graph's popup menu into the Edit menu, reusing the original
	 * listeners, and appends the clone item.
	 */
	protected void setupEditMenu(JMenuBar menu, JPopupMenu popup) {
		logger.finest("SGViewer: setupEditMenu: popup=" + popup);

		// Index 1 is treated as the Edit menu; with no popup it is removed from the bar entirely.
		if (popup == null) {
			menu.remove(1);
		} else {
			javax.swing.MenuElement[] me = popup.getSubElements();

			// With no menu bar, the items go into a new JMenu that is not added to any bar here.
			if (menu != null) {
				editMenu = menu.getMenu(1);
				editMenu.removeAll();
			} else {
				editMenu = new JMenu();
			}

			for (int jj = 0; jj < me.length; jj++) {
				javax.swing.MenuElement item1 = me[jj];
				JMenuItem jmi = ((JMenuItem) me[jj]);
				ActionListener al[] = jmi.getActionListeners();
				ItemListener iList[] = jmi.getItemListeners();
				String txt = jmi.getText();
				String ac = jmi.getActionCommand();
				Action act = jmi.getAction();
				int mnemonic = jmi.getMnemonic();

				logger.finest("1.) GV: al=" + al.length + " ac=" + ac + " txt=" + txt + " act=" + act + " mnemonic=" + mnemonic + " jmi=" + jmi + " item1=" + item1);

				Component cmp = me[jj].getComponent();
				logger.finest("2.) GV: cmp=" + cmp);

				// A component that is not a JMenuItem, such as a separator, becomes a separator in
				// the Edit menu.
				if (!(cmp instanceof JMenuItem))
					editMenu.addSeparator();

				if (cmp instanceof JMenu) {
					logger.finest("2a.) JMenu found txt=" + txt);
				}
				if (item1 instanceof JMenuItem && !(cmp instanceof JMenu)) {
					JMenuItem nItem = new JMenuItem(txt);
					nItem.setActionCommand(ac);
					nItem.setMnemonic(mnemonic);

					// Only the first action listener is copied, and the new item shares that
					// listener object with the popup item.
					if (al.length > 0){
						nItem.addActionListener(al[0]);
						
					}


					if(!cmp.isEnabled()){
						nItem.setEnabled(false);
					}

					// An item with item listeners is copied as a JCheckBoxMenuItem sharing the
					// first one, and the plain nItem built above is then left unused.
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

				if (cmp instanceof JMenu) {
					JMenu subMenu = new JMenu(txt);
					MenuElement[] subs_jmi = jmi.getSubElements();
					logger.finest("3.) GV: subs_jmi.length=" + subs_jmi.length);

					// A JMenu's sub-elements begin with its popup, whose own sub-elements are the
					// submenu entries.
					if (subs_jmi.length > 0 && subs_jmi[0] instanceof JPopupMenu) {
						javax.swing.MenuElement[] subs = subs_jmi[0].getSubElements();
						logger.finest("4.) SUBMENU: subs.length=" + subs.length);

						for (int ii = 0; ii < subs.length; ii++) {
							JMenuItem jm2 = (JMenuItem) subs[ii];
							ActionListener al2[] = jm2.getActionListeners();
							String txt2 = jm2.getText();
							String ac2 = jm2.getActionCommand();
	
							// Annotate-mode entries are removed from the original graph submenu as
							// well as being left out of the copy.
							if (ac2.equals("ACTION_MODE_ANNOTATE")){
								jmi.remove(jm2);
							} else {

							int mnemonic2 = jm2.getMnemonic();

							logger.finest("6.) SUBMENU: al2=" + al2.length
									+ " ac2=" + ac2 + " txt2=" + txt2
									+ " act2=" + act
									+ " mnemonic2=" + mnemonic2);
							JMenuItem subItem = new JMenuItem(txt2);
							subItem.setActionCommand(ac2);
							subItem.setMnemonic(mnemonic2);
							if (al2.length > 0)
								subItem.addActionListener(al2[0]);

							subMenu.add(subItem);
							}
						}
					}
					editMenu.add(subMenu);
				}
			}
			// A new clone item is appended after the copied entries on every call; it is disabled
			// when setCloneSupported(false) was called.
			cloneItem = new JMenuItem();
			VisualUtilities.setup(cloneItem, RB
					.getString("menus.sgviewer.clone.txt"));
			cloneItem.addActionListener(this);
			editMenu.add(cloneItem);
			if (!isCloneSupported())
				cloneItem.setEnabled(false);
		}
	}

	protected void setupMenu(JMenuBar menu) {
		setupEditMenu(menu, m_popup);
	}

	protected void setupSaveMenu(JMenuBar menu) {
		JMenu actionsMenu = menu.getMenu(0);

		if (canSave()) {
			// remove the previous save item's listener before adding a new one
			if (m_menuItemSave != null) {
				m_menuItemSave.removeActionListener(this);
			}

			m_menuItemSave = new JMenuItem();
			VisualUtilities.setup(m_menuItemSave, RB
					.getString("menus.sgViewer.saveas.txt"));
			m_menuItemSave.setActionCommand("SaveAs");
			m_menuItemSave.addActionListener(this);
			// The save item is inserted at the top, index 0, of the first menu.
			actionsMenu.add(m_menuItemSave, 0);
		}
	}

	/**
	 * Accessor method that opens the Graph Wizard
	 */
	public void showGraphWizard() {
		try {
			Container con = getParent();

			// Walks up the container chain to the enclosing Frame, which becomes the wizard's
			// owner; con is null if no Frame encloses the viewer.
			while (con != null) {
				if (con instanceof Frame) {
					break;
				}

				con = con.getParent();
			}

			final GraphWizard wizard = new GraphWizard((JFrame) con, dataModel);
			// Being modal, the wizard blocks in setVisible until it is closed.
			wizard.setModal(true);
			wizard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (ae.getActionCommand().equalsIgnoreCase("finish")) {
						SGViewer view = new SGViewer();
						view.setNodeid(getNodeid());
						view.m_key = m_key;
						view.dataModel = dataModel;

						// gwcounter starts at 1 and only increases, so titles are numbered; for
						// example, the first finished wizard gets count 1 and leaves the counter
						// at 2.
						if (gwcounter >= 1) {
							Integer graphCount = new Integer(gwcounter++);

							Object[] args = { graphCount };
							String desc = MessageFormat
									.format(
											RB.getString("titles.sgViewer.usergraph.count.txt"),
											args);

							view.setDescription(desc);
						} else {
							view.setDescription(RB
									.getString("titles.sgViewer.usergraph.txt"));
						}

						view.setLayout(new BorderLayout());
						view.setComponent(wizard.getGraph());
						view.userGraph = true;
						view.userGraphsCreated = "true";
						getResultsViewer().display(view);
						bec = wizard.getGraph();
						// The XML is written from the wizard's graph with this viewer's key, and
						// is stored on the new view, not on this one.
						silkXML = writeSILKxml(bec, m_key);
						view.setSILKXML(silkXML);
					}
				}
			});
			wizard.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void cloneMe() {
		// Without bipCI there is nothing to copy, so cloning silently does nothing.
		if (bipCI == null)
			return;

		SGViewer view = new SGViewer();
		view.setNodeid(getNodeid());
		view.m_key = m_key;
		view.dataModel = dataModel;
		// For example, a viewer described "Scores" with displayCounter at 1 produces "Scores_1"
		// and leaves the counter at 2 for the next clone from any viewer.
		view.setDescription(getDescription() + "_" + displayCounter);
		view.setLayout(new BorderLayout());

		// We need to clone the SYGRAPH Component!
		JComponent newjc = (JComponent) Clone.clone(bipCI);

		view.setComponent(newjc);
		getResultsViewer().display(view);
		displayCounter++;
		silkXML = writeSILKxml((JComponent) bipCI, m_key);
		view.setSILKXML(silkXML);
	}

	/**
	 * Gets the SILK components from the XML and recreates them
	 *
	 * @param xml
	 */
	private void getSilkComp(String xml) {
		// Each StatGraph fragment runs from "<StatGraph" through the closing "StatGraph>", which
		// is 10 characters long, hence last + 10.
		int first = xml.indexOf("<StatGraph");
		int last = xml.indexOf("StatGraph>");
		String plot1;
		String newxml = xml;

		if (first >= 0 && last >= 0) {
			// Loops until no further "<StatGraph" remains, cutting each processed fragment off the
			// front so the next searches start after it; two fragments give two extractPlots and
			// addCharts passes and two displayed views.
			while (!false) {
				plot1 = newxml.substring(first, last + 10);

				Hashtable ht = extractPlots(plot1);
				addCharts(ht);
				newxml = newxml.substring(last + 10, newxml.length());
				first = newxml.indexOf("<StatGraph");

				if (first >= 0) {
					last = newxml.indexOf("StatGraph>");
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Parses one StatGraph XML fragment into a SILK context.
	 */
	private Hashtable extractPlots(String xml) {
		if (xml == null)
			return null;

		// The flag is set to "true" before parsing, so it records a load attempt even when the XML
		// fails to parse.
		myViewer.setUserObject(getNodeid() + "cgExists", "true");

		Hashtable ht = new Hashtable();
		// A new MSource per fragment replaces ms, which addCharts reads next for the model's key,
		// so extractPlots must run before addCharts for the same fragment.
		ms = new MSource();
		ms.setview(this);
		
		SILKParser.setDataRepository(ms, ht);
		
		try {
			SILKParser.setQuietMode(true);		SILKParser.parse(ht, xml);
		} catch (Exception e) {
			logger.severe("SGV: Cannot load user created graph.  Invalid XML.");
			logger.severe("Here is the XML: " + xml + "\n");
			e.printStackTrace();
			// Parse failures are logged with the offending XML and yield null instead of
			// propagating.
			return null;
		}

		return ht;
	}

	private void addCharts(Hashtable ht) {
		Object[] charts = SILKParser.getCharts(ht);

		if (charts == null)
			return;

		// Only the first chart of a fragment is shown; a chart that is not a SourceInterface or
		// has no data source produces no view.
		silkjc = (JComponent) charts[0];

		SGViewer view = new SGViewer();
		view.setNodeid(getNodeid());
		Object dm = null;
		if (silkjc instanceof SourceInterface) {
			dm = ((SourceInterface) silkjc).getDataSource();
		} else {
			return;
		}

		if (dm == null)
			return;
		else if (dm instanceof DataModel)
			view.dataModel = (DataModel) dm;

		// The key comes from the fragment's MSource; when it has no id for the model, wrSILK falls
		// back to ms.getKey().
		view.m_key = ms.getIdForDataModel(view.dataModel);

		graphCount++;
		view
				.setDescription(RB.getString("titles.sgViewer.usergraph.txt")
						+ " " + graphCount);

		view.userGraph = true;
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

	/**
	 * Builds the SILK XML for a component, optionally preceded by its filter.
	 */

	protected String getXML(Component comp, boolean data) {
		String xml = null;
		StringBuffer sb = new StringBuffer();
		Hashtable context = new Hashtable();
		// SCRIPT_ROLES is set to true in the parser context used for both the filter and the
		// component.
		context.put("SCRIPT_ROLES", new java.lang.Boolean(true));

		if (comp instanceof ComponentInterface) {
			// With data true, the filter's XML comes before the component's XML in one string; a
			// component that is not a ComponentInterface yields null, as does empty output.
			if (data)
				sb.append(SILKParser.getXML(context,
						((ComponentInterface) comp).getFilter()));

			sb.append(SILKParser.getXML(context, comp));
		}

		if (sb.length() > 0) {
			xml = sb.toString();
		}

		return xml;
	}

	private String writeSILKxml(JComponent silkChart, String tempKey) {
		Hashtable ht = new Hashtable();

		// Uses whatever MSource ms currently holds as the data repository, which stays null until
		// extractPlots has run once.
		SILKParser.setDataRepository(ms, ht);

		// The model is registered under tempKey only when both exist, before addData and getXML
		// read the table.
		if (dataModel != null && tempKey != null) {
			ht.put(tempKey, dataModel);
		}

		SILKParser.addData(ht, tempKey);

		String silkxml = SILKParser.getXML(ht, silkChart);

		return silkxml;
	}

	private String wrSILK(JComponent silkChart, String tempKey) {
		Hashtable ht = new Hashtable();

		// Unlike writeSILKxml, no repository is registered; the key maps straight to the chart's
		// own data source, or the table stays empty when the chart is not a SourceInterface.
		if (silkChart instanceof SourceInterface) {
			ht.put(tempKey, ((SourceInterface) silkChart).getDataSource());
		}

		String silkxml = SILKParser.getXML(ht, silkChart);
		return silkxml;
	}

	private void writeConstellation() {
	}

	private void getUserGraphs() throws IOException {

		// nothing to load without an active project
		if (Main.getActiveProject() == null) {
			return;
		}
		String sessionId = Main.getActiveProject().getSession().getID();

		if (customGraphFile != null) {
			StringBuffer txt = Main.getActiveProject().getPersistentGraphs(
					sessionId, customGraphFile);

			// Text of 24 characters or fewer is treated as holding no graphs and leaves the flag
			// unchanged.
			if (txt != null && txt.length() > 24) {
				getSilkComp(txt.toString());

				myViewer.setUserObject(getNodeid() + "cgExists", "true");
			}
		}
	}

	public void showTable() {
		ResultsViewer viewer = getResultsViewer();

		// The table view is cached in the ResultsViewer under this viewer's description, so
		// viewers with the same description share one table.
		obj = viewer.getUserObject(getDescription());

		if (obj == null) {
			myshowTable();
			viewer.setUserObject(getDescription(), view);
		}

		SgTableView tableView = (SgTableView) obj;

		if (tableView != null) {
			// A cached table that is no longer showing is rebuilt and cached again; one that is
			// showing is brought up again through display.
			if (!tableView.isShowing()) {
				myshowTable();
				viewer.setUserObject(getDescription(), view);
			} else {
				getResultsViewer().display(tableView);
			}
		}
	}

	/**
	 * Accessor method that returns the where clause for the viewer
	 */
	public String getViewerWhereClause() {
		return m_whereClause;
	}

	/**
	 * Accessor method that sets the where clause for the viewer
	 */
	public void setViewerWhereClause(String vWC) {
		m_whereClause = vWC;
	}

	/**
	 * Indicates whether the provider supports the graph wizard.
	 */
	public boolean supportsGraphWizard() {
		return true;
	}

	public boolean supportsTableView() {
		return true;
	}

	/**
	 * Clean up data associated with this view.
	 */
	public void term() {

		if (this.m_key != null) {
			// The current component is written back to SILK XML first, because it is disposed
			// below.
			this.silkXML = writeSILKxml(getComponent(), m_key);
			this.setSILKXML(this.silkXML);
		}

		if (this.myViewer != null) {
			// Setting "false" instead of removing the flag means a later init for this node id
			// still skips loading, since loading happens only when the flag is absent.
			this.myViewer.setUserObject(getNodeid() + "cgExists", "false");
		}

		if (m_component instanceof GraphInterface) {
			((GraphInterface) m_component).dispose();
		}

		if (bipCI != null) {
			// The component cloneMe copies from is disposed and cleared, so later cloneMe calls do
			// nothing.
			bipCI.dispose();
			bipCI = null;
		}

		super.term();
	}
}
