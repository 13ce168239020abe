// Stand-in for the app's backend: the seed data (from /backend/seed.json) and everything users
// change, held in memory, plus what is worked out from them (match state, scores, standings,
// the manager's and the fans' picks).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

class State {

    /** A match is in play for this long after kick-off (90 minutes and the break). */
    static final long MATCH_MILLIS = 105 * 60000L;
    /** The manager's line-up is announced this long before kick-off. */
    static final long LINEUP_MILLIS = 60 * 60000L;

    static class User {
        String id, username, emailId, password, facebookId, googleId;
        String firstname, lastname, phoneNumber, dob;
        /** teamId to "PRIMARY" or "SECONDARY", in the order they were set. */
        final Map<String, String> favourites = new LinkedHashMap<>();
    }

    static class Pick {
        String userId, teamId, fixtureId;
        boolean live;
        String formationId;
        /** positionId to playerId. */
        final Map<String, String> players = new LinkedHashMap<>();
        /** Live substitutions as {playerIn, playerOut}. */
        final List<String[]> subs = new ArrayList<>();
    }

    static class Topic {
        String id, name, communityId;
        long created;
    }

    static class Post {
        String userId, message, chatType;
        long time;
    }

    static class Group {
        String id;
        final List<String> members = new ArrayList<>();
        final List<Post> chats = new ArrayList<>();
    }

    /** Server start, to the minute; seeded fixtures and times count from it. */
    final long base;

    final Map<String, JsonObject> sports = new LinkedHashMap<>();
    final Map<String, JsonObject> countries = new LinkedHashMap<>();
    final Map<String, JsonObject> competitions = new LinkedHashMap<>();
    final Map<String, JsonObject> teams = new LinkedHashMap<>();
    final Map<String, JsonObject> players = new LinkedHashMap<>();
    final Map<String, JsonObject> formations = new LinkedHashMap<>();
    /** positionId to {_id, PosX, PosY}, and to its formation. */
    final Map<String, JsonObject> positions = new LinkedHashMap<>();
    final Map<String, String> positionFormation = new HashMap<>();
    final Map<String, JsonObject> fixtures = new LinkedHashMap<>();
    final Map<String, JsonObject> managerPicks = new HashMap<>();
    final Map<String, JsonObject> communities = new LinkedHashMap<>();
    final Map<String, JsonObject> notifications = new LinkedHashMap<>();
    final Map<String, JsonObject> billboards = new HashMap<>();
    final List<JsonObject> social = new ArrayList<>();
    final Map<String, Integer> playerOrder = new HashMap<>();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final List<Pick> picks = new ArrayList<>();
    /** userId|fixtureId|playerId to the actions given. */
    final Map<String, List<String>> actions = new HashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    /** fixtureId|teamId to the fixture's chat topic. */
    final Map<String, String> fixtureTopics = new HashMap<>();
    final Map<String, List<Post>> posts = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    /** userId|notificationId to {read, deleted}. */
    final Map<String, boolean[]> notificationFlags = new HashMap<>();
    final List<JsonObject> answers = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    /** Chat socket session to the user it signed in as ("add user"). */
    final Map<UUID, String> chatUsers = new HashMap<>();

    private int nextId = 100;

    State() {
        base = System.currentTimeMillis() / 60000L * 60000L;
        JsonObject seed;
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/backend/seed.json"), "UTF-8")) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read /backend/seed.json", e);
        }
        index(seed, "sports", sports);
        index(seed, "countries", countries);
        index(seed, "competitions", competitions);
        index(seed, "teams", teams);
        index(seed, "players", players);
        index(seed, "formations", formations);
        index(seed, "fixtures", fixtures);
        index(seed, "communities", communities);
        index(seed, "notifications", notifications);
        for (String id : players.keySet()) {
            playerOrder.put(id, playerOrder.size());
        }
        for (JsonObject formation : formations.values()) {
            for (JsonElement xy : formation.getAsJsonArray("positions")) {
                int x = xy.getAsJsonArray().get(0).getAsInt();
                int y = xy.getAsJsonArray().get(1).getAsInt();
                JsonObject position = new JsonObject();
                position.addProperty("_id", id(formation) + "-" + x + y);
                position.addProperty("PosX", x);
                position.addProperty("PosY", y);
                positions.put(id(position), position);
                positionFormation.put(id(position), id(formation));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("managerPicks")) {
            managerPicks.put(str(e.getAsJsonObject(), "teamId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("billboards")) {
            billboards.put(str(e.getAsJsonObject(), "competitionId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("social")) {
            social.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = id(o);
            u.username = str(o, "username");
            u.emailId = str(o, "emailId");
            u.password = str(o, "password");
            u.firstname = str(o, "firstname");
            u.lastname = str(o, "lastname");
            for (JsonElement f : o.getAsJsonArray("favourites")) {
                u.favourites.put(f.getAsJsonArray().get(0).getAsString(), f.getAsJsonArray().get(1).getAsString());
            }
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("picks")) {
            JsonObject o = e.getAsJsonObject();
            Pick p = newPick(str(o, "userId"), str(o, "teamId"), str(o, "fixtureId"), o.get("isLive").getAsBoolean());
            p.formationId = str(o, "formationId");
            fill(p, o.getAsJsonArray("players"));
        }
        for (JsonObject community : communities.values()) {
            for (JsonElement e : community.getAsJsonArray("topics")) {
                JsonObject o = e.getAsJsonObject();
                Topic t = new Topic();
                t.id = id(o);
                t.name = str(o, "name");
                t.communityId = id(community);
                t.created = base - o.get("createdDaysAgo").getAsLong() * 86400000L;
                topics.put(t.id, t);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            addPost(str(o, "topicId"), str(o, "userId"), str(o, "message"), str(o, "chatType"),
                    base - o.get("minutesAgo").getAsLong() * 60000L);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.id = id(o);
            for (JsonElement m : o.getAsJsonArray("members")) {
                g.members.add(m.getAsString());
            }
            for (JsonElement c : o.getAsJsonArray("chats")) {
                JsonObject chat = c.getAsJsonObject();
                g.chats.add(post(str(chat, "sender"), str(chat, "message"), null,
                        base - chat.get("minutesAgo").getAsLong() * 60000L));
            }
            groups.put(g.id, g);
        }
    }

    private static void index(JsonObject seed, String key, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.put(id(e.getAsJsonObject()), e.getAsJsonObject());
        }
    }

    static String id(JsonObject o) {
        return str(o, "_id");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    static String utc(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    // Users

    User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    User userByUsername(String username) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) {
                return u;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.emailId.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return token;
    }

    // Fixtures

    long kickoff(JsonObject fixture) {
        return base + fixture.get("kickoffMinutes").getAsLong() * 60000L;
    }

    boolean started(JsonObject fixture) {
        return System.currentTimeMillis() >= kickoff(fixture);
    }

    boolean finished(JsonObject fixture) {
        return System.currentTimeMillis() >= kickoff(fixture) + MATCH_MILLIS;
    }

    /** The match minute now: 0 before kick-off, at most 90. */
    int minute(JsonObject fixture) {
        if (!started(fixture)) {
            return 0;
        }
        return (int) Math.min(90, (System.currentTimeMillis() - kickoff(fixture)) / 60000L);
    }

    /** Commentary entries up to the current minute. */
    List<JsonObject> commentary(JsonObject fixture) {
        List<JsonObject> list = new ArrayList<>();
        int minute = minute(fixture);
        for (JsonElement e : fixture.getAsJsonArray("commentary")) {
            if (started(fixture) && e.getAsJsonObject().get("minute").getAsInt() <= minute) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** {home, away} goals so far. */
    int[] score(JsonObject fixture) {
        int[] score = new int[2];
        for (JsonObject c : commentary(fixture)) {
            if ("Goal".equals(str(c, "Type"))) {
                score["home".equals(str(c, "side")) ? 0 : 1]++;
            }
        }
        return score;
    }

    JsonObject fixture(String id) {
        return id == null ? null : fixtures.get(id);
    }

    // Picks

    private Pick newPick(String userId, String teamId, String fixtureId, boolean live) {
        Pick p = new Pick();
        p.userId = userId;
        p.teamId = teamId;
        p.fixtureId = fixtureId;
        p.live = live;
        picks.add(p);
        return p;
    }

    /** Puts the players, in order, on the positions of the pick's formation. */
    private void fill(Pick p, JsonArray playerIds) {
        JsonArray formationPositions = formations.get(p.formationId).getAsJsonArray("positions");
        for (int i = 0; i < playerIds.size() && i < formationPositions.size(); i++) {
            JsonArray xy = formationPositions.get(i).getAsJsonArray();
            p.players.put(p.formationId + "-" + xy.get(0).getAsInt() + xy.get(1).getAsInt(), playerIds.get(i).getAsString());
        }
    }

    /**
     * The user's pick, or null. A live pick that does not exist yet starts as a copy of the
     * manager's line-up once that is announced.
     */
    Pick pick(String userId, String teamId, String fixtureId, boolean live) {
        for (Pick p : picks) {
            if (p.userId.equals(userId) && p.teamId.equals(teamId) && p.fixtureId.equals(fixtureId) && p.live == live) {
                return p;
            }
        }
        JsonObject manager = live ? managerPick(teamId, fixtureId) : null;
        if (manager == null) {
            return null;
        }
        Pick p = newPick(userId, teamId, fixtureId, true);
        p.formationId = str(manager, "formationId");
        fill(p, manager.getAsJsonArray("players"));
        return p;
    }

    Pick pickOrNew(String userId, String teamId, String fixtureId, boolean live) {
        Pick p = pick(userId, teamId, fixtureId, live);
        return p != null ? p : newPick(userId, teamId, fixtureId, live);
    }

    /** Positions of a formation in pitch order. */
    List<String> formationPositions(String formationId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : positionFormation.entrySet()) {
            if (e.getValue().equals(formationId)) {
                list.add(e.getKey());
            }
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                JsonObject pa = positions.get(a), pb = positions.get(b);
                int x = pa.get("PosX").getAsInt() - pb.get("PosX").getAsInt();
                return x != 0 ? x : pa.get("PosY").getAsInt() - pb.get("PosY").getAsInt();
            }
        });
        return list;
    }

    /**
     * The pick's players moved onto the positions of another formation: in pitch order, each to
     * the first free position on the nearest line.
     */
    void changeFormation(Pick p, String formationId) {
        Map<String, String> old = new LinkedHashMap<>();
        for (String positionId : formationPositions(p.formationId)) {
            if (p.players.containsKey(positionId)) {
                old.put(positionId, p.players.get(positionId));
            }
        }
        List<String> free = formationPositions(formationId);
        p.players.clear();
        p.formationId = formationId;
        for (Map.Entry<String, String> e : old.entrySet()) {
            int x = positions.get(e.getKey()).get("PosX").getAsInt();
            String best = null;
            for (String positionId : free) {
                if (best == null || Math.abs(positions.get(positionId).get("PosX").getAsInt() - x)
                        < Math.abs(positions.get(best).get("PosX").getAsInt() - x)) {
                    best = positionId;
                }
            }
            if (best != null) {
                free.remove(best);
                p.players.put(best, e.getValue());
            }
        }
    }

    List<String> actions(String userId, String fixtureId, String playerId) {
        List<String> list = actions.get(userId + "|" + fixtureId + "|" + playerId);
        return list != null ? list : Collections.<String>emptyList();
    }

    /**
     * Stores an action; star and hairdryer replace each other, and man of the match goes to one
     * player per fixture.
     */
    void addAction(String userId, String fixtureId, String playerId, String action) {
        if (action.equals("manofmatch")) {
            for (Map.Entry<String, List<String>> e : actions.entrySet()) {
                if (e.getKey().startsWith(userId + "|" + fixtureId + "|")) {
                    e.getValue().remove("manofmatch");
                }
            }
        }
        String key = userId + "|" + fixtureId + "|" + playerId;
        if (!actions.containsKey(key)) {
            actions.put(key, new ArrayList<String>());
        }
        List<String> list = actions.get(key);
        if (!action.equals("manofmatch")) {
            list.remove("star");
            list.remove("hairdryer");
        }
        if (!list.contains(action)) {
            list.add(action);
        }
    }

    /**
     * The manager's line-up for the team in this fixture, once announced (an hour before
     * kick-off), else null.
     */
    JsonObject managerPick(String teamId, String fixtureId) {
        JsonObject fixture = fixture(fixtureId);
        if (fixture == null || teamId == null
                || !(teamId.equals(str(fixture, "home")) || teamId.equals(str(fixture, "away")))
                || System.currentTimeMillis() < kickoff(fixture) - LINEUP_MILLIS) {
            return null;
        }
        return managerPicks.get(teamId);
    }

    /** The manager's substitutions made so far in the fixture, as {in, out, minute} objects. */
    List<JsonObject> managerSubs(JsonObject manager, JsonObject fixture) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : manager.getAsJsonArray("subs")) {
            if (started(fixture) && e.getAsJsonObject().get("minute").getAsInt() <= minute(fixture)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The manager's players now: the starting line-up with the substitutions made so far. */
    Pick managerLineup(JsonObject manager, JsonObject fixture, boolean withSubs) {
        Pick p = new Pick();
        p.formationId = str(manager, "formationId");
        fill(p, manager.getAsJsonArray("players"));
        if (withSubs) {
            for (JsonObject sub : managerSubs(manager, fixture)) {
                for (Map.Entry<String, String> e : p.players.entrySet()) {
                    if (e.getValue().equals(str(sub, "out"))) {
                        e.setValue(str(sub, "in"));
                    }
                }
            }
        }
        return p;
    }

    /**
     * The fans' (CylaRio) pick from all users' picks for the team and fixture: the most picked
     * formation, each of its lines filled with the players picked most often on that line.
     * Null when nobody has picked.
     */
    Pick fansPick(String teamId, String fixtureId, boolean live) {
        List<Pick> all = new ArrayList<>();
        for (Pick p : picks) {
            if (p.teamId.equals(teamId) && p.fixtureId.equals(fixtureId) && p.live == live && !p.players.isEmpty()) {
                all.add(p);
            }
        }
        if (all.isEmpty()) {
            return null;
        }
        String best = null;
        int bestCount = 0;
        for (String formationId : formations.keySet()) {
            int count = 0;
            for (Pick p : all) {
                if (formationId.equals(p.formationId)) {
                    count++;
                }
            }
            if (count > bestCount) {
                best = formationId;
                bestCount = count;
            }
        }
        final Map<Integer, Map<String, Integer>> votes = new HashMap<>();
        for (Pick p : all) {
            for (Map.Entry<String, String> e : p.players.entrySet()) {
                int x = positions.get(e.getKey()).get("PosX").getAsInt();
                if (!votes.containsKey(x)) {
                    votes.put(x, new HashMap<String, Integer>());
                }
                Map<String, Integer> line = votes.get(x);
                line.put(e.getValue(), line.containsKey(e.getValue()) ? line.get(e.getValue()) + 1 : 1);
            }
        }
        Pick fans = new Pick();
        fans.formationId = best;
        Set<String> used = new HashSet<>();
        for (String positionId : formationPositions(best)) {
            final Map<String, Integer> line = votes.get(positions.get(positionId).get("PosX").getAsInt());
            if (line == null) {
                continue;
            }
            List<String> candidates = new ArrayList<>(line.keySet());
            candidates.removeAll(used);
            if (candidates.isEmpty()) {
                continue;
            }
            Collections.sort(candidates, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int c = line.get(b) - line.get(a);
                    return c != 0 ? c : playerOrder.get(a) - playerOrder.get(b);
                }
            });
            fans.players.put(positionId, candidates.get(0));
            used.add(candidates.get(0));
        }
        return fans;
    }

    /** Share of players two picks have in common, 0 to 100; 0 when either is missing. */
    static int percentage(Pick a, Pick b) {
        if (a == null || b == null || a.players.isEmpty() || b.players.isEmpty()) {
            return 0;
        }
        int common = 0;
        for (String playerId : a.players.values()) {
            if (b.players.containsValue(playerId)) {
                common++;
            }
        }
        return Math.round(100f * common / Math.max(a.players.size(), b.players.size()));
    }

    // Chat

    private static Post post(String userId, String message, String chatType, long time) {
        Post p = new Post();
        p.userId = userId;
        p.message = message;
        p.chatType = chatType;
        p.time = time;
        return p;
    }

    void addPost(String topicId, String userId, String message, String chatType, long time) {
        if (!posts.containsKey(topicId)) {
            posts.put(topicId, new ArrayList<Post>());
        }
        posts.get(topicId).add(post(userId, message, chatType, time));
    }

    List<Post> posts(String topicId) {
        List<Post> list = posts.get(topicId);
        return list != null ? list : Collections.<Post>emptyList();
    }

    /** The fixture's chat topic for the team's fans, made on first use. */
    Topic fixtureTopic(JsonObject fixture, String teamId) {
        String key = id(fixture) + "|" + teamId;
        if (!fixtureTopics.containsKey(key)) {
            Topic t = new Topic();
            t.id = newId("tp");
            t.name = str(teams.get(str(fixture, "home")), "knownName") + " v " + str(teams.get(str(fixture, "away")), "knownName");
            t.created = System.currentTimeMillis();
            topics.put(t.id, t);
            fixtureTopics.put(key, t.id);
        }
        return topics.get(fixtureTopics.get(key));
    }

    /** The one-to-one group of two users, made on first use. */
    Group group(String userId, String otherId) {
        for (Group g : groups.values()) {
            if (g.members.size() == 2 && g.members.contains(userId) && g.members.contains(otherId)) {
                return g;
            }
        }
        Group g = new Group();
        g.id = newId("g");
        g.members.add(userId);
        g.members.add(otherId);
        groups.put(g.id, g);
        return g;
    }

    Group addChat(String groupId, String userId, String message) {
        Group g = groups.get(groupId);
        if (g != null) {
            g.chats.add(post(userId, message, null, System.currentTimeMillis()));
        }
        return g;
    }

    // Notifications

    boolean[] flags(String userId, String notificationId) {
        String key = userId + "|" + notificationId;
        if (!notificationFlags.containsKey(key)) {
            notificationFlags.put(key, new boolean[2]);
        }
        return notificationFlags.get(key);
    }
}
