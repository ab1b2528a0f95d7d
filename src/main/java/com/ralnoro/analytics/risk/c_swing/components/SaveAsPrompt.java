/*
 * A name-entry prompt for saving an item: it shows the existing names in a single-selection list
 * and a text field. Picking a list entry copies it into the field. A text limiter vetoes edits
 * that would not form a valid SAS name. On OK the trimmed name is forced valid and then compared,
 * ignoring case, against the existing names. A match asks whether to replace before the base
 * prompt finishes OK. The same English-only rule is applied both while typing and on OK, and it
 * depends on the kind of object held by the risk item.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListListModel;
import com.ralnoro.analytics.ui.textlimiter.AlphaNumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.Document;

/**
 * A "Save As" prompt. The name in the text field will be modified to be a valid SAS name. If the
 * case-insensitive "save as" name is found in the list of available names, the user is asked if
 * they wish to replace it.
 * <p>
 * The prompt requires a List of String objects holding the existing names. Leading and trailing
 * whitespace is trimmed from the name to save as.
 */
public class SaveAsPrompt extends PromptBuilder
{
  /**
   * Item being saved. It may be null, in which case names are never limited to English-only SAS
   * names.
   */
  private RiskItem _item;
  private JLabel _caption;
  private JList _list;
  private JTextField _textfield;
  /**
   * Existing names as passed in, kept for the duplicate check in doOK; when not null the same list
   * also backs the JList model.
   */
  private List _names;
  
  public SaveAsPrompt(View view, RiskItem item, String caption, String name, List names)
  {
    // With no view there is no owner window, so the prompt is built with a null window.
    this((view != null) ? getTopLevelWindow(view.getComponent()) : null, item, caption, name, names);
  }
  
  public SaveAsPrompt(Window window, RiskItem item, String caption, String name, List names)
  {
    super(window);
    
    _item = item;
    _caption = new JLabel(caption);
    
    // A null names list gives an empty list view instead of a model.
    if (names != null)
    {
      ListListModel model = new ListListModel(names);
      _list = new JList(model);
    }
    else
    {
      _list = new JList();
    }
    
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    _textfield = new JTextField(name == null ? "" : name, 32);

    _names = names;
    
    // The adapter turns list selections into item events, so the listener below can react to a
    // picked name.
    ItemEventAdapter adapter = new JListItemEventAdapter(_list);
    
    adapter.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Only selections overwrite the text field, so a deselection leaves the typed name as it
        // is.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
          ItemEventAdapter selectable = (ItemEventAdapter) e.getItemSelectable();
          JList list = (JList) selectable.getEventSource();
          _textfield.setText(String.valueOf(list.getSelectedValue()));
        }
      }
    });
    
    VetoableTextAdapter textadapter = new VetoableTextAdapter(_textfield);
    
    // Vetoes an edit unless each character passes the base check or is an underscore, the text
    // does not start with a digit, and Names accepts the whole text as a SAS name.
    InputTextLimiter limiter = new AlphaNumericTextLimiter()
    {
      @Override
      protected boolean isValidCharacter(char c)
      {
        boolean valid = super.isValidCharacter(c);
        
        // Allow for underscore to be entered in any position in the text.
        if (!valid)
        {
          valid = (c == '_');
        }
        
        return (valid);
      }
      
      @Override
      protected boolean isValidInput(Document document, int offset, int length, String input)
      {
        boolean valid = super.isValidInput(document, offset, length, input);
        
        if (!valid)
        {
          return (false);
        }
        
        // The whole document text is checked, not just the inserted part, so '_2x' passes while
        // '2x' is vetoed at the first-character test.
        String text = getText(document);
        
        if (text.length() > 0 && Character.isDigit(text.charAt(0)))
        {
          return (false);
        }
        
        RiskItem item = SaveAsPrompt.this.getRiskItem();
        
        // Method programs and portfolio files get the English-only rule; any other object, or no
        // item, uses the general rule.
        boolean englishOnly = false;
        
        if (item != null)
        {
          englishOnly = (item.getObject() instanceof MethodProgram);
          englishOnly |= (item.getObject() instanceof PortfolioFile);
        }
        
        return (Names.isValidSASName(text, englishOnly));
      }
    };
    
    textadapter.addVetoableChangeListener(limiter);
    
    setSize(350, 350);
  }
  
  @Override
  public RiskItem getRiskItem()
  {
    return (_item);
  }
  
  public String getSelectedName()
  {
    String text = _textfield.getText();
    
    // Null text becomes an empty string; otherwise surrounding blanks are dropped, so ' loss '
    // yields 'loss'.
    return (text != null ? text.trim() : "");
  }
  
  protected Component createPromptContents()
  {
    ResourceBundle rb = getRB();
    
    String rbkey = getRBKEY();
    
    JPanel panel = new JPanel();
    
    Insets insets = new Insets(7, 7, 7, 7);
    
    // Caption on top, the scrollable name list below it, then the name label and field on the last
    // row; only the list is given weight on both axes, so it takes the extra space when the prompt
    // grows.
    GridBag.addTo(panel, _caption, 0, 0, 2, 1, 0.0d, 0.0d, insets);
    GridBag.addTo(panel, new JScrollPane(_list), 0, 1, 3, 1, 1.0d, 1.0d, insets);
    GridBag.addTo(panel, new JLabel(rb.getString(rbkey + "label.name")), 0, 2, 1, 1, 0.0d, 0.0d,
        insets);
    GridBag.addTo(panel, _textfield, 1, 2, 2, 1, 1.0d, 0.0d, insets);
    
    setTitle(rb.getString(rbkey + "title"));
    
    return (panel);
  }
  
  @Override
  public void doOK()
  {
    ResourceBundle rb = getRB();
    
    String rbkey = getRBKEY();
    
    String name = getSelectedName();
    
    boolean english = false;
    
    // Same English-only rule as the input limiter, so the final name is checked under the rule
    // that applied while typing.
    if (getRiskItem() != null)
    {
      english = (getRiskItem().getObject() instanceof MethodProgram);
      english |= (getRiskItem().getObject() instanceof PortfolioFile);
    }
    
    // The name is made valid before the duplicate check, so the check compares the name that would
    // actually be saved.
    name = Names.ensureValidSASName(name, english);
    
    boolean nameIsInList = false;
    
    // Wraps the existing names with the locale-aware case-insensitive comparator, so typing
    // 'RATES' matches an existing 'Rates' and triggers the replace question.
    List nameList = new CaseInsensitiveList(StringOp.getLocaleAwareCaseInsensitiveComparator(), _names);
    
    nameIsInList = nameList.contains(name);
    
    if (nameIsInList)
    {
      // The resource text is a MessageFormat pattern whose first argument receives the name.
      MessageFormat format = new MessageFormat(rb.getString(rbkey + "replace"));
      
      String message = format.format(new Object[] { name });
      
      // No keeps the prompt open for another name; Cancel closes it through the Cancel button; any
      // other answer falls through and completes the OK.
      switch (UIUtilities.showConfirmDialog(getWindow(), message))
      {
        case JOptionPane.NO_OPTION:
        {
          // Do nothing.
          return;
        }
        
        case JOptionPane.CANCEL_OPTION:
        {
          AbstractButton button = getPromptButton("Cancel");
          button.doClick();
          return;
        }
      }
    }
    
    super.doOK();
  }
}
