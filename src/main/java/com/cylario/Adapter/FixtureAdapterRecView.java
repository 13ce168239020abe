/*
 * Lists match fixtures, each row read from a string map of fixture fields. Binding turns UTC date
 * and time strings into device-zone text through the private helpers below. It shows "Vs" or the
 * score, loads both team logos with Glide, builds the competition and venue labels, and places a
 * type icon. Tapping a row stores that fixture in SharedPref, logs the choice, opens Splash and
 * finishes the current screen. The formattedDate field is written by both onBindViewHolder and
 * GMTtoLocalTimeScoreCheck, so the order of those writes within a bind decides what the venue line
 * shows.
 */
package com.cylario.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cylario.BaseActivity;
import com.cylario.R;
import com.cylario.ui.Splash;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.rey.material.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class FixtureAdapterRecView extends RecyclerView.Adapter<FixtureAdapterRecView.MyViewHolder> {


    /**
     * The score check writes a date-and-time string here first. The bind then overwrites it with
     * the fixture's local date, which the venue line reads later.
     */
    String formattedDate = "";
    ArrayList<HashMap<String, String>> list;
    Context context;
    /**
     * Used only to log the fixture-selection event when a row is tapped.
     */
    BaseActivity base = new BaseActivity();

    public FixtureAdapterRecView(Context context, ArrayList<HashMap<String, String>> listToadd) {
        list = listToadd;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvTeamNameOne.setText("" + list.get(position).get("fixtureLocal"));
        holder.tvTeamNameTwo.setText("" + list.get(position).get("fixtureVisitor"));
        // Pads the two numbers with spaces, e.g. "  2     -     1 ". This text is shown unless the
        // fixture is still ahead and both scores are "0".
        String score = "  " + list.get(position).get("fixtureLocalScore") + "     -     " + list.get(position).get("fixtureVisitorScore") + " ";
        try {
            //SCORE DIsplay chk
            String checkDate = list.get(position).get("fixtureDate");
            String tocheckDateTime = "" + checkDate + " " + list.get(position).get("fixtureTime");
            // Formatting the current time and parsing it back drops seconds and milliseconds. Both
            // dates are then compared at minute precision, in the same pattern and device zone.
            DateFormat dfcheckPast = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
            String currdate = dfcheckPast.format(Calendar.getInstance().getTime());
            Date currentDate = dfcheckPast.parse(currdate);
            // Fixture date and time are read as UTC "yyyy-MM-dd HH:mm" and turned into local time
            // text. An empty result makes the parse throw, which skips the rest of the try, logos
            // included.
            Date fixtureDate = dfcheckPast.parse(GMTtoLocalTimeScoreCheck(tocheckDateTime));
            // A positive diff means kick-off is still ahead. For example, a fixture at 18:00 with
            // the time now 17:30 gives 1,800,000 ms, so a 0-0 score shows "Vs". From 18:00 on, the
            // score shows even at 0-0.
            long diff = fixtureDate.getTime() - currentDate.getTime();
            if (diff > 0) {
                if (list.get(position).get("fixtureLocalScore").equalsIgnoreCase("0") && list.get(position).get("fixtureVisitorScore").equalsIgnoreCase("0")) {
                    holder.txtScore.setText("Vs");
                } else {
                    holder.txtScore.setText("" + score);
                }
            } else {
                holder.txtScore.setText("" + score);
            }

            // Reads the fixture date as UTC midnight and formats it in the device zone into
            // formattedDate. In a zone west of UTC this gives the previous day's name and number.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse("" + list.get(position).get("fixtureDate"));
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy");
            df1.setTimeZone(TimeZone.getDefault());
            formattedDate = df1.format(date);
            // Each logo URL joins the two Values prefixes, the teamLogos/ folder and the file name
            // from the map; no_image shows while the image loads.
            String fixtureVisitorLogo = Values.imageURLFront + Values.imageResource + "teamLogos/" + list.get(position).get("fixtureVisitorLogo");

            Glide.with(context).load(fixtureVisitorLogo).placeholder(R.drawable.no_image).into(holder.ivTeamTwo);

            String fixtureLocalLogo = Values.imageURLFront + Values.imageResource + "teamLogos/" + list.get(position).get("fixtureLocalLogo");

            Glide.with(context).load(fixtureLocalLogo).placeholder(R.drawable.no_image).into(holder.ivTeamOne);

        } catch (Exception e) {
            e.printStackTrace();
            // A recycled row shows neither the previous fixture's score nor its logos.
            holder.txtScore.setText("");
            Glide.clear(holder.ivTeamOne);
            Glide.clear(holder.ivTeamTwo);
        }
        // The listener captures this bind's position. A tap stores the fixture's fields in
        // SharedPref, marks another fixture as chosen, logs the event, then starts Splash and
        // finishes the current screen. The casts require the context to be an Activity.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPref.setisOtherFixtureSelected(context, "true");
                String Id = "" + list.get(position).get("fixtureID");
                String Name = "" + list.get(position).get("fixtureVisitor") + " Vs " + list.get(position).get("fixtureLocal");
                String Time = "" + list.get(position).get("fixtureTime");
                String Date = "" + list.get(position).get("fixtureDate");
                String visitorTeamId = "" + list.get(position).get("fixtureVisitorId");
                String localTeamId = "" + list.get(position).get("fixtureLocalId");
                String fixtureVisitor = "" + list.get(position).get("fixtureVisitor");
                String fixtureLocal = "" + list.get(position).get("fixtureLocal");
                String isPostPoned = "" + list.get(position).get("isPostPoned");
                String fixtureVenue = "" + list.get(position).get("fixtureVenue");
                String fixtureType = "" + list.get(position).get("fixtureType");
                String fixtureDateOLD = "" + list.get(position).get("fixtureDateOLD");
                String competitionId = "" + list.get(position).get("competitionId");
                base.setEventLog(Values.fixtureSelection, "" + Name, "" + Values.MY_USERNAME_ID, "" + Id);
                SharedPref.setFixtureDetails(context, Id, Name, Time, Date, visitorTeamId, localTeamId, fixtureVisitor, fixtureLocal, isPostPoned, fixtureVenue, fixtureType, fixtureDateOLD, competitionId);
                Intent in = new Intent(context, Splash.class);

                ((Activity) context).startActivity(in);
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                ((Activity) context).finish();
                Values.isLiveChecked = false;
            }
        });


        // Builds the shown date. UTC "yyyy-MM-dd HH:mm" becomes a device-zone "EEE, d MMM yyyy"
        // date, which parseDeadLineTime passes on in the same pattern. Either step yields "" if
        // its input does not parse.
        String newTime = "" + list.get(position).get("fixtureTime");
        String newDate = "" + list.get(position).get("fixtureDate");
        String toConvertDate = "" + newDate + " " + newTime;
        String toShowDate = GMTtoLocalTimeMainAct(toConvertDate);
        String finalDate = parseDeadLineTime(toShowDate);

        // Postponed fixtures show the old date from fixtureDateOLD and label the time as not
        // available. Both branches take the kick-off hour from formattedDate, which holds whatever
        // the try above last wrote to it.
        if (list.get(position).get("isPostPoned").equalsIgnoreCase("true")) {
            holder.ivFixtureName.setText("" + list.get(position).get("competitionName") + "- match postponed from " + list.get(position).get("fixtureDateOLD") + "");
            // GMTtoLocalHrs reads the fixture time on the date in formattedDate as UTC and returns
            // it as device-zone HH:mm.
            holder.txtMatchTimePlace.setText("(Time N/A)" + list.get(position).get("fixtureVenue") + " at " + GMTtoLocalHrs(GMTtoLocalTime(formattedDate),
                    "" + list.get(position).get("fixtureTime")));
        } else {
            holder.ivFixtureName.setText("" + list.get(position).get("competitionName"));
            holder.txtMatchTimePlace.setText("" + finalDate + " at " + list.get(position).get("fixtureVenue") + " at " + GMTtoLocalHrs(GMTtoLocalTime(formattedDate),
                    "" + list.get(position).get("fixtureTime")));
        }


        // Even rows put the type icon on the right and odd rows on the left. Gravity is set on
        // every bind because holders are reused.
        if (position % 2 == 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ivCupImage.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            holder.ivCupImage.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ivCupImage.getLayoutParams();
            params.gravity = Gravity.LEFT;
            holder.ivCupImage.setLayoutParams(params);
        }
        // league or cup, matched without regard to case, picks its own icon; any other fixtureType
        // gets the world icon.
        if (list.get(position).get("fixtureType").equalsIgnoreCase("league")) {
            holder.ivCupImage.setImageResource(R.drawable.icon_ball_large);
        } else if (list.get(position).get("fixtureType").equalsIgnoreCase("cup")) {
            holder.ivCupImage.setImageResource(R.drawable.icon_cup_large);
        } else {
            holder.ivCupImage.setImageResource(R.drawable.icon_world_large);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adap_fixture, parent, false);

        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public ImageView ivTeamOne;
        public ImageView ivTeamTwo;
        public ImageView ivCupImage;
        public TextView tvTeamNameOne;
        public TextView tvTeamNameTwo;
        public TextView ivFixtureName;
        public TextView txtScore;
        public TextView txtMatchTimePlace;

        public MyViewHolder(View convertView) {
            super(convertView);
            mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);
            ivTeamOne = (ImageView) convertView.findViewById(R.id.ivTeamOne);
            ivTeamTwo = (ImageView) convertView.findViewById(R.id.ivTeamTwo);
            ivCupImage = (ImageView) convertView.findViewById(R.id.ivCupImage);
            tvTeamNameOne = (TextView) convertView.findViewById(R.id.tvTeamNameOne);
            tvTeamNameTwo = (TextView) convertView.findViewById(R.id.tvTeamNameTwo);
            ivFixtureName = (TextView) convertView.findViewById(R.id.ivFixtureName);
            txtScore = (TextView) convertView.findViewById(R.id.txtScore);
            txtMatchTimePlace = (TextView) convertView.findViewById(R.id.txtMatchTimePlace);

        }

    }


    //GMT TO LOCAL TIME CONVERSION
    private String GMTtoLocalTime(String dateStr) {
        // Parses dateStr as UTC midnight, then writes it in the same pattern with a fresh
        // formatter in the device zone. Returns "" when dateStr does not parse, including when it
        // is empty.
        String formattedDate = "";
        try {

            SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse("" + dateStr);
            df.setTimeZone(TimeZone.getDefault());
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy");
            formattedDate = df1.format(date);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return formattedDate;

    }

    // Writes the shared formattedDate field
    private String GMTtoLocalTimeScoreCheck(String dateStr) {
        // Turns UTC "yyyy-MM-dd HH:mm" into device-zone "EEE, d MMM yyyy, HH:mm", the pattern the
        // score check parses back. For example, 18:00 becomes 19:00 in a UTC+1 zone. A parse
        // failure leaves the field as "" and returns it.
        formattedDate = "";
        try {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse("" + dateStr);
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
            df1.setTimeZone(TimeZone.getDefault());
            formattedDate = df1.format(date);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return formattedDate;

    }


    //GMT TO LOCAL HRS CONVERSION
    private String GMTtoLocalHrs(String datecheck, String time) {
        // Joins date and time into "EEE, d MMM yyyy HH:mm", reads that as UTC and returns the
        // device-zone hour and minute; 18:00 gives "19:00" at UTC+1. Returns "" if either part is
        // empty or malformed.
        String dateStr = datecheck + " " + time;
        String formattedDate = "";
        try {

            SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse("" + dateStr);
            df.setTimeZone(TimeZone.getDefault());

            SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
            formattedDate = df1.format(date);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return formattedDate;

    }


    //MATCH TIME FORMATING.
    private String parseDeadLineTime(String inputTime) {
        // Parses and formats with one pattern in the device zone, so a valid date comes back in
        // that pattern. Anything unparseable gives "".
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

    private String GMTtoLocalTimeMainAct(String dateStr) {
        // Works like GMTtoLocalTimeScoreCheck but keeps only the local date and writes a local
        // variable, leaving the shared field alone. A fixture at 23:30 UTC shows the next day's
        // date at UTC+1.
        String formattedDate = "";
        try {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse("" + dateStr);
            SimpleDateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy");
            df1.setTimeZone(TimeZone.getDefault());
            formattedDate = df1.format(date);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return formattedDate;

    }
}
