// Stand-in for the platform's action provider (com.ralnoro.actionprovider.ActionList): the actions
// offered on one cell of a web table.
package com.ralnoro.actionprovider;

import java.util.ArrayList;

public class ActionList extends ArrayList
{
  private static final long serialVersionUID = 1L;
}
