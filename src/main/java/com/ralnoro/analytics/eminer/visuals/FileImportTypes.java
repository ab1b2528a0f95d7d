/*
 * Shows a read-only reference table pairing file import type identifiers with their file
 * extensions, with only an OK button. The constructor builds every component first, then calls the
 * inherited updateButtonPanel and sets the title. The layout has a two-column bold header row in
 * the north, a label grid in the center, and a lower row in the south that centers the inherited
 * buttonPanel between two empty panels. All texts except the separator and blank labels come from
 * resource keys. Every action event goes through onOK, which defers to the superclass. No field
 * changes after initComponents, so the dialog holds no state beyond its labels.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FileImportTypes extends CustomEditor implements ActionListener {
  
  /**
   * Each panel and label below is created and placed exactly once in initComponents.
   */
  private javax.swing.JPanel detailPanel;
  private javax.swing.JPanel titlePanel;
  private javax.swing.JPanel lowerPanel;
  private javax.swing.JPanel leftButtonPanel;
  private javax.swing.JPanel rightButtonPanel;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel18;
  private javax.swing.JLabel jLabel19;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JLabel jLabel21;
  private javax.swing.JLabel jLabel22;
  private javax.swing.JLabel jLabel23;
  private javax.swing.JLabel jLabel24;
  private javax.swing.JLabel jLabel25;
  private javax.swing.JLabel jLabel26;
  private javax.swing.JLabel jLabel28;
  private javax.swing.JLabel jLabel29;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  
  /**
   * initComponents must run first so that buttonPanel is already placed in lowerPanel when
   * updateButtonPanel runs.
   */
  public FileImportTypes() {
    initComponents();
    updateButtonPanel();
    setTitle(RB.getString("titles.fimport.fitypes.txt"));
  }
  
  /**
   * Only OK is offered, so the dialog has no cancel path of its own.
   */
  protected java.util.List getButtons() {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(btnOk);
    return list;
  }
  
  /**
   * The event source is not checked; any action ends in onOK.
   */
  public void actionPerformed(ActionEvent evt) {
    onOK();
  }
  
  public void onOK() {
    super.onOK();
  }
  
  private void initComponents() {
    //GEN-BEGIN:initComponents
    titlePanel = new javax.swing.JPanel();
    detailPanel = new javax.swing.JPanel();
    lowerPanel = new javax.swing.JPanel();
    leftButtonPanel = new javax.swing.JPanel();
    rightButtonPanel = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jLabel7 = new javax.swing.JLabel();
    jLabel8 = new javax.swing.JLabel();
    jLabel9 = new javax.swing.JLabel();
    jLabel10 = new javax.swing.JLabel();
    jLabel11 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    jLabel13 = new javax.swing.JLabel();
    jLabel14 = new javax.swing.JLabel();
    jLabel15 = new javax.swing.JLabel();
    jLabel16 = new javax.swing.JLabel();
    jLabel17 = new javax.swing.JLabel();
    jLabel18 = new javax.swing.JLabel();
    jLabel19 = new javax.swing.JLabel();
    jLabel20 = new javax.swing.JLabel();
    jLabel21 = new javax.swing.JLabel();
    jLabel22 = new javax.swing.JLabel();
    jLabel23 = new javax.swing.JLabel();
    jLabel24 = new javax.swing.JLabel();
    jLabel25 = new javax.swing.JLabel();
    jLabel26 = new javax.swing.JLabel();
    jLabel28 = new javax.swing.JLabel();
    jLabel29 = new javax.swing.JLabel();
    
    // Two equal columns place the header texts above the identifier and extension columns below;
    // the preferred size is 400 by 20.
    titlePanel.setLayout(new java.awt.GridLayout(1, 2));
    
    
    titlePanel.setPreferredSize(new java.awt.Dimension(400, 20));
    titlePanel.add(jLabel28);
    // Both header labels are bold at 12 points.
    java.awt.Font idsFont = new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 12);
    jLabel28.setFont(idsFont);
    jLabel28.setText(RB.getString("properties.fimport.ids.txt"));
    
    
    jLabel29.setText(RB.getString("properties.fimport.extension.txt"));
    jLabel29.setFont(idsFont);
    titlePanel.add(jLabel29);
    
    
    getContentPane().add(titlePanel, java.awt.BorderLayout.NORTH);
    
    // GridLayout ignores the column count when rows is nonzero. With 26 labels, columns = (26 +
    // 13) / 14 = 2, so the labels fill 13 of the 14 rows in row-major order and the last row stays
    // empty.
    detailPanel.setLayout(new java.awt.GridLayout(14, 2));
    
    
    // The first row is a separator under both header columns.
    jLabel1.setText("======================");
    detailPanel.add(jLabel1);
    
    
    jLabel2.setText("======================");
    detailPanel.add(jLabel2);
    
    
    // Each pair is added left then right: the type key, then the same key with "ext" for its
    // extension. This gives 10 pairs in rows 2 to 11.
    jLabel3.setText(RB.getString("properties.fimport.dbf.txt"));
    detailPanel.add(jLabel3);
    
    
    jLabel4.setText(RB.getString("properties.fimport.dbfext.txt"));
    detailPanel.add(jLabel4);
    
    
    jLabel5.setText(RB.getString("properties.fimport.dta.txt"));
    detailPanel.add(jLabel5);
    
    
    jLabel6.setText(RB.getString("properties.fimport.dtaext.txt"));
    detailPanel.add(jLabel6);
    
    
    jLabel7.setText(RB.getString("properties.fimport.xls.txt"));
    detailPanel.add(jLabel7);
    
    
    jLabel8.setText(RB.getString("properties.fimport.xlsext.txt"));
    detailPanel.add(jLabel8);
    
    
    jLabel9.setText(RB.getString("properties.fimport.jmp.txt"));
    detailPanel.add(jLabel9);
    
    
    jLabel10.setText(RB.getString("properties.fimport.jmpext.txt"));
    detailPanel.add(jLabel10);
    
    
    jLabel11.setText(RB.getString("properties.fimport.db.txt"));
    detailPanel.add(jLabel11);
    
    
    jLabel12.setText(RB.getString("properties.fimport.dbext.txt"));
    detailPanel.add(jLabel12);
    
    
    jLabel13.setText(RB.getString("properties.fimport.sav.txt"));
    detailPanel.add(jLabel13);
    
    
    jLabel14.setText(RB.getString("properties.fimport.savext.txt"));
    detailPanel.add(jLabel14);
    
    
    jLabel15.setText(RB.getString("properties.fimport.wk1.txt"));
    detailPanel.add(jLabel15);
    
    
    jLabel16.setText(RB.getString("properties.fimport.wk1ext.txt"));
    detailPanel.add(jLabel16);
    
    
    jLabel17.setText(RB.getString("properties.fimport.txt.txt"));
    detailPanel.add(jLabel17);
    
    
    jLabel18.setText(RB.getString("properties.fimport.txtext.txt"));
    detailPanel.add(jLabel18);
    
    
    jLabel19.setText(RB.getString("properties.fimport.cvs.txt"));
    detailPanel.add(jLabel19);
    
    
    jLabel20.setText(RB.getString("properties.fimport.cvsext.txt"));
    detailPanel.add(jLabel20);
    
    
    jLabel21.setText(RB.getString("properties.fimport.dlm.txt"));
    detailPanel.add(jLabel21);
    
    
    jLabel22.setText(RB.getString("properties.fimport.dlmext.txt"));
    detailPanel.add(jLabel22);
    
    
    // Four empty labels fill rows 12 and 13 as blank space below the pairs.
    jLabel23.setText("");
    detailPanel.add(jLabel23);
    
    
    jLabel24.setText("");
    detailPanel.add(jLabel24);
    
    
    jLabel25.setText("");
    detailPanel.add(jLabel25);
    
    
    jLabel26.setText("");
    detailPanel.add(jLabel26);
    
    
    getContentPane().add(detailPanel, java.awt.BorderLayout.CENTER);
    
    // buttonPanel is inherited and gets a fixed preferred size of 75 by 40.
    buttonPanel.setPreferredSize(new java.awt.Dimension(75, 40));
    // FlowLayout centers its row, so the empty left and right panels flank the button panel.
    lowerPanel.setLayout(new java.awt.FlowLayout());
    
    
    lowerPanel.add(leftButtonPanel);
    lowerPanel.add(buttonPanel);
    
    
    lowerPanel.add(rightButtonPanel);
    
    getContentPane().add(lowerPanel, java.awt.BorderLayout.SOUTH);
    
    // pack sizes the dialog to the preferred sizes of the panels just added.
    pack();
  }
  
  //GEN-END:initComponents
}
