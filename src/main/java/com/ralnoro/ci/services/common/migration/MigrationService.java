/*
 * Lists the migration methods and runs a chosen one in a given mode, returning an AsyncKey.
 */
package com.ralnoro.ci.services.common.migration;

import com.ralnoro.ci.services.common.communication.AsyncKey;
import java.util.List;

public interface MigrationService {
	AsyncKey execute(MigrationMethod arg0, MigrationMode arg1);

	List<MigrationMethod> getMigrationMethods();

}
