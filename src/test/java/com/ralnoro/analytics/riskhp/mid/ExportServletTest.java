/*
 * Drives ExportServlet.doGet with Spring's mock request, response and session. Export data is
 * stored in the session under exportKey plus a key, fetched by a GET that carries that key, and
 * the response bytes are parsed back into an xlsx workbook with Apache POI. One test exports an
 * OLAP view with two row levels and checks the header cells, column labels, city rows and values,
 * and that a second fetch of the same key fails. The other test exports a table and checks its
 * header row and data row.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.riskhp.mid.data.ExportExcelData;
import com.ralnoro.analytics.riskhp.mid.data.ExportOlapData;
import com.ralnoro.analytics.riskhp.mid.data.ExportTableData;
import com.ralnoro.analytics.riskhp.mid.export.servlet.ExportServlet;
import com.ralnoro.dataservices.olap.Axis;
import com.ralnoro.dataservices.olap.OLAPViewData;
import com.ralnoro.dataservices.olap.Tuple;
import com.ralnoro.dataservices.olap.TupleElement;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** The export servlet streams the export data that the session holds as an xlsx workbook, once a key. */
public class ExportServletTest {

    private final ExportServlet servlet = new ExportServlet();
    private final MockHttpSession session = new MockHttpSession();

    /**
     * Every call uses the one shared session, so a second fetch sees whatever the first fetch left
     * in the session. The locale attribute is set again on each call.
     */
    private MockHttpServletResponse get(String key) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/riskhp/export");
        request.setSession(session);
        session.setAttribute("sas_flex_session_locale", java.util.Locale.US);
        request.addParameter("exportKey", key);
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.doGet(request, response);
        return response;
    }

    /**
     * Status 200 is asserted before parsing, so a failed export shows up as a status mismatch
     * rather than a workbook parse error. The method returns the first sheet after checking that
     * its name is the data's title.
     */
    private static Sheet sheet(MockHttpServletResponse response, String title) throws Exception {
        assertEquals(200, response.getStatus());
        XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
        assertEquals(title, workbook.getSheetName(0));
        return workbook.getSheetAt(0);
    }

    /**
     * Gives the export data a title and two page context headers: a string Cube header with value
     * ratecube and a numeric Horizon header with value 3.0. The tests find these values in column
     * 1 of sheet rows 0 and 1.
     */
    private static <T extends ExportExcelData> T withHeaders(T data, String title) {
        data.title = title;
        HashMap<String, Object> cube = new HashMap<String, Object>();
        cube.put("name", "Cube");
        cube.put("format", Integer.valueOf(ExportExcelData.DATA_TYPE_STRING));
        cube.put("value", "ratecube");
        HashMap<String, Object> horizon = new HashMap<String, Object>();
        horizon.put("name", "Horizon");
        horizon.put("format", Integer.valueOf(ExportExcelData.DATA_TYPE_NUMERIC));
        horizon.put("value", Double.valueOf(3));
        data.pageContextHeaders = new ArrayList<HashMap<String, Object>>(Arrays.asList(cube, horizon));
        return data;
    }

    private static TupleElement element(String name, String label, String level, TupleElementType type) throws Exception {
        TupleElement element = new TupleElement(name);
        element.setLabel(label);
        element.setUniqueLevelName(level);
        element.setType(type);
        return element;
    }

    /** A row tuple of a region and, one level down, a city of that region. */
    private static Tuple city(String region, String city) throws Exception {
        // The city element is named region/city at level R2[region], so two cities of East share
        // the parent element East at level R1.
        return new Tuple(new TupleElementInterface[] { element(region, region, "R1", TupleElementType.UNSPECIFIED),
                element(region + "/" + city, city, "R2[" + region + "]", TupleElementType.UNSPECIFIED) });
    }

    @Test
    void anOlapViewIsWrittenOnceWithItsRowLevelsMerged() throws Exception {
        // Two measure columns, Value and Delta, both on level M.
        Axis columns = new Axis(0, new String[] { "Measure" }, new TupleInterface[] {
                new Tuple(new TupleElementInterface[] { element("Value", "Value", "M", TupleElementType.MEASURE) }),
                new Tuple(new TupleElementInterface[] { element("Delta", "Delta", "M", TupleElementType.MEASURE) }) });
        columns.setUniqueLevelNames(new String[] { "M" });
        Axis rows = new Axis(1, new String[] { "Region", "City" }, new TupleInterface[] { city("East", "Boston"), city("East", "New York") });
        rows.setDimensionNames(new String[] { "Region", "Region" });
        rows.setHierarchyNames(new String[] { "Region", "Region" });
        rows.setUniqueLevelNames(new String[] { "R1", "R2" });
        // There is one cell row per row tuple: Boston gets 1.5 and 2.5, New York gets 3 and 4.
        // These are the values checked at row 6, column 2 and row 7, column 1.
        ArrayList cells = new ArrayList(Arrays.asList(new Object[] { 1.5, 2.5 }, new Object[] { 3, 4 }));
        // The data is stored under exportKey7, the attribute that a GET with exportKey 7 looks up.
        session.setAttribute("exportKey7", withHeaders(new ExportOlapData(new OLAPViewData(columns, rows, cells)), "Rates by city"));

        Sheet sheet = sheet(get("7"), "Rates by city");
        assertEquals("ratecube", sheet.getRow(0).getCell(1).getStringCellValue());
        // The Horizon value, stored as the Double 3.0, comes back as a numeric cell.
        assertEquals(3, sheet.getRow(1).getCell(1).getNumericCellValue());
        // Column labels sit in row 4 from column 1 onward, because column 0 holds the row labels;
        // the city rows follow at rows 6 and 7.
        assertEquals("Value", sheet.getRow(4).getCell(1).getStringCellValue());
        assertEquals("Delta", sheet.getRow(4).getCell(2).getStringCellValue());
        // Column 0 of each data row is checked for the city label only.
        assertEquals("Boston", sheet.getRow(6).getCell(0).getStringCellValue());
        assertEquals(2.5, sheet.getRow(6).getCell(2).getNumericCellValue());
        assertEquals("New York", sheet.getRow(7).getCell(0).getStringCellValue());
        assertEquals(3, sheet.getRow(7).getCell(1).getNumericCellValue());
        // A second GET for key 7 answers 500, so each stored export can be fetched only once.
        assertEquals(500, get("7").getStatus());
    }

    @Test
    void aTableIsWrittenBelowItsHeaders() throws Exception {
        ExportTableData table = withHeaders(new ExportTableData(), "Portfolio");
        // Each column is a map with a name, and each data row is a map keyed by those names.
        for (String name : new String[] { "Instrument", "Value" }) {
            HashMap<String, Object> column = new HashMap<String, Object>();
            column.put("name", name);
            table.columns.add(column);
        }
        HashMap<String, Object> row = new HashMap<String, Object>();
        // The angle brackets check that the text reaches the cell unchanged.
        row.put("Instrument", "Bond <A>");
        row.put("Value", Double.valueOf(12.25));
        table.data.add(row);
        session.setAttribute("exportKey8", table);

        Sheet sheet = sheet(get("8"), "Portfolio");
        // The table's header row sits at row 13, below the page context headers.
        assertEquals("Instrument", sheet.getRow(13).getCell(0).getStringCellValue());
        assertEquals("Bond <A>", sheet.getRow(14).getCell(0).getStringCellValue());
        // The Double 12.25 comes back as the string cell "12.25", not as a numeric cell.
        assertEquals("12.25", sheet.getRow(14).getCell(1).getStringCellValue());
    }
}
