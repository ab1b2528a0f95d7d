package com.ralnoro.ci.services.common.report.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowagie.text.Chunk;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The PDF renderer's table cells. */
class RenderForPdfTest {

	@Test
	void aRussianCellKeepsTheLetterAfterItsLineBreak() {
		LoggerForRenderer log = new LoggerForRenderer() {
			public void debug(Object message) {
			}

			public void warn(Object message) {
			}

			public void error(Object message, Throwable cause) {
			}
		};
		RenderForPdf renderer = new RenderForPdf(log, new RendererProperties(new Locale("ru"), null, null, false));
		renderer.beginTable(TableProperties.createStandardTable(2, null));
		renderer.addCellToTable("Первая строка текста\nвторая строка", null, null);

		StringBuilder text = new StringBuilder();
		for (Object chunk : renderer._allCells.get(0).getPhrase().getChunks()) {
			text.append(((Chunk) chunk).content());
		}
		// the short spaces that the Russian text is padded with aside, the lines are the cell's own
		assertEquals("Перваястрокатекста\nвтораястрока", text.toString().replace(" ", ""));
	}
}
