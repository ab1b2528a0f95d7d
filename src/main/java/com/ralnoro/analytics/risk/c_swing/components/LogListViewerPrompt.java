/*
 * Runs code-editor windows that show log text (type 5) or list text (any other type), using state
 * shared across instances in static fields. getInstance hands out one shared prompt per type.
 * addLogListHolder appends incoming text to every open viewer of its type on the event thread, or
 * caches the text when no viewer is open. createCodeEditor drains that cache into each new viewer.
 * The cache methods are synchronized on the class, so caching and draining cannot interleave.
 * Closing a shared prompt only hides it; closing any other prompt may first offer to save.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.CodeEditorSaveCommand;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.LogListHolder;
import com.ralnoro.editor.LogListViewer;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.TextEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

/**
 * <p>Title: JFrame LogViewer (built using the prompt builder)</p>
 * <p>Description: Shows log or list text in a code editor</p>
 */
public class LogListViewerPrompt extends CodeEditorPrompt
{
    /**
     * 5 selects log behaviour; any other value selects list behaviour.
     */
    private int _type;
    /**
     * The shared per-type prompts; only these two are hidden rather than closed on cancel.
     */
    private static LogListViewerPrompt _listViewerPrompt;
    private static LogListViewerPrompt _logViewerPrompt;
    /**
     * The per-type lists of open viewers that getCodeEditors returns, and the per-type caches of
     * text received while no viewer of that type was open.
     */
    private static List _logViewers = new ArrayList();
    private static List _listViewers = new ArrayList();
    private static List _listHolders = new ArrayList();
    private static List _logHolders = new ArrayList();
    
    /**
     * Add text to the log or list viewer.
     * @param holder the text to add
     * @param type 5 for the log, anything else for the list
     */
    public static synchronized void addLogListHolder(final LogListHolder holder, final int type)
    {
        if (holder == null) return;
        final String[] lines = holder.getLineArray();
        if ((lines == null) || (lines.length == 0)) return;
        // For example, a type-5 holder arriving while two log viewers are open is appended to
        // both; if none is open, it waits in _logHolders.
        final List viewers = type == 5 ? _logViewers : _listViewers;
        final List holders = type == 5 ? _logHolders : _listHolders;
        final int size = viewers.size();
        if (size > 0)
        {
            // add to viewer directly
            final LogListViewer[] logListViewers;
            // The array snapshot is taken under the lock, so the later event-thread loop does not
            // read the live list.
            logListViewers = (LogListViewer[])viewers.toArray(new LogListViewer[size]);
            final Runnable r  = new Runnable()
            {
                public void run()
                {
                    for (int i=0; i<size; i++)
                    {
                        logListViewers[i].append(holder);
                    }
                }
            };
            EventQueue.invokeLater(r);
        }
        else
        {
            // cache this holder
            holders.add(holder);
        }
    }
    
    /**
     * 
     * @param logListViewer
     * @param type 5 for the log, anything else for the list
     */
    private synchronized static void copyHolderCache(final LogListViewer logListViewer, final int type)
    {
        final List holders = type == 5 ? _logHolders : _listHolders;
        final int size = holders.size();
        if ((size > 0) && (logListViewer != null))
        {
            final LogListHolder[] logListHolders;
            // Snapshotting before invokeLater matters because emptyHolderCache clears the list
            // right after this call, before the appends run.
            logListHolders = (LogListHolder[])holders.toArray(new LogListHolder[size]);
            final Runnable r = new Runnable()
            {
                public void run()
                {
                    for (int i=0; i<size; i++)
                    {
                        logListViewer.append(logListHolders[i]);
                    }
                }
            };
            EventQueue.invokeLater(r);
        }
    }
    
    private synchronized static void emptyHolderCache(final int type)
    {
        final List holders = type == 5 ? _logHolders : _listHolders;
        holders.clear();
    }
    
    /**
     * @param type 5 for the log, anything else for the list
     * @return the shared prompt for the given type
     */
    public static synchronized LogListViewerPrompt getInstance(final int type)
    {
        // Created lazily, once per type; every type other than 5 shares the single list prompt.
        LogListViewerPrompt prompt = type == 5 ? _logViewerPrompt : _listViewerPrompt;
        if (prompt == null)
        {
            prompt = new LogListViewerPrompt(type);
            if (type == 5)
            {
                _logViewerPrompt = prompt;
            }
            else
            {
                _listViewerPrompt = prompt;
            }
        }
        return prompt;
    }
    
    /**
     * The public constructor makes a separate, non-shared prompt, which doCancel treats as
     * closable.
     */
    public LogListViewerPrompt(final int type)
    {
        super();
        _type = type;
    }
    
    public int getType()
    {
        return _type;
    }
    
    public void setFilename(final String filename)
    {
        final ResourceBundle RB = getRB();
        String RBKEY = getRBKEY();
        RBKEY += (_type == 5 ? "log." : "list.");
        final MessageFormat format;
        // The title pattern comes from the key getRBKEY() plus "log.title" or "list.title", with
        // the filename filled in as argument 0.
        format = ResourceManager.getMessageFormat(RB.getString(RBKEY + "title"));
        final String oldTitle = getTitle();
        final String newTitle = format.format(new Object[]{filename});
        if (! newTitle.equals(oldTitle))
        {
            // When the title changes, the item under the Window menu that carries the old title is
            // renamed, so the menu keeps matching the window.
            final PromptManager mgr = (PromptManager)PromptManager.getInstance();
            final String id = mgr.getMenuID("Window");
            final JMenuItem menuItem = mgr.getJMenuItem(mgr.getJMenu(id), oldTitle);
            if (menuItem != null)
            {
                menuItem.setText(newTitle);
            }
            setTitle(newTitle);
        }
    }
    
    protected Container createWindow(final Window parent, final String classname)
    {
        final Container c = super.createWindow(parent, classname);
        if (c instanceof Frame)
        {
            final Frame frame = (Frame)c;
            try
            {
                String RBKEY = getRBKEY();
                RBKEY += (_type == 5 ? "log." : "list.");
                // The icon path is read from the metadata property for this type; a
                // MetaDataException leaves the frame's icon unset.
                frame.setIconImage(ImageCache.getImage(MetaData.getProperty(RBKEY + "icon")));
            }
            catch(MetaDataException e)
            {
            }
        }
        return c;
    }
    
    public void doCancel()
    {
        // The shared prompts are only hidden, so their instance and text survive and can be shown
        // again.
        if ((this == _listViewerPrompt) || (this == _logViewerPrompt))
        {
            getWindow().setVisible(false);
        }
        else
        {
            final Command command = new CodeEditorSaveCommand();
            // The save confirmation is asked only when the save command is executable for this
            // prompt; otherwise the window closes at once.
            if (command.isExecutable(null, this))
            {
                final ResourceBundle RB = getRB();
                String RBKEY = getRBKEY();
                RBKEY += "message.close";
                final MessageFormat format;
                format = new MessageFormat(RB.getString(RBKEY));
                final String message = format.format(new Object[]{getTitle()});
                final int option = UIUtilities.showConfirmDialog(getComponent()
                    , message, null, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                // Yes saves and then closes, No closes without saving, and any other
                // answer leaves the window open.
                switch (option)
                {
                    case JOptionPane.YES_OPTION:
                        CommandDispatcher.dispatchCommand(command, null, this);
                        // fall through
                    case JOptionPane.NO_OPTION:
                        break;
                    default:
                        return;
                }
            }
            super.doCancel();
        }
    }

    protected void processTextValueChanged(final TextEvent e)
    {
        super.processTextValueChanged(e);
        // For the log type, an editor whose document has become empty also clears the main status
        // bar text.
        if (getType() == 5)
        {
            final CodeEditor editor = getCodeEditor();
            if (editor.getDocument().getLength() == 0)
            {
                MainView.getStatusBar().setStatusText("");
            }
        }
    }
    
    protected List getCodeEditors()
    {
        return getType() == 5 ? _logViewers : _listViewers;
    }
    
    protected CodeEditor createCodeEditor()
    {
        LogListViewer logListViewer = new LogListViewer(_type, null, null);
        logListViewer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        logListViewer.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        logListViewer.enableClearAll(true);
        // Log viewers show no line numbers and list viewers do.
        logListViewer.setLogListLineNumbers(getType() != 5);
        final boolean hadHolders;
        // Locking on the class makes the size check, the copy and the clear atomic against
        // addLogListHolder, so no holder is lost or appended twice.
        synchronized (LogListViewerPrompt.class)
        {
            final List list = getType() == 5 ? _logHolders : _listHolders;
            hadHolders = list.size() > 0;
            copyHolderCache(logListViewer, getType());
            emptyHolderCache(getType());
        }
        // A new viewer that received cached text starts out marked as changed.
        setTextHasChanged(hadHolders);
        logListViewer.getEditorPane();
        return logListViewer;
    }
    
    protected JMenuBar createMenuBar()
    {
        return getActionLoader().loadJMenuBar("mbloglist", this);
    }
    
    protected JToolBar createToolBar()
    {
        return getActionLoader().loadJToolBar("tbloglist", this);
    }
    
    protected String getNextId()
    {
        // The id is the current count of open viewers of this type; for example, with two list
        // viewers open it returns "2".
        final List list = getType() == 5 ? _logViewers : _listViewers;
        return String.valueOf(list.size());
    }
}
