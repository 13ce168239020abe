package com.cylario.rest;

import com.cylario.MainPack.ChangeServer;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients for ApiInterface: one for the REST server and one for the social
 * feed.
 */
public class ApiClient {

    private static Retrofit retrofit = null;
    private static String retrofitUrl = null;
    private static Retrofit retrofitSocial = null;

    /**
     * Returns the client for ChangeServer.BASE_URL. It is built again whenever that address has
     * changed since the last call, so a server chosen later is picked up.
     */
    public static Retrofit getClient() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            // Retrofit rejects a base URL whose path does not end in "/", so every server address
            // must keep it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitUrl = baseUrl;
        }
        return retrofit;
    }

    /**
     * Returns the client for the social feed calls, whose @GET addresses are absolute. When the
     * system property "cylario.social" is set (e.g. "http://127.0.0.1:8000/"), every request is
     * sent to its scheme, host and port instead, keeping path and query.
     */
    public static Retrofit getClientSocial() {
        if (retrofitSocial == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Read on every request, so a change of the property takes effect
                            // without building the client again.
                            String social = System.getProperty("cylario.social");
                            if (social != null) {
                                // The property must be a full URL with a scheme, as in the example
                                // above, for HttpUrl to parse it.
                                HttpUrl target = HttpUrl.parse(social);
                                HttpUrl url = request.url().newBuilder()
                                        .scheme(target.scheme())
                                        .host(target.host())
                                        .port(target.port())
                                        .build();
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            // The base URL only satisfies the builder; the absolute @GET addresses replace it, so
            // a later server change needs no rebuild here.
            retrofitSocial = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitSocial;
    }

    /**
     * BASE_URL stays "" until ChangeServer has run; the setting ChangeServer reads is used then.
     */
    private static String getBaseUrl() {
        String baseUrl = ChangeServer.BASE_URL;
        if (baseUrl == null || baseUrl.equals("")) {
            baseUrl = System.getProperty("cylario.server", "http://203.0.113.12:8000/");
        }
        return baseUrl;
    }
}
