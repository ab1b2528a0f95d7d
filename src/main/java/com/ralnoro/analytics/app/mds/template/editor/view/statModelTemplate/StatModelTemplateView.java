package com.ralnoro.analytics.app.mds.template.editor.view.statModelTemplate;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.StatModelNodeFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.app.mds.template.editor.view.PropertyPanel;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class StatModelTemplateView extends View implements IListener {

    private IStatModelTemplate template;
  private JSplitPane split1;
  private StatModelTemplateTreePanel treePanel;
  private PropertyPanel propPanel;

  /**
   * Constructor.
   *
   * @param title title of the view
   * @param icon icon of the view
   * @param perspective Perspective to which the view belongs.
   * @param template template shown in the view
   */
  public StatModelTemplateView(String title, Icon icon, Perspective perspective,
          IStatModelTemplate template) {
    super(title,icon,perspective);

    this.template = template;

    // Create a tree
    NodeInterface root = new Node ("root");
    root.setType("ModelTemplate");
    NodeInterface firstNode = StatModelNodeFactory.createStatTemplateNode(template, null);
    root.add(firstNode);
    treePanel = new StatModelTemplateTreePanel(root);
    NodeSelectHandler selectHandler = new NodeSelectHandler();
    treePanel.getTree().addTreeSelectionListener(selectHandler);

    // Create the edit panel
    propPanel = new PropertyPanel();
    propPanel.addListener(this);
    // Create a SplitPane and add tree menu and edit panel.
    split1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    split1.setLeftComponent(treePanel);
    split1.setRightComponent(propPanel);
    this.add(split1);

    setFocus();

    split1.setDividerLocation(200);
  }

  /**
   * Stop editing table cell (if in edit mode).
   */
  public void stopEditing() {
    this.treePanel.stopEditing();
    this.propPanel.stopEditing();
  }

   /**
   * Return list of Properties with Missing values.
   */

  public List getPropertiesWithMissingValues () {
    return this.propPanel.getPropertiesWithMissingValues();
  }

  /**
  *  Set focus to current instance
  */
  public void setFocus(){
        TemplateHub.setSelectedView(this);
  }


  /**
   * Rebuilds the tree from the active template.
   */
  public void updateData() {
    treePanel.updateData();
  }

  protected boolean isValidDataObjectType(Object newValue) {
     return true;
  }


  /*
  This method is called when a node is selected. It shows the
  selected node in the property panel for editing.
  @param selectedNode Currently selected node, may be null.
 */
  protected void handleNodeSelection(NodeInterface selectedNode){
      if (selectedNode == null) {
        return;
      }
    System.out.println("Selected node in template view" + selectedNode.toString());

      // Bring in the property panel for editing
        propPanel.stopEditing();
       propPanel.setNode(selectedNode);
    }

  /**
   * Listener class for tree selection.
   */
  public class NodeSelectHandler implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      // Get a selected node from the treePanel.
      NodeInterface selectedNode = treePanel.getSelectedNode();
      handleNodeSelection(selectedNode);
    }
  }

  /**
   * Part of IListener interface.
   * When the property panel reports a change, the selected tree node is reloaded.
   * @param source Source of event.
   */
  public void handleEvent(Object source) {
       if (source instanceof PropertyPanel) {
            treePanel.getTree().getDefaultModel().reload(treePanel.getSelectedNode());
       }
  }
}
