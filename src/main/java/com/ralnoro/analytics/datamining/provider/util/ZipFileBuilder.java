package com.ralnoro.analytics.datamining.provider.util;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.DataMiningConstants;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriUtils;

/**
 * A component that creates writers for adding entries to a zip file stream.
 */
@Component
public class ZipFileBuilder {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
    private MethodArgumentValidator methodArgumentValidator;

	@Autowired
    private AuditHelper auditHelper;

    /**
     * Creates a new ZipFileWriter based upon the given output stream.
     * Uses the {@link MethodArgumentValidator} class to validate that the given 
     * {@link OutputStream} is valid. {@link ZipFileWriter} wraps around a {@link ZipOutputStream}.
     *
     * @param outputStream the stream the zip file is written to
     * @return a new writer for the given stream
     */
    public ZipFileWriter buildZipFileWriter(final OutputStream outputStream) {
        // A null stream fails with ServerErrorException, not BadRequestException.
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "outputStream", outputStream);
        return new ZipFileWriter(outputStream);
    }

    /**
     * An inner, non-static class, so it shares the builder's validator, logger and audit helper.
     * Its private constructor means instances come only from buildZipFileWriter, after the null
     * check.
     */
    public class ZipFileWriter {
        private ZipOutputStream zipOutputStream;

        private ZipFileWriter(OutputStream outputStream) {
            zipOutputStream = new ZipOutputStream(outputStream);
        }

        /**
         * Writes a string to a zip entry in the zip stream. {@link MethodArgumentValidator} is used to validate the
         * passed in arguments.
         *
         * @param name the name of the file contents
         * @param content the string contents to write to the zip file stream.
         * @throws ServerErrorException Validation failed or writing to the zip file failed.
         *
         */
        public void writeStringContent(String name, String content) throws ServerErrorException {
            // The name must be non-empty, but the content may be "", which produces an empty
            // entry.
            methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "name", name);
            methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "content", content);

            // Always UTF-8, independent of the JVM default charset.
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            writeByteEntry(name, bytes);
        }

        /**
         * Writes the given file contents in byte array to a zip entry in the zip
         * stream. {@link MethodArgumentValidator} is used to validate the
         * passed in arguments.
         *
         * @param name the name of the file contents
         * @param bytes a byte[] array to be written to the zip file stream.
         * @throws ServerErrorException Validation failed or writing to the zip file failed.
         */
        public void writeByteEntry(String name, byte[] bytes) throws ServerErrorException {
            methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger, "name", name);
            methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger, "bytes", bytes);

            // Open, write, close is the required order, since ZipOutputStream writes into the
            // entry opened last. Reusing a name already written to this stream makes putNextEntry
            // fail, which surfaces as ServerErrorException 16732.
            createZipEntry(name);
            writeBytes(name, bytes);
            try {
                // Closing each entry here leaves the stream ready for the next writeByteEntry
                // call.
                zipOutputStream.closeEntry();
            } catch (IOException e) {
                ServerErrorException exception = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CLOSING_ZIP_ENTRY, name),
                        16730, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_CLOSING_ZIP_ENTRY, name, exception);
                throw exception;
            }
        }


        /**
         * Finishes writing the zip contents without closing the underlying stream.
         *
         * @throws ServerErrorException thrown when stream fails to finish.
         */
        public void finishZipFile() throws ServerErrorException {
            try {
                // finish() writes the zip's central directory but leaves the underlying stream
                // open. Closing it stays with whoever supplied the stream.
                zipOutputStream.finish();
            } catch (IOException e) {
                ServerErrorException exception = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_FINISHING_ZIP_STREAM),
                        16731, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_FINISHING_ZIP_STREAM, exception);
                throw exception;
            }
        }

        private void createZipEntry(String name) throws ServerErrorException {
            logger.debug("creating zip entry for " + name);
            ZipEntry zipEntry = new ZipEntry(name);
            try {
                zipOutputStream.putNextEntry(zipEntry);
            } catch (IOException e) {
                ServerErrorException exception = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_ZIP_ENTRY, name),
                        16732, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_CREATING_ZIP_ENTRY, name, exception);
                throw exception;
            }
        }

        private void writeBytes(String name, byte[] bytesToWrite) throws ServerErrorException {
            try {
                logger.debug("Writing contents for zip entry {}", name);
                zipOutputStream.write(bytesToWrite);
            } catch (IOException e) {
                ServerErrorException exception = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_WRITING_ZIP_CONTENTS, name),
                        16733, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_WRITING_ZIP_CONTENTS, name, exception);
                throw exception;
            }
        }
    }

    /**
     * Generate UTF-8 encoded filename for use in a content-disposition header. {@link MethodArgumentValidator} is used to
     * validate the passed in filename param.
     *
     * @param filename the file name to encode
     * @return the content-disposition header value with the encoded file name.
     * @throws BadRequestException thrown when the filename is null or empty.
     */
    public String getEncodedString(String filename) throws BadRequestException {
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "filename", filename);
        String encoding = DataMiningConstants.UTF8_CHARSET.name();
        String encodedString;
        try {
            // Percent-encodes the name; for example, "my report.zip" becomes "my%20report.zip".
            encodedString = "" + UriUtils.encode(filename, encoding);
        } catch (UnsupportedCharsetException e) {
            logger.debug("Error encoding filename.  Returning non-encoded filename.");
            // If the charset is rejected, the raw filename goes into both header parameters
            // unencoded.
            encodedString = filename;
        }
        // Both parameters carry the same encoded value. For a UTF-8 charset and "my report.zip"
        // the result is attachment; filename=my%20report.zip; filename*=UTF-8''my%20report.zip.
        return String.format("attachment; filename=%s; filename*=%s''%s", encodedString, encoding, encodedString);
    }
}
