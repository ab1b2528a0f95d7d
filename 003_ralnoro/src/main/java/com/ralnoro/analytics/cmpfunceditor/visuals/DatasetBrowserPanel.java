/*
 * Lets the user pick a dataset by wrapping a TableOpenPanel, built from the data model manager's
 * query utility and session workspace, in a scroll pane. When the panel is constructed for
 * fitting, an anonymous subclass overrides createTreeModel to build a SASDictionaryTreeModel with
 * true as its first argument. getFullDatasetName reads the chosen name back from the inner panel.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.ui.dsview.SASDictionaryTreeModel;
import com.ralnoro.analytics.ui.dsview.TableOpenPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DatasetBrowserPanel extends JPanel
{
   DataModelManager _dmm;
   TableOpenPanel _tPanel;
   boolean _onlyDatasetsForFitting = false;
   public DatasetBrowserPanel(DataModelManager dmm, boolean onlyDatasetsForFitting)
   {
      _dmm = dmm;
      // The flag has to be stored before init runs, because init decides which TableOpenPanel
      // variant to build from it.
      _onlyDatasetsForFitting = onlyDatasetsForFitting;
      init();
   }
   
   private void init()
   {
      setLayout(new BorderLayout());
      
      if(_onlyDatasetsForFitting)
      {
         _tPanel = new TableOpenPanel(ResourceManager.getString("DatasetBrowserPanel.DatasetViewer.title"), //$NON-NLS-1$
                                      new Dimension(700, 700),
                                      _dmm.getQueryUtil(),
                                      _dmm.getSession().getWorkspace())
         {
            @Override
            protected SASDictionaryTreeModel createTreeModel() 
            {
               return new SASDictionaryTreeModel(true, _workspace);  
            }           
         }; 
      }
      else
         _tPanel = new TableOpenPanel(ResourceManager.getString("DatasetBrowserPanel.DatasetViewer.title"), //$NON-NLS-1$
                                      new Dimension(700, 700),
                                      _dmm.getQueryUtil(),
                                      _dmm.getSession().getWorkspace());

      // The prompt contents are built once here, before the inner panel is placed into the scroll
      // pane.
      _tPanel.createPromptContents();
      
      JScrollPane jsp = new JScrollPane(_tPanel);
      jsp.setPreferredSize(new Dimension(820, 700));
      // The outer panel copies the scroll pane's 820 by 700 preferred size, which is wider than
      // the inner panel's 700 by 700.
      this.setPreferredSize(jsp.getPreferredSize());
      add(jsp, BorderLayout.CENTER);
   }
   
   /**
    * Returns whatever name the inner panel currently reports; no check is made that a dataset was
    * chosen.
    */
   public String getFullDatasetName()
   {
      return _tPanel.getDatasetName();
   }
}
