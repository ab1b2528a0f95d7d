/*
 * Edits a single method program. createPromptContents returns an empty panel and starts a chain of
 * commands: the first loads the program, the second loads its arguments and the third runs
 * populate, which fills the panel with name, description, kind and a source editor. getRiskObject
 * resolves the program once and caches it, either from the risk item or as a new program in the
 * item's environment; the new case also sets _isNew, which makes the name editable. Before
 * validating on OK or on the editor's check button, pushDataToIOM copies the field values into the
 * program. Errors are shown by handleSubmitError from the program's validate or save log, and
 * _validate lets doOK skip failures that validateObject has already reported.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.visuals.SasNameDocument;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.RiskItemRunnable;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.MethodProgramTypeItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.risk.c_swing.util.WorkThread;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MethodProgramEditorPrompt extends EditorPrompt
{
  /**
   * Source editor created by populate; stays null until the command chain reaches populate, and
   * pushDataToIOM and handleSubmitError both call it.
   */
  private SASFunctionEditorPanel _editor;
  private JTextField _description;
  /**
   * A JTextField for a new program and a JLabel for an existing one, so only new programs can be
   * named here; getNameFieldValue reads either kind.
   */
  private JComponent _name;
  private JComboBox _kinds;
  private JPanel _myPanel;
  /**
   * Set only when the program is editable and selectable kinds exist; its first entry is the
   * default kind for a program that has none.
   */
  private List _allTypes;
  /**
   * Cache for getRiskObject, so the item is resolved or a new program is created only once per
   * prompt.
   */
  private RiskObject _object;
  /**
   * Set only by getRiskObject when it creates a program; getNameField reads it after calling
   * getMethodProgram, so the flag is already decided by then.
   */
  private boolean _isNew = false;
  File _clientDirectory = null;

  public MethodProgramEditorPrompt(View view, RiskItem item)
  {
    super(view, item);
    setEnglishOnly(true);
    setSize(new Dimension(800,600));
  }

  public RiskDimObjectType getRiskObjectType()
  {
    return RiskDimObjectType.RISKD_METHOD_PROGRAM;
  }

  protected java.awt.Component createPromptContents()
  {
    super.createPromptContents();
    JPanel panel = new JPanel();
    _myPanel = panel;

    // The panel goes back empty; populate fills it only after the program and its arguments have
    // been loaded by the chained commands.
    CommandDispatcher.dispatchCommand(new PullMethodCommand(),
                                      null,
                                      null,
                                      2);

    return panel;
  }

  /** <p>Runnable command that pulls the MethodProgram object from the server.</p>
    */
  public class PullMethodCommand
    extends RiskItemRunnable
  {
    //--------------------------------------------------------------------------
    //  Constructors
    //--------------------------------------------------------------------------
    public PullMethodCommand()
    {
      // Calling getMethodProgram here forces getRiskObject to fetch or create and cache the object
      // inside the command rather than during layout.
      super(new Runnable(){ public void run(){ getMethodProgram(); } },
            getRB().getString(getRBKEY()+"infoMsg.loadingMethod.txt"));
    }

    public View getView()
    {
      return MethodProgramEditorPrompt.this;
    }


    protected void commandFinished(Command command, PropertyChangeEvent evt)
    {
      super.commandFinished(command, evt);

      // pull back the arguments
      PullMethodArgsCommand cmd = new PullMethodArgsCommand();
      // Arguments are requested only after the program itself has been loaded, because that load
      // must finish first.
      CommandDispatcher.dispatchCommand(cmd,
                                        null,
                                        null,
                                        2);
    }


  }

  /** <p>Runnable command that pulls the list of arguments for the MethodProgram object from
    * the server.</p>
    */
  protected class PullMethodArgsCommand
    extends RiskItemRunnable
  {
    public PullMethodArgsCommand()
    {
      // The returned arguments are discarded; the call is made only so that they are fetched
      // before populate runs.
      super(new Runnable(){ public void run(){ getMethodProgram().getArguments(); }},
            getRB().getString(getRBKEY()+"infoMsg.loadingArgs.txt"));
    }

    public View getView()
    {
      return MethodProgramEditorPrompt.this;
    }


    protected void commandFinished(Command command, PropertyChangeEvent evt)
    {
      super.commandFinished(command, evt);

      PopulateCommand cmd = new PopulateCommand();
      // Layout starts only after both loads have finished.
      CommandDispatcher.dispatchCommand(cmd, null, null, 1);
    }
  }

  /** <p>Command to create a panel to show the MethodProgram.</p>
    *
    */
  protected class PopulateCommand
    extends RiskItemRunnable
  {

    public PopulateCommand()
    {
      super(AbstractSystemManager.getNewRunnable(new Runnable() { public void run() { populate(); }}));
    }

    public View getView()
    {
      return MethodProgramEditorPrompt.this;
    }
  }

  /**
   * Lays out three label and field rows (name, description, kind), advancing y for each row, then
   * puts the source editor on the last row across all four columns. The field getters are lazy, so
   * each one builds its component here the first time it is called.
   */
  protected void populate()
  {

    JPanel  base    = _myPanel;


    ResourceBundle   rb    = getRB();
    String           rbkey = getRBKEY();
    int              y     = 0;
    Insets           ins   = new Insets(7,7,7,7);
    JLabel           label = new JLabel(rb.getString(rbkey+"label.name"));   // "Name")

    // name
    GridBag.addTo(base, label,           0,y, 1,1, 0,0, ins);
    GridBag.addTo(base, getNameField(),  1,y, 3,1, 0,0, ins);    y++;

    // description
    label = new JLabel(rb.getString(rbkey+"label.description"));   // "Description")
    GridBag.addTo(base, label, 0,y, 1,1, 0,0, ins);
    GridBag.addTo(base, getDescriptionField(),1,y, 3,1, 0,0, ins);  y++;

    // kind
    label = new JLabel(rb.getString(rbkey+"label.types")); // "Function Kinds")
    GridBag.addTo(base, label, 0,y, 1,1, 0,0, ins);
    GridBag.addTo(base, getKindsComboBox(),    1,y, 3,1, 0,0, ins); y++;

    _editor = new SASFunctionEditorPanel(getMethodProgram())
    {
      // The check button dispatches validation from a new thread instead of running it in the
      // event handler; handleValidateRequest then does the work through a WorkThread.
      protected void processCheckActionPerformed(ActionEvent evt)
      {
            // Dispatch the validate request from a separate thread.
            Thread t = AbstractSystemManager.getNewThread(new Runnable() { public void run()
             {
               CommandDispatcher.dispatchCommand(getValidateRequestCommand(), null, null);
             }});
          t.start();
      }
    };
    _editor.setProcForEditor("compile");
    _editor.setTextCheckButton(getRB().getString(getRBKEY()+"button.check"));
    GridBag.addTo(base, _editor,  0,y, 4,1, 1,1, ins);

  }

  /**
   * Builds the description field once. A null description is shown as an empty string, the field
   * is read-only when the program is not editable, and the text is limited by a size filter of 40.
   */
  public JTextField getDescriptionField()
  {
    if ( _description != null )
      return _description;


    String description = getMethodProgram().getDescription();
    description = (description==null?"":description);
    _description = new JTextField(description);
    _description.setEditable(isEditable());
    UIUtilities.addDocumentFilter(_description,  new DocumentSizeFilter(40));
    return _description;
  }

  /**
   * Returns the cached name component or builds it. name.trim() is applied to the text field, but
   * the JLabel for an existing program shows the name untrimmed.
   */
  public JComponent getNameField()
  {
    if ( _name != null )
      return _name;
    String name  = getMethodProgram().getName();

    if ( _isNew)
    {
      _name = new JTextField(name.trim());
      ((JTextField)_name).setDocument(new SasNameDocument());
      // the document filter needs the text set to truncate at the correct
      //  location, setText again.
      ((JTextField)_name).setText(name.trim());
    }
    else
    {
       _name = new JLabel(name);
    }

    return _name;
  }

    /**
   *
   * @pre Name field is not null
   * @pre Name field is either a JLabel or a JTextField
   * @return String name value from the JTextField or JLabel
   */
  public String getNameFieldValue()
  {
    String result = "";
    if ( _name instanceof JLabel )
    {
      result = ((JLabel)_name).getText();
    }
    else if ( _name instanceof JTextField )
    {
      result = ((JTextField)_name).getText();
    }

    // Trimmed here, so a name typed with surrounding spaces is stored without them; if _name is
    // neither component the result is the empty string.
    return result.trim();
  }

  public JComboBox getKindsComboBox()
  {
    if ( _kinds != null )
      return _kinds;

    // get kind from dataobject, needed later for restoring prior selected type.
    MethodProgramType mpType  = getMethodProgram().getKind();

    _kinds  = new JComboBox();
    ListComboBoxModel model = new ListComboBoxModel();

    // An editable program can choose among all selectable kinds, while a read-only one shows only
    // its current kind.
    if ( isEditable() )
    {
      MethodProgramType[] types = MethodProgramType.getSelectableValues();
      if ( types != null)
      {
        _allTypes = Collections.unmodifiableList(Arrays.asList(types));
        model.addAll( _allTypes );
      }
    }
    else
    {
      model.add(mpType);
    }

    _kinds.setModel(model);
    _kinds.addFocusListener(UIUtilities_CMP.getFocusEventListener());
    _kinds.setRenderer(
      new NestedListCellRenderer()
      {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
          // Shows the kind's description instead of its toString; other values pass through
          // unchanged.
          if ( value != null && (value instanceof MethodProgramType) )
          {
            value = ((MethodProgramType)value).getDescription();
          }
          JLabel label = (JLabel)super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
          return label;
        }
  });

    // A program with no kind defaults to the first selectable type. For a read-only program with
    // no kind, _allTypes is null and the selection stays null.
    if ( mpType == null && _allTypes != null )
    {
      mpType = (MethodProgramType)_allTypes.get(0);
    }
    _kinds.setSelectedItem(mpType);

    return _kinds;

  }

  protected boolean isEditable()
  {
    return getMethodProgram().isEditable();
  }

  public MethodProgram getMethodProgram()
  {
    return (MethodProgram)getRiskObject();
  }

  /**
   * read and return the risk dimension being edited.  For Method Programs,
   * the risk item may have a MethodProgram, for an existing object, or nothing, for a
   * create new request.
   */
  protected RiskObject getRiskObject()
  {
    if ( _object != null )
       return _object;

    RiskItem item   = getRiskItem();
    Class    c      = item.getObjectClass();
    Environment env  = item.getEnvironment();

    try
    {
      if ( ClassOp.isA(c, MethodProgram.class) )
      {
        MethodProgram var = (MethodProgram)item.getObject();
        _object = var;
      }
      else
      {
        // PRICE is the fallback kind when the item carries no type, for example a plain create-new
        // item.
        MethodProgramType type = MethodProgramType.PRICE;
        if ( item instanceof MethodProgramTypeItem )
        {
          type= ((MethodProgramTypeItem)item).getMethodProgramType();
        }

        _isNew = true;
        _object = env.createMethodProgram(type.getKind());
      }
    }
    catch(RiskException e)
    {
      e.printStackTrace();
      // Wrapped as unchecked because getMethodProgram and the other callers declare no
      // RiskException.
      throw new RuntimeException(e);
    }
    return _object;

  }

  /**
   * Copies every editable field into the program before validation or save. It needs _editor, so
   * it must not run before populate, and getKindsComboBox builds the combo box if it does not
   * exist yet.
   */
  protected void pushDataToIOM()
  {
    MethodProgram mp = getMethodProgram();
    String description = getDescriptionField().getText();
    mp.setDescription(description);

    MethodProgramType mpt= (MethodProgramType)getKindsComboBox().getSelectedItem();
    mp.setKind(mpt);
    mp.setSource(_editor.getSourceText());

    mp.setName(getNameFieldValue());
  }


  private int _validate = 0; // 0 = not called by validateObject,
                             // 1 = validateObject called, validate inside
                             // 2 = validateObject called, validate okay,
                             // 3 = validateObject called, validate failure

  protected boolean validateObject(RiskObject object) throws RiskException
  {
    // A null object counts as valid. For a MethodProgram, a failure is shown through
    // handleSubmitError and the method returns false with _validate set to 3; for any other object
    // the failure is rethrown as a RiskException.
    boolean result = false;
    setBusy(true, getRB().getString(getRBKEY()+"infoMsg.validatingMethod.txt"));//  "Validating Risk Object, please wait ...");
    try
    {
      // Marks validation in progress, so an exception that escapes before 2 or 3 is set leaves 1
      // and is not reported again by doOK.
      _validate = 1;
      if( object == null)
      {
        result = true;
      }
      else
      {
        try
        {
          // may not always be a Risk dim .. based on what risk item was passed in
          // to be edited.
          //
          pushDataToIOM();
          // Runs on the calling thread, unlike the check button, which validates through a
          // WorkThread.
          object.validate();

          if ( object instanceof MethodProgram )
          {
            MethodProgram mp = (MethodProgram)object;
            // The validate log is shown on success too, so warnings stay visible.
            _editor.setLogText( mp.getValidateLog() , false);
          }
          _validate = 2;
          result = true;
        }
        catch( Throwable ex)
        {
          if ( object instanceof MethodProgram )
          {
            _validate = 3;
            MethodProgram mp = (MethodProgram)object;
            handleSubmitError( ex , mp , true);
          }
          else
          {
            if ( ex instanceof RiskException )
              throw (RiskException)ex;
            else
              throw new RiskException(ex);
          }
        }
      }
    }
    finally
    {
      // Always clears the busy state, even when the failure is rethrown.
      setBusy(false,"");
    }
    return result;
  }

  public void doOK()
  {
    // Reset so that a failure raised outside validateObject, with _validate still 0, or after a
    // successful validation (2), is reported with the save log.
    _validate = 0;
    UIUtilities.setBusy(getComponent(), true);
    try
    {
      super.doOK();
    }
    catch ( RuntimeException re)
    {
      // Only RuntimeExceptions wrapping a RiskException are handled; any other exception is
      // rethrown after the busy cursor is cleared.
      if ( re.getCause() != null && re.getCause() instanceof RiskException)
      {
        // failures inside validateObject were already reported there
        if ( _validate != 1 && _validate != 3 )
          handleSubmitError( re.getCause(),  getMethodProgram() , false);

      }
      else
        throw re;
    }
    finally
    {
      UIUtilities.setBusy(getComponent(), false);
    }
  }

  /**
   * Wraps handleValidateRequest in a Command so the check button can dispatch it through
   * CommandDispatcher.
   */
  protected Command getValidateRequestCommand()
  {

    Command cmd = new Command()
    {
      protected void doCommand(EventObject eventSource, Object args) throws Exception
      {
        handleValidateRequest();
      }
    };
    return cmd;
  }

  /**
   * Splits validation over three overrides: initialSwingStuff clears the log and pushes the field
   * values, serverCalls validates, and finalSwingStuff reports the result.
   */
  protected void handleValidateRequest()
  {

    WorkThread wt = new WorkThread( _editor.getParent(),
                                    getRB().getString(getRBKEY()+"infoMsg.validatingMethod.txt"))
    {
      MethodProgram _mp = null;
      Exception _validateException = null;

      public void initialSwingStuff() throws RiskException
      {
        super.initialSwingStuff();
        _editor.setLogText("", false);
        pushDataToIOM();
      }

      public void serverCalls() throws RiskException
      {
        try
        {
          _mp = getMethodProgram();
          // The exception is stored instead of thrown so that finalSwingStuff can report it; if
          // getMethodProgram itself fails, _mp stays null and handleSubmitError searches the cause
          // chain for a log.
          _mp.validate(true);
        }
        catch (Exception ex)
        {
          _validateException = ex;
        }
      }

      protected void finalSwingStuff()
      {
        if ( _validateException == null )
        {
          // On success the editor is given the validated program again and shows its log before
          // the confirmation dialog.
          _editor.setFunction(_mp);
          _editor.setLogText( _mp.getValidateLog() , false);

          ResourceBundle   rb    = getRB();
          UserMessage.showInformationDialog(getFrame(),
            rb.getString(getRBKEY()+"label.validationOkay.txt")// "Validation OK"
                                           );
        }
        else
        {
          handleSubmitError( _validateException ,  _mp , true);
        }
      }


    };
    wt.start();
  }

    ////--------------------------------------------------------------------------------//
    ////-- Error/Exception handling                                                   --//
    ////--------------------------------------------------------------------------------//
  protected void handleSubmitError( Throwable t,
                                    MethodProgram mp,
                                    boolean validateCmd)
  {
    String log = "";
    if ( mp != null)
    {
      log = validateCmd ? mp.getValidateLog() : mp.getSaveLog();
    }
    else
    {
      // if mp isn't passed try to find a SubmitException in the cause chain
      SubmitException se = null;
      Throwable cause = t;
      // Walks getCause until it finds the first SubmitException or the chain ends, so a nested
      // SubmitException is found even under wrapping RuntimeExceptions.
      while ( se == null && cause != null)
      {
        if ( cause instanceof SubmitException)
        {
          se = (SubmitException)cause;
          break;
        }
        cause = cause.getCause();
      }

      if ( se != null)
        log = se.getLogText();
    }

    if ( log == null || log.length() == 0 )
    {
      // no log available, so show the exception itself.
      UnhandledExceptionPrompt.handleUnhandledException(_editor, t);
    }
    else
    {
      _editor.setLogText( log, true );
      _editor.selectERROR();

      ResourceBundle   rb    = getRB();
      String msg= "";
      String title = "";
      // The message and title keys depend on the operation: the validation keys for a check, the
      // syntax error keys for a save.
      if ( validateCmd )
      {
        msg = "label.validationError.txt";
        title = "title.validationError.txt";
      }
      else
      {
        msg = "errmsg.syntaxError.txt";
        title = "title.errmsg.syntaxError.txt";
      }
      UserMessage.showErrorMessage( _editor,
                                    rb.getString(getRBKEY()+msg),// "Validation error occure, see log"
                                    rb.getString(getRBKEY()+title),// 'Log contains errors'
                                    false);
    }
  }

}
