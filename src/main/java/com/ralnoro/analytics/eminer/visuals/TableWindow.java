package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.metalib.Catalog;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.common.TreeListViewPopupFactory;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * The viewable for selecting client SAS Data Sets.
 * Shows a TreeListView of client SAS Data Sets. Offers browsing and selection of
 * client SAS Data Sets.
 */
public class TableWindow
		extends DMSWindow
		implements TreeListViewPopupFactory, ActionListener 
{
	/**
	 * The static instance of the <code>TableWindow</code>.
	 */
	private static TableWindow instance;

	/**
	 * The sub panel.
	 */
	private MetaTreeListView m_sp;

	/**
	 * The selected table.
	 */
	private String m_table;

	/**
	 * These actions are built once by createPopupActions and the same instances are added to every
	 * popup menu that getPopupMenu builds.
	 */
	private VariableAction va ;
	private TableExploreAction tea;
	private TableBrowseAction tba;
	private RefreshAction ra ;

	/**
	 * Get the instance of the <code>TableWindow</code>.
	 * Creates a new instance if it doesn't already exist.
	 * @return the static instance of the <code>TableWindow</code>.
	 */
	public static TableWindow getInstance() 
	{
		// The constructor stores itself in instance, so after the first call this returns the most
		// recently constructed window.
		if(instance != null)
			return instance;
		return new TableWindow();
	}

	JCheckBox _checkBox;
	private JPanel center;

	/**
	 * Create a <code>TableWindow</code> with default properties.
	 */
	public TableWindow() 
	{
		// The empty title does not last: the main constructor always replaces it with the
		// resource-bundle title.
		this("", true, true, true, true);
	}

	/**
	 * Create a <code>TableWindow</code> with given title, and window properties.
	 * @param title the title
	 * @param resizable if it can be resized
	 * @param closable if it can be closed
	 * @param maximizable if it can be maximized
	 * @param iconifiable if it can be iconified
	 */
	public TableWindow(String title, 
					   boolean resizable, 
					   boolean closable, 
					   boolean maximizable, 
					   boolean iconifiable) 
	{
		super(title, resizable, closable, maximizable, iconifiable);

		_checkBox = new JCheckBox();
		
		getContentPane().setLayout(new BorderLayout());
		setFrameIcon( new ImageIcon(ImageLoader.getIcon("ViewData.gif", 16)));
		setTitle(RB.getString("titles.datasource.selectSAStable.txt"));

		// initComponents creates m_sp, so it must run before setPopupFactory, createPopupActions
		// and the listener registrations below.
		initComponents();

		m_sp.setPopupFactory(this);
		createPopupActions();

		// Each new TableWindow replaces the previous one as the shared instance returned by
		// getInstance.
		instance = this;

		// esc key hides the window
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
				put(KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");

				// Escape only hides the window rather than disposing it, so the window and its
				// tree state stay available for reuse.
				getRootPane().getActionMap().put("escape_key_handler", new AbstractAction()
		{
			public void actionPerformed(ActionEvent ae) 
			{
				setVisible(false);
			}
		});
				// events from the list view with ID 2 open the selected item
				m_sp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae) 
			{
				if(ae.getID() == 2)
					openSelectedItem();
			}
		});
	}

	protected String getSaveFileExtension() 
	{return null;}

	protected String getSaveFileExtensionDescription()  
	{return null;}

	protected String getText() 
	{return null;}

	/**
	 * Handles the "Show System Tables" check box selection toggle.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();
		// Only the "Show System Tables" check box is handled here; any other event source is
		// ignored.
		if(source == _checkBox)
		{
			try 
			{
				// Checked removes the library filter so every library shows. Unchecked restores
				// the same system-library exclude filter used when the view was created.
				if(_checkBox.isSelected())
				{
					m_sp.setLibraryFilter(null , true );
				}
				else {
					m_sp.setLibraryFilter(
							new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN),
							true);
				}
				// After a filter change the selection is reset to the tree root, so it never
				// points at a node chosen under the previous filter.
				TreePath path = new TreePath(m_sp.getTree().getModel().getRoot());
				m_sp.getTree().setSelectionPath(path);
			} 
			catch (Exception ex) 
			{
				ExceptionHandler.handle(ex, this);
			}
		}
	}

	/**
	 * Enables/Disables the wait cursor, as appropriate.
	 * @param busy <code>true</code> if the wait cursor should be enabled.
	 */

	private void setBusy(boolean busy) {
		if (busy){
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else{
			setCursor(Cursor.getDefaultCursor());
		}
	}


	/**
	 * Layout the widgets.
	 */
	private void initComponents()
	{
		Container c = getContentPane();
		center = new JPanel();
		c.setLayout(new BorderLayout());
		center.setLayout(new BorderLayout());
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(_checkBox);
		JLabel lbl = VisualUtilities.makeLabel(RB.getString("labels.viewtable.showSystemTables.txt"));
		panel.add(lbl);
		// The window itself is the check box listener; actionPerformed matches on the event
		// source.
		_checkBox.addActionListener(this);
		lbl.setLabelFor(_checkBox);
		center.add(panel, BorderLayout.NORTH);

		try 
		{
			// The initial view shows only "DATA VIEW" members and excludes system libraries, which
			// matches the check box starting unchecked.
			m_sp = MetaTreeListView.createTableSelector(
					Main.METALIB, 
					new SimpleMemberTypeFilter("DATA VIEW"),
					new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN));
		} 
		catch (Exception e) 
		{
			// If the selector cannot be created, the window is disposed and the center panel is
			// never added to the content pane.
			dispose();
			ExceptionHandler.handle(e);
			return;
		}
		center.add(m_sp, BorderLayout.CENTER);

		c.add(center, BorderLayout.CENTER);
	}

	/**
	 * Shows the help dialog for table selection.
	 */
	public void onHelp() 
	{
		try 
		{
			HelpDialog hdlog = new HelpDialog(Main.window, "select_sastable2");
			EMDialog.showDialog(hdlog);
		} 
		catch (Throwable e) 
		{
			ExceptionHandler.handle(e, Main.window);
		}
	}

	/**
	 * Explore the selection.
	 */
  protected void exploreSelectedItem()
  {       
    Object o = m_sp.getSelectedObject();
    // Selections that are not SASFile instances, including no selection, are ignored. The file is
    // passed on by its toString form.
    if (o instanceof SASFile)
    {
      SASFile sasFile = (SASFile) o;
      DataExploreAction dea = new DataExploreAction(o.toString());
      dea.execute();
    }
  }

  protected void newDataSourceSelectedItem()
  {       
    Object o = m_sp.getSelectedObject();
    if (o instanceof SASFile)
    {
      ProjectAction po = ProjectAction.CREATE_DATASOURCE;
			po.createDataSource( o.toString() );
    }
  }

  /**
	 * Open the selection.
	 *
	 * A table is shown in the remote data viewer; any other SAS file is
	 * opened in a frame view.
	 */
  protected void openSelectedItem()
  {       
    Object o = m_sp.getSelectedObject();
    // Selections that are not SASFile instances are ignored.
    if (o instanceof SASFile)
    {
      SASFile sasFile = (SASFile) o;
      WorkspaceSession sas = Main.getActiveProject().getSASWorkspace();

      if ( sasFile instanceof Table ) {
			RemoteDataViewer.show( sasFile.getFullName(), Main.window );
      } else {
	      // The wait cursor is set on the list view, and the finally block restores it even when
	      // creating the frame view throws.
	      m_sp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try 
				{
					VisualUtilities.createFrameView(sasFile, sas).setVisible(true);
				}
				catch (Exception e)
				{
					ExceptionHandler.handle(e, Main.window);
				}
				finally
				{
	        m_sp.setCursor(Cursor.getDefaultCursor());
				}
      }
    }
  }

	/**
	 * Add the given <code>ItemListener</code>.
	 * @param listener The <code>ItemListener</code>.
	 */
	protected void addItemListener(ItemListener listener) 
	{
		m_sp.addItemListener(listener);
	}

	/**
	 * remove the given <code>ItemListener</code>.
	 * @param listener The <code>ItemListener</code>.
	 */
	protected void removeItemListener(ItemListener listener) 
	{
		m_sp.removeItemListener(listener);
	}

	/**
	 * Action for exploring a table.
	 */
  class TableExploreAction extends AbstractAction
	{
	  public TableExploreAction()
		{
			putValue(Action.NAME, RB.getString("table.explore.txt"));
		}

    public void actionPerformed( ActionEvent event )
		{
      Object o = m_sp.getSelectedObject();
      if (o instanceof SASFile)
      {
        SASFile sasFile = (SASFile) o;
        DataExploreAction dea = new DataExploreAction(o.toString());
        dea.execute();
      }
		}
	}

	/**
	 * Action for opening a table.
	 */
class TableBrowseAction extends AbstractAction
	{
	  public TableBrowseAction()
		{
			putValue(Action.NAME, RB.getString("table.open.txt"));
		}

    public void actionPerformed( ActionEvent event )
		{  
      Object o = m_sp.getSelectedObject();
      // Catalogs and libraries are tested first, so these containers are drilled into and never
      // opened as files.
      if ( o instanceof Catalog || o instanceof Library ) {
         m_sp.drillDownOnTable();    
      } else if (o instanceof SASFile)
      {
        SASFile sasFile = (SASFile) o;
        WorkspaceSession sas = Main.getActiveProject().getSASWorkspace();

        if ( sasFile instanceof Table ) {
    			RemoteDataViewer.show( sasFile.getFullName(), Main.window );
        } else {
	        m_sp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					try 
					{
						VisualUtilities.createFrameView(sasFile, sas).setVisible(true);
					}
					catch (Exception e)
					{
						ExceptionHandler.handle(e);
					}
					finally
					{
		        m_sp.setCursor(Cursor.getDefaultCursor());
					}
        }
      }
		}
	}

	/**
	 * Action for showing the variables.
	 */
    class VariableAction extends AbstractAction
	{
	  public VariableAction()
		{
			putValue(Action.NAME, RB.getString("table.variables.txt"));
		}

      public void actionPerformed( ActionEvent event )
		{
                 // This expects a non-null selection; the action only appears in popups built for
                 // a Table selection.
                 Object o = m_sp.getSelectedObject();
                 String name = o.toString();

          	ExplorerVariablesDialog dg = new ExplorerVariablesDialog(name);
          	EMDialog.showDialog(dg);
      }
	}

	/**
	 * Action for refreshing the <code>TreeListView</code> of tables.
	 */
	class RefreshAction extends AbstractAction
	{
		public RefreshAction()
		{
			putValue(Action.NAME, RB.getString("table.refresh.txt"));
		}

		public void actionPerformed( ActionEvent e )
		{
			try
			{
				m_sp.refresh();
			}
			catch(Exception ex)
			{
				ExceptionHandler.handle(ex, Main.window);
			}
		}
	}
  /**
   * Creates the popup menu items.
   */
  public void createPopupActions() 
  { 
 		// These must exist before any popup is requested; getPopupMenu adds these fields directly.
 		tba = new TableBrowseAction();
    tea = new TableExploreAction();
    va = new VariableAction();
    ra = new RefreshAction();
  }

  /**
   * Implementation of a PopupFactory.
   * @param selectedObject the object selected in the tree view
   * @return the <code>JPopupMenu</code> for a DS object.
   */
  public JPopupMenu getPopupMenu ( Object selectedObject ) {
		JPopupMenu popupMenu = new JPopupMenu();
    // Any selection other than a Table yields an empty menu, never null.
    if ( selectedObject instanceof Table ) {
    	popupMenu.add( tba );
    	popupMenu.add( tea );
    	popupMenu.add( va );
    	popupMenu.add( ra );
    }
    return popupMenu;
  }
}
