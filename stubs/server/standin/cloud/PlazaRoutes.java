// Stand-in for the cloud API: the plaza paths (posts, comments, topics, likes, follows, shields).
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Posts, comments, likes, follows, shields, collections and history stored per user; every count
 * the app shows (likes, comments, fans, joins) is derived from them. Lists run newest first; the
 * post lists page by page_num or, when sent, by the cursor page_finally_square_id (the last id the
 * app holds: the next page starts below it).
 */
public final class PlazaRoutes {

    /** user/recommendUserList's code when there is nobody to recommend. */
    public static final int NO_RECOMMENDATION = 50009;
    /** user_like/save's module of a post; any other module is a comment. */
    static final int MODULE_POST = 1;

    /** One post. */
    static final class Post {
        int id;
        Accounts.User author;
        int topicId;
        String content;
        List<String> images = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        List<String> videoImages = new ArrayList<>();
        int sharp;
        int readCount;
        long time = System.currentTimeMillis();
    }

    /** One comment; pid is the comment it replies to (0 for a comment on the post). */
    static final class Discuss {
        int id;
        int postId;
        int pid;
        Accounts.User author;
        String content;
        long time = System.currentTimeMillis();
    }

    /** One topic posts can join. */
    static final class Topic {
        int id;
        String title;
        String description;
        int readCount;
    }

    private final Gson gson = new Gson();
    private final Map<Integer, Accounts.User> users = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Discuss> discusses = new LinkedHashMap<>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    /** "module:target:user" of each like. */
    private final Set<String> likes = new HashSet<>();
    /** "follower:followed" of each follow. */
    private final Set<String> follows = new HashSet<>();
    /** "user:shielded" of each shield. */
    private final Set<String> shields = new HashSet<>();
    private final Map<Integer, LinkedHashSet<Integer>> collections = new LinkedHashMap<>();
    private final Map<Integer, LinkedHashSet<Integer>> histories = new LinkedHashMap<>();
    private int lastPostId;
    private int lastDiscussId;
    /** Users who may not publish (topic_square/prohibit), with the reason shown. */
    private static final Map<Integer, String> PROHIBITED = new java.util.concurrent.ConcurrentHashMap<>();

    private PlazaRoutes() {
        String[][] seed = {{"行车记录", "分享你的行车瞬间"}, {"自驾游", "路上的风景"}, {"随手拍", "生活里的小事"}};
        for (String[] t : seed) {
            Topic topic = new Topic();
            topic.id = topics.size() + 1;
            topic.title = t[0];
            topic.description = t[1];
            topics.put(topic.id, topic);
        }
    }

    /** Bans a user from publishing with the reason shown (null lifts the ban); the harness's switch. */
    public static void ban(int userId, String reason) {
        if (reason == null) {
            PROHIBITED.remove(userId);
        } else {
            PROHIBITED.put(userId, reason);
        }
    }

    /** Adds the plaza paths to the server. */
    static void register(CloudApiServer server) {
        PlazaRoutes p = new PlazaRoutes();
        server.route("topic_square/index", call -> p.squareIndex(call));
        server.route("topic_square/fansList", call -> p.fansFeed(call));
        server.route("topic_square/read", call -> p.readPost(call));
        server.route("topic_square/save", call -> p.savePost(call));
        server.route("topic_square/del", call -> p.deletePost(call));
        server.route("topic_square/prohibit", call -> p.prohibit(call));
        server.route("topic_square/generateCollection", call -> p.mark(p.collections, call, true));
        server.route("topic_square/delCollection", call -> p.mark(p.collections, call, false));
        server.route("topic_square/delHistory", call -> p.mark(p.histories, call, false));
        server.route("topic_square/collectionList", call -> p.records(p.collections, call));
        server.route("topic_square/historyList", call -> p.records(p.histories, call));
        server.route("topic_square/likeList", call -> p.likeList(call));
        server.route("topic_square_discuss/index", call -> p.discussIndex(call));
        server.route("topic_square_discuss/read", call -> p.discussRead(call));
        server.route("topic_square_discuss/save", call -> p.discussSave(call));
        server.route("topic_square_discuss/replyList", call -> p.replyList(call));
        server.route("topic_square_discuss/myDiscussList", call -> p.myDiscussList(call));
        server.route("topic/index", call -> p.topicIndex(call));
        server.route("topic/read", call -> p.topicRead(call));
        server.route("user_like/save", call -> p.like(call));
        server.route("user_fans/save", call -> p.follow(call));
        server.route("user_fans/saveAll", call -> p.followAll(call));
        server.route("user_fans/getMyFansList", call -> p.userList(call, true));
        server.route("user_fans/getFansList", call -> p.userList(call, false));
        server.route("user/recommendUserList", call -> p.recommendUsers(call));
        server.route("user/getUserDataStatistics", call -> p.statistics(call));
        server.route("user_shield/save", call -> p.shield(call));
    }

    // ---- users

    /** The caller, remembered so other users can see its posts and page. */
    private synchronized Accounts.User me(Call call) {
        Accounts.User user = call.user();
        users.put(user.user_id, user);
        return user;
    }

    /** The caller when a token was sent, else null (lists may be read logged out). */
    private Accounts.User meOrNull(Call call) {
        return call.token() == null || call.token().isEmpty() ? null : me(call);
    }

    private Accounts.User userById(String id) {
        Accounts.User user = id == null ? null : users.get(parseId(id));
        if (user == null) {
            throw new CloudApiServer.Failure("用户不存在");
        }
        return user;
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            throw new CloudApiServer.Failure("参数有误：user_id");
        }
    }

    private boolean follows(Accounts.User a, Accounts.User b) {
        return a != null && follows.contains(a.user_id + ":" + b.user_id);
    }

    /** 0 = me not following them, 1 = following, 2 = following each other. */
    private int connection(Accounts.User me, Accounts.User other) {
        if (!follows(me, other)) {
            return 0;
        }
        return follows(other, me) ? 2 : 1;
    }

    private long countFollows(Predicate<String[]> which) {
        return follows.stream().map(f -> f.split(":")).filter(which).count();
    }

    // ---- posts

    private synchronized Object squareIndex(Call call) {
        Accounts.User me = meOrNull(call);
        String userId = call.param("user_id");
        int author = call.intParam("myself", 0) == 1 ? me(call).user_id
                : userId == null || userId.isEmpty() || userId.equals("0") ? -1 : parseId(userId);
        int topic = call.intParam("topic_id", 0);
        boolean recommended = "1".equals(call.param("is_recommend"));
        return feed(call, me, post -> (author < 0 || post.author.user_id == author)
                && (topic == 0 || post.topicId == topic)
                && (!recommended || likeCount(MODULE_POST, post.id) > 0));
    }

    private synchronized Object fansFeed(Call call) {
        Accounts.User me = me(call);
        return feed(call, me, post -> follows(me, post.author));
    }

    /** One page of the posts that pass the filter and are not by a user the caller shields. */
    private Object feed(Call call, Accounts.User me, Predicate<Post> filter) {
        List<Post> all = new ArrayList<>();
        for (Post post : posts.values()) {
            if (filter.test(post) && (me == null || !shields.contains(me.user_id + ":" + post.author.user_id))) {
                all.add(0, post);
            }
        }
        int cursor = call.intParam("page_finally_square_id", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post post : page(all, call, cursor == 0 ? null : post -> post.id < cursor)) {
            list.add(postJson(post, me));
        }
        return Collections.singletonMap("list", list);
    }

    /** Applies the cursor (when given) or page_num, and page_size, to a newest-first list. */
    private <T> List<T> page(List<T> all, Call call, Predicate<T> afterCursor) {
        int size = Math.max(1, call.intParam("page_size", 20));
        List<T> rest = new ArrayList<>();
        for (T item : all) {
            if (afterCursor == null || afterCursor.test(item)) {
                rest.add(item);
            }
        }
        int from = afterCursor != null ? 0 : (Math.max(1, call.intParam("page_num", 1)) - 1) * size;
        return from >= rest.size() ? new ArrayList<>() : rest.subList(from, Math.min(rest.size(), from + size));
    }

    private Map<String, Object> postJson(Post post, Accounts.User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("topic_square_id", post.id);
        json.put("user_id", String.valueOf(post.author.user_id));
        json.put("username", post.author.username);
        json.put("avatar", post.author.avatar);
        json.put("body", post.content);
        json.put("topic_id", post.topicId);
        Topic topic = topics.get(post.topicId);
        json.put("topic_title", topic == null ? "" : topic.title);
        Map<String, Object> multimedia = new LinkedHashMap<>();
        Map<String, Object> images = new LinkedHashMap<>();
        images.put("urls", post.images);
        images.put("thumb_urls", post.images);
        multimedia.put("images", images);
        if (!post.videos.isEmpty()) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("url", post.videos.get(0));
            video.put("image_url", post.videoImages.isEmpty() ? "" : post.videoImages.get(0));
            multimedia.put("video", video);
        }
        json.put("multimedia", multimedia);
        json.put("like_count", likeCount(MODULE_POST, post.id));
        json.put("is_like", me != null && likes.contains(MODULE_POST + ":" + post.id + ":" + me.user_id) ? 1 : 0);
        json.put("discuss_count", discusses.values().stream().filter(d -> d.postId == post.id).count());
        json.put("read_count", post.readCount);
        json.put("is_collect", me != null && collections.getOrDefault(me.user_id, new LinkedHashSet<>()).contains(post.id) ? 1 : 0);
        boolean mine = me != null && me.user_id == post.author.user_id;
        json.put("is_fans", connection(me, post.author));
        json.put("can_del", mine ? 1 : 0);
        json.put("can_fans", mine ? 0 : 1);
        json.put("can_shield", mine ? 0 : 1);
        json.put("sharp", post.sharp);
        json.put("friendly_date", friendlyDate(post.time));
        return json;
    }

    private Post post(Call call) {
        Post post = posts.get(call.intParam("topic_square_id", 0));
        if (post == null) {
            throw new CloudApiServer.Failure("该动态已被删除");
        }
        return post;
    }

    private synchronized Object readPost(Call call) {
        Accounts.User me = meOrNull(call);
        Post post = post(call);
        post.readCount++;
        if (me != null) {
            LinkedHashSet<Integer> history = histories.computeIfAbsent(me.user_id, k -> new LinkedHashSet<>());
            history.remove(post.id);
            history.add(post.id);
        }
        return postJson(post, me);
    }

    private synchronized Object savePost(Call call) {
        Accounts.User me = me(call);
        prohibit(call);
        Post post = new Post();
        post.id = ++lastPostId;
        post.author = me;
        post.topicId = call.intParam("topic_id", 0);
        post.content = call.param("content") == null ? "" : call.param("content");
        post.images = jsonList(call.param("images"));
        post.videos = jsonList(call.param("videos"));
        post.videoImages = jsonList(call.param("video_images"));
        post.sharp = call.intParam("sharp", 0);
        if (post.content.trim().isEmpty() && post.images.isEmpty() && post.videos.isEmpty()) {
            throw new CloudApiServer.Failure("请输入内容");
        }
        if (post.topicId != 0 && !topics.containsKey(post.topicId)) {
            throw new CloudApiServer.Failure("话题不存在");
        }
        posts.put(post.id, post);
        return null;
    }

    private List<String> jsonList(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = gson.fromJson(json, new TypeToken<List<String>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private synchronized Object deletePost(Call call) {
        Accounts.User me = me(call);
        Post post = post(call);
        if (post.author.user_id != me.user_id) {
            throw new CloudApiServer.Failure("只能删除自己的动态");
        }
        posts.remove(post.id);
        discusses.values().removeIf(d -> d.postId == post.id);
        // Gone everywhere: from every user's collections, history and likes too.
        collections.values().forEach(set -> set.remove(post.id));
        histories.values().forEach(set -> set.remove(post.id));
        likes.removeIf(l -> l.startsWith(MODULE_POST + ":" + post.id + ":"));
        return null;
    }

    private Object prohibit(Call call) {
        String reason = PROHIBITED.get(me(call).user_id);
        if (reason != null) {
            throw new CloudApiServer.Failure(reason);
        }
        return null;
    }

    // ---- collections and history

    private synchronized Object mark(Map<Integer, LinkedHashSet<Integer>> marks, Call call, boolean add) {
        Accounts.User me = me(call);
        LinkedHashSet<Integer> set = marks.computeIfAbsent(me.user_id, k -> new LinkedHashSet<>());
        if (add) {
            set.add(post(call).id);
        } else {
            set.remove(call.intParam("topic_square_id", 0));
        }
        return null;
    }

    private synchronized Object records(Map<Integer, LinkedHashSet<Integer>> marks, Call call) {
        List<Integer> ids = new ArrayList<>(marks.getOrDefault(me(call).user_id, new LinkedHashSet<>()));
        Collections.reverse(ids);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer id : page(ids, call, null)) {
            Post post = posts.get(id);
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("topic_square_id", id);
            json.put("content", post == null ? "" : post.content);
            json.put("image", post == null ? "" : cover(post));
            json.put("show_type", post == null ? 1 : showType(post));
            json.put("create_time_text", post == null ? "" : friendlyDate(post.time));
            json.put("friendly_date", post == null ? "" : friendlyDate(post.time));
            list.add(json);
        }
        return Collections.singletonMap("list", list);
    }

    /** A post's picture in the lists: its first image, else its video's thumbnail. */
    private static String cover(Post post) {
        return !post.images.isEmpty() ? post.images.get(0) : post.videoImages.isEmpty() ? "" : post.videoImages.get(0);
    }

    /** 1 = text only, 2 = with images, 3 = with a video (the record rows' show_type). */
    private static int showType(Post post) {
        return !post.videos.isEmpty() ? 3 : post.images.isEmpty() ? 1 : 2;
    }

    /** The posts the caller likes, newest first. */
    private synchronized Object likeList(Call call) {
        Accounts.User me = me(call);
        return feed(call, me, post -> likes.contains(MODULE_POST + ":" + post.id + ":" + me.user_id));
    }

    // ---- comments

    private synchronized Object discussIndex(Call call) {
        Accounts.User me = meOrNull(call);
        Post post = post(call);
        int pid = call.intParam("pid", 0);
        List<Discuss> all = new ArrayList<>();
        for (Discuss d : discusses.values()) {
            if (d.postId == post.id && d.pid == pid) {
                all.add(d);
            }
        }
        Collections.reverse(all);
        return commentPage(all, call, me);
    }

    private Map<String, Object> commentPage(List<Discuss> all, Call call, Accounts.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Discuss d : page(all, call, null)) {
            list.add(discussJson(d, me));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("total_count", all.size());
        json.put("list", list);
        return json;
    }

    private Map<String, Object> discussJson(Discuss d, Accounts.User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("discuss_id", d.id);
        json.put("topic_square_id", d.postId);
        json.put("user_id", d.author.user_id);
        json.put("username", d.author.username);
        json.put("avatar", d.author.avatar);
        json.put("discuss_content", d.content);
        json.put("friendly_date", friendlyDate(d.time));
        json.put("like_count", likeCount(2, d.id));
        json.put("is_like", me != null && likes.contains("2:" + d.id + ":" + me.user_id) ? 1 : 0);
        json.put("reply_count", discusses.values().stream().filter(r -> r.pid == d.id).count());
        Discuss parent = discusses.get(d.pid);
        if (parent != null) {
            Map<String, Object> top = new LinkedHashMap<>();
            top.put("username", parent.author.username);
            top.put("discuss_content", parent.content);
            json.put("top_discuss", top);
        }
        Post post = posts.get(d.postId);
        if (post != null) {
            Map<String, Object> square = new LinkedHashMap<>();
            square.put("content", post.content);
            square.put("image", cover(post));
            square.put("show_type", showType(post));
            json.put("topic_square", square);
        }
        return json;
    }

    private synchronized Object discussRead(Call call) {
        Discuss d = discusses.get(call.intParam("discuss_id", 0));
        if (d == null || d.postId != call.intParam("topic_square_id", 0)) {
            throw new CloudApiServer.Failure("该评论已被删除");
        }
        return discussJson(d, meOrNull(call));
    }

    private synchronized Object discussSave(Call call) {
        Accounts.User me = me(call);
        Post post = post(call);
        Discuss d = new Discuss();
        d.pid = call.intParam("pid", 0);
        if (d.pid != 0 && (!discusses.containsKey(d.pid) || discusses.get(d.pid).postId != post.id)) {
            throw new CloudApiServer.Failure("该评论已被删除");
        }
        d.content = call.required("discuss_content").trim();
        if (d.content.isEmpty()) {
            throw new CloudApiServer.Failure("请输入内容");
        }
        d.id = ++lastDiscussId;
        d.postId = post.id;
        d.author = me;
        discusses.put(d.id, d);
        return null;
    }

    /** Others' comments on my posts and others' replies to my comments. */
    private synchronized Object replyList(Call call) {
        Accounts.User me = me(call);
        List<Discuss> all = new ArrayList<>();
        for (Discuss d : discusses.values()) {
            Discuss parent = discusses.get(d.pid);
            Post post = posts.get(d.postId);
            boolean toMe = parent != null ? parent.author.user_id == me.user_id
                    : post != null && post.author.user_id == me.user_id;
            if (toMe && d.author.user_id != me.user_id) {
                all.add(d);
            }
        }
        Collections.reverse(all);
        return commentPage(all, call, me);
    }

    private synchronized Object myDiscussList(Call call) {
        Accounts.User me = me(call);
        List<Discuss> all = new ArrayList<>();
        for (Discuss d : discusses.values()) {
            if (d.author.user_id == me.user_id) {
                all.add(d);
            }
        }
        Collections.reverse(all);
        return commentPage(all, call, me);
    }

    // ---- topics

    private Map<String, Object> topicJson(Topic topic) {
        Set<Integer> joined = new HashSet<>();
        for (Post post : posts.values()) {
            if (post.topicId == topic.id) {
                joined.add(post.author.user_id);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("topic_id", topic.id);
        json.put("title", topic.title);
        json.put("title_text", "#" + topic.title + "#");
        json.put("description", topic.description);
        json.put("image", "");
        json.put("image_url", "");
        json.put("join_count", joined.size());
        json.put("read_count", topic.readCount);
        return json;
    }

    private synchronized Object topicIndex(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Topic topic : page(new ArrayList<>(topics.values()), call, null)) {
            list.add(topicJson(topic));
        }
        return Collections.singletonMap("list", list);
    }

    private synchronized Object topicRead(Call call) {
        Topic topic = topics.get(call.intParam("topic_id", 0));
        if (topic == null) {
            throw new CloudApiServer.Failure("话题不存在");
        }
        topic.readCount++;
        return topicJson(topic);
    }

    // ---- likes, follows, shields

    private long likeCount(int module, int target) {
        String prefix = module + ":" + target + ":";
        return likes.stream().filter(l -> l.startsWith(prefix)).count();
    }

    /** Toggles the caller's like of a post (module 1) or comment (module 2). */
    private synchronized Object like(Call call) {
        Accounts.User me = me(call);
        int module = call.intParam("module", MODULE_POST) == MODULE_POST ? MODULE_POST : 2;
        int target = call.intParam("target_id", 0);
        if (module == MODULE_POST ? !posts.containsKey(target) : !discusses.containsKey(target)) {
            throw new CloudApiServer.Failure("该内容已被删除");
        }
        String key = module + ":" + target + ":" + me.user_id;
        boolean liked = likes.add(key) || !likes.remove(key);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("is_like", liked ? 1 : 0);
        json.put("like_count", likeCount(module, target));
        return json;
    }

    /** Toggles the caller's follow of a user. */
    private synchronized Object follow(Call call) {
        Accounts.User me = me(call);
        Accounts.User other = userById(call.required("user_id"));
        if (other.user_id == me.user_id) {
            throw new CloudApiServer.Failure("不能关注自己");
        }
        String key = me.user_id + ":" + other.user_id;
        if (!follows.add(key)) {
            follows.remove(key);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("fans_connection", connection(me, other));
        json.put("is_fan", follows(other, me) ? 1 : 0);
        return json;
    }

    /** Follows every user of an id list sent as "[2,5]" (those already followed stay followed). */
    private synchronized Object followAll(Call call) {
        Accounts.User me = me(call);
        for (String id : call.required("user_ids").replaceAll("[\\[\\]]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                Accounts.User other = userById(id);
                if (other.user_id != me.user_id) {
                    follows.add(me.user_id + ":" + other.user_id);
                }
            }
        }
        return null;
    }

    /** The users I follow (following = true) or my fans. */
    private synchronized Object userList(Call call, boolean following) {
        Accounts.User me = me(call);
        List<Accounts.User> all = new ArrayList<>();
        for (Accounts.User user : users.values()) {
            if (following ? follows(me, user) : follows(user, me)) {
                all.add(user);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Accounts.User user : page(all, call, null)) {
            Map<String, Object> json = userJson(user);
            json.put("fans_connection", connection(me, user));
            list.add(json);
        }
        return Collections.singletonMap("list", list);
    }

    private static Map<String, Object> userJson(Accounts.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("user_id", user.user_id);
        json.put("username", user.username);
        json.put("avatar", user.avatar);
        json.put("description", user.description);
        return json;
    }

    /** Plaza users with posts whom the caller neither follows nor shields; 50009 when none. */
    private synchronized Object recommendUsers(Call call) {
        Accounts.User me = me(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Accounts.User user : users.values()) {
            boolean posted = posts.values().stream().anyMatch(p -> p.author.user_id == user.user_id);
            if (user.user_id != me.user_id && posted && !follows(me, user)
                    && !shields.contains(me.user_id + ":" + user.user_id)) {
                list.add(userJson(user));
            }
        }
        if (list.isEmpty()) {
            throw new CloudApiServer.Failure(NO_RECOMMENDATION, "暂无推荐用户");
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("total_count", list.size());
        json.put("list", list);
        return json;
    }

    /** A user's page: follows, fans, posts and likes received (counts as strings). */
    private synchronized Object statistics(Call call) {
        Accounts.User me = me(call);
        String id = call.param("user_id");
        Accounts.User user = id == null || id.isEmpty() ? me : userById(id);
        long likesGot = 0;
        for (String like : likes) {
            String[] p = like.split(":");
            int target = Integer.parseInt(p[1]);
            Accounts.User author = p[0].equals(String.valueOf(MODULE_POST))
                    ? (posts.containsKey(target) ? posts.get(target).author : null)
                    : (discusses.containsKey(target) ? discusses.get(target).author : null);
            if (author != null && author.user_id == user.user_id) {
                likesGot++;
            }
        }
        Map<String, Object> json = userJson(user);
        json.put("can_fans", user.user_id == me.user_id ? 0 : 1);
        json.put("fans_connection", connection(me, user));
        json.put("fans_count", String.valueOf(countFollows(f -> f[0].equals(String.valueOf(user.user_id)))));
        json.put("be_fans_count", String.valueOf(countFollows(f -> f[1].equals(String.valueOf(user.user_id)))));
        json.put("topic_square_count", String.valueOf(posts.values().stream().filter(p -> p.author.user_id == user.user_id).count()));
        json.put("be_like_count", String.valueOf(likesGot));
        return json;
    }

    /** Hides a user's posts from the caller's feeds. */
    private synchronized Object shield(Call call) {
        Accounts.User me = me(call);
        Accounts.User other = userById(call.required("user_id"));
        if (other.user_id == me.user_id) {
            throw new CloudApiServer.Failure("不能屏蔽自己");
        }
        shields.add(me.user_id + ":" + other.user_id);
        return null;
    }

    private static String friendlyDate(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
