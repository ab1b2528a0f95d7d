// Stand-in for the platform's list dual selector (com.ralnoro.swing.visuals.dualselector.DualListSelector): two lists.
package com.ralnoro.swing.visuals.dualselector;

import javax.swing.ListModel;

public class DualListSelector extends BaseDualSelector {
    public DualListSelector() {
        sourceAdapter = new JListDualSelectorAdapter(this);
        targetAdapter = new JListDualSelectorAdapter(this);
        initializeBaseDualSelector();
        getSourceComponent().addMouseListener(sourceMouseListener);
        getTargetComponent().addMouseListener(targetMouseListener);
        javax.swing.event.ListSelectionListener update = new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                ensureButtonsEnabled();
            }
        };
        ((javax.swing.JList) getSourceComponent()).addListSelectionListener(update);
        ((javax.swing.JList) getTargetComponent()).addListSelectionListener(update);
    }

    public void setModel(ListModel model) {
        ((JListDualSelectorAdapter) sourceAdapter).setModel(model);
        ensureButtonsEnabled();
    }

    public ListModel getModel() {
        return ((JListDualSelectorAdapter) sourceAdapter).getModel();
    }

    public void setTargetModel(ListModel model) {
        ((JListDualSelectorAdapter) targetAdapter).setModel(model);
        ensureButtonsEnabled();
    }

    public ListModel getTargetModel() {
        return ((JListDualSelectorAdapter) targetAdapter).getModel();
    }
}
