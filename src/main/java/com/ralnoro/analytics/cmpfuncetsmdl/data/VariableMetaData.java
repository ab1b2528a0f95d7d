/*
 * Holds the descriptive attributes of one dataset variable as a serializable bean, where each
 * value is set through a setter and read back through a getter. Numeric attributes are held as
 * doubles and default to 0. Text attributes default to null. Two predicates use the type, name and
 * format to judge whether the variable can serve as a time ID or a dependent variable. toString
 * renders every attribute on its own line for display.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

public class VariableMetaData implements Serializable
{
  private String _libname = null;
  private String _memname = null;
  private String _memtype = null;
  private String _name = null;
  private String _type = null;
  /**
   * Numeric attributes use double, so toString prints them with a decimal part, for example 8.0
   * for a length of 8.
   */
  private double _length = 0;
  private double _npos = 0;
  private double _varnum = 0;
  private String _label = null;
  private String _format = null;
  private String _informat = null;
  private String _idxusage = null;
  private double _sortedby = 0;
  private String _xtype = null;
  private String _notnull = null;
  private double _precision = 0;
  private double _scale = 0;
  private String _transcode = null;

  public String getFormat()
  {
    return _format;
  }

  public String getIdxusage()
  {
    return _idxusage;
  }

  public String getInformat()
  {
    return _informat;
  }

  public String getLabel()
  {
    return _label;
  }

  public double getLength()
  {
    return _length;
  }

  public String getLibname()
  {
    return _libname;
  }

  public String getMemname()
  {
    return _memname;
  }

  public String getMemtype()
  {
    return _memtype;
  }

  public String getName()
  {
    return _name;
  }

  public String getNotnull()
  {
    return _notnull;
  }

  public double getNpos()
  {
    return _npos;
  }

  public double getPrecision()
  {
    return _precision;
  }

  public double getScale()
  {
    return _scale;
  }

  public double getSortedby()
  {
    return _sortedby;
  }

  public String getTranscode()
  {
    return _transcode;
  }

  public String getType()
  {
    return _type;
  }

  public double getVarnum()
  {
    return _varnum;
  }

  public String getXtype()
  {
    return _xtype;
  }

  public void setFormat(String string)
  {
    _format = string;
  }

  public void setIdxusage(String string)
  {
    _idxusage = string;
  }

  public void setInformat(String string)
  {
    _informat = string;
  }

  public void setLabel(String string)
  {
    _label = string;
  }

  public void setLength(double d)
  {
    _length = d;
  }

  public void setLibname(String string)
  {
    _libname = string;
  }

  public void setMemname(String string)
  {
    _memname = string;
  }

  public void setMemtype(String string)
  {
    _memtype = string;
  }

  public void setName(String string)
  {
    _name = string;
  }

  public void setNotnull(String string)
  {
    _notnull = string;
  }

  public void setNpos(double d)
  {
    _npos = d;
  }

  public void setPrecision(double d)
  {
    _precision = d;
  }

  public void setScale(double d)
  {
    _scale = d;
  }

  public void setSortedby(double d)
  {
    _sortedby = d;
  }

  public void setTranscode(String string)
  {
    _transcode = string;
  }

  public void setType(String string)
  {
    _type = string;
  }

  public void setVarnum(double d)
  {
    _varnum = d;
  }

  public void setXtype(String string)
  {
    _xtype = string;
  }

  /**
   * A variable qualifies when its type is not "char" and its name starts with "date" in any case
   * (a numeric "DateKey" qualifies), or when its format resolves to a SASDateTimeFormat whose base
   * format name is not "TIME".
   */
  public boolean isTimeIdCandidate()
  {
    // The length check keeps substring(0, 4) in range, so a name such as "dat" falls through to
    // the format test.
    if( !_type.equals( "char" ) && _name.length() > 3 &&
      _name.substring( 0, 4 ).equalsIgnoreCase( "date" ) )
    {
      return true;
    }
    if( _format != null && _format.length() > 0 )
    {
      SASFormat fmt = null;
      // A null from getInstance, meaning the format could not be resolved, leaves the variable
      // unqualified by this test.
      fmt = SASFormat.getInstance( _format );
      if( fmt != null )
      {
        if((fmt instanceof SASDateTimeFormat)) // plain time formats don't count
        {
          if( !fmt.getBaseFormatName().equals( "TIME" ) )
            return true;
        }
      }
    }
    return false;
  }

  /**
   * True only when the type starts with "num", ignoring case, so "num" and "NUMERIC" qualify while
   * "char" and "nu" do not; the length check keeps substring(0, 3) in range.
   */
  public boolean isDependentVariableCandidate()
  {
    if( _type.length() >= 3 && _type.substring( 0, 3 ).equalsIgnoreCase( "num" ) )
    {
      return true;
    }
    return false;
  }

  /**
   * Produces a "variableMetaData:" header and then one indented "key:value" line per attribute in
   * field order, with no newline after the last line; unset text attributes appear as "null".
   */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( "variableMetaData:" ).append( "\n" );
    sb.append( "  libname:" ).append( _libname ).append( "\n" );
    sb.append( "  memname:" ).append( _memname ).append( "\n" );
    sb.append( "  memtype:" ).append( _memtype ).append( "\n" );
    sb.append( "  name:" ).append( _name ).append( "\n" );
    sb.append( "  type:" ).append( _type ).append( "\n" );
    sb.append( "  length:" ).append( _length ).append( "\n" );
    sb.append( "  npos:" ).append( _npos ).append( "\n" );
    sb.append( "  varnum:" ).append( _varnum ).append( "\n" );
    sb.append( "  label:" ).append( _label ).append( "\n" );
    sb.append( "  format:" ).append( _format ).append( "\n" );
    sb.append( "  informat:" ).append( _informat ).append( "\n" );
    sb.append( "  idxusage:" ).append( _idxusage ).append( "\n" );
    sb.append( "  sortedby:" ).append( _sortedby ).append( "\n" );
    sb.append( "  xtype:" ).append( _xtype ).append( "\n" );
    sb.append( "  notnull:" ).append( _notnull ).append( "\n" );
    sb.append( "  precision:" ).append( _precision ).append( "\n" );
    sb.append( "  scale:" ).append( _scale ).append( "\n" );
    sb.append( "  transcode:" ).append( _transcode );

    return sb.toString();
  }
}
