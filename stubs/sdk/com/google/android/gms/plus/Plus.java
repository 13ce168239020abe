package com.google.android.gms.plus;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for Google Play services' Plus API (Google+ and Google sign-in cannot be reached from
 * these machines): the current person is the account the Google sign-in stand-in signs in with.
 */
public final class Plus {

    public static final Api<Void> API = new Api<>();

    public static final People PeopleApi = new People();

    public static final class People {

        /**
         * Returns null when no account is signed in.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            GoogleSignInAccount account = GoogleSignInApi.getTestAccount();
            if (account == null) {
                return null;
            }
            return new Person(account.getDisplayName());
        }
    }
}
