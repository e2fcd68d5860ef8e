/*
 * Finds a process's name from its /proc entry, giving null instead of throwing on any failure.
 */
package car.guard.cn.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Process helpers.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * The name of the process with the given id, read from /proc/pid/cmdline; null when unknown.
     */
    public static String getProcessName(int pid) {
        try {
            String cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline")), StandardCharsets.UTF_8);
            // cmdline holds NUL-separated arguments, and the name is the text before the first
            // NUL, e.g. "com.app:push\0" gives "com.app:push"; a blank result becomes null.
            int end = cmdline.indexOf('\0');
            String name = (end >= 0 ? cmdline.substring(0, end) : cmdline).trim();
            return name.isEmpty() ? null : name;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
