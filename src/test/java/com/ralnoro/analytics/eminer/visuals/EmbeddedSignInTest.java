/*
 * Writes a deployment configuration to a temporary directory, points system properties at it, and
 * asks a session factory from Embedded for a session for user ann. The session must report that
 * user and return, under the name EnterpriseMiner, an EnterpriseMiner913Impl whose
 * em.workstation.only property is Y. The session is closed in a finally block. The same factory is
 * then asked for a second session with a null password, which must throw.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.impl.EnterpriseMiner913Impl;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.SessionFactory;
import com.ralnoro.services.connection.PasswordCredential;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client's embedded sign-in: the session factory of its configuration signs the user in to the
 * application server of this process, whose session hands out the data-mining application.
 */
class EmbeddedSignInTest {

	/**
	 * JUnit injects a fresh temporary directory before the test and deletes it afterwards, so the
	 * config file goes with it.
	 */
	@TempDir
	File dir;

	@Test
	void signsInWithTheUserGivenAndHandsOutTheApplication() throws Exception {
		File conf = new File(dir, "server.config");
		Files.write(conf.toPath(), "omr_user=admin\nomr_password=secret\n".getBytes("ISO-8859-1"));
		// System properties are global to the JVM, so these values stay set after the test and are
		// seen by any later test in the same process.
		System.setProperty("ap.deployment.config", conf.getPath());
		// Both home properties are relative paths, so they resolve against the working directory
		// the tests are run from.
		System.setProperty("ap.home", "059_visuals/src/main/ap");
		System.setProperty("app.home", "059_visuals/src/main/ap");

		SessionFactory factory = new Embedded().newSessionFactory();
		Session session = factory.newSession(new PasswordCredential("ann", "pw"), Locale.ROOT);
		try {
			assertEquals("ann", session.getUserid());
			Object app = session.getApplication("EnterpriseMiner");
			assertTrue(app instanceof EnterpriseMiner913Impl);
			assertEquals("Y", ((EnterpriseMiner913Impl) app).getProperties().getProperty("em.workstation.only"));
		} finally {
			session.close();
		}
		// The factory is reused after the first session was closed; any exception type satisfies
		// this check.
		assertThrows(Exception.class, () -> factory.newSession(new PasswordCredential("ann", null), Locale.ROOT));
	}
}
