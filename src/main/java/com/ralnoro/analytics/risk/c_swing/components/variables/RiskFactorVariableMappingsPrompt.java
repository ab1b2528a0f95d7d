/*
 * A dialog for editing a list of name pairs, where each pair maps a reference variable picked from
 * a combo box to a name typed beside it. The constructor copies the incoming pairs and works out
 * the selectable variable names once, filtered by data type and role. createPromptContents lays
 * out the dialog and then replays the copied pairs as rows. The add and remove buttons push and
 * pop rows on a deque, so removal takes the newest row. getMappings reads the rows back, oldest
 * first, into new pairs.
 */
package com.ralnoro.analytics.risk.c_swing.components.variables;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.NamePair;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class RiskFactorVariableMappingsPrompt extends PromptBuilder {

    private JPanel                         _mappingPanel;
    private JButton                        _addMapping;
    private JButton                        _removeMapping;
    /**
     * Revalidated after every row is added or removed so the grid's changed row count is laid out
     * again.
     */
    private JScrollPane                    _refToScrollPaneForUpdate;
    private RiskItem                       _item;
    private List<NamePair>                 _mappings;
    /**
     * Rows in stack order, with the newest row at the head: remove pops the head, and getMappings
     * walks the deque from the tail.
     */
    private ArrayDeque<ReferenceMappingPanel> _mappingDeque;
    private VariableDataType               _dataType;
    private VariableRole                   _role;
    /**
     * Computed once in the constructor and shared by every row's combo box.
     */
    private String[]                       _referenceVariableNames;

    public RiskFactorVariableMappingsPrompt(final View view, final RiskItem item, final List<NamePair> mappings, final VariableDataType dataType, final VariableRole role) {
        super((Frame)getTopLevelWindow(view.getComponent()));
        _item = item;

        // Fresh NamePair copies are made so the caller's objects are not shared with the dialog; a
        // null list is treated as empty.
        _mappings = new ArrayList<NamePair>();
        int size = (mappings == null) ? 0 : mappings.size();
        for(int i=0; i<size; i++) {
            final NamePair origvalue = mappings.get(i);
            final NamePair newvalue = new NamePair(origvalue.getName(), origvalue.getMappedToName());
            _mappings.add(newvalue);
        }

        _mappingDeque = new ArrayDeque<ReferenceMappingPanel>();
        _dataType = dataType;
        _role = role;
        // Must run after _dataType and _role are set and after _item, since the name filter reads
        // all three.
        _referenceVariableNames = getReferenceVariableNames();
        setSize(400, 450);
    }

    /**
     * Needs _mappingPanel and the scroll pane to exist already, so it is only called at the end of
     * createPromptContents. Remove is enabled only when at least one row was added.
     */
    private void initMappings() {
        for(NamePair np: _mappings) {
            addNewMapping(np);
        }
        if(!_mappings.isEmpty()) {
            getRemoveMappingButton().setEnabled(true);
        }
    }

    @Override
    public RiskItem getRiskItem() {
        return _item;
    }

    @Override
    protected Component createPromptContents() {
        final Insets insets = new Insets(7, 7, 7, 7);

        // Zero rows with one column means each added row goes below the previous one.
        _mappingPanel = new JPanel(new GridLayout(0, 1, 2, 2));

        // This filler takes the spare vertical space (weight 0.1 at the bottom), so rows stay
        // packed at the top instead of stretching.
        final JPanel eatsScrollingSpace = new JPanel();
        final JPanel spacerPanel = new JPanel();
        GridBag.addTo(spacerPanel, _mappingPanel, 0, 0, 1, 1, 0.9, 0.9, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL);
        GridBag.addTo(spacerPanel, eatsScrollingSpace, 0, 1, 1, 1, 0.1, 0.1, GridBagConstraints.SOUTH, GridBagConstraints.BOTH);

         _refToScrollPaneForUpdate = new JScrollPane(spacerPanel);

        final JPanel buttonPanel = new JPanel();
        GridBag.addTo(buttonPanel, getAddMappingButton(),    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets);
        GridBag.addTo(buttonPanel, getRemoveMappingButton(), 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets);

        final JPanel panel = new JPanel();
        GridBag.addTo(panel, getLabelPanel(),         0, 0, 1, 1, 1.0, 0.0,   GridBagConstraints.NORTH,  GridBagConstraints.BOTH, new Insets(7, 7, 0, 7));
        GridBag.addTo(panel, _refToScrollPaneForUpdate,       0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,       new Insets(0, 7, 7, 7));
        GridBag.addTo(panel, buttonPanel,             0, 2, 1, 1, 1.0, 0.0,   GridBagConstraints.SOUTH,   GridBagConstraints.BOTH, insets);

        // Rows are replayed last because addNewMapping revalidates the scroll pane created above.
        initMappings();
        return panel;
    }

    private JPanel getLabelPanel() {
        final JPanel panel = new JPanel(new GridLayout(1, 0));
        // The two headings line up with each row's two columns: the combo box and the text field.
        panel.add(new JLabel("  " + getRB().getString(getRBKEY() + "refLabel.txt")));
        panel.add(new JLabel("  " + getRB().getString(getRBKEY() + "keyLabel.txt")));
        return panel;
    }

    /**
     * Created lazily; each click appends a blank row and enables removal.
     */
    protected JButton getAddMappingButton() {
        if (_addMapping == null) {
            _addMapping = new JButton(ImageCache.getIcon("plus.gif"));
            _addMapping.setActionCommand("add");
            _addMapping.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addNewMapping(null);
                    getRemoveMappingButton().setEnabled(true);
                }
            });
            _addMapping.setToolTipText(getRB().getString(getRBKEY() + "add.button.tooltip.txt"));
        }
        return _addMapping;
    }

    protected JButton getRemoveMappingButton() {
        if (_removeMapping == null) {
            _removeMapping = new JButton(ImageCache.getIcon("delete2.gif"));
            _removeMapping.setActionCommand("remove");
            _removeMapping.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The button is disabled whenever the deque is empty, so pop, which throws on
                    // an empty ArrayDeque, only runs when a row exists.
                    ReferenceMappingPanel panel = _mappingDeque.pop();
                    _mappingPanel.remove(panel);
                    _refToScrollPaneForUpdate.revalidate();
                    if(_mappingDeque.isEmpty()) {
                        getRemoveMappingButton().setEnabled(false);
                    }
                }

            });
            // Starts disabled; initMappings or an add click enables it.
            _removeMapping.setEnabled(false);
            _removeMapping.setToolTipText(getRB().getString(getRBKEY() + "remove.button.tooltip.txt"));
        }
        return _removeMapping;
    }

    /**
     * A null pair gives a blank row. The panel is appended at the bottom of the grid but pushed
     * onto the head of the deque.
     */
    public void addNewMapping(NamePair np) {
        ReferenceMappingPanel panel = new ReferenceMappingPanel(_referenceVariableNames, np);
        _mappingPanel.add(panel);
        _mappingDeque.push(panel);
        _refToScrollPaneForUpdate.revalidate();
    }

    /**
     * Example: rows added as A, B, C leave the deque head-first as C, B, A; the descending
     * iterator yields A, B, C, matching the on-screen order. A row whose combo box is empty yields
     * a null name.
     */
    public NamePair[] getMappings() {
        NamePair[] pairs = new NamePair[_mappingDeque.size()];
        int i=0;
        // oldest mapping first, since panels are pushed onto the head of the deque
        Iterator<ReferenceMappingPanel> itr = _mappingDeque.descendingIterator();
        while(itr.hasNext()) {
            ReferenceMappingPanel panel = itr.next();
            pairs[i] = new NamePair(panel.getSelection(), panel.getText());
            i++;
        }

        return pairs;
    }

    /**
     * Keeps a REFERENCE variable only if its name is not one of the four excluded names, its data
     * type equals _dataType, and its role passes the role test. The result is sorted, and a
     * RiskException is rethrown unchecked.
     */
    protected String[] getReferenceVariableNames() {
        final List<String> list = new ArrayList<String>();
        try {
            final Variables variables = getRiskItem().getEnvironment().getVariables();
            final List<Variable> vvariables = variables.getVariables(VarObjectType.REFERENCE);
            final String[] filter = {"Fx_Spot", "RiskFactor", "Parameter", "RF_Array"};
            for(int i=0; vvariables != null && i<vvariables.size(); i++) {
                final Variable v   = vvariables.get(i);
                final Variable metadata = v;
                final String   name = v.getName();
                final VariableDataType datatype = VariableDataType.lookup(metadata.getDataType());
                final VariableRole     role     = VariableRole.lookup(metadata.getRole());
                // Because && binds tighter than ||, a role passes if no role was requested, if it
                // equals the requested role, if it is FX when the requested role counts as foreign
                // exchange, if it is IR when the requested role counts as interest rate, or if it
                // is VAR whatever was requested. Example: with an interest-rate role requested, an
                // IR or VAR variable passes, but an FX variable does not.
                if(!ArrayOp.contains(filter, name, true) && (_dataType.equals(datatype)) &&
                        (_role == null || 
                                        _role.equals(role)                    ||
                                        VariableRole.isForeignExchange(_role) &&
                                        role.equals(VariableRole.FX)          ||
                                        VariableRole.isInterestRate(_role)    && 
                                        role.equals(VariableRole.IR)          ||
                                        role.equals(VariableRole.VAR))) 
                    {
                        list.add(name);
                    }
            }
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
        // Sorting gives every row's combo box the same alphabetical order.
        Collections.sort(list);
        return list.toArray(new String[list.size()]);
    }

    /**
     * One editable row holding a combo box of variable names and a text field for the mapped-to
     * name.
     */
    public class ReferenceMappingPanel extends JPanel {
        private static final long serialVersionUID = 8310855936284567664L;

        private GridLayout layout = new GridLayout(1, 0, 3, 2);
        private JComboBox<String>  comboBox;
        private JTextField textField;

        protected ReferenceMappingPanel(String[] strings) {
            this(strings, null);
        }

        protected ReferenceMappingPanel(String[] strings, NamePair np) {
            setLayout(layout);
            comboBox = new JComboBox<String>(strings);
            this.add(comboBox);

            textField = new JTextField();
            this.add(textField);

            // If the pair's name is not in the list, setSelectedItem on a non-editable combo box
            // leaves the current selection unchanged, so the first name stays selected.
            if(np != null) {
                comboBox.setSelectedItem(np.getName());
                textField.setText(np.getMappedToName());
            }

            // Enter is consumed on press so the key is not passed on to key bindings of the field
            // or its containers.
            textField.addKeyListener(new KeyListener() {
                public void keyPressed(KeyEvent e) {
                    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                        e.consume();
                    }
                }
                public void keyTyped(KeyEvent e) {}
                public void keyReleased(KeyEvent e) {}
            });
        }

        /**
         * Null when the combo box has no items.
         */
        protected String getSelection() {
            return (String) comboBox.getSelectedItem();
        }

        protected String getText() {
            return textField.getText();
        }
    }
}
