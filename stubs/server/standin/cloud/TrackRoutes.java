// Stand-in for the cloud API: the track paths (last position, days with trips, trips, one trip, delete).
package standin.cloud;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Trips stored per device number, each a list of points (time, lat, lng) with a start and end
 * address: track/lastPosition, track/touchLastPosition, track/getDays, track/getTrackList,
 * track/getOneTrack and track/delete. A trip's day is the day of its first point; its summary
 * (distance, times, speeds, events, score) is worked out from its points.
 */
public final class TrackRoutes {

    /** One stored point. */
    public static final class Point {
        public final long time;
        public final double lat;
        public final double lng;

        public Point(long time, double lat, double lng) {
            this.time = time;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** One stored trip. */
    static final class Trip {
        String sn;
        String startAddress;
        String endAddress;
        List<Point> points;
    }

    /** Trips by device number, in the order they were stored. */
    static final Map<String, List<Trip>> TRIPS = new ConcurrentHashMap<>();

    /** The device numbers bound to the user, whose newest point track/touchLastPosition sends. */
    private static List<String> userDevices(Accounts.User user) {
        List<String> list = new ArrayList<>();
        synchronized (DeviceRoutes.class) {
            for (DeviceRoutes.Device device : DeviceRoutes.DEVICES.values()) {
                if (device.ownerId == user.user_id) {
                    list.add(device.deviceNo);
                }
            }
        }
        return list;
    }

    private static int nextSn = 1;

    private TrackRoutes() {
    }

    /** Stores a trip of a device and returns its number; it needs at least one point. */
    public static synchronized String addTrip(String deviceNo, String startAddress, String endAddress,
                                              List<Point> points) {
        Trip trip = new Trip();
        trip.sn = "T" + (nextSn++);
        trip.startAddress = startAddress;
        trip.endAddress = endAddress;
        trip.points = new ArrayList<>(points);
        TRIPS.computeIfAbsent(deviceNo, k -> new ArrayList<>()).add(trip);
        return trip.sn;
    }

    /** Forgets every stored trip. */
    public static synchronized void clear() {
        TRIPS.clear();
    }

    /** Adds the track paths to the server. */
    static void register(CloudApiServer server) {
        server.route("track/lastPosition", call -> {
            call.user();
            return lastPosition(trips(call.required("device_no")));
        });
        server.route("track/touchLastPosition", call -> {
            List<Trip> all = new ArrayList<>();
            for (String deviceNo : userDevices(call.user())) {
                all.addAll(trips(deviceNo));
            }
            return lastPosition(all);
        });
        server.route("track/getDays", call -> {
            call.user();
            String month = call.required("month");
            TreeSet<Integer> days = new TreeSet<>();
            for (Trip trip : trips(call.required("device_no"))) {
                String date = date(trip);
                if (date.startsWith(month + "-")) {
                    days.add(Integer.parseInt(date.substring(8)));
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int day : days) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("day", day);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("month", month);
            data.put("list", list);
            return data;
        });
        server.route("track/getTrackList", call -> {
            call.user();
            String date = call.required("date");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Trip trip : trips(call.required("device_no"))) {
                if (date(trip).equals(date)) {
                    list.add(summary(trip, false));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("trackList", list);
            return data;
        });
        server.route("track/getOneTrack", call -> {
            call.user();
            String sn = call.required("track_sn");
            for (Trip trip : trips(call.required("device_no"))) {
                if (trip.sn.equals(sn)) {
                    return summary(trip, true);
                }
            }
            throw new CloudApiServer.Failure("轨迹不存在");
        });
        server.route("track/delete", call -> {
            call.user();
            String date = call.required("date");
            synchronized (TrackRoutes.class) {
                trips(call.required("device_no")).removeIf(trip -> date(trip).equals(date));
            }
            return null;
        });
    }

    private static List<Trip> trips(String deviceNo) {
        List<Trip> list = TRIPS.get(deviceNo);
        return list == null ? new ArrayList<>() : list;
    }

    /** The newest point of the trips as LastLocation, or null when there is none. */
    private static Map<String, Object> lastPosition(List<Trip> trips) {
        Trip newest = null;
        for (Trip trip : trips) {
            if (newest == null || last(trip).time > last(newest).time) {
                newest = trip;
            }
        }
        if (newest == null) {
            return null;
        }
        Point point = last(newest);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("latitude", String.valueOf(point.lat));
        data.put("longitude", String.valueOf(point.lng));
        data.put("addresss", newest.endAddress);
        data.put("detail_addresss", newest.endAddress);
        data.put("time", format("yyyy-MM-dd HH:mm", point.time));
        return data;
    }

    /** A trip as the app's Track: the summary, and the points when withPoints is true. */
    private static Map<String, Object> summary(Trip trip, boolean withPoints) {
        List<Point> points = trip.points;
        double distance = 0;
        double maxSpeed = 0;
        int accelerations = 0;
        int decelerations = 0;
        int turns = 0;
        double lastSpeed = 0;
        double lastBearing = Double.NaN;
        List<Map<String, Object>> pointList = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            double speed = 0;
            double bearing = Double.isNaN(lastBearing) ? 0 : lastBearing;
            if (i > 0) {
                Point q = points.get(i - 1);
                double metres = metres(q, p);
                double seconds = Math.max(1, (p.time - q.time) / 1000.0);
                distance += metres;
                speed = metres / seconds * 3.6;
                bearing = Math.toDegrees(Math.atan2((p.lng - q.lng) * Math.cos(Math.toRadians(q.lat)), p.lat - q.lat));
                // More than 3 m/s² counts as a rapid change; more than 60° at over 20 km/h as a sharp turn.
                double accel = (speed - lastSpeed) / 3.6 / seconds;
                if (accel > 3) {
                    accelerations++;
                } else if (accel < -3) {
                    decelerations++;
                }
                double turn = Math.abs(((bearing - (Double.isNaN(lastBearing) ? bearing : lastBearing)) + 540) % 360 - 180);
                if (turn > 60 && speed > 20) {
                    turns++;
                }
                lastBearing = bearing;
            }
            lastSpeed = speed;
            maxSpeed = Math.max(maxSpeed, speed);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("latitude", p.lat);
            item.put("longitude", p.lng);
            item.put("speed", (float) speed);
            item.put("time", p.time);
            item.put("direction", (float) ((bearing + 360) % 360));
            pointList.add(item);
        }
        double driveSeconds = (last(trip).time - points.get(0).time) / 1000.0;
        double average = driveSeconds > 0 ? distance / driveSeconds * 3.6 : 0;
        Map<String, Object> track = new LinkedHashMap<>();
        track.put("track_sn", trip.sn);
        track.put("date", date(trip));
        track.put("start_time", format("HH:mm", points.get(0).time));
        track.put("end_time", format("HH:mm", last(trip).time));
        track.put("start_address", trip.startAddress);
        track.put("end_address", trip.endAddress);
        track.put("distance", (float) (distance / 1000));
        track.put("distance_text", String.format(Locale.US, "%.1fkm", distance / 1000));
        track.put("drive_time", (float) driveSeconds);
        track.put("drive_time_text", (int) (driveSeconds / 60) + "min");
        track.put("average_speed", (float) average);
        track.put("average_speed_text", (int) average + "km/h");
        track.put("max_speed", (float) maxSpeed);
        track.put("max_speed_text", (int) maxSpeed + "km/h");
        track.put("rapid_accelerate_num", accelerations);
        track.put("rapid_decelerate_num", decelerations);
        track.put("sharp_turn_num", turns);
        track.put("score", Math.max(0, 100 - 5 * (accelerations + decelerations + turns)));
        if (withPoints) {
            track.put("pointList", pointList);
        }
        return track;
    }

    private static Point last(Trip trip) {
        return trip.points.get(trip.points.size() - 1);
    }

    /** The trip's day, yyyy-MM-dd, from its first point. */
    private static String date(Trip trip) {
        return format("yyyy-MM-dd", trip.points.get(0).time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Great-circle distance in metres. */
    private static double metres(Point a, Point b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
