/*
 * Shows the user's next fixture in a header and the full fixture list below it, all read from the
 * shared MainActivity.userFixtureListArr. The header entry is the one at the index returned by
 * SharedPref.getposition, and it is filled only when Values.isUpcomingFixturePresent is set.
 * Otherwise the header block is hidden and a message is shown instead. Fixture date and time
 * arrive as separate UTC strings and pass through several SimpleDateFormat helpers, which turn
 * them into a local-zone date and hour for display. Tapping the header stores that fixture's
 * details in SharedPref, logs the selection and moves to Splash.
 */
package com.cylario.AllFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.cylario.Adapter.FixtureAdapterRecView;
import com.cylario.BaseFragment;
import com.cylario.MainPack.MainActivity;
import com.cylario.R;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.rey.material.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FixtureFragment extends BaseFragment {

    /* ================= Initialization ================= */
    @InjectView(R.id.feedList)
    RecyclerView feedList;
    /**
     * Fields are package-private because the generated ViewInjector assigns them directly; each is
     * null before inject and after reset.
     */
    @InjectView(R.id.tvTeamNameOne)
    TextView tvTeamNameOne;
    @InjectView(R.id.tvTeamNameTwo)
    TextView tvTeamNameTwo;
    @InjectView(R.id.ivFixtureName)
    TextView ivFixtureName;
    @InjectView(R.id.ivTeamOne)
    ImageView ivTeamOne;
    @InjectView(R.id.ivTeamTwo)
    ImageView ivTeamTwo;
    @InjectView(R.id.topheader)
    FrameLayout topheader;
    @InjectView(R.id.ivCupImage)
    ImageView ivCupImage;
    @InjectView(R.id.txtMatchTimePlace)
    TextView txtMatchTimePlace;
    @InjectView(R.id.llUpNextfixture)
    LinearLayout llUpNextfixture;
    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.tvNoUpcomingFixture)
    TextView tvNoUpcomingFixture;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_fixture, container, false);
        // Every field is null until this call, so injection must come before anything below
        // touches the views.
        ButterKnife.inject(this, rootview);
        if (Values.isUpcomingFixturePresent) {
            try
            {
                // Stays empty if the inner block fails. GMTtoLocalHrs then gets an unparsable
                // date, and toSaveTime comes out empty too.
                String formattedDate = "";
                try
                {
                    // Called inside the inner try, so a failure here or in the date parse still
                    // lets the rest of the header be built.
                    setUpcomingFixtureDetails();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // fixtureDate is read as midnight UTC in yyyy-MM-dd form and written out in
                    // the device's zone in the day-name, day, month-name, year pattern used by the
                    // helpers below. On a device west of UTC, midnight UTC falls on the previous
                    // local day.
                    Date date = df.parse("" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureDate"));
                    SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy");
                    df1.setTimeZone(TimeZone.getDefault());
                    formattedDate = df1.format(date);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // GMTtoLocalTime reads formattedDate again as midnight UTC. GMTtoLocalHrs then
                // joins it with fixtureTime, reads the pair as UTC and keeps only the local HH:mm,
                // so fixtureTime 14:00 on a UTC+2 device gives toSaveTime 16:00.
                String toSaveTime=""+GMTtoLocalHrs(""+GMTtoLocalTime(formattedDate),""+MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureTime"));
                String newTime=""+MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureTime");
                String newDate="" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureDate");
                String toConvertDate=newDate+" "+newTime;
                // finalDate is built from the raw UTC date and time together, so the displayed day
                // follows the local zone: 23:30 UTC on a UTC+2 device shows the next day.
                // parseDeadLineTime only re-parses and re-formats that string in the same pattern.
                String finalDate=parseDeadLineTime(GMTtoLocalTimeMainAct(toConvertDate));
                // Compared case-insensitively, so TRUE or True also picks this branch. Any
                // exception here is caught by the outer catch, which also leaves the header
                // without its click listener.
                if (MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("isPostPoned").equalsIgnoreCase("true"))
                {
                    // Postponed fixtures show the original date instead of the scheduled one
                    ivFixtureName.setText("" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("competitionName") + "- match postponed from " + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureDateOLD")+ "");
                    // The postponed branch shows fixtureDateOLD in the title and "(Time N/A)" before
                    // the venue.
                    txtMatchTimePlace.setText("(Time N/A) at " +  MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVenue"));
                }
                else
                {
                    ivFixtureName.setText("" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("competitionName") + "");
                    // Reads as date, then venue, then hour, with both date and hour already in the
                    // device zone. A failed conversion leaves that part of the text empty.
                    txtMatchTimePlace.setText("" + finalDate +" at "+ MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVenue") + " at " +toSaveTime);
                }

                // The listener looks the fixture up again at click time, so it uses whatever
                // position SharedPref holds then, not the one used to build the header.
                topheader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag and the fixture details are written to SharedPref before the
                        // activity is replaced, so they outlive this fragment.
                        SharedPref.setisOtherFixtureSelected(getActivity(), "true");
                        String Id = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureID");
                        // Name puts the visitor first, the reverse of the header, which shows the
                        // local team in the first slot.
                        String Name = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVisitor") + " Vs " + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureLocal");
                        String Time = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureTime");
                        String Date = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureDate");
                        String visitorTeamId = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVisitorId");
                        String localTeamId = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureLocalId");
                        String fixtureVisitor = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVisitor");
                        String fixtureLocal = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureLocal");
                        String isPostPoned = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("isPostPoned");
                        String fixtureVenue = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVenue");
                        String fixtureType = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureType");
                        String fixtureDateOLD = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureDateOLD");
                        String competitionId = "" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("competitionId");
                            setEventLog(Values.fixtureSelection, "" + Name, "" + Values.MY_USERNAME_ID, "" + Id);
                        SharedPref.setFixtureDetails(getActivity(), Id, Name, Time, Date, visitorTeamId, localTeamId, fixtureVisitor, fixtureLocal, isPostPoned, fixtureVenue, fixtureType, fixtureDateOLD,competitionId);

                        Intent in = new Intent(getActivity(), Splash.class);
                        startActivity(in);
                        // Called right after startActivity so the fade applies to this switch.
                        // Finishing the activity means back does not return here.
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        getActivity().finish();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // With no upcoming fixture, the header content and the competition icon are hidden and
            // only the message shows. topheader gets no click listener in this case.
            llUpNextfixture.setVisibility(View.GONE);
            ivCupImage.setVisibility(View.GONE);
            tvNoUpcomingFixture.setVisibility(View.VISIBLE);
        }



        // The adapter gets the whole shared list whatever isUpcomingFixturePresent says, so the
        // list is built even when the header is hidden.
        final FixtureAdapterRecView fixtureAdapterRecView = new FixtureAdapterRecView(getActivity(),MainActivity.userFixtureListArr);

        // Built from the application context returned by FacebookSdk rather than from the
        // activity.
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());

        feedList.setLayoutManager(mLayoutManager);
        feedList.setItemAnimator(new DefaultItemAnimator());
        feedList.setAdapter(fixtureAdapterRecView);

        return rootview;
    }

    /**
     * Takes a date already in the EEE, d MMM yyyy pattern, reads it as midnight UTC and writes it
     * back in the same pattern through df1, which uses the device's default zone. Returns an empty
     * string when parsing fails.
     */
    private String GMTtoLocalTime(String dateStr)
    {
        String formattedDate="";
        try {
            SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse(dateStr);
            df.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy");
            formattedDate = df1.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Joins a day string and an HH:mm time, reads the pair as UTC and returns only the local hour
     * and minute, so 22:00 on a UTC-5 device gives 17:00. Returns an empty string if either part
     * fails to parse.
     */
    private String GMTtoLocalHrs(String datecheck,String time)
    {
        String dateStr=datecheck+" "+time;
        String formattedDate="";
        try {
            SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse(dateStr);
            df.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
            formattedDate = df1.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Parses and re-formats with one default-zone SimpleDateFormat in the same pattern, so a valid
     * input comes back in normalized form. The Calendar step carries the same instant through
     * unchanged. Unparsable input, including an empty one, gives an empty string.
     */
    private String parseDeadLineTime(String inputTime) {
        String formatedDeadline = "";
        try {
            DateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            Date date = sdf.parse(inputTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            formatedDeadline = "" + sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatedDeadline;
    }

    /**
     * Reads yyyy-MM-dd HH:mm as UTC and returns only the date in the device zone, so the time
     * decides whether the local day differs from the UTC one. Returns an empty string on a parse
     * failure.
     */
    private String GMTtoLocalTimeMainAct(String dateStr)
    {
        String formattedDate="";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse(dateStr);
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy");
            df1.setTimeZone(TimeZone.getDefault());
            formattedDate = df1.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return formattedDate;
    }


    /**
     * Fills the team names, team logos and competition icon from the fixture at the saved
     * position. The local team goes in the first slot and the visitor in the second.
     */
    private void setUpcomingFixtureDetails()
    {
        tvTeamNameOne.setText("" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureLocal"));
        tvTeamNameTwo.setText("" + MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVisitor"));

        String VisitorLogo=""+MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureVisitorLogo");

        // The logo URL is Values.imageURLFront, then Values.imageResource, then the teamLogos
        // folder and the stored file name. Glide shows no_image until the load finishes.
        String fixtureVisitorLogo=Values.imageURLFront+Values.imageResource+"teamLogos/"+VisitorLogo;
        Glide.with(getActivity()).load(fixtureVisitorLogo).placeholder(R.drawable.no_image).into(ivTeamTwo);
        String LocalLogo=""+MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureLocalLogo");

        String fixtureLocalLogo=Values.imageURLFront+Values.imageResource+"teamLogos/"+LocalLogo;
        Glide.with(getActivity()).load(fixtureLocalLogo).placeholder(R.drawable.no_image).into(ivTeamOne);

        // Matched case-insensitively: league gives the ball icon, cup gives the cup icon, and any
        // other value gives the world icon.
        if (MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureType").equalsIgnoreCase("league"))
        {
            ivCupImage.setImageResource(R.drawable.icon_ball_large);
        }
        else  if(MainActivity.userFixtureListArr.get(SharedPref.getposition(getActivity())).get("fixtureType").equalsIgnoreCase("cup"))
        {
            ivCupImage.setImageResource(R.drawable.icon_cup_large);
        }
        else
        {
            ivCupImage.setImageResource(R.drawable.icon_world_large);
        }
    }
}
