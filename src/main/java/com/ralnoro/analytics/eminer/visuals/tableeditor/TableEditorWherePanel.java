package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Extends JPanel and implements a panel for defining WHERE clauses and
 * associating them with a configured DataFilterReadInterface.
 *
 */
public class TableEditorWherePanel extends JPanel implements ActionListener, DataFilterListenerInterface {

	private static final long serialVersionUID = -4825305031595841710L;

	/**
     * Static to represent the add button.
     */
    public static final int ADD_BUTTON = 0;

    /**
     * Static to represent the apply button.
     */
    public static final int APPLY_BUTTON = 1;

    /**
     * Static to represent the edit button.
     */
    public static final int EDIT_BUTTON = 2;

    /**
     * Static to represent the remove button.
     */
    public static final int REMOVE_BUTTON = 3;

    /**
     * Static to represent the reset button.
     */
    public static final int RESET_BUTTON = 4;

    CenterWherePanel centerPanel = null;
    DataFilterReadInterface data = null;
    BaseComponentInterface graph = null;
    JScrollPane centerScrollPane;
    ButtonPanel buttons = null;

    Vector  listeners = null;

    /**
     * Field initialisers run before the constructor body, so this bundle is loaded before the
     * centre and button panels that take it are built.
     */
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

    /**
     * Set only while apply() runs, so the filter event raised by our own applyWhereClause call
     * does not reload the clauses through setCustom.
     */
    boolean ignoreDataEvents = false;

    // Retains the last applied where clause.
    private String whereClause = null;

    /**
     * Constructor
     */
    public TableEditorWherePanel() {
        centerPanel = new CenterWherePanel( rb );
        listeners = new Vector();

        setLayout(new BorderLayout());

        centerScrollPane = new JScrollPane( centerPanel );
        // Only horizontal scrolling is offered; the clause row never scrolls vertically.
        centerScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER );
        add( "Center", centerScrollPane );

        buttons = new ButtonPanel( rb );
        // Only reset and apply are wired to this panel.
        buttons.resetButton.addActionListener( this );
        buttons.applyButton.addActionListener( this );
        add( "East", buttons );
    }

    /**
     * Get a button
     * @param button The button type
     * @return The JButton
     */
    public JButton getButton( int button ) {
        // Only RESET_BUTTON and APPLY_BUTTON map to a button; any other constant, including ADD,
        // EDIT and REMOVE, returns null.
        JButton rc = null;

        switch( button ) {
        case RESET_BUTTON:
            rc = buttons.resetButton;
            break;
        case APPLY_BUTTON:
            rc = buttons.applyButton;
            break;
        }

        return rc;
    }

    /**
     * Get the button panel.
     * @return The button panel
     */
    public JPanel getButtonPanel() {
        return buttons;
    }

    /**
     * Set data in the panel.
     * @param dataIn The BaseComponentInterface from which to get the DataFilterReadInterface.  May also be a
     * DataFilterReadInterface.
     */
    public boolean setData(Object dataIn) {
        if (data != null) data.removeDataFilterListener(this);
        if (dataIn instanceof BaseComponentInterface) {
            graph = (BaseComponentInterface)dataIn;
            data = graph.getFilter();
        } else {
            data = FilterFactory.getDataSourceFilter(dataIn);
        }
        // When no filter is found, data is left null and no listener is registered.
        if (data == null) return false;
        data.addDataFilterListener(this);
        centerPanel.setData(data);
        // A clause already on the filter wins. Otherwise one empty clause is added, but only if
        // the panel has none, so repeated calls add no more rows.
        if (data.getWhereClause() != null && data.getWhereClause().length() > 0) {
            centerPanel.setCustom(data.getWhereClause());
        } else if (centerPanel.clauses.size() == 0) {
            centerPanel.addClause();
        }
        return true;
    }

    public void dataFilterChanged(DvrDataFilterEvent evt) {
        // Events caused by apply() are dropped here.
        if (ignoreDataEvents) return;
        // Only events of type 3 reload the clause; all other types are ignored.
        if (evt.type == 3) {
            setCustom(data.getWhereClause());
        }
    }

    /**
     * Control the visibility of the panel.  When shown, the clauses are reloaded from the data filter.
     * @param aFlag Boolean visible flag
     */
    public void setVisible( boolean aFlag ) {
        // Clauses are reloaded before the panel becomes visible, so it opens on the filter's
        // current clause.
        if (aFlag) init();
        super.setVisible( aFlag );
    }

    public void init() {
        // The panel is cleared first, so a null or empty filter clause leaves it with no clauses.
        centerPanel.removeAllClauses();
        if (data != null && data.getWhereClause() != null && data.getWhereClause().length() > 0) {
            centerPanel.setCustom(data.getWhereClause());
        }
        String [] strs = centerPanel.getAllClauses(false);
        if (strs != null) {
            boolean enable = false;
            for (int i=0;i<strs.length;i++) {
                if (strs[i] != null && strs[i].trim().length() > 0) {
                    enable = true;
                }
            }
        }
    }

    // This listener interface is patterned after the dataFilterListener interface
    // in Silk.  It allows objects that implement ComponentInterface or DataFilterReadInterface
    // to receive the where clauses applied or reset in this panel.
    public boolean addListener( Object o ) {
        // Only these two types are accepted, which keeps the casts in actionPerformed and apply
        // valid. The same object added twice is notified twice.
        if (o == null) return false;
        if (o instanceof ComponentInterface || o instanceof DataFilterReadInterface) {
            listeners.addElement(o);
            return true;
        }
        return false;
    }

    /**
     * Action listener.
     * @param ae The event.
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == buttons.resetButton) {
            // The graph takes precedence over the raw filter, and only one of them is reset; every
            // registered listener is reset as well.
            if (graph != null) {
                graph.applyWhereClause(null, true);
            } else if (data != null) {
                data.applyWhereClause(null, true);
            }
            for (int i=0;i<listeners.size();i++) {
                Object o = listeners.elementAt(i);
                if (o instanceof ComponentInterface) {
                ( ( ComponentInterface ) o ).applyWhereClause( null, true );
                } else {
                    ( ( DataFilterReadInterface ) o ).applyWhereClause(null, true);
                }
            }

            // The panel is cleared only after all targets have been reset.
            centerPanel.removeAllClauses();

            validate();
            centerPanel.validate();
            centerPanel.repaint();

        } else if (source == buttons.applyButton) {
            apply();
        }
    }

    /**
     * Build the where clause and apply it.
     */
    public void apply() {
        // A blank clause returns before anything is applied; the reset button is the way to clear
        // a filter.
        String where = getWhereClause();
        if (where == null || where.trim().length() == 0) return;

        ignoreDataEvents = true;
        where = centerPanel.getWhereClause();
        if (where == null || where.trim().length() == 0) {
            where = null;
        }

        if (graph != null) {
            graph.applyWhereClause(where,true);
        } else if (data != null) {
            data.applyWhereClause(where,true);
        }
        for (int i=0;i<listeners.size();i++) {
            Object o = listeners.elementAt(i);
            if (o instanceof ComponentInterface) {
                ( ( ComponentInterface ) o ).applyWhereClause( where, true );
            } else {
                ( ( DataFilterReadInterface ) o ).applyWhereClause(where, true);
            }
        }
        centerPanel.setApplied();

        ignoreDataEvents = false;

        // Holds only clauses that went through apply(), so retainWhereClause returns null until
        // the first apply.
        whereClause = where;
        where = getWhereClause();
    }

    // Returns the last applied where clause.
    public String retainWhereClause() {
        return whereClause;
    }

    /**
     * Get the where clause.
     * @return The where clause
     */
    public String getWhereClause() {
        return centerPanel.getWhereClause();
    }

    /**
     * Set a custom where clause.
     * @param str The where clause
     */
    public void setCustom(String str) {
        // A null or blank clause clears the panel rather than being passed on to setCustom.
        if (str == null || str.trim().length() == 0) {
            centerPanel.removeAllClauses();
        } else {
            centerPanel.setCustom(str);
        }
        validate();
        centerPanel.validate();
        centerPanel.repaint();
    }

}
