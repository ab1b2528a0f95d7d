/*
 * Shows the wizard's table metadata as a fixed, read-only table of two columns and nine rows,
 * holding captions and values. The model computes every cell on demand, taking captions from the
 * package bundle and values from the DSWizard's tableMeta map by the keys in propertyNames.
 * Because of this, showPage only has to announce a change for the table to read the map again.
 * When the page is hidden, it hands the wizard a list of further page names through appendPath and
 * always allows the move.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

public class DSTableInfoPage extends com.ralnoro.swing.visuals.wizard2.BaseWizardPage {

    private DefaultTableModel model;

    // this here is used as the property key when getting values from the datasource properties collection 
    private static final String[] propertyNames = new String[]{"FULLNAME", "MEMLABEL", "MEMTYPE",
        "TYPEMEM", "ENGINE", "NCOLS", "NOBS", "CRDATE", "MODATE"};

    /** Creates new form DSTableInfoPage */
    public DSTableInfoPage(com.ralnoro.swing.visuals.wizard2.Wizard wizard) {
        super(wizard);
        initialize();
    }

    public DSTableInfoPage(com.ralnoro.swing.visuals.wizard2.Wizard wizard, String name) {
        super(wizard, name);
        initialize();
    }
    
    /**
     * initComponents must run first because it creates tblProperties, whose empty generated model
     * is replaced here.
     */
    private void initialize() {
        initComponents();
        model = new DefaultTableModel() {
            public int getColumnCount() {
                return 2;
            }

            public int getRowCount() {
                // The row count of 9 matches the nine keys in propertyNames; row n reads
                // propertyNames[n], so the two have to change together.
                return 9;
            }

            //make not editable
            public boolean isCellEditable(int row, int col) {
                return false;
            }

            public Object getValueAt(int row, int col) {
                // Example: row 5 shows the caption under tableinfo.row5.txt beside the value
                // tableMeta holds for NCOLS.
                if (col == 0) {
                    return RB.getString("tableinfo.row" +
                            row + ".txt");
                } else {
                    return ((DSWizard) wizard).tableMeta.get(propertyNames[row]);
                }
            }

            // Headers come from tableinfo.cheader0.txt and tableinfo.cheader1.txt.
            public String getColumnName(int col) {
                return RB.getString("tableinfo.cheader" +
                col + ".txt");

            }
        };
        tblProperties.setModel(model);
    }

    public void showPage(int direction) {
        // populate table with datasource meta-data
        model.fireTableDataChanged();
    }

    public boolean hidePage(int direction) {
        // Runs every time the page is hidden, in either direction, and then returns true.
        wizard.appendPath(new String[]{"Advisor", "EditColumns", DSWizard.CREATE_SAMPLE_PAGE, "Attributes", "Summary"});
        // true means OK to go back/next page
        return true;
    }

    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/TableMetaPage.gif";
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblProperties = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        jLabel1.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle").getString("tableinfo.label.txt"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 20, 10, 20);
        jPanel1.add(jLabel1, gridBagConstraints1);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        tblProperties.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                },
                new String[]{
                }));
        jScrollPane1.setViewportView(tblProperties);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        // Filling in both directions with weights of 1 lets the scroll pane take all the space of
        // the centre panel, inside a 20 pixel margin.
        gridBagConstraints2.insets = new java.awt.Insets(20, 20, 20, 20);
        jPanel2.add(jScrollPane1, gridBagConstraints2);

        add(jPanel2, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblProperties;
// End of variables declaration//GEN-END:variables

}
