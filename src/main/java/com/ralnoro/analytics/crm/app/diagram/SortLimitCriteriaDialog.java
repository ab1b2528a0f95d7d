/*
 * Dialog for editing a cell's limit, given as a count or a percentage, together with its sort
 * criteria. createTopPanel builds the count/percent radio buttons and the limit field, and
 * createTablePanel embeds a SortCriteriaTablePanel for the sort list. validateData checks the
 * limit against the selected mode and rejects a sort list when there is no limit, which the dialog
 * marks with -1. The delete button puts the dialog into that no-limit state. Callers read the
 * results through getUpdatedLimit, isPercentSelected and getUpdatedSortByList.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A dialog for specifying both Sort-By and Limit criteria.
 *
 */
public class SortLimitCriteriaDialog extends BaseDialog {

    /**
     * Initial values only; once the widgets exist, the current state is read from them.
     */
    private long _limit;
    private boolean _isPercent;
    
    private String _cellName;
    private List _sortByList;
    private String  _subjectId;
    
    private JFormattedTextField _limitField;
    private SortCriteriaTablePanel _tablePanel;
    private JRadioButton _countRadio;
    private JRadioButton _percentRadio;
    private JButton _deleteButton;

    
    public SortLimitCriteriaDialog(Dialog owner, List sortByList, long limit, boolean isPercent, String subjectId, String cellName) {
        super(owner);
        setTitle(AppResources.getResource("SortLimitCriteriaDialog.title.fmt", new Object[] {cellName}));
        // The fields are assigned before initDialog because createTopPanel and createTablePanel
        // read them.
        _limit = limit;
        _isPercent = isPercent;
        _sortByList = sortByList;
        _subjectId = subjectId;
        _cellName = cellName;
        initDialog("maug_sort_limit_criteria");
    }
    
    
    /**
     * In percent mode a limit of 0 or above 100 is rejected, e.g. 150 fails and 50 passes. In
     * count mode only 0 is rejected. A limit of -1 passes both checks and is valid only when the
     * sort list is empty, which is the state the delete button leaves behind.
     */
    public boolean validateData() {
        boolean rval = true;
        long limit = getUpdatedLimit();
        if(isPercentSelected()) {
            if((limit == 0) || (limit > 100)) {
                Message.showMessage(this, "SortLimitCriteriaDialog.invalidPercent.error.txt");
                rval = false;
            }
        }
        else if(limit == 0) {
            Message.showMessage(this, "SortLimitCriteriaDialog.invalidCount.error.txt");
            rval = false;
        }
        // Checking rval first ensures that at most one error message is shown.
        if(rval && (limit == -1) && !AppUtil.isEmpty(getUpdatedSortByList())) {
            Message.showMessage(this, "SortLimitCriteriaDialog.sortNoLimit.error.txt");
            rval = false;        
        }
        return rval;
    }
    
    
    public List getUpdatedSortByList() {
        return _tablePanel.getUpdatedSortByList();
    }
    
    
    public long getUpdatedLimit() {
        // The cast relies on the field holding a Long, which the initial setValue guarantees and
        // LongFormatter is expected to keep.
        return ((Long)_limitField.getValue()).longValue();
    }

    
    public boolean isPercentSelected() {
        return _percentRadio.isSelected();
    }
    
    
    protected JPanel createContentPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        
        mainPanel.add(createTopPanel(), BorderLayout.NORTH);
        mainPanel.add(createTablePanel(), BorderLayout.CENTER);
        
        return mainPanel;
    }
    
    
    private JPanel createTopPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        JLabel limitUsingLabel = new JLabel(AppResources.getResource("SortLimitCriteriaDialog.limitUsingLabel.txt"));
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(limitUsingLabel, gc);
        
        _countRadio = new JRadioButton(AppResources.getResource("SortLimitCriteriaDialog.limitUsingCountLabel.txt"));
        // The ButtonGroup created below keeps the two radios exclusive; each one is preselected
        // from _isPercent.
        _countRadio.setSelected(_isPercent == false);
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 12, 6);
        panel.add(_countRadio, gc);
        
        _percentRadio = new JRadioButton(AppResources.getResource("SortLimitCriteriaDialog.limitUsingPercentLabel.txt"));
        gc.gridx = 2;
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 12, 6);
        panel.add(_percentRadio, gc);
        _percentRadio.setSelected(_isPercent);
        
        ButtonGroup group = new ButtonGroup();
        group.add(_countRadio);
        group.add(_percentRadio);

        JLabel limitLabel = new JLabel(AppResources.getResource("SortLimitCriteriaDialog.limitLabel.fmt", new Object[] {_cellName}));
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(limitLabel, gc);
        
        _limitField = new JFormattedTextField(new LongFormatter());
        // The value is set as a Long so that getUpdatedLimit can cast it even if the user never
        // edits the field.
        _limitField.setValue(new Long(_limit));
        _limitField.setColumns(10);
        _limitField.setHorizontalAlignment(JTextField.RIGHT);
        gc.gridx = 1;
        gc.weightx = 1.0;
        // REMAINDER lets the limit field fill the rest of the second row.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(_limitField, gc);
        
        return panel;
    }
    
    
    private JPanel createTablePanel() {
        _tablePanel = new SortCriteriaTablePanel(_sortByList, _subjectId);
        _tablePanel.setTableLabel(AppResources.getResource("SortLimitCriteriaDialog.sortLabel.txt"));
        return _tablePanel;
    }


    /**
     * Creates and adds dialog-specific buttons.
     */
    protected void createLeftButtons(JPanel buttonPanel) {
        _deleteButton = new JButton(AppResources.getResource("SortLimitCriteriaDialog.deleteButton.txt"));
        _deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteLimitCriteria();
            }
        });
        buttonPanel.add(_deleteButton);
    }


    private void deleteLimitCriteria() {
        // A limit of -1 together with an empty sort list is the combination validateData accepts
        // as "no criteria". The radio selection is left unchanged, and -1 passes in either mode.
        _limitField.setValue(new Long(-1));
        _tablePanel.setSortByList(new ArrayList());
    }
}
