/*
 * Keeps an ordered list of where-clause panels with an AND/OR combo box between each adjacent
 * pair, places them by absolute coordinates, and joins their texts into one filter expression.
 * Connector i sits between clause i and clause i+1, so the connector list is one shorter than the
 * clause list whenever clauses exist. Each method that changes the clause list ends by calling
 * layoutClauses, and layout is redone on addNotify, show and resize.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class CenterWherePanel extends JPanel implements ComponentListener
{
	private static final long serialVersionUID = -2259974643014479349L;
    Vector<TableEditorWhereClausePanel> clauses;
    Vector<JComboBox> connectors;
    /**
     * Handed to each panel addClause creates; a later setData does not reach existing panels.
     */
    DataFilterReadInterface data=null;
    ResourceBundle rb;

    public CenterWherePanel(ResourceBundle rb)
    {
        this.rb=rb;
        clauses = new Vector<TableEditorWhereClausePanel>();
        connectors = new Vector<JComboBox>();

	    addComponentListener(this);
    }

    public void setApplied()
    {
        // Each clause is marked applied and every connector disabled, so the AND/OR choices can no
        // longer change.
        for (int i = 0; i<clauses.size(); i++)
            clauses.elementAt(i).setApplied();
        for (int i = 0; i<connectors.size(); i++)
            connectors.elementAt(i).setEnabled(false);
    }

    public void removeAllClauses()
    {
      // addClause runs on the emptied list, so it adds one blank clause but no connector.
      clauses = new Vector<TableEditorWhereClausePanel>();
      this.addClause();
      connectors = new Vector<JComboBox>();
      layoutClauses();
    }

    public void setCustom(String clause)
    {
      clauses = new Vector<TableEditorWhereClausePanel>();
      connectors = new Vector<JComboBox>();
      clauses.addElement(new TableEditorWhereClausePanel(clause));
      layoutClauses();
    }

    /**
     * Indices must be ascending: the counter only advances on a match, so an index smaller than
     * its predecessor is never removed.
     */
    public void remove (int [] indices)
    {
        Vector<TableEditorWhereClausePanel> newClauses = new Vector<TableEditorWhereClausePanel>();
        Vector<JComboBox> newConnectors = new Vector<JComboBox>();

        int counter = 0;
        for(int i=0; i<clauses.size(); i++)
        {
            if(indices.length > counter && indices[counter] == i)
            {
                // this clause was selected, don't store it, only once
                counter++;
            }
            else
            {
                // this clause was not selected, add it to the new vector
                newClauses.addElement(clauses.elementAt(i));
                // A kept clause keeps its preceding connector only if another kept clause comes
                // before it. Example: removing {1,3} from four clauses keeps clauses 0 and 2 with
                // connector 1.
                if(i != 0 && newClauses.size() > 1)
                {
                  newConnectors.addElement(connectors.elementAt(i-1));
                }
            }
        }
        clauses = newClauses;
        connectors = newConnectors;
		// Removing every clause leaves one blank clause.
		if(clauses.size() == 0)
		{
			addClause();
		}
        layoutClauses();
    }


    private JComboBox getConnector()
    {
        JComboBox rc = new JComboBox();

        rc.setFont(TabbedPropertiesDialog.dialogFont);
        rc.setBackground(Color.white);
        // AND is added first, so a new connector starts on AND; labels are localized with literal
        // fallbacks.
        rc.addItem(ResourceLoader.getResourceString(rb,
            "WhereClausePanel.AND.txt", "AND"));
        rc.addItem(ResourceLoader.getResourceString(rb,
            "WhereClausePanel.OR.txt", "OR"));

        return rc;
    }

    public void setData(DataFilterReadInterface data)
    {
        this.data=data;
    }

    public void addClause()
    {
        clauses.addElement(new TableEditorWhereClausePanel(data));
        if (clauses.size()>1) connectors.addElement(getConnector());
        layoutClauses();
    }

    public void addNotify()
    {
        layoutClauses();
        super.addNotify();
    }

    public Dimension getPreferredSize()
    {
        // Height is 50 per clause plus 125 when any clause is custom, e.g. three clauses with one
        // custom give 415 by 275.
        return(new Dimension(415, (hasCustom()?125:0)+50*clauses.size()));
    }

    private boolean hasCustom()
    {
        for (int i = 0; i < clauses.size(); i++)
        {
            if (clauses.elementAt(i).isCustom())
                return(true);
        }
        return(false);
    }

    private void layoutClauses()
    {
        this.removeAll();
        this.setLayout(null);
        boolean custom = false;

        for (int i = 0; i<clauses.size(); i++)
        {
            TableEditorWhereClausePanel panel = clauses.elementAt(i);
            if (panel.isCustom())
            {
                custom = true;
                // The custom panel's width follows the current panel width, which is why resizing
                // relays out.
                panel.setBounds(5,i*50,getWidth()-70,200);
                this.add(panel,0);
            }
            else
                this.add(panel,0);

            if (i>0)
            {
                JComboBox box = connectors.elementAt(i-1);
                // Connectors after a custom clause move down 125 pixels; e.g. the connector before
                // clause 2 then lands at y = 125 + 5 + 100 = 230.
                box.setBounds(5,(custom?125:0)+5+i*50,50,25);
                this.add(box);
            }
        }
    }

    public String[] getAllClauses(boolean formatted)
    {
        String[] rc = new String[clauses.size()];
        for(int i = 0; i < rc.length; i++)
        {
            // One string per clause in list order; connectors are not included.
            rc[i] = clauses.elementAt(i)
                .getClause(formatted);
        }
        return(rc);
    }

    /** Get the where clause translated to a string = WHERE clause **/
    public String getWhereClause()
    {
        String rc = "";
        String cl;
        if (clauses.size()==0) return(rc);
        TableEditorWhereClausePanel panel = clauses.elementAt(0);
        cl = panel.getClause(false);
        if (cl != null) rc+="(" + cl + ")";
        for (int i = 0; i<connectors.size(); i++)
        {
            JComboBox  box   = connectors.elementAt(i);
            panel = clauses.elementAt(i+1);
            cl = panel.getClause(false);
            // Example: texts a, b, c with connectors AND, OR give (a) & (b) | (c). The connector's
            // label is compared with the localized AND text and anything else becomes |. A null
            // text is skipped with its connector, and a clause following only null texts is
            // appended bare, without parentheses.
            if(rc.length() > 0 && cl != null)
                rc += " " +
                    (box.getSelectedItem().toString().equals(ResourceLoader.getResourceString(rb,
                    "WhereClausePanel.AND.txt", "AND"))?"&":"|")+
                    " (" + panel.getClause(false) + ")";
            else if (cl != null)
                rc += cl;
        }

        return(rc);
    }


	// Make ComponentListener interface happy
	public void componentMoved (ComponentEvent ce)	{}
	public void componentShown (ComponentEvent ce)
	{
	    layoutClauses();
	    this.repaint();
	}
	public void componentHidden (ComponentEvent ce)	{}

	/*******************************************************************
	* Handle a component's resize event
	*******************************************************************/
	public void componentResized (ComponentEvent ce)
	{
	    // Relayout on show and resize keeps the custom panel's width in step with the panel.
	    layoutClauses();
	    this.repaint();
	}


}
