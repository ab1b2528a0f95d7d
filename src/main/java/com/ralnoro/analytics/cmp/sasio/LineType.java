/*
 * Bridges SAS language-service line types and java.util.logging levels. Each constant's Level
 * value is its line type's value. Each constant registers itself in _types for lookup by value,
 * and in _levels under a logging Level. Later constants overwrite earlier ones in _levels, so
 * Level.INFO maps to MESSAGE, the last INFO constant.
 */
package com.ralnoro.analytics.cmp.sasio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class LineType extends Level implements Comparable {

  /**
   * Both registries must be initialised before the constants below, because static initialisers
   * run in textual order and the constructors write into them.
   */
  private static List _types = new ArrayList();
  private static Map _levels = new HashMap();

  public static final LineType NORMAL = new LineType("NORMAL", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeNormal, Level.INFO); 
  public static final LineType HIGHLIGHTED = new LineType("HIGHLIGHTED", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeHilighted, Level.INFO);
  public static final LineType SOURCE = new LineType("SOURCE", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeSource, Level.INFO);
  public static final LineType TITLE = new LineType("TITLE", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeTitle, Level.INFO);
  public static final LineType BYLINE = new LineType("BYLINE", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeByline, Level.INFO);
  public static final LineType FOOTNOTE = new LineType("FOOTNOTE", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeFootnote, Level.INFO);
  public static final LineType ERROR = new LineType("ERROR", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeError, Level.SEVERE);
  public static final LineType WARNING = new LineType("WARNING", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeWarning, Level.WARNING);
  public static final LineType NOTE = new LineType("NOTE", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeNote, Level.INFO);
  public static final LineType MESSAGE = new LineType("MESSAGE", com.ralnoro.iom.SAS.ILanguageServicePackage.LineType.LineTypeMessage, Level.INFO);
  
  public static LineType lookup(com.ralnoro.iom.SAS.ILanguageServicePackage.LineType lineType) {
    return lookup(lineType.value());
  }
  
  /**
   * First matches the number against each constant's line type value. When no line type has that
   * value, the number is parsed as a logging Level and mapped through _levels, so Level.SEVERE's
   * value gives ERROR. Levels without an entry give NORMAL.
   */
  public static LineType lookup(int value) {
    for(int i = 0; i < _types.size(); i++) {
      LineType type = (LineType) _types.get(i);
      if(type.getLineType().value() == value)
        return type;
    }
    try {
      Level level = Level.parse("" + value);
      LineType type = (LineType) _levels.get(level);
      return (type == null) ? NORMAL : type;
    } catch (Exception e) {
      throw new IllegalArgumentException("" + value);
    }
  }
  
  public static com.ralnoro.iom.SAS.ILanguageServicePackage.LineType toLineType(Level level) {
    LineType type = (level instanceof LineType) ? (LineType) level : null;
    type = (type == null) ? (LineType) _levels.get(level) : type;
    // A LineType is used directly, and any other Level is mapped through _levels: Level.WARNING
    // gives WARNING's line type, and Level.FINE, which has no entry, gives NORMAL's.
    return (type == null) ? NORMAL.getLineType() : type.getLineType();
  }
  
  private com.ralnoro.iom.SAS.ILanguageServicePackage.LineType _lineType;

  protected LineType(String name, com.ralnoro.iom.SAS.ILanguageServicePackage.LineType lineType, Level level) {
    super(name, lineType.value());
    _lineType = lineType;
    // contains uses equals, which compares line type values, so a second constant with the same
    // value is not listed twice.
    if(!_types.contains(this))
      _types.add(this);
    _levels.put(level, this);
  }
  
  protected LineType(String name, com.ralnoro.iom.SAS.ILanguageServicePackage.LineType lineType, Level level, String resourceBundleName) {
    super(name, lineType.value(), resourceBundleName);
    _lineType = lineType;
    if(!_types.contains(this))
      _types.add(this);
    _levels.put(level, this);
  }

  public boolean equals(Object o) {
    return (o instanceof LineType) && compareTo(o) == 0;
  }
  
  /**
   * Orders by line type value; a non-LineType argument throws ClassCastException.
   */
  public int compareTo(Object o) {
    LineType type = (LineType) o;
    int value1 = getLineType().value();
    int value2 = type.getLineType().value();
    return (value1 < value2) ? -1 : (value1 > value2) ? 1 : 0;
  }
  
  public com.ralnoro.iom.SAS.ILanguageServicePackage.LineType getLineType() {
    return _lineType;
  }
}
