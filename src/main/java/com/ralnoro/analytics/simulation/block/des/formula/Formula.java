/*
 * Evaluates a user-defined formula over a set of input variables and publishes the result on one
 * output port whose value type follows the result type. Input variables of source 0 each get a
 * typed input port, while those of source 1 are only declared in the SimFormula engine. References
 * of the form "var.field" to an input variable are declared lazily as secondary variables and
 * filled from the fields of that variable's Observation value. Any change to the expression or the
 * variables clears the two validation flags, so the next validateFormula call re-parses. At
 * evaluation time, onOutValue or defaultMessageHandler acquires the input values, refreshes the
 * secondary fields, evaluates the engine, and then sets or pushes the output value or returns it
 * in the message. Port additions and removals are reported to registered BlockChangeListeners.
 */
package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeListener;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;
import com.ralnoro.analytics.simulation.block.math.formula.LazyVariableDeclarer;
import com.ralnoro.analytics.simulation.block.math.formula.SimFormula;
import com.ralnoro.analytics.simulation.block.math.formula.ValueHolder;
import com.ralnoro.analytics.simulation.block.math.formula.Variable;
import com.ralnoro.analytics.simulation.data.Observation;
import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

/**
 * Block that computes one value from its input variables through a SimFormula engine and reports
 * its own port changes to listeners.
 */
public class Formula extends Block implements BlockChangeSource
{
    // ports
    public static final String BLOCK_NAME = "Formula";
    /**
     * Name of the single output port, which setResultType recreates on every successful call.
     */
    public static final String OUT_VALUE = "OutValue";

    // resource bundle keys
    public static final String CANNOT_ADD_VARIABLE_MSG = "cannot.add.variable.log.txt";
    /**
     * Resource keys passed to getResourceString. Some are formatted with an argument: the variable
     * name for NAME_IN_USE_MSG, the rejected type for UNKNOWN_RESULT_TYPE_MSG, an exception
     * message for FORMULA_ERROR_MSG and the result value for FORMULA_RESULT_MSG.
     */
    public static final String NAME_MISSING_MSG = "name.missing.log.txt";
    public static final String NAME_EMPTY_MSG = "name.empty.log.txt";
    public static final String NAME_IN_USE_MSG = "name.in.use.log.txt";
    public static final String NULL_ARGUMENT_MSG = "null.argument.log.txt";
    public static final String VARIABLE_ALREADY_EXISTS_MSG = "variable.already.exists.log.txt";
    public static final String CANNOT_UPDATE_VARIABLE_MSG = "cannot.update.variable.log.txt";
    public static final String VARIABLE_DOESNOT_EXIST_MSG = "variable.doesnot.exist.log.txt";
    public static final String UNKNOWN_VARIABLE_TYPE_MSG = "unknown.variable.type.log.txt";
    public static final String UNKNOWN_VALUE_SOURCE_MSG = "unknown.value.source.log.txt";
    public static final String UNKNOWN_RESULT_TYPE_MSG = "unknown.result.type.log.txt";
    public static final String INVALID_FORMULA_MSG = "invalid.formula.log.txt";
    public static final String FORMULA_ERROR_MSG = "formula.error.log.txt";
    public static final String VALIDATING_FORMULA_MSG = "validating.formula.trace.txt";
    public static final String EVALUATING_FORMULA_MSG = "evaluating.formula.trace.txt";
    public static final String FORMULA_RESULT_MSG = "formula.result.trace.txt";

    /**
     * Holds (class, listener) pairs in one flat array, which fireBlockChanged and
     * removeAllBlockChangeListeners walk two entries at a time.
     */
    protected EventListenerList changeListeners = new EventListenerList();
    /**
     * setResultType and addInputVariable each declare a local event with this same name, which
     * hides this field inside those methods.
     */
    protected BlockChangeEvent changeEvent = null;

    /**
     * Engine that holds the expression, every declared variable and the last result.
     * initializeBlock attaches _varDeclarer to it, so unknown dotted identifiers can be declared
     * on demand.
     */
    private SimFormula _qformula = null;

    // the function type of the result, e.g. numeric, string, boolean
    private int _resultType;
    /**
     * Kept beside the engine copy so that validateFormula can hand the same text to the engine
     * again before each validation.
     */
    private String _formulaExpression = new String();
    /**
     * InputFormulaVariable objects in insertion order. The lookups by name and by id scan this
     * list linearly and return the first match.
     */
    private List _inputVars = new ArrayList();
    private List _expVars = new ArrayList();

    // output ports
    private OutPort _outport;
    /**
     * Meaningful only while _validationPerformed is true; validateFormula sets it before trying
     * the expression and clears it on failure.
     */
    private boolean _validFormula = false;
    /**
     * Cache flag for validateFormula. Each mutator resets it to false so that the next call
     * re-parses the expression.
     */
    private boolean _validationPerformed = false;
    /**
     * When true, declareVariable asks source-0 variables for a lazy value holder.
     */
    private boolean _isLazyLoading = false;

    /**
     * Links a secondary variable back to the input variable that supplies its value.
     */
    private class SecondaryVariable
    {
        InputFormulaVariable _mainVar;
        Object _holderType;
    }

    /**
     * One "var.field" reference in the expression. _fieldName is the part after the first dot, and
     * _valueHolder is the engine variable, whose declared type can be swapped by the type search
     * or by updateSecondaryVariables.
     */
    private class ObservationField extends SecondaryVariable
    {
        String _fieldName;
        Variable _valueHolder;

        private ObservationField()
        {
            super();
        }
    }

    /**
     * Maps each input variable to the field references made through it. _varDeclarer fills it,
     * removeInputVariable drops one entry together with its engine variables, and
     * deleteAllInputVariables clears it.
     */
    private HashMap<FormulaVariable, ArrayList<ObservationField>> _secondaryVars = new HashMap<FormulaVariable, ArrayList<ObservationField>>(0);

    /**
     * Installed on the engine by initializeBlock. declare returns null to decline an identifier.
     * Otherwise it declares the identifier and records it as a secondary field of the matching
     * input variable.
     */
    private LazyVariableDeclarer _varDeclarer = new LazyVariableDeclarer()
    {
        public Variable declare(String id)
        {
            // the id should be in the form of varName.field,
            // where varName is the name of an input variable.
            String[] symbols = id.split("\\.");
            // An id with no dot, such as "orders", splits into a single symbol and is declined.
            // For "orders.qty" the symbols are "orders" and "qty". For "a.b.c" only "b" becomes
            // the field name, while the whole id is declared.
            if (symbols.length <= 1)
                return null;
            String portId = symbols[0];
            // The part before the first dot must name an existing input variable; otherwise the
            // identifier is declined.
            InputFormulaVariable ivar = findInputVariable(portId);
            if (ivar == null)
                return null;

            // The list is created the first time a field of this input variable is referenced.
            ArrayList<ObservationField> svars = _secondaryVars.get(ivar);
            if (svars == null)
            {
                svars = new ArrayList<ObservationField>();
                _secondaryVars.put(ivar, svars);
            }

            Variable v = null;
            /* by default, every new variable is a numeric variable. A method
            * validateFormula will try the other two types of variables in order
            * to find out the matched variable type
            */
            v = _qformula.declareVariable(id, 1);
            ObservationField obsFieldVar = new ObservationField();
            obsFieldVar._valueHolder = v;
            obsFieldVar._mainVar = ivar;
            obsFieldVar._fieldName = symbols[1];

            // The engine variable is returned so that the engine can bind the identifier it asked
            // about.
            svars.add(obsFieldVar);
            return v;
        }
    };

    public Formula()
    {
      this(BLOCK_NAME);
    }

    public Formula(String name)
    {
      super(name);
      // Builds the engine and the default numeric output port before any variable can be added.
      initializeBlock();
    }

    /**
     * Creates a fresh engine with the lazy declarer attached and a numeric OutValue port. Because
     * _outport is set to null first, setResultType fires only an "added" event and no removal.
     */
    protected void initializeBlock()
    {
      _qformula = new SimFormula();
      _qformula.setLazyVariableDeclarer(_varDeclarer);
      _outport = null;
      setResultType(1);
    }

    /**
     * Validation happens once the experiment is attached, so a syntax error is logged at SEVERE
     * instead of starting the secondary-type search that runs when no experiment exists.
     */
    public void init(Experiment exp)
    {
      super.init(exp);
      // check if the formula is valid
      validateFormula();
    }

    /**
     * Passes start on to every input variable and then to every expression variable, in list
     * order.
     */
    public void start()
    {
      super.start();
      for ( int i = 0; i < _inputVars.size(); i++ )
      {
        InputFormulaVariable ivar = (InputFormulaVariable)_inputVars.get(i);
        ivar.start();
      }
      for ( int i = 0; i < _expVars.size(); i++ )
      {
          ExpressionFormulaVariable evar = (ExpressionFormulaVariable)_expVars.get(i);
          evar.start();
      }
    }
    /**
     * Specifies the expression in the formula.
     */
    public void setExpression(String expression)
    {
      // The engine gets the text right away. validateFormula sets it again anyway, so the two stay
      // in step.
      _formulaExpression = expression;
      _qformula.setExpression( _formulaExpression );

      _validFormula = false;
      _validationPerformed = false;
    }

    public String getExpression()
    {
      return _formulaExpression;
    }
    /**
     * Specifies the return type of the formula. The default return type is numeric.
     */
    public void setResultType(int rtype) throws IllegalArgumentException
    {
      // Type codes map as 1 to NUMBER, 3 to STRING and 2 to BOOLEAN.
      Port.ValueType portType;
      if ( rtype == 1 )
        portType = Port.NUMBER;
      else if ( rtype == 3 )
        portType = Port.STRING;
      else if ( rtype == 2 )
        portType = Port.BOOLEAN;
      else
      {
        // report error
        String msg = getResourceString(UNKNOWN_RESULT_TYPE_MSG, new Integer(rtype));

        if ( getExperiment() != null )
              getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE,  msg, this));
        else
          throw new IllegalArgumentException(msg);

        return;
      }

      _resultType = rtype;

      // The old port is removed and announced with event code 2 before the new port is added with
      // code 1. In this block, code 1 always accompanies added ports and code 2 removed ones.
      if(_outport != null)
      {
        removeOutPort(_outport);
        Object[] delPorts = {_outport};
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
        this.fireBlockChanged(changeEvent);
      }

      _outport = new DefaultOutPort(OUT_VALUE, portType);
      this.addOutPort(_outport);

      Object[] newPorts = {_outport};
      BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
      this.fireBlockChanged(changeEvent);
    }

    public int getResultType()
    {
      return _resultType;
    }
    /**
     * Indicates whether lazy loading is enabled for the formula block.
     * Changing the setting re-declares the input variables of source 0.
     */
    public void setLazyLoading(boolean isLazyLoading)
    {
        // Returns early when the setting is unchanged, so variables are not redeclared needlessly.
        if (isLazyLoading() == isLazyLoading)
            return;

        _isLazyLoading = isLazyLoading;
        for (int i = 0; i < _inputVars.size(); i++)
        {
            InputFormulaVariable ivar = (InputFormulaVariable)_inputVars.get(i);
            // Only source-0 variables are redeclared, because declareVariable requests a lazy
            // holder only for them. The old engine variable is removed by name first, since
            // declareVariable declares it again under that same name.
            if (ivar.getSource() == 0)
            {
                _qformula.removeVariable(ivar.getName());
                declareVariable(ivar);
            }
        }
    }

    public boolean isLazyLoading()
    {
        return _isLazyLoading;
    }

    public Logger getLogger()
    {
      // Returns null when no experiment is attached.
      Logger logger = null;
      if ( getExperiment() != null )
        logger = getExperiment().getLogger();

      return logger;
    }

    /**
     * Check the validity of the expression. When engine parses the formula expression
     * any syntax error and name mismatch should get reported.
     */
    public String validateFormula()
    {
      // Stays null unless this call runs the validation and it throws. The type-search branch can
      // still succeed, in which case the method returns null.
      String errorMsg = null;

      if ( _validationPerformed == false )
      {
        Experiment exp = this.getExperiment();

        if ( exp != null && exp.getTracer().isEnabled() )
            exp.getTracer().trace(this, getResourceString(VALIDATING_FORMULA_MSG), null);

        // Both flags are set before the attempt, so each failure branch only has to clear
        // _validFormula.
        _validFormula = true;
        _validationPerformed = true;

        try
        {
          // The stored text is set again before validating, so the engine always checks the
          // current expression.
          _qformula.setExpression( _formulaExpression );
          _qformula.validate();
        }
        catch(Throwable failure)
        {
          errorMsg = failure.getMessage();
          failure.printStackTrace();
          // when experiment exists, always report the user syntax error
          if (exp != null )
          {
            exp.getLogger().log(new SimLogRecord(Level.SEVERE,  errorMsg , this));
            _validFormula = false;
          }
          else if (!_secondaryVars.isEmpty())
          {
              int svarCount = 0;
              Iterator countIter = _secondaryVars.values().iterator();
              while (countIter.hasNext())
              {
                  List<ObservationField> svarList = (ArrayList)countIter.next();
                  svarCount += svarList.size();
              }
              if (svarCount > 0)
              {
                  // Sized from the first pass so the second pass can copy each list into its own
                  // slice, advancing k by the list size.
                  ObservationField[] svars = new ObservationField[svarCount];

                  int k = 0;
                  Iterator copyIter = _secondaryVars.values().iterator();
                  while (copyIter.hasNext())
                  {
                      List<ObservationField> svarList = (ArrayList)copyIter.next();
                      if (svarList.size() > 0)
                      {
                          System.arraycopy(svarList.toArray(), 0, svars, k, svarList.size());
                          k += svarList.size();
                      }
                  }

                  // The first index is tried as numeric (1), then string (3), then boolean (2).
                  // The || stops at the first combination that validates.
                  _validFormula = findFeasibleSecondaries(svars, 0, 1) ||
                                  findFeasibleSecondaries(svars, 0, 3) ||
                                  findFeasibleSecondaries(svars, 0, 2);
              }
          }
          else
          {
            // Neither an experiment nor secondary fields exist, so the failure stands and errorMsg
            // is returned.
            _validFormula = false;
          }
        }
      }

      return _validFormula ? null : errorMsg;
    }

    /**
     * Backtracking search. The call declares svars[svarIdx] with currentValueType and then
     * recurses over the three types for the next index. Once past the end it returns whether the
     * engine validates. On success the recursion unwinds at once, leaving each field declared with
     * the combination that worked. With n fields there are at most 3^(n+1) validate calls; for
     * example, two fields give 27.
     */
    private boolean findFeasibleSecondaries(ObservationField[] svars, int svarIdx, int currentValueType)
    {
        boolean result = false;
        if (svarIdx >= svars.length)
        {
            // All fields have a guessed type at this point, so a clean validate proves the
            // combination.
            try {
                _qformula.validate();
                result = true;
            }
            catch(Exception e)
            {
                result = false;
            }
        }
        else
        {
            ObservationField obsField = svars[svarIdx];

            // clear the previous guessed secondary variable and create a new one
            // based on the current guessed type.
            if (currentValueType != obsField._valueHolder.getValueType())
            {
                _qformula.removeVariable(obsField._valueHolder.getId());
                obsField._valueHolder = _qformula.declareVariable(obsField._valueHolder.getId(), currentValueType);
            }

            result = findFeasibleSecondaries(svars, svarIdx+1, 1) ||
                     findFeasibleSecondaries(svars, svarIdx+1, 3) ||
                     findFeasibleSecondaries(svars, svarIdx+1, 2);
        }

        return result;
    }

    /**
     * Clears every input variable, with its ports and engine variables, before adding the new
     * ones. A null or empty list therefore leaves the block with no input variables. Elements must
     * be InputFormulaVariable, or the cast fails.
     */
    public void setInputVariables(List ivars)
    {
      // delete all existing variables
      deleteAllInputVariables();

      if ( ivars == null || ivars.size() < 1 )
      {
        // fail silently. no input or output variables defined
        return;
      }

      for ( int i = 0; i < ivars.size(); i++ )
      {
        InputFormulaVariable ivar = (InputFormulaVariable)ivars.get(i);
        this.addInputVariable(ivar);
      }

      _validFormula = false;
      _validationPerformed = false;
    }

    /**
     * Returns the internal list itself. Changing it directly bypasses the port, engine and
     * secondary-variable bookkeeping done by add and remove.
     */
    public List getInputVariables()
    {
      return _inputVars;
    }

    public InputFormulaVariable addInputVariable(String varname, int type, int source)
        throws IllegalStateException, IllegalArgumentException
    {
      return addInputVariable( new InputFormulaVariable(varname, type, source) );
    }

    /**
     * Every failure that sets errorMsg returns null, and then the finally block either throws
     * IllegalStateException (no experiment) or logs a WARNING. An invalid name instead only logs
     * through AttributeNameUtilities when an experiment exists, and otherwise returns null without
     * any report.
     */
    public InputFormulaVariable addInputVariable(InputFormulaVariable ivar)
        throws IllegalStateException, IllegalArgumentException
    {
      String errorMsg = null;
      try
      {
          // check for duplicate variable if found created silently return the existing variable.
          if ( findVariable( ivar.getId() ) != null )
          {
            Object existing = findVariable( ivar.getId() );
            if ( existing instanceof InputFormulaVariable )
            {
                InputFormulaVariable existingIVar = (InputFormulaVariable)existing;
                if (existingIVar.getType() == ivar.getType() &&
                    existingIVar.getSource() == ivar.getSource() &&
                    existingIVar.getSubtype() == ivar.getSubtype())
                return existingIVar;
            }
            errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(VARIABLE_ALREADY_EXISTS_MSG));
              return null;
          }

          // check for valid name of the variable
          String varname = ivar.getName();
          // Checks use the trimmed name, so " " counts as empty and is rejected.
          if ( varname != null )
            varname = varname.trim();

          if ( varname == null || varname.length() < 1 )
          {
            errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(NAME_EMPTY_MSG));
              return null;
          }
          if(!AttributeNameUtilities.validName(varname))
          {
              if(getExperiment() != null)
                  AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
              return null;
          }

          // the name must not be used by another variable
          if ( findVariable( varname ) != null )
          {
            errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(NAME_IN_USE_MSG, varname));
              return null;
          }

          // a formula variable should not match a port name
          if ( this.getInPort( varname ) != null || this.getOutPort( varname ) != null )
          {
            errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(NAME_IN_USE_MSG, varname));
              return null;
          }

          // source 0: the variable gets its value through a new input port
          if ( ivar.getSource() == 0 )
          {
              if ( ivar.getInPort() != null )
              {
                errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(VARIABLE_ALREADY_EXISTS_MSG));
                  return null;
              }
              // the variable must not be declared yet
              if ( ivar.getVariable() != null )
              {
                errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(VARIABLE_ALREADY_EXISTS_MSG));
                  return null;
              }

              int type = ivar.getType();
              InPort inPort;
              // Codes 1, 2 and 3 give number, boolean and string ports. Code 4 is accepted only
              // with that exact Observation subtype string, and any other subtype or code is
              // reported as an unknown type.
              switch(type)
              {
                case 1:
                  inPort = new DefaultInPort( varname, Port.NUMBER);
                  break;
                case 2:
                  inPort = new DefaultInPort( varname, Port.BOOLEAN);
                  break;
                case 3:
                  inPort = new DefaultInPort( varname, Port.STRING);
                  break;
                case 4:
                    if("sas.analytics.simulation.data.Observation.class".equals(ivar.getSubtype()))
                      inPort = new DefaultInPort( varname, new Port.ValueType("Observation", Observation.class));
                    else
                    {
                      errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(UNKNOWN_VARIABLE_TYPE_MSG));
                      return null;
                    }
                    break;
                default:
                  errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(UNKNOWN_VARIABLE_TYPE_MSG));
                  return null;
              }

              // first add the block port
              this.addInPort(inPort);
              // then add the input port to the input variable
              ivar.addInPort(inPort);

              //declare the variable in the formula
              declareVariable(ivar);

              // add the input variable
              _inputVars.add(ivar);

              // and create the event
              Object[] newPorts = { inPort };
              // Code 1 tells listeners a port was added.
              BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
              this.fireBlockChanged(changeEvent);
          }
          else if ( ivar.getSource() == 1 )
          {
              //declare the variable in the formula
              declareVariable(ivar);
              // add the input variable
              _inputVars.add(ivar);
          }
          else
          {
            errorMsg = getResourceString(CANNOT_ADD_VARIABLE_MSG, getResourceString(UNKNOWN_VALUE_SOURCE_MSG));
              return null;
          }

          // A new variable can change how the expression resolves, so the cached validation is
          // discarded.
          _validFormula = false;
          _validationPerformed = false;
          return ivar;
      }
      finally
      {
          // Runs on every return path, so each early return with a message is reported in one
          // place.
          if(errorMsg != null)
          {
              if(getExperiment() == null)
                  throw new IllegalStateException(errorMsg);
              else
                  getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,  errorMsg, this));
          }
      }
    }

    /**
     * A null, blank or unknown name returns false. Otherwise the name is trimmed before lookup.
     */
    public boolean deleteInputVariable(String varname)
    {
      if ( varname == null )
          return false;
      String trimName = varname.trim();
      if ( trimName.length() == 0 )
          return false;

      InputFormulaVariable ivar;
      if ( (ivar = this.findInputVariable(trimName)) == null )
          return false;

      return removeInputVariable(ivar);
    }

    /**
     * Looks the variable up by id and removes the block's own stored instance, which may be a
     * different object from the argument.
     */
    public boolean deleteInputVariable(InputFormulaVariable ivar)
    {
      if ( (ivar = findInputVariable(ivar.getId())) == null )
          return false;

      return removeInputVariable(ivar);
    }

    /**
     * Undoes addInputVariable. It drops the variable from the list, removes its engine variable by
     * name, removes every secondary field engine variable, then detaches and removes its port with
     * a code 2 event. Returns false only for null.
     */
    protected boolean removeInputVariable(InputFormulaVariable ivar)
    {
      if ( ivar == null )
        return false;

      _inputVars.remove(ivar);
      _qformula.removeVariable(ivar.getName());
      ArrayList<ObservationField> svars = _secondaryVars.remove(ivar);
      if (svars != null)
      {
          for (ObservationField var: svars)
          {
              if (var._valueHolder != null)
                  _qformula.removeVariable(var._valueHolder.getId());
          }
      }

      InPort inport = ivar.getInPort();
      if ( inport != null )
      {
          // Detaching first leaves the variable without a stale port reference once the block no
          // longer owns the port.
          ivar.addInPort(null);
          this.removeInPort(inport);

          Object[] delPorts = { inport };
          this.fireBlockChanged(new BlockChangeEvent(this, 2, delPorts));
      }

      _validFormula = false;
      _validationPerformed = false;

      return true;
    }

    /**
     * Same pattern as setInputVariables. A null or empty list leaves no expression variables, and
     * the elements are cast to ExpressionFormulaVariable.
     */
    public void setExpressionVariables(List evars)
    {
      // delete all existing variables
      deleteAllExpressionVariables();

      if ( evars == null || evars.size() < 1 )
      {
        //fail silently. no input or output variables defined
        return;
      }

      for ( int i = 0; i < evars.size(); i++ )
      {
        ExpressionFormulaVariable evar = (ExpressionFormulaVariable)evars.get(i);
        this.addExpressionVariable(evar);
      }

      _validFormula = false;
      _validationPerformed = false;
    }

    public List getExpressionVariables()
    {
      return _expVars;
    }

    public ExpressionFormulaVariable addExpressionVariable(String varname, int type, int source)
    {
      return null;
    }

    public ExpressionFormulaVariable addExpressionVariable(ExpressionFormulaVariable ivar)
    {
      return null;
    }

    public boolean updateExpressionVariable(ExpressionFormulaVariable ivar)
    {
      return true;
    }

    public boolean deleteExpressionVariable(String varname)
    {
      return true;
    }

    public boolean deleteExpressionVariable(ExpressionFormulaVariable ivar)
    {
      return true;
    }

    /**
     * Lazy holders are requested only when lazy loading is on and the variable is source 0. A null
     * holder makes the engine declare the variable by its type code instead. The resulting engine
     * Variable is stored back on the input variable, which is where updateSecondaryVariables reads
     * the value from.
     */
    protected void declareVariable(InputFormulaVariable ivar)
    {
      _validFormula = false;
      _validationPerformed = false;

      boolean isLazy = isLazyLoading() && (ivar.getSource() == 0);
      ValueHolder valueHolder = ivar.rebuildValueHolder(isLazy);
      Variable var;
      // use the value holder if there is one, otherwise declare the variable by type
      if (valueHolder != null)
          var = _qformula.declareVariable(ivar.getName(), valueHolder);
      else
          var = _qformula.declareVariable(ivar.getName(), ivar.getType());
      ivar.addVariable(var);
    }

    /**
     * Collects every removed port so that listeners get one code 2 event for all of them, and only
     * if at least one port existed. Each variable's entity is also cleared.
     */
    public void deleteAllInputVariables()
    {
      Vector delports = new Vector();
      for ( int i = 0; i < _inputVars.size(); i++ ) {
        InputFormulaVariable  ivar = (InputFormulaVariable)_inputVars.get(i);
        // check if there is a port associated with the variable
        InPort inport;
        if ( (inport = ivar.getInPort()) != null ) {
          delports.add(inport);
          this.removeInPort(inport);
          ivar.addInPort(null);
        }
        ivar.setEntity(null);
      }

      if ( delports.size() > 0 ) {
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delports.toArray());
        this.fireBlockChanged(changeEvent);
      }

      _inputVars.clear();

      // delete all the variables from expression parser.
      _qformula.removeAllVariables();
      _validFormula = false;
      _validationPerformed = false;
      _secondaryVars.clear();
    }

    public void deleteAllExpressionVariables()
    {
      for ( int i = 0; i < _expVars.size(); i++ )
      {
      }

      // Empties the list and resets validation; no ports are involved here.
      _expVars.clear();
      _validFormula = false;
      _validationPerformed = false;
    }

    public void deleteAllVariables()
    {
      // Input variables first, which also clears the engine's variables.
      deleteAllInputVariables();
      deleteAllExpressionVariables();
    }

    /**
     * The query is trimmed but compared exactly against stored names. A null or blank query
     * returns null.
     */
    public InputFormulaVariable findInputVariable(String varname)
    {
      if ( varname == null )
          return null;
      String trimName = varname.trim();
      if ( trimName.length() == 0 )
          return null;
      for ( int i = 0; i < _inputVars.size(); i++ )
      {
          InputFormulaVariable ivar = (InputFormulaVariable)_inputVars.get(i);
          if( trimName.equals( ivar.getName() ) )
            return ivar;
      }

      return null;
    }

    /**
     * Negative ids never match and return null without a scan.
     */
    protected InputFormulaVariable findInputVariable(int varId)
    {
      if ( varId < 0 )
          return null;
      for ( int i = 0; i < _inputVars.size(); i++ )
      {
          InputFormulaVariable ivar = (InputFormulaVariable)_inputVars.get(i);
          if( varId == ivar.getId() )
            return ivar;
      }

      return null;
    }

    /**
     * Update the secondary variables in accordance with the new value queried
     * from the input observation. The field values of the input observation
     * will be stored in the secondary variable. Depending on the value type of
     * the secondary variable, it would be re-declared in the Formula.
     *
     * @param ivar The main input formula variable
     */
    protected void updateSecondaryVariables(InputFormulaVariable ivar)
    {
        ArrayList<ObservationField> svars = _secondaryVars.get(ivar);
        if (svars == null)
            return;

        Observation obs = (Observation)ivar.getVariable().getValue();
        String errorMsg = null;
        for (Iterator iter = svars.iterator(); iter.hasNext();)
        {
            ObservationField obsField = (ObservationField)iter.next();
            int fieldIdx = obs.getVariableIndex(obsField._fieldName);
            // A field missing from the observation stops the loop. Fields handled before it keep
            // their new values.
            if (fieldIdx < 0)
            {
                errorMsg = getResourceString(INVALID_FORMULA_MSG);
                break;
            }
            Object value = obs.getValue(fieldIdx);
            int currentValueType = obsField._valueHolder.getValueType();
            if (obs.isNumeric(fieldIdx) &&
                (currentValueType != 1 || currentValueType == 0))
            {
                _qformula.removeVariable(obsField._valueHolder.getId());
                obsField._valueHolder = _qformula.declareVariable(obsField._valueHolder.getId(), 1);
                _validFormula = false;
                _validationPerformed = false;
            }
            else if (!obs.isNumeric(fieldIdx) &&
                     (currentValueType != 3 || currentValueType == 0))
            {
                _qformula.removeVariable(obsField._valueHolder.getId());
                obsField._valueHolder = _qformula.declareVariable(obsField._valueHolder.getId(), 3);
                _validFormula = false;
                _validationPerformed = false;
            }

            // Set after any redeclaration, so the value lands in the holder the engine now uses.
            obsField._valueHolder.setValue(value);
        }

        if (errorMsg != null)
        {
            // Without an experiment this throws. Otherwise the error is logged at SEVERE and the
            // method returns normally.
            if(getExperiment() == null)
                throw new IllegalStateException(errorMsg);
            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, errorMsg, this));
        }
    }

    protected ExpressionFormulaVariable findExpressionVariable(String varname)
    {
      if ( varname == null )
        return null;
      String trimName = varname.trim();
      if ( trimName.length() == 0 )
        return null;
      for ( int i = 0; i < _expVars.size(); i++ ) {
        ExpressionFormulaVariable evar = (ExpressionFormulaVariable)_expVars.get(i);
        if( trimName.equals( evar.getName() ) )
          return evar;
      }

      return null;
    }

    protected ExpressionFormulaVariable findExpressionVariable(int varId)
    {
      if ( varId < 0 )
        return null;
      for ( int i = 0; i < _expVars.size(); i++ ) {
        ExpressionFormulaVariable evar = (ExpressionFormulaVariable)_expVars.get(i);
        if( varId == evar.getId() )
          return evar;
      }

      return null;
    }

    /**
     * Input variables take precedence over expression variables with the same name. A null or
     * zero-length name returns null.
     */
    protected FormulaVariable findVariable(String name)
    {
      if ( name == null || name.length() < 1 )
        return null;

      FormulaVariable fvar;
      if ( (fvar = findInputVariable(name)) != null )
        return fvar;

      return findExpressionVariable(name);
    }

    /**
     * Same precedence as the name lookup; negative ids return null.
     */
    protected FormulaVariable findVariable(int varId)
    {
      if ( varId < 0 )
        return null;

      FormulaVariable fvar;
      if ( (fvar = findInputVariable(varId)) != null )
        return fvar;

      return findExpressionVariable(varId);
    }

    //------------------------------------------------------------------------
    // evaluate expression
    //------------------------------------------------------------------------

    public void onOutValue(Object msg) throws IllegalStateException
    {
      Entity entity = null;
      Message simMsg = null;

      // value hint for value acquisition by the formula variables; 2 means need to peek
      int valueHint = 0;

      if(msg instanceof Message)
      {
          simMsg = (Message)msg;
          Object cookie = simMsg.getCookie();

          if( cookie != null && cookie instanceof Entity)
            entity = (Entity)cookie;

          if("need_to_peek".equals(simMsg.getType()))
              valueHint = 2;
      }

      // First acquire the values for all the input variables
      for ( int i = 0; i < _inputVars.size(); i++ )
      {
          InputFormulaVariable ivar = (InputFormulaVariable)_inputVars.get(i);
          // update the input entity, if we found one
          ivar.setEntity(entity);
          try
          {
              ivar.acquireValue(valueHint);
              // Refreshed right after acquisition, so secondary fields reflect the observation
              // just read and may redeclare their types.
              updateSecondaryVariables(ivar);
          }
          catch(Exception exp)
          {
              String message = getResourceString(FORMULA_ERROR_MSG, exp.getMessage());
              if ( getExperiment() != null )
                getExperiment().getLogger().log( new SimLogRecord(Level.SEVERE, message, this) );
              else
                  throw new IllegalStateException(message);

              return;
          }
      }

      // Next get values for all the expression variabels
      for ( int i = 0; i < _expVars.size(); i++ ) {
          ExpressionFormulaVariable  ivar = (ExpressionFormulaVariable)_expVars.get(i);
          try
          {
              ivar.acquireValue(valueHint);
          }
          catch(Exception exp)
          {
            String message = getResourceString(FORMULA_ERROR_MSG, exp.getMessage());
              if ( getExperiment() != null )
                getExperiment().getLogger().log( new SimLogRecord(Level.SEVERE, message, this) );
              else
                  throw new IllegalStateException(message);

              return;
          }
      }

      // re-validate the formula now that the variable values are known
      if ( this.validateFormula() != null ) {
        String message = getResourceString(INVALID_FORMULA_MSG);

        if ( getExperiment() != null )
          getExperiment().getLogger().log( new SimLogRecord(Level.SEVERE, message, this) );
        else
            throw new IllegalStateException(message);

        return;
      }

      // From here on, getExperiment() is used without a null check, so this part of the method
      // needs an attached experiment.
      if (getExperiment().getTracer().isEnabled() )
        getExperiment().getTracer().trace(this, getResourceString(EVALUATING_FORMULA_MSG), null);

      _qformula.evaluate(getExperiment());

      boolean DEBUG = false;

      //debug messages start here
      if ( DEBUG && entity.getId() == 35 ) {
          System.out.println("\n" + getName());
          Variable[] tmpVars = _qformula.getVariables();
          for ( int varIndex = 0; varIndex < tmpVars.length; varIndex++ ) 
            System.out.println( tmpVars[varIndex].getId() + " = " + tmpVars[varIndex].getValue() );
      }

      // trace the result
      if ( getExperiment().getTracer().isEnabled() )
        getExperiment().getTracer().trace(this,
                                          getResourceString(FORMULA_RESULT_MSG, _qformula.getResult().getValue()),
                                          _qformula.getResult().getValue());

      // Hint 2 is set only when msg is a Message, so simMsg is non-null on this branch.
      if(valueHint == 2)
      {
          simMsg.setReturnValue(_qformula.getResult().getValue());
          simMsg.setReturnType("notify");
      }
      else
          _outport.setValue( _qformula.getResult().getValue() );
    }

    /**
     * Handles a null message arriving on a port named after an input variable, once validation has
     * run. It reads that variable with hint 1 and every other input variable with hint 3, then
     * evaluates and pushes the result. In all other cases the message goes to the inherited
     * handler. The first variable's acquisition and field refresh run outside the try, so their
     * exceptions propagate.
     */
    protected boolean defaultMessageHandler(String portName, Message msg)
    {
        boolean isDone = false;
        InputFormulaVariable inVar = findInputVariable(portName);
        if (inVar != null && msg == null && _validationPerformed)
        {
            inVar.acquireValue(1);
            updateSecondaryVariables(inVar);
            for (int i = 0; i < _inputVars.size(); i++)
            {
                InputFormulaVariable otherVar = (InputFormulaVariable)_inputVars.get(i);
                if (inVar != otherVar)
                    otherVar.acquireValue(3);
            }

            try
            {
                if ( getExperiment().getTracer().isEnabled() )
                  getExperiment().getTracer().trace(this, getResourceString(EVALUATING_FORMULA_MSG), null);
                _qformula.evaluate(getExperiment());
                if ( getExperiment().getTracer().isEnabled() )
                  getExperiment().getTracer().trace(this,
                                                    getResourceString(FORMULA_RESULT_MSG, _qformula.getResult().getValue()),
                                                    _qformula.getResult().getValue());
                _outport.push(_qformula.getResult().getValue());
                isDone = true;
            }
            catch(Exception ex)
            {
                isDone = false;
                String message = getResourceString(FORMULA_ERROR_MSG, ex.getMessage());
                if(getExperiment() != null)
                    getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, message, this));
                else
                    throw new IllegalStateException(message);
                return false;
            }
        }
        // Falls back to the inherited handler unless the formula result was pushed here.
        return isDone ? true : super.defaultMessageHandler(portName, msg);
    }

    //------------------------------------------------------------------------
    // block changes
    //------------------------------------------------------------------------

    /**
     * Add a listener to listen for changes to ports.
     */
    public void addBlockChangeListener(BlockChangeListener cl){
      // Listeners are stored under the BlockChangeListener class key, which the walks below check.
      changeListeners.add(BlockChangeListener.class, cl);
    }

    /**
     * Remove a block change listener.
     */
    public void removeBlockChangeListener(BlockChangeListener cl){
      changeListeners.remove(BlockChangeListener.class, cl);
    }

    /**
     * Remove all block change listeners.
     */
    public void removeAllBlockChangeListeners()
    {
        Object[] listeners = changeListeners.getListenerList();
        // getListenerList holds class-listener pairs, so the walk starts at the last pair and
        // steps by two. remove builds a new internal array, so the array being walked stays
        // intact.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
          if (listeners[i] == BlockChangeListener.class)
          {
            // remove the listener
            BlockChangeListener cl = (BlockChangeListener)listeners[i + 1];
            changeListeners.remove(BlockChangeListener.class, cl);
          }
        }
    }

    /**
     * Fire a block change event.
     */
    protected void fireBlockChanged(BlockChangeEvent changeEvent){
        // Listeners are called from the last registered to the first, with the same event object,
        // on the calling thread.
        Object[] listeners = changeListeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
          if (listeners[i] == BlockChangeListener.class)
          {
            // fire the event
            BlockChangeListener cl = (BlockChangeListener)listeners[i + 1];
            cl.blockChanged(changeEvent);
          }
      }
    }
}
