/*
 * Renders list cells for currencies. A cell value can be a Currency object or a currency code
 * string, which is resolved through the given Currencies. A resolved currency is formatted with
 * the MessageFormat, using the code as argument 0 and the name as argument 1, or shown as the bare
 * code when there is no format. A null value renders as an empty string, and anything that cannot
 * be resolved renders unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JList;

public class CurrencyListCellRenderer extends NestedListCellRenderer {
    MessageFormat _format = null;
    Currencies _currencies = null;
    
    public CurrencyListCellRenderer(Currencies c, MessageFormat mf)  {
        _format = mf;
        _currencies = c;
    }

    public Component getListCellRendererComponent(final JList list, Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        Currencies.Currency myCurrency = null;
        if(value==null) {
            return super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
        }
        if (value instanceof Currencies.Currency)
          myCurrency = (Currencies.Currency)value;
        
        if (value instanceof String && _currencies!=null) {
            try {
                // A failed lookup leaves `myCurrency` null, so the raw string is shown instead.
                myCurrency = _currencies.getCurrency((String)value);
            } catch (RiskException e) {

            }
        }

        if (myCurrency==null)
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        if (_format==null) {
            return super.getListCellRendererComponent(list, myCurrency.getCode(), index, isSelected, cellHasFocus);
        }
        
        
        // For example, the format "{0} - {1}" with code "EUR" and name "Euro" gives "EUR - Euro".
        Object []_args = new Object[2];
        _args[0] = myCurrency.getCode();
        _args[1] = myCurrency.getName();
        value = _format.format(_args);
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
}
