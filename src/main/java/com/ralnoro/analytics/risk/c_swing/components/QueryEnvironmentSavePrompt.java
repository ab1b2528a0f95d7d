package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Asks the user whether to save the environment.
 */
public class QueryEnvironmentSavePrompt extends PromptBuilder
{
  //**************************************
  //* private data
  //**************************************
  private View         _view;
  private RiskItem     _item;
  private RiskObject   _object;

  /**
   * Constructor takes View and RiskItem as parameter
   * @param view View
   * @param item RiskItem
   */
  public QueryEnvironmentSavePrompt(View view, RiskItem item)
  {
    super((Frame) getTopLevelWindow(view.getComponent()));  //parent frame of the view
    //***********************************
    //* Inititalize private data
    //***********************************
    _view = view;

    //set model from node
    _item = item;
    // The object is kept only when the item's object class is a RiskObject type; otherwise it
    // stays null.
    _object = (ClassOp.isA(item.getObjectClass(), RiskObject.class)) ? (RiskObject)item.getObject() : null;

    //specify buttons on prompt.
    setPromptButtonTypes(new String[]{"Yes", "No"});
  }

  /**
   * Accessor for RiskItem.
   * @return RiskItem
   */
  public RiskItem getRiskItem(){
    return _item;
  }

  /**
   * Accessor for RiskObject.
   * @return RiskObject
   */
  public RiskObject getRiskObject(){
    return _object;
  }

  /**
   * Creating the message label.
   * @return label
   */
   @Override
   protected Component createPromptContents(){
     String rbkey = getRBKEY();
     ResourceBundle rb = getRB();
     MessageFormat format = new MessageFormat(rb.getString(rbkey + "message"));

     Object[] args = new Object[1];  // note one only param.
     // The message pattern takes a single argument, the environment name with libref.
     args[0] = _item.getEnvironment().getNameWithLibRef();  // environment name with libref

     JLabel label = new JLabel("", SwingConstants.CENTER);
     label.setText(format.format(args));
     label.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

     Dimension dim = label.getPreferredSize();
     // The dialog is sized from the label: a 300x16 label gives a 340x64 dialog.
     setSize(dim.width + 40,4 * dim.height);

     return label;
   }
}
