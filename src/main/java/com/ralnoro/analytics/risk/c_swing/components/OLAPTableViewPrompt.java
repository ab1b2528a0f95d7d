/*
 * Acts as the shared base for windows that show an OLAP data set only as a table. It builds a
 * frame sized from the main view and routes window closing through doClose. It supplies View
 * methods that mostly delegate to the main view, such as session and action loader. A static list
 * is shared by every instance; doClose removes the closing prompt from that list. Subclasses can
 * supply a menu bar, icon, and content placed in the main contents panel.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.iquery.metadata.business.InformationMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Base class for any dialog/frame that is a table only view of an OLAP data set.
 */
public abstract class OLAPTableViewPrompt extends PromptBuilder implements View {

    private RiskObject _object;
    private JMenuBar _menubar;
    private JPanel _mainContents = new JPanel(new GridBagLayout());
    /**
     * Static, so all OLAP table prompts share one list; getOLAPPrompts exposes it.
     */
    private static List _viewers = new ArrayList();
    private InformationMap _informationMap = null;
    /**
     * Set by doClose so a later windowClosing event does not run the close sequence a second time.
     */
    private boolean _closeAlreadyDone = false;

    /**
     * width and height are minimum sizes; the public constructor uses 500 by 200.
     */
    protected OLAPTableViewPrompt(InformationMap im, int width, int height) {
        super("javax.swing.JFrame");
        init(im, width, height);
    }

    public OLAPTableViewPrompt(InformationMap informationMap) {
        super("javax.swing.JFrame");
        init(informationMap, 500, 200);
    }

    private void init(InformationMap informationMap, int width, int height) {
        _informationMap = informationMap;

        // Change the size
        Dimension size = getView().getComponent().getSize();
        // Starts from three quarters of the main view's size; an 1200x800 main view gives 900x600.
        // The Math.max calls below then keep at least the requested minimum, so a 400x240 view
        // would become 500x200 under the defaults.
        size.width  = (3*(size.width))/4;
        size.height = (3*(size.height))/4;

        size.width = Math.max(width, size.width);
        size.height = Math.max(height, size.height);

        setSize(size.width, size.height);

        setPromptButtonTypes(getDialogButtons());

        if (getWindow() instanceof JDialog) {
            JDialog dialog = (JDialog)getWindow();
            // Default closing is disabled so the windowClosing listener, via doWindowClose, is the
            // only close path.
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    doWindowClose();
                }
            });
        }
        else if (getWindow() instanceof Frame) {
            Frame frame = (Frame)getWindow();
            if (frame instanceof JFrame) {
                ((JFrame)frame).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            }

            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    doWindowClose();
                }
            });
        }
    }

    // ///////////////////////////////////////
    // View Interface Methods (PartialImplementation)
    // ///////////////////////////////////////

    public View getView() {
        return MainView.getView();
    }

    public RiskItem getRiskItem() {
        return null;
    }


    public void setTitle(String title) {
        // Appends the information map's label, so "Report" with a map labelled "Claims" becomes
        // "Report: Claims".
        title =title + ": " + _informationMap.getLabel();

        super.setTitle(title);
    }

    /**
     * Get the information map that defined the hierarchy that is this views base view.
     * @return InformationMap object
     */
    public InformationMap getInformationMap() {
        return _informationMap;
    }

    /**
     * Gets the RiskObject involved in this view
     *
     * @return a Risk Object
     */
    public RiskObject getRiskObject() {
        return _object;
    }

    // ///////////////////////////////////////
    // PromptBuilder Methods
    // ///////////////////////////////////////
    protected Container createWindow(Window parent, String classname) {
        Container c = super.createWindow(parent, classname);

        // The icon and menu bar are only installed when the created window is a JFrame.
        if (c instanceof JFrame) {
            JFrame frame = (JFrame)c;
            frame.setIconImage(ImageCache.getImage(getFrameIcon()));

            getActionLoader(); // forces the action loader to initialize
            if (getMenuBar() != null) {
                frame.setJMenuBar(getMenuBar());
            }
        }
        // updateState is a no-op here; subclasses can override it to set their state once the
        // window exists.
        updateState();

        return c;
    }

    protected Component createPromptContents() {
        return _mainContents;
    }

    public void doClose() {
        _closeAlreadyDone = true;
        // Removes this prompt from the shared static list before cancelling the prompt.
        getOLAPPrompts().remove(this);
        doCancel();
    }

    public void doWindowClose() {
        if (!_closeAlreadyDone) {
            doClose();
        }
    }

    public void updateState() {
        //noop
    }


    public ActionLoader getActionLoader() {
        return getView().getActionLoader();
    }


    public Component getComponent() {
        return getWindow();
    }

    public Session getSession() {
        return MainView.getView().getSession();
    }

    public JMenuBar getMenuBar() {
        // Builds the menu bar lazily. Because createMenuBar returns null here, it is asked again
        // on each call until a subclass returns a bar.
        if (_menubar == null) {
            _menubar = createMenuBar();
        }
        return _menubar;
    }

    public JPanel getMainContents() {
        return _mainContents;
    }

    public static List getOLAPPrompts() {
        return _viewers;
    }

    public String[] getDialogButtons() {
        // Labels handed to setPromptButtonTypes during init.
        return new String[] { "Close", "Help" };
    }

    protected JMenuBar createMenuBar() {
        return null;
    }

    protected String getFrameIcon() {
        return "riskappl.gif";
    }

}
