/*
 * Reads a whole log file into memory as UTF-8 text, turning any read failure into an empty string
 * instead of an exception.
 */
package app.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Builds the payload of a log report from a log file.
 */
public final class LogPayloadBuilder {

    private LogPayloadBuilder() {
    }

    /**
     * The text of the file name in dir, or "" when it cannot be read.
     */
    public static String build(String dir, String fileName) {
        try {
            return new String(Files.readAllBytes(new File(dir, fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file gives the same "" as an empty one, so callers cannot
            // tell them apart.
            return "";
        }
    }
}
