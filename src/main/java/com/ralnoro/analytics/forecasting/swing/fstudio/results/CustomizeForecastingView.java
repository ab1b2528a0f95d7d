/*
 * Builds a Swing panel where the user picks which forecasting-view items appear on the plot and on
 * the table, and sets number formatting for each, then moves those choices between the controls
 * and a ForecastingViewCustomizer. getCustomComponent builds the two checkbox columns from the
 * customizer's plot and table option lists and an inner FormatPanel with auto-format checkboxes
 * and width and decimals spinners. It must run before the reset, save or load methods, which all
 * read the fields it fills. Every option entry except the last three becomes a checkbox; the last
 * three map to the auto-format flag, the width and the decimals. Option type 0 means plot and 1
 * means table, both in calls to the customizer and in FormatPanel.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class renders the GUI for customizing the forecasting view at runtime.
 * It allows the user to choose between options that control the display of the forecasting view
 * components. Once you have finished making the selections for returning the new preferences
 * back to the Customizer and saving it back in the calling framework <code>saveCustomPrefernces</code>
 * needs to be called. Any attempt to reuse the class to create another Forecasting View tab
 * requires that new Object of this class be created since the same instance cannot be shared across
 * multiple customizer sessions.
 */

public class CustomizeForecastingView implements Customizable{
          /**
           * Loaded once when the class is initialized and shared by every instance;
           * ResourceBundle.getString throws MissingResourceException for any key used below that
           * the bundle does not contain.
           */
          private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
          
          /**
           * customizer implementation
           */
          ForecastingViewCustomizer _customizer;
          /**
           * Vertical column that holds the plot checkboxes; it is replaced on each
           * getCustomComponent call and filled by addPlotBoxes.
           */
          Box leftBox;
          /**
           * One checkbox per plot option except the last three; index i matches the option index i
           * used in getValue(0, i) and setValue(0, i, ...).
           */
          JCheckBox[] plotBoxes;
          /**
           * Vertical column that holds the table checkboxes; it is replaced on each
           * getCustomComponent call and filled by addTableBoxes.
           */
          Box rightBox;
          /**
           * One checkbox per table option except the last three; index i matches option index i
           * for option type 1.
           */
          JCheckBox[] tableBoxes;
          /**
           * Set only in the constructor; true only when the customizer both shows a hierarchy and
           * can show reconciliation. When false, the reconciliation checkboxes are disabled and
           * cleared.
           */
          boolean showRecon = false;
          /**
           * Set only in the constructor; it governs the checkboxes at index 3 and 4 in both
           * columns.
           */
          boolean showModelComponents = false;
          /**
           * Created in getCustomComponent; it holds the auto-format and spinner controls for both
           * option types.
           */
          FormatPanel fmtPanel;
          
          /**
           * Creates a new instance of the CustomizeForecastingView
           */
          public CustomizeForecastingView(ForecastingViewCustomizer customizer) {
                  // Keeps the reference for every later read and write. The two flags below are
                  // computed only here, so this instance does not see later changes in what the
                  // customizer can show.
                  _customizer = customizer;
                  showRecon = _customizer.isShowingHierarchy() && _customizer.canShowReconciliation();
                  showModelComponents = _customizer.canShowModelComponents();
          }
          /**
           * Renders the customizer and returns the component
           */
          public Component getCustomComponent() {
             // the panel that encloses the checkboxes and the format panel
             JPanel mainPanel = new JPanel();
             // The checkbox columns go in the center and the format panel goes in the south.
             mainPanel.setLayout(new BorderLayout());
             JPanel customizerPanel = new JPanel();
             // One row, two equal columns with 3-pixel gaps: plot options on the left, table
             // options on the right.
             customizerPanel.setLayout(new GridLayout(1, 2, 3, 3));
             
             leftBox = Box.createVerticalBox();
             // Must run after leftBox exists, because it adds the checkboxes into it, and before
             // the label below reads plotBoxes[0].
             addPlotBoxes();
             
             JPanel leftPanel = new JPanel(new BorderLayout(12, 12));
             String plotLabelText = rb.getString("CustomizeForecastingView.showOnPlotLabel.txt");
             // The label text, the mnemonic character and the mnemonic index all come from the
             // same resource string through Util, so one translated entry controls all three.
             JLabel plotLabel = new JLabel(Util.getLabelWithoutMnemonic(plotLabelText));
             plotLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(plotLabelText));
             plotLabel.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(plotLabelText));
             // The mnemonic moves focus to the first plot checkbox. This needs at least four plot
             // options; with fewer, plotBoxes is empty and the index throws
             // ArrayIndexOutOfBoundsException.
             plotLabel.setLabelFor(plotBoxes[0]);
             leftPanel.add(plotLabel, BorderLayout.PAGE_START);
             leftPanel.add(leftBox, BorderLayout.CENTER);
             
             rightBox = Box.createVerticalBox();
             // Same order as the plot side: rightBox must exist before addTableBoxes fills it, and
             // tableBoxes must exist before the label below points at its first entry.
             addTableBoxes();
             JPanel rightPanel = new JPanel(new BorderLayout(12, 12));
             String tableLabelText = rb.getString("CustomizeForecastingView.showOnTableLabel.txt");
             JLabel tableLabel = new JLabel(Util.getLabelWithoutMnemonic(tableLabelText));
             tableLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(tableLabelText));
             tableLabel.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(tableLabelText));
             // Needs at least four table options, or tableBoxes is empty and index 0 throws.
             tableLabel.setLabelFor(tableBoxes[0]);
             rightPanel.add(tableLabel, BorderLayout.PAGE_START);
             rightPanel.add(rightBox, BorderLayout.CENTER);
             // The left panel is added first, so plot options take the left grid cell and table
             // options the right.
             customizerPanel.add(leftPanel);
             customizerPanel.add(rightPanel);
             mainPanel.add(customizerPanel, BorderLayout.CENTER);
             
             // Created after the checkbox columns; setUpFormatPanel then copies the stored
             // auto-format, width and decimals values into it.
             fmtPanel = new FormatPanel();
             setUpFormatPanel();
             
             mainPanel.add(fmtPanel, BorderLayout.SOUTH);
             
             //-- lets create the main panel for adding the components to the module customizer tabbed pane.
             JPanel viewPanel = new JPanel(new BorderLayout(3, 3)); 
             viewPanel.add(mainPanel, BorderLayout.CENTER);
             
             //-- create a panel for the resetBtn button.
             JPanel buttonPanel = new JPanel();
             buttonPanel.setLayout(new ButtonLayout(3, 0, 6, 6));
             //-- add the reset button.
             String resetText = rb.getString("CustomizeForecastingView.resetBtn.txt");
             JButton resetBtn = new JButton(Util.getLabelWithoutMnemonic(resetText));
             resetBtn.setMnemonic(Util.getDisplayedMnemonic(resetText));
             // The reset button only refills the controls with defaults; nothing reaches the
             // customizer until saveCustomPrefernces runs.
             resetBtn.addActionListener(new ActionListener() {
                     public void actionPerformed(ActionEvent e) {
                             resetToDefaultPrefernces();
                     }
             });
             buttonPanel.add(resetBtn);
             //-- at last add the button panel to the main panel.
             viewPanel.add(buttonPanel, BorderLayout.SOUTH);
             
             int hmargin = 9;
             int vmargin = 9;
             // Pads the top and sides by 9 pixels and leaves the bottom at 0, where the format
             // panel follows.
             customizerPanel.setBorder(BorderFactory.createEmptyBorder(vmargin, hmargin, 0, hmargin));
                // Each call builds a fresh tree and replaces leftBox, rightBox, both checkbox
                // arrays and fmtPanel, so the other methods act on the component returned most
                // recently.
                return viewPanel;   
          }
          //---------------------------------
          // Create the checkboxes to contain the options 
          //---------------------------------
          private void addTableBoxes(){
              // The last three table options are the format entries handled by FormatPanel, so
              // only the first length minus 3 get checkboxes; for example, 14 options give 11
              // checkboxes at indexes 0 to 10.
              String[] tableOptions = _customizer.getTableOptions();
              int optionsLegnth = tableOptions.length - 3;
              tableBoxes = new JCheckBox[optionsLegnth];
              for(int i = 0; i < optionsLegnth; i++) {
                  // Each checkbox gets the text looked up by the option's resource key and starts
                  // with the stored value for table option i.
                  tableBoxes[i] = new JCheckBox(rb.getString(tableOptions[i]), _customizer.getValue(1, i));
                  
                  // options 3 and 4 depend on the model components
                  if (i == 3 || i == 4){
                      if (!showModelComponents){
                          tableBoxes[i].setSelected(showModelComponents);
                      }
                      tableBoxes[i].setEnabled(showModelComponents);
                  }
                  // reconciliation options
                  if (tableOptions[i].compareTo(_customizer.getPropertyName(1, 7)) == 0 || 
                      tableOptions[i].compareTo(_customizer.getPropertyName(1, 6)) == 0 ||
                      tableOptions[i].compareTo(_customizer.getPropertyName(1, 5)) == 0 ||
                      tableOptions[i].compareTo(_customizer.getPropertyName(1, 9)) == 0
                      ) {
                      
                      // Only the unavailable case is handled: the box is disabled and cleared.
                      // With reconciliation available, it keeps its default enabled state and its
                      // stored selection.
                      if (!showRecon){
                          
                          tableBoxes[i].setEnabled(showRecon);
                          tableBoxes[i].setSelected(showRecon);
                          
                      }
                  }
                  // A 6-pixel strut goes between boxes but not before the first one.
                  if (i != 0) {
                        rightBox.add(Box.createVerticalStrut(6));
                  }
                  rightBox.add(tableBoxes[i]);
              }
          }
          /**
           * Builds plotBoxes and the left column the same way as the table column, but only the
           * plot property names at index 5 and 6 count as reconciliation options. The plot list
           * also ends in three format entries, so 13 options give 10 checkboxes at indexes 0 to 9.
           */
          private void addPlotBoxes(){
              String[] plotOptions = _customizer.getPlotOptions();
              int optionsLegnth = plotOptions.length - 3;
              plotBoxes = new JCheckBox[optionsLegnth];
              
              for(int i = 0; i < optionsLegnth; i++) {
                  // Each checkbox starts with the stored plot value at the same index.
                  plotBoxes[i] = new JCheckBox(rb.getString(plotOptions[i]), _customizer.getValue(0, i));
                  // options 3 and 4 depend on the model components
                  if (i == 3 || i == 4){
                      if (!showModelComponents){
                          plotBoxes[i].setSelected(showModelComponents);
                      }  
                      plotBoxes[i].setEnabled(showModelComponents);
                  }
                  // reconciliation options
                  if (plotOptions[i].compareTo(_customizer.getPropertyName(0, 6)) == 0 || 
                      plotOptions[i].compareTo(_customizer.getPropertyName(0, 5)) == 0) {
                      if (!showRecon){
                          plotBoxes[i].setEnabled(showRecon);
                          plotBoxes[i].setSelected(showRecon);
                      }
                  }
                  if (i != 0) {
                        leftBox.add(Box.createVerticalStrut(6));
                  }
                  // Boxes are added in option order, so the column order follows the customizer's
                  // plot option array.
                  leftBox.add(plotBoxes[i]);  
              }          
          }
          
          private void enableDisableModelComponents() {
          }
          
          /**
           * Uses fixed indexes: plot auto-format at 10 with width and decimals at 11 and 12, table
           * auto-format at 11 with width and decimals at 12 and 13. These match the length-based
           * indexes used by save, load and reset when the plot list has 13 entries and the table
           * list 14.
           */
          private void setUpFormatPanel() {
                  //-- plot format option
                  fmtPanel.setAutoFormatOptionValue(0, _customizer.getValue(0, 10));
                  // Setting a width that differs from the spinner's current value fires
                  // SpinnerValueAdjuster, which sets the decimals maximum to width minus 1.
                  fmtPanel.setValue(0, 11, _customizer.getFormatOptionValue(0, 11));
                  fmtPanel.setValue(0, 12, _customizer.getFormatOptionValue(0, 12));
                  //-- table format option
                  fmtPanel.setAutoFormatOptionValue(1, _customizer.getValue(1, 11));
                  fmtPanel.setValue(1, 12, _customizer.getFormatOptionValue(1, 12));
                  fmtPanel.setValue(1, 13, _customizer.getFormatOptionValue(1, 13));
              
          }
          //-- Implementation of Customizable interface          
          
          /**
           * @return The help id.
           */
          public String getHelpId(){return "fsapp_customizeforreview";}
          
          /**
           * @return The title of the customizer, if null then default title has to be used.
           */
          public String getTabTitle() {return rb.getString("ForecastingView.defaultTitle.txt");};
          
          /**
           * Invoked when the "reset" button is pressed, we need fill in the default values into the
           * customizers controls.
           */
          public void resetToDefaultPrefernces() {
                  
                    // Defaults come from the customizer by index; the entry at length minus 3 is
                    // the auto-format default, and plot and table share the same width and
                    // decimals defaults.
                    String[] plotOptions = _customizer.getPlotOptions();
                    for (int i=0; i<plotOptions.length -3; i++) {
                            // Only the selection changes here; the enabled state set when the
                            // boxes were built is left as it was.
                            plotBoxes[i].setSelected(_customizer.getDefaultForPlotOption(i));
                    }
                    // setAutoFormatOptionValue also enables or disables the plot spinners to match
                    // the flag.
                    fmtPanel.setAutoFormatOptionValue(0, _customizer.getDefaultForPlotOption(plotOptions.length - 3));
                    // FormatPanel.setValue acts only on plot indexes 11 and 12 and table indexes
                    // 12 and 13, and ignores any other index.
                    fmtPanel.setValue(0, plotOptions.length - 2, _customizer.getDefaultForWidthOption());
                    fmtPanel.setValue(0, plotOptions.length - 1, _customizer.getDefaultForDecimalsOption());
                    
                    String[] tableOptions = _customizer.getTableOptions();
                    for (int i=0; i<tableOptions.length -3; i++) {
                            tableBoxes[i].setSelected(_customizer.getDefaultForTableOption(i));
                    }
                    // The table auto-format default is read through getDefaultForTableOption at
                    // length minus 3, the same slot layout as the plot side.
                    fmtPanel.setAutoFormatOptionValue(1, _customizer.getDefaultForTableOption(tableOptions.length - 3));
                    fmtPanel.setValue(1, tableOptions.length - 2, _customizer.getDefaultForWidthOption());
                    fmtPanel.setValue(1, tableOptions.length - 1, _customizer.getDefaultForDecimalsOption());
            };
            /**
             * Invoked when the apply button is pressed or when the user clicks OK in the customizer.
             */
            public void saveCustomPrefernces(){
                    // Writes in index order: checkboxes 0 through length minus 4, then the
                    // auto-format flag at length minus 3, then width and decimals at the last two
                    // indexes. Must follow getCustomComponent, which creates the boxes and
                    // fmtPanel read here.
                    String[] plotOptions = _customizer.getPlotOptions();
                    for (int i=0; i<plotOptions.length -3; i++) {
                            _customizer.setValue(0, i, plotBoxes[i].isSelected());
                    }
                    _customizer.setValue(0, plotOptions.length - 3, fmtPanel.getAutoFormatOptionValue(0));
                    //-- width and decimal values
                    for (int i = plotOptions.length - 2; i<plotOptions.length; i++) {
                            // fmtPanel.getValue returns -1 for an index it does not recognize, and
                            // that -1 is then stored.
                            _customizer.setValue(0, i, fmtPanel.getValue(0, i));
                    }
                    
                    String[] tableOptions = _customizer.getTableOptions();
                    for (int i=0; i<tableOptions.length -3; i++) {
                            // Disabled boxes are saved too, with whatever selection they hold,
                            // which is cleared for unavailable model-component and reconciliation
                            // options.
                            _customizer.setValue(1, i, tableBoxes[i].isSelected());
                    }
                    _customizer.setValue(1, tableOptions.length - 3, fmtPanel.getAutoFormatOptionValue(1));

                    //-- width and decimal values
                    for (int i = tableOptions.length - 2; i<tableOptions.length; i++) {
                            _customizer.setValue(1, i, fmtPanel.getValue(1, i));
                    }

            }
            
          /**
           * The reverse of saveCustomPrefernces: it refills every control from the customizer's
           * stored values, not from defaults, using the same index layout. Like save, it needs the
           * controls built by getCustomComponent.
           */
          void loadPreferncesFromCustomizer() {
                  String[] plotOptions = _customizer.getPlotOptions();
                  for (int i=0; i<plotOptions.length -3; i++) {
                          plotBoxes[i].setSelected(_customizer.getValue(0, i));
                  }
                  fmtPanel.setAutoFormatOptionValue(0, _customizer.getValue(0, plotOptions.length - 3));
                  
                  //-- width and decimal values
                  for (int i = plotOptions.length - 2; i<plotOptions.length; i++) {
                          // Format numbers are read through getFormatOptionValue, as in
                          // setUpFormatPanel, while the checkboxes and the auto-format flag use
                          // getValue.
                          fmtPanel.setValue(0, i, _customizer.getFormatOptionValue(0, i));
                  }
                  
                  String[] tableOptions = _customizer.getTableOptions();
                  for (int i=0; i<tableOptions.length -3; i++) {
                          // Only the selection is refreshed; the enabled state from addTableBoxes
                          // is left as it was.
                          tableBoxes[i].setSelected(_customizer.getValue(1, i));
			
                  }
                  fmtPanel.setAutoFormatOptionValue(1, _customizer.getValue(1, tableOptions.length - 3));
                  //-- width and decimal values
                  for (int i = tableOptions.length - 2; i<tableOptions.length; i++) {
                          fmtPanel.setValue(1, i, _customizer.getFormatOptionValue(1, i));
                  }
          }

          
          /**
           * Inner panel that holds, for plot and for table, an auto-format checkbox and width and
           * decimals spinners with their labels, below an info message. Callers address it by
           * option type (0 plot, 1 table) plus the outer option index, so it has to agree with the
           * outer index layout.
           */
          class FormatPanel extends JPanel {
                  
                  private JPanel dataTableFmtPnl;
                  private JPanel infoPanel;
                  private JLabel dataLbl;
                  private JLabel plotLbl;
                  private JLabel dataWidthLbl;
                  private JLabel plotWidthLbl;
                  private JLabel dataDecimalsLbl;
                  private JLabel plotDecimalsLbl;
                  private JPanel container;
                  private JSpinner plotDecimals;
                  private JPanel plotFormatPnl;
                  private JSpinner plotWidth;
                  private JSpinner tableDecimals;
                  private JSpinner tableWidth;
                  private JCheckBox autoFormatPlot;
                  private JCheckBox autoFormatTable;
                  
                  /**
                   * Creates a new instance of FormatPanel
                   */
                  public FormatPanel() {
                          initComponents();           
                  }
                  
                  /**
                   * Recognizes only plot options 11 and 12 and table options 12 and 13; any other
                   * combination falls through every case and changes nothing. The int is boxed as
                   * an Integer because the spinners use Integer-valued SpinnerNumberModels.
                   */
                  void setValue(int optionType, int option, int val){
                          switch (optionType) {
                                  case 0: {
                                          switch (option) {
                                                  case 11:
                                                          plotWidth.setValue(new Integer(val));
                                                          break;
                                                          
                                                  case 12:
                                                          plotDecimals.setValue(new Integer(val));
                                                          break;
                                          }
                                  } // PLOT
                                  // Without this break, a plot call would fall through into the
                                  // table case.
                                  break;
                                  case 1: {
                                          switch (option) {
                                                  case 12:
                                                          tableWidth.setValue(new Integer(val));
                                                          break;
                                                          
                                                  case 13:
                                                          tableDecimals.setValue(new Integer(val));
                                                          break;
                                          }
                                  } // TABLE
                                  break;
                          }
                  }
                  
                  /**
                   * Returns false for any option type other than 0 or 1.
                   */
                  boolean getAutoFormatOptionValue(int optionType){
                          boolean val = false;
                          switch (optionType) {
                                  case 0: {
                                  val = autoFormatPlot.isSelected();
                                  }
                                  break;
                                  case 1: {
                                          val = autoFormatTable.isSelected();
                                  }
                                  break;
                          }
                          return val;
                  }
                  
                  /**
                   * JCheckBox.setSelected fires no ActionEvent, so the listeners added in
                   * initComponents do not run. The spinners' enabled state is therefore updated
                   * here directly, and turning auto-format on disables the spinners.
                   */
                  void setAutoFormatOptionValue(int optionType, boolean val){
                          switch (optionType) {
                                  case 0: {
                                          autoFormatPlot.setSelected(val);
                                          //-- swap the state of the logic
                                          enableDisableFormatComponents(optionType, !val);
                                  }
                                  break;
                                  case 1: {
                                          autoFormatTable.setSelected(val);
                                          //-- swap the state of the logic
                                          enableDisableFormatComponents(optionType, !val);
                                  }
                                  break;
                          }
                  }
                  
                  /**
                   * Returns -1 for an unrecognized type or index. The casts to Integer rely on the
                   * spinner models from getWidthSpinnerModel and getDecimalsSpinnerModel.
                   */
                  int getValue(int optionType, int option){
                          int optionVal = -1;
                          switch (optionType) {
                                  case 0: {
                                          switch (option) {
                                                  case 11:
                                                          
                                                          optionVal = ((Integer)plotWidth.getValue()).intValue();
                                                          break;
                                                          
                                                  case 12:
                                                          
                                                          optionVal = ((Integer)plotDecimals.getValue()).intValue();
                                                          break;
                                          }
                                  } // PLOT
                                  break;
                                  
                                  case 1: {
                                          switch (option) {
                                                  case 12:
                                                          optionVal = ((Integer)tableWidth.getValue()).intValue();
                                                          break;
                                                          
                                                  case 13:
                                                          
                                                          optionVal = ((Integer)tableDecimals.getValue()).intValue();
                                                          break;
                                          }
                                  }// TABLE
                                  break;
                          }
                          
                          
                          return optionVal;                       
                  }
                  
                  
                  /** This method is called from within the constructor to
                   * initialize the form.
                   */
                  private void initComponents() {
                          // Creates every control before laying any out. The checkboxes and
                          // spinners must exist before setValue, getValue or the auto-format
                          // methods run, which is why the constructor calls this first.
                          dataLbl= new JLabel();
                          container= new JPanel();
                          dataTableFmtPnl= new JPanel();
                          dataWidthLbl= new JLabel();
                          dataDecimalsLbl= new JLabel();
                          tableWidth= new JSpinner(getWidthSpinnerModel());
                          // The preferred size is taken once from the table width spinner, widened
                          // by 25 pixels, and reused for all four spinners so they line up.
                          Dimension size =  new Dimension(tableWidth.getPreferredSize().width + 25, tableWidth.getPreferredSize().height);
                          tableWidth.setPreferredSize(size);
                          // Only the width spinners get SpinnerValueAdjuster; changing a decimals
                          // spinner never changes a width.
                          tableWidth.addChangeListener(new SpinnerValueAdjuster());
                          tableDecimals= new JSpinner(getDecimalsSpinnerModel());
                          tableDecimals.setPreferredSize(size);
                          autoFormatTable= new JCheckBox(rb.getString("ForecastingViewCustomizer.Table.UseAutoFormat.txt"));
                          // A user click toggles the table width and decimals controls; a checked
                          // box disables them.
                          autoFormatTable.addActionListener(new ActionListener(){
                                  public void actionPerformed(ActionEvent e){
                                          //-- disable components
                                          enableDisableFormatComponents(1, !autoFormatTable.isSelected());
                                  }
                          });
                          plotFormatPnl= new JPanel();
                          plotLbl= new JLabel();
                          plotWidthLbl= new JLabel();
                          plotWidth = new JSpinner(getWidthSpinnerModel());
                          plotWidth.addChangeListener(new SpinnerValueAdjuster());
                          plotWidth.setPreferredSize(size);
                          plotDecimalsLbl= new JLabel();
                          plotDecimals= new JSpinner(getDecimalsSpinnerModel());
                          plotDecimals.setPreferredSize(size);
                          autoFormatPlot= new JCheckBox(rb.getString("ForecastingViewCustomizer.Plot.UseAutoFormat.txt"));
                          // Same rule for the plot controls: a checked auto-format box disables
                          // the plot width and decimals controls.
                          autoFormatPlot.addActionListener(new ActionListener(){
                                  public void actionPerformed(ActionEvent e){
                                          //-- disable components
                                          enableDisableFormatComponents(0, !autoFormatPlot.isSelected());
                                  }
                          });
                          infoPanel = new JPanel();
                          
                          /**
                           * Use an empty border to introduce a gap around the titled border.
                           */
                          int margin = 9;
                          // The outer empty border adds a 9-pixel margin outside the titled
                          // border.
                          setBorder
                                  (BorderFactory.createCompoundBorder(
                                  BorderFactory.createEmptyBorder(margin, margin, margin, margin),
                                  BorderFactory.createTitledBorder(rb.getString("ForecastingViewCustomizer.Format.borderLabel.txt"))
                                  )
                          );
                          
                          /**
                           * Insets(top,left,bottom,right)
                           */
                          Insets label_insets = new Insets(0,0, 6, 3);
                          // Both insets leave 6 pixels below a row; the label insets also add 3
                          // pixels on the right, between a label and its spinner.
                          Insets comp_insets = new Insets(0, 0, 6, 0);
                          
                          /**
                           * First add the data table format panel...
                           */
                          dataTableFmtPnl.setLayout(new GridBagLayout());
                          // Entries are added in this order: heading, auto-format checkbox, width
                          // label and spinner, then decimals label and spinner.
                          dataLbl.setText(rb.getString("ForecastingViewCustomizer.Format.dataTableFmtLbel.txt"));
                          GridBag.addTo(dataTableFmtPnl, dataLbl, 0, 0, 2, 1,
                                  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                  new Insets(0, 0, 3, 0)
                          );
                          GridBag.addTo(dataTableFmtPnl, autoFormatTable, 0, 1, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                  label_insets
                          );
                          dataWidthLbl.setText(rb.getString("ForecastingViewCustomizer.Format.dataTableWidth.txt"));
                          GridBag.addTo(dataTableFmtPnl, dataWidthLbl, 0, 2, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                  label_insets
                          );
                          GridBag.addTo(dataTableFmtPnl, tableWidth, 1, 2, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                  comp_insets
                          );
                          dataDecimalsLbl.setText(rb.getString("ForecastingViewCustomizer.Format.dataTableDecimals.txt"));
                          GridBag.addTo(dataTableFmtPnl, dataDecimalsLbl, 0, 3, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0,0,0,3)
                          );
                          GridBag.addTo(dataTableFmtPnl, tableDecimals, 1, 3, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
                          );
                          
                          /**
                           * Next add the plot format  panel...
                           */
                          plotFormatPnl.setLayout(new GridBagLayout());
                          // The plot panel repeats the table panel's arrangement and insets, using
                          // the plot controls.
                          plotLbl.setText(rb.getString("ForecastingViewCustomizer.Format.plotFmtLbel.txt"));
                          GridBag.addTo(plotFormatPnl, plotLbl, 0, 0, 2, 1,
                                  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                  new Insets(0, 0, 3, 0)
                          );
                          GridBag.addTo(plotFormatPnl, autoFormatPlot, 0, 1, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                  label_insets
                          );
                          plotWidthLbl.setText(rb.getString("ForecastingViewCustomizer.Format.plotWidth.txt"));
                          GridBag.addTo(plotFormatPnl, plotWidthLbl, 0, 2, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                  label_insets
                          );
                          GridBag.addTo(plotFormatPnl, plotWidth, 1, 2, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                  comp_insets
                          );
                          plotDecimalsLbl.setText(rb.getString("ForecastingViewCustomizer.Format.plotDecimals.txt"));
                          GridBag.addTo(plotFormatPnl, plotDecimalsLbl, 0, 3, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0,0,0,3)
                          );
                          GridBag.addTo(plotFormatPnl, plotDecimals, 1, 3, 1, 1,
                                  0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
                          );
                          
                          // A one-row grid with a 6-pixel horizontal gap; plot format is added
                          // first and table format second, matching the checkbox columns above.
                          container.setLayout(new GridLayout(1, 2, 6, 0));
                          container.add(plotFormatPnl);
                          container.add(dataTableFmtPnl);
                          
                          // The image is loaded from the classpath through this class's loader;
                          // getResource returns null when it is not found.
                          Icon infoIcon = new ImageIcon(
                                  this.getClass().getClassLoader().getResource("images/datapreparation/MessageInform_16.gif")
                          );
                          // A label holding a single space carries the icon, and its background
                          // and font are copied onto the text area so the message looks like label
                          // text.
                          JLabel label = new JLabel(" ");
                          label.setIcon(infoIcon);
                          label.setIconTextGap(5);
                          // A read-only, unfocusable JTextArea is used so the long message wraps
                          // at word boundaries.
                          JTextArea infoLabel = new JTextArea();
                          infoLabel.setText(rb.getString("ForecastingViewCustomizer.Format.infoLabel.txt"));
                          infoLabel.setBackground(label.getBackground());
                          infoLabel.setFont(label.getFont());
                          infoLabel.setLineWrap(true);
                          infoLabel.setWrapStyleWord(true);
                          infoLabel.setEditable(false);
                          infoLabel.setFocusable(false);
                          GridBag.addTo(infoPanel, label, 0, 0, 1, 1,
                                  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
                          );
                          GridBag.addTo(infoPanel, infoLabel, 1, 0, 2, 1,
                                  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
                          );
                          
                          GridBag.addTo(infoPanel, new JLabel(""), 2, 0, 1, 1,
                                  1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
                          );
                          /**
                           * Now add the info panel to the "this" using the grid bag layout.
                           */
                          GridBag.addTo(this, infoPanel, 0, 0, 1, 1,
                                  GridBagConstraints.NORTHWEST, 0.0,
                                  new Insets(0, 0, 12, 0)
                          );
                          GridBag.addTo(this, container, 0, 1, 1, 1,
                                  GridBagConstraints.NORTHWEST, 0.0
                          );
                  }
                  
                  
                  /**
                   * Toggles the state of components on the panel based on the specified <code>optionType</code>
                   * and the state of the component. 
                   */
                  void enableDisableFormatComponents(int optionType, boolean enable){
                          // The labels and spinners change together; the auto-format checkbox
                          // itself stays enabled so the user can turn it back off.
                          switch (optionType) {
                                  case 0: {
                                          //-- Plot Format
                                          plotWidthLbl.setEnabled(enable);
                                          plotDecimalsLbl.setEnabled(enable);
                                          plotDecimals.setEnabled(enable);
                                          plotWidth.setEnabled(enable);
                                  }
                                  break;
                                  case 1: {
                                          //-- Table
                                          dataWidthLbl.setEnabled(enable);
                                          dataDecimalsLbl.setEnabled(enable);
                                          tableDecimals.setEnabled(enable);
                                          tableWidth.setEnabled(enable);
                                  }
                                  break;
                          }
                  } 
                  
                  /**
                   * Width runs from 1 to 32 in steps of 1, starting at 12. Each call makes a new
                   * model, so the plot and table spinners share no state.
                   */
                  SpinnerModel getWidthSpinnerModel(){
                          return new SpinnerNumberModel(12, 1, 32, 1);
                  }
                  
                  /**
                   * Decimals run from 0 to 31, starting at 3; SpinnerValueAdjuster lowers the
                   * upper bound once a width changes.
                   */
                  SpinnerModel getDecimalsSpinnerModel(){
                          return new SpinnerNumberModel(3, 0, 31, 1);
                  }
                  
                  /**
                   * Keeps the maximum number of decimals below the selected width.
                   */
                  public class SpinnerValueAdjuster implements ChangeListener {
                          /**
                           * Both branches set the decimals maximum to width minus 1. They differ
                           * only in that, when the width is not above the current maximum, a
                           * decimals value at or above the width is pulled down as well. Example:
                           * width 12 changed to 3 with decimals 3 gives maximum 2 and decimals 2;
                           * changing width from 3 to 20 then takes the else branch and raises the
                           * maximum to 19 without touching the value.
                           */
                          public void stateChanged(ChangeEvent e) {
                                  // The event source is compared with each width spinner to pick
                                  // which decimals model to adjust.
                                  if (e.getSource().equals( tableWidth )) {
                                          int value =  ((Integer)tableWidth.getValue()).intValue();
                                          SpinnerNumberModel decimalmodel = (SpinnerNumberModel) tableDecimals.getModel();
                                          // At the lowest width, 1, the maximum becomes 0, which
                                          // equals the decimals minimum, so any decimals value of
                                          // 1 or more is forced to 0.
                                          if (value <=  ((Integer)decimalmodel.getMaximum()).intValue()) {
                                                  decimalmodel.setMaximum(new Integer(value-1));
                                                  if (((Integer)decimalmodel.getValue()).intValue() >= value) {
                                                          decimalmodel.setValue(new Integer(value-1));
                                                  }
                                          } else {
                                                  decimalmodel.setMaximum(new Integer(value-1));
                                          }
                                  } else {
                                          // A change event from any other source leaves both
                                          // decimals models untouched.
                                          if (e.getSource().equals( plotWidth )) {
                                                  int value =  ((Integer)plotWidth.getValue()).intValue();
                                                  SpinnerNumberModel decimalmodel = (SpinnerNumberModel) plotDecimals.getModel();
                                                  if (value <=  ((Integer)decimalmodel.getMaximum()).intValue()) {
                                                          decimalmodel.setMaximum(new Integer(value-1));
                                                          if (((Integer)decimalmodel.getValue()).intValue() >= value) {
                                                                  decimalmodel.setValue(new Integer(value-1));
                                                          }
                                                  } else {
                                                          decimalmodel.setMaximum(new Integer(value-1));
                                                  }
                                          }
                                  }
                          }
                  }
          }
}
