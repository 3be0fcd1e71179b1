/*
 * Runs one LINE login and reports its outcome on the EventBus. On first creation the activity
 * launches the LINE SDK login with the channel id stored in SdkStore. onActivityResult turns the
 * returned response code into a LineAuthEvent and finishes the activity. Success carries a
 * LineAuthInfo holding the access token; cancel and error carry the SDK error data as text.
 */
package com.core.sdk.user.helper.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.core.sdk.SdkStore;
import com.core.sdk.event.EventBus;
import com.core.sdk.x.utils.LogUtils;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

public class LineAuthActivity extends Activity {

    /**
     * Links the login intent to its result; onActivityResult ignores every other request code.
     */
    private static final int REQUEST_CODE_LINE_LOGIN = 1;

    /**
     * The channel id is read from SdkStore here, so LineAuthHelper.setChannelId must have run
     * before this activity starts.
     */
    private void startLineLogin(){
        try {
            LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT))
                    .build();
            Intent loginIntent = LineLoginApi.getLoginIntent(this, SdkStore.getLineChannelId(), params);
            startActivityForResult(loginIntent, REQUEST_CODE_LINE_LOGIN);
        } catch (Exception e) {
            // A failure while building or starting the intent only prints the trace: no event is
            // posted and finish is not called.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_LINE_LOGIN){
            // The SDK parses the returned intent into a result, and its response code picks which
            // event is posted.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {

                case SUCCESS:
                    // Login successful
                    LineProfile lineProfile = result.getLineProfile();
                    LineAccessToken lineAccessToken = result.getLineCredential().getAccessToken();
                    LineIdToken lineIdToken = result.getLineIdToken();
                    String userId = lineProfile.getUserId();
                    String displayName = lineProfile.getDisplayName();
                    String email = lineIdToken.getEmail();

                    // Only the access token string goes into the event; the user id, display name
                    // and email are used only in the log line below.
                    LineAuthInfo lineAuthInfo = new LineAuthInfo.LineAuthInfoBuilder().setAccessToken(lineAccessToken.getTokenString()).build();
                    EventBus.getInstance().post(new LineAuthEvent(LineAuthEvent.ACTION_SUCCESS, lineAuthInfo));
                    LogUtils.log("AppAuth","Authorization onActivityResult---------SUCCESS", "userId:" + userId + " displayName:" + displayName + " email:" + email);
                    break;

                case CANCEL:
                    // Login canceled by user
                    LogUtils.log("AppAuth","Authorization onActivityResult---------CANCEL","取消");
                    // Cancel and error both pass the SDK error data, converted with toString, as
                    // the event message.
                    EventBus.getInstance().post(new LineAuthEvent(LineAuthEvent.ACTION_CANCEL,result.getErrorData().toString()));
                    break;
                default:
                    // Login failed due to other error
                    EventBus.getInstance().post(new LineAuthEvent(LineAuthEvent.ACTION_ERROR,result.getErrorData().toString()));

            }
            // Runs after every response code, so the activity lives for exactly one login round.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity still waits for the login it started before.
        if (savedInstanceState == null) {
            startLineLogin();
        }
    }
}
