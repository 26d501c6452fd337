package my.com.daldebex;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.mrgservice.MRGService;

/**
 * The example app: starts the SDK with Google billing and the server that the intent's "serverUrl"
 * names, and passes the activity's start and stop on.
 */
public class MainActivity extends Activity {
    private MRGService mrgService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = new Bundle();
        options.putString("billing", "google");
        options.putString("serverUrl", getIntent().getStringExtra("serverUrl"));
        Bundle support = new Bundle();
        support.putString("appId", getPackageName());
        Bundle params = new Bundle();
        params.putBundle("MyComSupport", support);
        mrgService = new MRGService(this, options, params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mrgService.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mrgService.onStop(this);
    }
}
