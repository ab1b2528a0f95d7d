/*
 * Builds and fills the last page of the data source wizard. The page shows a message, a
 * label/value grid naming the library, table and role, and a read-only table of role and level
 * counts, plus a Yes/No choice when the page is built for drag and drop. The constructor lays out
 * every component once. showPage fills them from the DSWizard that owns the page each time the
 * wizard moves forward onto it. The radio buttons push the Yes/No choice back to that wizard
 * through setAddToProjectTree on every click, while isAddToProjectTree reads the Yes button
 * directly.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Summary page of Data Source wizard.
 * <pre>
 *  Panels:
 *  	msgPanel
 *			messageLabel: Text label reporting that the metadata is complete.
 *			dsInfoPanel: Panel with tabular display of info labels and values of library, table and role.
 *  	tablePanel
 *			roleLevelTable: Table of role and level counts of the data source.
 *  	promptPanel (drag and drop only)
 *			Yes/No radio buttons choosing whether to add the data source to the project tree.
 * </pre>
 */

public class DSSummaryPage extends com.ralnoro.swing.visuals.wizard2.BaseWizardPage {

    /**
     * Holds the display names for table roles; showPage looks them up with a key built from the
     * wizard's role, separately from the package bundle reached through RB.
     */
    private static final ResourceBundle COMMON_COMPONENT_RB =
            ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");

    /**
     * initComponents reads this to decide whether the prompt panel is added, so changing it after
     * the constructor has no effect on the layout.
     */
    private boolean isDragAndDrop = false;
    /**
     * Starts as an empty placeholder model and is replaced by the wizard's role and level counts
     * whenever showPage gets a non-empty one.
     */
    private DefaultTableModel model;
    /**
     * Background of tablePanel, captured in initComponents and reused as the table background, the
     * selection background and the header border colour, so the table blends into its panel.
     */
    private Color panelColour;

    /**
     * Both fonts are created in initComponents; boldFont is also read by the header renderer every
     * time it paints a header.
     */
    private Font boldFont;
    private Font plainFont;

    /**
     *
     * Constructor: call super constructor and init components
     */
    public DSSummaryPage(com.ralnoro.swing.visuals.wizard2.Wizard wizard, String name, boolean isDragAndDrop) {
        super(wizard, name);
        // The flag has to be stored before initComponents runs, because that method checks it to
        // decide whether to add the prompt panel; if it were stored afterwards, the prompt would
        // never appear.
        this.isDragAndDrop = isDragAndDrop;
        initComponents();
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.swing.visuals.wizard2.BaseWizardPage#getStatusImage()
     */
    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/DataSourceFinalPage.gif";
    }

    /**
     * When entering the page going forward, fill in the table summary and the role level table.
     *
     * @param direction The bitwise direction the wizard is navigating.
     */
    public void showPage(int direction) {
        // only act when the forward bit is set
        if ((direction & 1) <= 0) {
            // For direction 2, 2 & 1 is 0, so the labels and table keep the values from the last
            // forward visit; a value such as 1 or 3 refreshes them.
            return;
        }

        // The caption labels are filled here rather than in initComponents, so they are read from
        // the bundle again on every forward visit.
        tblLibraryLabel.setText(RB.getString("summary.library.txt"));
        tblNameLabel.setText(RB.getString("summary.table.txt"));
        tblRoleLabel.setText(RB.getString("summary.role.txt"));

        // The wizard's tableMeta map must hold a LIBNAME entry, since toString is called on it
        // without a check.
        tblLibraryValueLabel.setText(((DSWizard) wizard).tableMeta.get("LIBNAME").toString());
        tblNameValueLabel.setText(((DSWizard) wizard).getTableName());

        //set role LABEL from property bundle of 'common'
        String role = ((DSWizard) wizard).getTableRole();
        // Example: a role of "RAW" becomes the key properties.common.table.role.raw.txt. The role
        // must not be null, and because this lookup sits outside the try block, a null role or a
        // missing key is thrown to the caller instead of reaching ExceptionHandler.
        tblRoleValueLabel.setText(COMMON_COMPONENT_RB.getString("properties.common.table.role." + role.toLowerCase() + ".txt"));

        //role table set here:
        try {
            // Anything thrown while fetching or installing the counts goes to ExceptionHandler
            // with this page as the parent, and the page is still revalidated below.
            model = ((DSWizard) wizard).getRoleLevelCount();
            // A null or empty count model leaves the previous model and column settings in place,
            // so the placeholder or the last counts stay on screen.
            if (model != null && model.getRowCount() > 0) {
                //Populate a table with data from datasource properties for: variable(role) nmbr,level, nmbr of levels
                roleLevelTable.setModel(model);
                // setModel rebuilds the table's columns from the new model, so the header
                // renderers, widths and cell renderers have to be reapplied after every swap;
                // getColumn(2) requires the model to have at least three columns.
                roleLevelTable.getColumnModel().getColumn(0).setHeaderRenderer(new TableHeaderRenderer(panelColour));
                roleLevelTable.getColumnModel().getColumn(1).setHeaderRenderer(new TableHeaderRenderer(panelColour));
                roleLevelTable.getColumnModel().getColumn(2).setHeaderRenderer(new TableHeaderRenderer(panelColour));
                // Widths of 150, 150 and 60 pixels are only preferred sizes; the table's resize
                // mode still decides the final widths.
                roleLevelTable.getColumnModel().getColumn(0).setPreferredWidth(150);
                roleLevelTable.getColumnModel().getColumn(1).setPreferredWidth(150);
                roleLevelTable.getColumnModel().getColumn(2).setPreferredWidth(60);
                roleLevelTable.getColumnModel().getColumn(0).setCellRenderer(new TableNumberRenderer());
                roleLevelTable.getColumnModel().getColumn(1).setCellRenderer(new TableNumberRenderer());
                roleLevelTable.getColumnModel().getColumn(2).setCellRenderer(new TableNumberRenderer());
            }

        } catch (Throwable e) {
            com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle(e, this);

        }
        // Revalidating and repainting after the try block makes the table show the new model and
        // renderers even when an exception stopped part of the setup.
        roleLevelTable.revalidate();
        roleLevelTable.repaint();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        msgPanel = new javax.swing.JPanel();
        promptPanel = new javax.swing.JPanel();
        dsInfoPanel = new javax.swing.JPanel();
        labelPanel = new javax.swing.JPanel();
        valuePanel = new javax.swing.JPanel();
        tablePanel = new javax.swing.JPanel();
        tblLibraryLabel = new javax.swing.JLabel();
        tblNameLabel = new javax.swing.JLabel();
        tblRoleLabel = new javax.swing.JLabel();
        tblLibraryValueLabel = new javax.swing.JLabel();
        tblNameValueLabel = new javax.swing.JLabel();
        tblRoleValueLabel = new javax.swing.JLabel();
        confirmLabel = new javax.swing.JLabel();
        messageLabel = new javax.swing.JLabel();
        yesNoPanel = new javax.swing.JPanel();
        rdoYes = new javax.swing.JRadioButton();
        rdoNo = new javax.swing.JRadioButton();

        // Both fonts are 12 point Dialog; bold is used for the caption labels and the table
        // headers, plain for the other text.
        boldFont = new java.awt.Font("Dialog", Font.BOLD, 12);
        plainFont = new java.awt.Font("Dialog", Font.PLAIN, 12);

        VisualUtilities.setup(rdoYes, RB.getString("summary.rdoYes.txt"));
        VisualUtilities.setup(rdoNo, RB.getString("summary.rdoNo.txt"));

        java.awt.BorderLayout baseLayout = new java.awt.BorderLayout();
        java.awt.BorderLayout dsInfoPanelLayout = new java.awt.BorderLayout();

        // Puts a 10 pixel vertical gap between the message area at NORTH, the counts table at WEST
        // and the prompt at SOUTH.
        baseLayout.setVgap(10);

        setLayout(baseLayout);

        // With rows set to 0 and one column, the grid grows by one row per component. labelPanel
        // and valuePanel share this single layout object, and captions and values are added in
        // turn, so row n of one lines up with row n of the other.
        java.awt.GridLayout labelValueLayout = new java.awt.GridLayout();
        labelValueLayout.setColumns(1);
        labelValueLayout.setRows(0);

        // Two rows: the message label on top and dsInfoPanel below it.
        java.awt.GridLayout messagePrmptLayout = new java.awt.GridLayout();
        messagePrmptLayout.setRows(2);
        messagePrmptLayout.setColumns(0);

        // Because the row count is non-zero, GridLayout ignores the two columns and derives the
        // column count from the components. With two components, (2 + 3 - 1) / 3 gives one column,
        // so the confirm label sits above the Yes/No panel and the third row stays empty.
        java.awt.GridLayout promptLayout = new java.awt.GridLayout();
        promptLayout.setRows(3);
        promptLayout.setColumns(2);

        com.ralnoro.swing.visuals.wizard.ButtonLayout buttonLayout = new com.ralnoro.swing.visuals.wizard.ButtonLayout();
        buttonLayout.setJustification(FlowLayout.CENTER);

        yesNoPanel.setLayout(buttonLayout);
        msgPanel.setLayout(messagePrmptLayout);
        msgPanel.setFont(plainFont);
        Color bgColor = tblNameLabel.getBackground();
        messageLabel.setBackground(bgColor);
        messageLabel.setFont(plainFont);
        messageLabel.setText(RB.getString("summary.metaComplete.txt"));
        msgPanel.add(messageLabel);
        add(msgPanel, java.awt.BorderLayout.NORTH);

        tblLibraryLabel.setFont(boldFont);
        tblNameLabel.setFont(boldFont);
        tblRoleLabel.setFont(boldFont);

        tblLibraryValueLabel.setFont(plainFont);
        tblLibraryValueLabel.setBackground(java.awt.Color.CYAN);
        tblNameValueLabel.setFont(plainFont);
        tblRoleValueLabel.setFont(plainFont);

        dsInfoPanelLayout.setHgap(10);

        dsInfoPanel.setLayout(dsInfoPanelLayout);
        labelPanel.setLayout(labelValueLayout);
        valuePanel.setLayout(labelValueLayout);
        dsInfoPanel.add(labelPanel, java.awt.BorderLayout.WEST);
        dsInfoPanel.add(valuePanel, java.awt.BorderLayout.CENTER);

        labelPanel.add(tblLibraryLabel);
        valuePanel.add(tblLibraryValueLabel);
        labelPanel.add(tblNameLabel);
        valuePanel.add(tblNameValueLabel);
        labelPanel.add(tblRoleLabel);
        valuePanel.add(tblRoleValueLabel);
        msgPanel.add(dsInfoPanel);

        javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
        roleLevelTable = new javax.swing.JTable();

        // The placeholder refuses edits; showPage swaps it for the wizard's model.
        model = new javax.swing.table.DefaultTableModel() {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        roleLevelTable.setModel(model);
        panelColour = tablePanel.getBackground();
        roleLevelTable.setBackground(panelColour);

        // Matching the selection background to the panel and fixing the foreground to black keeps
        // a clicked row from looking different from the others.
        roleLevelTable.setSelectionBackground(panelColour);
        roleLevelTable.setSelectionForeground(java.awt.Color.BLACK);

        scrollPane.setViewportView(roleLevelTable);
        roleLevelTable.setShowGrid(false);
        scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        tablePanel.setLayout(new java.awt.BorderLayout());
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        add(tablePanel, java.awt.BorderLayout.WEST);

        confirmLabel.setFont(plainFont);
        confirmLabel.setText(RB.getString("summary.choice.txt"));
        // Putting both buttons in one ButtonGroup makes Yes and No mutually exclusive; No starts
        // selected.
        buttonGroup1.add(rdoYes);
        rdoYes.setFont(plainFont);
        yesNoPanel.add(rdoYes);

        buttonGroup1.add(rdoNo);
        rdoNo.setFont(plainFont);
        
        //set button default to NO
        rdoNo.setSelected(true);
        
        // Both buttons share one handler, which reads rdoYes after the click, so selecting either
        // button sends the current choice to the wizard.
        rdoNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                radioActionPerformed();
            }
        });
        rdoYes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                radioActionPerformed();
            }
        });

        yesNoPanel.add(rdoNo);
        // The radio buttons are always created and wired, but they are added to the page only in
        // drag and drop mode; otherwise they stay out of view at their No default.
        if (isDragAndDrop) {
            promptPanel.setLayout(promptLayout);
            promptPanel.add(confirmLabel);
            promptPanel.add(yesNoPanel);
            add(promptPanel, java.awt.BorderLayout.SOUTH);
        }

    }//GEN-END:initComponents

    public boolean isAddToProjectTree() {
        // Reads the button state directly, so it returns false until Yes has been chosen.
        return rdoYes.isSelected();
    }

    private void radioActionPerformed() {
        ((DSWizard) wizard).setAddToProjectTree(rdoYes.isSelected());
    }

    // overide the table header renderer
    private class TableHeaderRenderer extends javax.swing.JLabel implements javax.swing.table.TableCellRenderer {

        /**
         * Each column gets its own instance, with a border drawn in the colour passed in, which is
         * panelColour here.
         */
        public TableHeaderRenderer(Color gridColorIn) {
            //set desired column header attributes here:
            this.setBorder(javax.swing.BorderFactory.createLineBorder(gridColorIn));
        }

        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The view index is converted to the model index, so only model column 2 is
            // right-aligned even if columns are moved; the other columns use the leading edge.
            setHorizontalAlignment(table.convertColumnIndexToModel(column) == 2
                    ? SwingConstants.RIGHT : SwingConstants.LEADING);
            setFont(boldFont);
            // The header value is converted with toString, so every column needs a non-null name.
            setText(value.toString());
            return this;
        }
    }

    /**
     * Renders body cells as plain labels with the same alignment rule as the headers and ignores
     * selection and focus, so a cell looks the same whether or not it is selected.
     */
    private class TableNumberRenderer extends javax.swing.JLabel implements javax.swing.table.TableCellRenderer {

        public TableNumberRenderer() {

        }

        public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setHorizontalAlignment(table.convertColumnIndexToModel(column) == 2
                    ? SwingConstants.RIGHT : SwingConstants.LEADING);
            // Every cell must hold a non-null value, since toString is called on each one.
            setText(value.toString());
            return this;
        }
    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton rdoNo;
    private javax.swing.JRadioButton rdoYes;
    private javax.swing.JLabel messageLabel;
    private javax.swing.JLabel confirmLabel;
    private javax.swing.JLabel tblLibraryLabel;
    private javax.swing.JLabel tblNameLabel;
    private javax.swing.JLabel tblRoleLabel;

    private javax.swing.JLabel tblLibraryValueLabel;
    private javax.swing.JLabel tblNameValueLabel;
    private javax.swing.JLabel tblRoleValueLabel;

    private javax.swing.JPanel dsInfoPanel;
    private javax.swing.JPanel labelPanel;
    private javax.swing.JPanel valuePanel;
    private javax.swing.JPanel msgPanel;
    private javax.swing.JPanel promptPanel;
    private javax.swing.JPanel yesNoPanel;

    //table
    private javax.swing.JTable roleLevelTable;
    private javax.swing.JPanel tablePanel;
}
