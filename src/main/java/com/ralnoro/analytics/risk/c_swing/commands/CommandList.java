package com.ralnoro.analytics.risk.c_swing.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static registry from source to context to the commands listed for that pair. Sources and
 * contexts are matched by HashMap equality.
 */
public final class CommandList {
  // static members
  private static Map _sources;

  // static initializer
  static {
    _sources = new HashMap();
  }

  // private constructor, do not allow any instances to be
  // made. This is a static class.
  private CommandList() {

  }

  /**
   * Returns a new array in registration order. When nothing is registered it returns null, not an
   * empty array.
   */
  public static Command[] getCommands(Object source, Object context) {
    // Create a default variable to assign any list to
    Command[] command = null;

    // Get the contexts assigned to the source
    Map contexts = (Map) _sources.get(source);

    if (contexts != null) {
      // Get the commands assigned to the context
      List commands = (List) contexts.get(context);
      if (commands != null && commands.size() > 0) {
        // Set the list
        command = (Command[]) commands.toArray(new Command[commands.size()]);
      }
    }

    // Return the list
    return command;
  }

  /**
   * Returns the first context whose list holds the command, or null. If the command sits under
   * several contexts, HashMap iteration order decides which one is found.
   */
  public static Object getContext(Command command) {
    for (Iterator sources = _sources.values().iterator(); sources.hasNext();) {
      Map contexts = (Map) sources.next();

      for (Iterator iterator = contexts.keySet().iterator(); iterator.hasNext();) {
        Object context = iterator.next();
        List commands = (List) contexts.get(context);

        if (commands.contains(command)) {
          return context;
        }
      }
    }

    return null;
  }

  /**
   * Returns the first source holding the command under any context, or null.
   */
  public static Object getSource(Command command) {
    for (Iterator sources = _sources.keySet().iterator(); sources.hasNext();) {
      Object source = sources.next();

      Map contexts = (Map) _sources.get(source);

      for (Iterator iterator = contexts.values().iterator(); iterator.hasNext();) {
        List commands = (List) iterator.next();

        if (commands.contains(command)) {
          return source;
        }
      }
    }

    return null;
  }

  /**
   * Adding the same command to one pair twice appends a second entry, so it then runs twice per
   * dispatch. The given command is returned.
   */
  public static Command addCommand(Object source, Object context, Command command) {
    ToolBox.addSource(source, context);

    // Get the contexts assigned to the source
    Map contexts = (Map) _sources.get(source);

    if (contexts == null) {
      contexts = new HashMap();
      _sources.put(source, contexts);
    }

    // Get the list of commands assigned to the context
    List commands = (List) contexts.get(context);

    // Check to see if the list of commands is null
    // and if it is, add it to the source and assign it
    // to the context
    if (commands == null) {
      commands = new ArrayList();
      contexts.put(context, commands);
    }

    // Add the command to the list
    commands.add(command);

    // Return the added list
    return command;
  }

  /**
   * Removes one occurrence and returns the command if it was present, otherwise null. Once the
   * pair's list is empty, ToolBox.removeSource is called for the source.
   */
  public static Command removeCommand(Object source, Object context, Command command) {
    // Get the contexts assigned to the source
    Map contexts = (Map) _sources.get(source);

    if (contexts == null) {
      contexts = new HashMap();
      _sources.put(source, contexts);
    }

    // Get the list of commands assigned to the context
    List commands = (List) contexts.get(context);

    // Check to see if the list of commands is null
    // and if it is, add it to the source and assign it
    // to the context
    if (commands == null) {
      commands = new ArrayList();
      contexts.put(context, commands);
    }

    // Remove the command from the list
    command = commands.remove(command) ? command : null;

    if (commands.isEmpty()) {
      ToolBox.removeSource(source);
    }

    return command;
  }
}
