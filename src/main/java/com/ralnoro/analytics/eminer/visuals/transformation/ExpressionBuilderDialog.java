/*
 * Hosts an FBExpressionBuilderPanel in a dialog so the user can edit a transformation's formula.
 * The constructors lay out the panel with the data source and variable table names.
 * doDataExchange(false) copies the stored expression into the panel. doDataExchange(true) rejects
 * empty text, validates it on the client and then on the server against the transformation's name,
 * type, length and format, stores it, and drops the panel's join view. setTansformation must be
 * called before a save, because the server check reads the transformation. Cancel and term pass
 * through to the panel, which drops the view or unhooks its listeners.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.expressions.visuals.ExpressionBuilderInterface;
import com.ralnoro.expressions.visuals.ExpressionTextPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

public class ExpressionBuilderDialog extends com.ralnoro.analytics.eminer.visuals.EMDialog
{

  //The window size is default when startup.
  private final int  HEIGHT    = 450;
  /**
   * HEIGHT and WIDTH are applied once by setSize in _layoutWidgets; the dialog stays resizable
   * after that.
   */
  private final int  WIDTH     = 575;
  /**
   * Stays null if _layoutWidgets fails before building the panel, which is why term, disposeComps
   * and onCancel check it first.
   */
  private FBExpressionBuilderPanel   JPanel_ExpressionBuilderPanel;
  protected int defaultTabsShown;
  
  transient TreeModel functionTreeSQL = null;
  transient TreeModel dataSourceTree_FileSystem = null;
  private String            _expression;
  private ExpressionBuilderInterface  m_ExpressionBuilder;
  
  private static ExpressionBuilderDialog _dialogInstance  = null;
  private Transformation _tansformation;
  private Window _parent;
  private VariablesModel    m_joinColumnMetadata; 
  private String _cmetaDS;
  private String _variableTableName;

  /**
   * sets the formula
   * @param expression
   */
  public void setExpressionText (String expression)
  {
    _expression = expression;
  }

  /**
   * returns the formula
   * @return formula
   */
  public String getExpressionText ()
  {
    return _expression;
  }
  
  public Transformation getTransformation ()
  {
    return _tansformation;
  }
  
  /**
   * Also replaces _expression with the transformation's formula, so whichever of this and
   * setExpressionText is called last decides the text shown on load.
   */
  public void setTansformation (Transformation tansformation)
  {
    _tansformation = tansformation;
    _expression = _tansformation.getFormula ();
  }
  
  //parent can be frame or dialog based on source
  public ExpressionBuilderDialog (Dialog parent, String cmetaDS, String variableTableName)
  {
    super (parent);
    // The parent is kept so refreshLogListPanel can reach it when it is a
    // TransformationPropertyDialog.
    _parent = parent;
    _cmetaDS = cmetaDS;
    _variableTableName =variableTableName;
    _layoutWidgets ();
  }
  public ExpressionBuilderDialog (Frame parent, String cmetaDS, String variableTableName)
  {
    super (parent);
    _parent = parent;
    _cmetaDS = cmetaDS;
    _variableTableName =variableTableName;
    _layoutWidgets ();
  }

  /**
   * Brings up the initial ExpressionBuilder
   */
  protected void _layoutWidgets ()
  {
    try
    {
      com.ralnoro.analytics.eminer.visuals.VisualUtilities.center (this);
      setResizable (true);
      updateButtonPanel ();
      
      setSize (WIDTH, HEIGHT);

      // Localize the title
      setTitle (RB.getString ("titles.expressionbuilderdialog.txt"));
      mainPanel.setLayout (new BorderLayout ());
      // Building the panel also creates the join view of variables, which the save or cancel path
      // must later delete.
      JPanel_ExpressionBuilderPanel = new FBExpressionBuilderPanel(_cmetaDS, _variableTableName);
      mainPanel.add (JPanel_ExpressionBuilderPanel, BorderLayout.CENTER);
    }
    catch (Throwable te)
    {
      // Any layout failure is reported here rather than thrown, so construction still completes.
      com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (te);
    }
  }
  
  protected List getButtons ()
  {
    ArrayList list = new ArrayList ();
    list.add (btnOk);
    list.add (btnCancel);
    return list;
  }
  
  /**
   * On save it returns true only when both validations pass; on load it always returns false, the
   * value of saveToModel.
   */
  protected boolean doDataExchange (boolean saveToModel)
  {
    
    if (saveToModel)
    {
      try 
      {
        String expressionText = JPanel_ExpressionBuilderPanel.getExpressionText ();
        
        try 
        {
          //check the common error
          if (expressionText == null || expressionText.equals (""))
          {
            com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (RB.getString ("message.addEdittransformationDialog.formula.txt"),
                                           RB.getString ("titles.expressionbuilderdialog.error1.txt"),  this);
            return false;
          }         
          
          //1# Client-side validation 
          FBUtility.expressionClientValidation (expressionText);
          // Runs after client validation succeeds, so a TransformationPropertyDialog parent
          // refreshes its log list before the server call.
          refreshLogListPanel ();
          
          ///Server-side validation
          FBUtility.expressionServerValidation (expressionText, _tansformation.getName (), _tansformation.getType (),
              _tansformation.getLength (), _tansformation.getFormat ());
          
          _expression = expressionText;
          
        }
        catch (ParseException pe)
        {
          System.out.println("FORMULA ParseException - " + pe.getMessage());
          com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (
              RB.getString ("message.expressionbuilderdialog.error1.txt"), 
              RB.getString ("titles.expressionbuilderdialog.error1.txt"), 
              this);
          ExpressionTextPane expressionTextPane = JPanel_ExpressionBuilderPanel.getExpressionTextPane ();
          // The offset counts the terms and the "+" signs between them, so the term it names is
          // found by skipping that many "+" signs.
          int errorStart = 0;
          // For example, with text "a+b+c" and an error offset of 4, the loop runs twice, and
          // errorStart moves from 0 to 2 and then to 4.
          for (int k = 0; k < pe.getErrorOffset () / 2 && expressionText.indexOf ('+', errorStart) >= 0; k++)
            errorStart = expressionText.indexOf ('+', errorStart) + 1;
          // In the same example no '+' follows index 4, so the selection runs to the text length
          // of 5 and highlights "c".
          int errorEnd = expressionText.indexOf ('+', errorStart);
          expressionTextPane.setSelection (errorStart, errorEnd < 0 ? expressionText.length () : errorEnd);
          return false;
        }
        catch (MiningServerException e)
        {
          String log = e.getLog ();
          String msg = RB.getString ("message.expressionbuilderdialog.error1.txt");
          // The server log is wrapped in a new exception with the localized message, so the
          // handler shows that text together with the log.
          MiningServerException serverEx = new MiningServerException (msg, log);
          com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (serverEx, this);
          return false;
        }
        catch (Throwable t)
        {
          com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (t, this);
          return false;
        }
        // Only reached after both validations pass; the view is dropped here because onCancel will
        // not run on an OK close.
        setValue (_expression); 
        String joinVariableViewName =   JPanel_ExpressionBuilderPanel.getJoinVariableViewName ();
        FBUtility.deleteViewOfVariables (joinVariableViewName, false);
        return saveToModel;
        
      }
      catch (Throwable e)
      {
        com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle (e);
        return false;
      }
    }
    else
    {
      // The load direction pushes the stored expression into the panel's text pane.
      JPanel_ExpressionBuilderPanel.setExpressionText (_expression );
      return saveToModel;
    }
  
  }
  
  public void refreshLogListPanel ()
  {
    // Other parents, such as a plain Frame, are not refreshed.
    if (_parent instanceof TransformationPropertyDialog)
    {
        ((TransformationPropertyDialog)_parent).refreshLogListPanel ();
    }
  }
  
  /**
   * Unhook any listeners from all the widgets
   */
  public void term ()
  {
    if (JPanel_ExpressionBuilderPanel != null)
      JPanel_ExpressionBuilderPanel.disposeComps ();
    // The field is nulled so later calls to disposeComps or onCancel skip the disposed panel.
    JPanel_ExpressionBuilderPanel = null;
    super.term ();
  }

  
  
  /**
   * Unhook any listeners from all the widgets
   */
  public void disposeComps ()
  {
    // Unlike term, this leaves the field set, so the panel stays reachable.
    if (JPanel_ExpressionBuilderPanel != null)
      JPanel_ExpressionBuilderPanel.disposeComps ();
  }

  /**
   * deletes the join table view if the cancel button pressed.
   */
  public void onCancel ()
  {
    // The panel first closes its table and drops the view, and then the base class closes the
    // dialog.
    if ( JPanel_ExpressionBuilderPanel != null)
      JPanel_ExpressionBuilderPanel.onCancel ();
    super.onCancel ();

  }
}
