/*
 * Creates an object from a fully qualified class name through the class's no-argument constructor.
 * Failures in class lookup and instantiation are turned into an AppException that carries the
 * quoted class name and the original exception as its cause.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.i18n.ERR;

public final class ObjectFactory {

  /**
   * @param className
   * @throws AppException
   * @return Object
   */
  public static final Object createObject(String className) throws AppException {

    Object object = null;
    Class classDefinition = null;

    try {
      classDefinition = Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new AppException(ERR.UNABLE_TO_CREATE_OBJECT + BaseTXT.quoteString(className), e);
    }

    try {
      // Class.newInstance needs an accessible no-argument constructor; an abstract class or an
      // interface raises InstantiationException.
      object = classDefinition.newInstance();
    }
    catch (InstantiationException e) {
      throw new AppException(ERR.UNABLE_TO_CREATE_OBJECT + BaseTXT.quoteString(className), e);
    }
    catch (IllegalAccessException e) {
      throw new AppException(ERR.UNABLE_TO_CREATE_OBJECT + BaseTXT.quoteString(className), e);
    }

    return object;

  }
}
