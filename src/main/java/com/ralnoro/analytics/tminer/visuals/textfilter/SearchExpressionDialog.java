/*
 * Shows a modal, resizable dialog that holds a SearchExpressionPanel built without its Apply
 * button, so only the OK and Cancel buttons listed here act on it. init lays out the panel,
 * refreshes the button bar, then sizes and centers the window. If any step fails, init returns
 * false instead of throwing.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SearchExpressionDialog extends CustomEditor
{

    private JPanel pnlSearchExpression;

    public boolean init()
    {

        setModal(true);
        try {

            _layoutWidgets();
            updateButtonPanel();

            setSize(650, 150);
            setTitle("Search Expression Builder");
            setResizable(true);
            VisualUtilities.center(this);
            return true;
        } catch (final Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    protected List getButtons()
    {
        final ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);

        return list;
    }

    private void _layoutWidgets() throws PlatformException, SQLException, Exception
    {
        // Passing false leaves out the Apply button and draws a black line border around the
        // panel.
        pnlSearchExpression = new SearchExpressionPanel(false);
        mainPanel.add(pnlSearchExpression, BorderLayout.CENTER);
    }

}
