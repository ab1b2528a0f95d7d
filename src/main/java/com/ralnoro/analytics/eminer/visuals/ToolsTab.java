/*
 * Builds a bottom-tabbed toolbar of tool buttons from the tools in a ComponentMap, with one tab
 * per group, and reports the chosen tool to item listeners. The constructor files each displayable
 * tool under its upper-cased group. It adds extra tabs for groups beyond the six built-in ones,
 * then hides the toolbar and registers for project activation. Activation hides the buttons the
 * project does not license, drops tabs left with no visible button, and shows the toolbar.
 * Deactivation rebuilds every tab in _groups order and shows the hidden buttons again. _tabs,
 * _groups, _hiddenButtons and _buttons are the state these steps share.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.util.Duplet;
import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Logger;

import javax.help.CSH;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class ToolsTab extends JToolBar implements ItemSelectable, ProjectActivationListener {
  /**
   * Listeners kept in registration order without duplicates; fireItemEvent notifies them in that
   * order.
   */
  private ArrayList m_itemListeners = new ArrayList();
  /**
   * The tool last passed to setSelectedTool, null until then; while it is null, getSelectedObjects
   * returns an empty array.
   */
  ComponentInfo m_selectedTool;
  private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

  private JTabbedPane tabber;

  /**
   * Buttons hidden by the last activation, so that deactivation can show them again.
   */
  private ArrayList _hiddenButtons = new ArrayList();

  /**
   * Maps an upper-case group key to its panel, for built-in and added groups alike; a panel stays
   * here even after its tab is removed from tabber.
   */
  private Map _tabs = new HashMap();

  /**
   * Pairs of key and display title in the order tabs were first added; projectDeactivated re-adds
   * the tabs in this order.
   */
  private ArrayList _groups = new ArrayList();

  /**
   * Every button created, including buttons for HIDE groups that sit on no panel; setToolTipMode
   * walks this list.
   */
  private ArrayList _buttons = new ArrayList();

  /**
   * The accepted tooltip modes; setToolTipMode treats any other value as TOOLTIPS_NONE.
   */
  public final static String TOOLTIPS_NONE = "NONE";
  public final static String TOOLTIPS_NAME = "NAME";
  public final static String TOOLTIPS_NAME_AND_DESC = "NAME_DESCRIPTION";

  public ToolsTab(ComponentMap tools) {
    tabber = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
    setPreferredSize(new Dimension(600, 30));
    setFloatable(false);

    Iterator iterator = tools.iterator();

    JPanel sample = new JPanel();
    JPanel explore = new JPanel();
    JPanel modify = new JPanel();
    JPanel model = new JPanel();
    JPanel assess = new JPanel();
    JPanel utility = new JPanel();

    // One FlowLayout instance is shared by all panels, including those made for extra groups
    // below.
    FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
    sample.setLayout(layout);
    explore.setLayout(layout);
    modify.setLayout(layout);
    model.setLayout(layout);
    assess.setLayout(layout);
    utility.setLayout(layout);
    tabber.add(RB.getString("semma.SAMPLE.txt"), sample);
    tabber.add(RB.getString("semma.EXPLORE.txt"), explore);
    tabber.add(RB.getString("semma.MODIFY.txt"), modify);
    tabber.add(RB.getString("semma.MODEL.txt"), model);
    tabber.add(RB.getString("semma.ASSESS.txt"), assess);
    tabber.add(RB.getString("semma.UTILITY.txt"), utility);

    _groups.add(new Duplet("SAMPLE", RB.getString("semma.SAMPLE.txt")));
    _groups.add(new Duplet("EXPLORE", RB.getString("semma.EXPLORE.txt")));
    _groups.add(new Duplet("MODIFY", RB.getString("semma.MODIFY.txt")));
    _groups.add(new Duplet("MODEL", RB.getString("semma.MODEL.txt")));
    _groups.add(new Duplet("ASSESS", RB.getString("semma.ASSESS.txt")));
    _groups.add(new Duplet("UTILITY", RB.getString("semma.UTILITY.txt")));

    _tabs.put("SAMPLE", sample);
    _tabs.put("EXPLORE", explore);
    _tabs.put("MODIFY", modify);
    _tabs.put("MODEL", model);
    _tabs.put("ASSESS", assess);
    _tabs.put("UTILITY", utility);

    // A tool gets no button at all if it has no icon, a null or blank group, or the no-display
    // flag set.
    while (iterator.hasNext()) {
      ComponentInfo ti = (ComponentInfo) iterator.next();

      if (ti.getIcon() == null) {
        continue;
      }

      String group = ti.getSemmaGroup();
      boolean noDisplay = ti.isNoDisplay();

      if ((group != null) && (!group.trim().equals("")) && (true != noDisplay)) {
        try {
          String name = ti.getName();
          ToolsButton btn = new ToolsButton(ti.getSmallIcon(), this);
          btn.setToolInfo(ti);

          // The button is recorded before the HIDE check, so a HIDE tool still receives
          // tooltip-mode changes but is never placed on a panel.
          _buttons.add(btn);

          if (group == null) {
            group = "SAMPLE";
          }

          // Group keys are matched in upper case, so a tool in group "explore" lands on the
          // built-in EXPLORE tab.
          group = group.toUpperCase();

          if (group.equals("HIDE")) {
            continue;
          }

          JPanel panel = ((JPanel) (_tabs.get(group)));

          // An unknown group gets its own panel and a tab at the end. Its title comes from the
          // semma.<GROUP>.txt key and falls back to the key when the lookup throws or returns the
          // key text; for example, group "EXTRA" with no entry is titled "EXTRA".
          if (panel == null) {
            panel = new JPanel();
            panel.setLayout(layout);

            String rbString;
            String title = group;

            try {
              ResourceBundle rb = Main._products.getPropertyBundle(Main.clientLocale, true);
              rbString = "semma." + group + ".txt";
              title = rb.getString(rbString);

              if (rbString.equalsIgnoreCase(title)) {
                title = group;
              }
            }
            catch (Throwable t) {
            }

            _tabs.put(group, panel);
            _groups.add(new Duplet(group, title));
            tabber.add(title, panel);
          }

          panel.add(btn);

          // The tool name serves as the help ID for context help on the button.
          CSH.setHelpIDString(btn, name);
          HelpAction.hb.enableHelp(btn, name, HelpAction.hs);

        }
        catch (Exception e) {
          // A failure while building one tool's button is logged, and the loop moves on to the
          // next tool.
          logger.severe("ToolsTab:" + e.getMessage());
        }
      }
    }

    add(tabber);
    // Stays hidden until projectActivated makes it visible.
    setVisible(false);

    Main.addProjectActivationListener(this);
  }

  /**
   * Adding a listener that is already present does nothing, so each listener gets one call per
   * event.
   */
  public void addItemListener(ItemListener il) {
    if (m_itemListeners.contains(il)) {
      return;
    }

    m_itemListeners.add(il);
  }

  /**
   * Builds one SELECTED ItemEvent carrying a ToolMetadata for m_selectedTool and passes that same
   * event to each listener.
   */
  public void fireItemEvent() {
    ItemEvent ie = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
        new ToolMetadata(m_selectedTool), ItemEvent.SELECTED);

    for (int i = 0; i < m_itemListeners.size(); i++) {
      ItemListener il = (ItemListener) m_itemListeners.get(i);
      il.itemStateChanged(ie);
    }
  }

  public Object[] getSelectedObjects() {
    if (m_selectedTool == null) {
      return (new Object[0]);
    }

    return (new Object[]{m_selectedTool});
  }

  /**
   * A listener that was never registered is ignored.
   */
  public void removeItemListener(ItemListener il) {
    int i = m_itemListeners.indexOf(il);

    if (i == -1) {
      return;
    }

    m_itemListeners.remove(i);
  }

  /**
   * Fires the event on every call, even when ti is the current selection.
   */
  protected void setSelectedTool(ComponentInfo ti) {
    m_selectedTool = ti;
    fireItemEvent();
  }

  /**
   * Runs on the Swing event thread through invokeLater.
   */
  public void projectActivated(final MiningProject p) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Iterator iter = _tabs.values().iterator();

        while (iter.hasNext()) {
          JPanel panel = (JPanel) iter.next();
          Component[] buttons = panel.getComponents();
          int hideCount = 0;

          for (int i = 0; i < buttons.length; i++) {
            // The cast holds because the constructor adds only ToolsButtons to these panels.
            ToolsButton tb = (ToolsButton) buttons[i];
            ComponentInfo ti = tb.getToolInfo();

            if (p.isLicensed(ti) == false) {
              tb.setVisible(false);
              _hiddenButtons.add(tb);
              hideCount++;
            }
          }

          // A tab whose buttons are all unlicensed is removed from tabber while its panel stays in
          // _tabs. A panel with no buttons also matches here, since 0 equals 0.
          if (hideCount == buttons.length) {
            tabber.remove(panel);
          }
        }
        // Shows the toolbar that the constructor hid.
        setVisible(true);
      }
    });
  }

  public void projectDeactivated() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Tabs are rebuilt from _groups rather than restored one by one, so tabs dropped during
        // activation return in their first order.
        tabber.removeAll();

        for (int i = 0; i < _groups.size(); i++) {
          Duplet group = (Duplet) _groups.get(i);
          String key = (String) group.getKey();
          String title = (String) group.getValue();
          JPanel p = (JPanel) _tabs.get(key);

          p.setVisible(true);
          tabber.add(title, p);
        }

        for (int i = 0; i < _hiddenButtons.size(); i++) {
          Object buttonObj = _hiddenButtons.get(i);

          if (buttonObj instanceof JComponent) {
            ((JComponent) buttonObj).setVisible(true);
          }
        }

        // Emptied so the next activation records only the buttons it hides.
        _hiddenButtons.clear();
      }
    });
  }

  /**
   * 
   * @param mode
   *            the mode from TOOLTIPS_
   */
  public void setToolTipMode(String mode) {
    // A null or unrecognised mode becomes TOOLTIPS_NONE before it is applied to every button; for
    // example, lower-case "name" does not match and gives NONE.
    if (mode == null || (!mode.equals(TOOLTIPS_NAME) && !mode.equals(TOOLTIPS_NAME_AND_DESC)))
      mode = TOOLTIPS_NONE;

    for (int i = 0; i < _buttons.size(); ++i) {
      ToolsButton btn = (ToolsButton) _buttons.get(i);
      btn.setToolTipMode(mode);
    }
  }

  /**
   * Applies the flag to every button on every panel in _tabs, including panels whose tab was
   * removed, and then to the tab pane.
   */
  public void setEnabled(boolean b) {
    super.setEnabled(b);

    Set s = _tabs.keySet();
    for (Iterator iterator = s.iterator(); iterator.hasNext();) {
      JPanel panel = (JPanel) _tabs.get((String) iterator.next());
      for (int i = 0; i < panel.getComponents().length; i++)
        panel.getComponent(i).setEnabled(b);
    }

    tabber.setEnabled(b);
  }
}
