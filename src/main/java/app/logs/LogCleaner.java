/*
 * Reports one log file from a directory over RPC and deletes the older files there. startAsync
 * runs the work on a new thread. cleanOldLogs sorts the file names, skips today's file, and sends
 * the newest remaining one as JSON through the RpcService. It then deletes from the oldest file up
 * to and including that one, sparing it only when the report fails.
 */
package app.logs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.common.LogPayloadBuilder;
import app.net.rpc.RpcService;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCleaner {

    private File logDir = null;

    private RpcService rpcService = null;

    public LogCleaner(String dir, RpcService rpcService) {
        logDir = new File(dir);
        this.rpcService = rpcService;
    }

    /**
     * Wraps the path payload in a JSON object with a fixed type field; if building it throws, an
     * empty string is sent instead.
     */
    private static String buildErrorJson(String error_file_path) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "id");
            jsonObject.put("error",error_file_path);
        } catch (Exception e) {
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Each call starts a new thread for a LogCleanTask bound to this cleaner; cleanOldLogs is
     * synchronized on this instance, so overlapping calls run one after another.
     */
    public final void startAsync() {

        Thread thread = new Thread(new LogCleanTask(this));
        thread.start();
    }

    /**
     * Reports the newest log file that is not today's, then deletes the older files.
     * The reported file is kept if its report failed.
     */
    final synchronized void cleanOldLogs() throws JSONException {

        if (logDir == null) {
            return;
        }

        if (logDir.exists() && logDir.isDirectory()) {
            if (0 == logDir.list().length)
                return;
        } else {
            return;
        }

        List<String> fileNames = new ArrayList<String>();
        String[] files = logDir.list();
        String todayFile;
        int reportSize;

        for (String fileName : files) {
            fileNames.add(fileName);
        }

        // Names sort as text, which for yyyyMMdd.log names puts the newest date last.
        Collections.sort(fileNames);

        todayFile = fileNames.get(fileNames.size() - 1);

        reportSize = fileNames.size();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = Calendar.getInstance().getTime();
        String todayString = dateFormat.format(date) + ".log";

        // Example: with five files where the last is today's, the fourth is reported and
        // reportSize becomes 4; a lone file named for today returns without reporting.
        if (todayFile.equals(todayString)) {
            if (2 > fileNames.size())
                return;
            todayFile = fileNames.get(fileNames.size() - 2);
            reportSize = reportSize - 1;
        }

        String jsonString = buildErrorJson(LogPayloadBuilder.build(logDir.getAbsolutePath(), todayFile));
        boolean reportStatus = rpcService.reportLog(jsonString);

        // reportSize counts files to delete from the front of the sorted list: on success the
        // reported file is included, on failure it is the first one kept.
        if (!reportStatus)
            reportSize = reportSize - 1;

        String name = null;
        File file = null;

        for (int i = 0; i < reportSize; i++) {
            name = fileNames.get(i);
            file = new File(logDir, name);
            file.delete();
        }
    }
}
