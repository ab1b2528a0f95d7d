/*
 * Builds the read-only view for the hierarchy preview: a title label above a scrolling panel that
 * draws a tree made from the stored By-variable list and project name. Each call to
 * getViewComponent creates a new tree and panel, and the View editing and default-button hooks do
 * nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The <code>HierarchyPreview</code> class visually displays the hierarchical
 * structure constructed with the By variables and the project name selected in
 * the forecasting data wizard.
 * 
 */
public class HierarchyPreview implements View
{
  private ArrayList byVariables;
  private String projectName;
  private ResourceBundle rb = ResourceBundle
      .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.resources");

  public HierarchyPreview(ArrayList byVars, String projectName)
  {
    // Keeps the caller's list reference, so changes to that list made before getViewComponent runs
    // appear in the drawn tree.
    byVariables = byVars;
    this.projectName = projectName;
  }
  
  public Component getViewComponent()
  {
    JPanel viewPanel = new JPanel();
    JLabel titleLabel = new JLabel(rb.getString("HierarchyPreview.title.label.txt"));
    HierarchyPreviewTree previewTree = new HierarchyPreviewTree(byVariables, projectName);
    HierarchyTreePreviewPanel previewPane = new HierarchyTreePreviewPanel(previewTree);
    viewPanel.setLayout(new BorderLayout(5,5));
    viewPanel.add(titleLabel, BorderLayout.NORTH);
    viewPanel.add(new JScrollPane(previewPane), BorderLayout.CENTER);
    
    return viewPanel;
  }

  public boolean isEditable()
  {
    return false;
  }

  public void setEditable(boolean editable)
  {}

  public void doDefaultButtonAction(ActionEvent ae)
  {}

}
