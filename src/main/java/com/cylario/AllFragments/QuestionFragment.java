/*
 * Shows one questionnaire question with a Yes/No spinner and posts the chosen answer to the
 * server. onCreateView binds the views, fills the question and its id from the JSON held in
 * Values.questionnaires, and wires the spinner. The spinner listener stores the selection in item.
 * The submit click sends the question fields and item, together with Values.notificationId,
 * through createNotificationResponse. On success that method swaps the main container to
 * AlertFragment; on error it shows the server message in a snackbar.
 */
package com.cylario.AllFragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.BaseFragment;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.AnswerTask;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;
import com.rey.material.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionFragment extends BaseFragment  implements View.OnClickListener {

    @InjectView(R.id.baseLayout)
    CoordinatorLayout baseLayout;

    @InjectView(R.id.tvQuestion)
    TextView tvQuestion;

    @InjectView(R.id.tvAnswer)
    Spinner tvAnswer;

    @InjectView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * question and question_id are written while parsing in onCreateView and read later by
     * onClick, so they carry state between the two calls.
     */
    String question;
    String question_id;
    /**
     * item stays null until the spinner listener fires; a submit before any selection sends a null
     * response.
     */
    String item;

    public QuestionFragment(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_question, container, false);
        ButterKnife.inject(this, rootview);
        // Registers this fragment as the click listener; onClick compares the view against
        // tvSubmit, so other views routed here do nothing.
        tvSubmit.setOnClickListener(this);

        // Any JSON error, such as a missing "questions", "question" or "_id" key, jumps to the
        // catch below. That skips the spinner setup that follows, so the spinner gets no adapter.
        try {
            JSONArray questionnaires=new JSONArray(Values.questionnaires);
            // Walks every questionnaire and every question inside it. Each pass overwrites
            // question, question_id and the label, so the fields end up holding the last question
            // of the last questionnaire. With two questionnaires of three questions each, the
            // sixth question wins.
            for(int i=0;i<questionnaires.length();i++){
                JSONObject currobj=questionnaires.getJSONObject(i);
                JSONArray arr=currobj.getJSONArray("questions");

                for(int j=0;j<arr.length();j++){
                   JSONObject currques=arr.getJSONObject(j);
                    question=currques.getString("question");
                    question_id=currques.getString("_id");

                    currques.getString("PossibleResponses");

                    tvQuestion.setText(""+question+"");

                }

            }


            // The answer choices are fixed to Yes and No here rather than taken from the JSON, so
            // item is always one of these two strings once a selection is made.
            List<String> categories = new ArrayList<String>();
            categories.add("Yes");
            categories.add("No");

            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);

            // Drop down layout style
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            tvAnswer.setAdapter(dataAdapter);
            tvAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // On selecting a spinner item
                    item = parent.getItemAtPosition(position).toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return rootview;
    }

    @Override
    public void onClick(View v) {

        if(v == tvSubmit){

            // Sends whatever question_id, question and item hold at the moment of the click, read
            // from the fields set during onCreateView.
            createNotificationResponse(Values.notificationId,question_id,question,item);

        }

    }


    private void createNotificationResponse(final String  notificationId, final String questionId, final String question,final String response ){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        AnswerTask task=new AnswerTask(notificationId,
                questionId, question, response);
        // The user token is prefixed with "bearer " to form the authorization value; the
        // AnswerTask is the request body.
        Call<SportsCountryResponse> call = apiService.createNotificationResponse("bearer "+ SharedPref.getUserToken(getActivity())
        ,task
        );
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // For a non-2xx reply, the error body is expected to be JSON with a "message"
                    // key. A non-JSON body throws JSONException, which the outer catch only logs,
                    // so the user then sees nothing.
                    if (!response.isSuccessful()) {
                        try {
                            // errorBody().string() reads the body stream, which is why an
                            // IOException is caught separately here.
                            String errorBody = response.errorBody().string();
                            JSONObject json = new JSONObject(errorBody);
                            String message=json.getString("message");
                            showSnackBar(""+message,baseLayout);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("Question Answered Successfully",getActivity());
                        // Replaces whatever sits in R.id.fragmentMain with a new AlertFragment,
                        // without adding to the back stack, so back does not return to this
                        // question.
                        Fragment fragment = new AlertFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragmentMain, fragment);
                        fragmentTransaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SportsCountryResponse> call, Throwable t) {
                // Network or conversion failures reach onFailure rather than onResponse and get
                // only a generic retry message.
                showSnackBar("Please try again later", baseLayout);

            }
        });


    }
}
