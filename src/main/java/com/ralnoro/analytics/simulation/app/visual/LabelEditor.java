package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Provides a couple of UI components for label editing (used e.g. by edit dialogs)
 */
class LabelEditor extends JPanel {
    /**
     * Block name label
     */
    public static final String BLOCK_NAME_LABEL = GUIUtilities.getResourceString("Block.name.label");
    /**
     * Block name visibility label
     */
    public static final String BLOCK_NAME_VISIBLE = GUIUtilities.getResourceString("Block.name.visible.txt");

    private final JTextField labelField = new JTextField();
    private final JCheckBox labelIsVisible = new JCheckBox(BLOCK_NAME_VISIBLE);
    private final AnglePicker directionPicker = new AnglePicker();
    private boolean _isModified;
    // store change from angle picker
    private double m_refDirX = 0.0;
    /**
     * Defaults to the unit vector (0, 1), matching cos/sin of pi/2.
     */
    private double m_refDirY = 1.0;

    /**
     * Construct label editor panel
     */
    public LabelEditor() {
        super(new GridBagLayout());

        directionPicker.setBorder(new TitledBorder(SimulationAppProperties.POSITION_CONTROL_LABEL));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(10, 0, 0, 0);
        add(new JLabel(BLOCK_NAME_LABEL), gbc);

        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(labelIsVisible, gbc);

        // gbc is reused, so anything set here (fill, weightx) carries into later add calls unless
        // reset.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.5;
        gbc.insets = new Insets(10, 5, 0, 0);
        add(labelField, gbc);

        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.gridheight = 2;
        // The picker spans both rows in column 2 and is the only component with vertical weight,
        // so it takes the extra height.
        add(directionPicker, gbc);

        labelField.addActionListener((e) -> setModified(true));

        // Every text edit marks the editor modified, not just Enter. Text set through setLabelText
        // fires these too.
        labelField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setModified(true);
            }
        });

        directionPicker.addAngleChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // calculate target dir
                double angle = directionPicker.getAngle();

                // Turns the picker's angle into a unit vector. For example, angle 0 gives (1, 0).
                m_refDirX = Math.cos(angle);
                m_refDirY = Math.sin(angle);

                setModified(true);
            }
        });

        labelIsVisible.addActionListener((e) -> setModified(true));
    }

    /*
     * Mark the editor as modified or unmodified.
     */
    protected void setModified(boolean isModified) {
        _isModified = isModified;
    }

    public void setLabelVisible(boolean isVisible) {
        labelIsVisible.setSelected(isVisible);
    }

    public boolean isLabelVisible() {
        return labelIsVisible.isSelected();
    }

    /**
     * Set label text
     *
     * @param text new label text
     */
    public void setLabelText(String text) {
        // null is shown as empty, and getLabelText then returns "" rather than null.
        labelField.setText(text == null ? "" : text);
    }

    /**
     * Get label text
     *
     * @return String
     */
    public String getLabelText() {
        return labelField.getText();
    }

    /**
     * Set label angle
     *
     * @param angle new angle
     */
    public void setReferenceDirAngle(double angle) {
        directionPicker.setAngle(angle);
    }

    /**
     * Get label angle
     *
     * @return double
     */
    public double getReferenceDirAngle() {
        return directionPicker.getAngle();
    }

    /**
     * Accepts x and y component of reference direction
     *
     * @param x x component
     * @param y y component
     */
    public void setReferenceDir(double x, double y) {
        m_refDirX = x;
        m_refDirY = y;
        // notice: y component sign requires change
        double angle = findAngle(x, -y);

        // NaN (near-zero vector, or vx < 0 with vy == 0) leaves the picker's angle unchanged.
        if (!Double.isNaN(angle)) {
            directionPicker.setAngle(angle);
        }
    }

    /**
     * Return reference direction x component
     *
     * @return double
     */
    public double getReferenceDirX() {
        return m_refDirX;
    }

    /**
     * Return reference direction y component
     *
     * @return double
     */
    public double getReferenceDirY() {
        return m_refDirY;
    }

    /**
     * Find angle in response to target direction changed
     *
     * @param vx unit vector x
     * @param vy unit vector y
     * @return double
     */
    protected double findAngle(double vx, double vy) {
        double angle = Double.NaN;

        // Negative vx snaps to -pi/2 or pi/2 by the sign of vy, and vy == 0 gives NaN.
        if (vx < 0.0) {
            if (vy > 0.0) {
                angle = -Math.PI / 2.0;
            } else if (vy < 0.0) {
                angle = Math.PI / 2.0;
            }
        } else {
            double d2 = vx * vx + vy * vy;

            // A squared length under 1e-16 returns NaN. Otherwise asin(-vy/|v|) lies in [-pi/2,
            // pi/2].
            if (d2 >= 1.0E-16) {
                angle = Math.asin(-vy / Math.sqrt(d2));
            }
        }

        return angle;
    }

}
