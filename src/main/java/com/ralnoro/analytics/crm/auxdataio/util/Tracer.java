/*
 * Keeps a stack of trace levels for describing nested processing in a log; each level has an
 * object type, a name and free-text comments. A single shared instance comes from getTracer. push
 * adds a level and pop removes the top one. setObjectType, setObjectName and addComment act on the
 * top level, creating one if the stack is empty. getTrace flattens the stack into lines indented
 * by depth, and logAndClear writes them to the log and empties the stack. Every push and pop also
 * logs the current depth at level 0.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.List;

public class Tracer
{
  private Log _log = null;
  private static Tracer _instance = null;
  public static Tracer getTracer(Log log)
  {
    // The log from the first call is kept; log arguments on later calls are ignored.
    if (_instance == null)
    {
      _instance = new Tracer();
      _instance._log = log;
    }
    return _instance;
  }
  private int _indentSpaces = 3;

  private XMLHandler _xmlHandler = null;
  private XMLHandler getXMLHandler() throws ApplicationException
  {
    if (_xmlHandler == null)
    {
      _xmlHandler = new XMLHandler(_log);
    }
    return _xmlHandler;
  }

  public List<String> getTrace()
  {
    List<String> trace = new ArrayList<String>();
    for (int nesting=0; nesting<_levels.size(); nesting++)
    {
      // Depth 0, the outermost level, gets no indent; each deeper level adds _indentSpaces more
      // spaces.
      String indentString = getIndentString(nesting);
      Level level = _levels.get(nesting);
      trace.add(indentString + "type = " + level.getObjectType());
      trace.add(indentString + "name = " + level.getObjectName());
      List<String> comments = level.getComments();
      for (String comment : comments)
      {
        trace.add(indentString + comment);
      }
    }
    return trace;
  }

  public void logAndClear()
  {
    logAndClear(0);
  }

  public void logAndClear(int level)
  {
    List<String> trace = getTrace();
    for (String line : trace)
    {
      _log.log(level, line);
    }
    clear();
  }

  /*
   * Support class, encapsulates info on one level of a trace calling hierarchy.
   */
  private class Level
  {
    String _objectType = "";
    String _objectName = "";
    List<String> _comments = new ArrayList<String>();
    public Level()
    {
      super();
    }
    public Level(String objectType)
    {
      _objectType = objectType;
    }
    public Level(String objectType, String objectName)
    {
      _objectType = objectType;
      _objectName = objectName;
    }
    public void addComment(String comment)
    {
      _comments.add(comment);
    }
    public void setObjectType(String objectType)
    {
      _objectType = objectType;
    }
    public String getObjectType()
    {
      if (_objectType == null)
      {
        _objectType = "";
      }
      return _objectType;
    }
    public void setObjectName(String objectName)
    {
      _objectName = objectName;
    }
    public String getObjectName()
    {
      if (_objectName == null)
      {
        _objectName = "";
      }
      return _objectName;
    }
    public List<String> getComments()
    {
      if (_comments == null)
      {
        _comments = new ArrayList<String>();
      }
      return _comments;
    }
  }

  private List<Level> _levels = new ArrayList<Level>();

  public void push()
  {
    addLevel();
    debugShowLevel();
  }

  public void push(String objectType)
  {
    addLevel(objectType, "");
    debugShowLevel();
  }

  public void push(String objectType, String objectName)
  {
    addLevel(objectType, objectName);
    debugShowLevel();
  }

  public void push(BaseDO baseDO) throws ApplicationException
  {
    String type = BaseDO.class.getSimpleName();
    String name = "";
    if (baseDO != null)
    {
      // A null BaseDO is traced with type "BaseDO" and an empty name.
      name = getXMLHandler().getName(baseDO);
      type = baseDO.getClass().getSimpleName();
    }
    push(type, name);
  }

  public Level pop()
  {
    Level level = new Level();
    int size = _levels.size();
    // Popping an empty stack returns a new blank Level instead of null.
    if (size > 0)
    {
      level = _levels.remove(size-1);
    }
    debugShowLevel();
    return level;
  }

  public int getDepth()
  {
    return _levels.size();
  }

  public void clear()
  {
    // A fresh list replaces the old one, so levels already returned by pop are not affected.
    _levels = new ArrayList<Level>();
  }

  public void setObjectType(String objectType)
  {
    getLevel().setObjectType(objectType);
  }

  public void setObjectName(String objectName)
  {
    getLevel().setObjectName(objectName);
  }

  public void addComment(String comment)
  {
    getLevel().addComment(comment);
  }

  public void addComment(String intro, String content)
  {
    if (intro == null)
    {
      intro = "";
    }
    if (content == null)
    {
      content = "";
    }
    addComment(intro + " " + content);
  }

  private Level getLevel()
  {
    Level level = null;
    int size = _levels.size();
    if (size > 0)
    {
      level = _levels.get(size-1);
    }
    else
    {
      // When the stack is empty, a blank level is created and pushed, so a comment added before
      // any push still appears in the trace.
      level = addLevel();
    }
    return level;
  }

  private Level addLevel()
  {
    return addLevel("", "");
  }

  private Level addLevel(String objectType, String objectName)
  {
    Level newLevel = new Level(objectType, objectName);
    _levels.add(newLevel);
    return _levels.get(_levels.size()-1);
  }

  public void setIndentSpaces(int indentSpaces)
  {
    // Values outside 0 to 10 are ignored and the previous setting is kept.
    if (indentSpaces >= 0 && indentSpaces <= 10 )
    {
      _indentSpaces = indentSpaces;
    }
  }

  public int getIndentSpaces()
  {
    return _indentSpaces;
  }

  public String getIndentString(int level)
  {
    StringBuffer buf = new StringBuffer();
    // For example, level 2 with 3 indent spaces yields 6 spaces.
    for (int i=1; i<=level; i++)
    {
      for (int j=1; j<=_indentSpaces; j++)
      {
        buf.append(" ");
      }
    }
    return buf.toString();
  }

  private void debugShowLevel()
  {
    // Uses the tracer's toString as an identifier followed by the current depth, giving "id <> 2"
    // when two levels are open.
    String id = toString();
    String levelString = id + " <> " + _levels.size();
    _log.log(0, levelString);
  }
}
