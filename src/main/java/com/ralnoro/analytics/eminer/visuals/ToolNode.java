/*
 * Represents one mining component as a diagram node and serves as its source of property values,
 * property descriptors, views and property-sheet rules. Either constructor sets the icon, tooltip
 * and node id from a ComponentInfo and falls back to an "Unknown" icon and an error tooltip when
 * it is null; the second constructor takes the id and label from a MiningNode. Property values are
 * fetched from the diagram's workspace by node id, while descriptors and views come from the
 * ComponentInfo. Run progress is shown in three ways: setState maps state constants to status
 * codes, setMessage wraps the title in a two-row HTML table, and setHostname shows the host in the
 * content text.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySheetRuleProvider;
import com.ralnoro.analytics.eminer.components.ViewProvider;
import com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory;
import com.ralnoro.graphics.components.pfd.PFDCompositeNode;

import java.awt.Color;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

public class ToolNode extends PFDCompositeNode implements PropertiesBean, ViewProvider, PropertySheetRuleProvider {

    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    /**
     * Evaluated once when the class loads, so a later change to the logger level does not affect
     * the guarded log call in getProperties.
     */
    private static final boolean _debug = logger.isLoggable(Level.FINEST);
    private static final String HTML_RUNNING_TEMPLATE = "<html><body><table><tr align=\"center\"><td>{0}</td></tr><tr align=\"center\" bgcolor=\"green\"><td>{1}</td></tr></table></body></html>";
    /**
     * Matches titles produced from HTML_RUNNING_TEMPLATE. The reluctant group 1 stops at the first
     * </td>, so it recovers the plain title that was placed in the first cell.
     */
    private static final Pattern HTML_PATTERN = Pattern.compile("^<html><body><table><tr align=\"center\"><td>(.*?)</td></tr>.*");
    /**
     * State constants accepted by setState.
     */
    public static final int UPDATING = 1;
    public static final int RUNNING = 2;
    public static final int ERROR = 3;
    public static final int CANCELLED = 4;
    public static final int REPORTING = 5;
    public static final int COMPLETED = 6;
    public static final int NORMAL = 7;
    private static final Color COLOR_RUNNING = new Color(0, 128, 0);
    private static final Color COLOR_ERROR = Color.red;
    private static final Color COLOR_REPORTING = Color.blue;
    private static final Color COLOR_UPDATING = COLOR_RUNNING;

    private Diagram _diagram;
    private String m_nodeid;
    private ComponentInfo toolInfo;
    private MiningNode _node;
    private PropertySheetListener _psListener;
    private String _hostname;

    /**
     * The label serves as both the title and the node id. _node stays null on this path, and tinfo
     * may be null.
     */
    public ToolNode(Diagram diagram, Point p, ComponentInfo tinfo, String nodeLabel) {
        setNodeIcon(tinfo != null ? tinfo.getLargeIcon() :
                    new ImageIcon(ImageLoader.getIcon("Unknown.gif", 32)));
        setTitleText(nodeLabel);
        setLocation(p);
        _diagram = diagram;
        _hostname = null;
        toolInfo = tinfo;
        if (toolInfo != null) {
            setToolTipText(toolInfo.getDisplayName());
        } else {
            setToolTipText(RB.getString("tooltips.tools.errornode.txt"));
        }
        m_nodeid = nodeLabel;
        setResizable(false);
    }

    /**
     * node must be non-null. The title is set through setDescription, which for a DataSource
     * component replaces the tooltip set just above.
     */
    public ToolNode(Diagram diagram, MiningNode node, Point p) {
        setNodeIcon(node.getComponent() != null ? node.getComponent().getLargeIcon() :
                    new ImageIcon(ImageLoader.getIcon("Unknown.gif", 32)));
        setLocation(p);
        _diagram = diagram;
        _node = node;
        _hostname = null;
        toolInfo = _node.getComponent();
        if (toolInfo != null) {
            setToolTipText(toolInfo.getDisplayName());
        } else {
            setToolTipText(RB.getString("tooltips.tools.errornode.txt"));
        }
        m_nodeid = _node.getID();
        setName(m_nodeid);
        setDescription(_node.getLabel());
        setResizable(false);
    }

    public Diagram getDiagram() {
        return _diagram;
    }

    public String getNodeLabel() {
        return m_nodeid;
    }

    /**
     * Fetches the workspace's properties for this node id and adds NODEID and Extension entries to
     * the returned map. Any Throwable, including one from a null toolInfo at isExtension, is
     * passed to ExceptionHandler, and null is returned.
     */
    public Map getProperties() {
        try {
            if (_debug)
                logger.finest("calling getNodeProperties with nodeid=" + m_nodeid);
            Map map = getWorkspace().getNodeProperties(m_nodeid);
            // add fake runtime props
            map.put("NODEID", m_nodeid);
            String extension = toolInfo.isExtension() ? RB.getString("buttons.prompt.yes.txt") : RB.getString("buttons.prompt.no.txt");
            map.put("Extension", extension);
            return map;

        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        } finally {
            // Runs on both the success and failure paths and is not guarded by _debug.
            logger.finest("returning from getProperties()");
        }
        return null;
    }

    /**
     * get an array of property descriptors for this tool
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns an empty array rather than null when there is no tool info.
        if (toolInfo != null)
            return toolInfo.getPropertyDescriptors();
        else
            return new PropertyDescriptor[0];
    }

    public ComponentInfo getToolInfo() {
        return toolInfo;
    }

    /**
     * get an array of views for this tool
     */
    public PropertyInfo[] getView(String name) {
        if (toolInfo != null)
            return toolInfo.getView(name);
        else
            return new PropertyInfo[0];
    }

    public MiningWorkspace getWorkspace() {
        return _diagram.getWorkspace();
    }

    /**
     * Get the userdefined description
     * this is the title text
     */
    public String getDescription() {
        String text = getTitleText();
        return text;
    }

    /**
     * The match is case-insensitive after trimming. For example, a DataSource labelled "Sales"
     * gets the tooltip "<display name> (Sales)".
     */
    public void setDescription(String txt) {
        setTitleText(txt);
        if ( (toolInfo != null) && (toolInfo.getName() != null)
                 && (toolInfo.getName().trim().equalsIgnoreCase("DataSource"))) {
            setToolTipText(toolInfo.getDisplayName() + " (" + txt + ")");

        }
    }

    /**
     * Unwraps any earlier HTML first so that repeated calls do not nest tables. For example, with
     * title "Filter", the message "Running" gives a table with "Filter" over a green "Running"
     * row; a later "Done" recovers "Filter" and rewraps it. A null or blank message restores the
     * plain title.
     */
    public void setMessage(String txt) {
        String s = getDescription();
        if (s != null) {
            Matcher m = HTML_PATTERN.matcher(s);
            if (m.matches()) {
                s = m.group(1);
            }
        }
        if (txt == null || txt.trim().length() < 1) {
            setTitleText(s);
        } else {
            s = MessageFormat.format(HTML_RUNNING_TEMPLATE, s, txt);
            setTitleText(s);
        }
    }

    /**
     * Content text changes only when the host changes. The same name again does nothing, and null
     * clears the text to "".
     */
    public void setHostname(String hostname) {
        if (_hostname == null) {
            if (hostname != null) {
                _hostname = hostname;
                setContentText("[" + hostname + "]");
            }
        } else if (hostname != null) {
            if (!_hostname.equals(hostname)) {
                _hostname = hostname;
                setContentText("[" + hostname + "]");
            }
        } else {
            _hostname = null;
            setContentText("");
        }
    }

    /**
     * NORMAL and CANCELLED map to 0; UPDATING, RUNNING and REPORTING map to 3; COMPLETED maps to
     * 5; ERROR maps to 2. Any other value leaves the status unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case NORMAL:
                setStatus(0);
                break;
            case UPDATING:
                setStatus(3);
                break;
            case RUNNING:
                setStatus(3);
                break;
            case CANCELLED:
                setStatus(0);
                break;
            case REPORTING:
                setStatus(3); //to put it in the run group
                break;
            case COMPLETED:
                setStatus(5);
                break;
            case ERROR:
                setStatus(2);
                break;
        }
    }

    /**
     * Provide a mechanism for obtaining Views
     */
    public DefaultPropertyView[] getViews() {
        // Unlike getView, this returns null with no tool info, so callers must check for null.
        if (toolInfo != null)
            return toolInfo.getViews();
        else
            return null;
    }

    /**
     * containers and shapes implement the PropertySheetRuleProvider interface
     */
    public PropertySheetListener getPropertySheetRule(PropertySheetModel psModel) {
        // Builds a listener from the model's factory and caches it for the no-argument overload.
        // toolInfo must be non-null here.
        PropertySheetListenerFactory _psFactory = psModel.getPropertySheetListenerFactory();
        _psListener = _psFactory.make(toolInfo.getPropertyController());
        return _psListener;
    }

    /**
     * Returns null until the one-argument overload has run, and afterwards returns the listener
     * from its most recent call.
     */
    public PropertySheetListener getPropertySheetRule() {
        return _psListener;
    }
}
