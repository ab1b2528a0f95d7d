/*
 * Models one named function in a risk session and chooses its concrete kind: newInstance returns
 * an IFunction_SAS for the SAS library type and an IFunction_C_XML for any other value, null
 * included. The constructors keep the dotted full name and use its last part as the object name.
 * The part before the last dot selects the package whose function names getOtherNames lists.
 * Checking is delegated to an optional Validator that validate and internalSave both call, turning
 * its ParseException into a RiskException. IArgument is a plain holder for one argument's name,
 * description, type and direction.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

public abstract class IFunction extends IRiskObject
                        implements Function {

  private String _type;
  private Validator _validator;
  private String _fullname;

  public static IFunction newInstance(ISession session, FunctionLibraryType funcType, String group, String fullname) throws RiskException {
    IFunction function = null;
    if (FunctionLibraryType.SAS.equals(funcType)) {
      function = new IFunction_SAS(session, group, fullname);
    } else { // default to c
      // For C, group passes through IFunction_C down to the protected three-argument constructor
      // and is stored as the type.
      function = new IFunction_C_XML(session, group, fullname);
    }
    if (function != null) {
      return function;
    } else {
      throw new IllegalArgumentException(String.valueOf(fullname));
    }
  }

  protected IFunction(ISession session, String type, String fullname) {
    super(session);
    _fullname = fullname;
    if (fullname != null) {
      // Example: "lib.ds.pkg.NPV" gives the name "NPV"; a fullname made only of dots splits to an
      // empty array, which the length check skips, leaving the name unset.
      String[] names = fullname.split("\\.");
      if (names.length > 0) {
        setName(names[names.length - 1]);
      }
    }
    _type = type;
  }

  protected IFunction(ISession session, String fullname) {
    super(session);
    _fullname = fullname;
    // Unlike the constructor above, this one needs a non-null fullname, and it leaves the type
    // null.
    String[] names = fullname.split("\\.");
    if (names.length > 0) {
      setName(names[names.length - 1]);
    }
    _type = null;
  }

  public String getFullName() {
    return _fullname;
  }

  public String getPackageFullName() {
    String fullName = getFullName();
    if (getFullName() == null) {
      return null;
    }
    // Example: "lib.ds.pkg.NPV" gives "lib.ds.pkg"; a name without a dot is returned whole.
    int idx = fullName.lastIndexOf(".");
    if (idx != -1) {
      return fullName.substring(0, idx);
    }
    return fullName;
  }

  public String getType() {
    return _type;
  }

  public void setType(String type) {
    _type = type;
  }

  @Override
  public void delete() throws RiskException {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getObjectType() {
    return "Function";
  }

  @Override
  public List getOtherNames() throws RiskException {
    String[] names = new String[0];
    try {
      // No group filter is passed, so this lists the functions of the whole package for the
      // library type the subclass reports.
      names = getEnvironment().getFunction_FunctionNamesDescs(getFunctionLibraryType(), getPackageFullName(), null, false);
    } catch (Exception e) {
      throw new RiskException(e);
    }
    return Arrays.asList(names);
  }

  @Override
  public void internalSave(boolean saveEnv) throws RiskException {
    Validator validator = getValidator();
    // With no validator set, validation passes without any check.
    if (validator != null) {
      try {
        validator.assertValid(this);
      } catch (ParseException e) {
        throw new RiskException(e);
      }
    }
  }

  @Override
  public void validate() throws RiskException {
    Validator validator = getValidator();
    if (validator != null) {
      try {
        validator.assertValid(this);
      } catch (ParseException e) {
        throw new RiskException(e);
      }
    }
  }

  public Validator getValidator() {
    return _validator;
  }

  public void setValidator(Validator validator) {
    _validator = validator;
  }

  protected static class IArgument implements Argument {

    private String _name;
    private String _description;
    private String _type;
    private String _ioType;

    public String getName() {
      return _name;
    }

    public String getDescription() {
      return _description;
    }

    public String getType() {
      return _type;
    }

    public String getIOType() {
      return _ioType;
    }

    public String toString() {
      return _name;
    }

    public void setName(String s) {
      _name = s;
    }

    public void setDescription(String s) {
      _description = s;
    }

    public void setType(String s) {
      _type = s;
    }

    public void setIOType(String s) {
      _ioType = s;
    }

    /**
     * Orders by name through toString; anything that is not an Argument makes this return -1.
     */
    public int compareTo(Object o) {
      if (!(o instanceof Argument)) {
        return -1;
      }
      return this.toString().compareTo(o.toString());
    }
  }

}
