/*
 * Serializable pair of integer version numbers, one for the server and one for the midtier.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

public  class Version implements Serializable {
	private static final long serialVersionUID = 1598594487664867442L;
	private int server;
	private int midtier;

	public Version() {
	      super();
	   }

	public Version (int s, int m) {
	      super();
	      this.server = s;
	      this.midtier = m;
	}

	public void setServer (int s) {
	      this.server = s;
	}

	public int getServer () {
	      return this.server;
	}

	public void setMidtier (int m) {
	      this.midtier = m;
	}

	public int getMidtier () {
		return this.midtier;
	}
	
	@Override
	public String toString(){
		// Version(3, 7) prints "server=3 midtier=7"; the no-argument constructor leaves both at 0.
		StringBuffer sb = new StringBuffer();
		sb.append("server=").append(server);
		sb.append(" midtier=").append(midtier);
		return sb.toString();
	}

}
