/*
 * Wizard page that collects a data source's name, role, segment and notes and writes them into the
 * owning DSWizard's dsProperties map. On display it pre-fills the name from the wizard's
 * tableMeta, unless dsProperties already holds a Name. Role choices come from the "DataSource"
 * component's Role property descriptor. Display values fill the combo box, and raw values are kept
 * in a parallel vector under the same indexes. initComponents builds the layout, then initialize
 * applies label texts, loads the role choices and hides the sampling-rate row.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.visuals.LimitDocumentText;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class DSAttributesPage extends BaseWizardPage {
    /**
     * Raw role values in the same order as cmbRole's items, so the combo's selected index picks
     * the value stored under "Role"; initialize replaces this vector.
     */
    private Vector rawValue = new Vector();
    private JComboBox cmbRole;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JTextPane jTextPane1;
    private JLabel lblName;
    private JLabel lblNotes;
    private JLabel lblRole;
    private JLabel lblSampRate;
    private JLabel lblSegment;
    private JTextField txtName;
    private JTextPane txtNotes;
    private JTextField txtSampRate;
    private JTextField txtSegment;

    /**
     * Construction runs initialize, which casts the Role descriptor's control to
     * ChoiceListControl, so any other control type throws ClassCastException here.
     */
    public DSAttributesPage(Wizard owner) {
        super(owner);
        initialize();
    }

    public DSAttributesPage(Wizard owner, String name) {
        super(owner, name);
        initialize();
    }

    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/DataSourceFinalPage.gif";
    }

    /**
     * The direction is ignored. The name is pre-filled only while dsProperties has no Name, so a
     * name stored by an earlier hidePage is never overwritten.
     */
    @Override
    public void showPage(int direction) {
        if (!isNameAlreadySet()) {
            Object memLabel = ((DSWizard)wizard).tableMeta.get("MEMLABEL");
            // A label made only of spaces trims to "" and so falls back to MEMNAME, e.g. MEMLABEL
            // "  " with MEMNAME "SALES" fills "SALES"; MEMNAME is cast to String.
            String dslabel = memLabel == null ? null : memLabel.toString().trim();
            if (dslabel == null || dslabel.equals(""))
                dslabel = (String)((DSWizard)wizard).tableMeta.get("MEMNAME");
            txtName.setText(dslabel );
        }
    }

    /**
     * Gives true only when the map exists and maps "Name" to a non-null value; an empty name
     * stored by hidePage still counts as set.
     */
    public boolean isNameAlreadySet() {
        Map<String,String> properties = ((DSWizard)wizard).dsProperties;
        boolean isNameSet = false;
        if (properties != null) {
            isNameSet = properties.get("Name") != null;
        }
        return isNameSet;
    }

    /**
     * Always returns true. The map is written only when bit 2 of direction is set, e.g. 3 & 2 = 2
     * stores, while 1 & 2 = 0 returns at once with the map untouched.
     */
    public boolean hidePage(int direction) {
        // only store the attributes when the direction includes flag 2
        if ((direction & 2) == 0)
            return true;
        // Unlike isNameAlreadySet there is no null check, so dsProperties must exist here;
        // clearing it first leaves only the four keys below, dropping any other entries in the
        // map.
        Map properties = ((DSWizard)wizard).dsProperties;
        properties.clear();
        properties.put("Name", txtName.getText());
        // Adding the first item to the combo selects it, so the index is -1 only when the choice
        // list was empty, and then rawValue.get(-1) throws.
        int roleix = cmbRole.getSelectedIndex();
        properties.put("Role",rawValue.get(roleix));
        properties.put("Segment",txtSegment.getText());
        properties.put("Notes", txtNotes.getText());
        return true;
    }

    /**
     * initComponents must run first because the setup calls and the combo loading below use the
     * components it creates.
     */
    private void initialize() {
        initComponents();
        VisualUtilities.setup(lblName,RB.getString("attrs.name.txt"));
        VisualUtilities.setup(lblRole,RB.getString("attrs.role.txt"));
        VisualUtilities.setup(lblSegment,RB.getString("attrs.segment.txt"));
        VisualUtilities.setup(lblSampRate,RB.getString("attrs.sampRate.txt"));
        VisualUtilities.setup(lblNotes,RB.getString("attrs.notes.txt"));
        jTextPane1.setText(RB.getString("attrs.msg.txt"));
        ComponentMap cm = Main.getComponents();
        ComponentInfo ci = cm.get("DataSource");
        PropertyDescriptor pd = ci.getPropertyDescriptor("Role");
        ChoiceListControl control = (ChoiceListControl)pd.getControl();
        Choice[] choices = control.getChoices();
        // Replaces the field's initial vector, so it holds only the choices loaded here.
        rawValue = new Vector();
        // Choice i goes to index i of both rawValue and cmbRole. For example, with choices A (raw
        // "a") and B (raw "b"), selecting the second item makes hidePage store "b".
        for (int i = 0; i < choices.length; i++) {
            rawValue.add(choices[i].getRawValue());
            cmbRole.addItem(choices[i].getDisplayValue());
        }
        // The sampling-rate label and field are laid out in row 3 of jPanel2 but kept hidden, and
        // hidePage stores nothing from them.
        lblSampRate.setVisible(false);
        txtSampRate.setVisible(false);

    }

    /**
     * The outer grid holds the message panel first, the field panel at row 1, the empty jPanel4 at
     * row 2 and the notes panel at row 4; the two weighted panels share extra vertical space.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jTextPane1 = new JTextPane();
        jPanel2 = new JPanel();
        lblName = new JLabel();
        txtName = new JTextField();
        lblRole = new JLabel();
        txtSegment = new JTextField();
        cmbRole = new JComboBox();
        lblSegment = new JLabel();
        lblSampRate = new JLabel();
        txtSampRate = new JTextField();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        txtNotes = new JTextPane();
        lblNotes = new JLabel();
        jPanel4 = new JPanel();

        setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        Color bgColor = lblName.getBackground();
        // The read-only message pane gets a new Color built from the label background's red, green
        // and blue parts, so any alpha is not carried over.
        jTextPane1.setBackground(new Color(bgColor.getRed(),bgColor.getGreen(),bgColor.getBlue()));
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(20, 20, 0, 20);
        jPanel1.add(jTextPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

        jPanel2.setLayout(new GridBagLayout());

        lblName.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblName.setLabelFor(txtName);
        lblName.setText("lblName");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        jPanel2.add(lblName, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        txtName.setDocument(new LimitDocumentText(256));
        jPanel2.add(txtName, gridBagConstraints);

        lblRole.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblRole.setLabelFor(cmbRole);
        lblRole.setText("lblRole");
        gridBagConstraints = new GridBagConstraints();
        // In jPanel2 the name row is row 0, role row 1, segment row 2 and sampling rate row 3,
        // with labels in column 0 and inputs to their right.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        jPanel2.add(lblRole, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        // txtSegment is added before cmbRole but sits at the explicit cell (1, 2), so the adding
        // order does not move it.
        jPanel2.add(txtSegment, gridBagConstraints);

        // gridx is left RELATIVE, so the combo lands right of the last component added to row 1,
        // which is lblRole.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        jPanel2.add(cmbRole, gridBagConstraints);

        lblSegment.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblSegment.setLabelFor(txtSegment);
        lblSegment.setText("lblSegment");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        jPanel2.add(lblSegment, gridBagConstraints);

        lblSampRate.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblSampRate.setLabelFor(txtSampRate);
        lblSampRate.setText("lblSampRate");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        jPanel2.add(lblSampRate, gridBagConstraints);

        // With no fill and a west anchor, the field keeps about five columns of width instead of
        // stretching across the cell.
        txtSampRate.setColumns(5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel2.add(txtSampRate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        add(jPanel2, gridBagConstraints);

        jPanel3.setLayout(new BorderLayout());

        // The notes pane scrolls inside jScrollPane1 at CENTER, which takes all the space the
        // NORTH label leaves free.
        jScrollPane1.setViewportView(txtNotes);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        lblNotes.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblNotes.setLabelFor(txtNotes);
        lblNotes.setText("lblNotes");
        jPanel3.add(lblNotes, BorderLayout.NORTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 10, 20);
        add(jPanel3, gridBagConstraints);

        jPanel4.setLayout(new GridBagLayout());

        // jPanel4 has no children, so row 2 holds only its empty panel and the 20-pixel side
        // insets.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        add(jPanel4, gridBagConstraints);

    }


}
