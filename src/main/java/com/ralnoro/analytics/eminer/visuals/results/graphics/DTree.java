package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.SaveGraph;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.util.Text;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This results view displays a decision tree.
 * <br>Here is a sample eMiner results message snippet that describes a decision tree variable:
	 * <br> * <variable name="TIP_TEXT">
   * <br>       <role compatible-value="ID"/>
   * <br>       <role compatible-value="PARENT"/>
   * <br>       <role>FREQUENCY</role>
   * <br>       <role>TEXT</role>
   * <br>    </variable>
	 * <br> </uc>
   * <br>And a sample results message for the tree:
	 * <br>             <foo name="allData.dmdb" tipname="Tree" key="nn_tree" nodeid="nn" creator="nn" type="graph" invalid="false" status="OK">
   * <br>       <used_metadata name="TREE_0" table="''" creator="DM" type="tree">
   * <br>          <variable name="ID"              type="index-text"/>
   * <br>          <variable name="PARENT"          type="index-text"/>
   * <br>          <variable name="TIP_TEXT"        type="tooltip-text"/>
   * <br>          <variable name="NODE_TEXT"       type="node-text"/>
   * <br>          <variable name="ABOVE_TEXT"      type="above-text"/>
   * <br>          <variable name="BELOW_TEXT"      type="below-text"/>
   * <br>          <variable name="NODE_SIZE"       type="node-size"/>
   * <br>          <variable name="LINK_WEIGHT"     type="link-weight"/>
   * <br>          <variable name="NODE_COLOR"      type="node-color"/>
   * <br>          <variable name="LINK_COLOR"      type="link-color"/>
 	 * <br>        </used_metadata>
 *
 */
public class DTree extends GraphView {

	/**
	 * Each DTree view holds its own tree. An init in this view replaces it,
	 * and a term in this view disposes it.
	 */
	private com.ralnoro.graphics.silk.DecisionTree tree;
  private TreeModel treeModel;
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	/* ********************************************************* */
	/* Overridden methods                                        */
	/* ********************************************************* */
	public boolean canSave() {
		return true;
	} // end canSave

	public void init() throws ResultViewException, Exception {
    super.init(); //get basics like datasource

    treeModel = getTM();

	  // Each role name is looked up separately. Optional roles whose names come back null are
	  // skipped when the roles are set.
	  String tiptext_var=getVariableName("TIPTEXT");
	  String abovetext_var=getVariableName("ABOVETEXT");
	  String belowtext_var=getVariableName("BELOWTEXT");
	  String linkwidth_var=getVariableName("LINKWIDTH");
	  String nodetext_var=getVariableName("NODETEXT");
	  String parent_var=getVariableName("PARENT");
	  String nodecolor_var=getVariableName("NODECOLOR");
		String nodesize_var=getVariableName("NODESIZE");
		String id_var=getVariableName("ID");

		// The object is built only for its side effect of setting roles on treeModel. The instance
		// itself is not kept.
		new DTreeSetRoles(
		treeModel, dataModel, id_var, parent_var, abovetext_var, belowtext_var, nodetext_var, nodesize_var, linkwidth_var, tiptext_var,
		nodecolor_var
		);
 
    tree = new com.ralnoro.graphics.silk.DecisionTree(treeModel);

		// Both the preferred and the current size are set, so the layout and the first paint agree
		// on 400x400.
		tree.setPreferredSize(new Dimension(400,400));
		tree.setSize(400,400);
  
    tree.setNodeUseTipText(true); //Use the tips?
    // The on-screen tree keeps full size, while print() fits to the page separately.
    tree.setFitToPageMode(false); //don't shrink tree to fit the page

		//Shrink the node text font
		com.ralnoro.graphics.silk.dtree.TreeCanvas treeCanvas = (com.ralnoro.graphics.silk.dtree.TreeCanvas)tree.getChartObject(null);
		com.ralnoro.graphics.silk.util.Text nodeText = null;
		Object textObject = treeCanvas.getPropertyValue(5012);
		if (textObject instanceof com.ralnoro.graphics.silk.util.Text) nodeText = (com.ralnoro.graphics.silk.util.Text)textObject;
		Font f = nodeText.getFont();
		// deriveFont keeps the current family and style and changes only the size to 9 points.
		nodeText.setPropertyValue(9002, f.deriveFont(9f));
		nodeText.applyPropertyChanges();
		
		tree.setChartTipsOn(false);

		bipCI = tree;
		setLayout(new BorderLayout());

    bipCI = tree;
    // createPanels builds graphPanel around the tree, so it must run before graphPanel is added.
    createPanels(tree);
    add(graphPanel, BorderLayout.CENTER);
  } // end init

  public void print() {
    // Printing always fits the whole tree to the page, whatever the on-screen fit mode is.
    boolean fitToPage = true;
    tree.printTree(fitToPage);
  }

  /**
   * Cancelling or closing the dialog saves nothing. The whole-model choice saves the full tree
   * chart object, and the other choice saves this view as shown.
   */
  public void save() {
      // let user choose to save whole model or just this part of the model
      JPanel innerPanel = new JPanel();
      innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.PAGE_AXIS));
      ButtonGroup group = new ButtonGroup();
      JRadioButton saveAllButton = new JRadioButton(RB.getString("buttons.dtree.saveAll.txt"));
      saveAllButton.setSelected(true);
      JRadioButton saveDisplayButton = new JRadioButton(RB.getString("buttons.dtree.saveDisplay.txt"));
      JLabel message = new JLabel(RB.getString("messages.diagram.optionPane.txt"));
      group.add(saveAllButton);
      group.add(saveDisplayButton);
      innerPanel.add(message);
      innerPanel.add(saveAllButton);
      innerPanel.add(saveDisplayButton);

      int answer = JOptionPane.showConfirmDialog(null, innerPanel, RB.getString("messages.dtree.optionPane.header.txt"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
      if (answer == JOptionPane.OK_OPTION) { // OK button pressed
        SaveGraph sg = new SaveGraph();
        if (saveAllButton.isSelected()) {
          // use the whole tree chart
           java.awt.Component chart = (java.awt.Component)tree.getChartObject(null);
           sg.save(chart, this, this.getDescription());
        } else { // use the view
          sg.save(this, this, this.getDescription());    
        }
      }
    } // end save

  /**
   * The popup menu is only wired when a tree exists.
   */
  protected void setupMenu(JMenuBar menuBar) {
    setupSaveMenu(menuBar);
    if (tree != null) {
	m_popup = tree.getPopupMenu(); 
	logger.finest("TREE: setupMenu: tree="+tree+"  m_popup ="+m_popup);
			setupEditMenu(menuBar, m_popup);
		}
  }

  //finally, dispose of the display, to free up any memory or OS Graphics resources
  public void term() {
    // The tree is removed before it is disposed, then nulled so a later term skips it. The
    // model is dropped as well.
    if (tree != null){
      remove(tree); //force it out NOW!
      tree.dispose();
      tree = null;
    }
    treeModel=null;
    super.term();
  }
}
