/*
 * Swing result view that mirrors one column of the selected table row in a wrapping text area, and
 * reshapes the host menu bar and toolbar for the documents panel. init must run first: it builds
 * the text area, subscribes to the table's selection model and sets initRan, and setupMenu and
 * setToolBar do nothing until it has. setupMenu keeps the existing File menu's items, rebuilds
 * File and a new Tools menu through createMenuItems, and reorders the menus. When the table is a
 * TMViewer, it also points the tool and file actions at that table.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.ActionButton;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ToolResultView showing the text of the selected row's watched column in a text area. 
 * 
 */
public class DocumentsToolResultView extends ToolResultView{
    
    
   JTextArea textArea;
   JScrollPane jsp;
   final JTable table;
   final int col;
   protected TMViewerRegistry TMViewManager;
	protected JMenu m_file;
	protected Component[] m_fileItems;
	protected JMenu m_tools;
	protected JMenu m_editMenu;
	protected boolean initRan = false;

   /** Initialize member variables with passed parameters
    * @param t the table whose selection will be watched for changes
    * @param c table column which will be watched to fill the TextArea upon selection
    */
    public DocumentsToolResultView(JTable t, int c){
       table = t;
       col   = c;
    }
    
    /** Overrides ToolResultView.init() */
    public void init() throws ResultViewException{
    
      // Without a table, or with a negative column, the view stays empty and initRan stays false,
      // so menu and toolbar setup are skipped as well.
      if(table == null ||col < 0)
        return;

      setDescription(TabularView.RB_2.getString("properties.code.docview.txt"));
      textArea = new JTextArea();
      setLayout(new BorderLayout());
      textArea.setLineWrap(true);
		TMViewManager = TMViewerRegistry.getInstance();

      jsp = new JScrollPane(textArea);
      add(jsp);
	 
      initRan = true;
      // Shows the current selection at once; when zero or several rows are selected, the area
      // starts blank.
      if(table.getSelectedRowCount() == 1){
         textArea.setText((table.getValueAt(table.getSelectedRow(), col)).toString());
      }
      
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
               public void valueChanged(ListSelectionEvent e){
                  // A multi-row or empty selection keeps the text from the last single-row
                  // selection.
                  if(table.getSelectedRowCount() != 1) return;
                  
                  textArea.setText((table.getValueAt(table.getSelectedRow(), col)).toString());
               }
      });
    }
    
   public void setupMenu(JMenuBar me)
	{
		if(initRan == false) return;

		// The File items are saved before removeAll so that createMenuItems can put them back
		// after the list-saving actions.
		if(me.getMenu(0) != null){
			m_file = me.getMenu(0);
			m_fileItems = m_file.getMenuComponents();
			m_file.removeAll();
		}


		createMenuItems(me);
		JMenu viewMenu = null;
		if(me.getMenu(2) != null){
			viewMenu = me.getMenu(2);
			// remove the last three items of the view menu
			viewMenu.remove(viewMenu.getItemCount()-1);
         viewMenu.remove(viewMenu.getItemCount()-1);
         viewMenu.remove(viewMenu.getItemCount()-1);
			me.remove(2);
		}

		// Starting from File, X, View, Window, the following steps give File, X, Tools, View,
		// Window, and removing index 1 then leaves File, Tools, View, Window.
		me.add(m_tools, 2);

		JMenu windowMenu = null;
		if(me.getMenu(3) != null){
			windowMenu = me.getMenu(3);
			me.remove(3);
		}
		me.add(viewMenu, 3);
		for(int itemIndex = 0; itemIndex < viewMenu.getMenuComponentCount(); itemIndex++)
		{
			// When any item's label matches the text-cluster string, the item at position 2 is
			// enabled only if the registry holds a viewer under index 3.
			if(viewMenu.getItem(itemIndex).getLabel().equalsIgnoreCase(TabularView.RB_2.getString("properties.code.textcluster.txt"))) 
			{
				if(TMViewManager.getTv(3) == null)
				{
					viewMenu.getItem(2).getAction().setEnabled(false);
				}
				else
				{
					viewMenu.getItem(2).getAction().setEnabled(true);
				}
			}
		}
		me.add(windowMenu, 4);
		if(me.getMenu(1) != null){
			me.remove(1);
		}

		// Set targets of local actions...
		TMViewer view = null;
		// Action targets are set only when the table is itself a TMViewer; otherwise the actions
		// keep whatever targets they had.
		if(table instanceof TMViewer == false) return;
			
		view = (TMViewer)table;
			
				
		TMToolsAction.COMPUTE_SVD.setTarget(view);
		
		TMToolsAction.ROLLUP_TERMS.setTarget(view);
		
		TMToolsAction.CLUSTER_DOCS.setTarget(view);

		TMToolsAction.REWEIGHT_TERMS.setTarget(view);

		TMToolsAction.SET_SVD_DIMENSIONS.setTarget(view);
		
	
		TMFileAction.SAVE_SYNONYMS_LIST.setTarget(view);
		TMFileAction.SAVE_START_LIST.setTarget(view);
		TMFileAction.SAVE_STOP_LIST.setTarget(view);
		TMFileAction.CLOSE.setTarget(view);
		if(TMAction.WINDOW != null)TMAction.WINDOW.repaint();
	}

	/**
	 * Expects setupMenu to have already saved m_file and m_fileItems.
	 */
	protected void createMenuItems(JMenuBar me)
	{
		m_tools = new JMenu();
		VisualUtilities.setup(m_tools, TabularView.RB_2.getString("menus.common.tools.txt"));
		
		
		
		m_file.add(TMFileAction.SAVE_SYNONYMS_LIST);
		m_file.add(TMFileAction.SAVE_START_LIST);
		m_file.add(TMFileAction.SAVE_STOP_LIST);
		
		m_file.addSeparator();
		// Copies every saved File item except the last; CLOSE is then appended at the end.
		for(int loop = 0; loop < m_fileItems.length - 1; loop++)
		{
			m_file.add(m_fileItems[loop]);
		}

		m_file.add(TMFileAction.CLOSE);

		
		m_tools.add(TMToolsAction.UNDO);
		m_tools.add(TMToolsAction.SHOWALL);

		m_tools.addSeparator();
		m_tools.add(TMToolsAction.COMPUTE_SVD);

		m_tools.add(TMToolsAction.ROLLUP_TERMS);
		m_tools.add(TMToolsAction.CLUSTER_DOCS);
		m_tools.addSeparator();

		
		m_tools.add(TMToolsAction.REWEIGHT_TERMS);
		
		m_tools.add(TMToolsAction.SET_SVD_DIMENSIONS);
		m_tools.addSeparator();
		
		m_tools.add(TMToolsAction.TOGGLE_SHOW_FULL_TEXT);
		
		TMViewManager.getTv(3);
		m_tools.add(TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS);

	}
	

	public void setToolBar(JToolBar tb)
	{
		if(initRan == false) return;

		// Clearing first keeps repeated calls from stacking duplicate buttons.
		tb.removeAll();
		tb.add(new ActionButton(TMToolsAction.FILTER));
      tb.add(new ActionButton(TMToolsAction.SHOWALL));
      tb.add(new ActionButton(TMToolsAction.FINDSIMILAR));

		tb.add(new ActionButton(TMToolsAction.UNDO));
		tb.addSeparator();

		tb.addSeparator();
		tb.add(new ActionButton(TMToolsAction.COMPUTE_SVD));
		tb.add(new ActionButton(TMToolsAction.ROLLUP_TERMS));
		tb.add(new ActionButton(TMToolsAction.CLUSTER_DOCS));
		tb.addSeparator();

		tb.addSeparator();
		tb.add(new ActionButton(TMToolsAction.REWEIGHT_TERMS));
		tb.add(new ActionButton(TMToolsAction.SET_SVD_DIMENSIONS));
		tb.addSeparator();

		tb.addSeparator();
		tb.add(new ActionButton(TMToolsAction.TOGGLE_SHOW_FULL_TEXT));
	}
  	 
}
