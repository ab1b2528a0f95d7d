package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel for editing the basic configuration of a list-type UDField.
 * Provides the following:
 *  - radio buttons with either "manual list" or "external data source" options...
 *       the center panel is updated based on this selection
 *  - checkbox for allow multiple values
 */
public class EditUDFListPanel extends JPanel {

    private FieldInfoDO _fieldInfo;
    private ListValuesPanel _valuesPanel;
    private ExternalListRefPanel _externalPanel;
    private JCheckBox _multipleValuesCB;
    private JRadioButton _manualRB, _externalRB;
    private JPanel _manualPanel, _centerPanel;
    private LibraryDataProvider _libraryProvider;


    public EditUDFListPanel(FieldInfoDO fieldInfo, LibraryDataProvider ldp) {
        _fieldInfo = fieldInfo;
        _libraryProvider = ldp;
        init();
    }


    /**
     * Update the current FieldInfoDO with information that has been added/changed on this panel.
     */
    public FieldInfoDO saveData() {
        // allow multiple values
        _fieldInfo.setAllowMultipleValues(_multipleValuesCB.isSelected());
        // This flag is always reset to false on save, whichever list type is selected.
        _fieldInfo.setValueRequiredForLists(false);

        if (_manualRB.isSelected()) {
            // list values
            _fieldInfo.setPossibleValues(_valuesPanel.getListValues());

            // default
            List toks = _valuesPanel.getDefaultValues();
            // The default's shape depends on how many defaults were picked: none gives null, ["A"]
            // gives "A" alone, and ["A","B"] gives the List itself.
            if (toks.isEmpty()) {
                _fieldInfo.setDefaultValue(null);
            }
            else if (toks.size() == 1) {
                _fieldInfo.setDefaultValue(toks.get(0));
            }
            else {
                _fieldInfo.setDefaultValue(toks);
            }

            // external ref
            _fieldInfo.setExternalListRef(null);
        }
        else {
            // external ref
            _fieldInfo.setExternalListRef(_externalPanel.getUpdatedExternalRef());

            // clear any default or manual list values
            _fieldInfo.setPossibleValues(null);
            _fieldInfo.setDefaultValue(null);
        }

        // This is the same FieldInfoDO passed to the constructor, changed in place.
        return _fieldInfo;
    }



    /**
     * Validate the form data on this panel.
     * @return true if the data is valid, false otherwise.
     */
    public boolean validateData() {
        boolean rval = true;
        if (_manualRB.isSelected()) {
            // The manual panel reports its own problems. Only the external branch shows a message
            // here.
            rval = _valuesPanel.validateData();
        }
        else {
            if (!_externalPanel.isValueColumnSelected()) {
                Message.showMessage(this, "EditUDFListPanel.noValueColumn.txt");
                rval = false;
            }
        }
        return rval;
    }


    /**
     * Factory that creates the ListValuesPanel used for the 'manual' option.
     * Override this method if you want a different panel implementation used.
     */
    protected ListValuesPanel newManualPanel() {
        // This is called while the constructor is still running, so an override runs before a
        // subclass's own fields are initialized.
        return new ListValuesPanel(_libraryProvider);
    }

    /**
     * Factory that creates the ExternalListRefPanel used for the 'external' table option.
     * Override this method if you want to use a modified panel implementation.
     */
    protected ExternalListRefPanel newExternalPanel() {
        // This is also called from the constructor. It reads _fieldInfo, which is assigned before
        // init().
        return new ExternalListRefPanel(_fieldInfo.getExternalListRef(), _libraryProvider);
    }

    /**
     * Return the LibraryDataProvider that was specified for this panel.
     */
    protected LibraryDataProvider getLibraryDataProvider() {
        return _libraryProvider;
    }

    /**
     * Return the FieldInfoDO that was specified for this panel.  The returned FieldInfoDO
     * may have been changed through the GUI functions of this panel.
     */
    protected FieldInfoDO getFieldInfo() {
        return _fieldInfo;
    }



    /**
     * Order matters. The radio buttons must exist before the center panel is laid out, because
     * layoutCenterPanel reads _manualRB. updateControlStates needs both _valuesPanel and
     * _multipleValuesCB.
     */
    private void init() {
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // for the radio buttons at the top
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 12, 0);
        add(createRBPanel(), gc);

        // for the inner panel
        gc.gridy++;
        gc.weighty = 1.0D;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 12, 0);
        add(createCenterPanel(), gc);

        // This brings the manual panel's default selection in line with the loaded multiple-values
        // setting.
        updateControlStates();
    }


    private JPanel createRBPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(AppResources.getResource("EditUDFListPanel.selectType.groupbox.title")));
        GridBagConstraints gc = new GridBagConstraints();

        // manual option
        _manualRB = new JRadioButton(AppResources.getResource("EditUDFListPanel.manualList.radio.label"));
        _manualRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { layoutCenterPanel(); }
        });
        gc.gridy = 0;
        gc.weightx = 1.0D;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 15, 5, 0);
        panel.add(_manualRB, gc);

        // external option
        _externalRB = new JRadioButton(AppResources.getResource("EditUDFListPanel.externalList.radio.label"));
        _externalRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { layoutCenterPanel(); }
        });
        gc.gridy++;
        gc.insets = new Insets(0, 15, 5, 0);
        panel.add(_externalRB, gc);

        // group the radios
        ButtonGroup bg = new ButtonGroup();
        bg.add(_manualRB);
        bg.add(_externalRB);

        // set initial selection
        if (_fieldInfo.getExternalListRef() == null) {
            // The initial type follows the field. An existing external ref selects external,
            // otherwise manual.
            _manualRB.setSelected(true);
        }
        else {
            // existing external list ref defined
            _externalRB.setSelected(true);
        }

        return panel;
    }


    private JPanel createCenterPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setPreferredSize(new Dimension(500,200));

        // Both panels are built up front, whatever the selection, so switching the radio keeps
        // edits made in either one.
        _manualPanel = createManualPanel();

        // external option
        _externalPanel = newExternalPanel();

        // multiple values checkbox
        _multipleValuesCB = new JCheckBox(AppResources.getResource("EditUDFListPanel.multipleValues.checkbox.label"));
        _multipleValuesCB.setSelected(_fieldInfo.isAllowMultipleValues());
        _multipleValuesCB.setBorder(null);
        _multipleValuesCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) { updateControlStates(); }
        });

        // This must be assigned before layoutCenterPanel, which fills _centerPanel.
        _centerPanel = panel;
        layoutCenterPanel();

        return panel;
    }


    private JPanel createManualPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // label at top
        JLabel label = new JLabel(AppResources.getResource("EditUDFListPanel.valuesTable.control.label"));
        gc.gridy = 0;
        gc.weightx = 1.0D;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(label, gc);

        // list values panel
        _valuesPanel = newManualPanel();
        _valuesPanel.setValues(_fieldInfo.getPossibleValues(), _fieldInfo.getDefaultValue());
        gc.gridy++;
        gc.weighty = 1.0D;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_valuesPanel, gc);

        return panel;
    }


    // update the layout based on the radiobuttons
    private void layoutCenterPanel() {
        // The checkbox is one component that moves between the two layouts. It is re-added each
        // time because a component has only one parent.
        _centerPanel.removeAll();
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.weightx = 1.0D;
        gc.anchor = GridBagConstraints.WEST;

        if (_manualRB.isSelected()) {
            // manual panel and multiple values checkbox
            gc.weighty = 1.0D;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(0, 0, 12, 0);
            _centerPanel.add(_manualPanel, gc);
            gc.gridy++;
            gc.weighty = 0.0D;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(0, 0, 0, 0);
            _centerPanel.add(_multipleValuesCB, gc);
        }
        else {
            // external table ref and multiple values checkbox
            gc.insets = new Insets(0, 11, 20, 11);
            gc.fill = GridBagConstraints.HORIZONTAL;
            _centerPanel.add(_externalPanel, gc);
            gc.gridy++;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(0, 11, 0, 11);
            _centerPanel.add(_multipleValuesCB, gc);
        }

        // These are needed because components are swapped after the panel may already be showing.
        _centerPanel.validate();
        _centerPanel.repaint();
    }


    // control states based on the multiple values checkbox selection
    private void updateControlStates() {
        // Only the manual panel reacts to the checkbox. The external panel ignores it.
        _valuesPanel.setMultipleDefaultsAllowed(_multipleValuesCB.isSelected());
    }


}
