/*
 * Shows a read-only dialog of one risk item's properties as a two-column grid of captions and
 * values. The values are loaded once. The loader first asks the item's environment for the
 * properties. If that returns null or throws, it reads them from the item's own object.
 * createContents sets the window title from a resource pattern filled with the item's name.
 * createPromptContents loads the values and then adds seven rows: name, description, type,
 * modification date, inheritance, environment name and environment path.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CalendarOp;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectProperties;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** 
 * A prompt to display the properties of a risk item.
 * 
 */
public class PropertiesPrompt extends PromptBuilder {

    private RiskItem _item;

    /** Contents **/
    String _name;
    String _description;
    String _objectType;
    java.util.Date _modificationDate;
    String _inheritance;
    String _environmentName;
    String _environmentPath;

    /**
     * Row counter that createPromptContents resets and advances. It is 0 before the contents are
     * built and 7 afterwards.
     */
    protected int _numRows;
    /**
     * Keeps loadValues() from querying the item more than once.
     */
    boolean _loaded = false;

    /**
     * Create a properties prompt.
     * 
     * @param view  The main view.
     * @param item  The item whose properties are shown.
     */
    public PropertiesPrompt(View view, RiskItem item) {
        // The owner is the top-level window of the main view's component. It must be a Frame, or
        // this cast throws ClassCastException.
        super((Frame) getTopLevelWindow(view.getComponent()));

        _item = item;
        setSize(new Dimension(550, 300));
        setPromptButtonTypes(new String[]{"OK", "Help"});
    }

    protected Object getObject() {
        return null;
    }

    protected void setName(String n) {
        _name = n;
    }

    protected void setDescription(String d) {
        _description = d;
    }

    protected boolean isLoaded() {
        return _loaded;
    }

    protected void setLoaded(boolean b) {
        _loaded = b;
    }

    protected void loadValues() {
        if (isLoaded()) {
            return;
        }

        // The flag is set before the load runs, so a second call never reloads, even if the first
        // load found nothing.
        setLoaded(true);
        loadValues(getRiskItem());
    }

    protected void loadValues(RiskItem item) {
        setName(item.getName());

        setDescription(item.getLabel());

        try {
            // first try to load from server
            String objectType = item.getRiskItemObjectType();
            // The type and name identify the properties on the environment. A null result, or any
            // exception, falls through to the item's object.
            RiskObjectProperties propObject =
                    item.getEnvironment().getRiskObjectProperties(item.getName(), objectType);

            if (propObject != null) {
                // This path passes the inheritance as its ID string. The fallback path passes
                // getInheritanceStatus(). Both end up in InheritanceType.lookup.
                setValues(propObject.getObjectType(),
                        propObject.getModificationDate(),
                        propObject.getInheritance().getID(),
                        propObject.getEnvironmentName(),
                        propObject.getEnvironmentPath());

                return;
            }
        } catch (Exception re) {
            // couldn't load from server, try the object
        }

        Object o = item.getObject();

        // If the object is not a RiskObject, type, date, inheritance and environment fields stay
        // null.
        if (o instanceof RiskObject) {
            RiskObject propObject = (RiskObject) o;

            setValuesFromRiskObject(propObject);
        }
    }


    protected void setValuesFromRiskObject(RiskObject propObject) {
        setValues(propObject.getObjectType(),
                propObject.getModificationDate(),
                propObject.getInheritanceStatus(),
                propObject.getEnvironmentName(),
                propObject.getEnvironmentPath());
    }

    protected void setValues(String objectType,
            java.util.Date modificationDate,
            String inheritanceStatus,
            String environmentName,
            String environmentPath) {
        _objectType = objectType;
        _modificationDate = modificationDate;
        _inheritance = inheritanceStatus;
        _environmentName = environmentName;
        _environmentPath = environmentPath;
    }

    /**
     * Get a riskitem.
     * 
     * @return The riskitem.
     */
    public RiskItem getRiskItem() {
        return _item;
    }

    /**
     * Create the contents.
     * 
     * @return A component.
     */
    protected Component createContents() {
        Component c = super.createContents();
        ResourceBundle rb = getRB();
        // The title pattern comes from the bundle, with the item's name as its first argument.
        MessageFormat format = ResourceManager.getMessageFormat(rb.getString("PropertiesPrompt.title"));

        setTitle(format.format(new Object[]{getRiskItem().getName()}));

        return c;
    }

    /** 
     * Create the contents for the prompt.
     * 
     * @return The contents.
     */
    protected Component createPromptContents() {
        // All resource keys below are this prefix plus a suffix, so a subclass that overrides the
        // prefix switches to its own keys.
        String rbkey = getStandardRBPropertiesPrefix();
        ResourceBundle rb = getRB();
        JPanel panel = new JPanel();

        // The fields must be filled before any row reads them.
        loadValues();

        int hGap = 7;
        int vGap = 7;
        // Every cell gets a 7-pixel margin on all four sides.
        Insets insets = new Insets(vGap, hGap, vGap, hGap);
        JLabel label;

        _numRows = 0;

        label = new JLabel(rb.getString(rbkey + "label.name"));
        // Each row puts a caption in column 0 and its value in column 1, at row _numRows, which
        // then goes up by one.
        GridBag.addTo(panel, label, 0, _numRows, 1, 1, 0.0d, 0, insets);

        label = new JLabel(_name);
        GridBag.addTo(panel, label, 1, _numRows, 1, 1, 1.0d, 0, insets);

        _numRows++;

        label = new JLabel(rb.getString(rbkey + "label.description"));
        GridBag.addTo(panel, label, 0, _numRows, 1, 1, 0.0d, 0, insets);

        label = new JLabel(_description);
        GridBag.addTo(panel, label, 1, _numRows, 1, 1, 1.0d, 0, insets);

        _numRows++;

        label = new JLabel(rb.getString(rbkey + "label.type"));
        GridBag.addTo(panel, label, 0, _numRows, 1, 1, 0.0d, 0, insets);

        String objdesc = _objectType;

        // Uses the type's description if the lookup succeeds. It falls back to the raw type string
        // if the lookup throws or the description is null or empty, and to an empty string if the
        // type itself is null.
        try {
            ObjectType ot = ObjectType.lookup(_objectType);
            objdesc = ot.getDescription();
        } catch (Exception e) {
            objdesc = _objectType;
        }

        if (objdesc == null) {
            objdesc = "";
        }

        if (objdesc.length() == 0) {
            objdesc = (_objectType != null ? _objectType : "");
        }

        label = new JLabel(objdesc);
        label.setBackground(Color.RED);
        GridBag.addTo(panel, label, 1, _numRows, 1, 1, 1.0d, 0, insets);

        _numRows++;

        // The date pattern is read from the bundle, so each locale can choose how the modification
        // date is shown.
        DateFormat format = (DateFormat) UIUtilities.getDateFormat(rb.getString(rbkey + "date.format"));

        label = new JLabel(rb.getString(rbkey + "label.modified"));
        GridBag.addTo(panel, label, 0, _numRows, 1, 1, 0.0d, 0, insets);

        java.util.Date mdate = _modificationDate;
        String date = "";

        // With no modification date, the field stays empty.
        if (mdate != null) {
            // Converts the date into the format's own calendar so that the millisecond field can
            // be adjusted.
            Calendar c = CalendarOp.toCalendar(format.getCalendar(), mdate);
            int millis = c.get(Calendar.MILLISECOND);
            // Rounds milliseconds to the nearest hundred. For example, 456 becomes 4.56, which
            // rounds to 5 and gives 500.
            millis = (int) Math.round((double) millis / 100.0) * 100;
            c.set(Calendar.MILLISECOND, millis);
            mdate = c.getTime();
            date = format.format(mdate);
        }

        label = new JLabel(date);
        GridBag.addTo(panel, label, 1, _numRows, 1, 1, 1.0d, 0, insets);

        _numRows++;

        label = new JLabel(rb.getString(rbkey + "label.inherit"));
        GridBag.addTo(panel, label, 0, _numRows, 1, 1, 0.0d, 0, insets);

        // The stored inheritance string is mapped to a type whose name is what the row shows.
        InheritanceType it = InheritanceType.lookup(_inheritance);
        label = new JLabel(it.getName());
        GridBag.addTo(panel, label, 1, _numRows, 1, 1, 1.0d, 0, insets);

        _numRows++;

        label = new JLabel(rb.getString(rbkey + "label.envname"));
        GridBag.addTo(panel, label, 0, _numRows, 1, 1, 0.0d, 0, insets);

        label = new JLabel(_environmentName);
        GridBag.addTo(panel, label, 1, _numRows, 1, 1, 1.0d, 0, insets);

        _numRows++;

        label = new JLabel(rb.getString(rbkey + "label.envpath"));
        GridBag.addTo(panel, label, 0, _numRows, 1, 1, 0.0d, 0, insets);

        label = new JLabel(_environmentPath);
        GridBag.addTo(panel, label, 1, _numRows, 1, 1, 1.0d, 0, insets);

        _numRows++;

        return panel;
    }

    /**
     * Get the standard RB properties prefix.
     * 
     * @return The standard rb properties prefix.
     */
    protected String getStandardRBPropertiesPrefix() {
        return "PropertiesPrompt.";
    }

    /** 
     * Get the number of rows.
     * 
     * @return The number of rows.
     */
    protected int getNumberOfRows() {
        // Meaningful only after createPromptContents has run.
        return _numRows;
    }
}
