package com.ralnoro.analytics.eminer.visuals.results;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a results view's component on one page, scaled down to fit the page where it is larger. The
 * print dialog comes first; a cancelled dialog prints nothing.
 */
public class PrintUtilities implements Printable {
	private final Component component;

	public PrintUtilities(Component componentToBePrinted) {
		this.component = componentToBePrinted;
	}

	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle(e);
			}
		}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex > 0) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		double sx = pageFormat.getImageableWidth() / Math.max(1, component.getWidth());
		double sy = pageFormat.getImageableHeight() / Math.max(1, component.getHeight());
		double scale = Math.min(1.0, Math.min(sx, sy));
		g2.scale(scale, scale);
		component.printAll(g2);
		return PAGE_EXISTS;
	}
}
