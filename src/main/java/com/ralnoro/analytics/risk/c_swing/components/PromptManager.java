package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandList;
import com.ralnoro.analytics.risk.c_swing.commands.WindowRestoreCommand;
import com.ralnoro.analytics.risk.c_swing.util.ListIteratorComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;

/**
 * Keeps each Frame-based prompt in three places at once: a Window menu entry, the toolbar window
 * combo box, and this class's prompt list. Menu entries are found again by the frame title.
 */
public class PromptManager extends FrameManager {

    private static final CommandDispatcher _dispatcher = new CommandDispatcher(1);
    private static final WindowRestoreCommand _restoreCommand = new WindowRestoreCommand();

    private List<RiskItemPrompt> _prompts = new ArrayList<RiskItemPrompt>();
    private int _separatorPos = -1;

    protected static final String WINDOW_COMBO_KEY = "ActionLoader.combobox.windows";

    /**
     * Get the singleton instance.
     * 
     * @return The instance.
     */
    public static synchronized FrameManager getInstance() {
        // A FrameManager that is not a PromptManager is replaced, so callers always get the
        // prompt-aware subclass. Being synchronized makes the check and the creation one atomic
        // step.
        if (_instance instanceof PromptManager) {
            return _instance;
        }

        _instance = createInstance();

        return _instance;
    }

    /**
     * Create the singleton instance.
     * 
     * @return The instance.
     */
    protected static FrameManager createInstance() {
        return new PromptManager();
    }

    /**
     * Keeps the window combo box selection and the focused window in sync.
     */
    private class ActivePromptManager implements
            WindowFocusListener, ItemListener {

        private Window _active;

        public void windowGainedFocus(WindowEvent e) {
            Window w = e.getWindow();

            // The _active check breaks the loop between focus and selection. Selecting the item
            // here fires itemStateChanged, which sees _active already equal to w and dispatches no
            // restore.
            if (_active != w) {
                _active = w;
                PromptManager.this.getJComboBox(WINDOW_COMBO_KEY).setSelectedItem(w);
            }
        }

        public void windowLostFocus(WindowEvent e) {
        }

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Window w = (Window) e.getItem();

                // Likewise, when the restore focuses w, windowGainedFocus finds _active equal to w
                // and leaves the selection alone.
                if (_active != w) {
                    _active = w;
                    CommandDispatcher.dispatchCommand(_restoreCommand, e, w);
                }
            }
        }
    }

    /**
     * Instantiates a new prompt manager.
     */
    public PromptManager() {
    }

    /**
     * Field initializers run before the constructor body whatever their place in the source, so
     * this exists before any prompt is added.
     */
    private ActivePromptManager _promptManager = new ActivePromptManager();

    /**
     * Tries the name as given, then lower-cased, under each prefix, and returns the first key that
     * resolves. If no key resolves, the last MissingResourceException is thrown.
     */
    public String getMenuID(String name) {
        ResourceBundle rb = ResourceManager.getResourceBundle(getClass());
        MissingResourceException mre = null;
        String[] prefixes = new String[]{"", "ActionLoader.menu.", "ActionLoader.menu."};

        for (int i = 0; i < 2; i++) {
            name = i == 0 ? name : name.toLowerCase();

            for (int j = 0; j < prefixes.length; j++) {
                try {
                    String value = rb.getString(prefixes[j] + name);
                    return value;
                } catch (MissingResourceException e) {
                    mre = e;
                }
            }
        }

        throw mre;
    }

    /**
     * Adds the prompt to the menu list.
     * 
     * @param prompt  The prompt to add.
     * 
     * @return The prompt added.
     */
    public RiskItemPrompt addPrompt(RiskItemPrompt prompt) {
        // Adding the same prompt twice changes nothing.
        if (_prompts.contains(prompt)) {
            return prompt;
        }

        Container c = prompt.getWindow();

        // Only prompts whose window is a Frame are tracked; any other prompt is returned without
        // being added.
        if (c instanceof Frame) {
            _prompts.add(prompt);

            JMenu menu = getJMenu(getMenuID("Window"));

            // The separator is inserted once, before the first window entry. Its position is kept
            // so removeFrame can take it out when the last frame goes.
            if (_separatorPos == -1) {
                int pos = menu.getItemCount();
                menu.insertSeparator(pos);
                _separatorPos = pos;
            }

            Frame frame = (Frame) c;

            addFrame(frame);

            // The item's action command defaults to its text, the title. Lookups match it
            // case-insensitively, so titles that differ only in case find the first item.
            JMenuItem menuItem = menu.add(frame.getTitle());

            menuItem.addActionListener(_dispatcher);

            CommandList.addCommand(menuItem, frame, _restoreCommand);

            // Without an icon of its own, use the main window's icon.
            Image image = frame.getIconImage();

            if (image == null) {
                Window w = JWindowBuilder.getTopLevelWindow(MainView.getView().getComponent());

                if (w instanceof Frame) {
                    image = (((Frame) w).getIconImage());

                    frame.setIconImage(image);
                }
            }

            // Add to the combo box.
            JComboBox openViews = getJComboBox(WINDOW_COMBO_KEY);
            ComboBoxModel model = openViews.getModel();

            // The model and renderer are installed only once. The model rewinds the frames()
            // iterator on every read, so it always lists the frames currently managed.
            if (!(model instanceof ListIteratorComboBoxModel)) {
                model = new ListIteratorComboBoxModel() {
                    protected ListIterator getListIterator() {
                        ListIterator iterator = PromptManager.this.frames();
                        rewind(iterator);
                        return iterator;
                    }
                };
                openViews.setModel(model);
                openViews.addFocusListener(UIUtilities_CMP.getFocusEventListener());
                openViews.setRenderer(new NestedListCellRenderer() {
                    public Component getListCellRendererComponent(final JList list,
                            Object value,
                            final int index,
                            final boolean isSelected,
                            final boolean cellHasFocus) {
                        value = value instanceof Frame ? ((Frame) value).getTitle() : value;
                        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    }
                });

                // Remove-then-add keeps exactly one registration, even if this block runs again.
                openViews.removeItemListener(_promptManager);
                openViews.addItemListener(_promptManager);
            }

            // If this changes the selection, the item listener dispatches a restore for the new
            // frame.
            openViews.setSelectedItem(frame);
            ((JComponent) openViews.getParent()).revalidate();

            // Same remove-then-add as above, so repeat adds never stack focus listeners.
            frame.removeWindowFocusListener(_promptManager);
            frame.addWindowFocusListener(_promptManager);
        }

        return prompt;
    }

    /**
     * Update the prompt
     * 
     * @param oldTitle  The old title.
     * @param prompt  The prompt to update
     * 
     * @return The prompt updated.
     */
    public RiskItemPrompt updatePrompt(String oldTitle, RiskItemPrompt prompt) {
        // Only a PromptBuilder already in the list is updated. The old title is needed because the
        // menu item is still labelled with it.
        if (prompt instanceof PromptBuilder && _prompts.contains(prompt)) {
            Container c = ((PromptBuilder) prompt).getWindow();

            if (c instanceof Frame) {
                Frame frame = (Frame) c;

                updateFrame(oldTitle, frame);
            }
        }

        return prompt;
    }

    /**
     * Remove the prompt from the menu list.
     * 
     * @param prompt The prompt to remove.
     * 
     * @return Returns the prompt removed.
     */
    public RiskItemPrompt removePrompt(RiskItemPrompt prompt) {
        Container c = null;

        // A null prompt leaves c null, so nothing is removed and null is returned.
        if (prompt instanceof PromptBuilder) {
            c = ((PromptBuilder) prompt).getWindow();
        } else if (prompt instanceof RiskItemPrompt) {
            c = prompt.getWindow();
        }

        if (c != null && c instanceof Frame) {
            Frame frame = (Frame) c;

            removeFrame(frame);
            _prompts.remove(prompt);
        }

        return prompt;
    }

    /**
     * Update the frame.
     * 
     * @param oldTitle  The old title.
     * @param frame  The frame to update.
     * 
     * @return The frame updated.
     */
    public Frame updateFrame(String oldTitle, Frame frame) {
        JMenu menu = getJMenu(getMenuID("Window"));
        JMenuItem menuItem = getJMenuItem(menu, oldTitle);

        if (menuItem != null) {
            menuItem.setText(frame.getTitle());
        }

        return frame;
    }

    /**
     * Remove the frame from the menu list.
     * 
     * @param frame The frame to remove.
     * 
     * @return The frame removed.
     */
    public Frame removeFrame(Frame frame) {
        Frame f = super.removeFrame(frame);

        // Null from super means this frame was not managed, so the menu and combo box are left as
        // they are.
        if (f == null) {
            return null;
        }

        JMenu menu = getJMenu(getMenuID("Window"));
        JMenuItem menuItem = getJMenuItem(menu, frame.getTitle());

        if (menuItem != null) {
            menu.remove(menuItem);

            ListIterator li = frames();

            // Checked after super.removeFrame, so an empty iterator means the last frame just
            // left. The bound check covers a menu that has since shrunk.
            if (!li.hasNext() && _separatorPos > -1) {
                if (_separatorPos < menu.getMenuComponentCount()) {
                    menu.remove(_separatorPos);
                }

                _separatorPos = -1;
            }

            menuItem.removeActionListener(_dispatcher);
            CommandList.addCommand(menuItem, frame, _restoreCommand);
        }

        // Clear the combo box selection.
        JComboBox openViews = getJComboBox(WINDOW_COMBO_KEY);

        openViews.setSelectedItem(null);
        ((JComponent) openViews.getParent()).revalidate();

        MainView.getView().updateState();

        return frame;
    }

    /**
     * Close all prompts of the passed class in this list.
     * 
     * @param ofThisClass  The class to close.
     */
    public void closePrompts(Class ofThisClass) {
        // Iterates over a copy because removePrompt mutates _prompts.
        List<RiskItemPrompt> prompts = new ArrayList<RiskItemPrompt>();

        prompts.addAll(this._prompts);

        for (int i = 0; i < prompts.size(); i++) {
            RiskItemPrompt prompt = prompts.get(i);

            // Matches the given class and all its subclasses.
            if (ofThisClass.isAssignableFrom(prompt.getClass())) {
                if (prompt instanceof PromptBuilder) {
                    ((PromptBuilder) prompt).setVisible(false);
                    ((PromptBuilder) prompt).doCancel();
                } else {
                    prompt.getWindow().setVisible(false);
                }

                removePrompt(prompt);
            }
        }
    }

    public JMenuBar getJMenuBar() {
        View view = MainView.getView();
        Component c = view.getComponent();

        // Returns null when the main view's component has no root pane.
        if (c instanceof RootPaneContainer) {
            RootPaneContainer rpc = (RootPaneContainer) c;

            return rpc.getRootPane().getJMenuBar();
        }

        return null;
    }

    /**
     * Get the JMenu by id.
     * 
     * @param id  The id of the JMenu object to find.
     * 
     * @return The JMenu object found.  Otherwise, null.
     */
    public JMenu getJMenu(String id) {
        JMenuBar menubar = getJMenuBar();
        int count = menubar.getMenuCount();

        for (int i = 0; i < count; i++) {
            JMenu menu = menubar.getMenu(i);

            if (menu != null && menu.getActionCommand().equalsIgnoreCase(id)) {
                return menu;
            }
        }

        return null;
    }

    /**
     * Get the JMenuItem by id.
     * 
     * @param menu  The JMenu containing the the JMenuItem.
     * @param id  The id of the JMenuItem to get.
     * 
     * @return The JMenuItem found.  Otherwise, null.
     */
    public JMenuItem getJMenuItem(JMenu menu, String id) {
        if (menu == null) {
            return null;
        }

        int count = menu.getItemCount();

        for (int i = 0; i < count; i++) {
            // getItem returns null for separators, hence the null check.
            JMenuItem menuItem = menu.getItem(i);

            if (menuItem != null && menuItem.getActionCommand().equalsIgnoreCase(id)) {
                return menuItem;
            }
        }

        return null;
    }

    /**
     * Get the JComboBox by id.
     * 
     * @param id  The id of the JComboBox to get.
     * 
     * @return The JComboBox found.  Otherwise, null.
     */
    public JComboBox getJComboBox(String id) {
        MainView view = (MainView) MainView.getView();
        JToolBar toolbar = view.getToolBar();
        MainWindowBuilder mwb = (MainWindowBuilder) JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());
        mwb.getFindTool();

        // Look up the combo box in the toolbar.
        return (JComboBox) ToolBarFind.getNavigateToObject(toolbar, JComboBox.class, id);
    }
}
