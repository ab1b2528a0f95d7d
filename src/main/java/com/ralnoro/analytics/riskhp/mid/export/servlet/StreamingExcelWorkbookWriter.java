package com.ralnoro.analytics.riskhp.mid.export.servlet;

import com.ralnoro.commands.export.Util;
import com.ralnoro.export.office.writers.impl.ExcelWriterHelper;
import com.ralnoro.export.office.writers.impl.StreamingExcelWriter;
import com.ralnoro.text.Message;
import com.ralnoro.util.UncheckedException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Each sheet's rows are written to a temporary XML file. finish then writes the POI workbook with
 * all rows removed as a template and splices each temporary file in place of that sheet's empty
 * sheetData element.
 */
public class StreamingExcelWorkbookWriter extends StreamingExcelWriter {

	private class SheetEntry {
		public String name;
		public String ref;

		public File file;

		public XSSFSheet sheet;

		public SheetEntry(String name, String ref, File file, XSSFSheet sheet) {
			this.name = name;
			this.ref = ref;
			this.file = file;
			this.sheet = sheet;
		}

	}

	/**
	 * The key is the sheet part name without its leading slash, which is the form used for zip
	 * entry names. LinkedHashMap keeps the sheets in creation order.
	 */
	private LinkedHashMap<String, SheetEntry> sheetList = new LinkedHashMap<String, SheetEntry>();

	final Logger logger = Logger
			.getLogger(StreamingExcelWorkbookWriter.class.getName());

	// Resource bundle for the localized messages
	final ResourceBundle bundle = ResourceBundle.getBundle(
			"com.ralnoro.export.office.Resources", Locale.getDefault());

	public static final String RB_KEY = "StreamingExcelWriter.";

	protected void initWorkbook() {

		workBook = new XSSFWorkbook();
		dataFormat = workBook.createDataFormat();

	}

	public void startNewSheet(String sheetName) {
		sheet = workBook.createSheet(sheetName);
		// Each new sheet is moved to position 0, so the sheets end up in reverse creation order.
		workBook.setSheetOrder(sheetName, 0);
		// Example: the part name "/xl/worksheets/sheet1.xml" becomes "xl/worksheets/sheet1.xml",
		// which matches the zip entry name.
		sheetRef = sheet.getPackagePart().getPartName().getName()
				.substring(1);

		try {
			tmp = File.createTempFile(
					Util.getExportFileName("") + sheetName, ".xml");
			sheetList.put(sheetRef, new SheetEntry(sheetName, sheetRef, tmp,
					sheet));

			tmpWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(tmp), "UTF-8"));

			tmpWriter.write("<sheetData>");

			// -1 means no row element is open yet; save checks this before closing one.
			currRowIndex = -1;
		} catch (IOException e) {
			throw new UncheckedException(e, null);
		}

	}

	@Override
	public void save(OutputStream outputStream) {

		try {

			if (this.currRowIndex != -1) {
				tmpWriter.write("</row>");
			}
			tmpWriter.write("</sheetData>");

			tmpWriter.close();

		} catch (IOException e1) {
			throw new UncheckedException(e1, null);
		}

	}

	public void finish(OutputStream outputStream) {

		Iterator<String> itr = sheetList.keySet().iterator();

		while (itr.hasNext()) {

			// Removing the rows leaves each sheet with an empty sheetData element in the template,
			// which is the marker the splice searches for.
			ExcelWriterHelper.removeAllRowsFromSheet(sheetList
					.get(itr.next()).sheet);
		}

		// flush out the template so it can be read back in.
		try {

			FileOutputStream os = new FileOutputStream(templateCopy);
			workBook.write(os);
			os.flush();
			os.close();

		} catch (FileNotFoundException e) {
			throw new UncheckedException(e, null);
		} catch (IOException e) {
			throw new UncheckedException(e, null);
		}

		try {
			substitute(templateCopy, sheetList, outputStream);
		} catch (IOException e) {
			e.printStackTrace();
			throw new UncheckedException(e, null);
		}

		for (SheetEntry se : sheetList.values()) {
			if (se.file != null && !se.file.delete()) {
				logger.log(
						Level.WARN,
						Message.format(bundle,
								RB_KEY + "couldNotDeleteFile.fmt.txt",
								se.file.getAbsolutePath()));
			}
		}

		if (templateCopy != null && !templateCopy.delete()) {
			logger.log(
					Level.WARN,
					Message.format(bundle,
							RB_KEY + "couldNotDeleteFile.fmt.txt",
							templateCopy.getAbsolutePath()));
		}

	}

	/**
	 * Use the file <code>zipfile</code> as a template to build a workbook, This
	 * method reads the input zip file <code>zipfile</code> and rewrites it to
	 * the output stream <code>out</code>, injecting the sheet data stored in the
	 * temporary file of each matching sheet entry in place of the empty
	 * sheet data element.
	 * <p>
	 *
	 * @param zipfile
	 *            the file with the template contents
	 * @param sheetList
	 *            a Map of <sheetRef, sheet entry> whose temporary files hold
	 *            the substitute sheet data
	 * @param out
	 *            an <code>OutputStream</code> intended to write the completed
	 *            workbook data
	 * @throws IOException
	 *             if a read or write error occurs on the files.
	 */
	private static void substitute(File zipfile,
			LinkedHashMap<String, SheetEntry> sheetList, OutputStream out)
			throws IOException {
		final ZipFile zip = new ZipFile(zipfile);
		final ZipOutputStream zos = new ZipOutputStream(out);
		try {
			Enumeration<? extends ZipEntry> en = zip.entries();

			while (en.hasMoreElements()) {

				ZipEntry ze = en.nextElement();
				// Zip entries that are not registered sheets are copied unchanged.
				SheetEntry se = sheetList.get(ze.getName());

				// Only the entry name is carried over; the template entry's other metadata is not
				// copied.
				zos.putNextEntry(new ZipEntry(ze.getName()));

				if (se == null) {
					InputStream is = zip.getInputStream(ze);
					try {
						copyStream(is, zos);
					} finally {
						is.close();
					}
				} else {
					InputStream is = new FileInputStream(se.file);
					try {
						InputStream poiSheet = zip.getInputStream(ze);
						try {
							copyStreamAndInjectWorksheet(poiSheet, zos, is);
						} finally {
							poiSheet.close();
						}
					} finally {
						is.close();
					}
				}

			}
		} finally {
			// Closing the zip stream also closes the caller's output stream.
			try {
				zos.close();
			} finally {
				zip.close();
			}
		}
	}

	private static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		final byte[] chunk = new byte[1024];
		int count;
		while ((count = in.read(chunk)) >= 0) {
			out.write(chunk, 0, count);
		}
	}

	private static void copyStreamAndInjectWorksheet(InputStream in,
			OutputStream out, InputStream worksheetData) throws IOException {
		final InputStreamReader inReader = new InputStreamReader(in, "UTF-8");
		final Writer outWriter = new BufferedWriter(new OutputStreamWriter(out,
				"UTF-8"));

		int pos = 0;
		int ch;
		final String marker = "<sheetData/>";
		final int markerLength = marker.length();
		// copy everything up to the empty sheet data marker
		while ((ch = inReader.read()) != -1) {
			// On a mismatch, the partly matched marker prefix is written out. Since '<' occurs
			// only at the start of the marker, the mismatching character can only begin a new
			// match if it is '<'.
			if (ch != marker.charAt(pos)) {
				if (pos > 0) {
					outWriter.write(marker, 0, pos);
				}
				if (ch != marker.charAt(0)) {
					outWriter.write(ch);
					pos = 0;
				} else {
					pos = 1;
				}
			} else {
				// The marker itself is never written; the temporary file, which starts with
				// sheetData and ends with its closing tag, takes its place.
				if (++pos == markerLength) {
					break;
				}
			}
		}

		// Flushing here keeps the template text ahead of the raw sheet bytes that are written
		// straight to out next.
		outWriter.flush();

		// The temporary file is UTF-8, the same encoding as the surrounding template text, so its
		// bytes are copied without decoding.
		copyStream(worksheetData, out);

		// continue reading until the end of the in stream....
		while ((ch = inReader.read()) != -1) {
			outWriter.write(ch);
		}

		outWriter.flush();

	}

}
