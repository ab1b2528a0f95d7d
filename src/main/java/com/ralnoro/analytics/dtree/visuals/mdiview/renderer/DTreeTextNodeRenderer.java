package com.ralnoro.analytics.dtree.visuals.mdiview.renderer;

import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.TreeViewDisplayOptions;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.DTreeRenderingNode;
import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.dtree.DTreeNode;
import com.ralnoro.graphics.silk.dtree.TextNodeRenderer;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * SIL-K Renderer for a Decision Tree Node.
 *
 * The node text is built from the rendering node, parsed into
 * a text array and handed to the superclass for drawing.
 **/
public class DTreeTextNodeRenderer extends TextNodeRenderer
{
  /**
   * This holds the user preferences that control the
   * general formatting of the node to be rendered.
   */
  protected DisplayOptions displayOptions;  // handle to the panel's display options


  /**
   * This contains the user preferences for special
   * 'tree' formatting related to node rendering.
   */
  protected TreeViewDisplayOptions treeDisplayOptions; // handle to tree panel's display options


  /**
  * Creates a renderer for the canvas of a decision tree.
  *
  * @param tree       DecisionTree object on which to display the text
  **/
  public DTreeTextNodeRenderer( DecisionTree tree, DisplayOptions dispOps, TreeViewDisplayOptions treeDispOps )
  {
    // The superclass draws on the tree's chart, which is cast to TreeCanvas; getChart(null) must
    // return one.
    super( tree.getChart( null ) );
    displayOptions = dispOps;
    treeDisplayOptions = treeDispOps;
  }


  /**
  * Renders the decision tree node.
  *
  * The node text is parsed into a text array here and then
  * the superclass method does the drawing.
  *
  * @param nodeText   String object containing custom node text from sas
  * @param data       Object which represents the set of contained data values
  * @param node       Object to use to provide the data to display
  * @param g          the graphics context
  */
  @Override
  public void drawNode(
          Object nodeText,
          Object data,
          Object node,
          Graphics2D g,
          boolean highlight,
          double leafPercent,
          Rectangle clipBounds )
  {
    // Text is chosen as in the HTML renderer. It is empty when a rendering node exists but
    // showNodeText is off.
    DTreeRenderingNode dtrnode = (DTreeRenderingNode)node;

    String s = "";

    if( ( dtrnode != null ) && treeDisplayOptions.showNodeText )
    {
      s = dtrnode.buildNodeText( displayOptions, treeDisplayOptions );
    } // end if node text displayed
    else if( dtrnode == null )
    {
      s = (String)nodeText;
    } // end else no rendering node


    // The string is parsed into a two-dimensional text array, which is the form the superclass
    // draws.
    String parsedText[][] = DTreeNode.parseText( s );
    super.drawNode( parsedText, data, node, g, highlight, leafPercent, clipBounds );
  } // end of function


  /**
   * Gets the dimension which would match that which would be drawn with drawNode.
   * The text is parsed into arrays before the size is computed.
   *
   * @param nodeText String object containing custom node text from sas
   * @param node   Object which holds attributes of the node
   * @param g   the graphics context
   * @param empty denotes if there is node text to render
   * @return the size of the rendered node
   */
  @Override
  public Dimension getSize( Object nodeText, Object node, Graphics2D g, boolean empty, boolean highlight )
  {
    DTreeRenderingNode dtrnode = (DTreeRenderingNode)node;

    String s = "";

    // Here the text is built when a rendering node is present and showNodeText is on, as in drawNode.
    if( ( dtrnode != null ) && treeDisplayOptions.showNodeText )
    {
      s = dtrnode.buildNodeText( displayOptions, treeDisplayOptions );
    } // end if rendering node present
    else if( dtrnode == null )
    {
      s = (String)nodeText;
    } // end else no rendering node


    String parsedText[][] = DTreeNode.parseText( s );
    // The caller's empty flag is replaced. A null or zero-length parse counts as empty.
    empty = true;
    if( parsedText != null && parsedText.length != 0 )
      empty = false; // there is parsed text to render


    return super.getSize( parsedText, node, g, empty, highlight );
  } // end of function


} // end of Decision Tree Node class
