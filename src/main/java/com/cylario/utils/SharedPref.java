/*
 * Static helpers that store and read single values in the app's default SharedPreferences, each
 * call fetching that shared instance from the given Context. Every setter writes through an editor
 * and calls apply, which updates the in-memory values at once and writes to disk in the
 * background. Getters return an empty string, 0 or false for a missing key, and getLeague falls
 * back to "other". Setters and getters are paired only through the literal key strings they share,
 * so renaming a key on one side alone breaks the pair. setDefaultTeam, setFavoriteTeam,
 * setFixtureDetails and setLeague write several keys in one editor, so those keys are applied
 * together.
 */
package com.cylario.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPref {


    /**
     * Splash compares this value with Values.LOGGED_IN ignoring case; any other value, including
     * none, sends the user to WalkThrough.
     */
    public static void set_Logged(Context activity, String Logged) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("Logged", Logged);
        edit.apply();
    }

    /**
     * A null passed to set_Logged removes the key, since putString with null acts as remove, so
     * this still returns an empty string instead of null.
     */
    public static String get_Logged(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("Logged", "");
    }
    /**
     * Store the raw token only; Splash adds the "bearer " prefix when it builds the request.
     */
    public static void setUserToken(Context activity, String UserToken) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("UserToken", UserToken);
        edit.apply();
    }

    /**
     * Returns an empty string when no token was stored, which Splash still sends after the prefix.
     */
    public static String getUserToken(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("UserToken", "");
    }

    /**
     * Stored as free text; nothing in this class limits which strings are valid.
     */
    public static void setUserNew(Context activity, String UserNew) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("UserNew", UserNew);
        edit.apply();
    }

    public static String getUserNew(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("UserNew", "");
    }


    /**
     * Writes the id, name and sport id under three keys in one editor, so they are applied
     * together; Splash calls this together with setFavoriteTeam using the same three values.
     */
    public static void setDefaultTeam(Context activity, String defaultTeamId, String defaultTeamName, String defaultTeamSportId) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("defaultTeamId", defaultTeamId);
        edit.putString("defaultTeamName", defaultTeamName);
        edit.putString("defaultTeamSportId", defaultTeamSportId);
        edit.apply();
    }

    /**
     * Uses its own favoriteTeam keys, so the favourite can later diverge from the default team
     * when only one setter is called.
     */
    public static void setFavoriteTeam(Context activity, String favoriteTeamId, String favoriteTeamName, String favoriteTeamSportId) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("favoriteTeamId", favoriteTeamId);
        edit.putString("favoriteTeamName", favoriteTeamName);
        edit.putString("favoriteTeamSportId", favoriteTeamSportId);
        edit.apply();
    }

    /**
     * This getter and the two after it read back the keys written by setDefaultTeam, each
     * returning an empty string when nothing was saved.
     */
    public static String getDefaultTeamId(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("defaultTeamId", "");
    }

    public static String getDefaultTeamName(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("defaultTeamName", "");
    }
    public static String getDefaultTeamSportID(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("defaultTeamSportId", "");
    }
    /**
     * This getter and the two after it read back the keys written by setFavoriteTeam.
     */
    public static String getFavoriteTeamId(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("favoriteTeamId", "");
    }

    public static String getFavoriteTeamName(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("favoriteTeamName", "");
    }
    public static String getFavoriteTeamSportID(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("favoriteTeamSportId", "");
    }
    /**
     * Stored as text rather than a boolean; Splash treats only "true", in any letter case, as set,
     * and then leaves the saved default and favourite teams alone.
     */
    public static void setisOtherTeamSelected(Context activity, String isOtherTeamSelected) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("isOtherTeamSelected", isOtherTeamSelected);
        edit.apply();
    }

    /**
     * Returns an empty string when never set, which Splash reads the same as not selected.
     */
    public static String getisOtherTeamSelected(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("isOtherTeamSelected", "");
    }


    /**
     * Stored as text like the team flag, with an empty string as the default when read.
     */
    public static void setisOtherFixtureSelected(Context activity, String isOtherFixtureSelected) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("isOtherFixtureSelected", isOtherFixtureSelected);
        edit.apply();
    }

    public static String getisOtherFixtureSelected(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("isOtherFixtureSelected", "");
    }


    /**
     * Writes all thirteen values in one editor; the keys are plain names such as "type" and
     * "venue" in the shared default file, so any other code writing the same key name overwrites
     * the stored fixture value.
     */
    public static void setFixtureDetails(Context activity, String otherFixtureId, String otherFixtureName, String otherFixtureTime, String otherFixtureDate,String visitorTeamId,String localTeamId,String visitorTeamName,String localTeamName,String isPostPoned,String venue,String type,String fixtureDateOLD,String competitionId) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putString("otherFixtureId", otherFixtureId);
        edit.putString("otherFixtureName", otherFixtureName);
        edit.putString("otherFixtureTime", otherFixtureTime);
        edit.putString("otherFixtureDate", otherFixtureDate);
        edit.putString("visitorTeamId", visitorTeamId);
        edit.putString("localTeamId", localTeamId);
        edit.putString("visitorTeamName", visitorTeamName);
        edit.putString("localTeamName", localTeamName);
        edit.putString("isPostPoned", isPostPoned);
        edit.putString("type", type);
        edit.putString("venue", venue);
        edit.putString("fixtureDateOLD", fixtureDateOLD);
        edit.putString("competitionId", competitionId);
        edit.apply();
    }


    /**
     * Each fixture getter from here on reads one key written by setFixtureDetails and returns an
     * empty string when it is absent.
     */
    public static String getFixtureCompetitionId(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("competitionId", "");
    }
    public static String getFixtureVenue(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("venue", "");
    }
    public static String getFixtureDateOLD(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("fixtureDateOLD", "");
    }

    public static String getFixtureType(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("type", "");
    }

    public static String getFixturePostponed(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("isPostPoned", "");
    }



    public static String getFixturevisitorTeamName(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("visitorTeamName", "");
    }
    public static String getFixturelocalTeamName(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("localTeamName", "");
    }

    /**
     * The id, name, time and date getters read the keys with the "otherFixture" prefix, not names
     * matching the getters.
     */
    public static String getFixtureId(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("otherFixtureId", "");
    }
    public static String getFixtureName(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("otherFixtureName", "");
    }
    public static String getFixtureTime(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("otherFixtureTime", "");
    }
    public static String getFixtureDate(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("otherFixtureDate", "");
    }
    public static String getvisitorTeamId(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("visitorTeamId", "");
    }
    public static String getlocalTeamId(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getString("localTeamId", "");
    }
    /**
     * Stored as an int; getposition returns 0 when nothing was saved, so a stored 0 and no value
     * cannot be told apart.
     */
    public static void setPosition(Context activity, int position) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putInt("position", position);
        edit.apply();
    }

    /**
     * The parameter order is Europa, then Champions, then other; the editor writes them under
     * their own keys, so that order matters only to callers.
     */
    public static void setLeague(Context activity,boolean isOnEuropa ,boolean isOnChampions, boolean other ) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putBoolean("isOnChampions", isOnChampions);
        edit.putBoolean("isOnEuropa", isOnEuropa);
        edit.putBoolean("other", other);
        edit.apply();
    }

    public static int getposition(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getInt("position", 0);
    }
    /**
     * Collapses the stored flags to a single string, with Champions taking priority:
     * setLeague(ctx, true, true, false) yields "isOnChampions", setLeague(ctx, true, false, false)
     * yields "isOnEuropa", and all false yields "other".
     */
    public static String getLeague( Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean isOnChampions = spref.getBoolean("isOnChampions", false);
        boolean isOnEuropa = spref.getBoolean("isOnEuropa", false);
        boolean other = spref.getBoolean("other", false);
        String league="";
        if(isOnChampions){
            league="isOnChampions";
        }else if (isOnEuropa){
            league="isOnEuropa";
        }
        else{
            league="other";
        }
        return league;
    }

    /**
     * Uses the key "state"; getState returns false when nothing was saved.
     */
    public static void setState(Context activity, boolean state) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        edit.putBoolean("state", state);
        edit.apply();
    }

    public static boolean getState(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getBoolean("state", false);
    }


    public static void setStateCylario(Context activity, boolean state) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = spref.edit();
        // The key is "setStateCylario", apart from the "state" key used by setState.
        edit.putBoolean("setStateCylario", state);
        edit.apply();
    }

    /**
     * Reads the same key that setStateCylario writes and returns false when it is absent.
     */
    public static boolean getStateCylario(Context activity) {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
        return spref.getBoolean("setStateCylario", false);
    }


}
