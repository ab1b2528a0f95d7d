package com.ralnoro.analytics.spkviewer.retrieve;

/**
 * Describes one data set column. type is NUMERIC or CHARACTER, and setSQLType derives the JDBC
 * type from it and the format fields.
 */
public class Column {
  String name;
  String label;
  String format;
  String informat;
  byte type;
  int length;
  short fd;
  short ffl;
  short ifd;
  short iffl;
  String nsort;
  int sqltype;
  int nflags;

  /**
   * Subtype codes produced by ColumnFormat. CHARACTER and NUMERIC are type codes that share values
   * with TIME and DATE, so compare them only against type.
   */
  public static final int MAYBE_INTEGER       =  5;
  public static final int INTEGER             =  4;
  public static final int DATETIME            =  3;
  public static final int TIME                =  2;
  public static final int DATE                =  1;
  public static final int NOSUBTYPE           =  0;
  public static final int CHARACTER           =  2;
  public static final int NUMERIC             =  1;
 
  static final int MAXLEN = 32765;
  public static final int NOT_TRANSCODED = 0x0800;         /* value not transcoded */



  /**
   * @return int
   */
  public int getSQLType() {
    return sqltype;
  }

  /**
   * Returns the label.
   * @return String
   */
  public String getLabel() {
    return label;
  }

  /**
   * Returns the name.
   * @return String
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the sasFormat.
   * @return String
   */
  public String getFormat() {
    return format;
  }

  /**
   * Returns the sasInformat.
   * @return String
   */
  public String getInformat() {
    return informat;
  }

  /**
   * Returns the type.
   * @return byte
   */
  public byte getType() {
    return type;
  }

  public int getLength() {
    return length;
  }

  public short getFormatDecimal() {
    return fd;
  }
  public short getInformatDecimal() {
    return ifd;
  }
  public short getFormatFieldLength() {
    return ffl;
  }
  public short getInformatFieldLength() {
    return iffl;
  }

  public String getNsort() {
    return nsort;
  }

  /**
   * @return int
   */
  public int getNFlags() {
    return nflags;
  }

  /**
   * Sets the name.
   * @param name The name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Sets the label.
   * @param label The label to set
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Sets the sasFormat.
   * @param sasFormat The sasFormat to set
   */
  public void setFormat(String sasFormat) {

    this.format = sasFormat;
  }

  /**
   * Sets the sasInformat.
   * @param sasInformat The sasInformat to set
   */
  public void setInformat(String sasInformat) {
    this.informat = sasInformat;
  }

  /**
   * Sets the type.
   * @param type The type to set
   */
  public void setType(byte type) {
    this.type = type;
  }

  /**
   * Call after type, format, format width and format decimals are set, since the result comes from
   * them. For example, numeric with MMDDYY gives DATE, COMMA with 0 decimals gives INTEGER, and
   * COMMA with 2 decimals gives DOUBLE.
   */
  public void setSQLType() {
      ColumnFormat cformat = new ColumnFormat();

// create SQL column definition
      if (this.type == NUMERIC) {
        // findFormat trims the name, so a numeric column with no format takes DOUBLE without a
        // lookup.
        if (this.format == null) {
          this.sqltype = java.sql.Types.DOUBLE;
        } else {
          int subtype = cformat.findFormat(this.format, this.ffl, this.fd);
          switch (subtype) {
            case DATE:
                this.sqltype = java.sql.Types.DATE;
                break;
            case TIME:
                this.sqltype = java.sql.Types.TIME;
                break;
            case DATETIME:
                this.sqltype = java.sql.Types.TIMESTAMP;
                break;
            case INTEGER:
                this.sqltype = java.sql.Types.INTEGER;
                break;
            // Covers NOSUBTYPE and a MAYBE_INTEGER that kept its decimals.
            default:
                this.sqltype = java.sql.Types.DOUBLE;
          }
        }
      } else {
        // Any type other than NUMERIC, including an unset 0, maps to VARCHAR.
        this.sqltype = java.sql.Types.VARCHAR;
      }
    }

  /**
   * Sets the length.
   * @param length The length to set
   */
  public void setLength(int length) {
    this.length = length;
  }

  /**
   * Sets the nflags.
   * @param nflags The nflags to set
   */
  public void setNFlags(int nflags) {
    this.nflags = nflags;
  }


  public void setFormatDecimal(short sh) {
    this.fd = sh;
  }
  public void setInformatDecimal(short sh) {
    this.ifd = sh;
  }
  public void setFormatFieldLength(short sh) {
    this.ffl = sh;
  }
  public void setInformatFieldLength(short sh) {
    this.iffl = sh;
  }

  public void setNsort(String s) {
    this.nsort = s;
  }

}
