package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.AttributeFilter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.ByIdListInUserNamespaceAttributeFilter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.ByNameInUserNamespaceAttributeFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

/**
 * The where clause (SQL text with its argument marks) and arguments that select the rows an
 * attribute filter names: by name or by a list of IDs, among the objects that the session's user
 * owns (the user's namespace), in the table of the filter's descriptor class (the report
 * workspace's, the one the built readers filter).
 */
public class AttributeFilterUtil {

	private final String _whereClause;
	private final Object[] _whereArgs;

	AttributeFilterUtil(SQLUtil sqlUtil, AttributeFilter af) {
		if (af == null) throw new IllegalArgumentException("null attribute filter");
		String table = tableOf(af.getDataTransferObjectClass());
		Object owner = (sqlUtil.getSessionInfo() == null) ? null : sqlUtil.getSessionInfo().getUserIdentity();
		if (af instanceof ByNameInUserNamespaceAttributeFilter) {
			_whereClause = sqlUtil.getSqlString("userdl.where." + table + ".NAME.inUserNamespace");
			_whereArgs = new Object[] { ((ByNameInUserNamespaceAttributeFilter) af).getName(), owner };
		}
		else if (af instanceof ByIdListInUserNamespaceAttributeFilter) {
			_whereClause = sqlUtil.getSqlString("userdl.where." + table + ".ID.in.inUserNamespace");
			_whereArgs = new Object[] { ((ByIdListInUserNamespaceAttributeFilter) af).getIdList(), owner };
		}
		else {
			throw new IllegalArgumentException("unsupported attribute filter: " + af);
		}
	}

	private static String tableOf(Class dtoClass) {
		if (ReportDescriptor.class.equals(dtoClass)) {
			return "REPORT_WORKSPACE";
		}
		throw new IllegalArgumentException("unsupported DTO: " + dtoClass);
	}

	/** The where clause: SQL text whose {n} marks take the where arguments */
	public String getWhereClause() {
		return _whereClause;
	}

	public Object[] getWhereArgs() {
		return _whereArgs;
	}
}
