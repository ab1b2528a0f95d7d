/*
 * Checks the referer filter against the "sas.hosts.whitelist" system property. With the property
 * absent and no referer, the filter throws. With a list of hosts split by a comma and a space, a
 * listed referer host reaches the chain. Each test saves the property's earlier value, which
 * setProperty and clearProperty both return, and puts it back in finally.
 */
package com.ralnoro.ci.services.common.http.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The referer filter without a white list setting or a metadata server (the list in the host: TwitterSigninTest). */
class RefererWhiteListFilterTest {

	@Test
	void withoutASettingOrASignedOnUserTheFilterFails() {
		String list = System.clearProperty("sas.hosts.whitelist");
		Locale locale = Locale.getDefault();
		// English is made the default locale so that the general message compared below is the
		// English one; the earlier locale is restored in finally.
		Locale.setDefault(Locale.ENGLISH);
		try {
			assertThrows(CIException.class, () -> new RefererWhiteListFilter().doFilter(
					new MockHttpServletRequest("GET", "/welcome.jsp"), new MockHttpServletResponse(), new MockFilterChain()));
			// a failure without a message of its own is told as the general error
			assertEquals("An error occurred in the CI services.", new CIException((String) null).getMessage());
		} finally {
			Locale.setDefault(locale);
			if (list != null) {
				System.setProperty("sas.hosts.whitelist", list);
			}
		}
	}

	@Test
	void aHostListedAfterACommaAndASpaceIsLetThrough() throws Exception {
		// The second host follows a comma and a space, so the filter has to match it with that
		// space in the list.
		String list = System.setProperty("sas.hosts.whitelist", "a.example, b.example");
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/welcome.jsp");
			request.addHeader("Referer", "http://b.example/start.jsp");
			MockFilterChain chain = new MockFilterChain();
			new RefererWhiteListFilter().doFilter(request, new MockHttpServletResponse(), chain);
			// MockFilterChain keeps the request only once doFilter is called on it, so a non-null
			// request shows that the filter passed the request on.
			assertNotNull(chain.getRequest());
		} finally {
			if (list != null) {
				System.setProperty("sas.hosts.whitelist", list);
			} else {
				// The property was unset before this test, so it is cleared rather than left
				// holding the two test hosts.
				System.clearProperty("sas.hosts.whitelist");
			}
		}
	}
}
