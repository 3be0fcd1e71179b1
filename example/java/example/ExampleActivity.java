/*
 * Drives the SDK singleton from a plain Activity. Each lifecycle override calls super and then
 * hands the same arguments to the matching SDK hook. Each public action passes this activity plus
 * a callback built by printing(name). Every result goes through report: callback outcomes, the
 * product list, the config string and the logout notice. report prints it and appends it to
 * results in the order it arrives, so a test can poll that list to know that a call has answered.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import nine.cqgm.en.NineCqGmEnMainSDK;
import nine.cqgm.en.main.NineCqGmEnCallBack;
import nine.cqgm.en.main.NineCqGmEnPayBean;
import nine.cqgm.en.main.NineCqGmEnSubmitData;

/**
 * The game's part, for the example and the tests: an Activity that forwards its lifecycle to the SDK,
 * calls its public methods and prints each callback's result (also kept in {@link #results}). It is a
 * LifecycleOwner because the VK sign-in asks the game's activity for one; this minimal one keeps no
 * observers.
 */
public class ExampleActivity extends Activity implements LifecycleOwner {
    private final NineCqGmEnMainSDK sdk = NineCqGmEnMainSDK.getInstance();
    /**
     * Public so tests can poll it; entries are never removed, so an empty list only means that no
     * result has come back yet.
     */
    public final List<String> results = new ArrayList<>();
    /**
     * Adding and removing observers do nothing, so an observer handed in never hears a lifecycle
     * event; only getCurrentState gives an answer.
     */
    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
        }

        @Override
        public State getCurrentState() {
            // Only two states are ever reported: DESTROYED once the activity is destroyed,
            // otherwise RESUMED, even before onResume or after onPause.
            return isDestroyed() ? State.DESTROYED : State.RESUMED;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Prefixes each line with the call name; for example, printing("pay") failing with code 3 and
     * msg "x" reports "pay onFail 3 x".
     */
    public NineCqGmEnCallBack printing(final String call) {
        return new NineCqGmEnCallBack() {
            @Override
            public void onSuccess(String data) {
                report(call + " onSuccess " + data);
            }

            @Override
            public void onFail(int code, String msg) {
                report(call + " onFail " + code + " " + msg);
            }
        };
    }

    private void report(String line) {
        System.out.println("[example] " + line);
        results.add(line);
    }

    public void init() {
        sdk.initNineCqGmEn(this, "example-game", printing("init"));
    }

    public void login() {
        sdk.loginNineCqGmEn(this, printing("login"));
    }

    public void switchAccount() {
        sdk.switchAccountNineCqGmEn(this, printing("switch"));
    }

    public void logout() {
        // Registers the listener first, then logs out; a new lambda is passed to the SDK on every
        // call.
        sdk.addLogoutCallbackNineCqGmEn(() -> report("logout onLogoutSuc"));
        sdk.logoutNineCqGmEn(this);
    }

    public void bind(String type) {
        sdk.bindAccountNineCqGmEn(this, type, printing("bind"));
    }

    public void pay(NineCqGmEnPayBean bean) {
        sdk.payNineCqGmEn(this, bean, printing("pay"));
    }

    public void queryProducts(String... ids) {
        // A null map is reported as "products null"; otherwise only the map's keys are shown, for
        // example "products [a, b]".
        sdk.queryBillingFlow(Arrays.asList(ids), details -> report("products " + (details == null ? null : details.keySet())));
    }

    public void submitData(NineCqGmEnSubmitData data) {
        sdk.submitDataNineCqGmEn(this, data, printing("submit"));
    }

    public void submitEvent(String name, String value) {
        sdk.submitRBINineCqGmEn(this, name, value);
    }

    public void exit() {
        sdk.gameExitNineCqGmEn(this, printing("exit"));
    }

    public String config() {
        // The string is returned as well as reported, so a caller can inspect it directly.
        String config = sdk.sdkGetConfigNineCqGmEn(this);
        report("config " + config);
        return config;
    }

    public void adjustEvent(String token, String value) {
        sdk.submitAdjustEvent(token, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every lifecycle override calls super before the SDK hook, so the SDK always sees the
        // activity after the framework has moved it to the new state.
        super.onCreate(savedInstanceState);
        sdk.onCreateNineCqGmEn(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStartNineCqGmEn(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestartNineCqGmEn(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResumeNineCqGmEn(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPauseNineCqGmEn(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStopNineCqGmEn(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroyNineCqGmEn(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntentNineCqGmEn(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChangedNineCqGmEn(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResultNineCqGmEn(this, requestCode, resultCode, data);
    }
}
