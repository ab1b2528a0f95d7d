/*
 * Stand-alone frame prompt that wraps a TableViewerPanel to show one dataset of a RiskItem, with
 * OK and Help buttons. The nested panel subclass records each result set it holds in the prompt's
 * shared list, so that done, called from destroy, can close those result sets and their
 * statements. The panel's contents are built on the first createPromptContents call. After that,
 * the first check box found in the panel is wired to save its state to metadata, and its state is
 * restored from there. A static block sets the date format used by TableViewerPanel.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.components.GlassPanelUtilities;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.dsview.TableViewerPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;

public class TableViewerPrompt extends PromptBuilder {

    private RiskItem _item;
    /**
     * Built in the constructor; getTableViewerPanel also returns it.
     */
    private MyTableViewerPanel _panel = null;
    /**
     * Guards createPromptContents so the panel's contents and the check box listener are set up
     * only once.
     */
    private boolean _uiCreated = false;

    private class MyTableViewerPanel extends TableViewerPanel {
        private JCheckBox _checkbox;

        public MyTableViewerPanel(String datasetName, Object titleItem, Dimension containerSize, SQLQueryUtil queryUtil) {
            super(datasetName, titleItem, containerSize, queryUtil);
        }

        /**
         * Breadth-first search of the panel's component tree for the first JCheckBox, cached once
         * found; when none exists it returns null and searches again on the next call.
         */
        private JCheckBox getCheckBox() {

            if (_checkbox != null) {
                return _checkbox;
            }

            List l = new ArrayList();
            l.add(this);

            // The list acts as a queue: containers are taken from the front and child containers
            // are appended at the back, so shallower check boxes are found first.
            while (l.isEmpty() == false) {
                Container container = (Container) l.remove(0);
                int size = container.getComponentCount();
                for (int i = 0; i < size; i++) {
                    Component c = container.getComponent(i);
                    if (c instanceof JCheckBox) {
                        _checkbox = (JCheckBox) c;
                        return _checkbox;
                    } else if (c instanceof Container) {
                        l.add(c);
                    }
                }
            }

            return null;
        }

        //remember result sets so that done() can close them
        protected void updateDataSetName(String datasetName) {
            // The result set in use before the switch is recorded unless already present, so it
            // stays reachable after super replaces it.
            if (_tableResultSet != null && !_sledgeHammer.contains(_tableResultSet)) {
                _sledgeHammer.add(_tableResultSet);
            }

            super.updateDataSetName(datasetName);

            // The result set opened for the new name is recorded as well.
            if (_tableResultSet != null) {
                _sledgeHammer.add(_tableResultSet);
            }
        }

        /**
         * Formats the bundle's fmt.title with the item's text and the dataset name, using an empty
         * string when no name is set yet.
         */
        public String getTitle() {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();
            MessageFormat format = new MessageFormat(rb.getString(rbkey + "fmt.title"));
            String datasetName = getDataSetName();
            datasetName = (datasetName == null) ? "" : datasetName;
            return format.format(new Object[] { _item.toString(), datasetName });
        }

        /**
         * After the parent's own cleanup, each recorded result set is closed and then its
         * statement; each step has its own catch, so one failure does not stop the remaining
         * closes.
         */
        public void done() {
            super.done();
            for (int i = 0; i < _sledgeHammer.size(); i++) {
                try {
                    ResultSet rs = _sledgeHammer.get(i);
                    Statement stmt = null;

                    try {
                        stmt = rs.getStatement();
                    }
                    catch (Exception e) {}

                    try {
                        rs.close();
                    }
                    catch (Exception e) {}

                    try {
                        stmt.close();
                    }
                    catch (Exception e) {}
                }
                catch (Exception e) {}
            }
        }
    }
    
    /**
     * Runs once when the class loads: the global date format is used if it is a DateFormat,
     * otherwise a short date instance, and the result is set on TableViewerPanel.
     */
    static
    {
        DateFormat dateFormat = null ;
        try{
            dateFormat = (DateFormat)UIUtilities.getGlobalDateFormat();
        }
        catch(ClassCastException e){
            dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        }
        
        TableViewerPanel.setDataFormat(dateFormat);
                  
    }
    
    /**
     * Filled by the nested panel and read by its done; as an instance field it is initialized
     * before the constructor body runs, so it exists by the time the panel is built.
     */
    ArrayList<ResultSet> _sledgeHammer = new ArrayList();

    public TableViewerPrompt(View view, RiskItem item, String datasetName) {
        // Opens as its own JFrame; the panel starts at the view component's size and the window
        // then takes the panel's size.
        super("javax.swing.JFrame");

        Dimension size = view.getComponent().getSize();
        _item = item;
        _panel = new MyTableViewerPanel(datasetName, _item, size, view.getSession());

        setTitle(_panel.getTitle());
        setSize(_panel.getSize());
        setPromptButtonTypes(new String[] { "OK", "Help" });

    }

    /**
     * Switches the shown dataset while the panel is marked busy, then retitles the window from the
     * panel's new title.
     */
    public void setDataSetName(String ds) {
        if (_panel != null) {
            GlassPanelUtilities.setBusy(_panel, true);
            _panel.setDataSetName(ds);
            setTitle(_panel.getTitle());
            GlassPanelUtilities.setBusy(_panel, false);

        }
    }

    protected TableViewerPanel getTableViewerPanel() {
        return _panel;
    }

    /**
     * Sets the frame icon from the metadata entry under this prompt's key prefix, falling back to
     * the main view frame's icon when the lookup throws MetaDataException.
     */
    protected Container createWindow(Window parent, String classname) {
        Container c = super.createWindow(parent, classname);

        if ( c instanceof Frame) {
            Frame frame = (Frame) c;
            try {
                frame.setIconImage(ImageCache.getImage(MetaData.getProperty(getRBKEY() + "icon")));
            }
            catch ( MetaDataException exc ) {
                Frame f = (Frame) PromptBuilder.getTopLevelWindow(MainView.getView().getComponent()) ;
                frame.setIconImage(f.getIconImage());
            }
        }

        return c;
    }

    /**
     * Closes the panel's recorded result sets before the parent teardown; a failure there is
     * rethrown unchecked and the parent destroy does not run.
     */
    public void destroy() {
        try {

            if (_panel != null) {
                _panel.done();
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }

        super.destroy();
    }

    public void doOK() {
        super.doOK();

    }

    /**
    * @return the risk item
    * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemUIBuilder#getRiskItem()
    */
    public RiskItem getRiskItem() {
        return _item;
    }

    protected Component createPromptContents() {
        if (_panel != null && !_uiCreated) {
            _uiCreated = true;
            _panel.createPromptContents();
            intializeShowColumns();
        }

        return _panel;
    }

    /**
     * The listener is added before the saved state is restored, so the restore also writes the
     * state back to metadata whenever it changes the selection.
     */
    public void intializeShowColumns() {
        final JCheckBox checkbox = _panel.getCheckBox();

        if (checkbox == null) {
            return;
        }

        checkbox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // Stores "true" when checked and "false" otherwise; metadata errors are
                    // ignored.
                    Boolean state = (e.getStateChange() == ItemEvent.SELECTED) ? Boolean.TRUE : Boolean.FALSE;
                    MetaData.setProperty("TableViewerPrompt.checkbox", String.valueOf(state));
                }
                catch (Exception ex) {
                }
            }
        });

        try {
            String state = MetaData.getProperty("TableViewerPrompt.checkbox");
            // Any text other than "true", ignoring case, and a null value both give false, so an
            // unsaved state leaves the box unchecked.
            checkbox.setSelected(new Boolean(state).booleanValue());
        }
        catch (Exception ex) {
        }
    }
}
