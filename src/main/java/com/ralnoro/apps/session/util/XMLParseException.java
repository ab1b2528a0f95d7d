/*
 * A checked exception with an optional message and cause; its four constructors pass them straight
 * to Exception.
 */
package com.ralnoro.apps.session.util;

public class XMLParseException extends Exception {
  private static final long serialVersionUID = 9180190226595927987L;

  public XMLParseException() {
    super();
  }

  public XMLParseException(String message) {
    super(message);
  }

  public XMLParseException(Throwable throwable) {
    super(throwable);
  }

  public XMLParseException(String message, Throwable throwable) {
    super(message, throwable);
  }
}
