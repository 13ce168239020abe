/*
 * Holds constants and mutable static fields that act as process-wide state shared between screens.
 * Splash fills the MY_* profile fields and clears sample_user_pic_available when a profile has no
 * photo, resets isPopCylarioAlertVisible on each launch, and compares the stored login value with
 * LOGGED_IN. Most fields are neither final nor private, so any class can reassign them, and they
 * live only in memory, returning to their initial values when the process restarts.
 */
package com.cylario.utils;

public class Values {


    /**
     * Only these two ints and the three URL strings below are final; every other field here can be
     * reassigned.
     */
    public static final int GOOGLE_SIGN_IN = 7;
    public static final int REQUEST_PERMISSIONS = 20;
    /**
     * Three fixed base URLs; no code in this class chooses between them.
     */
    public static final String URL_SOCIAL_DEV = "http://203.0.113.10:8080/";
    public static final String URL_SOCIAL_UAT = "http://203.0.113.12:8080/";
    public static final String URL_SOCIAL_NEW = "http://203.0.113.11:8080/";
    /**
     * These use the boxed Boolean type; they start non-null, but if null were assigned, using them
     * in a condition would throw NullPointerException on unboxing.
     */
    public static Boolean isBaseUrlPressed = false;
    public static Boolean isFixtureFragmentOpen = false;
    public static Boolean isCommunityFragmentOpen = false;
    public static Boolean isLiveChecked = false;
    public static Boolean isFixturePresent = true;
    public static boolean isLastOnLive = true;
    public static boolean isLastOnPre = false;
    public static boolean isLiveCheckedCylario = false;

    // event labels
    public static String userSignIn = "userSignIn";
    public static String accountCreationComplete = "accountCreationComplete";
    public static String applicationStarted = "applicationStarted";
    public static String accountCreationStart = "accountCreationStart";
    public static String teamSelection = "teamSelection";
    public static String communitySelected = "communitySelected";
    public static String topicSelected = "topicSelected";
    public static String fixtureSelection = "fixtureSelection";
    public static String billboardOpened = "billboardOpened";
    public static String billboardSelected = "billboardSelected";
    public static String managersPick = "managersPick";
    public static String cylaRio = "cylaRio";
    public static String alertClicked = "alertClicked";
    public static String alertBannerView = "alertBannerView";
    public static String alertLinkClicks = "alertLinkClicks";


    public static String LOGIN_TYPE_SIMPLE = "SIMPLE";
    public static String LOGIN_TYPE_FACEBOOK = "FACEBOOK";
    public static String LOGIN_TYPE_GOOGLE = "GOOGLE";
    /**
     * Splash compares the stored login value with this ignoring case; since the field is not
     * final, reassigning it would change that check.
     */
    public static String LOGGED_IN = "LoggedIn";
    public static String SELECTED_COMMUNITY_ID = "";
    public static String SELECTED_TOPIC_ID = "";
    public static String SELECTED_TOPIC_NAME = "";
    /**
     * Splash overwrites these from the profile response; the name fields become an empty string
     * when absent, while MY_USERNAME_DOB is only written when present.
     */
    public static String MY_USERNAME = "";
    public static String MY_USERNAME_ID = "";
    public static String MY_USERNAME_DOB = "";
    public static String MY_firstname = "";
    public static String My_lastname = "";
    public static String my_phone_number = "";



    /**
     * The four groups of elapsed fields all start as empty strings and are not assigned anywhere
     * in this class.
     */
    public static String elapsedDays = "";
    public static String elapsedHours = "";
    public static String elapsedMinutes = "";
    public static String elapsedSeconds = "";

    public static String elapsedDaysReal = "";
    public static String elapsedHoursReal = "";
    public static String elapsedMinutesReal = "";
    public static String elapsedSecondsReal = "";

    public static String elapsedDaysLive = "";
    public static String elapsedHoursLive = "";
    public static String elapsedMinutesLive = "";
    public static String elapsedSecondsLive = "";

    public static String elapsedDaysLiveExtended = "";
    public static String elapsedHoursLiveExtended = "";
    public static String elapsedMinutesLiveExtended = "";
    public static String elapsedSecondsLiveExtended = "";


    /**
     * Boxed Double fields are null until assigned, so unboxing them before that throws
     * NullPointerException.
     */
    public static Double userLatitude;
    public static Double userLongitude;

    public static String webUrl = "";


    public static String notificationId = "";
    public static String notificationTitle = "";
    public static String notificationMessage = "";
    public static String notificationType = "";
    public static String notificationIcon = "";
    public static String triggerAgeCheck = "";
    public static String questionnaires = "";
    public static String notificationIsRead = "";

    public static String checkFirstName = "";
    public static String checkLastName = "";

    /**
     * Starts true; Splash sets it to false for a profile without a photo, and no code in this
     * document sets it back to true.
     */
    public static boolean sample_user_pic_available = true;
    public static int unReadcount = 0;

    /**
     * Splash sets this to false each time it starts.
     */
    public static boolean isPopCylarioAlertVisible = false;


    public static String staticImage = "http://images.example/resources/team/logo/noImage.png";

    public static String imageURLFront = "http://images.example";

    public static long DeadlineRemainingTime = -1L;

    public static long DeadlineRemainingTimeEnd = -1L;

    public static long DeadlineNewCounter = -1L;


    public static boolean isUpcomingFixturePresent = true;

    public static boolean isContactsUploaded = false;




    /**
     * isUAT, imageResource and the two season paths are plain fields; no code in this class
     * combines them.
     */
    public static boolean isUAT = true;
    public static String imageResource = "";
    public static String imageResourceUAT= "/resources/season/2016_17/";
    public static String imageResourceQA = "/resources/season/2017_18/";
    /**
     * Declares two independent boolean fields in one statement, both starting false.
     */
    public static boolean isOnEuropa = false,isOnChampions=false;

    public static String teamLogo = "";
    public static String teamShirtImage = "";


    public static boolean isOnNew = false;


}
