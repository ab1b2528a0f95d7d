/*
 * Persists project, project-preference and data-specification state as java.beans XML files
 * through the session's file handler. Each load first checks that the file exists, then rewrites
 * renamed class references in that file in place according to the matching MutationRules, and only
 * then decodes it, so older files resolve to current class names. Project beans also get missing
 * fields defaulted after decoding. Stores encode the bean straight to its fixed file name and turn
 * the first I/O failure the encoder reports into an IllegalStateException. A shared exception
 * listener logs or silently drops the recoverable problems that the decoder and encoder report.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectLayout;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.StreamUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class BeanService extends MidtierService {

    private static final Logger logger = Logger.getLogger(BeanService.class);

    /**
     * Shared listener for XMLDecoder and XMLEncoder. Null-target NullPointerExceptions and runtime
     * errors whose message contains "=Class.new()" are dropped without logging. Missing
     * constructors, classes and methods are logged as short warnings, and anything else is logged
     * with its stack trace. It never rethrows, so decoding and encoding carry on past the problem.
     */
    private static final ExceptionListener NULL_LISTENER = new ExceptionListener() {
        public void exceptionThrown(Exception e) {
            if (e instanceof NullPointerException) {
                String msg = e.getMessage();
                if (msg != null && msg.indexOf("target should not be null") >= 0) {
                    return;
                }
            } else if (e instanceof RuntimeException) {
                String msg = e.getMessage();
                if (msg != null && msg.indexOf("=Class.new()") >= 0) {
                    return;
                }
            } else if (e instanceof InstantiationException) {
                logger.warn("Missing default constructor: " + e.getMessage()); //$NON-NLS-1$
                return;
            } else if (e instanceof ClassNotFoundException) {
                logger.warn("Missing class: " + e.getMessage()); //$NON-NLS-1$
                return;
            } else if (e instanceof NoSuchMethodException) {
                int clip;
                String msg = e.getMessage();
                if ((clip = msg.indexOf("<unbound>=")) >= 0) { //$NON-NLS-1$
                    // 10 is the length of the "<unbound>=" marker, so only the text after it is
                    // logged; a message "x<unbound>=abc" produces the warning "Missing method:
                    // abc".
                    msg = msg.substring(clip + 10);
                    logger.warn("Missing method: " + msg); //$NON-NLS-1$
                    return;
                }
            }
            // Reached by NoSuchMethodExceptions without the marker, by NullPointer or Runtime
            // exceptions whose message doesn't match, and by any other exception type.
            logger.warn("Unexcepted exception -- ignored", e); //$NON-NLS-1$
        }
    };

    public BeanService(MidtierContext midtier) {
        super(midtier);
    }

    /**
     * The decoder is closed, and the stream under it with it, even when readObject throws.
     * Problems the decoder reports go to NULL_LISTENER instead of aborting the read.
     */
    private Object loadBean(MidtierRequestContext request, String path) {
        InputStream is;
        XMLDecoder decoder;
        is = request.session.server.fileHandler.openInputStream(path, MVAFileResourceType.FILESYSTEM);
        decoder = new XMLDecoder(new BufferedInputStream(is));
        decoder.setExceptionListener(NULL_LISTENER);
        logger.info("Loading persisted bean: " + path); //$NON-NLS-1$
        try {
            return decoder.readObject();
        } finally {
            decoder.close();
        }
    }

    /**
     * XMLEncoder hands write errors to its listener instead of throwing them. The listener
     * therefore keeps the first IOException while still forwarding every exception to
     * NULL_LISTENER for logging. The check runs after close because close flushes the buffered
     * output and can report late failures.
     */
    private void storeBean(MidtierRequestContext request, String path, Object obj) {
        OutputStream os;
        XMLEncoder encoder;
        os = request.session.server.fileHandler.openOutputStream(path, MVAFileResourceType.FILESYSTEM, false);
        encoder = new XMLEncoder(new BufferedOutputStream(os));
        // Single-element array so the anonymous listener can record into a local variable.
        final Exception[] failure = new Exception[1];
        encoder.setExceptionListener(new ExceptionListener() {
            public void exceptionThrown(Exception e) {
                if (e instanceof IOException && failure[0] == null) {
                    failure[0] = e;
                }
                NULL_LISTENER.exceptionThrown(e);
            }
        });
        logger.info("Storing persisted bean: " + path); //$NON-NLS-1$
        try {
            encoder.writeObject(obj);
        } finally {
            encoder.close();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("Failed to store bean: " + path, failure[0]);
        }
    }

    /**
     * Upgrades a freshly decoded project in place: an absent or empty version becomes "1.2", and a
     * missing owner is taken from the creator. Null passes straight through, which is what a
     * missing Project.xml yields.
     */
    private ProjectState mutateProjectBean(ProjectState bean) {
        if (bean == null) {
            return null;
        }
        if (bean.getVersion() == null || bean.getVersion().length() == 0) {
            bean.setVersion("1.2"); //$NON-NLS-1$
        }
        if (bean.getOwningUserID() == null && bean.getCreatedByUserID() != null) {
            bean.setOwningUserID(bean.getCreatedByUserID());
        }
        return bean;
    }

    /**
     * Returns null when dir/file doesn't exist. Otherwise the file on disk is rewritten by the
     * rules before decoding, so a load can change the stored file itself.
     */
    private <T> T loadMutatedBean(MidtierRequestContext request, Class<T> clazz, String dir, String file, MutationRules rules) {
        String path;
        if (!this.midtier.services.file.pathExists(request, dir, file)) {
            return null;
        }
        path = PathUtility.extendPath(dir, file, null, false);
        this.mutateClassReferences(request, path, rules);
        return (T) this.loadBean(request, path);
    }

    //
    // Projects
    //

    public ProjectState loadProjectBean(MidtierRequestContext request, String dir) {
        ProjectState bean;
        bean = this.loadMutatedBean(request, ProjectState.class, dir, "Project.xml", this.midtier.options.projectMutationRules); //$NON-NLS-1$
        // Defaults are applied after decoding, so they also cover files stored without those
        // fields.
        bean = this.mutateProjectBean(bean);
        return bean;
    }

    public void storeProjectBean(MidtierRequestContext request, String dir, ProjectState bean) {
        storeBean(request, PathUtility.extendPath(dir, "Project.xml", null, false), bean); //$NON-NLS-1$
    }

    //
    // Project Preferences
    //

    public ProjectPreferences loadProjectPreferencesBean(MidtierRequestContext request, String dir) {
        // Unlike the other loads, any failure here, including an unreadable or broken file, is
        // logged and yields null, the same result as a missing file.
        try {
            return this.loadMutatedBean(request, ProjectPreferences.class, ProjectLayout.getPreferencesLocation(dir), "ProjectPreferences.xml", //$NON-NLS-1$
                    this.midtier.options.projectPreferencesMutationRules);
        } catch (Exception ex) {
            logger.warn("Failed to load preferences from file system at " + dir, ex); //$NON-NLS-1$
            return null;
        }
    }

    public void storeProjectPreferencesBean(MidtierRequestContext request, String dir, ProjectPreferences prefs) {
        // Preferences live under ProjectLayout's preferences location for the project directory,
        // not in dir itself, which matches where loadProjectPreferencesBean looks.
        storeBean(request, PathUtility.extendPath(ProjectLayout.getPreferencesLocation(dir), "ProjectPreferences.xml", null, false), prefs); //$NON-NLS-1$
    }

    //
    // Data Specifications
    //

    public DataSpecificationState loadDataSpecificationBean(MidtierRequestContext request, String dir) {
        return this.loadMutatedBean(request, DataSpecificationState.class, dir, "DataSpecification.xml", this.midtier.options.dataSpecificationMutationRules); //$NON-NLS-1$
    }

    public void storeDataSpecificationBean(MidtierRequestContext request, String dir, DataSpecificationState bean) {
        storeBean(request, PathUtility.extendPath(dir, "DataSpecification.xml", null, false), bean); //$NON-NLS-1$
    }

    //
    // Utilities
    //

    private void mutateClassReferences(MidtierRequestContext request, String path, MutationRules rules) {
        InputStream is;
        OutputStream os;
        BufferedReader reader;
        BufferedWriter writer;
        String line;
        int mark;
        int dot;
        String replace;
        StringBuilder sb;
        // Empty rules leave the file untouched and skip the copy. This includes the default
        // constructor's rules, whose commonPrefix is null, so the search below never runs with a
        // null prefix.
        if (rules.isEmpty()) {
            return;
        }
        is = request.session.server.fileHandler.openInputStream(path, MVAFileResourceType.FILESYSTEM);
        // Rewritten text goes to a sibling ".tmp" file that replaces the original only after every
        // line is written. Both the reader and the writer use UTF-8.
        os = request.session.server.fileHandler.openOutputStream(path + ".tmp", MVAFileResourceType.FILESYSTEM, false); //$NON-NLS-1$
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8")); //$NON-NLS-1$
            writer = null;
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        try {
            writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8")); //$NON-NLS-1$
        } catch (UnsupportedEncodingException ex) {
            StreamUtility.close(reader);
            throw new IllegalStateException(ex);
        }
        try {
            // Lines are copied one at a time and ended with newLine's platform separator, so line
            // endings may differ from the original file.
            while ((line = reader.readLine()) != null) {
                mark = line.length();
                // Scans right to left for the common prefix, so a replacement of a different
                // length never shifts text still to be searched. A candidate name runs from the
                // match to the next double quote: in class="com.x.Old" with prefix "com.x.",
                // com.x.Old is looked up, and a name with no rule is left as is. mark-- moves the
                // search before the current match, and the loop ends once no match lies past index
                // 0.
                while (mark > 0) {
                    mark = line.lastIndexOf(rules.commonPrefix, mark);
                    if (mark > 0) {
                        dot = line.indexOf("\"", mark); //$NON-NLS-1$
                        if (dot > 0) {
                            replace = rules.getMutatedClassName(line.substring(mark, dot));
                            if (replace != null) {
                                sb = new StringBuilder();
                                sb.append(line.substring(0, mark));
                                sb.append(replace);
                                sb.append(line.substring(dot));
                                line = sb.toString();
                            }
                        }
                        mark--;
                    }
                }
                writer.write(line);
                writer.newLine();
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        } finally {
            StreamUtility.close(reader);
            StreamUtility.close(writer);
        }
        // The original is deleted before the rename, and a failure in either step is wrapped in an
        // IllegalStateException.
        try {
            request.session.server.fileHandler.delete(path);
            request.session.server.fileHandler.rename(path + ".tmp", path); //$NON-NLS-1$
        } catch (Throwable t) {
            throw new IllegalStateException("Failed to replace original file with mutated one", t); //$NON-NLS-1$
        }
    }
}
