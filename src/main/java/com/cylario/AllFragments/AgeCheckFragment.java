/*
 * Asks the user for a birth date and sends it to the server for an age check before questions are
 * shown. Picking a date through the llPick row fills myCalendar, the day, month and year labels
 * and dateStr; tapping tvVerify posts dateStr with the stored bearer token. A successful reply
 * swaps QuestionFragment into the fragmentMain container, and an unsuccessful one shows a fixed
 * under-18 message.
 */
package com.cylario.AllFragments;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.BaseFragment;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.AgeCheckTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgeCheckFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;
    @InjectView(R.id.tvVerify)
    com.rey.material.widget.TextView tvVerify;
    @InjectView(R.id.llPick)
    LinearLayout llPick;
    @InjectView(R.id.tvDate)
    TextView tvDate;
    @InjectView(R.id.tvMonth)
    TextView tvMonth;
    @InjectView(R.id.tvYear)
    TextView tvYear;

    /**
     * Set to the current date when the view is created and holding the last picked date
     * afterwards; it seeds the picker.
     */
    Calendar myCalendar;
    /**
     * The picked date as yyyy-MM-dd; null until a date is chosen, so tapping verify before that
     * sends null.
     */
    String dateStr;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_age_check, container, false);
        // Must run before the listeners below, since the injected fields are null until then.
        ButterKnife.inject(this, rootview);
        tvVerify.setOnClickListener(this);
        llPick.setOnClickListener(this);
        myCalendar = Calendar.getInstance();
        return rootview;
    }

    private void ageVerification(String ageCheck) {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AgeCheckTask task = new AgeCheckTask(ageCheck);
        // The call runs off the calling thread; Retrofit on Android delivers the callbacks on the
        // main thread, so they may update views.
        Call<SportsCountryResponse> call = apiService.ageVerification("bearer " + SharedPref.getUserToken(getActivity()), task);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {

                try {
                    // Any unsuccessful response is treated as under age. Its message is parsed but
                    // the fixed text is shown in its place, whatever the error body holds.
                    if (!response.isSuccessful()) {
                        try {
                            showSnackBar("You should be at-least 18 years to answer this question.", baseLayout);
                            // A body that is not JSON throws a JSONException, which this inner
                            // catch does not take; the outer catch only prints it.
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            json.getString("message");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Fragment fragment = new QuestionFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // No back stack entry is added, so pressing back does not return to this
                        // screen.
                        fragmentTransaction.replace(R.id.fragmentMain, fragment);
                        fragmentTransaction.commit();
                    }
                }catch (Exception exp){
                    exp.printStackTrace();
                }
            }

            // A network or conversion failure is ignored: no message, and the screen stays as it
            // is.
            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvVerify) {
            ageVerification(dateStr);
        }else if (v==llPick){
            selectDatePicker();
        }
    }

    private void selectDatePicker() {

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();

            }

        };

        // Opens on myCalendar's date: today the first time, the last pick after that.
        new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";

        // Locale.US keeps the digits ASCII whatever the device locale; for 5 March 2000, dateStr
        // becomes 2000-03-05.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateStr = "" + sdf.format(myCalendar.getTime());

        // The labels are not zero-padded: the same date shows 5, 3 and 2000.
        tvDate.setText("" + (myCalendar.get(Calendar.DAY_OF_MONTH)));
        // Calendar.MONTH is zero-based
        tvMonth.setText("" + (myCalendar.get(Calendar.MONTH) + 1));
        tvYear.setText("" + (myCalendar.get(Calendar.YEAR)));
    }

}
