/*
 * Asks whether to set up a decision matrix and, when the wizard moves on, extends the wizard's
 * page path to match the answer. With Yes, hidePage first has the wizard initialize its target
 * factory and stops if that fails. It then appends the DecisionMatrix page ahead of the sample,
 * Attributes and Summary pages; with No, it appends only those three. Leaving with bit 2 clear in
 * the direction clears the wizard's target factory, which DSDecisionMatrixPage checks before
 * building its editor.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.util.ResourceBundle;

public class DSDecisionMatrixPromptPage extends BaseWizardPage {

    /** Creates new form DSDecisionMatrixPromptPage */
    public DSDecisionMatrixPromptPage(Wizard wo) {
        super(wo);
        initialize();
    }

    public DSDecisionMatrixPromptPage(Wizard wo , String name) {
        super(wo,name);
        initialize();
    }

    public String getStatusImage() { return "com/ralnoro/analytics/eminer/visuals/images/TargetProfileMessagePage.gif"; }

    private void initialize() {
        initComponents();
        this.jTextPane1.setText(RB.getString("decisionchoice.msg.txt"));
        // initComponents gives the radios placeholder texts, which are replaced here with bundle
        // strings.
        VisualUtilities.setup(rdoYes, RB.getString("decisionchoice.yes.txt"));
        VisualUtilities.setup(rdoNo, RB.getString("decisionchoice.no.txt"));
    }

    public boolean hidePage(int direction) {
        // Clearing targetFactory makes DSDecisionMatrixPage's addTargetProfileEditor return
        // without building an editor until the factory is initialized again.
        if ((direction&2)==0) {
            ((DSWizard)wizard).targetFactory=null;
            return true;
        }
        if (rdoYes.isSelected()) {
            // A false result refuses the hide, and the path is appended only after initialization
            // succeeds.
            boolean b=((DSWizard)wizard).initializeTargetFactory();
            if (!b) return false;
            //go to the decision matrix page
            wizard.appendPath(new String[] {"DecisionMatrix", DSWizard.CREATE_SAMPLE_PAGE, "Attributes", "Summary"});
        } else {
            //skip the decision matrix page
            wizard.appendPath(new String[] {DSWizard.CREATE_SAMPLE_PAGE, "Attributes", "Summary"});
        }
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jTextPane1 = new javax.swing.JTextPane();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        rdoNo = new javax.swing.JRadioButton();
        rdoYes = new javax.swing.JRadioButton();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.GridBagLayout());

        // With opaque set to false below, the pane does not fill this background, so the panel
        // behind it shows through.
        jTextPane1.setBackground(new java.awt.Color(212, 208, 200));
        jTextPane1.setMinimumSize(new java.awt.Dimension(6, 21));
        jTextPane1.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Full weights and BOTH fill give the message pane all the spare space, with 20 pixel side
        // margins.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
        jPanel2.add(jTextPane1, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        jLabel1.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle").getString("decisionchoice.msg.title.txt"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 20, 0);
        jPanel2.add(jLabel1, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(rdoNo);
        // No is preselected, so unless the user picks Yes, hidePage takes the branch that skips
        // the decision matrix page.
        rdoNo.setSelected(true);
        rdoNo.setText("rdoNo");
        rdoNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdoNoActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        jPanel1.add(rdoNo, gridBagConstraints);

        buttonGroup1.add(rdoYes);
        rdoYes.setText("rdoYes");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        jPanel1.add(rdoYes, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 40, 0);
        jPanel2.add(jPanel1, gridBagConstraints);

        add(jPanel2, java.awt.BorderLayout.CENTER);

    }

    private void rdoNoActionPerformed(java.awt.event.ActionEvent evt) {
    }


    // Variables declaration
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextPane jTextPane1;
    private javax.swing.JRadioButton rdoNo;
    private javax.swing.JRadioButton rdoYes;
    // End of variables declaration

}
