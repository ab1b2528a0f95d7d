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
 * An extension of the StreamingExcelWriter that supports several streamed sheets,
 * each new sheet being placed first in the workbook.
 *
 */
public class StreamingExcelWorkbookWriter extends StreamingExcelWriter {

    /**
     * A private class to hold attributes for each sheet as it is created.
     *
     *
     */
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

    // Keeps track of the sheets as they are created.  The key is the sheet reference (e.g., "xl/worksheets/sheet2.xml")
    private LinkedHashMap<String,SheetEntry> sheetList = new LinkedHashMap<String,SheetEntry>();

    final Logger logger = Logger.getLogger(StreamingExcelWorkbookWriter.class.getName());
    final ResourceBundle bundle = ResourceBundle.getBundle("com.ralnoro.export.office.Resources", Locale.getDefault());
    public static final String RB_KEY = "StreamingExcelWriter.";

    /**
     * Creates a new empty XSSFWorkbook and its data format.
     *
     */
    protected void initWorkbook() {
    	workBook = new XSSFWorkbook();
        dataFormat = workBook.createDataFormat();
    }

    /**
     * Creates a new XSSFSheet with an empty sheetData. This method is used to create
     * the new sheets that will be "streamed".
     *
     * @param sheetName The name of the new sheet to create.
     */
    public void startNewSheet(String sheetName) {
        // Sheet names must be unique within the workbook, so two tables with the same trimmed
        // title cannot both be started.
        sheet = (XSSFSheet) workBook.createSheet(sheetName);
        // Each new sheet is moved to the front, so callers address the current sheet as index 0.
        workBook.setSheetOrder(sheetName, 0);
        // Part names start with "/", but zip entry names do not. Stripping it lets substitute
        // match entries such as "xl/worksheets/sheet2.xml".
        sheetRef = sheet.getPackagePart().getPartName().getName().substring(1);  // Removes the leading "/"
        try {
            tmp = File.createTempFile(Util.getExportFileName("") + sheetName, ".xml");
            sheetList.put(sheetRef, new SheetEntry(sheetName, sheetRef, tmp, (XSSFSheet)sheet));
            // The temp file is written as UTF-8 because its bytes are later copied unchanged into
            // a UTF-8 worksheet part.
            tmpWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8"));
            // The temp file holds a complete sheetData element. save closes it, and it later
            // replaces the empty <sheetData/> that POI writes.
            tmpWriter.write("<sheetData>");
            // A value of -1 means no row is open, which tells save whether a closing </row> is
            // needed.
            currRowIndex = -1;
        } catch (IOException e) {
            throw new UncheckedException(e, null);
        }
    }

    /**
     * Finalize the sheet by writing a closing </sheetData> tag.
     *
     * @param outputStream The OutputStream.
     */
    @Override
    public void save(OutputStream outputStream) {
        try {
            if (currRowIndex != -1) {
                tmpWriter.write("</row>");
            }
            tmpWriter.write("</sheetData>");
            tmpWriter.close();
        } catch (IOException e) {
            throw new UncheckedException(e, null);
        }
    }

    /**
     * Removes the rows held in memory from all streamed sheets and writes the XSSFWorkbook
     * onto a temporary template copy. Then writes that copy to the output stream with the
     * streamed sheet data substituted in.
     *
     * @param outputStream The OutputStream.
     */
    public void finish(OutputStream outputStream) {

        // remove existing rows in all modified sheets
        Iterator<String> itr = sheetList.keySet().iterator();
        // Rows must be cleared before workBook.write, so that each streamed sheet is saved with an
        // empty <sheetData/> placeholder.
        while (itr.hasNext())
            ExcelWriterHelper.removeAllRowsFromSheet(sheetList.get(itr.next()).sheet);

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
            logger.error(e);
            throw new UncheckedException(e, null);
        } 

        for (SheetEntry se : sheetList.values()) {
            if (se.file != null && !se.file.delete()) {
                logger.log(Level.WARN, Message.format(bundle, RB_KEY + "couldNotDeleteFile.fmt.txt", se.file.getAbsolutePath()));
            }
        }
        if (templateCopy != null && !templateCopy.delete()) {
            logger.log(Level.WARN, Message.format(bundle, RB_KEY + "couldNotDeleteFile.fmt.txt", templateCopy.getAbsolutePath()));
        }
    }

    /**
     * Substitutes the template zip file template copy with the new worksheets as created by
     * POI and the stream data.
     *
     * @param zipfile Copy of the template zip file.
     * @param sheetList  A mapping of sheet references to the streamed sheets to be substituted.
     * @param out The stream to write the substituted file (the final zip archive).
     * @throws IOException
     */
    private static void substitute(File zipfile, LinkedHashMap<String, StreamingExcelWorkbookWriter.SheetEntry> sheetList, OutputStream out) throws IOException {
        ZipFile zip = new ZipFile(zipfile);
        ZipOutputStream zos = new ZipOutputStream(out);

        try {
            @SuppressWarnings("unchecked")
            Enumeration<ZipEntry> en = (Enumeration<ZipEntry>) zip.entries();
            while (en.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) en.nextElement();
                SheetEntry se;

                // If the zip entry is a sheet that has been streamed, inject the streamed data.
                // Otherwise, just copy it.
                se = sheetList.get(ze.getName());
                // A fresh entry that carries only the name lets the zip stream compute size and CRC
                // for the rewritten content.
                zos.putNextEntry(new ZipEntry(ze.getName()));
                if (se == null) {
                    InputStream is = zip.getInputStream(ze);
                    copyStream(is, zos);
                    is.close();
                    continue;
                } else {
                    InputStream is = new FileInputStream(se.file);
                    try {
                        InputStream poiSheet =  zip.getInputStream(ze);
                        copyStreamAndInjectWorksheet(poiSheet, zos, is);
                        poiSheet.close();
                    } finally {
                        is.close();
                    }
                }

            }
        } finally {
            try {
                zip.close();
            } finally {
                // Closing the ZipOutputStream also closes the stream passed to finish.
                zos.close();
            }
        }
    }

    /**
     * Copies a stream by reading and writing bytes.
     *
     * @param in The input stream.
     * @param out The output stream.
     * @throws IOException
     */
    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] chunk = new byte[1024];
        int count;
        // read returns -1 only at end of stream. A count of 0 just writes nothing.
        while ((count = in.read(chunk)) >= 0) {
            out.write(chunk, 0, count);
        }
    }

    /**
     * Copies a stream by reading and writing bytes and inject the data being streamed.
     *
     * @param in The input stream.
     * @param out The output stream.
     * @param worksheetData The data being streamed to the sheet.
     * @throws IOException
     */
    private static void copyStreamAndInjectWorksheet(InputStream in, OutputStream out, InputStream worksheetData)
            throws IOException {

        InputStreamReader inReader = new InputStreamReader(in, "UTF-8");
        Writer outWriter = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));

        int c;
        int pos = 0;
        String s = "<sheetData/>";
        int n = s.length();
        while ((c = inReader.read()) != -1) {
            // This matches "<sheetData/>" one character at a time. Restarting at position 0 or 1
            // is enough because '<' occurs only at the start of the pattern.
            if (c == s.charAt(pos)) {
                if (++pos == n) {
                    pos = 0;
                    break;
                }
            } else {
                if (pos > 0) {
                    // On a mismatch, the characters matched so far are written back out so nothing
                    // is lost.
                    outWriter.write(s, 0, pos);
                }
                if (c == s.charAt(0)) {
                    pos = 1;
                } else {
                    outWriter.write(c);
                    pos = 0;
                }
            }
        }
        // The writer's buffer is flushed before raw bytes go to out. Otherwise buffered XML would
        // land after the injected sheet data.
        outWriter.flush();

        // Only the first placeholder is replaced. If none is found, the streamed data is appended
        // after the whole part.
        copyStream(worksheetData, out);

        while ((c = inReader.read()) != -1) {
            outWriter.write(c);
        }
        outWriter.flush();
    }
}
