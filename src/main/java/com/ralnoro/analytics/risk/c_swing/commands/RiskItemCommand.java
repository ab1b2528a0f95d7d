package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.PromptManager;
import com.ralnoro.analytics.risk.c_swing.components.ReportPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * A class attach to a RiskItem
 * 
 * 
 */
public abstract class RiskItemCommand extends Command {

    /**
     * The cursor to restore once the busy cursor is no longer needed.
     */
    private Cursor _cursor;
    /**
     * Created lazily by getRiskItemPrompt and cleared in commandFinished, so each run gets a fresh
     * prompt.
     */
    private RiskItemPrompt _prompt;
    /**
     * By default there is no wait cursor while the prompt is prepared, and the view is marked busy
     * while the command executes.
     */
    private boolean _toggleCursorOnStart = false;
    private boolean _toggleCursorOnExecute = true;
    private String _windowClassName;
    private String _busyInfoMsg;
    /**
     * Set by commandCanceled and never reset in this class. A reused instance keeps reporting
     * canceled.
     */
    private boolean _isCancel;
    // Used to remember that the BUSY CURSOR is set.
    protected boolean _isBusy = false;

    /**
     * The command's own lifecycle events are routed to the overridable methods below. Registering
     * as a vetoable listener lets commandStart stop the command by throwing PropertyVetoException.
     */
    public RiskItemCommand() {
        CommandListener listener = new CommandListener(1) {
            protected void commandCanceled(Command command, PropertyChangeEvent event) {
                RiskItemCommand.this.commandCanceled(command, event);
            }

            protected void commandException(Command command, PropertyChangeEvent event) {
                RiskItemCommand.this.commandException(command, event);
            }

            protected void commandFinished(Command command, PropertyChangeEvent event) {
                RiskItemCommand.this.commandFinished(command, event);
            }

            protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException {
                RiskItemCommand.this.commandStart(command, event);
            }

            protected void commandStarted(Command command, PropertyChangeEvent event) {
                RiskItemCommand.this.commandStarted(command, event);
            }
        };
        addPropertyChangeListener(listener);
        addVetoableChangeListener(listener);
    }

    /**
     * Construct the class with a string describing an information message
     * that will displayed via the glass pane.
     */
    public RiskItemCommand(String busyMsg) {
        this();
        _busyInfoMsg = busyMsg;
    }

    public RiskItemPrompt getRiskItemPrompt() {
        if (_prompt != null) {
            return _prompt;
        }
        // If createRiskItemPrompt returns null, nothing is cached. Creation and
        // processPostCreatePrompt then repeat on every call, with null.
        _prompt = createRiskItemPrompt();
        processPostCreatePrompt(_prompt);
        return _prompt;
    }

    /**
     * A means to get at the prompt without creating a new one.
     */
    public RiskItemPrompt getRiskItemPromptWithNoCreate() {
        return _prompt;
    }

    /**
     * An empty method that subclasses can override to tack on additional
     * processing procedures.
     */
    protected void processPostCreatePrompt(RiskItemPrompt prompt) {
        // Subclasses override as needed.
    }

    /**
     * Enabled only with a connected session that has a current environment.
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        boolean status = false;
        Session session = MainView.getView().getSession();
        status = session != null && session.isConnected() &&
            session.getCurrentEnvironment() != null;
        return status;
    }

    /**
     * Record that the Command was canceled
     */
    protected void commandCanceled(Command command, PropertyChangeEvent event) {
        _isCancel = true;
    }

    /**
     * Test if this command has been canceled.
     */
    public boolean hasBeenCanceled() {
        return _isCancel;
    }

    /**
     * Display an error dialog and carry on
     */
    protected void commandException(Command command, PropertyChangeEvent event) {
        Exception exception = null;

        try { 
            // lets get to the root cause...
            exception = command.getException();
            // Descends the cause chain to the deepest Exception and stops at a cause that is not
            // an Exception. A null command exception fails here and is reported by the catch
            // below.
            Throwable t;
            while ((t = exception.getCause()) != null &&
                    t instanceof Exception) {
                exception = (Exception)t;
            }
            UnhandledExceptionPrompt.handleUnhandledException(getView().getComponent(), 
                    exception, false, false);
        }
        catch (Exception e) 
        {
            // If showing the error dialog fails, both the cascading and the original stack traces
            // go to standard error.
            System.err.println("An exception was throwing completing this command.  Please pass this log message and any additional information to SAS Technical Support  "
                               + "Class: " + this.getClass().getName() + '\n' + 
                               " Msg: " + e.getMessage() + '\n' + 
                               " Failed trying to display exception : " +
                               (exception == null ? " null " : exception.getMessage()) + "\n");
            System.err.println("Cascading exception ");
            e.printStackTrace();
            System.err.println("Original exception ");
            if (exception != null)
            {
                exception.printStackTrace();
            }
        }
    }

    protected void commandFinished(Command command, PropertyChangeEvent event) {
        View view = null;
        Component component = null;

        try 
        {
            // The prompt is dropped so the next run builds a new one.
            _prompt = null;// clean up.
            view = getView();

            if (view != null) {
                component = view.getComponent();
            }

            RiskItem item = getRiskItem();
            updateRiskItem(item);
            view.updateState();
        }
        finally 
        {
            // Safely disable the cursor if it has been set.
            if (view != null && component != null &&
                    _isBusy) {
                // This is inside finally, so the busy state set in commandStarted is cleared even
                // when updating the item throws.
                setBusy(false);             	
            }
            // The cursor saved in commandStarted is restored once, then forgotten.
            if (_cursor != null && component != null) {
                component.setCursor(_cursor);
                _cursor = null;
            }
        }

    }

    /**
     * Subclasses return false to skip updateRiskItem entirely.
     */
    protected boolean refreshRiskItem() {
        return true;
    }

    /**
     * Update the label of the RiskItem only if the type of the
     * RiskItem is an extension of RiskObject. Usually changing a 
     * RiskObject requires this method as the label for the item
     * in the tree might have changed.
     * @param item
     */
    protected void updateRiskItem(RiskItem item) {
        if (!refreshRiskItem()) {
            return;
        }

        // Only items whose object class is a RiskObject subtype get their label updated.
        if (item == null || 
                !ClassOp.isA(item.getObjectClass(), RiskObject.class)) {
            return;
        }

        try {
            // Update the tree item label. Some commands have renamed or changed the 
            // description of the object.
            String updateLabel = null;
            // If fetching the description fails, the label is left unchanged.
            try { 
                RiskObject object = getRiskObject();
                if (object != null) {
                    updateLabel = object.getDescription();
                }
            }
            catch (Exception ignore) {
            }
            if (updateLabel != null) {
                item.setLabel(updateLabel);
            }
            // Top-level items are updated through the main window builder by type and name. Nested
            // items refresh themselves.
            if (item.getParent() == null) {
                getMainWindowBuilder().updateTreeRiskItem(item.getObjectType(),
                        item.getName(),
                        updateLabel);
            }
            else {
                item.refresh();
            }
        }
        catch (Throwable t) {
        }

    }

    /**
     * Execute any pre-checks for this command - for most instances this
     * procedures gets overridden and usually displays a prompt to get the user
     * to provide some data.
     */
    protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException {
        // With no prompt, the command proceeds without asking the user anything.
        RiskItemPrompt prompt = getRiskItemPrompt();
        if (prompt != null) {
            if (prompt instanceof ReportPrompt) {
                // need at least one member
                String msg = ((ReportPrompt) prompt).modelHasData();
                // A report model without data shows the message and vetoes the command.
                if (msg != null) {
                    UIUtilities.showMessageDialog(getView().getComponent(), msg);
                    throw new PropertyVetoException(msg, event);
                }
            }
            String windowClassName = getWindowClassName();
            if (windowClassName != null && prompt instanceof JWindowBuilder) {
                JWindowBuilder builder = (JWindowBuilder) prompt;
                builder.setWindowClassName(windowClassName);
            }
            boolean toggleCursorOnStart = getToggleCursorOnStart();
            Component component = getView().getComponent();
            if (toggleCursorOnStart) {
                _cursor = component.getCursor();
                component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            prompt.setModal(true);


            // The saved cursor is restored before the prompt is shown, so the wait cursor covers
            // only the setup.
            if (toggleCursorOnStart) {
                component.setCursor(_cursor);
                _cursor = null;
            }


            ((PromptManager) PromptManager.getInstance()).addPrompt(prompt);
            prompt.setVisible(true);

            // a canceled prompt vetoes the command
            switch (prompt.getReturnCode()) {
            case 2:
                throw new PropertyVetoException("Command: " + command + " CANCELED", event);
            default:
                break;
            }
        }
    }


    protected void commandStarted(Command command, PropertyChangeEvent event) {
    	// The original cursor is saved so commandFinished can restore it after the wait cursor.
    	if (getToggleCursorOnExecute()) {
            setBusy(true);
            // reset the cursor to show busy.
            Component component = getView().getComponent();
            _cursor = component.getCursor();
            component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	}
    }

    protected abstract RiskItemPrompt createRiskItemPrompt();

    /**
     * Precedence is a RiskItem context, then the first selected tree object, then a new RiskItem
     * for the current environment, so this never returns null. The selection is read only when an
     * environment is current.
     */
    public RiskItem getRiskItem() {
        Object context = getContext();
        if (context instanceof RiskItem) {
            return (RiskItem) context;
        }

        MainWindowBuilder builder = getMainWindowBuilder();
        Object[] o = null;
        if (builder.getCurrentEnvironment() != null) {
            o = builder.getSelectedObjects();
        }
        RiskItem item = (o != null && o.length > 0) ? (RiskItem) o[0] : null;
        if (item == null) {
            item = new RiskItem(builder.getCurrentEnvironment());
        }
        return item;
    }

    /**
     * Get the RiskObject. If the item does not hold true to being an instance of
     * RiskObject then in the best tree tradition, 'nada'
     * 
     * @return null or the RiskObject represented by the item in the tree.
     */
    public RiskObject getRiskObject() {
        try {
            // A disconnected session yields null. A failure while checking the connection is
            // ignored and the lookup continues.
            if (!getSession().isConnected()) {
                return null;
            }
        }
        catch (Exception ignored) {
            // not worried
        }
        RiskObject object = null;
        RiskItem item = getRiskItem();
        if (item != null) {
            // Null when the item's object class is not a RiskObject subtype.
            object = ClassOp.isA(item.getObjectClass(), RiskObject.class) ? (RiskObject) item.getObject() : null;
        }
        return object;
    }

    /**
     * Calls get<Type>Names on the environment by reflection. For example, type "RiskFactorCurve"
     * calls getRiskFactorCurveNames. A String[] is copied into a list, and other results are used
     * as the list itself. Failures are rethrown as RuntimeException.
     */
    protected List getAllocatedNames() {
        RiskItem item = getRiskItem();
        List names = new ArrayList();
        if (item != null) {
            String type = item.getObjectType();
            String methodName = "get" + type + "Names";
            Environment env = item.getEnvironment();
            Object origObject = null;
            try {
                origObject = ClassOp.invoke(env, methodName, null);

                if (origObject instanceof String[]) {
                    String[] ns = (String[]) origObject;
                    for (int i = 0; i < ns.length; i++) {
                        names.add(ns[i]);
                    }
                }
                else {
                    names = (List) origObject;
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
        return names;
    }

    public View getView() {
        return MainView.getView();
    }

    public void setGlassPane(Component glassPane) {
        UIUtilities.setGlassPane(getView().getComponent(), glassPane);
    }

    public Component getGlassPane() {
        return UIUtilities.getGlassPane(getView().getComponent());
    }

    public final boolean getToggleCursorOnStart() {
        return _toggleCursorOnStart;
    }

    public final boolean getToggleCursorOnExecute() {
        return _toggleCursorOnExecute;
    }

    public final void setToggleCursorOnStart(boolean toggleCursorOnStart) {
        _toggleCursorOnStart = toggleCursorOnStart;
    }

    public final void setToggleCursorOnExecute(boolean toggleCursorOnExecute) {
        _toggleCursorOnExecute = toggleCursorOnExecute;
    }

    /**
     * Set the name to look for in the PromptManager for re-using window objects.
     */
    public void setWindowClassName(String windowClassName) {
        _windowClassName = windowClassName;
    }

    /**
     * Returns the name used to lookup a re-use JWindow.
     */
    public String getWindowClassName() {
        return _windowClassName;
    }
    public String getBusyInfoMessage() {
        return _busyInfoMsg;
    }

    /**
     * _isBusy changes only when a view component exists, which keeps it in line with what was
     * actually shown.
     */
    public void setBusy(boolean busy) {
        View v = getView();
        Component c = (v != null) ? v.getComponent() : null;
        if (c != null) {
            UIUtilities.setBusy(c, busy, this.getBusyInfoMessage());
            _isBusy = busy;
        }
    }

    public Session getSession() {
        return MainView.getView().getSession();
    }

    /**
     * Report and return true if the specified dataset does not exist.
     */
    protected boolean userWarnedOfNonExistantDataset(String datasetName) {
        try {
            if (getRiskItem().getEnvironment().resultSetExists(datasetName)) {
                return false;
            }
            // Now try to see if it exists but the workspace library has not defined yet.
            int idx = datasetName.indexOf(".");// 2 part name?
            if (idx != -1) {
                String dslib = datasetName.substring(0, idx);
                if (!getSession().libraryNameExists(dslib, true)) {
                    String msg = MessageFormat.format(ResourceManager.getResource(RiskItemCommand.class, "nolibForDataset.err.fmt.txt"), (Object)datasetName,(Object)dslib);
                    // allow user to define a library...//
                    ToolsSetupLibrariesCommand command = new ToolsSetupLibrariesCommand(getSession().getWorkspace(), msg, dslib, null, true, true, true);

                    // A blank name, or a name other than the missing library, after the setup
                    // dialog counts as not defined and ends with a warning.
                    if (command.execute()) {
                        // may have changed the library name defined.
                        String newlibName = command.getLibraryName();
                        if (newlibName == null || newlibName.trim().length() == 0 || !newlibName.equalsIgnoreCase(dslib)) {
                            msg = MessageFormat.format(ResourceManager.getResource(RiskItemCommand.class, "didNotDefineLib.err.fmt.txt"), (Object)datasetName, (Object)dslib);
                            UserMessage.showErrorMessage(MainView.getView().getComponent(), msg);
                            return true;
                        }

                    }

                    // The dataset is checked again after the user may have defined the library.
                    if (getRiskItem().getEnvironment().resultSetExists(datasetName)) {
                        return false;
                    }

                }

            }
            String msg = MessageFormat.format(ResourceManager.getResource(RiskItemCommand.class, "nodataset.err.fmt.txt"), (Object)datasetName);
            UserMessage.showErrorMessage(MainView.getView().getComponent(), msg);

            return true;
        }
        catch (RiskException e) {
            // A RiskException produces no warning and is reported as the dataset not missing.
            return false;
        }

    }

}
