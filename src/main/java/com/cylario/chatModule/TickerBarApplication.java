/*
 * Builds a single Socket.IO client for ChangeServer.BASE_URL_Ticker during application
 * construction, so a malformed URL aborts construction with RuntimeException; getSocket hands back
 * that one unconnected socket.
 */
package com.cylario.chatModule;

import android.app.Application;

import com.cylario.MainPack.ChangeServer;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class TickerBarApplication extends Application {

    private Socket mSocket;
    {
        try {

            mSocket = IO.socket(ChangeServer.BASE_URL_Ticker);

        } catch (URISyntaxException e) {

            throw new RuntimeException(e);
        }
    }

    public Socket getSocket() {

        return mSocket;
    }

}
