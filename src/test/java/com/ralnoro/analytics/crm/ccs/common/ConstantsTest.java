/*
 * Checks that getCIWebServiceActionParams URL-encodes the password, so characters such as & and =
 * inside it do not split it into extra parameters.
 */
package com.ralnoro.analytics.crm.ccs.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConstantsTest {

	@Test
	void aPasswordWithAnAmpersandStaysOneParameter() {
		// Worked: "p&1=x" becomes "p%261%3Dx", with & encoded as %26 and = as %3D, while user and
		// action stay as given.
		assertEquals("action=cicommonbusinesscontexts&user=u1&password=p%261%3Dx",
				Constants.getCIWebServiceActionParams("u1", "p&1=x", "cicommonbusinesscontexts"));
	}
}
