package com.cylario.MainPack;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylario.AllFragments.AlertFragment;
import com.cylario.AllFragments.AllCommunityFragment;
import com.cylario.AllFragments.ChatFragmentAmeliorated;
import com.cylario.AllFragments.FixtureFragment;
import com.cylario.AllFragments.LivePickFragmentAmeliorated;
import com.cylario.AllFragments.SocialFragment;
import com.cylario.AllFragments.YourPickFragmentAmeliorated;
import com.cylario.BaseActivity;
import com.cylario.MenuFragments.AllTeamsFragment;
import com.cylario.MenuFragments.FindFriendFragment;
import com.cylario.MenuFragments.MyTeamsFragment;
import com.cylario.MenuFragments.NewLeaguesFragment;
import com.cylario.MenuFragments.RecentChatFragment;
import com.cylario.MenuFragments.SportsFragment;
import com.cylario.MenuFragments.StandingFragment;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.GetFixtureTask;
import com.cylario.TaskPack.GetSquadTask;
import com.cylario.TaskPack.GetTeamDataTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub: every in-app screen goes into fragmentMain, under the chat switch and above the tab
 * bar, with the other screens in the options menu. It also keeps the fixture, countdown,
 * formation, squad, sponsor and team state that the screens read from its static fields.
 * The constructor and field initializers need no Context, because FindFriendAdapter creates an
 * instance with new.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Times relative to kick-off: the pick deadline falls 15 minutes before it, play ends 90
     * minutes after it and the match, half-time included, 105 minutes after it.
     */
    private static final long DEADLINE_BEFORE_KICK_OFF = 15 * 60 * 1000L;
    private static final long PLAY_TIME = 90 * 60 * 1000L;
    private static final long MATCH_TIME = 105 * 60 * 1000L;

    /**
     * Keys of each fixture in the getUpcomingFixtures answer, copied as they are into
     * userFixtureListArr.
     */
    private static final String[] FIXTURE_KEYS = {"fixtureID", "fixtureDate", "fixtureTime", "fixtureLocal",
            "fixtureVisitor", "fixtureLocalId", "fixtureVisitorId", "fixtureLocalLogo", "fixtureVisitorLogo",
            "fixtureLocalScore", "fixtureVisitorScore", "fixtureVenue", "fixtureType", "competitionName",
            "competitionId", "isPostPoned", "fixtureDateOLD"};

    /**
     * These lists are cleared and refilled in place and never replaced, so a screen holding one of
     * them sees each new load.
     */
    public static ArrayList<HashMap<String, String>> userFixtureListArr = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> userFormationListArr = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> userGoalKeeperListArr = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> userDefenderListArr = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> userMidFielderListArr = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> userAttackerListArr = new ArrayList<>();

    public static Bitmap decodedByteSponserLeftImage;
    public static Bitmap decodedByteSponserRightImage;
    public static Bitmap decodedByteSponserLeftImageFull;
    public static Bitmap decodedByteSponserRightImageFull;
    public static String sponserLeftLink;
    public static String sponserRightLink;
    /**
     * The team shirt drawn on the outfield pitch slots.
     */
    public static Bitmap decodedByteImage;

    /**
     * Before the pick deadline.
     */
    public static boolean isCounterStarted = false;
    /**
     * From the deadline to kick-off.
     */
    public static boolean isActualCounterStarted = false;
    /**
     * From the deadline to the end of the match.
     */
    public static boolean isLiveCounterStarted = false;
    /**
     * Until the end of the match.
     */
    public static boolean isLive90 = false;
    /**
     * From the deadline (15 minutes before kick-off) to the end of play, while player ratings are
     * open.
     */
    public static boolean isMinus15 = false;

    TextView tabPick, tabLivePick, tabChat, tabSocial, tvAlertCount, tvRecentChats, tvFindFriends;
    LinearLayout tabAlert, llMainTabs, llChatView;

    ApiInterface apiService;
    Handler counterHandler;
    Runnable counterRunnable;
    /**
     * Kick-off of the current fixture on the SystemClock.elapsedRealtime scale, so the counters
     * follow that clock once it is set.
     */
    long kickOffClock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragments take FacebookSdk.getApplicationContext(), which a returning user never got
        // from SignUp.
        FacebookSdk.sdkInitialize(getApplicationContext());

        tabPick = (TextView) findViewById(R.id.tabPick);
        tabLivePick = (TextView) findViewById(R.id.tabLivePick);
        tabChat = (TextView) findViewById(R.id.tabChat);
        tabSocial = (TextView) findViewById(R.id.tabSocial);
        tabAlert = (LinearLayout) findViewById(R.id.tabAlert);
        tvAlertCount = (TextView) findViewById(R.id.tvAlertCount);
        llMainTabs = (LinearLayout) findViewById(R.id.llMainTabs);
        llChatView = (LinearLayout) findViewById(R.id.llChatView);
        tvRecentChats = (TextView) findViewById(R.id.tvRecentChats);
        tvFindFriends = (TextView) findViewById(R.id.tvFindFriends);
        tabPick.setOnClickListener(this);
        tabLivePick.setOnClickListener(this);
        tabChat.setOnClickListener(this);
        tabSocial.setOnClickListener(this);
        tabAlert.setOnClickListener(this);
        tvRecentChats.setOnClickListener(this);
        tvFindFriends.setOnClickListener(this);

        // Created in onCreate on the main thread, so each tick runs on the UI thread.
        counterHandler = new Handler();
        counterRunnable = new Runnable() {
            public void run() {
                updateCounters();
                // Reposting from inside run keeps a single tick chain going. startCounters removes
                // the pending tick before starting again, so two chains never run together.
                counterHandler.postDelayed(this, 1000);
            }
        };

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The start-up calls run one after another (fixtures, formations, sponsor, team data),
        // then the first screen opens with that state in place.
        getUpcomingFixtures();
    }

    @Override
    protected void onDestroy() {
        // The pending tick holds this activity. Without removing it, ticks would go on after
        // destruction.
        counterHandler.removeCallbacks(counterRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every tap builds a new fragment, even for the tab already shown, so that screen reloads.
        if (v == tabPick) {
            showScreen(new YourPickFragmentAmeliorated());
        } else if (v == tabLivePick) {
            showScreen(new LivePickFragmentAmeliorated());
        } else if (v == tabChat) {
            showScreen(new ChatFragmentAmeliorated());
        } else if (v == tabSocial) {
            showScreen(new SocialFragment());
        } else if (v == tabAlert) {
            showScreen(new AlertFragment());
        } else if (v == tvRecentChats) {
            showScreen(new RecentChatFragment());
        } else if (v == tvFindFriends) {
            showScreen(new FindFriendFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Fragment fragment = null;
        if (id == R.id.menuFixtures) {
            fragment = new FixtureFragment();
        } else if (id == R.id.menuMyTeams) {
            fragment = new MyTeamsFragment();
        } else if (id == R.id.menuAllTeams) {
            fragment = new AllTeamsFragment();
        } else if (id == R.id.menuStandings) {
            fragment = new StandingFragment();
        } else if (id == R.id.menuSports) {
            fragment = new SportsFragment();
        } else if (id == R.id.menuCommunities) {
            fragment = new AllCommunityFragment();
        } else if (id == R.id.menuChats) {
            fragment = new RecentChatFragment();
        } else if (id == R.id.menuChampionsLeague) {
            fragment = leagueScreen("Champions League");
        } else if (id == R.id.menuEuropaLeague) {
            fragment = leagueScreen("Europa League");
        }
        // Items not handled here go to the superclass, and its result is returned.
        if (fragment == null) {
            return super.onOptionsItemSelected(item);
        }
        showScreen(fragment);
        return true;
    }

    /**
     * NewLeaguesFragment lists the teams of the competition named in "selectedLeagueName".
     */
    private Fragment leagueScreen(String leagueName) {
        Fragment fragment = new NewLeaguesFragment();
        Bundle args = new Bundle();
        args.putString("selectedLeagueName", leagueName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts a screen into fragmentMain. A one-to-one chat left open on the back stack is popped
     * first, and the tab bar it hid is shown again; the screen itself marks its tab and shows the
     * chat switch if it needs them.
     */
    private void showScreen(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        // Pops the whole back stack synchronously, so the replace below never lands under a
        // leftover chat.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Clears every tab, because the new screen marks its own.
        markTab(null);
        setVisibilityChatViewGone();
        setVisibilityVisibleTab();
        // Not added to the back stack, so Back does not return to the previous screen.
        fragmentManager.beginTransaction().replace(R.id.fragmentMain, fragment).commit();
    }

    /**
     * A notification's "value" holds the id of a questionnaire alert ("" for a basic alert and
     * "null" when no id was known), which opens the alerts screen; otherwise Your pick opens.
     */
    private void openFirstScreen() {
        // The last start-up answer can come after the user has left the hub or sent it to the
        // background, so the transaction allows state loss.
        if (isFinishing()) {
            return;
        }
        String value = getIntent().getStringExtra("value");
        Fragment fragment;
        // Only a real id opens alerts. null, "" and any case of "null" all open Your pick.
        if (value != null && !value.isEmpty() && !value.equalsIgnoreCase("null")) {
            fragment = new AlertFragment();
        } else {
            fragment = new YourPickFragmentAmeliorated();
        }
        getFragmentManager().beginTransaction().replace(R.id.fragmentMain, fragment).commitAllowingStateLoss();
    }

    private void markTab(View tab) {
        // At most one tab ends up selected, and none when tab is null.
        tabPick.setSelected(tab == tabPick);
        tabLivePick.setSelected(tab == tabLivePick);
        tabChat.setSelected(tab == tabChat);
        tabSocial.setSelected(tab == tabSocial);
        tabAlert.setSelected(tab == tabAlert);
    }

    // The tab screens call these from onCreateView, so they only mark the tab.
    public void clickPick() {
        markTab(tabPick);
    }

    public void clickLivePick() {
        markTab(tabLivePick);
    }

    public void clickChat() {
        markTab(tabChat);
    }

    public void clickSocial() {
        markTab(tabSocial);
    }

    public void clickAlert() {
        markTab(tabAlert);
    }

    /**
     * Shows the unread alert count on the alerts tab, hidden at 0.
     */
    public void setCountText(int count) {
        // The text is set even at 0, so it is already right when the count shows again.
        tvAlertCount.setText(String.valueOf(count));
        tvAlertCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setVisibilityChatViewVisible() {
        llChatView.setVisibility(View.VISIBLE);
    }

    public void setVisibilityChatViewGone() {
        llChatView.setVisibility(View.GONE);
    }

    public void setVisibilityGoneTab() {
        llMainTabs.setVisibility(View.GONE);
    }

    public void setVisibilityVisibleTab() {
        llMainTabs.setVisibility(View.VISIBLE);
    }

    private String getHeader() {
        return "bearer " + SharedPref.getUserToken(this);
    }

    /**
     * Loads the favourite team's fixtures. The next one is the first whose kick-off plus 105
     * minutes is still ahead, so a match in play stays the next one; it becomes the current
     * fixture unless the user chose another in the fixture list.
     */
    private void getUpcomingFixtures() {
        Call<SportsCountryResponse> call = apiService.getUpcomingFixture(getHeader(), new GetFixtureTask(SharedPref.getFavoriteTeamId(this)));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // A 401 ends the start-up chain here: no later call runs and openFirstScreen
                    // is never reached.
                    if (response.code() == 401) {
                        inValidToken(MainActivity.this);
                        return;
                    }
                    if (response.isSuccessful()) {
                        // The results are round-tripped through Gson so org.json can read them by
                        // key. A fixture missing any key throws, which keeps the fixtures read
                        // before it and skips setLeague and startCounters.
                        JSONArray arr = new JSONArray(new Gson().toJson(response.body().getResults()));
                        userFixtureListArr.clear();
                        // Stays -1 when every fixture is more than 105 minutes past kick-off.
                        int next = -1;
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject curr = arr.getJSONObject(i);
                            HashMap<String, String> hshFixture = new HashMap<>();
                            for (String key : FIXTURE_KEYS) {
                                hshFixture.put(key, curr.getString(key));
                            }
                            userFixtureListArr.add(hshFixture);
                            // A fixture kicking off at 18:00 UTC stays the next one until 19:45. A
                            // date or time that does not parse throws and stops the loop.
                            if (next < 0 && kickOffMillis(hshFixture.get("fixtureDate"), hshFixture.get("fixtureTime")) + MATCH_TIME > System.currentTimeMillis()) {
                                next = i;
                            }
                        }
                        Values.isUpcomingFixturePresent = next >= 0;
                        if (next >= 0) {
                            // The position of the next fixture is stored even when the user chose
                            // another fixture.
                            SharedPref.setPosition(MainActivity.this, next);
                            if (!SharedPref.getisOtherFixtureSelected(MainActivity.this).equalsIgnoreCase("true")) {
                                setCurrentFixture(userFixtureListArr.get(next));
                            }
                        }
                        setLeague();
                        // Runs after setCurrentFixture, because it reads the fixture date and time
                        // back from SharedPref. With no next fixture, it uses whatever fixture was
                        // stored before.
                        startCounters();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on success, on a non-401 error and after any exception, so start-up
                // always moves on except after a 401.
                getAllFormations();
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                getAllFormations();
            }
        });
    }

    /**
     * Stores a fixture as the current one, in the same form as the fixture list does.
     */
    private void setCurrentFixture(HashMap<String, String> fixture) {
        // The title puts the visitor first: visitor A and local B give "A Vs B".
        SharedPref.setFixtureDetails(this, fixture.get("fixtureID"), fixture.get("fixtureVisitor") + " Vs " + fixture.get("fixtureLocal"),
                fixture.get("fixtureTime"), fixture.get("fixtureDate"), fixture.get("fixtureVisitorId"), fixture.get("fixtureLocalId"),
                fixture.get("fixtureVisitor"), fixture.get("fixtureLocal"), fixture.get("isPostPoned"), fixture.get("fixtureVenue"),
                fixture.get("fixtureType"), fixture.get("fixtureDateOLD"), fixture.get("competitionId"));
    }

    /**
     * The pick screens' background follows the current fixture's competition: Champions League,
     * Europa League or any other.
     */
    private void setLeague() {
        String competition = "";
        for (HashMap<String, String> fixture : userFixtureListArr) {
            // The loop does not stop at a match, so the last matching fixture sets the
            // competition. With no match the competition stays "" and the third flag is set.
            if (fixture.get("fixtureID").equals(SharedPref.getFixtureId(this))) {
                competition = fixture.get("competitionName");
            }
        }
        boolean isOnEuropa = competition.contains("Europa");
        boolean isOnChampions = competition.contains("Champions");
        SharedPref.setLeague(this, isOnEuropa, isOnChampions, !isOnEuropa && !isOnChampions);
    }

    /**
     * Parses a fixture's UTC "yyyy-MM-dd" date and "HH:mm" time.
     */
    private long kickOffMillis(String date, String time) throws ParseException {
        // A new formatter on each call, because SimpleDateFormat keeps parse state between calls.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.parse(date + " " + time).getTime();
    }

    /**
     * Starts the once-a-second counters for the current fixture; without a parsable date they
     * all stay off.
     */
    private void startCounters() throws ParseException {
        long kickOff = kickOffMillis(SharedPref.getFixtureDate(this), SharedPref.getFixtureTime(this));
        // Moves kick-off onto the elapsedRealtime clock. A kick-off 2 hours away gives the current
        // elapsed time plus 7,200,000, and later changes to the device clock do not shift it.
        kickOffClock = SystemClock.elapsedRealtime() + kickOff - System.currentTimeMillis();
        // Removing any pending tick first keeps a second call from starting a second chain.
        counterHandler.removeCallbacks(counterRunnable);
        // Ticks once at once, then every second from inside run.
        counterRunnable.run();
    }

    /**
     * Sets the flags and the remaining times the screens show: elapsed* to the deadline,
     * elapsed*Real to kick-off and elapsed*Live to the end of the match. The Deadline* values
     * are the milliseconds the screens' own timers wait for: the deadline, kick-off and the end
     * of the match, or -1 once passed.
     */
    private void updateCounters() {
        long now = SystemClock.elapsedRealtime();
        // With kick-off at K, the deadline is K - 900,000, play ends at K + 5,400,000 and the
        // match ends at K + 6,300,000 ms.
        long deadline = kickOffClock - DEADLINE_BEFORE_KICK_OFF;
        long fullTime = kickOffClock + PLAY_TIME;
        long end = kickOffClock + MATCH_TIME;
        isCounterStarted = now < deadline;
        isActualCounterStarted = now >= deadline && now < kickOffClock;
        isLiveCounterStarted = now >= deadline && now < end;
        isMinus15 = now >= deadline && now < fullTime;
        isLive90 = now < end;
        // -1 marks a point already passed; otherwise the value is milliseconds still to wait.
        Values.DeadlineRemainingTime = now < deadline ? deadline - now : -1;
        Values.DeadlineNewCounter = now < kickOffClock ? kickOffClock - now : -1;
        Values.DeadlineRemainingTimeEnd = now < end ? end - now : -1;

        // Past spans come out as all "0" rather than negative parts.
        String[] toDeadline = splitTime(deadline - now);
        Values.elapsedDays = toDeadline[0];
        Values.elapsedHours = toDeadline[1];
        Values.elapsedMinutes = toDeadline[2];
        Values.elapsedSeconds = toDeadline[3];
        String[] toKickOff = splitTime(kickOffClock - now);
        Values.elapsedDaysReal = toKickOff[0];
        Values.elapsedHoursReal = toKickOff[1];
        Values.elapsedMinutesReal = toKickOff[2];
        Values.elapsedSecondsReal = toKickOff[3];
        String[] toEnd = splitTime(end - now);
        Values.elapsedDaysLive = toEnd[0];
        Values.elapsedHoursLive = toEnd[1];
        Values.elapsedMinutesLive = toEnd[2];
        Values.elapsedSecondsLive = toEnd[3];
    }

    /**
     * Days, hours, minutes and seconds of a time span, all "0" once it is past.
     */
    private String[] splitTime(long millis) {
        // Negative spans clamp to 0. 90,061,000 ms is 90,061 s, which gives 1 day, 1 hour, 1
        // minute and 1 second.
        long seconds = Math.max(millis, 0) / 1000;
        return new String[]{"" + seconds / 86400, "" + seconds / 3600 % 24, "" + seconds / 60 % 60, "" + seconds % 60};
    }

    private void getAllFormations() {
        Call<SportsCountryResponse> call = apiService.getAllFormations(getHeader());
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (response.code() == 401) {
                        inValidToken(MainActivity.this);
                        return;
                    }
                    if (response.isSuccessful()) {
                        // A formation missing any of the three keys throws, which keeps only the
                        // formations read before it.
                        JSONArray arr = new JSONArray(new Gson().toJson(response.body().getResults()));
                        userFormationListArr.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject curr = arr.getJSONObject(i);
                            HashMap<String, String> hshFormation = new HashMap<>();
                            hshFormation.put("formationId", curr.getString("formationId"));
                            hshFormation.put("formationType", curr.getString("formationType"));
                            hshFormation.put("formationDisableImage", curr.getString("formationDisableImage"));
                            userFormationListArr.add(hshFormation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Start-up moves on after anything but a 401, as with the fixtures.
                getSponsorBillboard();
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                getSponsorBillboard();
            }
        });
    }

    /**
     * Loads the current fixture's sponsor banners: Base64 images decoded as Splash decodes the
     * profile photo, and the links WebViewFeed opens.
     */
    private void getSponsorBillboard() {
        // Uses the fixture id that getUpcomingFixtures may just have stored, which is why this
        // call comes after it.
        Call<SportsCountryResponse> call = apiService.getSponsorBillboard(getHeader(), SharedPref.getFixtureId(this));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (response.code() == 401) {
                        inValidToken(MainActivity.this);
                        return;
                    }
                    if (response.isSuccessful()) {
                        // The results are a single object here, not a list.
                        JSONObject billboard = new JSONObject(new Gson().toJson(response.body().getResults()));
                        // A missing key or bad Base64 throws at that line. Fields set before it
                        // keep their new values, and the rest keep their old ones.
                        decodedByteSponserLeftImage = decodeImage(billboard.getString("sponserLeftImage"));
                        decodedByteSponserRightImage = decodeImage(billboard.getString("sponserRightImage"));
                        decodedByteSponserLeftImageFull = decodeImage(billboard.getString("sponserLeftImageFull"));
                        decodedByteSponserRightImageFull = decodeImage(billboard.getString("sponserRightImageFull"));
                        sponserLeftLink = billboard.getString("sponserLeftLink");
                        sponserRightLink = billboard.getString("sponserRightLink");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getTeamData();
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                getTeamData();
            }
        });
    }

    /**
     * Loads the favourite team's logo and shirt names for the image URLs and its shirt image for
     * the pitch, then opens the first screen.
     */
    private void getTeamData() {
        Call<SportsCountryResponse> call = apiService.getTeamData(getHeader(), new GetTeamDataTask(SharedPref.getFavoriteTeamId(this)));
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    if (response.code() == 401) {
                        inValidToken(MainActivity.this);
                        return;
                    }
                    if (response.isSuccessful()) {
                        // This reads the body's "data" object rather than its results.
                        JSONObject data = new JSONObject(new Gson().toJson(response.body())).getJSONObject("data");
                        Values.teamLogo = data.getString("imageURL");
                        Values.teamShirtImage = data.getString("shirtURL");
                        decodedByteImage = decodeImage(data.getString("shirtImage"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first screen opens whatever this call returned, except after a 401.
                openFirstScreen();
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                openFirstScreen();
            }
        });
    }

    private Bitmap decodeImage(String base64) {
        // BitmapFactory gives null when the bytes are not an image, so a bitmap here can be null.
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Refills the four position lists with the team's squad for the current fixture; Your pick
     * reads them a second later.
     */
    public void getSquad() {
        loadSquad(apiService.getSquadData(getHeader(), new GetSquadTask(SharedPref.getFavoriteTeamId(this), SharedPref.getFixtureId(this), false)));
    }

    /**
     * Same as getSquad, with the players not in the user's live line-up.
     */
    public void getTeamSubstitutes() {
        loadSquad(apiService.getTeamSubstitutes(getHeader(), new GetSquadTask(SharedPref.getFavoriteTeamId(this), SharedPref.getFixtureId(this), true)));
    }

    private void loadSquad(Call<SportsCountryResponse> call) {
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // After a 401 the lists are left as they were.
                    if (response.code() == 401) {
                        inValidToken(MainActivity.this);
                    } else if (response.isSuccessful()) {
                        JSONArray arr = new JSONArray(new Gson().toJson(response.body().getResults()));
                        // The lists are cleared only after a successful answer. A player missing a
                        // key then throws, which keeps the players read before it.
                        userGoalKeeperListArr.clear();
                        userDefenderListArr.clear();
                        userMidFielderListArr.clear();
                        userAttackerListArr.clear();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject curr = arr.getJSONObject(i);
                            HashMap<String, String> hshPlayer = new HashMap<>();
                            hshPlayer.put("playerID", curr.getString("playerID"));
                            hshPlayer.put("playerName", curr.getString("playerName"));
                            hshPlayer.put("playerPosition", curr.getString("playerPosition"));
                            // Positions are "G", "D", "M" and "A".
                            if (hshPlayer.get("playerPosition").equals("G")) {
                                userGoalKeeperListArr.add(hshPlayer);
                            } else if (hshPlayer.get("playerPosition").equals("D")) {
                                userDefenderListArr.add(hshPlayer);
                            } else if (hshPlayer.get("playerPosition").equals("M")) {
                                userMidFielderListArr.add(hshPlayer);
                            } else if (hshPlayer.get("playerPosition").equals("A")) {
                                userAttackerListArr.add(hshPlayer);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
            }
        });
    }
}
