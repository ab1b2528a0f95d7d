package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.ui.components.GlassPanelUtilities;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.text.NLFormats;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 *  Grab bag of miscellaneous UI utilities.
 */
public class UIUtilities {

    /**
     * Built lazily by getGlobalDateFormat from the "global.date.format" resource and the default
     * locale at first use, then kept for the life of the class.
     */
    private static Format _globalDateFormat;

    /**
     * Same as _globalDateFormat, but built from "global.datetime.format".
     */
    private static Format _globalDateTimeFormat;

    /**
     * Same as _globalDateFormat, but built from "global.number.format" through getNumberFormat.
     */
    private static Format _globalNumberFormat;
    /**
     * A 3D rotation angle to be used for beveling the chart.  The value is in degrees.
     */
    public static final double THREE_D_ROTATION = 15.0D;
    /**
     * A 3D tilt to be used for beveling the chart.
     */
    public static final double THREE_D_TILT = -5.0D;
    /**
     * A 3D zoom to be used for beveling the chart.
     */
    public static final double THREE_D_ZOOM = 2.5D;


    /**
     * Shared by the setCons overloads that take no constraints object. Every such call overwrites
     * and returns this same instance, so use the result (for example pass it to add) before the
     * next call. GridBagLayout copies the constraints when a component is added, so reusing the
     * instance afterwards leaves earlier components alone.
     */
    private static GridBagConstraints _cons = new GridBagConstraints(); // used by setCons

    /**
     * Sets the GridBagConstraints according to the specified parameters.
     *
     * @param gridX Sets the cell's grid x location in the grid bag layout.
     * @param gridY Sets the cell's grid y location in the grid bag layout.
     * @param gridWidth Sets the number of grid cells the component uses horizontally.
     * @param gridHeight Sets the number of grid cells the component uses vertically.
     * @param weightX Sets the extra horizontal space to assign to the component.
     * @param weightY Sets the extra vertical space to assign to the component.
     * @param anchor Sets the anchor point code used to determine where the component
     *               sits within the display area.
     * @param fill Sets the fill type code used to determine how to fill the display area.
     * @param insets Sets the padding to the component.
     * @return A GridBagConstraints.
     */
    public static GridBagConstraints setCons(
        int gridX,
        int gridY,
        int gridWidth,
        int gridHeight,
        double weightX,
        double weightY,
        int anchor,
        int fill,
        Insets insets) {
            // Returns the shared _cons, not a new object.
            return UIUtilities_CMP.setCons(
            _cons,
            gridX,
            gridY,
            gridWidth,
            gridHeight,
            weightX,
            weightY,
            anchor,
            fill,
            insets);
    }

    /**
     * Sets the specified GridBagConstraints according to the specified parameters.
     *
     * @param cons An existing GridBagConstraints to be set.
     * @param gridX Sets the cell's grid x location in the grid bag layout.
     * @param gridY Sets the cell's grid y location in the grid bag layout.
     * @param gridWidth Sets the number of grid cells the component uses horizontally.
     * @param gridHeight Sets the number of grid cells the component uses vertically.
     * @param weightX Sets the extra horizontal space to assign to the component.
     * @param weightY Sets the extra vertical space to assign to the component.
     * @param anchor Sets the anchor point code used to determine where the component
     *               sits within the display area.
     * @param fill Sets the fill type code used to determine how to fill the display area.
     * @param insets Sets the padding to the component.
     * @return A GridBagConstraints.
     */
    public static GridBagConstraints setCons(
        GridBagConstraints cons,
        int gridX,
        int gridY,
        int gridWidth,
        int gridHeight,
        double weightX,
        double weightY,
        int anchor,
        int fill,
        Insets insets) {
            return UIUtilities_CMP.setCons(
            cons,
            gridX,
            gridY,
            gridWidth,
            gridHeight,
            weightX,
            weightY,
            anchor,
            fill,
            insets);
    }

    /**
     * Sets the GridBagConstraints according to the specified parameters.
     *
     * @param gridX Sets the cell's grid x location in the grid bag layout.
     * @param gridY Sets the cell's grid y location in the grid bag layout.
     * @param gridWidth Sets the number of grid cells the component uses horizontally.
     * @param gridHeight Sets the number of grid cells the component uses vertically.
     * @param weightX Sets the extra horizontal space to assign to the component.
     * @param weightY Sets the extra vertical space to assign to the component.
     * @param anchor Sets the anchor point code used to determine where the component
     *               sits within the display area.
     * @param fill Sets the fill type code used to determine how to fill the display area.
     * @param insets Sets the padding to the component.
     * @param ipadx Sets the component's horizontal padding.
     * @param ipady Sets the component's vertical padding.
     * @return A GridBagConstraints.
     */
    public static GridBagConstraints setCons(
        int gridX,
        int gridY,
        int gridWidth,
        int gridHeight,
        double weightX,
        double weightY,
        int anchor,
        int fill,
        Insets insets,
        int ipadx,
        int ipady) {
            // Also returns the shared _cons, now with ipadx and ipady set as well.
            return UIUtilities_CMP.setCons(
            _cons,
            gridX,
            gridY,
            gridWidth,
            gridHeight,
            weightX,
            weightY,
            anchor,
            fill,
            insets,
            ipadx,
            ipady);
    }

    /**
     * Sets the specified GridBagConstraints according to the specified parameters.
     *
     * @param cons An existing GridBagConstraints to be set.
     * @param gridX Sets the cell's grid x location in the grid bag layout.
     * @param gridY Sets the cell's grid y location in the grid bag layout.
     * @param gridWidth Sets the number of grid cells the component uses horizontally.
     * @param gridHeight Sets the number of grid cells the component uses vertically.
     * @param weightX Sets the extra horizontal space to assign to the component.
     * @param weightY Sets the extra vertical space to assign to the component.
     * @param anchor Sets the anchor point code used to determine where the component
     *               sits within the display area.
     * @param fill Sets the fill type code used to determine how to fill the display area.
     * @param insets Sets the padding to the component.
     * @param ipadx Sets the component's horizontal padding.
     * @param ipady Sets the component's vertical padding.
     * @return A GridBagConstraints.
     */
    public static GridBagConstraints setCons(
        GridBagConstraints cons,
        int gridX,
        int gridY,
        int gridWidth,
        int gridHeight,
        double weightX,
        double weightY,
        int anchor,
        int fill,
        Insets insets,
        int ipadx,
        int ipady) {
            return UIUtilities_CMP.setCons(
            cons,
            gridX,
            gridY,
            gridWidth,
            gridHeight,
            weightX,
            weightY,
            anchor,
            fill,
            insets,
            ipadx,
            ipady);
    }

    /**
     * A prime location for a JOptionPane is JDIC.  If the dialog's parent is a Frame
     * and that frame is not visible, JOptionPane won't appear. Unless the
     * dialog's parent is the Frame's RootPane.
     *
     * @param c
     * @return Suitable parent for JOptionPane
     */
    private static Component correctOwnerForBug4255200(Component c) {
        // For a null c this is the first visible frame, or null when none is visible. JOptionPane
        // then falls back to its own shared root frame.
        Component retval = getSuitableParent(c);

        // if passed component is a RootPaneContainer (like JWDialog or JFrame),
        // use its rootPane for the parent JOptionPane.  See bug 4255200.
        //
        // if there is any trouble displaying JOptionPanes, before trying to
        // solve it yourself realize that there is a known java bug of not
        // being able to display a JOptionPane if the parent is a Frame, and
        // the Frame is not visible (like if we iconify the RE).  by giving
        // the option pane's root the parent as JDIC (it's rootpane), the
        // JOptionPane will scurry up the hierarchy to the first visible
        // component, and will work, even if JDIC is not visible.
        //
        if (c != null && c instanceof RootPaneContainer)
            retval = ((RootPaneContainer) c).getRootPane();

        return retval;
    }

    /**
     * A convenience method to return a suitable parent component in the
     * following order:
     * 
     * 1. Window ancestor of the Component passed in, or if there is none, the Component itself, or
     * 2. If the Component is null, the first visible frame
     * 
     * @param owner A suitable component with which to find the top-level
     * component.
     * @return A parent component, or null if no component was passed in and no
     * frame is visible.
     */
    private static Component getSuitableParent(Component owner) {

        // Get a visible parent component from the passed in parent argument. 
        if (owner == null) {
            // With no owner, fall back to the first visible frame, which may be null.
            return getSuitableParent();
        }
        
        // Find a Java visible Swing window for our parent.
        Component retval = SwingUtilities.getWindowAncestor(owner);
        // A component not yet placed in any window is used as its own parent.
        if (retval == null) {
            retval = owner;
        }
        return retval;
    }

    /**
     * A convenience method to return the first visible frame.
     * 
     * @return The first visible frame, or null if no frame is visible.
     */
    private static Container getSuitableParent() {

        Container retval = null;

        // If a visible component was not found ...
        if (retval == null) {
        	 
			// Get a visible parent component from the parent component pool.
			Frame[] frames = Frame.getFrames();
			// See if we can find a non-null Java visible Swing window
			for (int i = 0; i < frames.length; i++) {
				// Frame.getFrames also lists hidden frames, hence the visibility test. The first
				// visible frame in that order wins.
				if ((frames[i] != null) && frames[i].isVisible()) {
					retval = frames[i];
					// All done
					return retval;
				}
			}
        }
        return retval;
    }

    /**
     * Every dialog wrapper here passes its owner through correctOwnerForBug4255200 before handing
     * it to JOptionPane.
     */
    public static void showMessageDialog(Component obj, Object msg) {
        JOptionPane.showMessageDialog(correctOwnerForBug4255200(obj), msg);
    }

    public static void showMessageDialog(
        Component obj,
        Object msg,
        String title,
        int messageType) {
            JOptionPane.showMessageDialog(
            correctOwnerForBug4255200(obj),
            msg,
            title,
            messageType);
    }

    /**
     * Returns JOptionPane's result code, for example CLOSED_OPTION when the dialog is closed
     * without a choice.
     */
    public static int showConfirmDialog(
        Component obj,
        Object msg,
        String title,
        int optionType,
        int messageType,
        Icon icon) {
            return JOptionPane.showConfirmDialog(
            correctOwnerForBug4255200(obj),
            msg,
            title,
            optionType,
            messageType,
            icon);
    }

    public static int showConfirmDialog(
        Component obj,
        Object msg,
        String title,
        int optionType,
        int messageType) {
            return JOptionPane.showConfirmDialog(
            correctOwnerForBug4255200(obj),
            msg,
            title,
            optionType,
            messageType);
    }

    /**
     * The last argument reaches JOptionPane as its option type, for example YES_NO_OPTION,
     * whatever the parameter is called.
     */
    public static int showConfirmDialog(
        Component obj,
        Object msg,
        String title,
        int messageType) {
            return JOptionPane.showConfirmDialog(
            correctOwnerForBug4255200(obj),
            msg,
            title,
            messageType);
    }

    public static int showConfirmDialog(Component obj, Object msg) {
        return JOptionPane.showConfirmDialog(correctOwnerForBug4255200(obj), msg);
    }

    public static Object showInputDialog(
        Component parentComponent,
        Object message,
        String title,
        int messageType,
        Icon icon,
        Object[] selectionValues,
        Object initialSelectionValue) {
            // Returns null when the user cancels. Otherwise it returns one of selectionValues, or
            // the typed text when selectionValues is null.
            return JOptionPane.showInputDialog(
            correctOwnerForBug4255200(parentComponent),
            message,
            title,
            messageType,
            icon,
            selectionValues,
            initialSelectionValue);
    }


    public static String getSilkColorScheme() {
        // "Industry" is returned only when the lookup throws RiskException. A property that comes
        // back null is returned as null.
        String colorScheme = "Industry";
        try {
            colorScheme = MetaData.getProperty("silk.color.scheme");
        } catch (RiskException e) {
            // do nothing
        }

        return colorScheme;
    }

    public static void setSilkStyle(BaseElementComponent bec) {
        SILKGlobal global = SILKGlobal.getInstance();
        StyleCollection sc = (StyleCollection) global.getPropertyValue(48);
        Style myStyle = null;
        try {
            // Both a MetaDataException and a name with no matching style end in the "Statistical"
            // style.
            myStyle = sc.getStyle(MetaData.getProperty("silk.style"));
        } catch (MetaDataException mde){
            myStyle = null;
        }
        if (myStyle == null) {
            myStyle = sc.getStyle("Statistical");
        }
        // This changes the current style of the global collection, not only the style of bec.
        sc.setCurrentStyle(myStyle);
        bec.setStyle(myStyle);
    }

    public static JTextComponent getTextComponent(JComboBox combobox) {
        return UIUtilities_CMP.getTextComponent(combobox);
    }

    /**
     *  Returns AAMT Common global date time format.
     */
    public static Format getGlobalDateTimeFormat() {

        if (_globalDateTimeFormat == null) {
            // A MissingResourceException from getString is not caught. The field then stays null,
            // so the next call tries again.
            ResourceBundle rb = ResourceManager.getResourceBundle(View.class);
            String pattern = rb.getString("global.datetime.format");
            _globalDateTimeFormat = getDateTimeFormat(pattern);
        }

        return _globalDateTimeFormat;
    }

    /**
     * Creates a DateFormat object using the specified pattern and locale.
     *
     * @param  pattern
     *             the pattern describing the date and time format
     */
    public static Format getDateTimeFormat(String pattern) {
            return getDateFormat(pattern, true);
    }

    /**
     *  Returns AAMT Common global date format.
     */
    public static Format getGlobalDateFormat() {

        if (_globalDateFormat == null) {
            ResourceBundle rb = ResourceManager.getResourceBundle(View.class);
            String pattern = rb.getString("global.date.format");
            _globalDateFormat = getDateFormat(pattern);
        }

        return _globalDateFormat;
    }

        /**
     * Creates a DateFormat object using the specified pattern and locale.
     *
     * @param  pattern
     *             the pattern describing the date and time format
     */
    public static Format getDateFormat(String pattern) {
            return UIUtilities.getDateFormat(pattern, false);
    }
        /**
         * Tries, in order: SimpleDateFormat with the locale-adjusted pattern, SimpleDateFormat
         * with the raw pattern, a SASDateTimeFormat wrapped by DateFormatProxy, and finally a JDK
         * default. A null pattern makes both SimpleDateFormat attempts throw NullPointerException.
         * That exception is swallowed so the next step runs.
         */
        protected static Format getDateFormat(String pattern, boolean datetime) {
                Format format = null;

                // Convert the given pattern (if necessary) to be consistent with
                // the locale's format.
                Locale locale = Locale.getDefault();
                // The default locale is read on every call, while the cached global formats keep
                // the locale from their first call.
                String saspattern = NLFormats.getPattern(pattern, locale);

                // Attempt to create a SimpleDateFormat with the SAS resource-
                // file format pattern. Most SAS patterns for non-English locales
                // are incompatible with the java.text.SimpleDateFormat class.
                try {
                        format = new SimpleDateFormat(saspattern);
                } catch (NullPointerException e) {
                } catch (IllegalArgumentException e) {
                }

                // If the SAS resource-file format pattern wasn't successful, attempt
                // to use the original pattern which is, usually, more compatible with
                // SimpleDateFormat ...
                if (format == null) {
                        try {
                                format = new SimpleDateFormat(pattern);
                        } catch (NullPointerException e) {
                        } catch (IllegalArgumentException e) {
                        }
                }
                
                // If it still hasn't succeeded, try to create a SASDateTimeFormat.

                if (format == null) {
                        saspattern = pattern;
                        // If SASFormat.getInstance returns anything other than a
                        // SASDateTimeFormat, this cast throws ClassCastException out of the
                        // method.
                        format = DateFormatProxy.getInstance((SASDateTimeFormat) SASFormat.getInstance(saspattern, locale));
                }

                // Finally, it failed, so let the default date format do it.

                if (format == null) {
                        // Reached only when DateFormatProxy.getInstance returns null.
                        format = datetime ? DateFormat.getDateTimeInstance() : DateFormat.getDateInstance();
                }

                return format;

        }

    public static Format getGlobalNumberFormat() {
        if (_globalNumberFormat == null) {
            ResourceBundle rb = ResourceManager.getResourceBundle(View.class);
            String pattern = rb.getString("global.number.format");
            _globalNumberFormat = getNumberFormat(pattern);
          }
        return _globalNumberFormat;
    }

    /**
     * The default locale is read on every call. The SAS format is used when SASFormat returns one.
     * Otherwise the locale's general NumberFormat is used, and the pattern is ignored.
     */
    public static Format getNumberFormat(String pattern) {
        Object instance;

        // Get format for default locale
        Locale locale = Locale.getDefault();
        instance = SASFormat.getInstance(pattern, locale);
        if (instance == null) {
            instance = NumberFormat.getInstance(locale);
        }

        // Whatever SASFormat.getInstance returns must be a Format, or this cast throws
        // ClassCastException.
        return (Format) instance;
    }


    public static Date parseDate(String dateString) throws ParseException {
        // Uses the cached global date format, so the first call also loads it.
        return parseDate(getGlobalDateFormat(), dateString);
        }

        /**
         * A null format skips straight to the JDK date instances for the default locale, tried
         * from SHORT to FULL. Format.parseObject(String) throws ParseException rather than
         * returning null when nothing parses. It also ignores text after a valid prefix, so
         * trailing characters are accepted.
         */
        public static Date parseDate(Format format, String dateString) throws ParseException {
                Date retDate  = null;
                int[] styles = {
                        DateFormat.SHORT,
                        DateFormat.MEDIUM,
                        DateFormat.LONG,
                        DateFormat.FULL };

                try {
                        if (format != null) {
                                retDate = (Date) format.parseObject(dateString);
                        }
                        if (retDate == null) {
                                // A style that fails to parse hands on to the next one; the
                                // ParseException of the last style is rethrown below.
                                for (int i = 0; i < styles.length; i++) {
                                        format = DateFormat.getDateInstance(styles[i]);
                                        try {
                                                retDate = (Date) format.parseObject(dateString);
                                        } catch (ParseException pe) {
                                                if (i == styles.length - 1) {
                                                        throw pe;
                                                }
                                        }
                                        if (retDate != null) {
                                                break;
                                        }
                                }
                        }
                } catch (Throwable t) {
                        // Callers see only ParseException. Other failures, such as a
                        // ClassCastException from a format whose result is not a Date, are
                        // rewrapped with error offset -1.
                        if (t instanceof ParseException) {
                                throw (ParseException) t;
                        } else {
                                throw new ParseException(t.getMessage(), -1);
                        }
                }

                return retDate;

    }

    /**
     * Adds the specified DocumentFilter to any other DocumentFilter already in place.  The DocumentFilter in place
     * and the new DocumentFilter are wrapped into a new DocumentFilterMulticaster, which is then installed as the
     * Document's DocumentFilter.
     *
     * If a JTextComponent's document is not an AbstractDocument,
     * no filter can be set and nothing is done.
     *
     * @param c Component to add a DocumentFilter to
     * @param f DocumentFilter to be added
     */
    public static void addDocumentFilter(JTextComponent c, DocumentFilter f) {
        // A null component is ignored, just like a document that is not an AbstractDocument.
        if (c != null) {
            Document d = c.getDocument();
            if (d instanceof AbstractDocument) {
                AbstractDocument ad = (AbstractDocument) d;
                DocumentFilter of = ad.getDocumentFilter();
                // The current filter may be null. It is wrapped together with f rather than
                // replaced, so each call nests one more multicaster around the previous chain.
                ad.setDocumentFilter(new DocumentFilterMulticaster(of, f));
            }
        }
    }

    /**
     * Removes the specified DocumentFilter instance from the DocumentFilter currently in place.  If the DocumentFilter
     * in place is not a DocumentFilterMulticaster, and it is passed the same fileter instance that is in place, or a
     * null filter instance, then it's filter instance will be unset,  If the DocumentFilter in place is a
     * DocumentFilterMulticaster, then the specified filter instance will be removed from the DocumentFilterMulticaster.
     *
     * If a JTextComponent's document is not an AbstractDocument,
     * no filter can be removed and nothing is done.
     *
     * @param c Component to remove a DocumentFilter from
     * @param f DocumentFilter to be removed
     */
    public static void removeDocumentFilter(JTextComponent c, DocumentFilter f) {
        if (c != null) {
            Document d = c.getDocument();
            if (d instanceof AbstractDocument) {
                AbstractDocument ad = (AbstractDocument) d;
                DocumentFilter of = ad.getDocumentFilter();
                // Removing f from a multicaster leaves that multicaster installed, even if nothing
                // remains in it.
                if (of instanceof DocumentFilterMulticaster) {
                    DocumentFilterMulticaster dfm = (DocumentFilterMulticaster) of;
                    dfm.remove(f);
                } else if (f == null || f.equals(of)) {
                    ad.setDocumentFilter(null);
                }
            }
        }
    }

    /**
     * Sets the specified DocumentFilter instance as the single filter on the current filter on the JTextComponent.
     *
     * If a JTextComponent's document is not an AbstractDocument,
     * no filter can be set and nothing is done.
     *
     * @param c Component to set a DocumentFilter on
     * @param f DocumentFilter to be set
     */
    public static void setDocumentFilter(JTextComponent c, DocumentFilter f) {
        if (c != null) {
            Document d = c.getDocument();
            if (d instanceof AbstractDocument) {
                AbstractDocument ad = (AbstractDocument) d;
                // Replaces the whole chain, including any multicaster. A null f removes all
                // filtering.
                ad.setDocumentFilter(f);
            }
        }
    }

    /** Method used to return an int value representing the selected index of a combobox if and only if any of the
     *  items stored in the combobox's list match the toString value of the object returned by the #getSelectedItem()
     *  method i.e. the combobox's JTextComponent's value matches the selected item's toString value.
     *     If the list is bound to a collection (like a List, Array or Vector), this value is computed by doing a
     *  collection.indexof(comboboxSelectedItem).  Otherwise
     *  the call to #getSelectedIndex() is used.
     */
    public static int getSelectedIndex(JComboBox combobox) {
        Object o = combobox.getSelectedItem();
        ComboBoxModel model = combobox.getModel();
        // indexOf returns the first equal element, so with duplicate items the earliest index
        // wins. It returns -1 when the selected item, such as text typed into an editable combo,
        // is not in the list.
        if( model instanceof List) {
            return ((List)model).indexOf(o);
        } else {
            return combobox.getSelectedIndex();
        }
    }

    /** Method used to return an int value representing the selected index of a list.
     *  If the list is bound to a collection (like a List, Array or Vector), this value is computed by doing a
     *  collection.indexof(list.getSelectedValue()). Otherwise the call to #getSelectedIndex() is used.
     */
    public static int getSelectedValue(JList list) {
            Object o = list.getSelectedValue();
            ListModel model = list.getModel();
            // Returns an index, not a value: the first index equal to the selected value. Nothing
            // selected gives -1 unless the list itself holds null.
            if( model instanceof List) {
                    return ((List)model).indexOf(o);
            } else {
                    return list.getSelectedIndex();
            }
    }

    /**
     * Assign a glasspane overlay to the specified component. This is necessary because
     * overlays must be attached to a RootPaneContainer class instead of regular component.
     *
     *
     * @param component Component to attach the glasspane overlay to
     * @param glasspane Component to install on the glasspane, usually an object that extends JComponent
     */
    public static void setGlassPane(Component component, Component glasspane) {
        GlassPanelUtilities.setGlassPane(component,glasspane);
    }

    /**
     * Retrieve the glasspane overlay to the specified component. This is necessary because
     * overlays must be stored in a RootPaneContainer class instead of a regular component.
     *
     *
     * @param component Component used attach the glasspane to
     * @return the component currently installed as the glasspane or null if none.
     */
    public static Component getGlassPane(Component component) {
        return GlassPanelUtilities.getGlassPane(component);
    }

    /**
     * Sets a flag to indicate that a particular component should be treated as busy or not busy.
     *
     * @param component Component to be marked as busy
     * @param busy True if the component should be marked busy, false if not busy.
     */
    public static void setBusy(Component component, boolean busy) {
       GlassPanelUtilities.setBusy(component, busy);
    }

    /**
     * Updates the progress message of a particular busy component
     *
     * @param component Component to be updated as busy
     * @param message Text that describes the state of the busy operation
     */
    public static void updateBusyMessage(Component component, String message) {
	   GlassPanelUtilities.updateBusyMessage(component, message);
    }

    /**
     * Sets a flag to indicate that a particular component should be treated as busy or not busy.
     * A specific progress message is also sent to the glasspane
     *
     * @param component Component to be marked as busy
     * @param busy True if the component should be marked busy, false if not busy.
     * @param message Text that describes the state of the busy operation
     */
    public static void setBusy(Component component, boolean busy, String message) {
       GlassPanelUtilities.setBusy(component, busy, message);
    }

    /**
     * Returns a boolean indicating whether a particular Component object is "busy"  or not "busy"
     *
     * @param component Component to be queried for its busy state
     * @return true if the component is busy, false if not
     */
    public static boolean isBusy(Component component) {
        return GlassPanelUtilities.isBusy(component);
    }

    /**
     * Returns the closest parent component that implements RootPaneContainer, starting
     * with a component's immediate parent and crawling up the SWING component hierarchy
     *
     * @param component Component and its parent hierarchy to be searched
     * @return the closest RootPaneContainer object to a component
     */
    public static RootPaneContainer getRootPaneContainer(Component component) {
        return GlassPanelUtilities.getRootPaneContainer(component);
    }

    /**
     *  Gets the busy glass pane component for the given component, if there is one.
     *
     * @param c the component whose root pane is searched for a busy glass pane
     * @return the busy glass pane component for the given component, or null if there isn't one
     */
    public static BusyGlassPanel getBusyGlassPanel(Component c) {
        // c must not be null: a null c is not a Container, so c.getParent() throws
        // NullPointerException. When c is a Container, the search starts at c itself.
        Container cw = (c instanceof Container) ? (Container) c : c.getParent();
        for (;cw != null;cw = cw.getParent())
            if (cw instanceof JRootPane)
                break;
        JRootPane rootpane = (JRootPane) cw;
        // Null when no JRootPane is above c, or when its glass pane is some other component.
        return rootpane == null
        || !(rootpane.getGlassPane() instanceof BusyGlassPanel) ? null
                                        : (BusyGlassPanel) rootpane.getGlassPane();
    }

    /**
     * Creates a new BusyGlassPanel and sets it as the glass pane of the root pane above the given component.
     * Use this whenever a rootpane's glass pane is intended to be a BusyGlassPane,
     * such as to prevent the user from clicking or to display a busy rotating wait cursor.  The new
     * panel will be visble if the given busy flag is true.
     *
     * The alternateComponent parameter will be used in the event it is not null, and the primary component
     * has no rootpane ancestor.  Some objects are undisplayable (like MenuItems) and will have no rootpane
     * ancestor.
     *
     * @param c the top of this component's hierarchy will be worked into the glass pane
     * @param busy flag indicating the panel is busy or not
     * @param textToShow optional text to be shown when the panel itself is shown
     * @param alternateComponent an alternate component to be used if the primary has no root pane
     * @return the new busy glass panel, or null if no root pane was found
     */
    public static BusyGlassPanel getBusyGlassPanel(
        final Component c,
        final boolean busy,
        final String textToShow,
        Component alternateComponent) {
        // Same precondition: c must not be null, even when alternateComponent is given.
        Container cw = (c instanceof Container) ? (Container) c : c.getParent();
        for (; cw != null; cw = cw.getParent())
            if (cw instanceof JRootPane)
                break;
        // The alternate component is searched only when c has no JRootPane ancestor.
        if (cw == null && alternateComponent != null) {
            Component ac = alternateComponent;
            cw = (ac instanceof Container) ? (Container) ac : ac.getParent();
            for (; cw != null; cw = cw.getParent())
                if (cw instanceof JRootPane)
                    break;
        }
        BusyGlassPanel bp = null;
        if (cw != null) {
            JRootPane rootpane = (JRootPane) cw;
            // A fresh panel replaces whatever glass pane the root pane had, even an existing
            // BusyGlassPanel, so any state kept on the old one is lost.
            bp = new BusyGlassPanel(1L);
            rootpane.setGlassPane(bp);
            bp.setVisible(busy);
            if (busy) {
                // The progress text is shown only when busy. With busy false the panel is
                // installed hidden and textToShow is ignored.
                bp.showProgressDialog(textToShow);
            }
        }
        return bp;
    }

    /**
     *  Washes out a text component to show it is disabled or restores it's default state
     *
     * @param tc text component
     * @param restoreTextComponent if true, restores the text component to non wash out ui
     * @param removeBorder if true, removes border
     *
     * @return JTextComponent
     */
    public static JTextComponent washOutTextComponent(
        JTextComponent tc,
        boolean restoreTextComponent,
        boolean removeBorder) {
        // The component is always left enabled. The washed-out look comes from editability,
        // colours and opacity, not from disabling, and a component that was disabled before the
        // call is enabled by it.
        tc.setEnabled(true);
        tc.setEditable(restoreTextComponent);
        if (restoreTextComponent) {
            tc.setBackground(Properties_CMP.COLOR_TEXT_BG);
            tc.setDisabledTextColor(Properties_CMP.COLOR_TEXT_NOTEDITABLE_FG);
            // Removing the listener before adding it keeps repeated calls from stacking it,
            // provided getFocusEventListener returns the same instance each time.
            tc.removeFocusListener(UIUtilities_CMP.getFocusEventListener());
            tc.addFocusListener(UIUtilities_CMP.getFocusEventListener());
            tc.setOpaque(true);
        } else {
            // While not editable, the text keeps its normal foreground colour.
            tc.setDisabledTextColor(tc.getForeground());
            tc.removeFocusListener(UIUtilities_CMP.getFocusEventListener());
            tc.addFocusListener(UIUtilities_CMP.getFocusEventListener());
            tc.setOpaque(false);
        }
        if (removeBorder) {
            // The border is painted in the current background colour, which the restore branch has
            // just set. No edge is visible, but the text keeps an inset of 2, 3, 2, 2 pixels (top,
            // left, bottom, right).
            tc.setBorder(BorderFactory.createMatteBorder(2, 3, 2, 2, tc.getBackground()));
        } else {
            // This is a plain JTextField's border plus one extra pixel on the left.
            tc.setBorder(
                BorderFactory.createCompoundBorder(
                    (new JTextField()).getBorder(),
                    BorderFactory.createEmptyBorder(0, 1, 0, 0)));
        }
        return tc;
    }

    public static final int JSPLITPANE_DIVIDER_WIDTH = 10;

}
