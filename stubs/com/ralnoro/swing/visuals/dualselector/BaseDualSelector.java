// Stand-in for the platform's dual selector (com.ralnoro.swing.visuals.dualselector.BaseDualSelector): a source list
// and a target list side by side with buttons between them that move (or, in copy mode, copy) the selected or all
// items across, and up and down buttons beside the target; a double click moves an item across. Subclasses make the
// two sides (sourceAdapter, targetAdapter) and then call initializeBaseDualSelector.
package com.ralnoro.swing.visuals.dualselector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import com.ralnoro.visuals.AutoSizingGridLayout;
import com.ralnoro.visuals.adapters.ProportionalSpacePartitioner;

public abstract class BaseDualSelector extends JPanel implements ActionListener {
    protected DualSelectorInterface sourceAdapter;
    protected DualSelectorInterface targetAdapter;

    protected Icon rightArrow;
    protected Icon leftArrow;
    protected Icon doubleRightArrow;
    protected Icon doubleLeftArrow;
    protected JButton rightButton = new JButton(">");
    protected JButton leftButton = new JButton("<");
    protected JButton rightAllButton = new JButton(">>");
    protected JButton leftAllButton = new JButton("<<");
    protected JButton alternatingSingleButton = rightButton;
    protected JButton alternatingMultipleButton = rightAllButton;
    protected JButton targetUpButton = new JButton("\u2191");
    protected JButton targetDownButton = new JButton("\u2193");
    protected boolean alternatingSingleButtonStyle;
    protected boolean alternatingMultipleButtonStyle;

    protected JPanel mainPanel = new JPanel();
    protected JPanel sourceContainer = new JPanel(new BorderLayout());
    protected JPanel targetContainer = new JPanel(new BorderLayout());
    protected JPanel buttonPanel = new JPanel();
    protected JPanel targetButtonPanel = new JPanel();
    protected JLabel sourceLabel = new JLabel();
    protected JLabel targetLabel = new JLabel();
    protected ProportionalSpacePartitioner partitioner;

    /** false while the source holds the selection, true while the target does. */
    protected boolean direction;
    protected boolean clearSelection;
    protected boolean copyModeEnabled;
    protected boolean copyModeDuplicatesAllowed;
    protected boolean dragAndDropEnabled;
    protected boolean initialized;
    protected int targetMaximumCount = -1;
    protected List selectedItems;
    protected String rootTreeNodeName = "";
    private boolean designTime;
    private int targetButtonsLocation = 4;

    protected MouseListener sourceMouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2 && isEnabled())
                transferSourceItems();
        }
    };
    protected MouseListener targetMouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2 && isEnabled())
                transferTargetItems();
        }
    };

    /** Lays out the two sides (the adapters must exist) and the buttons. */
    protected void initializeBaseDualSelector() {
        setLayout(new BorderLayout());
        sourceContainer.removeAll();
        sourceContainer.add(sourceLabel, BorderLayout.NORTH);
        sourceContainer.add(sourceAdapter.getContainerComponent(), BorderLayout.CENTER);
        targetContainer.removeAll();
        targetContainer.add(targetLabel, BorderLayout.NORTH);
        targetContainer.add(targetAdapter.getContainerComponent(), BorderLayout.CENTER);
        targetButtonPanel.setLayout(new BoxLayout(targetButtonPanel, BoxLayout.Y_AXIS));
        targetButtonPanel.add(targetUpButton);
        targetButtonPanel.add(Box.createVerticalStrut(5));
        targetButtonPanel.add(targetDownButton);
        targetButtonPanel.setVisible(false);
        targetContainer.add(targetButtonPanel, BorderLayout.EAST);
        buttonPanel.setLayout(new GridLayout(0, 1, 0, 5));
        buttonPanel.removeAll();
        buttonPanel.add(rightButton);
        buttonPanel.add(rightAllButton);
        buttonPanel.add(leftButton);
        buttonPanel.add(leftAllButton);
        JPanel buttons = new JPanel();
        buttons.add(buttonPanel);
        mainPanel.removeAll();
        mainPanel.setLayout(new AutoSizingGridLayout(1, 3, 5, 0, true, false, true));
        mainPanel.add(sourceContainer);
        mainPanel.add(buttons);
        mainPanel.add(targetContainer);
        add(mainPanel, BorderLayout.CENTER);
        addListeners();
        ensureButtonsEnabled();
    }

    protected void addListeners() {
        JButton[] all = { rightButton, leftButton, rightAllButton, leftAllButton, targetUpButton, targetDownButton };
        for (int i = 0; i < all.length; i++) {
            all[i].removeActionListener(this);
            all[i].addActionListener(this);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == rightButton)
            transferSourceItems();
        else if (source == leftButton)
            transferTargetItems();
        else if (source == rightAllButton)
            transferAllSourceItems();
        else if (source == leftAllButton)
            transferAllTargetItems();
        else if (source == targetUpButton)
            moveTargetItems(-1);
        else if (source == targetDownButton)
            moveTargetItems(1);
    }

    private void moveTargetItems(int offset) {
        if (targetAdapter instanceof DualSelectorUpDownInterface) {
            DualSelectorUpDownInterface upDown = (DualSelectorUpDownInterface) targetAdapter;
            int[] indices = upDown.getSelectedIndices();
            if (upDown.canMove(indices, offset))
                upDown.moveItems(indices, offset);
            ensureButtonsEnabled();
        }
    }

    public boolean canTransferSelectedSourceItems() {
        return sourceAdapter.getSelectedCount() > 0;
    }

    public boolean canTransferAllSourceItems() {
        return sourceAdapter.getCount() > 0;
    }

    /** Enables each button when it can act on the current items and selection. */
    protected void ensureButtonsEnabled() {
        if (sourceAdapter == null || targetAdapter == null)
            return;
        boolean enabled = isEnabled();
        rightButton.setEnabled(enabled && canTransferSelectedSourceItems());
        rightAllButton.setEnabled(enabled && canTransferAllSourceItems());
        leftButton.setEnabled(enabled && targetAdapter.getSelectedCount() > 0);
        leftAllButton.setEnabled(enabled && targetAdapter.getCount() > 0);
        boolean upDown = targetAdapter instanceof DualSelectorUpDownInterface;
        int[] indices = upDown ? ((DualSelectorUpDownInterface) targetAdapter).getSelectedIndices() : new int[0];
        targetUpButton.setEnabled(enabled && upDown && ((DualSelectorUpDownInterface) targetAdapter).canMove(indices, -1));
        targetDownButton.setEnabled(enabled && upDown && ((DualSelectorUpDownInterface) targetAdapter).canMove(indices, 1));
    }

    public void transferSourceItems() {
        transferItems(sourceAdapter, targetAdapter, null);
    }

    public void transferTargetItems() {
        transferItems(targetAdapter, sourceAdapter, null);
    }

    public void transferAllSourceItems() {
        transferItems(sourceAdapter, targetAdapter, new ArrayList(sourceAdapter.getAllMoveableItems()));
    }

    public void transferAllTargetItems() {
        transferItems(targetAdapter, sourceAdapter, new ArrayList(targetAdapter.getAllMoveableItems()));
    }

    /** Moves (in copy mode, copies to the target) the items given, or the selected ones. */
    protected synchronized void transferItems(DualSelectorInterface fromAdapter, DualSelectorInterface toAdapter, List passedItems) {
        List items = passedItems != null ? passedItems : fromAdapter.getSelectedItems();
        if (items == null || items.isEmpty())
            return;
        if (fromAdapter == sourceAdapter && targetMaximumCount != -1 && items.size() + toAdapter.getCount() > targetMaximumCount)
            return;
        items = new ArrayList(items);
        if (!copyModeEnabled || fromAdapter == targetAdapter)
            fromAdapter.removeItems(items);
        if (!copyModeDuplicatesAllowed)
            for (int i = items.size() - 1; i >= 0; i--)
                if (toAdapter.isInAdapter(items.get(i)))
                    items.remove(i);
        if (!copyModeEnabled || fromAdapter == sourceAdapter)
            toAdapter.addItems(items);
        ensureButtonsEnabled();
        firePropertyChange("sourceItems", null, null);
        firePropertyChange("targetItems", null, null);
    }

    public JComponent getSourceComponent() {
        return sourceAdapter == null ? null : sourceAdapter.getComponent();
    }

    public JComponent getTargetComponent() {
        return targetAdapter == null ? null : targetAdapter.getComponent();
    }

    public void setSourceLabel(String text) {
        sourceLabel.setText(text);
    }

    public void setTargetLabel(String text) {
        targetLabel.setText(text);
    }

    public void setMainBorder(Border border) {
        mainPanel.setBorder(border);
    }

    public void setCopyModeEnabled(boolean enabled) {
        copyModeEnabled = enabled;
    }

    public boolean isCopyModeEnabled() {
        return copyModeEnabled;
    }

    public void setCopyModeDuplicatesAllowed(boolean allowed) {
        copyModeDuplicatesAllowed = allowed;
    }

    public void setDragAndDropEnabled(boolean enabled) {
        dragAndDropEnabled = enabled;
    }

    public boolean isDragAndDropEnabled() {
        return dragAndDropEnabled;
    }

    public int getTargetMaximumCount() {
        return targetMaximumCount;
    }

    public void setTargetMaximumCount(int count) {
        targetMaximumCount = count;
    }

    /** Shows the up and down buttons of the target. */
    public void setTargetControlsVisible(boolean visible) {
        targetButtonPanel.setVisible(visible);
    }

    /** Where the target's buttons stand (a SwingConstants side); they stand beside the target here. */
    public void setTargetButtonsLocation(int location) {
        targetButtonsLocation = location;
    }

    public void setTransferAllControlsVisible(boolean visible) {
        rightAllButton.setVisible(visible);
        leftAllButton.setVisible(visible);
    }

    public void setAlternatingSingleButtonStyle(boolean style) {
        alternatingSingleButtonStyle = style;
    }

    public void setAlternatingMultipleButtonStyle(boolean style) {
        alternatingMultipleButtonStyle = style;
    }

    public void setDesignTime(boolean designTime) {
        this.designTime = designTime;
    }

    public boolean isDesignTime() {
        return designTime;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (sourceAdapter != null)
            sourceAdapter.getComponent().setEnabled(enabled);
        if (targetAdapter != null)
            targetAdapter.getComponent().setEnabled(enabled);
        ensureButtonsEnabled();
    }
}
