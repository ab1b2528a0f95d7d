package com.ralnoro.ci.services.common.session;

/**
 * The kinds of user interface that a request comes from.
 */
public enum UIClientTypes {
  HTML,
  FLEX
}
