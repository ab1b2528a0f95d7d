/*
 * Resolves identifiers through a stack of scopes, each holding a VariableList and marked as either
 * a local block or a function. Lookups search from the innermost scope outward and stop after the
 * first Function scope unless globals are requested, so a function body does not see scopes below
 * its own by default. put checks visible names for duplicates and then adds to the innermost
 * scope. Callers pair pushScope and popScope around blocks and function bodies. The table also
 * carries the user-defined function table and an option to delimit plain names before lookup.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DelimitedStringBuilder;

import java.util.ListIterator;
import java.util.Stack;

public class SymbolTable {
  public enum ScopeType {
      LocalBlock
    , Function
  }

  /**
   * Pairs a variable list with its kind; the kind decides where a lookup without globals stops.
   */
  private class Scope {
    public final ScopeType _type;
    public final VariableList _varList;
    public Scope(ScopeType type, VariableList varList) {
      _type = type;
      _varList = varList;
    }
  }

  protected Stack<Scope> _symbolStack = new Stack<Scope>();
  private FunctionTable _userDefinedFunctionTable;

  private boolean _addIDDelimitersForFind = false;

  public SymbolTable() {
    this(ScopeType.Function, VariableListLoader.createVariableList(), new FunctionTable());
  }

  /**
   * Both arguments are required, and the initial list becomes the bottom scope of the stack.
   */
  public SymbolTable(ScopeType scopeType, VariableList initialVarList, FunctionTable userDefinedFunctionTable) {
    if (null == initialVarList) {
      throw new RDMAssertionException("Null initial VariableList not allowed for SymbolTable");
    }
    _symbolStack.push(new Scope(scopeType, initialVarList));

    if (null == userDefinedFunctionTable) {
      throw new RDMAssertionException("Null initial User-Defined Function Table not allowed for SymbolTable");
    }
    _userDefinedFunctionTable = userDefinedFunctionTable;
  }

  public void setAddIDDelimitersForFind(boolean value) {
    _addIDDelimitersForFind = value;
  }

  /**
   * Names containing a dot pass through unchanged; other names are wrapped by
   * DelimitedStringBuilder only when setAddIDDelimitersForFind(true) was called.
   */
  private String getDelimitedID(String name) {
    if (name.contains(".")) {
      return name;
    }

    if (_addIDDelimitersForFind) {
      return DelimitedStringBuilder.delimit(name);
    } else {
      return name;
    }
  }

  public FunctionTable getUserDefinedFunctionTable() {
    return _userDefinedFunctionTable;
  }

  public ConstVariableInterface getConstReference(String name) {
    ConstVariableInterface retVal = findConstReference(name);
    if (null != retVal) {
      return retVal;
    } else {
      throw new RTDMException("Identifier " + name + " is not defined");
    }
  }

  public Variable getReference(String name) {
    Variable retVal = findReference(name);
    if (null != retVal) {
      return retVal;
    } else {
      throw new RTDMException("Identifier " + name + " is not defined");
    }
  }

  private Variable findReference(String name) {
    return findReference(name, false);
  }

  public Variable findReference(String name, boolean useGlobals) {
    name = getDelimitedID(name);
    // Starting the iterator at size() and walking backwards visits scopes from the top of the
    // stack down. For example, with [Function, Function, LocalBlock], a name held only in the
    // bottom scope is found only when useGlobals is true.
    ListIterator<Scope> it = _symbolStack.listIterator(_symbolStack.size());
    while (it.hasPrevious()) {
      Scope curScope = it.previous();
      Variable var = curScope._varList.findReference(name);
      if (null != var) {
        return var;
      } else if (!useGlobals && curScope._type == ScopeType.Function) {
        return null;
      }
    }
    return null;
  }

  public boolean contains(String name) {
    return findReference(name) != null;
  }

  private ConstVariableInterface findConstReference(String name) {
    return findConstReference(name, false);
  }

  public ConstVariableInterface findConstReference(String name, boolean useGlobals) {
    name = getDelimitedID(name);
    ListIterator<Scope> it = _symbolStack.listIterator(_symbolStack.size());
    while (it.hasPrevious()) {
      Scope curScope = it.previous();
      ConstVariableInterface var = curScope._varList.findConstReference(name);
      if (null != var) {
        return var;
      } else if (!useGlobals && curScope._type == ScopeType.Function) {
        return null;
      }
    }
    return null;
}

  public void put(Variable var) {
    // The duplicate check uses the lookup without globals, so a new name may shadow one below the
    // nearest Function scope but not one in an enclosing block of the same function.
    if (null != findReference(var.getName())) {
      throw new RTDMException("Identifier " + var.getName() + " is already defined");
    }
    Scope stackTop = _symbolStack.peek();
    VariableListLoader.add(stackTop._varList, var);
  }

  public void setValue(String varName, Object value) {
    // The name must be visible without globals, in the current function's scopes.
    Variable var = findReference(varName);
    var.setValue(value);
  }

  public void pushScope(ScopeType scopeType) {
    _symbolStack.push(new Scope(scopeType, VariableListLoader.createVariableList()));
  }

  /**
   * Uses the given list as-is instead of creating an empty one.
   */
  public void pushScope(ScopeType scopeType, VariableList varList) {
    _symbolStack.push(new Scope(scopeType, varList));
  }

  /**
   * Removes the innermost scope and its variables; it should match an earlier pushScope.
   */
  public void popScope() {
    _symbolStack.pop();
  }
}
