/*
 * Checks several mid-tier rules with plain objects and no server. Item ids are built from an item
 * type and a case-folded name. Query text is parsed into a collection predicate, and that
 * predicate selects children of a variable tree. Values written by either server stream read back
 * the same in big- or little-endian order. The stress product is reported unlicensed when the
 * checker has no licence to find. Each test builds its own objects, so the tests share no state
 * and need no particular order.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.api.Variable;
import com.ralnoro.analytics.riskhp.api.VariableTree;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.DefaultHpDataOutputStream;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataInputStream;
import com.ralnoro.analytics.riskhp.mid.data.LittleEndianHpDataOutputStream;
import com.ralnoro.analytics.riskhp.mid.license.DefaultSasProductLicenseDesk;
import com.ralnoro.analytics.riskhp.mid.license.SasProduct;
import com.ralnoro.analytics.riskhp.mid.rest.PageableFilterVisitor;
import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;
import com.ralnoro.commons.antlr.ParseException;
import com.ralnoro.commons.rest.expr.QueryExpression;
import com.ralnoro.risk.common.config.SasLicenseChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.apache.commons.collections.Predicate;
import org.junit.jupiter.api.Test;

/** The rules that the risk mid tier's jobs rest on. */
public class RiskMidTierRulesTest {

    @Test
    void itemIdsCarryTheTypeAndTheCaseFoldedName() {
        // The same name in another case gives the same id, because the name is lower-cased before
        // it is encoded.
        String id = Base36.encodeId(ItemType.horizon, "Day 10");
        assertEquals(Base36.encodeId(ItemType.horizon, "DAY 10"), id);
        // The assertion fixes the prefix that every horizon id begins with, ahead of the encoded
        // name.
        assertTrue(id.startsWith("03"));
        assertEquals("day 10", Base36.decodeId(id));
        // A Variable computes its own id the same way, so ids made by Base36 and by Variable can
        // be compared directly.
        assertEquals(id, new Variable(ItemType.horizon, "Day 10", "Day ten", 0).getId());
    }

    @Test
    void treeFiltersSelectByNameOrLabel() throws Exception {
        VariableTree tree = new VariableTree();
        tree.addChild(new VariableTree.Node(ItemType.riskFactor, new Variable(ItemType.riskFactor, "USD_RATE", "Dollar rate", 0)));
        tree.addChild(new VariableTree.Node(ItemType.riskFactor, new Variable(ItemType.riskFactor, "EUR_RATE", "Euro rate", 1)));
        tree.addChild(new VariableTree.Node(ItemType.riskFactor, new Variable(ItemType.riskFactor, "OIL", "Oil price", 2)));

        // Empty filter text matches every node, so all three children come back.
        assertEquals(3, tree.getChildren(filter("")).size());
        // Contains ignores case: 'rate' matches USD_RATE and EUR_RATE but not OIL, giving 2.
        assertEquals(2, tree.getChildren(filter("contains(name,'rate')")).size());
        // Labels containing 'rate' are Dollar rate and Euro rate; not(contains(name,'usd')) then
        // drops USD_RATE, leaving EUR_RATE alone.
        assertEquals(1, tree.getChildren(filter("and(contains(label,'rate'),not(contains(name,'usd')))")).size());
        // In also ignores case, so 'OIL' and 'usd_rate' each match one node.
        assertEquals(2, tree.getChildren(filter("in(name,'OIL','usd_rate')")).size());
        // The lookup uses an id computed from the lower-case name and still finds OIL, because ids
        // fold case.
        assertEquals("OIL", tree.lookupById(Variable.computeId(ItemType.riskFactor, "oil")).getName());
        // Fields outside the name and label list given to the parser are rejected at parse time,
        // not at match time.
        assertThrows(ParseException.class, () -> filter("contains(price,'x')"));
        // An unclosed call is a syntax error and also raises ParseException.
        assertThrows(ParseException.class, () -> filter("contains(name,'x'"));
    }

    @Test
    void anEqFilterMatchesTheWholeName() throws Exception {
        VariableTree tree = new VariableTree();
        tree.addChild(new VariableTree.Node(ItemType.riskFactor, new Variable(ItemType.riskFactor, "USD", "Dollar", 0)));
        tree.addChild(new VariableTree.Node(ItemType.riskFactor, new Variable(ItemType.riskFactor, "USD_RATE", "Dollar rate", 1)));

        // Eq compares the whole name, so 'usd' matches USD but not USD_RATE, although contains
        // would match both.
        assertEquals(1, tree.getChildren(filter("eq(name,'usd')")).size());
    }

    /**
     * Builds a predicate from query text: it parses with only name and label allowed, walks the
     * tree with the visitor, then returns the predicate the visitor has built. getFilter is read
     * only after accept.
     */
    private static Predicate filter(String text) throws ParseException {
        PageableFilterVisitor visitor = new PageableFilterVisitor();
        new QueryExpression(new String[] { "name", "label" }).parse(text).accept(visitor);
        return visitor.getFilter();
    }

    @Test
    void theServerStreamsKeepStringsIntsAndMissingValuesInEitherByteOrder() throws Exception {
        // Runs the same round trip once big-endian and once little-endian, pairing each writer
        // with the reader of the same order.
        for (boolean little : new boolean[] { false, true }) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream raw = new DataOutputStream(bytes);
            com.ralnoro.analytics.riskhp.mid.data.HpDataOutput out = little
                    ? new LittleEndianHpDataOutputStream(raw, "UTF-8") : new DefaultHpDataOutputStream(raw, "UTF-8");
            // A non-ASCII name checks that the charset given to both streams carries the string
            // intact.
            out.writeString("Zürich");
            out.writeInt(1234567);
            out.writeDouble(2.5);
            // Flushes the underlying stream so that every byte is in the buffer before it is
            // copied out for reading.
            raw.flush();
            DataInputStream rawIn = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            com.ralnoro.analytics.riskhp.mid.data.HpDataInput in = little
                    ? new LittleEndianHpDataInputStream(rawIn, "UTF-8") : new DefaultHpDataInputStream(rawIn, "UTF-8");
            assertEquals("Zürich", in.readString());
            assertEquals(1234567, in.readInt());
            assertEquals(2.5, in.readDouble());
        }
        // The default reader maps these eight bytes to a missing value, which it returns as NaN.
        DataInputStream missing = new DataInputStream(new ByteArrayInputStream(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFE, 0, 0, 0, 0, 0 }));
        assertTrue(Double.isNaN(new DefaultHpDataInputStream(missing, "UTF-8").readDouble()));
    }

    @Test
    void aMissingValueWrittenLittleEndianIsReadBackAsMissing() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream raw = new DataOutputStream(bytes);
        // Writes NaN through the little-endian stream and checks that the little-endian reader
        // returns it as missing again.
        new LittleEndianHpDataOutputStream(raw, "UTF-8").writeDouble(Double.NaN);
        raw.flush();
        DataInputStream rawIn = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertTrue(Double.isNaN(new LittleEndianHpDataInputStream(rawIn, "UTF-8").readDouble()));
    }

    @Test
    void theStressProductIsNotLicensedWithoutALicenceServer() throws Exception {
        DefaultSasProductLicenseDesk desk = new DefaultSasProductLicenseDesk();
        // With no licence available, the checker answers false, and ensureProductIsLicensed turns
        // that answer into a ScenarioException.
        desk.setLicenseChecker(new SasLicenseChecker());
        assertFalse(desk.isProductLicensed(SasProduct.STRESS));
        assertThrows(ScenarioException.class, () -> desk.ensureProductIsLicensed(SasProduct.STRESS));
    }
}
