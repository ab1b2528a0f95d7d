/*
 * Shows an editing form for an OLAP viewer's cross-classification hierarchy and its measure
 * checkboxes, and applies the user's choices back to that viewer. init builds the form from the
 * viewer's available hierarchies and measures, and records the initial selections. doOK checks
 * that at least one measure is ticked and writes only changed measure flags and a changed
 * hierarchy into the viewer. It then signals the viewer once if anything changed. If that signal
 * throws IllegalStateException, the form is rolled back to the recorded selections and applied
 * again.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.iquery.metadata.business.impl.DataItemImpl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class OLAPCriteriaEditPanel extends JPanel {
    private static final ResourceBundle rb = ResourceManager.getResourceBundle(OLAPCriteriaEditPanel.class);

    private OlapViewer _olapViewer;

    /**
     * Always created by init, even when only a fixed label is shown, because doOK reads the chosen
     * hierarchy label from it.
     */
    private JComboBox _crossClassCB = null;
    /**
     * Maps each combo label back to its hierarchy item; if two hierarchies share a label, the
     * later one overwrites the earlier one here.
     */
    private HashMap _reverseMap = new HashMap();
    /**
     * Measure item to its checkbox; doOK walks this map to read the user's choices.
     */
    private HashMap _measuresCB = new HashMap();
    private JScrollPane _sp;
    /**
     * Scroll pane border saved before it is replaced by an empty one, so checkScrollbars can
     * restore it.
     */
    private Border _spBorder;

    private Object _originalCrossClass;
    /**
     * Checkbox to its initial Boolean state, used to undo the form after a failed apply.
     */
    private HashMap _originalMeasures = new HashMap();

    protected OLAPCriteriaEditPanel() {
        init();
    }

    public OLAPCriteriaEditPanel(OlapViewer olapViewer) {
        _olapViewer = olapViewer;
        init();
    }
    
    private void init() {
        this.setLayout(new GridBagLayout());
        JLabel cbL = new JLabel(rb.getString("OLAPCriteriaEditPanel.ccv.txt"));
        _crossClassCB = createCCVComboBox();
        JLabel mL = new JLabel(rb.getString("OLAPCriteriaEditPanel.measures.txt"));
        JComponent measuresP = createMeasuresPanel();
        this.add(cbL, UIUtilities.setCons(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 5, 0)));
        // With fewer than two hierarchies there is nothing to choose, so the selected label is
        // shown as plain text instead of the combo.
        if (_crossClassCB.getItemCount() < 2) {
            this.add(new JLabel(_crossClassCB.getSelectedItem().toString()), UIUtilities.setCons(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5)));
        }
        else {
            this.add(_crossClassCB, UIUtilities.setCons(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5)));
        }
        this.add(mL, UIUtilities.setCons(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5)));
        this.add(measuresP, UIUtilities.setCons(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 15, 5, 10)));
        
        // Preselects the viewer's current hierarchy by label and records it as the rollback target
        // for doOK.
        _crossClassCB.setSelectedItem(_olapViewer.getCrossClassification().getLabel());
        _originalCrossClass =_crossClassCB.getSelectedItem();
    }
    
    private JComboBox createCCVComboBox() {
        JComboBox retval = new JComboBox();
        TreeMap hierarchies = _olapViewer.getAvailableHierarchies();
        Iterator itr = hierarchies.keySet().iterator();
        while (itr.hasNext()) {
            DataItemImpl dii = (DataItemImpl)itr.next();
            // Items are added in the TreeMap's key order, so the combo follows that ordering.
            retval.addItem(dii.getLabel());
            _reverseMap.put(dii.getLabel(), dii);
        }
        return retval;
    }
    
    private JComponent createMeasuresPanel() {
        JPanel retval = new JPanel(new GridBagLayout());
        TreeMap measures = _olapViewer.getMeasures();
        
        int row = 0;
        // Checkboxes go in column 1 of the inner grid, one per row, with row counting the measures
        // added.
        int col = 1;
        Iterator itr = measures.keySet().iterator();
        while (itr.hasNext()) {
            DataItemImpl dii = (DataItemImpl)itr.next();
            JCheckBox checkB = new JCheckBox(dii.getLabel());
            // Each map value is a Boolean telling whether the measure is currently active in the
            // viewer.
            if (((Boolean)measures.get(dii)).booleanValue()) {
                checkB.setSelected(true);
            } else {
                checkB.setSelected(false);
            }
            retval.add(checkB, UIUtilities.setCons(col, 
                                       row, 
                                       1, 
                                       1, 
                                       0.0, 
                                       0.0, 
                                       GridBagConstraints.WEST, 
                                       GridBagConstraints.NONE, 
                                       new Insets(5, 15, 5, 5)));
            _measuresCB.put(dii, checkB);
            _originalMeasures.put(checkB, new Boolean(checkB.isSelected()));
            row++;
        }
        _sp = new JScrollPane(retval);
        _spBorder = _sp.getBorder();
        // Starts borderless; the border only appears while a scrollbar is showing.
        _sp.setBorder(BorderFactory.createEmptyBorder());
        // Scrollbar visibility changes arrive as component shown/hidden/resized events, so
        // listening on both bars keeps the border in step.
        _sp.getVerticalScrollBar().addComponentListener(new ComponentListener() {
            public void componentResized(ComponentEvent event) {
                checkScrollbars();
            }
            public void componentShown(ComponentEvent event) {
                checkScrollbars();
            }
            public void componentHidden(ComponentEvent event) {
                checkScrollbars();
            }
            public void componentMoved(ComponentEvent event) {}
        });
        _sp.getHorizontalScrollBar().addComponentListener(new ComponentListener() {
            public void componentResized(ComponentEvent event) {
                checkScrollbars();
            }
            public void componentShown(ComponentEvent event) {
                checkScrollbars();
            }
            public void componentHidden(ComponentEvent event) {
                checkScrollbars();
            }
            public void componentMoved(ComponentEvent event) {}
        });
        int height = retval.getPreferredSize().height;
        // Beyond 12 measures the viewport is capped at 12 rows, each a checkbox height plus its 5
        // px top and bottom insets; a 23 px checkbox gives (23 + 10) * 12 = 396 px. The width adds
        // the vertical scrollbar's width plus 5 so the bar does not cover the checkboxes.
        if (row > 12) {
            height = (new JCheckBox().getPreferredSize().height + 5 + 5) * 12;
            _sp.setPreferredSize(new Dimension(retval.getPreferredSize().width + _sp.getVerticalScrollBar().getPreferredSize().width + 5, height));
        }
        return _sp;
    }

    private void checkScrollbars() {
        if (!_sp.getVerticalScrollBar().isVisible() && !_sp.getHorizontalScrollBar().isVisible()) {
            _sp.setBorder(BorderFactory.createEmptyBorder());
        }
        else {
            _sp.setBorder(_spBorder);
        }
        // Revalidates the parent so the layout picks up the border change.
        if (_sp.getParent() != null) {
            _sp.getParent().validate();
        }
    }
    
    public boolean doOK() {
        return doOK(false);
    }
    
    /**
     * Returns true only when the new selections were applied without error; resetting marks the
     * nested re-apply that follows a rollback.
     */
    public boolean doOK(boolean resetting) {
        boolean retval = false;
        boolean ccvChanged = false;
        TreeMap olapMeasures = _olapViewer.getMeasures();
        Iterator itr = _measuresCB.keySet().iterator();
        boolean measureChanged = false;
        boolean atLeastOneMeasure = false;
        // First pass only checks that at least one box is ticked; with none ticked, a message is
        // shown, nothing is written and false is returned.
        while (itr.hasNext()) {
            DataItemImpl dii = (DataItemImpl)itr.next();
            JCheckBox cb = (JCheckBox)_measuresCB.get(dii);
            if (cb.isSelected()) {
                atLeastOneMeasure = true;
            }
        }
        if (!atLeastOneMeasure) {
            UIUtilities.showMessageDialog(this, rb.getString("OLAPCriteriaEditPanel.selectOneMeasure.txt"));
        }
        else {
            itr = _measuresCB.keySet().iterator();
            while (itr.hasNext()) {
                DataItemImpl dii = (DataItemImpl)itr.next();
                JCheckBox cb = (JCheckBox)_measuresCB.get(dii);
                // Writes changed flags into the map returned by getMeasures, so only measures the
                // user toggled are touched.
                if (((Boolean)olapMeasures.get(dii)).booleanValue() != cb.isSelected()) {
                    measureChanged = true;
                    olapMeasures.put(dii, new Boolean(cb.isSelected()));
                }
            }
            DataItemImpl newCrossClassification = (DataItemImpl)_reverseMap.get(_crossClassCB.getSelectedItem());
            // Hierarchies are compared by label, not identity.
            if (!_olapViewer.getCrossClassification().getLabel().equals(newCrossClassification.getLabel())) {
                ccvChanged = true;
                _olapViewer.setCrossClassification(newCrossClassification);
            }
            // resyncMeasures runs before the change signal, so the viewer's measure state is
            // updated first.
            if (measureChanged) {
                _olapViewer.resyncMeasures();
            }
            try {
                if (measureChanged || ccvChanged) {
                    _olapViewer.signalDataSelectionChanged();
                }
            
                retval = true;
            } catch (IllegalStateException ile) {             
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ile.getMessage()==null? ile.getClass().getName(): ile.getMessage(), ile);
                // On a first failure the combo and checkboxes are reset to their initial values,
                // then doOK(true) re-applies them. Passing true means a second failure is only
                // logged, so this never loops. The outer call still returns false.
                if (!resetting) {
                    _crossClassCB.setSelectedItem(_originalCrossClass);
                    Iterator cbItr = _originalMeasures.keySet().iterator();
                    while (cbItr.hasNext()) {
                        JCheckBox cb = (JCheckBox)cbItr.next();
                        cb.setSelected(((Boolean)_originalMeasures.get(cb)).booleanValue());
                    }                    
                    ile.printStackTrace();
                    String msg = rb.getString("OLAPCriteriaEditPanel.badMeasures.txt");
                    UserMessage.showErrorMessage(this, msg);
                    doOK(true);
                    retval = false;
                }
            }
        }
        return retval;
    }
}
