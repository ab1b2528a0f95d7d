/*
 * Adds C-library behaviour to IFunction by reading argument types from a C-style prototype and
 * pairing them with per-argument maps to build Argument objects. getArgumentTypes takes the text
 * between the last "(" and the first ")" and splits it on commas. getArguments gives the i-th map
 * the i-th type and reads ARGNAME, LABEL and a numeric direction flag from the map. getReturnType
 * depends on the getPrototype that subclasses supply, and the setters for prototype and return
 * type both throw.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.Function_RISK32;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class IFunction_C extends IFunction
        implements Function_RISK32 {

  String _xml = null; 
  
  /**
   * Compares and tests equality by position alone, so two arguments at the same position count as
   * equal whatever their names.
   */
  protected class MyArg extends IFunction.IArgument {

    private int _position;

    public void setPosition(int i) {
      _position = i;
    }

    public int getPosition() {
      return _position;
    }

    @Override
    public int compareTo(Object o) {
      if (!(o instanceof MyArg)) {
        return -1;
      }
      MyArg arg = (MyArg) o;
      // Positions set by getArguments are list indices, small enough that the subtraction cannot
      // overflow and gives ascending order.
      return this.getPosition() - arg.getPosition();
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof MyArg)) {
        return false;
      }
      MyArg arg = (MyArg) o;
      return this.getPosition() == arg.getPosition();
    }
  }

  protected IFunction_C(ISession session, String fullname) {
    super(session, fullname);
  }

  protected IFunction_C(ISession session, String group, String fullname) {
    super(session, group, fullname);
  }

  public FunctionLibraryType getFunctionLibraryType() {
    return FunctionLibraryType.C;
  }

  /**
   * Example: "double NPV(double, int)" gives {"double", "int"}; "f()" gives an empty array; a
   * prototype with no "(" or no ")" gives null.
   */
  protected String[] getArgumentTypes(String prototype) {
    if (prototype == null) {
      return null;
    }
    int start = prototype.lastIndexOf("(");
    int end = prototype.indexOf(")");

    if (start == -1 || end == -1) {
      return null;
    }

    prototype = prototype.substring(start + 1, end);
    StringTokenizer st = new StringTokenizer(prototype, ",");

    List args = new ArrayList();
    while (st.hasMoreTokens()) {
      args.add(st.nextToken().trim());
    }

    return (String[]) args.toArray(new String[args.size()]);
  }

  public Argument[] getArguments(MappedList args, String argTag, String prototype, String ioTag) {
    return null;
  }

  /**
   * Builds one MyArg per map in argLists, in list order, and returns null instead of an empty
   * array when there are none.
   */
  public Argument[] getArguments(List argLists, String prototype, String ioTag) {
    try {
      List result = new ArrayList();
      String[] types = getArgumentTypes(prototype);
      if (types == null) {
        types = new String[0];
      }
      MyArg arg;
      String value;
      int ioFlag;

      for (int i = 0; argLists != null && i < argLists.size(); i++) {
        MappedList argMap = (MappedList) argLists.get(i);
        arg = new MyArg();
        value = MappedListUtils.getString(argMap, "ARGNAME");
        arg.setName(value);
        value = MappedListUtils.getString(argMap, "LABEL");

        // One character is dropped from each end when both ends are double quotes, e.g.
        // "\"Rate\"" becomes "Rate".
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
          value = value.substring(1, value.length() - 1);
        }
        arg.setDescription((value));
        // More maps than prototype types makes types[i] throw, and the catch below turns the whole
        // result into null.
        value = types[i];
        arg.setType(value);
        ioFlag = MappedListUtils.getInt(argMap, ioTag);
        // ioTag is the map key of the flag: 1 gives INPUT, 2 gives OUTPUT, any other value gives
        // BOTH.
        value =
        ((ioFlag == 1 ? "INPUT" : (ioFlag == 2 ? "OUTPUT" : "BOTH")));
        arg.setIOType(value);
        arg.setPosition(i);
        result.add(arg);
      }

      int size = result.size();
      return
              (size == 0 ? null : (Argument[]) result.toArray(new Argument[size]));
    } catch (ArrayIndexOutOfBoundsException e) {
      return null;
    }
  }

  /**
   * Returns everything before the last case-insensitive match of the name ahead of the "(",
   * e.g. "double NPV(double)" with name "npv" gives "double ". Returns "void" when the name is
   * absent.
   */
  public String getReturnType() {
    String prototype = getPrototype();
    int paren = prototype.indexOf("(");
    String head = (paren == -1) ? prototype : prototype.substring(0, paren);
    // Only the text before "(" is searched, so an argument whose name matches the function name is
    // not picked up.
    int index = head.toUpperCase().lastIndexOf(getName().toUpperCase());
    if (index == -1) {
      return "void";
    }
    else {
      return prototype.substring(0, index);
    }
  }

  public void setPrototype(String prototype) {
    throw new UnsupportedOperationException();
  }

  public void setReturnType(String returnType) {
    throw new UnsupportedOperationException();
  }

}
