package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.command.ContainerInterface;
import com.ralnoro.analytics.mfg.pam.common.util.PAMConst;

import org.hibernate.EmptyInterceptor;

/**
 * Intercepts SQL statements before they are prepared and logs the SQL string.
 */
public class PrepareSQLCommandInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 1L;

	private ContainerInterface containerInterface;
	
	public void setContainerInterface(ContainerInterface containerInterface) {
		this.containerInterface = containerInterface;
	}
    
	/**
	 * Just log the SQL string, and return the original string as is.
	 */
	@Override 
	public String onPrepareStatement(String sql) {
		// With no container set, nothing is logged and the statement still runs.
		if (containerInterface!=null) {
			StringBuffer sb = new StringBuffer();
			// Each logged statement is preceded by two PAMConst.EL separators.
			sb.append( PAMConst.EL ).append( PAMConst.EL );
			sb.append( "Executed SQL = " + sql );
			containerInterface.putLogContent( sb.toString() );
		}
		// EmptyInterceptor returns the SQL unchanged, so logging never alters what executes.
		return super.onPrepareStatement(sql);
	}
	
}
