/*
 * Builds a form for changing a commodity's quantity: three grouped radio buttons choose set, add
 * or remove, each with a spinner, and an Apply button. setCommodity stores the descriptor to edit
 * and hides the form when that descriptor has no color. Apply calls adjustQuantity, which changes
 * the stored descriptor in place and fires a CommodityChangeEvent through the broker of a new
 * subscription token. The controls are created lazily on the first getViewComponent call, so the
 * panel and every control field stay null until then.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

class CommodityEditor extends AbstractView implements CommodityUpdatable
{
  /**
   * Descriptor that Apply edits in place; null until setCommodity is first called.
   */
  private CommodityDescriptor _descriptor;
  /**
   * Built once by getViewComponent; a null panel means none of the controls below exist yet.
   */
  private JPanel panel;
  private JSpinner _quantityText;
  private JSpinner _addText;
  private JLabel _commodityLabelAdd;
  private JSpinner _removeText;
  private JLabel _commodityLabelRemove;
  private JButton _applyButton;
  private JRadioButton _quantityRadio;
  private JRadioButton _addRadio;
  private JRadioButton _removeRadio;

  public CommodityEditor()
  {
    super();
  }

  protected void doCustomSetEditable()
  {
  }

  /**
   * @return the JComponent with the controls for adjusting the Commodity quantity
   */
  public Component getViewComponent()
  {
    // Later calls return the same panel, so the controls and the Apply listener are created only
    // once.
    if (panel == null)
    {
      panel = new JPanel();
      _quantityText = new JSpinner();
      _addText = new JSpinner();
      _commodityLabelAdd = new JLabel();
      _removeText = new JSpinner();
      _commodityLabelRemove = new JLabel();
      _applyButton = new JButton();
      _quantityRadio = new JRadioButton();
      _addRadio = new JRadioButton();
      _removeRadio = new JRadioButton();

      panel.setLayout(new GridBagLayout());

      // Models take initial, minimum, maximum and step: the set quantity starts at 100 within 0 to
      // 500, in steps of 10.
      _quantityText.setModel(new SpinnerNumberModel(100, 0, 500, 10));
      // Add and remove amounts start at 10 within 0 to 50, in steps of 1.
      _addText.setModel(new SpinnerNumberModel(10, 0, 50, 1));
      _removeText.setModel(new SpinnerNumberModel(10, 0, 50, 1));
      _commodityLabelAdd.setText("Commodities");
      _commodityLabelRemove.setText("Commodities");
      _applyButton.setText("Apply");
      // The listener runs on the Swing event thread and reads whichever radio button is selected
      // at that moment.
      _applyButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          adjustQuantity();
        }
      });

      _quantityRadio.setText("Set Quantity : ");
      _addRadio.setText("Add : ");
      _removeRadio.setText("Remove : ");
      // The group makes the three choices exclusive, and selecting Set Quantity gives a choice
      // from the start.
      ButtonGroup bg = new ButtonGroup();
      bg.add(_quantityRadio);
      bg.add(_addRadio);
      bg.add(_removeRadio);
      _quantityRadio.setSelected(true);

      // One constraints object is changed and reused for every add. GridBagLayout copies the
      // constraints on add, so later changes leave earlier components in place. Rows 0, 1 and 2
      // hold set, add and remove, with the radio in column 0 and the spinner in column 1.
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.fill = GridBagConstraints.NONE;
      gc.gridwidth = 1;
      gc.gridheight = 1;
      gc.gridx = 0;
      gc.gridy = 0;
      panel.add(_quantityRadio, gc);
      gc.anchor = GridBagConstraints.NORTH;
      gc.fill = GridBagConstraints.NONE;
      gc.gridx = 1;
      panel.add(_quantityText, gc);
      gc.gridx = 0;
      gc.gridy = 1;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.fill = GridBagConstraints.NONE;
      panel.add(_addRadio, gc);
      gc.gridx = 1;
      gc.anchor = GridBagConstraints.NORTH;
      panel.add(_addText, gc);
      gc.gridx = 2;
      gc.fill = GridBagConstraints.NONE;
      panel.add(_commodityLabelAdd, gc);
      gc.gridx = 0;
      gc.gridy = 2;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.fill = GridBagConstraints.NONE;
      panel.add(_removeRadio, gc);
      gc.gridx = 1;
      gc.anchor = GridBagConstraints.NORTH;
      panel.add(_removeText, gc);
      gc.gridx = 2;
      panel.add(_commodityLabelRemove, gc);
      // Apply sits in the remove row at column 3, to the right of its label.
      gc.gridx = 3;
      gc.fill = GridBagConstraints.NONE;
      panel.add(_applyButton, gc);

    }
    return panel;
  }

  public void setCommodity(CommodityDescriptor descriptor)
  {
    _descriptor = descriptor;
    // Dereferences the descriptor, so a null argument throws here. Before the panel is built, only
    // the descriptor is stored.
    String color = _descriptor.getColor();
    // A descriptor without a color hides the whole editor, and a later one with a color shows it
    // again.
    if (panel != null)
      panel.setVisible(color != null);
  }

  /**
   * Does nothing until setCommodity has supplied a descriptor. The descriptor is changed before the event fires, so
   * receivers read the new quantity. For example, Add with the spinner at 10 calls add(10) and
   * fires type 1.
   */
  private void adjustQuantity()
  {
    if (_descriptor == null)
      return;
    // A new token is created on every Apply, and its broker carries the event.
    SubscriptionToken token = SubscriptionTokenFactory.createToken();
    // change type passed to the event: 0 set, 1 add, 2 remove
    if (_quantityRadio.isSelected())
    {
      // A SpinnerNumberModel built from int values yields Integer, so the cast holds. For example,
      // Set with the spinner at 120 makes the quantity 120 and fires type 0.
      Integer val = (Integer)_quantityText.getValue();
      _descriptor.setQuantity(val.intValue());
      new CommodityChangeEvent(token.getBroker(), _descriptor, 0).fire();
    }
    else if (_addRadio.isSelected())
    {
      Integer val = (Integer)_addText.getValue();
      _descriptor.add(val.intValue());
      new CommodityChangeEvent(token.getBroker(), _descriptor, 1).fire();
    }
    else if (_removeRadio.isSelected())
    {
      // For example, Remove with the spinner at 10 calls remove(10) and fires type 2.
      Integer val = (Integer)_removeText.getValue();
      _descriptor.remove(val.intValue());
      new CommodityChangeEvent(token.getBroker(), _descriptor, 2).fire();
    }
  }
}
