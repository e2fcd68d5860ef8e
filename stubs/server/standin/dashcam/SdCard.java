// Part of the dash-cam stand-in: the camera's SD card, a temporary folder of small sample files that it makes.
package standin.dashcam;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * The card's folders are SD/{Normal,Event,Photo}/{F,R} (front and rear camera). Videos are FILEyyMMdd-HHmmss?.MP4
 * with a JPG thumb of the same name; photos are IMGyyMMdd-HHmmss?.JPG. A file's time is the one in its name.
 */
final class SdCard {

    private static final DateTimeFormatter NAME_TIME = DateTimeFormatter.ofPattern("yyMMdd-HHmmss");
    private static final DateTimeFormatter XML_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final LocalDateTime FIRST = LocalDateTime.of(2026, 12, 13, 17, 0, 0);

    private final Path root;

    /** Makes the card in root: 20 front and 6 rear recordings, 4 events, 17 front and 3 rear photos. */
    SdCard(Path root) throws IOException {
        this.root = root;
        fill("Normal", "F", 20, 0);
        fill("Normal", "R", 6, 1);
        fill("Event", "F", 4, 2);
        fill("Photo", "F", 17, 3);
        fill("Photo", "R", 3, 4);
    }

    /** The bytes of a card file such as "SD/Normal/F/FILE261214-080000F.MP4", or null. */
    byte[] read(String path) throws IOException {
        Path file = root.resolve(path).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /** One page of a folder, newest first, as the camera's DCIM XML listing. */
    String list(String camera, String folder, int from, int count) throws IOException {
        List<Path> files = files(folder, camera);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (int i = Math.max(from, 0); i < Math.min(files.size(), from + count); i++) {
            Path f = files.get(i);
            String name = "/" + root.relativize(f).toString().replace('\\', '/');
            boolean video = name.endsWith(".MP4");
            xml.append("<file><name>").append(name).append("</name>");
            if (video) {
                xml.append("<thumb>").append(name, 0, name.length() - 4).append(".JPG</thumb>");
            }
            String stamp = f.getFileName().toString().replaceAll("^\\D+(\\d{6}-\\d{6}).*$", "$1");
            xml.append("<size>").append(Files.size(f)).append("</size>")
                    // Event recordings are locked against loop overwrite.
                    .append("<attr>").append(folder.equals("Event") ? "R" : "RW").append("</attr>")
                    .append("<time>").append(LocalDateTime.parse(stamp, NAME_TIME).format(XML_TIME))
                    .append("</time></file>\n");
        }
        return xml.append("</DCIM>\n").toString();
    }

    /** Deletes every file on the card; true when the card is empty afterwards. */
    boolean format() {
        try (Stream<Path> all = Files.walk(root)) {
            for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                Files.delete(f);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The listed files of a folder (videos, or photos), newest first. */
    private List<Path> files(String folder, String camera) throws IOException {
        Path dir = root.resolve("SD").resolve(folder).resolve(camera);
        List<Path> out = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            String ext = folder.equals("Photo") ? ".JPG" : ".MP4";
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(p -> p.toString().endsWith(ext)).forEach(out::add);
            }
        }
        out.sort(Comparator.comparing((Path p) -> p.getFileName().toString()).reversed());
        return out;
    }

    /** Writes n files into one folder, 40 minutes apart, each with its own shade. */
    private void fill(String folder, String camera, int n, int shade) throws IOException {
        Path dir = Files.createDirectories(root.resolve("SD").resolve(folder).resolve(camera));
        boolean photo = folder.equals("Photo");
        for (int i = 0; i < n; i++) {
            String base = (photo ? "IMG" : "FILE") + FIRST.plusMinutes(40L * i + shade).format(NAME_TIME) + camera;
            Color color = Color.getHSBColor((shade * 5 + i) / 25f, 0.6f, 0.8f);
            // Each thumb and photo here is a flat 160x90 image of one colour, not a picture taken
            // by a camera; the shade only tells the files apart.
            Files.write(dir.resolve(base + ".JPG"), jpeg(color));
            if (!photo) {
                // A recording's bytes stand for video: the player gets a file, not a stream it can decode.
                byte[] video = new byte[2048 + 64 * i];
                System.arraycopy(base.getBytes(), 0, video, 0, base.length());
                Files.write(dir.resolve(base + ".MP4"), video);
            }
        }
    }

    /** A small JPEG of one colour. */
    private static byte[] jpeg(Color color) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
