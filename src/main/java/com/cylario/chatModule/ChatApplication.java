/*
 * Creates one Socket.IO client for ChangeServer.BASE_URL while the application object is
 * constructed, throwing RuntimeException on a malformed URL; getSocket returns that same
 * unconnected instance.
 */
package com.cylario.chatModule;

import android.app.Application;

import com.cylario.MainPack.ChangeServer;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class ChatApplication extends Application {
    private Socket mSocket;
    {
        try {

            mSocket = IO.socket(ChangeServer.BASE_URL);

        } catch (URISyntaxException e) {

            throw new RuntimeException(e);
        }
    }

    public Socket getSocket() {

        return mSocket;
    }

}
