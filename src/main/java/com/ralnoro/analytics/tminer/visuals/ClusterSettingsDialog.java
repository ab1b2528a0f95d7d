/*
 * Builds and shows the cluster settings dialog and converts its inputs into stored properties plus
 * an inputList string. The constructor lays out the controls, fills them from the stored node
 * properties through TextMiningUtility, then packs and shows the dialog. The controls cover the
 * algorithm with its hierarchy levels field, the cluster count with an exactly-or-maximum choice,
 * the clustering basis with an action button, the descriptive term count and an outlier checkbox.
 * When doDataExchange runs with saveToModel true, it validates the fields and parses them, with
 * "." meaning missing. It writes the values back as properties and passes an inputList element
 * string to the base dialog through setValue. Each combo is saved as its selected index plus one,
 * as a double string such as "2.0", and the loaders parse that form back into a selection.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class ClusterSettingsDialog extends EMDialog {

    /**
     * Text that marks a numeric field as missing; it is passed to the missing-tolerant verifier,
     * while doDataExchange compares against the literal ".".
     */
    private String missingString = ".";

    /**
     * Holds the max levels label and field, placed beside the algorithm combo.
     */
    private JPanel m_algorithmPanel;

    /**
     * Index 0 disables the hierarchy levels field; any other index enables it.
     */
    private JComboBox m_cmbAlgorithm;

    private JLabel m_lblMaxLevels;

    private JTextField m_txtLevels;

    private JComboBox m_cmbClusterWhich;

    /**
     * Its Action follows m_cmbClusterWhich: COMPUTE_SVD for index 0, ROLLUP_TERMS for index 1.
     */
    private JButton m_btnClusterBasis;

    private JTextField m_txtNoOfClusters;

    private JCheckBox m_cbxAllowOutliers;

    private JTextField m_txtNoOfTerms;

    /**
     * The selected index plus one is saved as exactOrMaximum.
     */
    private JComboBox m_cmbNoOfClusters;

    /**
     * Trimmed cluster count text, captured by doDataExchange before parsing.
     */
    private String m_strNClusters;

    /**
     * An object of Integer Verifier which can hold missing value.
     */
    private IntegerVerifier m_missingIntegerInput;

    /**
     * An object of Integer Verifier which can not hold missing value.
     */

    private IntegerVerifier m_checkIntegerInput;

    /**
     * Trimmed descriptive term count text, captured by doDataExchange.
     */
    private String m_strDescTerms;

    /**
     * Trimmed hierarchy levels text, captured by doDataExchange and logged.
     */
    private String m_strHierarchyLevels;

    private static Logger logger = Logger
            .getLogger(ClusterSettingsDialog.class);

    /**
     * Constructor for the class,which sets default close operation
     * to dispose on close, it calls the method which creates GUI for cluster
     * settings.
     *
     * @exception Exception if the GUI cannot be created
     **/

    public ClusterSettingsDialog() throws Exception {
        super(TMAction.WINDOW);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // createGUI ends by making the dialog visible, so construction also shows it, and an
        // unreadable property aborts construction with an exception.
        createGUI();
    }

    /**
     * this method creates GUI for cluster settings, fills it from the
     * stored properties and shows the dialog.
     *
     * @exception Exception if the stored properties cannot be read
     */

    private void createGUI() throws Exception {
        setTitle(TabularView.RB_2.getString("titles.tm.clustersettingsdialog.txt"));

        mainPanel.setLayout(new BorderLayout());

        JPanel criteriaPanel = new JPanel(new FlowLayout());

        criteriaPanel.setBorder(BorderFactory.createTitledBorder(TabularView.RB_2.getString("bordertitle.tm.criteria.txt")));

        m_cmbAlgorithm = new JComboBox();
        m_cmbAlgorithm.addItem(TabularView.RB_2.getString("values.tm.expectationmaximization.txt"));
        m_cmbAlgorithm.addItem(TabularView.RB_2.getString("values.tm.hierarchical.txt"));
        // The listener runs on every item event, both the deselect and the select events of one
        // change; its work gives the same result each time, so repeating it is harmless.
        m_cmbAlgorithm.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (m_cmbAlgorithm.getSelectedIndex() == 0) {
                    setEnabledMaxLevels(false);
                    m_txtLevels
                            .setToolTipText("");
                } else {
                    setEnabledMaxLevels(true);
                    m_txtLevels.setToolTipText(TabularView.RB_2.getString("tooltip.tm.hierarchylevels.txt"));
                }
            }
        });

        m_algorithmPanel = new JPanel(new FlowLayout());

        m_lblMaxLevels = new JLabel(TabularView.RB_2.getString("labels.tm.maxlevels.txt"));
        m_lblMaxLevels = VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.maxlevels.txt"));
        m_txtLevels = new JTextField(5);
        m_lblMaxLevels.setLabelFor(m_txtLevels);
        // This strict verifier becomes the focus verifier of the cluster count and term count
        // fields, and validateUserInput also calls it directly.
        m_checkIntegerInput = new IntegerVerifier(m_txtLevels, 1);

        // This verifier also accepts the missing string; validateUserInput uses it only to check
        // the hierarchy levels field.
        m_missingIntegerInput = new IntegerVerifier(m_txtLevels, 1, new String[]{missingString});
        // The levels field gets InputValueVerifier instead, which never holds focus and rewrites
        // bad input to ".".
        m_txtLevels.setInputVerifier(new InputValueVerifier());

        m_algorithmPanel.add(m_lblMaxLevels);
        m_algorithmPanel.add(m_txtLevels);

        criteriaPanel.add(m_cmbAlgorithm);
        criteriaPanel.add(m_algorithmPanel);

        mainPanel.add(criteriaPanel, BorderLayout.NORTH);

        JPanel clusterPropertiesPanel = new JPanel(new BorderLayout());

        clusterPropertiesPanel.setBorder(BorderFactory.createTitledBorder(TabularView.RB_2.getString("bordertitle.tm.settingsforclustering.txt")));


        JPanel noOfClustersPanel = new JPanel(new FlowLayout());

        noOfClustersPanel.setBorder(BorderFactory.createTitledBorder(TabularView.RB_2.getString("bordertitle.tm.numberofclusters.txt")));
        m_cmbNoOfClusters = new JComboBox();
        m_cmbNoOfClusters.addItem(TabularView.RB_2.getString("values.tm.exactly.txt"));
        m_cmbNoOfClusters.addItem(TabularView.RB_2.getString("values.tm.maximum.txt"));
        m_txtNoOfClusters = new JTextField(5);
        // A Swing InputVerifier that returns false keeps focus in the field, so an invalid cluster
        // count cannot be left by tabbing away.
        m_txtNoOfClusters.setInputVerifier(m_checkIntegerInput);

        noOfClustersPanel.add(m_cmbNoOfClusters);
        noOfClustersPanel.add(m_txtNoOfClusters);

        clusterPropertiesPanel.add(noOfClustersPanel, BorderLayout.NORTH);

        JPanel clusterBasisPanel = new JPanel(new FlowLayout());

        clusterBasisPanel.setBorder(BorderFactory.createTitledBorder(TabularView.RB_2.getString("bordertitle.tm.clusterbasedon.txt")));

        m_cmbClusterWhich = new JComboBox();
        m_cmbClusterWhich.addItem(TabularView.RB_2.getString("values.tm.svddimensions.txt"));
        m_cmbClusterWhich.addItem(TabularView.RB_2.getString("values.tm.rollupterms.txt"));
        // The listener is added after both items, so adding the first item (which selects it) does
        // not fire it; it first runs once the button below exists.
        m_cmbClusterWhich.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie){
                if (m_cmbClusterWhich.getSelectedIndex() == 0) {
                    // setAction reconfigures the button from the Action, so the icon is cleared
                    // and the text reset after each swap.
                    m_btnClusterBasis.setAction(TMToolsAction.COMPUTE_SVD);
                    m_btnClusterBasis.setIcon(null);
                    m_btnClusterBasis.setText(TabularView.RB_2.getString("button.tm.svddimensions.txt"));
                } else {
                    m_btnClusterBasis.setAction(TMToolsAction.ROLLUP_TERMS);
                    m_btnClusterBasis.setIcon(null);
                    m_btnClusterBasis.setText(TabularView.RB_2.getString("button.tm.rollup.txt"));
                }

            }

        });

        // Starts in the SVD state to match index 0; setClusterWhich may later switch it through
        // the listener.
        m_btnClusterBasis = new JButton(TabularView.RB_2.getString("button.tm.svddimensions.txt"));
        m_btnClusterBasis.setAction(TMToolsAction.COMPUTE_SVD);
        m_btnClusterBasis.setIcon(null);
        m_btnClusterBasis.setText(TabularView.RB_2.getString("button.tm.svddimensions.txt"));

        clusterBasisPanel.add(m_cmbClusterWhich);
        clusterBasisPanel.add(m_btnClusterBasis);

        clusterPropertiesPanel.add(clusterBasisPanel, BorderLayout.CENTER);

        JPanel allowOutliers = new JPanel(new FlowLayout());

        JLabel lblNoOfTerms = VisualUtilities
                .makeLabel(TabularView.RB_2.getString("labels.tm.numberofterms.txt"));
        m_txtNoOfTerms = new JTextField(5);
        lblNoOfTerms.setLabelFor(m_txtNoOfTerms);
        m_txtNoOfTerms.setInputVerifier(m_checkIntegerInput);
        m_cbxAllowOutliers = new JCheckBox();
        VisualUtilities.setup(m_cbxAllowOutliers, TabularView.RB_2.getString("labels.tm.allowoutliers.txt"));
        allowOutliers.add(lblNoOfTerms);
        allowOutliers.add(m_txtNoOfTerms);
        allowOutliers.add(m_cbxAllowOutliers);

        clusterPropertiesPanel.add(allowOutliers, BorderLayout.SOUTH);

        mainPanel.add(clusterPropertiesPanel, BorderLayout.CENTER);

        // Properties are loaded only once every control exists, because the loaders write straight
        // into them; pack then sizes the dialog to the filled content.
        setupProperties();

        setResizable(true);
        pack();
        setVisible(true);

    }


    /***************************************************************************************************
	 * This method sets the properties of the dialog.This calls different methods to be used for each property
	 * and sets these values from the map, to the corresponding controls.
	 *
     * @throws Exception if a property cannot be read
	 ****************************************************************************************************/
    private void setupProperties() throws Exception {
        // The algorithm goes first so the levels field's enabled state is settled; any loader's
        // exception stops the remaining ones.
        setAlgorithmProperty();
        setHierarchyLevelsProperty();
        setNoOfClusters();
        setClusterWhich();
        setDescTermsProperty();
    }

    /**
    * This method call the validateUserInput method and if the user Input is valid it saves it to the map.
    *
    * @param saveToModel true/false.
    */

    protected boolean doDataExchange(boolean saveToModel) {

        // Loading into the controls happens during construction, so the load direction has nothing
        // to do and reports success.
        if (!saveToModel) {
            return true;
        }
        // Stops before any property is written when a field fails validation.
        if (!validateUserInput()) {
            return false;
        }

        m_strNClusters = m_txtNoOfClusters.getText().trim();
        m_strDescTerms = m_txtNoOfTerms.getText().trim();
        m_strHierarchyLevels = m_txtLevels.getText().trim();

        Integer nClusters = null;
        Integer nHierarchyLevels = null;
        Integer nDescLevels = null;
        Number number = null;
        // -1 stands for a missing value in both the stored properties and the inputList string.
        Integer missing = new Integer(-1);

        try {

            if (m_strNClusters.equals(".")) {
                nClusters = missing;
            } else {
                // NumberFormat parses in the default locale and stops at the first character it
                // cannot use, so "12abc" gives 12; intValue drops any fraction, so "3.7" gives 3.
                number = NumberFormat.getInstance().parse(m_strNClusters);
                nClusters = new Integer(number.intValue());
            }

            // When the levels field is disabled nHierarchyLevels stays null and is neither stored
            // nor written to the inputList.
            if (m_txtLevels.isEnabled()) {


                if (m_strHierarchyLevels.equals(".")) {
                    nHierarchyLevels = missing;
                } else {
                    number = NumberFormat.getInstance().parse(m_strHierarchyLevels);
                    nHierarchyLevels = new Integer(number.intValue());
                }
            }

            if (m_strDescTerms.equals(".")) {
                nDescLevels = missing;
            } else {
                number = NumberFormat.getInstance().parse(m_strDescTerms);
                nDescLevels = new Integer(number.intValue());
            }


        } catch (Exception e) {
            // A parse failure is reported and the exchange reports failure without saving
            // anything.
            TextMiningUtility.handleException(e);
            return false;
        }

        // Combo indices become 1-based codes, e.g. index 1 becomes 2.0, stored below as the text
        // "2.0".
        double algorithm = m_cmbAlgorithm.getSelectedIndex() + 1;
        double clusterWhich = m_cmbClusterWhich.getSelectedIndex() + 1;
        double exactOrMaximum = m_cmbNoOfClusters.getSelectedIndex() + 1;
        logger.debug("m_strHierarchyLevels = " + m_strHierarchyLevels);
        // The checkbox becomes "Y" or "N" for the inputList string, while the bIgnoreOutliers
        // property holds a Boolean.
        String bIgnoreOutliers = "";
        try {
            if (m_cbxAllowOutliers.isSelected()) {
                logger.debug("Putting True in map");
                bIgnoreOutliers = "Y";
                TextMiningUtility.putProperty("bIgnoreOutliers", Boolean.TRUE);
            } else {
                logger.debug("Putting False in map");
                bIgnoreOutliers = "N";
                TextMiningUtility.putProperty("bIgnoreOutliers", Boolean.FALSE);
            }

            // Concatenation gives "1.0" or "2.0"; setAlgorithmProperty reads it back with
            // Double.parseDouble.
            String temp = "" + algorithm;
            TextMiningUtility.putProperty("algorithm", temp);
            TextMiningUtility.putProperty("nClusters", nClusters);
            temp = "" + clusterWhich;
            TextMiningUtility.putProperty("clusterWhich", temp);
            temp = "" + exactOrMaximum;
            TextMiningUtility.putProperty("exactOrMaximum", temp);
            // With the field disabled, the previously stored nHierarchyLevels is left as it was.
            if (m_txtLevels.isEnabled()) {
                TextMiningUtility.putProperty("nHierarchyLevels", nHierarchyLevels);
            }
            TextMiningUtility.putProperty("nDescTerms", nDescLevels);
        } catch (Exception e) {
            // A failure while saving is only reported; the inputList string is still built and the
            // method still returns true.
            TextMiningUtility.handleException(e);
        }

        StringBuffer strbInputList = new StringBuffer();
        // nHierarchyLevels.intValue() relies on the levels field being enabled whenever index 1 is
        // selected, which the algorithm listener and setAlgorithmProperty keep true. Example:
        // index 1, levels 3, clusters "." gives algorithm="2.0" nHierarchyLevels="3"
        // nClusters="-1".
        if (m_cmbAlgorithm.getSelectedIndex() == 1) {
            strbInputList.append("<inputList algorithm=\"" + algorithm + "\" nHierarchyLevels=\"" + nHierarchyLevels.intValue() +
                    "\" nClusters=\"" + nClusters.intValue() + "\" " +
                    "bIgnoreOutliers=\"" + bIgnoreOutliers + "\"" +
                    " clusterWhich=\"" + clusterWhich + "\" " +
                    "nDescTerms=\"" + nDescLevels.intValue() + "\"" +
                    " exactOrMaximum=\"" + exactOrMaximum + "\"></inputList>");
        } else {
            // Same element without nHierarchyLevels, used for index 0.
            strbInputList.append("<inputList algorithm=\"" + algorithm + "\"  nClusters=\"" + nClusters.intValue() + "\" " +
                    "bIgnoreOutliers=\"" + bIgnoreOutliers + "\"" +
                    " clusterWhich=\"" + clusterWhich + "\" " +
                    "nDescTerms=\"" + nDescLevels.intValue() + "\"" +
                    " exactOrMaximum=\"" + exactOrMaximum + "\"></inputList>");
        }
        // The finished element string is passed to the base dialog as its value.
        super.setValue(strbInputList.toString());
        return true;
    }

    /**
     * Loads the cluster count settings and the outlier flag from the stored properties.
     *
     * @throws Exception if a property cannot be read
     */

    private void setNoOfClusters() throws Exception {
        // Code 1 selects "exactly" and 2 "maximum"; any other code leaves index 0, which is
        // selected by default.
        double exactOrMaximum = TextMiningUtility.getDoubleProperty("exactOrMaximum", false);
        if ((int) (exactOrMaximum) == 1) {
            m_cmbNoOfClusters.setSelectedIndex(0);
        } else if ((int) (exactOrMaximum) == 2) {
            m_cmbNoOfClusters.setSelectedIndex(1);
        }
        // The stored text is shown as read and is only checked when focus leaves the field or the
        // dialog saves.
        m_txtNoOfClusters.setText(TextMiningUtility.getStringProperty("nClusters", false));
        m_txtNoOfClusters.setToolTipText(TabularView.RB_2.getString("tooltip.tm.maxlevels.txt"));
        boolean isClusterOutliers = false;
        // The checkbox takes the stored bIgnoreOutliers value directly.
        isClusterOutliers = TextMiningUtility.getBooleanProperty("bIgnoreOutliers", false);
        m_cbxAllowOutliers.setSelected(isClusterOutliers);
    }

    /**
     * Loads the number of descriptive terms from the stored properties.
     *
     */

    private void setDescTermsProperty() throws Exception {
        m_txtNoOfTerms.setText(TextMiningUtility.getStringProperty("nDescTerms", false));
    }

    /**
     * Loads the number of hierarchy levels from the stored properties;
     * values below 2 are shown as missing.
     */

    private void setHierarchyLevelsProperty() throws Exception {
        String value =
                TextMiningUtility.getIntegerProperty("nHierarchyLevels", false).toString();

        if (!value.equals(".")) {
            // Stored values under 2 are shown as missing: 1 becomes "." while 3 stays "3",
            // matching the rule InputValueVerifier applies to typed values.
            if ((Integer.parseInt(value) < 2) || (Integer.parseInt(value) > Integer.MAX_VALUE)) {
                value = missingString;
            }
        }

        m_txtLevels.setText(value);
        logger.debug("Number of Hierarchy levels: " + TextMiningUtility.getIntegerProperty("nHierarchyLevels", false));
    }

    /**
     * Loads the clustering basis from the stored properties.
     *
     * @throws Exception if a property cannot be read
     */

    private void setClusterWhich() throws Exception {
        // The code is stored as text such as "2.0", so it is parsed as a double and truncated to
        // compare.
        double clusterWhich =
                (Double.parseDouble(TextMiningUtility.getStringProperty("clusterWhich", false)));
        if ((int) (clusterWhich) == 1) {
            m_cmbClusterWhich.setSelectedIndex(0);
        } else if ((int) (clusterWhich) == 2) {
            // Selecting index 1 fires the basis listener, which switches the button to the rollup
            // action.
            m_cmbClusterWhich.setSelectedIndex(1);
        }
    }

    /**
     * Loads the clustering algorithm from the stored properties.
     *
     * @throws Exception if a property cannot be read
     */

    private void setAlgorithmProperty() throws Exception {
        // Example: stored "2.0" parses to 2.0, casts to 2 and selects the hierarchical entry.
        int algorithm =
                (int) (Double.parseDouble(TextMiningUtility.getStringProperty("algorithm", false)));
        switch (algorithm) {
            case 1:
                m_cmbAlgorithm.setSelectedIndex(0);
                // Explicit calls are needed because index 0 is already selected after the items
                // are added, so selecting it again fires no item event to disable the field. A
                // code other than 1 or 2 changes nothing.
                setEnabledMaxLevels(false);
                break;
            case 2:
                m_cmbAlgorithm.setSelectedIndex(1);
                setEnabledMaxLevels(true);
                break;
        }
    }

    /**
     * Enables or disables the hierarchy levels field.
     *
     * @param status true to enable the field.
     */
    private void setEnabledMaxLevels(boolean status) {
        m_txtLevels.setEnabled(status);
    }

    /**
     * This method checks whether the contents of the text fields are proper.
     * If they are not, it reports an error and returns false; an invalid
     * hierarchy level is replaced by the missing value.
     */

    public boolean validateUserInput() {
        // Cluster count and term count must pass the strict verifier; the first failure is
        // reported with this dialog as parent and the method returns false.
        if (!m_checkIntegerInput.verify(m_txtNoOfClusters)) {
            String fmtstr = TabularView.RB_2.getString("messages.tm.greaterthanone.txt");
            TextMiningUtility.handleException(new Exception(fmtstr), this);
            return false;
        }
        if (!m_checkIntegerInput.verify(m_txtNoOfTerms)) {
            String fmtstr = TabularView.RB_2.getString("messages.tm.ndescterms.txt");
            TextMiningUtility.handleException(new Exception(fmtstr), this);
            return false;
        }
        if (m_txtLevels.isEnabled()) {
            // An invalid levels value never fails validation: it is reset to ".", which
            // doDataExchange then saves as -1.
            if (!m_missingIntegerInput.verify(m_txtLevels)) {
                m_txtLevels.setText(".");
            }
        }
        return true;
    }

    /******************************************************************
     * Displays the help topic for help button
     ******************************************************************/
    public void onHelp() {

        try {
            // Errors opening help are reported rather than thrown.
            HelpDialog hdlog = new HelpDialog("clustersettings_1", this);
            hdlog.showDialog(hdlog);
        } catch (Exception e) {
            TextMiningUtility.handleException(e);
        }
    }

    /******************************************************************
     * Cancels on Escape and shows help on F1 or Help.
     *
     * @param e  KeyEvent
     ******************************************************************/
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            onCancel();
        } else if (e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP) {
            onHelp();
        }
    }

    ///////////////////////////
    // Cleanup
    ///////////////////////////

    public void term() {

        // References to the controls are dropped before the base cleanup, so the listeners must
        // not fire after term.
        m_algorithmPanel = null;
        m_cmbAlgorithm = null;
        m_lblMaxLevels = null;
        m_txtLevels = null;
        m_cmbClusterWhich = null;
        m_btnClusterBasis = null;
        m_txtNoOfClusters = null;
        m_cbxAllowOutliers = null;
        m_txtNoOfTerms = null;
        m_cmbNoOfClusters = null;

        super.term();
    }


    /**
     * Always returns true, so focus can always leave the levels field. Text that is not an
     * integer, including "" and ".", or that is 1 or less, becomes ".": "1" becomes "." while "4"
     * stays "4".
     */
    class InputValueVerifier extends InputVerifier {
        public boolean verify(JComponent input) {
            JTextField tf = (JTextField) input;
            try {
                if (
                        (Integer.parseInt(tf.getText()) <= 1) ||
                                ((Integer.parseInt(tf.getText()) > Integer.MAX_VALUE))) {
                    tf.setText(".");
                }
            } catch (Exception e) {
                tf.setText(".");
            }
            return true;
        }
    }

    /**
     * The list holds only OK and Cancel; help is reached through F1 or the Help key in keyPressed.
     */
    protected List getButtons() {
        ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }
}
