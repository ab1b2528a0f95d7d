/*
 * Narrows a ListChooser to variables that can serve as dependent variables. On top of the base
 * check, a selection is rejected when any chosen variable is not a dependent-variable candidate or
 * is a time ID candidate. The rejection shows the message given to the constructor and stops at
 * the first such variable.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class NumericVariableChooser extends ListChooser {
    private String message;

    public NumericVariableChooser(JList list, JLabel notificationLabel,
        String message, String varRole) {
        super(list, notificationLabel, varRole);
        this.message = message;
    }

    /**
     * These overloads pass an empty role string to the base chooser.
     */
    public NumericVariableChooser(JList list, JLabel notificationLabel,
        String message, boolean acceptsMultiple) {
        super(list, notificationLabel, acceptsMultiple, "");
        this.message = message;
    }

    public NumericVariableChooser(JList list, JLabel notificationLabel,
        String message, boolean acceptsMultiple, boolean hasOrder) {
        super(list, notificationLabel, acceptsMultiple, hasOrder, "");
        this.message = message;
    }

    /**
     * The base rule runs first, so its rejection returns before any message is shown here; a null
     * or empty selection passes this check.
     */
    protected boolean isSelectionValid(Object[] selecedValues) {
        if (!super.isSelectionValid(selecedValues)) {
            return false;
        }

        if (selecedValues != null && selecedValues.length != 0) {

            for (int i = 0; i < selecedValues.length; i++) {
                DataVariableAdapter adapter = (DataVariableAdapter) selecedValues[i];
                VariableMetaData metadata = adapter.getVariableMetaData();

                if ((!metadata.isDependentVariableCandidate())
                        || (metadata.isTimeIdCandidate())) {
                    JOptionPane.showMessageDialog(this, message);
                    return false;
                }
            }
        }

        return true;
    }
}
