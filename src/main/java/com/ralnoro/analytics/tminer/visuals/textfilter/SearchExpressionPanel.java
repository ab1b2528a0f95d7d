/*
 * Builds a row with a label, a two-line scrolling text area for a search expression, an optional
 * Apply button and a Clear button. The constructor lays out the widgets first and then fills the
 * text area from the current node's searchPhrase property. Apply is wired to
 * TextFilterEditAction.APPLY_SEARCH. Clear is handled here and only empties the text area. Callers
 * read the text through getTxtSearchExpression.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SearchExpressionPanel extends JPanel implements ActionListener
{

    private static final long serialVersionUID = 1L;

    private JTextArea txtSearchExpression;

    private JButton btnApply;

    private JButton btnReset;

    private boolean bApply = false;

    private JScrollPane scrollingArea;

    public SearchExpressionPanel(final boolean bApply)
    {

        // bApply must be set before _layoutWidgets runs, because layout uses it to decide whether
        // to add Apply and whether to draw a border.
        this.bApply = bApply;
        _layoutWidgets();
        Map properties;

        try {

            properties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);

            // A missing searchPhrase makes toString throw. The exception is printed and the text
            // area stays empty.
            final String searchString = properties.get("searchPhrase").toString();
            txtSearchExpression.setText(searchString);

        } catch (final Exception e) {
            e.printStackTrace();
        }

        setSize(new Dimension(600, 200));

    }

    private void _layoutWidgets()
    {
        final JLabel lblSearch = new JLabel(RB.getString("textfilter.searchexpressionpanel.search.label.txt"));

        txtSearchExpression = new JTextArea(2, 50);
        txtSearchExpression.setWrapStyleWord(true);

        scrollingArea = new JScrollPane(txtSearchExpression);

        btnApply = new JButton();
        VisualUtilities.setup(btnApply, RB.getString("textfilter.searchexpressionpanel.apply.button.txt"));
        // Apply is created and wired even when bApply is false, so getButtons still returns it,
        // but then it is never added to the panel.
        btnApply.addActionListener(TextFilterEditAction.APPLY_SEARCH);

        btnReset = new JButton();
        VisualUtilities.setup(btnReset, RB.getString("textfilter.searchexpressionpanel.clear.button.txt"));
        btnReset.addActionListener(this);

        setLayout(new FlowLayout(FlowLayout.LEFT));

        add(lblSearch);
        add(scrollingArea);

        if (bApply) {
            add(btnApply);
        }

        add(btnReset);

        if (!bApply) {
            setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }

    }

    protected List getButtons()
    {
        final ArrayList list = new ArrayList();
        list.add(btnApply);
        list.add(btnReset);

        return list;
    }

    public void actionPerformed(final ActionEvent event)
    {
        // Only Clear has this panel as its listener, so this is the only source handled here.
        if (event.getSource() == btnReset) {
            txtSearchExpression.setText("");
        }

    }

    public JTextArea getTxtSearchExpression()
    {
        return txtSearchExpression;
    }

}
