/*
 * A button bar for an indicator dialog that shows an OK button for adding (action 1) or for
 * updating (action 2), always followed by Cancel; any other action value shows Cancel alone. One
 * shared listener tells the buttons apart by their component names. Add and update delegate to
 * IndicatorDetailPanel and close the dialog only when that call returns true, so a failed add or
 * update leaves the dialog open for correction. Cancel always closes the dialog.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class IndicatorBtnPanel
        extends JPanel
{
    private static final long    serialVersionUID = -7824084931333040782L;

    DashboardReportForm1  form1;
    IndicatorDetailPanel   varPanel;
    /**
     * The listener reads this field, not the constructor argument, and clears it after disposing
     * the dialog.
     */
    JDialog dialog;

    /**
     * Constructor
     *
     * @param form1 DashboardReportForm1.
     * @param varPanel IndicatorDetailPanel.
     * @param dlg Dialog.
     * @param action Action.
     * @param fMap Field map.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public IndicatorBtnPanel(DashboardReportForm1 form1, IndicatorDetailPanel varPanel, JDialog dlg, int action, Map fMap) {
        this.form1 = form1;
        this.varPanel = varPanel;
        this.dialog = dlg;

        JButton addButton = new JButton(RB.getString("Common.button.ok.txt"));
        // Component names are the keys the listener dispatches on, so they must match the strings
        // compared there.
        addButton.setName("Add");

        // Has the same OK label as the add button; the action value decides which of the two is
        // added.
        JButton upButton = new JButton(RB.getString("Common.button.ok.txt"));
        upButton.setName("Update");

        JButton cancleButton = new JButton(RB.getString("Common.button.cancel.txt"));
        cancleButton.setName("Cancel");

        ActionListener buttonListener =  new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The cast holds because this listener is registered only on the three JButtons
                // below.
                String name = ((JButton) e.getSource()).getName();
                if (name.equals("Add"))
                {
                    if ( varPanel.addIndicator())
                    {
                        dialog.dispose();
                        dialog = null;
                    }
                }
                else if (name.equals("Update"))
                {
                    if (varPanel.updateIndicator())
                    {
                        dialog.setVisible(false);
                        dialog.dispose();
                        dialog = null;
                    }
                }
                else if (name.equals("Cancel"))
                {
                    dialog.setVisible(false);
                    dialog.dispose();
                    dialog = null;
                }
            }
        };

        addButton.addActionListener(buttonListener);
        upButton.addActionListener(buttonListener);
        cancleButton.addActionListener(buttonListener);

        // 1 = add indicator, 2 = update indicator
        if(action == 1){
            add(addButton);
        }else if(action == 2){
            add(upButton);
        }

        // Cancel is added after the OK button, so it appears to its right in the panel's default
        // flow layout.
        add(cancleButton);
    }
}
