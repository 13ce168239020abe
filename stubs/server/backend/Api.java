// Stand-in for the app's backend: answers each REST call of the app (paths under /api/cylario/
// and the social feed at /?q=teamId) from the seed data and the in-memory state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import backend.State.Group;
import backend.State.Pick;
import backend.State.Post;
import backend.State.Topic;
import backend.State.User;

class Api {

    /** An HTTP status and its JSON body. */
    static class Answer {
        final int status;
        final JsonObject body;

        Answer(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Ends a call with an error status and {"message": ...}. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String P = "/api/cylario/";

    final State state;

    Api(State state) {
        this.state = state;
    }

    /**
     * Answers one request. params holds the query, form fields and JSON body together;
     * authorization is the header as sent ("bearer <token>").
     */
    Answer handle(String path, JsonObject params, String authorization) {
        synchronized (state) {
            try {
                if (path.equals("/")) {
                    return ok("Social feed", social(params));
                }
                if (!path.startsWith(P)) {
                    throw new Failure(404, "Not found");
                }
                String call = path.substring(P.length());
                switch (call) {
                    case "register":
                        return ok("Registration successful", register(params));
                    case "login":
                        return ok("Login successful", login(params));
                    case "checkUsername":
                        if (state.userByUsername(text(params, "username")) != null) {
                            throw new Failure(409, "Username already taken");
                        }
                        return ok("Username available", null);
                    case "eventLoging":
                        params.addProperty("time", State.iso(System.currentTimeMillis()));
                        state.events.add(params);
                        return ok("Event logged", null);
                    default:
                        break;
                }
                User user = authorization != null && authorization.toLowerCase().startsWith("bearer ")
                        ? state.userByToken(authorization.substring(7).trim()) : null;
                if (user == null) {
                    throw new Failure(401, "Invalid token");
                }
                return call(call, params, user);
            } catch (Failure f) {
                return error(f.status, f.getMessage());
            } catch (RuntimeException e) {
                return error(500, "Server error: " + e);
            }
        }
    }

    private Answer call(String call, JsonObject p, User user) {
        switch (call) {
            case "viewProfile": {
                JsonArray results = new JsonArray();
                results.add(profile(user));
                return ok("Profile", results);
            }
            case "editProfile":
                if (p.has("firstname")) {
                    user.firstname = text(p, "firstname");
                }
                if (p.has("lastname")) {
                    user.lastname = text(p, "lastname");
                }
                if (p.has("phoneNumber")) {
                    user.phoneNumber = text(p, "phoneNumber");
                }
                return ok("Profile updated", profile(user));
            case "ageVerification":
                return ageVerification(p, user);
            case "getSports": {
                JsonArray results = new JsonArray();
                for (JsonObject sport : state.sports.values()) {
                    results.add(pick(sport, "_id", "sportName"));
                }
                return ok("Sports", results);
            }
            case "getCountriesForSport": {
                JsonArray results = new JsonArray();
                for (JsonObject country : state.countries.values()) {
                    if (State.str(country, "sportId").equals(text(p, "sportId"))) {
                        results.add(pick(country, "_id", "countryName"));
                    }
                }
                return ok("Countries", results);
            }
            case "getLeaguesForCountry": {
                JsonArray results = new JsonArray();
                for (JsonObject competition : state.competitions.values()) {
                    if (State.str(competition, "countryId").equals(text(p, "countryId"))) {
                        results.add(pick(competition, "_id", "competitionName"));
                    }
                }
                return ok("Leagues", results);
            }
            case "getTeamsForCompetition":
                return ok("Teams", competitionTeams(competition(text(p, "competitionId")), user));
            case "getTeamsForCompetitionName":
                for (JsonObject competition : state.competitions.values()) {
                    if (State.str(competition, "competitionName").equalsIgnoreCase(text(p, "competitionName"))) {
                        return ok("Teams", competitionTeams(competition, user));
                    }
                }
                throw new Failure(404, "Competition not found");
            case "setFavouriteTeam": {
                JsonObject team = team(text(p, "teamId"));
                String type = text(p, "type");
                if (!"PRIMARY".equals(type) && !"SECONDARY".equals(type)) {
                    throw new Failure(400, "Type must be PRIMARY or SECONDARY");
                }
                user.favourites.put(State.id(team), type);
                return ok(State.str(team, "knownName") + " is now your " + type.toLowerCase() + " team", null);
            }
            case "unSetFavouriteTeam":
                if (user.favourites.remove(text(p, "teamId")) == null) {
                    throw new Failure(404, "Team is not one of your favourites");
                }
                return ok("Team removed from your favourites", null);
            case "getAllFavouriteTeams": {
                JsonArray results = new JsonArray();
                for (String teamId : user.favourites.keySet()) {
                    results.add(teamRow(state.teams.get(teamId), user));
                }
                return ok("Favourite teams", results);
            }
            case "getTeamsDetailsForCompetitionId":
                return ok("Standings", standings(competition(text(p, "competitionId"))));
            case "getPlayersDetailForCompetitionId":
                return ok("Top scorers", scorers(competition(text(p, "competitionId"))));
            case "getPlayerData":
                return ok("Player", playerData(p));
            case "getUpcomingFixtures": {
                String teamId = State.id(team(text(p, "teamId")));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject fixture : state.fixtures.values()) {
                    if (teamId.equals(State.str(fixture, "home")) || teamId.equals(State.str(fixture, "away"))) {
                        list.add(fixture);
                    }
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(state.kickoff(a), state.kickoff(b));
                    }
                });
                JsonArray results = new JsonArray();
                for (JsonObject fixture : list) {
                    results.add(fixtureRow(fixture));
                }
                return ok("Fixtures", results);
            }
            case "getFixtureData":
                return ok("Fixture", fixtureData(fixture(text(p, "fixtureId"))));
            case "getLiveScores": {
                int[] score = state.score(fixture(text(p, "fixtureId")));
                JsonObject row = new JsonObject();
                row.addProperty("homeTeamScore", score[0]);
                row.addProperty("awayTeamScore", score[1]);
                JsonArray results = new JsonArray();
                results.add(row);
                return ok("Live score", results);
            }
            case "getTeamData": {
                JsonObject team = team(text(p, "teamId"));
                JsonObject data = pick(team, "_id", "imageURL", "shirtURL");
                data.addProperty("name", State.str(team, "knownName"));
                data.addProperty("shirtImage", Png.solid(State.str(team, "colour"), 48, 48));
                JsonObject body = new JsonObject();
                body.add("data", data);
                body.addProperty("message", "Team");
                return new Answer(200, body);
            }
            case "getSponsorBillboard":
                return ok("Sponsor billboard", billboard(fixture(text(p, "fixtureId"))));
            case "getAllFormations": {
                JsonArray results = new JsonArray();
                for (JsonObject formation : state.formations.values()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("formationId", State.id(formation));
                    row.addProperty("formationType", State.str(formation, "type"));
                    row.addProperty("formationDisableImage", State.str(formation, "image"));
                    results.add(row);
                }
                return ok("Formations", results);
            }
            case "getFormationById": {
                String formationId = text(p, "formationId");
                if (formationId == null || !state.formations.containsKey(formationId)) {
                    throw new Failure(404, "Formation not found");
                }
                JsonObject row = new JsonObject();
                row.add("positions", positions(formationId));
                row.add("formation", formation(formationId));
                JsonArray results = new JsonArray();
                results.add(row);
                return ok("Formation", results);
            }
            case "getTeamSquad":
            case "getTeamSubstitutes": {
                JsonObject team = team(text(p, "teamId"));
                Pick live = call.equals("getTeamSubstitutes")
                        ? state.pick(user.id, State.id(team), text(p, "fixtureId"), true) : null;
                JsonArray results = new JsonArray();
                for (JsonObject player : state.players.values()) {
                    if (State.id(team).equals(State.str(player, "teamId"))
                            && (live == null || !live.players.containsValue(State.id(player)))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("playerID", State.id(player));
                        row.addProperty("playerName", knownName(player));
                        row.addProperty("playerPosition", State.str(player, "position"));
                        results.add(row);
                    }
                }
                return ok("Squad", results);
            }
            case "getUserPick":
                return ok("Your pick", userPick(p, user));
            case "setUserPick":
                return setUserPick(p, user);
            case "unsetUserPick": {
                Pick pick = state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), bool(p, "isLive"));
                if (pick == null || !pick.players.values().remove(text(p, "playerId"))) {
                    throw new Failure(400, "Player is not in your line-up");
                }
                return ok("Player removed", null);
            }
            case "clearUserPick": {
                Pick pick = state.pickOrNew(user.id, text(p, "teamId"), text(p, "fixtureId"), bool(p, "isLive"));
                pick.players.clear();
                pick.formationId = null;
                return ok("Line-up cleared", null);
            }
            case "getNewFormationWithPlayers": {
                String formationId = text(p, "newFormationId");
                if (formationId == null || !state.formations.containsKey(formationId)) {
                    throw new Failure(404, "Formation not found");
                }
                Pick pick = state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), bool(p, "isLive"));
                if (pick == null || pick.players.isEmpty()) {
                    throw new Failure(404, "No line-up to change");
                }
                state.changeFormation(pick, formationId);
                return ok("Formation changed", null);
            }
            case "createUserAction": {
                String action = text(p, "action");
                if (!"star".equals(action) && !"hairdryer".equals(action) && !"manofmatch".equals(action)) {
                    throw new Failure(400, "Unknown action");
                }
                player(text(p, "playerId"));
                state.addAction(user.id, text(p, "fixtureId"), text(p, "playerId"), action);
                return ok("Action saved", null);
            }
            case "getSubstitutionStatus": {
                Pick live = state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), true);
                if (live != null && live.subs.size() >= 3) {
                    throw new Failure(400, "Subtitute limit exceeded");
                }
                return ok("Substitution allowed", null);
            }
            case "getCylarioFixture": {
                Pick fans = state.fansPick(text(p, "teamId"), text(p, "fixtureId"), bool(p, "isLive"));
                if (fans == null) {
                    throw new Failure(400, "No fan picks for this fixture yet");
                }
                JsonObject results = new JsonObject();
                results.add("lineUpPlayers", lineUp(fans, null));
                results.add("formationId", formation(fans.formationId));
                return ok("Fans' pick", results);
            }
            case "getManagersPick": {
                JsonObject manager = state.managerPick(text(p, "teamId"), text(p, "fixtureId"));
                if (manager == null) {
                    throw new Failure(404, "The manager's pick is not announced yet");
                }
                Pick lineup = state.managerLineup(manager, fixture(text(p, "fixtureId")), true);
                JsonObject results = new JsonObject();
                results.add("players", lineUp(lineup, null));
                results.add("formation", formation(lineup.formationId));
                return ok("Manager's pick", results);
            }
            case "getUserpickPercentage":
                return percentage(state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), false),
                        state.fansPick(text(p, "teamId"), text(p, "fixtureId"), false));
            case "getUserpickAndManagersPickPercentage":
                return percentage(state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), false),
                        managerLineup(p, false));
            case "getCylarioAndManagersPickPercentage":
                return percentage(state.fansPick(text(p, "teamId"), text(p, "fixtureId"), false),
                        managerLineup(p, false));
            case "getUserpickVsCylarioPercentageLive":
                return percentage(state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), true),
                        state.fansPick(text(p, "teamId"), text(p, "fixtureId"), true));
            case "getCylarioVsManagerPickPercentageLive":
                return percentage(state.fansPick(text(p, "teamId"), text(p, "fixtureId"), true),
                        managerLineup(p, true));
            case "getUserpickVsManagerPickPercentageLive":
                return ok("Substitutions", substitutions(p, user));
            case "getMyCommunity": {
                JsonArray results = new JsonArray();
                for (JsonObject community : state.communities.values()) {
                    if (State.str(community, "teamId").equals(text(p, "teamId"))) {
                        JsonObject row = pick(community, "_id", "Name", "Description");
                        JsonArray topicIds = new JsonArray();
                        for (JsonElement topic : community.getAsJsonArray("topics")) {
                            topicIds.add(State.id(topic.getAsJsonObject()));
                        }
                        row.add("topics", topicIds);
                        results.add(row);
                    }
                }
                return ok("Communities", results);
            }
            case "getTopicsByCommunity":
                return topicsByCommunity(p);
            case "getTopicsByFixture": {
                JsonObject fixture = fixture(text(p, "fixtureId"));
                Topic topic = state.fixtureTopic(fixture, State.id(team(text(p, "teamId"))));
                JsonArray results = new JsonArray();
                results.add(topicRow(topic));
                return ok("Topics", results);
            }
            case "chatHistory":
                return chatHistory(p);
            case "getChatsForGroup": {
                Group group = state.groups.get(text(p, "groupId"));
                if (group == null || !group.members.contains(user.id)) {
                    throw new Failure(404, "Chat not found");
                }
                JsonArray chats = new JsonArray();
                for (Post chat : group.chats) {
                    JsonObject row = new JsonObject();
                    row.addProperty("message", chat.message);
                    row.addProperty("time", State.iso(chat.time));
                    row.add("sender", userRef(state.users.get(chat.userId)));
                    chats.add(row);
                }
                JsonObject results = new JsonObject();
                results.add("chats", chats);
                return ok("Chats", results);
            }
            case "getRecentChats":
                return ok("Recent chats", recentChats(user));
            case "getRegisteredContacts": {
                JsonArray contacts = new JsonArray();
                for (User other : state.users.values()) {
                    if (other != user) {
                        JsonObject row = new JsonObject();
                        row.addProperty("status", state.chatUsers.containsValue(other.id) ? "Online" : "Offline");
                        row.addProperty("groupId", state.group(user.id, other.id).id);
                        row.add("userId", userRef(other));
                        contacts.add(row);
                    }
                }
                JsonObject results = new JsonObject();
                results.add("userId", userRef(user));
                results.add("contacts", contacts);
                return ok("Contacts", results);
            }
            case "getUserNotifications":
                return ok("Notifications", notifications(user));
            case "markAllUserNotificationsAsRead":
            case "markAllUserNotificationsAsDeleted":
                for (String notificationId : state.notifications.keySet()) {
                    state.flags(user.id, notificationId)[call.endsWith("Read") ? 0 : 1] = true;
                }
                return ok("Notifications updated", null);
            case "getNotification": {
                JsonObject notification = notification(text(p, "notificationID"));
                JsonObject results = pick(notification, "triggerAgeCheck", "bannerUrl");
                if (notification.has("bannerColour")) {
                    results.addProperty("bannerImage", Png.solid(State.str(notification, "bannerColour"), 300, 120));
                }
                return ok("Notification", results);
            }
            case "updateUserNotification": {
                boolean[] flags = state.flags(user.id, State.id(notification(text(p, "notificationId"))));
                flags[0] |= bool(p, "readStatus");
                flags[1] |= bool(p, "deletedStatus");
                return ok("Notification updated", null);
            }
            case "createNotificationResponse": {
                notification(text(p, "notificationId"));
                if (text(p, "response") == null) {
                    throw new Failure(400, "Please choose an answer");
                }
                p.addProperty("userId", user.id);
                state.answers.add(p);
                return ok("Thank you for your answer", null);
            }
            default:
                throw new Failure(404, "Not found");
        }
    }

    // Account

    private JsonObject register(JsonObject p) {
        String username = text(p, "username");
        String email = text(p, "emailId");
        if (username == null || email == null) {
            throw new Failure(400, "Username and email are required");
        }
        if (state.userByUsername(username) != null) {
            throw new Failure(409, "Username already taken");
        }
        if (state.userByEmail(email) != null) {
            throw new Failure(409, "An account with this email already exists");
        }
        User u = new User();
        u.id = state.newId("u");
        u.username = username;
        u.emailId = email;
        u.password = text(p, "password");
        u.facebookId = text(p, "facebookId");
        u.googleId = text(p, "googleId");
        u.firstname = text(p, "firstname");
        u.lastname = text(p, "lastname");
        state.users.put(u.id, u);
        return session(u);
    }

    private JsonObject login(JsonObject p) {
        String type = text(p, "loginType");
        for (User u : state.users.values()) {
            if ("FACEBOOK".equals(type) ? u.facebookId != null && u.facebookId.equals(text(p, "facebookId"))
                    : "GOOGLE".equals(type) ? u.googleId != null && u.googleId.equals(text(p, "googleId"))
                    : u.emailId.equalsIgnoreCase(String.valueOf(text(p, "email")))
                    && u.password != null && u.password.equals(text(p, "password"))) {
                return session(u);
            }
        }
        throw new Failure(401, "FACEBOOK".equals(type) ? "No account for this Facebook id"
                : "GOOGLE".equals(type) ? "No account for this Google id" : "Invalid email or password");
    }

    private JsonObject session(User u) {
        JsonObject details = new JsonObject();
        details.addProperty("_id", u.id);
        details.addProperty("username", u.username);
        details.addProperty("emailId", u.emailId);
        JsonObject results = new JsonObject();
        results.addProperty("accessToken", state.newToken(u));
        results.add("userDetails", details);
        return results;
    }

    private JsonObject profile(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("firstname", u.firstname);
        o.addProperty("lastname", u.lastname);
        o.addProperty("phoneNumber", u.phoneNumber);
        o.addProperty("dob", u.dob);
        JsonArray defaultTeam = new JsonArray();
        for (Map.Entry<String, String> e : u.favourites.entrySet()) {
            if (e.getValue().equals("PRIMARY")) {
                JsonObject team = state.teams.get(e.getKey());
                JsonObject favourite = pick(team, "_id", "knownName");
                favourite.addProperty("sportId", State.str(state.countries.get(State.str(team, "countryId")), "sportId"));
                JsonObject row = new JsonObject();
                row.add("favouriteTeam", favourite);
                defaultTeam.add(row);
            }
        }
        o.add("defaultTeam", defaultTeam);
        return withoutNulls(o);
    }

    private Answer ageVerification(JsonObject p, User user) {
        String dob = text(p, "dob");
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            born.setTime(f.parse(String.valueOf(dob)));
        } catch (ParseException e) {
            throw new Failure(400, "Please enter your date of birth");
        }
        Calendar adult = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        adult.add(Calendar.YEAR, -18);
        if (born.after(adult)) {
            throw new Failure(403, "You must be 18 or over");
        }
        user.dob = dob;
        return ok("Age verified", null);
    }

    // Teams and competitions

    private JsonArray competitionTeams(JsonObject competition, User user) {
        JsonArray results = new JsonArray();
        for (JsonElement teamId : competition.getAsJsonArray("teams")) {
            results.add(teamRow(state.teams.get(teamId.getAsString()), user));
        }
        return results;
    }

    private JsonObject teamRow(JsonObject team, User user) {
        JsonObject row = pick(team, "_id", "knownName", "imageURL");
        row.addProperty("isPrimaryFavouriteTeam", "PRIMARY".equals(user.favourites.get(State.id(team))));
        row.addProperty("isSecondaryFavouriteTeam", "SECONDARY".equals(user.favourites.get(State.id(team))));
        return row;
    }

    /** The league table from the competition's finished fixtures. */
    private JsonArray standings(JsonObject competition) {
        final Map<String, int[][]> table = new HashMap<>();
        for (JsonElement teamId : competition.getAsJsonArray("teams")) {
            // Per team: home and away rows of {played, won, drawn, lost, scored, conceded}.
            table.put(teamId.getAsString(), new int[2][6]);
        }
        for (JsonObject fixture : state.fixtures.values()) {
            if (State.str(fixture, "competitionId").equals(State.id(competition)) && state.finished(fixture)) {
                int[] score = state.score(fixture);
                record(table.get(State.str(fixture, "home"))[0], score[0], score[1]);
                record(table.get(State.str(fixture, "away"))[1], score[1], score[0]);
            }
        }
        List<String> order = new ArrayList<>(table.keySet());
        Collections.sort(order, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int[] ta = total(table.get(a)), tb = total(table.get(b));
                int c = points(tb) - points(ta);
                if (c == 0) {
                    c = (tb[4] - tb[5]) - (ta[4] - ta[5]);
                }
                return c != 0 ? c : tb[4] - ta[4];
            }
        });
        JsonArray results = new JsonArray();
        for (String teamId : order) {
            int[][] rows = table.get(teamId);
            JsonObject team = state.teams.get(teamId);
            JsonObject mini = new JsonObject();
            mini.addProperty("teamKnownName", State.str(team, "knownName"));
            mini.addProperty("imageURL", State.str(team, "imageURL"));
            mini.addProperty("homePoints", points(rows[0]));
            mini.addProperty("awayPoints", points(rows[1]));
            mini.addProperty("points", points(total(rows)));
            mini.add("overallStats", stats(total(rows)));
            mini.add("homeStats", stats(rows[0]));
            mini.add("awayStats", stats(rows[1]));
            JsonObject row = new JsonObject();
            row.add("teamMini", mini);
            results.add(row);
        }
        return results;
    }

    private static void record(int[] row, int scored, int conceded) {
        row[0]++;
        row[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        row[4] += scored;
        row[5] += conceded;
    }

    private static int[] total(int[][] rows) {
        int[] t = new int[6];
        for (int i = 0; i < 6; i++) {
            t[i] = rows[0][i] + rows[1][i];
        }
        return t;
    }

    private static int points(int[] row) {
        return row[1] * 3 + row[2];
    }

    private static JsonObject stats(int[] row) {
        JsonObject o = new JsonObject();
        o.addProperty("GamesPlayed", row[0]);
        o.addProperty("Wins", row[1]);
        o.addProperty("Draws", row[2]);
        o.addProperty("Losses", row[3]);
        o.addProperty("goalsScored", row[4]);
        o.addProperty("goalsConceded", row[5]);
        o.addProperty("goalDifference", row[4] - row[5]);
        return o;
    }

    /** Goal scorers in the competition's matches so far, most goals first. */
    private JsonArray scorers(JsonObject competition) {
        final Map<String, Integer> goals = new HashMap<>();
        for (JsonObject fixture : state.fixtures.values()) {
            if (State.str(fixture, "competitionId").equals(State.id(competition))) {
                for (JsonObject c : state.commentary(fixture)) {
                    if ("Goal".equals(State.str(c, "Type"))) {
                        String playerId = State.str(c, "playerId");
                        goals.put(playerId, goals.containsKey(playerId) ? goals.get(playerId) + 1 : 1);
                    }
                }
            }
        }
        List<String> order = new ArrayList<>(goals.keySet());
        Collections.sort(order, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = goals.get(b) - goals.get(a);
                return c != 0 ? c : state.playerOrder.get(a) - state.playerOrder.get(b);
            }
        });
        JsonArray results = new JsonArray();
        for (String playerId : order) {
            JsonObject player = state.players.get(playerId);
            JsonObject players = new JsonObject();
            players.addProperty("knownName", knownName(player));
            players.addProperty("imageURL", playerId + ".png");
            players.addProperty("team", State.str(state.teams.get(State.str(player, "teamId")), "knownName"));
            players.addProperty("goals", goals.get(playerId));
            JsonObject row = new JsonObject();
            row.add("players", players);
            results.add(row);
        }
        return results;
    }

    private JsonArray playerData(JsonObject p) {
        String playerId = text(p, "playerId");
        // The live screen sends the JSON text of the player object it was given.
        if (playerId != null && playerId.startsWith("{")) {
            playerId = State.id(new JsonParser().parse(playerId).getAsJsonObject());
        }
        JsonObject player = player(playerId);
        JsonObject team = state.teams.get(State.str(player, "teamId"));
        JsonObject row = pick(player, "firstname", "lastname", "birthdate");
        row.addProperty("name", State.str(player, "firstname") + " " + State.str(player, "lastname"));
        row.addProperty("position", positionName(State.str(player, "position")));
        row.addProperty("age", "" + age(State.str(player, "birthdate")));
        row.addProperty("nationality", State.str(state.countries.get(State.str(team, "countryId")), "countryName"));
        row.addProperty("team", State.str(team, "knownName"));
        row.addProperty("imageURL", State.id(player) + ".png");
        JsonArray results = new JsonArray();
        results.add(row);
        return results;
    }

    private static String positionName(String position) {
        switch (position) {
            case "G":
                return "Goalkeeper";
            case "D":
                return "Defender";
            case "M":
                return "Midfielder";
            default:
                return "Attacker";
        }
    }

    private static int age(String birthdate) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int years = now.get(Calendar.YEAR) - Integer.parseInt(birthdate.substring(0, 4));
        int monthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return monthDay < Integer.parseInt(birthdate.substring(5, 7) + birthdate.substring(8, 10)) ? years - 1 : years;
    }

    private static String knownName(JsonObject player) {
        return State.str(player, "firstname").charAt(0) + ". " + State.str(player, "lastname");
    }

    // Fixtures

    private JsonObject fixtureRow(JsonObject fixture) {
        JsonObject home = state.teams.get(State.str(fixture, "home"));
        JsonObject away = state.teams.get(State.str(fixture, "away"));
        JsonObject competition = state.competitions.get(State.str(fixture, "competitionId"));
        long kickoff = state.kickoff(fixture);
        int[] score = state.score(fixture);
        JsonObject row = new JsonObject();
        row.addProperty("fixtureID", State.id(fixture));
        row.addProperty("fixtureDate", State.utc("yyyy-MM-dd", kickoff));
        row.addProperty("fixtureTime", State.utc("HH:mm", kickoff));
        row.addProperty("fixtureLocal", State.str(home, "knownName"));
        row.addProperty("fixtureVisitor", State.str(away, "knownName"));
        row.addProperty("fixtureLocalId", State.id(home));
        row.addProperty("fixtureVisitorId", State.id(away));
        row.addProperty("fixtureLocalLogo", State.str(home, "imageURL"));
        row.addProperty("fixtureVisitorLogo", State.str(away, "imageURL"));
        row.addProperty("fixtureLocalScore", "" + score[0]);
        row.addProperty("fixtureVisitorScore", "" + score[1]);
        row.addProperty("fixtureVenue", State.str(home, "venue"));
        row.addProperty("fixtureType", State.str(competition, "type"));
        row.addProperty("competitionName", State.str(competition, "competitionName"));
        row.addProperty("competitionId", State.id(competition));
        row.addProperty("isPostPoned", "" + fixture.get("postponed").getAsBoolean());
        row.addProperty("fixtureDateOLD", State.utc("yyyy-MM-dd", kickoff));
        return row;
    }

    private JsonObject fixtureData(JsonObject fixture) {
        JsonObject results = new JsonObject();
        results.addProperty("matchStatus", state.finished(fixture) ? "Finished"
                : state.started(fixture) ? "In play" : "Not started");
        if (state.started(fixture)) {
            JsonArray commentaries = new JsonArray();
            List<JsonObject> list = state.commentary(fixture);
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject row = pick(list.get(i), "Type", "description");
                row.addProperty("minsInMatch", list.get(i).get("minute").getAsInt() + "'");
                commentaries.add(row);
            }
            results.add("commentaries", commentaries);
        }
        return results;
    }

    private JsonObject billboard(JsonObject fixture) {
        JsonObject b = state.billboards.get(State.str(fixture, "competitionId"));
        JsonObject results = new JsonObject();
        results.addProperty("sponserLeftImage", Png.solid(State.str(b, "leftColour"), 120, 40));
        results.addProperty("sponserRightImage", Png.solid(State.str(b, "rightColour"), 120, 40));
        results.addProperty("sponserLeftImageFull", Png.solid(State.str(b, "leftColour"), 360, 180));
        results.addProperty("sponserRightImageFull", Png.solid(State.str(b, "rightColour"), 360, 180));
        results.addProperty("sponserLeftLink", State.str(b, "leftLink"));
        results.addProperty("sponserRightLink", State.str(b, "rightLink"));
        return results;
    }

    // Picks

    private JsonObject formation(String formationId) {
        JsonObject formation = state.formations.get(formationId);
        return pick(formation, "_id", "type");
    }

    private JsonArray positions(String formationId) {
        JsonArray list = new JsonArray();
        for (String positionId : state.formationPositions(formationId)) {
            list.add(state.positions.get(positionId));
        }
        return list;
    }

    /**
     * Line-up rows {playerId: {_id, lastname, userActions}, positionId: {_id, PosX,
     * PosY}} in pitch order; actions are the given user's for the pick's fixture.
     */
    private JsonArray lineUp(Pick pick, String actionsOf) {
        JsonArray list = new JsonArray();
        for (String positionId : state.formationPositions(pick.formationId)) {
            String playerId = pick.players.get(positionId);
            if (playerId == null) {
                continue;
            }
            JsonObject player = state.players.get(playerId);
            JsonObject playerRef = pick(player, "_id", "lastname");
            if (actionsOf != null) {
                List<String> actions = state.actions(actionsOf, pick.fixtureId, playerId);
                if (!actions.isEmpty()) {
                    JsonArray userActions = new JsonArray();
                    for (String action : actions) {
                        JsonObject a = new JsonObject();
                        a.addProperty("action", action);
                        userActions.add(a);
                    }
                    playerRef.add("userActions", userActions);
                }
            }
            JsonObject row = new JsonObject();
            row.add("playerId", playerRef);
            row.add("positionId", state.positions.get(positionId));
            list.add(row);
        }
        return list;
    }

    private JsonObject userPick(JsonObject p, User user) {
        Pick pick = state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), bool(p, "isLive"));
        JsonObject results = new JsonObject();
        if (pick == null || pick.players.isEmpty()) {
            results.add("lineUpPlayers", new JsonArray());
            return results;
        }
        results.add("lineUpPlayers", lineUp(pick, user.id));
        results.add("positions", positions(pick.formationId));
        results.add("formation", formation(pick.formationId));
        return results;
    }

    private Answer setUserPick(JsonObject p, User user) {
        String teamId = State.id(team(text(p, "teamId")));
        String fixtureId = State.id(fixture(text(p, "fixtureId")));
        String positionId = text(p, "positionId");
        String newPlayerId = text(p, "newPlayerId");
        String oldPlayerId = text(p, "oldPlayerId");
        boolean live = bool(p, "isLive");
        if (positionId == null || !state.positions.containsKey(positionId)) {
            throw new Failure(400, "Unknown position");
        }
        if (!teamId.equals(State.str(player(newPlayerId), "teamId"))) {
            throw new Failure(400, "Player is not in this team's squad");
        }
        Pick pick = state.pickOrNew(user.id, teamId, fixtureId, live);
        if (pick.players.isEmpty()) {
            pick.formationId = state.positionFormation.get(positionId);
        }
        if (!state.positionFormation.get(positionId).equals(pick.formationId)) {
            throw new Failure(400, "Position is not in your formation");
        }
        if (pick.players.containsValue(newPlayerId)) {
            throw new Failure(400, "Player already used");
        }
        if (pick.players.containsKey(positionId)) {
            throw new Failure(400, "Position already used");
        }
        pick.players.put(positionId, newPlayerId);
        if (live && oldPlayerId != null && !oldPlayerId.equals("0")) {
            pick.subs.add(new String[]{newPlayerId, oldPlayerId});
        }
        return ok("Player set", null);
    }

    private Pick managerLineup(JsonObject p, boolean withSubs) {
        JsonObject manager = state.managerPick(text(p, "teamId"), text(p, "fixtureId"));
        return manager == null ? null : state.managerLineup(manager, fixture(text(p, "fixtureId")), withSubs);
    }

    private Answer percentage(Pick a, Pick b) {
        JsonObject results = new JsonObject();
        results.addProperty("percentage", State.percentage(a, b));
        return ok("Percentage", results);
    }

    private JsonObject substitutions(JsonObject p, User user) {
        JsonArray userSubs = new JsonArray();
        Pick live = state.pick(user.id, text(p, "teamId"), text(p, "fixtureId"), true);
        if (live != null) {
            for (String[] sub : live.subs) {
                userSubs.add(substitution(sub[0], sub[1]));
            }
        }
        JsonArray managerSubs = new JsonArray();
        JsonObject manager = state.managerPick(text(p, "teamId"), text(p, "fixtureId"));
        if (manager != null) {
            for (JsonObject sub : state.managerSubs(manager, fixture(text(p, "fixtureId")))) {
                managerSubs.add(substitution(State.str(sub, "in"), State.str(sub, "out")));
            }
        }
        JsonObject results = new JsonObject();
        results.add("userPickSub", userSubs);
        results.add("managerPickSub", managerSubs);
        return results;
    }

    private JsonObject substitution(String in, String out) {
        JsonObject playerIn = new JsonObject();
        playerIn.addProperty("knownName", knownName(state.players.get(in)));
        JsonObject playerOut = new JsonObject();
        playerOut.addProperty("knownName", knownName(state.players.get(out)));
        JsonObject row = new JsonObject();
        row.add("playerInId", playerIn);
        row.add("playerOutId", playerOut);
        return row;
    }

    // Communities and chat

    private JsonObject topicRow(Topic topic) {
        JsonObject row = new JsonObject();
        row.addProperty("_id", topic.id);
        row.addProperty("name", topic.name);
        row.addProperty("createdDate", State.iso(topic.created));
        return row;
    }

    private Answer topicsByCommunity(JsonObject p) {
        final String communityId = text(p, "communityID");
        if (communityId == null || !state.communities.containsKey(communityId)) {
            throw new Failure(404, "Community not found");
        }
        List<Topic> list = new ArrayList<>();
        for (Topic topic : state.topics.values()) {
            if (communityId.equals(topic.communityId)) {
                list.add(topic);
            }
        }
        final boolean hot = "HOT".equals(text(p, "type"));
        Collections.sort(list, new Comparator<Topic>() {
            @Override
            public int compare(Topic a, Topic b) {
                return hot ? state.posts(b.id).size() - state.posts(a.id).size() : Long.compare(b.created, a.created);
            }
        });
        JsonArray rows = new JsonArray();
        for (Topic topic : list) {
            JsonObject row = topicRow(topic);
            List<String> posters = new ArrayList<>();
            JsonArray messages = new JsonArray();
            for (Post post : state.posts(topic.id)) {
                messages.add(post.message);
                if (!posters.contains(post.userId)) {
                    posters.add(post.userId);
                }
            }
            row.addProperty("activeUserCount", posters.size());
            row.add("communityPosts", messages);
            rows.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("results", rows);
        body.add("data", rows);
        body.addProperty("message", "Topics");
        return new Answer(200, body);
    }

    private Answer chatHistory(JsonObject p) {
        String topicId = text(p, "topicId");
        if (topicId == null || !state.topics.containsKey(topicId)) {
            throw new Failure(404, "Topic not found");
        }
        JsonArray cylarioPosts = new JsonArray();
        JsonArray communityPosts = new JsonArray();
        for (Post post : state.posts(topicId)) {
            JsonObject row = new JsonObject();
            row.addProperty("message", post.message);
            row.add("userId", userRef(state.users.get(post.userId)));
            ("cylario".equals(post.chatType) ? cylarioPosts : communityPosts).add(row);
        }
        JsonObject item = new JsonObject();
        item.add("cylarioPosts", cylarioPosts);
        item.add("communityPosts", communityPosts);
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("message", "Chat history");
        return new Answer(200, body);
    }

    private JsonObject recentChats(User user) {
        List<Group> list = new ArrayList<>();
        for (Group g : state.groups.values()) {
            if (g.members.contains(user.id) && !g.chats.isEmpty()) {
                list.add(g);
            }
        }
        Collections.sort(list, new Comparator<Group>() {
            @Override
            public int compare(Group a, Group b) {
                return Long.compare(last(b).time, last(a).time);
            }
        });
        JsonArray chats = new JsonArray();
        for (Group g : list) {
            JsonArray members = new JsonArray();
            for (String memberId : g.members) {
                JsonObject member = new JsonObject();
                member.add("memberId", userRef(state.users.get(memberId)));
                members.add(member);
            }
            JsonObject lastChat = new JsonObject();
            lastChat.addProperty("message", last(g).message);
            lastChat.addProperty("time", State.iso(last(g).time));
            JsonObject row = new JsonObject();
            row.addProperty("_id", g.id);
            row.addProperty("lastActivatedTime", State.iso(last(g).time));
            row.add("groupMembers", members);
            row.add("chats", lastChat);
            chats.add(row);
        }
        JsonObject results = new JsonObject();
        results.add("userData", userRef(user));
        results.add("chats", chats);
        return results;
    }

    private static Post last(Group g) {
        return g.chats.get(g.chats.size() - 1);
    }

    private static JsonObject userRef(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("username", u.username);
        return o;
    }

    // Notifications and social feed

    private JsonArray notifications(User user) {
        JsonArray results = new JsonArray();
        for (JsonObject n : state.notifications.values()) {
            boolean[] flags = state.flags(user.id, State.id(n));
            if (flags[1]) {
                continue;
            }
            JsonObject notification = pick(n, "_id", "notificationType", "notificationTitle",
                    "notificationMessage", "triggerAgeCheck", "questionnaires");
            notification.addProperty("notificationIcon", Png.solid(State.str(n, "iconColour"), 32, 32));
            JsonObject row = new JsonObject();
            row.add("notificationId", notification);
            row.addProperty("isRead", flags[0]);
            results.add(row);
        }
        return results;
    }

    private JsonArray social(JsonObject p) {
        JsonArray results = new JsonArray();
        for (JsonObject post : state.social) {
            if (State.str(post, "teamId").equals(text(p, "q"))) {
                results.add(pick(post, "username", "refrer", "text", "userpic", "expanded_url", "title",
                        "is_media", "media", "ago"));
            }
        }
        return results;
    }

    // Lookups and helpers

    private JsonObject team(String id) {
        JsonObject team = id == null ? null : state.teams.get(id);
        if (team == null) {
            throw new Failure(404, "Team not found");
        }
        return team;
    }

    private JsonObject competition(String id) {
        JsonObject competition = id == null ? null : state.competitions.get(id);
        if (competition == null) {
            throw new Failure(404, "Competition not found");
        }
        return competition;
    }

    private JsonObject fixture(String id) {
        JsonObject fixture = state.fixture(id);
        if (fixture == null) {
            throw new Failure(404, "Fixture not found");
        }
        return fixture;
    }

    private JsonObject player(String id) {
        JsonObject player = id == null ? null : state.players.get(id);
        if (player == null) {
            throw new Failure(404, "Player not found");
        }
        return player;
    }

    private JsonObject notification(String id) {
        JsonObject notification = id == null ? null : state.notifications.get(id);
        if (notification == null) {
            throw new Failure(404, "Notification not found");
        }
        return notification;
    }

    private static String text(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** A copy of the given keys of o that are present. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                copy.add(key, o.get(key));
            }
        }
        return copy;
    }

    private static JsonObject withoutNulls(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                copy.add(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    private static Answer error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Answer(status, body);
    }

    private static Answer ok(String message, JsonElement results) {
        JsonObject body = new JsonObject();
        if (results != null) {
            body.add("results", results);
        }
        body.addProperty("message", message);
        return new Answer(200, body);
    }
}
