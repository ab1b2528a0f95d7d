// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.types.DataServiceEventEnumList): the list of events a service reports (none asked for here).
package com.ralnoro.svcs.workspace.client.types;

import java.util.ArrayList;

public class DataServiceEventEnumList extends ArrayList<String>
{
  private static final long serialVersionUID = 1L;
}
