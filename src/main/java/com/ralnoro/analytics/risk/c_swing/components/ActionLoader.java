/*
 * Builds Swing menus, menu bars, popup menus, toolbars, buttons and labels from an XML document
 * that is parsed once, in the constructor, from the given URL. Elements are found by ID or walked
 * child by child, and each built component keeps its resource key under the "id" client property.
 * Display text is looked up in the class's ResourceBundle, both while building and again by
 * listeners when a popup opens or the shared ResourceContext changes. Buttons and menu items get a
 * Command from CommandFactory, are registered in CommandList, and send their actions to one shared
 * CommandDispatcher. The _commandListLoader listener keeps CommandList and the enabled state in
 * step when a component's "command" or "context" client property is replaced.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.PopupMenuAdapter;
import com.ralnoro.analytics.risk.c_shared.util.ResourceContext;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandList;
import com.ralnoro.analytics.risk.c_swing.commands.CommandListener;
import com.ralnoro.analytics.risk.c_swing.commands.ValidateActionCommand;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The ActionLoader provides the ability to load GUI elements from an XML based
 * file.
 *
 */
public class ActionLoader {

   /* Instance of the ResourceBundle */
   private static final ResourceBundle RB =
      ResourceManager.getResourceBundle( ActionLoader.class );

   /**
    * Prefix prepended to the error message keys used by fatalError, such as RBKEY +
    * "errmsg.title".
    */
   public static final String RBKEY = "ActionLoader.";

   /**
    * Supplies the parent component for the error dialog in fatalError, so it must be set before
    * parseXML can fail.
    */
   private View              view;
   /**
    * Used both as the XML source and as the system ID shown in parse error messages.
    */
   private URL               sourceURL;
   /**
    * Parsed once by the constructor; every getElementById lookup below reads from this tree.
    */
   private Document          doc;
   /**
    * Shared by every button and menu item this loader builds. JComponent.putClientProperty fires a
    * property change named after the key, so replacing "command" or "context" moves the
    * component's CommandList entry and recomputes whether it is enabled.
    */
   private PropertyChangeListener _commandListLoader = new PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent e) {
         JComponent component = (JComponent)e.getSource();
         String propertyName = e.getPropertyName();

         // On a command change the context stays the same, so the old pair is removed and the new
         // command is added under the current context.
         if ("command".equals(propertyName)) {
            Object context = component.getClientProperty("context");

            Command oldCommand = (Command)e.getOldValue();
            Command newCommand = (Command)e.getNewValue();

            CommandList.removeCommand(component, context, oldCommand);
            CommandList.addCommand(component, context, newCommand);

            // Enabled state comes from the new command's isExecutable for this context, called
            // with a null first argument.
            component.setEnabled(newCommand.isExecutable(null, context));
         } else if ("context".equals(propertyName)) {
            // On a context change the command stays the same, so the entry moves from the old
            // context to the new one.
            Command command = (Command)component.getClientProperty("command");

            Object oldContext = e.getOldValue();
            Object newContext = e.getNewValue();

            CommandList.removeCommand(component, oldContext, command);
            CommandList.addCommand(component, newContext, command);

            component.setEnabled(command.isExecutable(null, newContext));
         }
      }
   };

   /**
    * A single dispatcher instance serves as the ActionListener for all buttons and menu items
    * built by this loader.
    */
   private CommandDispatcher _commandDispatcher = new CommandDispatcher(
      1);

   /**
    * MenuResourceResolver is a PopupMenuListener used for changing ID's to the
    * correct name
    */
   private static class MenuResourceResolver extends PopupMenuAdapter {

      /**
       * Runs just before a popup shows, so labels follow the current resource bundle. It reaches
       * the popup's own component and its direct sub-elements only; deeper submenus are handled by
       * their own resolvers when they open.
       */
      public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
         Component c;
         Object source = popupMenuEvent.getSource();

         MenuElement me = (source instanceof MenuElement) ? (MenuElement)source
                                                         : null;

         if (me != null) {
            c = me.getComponent();

            if (c instanceof JComponent) {
               resolveResource((JComponent)c);
            }

            MenuElement[] mes = me.getSubElements();

            for (int i = 0; ((mes != null) && (i < mes.length)); i++) {
               c = mes[i].getComponent();

               if (c instanceof JComponent) {
                  resolveResource((JComponent)c);
               }
            }
         }
      }
   }

   /**
    * ToolBarButtonResourceResolver is a PropertyChangeListener used for
    * changing ID's to the correct name. This listens for property change in the
    * ResourceContext.
    */
   private static class ToolBarButtonResourceResolver implements
      PropertyChangeListener {
      /**
       * The toolbar whose direct children are relabelled whenever the shared ResourceContext
       * reports a change.
       */
      private JToolBar _toolbar = null;

      private ToolBarButtonResourceResolver(JToolBar toolbar) {
         _toolbar = toolbar;
      }

      /**
       * Reacts only to the "CONTEXT CHANGED" property and only when a ResourceContext fires it;
       * other events are ignored.
       */
      public void propertyChange(PropertyChangeEvent e) {
         if (e.getSource() instanceof ResourceContext
            && "CONTEXT CHANGED".equals(e.getPropertyName())) {
            resolve();
         }
      }

      /**
       * Covers only direct children; nested toolbars have their own resolver, registered by their
       * own loadJToolBar call.
       */
      private void resolve() {
         Component[] c = _toolbar.getComponents();

         for (int i = 0; ((c != null) && (i < c.length)); i++) {

            if (c[i] instanceof JComponent) {
               resolveResource((JComponent)c[i]);
            }
         }
      }
   }

   /**
    * Used to convert an ID to the correct name in the Resources
    */
   private static void resolveResource(JComponent c) {

      // Components built without a non-empty id have no "id" property and are left untouched.
      String id = (String)c.getClientProperty("id");

      if (id != null) {

         try {
            // A key missing from the bundle throws MissingResourceException, which is caught
            // below, so the component keeps its current text.
            String text = RB.getString(id);

            if (c instanceof AbstractButton) {

               AbstractButton b = (AbstractButton)c;

               // A button with no icon shows the resolved string as its text, and an icon button
               // shows it as a tooltip. For example, a toolbar JButton with an "img" attribute
               // gets only its tooltip updated. Components that are neither buttons nor labels,
               // such as combo boxes, are not changed.
               if (b.getIcon() == null) {
                  b.setText(text);
               }
               else {
                  b.setToolTipText(text);
               }
            } else if (c instanceof JLabel) {
               JLabel l = (JLabel)c;
               l.setText(text);
            }
         }
         catch (MissingResourceException e) {

            // do nothing
         }
      }
   }

   /**
    * The CommandValidator provides a means for us to dynamically validate the
    * commands of menus when they become visible.
    */
   private static class CommandValidator extends PopupMenuAdapter {

      /**
       * Static, so it is shared by every CommandValidator and every loader. It maps a popup source
       * to its pending ValidateActionCommand and is guarded by its own monitor.
       */
      private static Map _popups = new HashMap();

      public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
         Object source = popupMenuEvent.getSource();

         MenuElement me = (source instanceof MenuElement) ? (MenuElement)source
                                                         : null;
         // The component captured here is the one whose cursor shows waiting while validation
         // runs.
         final Component component = me.getComponent();

         // If a validation for this popup is still pending, reopening the popup does not start a
         // second one.
         synchronized (_popups) {
            if (_popups.containsKey(source)) {
               return;
            }

            // The command's context is expected to be the popup. It validates the popup's
            // component and each direct sub-element's component, or returns null when the context
            // is not a MenuElement.
            ValidateActionCommand validateCommand = new ValidateActionCommand() {

               public Component[] getComponents() {
                  Object context = getContext();

                  MenuElement me = (context instanceof MenuElement) ? (MenuElement)context
                                                                  : null;

                  if (me != null) {
                     List list = new ArrayList();

                     list.add(me.getComponent());

                     MenuElement[] mes = me.getSubElements();

                     if (mes != null && mes.length > 0) {
                        for (int i = 0; i < mes.length; i++) {
                           list.add(mes[i].getComponent());
                        }
                     }

                     return (Component[])list.toArray(
                        new Component[list.size()]);
                  }

                  return null;
               }
            };

            // The entry is added before dispatching, so a popup reopened while validation runs
            // finds it and returns early.
            _popups.put(source, validateCommand);

            validateCommand.addPropertyChangeListener(
               new CommandListener() {

                  Component _comp;
                  Cursor _cur;

                  // Saves the current cursor before switching to the wait cursor, so
                  // commandFinished can restore it.
                  protected void commandStarted(
                     Command command, PropertyChangeEvent event) {
                     _comp = component;
                     _cur = _comp.getCursor();

                     _comp.setCursor(
                        Cursor.getPredefinedCursor(
                           Cursor.WAIT_CURSOR));
                  }

                  protected void commandFinished(
                     Command command, PropertyChangeEvent event) {

                     synchronized (_popups) {
                        // The entry is removed using the command's context as the key. This works
                        // only because dispatchCommand below passes the same popup source as
                        // context that was used as the key in put.
                        _popups.remove(command.getContext());
                        _comp.setCursor(_cur);
                     }
                  }
               });
            // The popup source is passed as the command's context, which ties getComponents and
            // the removal in commandFinished back to this popup.
            CommandDispatcher.dispatchCommand(validateCommand,
               popupMenuEvent, popupMenuEvent.getSource(),
               2);
         }

      }
   }

   /**
    * Parses eagerly. Any IOException, SAXException or ParserConfigurationException ends in
    * fatalError, which exits the JVM, so a constructor that returns always has a parsed doc.
    */
   public ActionLoader(View view, URL sourceURL) {
      this.view      = view;
      this.sourceURL = sourceURL;

      try {
         doc = parseXML();
      }
      catch (IOException e) {
         fatalError(sourceURL.toString(), e);
      }
      catch (SAXException e) {
         fatalError(sourceURL.toString(), e);
      }
      catch (ParserConfigurationException e) {
         fatalError(sourceURL.toString(), e);
      }
   }

   /**
    * Shows an intelligible error message to the user and exits.
    */
   private void fatalError(String systemID, Exception e) {
      // Used only when the exception matches none of the three types below. Each template is
      // formatted with the system ID as {0} and the exception message as {1}.
      String errmsg = "unknown error";
      String messageTemplate;
      Object[] args;

      if (e instanceof SAXException) {
         messageTemplate = RB.getString( RBKEY + "errmsg.saxError" );
         args            = new Object[] { systemID, e.getMessage() };
         errmsg          = MessageFormat.format(messageTemplate, args);
      } else if (e instanceof IOException) {
         messageTemplate = RB.getString( RBKEY + "errmsg.ioError" );
         args            = new Object[] { systemID, e.getMessage() };
         errmsg          = MessageFormat.format(messageTemplate, args);
      } else if (e instanceof ParserConfigurationException) {
         messageTemplate = RB.getString( RBKEY + "errmsg.configError" );
         args            = new Object[] { systemID, e.getMessage() };
         errmsg          = MessageFormat.format(messageTemplate, args);
      }

      // The dialog is shown before exit so the user sees the cause. View.getComponent supplies its
      // parent.
      UIUtilities.showMessageDialog( view.getComponent(), errmsg,
                                     RB.getString( RBKEY + "errmsg.title" ),
                                     JOptionPane.ERROR_MESSAGE );
      // Terminates the whole application with status 1; no load failure is reported back to the
      // caller.
      System.exit(1);
   }

   /**
    * Parse the XML file.
    */
   private Document parseXML() throws IOException,
      ParserConfigurationException, SAXException {
      // A fresh factory is used for each parse, so the disabled entity feature applies only to
      // this document.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // external general entities are not resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      DocumentBuilder        builder = factory.newDocumentBuilder();

      // use the URL as a SystemId for reporting problems
      InputSource is = new InputSource(sourceURL.toString());

      // The DOM's getElementById only finds attributes the parser knows to be of ID type, for
      // example ones declared in a DTD. Otherwise the id-based lookups in this class return null.
      return builder.parse(is);
   }

   /**
    * Builds one toolbar button from a JButton element. A buttonType of "toggleButton" (any case)
    * makes a JToggleButton, and an initialState of "depressed" starts it selected. The returned
    * button is wired to the shared dispatcher and CommandList.
    */
   public AbstractButton loadButton(Element element, Object context) {

      AbstractButton button = null;
      String type = element.getAttribute("buttonType");

      // DOM getAttribute returns an empty string for an absent attribute, so a missing buttonType
      // falls through to a plain JButton.
      if ((type != null) && (type.equalsIgnoreCase("toggleButton"))) {
         button = new JToggleButton();
         String state = element.getAttribute("initialState");

         if ((state != null) && (state.equalsIgnoreCase("depressed"))) {
            button.setSelected(true);
         }
      } else {
         button = new JButton();
      }

      String id = element.getAttribute("id");

      if ((id != null) && !id.equals("")) {
         button.putClientProperty("id", id);
      }

      // The id must name a bundle entry: ResourceBundle.getString throws MissingResourceException
      // otherwise, and that exception leaves this method.
      button.setToolTipText(RB.getString(id));

      String iconName = element.getAttribute("img");

      // With a non-blank img the tooltip text stays a tooltip and the icon is used if ImageCache
      // returns one. With no img the same text becomes the button label.
      if ((iconName != null) && !iconName.trim().equals("")) {

         ImageIcon icon = ImageCache.getIcon(iconName);

         if (icon != null) {
            button.setIcon(icon);
         }
      } else {
         button.setText(button.getToolTipText());
      }

      // The command and context client properties are set before the listeners are added, so these
      // first puts do not trigger _commandListLoader. Registration in CommandList is done
      // explicitly instead.
      Command command = CommandFactory.createCommand(element.getAttribute("command"), context);
      button.putClientProperty("command", command);
      button.putClientProperty("context", context);

      button.addActionListener(_commandDispatcher);
      CommandList.addCommand(button, context, command);
      button.addPropertyChangeListener("context", _commandListLoader);
      button.addPropertyChangeListener("command", _commandListLoader);

      return button;
   }

   /**
    * Builds a label padded with an empty border sized from a default FlowLayout's gaps.
    */
   public JLabel loadLabel(Element element) {
      JLabel    label = new JLabel();
      FlowLayout  l = new FlowLayout();
      // Insets take vertical gap as top and bottom and horizontal gap as left and right. A default
      // FlowLayout has 5-pixel gaps, giving a 5-pixel border on every side.
      Insets    insets = new Insets(l.getVgap(), l.getHgap(), l.getVgap(), l.getHgap());

      label.setBorder(BorderFactory.createEmptyBorder(insets.top,
                                                      insets.left,
                                                      insets.bottom,
                                                      insets.right));

      String id = element.getAttribute("id");

      if ((id != null) && !id.equals("")) {
         label.putClientProperty("id", id);
      }

      // As with buttons, the id must name a bundle entry or getString throws
      // MissingResourceException.
      label.setText(RB.getString(id));

      String iconName = element.getAttribute("img");
      // The icon is requested even when img is empty; it is set only when ImageCache returns
      // non-null.
      ImageIcon icon = ImageCache.getIcon(iconName);

      if (icon != null) {
         label.setIcon(icon);
      }

      return label;
   }

   /**
    * Returns null when no element has this ID rather than failing.
    */
   public JMenu loadJMenu(String id, Object context) {
      Element element = doc.getElementById(id);

      return (element == null) ? null : loadJMenu(element, context);
   }

   /**
    * Builds a menu and recurses into submenus. JMenuItem, separator and JMenu children are used in
    * document order, and other tags are skipped.
    */
   public JMenu loadJMenu(Element element, Object context) {
      JMenu   menu  = new JMenu();
      JPopupMenu pm = menu.getPopupMenu();

      // The validator runs the validation command when the popup opens, and the resolver refreshes
      // labels just before it shows.
      pm.addPopupMenuListener(new CommandValidator());
      pm.addPopupMenuListener(new MenuResourceResolver());

      // Add the menu name
      String id = element.getAttribute("id");

      menu.setText(RB.getString(id));
      menu.putClientProperty("id", id);

      for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {

         if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element child = (Element) node;
            String  tagName = child.getTagName();

            if (tagName.equals("JMenuItem")) {
               menu.add(loadJMenuItem(child, context));
            } else if (tagName.equals("separator")) {
               menu.addSeparator();
            } else if (tagName.equals("JMenu")) {
               // A non-empty idref loads a menu defined elsewhere in the document by ID, so one
               // definition can be reused. Without it the child element itself is built inline.
               String idref = child.getAttribute("idref");

               if ((idref != null) && !idref.equals("")) {
                  menu.add(loadJMenu(idref, context));
               }
               else {
                  menu.add(loadJMenu(child, context));
               }
            }
         }
      }

      return menu;
   }

   public JMenuBar loadJMenuBar(String id, Object context) {
      Element element = doc.getElementById(id);

      return (element == null) ? null : loadJMenuBar(element, context);
   }

   /**
    * Only JMenu children become menus; any other child element is ignored.
    */
   public JMenuBar loadJMenuBar(Element element, Object context) {

      JMenuBar mb = new JMenuBar();

      for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {

         if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("JMenu")) {
            Element jMenuElement = (Element) node;
            String  idref = jMenuElement.getAttribute("idref");
            JMenu   jMenu;

            if ((idref != null) && !idref.equals("")) {
               jMenu = loadJMenu(idref, context);
               mb.add(jMenu);
            }
            else {
               jMenu = loadJMenu(jMenuElement, context);

               // loadJMenu has already attached one validator and one resolver to this popup, so
               // an inline menu's popup ends up with two of each. The shared _popups map keeps the
               // second validator from starting while the first one's validation is pending.
               JPopupMenu pm = jMenu.getPopupMenu();

               pm.addPopupMenuListener(new CommandValidator());
               pm.addPopupMenuListener(new MenuResourceResolver());
               mb.add(jMenu);
            }
         }
      }

      return mb;
   }

   public JMenuItem loadJMenuItem(String id, Object context) {
      Element element = doc.getElementById(id);

      return (element == null) ? null : loadJMenuItem(element, context);
   }

   /**
    * Exposes raw elements by ID, for callers that build components themselves or pass elements to
    * the Element overloads.
    */
   public Element getElement(String id) {
      return doc.getElementById(id);
   }

   /**
    * Builds one menu item, optionally of a subclass named by the "class" attribute, and wires it
    * to the dispatcher, CommandList and _commandListLoader like loadButton does.
    */
   public JMenuItem loadJMenuItem(Element element, Object context) {
      JMenuItem menuItem = null;

      String className = element.getAttribute("class");

      if ((className != null) && (className.trim().length() != 0)) {

         try {
            // A bare name is taken as a Swing class, so "JCheckBoxMenuItem" becomes
            // "javax.swing.JCheckBoxMenuItem"; a dotted name is used as given.
            if ( className.indexOf(".") < 0 ) {
               className = "javax.swing." + className;
            }

            Class clazz = Class.forName(className);
            // An unknown class, a non-JMenuItem class or a failed instantiation all land in the
            // catch and fall back to a plain JMenuItem.
            menuItem = (JMenuItem)clazz.newInstance();
         } catch (Exception e) {
            menuItem = new JMenuItem();
         }
      } else {
         menuItem = new JMenuItem();
      }

      // Items start disabled; _commandListLoader sets enabled state from the command when the
      // command or context property changes.
      menuItem.setEnabled(false);

      String tt = element.getAttribute("tooltip");

      if ((tt != null) && !tt.equals("")) {
         // The tooltip attribute holds a bundle key, not the text itself, and is looked up only
         // when non-empty.
         menuItem.setToolTipText(RB.getString(tt));
      }

      String id = element.getAttribute("id");

      if ((id != null) && !id.equals("")) {
         menuItem.putClientProperty("id", id);
      }

      // The label text comes from the bundle entry for id, which must exist or getString throws.
      menuItem.setText(RB.getString(id));

      Command command = CommandFactory.createCommand(element.getAttribute("command"), context);
      menuItem.putClientProperty("command", command);
      menuItem.putClientProperty("context", context);

      menuItem.addActionListener(_commandDispatcher);
      CommandList.addCommand(menuItem, context, command);
      menuItem.addPropertyChangeListener("context", _commandListLoader);
      menuItem.addPropertyChangeListener("command", _commandListLoader);

      return menuItem;
   }

   public JPopupMenu loadJPopupMenu(String id, Object context) {

      Element element = doc.getElementById(id);

      return (element == null) ? null : loadJPopupMenu(element, context);
   }

   /**
    * Handles children exactly as loadJMenu does, but into a standalone popup. The id is stored
    * even when empty.
    */
   public JPopupMenu loadJPopupMenu(Element element, Object context) {

      JPopupMenu pm = new JPopupMenu();
      String     id = element.getAttribute("id");

      pm.putClientProperty("id", id);

      pm.addPopupMenuListener(new CommandValidator());
      pm.addPopupMenuListener(new MenuResourceResolver());

      for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {

         if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element child = (Element) node;
            String  tagName = child.getTagName();

            if (tagName.equals("JMenuItem")) {
               pm.add(loadJMenuItem(child, context));
            } else if (tagName.equals("separator")) {
               pm.addSeparator();
            } else if (tagName.equals("JMenu")) {
               String idref = child.getAttribute("idref");

               if ((idref != null) && !idref.equals("")) {
                  pm.add(loadJMenu(idref, context));
               }
               else {
                  pm.add(loadJMenu(child, context));
               }
            }
         }
      }

      return pm;
   } // end loadJPopupMenu()

   /**
    * Delegates with a null toolbar, so a new non-floatable toolbar is created.
    */
   public JToolBar loadJToolBar(String id, Object context) {
      return loadJToolBar(id,context,null);
   }

   /**
    *
    * @param id String   id of the toolbar
    * @param context Object context of the toolbar
    * @param toolbar JToolBar the toolbar to fill, or null to create a new one
    * @return tb JToolBar
    */
   public JToolBar loadJToolBar(String id, Object context, JToolBar toolbar) {
      Element element = doc.getElementById(id);

      return (element == null) ? null : loadJToolBar(element, context, toolbar);
   }

   /**
    *
    * @param element Element  the element describing the JToolBar
    * @param context Object context of the toolbar
    * @param tb JToolBar the toolbar to fill, or null to create a new one
    * @return JToolBar  the desired JToolBar
    */
   public JToolBar loadJToolBar(Element element, Object context, JToolBar tb) {

      // Only a toolbar created here is made non-floatable; a caller's toolbar keeps its own
      // settings.
      if (tb == null) {
         tb = new JToolBar();
         tb.setFloatable(false);
      }

      // On Windows, wrap the existing border with the toolbar margin from the UIManager
     if (RiskLookAndFeel.isWindows()) {

         // The compound border puts the UIManager margin outside the toolbar's existing border.
         Insets    insets = UIManager.getInsets("ToolBar.margin");
         Border    border = BorderFactory.createEmptyBorder(insets.top,
                                                         insets.left,
                                                         insets.bottom,
                                                         insets.right);
         Border b2 = tb.getBorder();
         tb.setBorder(BorderFactory.createCompoundBorder(border, b2));
         tb.setBorderPainted(UIManager.getBoolean("ToolBar.borderPainted"));
      }

      // One resolver per toolbar, shared by the immediate registration and the ancestor listener
      // below.
      final ToolBarButtonResourceResolver l = new ToolBarButtonResourceResolver(tb);
      // Every call, including each nested toolbar, has its own listener on the shared
      // ResourceContext, registered only while the toolbar is showing.
      if (tb.isShowing()) {
         ResourceContext.getInstance().addPropertyChangeListener(l);
      }
      // Registration follows the toolbar's presence in a showing hierarchy, so hidden toolbars do
      // not stay registered on the shared ResourceContext.
      tb.addAncestorListener(new AncestorListener() {
         public void ancestorAdded(AncestorEvent event) {
            // Removing first means repeated ancestorAdded events leave at most one registration of
            // this listener. resolve then catches any resource change missed while detached.
            ResourceContext.getInstance().removePropertyChangeListener(l);
            ResourceContext.getInstance().addPropertyChangeListener(l);
            l.resolve();
         }

         public void ancestorRemoved(AncestorEvent event) {
            // Detaches the listener when the toolbar leaves its hierarchy; ancestorAdded registers
            // it again.
            ResourceContext.getInstance().removePropertyChangeListener(l);
         }

         public void ancestorMoved(AncestorEvent event) {
         }
      });

      // Children are added in document order. Tag matching is case-insensitive for JToolBar,
      // separator and glue, but exact for JButton, JComboBox and JLabel.
      for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {

         if (node.getNodeType() == Node.ELEMENT_NODE) {

            // Nested toolbars are built by recursion with a new toolbar and their own resolver,
            // then added as one child.
            if (node.getNodeName().equalsIgnoreCase("JToolBar")) {
               Element tbelement = (Element) node;
               String  id = tbelement.getAttribute("id");
               JToolBar toolbar = loadJToolBar(tbelement, context, null);

               if ((id != null) && !id.equals("")) {
                  toolbar.putClientProperty("id", id);
               }

               tb.add(toolbar);
            }
            else if (node.getNodeName().equalsIgnoreCase("separator")) {
               tb.addSeparator();
            } else if (node.getNodeName().equals("JButton")) {
               Element jButtonElement = (Element) node;

               tb.add(loadButton(jButtonElement, context));
            } else if (node.getNodeName().equalsIgnoreCase("glue")) {
               // JGlue fills the spare space, pushing later children toward the far end.
               JGlue   glue = new JGlue();

               tb.add(glue);
            } else if (node.getNodeName().equals("JComboBox")) {
               // When the model has items, preferred width is at least the editor component's
               // preferred width. For example, a base width of 80 and an editor width of 120 yield
               // 120.
               JComboBox combobox = new JComboBox(){
                    public Dimension getPreferredSize() {
                       Dimension size = super.getPreferredSize();
                       if(getModel().getSize() > 0) {
                          Dimension psize = getEditor().getEditorComponent().getPreferredSize();
                          size.width = Math.max(size.width, psize.width);
                       }
                       return new Dimension(size);
                    }

                    public Dimension getMaximumSize() {
                       Dimension s = super.getMaximumSize();
                       return s;
                    }
               };

               Element jcomboElement = (Element) node;
               // The attribute name here is "initiallyDisable", with no trailing d; only the value
               // "true", in any case and with surrounding spaces trimmed, disables the combo box.
               String  initiallyDisabled = jcomboElement.getAttribute("initiallyDisable");

               if ((initiallyDisabled != null) &&
                   initiallyDisabled.trim().equalsIgnoreCase("true")) {
                  combobox.setEnabled(false);
               }

               String id = jcomboElement.getAttribute("id");

               if ((id != null) && !id.equals("")) {
                  combobox.putClientProperty("id", id);
               }

               // Add the tool tip text
               String tt = jcomboElement.getAttribute("tooltip");

               if ((tt != null) && !tt.equals("")) {

                  try {
                     // Newlines in the bundle text become HTML line breaks so a multi-line tooltip
                     // shows on several lines. Any failure, including a missing key, is swallowed
                     // and leaves the combo box without a tooltip.
                     combobox.setToolTipText("<html><body>" +
                                             RB.getString(tt).replace("\n", "<br>") +
                                             "</body></html>");
                  } catch (Exception w) {
                  }
               }
               tb.add(combobox);
          } else if (node.getNodeName().equals("JLabel")) {
            Element jLabelElement = (Element) node;
            tb.add(loadLabel(jLabelElement));
          } // end if ( ... )
         } // end if ( ... )
      } // end for( Node node = element.getFirstChild() ... )
      // Applies bundle text to the direct children once all are added, so the toolbar is labelled
      // even if it never fires an ancestor event.
      l.resolve();
      return tb;
   } // end loadJToolBar()
}
