// Stand-in for the cloud API: the violation paths (cars, violations, cities, car brands).
package standin.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cars and their violations: car/index (the device's car; a device without one gets a blank car to
 * fill in), car/update, car/delete, weizhang/query (counted from the stored violation
 * records of the plate), weizhang/getCarBrands, common/getHotAndCityList and common/blurCity.
 */
public final class PeccancyRoutes {

    /** Plate prefixes of the provinces, in the order of their ids (as common/getProvinceList). */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    /** The cities: id, name, code (pinyin) and province id. */
    private static final Object[][] CITIES = {
            {1, "北京", "beijing", 1}, {2, "天津", "tianjin", 2}, {3, "上海", "shanghai", 3},
            {4, "重庆", "chongqing", 4}, {5, "石家庄", "shijiazhuang", 5}, {6, "郑州", "zhengzhou", 6},
            {7, "洛阳", "luoyang", 6}, {8, "昆明", "kunming", 7}, {9, "沈阳", "shenyang", 8},
            {10, "大连", "dalian", 8}, {11, "哈尔滨", "haerbin", 9}, {12, "长沙", "changsha", 10},
            {13, "合肥", "hefei", 11}, {14, "济南", "jinan", 12}, {15, "青岛", "qingdao", 12},
            {16, "乌鲁木齐", "wulumuqi", 13}, {17, "南京", "nanjing", 14}, {18, "苏州", "suzhou", 14},
            {19, "杭州", "hangzhou", 15}, {20, "宁波", "ningbo", 15}, {21, "南昌", "nanchang", 16},
            {22, "武汉", "wuhan", 17}, {23, "南宁", "nanning", 18}, {24, "兰州", "lanzhou", 19},
            {25, "太原", "taiyuan", 20}, {26, "呼和浩特", "huhehaote", 21}, {27, "西安", "xian", 22},
            {28, "长春", "changchun", 23}, {29, "福州", "fuzhou", 24}, {30, "厦门", "xiamen", 24},
            {31, "贵阳", "guiyang", 25}, {32, "广州", "guangzhou", 26}, {33, "深圳", "shenzhen", 26},
            {34, "西宁", "xining", 27}, {35, "拉萨", "lasa", 28}, {36, "成都", "chengdu", 29},
            {37, "银川", "yinchuan", 30}, {38, "海口", "haikou", 31},
    };
    /** Ids of the hot cities, in the order they are shown. */
    private static final int[] HOT = {1, 3, 32, 33, 19, 36, 22, 6};
    /** Car brands: index letter, brand name, image (asset name), then model id and name pairs. */
    private static final Object[][] BRANDS = {
            {"A", "奥迪", "audi", 101, "A4L", 102, "A6L", 103, "Q5L"},
            {"B", "宝马", "bmw", 201, "3系", 202, "5系", 203, "X3"},
            {"B", "本田", "honda", 301, "雅阁", 302, "思域"},
            {"B", "比亚迪", "byd", 401, "秦", 402, "汉"},
            {"D", "大众", "volkswagen", 501, "帕萨特", 502, "速腾"},
            {"F", "丰田", "toyota", 601, "凯美瑞", 602, "卡罗拉"},
    };

    /** One car; its public fields are sent as the app's CarManage model. */
    public static final class Car {
        public int id;
        public String hphm = "";
        public String hpzl = "02";
        public String engineno = "";
        public String classno = "";
        public String buy_car_time = "";
        public String car_brand = "";
        public String car_brand_id = "";
        public String car_brand_img = "";
        public int city_id;
        public String city_name = "";
        public int province_id;
        public String wzCount = "0";
        public String fakuan = "0";
        public String koufen = "0";
        /** The device the car belongs to. */
        public transient int deviceId;
        /** The user who owns it. */
        public transient int ownerId;
    }

    /** One violation record; its public fields are sent as a Preccancy list entry. */
    public static final class Violation {
        public String date;
        public String area;
        public String act;
        public String code = "";
        public String fen;
        public String money;
        /** "0" pending, anything else handled. */
        public String handled;
        public String archiveno = "";
        public String wzcity;
        /** The plate the record belongs to. */
        public transient String hphm;

        /** A record of the plate. */
        public Violation(String hphm, String date, String area, String act, int fen, int money, boolean handled, String wzcity) {
            this.hphm = hphm;
            this.date = date;
            this.area = area;
            this.act = act;
            this.fen = String.valueOf(fen);
            this.money = String.valueOf(money);
            this.handled = handled ? "1" : "0";
            this.wzcity = wzcity;
        }
    }

    /** The cars by id. */
    public static final Map<Integer, Car> CARS = new LinkedHashMap<>();
    /** The violation records of every plate; tests and the harness may add to it. */
    public static final List<Violation> RECORDS = new ArrayList<>();
    private static int nextCarId;

    private PeccancyRoutes() {
    }

    /** Empties the cars and puts back the seeded violation records (two pending, one handled, of 京A12345). */
    public static synchronized void seed() {
        CARS.clear();
        nextCarId = 1;
        RECORDS.clear();
        RECORDS.add(new Violation("京A12345", "2018-08-09 08:24:00", "平原路", "不按规定停车", 0, 200, false, "北京"));
        RECORDS.add(new Violation("京A12345", "2018-08-12 17:40:00", "长安街", "违反禁令标志指示", 3, 100, false, "北京"));
        RECORDS.add(new Violation("京A12345", "2018-08-01 08:24:00", "东方路", "不按规定停车", 0, 300, true, "北京"));
    }

    /** Adds the violation paths to the server. */
    static void register(CloudApiServer server) {
        seed();
        server.route("car/index", call -> {
            int userId = call.user().user_id;
            int deviceId = call.intParam("device_id", 0);
            if (deviceId <= 0) {
                throw new CloudApiServer.Failure("设备不存在");
            }
            synchronized (PeccancyRoutes.class) {
                for (Car car : CARS.values()) {
                    if (car.deviceId == deviceId) {
                        return counted(car);
                    }
                }
                Car car = new Car();
                car.id = nextCarId++;
                car.deviceId = deviceId;
                car.ownerId = userId;
                CARS.put(car.id, car);
                return car;
            }
        });
        server.route("car/update", call -> {
            fill(owned(call), call);
            return null;
        });
        server.route("car/delete", call -> {
            Car car = owned(call);
            synchronized (PeccancyRoutes.class) {
                CARS.remove(car.id);
            }
            return null;
        });
        server.route("weizhang/query", PeccancyRoutes::query);
        server.route("weizhang/getCarBrands", call -> brands());
        server.route("common/getHotAndCityList", call -> hotAndCities());
        server.route("common/blurCity", call -> {
            String like = call.required("like").trim().toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Object[] city : CITIES) {
                if (((String) city[1]).contains(like) || ((String) city[2]).startsWith(like)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("city", city[2]);
                    item.put("city_id", String.valueOf(city[0]));
                    item.put("cityName", city[1]);
                    found.add(item);
                }
            }
            return found;
        });
    }

    /** The caller's car named by the "id" field; a deleted or foreign car fails. */
    private static synchronized Car owned(Call call) {
        int userId = call.user().user_id;
        Car car = CARS.get(call.intParam("id", 0));
        if (car == null || car.ownerId != userId) {
            throw new CloudApiServer.Failure("车辆不存在");
        }
        return car;
    }

    /**
     * Checks and stores the fields of car/update. The app sends the plate without its
     * province abbreviation: it is the abbreviation of the registration city's province.
     */
    private static void fill(Car car, Call call) {
        String rest = call.required("hphm").trim().toUpperCase();
        if (!rest.matches("[A-Z][A-Z0-9]{5,6}")) {
            throw new CloudApiServer.Failure("车牌号码有误");
        }
        String hpzl = call.required("hpzl");
        if (!hpzl.equals("01") && !hpzl.equals("02")) {
            throw new CloudApiServer.Failure("号牌种类有误");
        }
        String engineno = call.required("engineno");
        String classno = call.required("classno");
        Object[] city = city(call.intParam("city_id", 0));
        if (city == null) {
            throw new CloudApiServer.Failure("请选择城市");
        }
        Object[] model = model(call.required("car_brand_id"));
        if (model == null) {
            throw new CloudApiServer.Failure("请选择车型");
        }
        synchronized (PeccancyRoutes.class) {
            car.province_id = (Integer) city[3];
            car.hphm = PROVINCES.charAt(car.province_id - 1) + rest;
            car.hpzl = hpzl;
            car.engineno = engineno;
            car.classno = classno;
            car.buy_car_time = call.required("buy_car_time");
            car.city_id = (Integer) city[0];
            car.city_name = (String) city[1];
            car.car_brand_id = call.param("car_brand_id");
            car.car_brand = (String) model[1];
            car.car_brand_img = (String) model[0];
        }
    }

    /** weizhang/query: the plate's records, when the plate, type, engine and frame numbers name a stored car. */
    private static Object query(Call call) {
        String hphm = call.required("hphm");
        String hpzl = call.required("hpzl");
        Car car = null;
        synchronized (PeccancyRoutes.class) {
            for (Car c : CARS.values()) {
                if (c.hphm.equals(hphm) && c.hpzl.equals(hpzl)) {
                    car = c;
                }
            }
        }
        if (car == null || !car.engineno.equalsIgnoreCase(call.required("engineno"))
                || !car.classno.equalsIgnoreCase(call.required("classno"))) {
            throw new CloudApiServer.Failure("车辆信息有误，请核对后再查询");
        }
        List<Violation> pending = new ArrayList<>();
        List<Violation> handled = new ArrayList<>();
        synchronized (PeccancyRoutes.class) {
            for (Violation v : RECORDS) {
                if (v.hphm.equals(hphm)) {
                    ("0".equals(v.handled) ? pending : handled).add(v);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("province", PROVINCES.substring(car.province_id - 1, car.province_id));
        data.put("city", car.city_name);
        data.put("hphm", hphm);
        data.put("hpzl", hpzl);
        data.put("wzCount", String.valueOf(pending.size()));
        data.put("fakuan", String.valueOf(sum(pending, true)));
        data.put("koufen", String.valueOf(sum(pending, false)));
        data.put("lists", pending);
        data.put("handledList", handled);
        return data;
    }

    /** Sets the car's counts (pending records, their fine and points) from the records of its plate. */
    private static Car counted(Car car) {
        List<Violation> pending = new ArrayList<>();
        for (Violation v : RECORDS) {
            if (v.hphm.equals(car.hphm) && "0".equals(v.handled)) {
                pending.add(v);
            }
        }
        car.wzCount = String.valueOf(pending.size());
        car.fakuan = String.valueOf(sum(pending, true));
        car.koufen = String.valueOf(sum(pending, false));
        return car;
    }

    /** The sum of the records' fines (money) or points. */
    private static int sum(List<Violation> records, boolean money) {
        int total = 0;
        for (Violation v : records) {
            total += Integer.parseInt(money ? v.money : v.fen);
        }
        return total;
    }

    /** The city row of that id, or null. */
    private static Object[] city(int id) {
        return id >= 1 && id <= CITIES.length ? CITIES[id - 1] : null;
    }

    /** The brand image and model name of a model id, or null. */
    private static Object[] model(String id) {
        for (Object[] brand : BRANDS) {
            for (int i = 3; i < brand.length; i += 2) {
                if (String.valueOf(brand[i]).equals(id)) {
                    return new Object[]{brand[2], brand[i + 1]};
                }
            }
        }
        return null;
    }

    /** The index letter of a city: the upper-cased first letter of its code. */
    private static String head(Object[] city) {
        return ((String) city[2]).substring(0, 1).toUpperCase();
    }

    /** common/getHotAndCityList: the hot cities and every city grouped under its letter, A to Z. */
    private static Object hotAndCities() {
        List<Map<String, Object>> hot = new ArrayList<>();
        for (int id : HOT) {
            Object[] city = city(id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("city", city[2]);
            item.put("cityId", String.valueOf(city[0]));
            item.put("cityName", city[1]);
            hot.add(item);
        }
        Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
        for (Object[] city : CITIES) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("city", city[2]);
            item.put("cityId", String.valueOf(city[0]));
            item.put("cityName", city[1]);
            item.put("head", head(city));
            groups.computeIfAbsent(head(city), k -> new ArrayList<>()).add(item);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("head", group.getKey());
            item.put("subList", group.getValue());
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hot", hot);
        data.put("list", list);
        return data;
    }

    /** weizhang/getCarBrands: the brands grouped under the letter of their pinyin, with their models. */
    private static Object brands() {
        Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
        for (Object[] brand : BRANDS) {
            String head = (String) brand[0];
            List<Map<String, Object>> subs = new ArrayList<>();
            for (int i = 3; i < brand.length; i += 2) {
                Map<String, Object> sub = new LinkedHashMap<>();
                sub.put("id", String.valueOf(brand[i]));
                sub.put("name", brand[i + 1]);
                subs.add(sub);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("head", head);
            item.put("name", brand[1]);
            item.put("img", brand[2]);
            item.put("subs", subs);
            groups.computeIfAbsent(head, k -> new ArrayList<>()).add(item);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("head", group.getKey());
            item.put("list", group.getValue());
            data.add(item);
        }
        return data;
    }
}
