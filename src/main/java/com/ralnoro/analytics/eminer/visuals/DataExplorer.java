/*
 * Samples a SAS dataset and shows the sample in a frame with an internal desktop. The frame holds
 * a property sheet, a data grid, a sample-statistics grid and any number of plot frames. The
 * constructor reads the table's metadata, seeds the sampling properties from user preferences and
 * builds actions, toolbar, frames and menus, then calls apply(). Each apply() writes SAS macro
 * code, submits it to the active project's SAS workspace, downloads the sample and the statistics
 * table into data models and rebinds every open plot to the new sample. The print and save actions
 * are shared by all frames and act on whichever internal frame is selected. The activated frame
 * decides whether those actions are enabled and whether an Edit menu sits at position 1 of
 * de_menuBar. dispose() tears everything down and drops every sample it created on a background
 * thread.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.util.SQL;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.base.VBarElement;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.graphics.silk.ui.graphwizard.GraphWizard;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.Save;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Printable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Receives its own window events, Finish events from the graph wizard and project activation
 * events; deactivating the project closes the explorer.
 */
public class DataExplorer extends JFrame implements ActionListener, WindowListener, ProjectActivationListener {
	private TableColumn tblColumn;

	/**
	 * Base for every internal frame on the desktop. Subclasses override canPrint, canSave and
	 * canEdit, plus print, save and addEditMenu; activation events then adjust the outer frame's
	 * shared actions and menu bar.
	 */
	class ExplorerFrame extends JInternalFrame implements
			InternalFrameListener {
		public ExplorerFrame() {
			super();
			// setup runs after super so that each constructor variant ends with a visible frame
			// that hides on close and listens to its own activation.
			setup();
		}

		public ExplorerFrame(String title, boolean b) {
			super(title, b);
			setup();
		}

		public ExplorerFrame(String title, boolean b1, boolean b2, boolean b3, boolean b4) {
			super(title, b1, b2, b3, b4);
			setup();
		}

		protected void addEditMenu() {
		}

		protected boolean canEdit() {
			return false;
		}

		protected boolean canPrint() {
			return false;
		}

		protected boolean canSave() {
			return false;
		}

		/**
		 * Sets the shared print and save actions from this frame's capabilities, so the toolbar
		 * and the File menu follow whichever frame is active.
		 */
		public void internalFrameActivated(InternalFrameEvent ife) {
			if (canPrint()) {
				m_printAction.setEnabled(true);
			} else {
				m_printAction.setEnabled(false);
			}
			if (canSave()) {
				m_saveAction.setEnabled(true);
			} else {
				m_saveAction.setEnabled(false);
			}

			// Deselects every other frame on the same desktop. A veto from one frame is ignored so
			// the loop still reaches the rest.
			JInternalFrame jif = ife.getInternalFrame();
			JDesktopPane jtp = jif.getDesktopPane();
			JInternalFrame[] jifs = jtp.getAllFrames();
			for (int i = 0; i < jifs.length; i++)
				if (jifs[i] != jif) {
					try {
						jifs[i].setSelected(false);
					} catch (PropertyVetoException e) {
					}					
				}

			// Plot frames get a fresh Edit menu. Any other frame removes an Edit menu that a
			// previously active plot may have left in the bar.
			if (canEdit()) {
				addEditMenu();
			} else {
				removeEditMenu();
			}
		}

		public void internalFrameClosed(InternalFrameEvent ife) {
	
		}

		public void internalFrameClosing(InternalFrameEvent ife) {
		}

		/**
		 * Pairs with the insertion in internalFrameActivated, so a plot's Edit menu leaves the bar
		 * when focus moves elsewhere.
		 */
		public void internalFrameDeactivated(InternalFrameEvent ife) {
			// Remove the Edit Menu when the frame is deactivated
			if (canEdit()) {
				removeEditMenu();
			}
		}

		public void internalFrameDeiconified(InternalFrameEvent ife) {
		}

		public void internalFrameIconified(InternalFrameEvent ife) {
		}

		public void internalFrameOpened(InternalFrameEvent ife) {
		}

		protected void print() {
		}

		// Remove edit menu
		protected void removeEditMenu() {

			// Index 1 holds either the View menu or an inserted Edit menu. The menu is removed
			// only when its text matches the Edit label with the mnemonic marker stripped,
			// compared without regard to case. With File, Edit, View, Actions the Edit menu goes;
			// with File, View, Actions nothing changes.
			JMenu tmpMenu = de_menuBar.getMenu(1);
            logger.finest("DE tmpMenu.getText()="+tmpMenu.getText()+" RB.getString="+RB.getString("menus.dataexplorer.edit.txt"));
            logger.finest("DE without mnenomics="+com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString("menus.dataexplorer.edit.txt")));
			if (tmpMenu.getText().equalsIgnoreCase(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getString("menus.dataexplorer.edit.txt"))) ) {
				de_menuBar.remove(1);
				// The bar is already on screen, so layout, revalidation and a repaint are needed
				// for the change to show.
				de_menuBar.doLayout();
				de_menuBar.revalidate();
				de_menuBar.repaint();
			}

		}

		protected void save() {
		}

		private void setup() {
			setVisible(true);
			// Hiding rather than disposing keeps the properties and grid frames on the desktop,
			// where the View menu listener can make them visible again.
			setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
			addInternalFrameListener(this);
		}

		public void dispose() {
			// Removes its own listener and empties the content pane before the normal disposal.
			removeInternalFrameListener(this);
			getContentPane().removeAll();
			super.dispose();
		}
	}

	/**
	 * Internal frame holding a JTableComponent. setDataSource runs again on every apply, so the
	 * header listeners it installs are swapped out rather than stacked.
	 */
	class GridFrame extends ExplorerFrame {
		private JTableComponent m_sgGrid;
		private JCheckBoxMenuItem mitLabel;
		private JCheckBoxMenuItem mitName;
		private JPopupMenu menu;
		private ColumnHeaderToolTips m_tips;
		private MouseListener m_headerPopupListener;
		

		public GridFrame() {
			// The title is the dataset name at construction time; the statistics grid is retitled
			// by the caller right afterwards.
			super(m_dsname, true, true, true, true);
			setSize(300, 400);
			setFrameIcon(new ImageIcon(ImageLoader.getIcon("ViewData.gif", 16)));
			Container c = getContentPane();
			c.setLayout(new BorderLayout());
			m_sgGrid = new JTableComponent();
			c.add(m_sgGrid, BorderLayout.CENTER);
			setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		}

		
		/**
		 * Override dispose() method. 
		 */
		public void dispose() {
			
			// The popup and its two items exist only once setDataSource has run with a non-null
			// model.
			if(menu != null) {
				menu.remove(mitLabel);
				menu.remove(mitName);
			}
			
			menu = null;
			mitLabel = null;
			mitName = null;
			
			// Strips every mouse and motion listener from the table header before the grid is
			// disposed. This includes the tooltip and popup listeners added in setDataSource.
			MouseListener []ml = m_sgGrid.getTable().getTableHeader().getMouseListeners();
			for (int i = 0; i < ml.length; i++) 
				m_sgGrid.getTable().getTableHeader().removeMouseListener(ml[i]);
			
			MouseMotionListener []mml = m_sgGrid.getTable().getTableHeader().getMouseMotionListeners();
			for (int i = 0; i < mml.length; i++)
				m_sgGrid.getTable().getTableHeader().removeMouseMotionListener(mml[i]);
			
			getContentPane().removeAll();
			
			m_sgGrid.dispose();
			m_sgGrid = null;
			super.dispose();
		}
		
		protected JTableComponent getGrid() {
			return m_sgGrid;
		}

	
		public void setDataSource(DataModel model)
				throws Throwable {
			// A null model is ignored and the grid keeps its current contents.
			if (model != null) {
				m_sgGrid.setDataSource(model);
				
				// Set the tool tips for column header
				ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
				// Tooltips are assigned before the observation-number column is turned on, pairing
				// table column i with the label of variable i.
				TableColumnModel tcm = m_sgGrid.getTable().getColumnModel();
				int ncols = tcm.getColumnCount();
                for (int i=0; i<ncols; i++) {
			       TableColumn tc = tcm.getColumn(i);
			       tips.setToolTip(tc, model.getVarLabel(i));
                }
				
				m_sgGrid.setObsNumberColumnVisible(true);
				
				// Removes the tooltip listener from the previous apply so repeated applies leave
				// one tooltip listener on the header.
				if (m_tips != null)
					m_sgGrid.getTable().getTableHeader().removeMouseMotionListener(m_tips);
				m_tips = tips;
				m_sgGrid.getTable().getTableHeader().addMouseMotionListener(tips);
				
				// Add a popup menu on the JTableHeader to switch column
				// header between label and name.
				menu = new JPopupMenu();
				ButtonGroup bgSwitchGroup = new ButtonGroup();
				mitLabel = new JCheckBoxMenuItem(RB.getString("dataexplorer.popupmenu.label"));
				mitName = new JCheckBoxMenuItem(RB.getString("dataexplorer.popupmenu.name"));
				mitLabel.setSelected(true);
								
				mitLabel.addItemListener(
						new ItemListener() {
				            public void itemStateChanged(ItemEvent e) {
				                if (e.getStateChange() == ItemEvent.SELECTED) {
				                    SwingUtilities.invokeLater(new Runnable() {
				                        public void run() {
				                        	// Runs later on the event thread, after the item event
				                        	// finishes. It starts at view column 1 and reads
				                        	// variable modelIndex-1; for example, a column at
				                        	// model index 3 gets the label of variable 2. Columns
				                        	// whose variable has an empty label keep their current
				                        	// header.
				                        	int colCnt = m_sgGrid.getTable().getColumnModel()
											.getColumnCount();
				                        	for (int i = 1; i < colCnt; i++) {
												int modelIndex = m_sgGrid.getTable()
													.convertColumnIndexToModel(i);
												if (!model.getVarLabel(modelIndex-1).equals("")) {
													m_sgGrid.getTable().getColumnModel()
														.getColumn(i).setHeaderValue(model.getVarLabel(modelIndex-1));
												}	
				                        	}
				                        	m_sgGrid.getTable().getTableHeader().resizeAndRepaint();
				                        }
				                    });
				                }
				            }
				        });
				
				mitName.addItemListener(
						new ItemListener() {
				            public void itemStateChanged(ItemEvent e) {
				                if (e.getStateChange() == ItemEvent.SELECTED) {
				                    SwingUtilities.invokeLater(new Runnable() {
				                        public void run() {
				                        	int colCnt = m_sgGrid.getTable().getColumnModel()
											.getColumnCount();
				                        	// Mirrors the label switch but writes variable names.
				                        	// The test is still on an empty label, so a variable
				                        	// without a label keeps its header in both modes.
				                        	for (int i = 1; i < colCnt; i++) {
												int modelIndex = m_sgGrid.getTable()
													.convertColumnIndexToModel(i);
												if (!model.getVarLabel(modelIndex-1).equals("")) {
													m_sgGrid.getTable().getColumnModel()
														.getColumn(i).setHeaderValue(model.getVarName(modelIndex-1));
												}	
				                        	}	
				                        	m_sgGrid.getTable().getTableHeader().resizeAndRepaint();
				                        }
				                    });
				                }
				            }
				        });

				// The button group keeps exactly one of the two items selected, so each handler
				// acts only on its SELECTED event.
				bgSwitchGroup.add(mitLabel);
				bgSwitchGroup.add(mitName);
				menu.add(mitLabel);
				menu.add(mitName);
				
				if (m_headerPopupListener != null)
					m_sgGrid.getTable().getTableHeader().removeMouseListener(m_headerPopupListener);
				// The popup trigger is tested on both press and release because platforms differ
				// on which of the two is the trigger event.
				m_headerPopupListener = 
						new MouseAdapter() {

							public void mousePressed(MouseEvent evt) {
								if (evt.isPopupTrigger())
									menu.show(evt.getComponent(), evt.getX(),
											evt.getY());
							}

							public void mouseReleased(MouseEvent evt) {
								if (evt.isPopupTrigger())
									menu.show(evt.getComponent(), evt.getX(),
											evt.getY());
							}
						};
				m_sgGrid.getTable().getTableHeader().addMouseListener(m_headerPopupListener);
				
				m_sgGrid.repaint();
			}
		}
	}

	/**
	 * Internal frame wrapping one graph component, created either by the graph wizard or by
	 * showDistributions.
	 */
	class PlotFrame extends ExplorerFrame {
		private JComponent m_graph;
		private JPopupMenu m_popup;

		public PlotFrame(JComponent graph, Image image) {
			// The number comes from ++m_plotCount, which apply resets to 0, so plot numbering
			// restarts after each apply.
			super(MessageFormat.format(RB
					.getString("menus.dataexplorer.plottitle.fmt.txt"),
					new Integer(++m_plotCount)), true, true, true, true);
			if (image != null) {
				setFrameIcon(new ImageIcon(image));
			}
			m_graph = graph;
			Container c = getContentPane();
			c.setLayout(new BorderLayout());
			c.add(graph, BorderLayout.CENTER);
			// Removes the annotate-mode entry from the graph's popup. It takes the popup's second
			// sub-element as a menu and deletes every item in that menu's popup whose action
			// command is ACTION_MODE_ANNOTATE. The popup needs at least two sub-elements, the
			// second a JMenuItem, or the index or cast throws.
			if (m_graph instanceof GraphInterface) { 
		    	m_popup = ((GraphInterface)m_graph).getPopupMenu();		    	
		    	MenuElement[] popupSubElements = m_popup.getSubElements();
		    	JMenuItem popupMenuItems = (JMenuItem)popupSubElements[1];	    	
		    	MenuElement[] subs_menuItems = popupMenuItems.getSubElements();
		    	if (subs_menuItems.length > 0) {
		    		if ( (subs_menuItems[0]) instanceof JPopupMenu) {
		    			MenuElement [] subs = subs_menuItems[0].getSubElements();
		    			for (int ii = 0; ii < subs.length; ii++) {
		    				JMenuItem subMenuItems = (JMenuItem)(subs[ii]);	    			
		    				String ac2 = subMenuItems.getActionCommand();
		    				if (ac2.equals("ACTION_MODE_ANNOTATE")) {
		    					popupMenuItems.remove(subMenuItems);
		    				}
		    			}
		    		}
		    	}
			}
		}

		/**
		 * Tables get no Edit menu. For graphs, an empty Edit menu is inserted at index 1, where
		 * removeEditMenu later finds it by its text. createEditMenu then receives the bar and the
		 * graph's popup.
		 */
		protected void addEditMenu() {
			if (m_graph instanceof JTableComponent)
				return;
			JMenu editMenu = new JMenu();
			VisualUtilities.setup(editMenu, RB
					.getString("menus.dataexplorer.edit.txt"));
			de_menuBar.add(editMenu, 1);
			BuildEditMenu bem = new BuildEditMenu();		
            editMenu = bem.createEditMenu(de_menuBar, m_popup);
			de_menuBar.doLayout();
			de_menuBar.revalidate();
			de_menuBar.repaint();
		}

		protected boolean canEdit() {
			return true;
		}

		protected boolean canPrint() {
			// Only Printable graphs enable the shared print action, since print() casts the graph
			// to Printable.
			return m_graph instanceof Printable ? true : false;
		}

		protected boolean canSave() {
			return true;
		}

		/**
		 * Override dispose() method
		 */
		public void dispose() {
			
			// ComponentInterface graphs are disposed first. Bar and histogram components then have
			// their mouse, motion and property-change listeners stripped before their own dispose.
			if (m_graph instanceof ComponentInterface) 
				((ComponentInterface)m_graph).dispose();
						
			MouseListener []mls = null;
		    MouseMotionListener []mmls = null;
		    EventListener []list = null;
		
			if (m_graph instanceof VerticalBarComponent) {
			    VerticalBarComponent vbComp = (VerticalBarComponent)m_graph;
			    
			    mls = vbComp.getMouseListeners();
				for (int i =0; i< mls.length; i++) 
					vbComp.removeMouseListener(mls[i]);
			
				mmls = vbComp.getMouseMotionListeners();
				for (int i =0; i<mmls.length; i++)
					vbComp.removeMouseMotionListener(mmls[i]);
				
				list = vbComp.getListeners(PropertyChangeListener.class);
				for (int i = 0; i<list.length; i++)
					vbComp.removePropertyChangeListener((PropertyChangeListener)list[i]);
						
				vbComp.dispose();
			}
		
			if (m_graph instanceof BaseHistComponent) {
			    BaseHistComponent histComp = (BaseHistComponent)m_graph;			    
			    
			    mls = histComp.getMouseListeners();
			    for (int i=0; i<mls.length; i++)
			    	histComp.removeMouseListener(mls[i]);
			    
		        mmls = histComp.getMouseMotionListeners();
			    for (int i=0; i<mmls.length; i++)
			    	histComp.removeMouseMotionListener(mmls[i]);
			
			    list = histComp.getListeners(PropertyChangeListener.class);
			    for (int i=0; i<list.length; i++)
			    	histComp.removePropertyChangeListener((PropertyChangeListener)list[i]);
			    	
			    histComp.dispose();
			}
			
			m_graph = null;
			super.dispose();
		}

		protected JComponent getGraph() {
			return m_graph;
		}
		
		protected SourceInterface getPlot() {
			// apply calls this for every plot frame, so each graph placed in a PlotFrame needs to
			// implement SourceInterface.
			return (SourceInterface)m_graph;
		}

		public void print() {
			Print.print(  (Printable)m_graph );
		}

		public void save() {
			
			// Only the BMP filter is offered because the accept-all filter is turned off.
			SimpleFileFilter bmpFilter = new SimpleFileFilter( new String[]{"bmp"}, RB.getString("labels.filters.bmp.txt"));
				
			JFileChooser fd = new JFileChooser();
			fd.addChoosableFileFilter(bmpFilter);
			fd.setAcceptAllFileFilterUsed(false); 
				
	        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
			
			// Main.lastFileIOPath is shared application state. It seeds the starting point here
			// and is updated after every confirmed choice.
			if( Main.lastFileIOPath != null )
			{
				fd.setCurrentDirectory( new File( Main.lastFileIOPath ) );
			}
				int rc = fd.showSaveDialog(DataExplorer.this);
	        // Cancelling or closing the dialog saves nothing.
	        if (rc != JFileChooser.APPROVE_OPTION) {
	            return;
	        }
		        
	        fd.getFileFilter();
	        File file = fd.getSelectedFile();
	        // Adds the extension when the name lacks it, ignoring case: "chart" becomes
	        // "chart.bmp", while "chart.BMP" is kept as is.
	        if (!file.getName().toLowerCase().endsWith("bmp")) {
	            file = new File (file.getAbsolutePath() + ".bmp");
			} 
	        
	        Main.lastFileIOPath = file.getAbsolutePath();

			// Replacing an existing file needs an explicit Yes; any other answer leaves the file
			// untouched.
			if( file.exists() )
			{
	            int r = JOptionPane.showConfirmDialog(
	                    Main.window,
	                    MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()),
	                    RB.getString("titles.messageDialog.confirm.txt"),
	                    JOptionPane.YES_NO_OPTION);
	            if( r != JOptionPane.YES_OPTION )
	            {
	                return;
	            }
	        }

	        int bmpWid =0;
	        Save.saveAsImage(m_graph, file.getAbsolutePath(), bmpWid);
	     }	  
	}

	/**
	 * Property sheet over the outer m_properties, using sampleInfo's descriptors and its "Basic"
	 * view with the "Data" group collapsed. Its Apply and Plot buttons share their actions with
	 * the toolbar.
	 */
	class PropertiesFrame extends ExplorerFrame {
		private PropertySheetModel m_model;

		public PropertiesFrame() {
			super(RB.getString("dataexplorer.properties.title.txt"), true,
					true, true, true);
			setSize(200, 150);
			setFrameIcon(new ImageIcon(ImageLoader.getIcon("RandomSample.gif",
					16)));
			Container c = getContentPane();
			c.setLayout(new BorderLayout());
			m_model = new PropertySheetModel();
			// Depends on the static sampleInfo. If that failed to load, this throws, and the
			// constructor's catch around new PropertiesFrame() reports it.
			m_model.setPropertyDescriptors(sampleInfo
					.getPropertyDescriptors());
			m_model.setProperties(m_properties);
			m_model.setView(sampleInfo.getView("Basic"));
			m_model.collapseGroup("Data");
			// Sets the outer _propertySheet, which apply uses to commit a cell that is still being
			// edited.
			_propertySheet = new PropertySheet(m_model);
			c.add(new JScrollPane(_propertySheet), BorderLayout.CENTER);
			VisualUtilities.setup(_propertySheet);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));
			JButton btn = new JButton(m_applyAction);
			VisualUtilities.setup(btn, RB
					.getString("buttons.dataexplorer.apply.txt"));
			buttonPanel.add(btn);
			btn = new JButton(m_plotAction);
			VisualUtilities.setup(btn, RB
					.getString("buttons.dataexplorer.plot.txt"));
			buttonPanel.add(btn);
			JPanel rightAlignedPanel = new JPanel(new FlowLayout(
					FlowLayout.RIGHT, 0, 0));
			rightAlignedPanel.add(buttonPanel);
			c.add(rightAlignedPanel, BorderLayout.SOUTH);
		}

		public void setProperties(Map properties) {
			// Called at the end of each apply so that NObs and FetchedRows show the latest values.
			m_model.setProperties(properties);
		}

		public void dispose() {
			getContentPane().removeAll();
			m_model.cleanup();
			m_model = null;
			super.dispose();
		}
	}

	/**
	 * Initial value for both the RandomRows and TopRows properties.
	 */
	private static final Integer DEFAULT_SAMPLE_ROWS = new Integer(
			1000);
	/**
	 * When a table has more columns than this and no variable list was given, the user is asked to
	 * pick variables.
	 */
	public static final int MAX_COLUMNS = 1000;

	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.eminer.visuals");
	/**
	 * Shared by every explorer. It is appended to sampleDSPrefix and incremented once per sample,
	 * giving WORK._EMSMP0, WORK._EMSMP1 and so on.
	 */
	private static int sampleCounter = 0;

	private String _freqVar;

	private static final String sampleDSPrefix = "WORK._EMSMP";

	private static ComponentInfo sampleInfo;
	static {
		try {
			sampleInfo = new ComponentMap(XML.parse(DataExplorer.class
					.getResourceAsStream("Sample.xml"))).get("Sample");
			sampleInfo.applyResource();
		} catch (Throwable t) {
		
		}
	}

	/**
	 * Set at the end of dispose; setVisible(true) does nothing afterwards.
	 */
	private boolean _disposed = false;

	private Throwable _error = null;

	private PropertySheet _propertySheet;

	/**
	 * Metadata maps parallel to _vars, read for the keys NAME, FORMAT, FORMATTYPE, LEVEL and TYPE.
	 */
	private Map[] _varMeta;

	/**
	 * Variable names with trailing whitespace removed. When null, the whole table is sampled.
	 */
	private String[] _vars;

	private MiningWorkspace _workspace;

	public JMenuBar de_menuBar;

	/**
	 * Makes the opener's access check in apply run once per explorer.
	 */
	private boolean m_accessChecked = false;

	private Action m_applyAction;

	private DataModel m_dataModel;
	
	private DataModel m_statsDataModel;

	private EMDesktop m_desktop;

	private String m_dsname;

	private GridFrame m_gridFrame;
	private GridFrame m_statisticsGridFrame;

	private TableOpener m_opener;

	private String m_password;

	private Action m_plotAction;

	private int m_plotCount = 0;

	private Action m_printAction;

	/**
	 * Sampling settings edited in the property sheet and read by apply; keys include Method,
	 * FetchSize, Seed, NObs and FetchedRows.
	 */
	private HashMap m_properties = new HashMap();

	private PropertiesFrame m_propertiesFrame;

	private String m_sampleName;

	/**
	 * Every sample name created by apply. dispose drops them all in one statement.
	 */
	private ArrayList m_sampleNames = new ArrayList();

	/**
	 * Set to "table" by each sampling apply and used as the object kind in dispose's drop
	 * statement.
	 */
	private String m_sampleType = "view";

	private Action m_saveAction;

	private WindowManager m_windowManager;

	private GraphWizard m_wiz;

	/**
	 * Observation count from the table metadata. apply fills it from the downloaded sample only
	 * while it is still -1.
	 */
	private int _reportedObs = -1;
	
	protected String m_table;
	protected String m_columnMeta;

	private JToolBar tb;
	/**
	 * Maps NAME to NEWNAME from the column metadata table. showDistributions plots the new name
	 * when one exists.
	 */
	private HashMap newNameMap = new HashMap();

	private DataExplorer() {
	}

	public DataExplorer(String dsname) throws SQLException, PlatformException {
		// Each shorter constructor forwards to the five-argument constructor, passing null for
		// whatever it omits.
		this(dsname, null, null, null);
	}

	public DataExplorer(String dsname, Map[] vars) throws SQLException,
			PlatformException {
		this(dsname, null, vars, null, null);
	}

	public DataExplorer(String dsname, Map[] vars, String freqVar)
			throws SQLException, PlatformException {
		this(dsname, null, vars, freqVar, null);
	}

	public DataExplorer(String dsname, Map[] vars, String freqVar, String columnMetaTableName)
		throws SQLException, PlatformException {
		this(dsname, null, vars, freqVar, columnMetaTableName);
	}
	
	/**
	 * 
	 * @param dsname
	 * @param opener
	 *            Opener used to check access to the table; may be
	 *            <code>null</code>.
	 * @throws SQLException
	 * @throws PlatformException 
	 */
	public DataExplorer(String dsname, TableOpener opener) throws SQLException, PlatformException {
		this(dsname, opener, null, null, null);
	}

	/**
	 * 
	 * @param dsname
	 * @param opener
	 *            Opener used to check access to the table; may be
	 *            <code>null</code>.
	 * @param vars
	 *            Variable to fetch and possibly roles.
	 * @throws SQLException
	 * @throws PlatformException 
	 */
	public DataExplorer(String dsname, TableOpener opener, Map[] vars)
			throws SQLException, PlatformException {
		this(dsname, opener, vars, null, null);
	}
	
	/**
	 * 
	 * @param dsname
	 *            Dataset name.
	 * @param opener
	 *            Opener used to check access to the table; may be
	 *            <code>null</code>.
	 * @param vars
	 *            Variable to fetch and possibly roles.
	 * @param freqVar
	 *            Frequency variable used as the response role of the
	 *            distribution plots.
	 * @param columnMetaTableName
	 * 			  Table from which the additional variable names are read.
	 * @throws SQLException
	 * @throws PlatformException 
	 */
	public DataExplorer(String dsname, TableOpener opener, Map[] vars,
			String freqVar, String columnMetaTableName) throws SQLException,
	PlatformException {
		
		super(MessageFormat.format(RB
				.getString("titles.dataexplorer.fmt.txt"), dsname));

		m_table = columnMetaTableName;
		m_dsname = dsname;
		m_opener = opener;
		_freqVar = freqVar;
		// Copies the caller's maps and trims trailing whitespace from each NAME, so "AGE   "
		// becomes "AGE". Every map needs a non-null NAME.
		if (vars != null) {
			_varMeta = new Map[vars.length];
			_vars = new String[vars.length];
			String[] lables = new String[vars.length];
				
			for (int i = 0; i < vars.length; i++) {
				_varMeta[i] = vars[i];
				_vars[i] = (String) vars[i].get("NAME");

				_vars[i] = _vars[i].replaceAll("\\s+$","");
								
			}
		}
		// Registers for project events; projectDeactivated closes the explorer. The workspace
		// registration is undone in close().
		Main.addProjectActivationListener(this);
		_workspace = VisualUtilities.registerPossibleWorkspaceDependentWindow(dsname, this);
		Map tableMeta = null;
		int ncols = -1;

		try {
			String password = null;
			// A password is requested only for a protected opener. Non-SQL failures are rethrown
			// as SQLException with the same message.
			if ( opener != null && opener.isProtected() ) {
				password = opener.getPassword();
			}
			tableMeta = VisualUtilities.getTableInfo(dsname, password);
		} catch (SQLException ex) {
			throw ex;
		} catch (Throwable e) {
			throw new SQLException(e.getMessage());
		}
		ncols = ((Integer) tableMeta.get("NCOLS")).intValue();
		// Prompts only when the caller gave no variables and the table is wide: with 1500 columns
		// the prompt appears, with 800 it does not. Cancelling disposes the frame and the
		// constructor returns with nothing else built.
		if (_vars == null && ncols > MAX_COLUMNS) {
			_varMeta = promptForVars();
			if (_varMeta == null)
				// the prompt was canceled
			{
				close();
				return;
			}
			_vars = new String[_varMeta.length];
			for (int i = 0; i < _varMeta.length; i++) {
				_vars[i] = (String) _varMeta[i].get("NAME");
				_vars[i] = _vars[i].replaceAll("\\s+$","");
			}
		}

		// The actions are created before the toolbar and menus because both add them. Print and
		// save start disabled until a frame that supports them is activated.
		m_printAction = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					DataExplorer.this.print();
				}
			};

		String s = RB.getString("menus.dataexplorer.print.txt");
		VisualUtilities.setupAction(m_printAction, s);
		m_printAction.setEnabled(false);

		m_saveAction = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					DataExplorer.this.save();
				}
			};
		VisualUtilities.setupAction(m_saveAction, RB
				.getString("menus.dataexplorer.saveas.txt"));
		m_saveAction.setEnabled(false);

		// apply failures are passed to ExceptionHandler rather than escaping into the Swing event
		// dispatch.
		m_applyAction = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					try {
						DataExplorer.this.apply();
					} catch (Throwable e) {
						ExceptionHandler.handle(e);
					}
				}
			};
		VisualUtilities.setupAction(m_applyAction, RB
				.getString("menus.dataexplorer.apply.txt"));
		m_applyAction.setEnabled(true);

		m_plotAction = new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					DataExplorer.this.plot();
				}
			};
		VisualUtilities.setupAction(m_plotAction, RB
				.getString("menus.dataexplorer.plot.txt"));
		m_plotAction.setEnabled(true);

		Insets insets = new Insets(0, 0, 0, 0);

		// Toolbar buttons show only icons, so their text is cleared and their margins are zeroed.
		tb = new JToolBar();
		JButton b = tb.add(m_printAction);
		b.setText(null);
		b.setToolTipText(RB.getString("dataexplorer.print.tooltip.txt"));
		b.setIcon(new ImageIcon(ImageLoader.getIcon("Printer.gif", 16)));
		b.setMargin(insets);

		b = tb.add(m_saveAction);
		b.setText(null);
		b.setIcon(new ImageIcon(ImageLoader.getIcon("Save.gif", 16)));
		b.setToolTipText(RB.getString("dataexplorer.saveas.tooltip.txt"));
		b.setMargin(insets);

		b = tb.add(m_applyAction);
		b.setText(null);
		b.setIcon(new ImageIcon(ImageLoader.getIcon("Refresh.gif", 16)));
		b.setToolTipText(RB.getString("dataexplorer.apply.tooltip.txt"));
		b.setMargin(insets);

		b = tb.add(m_plotAction);
		b.setText(null);
		b.setIcon(new ImageIcon(ImageLoader.getIcon("Wizard.gif", 16)));
		b.setToolTipText(RB.getString("dataexplorer.plot.tooltip.txt"));
		b.setMargin(insets);

		m_properties.put("Libname", tableMeta.get("LIBNAME"));
		m_properties.put("Memname", tableMeta.get("MEMNAME"));
		m_properties.put("NObs", tableMeta.get("NOBS"));
		// NOBS from the table metadata has to be an Integer, or the cast throws.
		_reportedObs = ((Integer)tableMeta.get("NOBS")).intValue();		
		m_properties.put("NCols", tableMeta.get("NCOLS"));
		m_properties.put("Memtype", tableMeta.get("MEMTYPE"));
		// Missing or empty preferences fall back to FIRSTN, DEFAULT and seed 12345. A non-numeric
		// seed preference makes new Integer throw.
		Map preferences = Main.getUserPrefs();
		String myPref = (String) preferences.get("SampleMethod");
		if (myPref == null || myPref.length() == 0)
			myPref = "FIRSTN";
		m_properties.put("Method", myPref);
		m_properties.put("SizeType", "NOBS");
		myPref = (String) preferences.get("SampleFetchSize");
		if (myPref == null || myPref.length() == 0)
			myPref = "DEFAULT";
		m_properties.put("FetchSize", myPref);
		m_properties.put("RandomRows", DEFAULT_SAMPLE_ROWS);
		m_properties.put("TopRows", DEFAULT_SAMPLE_ROWS);
		// Alpha and Pvalue start out sharing one Double instance.
		Double pValueDefault = new Double(.01);
		m_properties.put("SizePct", new Double(10d));
		m_properties.put("Alpha", pValueDefault);
		m_properties.put("Pvalue", pValueDefault);
		myPref = (String) preferences.get("SampleRandomSeed");
		if (myPref == null || myPref.length() == 0)
			myPref = "12345";
		m_properties.put("Seed", new Integer(myPref));

		setIconImage(ImageLoader.getIcon("MultidimStructure.gif", 16));
		myPref = (String) preferences.get("DataExplorer.WindowGeometry");
		if (myPref == null || myPref.length() == 0)
			myPref = "0.75x0.75-1-1";
		VisualUtilities.setGeometry(this, myPref, "0.75x0.75-1-1");

		// The close button does nothing by itself; windowClosing calls close(), which deregisters
		// the window and disposes it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		tb.setFloatable(false);
		c.add(tb, BorderLayout.NORTH);
		m_desktop = new EMDesktop();
		m_windowManager = new WindowManager(this);
		m_windowManager.setDesktop(m_desktop);
		Main.windowManager.add(this);

		// If the properties frame cannot be built, the error is reported and the constructor
		// returns without grids, menus or an initial sample.
		try {
			m_propertiesFrame = new PropertiesFrame();
			m_desktop.add(m_propertiesFrame, Utility.ONE);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return;
		}
		m_gridFrame = new GridFrame();

		m_desktop.add(m_gridFrame, Utility.ONE);
		
		m_statisticsGridFrame = new GridFrame();
		m_statisticsGridFrame.setTitle(RB.getString("dataexplorer.samplestatistics.title.txt"));
		m_desktop.add(m_statisticsGridFrame, Utility.ONE);
		
		c.add(m_desktop, BorderLayout.CENTER);
		// The menus are built before apply, and apply needs the frames created above.
		setupMenus();
		apply();
	}

	public void actionPerformed(ActionEvent ae) {
		// Only the Finish command from the current wizard creates a plot frame, which is sized to
		// fill the desktop and brought to the front.
		if (ae.getSource() == m_wiz
				&& ae.getActionCommand().equalsIgnoreCase("Finish")) {
			PlotFrame f = new PlotFrame(m_wiz.getGraph(), m_wiz.getImage());
			f.setVisible(true);
			m_desktop.add(f, Utility.ONE);
			m_desktop.setSelectedFrame(f);
			f.setSize(m_desktop.getSize());
			m_windowManager.toFront(f);
		}
	}

	private boolean contains(String[] vars, String var) {
		// Null entries are skipped instead of being compared.
		for (int i = 0; i < vars.length; i++) {
			if (vars[i] != null && vars[i].equals(var)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Commits any pending sheet edit, resets plot numbering and checks access once. For FIRSTN,
	 * RANDOM and PERCENT it writes and submits SAS code. It then downloads the sample and the
	 * statistics table, applies user formats, loads the new-name map and rebinds existing plots.
	 * Finally it records NObs and FetchedRows.
	 */
	protected void apply() throws SQLException,
			PlatformException {
		if (_propertySheet != null) {
			Component c = _propertySheet.getEditorComponent();
			if (c != null && c instanceof CellTextField)
				((CellTextField) c).finishEditing();
		}
		m_plotCount = 0;
		String method = (String) m_properties.get("Method");
		String fetchSize = (String) m_properties.get("FetchSize");
		String dsname = null;
		// Opens the data and closes it straight away, so a protected table's password is collected
		// before any SAS code is written.
		if (!m_accessChecked && m_opener != null) {
			ResultSet rs = m_opener.getData();
			rs.close();
			if (m_opener.isProtected()) {
				m_password = m_opener.getPassword();
			}
			m_accessChecked = true;
		}
		int optimalCount = -1;
		// For any other Method value, dsname stays null and no SAS code is submitted.
		if (method.equals("FIRSTN") || method.equals("RANDOM")
				|| method.equals("PERCENT")) {
			// Each apply creates a fresh sample name, and every name is kept so dispose can drop
			// them all.
			m_sampleName = sampleDSPrefix + sampleCounter++;
			m_sampleNames.add(m_sampleName);
			m_sampleType = "view";
			dsname = m_sampleName;
			StringBuffer buffer = new StringBuffer();
			boolean isVars = false;
			
			StringBuffer step1 = new  StringBuffer();
			
			// Ordered list without duplicates: the caller's variables, then the frequency
			// variable, then names from the column metadata table.
			ArrayList arr = new ArrayList();
			if (_vars != null) {
				isVars = true;
								
				for (int i=0; i<_vars.length; i++){
					arr.add((Object)_vars[i]);
				}
				if (_freqVar != null && !arr.contains((Object)_freqVar)) {
					arr.add((Object)_freqVar);
				}
			}

			// Add the variables listed in the column metadata table
			if(m_table != null && VisualUtilities.existsTable(m_table)) {
				isVars = true;
				// Adds every variable whose ROLE is not INPUT, REJECTED, TEXT or LABEL, skipping
				// names already in the list.
				String queryString =  "Select NAME from " + m_table + " where ROLE not in ('INPUT', 'REJECTED', 'TEXT', 'LABEL')";
				ResultSet _resultSet = SQL.executeQuery( Main.getActiveProject().getSASWorkspace().getDBConnection(), queryString );
		        while ( _resultSet.next()) {
		        	boolean present = false;
		        	String s = _resultSet.getString(1);		        	
		        	if (!arr.contains((Object)s)) {
		        		arr.add((Object)s);
		        	}
		        }
		        _resultSet.close();		        
			}
		
			// Defines a %_Vars macro that expands to SAS name literals. Each name has its single
			// quotes doubled and trailing blanks trimmed, so O'Brien becomes 'O''Brien'n.
			step1.append("%macro _Vars;\n");
            for (int i=0; i<arr.size(); i++) {
            	String tempVar = arr.get(i).toString();
            	String replaceVar = tempVar.replaceAll("'","''");
            	replaceVar = replaceVar.replaceAll("\\s+$","");
               	step1.append("'"+replaceVar+"'n ");
            }
            step1.append("\n");
            step1.append("%mend _Vars;\n");		
			
			m_sampleType = "table";
			String sizetype = "NOBS";
			// For PERCENT, no %exploreObs or %exploreSample call is written; the buffer holds only
			// the statistics and mapping steps added below.
			if (method.equals("PERCENT")) {
				sizetype = "PERCENT";
			} else  {
				
				// The macro definition is emitted only when later calls reference %_vars.
				if (isVars) {
				   buffer.append(step1.toString());
				}
				// With FIRSTN, no variables, no password, DEFAULT fetch size, seed 12345 and
				// counter 0, this produces "%exploreObs(data=LIB.T);", "%put &_exploreobs_max;"
				// and "%exploreSample(DATA=LIB.T, SEED=12345, OUTPUT=WORK._EMSMP0,
				// SIZE=&_exploreobs_def,  SIZETYPE=OBS);".
				buffer.append("%exploreObs(data=")
					  .append(m_dsname);
				
				if (m_password != null) {
					buffer.append("(pw=").append(m_password).append(")");
				}
				if (isVars) {
					buffer.append(",vars= %_vars");
				}
				buffer.append(");\n");
				buffer.append("%put &_exploreobs_max;\n");
				buffer.append("%exploreSample(DATA=" + m_dsname);
				if (m_password != null) {
					buffer.append("(pw=").append(m_password).append(")");					
				}
								
				if ( m_properties.get("Seed") != null)
					buffer.append(", SEED=" + m_properties.get("Seed").toString());
				if (isVars) {
					// RANDOM adds METHOD=RANDOM; FIRSTN passes no METHOD argument.
					if (method.equals("RANDOM")) 
						buffer.append(", OUTPUT=" + dsname + ", VARS=%_vars, METHOD=RANDOM, ");
					else 
						buffer.append(", OUTPUT=" + dsname + ", VARS=%_vars, ");
				} else {
					if (method.equals("RANDOM")) 
						buffer.append(", OUTPUT=" + dsname + ", METHOD=RANDOM, ");					
					else
						buffer.append(", OUTPUT=" + dsname + ", " );					
				}
				if ( fetchSize.equals("DEFAULT") )
					buffer.append("SIZE=&_exploreobs_def, ");
				else
					buffer.append("SIZE=&_exploreobs_max, ");
				
				buffer.append( " SIZETYPE=OBS);\n");
			}

			// The statistics and variable-mapping steps are appended for all three methods and
			// read the new sample.
			buffer.append(getSampleStatistics(dsname));
			buffer.append(mapVariables(dsname));
			_error = null;

			// If the run reports failure, apply stops before downloading anything.
			if (!ProcessRunner.run(new SubmitProcess(buffer.toString(),
					Main.getActiveProject().getSASWorkspace()), RB
					.getString("messages.sampling.txt"), this))
				return;
				SASWorkspace _sas = Main.getActiveProject().getSASWorkspace();
		    try {
                  // Reads back the macro variable that matches the fetch size. A missing or
                  // non-numeric value leaves optimalCount at -1.
                  String obs =  fetchSize.equals("DEFAULT")?_sas.symget("_exploreobs_def"):_sas.symget("_exploreobs_max");
                  optimalCount = Integer.parseInt(obs);
		    } catch (Exception e) {       	
		    } 
		}
		
		// Without a caller-supplied opener, one is created on first use and reused by later
		// applies.
		if (m_opener == null) {
			m_opener = new TableOpener(Main.getActiveProject().getSASWorkspace());
		}
		m_opener.setup(dsname);
		// Downloads the sample table but displays the original dataset name.
		SASTableDownloadHelper helper = new SASTableDownloadHelper(Main
				.getActiveProject().getSASWorkspace(), dsname);
		helper.setDisplayName(m_dsname);

		if (fetchSize.equals("DEFAULT")) {
			helper.setDownloadPreference(SASTableDownloadHelper.FETCH_DEFAULT);
		} else {
			helper.setDownloadPreference(SASTableDownloadHelper.FETCH_MAX);
		}

		try {
			m_opener
					.setFetchPreference(fetchSize.equals("DEFAULT") ? TableOpener.FETCH_DEFAULT
							: TableOpener.FETCH_MAX);
			String[] vars = _vars;

			if (_freqVar != null && _vars != null && _vars.length > 0
					&& !contains(_vars, _freqVar)) {
				vars = new String[_vars.length + 1];
				System.arraycopy(_vars, 0, vars, 0, _vars.length);
				vars[_vars.length] = _freqVar;
			}
			helper.setOptimalRowCount(optimalCount);
			m_dataModel = helper.downloadData(true);
			// For each variable with FORMATTYPE USER and a non-empty FORMAT, finds a Java format
			// and applies it. If model variable i has a different name, all model variables are
			// searched by trimmed name. For example, _vars[2]="INCOME" with model variable 2 "AGE"
			// sets the format on whichever model variable is INCOME. continue METHOD_LOOP moves on
			// after the first match.
			if (_vars != null) {
				// set any formats
				int len = _vars.length;
				
				METHOD_LOOP:
				for (int i = 0; i < len; i++) {
					boolean continuous = true;
					boolean ordinal = false;
					boolean formatTypeUser = false;
					String formatName = "";
					String name = null;
					if (_varMeta != null) {
						Map meta = _varMeta[i];
						name = ((String) meta.get("NAME")).trim();
						formatName = (String) meta.get("FORMAT");
						String formatType = (String) meta.get("FORMATTYPE");
						if (formatType != null){
							formatTypeUser = formatType.trim().equals("USER");
						}
					}

					if (formatTypeUser && !(formatName.trim().equals(""))) {
						SASFormat fmt = VisualUtilities.getJavaFormatForSASUDF(formatName);
						if (fmt != null) {
							if (!name.equals(m_dataModel.getVarName(i).trim())) {
								// rTrim the name from model also for comaprison
								int varCount = m_dataModel.getNumVars();
								for (int var = 0; var < varCount; var++) {
									String varName = m_dataModel
											.getVarName(var).trim();
									if (name.equals(varName)) {
										m_dataModel.setVarFormat(var, fmt);
										continue METHOD_LOOP;
									}
								}
							} else {
								m_dataModel.setVarFormat(i, fmt);
							}
						}
					}
				}
			}

			m_gridFrame.setDataSource(m_dataModel);
			
			
			// Downloads the fixed table work._explorestats into a fresh model, detaching the
			// previous statistics model first.
			TableOpener statsOpener = new TableOpener(Main.getActiveProject().getSASWorkspace());
			statsOpener.setup("work._explorestats");
			SASTableDownloadHelper statsHelper = new SASTableDownloadHelper(Main
					.getActiveProject().getSASWorkspace(), "work._explorestats");
			statsHelper.setDisplayName("explorestats");
			if (m_statsDataModel != null ) {
			   SILKUtilities.detachFromDataModel(m_statsDataModel);
			   m_statsDataModel = null;
			}
			m_statsDataModel = statsHelper.downloadData(true);
			m_statisticsGridFrame.setDataSource(m_statsDataModel);
			
			// Reads new names from WORK.COLUMNMETA, or from WORK.COLUMNMETABAK when only that
			// table exists. The map is cleared and refilled, and the first NEWNAME per trimmed
			// NAME wins.
			String vvnQueryString = null;
			if(VisualUtilities.existsTable("WORK.COLUMNMETA")) {
				vvnQueryString =  "Select NAME, NEWNAME from WORK.COLUMNMETA ";				
			} else if (VisualUtilities.existsTable("WORK.COLUMNMETABAK")) {
				vvnQueryString =  "Select NAME, NEWNAME from WORK.COLUMNMETABAK ";				
			}
			if (vvnQueryString != null) {
				try {
					ResultSet _vvnResultSet = SQL.executeQuery( Main.getActiveProject().getSASWorkspace().getDBConnection(), vvnQueryString );
					newNameMap.clear();
					while ( _vvnResultSet.next()) {
			        	String name  = _vvnResultSet.getString(1);
		            	name = name.replaceAll("\\s+$","");
			        	String newName = _vvnResultSet.getString(2);
		            	newName = newName.replaceAll("\\s+$","");
			        	if (!(newNameMap.containsKey(name))) {
			        		newNameMap.put(name, newName);
			        	}
			        }
		            _vvnResultSet.close();
				}
				catch(Exception e){}
			}
			
		} catch (Throwable e2) {
			ExceptionHandler.handle(e2);
			close();
			return;
		}
		// Points every plot frame at the new sample. Re-setting a histogram's X role or a bar
		// chart's category role to the same variable makes the plot use the new data. Errors here
		// are reported but leave the explorer open.
		try {
			JInternalFrame[] frames = m_desktop.getAllFrames();
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] instanceof PlotFrame) {
					PlotFrame f = (PlotFrame) frames[i];
					SourceInterface si = f.getPlot();
					si.setDataSource(m_dataModel);
					if(si instanceof BaseHistComponent){
						BaseHistComponent comp = (BaseHistComponent)si;
						Object o = comp.getVariable(RoleInterface.ROLE_X);
						if(o != null){
							comp.setRole(o, RoleInterface.ROLE_X);
						}
						
					}else if(si instanceof VerticalBarComponent){
						VerticalBarComponent comp = (VerticalBarComponent)si;
						Object o = comp.getVariable(RoleInterface.ROLE_CATEGORY);
						if(o != null){
							comp.setRole(o, RoleInterface.ROLE_CATEGORY);
						}
						
					}
					
					f.getGraph().repaint();
				}
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
		int nobs = m_dataModel.getNumObs();
		// Runs only while _reportedObs is still -1. With FIRSTN, if 1000 rows came back but the
		// helper counts 5000, NObs becomes 1000 and later applies leave it alone. Otherwise
		// Utility.MINUS_ONE is stored.
		if (_reportedObs == -1) {
			if ((nobs < helper.getRowCount()) && method.equals("FIRSTN")) {
				_reportedObs = nobs;
				m_properties.put("NObs", new Integer(nobs));
			} else {
				m_properties.put("NObs", Utility.MINUS_ONE);
			}
		}

		m_properties.put("FetchedRows", Integer.toString(nobs));
		m_propertiesFrame.setProperties(m_properties);
	}

	private void close() {
		// Undoes the workspace registration made in the constructor before disposing.
		VisualUtilities.deregisterPossibleWorkspaceDependentWindow(_workspace,
				this)
		;
		dispose();

	}

	public void dispose() {

        // Releases the menus, actions and opener first, then disposes every internal frame,
        // including plots. Each frame is unhooked from its own listeners and models.
        if(de_menuBar != null)
		    de_menuBar.removeAll();
		de_menuBar = null;
		
		m_printAction = null;
		m_saveAction = null;
		m_applyAction = null;
		m_plotAction = null;
		
		m_opener = null;
		
		if (m_propertiesFrame != null) {
			m_propertiesFrame.dispose();
			m_propertiesFrame = null;
		}
		
		if ( m_gridFrame != null) {
            m_gridFrame.dispose();
			m_gridFrame = null;
		}
		
		if ( m_statisticsGridFrame != null) {
            m_statisticsGridFrame.dispose();
			m_statisticsGridFrame = null;
		}
		
		if (m_desktop != null) {		
			JInternalFrame[] frames = m_desktop.getAllFrames();
			for (int i = 0; i < frames.length; i++) {
				frames[i].dispose();
				frames[i] = null;
			}
			m_desktop.removeAll();
			m_desktop = null;
		}
		if (_propertySheet != null) {
			_propertySheet.cleanup();
			_propertySheet = null;
		}

		removeWindowListener(this);

		// The drop runs off the event thread. With two samples it submits "proc sql; drop table
		// WORK._EMSMP0, WORK._EMSMP1;", using the last m_sampleType for every name. Failures are
		// only printed.
		if (m_sampleName != null) {
			new Thread() {
					public void run() {
						try {
							StringBuffer names = new StringBuffer();
							for (int i = 0; i < m_sampleNames.size(); i++) {
								if (i > 0)
									names.append(", ");
								names.append(m_sampleNames.get(i));
							}
							Main.getActiveProject().getSASWorkspace().submit(
									"proc sql; drop " + m_sampleType + " "
											+ names + ";");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
		}

		Main.removeProjectActivationListener(this);
		Main.windowManager.remove(this);
		// Saves the window geometry under the key the constructor reads, so the next explorer
		// opens with the same layout.
		Map userprefs = Main.getUserPrefs();
		if (userprefs != null) {
			userprefs.put("DataExplorer.WindowGeometry", VisualUtilities
					.getGeometry(this));
		}
		if (tb != null) {
			tb.removeAll();
		}
		tb = null;
		if ( m_properties != null) {
			m_properties.clear();
		}
		m_properties = null;
		
		_vars = null;
		_varMeta = null;

        if (m_wiz != null) {
            m_wiz.removeActionListener(this);
            m_wiz.dispose();
            m_wiz = null;
        }
		
		// Removes the content, the menu bar and the root pane before the normal disposal.
		getContentPane().removeAll();
		setJMenuBar((JMenuBar)null);
		remove( getContentPane() );
		
		getRootPane().removeAll();
		remove( getRootPane() );
		
		super.dispose();
		
		if ( m_windowManager != null) {			
			m_windowManager.dispose();
			m_windowManager = null;
		}
		// Detaches both data models after the window is gone, so no grid or plot is still bound to
		// them.
		if (m_dataModel != null) {
		   SILKUtilities.detachFromDataModel(m_dataModel);
		   m_dataModel = null;
		}
		if (m_statsDataModel != null) {
		   SILKUtilities.detachFromDataModel(m_statsDataModel);
		   m_statsDataModel = null;
		}
		
		_disposed = true;



	}

	protected void plot() {
		// Each call opens a new wizard over the current sample. Its Finish event reaches
		// actionPerformed, which builds the plot frame.
		m_wiz = new GraphWizard(this, m_dataModel);
		m_wiz.addActionListener(this);
		m_wiz.setVisible(true);
	}

	public void print() {
		((ExplorerFrame) m_desktop.getSelectedFrame()).print();
	}

	public void projectActivated(MiningProject p) {

	}

	public void projectDeactivated() {
		// Losing the active project closes the explorer, since every apply runs against the active
		// project's SAS workspace.
		close();
	}

	private Map[] promptForVars() {
		VariablesPrompt prompt = new VariablesPrompt(m_dsname);
		EMDialog.showDialog(prompt);
		// A status of -1 means the dialog was cancelled, reported to the constructor as null.
		if (prompt.getStatus() == -1)
			return null;
		return prompt.getSelectedVariables();
	}

	public void save() {
		((ExplorerFrame) m_desktop.getSelectedFrame()).save();
	}

	private void setupMenus() {
		// Builds File, View, Actions and the window manager's menu in that order. View sits at
		// index 1, the position where plot frames insert and remove their Edit menu.
		JMenu fileMenu = new JMenu();
		VisualUtilities.setup(fileMenu, RB
				.getString("menus.dataexplorer.file.txt"));
		JMenu viewMenu = new JMenu();
		VisualUtilities.setup(viewMenu, RB
				.getString("menus.dataexplorer.view.txt"));
		final JMenuItem properties = new JMenuItem();
		VisualUtilities.setup(properties, RB
				.getString("menus.dataexplorer.properties.txt"));
		viewMenu.add(properties);
		final JMenuItem table = new JMenuItem();
		VisualUtilities.setup(table, RB
				.getString("menus.dataexplorer.table.txt"));
		viewMenu.add(table);		
		final JMenuItem statsTable = new JMenuItem();
		VisualUtilities.setup(statsTable, RB
				.getString("menus.dataexplorer.samplestatistics.txt"));
		viewMenu.add(statsTable);
				
		final JMenu actionsMenu = new JMenu();
		VisualUtilities.setup(actionsMenu, RB
				.getString("menus.dataexplorer.actions.txt"));
		actionsMenu.add(m_applyAction);
		actionsMenu.add(m_plotAction);

		// Shows the chosen fixed frame: it deselects the current frame, makes the chosen one
		// visible, selects it, raises it and restores it from an icon. Veto exceptions are ignored
		// so each step is still tried.
		ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					Object source = ae.getSource();
					JInternalFrame f = null;
					if (source == properties) {
						f = m_propertiesFrame;
					} else if (source == table) {
						f = m_gridFrame;
					} else if (source == statsTable) {
						f = m_statisticsGridFrame;
					} 					
					if (f != null) {
						JInternalFrame oldf = m_desktop.getSelectedFrame();
						if (oldf != null) {
							try {
								oldf.setSelected(false);
							} catch (Throwable t) {
							}
						}
						f.setVisible(true);
						try {
							f.setSelected(true);
						} catch (Throwable t) {
						}
						f.toFront();
						try {
							f.setIcon(false);
						} catch (Throwable t) {
						}
					}
				}
			};
		properties.addActionListener(listener);
		table.addActionListener(listener);
		statsTable.addActionListener(listener);
		

		de_menuBar = new JMenuBar();
		de_menuBar.add(fileMenu);
		de_menuBar.add(viewMenu);
		de_menuBar.add(actionsMenu);
		de_menuBar.add(m_windowManager.getMenu());
		setJMenuBar(de_menuBar);

		JMenuItem menuItem;

		menuItem = new JMenuItem(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		fileMenu.add(m_printAction);
		fileMenu.add(m_saveAction);
		VisualUtilities.setup(menuItem, RB
				.getString("menus.dataexplorer.close.txt"));
		fileMenu.add(menuItem);
	}

	public void setVisible(boolean b) {
		// Once disposed, the frame cannot be shown again, although it can still be hidden.
		if (b && _disposed)
			return;
		super.setVisible(b);
	}

	public void showDistributions() {
		// Draws one plot per listed variable; without a variable list, nothing happens.
		if (_vars == null)
			return;
		Image image = ImageLoader.getIcon("BarGraph.gif", 16);

		int len = _vars.length;
		boolean showMsg = false;
		// At most 23 plots are created; with 30 variables the first 23 are drawn and a message is
		// shown.
		if (len > 23) {
			len = 23;
			showMsg = true;
		}

		for (int i = 0; i < len; i++) {
			boolean continuous = true;
			boolean ordinal = false;
			boolean formatTypeUser = false;
			String formatName = "";
			if (_varMeta != null) {
				Map meta = _varMeta[i];
				String level = (String) meta.get("LEVEL");
				String type = (String) meta.get("TYPE");
				formatName = (String) meta.get("FORMAT");
				String formatType = (String) meta.get("FORMATTYPE");
				// LEVEL takes precedence: INTERVAL means a histogram, ORDINAL a bar chart sorted
				// ascending, and any other level a plain bar chart. Without LEVEL, TYPE "N" means
				// a histogram. With no metadata at all, every variable gets a histogram.
				if (level != null) {
					level = level.trim();
					ordinal = level.equals("ORDINAL");
					continuous = level.equals("INTERVAL");
				} else if (type != null) {
					type = type.trim();
					continuous = type.equals("N");
				}
				if (formatType != null){
					formatTypeUser = formatType.trim().equals("USER");
				}
			}
			JComponent component = null;
			// Variables with a user format always get a bar chart.
			if (continuous && !formatTypeUser) {
				BaseHistComponent hist = new BaseHistComponent();
				hist.setDataSource(m_dataModel);
				String dd;
				
				// Plots the NEWNAME from the column metadata when one is recorded, otherwise the
				// variable's own name.
				dd = (newNameMap.get(_vars[i]) != null) ? (newNameMap.get(_vars[i]).toString()): (_vars[i]);
				
				hist.setRole(dd, "X");
				hist.setPropertyValue(807, Boolean.TRUE);
				hist.applyPropertyChanges();
				// When a frequency variable was given, it is the response role, so bars and bins
				// are weighted by it.
				if (_freqVar != null) {
					hist.setRole(_freqVar, RoleInterface.ROLE_RESPONSE);
				}
				hist.create(null);
				component = hist;
			} else {
				VerticalBarComponent bar = new VerticalBarComponent();
				bar.setDataSource(m_dataModel);
				String dd;
				
				dd = (newNameMap.get(_vars[i]) != null) ? (newNameMap.get(_vars[i]).toString()): (_vars[i]);
				
				bar.setRole(dd, "Category");
				if (_freqVar != null) {
					bar.setRole(_freqVar, RoleInterface.ROLE_RESPONSE);
				}
				if (ordinal) {
					bar
							.setSortOrder(RoleInterface.ROLE_X,
									RoleInterface.ROLE_SORT_ASCENDING);
				}
				VBarElement vb = null;
				bar.create(null);
				vb = (VBarElement) bar.getChartObject(null);												
				vb.setDisplayBarRange(1, 10);
				component = bar;
			}
			PlotFrame f = new PlotFrame(component, image);
			// The frame title keeps the original variable name even when the plot uses a mapped
			// new name.
			f.setTitle(_vars[i]);
			f.setVisible(true);
			m_desktop.add(f, Utility.ONE);
		}
		if (showMsg) {
			Util
					.showMessageDialog(
							DataExplorer.this,
							RB
									.getString("messages.dataexplorer.firstFewOnly.txt"), //$NON-NLS-1$
							RB.getString("titles.info.txt"), //$NON-NLS-1$
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public void windowActivated(WindowEvent we) {
	}

	public void windowClosed(WindowEvent we) {
	}

	public void windowClosing(WindowEvent we) {
		close();
	}

	public void windowDeactivated(WindowEvent we) {
	}

	public void windowDeiconified(WindowEvent we) {
	}

	public void windowIconified(WindowEvent we) {
	}

	public void windowOpened(WindowEvent we) {
		// Tiles the internal frames once, when the window first opens.
		m_desktop.tile();
	}


	private String getSampleStatistics(String dsname) {
		
		String colMetaStr = "";
				
		// Adds a metadata argument when a workspace is selected and its <workspace
		// id>.<node>_VARIABLESET table exists; ids W1 and N2 give W1.N2_VARIABLESET.
		if (WorkspaceAction.getWorkspace() != null) {
    		String wsId = WorkspaceAction.getWorkspace().getId();
	    	String nodeId = NodeAction.node;
		    String metaTable = wsId+"."+nodeId+"_VARIABLESET";
		    if (VisualUtilities.existsTable(metaTable)) {
		    	colMetaStr = ", metadata = " + metaTable;
		    }
		}
				
		// Includes the macro source from the sashelp.emutil catalog and then calls %explorestats
		// on the sample.
		String macro ="filename code catalog 'sashelp.emutil.explorestats.source' ; "
			+ 		  "%include code ; filename code ; "
			+ 		  "%explorestats(data="+dsname+colMetaStr+" );";
		return macro;
	}
	
	private String mapVariables(String dsname) {
		String colMetaTable = "";
		// Uses WORK.COLUMNMETA when it exists, otherwise WORK.COLUMNMETABAK, then includes and
		// calls %mapvariables on the sample.
		if (VisualUtilities.existsTable("WORK.COLUMNMETA")) {
			colMetaTable = "WORK.COLUMNMETA";
		} else {
			colMetaTable = "WORK.COLUMNMETABAK";
		}
		String macro ="filename code catalog 'sashelp.emutil.mapvariables.source' ; "
			+ 		  "%include code ; filename code ; "
			+ 		  "%mapvariables(data="+dsname+", metadata = "+colMetaTable+" );";
		return macro;
	}

}
