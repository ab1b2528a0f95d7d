/*
 * Loads every row of the distinct_tags table into the shared TypeAheadMatcher singleton.
 * runCommand builds a ReadAllTagsData executor and runs it; its getSql supplies the query and its
 * processResults reads the rows. Processing clears the matcher, reads each row into a TagInfo,
 * sorts the rows by the current locale, and then adds them to the matcher in that order.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TagInfo;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TagInfoComparator;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TypeAheadMatcher;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.emory.mathcs.backport.java.util.Collections;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * A command used to build and populate an in-memory cache of data structures
 * that are needed to support the Type-Ahead functionality.
 */

public class CreateTypeAheadDataStructureCache extends CommandBase {

    // constructors
    public CreateTypeAheadDataStructureCache() {
        super();
    }

    // implementation of abstract methods
    @Override
    protected void runCommand() throws PAMException {
        // ReadAllTagsData is a non-static inner class, so the factory gets this command as the
        // enclosing instance; the cast relies on it returning the requested class.
        ReadAllTagsData readTags = (ReadAllTagsData) createResultSetExecutor(
                this, ReadAllTagsData.class);
        readTags.execute();
    }

    // inner classes
    public class ReadAllTagsData extends ResultSetExecutor {

        @Override
        protected String getSql() throws PAMException {
            StringBuffer sb = new StringBuffer();
            sb.append("select * from ");
            // The library name is resolved through the outer command from the "PAMAPP_LIBREF" key,
            // so the table queried depends on that mapping.
            sb.append(CreateTypeAheadDataStructureCache.this.getLibraryName("PAMAPP_LIBREF"));
            sb.append(".");
            sb.append("distinct_tags");
            String sql = sb.toString();
            return sql;
        }

        @Override
        protected void processResults(ResultSet rs) throws PAMException {
            System.out.println("Starting to read all tags...");
            long start = System.currentTimeMillis();
            try {
                List<TagInfo> tagInfoItems = new ArrayList<TagInfo>();
                // The matcher is cleared before any row is read, so if reading fails it stays
                // empty rather than keeping old tags.
                TypeAheadMatcher.instance().resetTags();
                while (rs.next()) {
                    TagInfo ti = new TagInfo();
                    // A null column value makes trim() throw a NullPointerException, which the
                    // catch below wraps.
                    ti.tagTypeCode = rs.getString("tag_type_cd").trim();
                    ti.id = rs.getString("tag_id").trim();
                    ti.name = rs.getString("tag_nm").trim();
                    ti.unit = rs.getString("tag_unit").trim();
                    tagInfoItems.add(ti);
                }
                // set up to sort the tags based upon the language specified
                // by the user's locale
                TagInfoComparator comparator = new TagInfoComparator(
                        LocaleHolder.getLocale());
                // Tags are sorted before being added so the matcher receives them in locale order.
                Collections.sort(tagInfoItems, comparator);
                for (TagInfo ti : tagInfoItems) {

                    TypeAheadMatcher.instance().addTag(ti.tagTypeCode, ti.id,
                            ti.name, ti.unit);
                }
            } catch (Exception e) {
                throw new PAMException("Failed to retrieve all tags results",
                        e);
            } finally {
                long end = System.currentTimeMillis();
                // Integer division truncates, so 1999 ms prints as 1 second.
                long duration = (end - start) / 1000;
                System.out.println("Finished in " + duration + " seconds.");
            }
        }
    }
}
