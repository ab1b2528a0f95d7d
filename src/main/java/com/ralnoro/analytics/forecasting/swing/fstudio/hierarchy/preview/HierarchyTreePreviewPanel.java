/*
 * Draws the hierarchy preview as node boxes joined from parent to child, with each drawn level's
 * label to the left and a dashed line toward the leftmost node of the deepest drawn row. The
 * recursive drawTree triggers a level's label at the first node it meets on that level. The root
 * first measures the widest label, which sets where all labels start. Levels below the fourth get
 * labels but no nodes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.binaryTree.BinSearchTree;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.binaryTree.TreePreviewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;

public class HierarchyTreePreviewPanel extends TreePreviewComponent
{
  /**
   * maxStringWidth only grows; the leftmost positions stay at Integer.MIN_VALUE until the first
   * label is drawn.
   */
  int maxStringWidth, leftMostXPos = Integer.MIN_VALUE, leftMostYPos = Integer.MIN_VALUE; 
  int levelHeight = 33;
  private Stroke viewportStroke = new BasicStroke(2f, BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_BEVEL, 0f, new float[]
      { 9 }, 0f);
  private static Color strokeColor = UIManager.getColor("InternalFrame.inactiveTitleBackground");
  private static Color stringColor = UIManager.getColor("InternalFrame.activeTitleBackground");
  
  public HierarchyTreePreviewPanel(BinSearchTree t)
  {
    super(t);
  }

  public Dimension getPreferredSize()
  {
    HierarchyModelHelper helper = ((HierarchyPreviewTree)tree).helper;
    Dimension dim = ScreenSettings.getDimension(0.25, 0.8);
    // For example, 3 levels give 33 * 5 = 165 pixels of height.
    dim.height = levelHeight * (helper.getLevelCount() + 2);
    return dim;
  }
  
  protected void drawTree(Graphics2D g, BinSearchTree.Node n, int px, int py , int yoffs)
  {
    if (n == null) return;
    HierarchyPreviewTree.HierarchyNodeData nodeData = (HierarchyPreviewTree.HierarchyNodeData)n.getContent();
    int nodeIndex = nodeData.getIndex();
    if (nodeIndex == 0 || nodeIndex == 1)
    {
      // Index 0 occurs only at the root and index 1 starts every other level; measuring at the
      // root gives the width before any label is drawn.
      if (nodeIndex == 0) calculateMaxStringWidth(g);
      drawLevel(g, nodeData.getLevel(), getNodeLocation(n));
    }
    Rectangle r = getNodeLocation(n);
    g.draw(r);
    g.drawString(n.getContent().toString(), r.x + 3, r.y + yoffs);
    // A px of Integer.MAX_VALUE means no parent, so no connecting line is drawn.
    if (px != Integer.MAX_VALUE)
    {
      g.drawLine(px, py, r.x + r.width/2, r.y);
    }
    drawTree(g, n.getLeft(), r.x + r.width/2, r.y + r.height, yoffs);
    drawTree(g, n.getRight(), r.x + r.width/2, r.y + r.height, yoffs);
  }

  private void calculateMaxStringWidth(Graphics2D g)
  {
    HierarchyModelHelper helper = ((HierarchyPreviewTree)tree).helper;
    FontMetrics fm = g.getFontMetrics();
    for (int i = 0; i < helper.getLevelCount(); i++)
    {
      int stringWidth = fm.stringWidth((String)helper.getLabelForLevel(i));
      if (stringWidth > maxStringWidth) maxStringWidth = stringWidth;
    }
  }
  
  private void calculatePositions()
  {
    if (leftMostXPos == Integer.MIN_VALUE)
    {
      BinSearchTree.Node leftMost = ((HierarchyPreviewTree)tree).getLeftMostNode();
      Rectangle r = getNodeLocation(leftMost);
      leftMostXPos = r.x; leftMostYPos = r.y + r.height;
    }
  }
  
  private void drawLevel(Graphics2D g, int level, Rectangle r)
  {
    String levelString = ((HierarchyPreviewTree)tree).getLevelString(level);
    if (leftMostXPos  == Integer.MIN_VALUE) calculatePositions();
    // With a widest label of 60 and leftMostXPos 200, the text starts at 110, ends by 170, and the
    // dashed line runs from 200 to 170.
    int xPos = leftMostXPos - 3 * maxStringWidth / 2;    
    int yPos = r.y + r.height/2;
    Color oldColor = g.getColor();
    g.setColor(stringColor);
    g.drawString(levelString, xPos, yPos);
    g.setStroke(viewportStroke);
    g.setColor(strokeColor);
    GeneralPath shape = new GeneralPath();
    shape.moveTo(xPos + 3 * maxStringWidth /2, yPos);
    shape.lineTo(leftMostXPos - maxStringWidth/2, yPos);
    g.draw(shape);
    // Resets the stroke and color so later boxes and lines are drawn solid.
    g.setStroke(new BasicStroke());
    g.setColor(oldColor);
    // Only four levels are drawn as nodes; label the deeper levels below the last one
    if (level == 3 && (((HierarchyPreviewTree)tree).getLevelCount()-1) > 3)
    {
      // With 6 levels, labels 4 and 5 sit 33 and 66 pixels below the level-3 row.
      for (int i = 4; i < ((HierarchyPreviewTree)tree).getLevelCount(); i++)
      {
        Rectangle R = new Rectangle(r);
        R.y += (i-3) * levelHeight;
        drawLevel(g, i, R);
      }
    }
  }
}
