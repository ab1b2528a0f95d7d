package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ChangeHistoryItem;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * The visual aspects of Information Maps are organized in this class. The viewer itself extends the
 * OLAPTableViewPrompt that is responsible for formatting any OLAP Queries.
 * 
 * 
 */
public class InformationMapViewer
 extends OLAPTableViewPrompt {

  /**
   * Counter for sequential ids.
   */
  private static int _id = 0;

  private int _verticalWeight = 0;

  /**
   * The constructor
   */
  public InformationMapViewer(InformationMap informationMap) {
    super(informationMap, 200, 100);

    // Register with the list of open OLAP prompts.
    getOLAPPrompts().add(this);

    // Lays out the content pane of the main Viewer prompt.
    layoutContentPane();

    // Size the window to twice its preferred size.
    getWindow().setSize(
      new Dimension(
        2 * getContentPane(getWindow()).getPreferredSize().width,
        2 * getContentPane(getWindow()).getPreferredSize().height));
  }

  /**
   * Closes the viewer.
   */
  public void doClose() {
    super.doClose();
  }

  /**
   * Lays out all the panels on the Information Map viewer.
   */
  public void layoutContentPane() {
    // Clearing first lets this method run again without stacking a second tabbed pane.
    getMainContents().removeAll();

    // Create new tabbed pane.
    JTabbedPane tabbedPane = new JTabbedPane();

    // Add General Properties.
    tabbedPane.add(
      getRB().getString("InformationMapViewer.generalProperties.txt"),
      getGeneralProperties());

    // The tabbed pane takes all spare space in both directions and has no bottom inset.
    getMainContents().add(
      tabbedPane,
      UIUtilities.setCons(
        0,
        0,
        1,
        1,
        1.0,
        1.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.BOTH,
        new Insets(5, 5, 0, 5)));
  }

  /**
   * This panel shows the Information item elements (name, type, description, query element) for each query
   * element inside an Information Map.
   * 
   * @return The information items panel.
   */
  private JPanel getBusinessItems() {
    JPanel businessItemsPanel = new JPanel(new GridBagLayout());

    List bmIDs = getInformationMap().getBaseModelIDs();

    Iterator itr = bmIDs.iterator();
    ArrayList tableItems = new ArrayList();
    while (itr.hasNext()) {
      Object nextObj = itr.next();
      try {
        tableItems.add(getInformationMap()
          .getBusinessItemByID((String) nextObj));

      }
      catch (MetadataException e) {
        e.printStackTrace();
      }
    }

    JTable businessItems = new JTable();
    JScrollPane scrollPane = new JScrollPane(businessItems);

    businessItemsPanel.add(scrollPane, UIUtilities.setCons(
      0,
      0,
      1,
      1,
      1.0,
      1.0,
      GridBagConstraints.CENTER,
      GridBagConstraints.BOTH,
      new Insets(5, 5, 0, 5)));

    return businessItemsPanel;
  }

  /**
   * When you click on an Information Map, the screen shows the following General Properties.
   * 
   * @return The general properties panel.
   */
  private JPanel getGeneralProperties() {
    // Author and both dates start as the unknown symbol and keep it if reading the change history
    // throws MetadataException.
    ResourceBundle rb = getRB();
    String name = getInformationMap().getLabel();
    String description = getInformationMap().getDescription();

    //Get the Date Formatted for CreatedDate and Updated Date.
    String author = rb.getString("InformationMapViewer.unknownSymbol.txt");
    String createdDate =
      rb.getString("InformationMapViewer.unknownSymbol.txt");
    String lastModified =
      rb.getString("InformationMapViewer.unknownSymbol.txt");
    try {
      // With no pattern, SimpleDateFormat uses the default locale's short date and time style.
      DateFormat formatter = new SimpleDateFormat();
      // The first history entry supplies the author and creation time, the last one the
      // modification time; with one entry both dates are the same.
      ChangeHistoryItem chi =
        (ChangeHistoryItem) getInformationMap().getChangeHistory().get(0);
      author = chi.getUserName();
      createdDate = formatter.format(chi.getTimestamp());
      chi =
        (ChangeHistoryItem) getInformationMap().getChangeHistory().get(
          getInformationMap().getChangeHistory().size() - 1);
      lastModified = formatter.format(chi.getTimestamp());
    }
    catch (MetadataException me) {
    }

    JPanel generalProperties = new JPanel(new GridBagLayout());

    // Grid plan: name on row 2 in columns 0 and 1, a spacer in column 2, author and dates in
    // columns 3 and 4 on rows 0 to 2, description on row 3.
    generalProperties.add(new JLabel(rb
      .getString("InformationMapViewer.name.txt")), UIUtilities.setCons(
        0,
        2,
        1,
        1,
        0.0,
        0.0,
        GridBagConstraints.EAST,
        GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0)));
    generalProperties.add(new JLabel(name), UIUtilities.setCons(
      1,
      2,
      1,
      1,
      0.0,
      0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      new Insets(0, 5, 0, 5)));

    // Place blank label in grid at (2,0) in order to expand space during maximize.
    generalProperties.add(new JLabel(), UIUtilities.setCons(
      2,
      0,
      1,
      1,
      1.0,
      0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      new Insets(0, 0, 0, 0)));

    generalProperties.add(new JLabel(rb
      .getString("InformationMapViewer.author.txt")), UIUtilities.setCons(
        3,
        0,
        1,
        1,
        0.0,
        0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0)));
    generalProperties.add(new JLabel(author), UIUtilities.setCons(
      4,
      0,
      1,
      1,
      0.0,
      0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      new Insets(5, 5, 0, 10)));
    generalProperties.add(new JLabel(rb
      .getString("InformationMapViewer.dateCreated.txt")),
      UIUtilities.setCons(
        3,
        1,
        1,
        1,
        0.0,
        0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0)));
    generalProperties.add(new JLabel(createdDate), UIUtilities.setCons(
      4,
      1,
      1,
      1,
      0.0,
      0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      new Insets(0, 5, 0, 10)));
    generalProperties
      .add(
        new JLabel(rb.getString("InformationMapViewer.lastModified.txt")),
        UIUtilities.setCons(
          3,
          2,
          1,
          1,
          0.0,
          0.0,
          GridBagConstraints.WEST,
          GridBagConstraints.NONE,
          new Insets(0, 5, 0, 0)));
    generalProperties.add(new JLabel(lastModified), UIUtilities.setCons(
      4,
      2,
      1,
      1,
      0.0,
      0.0,
      GridBagConstraints.WEST,
      GridBagConstraints.NONE,
      new Insets(0, 5, 0, 10)));

    // Description label and a wrapping, read-only text area.
    generalProperties.add(new JLabel(rb
      .getString("InformationMapViewer.description.txt")),
      UIUtilities.setCons(
        0,
        3,
        1,
        1,
        0.0,
        0.0,
        GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE,
        new Insets(12, 5, 5, 0)));

    JTextArea desc = new JTextArea();

    // Five rows by 25 columns set the preferred size; text wraps at word boundaries instead of
    // widening the panel.
    desc.setRows(5);
    desc.setLineWrap(true);
    desc.setWrapStyleWord(true);
    desc.setColumns(25);
    desc.setEditable(false);
    // The white side matte keeps the text 2 pixels off the black line on the left and right.
    desc.setBorder(BorderFactory.createCompoundBorder(BorderFactory
      .createLineBorder(Color.black, 1), BorderFactory.createMatteBorder(
      0,
      2,
      0,
      2,
      Color.white)));
    desc.setText(description);

    // Spans columns 1 to 4 and takes all extra vertical space, so the description grows when the
    // window is enlarged.
    generalProperties.add(desc, UIUtilities.setCons(
      1,
      3,
      4,
      1,
      0.0,
      1.0,
      GridBagConstraints.WEST,
      GridBagConstraints.BOTH,
      new Insets(10, 5, 5, 5)));

    return generalProperties;
  }

  /**
   * @return the next sequential id
   */
  protected String getNextId() {
    // The counter is static, so ids run in sequence across all viewers; the first call returns
    // "1".
    return String.valueOf(++_id);
  }
}
