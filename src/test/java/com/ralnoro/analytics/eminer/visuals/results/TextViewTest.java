/*
 * Tests TextView.readText with the LogOutputLineNumbers preference set to "1000" and a text of
 * exactly 1000 lines. The whole text, including its final newline, must be copied into the buffer.
 * The anonymous subclass supplies the two save-extension methods, and the preference's earlier
 * value is put back in finally.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.io.StringReader;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Reading a result text up to the line limit of the preferences. */
class TextViewTest {

	@Test
	void aTextOfExactlyTheLimitIsShownWhole() throws Throwable {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 1000; i++) {
			text.append("line ").append(i).append('\n');
		}
		TextView view = new TextView() {
			protected String getSaveFileExtension() {
				return "txt";
			}

			protected String getSaveFileExtensionDescription() {
				return "Text";
			}
		};
		// The user preferences map is shared, so the old limit is kept in order to restore it
		// afterwards.
		Map prefs = Main.getUserPrefs();
		Object limit = prefs.get("LogOutputLineNumbers");
		prefs.put("LogOutputLineNumbers", "1000");
		try {
			StringBuffer read = new StringBuffer();
			view.readText(new StringReader(text.toString()), read);
			// The text read must equal the input exactly, so a text at the limit loses no line.
			assertEquals(text.toString(), read.toString());
		} finally {
			prefs.put("LogOutputLineNumbers", limit);
		}
	}
}
