/*
 * Asks a new user for optional profile details and then goes on to Splash either way. Save sends
 * the three trimmed fields in one editProfile call, authorised by the token stored at sign-up, and
 * moves on only when the server accepts them. Skip moves on at once without sending any request.
 */
package com.cylario.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylario.BaseActivity;
import com.cylario.R;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.rest.ApiClient;
import com.cylario.rest.ApiInterface;
import com.cylario.utils.SharedPref;
import com.cylario.utils.Values;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Optional step after each sign-up: first and last name (filled with the names SignUp kept in
 * Values.checkFirstName / checkLastName) and phone number are sent with editProfile, or skipped.
 * Both go on to Splash.
 */
public class SignUpSkip extends BaseActivity implements View.OnClickListener {

    EditText etFirstName;
    EditText etLastName;
    EditText etPhoneNumber;
    Button btnSave;
    Button btnSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_skip);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        // Only the names are prefilled; the phone number always starts empty.
        etFirstName.setText(Values.checkFirstName);
        etLastName.setText(Values.checkLastName);
        btnSave.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSave) {
            editProfile();
        } else if (v == btnSkip) {
            openSplash();
        }
    }

    /**
     * Sends firstname, lastname and phoneNumber as a map, so an empty field goes as an empty
     * string rather than being left out. The token comes from SharedPref with "bearer " in front,
     * so it must have been stored before this screen opens.
     */
    public void editProfile() {
        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("firstname", etFirstName.getText().toString().trim());
        requestBody.put("lastname", etLastName.getText().toString().trim());
        requestBody.put("phoneNumber", etPhoneNumber.getText().toString().trim());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SportsCountryResponse> call = apiService.editProfile("bearer " + SharedPref.getUserToken(this), requestBody);
        call.enqueue(new Callback<SportsCountryResponse>() {
            @Override
            public void onResponse(Call<SportsCountryResponse> call, Response<SportsCountryResponse> response) {
                try {
                    // A refusal is read as a JSON error body and its "message" is shown, and the
                    // screen stays for another try. A body that is not JSON, or has no "message",
                    // ends in the catch and nothing is shown.
                    if (!response.isSuccessful()) {
                        String errorBody = response.errorBody().string();
                        JSONObject json = new JSONObject(errorBody);
                        showAlert(json.getString("message"));
                    } else {
                        openSplash();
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

    /**
     * Finishing this activity keeps Back from returning to the profile step once Splash is open.
     */
    private void openSplash() {
        Intent in = new Intent(SignUpSkip.this, Splash.class);
        startActivity(in);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }
}
