/*
 * Streams the camera's XML listing with a pull parser. It collects the child texts of each file
 * element into a tag-to-text map and turns that map into a DeviceFile when the file element
 * closes. Files go into a LinkedHashMap keyed by day, so the groups keep the order in which each
 * day first appears, and each group becomes one DeviceFileModel. toDeviceFile does all the
 * conversion for one file: the thumb fallback, the size rounding and the unit.
 */
package com.valriro.business.utils;

import android.util.Xml;

import com.valriro.business.model.DeviceFile;
import com.valriro.business.model.DeviceFileModel;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the camera's folder listing (Config.cgi?action=dir|reardir) into files grouped by day.
 * The listing is
 * {@code <DCIM><file><name>/SD/Normal/a.MP4</name><thumb>/SD/Normal/a.JPG</thumb>
 * <size>1048576</size><attr>RW</attr><time>2024-05-01 08:30:00</time></file>...</DCIM>}:
 * size in bytes, attr "R" for a locked file, thumb optional.
 */
public class XmlDeviceFileParser {

    /**
     * Groups the listing's files by the date part of their time, in listing order. A photo
     * without a thumb uses itself as thumb. Malformed XML gives the groups read so far.
     */
    public static List<DeviceFileModel> parseDeviceFiles(String xml, String fileType) {
        Map<String, List<DeviceFile>> groups = new LinkedHashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Map<String, String> fields = null;
            // The element whose text is expected; it is reset at every end tag, so whitespace
            // between sibling elements isn't stored.
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("file".equals(tag)) {
                        fields = new LinkedHashMap<>();
                    }
                } else if (event == XmlPullParser.TEXT && fields != null && tag != null) {
                    fields.put(tag, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    if ("file".equals(parser.getName()) && fields != null) {
                        DeviceFile file = toDeviceFile(fields, fileType);
                        String time = file.getTime() == null ? "" : file.getTime();
                        // E.g. "2024-05-01 08:30:00" groups under "2024-05-01"; a missing time
                        // groups under "".
                        String day = time.length() >= 10 ? time.substring(0, 10) : time;
                        List<DeviceFile> list = groups.get(day);
                        if (list == null) {
                            list = new ArrayList<>();
                            groups.put(day, list);
                        }
                        list.add(file);
                        fields = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // A file whose end tag was never reached before the error is dropped.
            e.printStackTrace();
        }
        List<DeviceFileModel> models = new ArrayList<>();
        for (Map.Entry<String, List<DeviceFile>> group : groups.entrySet()) {
            DeviceFileModel model = new DeviceFileModel();
            model.setDate(group.getKey());
            model.setList(group.getValue());
            models.add(model);
        }
        return models;
    }

    /** Builds one file entry, giving its size in whole MB (or KB under 1 MB). */
    private static DeviceFile toDeviceFile(Map<String, String> fields, String fileType) {
        DeviceFile file = new DeviceFile();
        file.setName(fields.get("name"));
        String thumb = fields.get("thumb");
        if (thumb == null && "Photo".equals(fileType)) {
            thumb = fields.get("name");
        }
        file.setThumb(thumb);
        file.setTime(fields.get("time"));
        file.setAttr(fields.get("attr"));
        long bytes = 0;
        try {
            // Long.parseLong(null) also throws NumberFormatException, so a missing size counts as
            // 0.
            bytes = Long.parseLong(fields.get("size"));
        } catch (NumberFormatException e) {
            // an unreadable size counts as 0
        }
        boolean megabytes = bytes >= 1024 * 1024;
        // Integer division rounds down: 1572864 bytes gives 1 MB, 500000 gives 488 KB, and
        // anything under 1024 bytes gives 0 KB.
        file.setSize((int) (megabytes ? bytes / (1024 * 1024) : bytes / 1024));
        file.setUnit(megabytes ? "MB" : "KB");
        return file;
    }
}
