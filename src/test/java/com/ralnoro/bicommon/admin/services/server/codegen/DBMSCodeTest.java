/*
 * Builds Oracle DBMS options with a user id that contains a blank, generates the LIBNAME code into
 * a segment and checks that the user value appears in single quotes.
 */
package com.ralnoro.bicommon.admin.services.server.codegen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.bicommon.admin.services.client.DBMSOptionsOracle;
import org.junit.jupiter.api.Test;

/** LIBNAME statements generated for the database libraries. */
class DBMSCodeTest {

	@Test
	void userNameWithABlankIsQuotedInTheLibnameStatement() {
		DBMSOptionsOracle options = new DBMSOptionsOracle();
		options.setUserid("sales team");
		CodeSegment code = new CodeSegment();
		DBMSCode.genLibnameDBMS(code, options);
		// The whole generated code is the failure message.
		assertTrue(code.getCode().contains(" USER='sales team'"), code.getCode());
	}
}
