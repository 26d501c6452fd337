// Stand-in for Firebase, which the registries here do not serve: only the member that the SDK calls.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
