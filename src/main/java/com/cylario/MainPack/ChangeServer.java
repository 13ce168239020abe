/*
 * Chooses the API and ticker base URLs when the activity starts, sets environment flags and the
 * image resource in Values to match, then replaces itself with Splash. Both URLs go into public
 * static fields so other code can read them without an instance. The environment choice depends
 * only on the API URL and ignores the ticker URL.
 */
package com.cylario.MainPack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cylario.R;
import com.cylario.ui.Splash;
import com.cylario.utils.Values;

public class ChangeServer extends AppCompatActivity {

    /**
     * Empty until onCreate runs, so any reader must run after this activity has been created.
     */
    public static String BASE_URL="", BASE_URL_Ticker="";
    private final String QA_Server = "http://203.0.113.10:8000/";
    private final String UAT_Server = "http://203.0.113.11:8000/";
    private final String NEW_Server = "http://203.0.113.12:8000/";
    private final String UK_Server = "http://203.0.113.13:8000/";

    private final String QA_Server_Ticker = "http://203.0.113.10:8005/";
    private final String NEW_Server_Ticker = "http://203.0.113.12:8005/";
    private final String UAT_Server_Ticker = "http://203.0.113.11:8005/";
    private final String UK_Server_Ticker = "http://203.0.113.13:8005/";

    @InjectView(R.id.UATServer)
    Button UATServer;

    @InjectView(R.id.devServer)
    Button devServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_server);
        ButterKnife.inject(this);
        // The system properties cylario.server and cylario.ticker point the app at another server.
        BASE_URL = System.getProperty("cylario.server", NEW_Server);
        BASE_URL_Ticker = System.getProperty("cylario.ticker", NEW_Server_Ticker);
        // The comparison ignores case and needs an exact URL, trailing slash included. Any other
        // value takes the last branch and gets the QA image resource.
        if (BASE_URL.equalsIgnoreCase(UAT_Server)) {
            Values.isUAT = true;
            Values.imageResource = Values.imageResourceUAT;
        } else if (BASE_URL.equalsIgnoreCase(NEW_Server)) {
            // Only this branch writes isOnNew, and the other two leave its previous value
            // unchanged.
            Values.isUAT = false;
            Values.isOnNew = true;
            Values.imageResource = Values.imageResourceQA;
        } else {
            Values.isUAT = false;
            Values.imageResource = Values.imageResourceQA;
        }
        moveToApp();
    }

    public void moveToApp() {
        Intent in = new Intent(this, Splash.class);
        startActivity(in);
        // finish removes this activity, so Back from Splash does not return here.
        finish();
    }


}
