/*
 * Wraps a dataset-picking TableOpenPanel in a scroll pane and exposes the dataset name the user
 * picked. The flag passed to the constructor chooses the tree model: when set, an anonymous
 * subclass builds SASDictionaryTreeModel(true).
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

public class DatasetBrowserPanel extends JPanel {

  DataModelManager _dmm;

  TableOpenPanel _tPanel;

  boolean _onlyDatasetsForFitting = false;

  public DatasetBrowserPanel(DataModelManager dmm, boolean onlyDatasetsForFitting) {
    super();
    _dmm = dmm;
    _onlyDatasetsForFitting = onlyDatasetsForFitting;
    init();
  }

  private void init() {
    this.setLayout(new BorderLayout());
    // The override replaces the panel's tree model with one built with true, used when only
    // datasets suited to fitting should be listed.
    if (_onlyDatasetsForFitting) {
      _tPanel = new TableOpenPanel(ResourceManager.getString("DatasetBrowserPanel.DatasetViewer.title"),
                                  new Dimension(700, 700), _dmm.getQueryUtil()){
        protected SASDictionaryTreeModel createTreeModel(){
          return new SASDictionaryTreeModel(true);
        }
      };
    }else {
      _tPanel = new TableOpenPanel(ResourceManager.getString("DatasetBrowserPanel.DatasetViewer.title"),
                                                      new Dimension(700,700), _dmm.getQueryUtil());
    }
    // The prompt contents are built before the panel is wrapped, so the scroll pane measures a
    // filled panel.
    _tPanel.createPromptContents();

    JScrollPane jsp = new JScrollPane(_tPanel);
    // The scroll pane asks for 820 by 700, wider than the 700 by 700 inner panel, and this panel
    // takes that same preferred size.
    jsp.setPreferredSize(new Dimension(820, 700));
    this.setPreferredSize(jsp.getPreferredSize());
    this.add(jsp, BorderLayout.CENTER);
  }

  public String getFullDatasetName() {
    return _tPanel.getDatasetName();
  }

}
