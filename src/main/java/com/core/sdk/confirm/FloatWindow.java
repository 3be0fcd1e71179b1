/*
 * Builds the ball, bubble and menu lazily as plain views added to the activity's content
 * FrameLayout, so they draw over the game. showBall creates the ball once and afterwards only
 * toggles its visibility, refreshing the bubble from SdkStore each time. The menu field doubles as
 * the open flag: non-null means the menu view is attached. closeMenu both removes the view and
 * clears the field.
 */
package com.core.sdk.confirm;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import annotation.Subscribe;
import com.core.sdk.SdkStore;
import com.core.sdk.event.EventBus;
import com.core.sdk.fw.view.BallMenuView;

/**
 * The float ball over the game's screen. A show FloatBallEvent (after login, switch, pay or a
 * cancelled exit) shows it when the server's is_xfc switch is on; a hide one (logout) hides it.
 * Tapping the ball opens or closes the BallMenuView beside it. Above the ball sits the bubble that
 * game/bubbleinfo answered at login (id, color, textColor, name in SdkStore); id 0 means none.
 */
public class FloatWindow {

    private final Activity activity;
    private ImageView ball;
    private TextView bubble;
    private BallMenuView menu;

    public FloatWindow(Activity activity) {
        this.activity = activity;
    }

    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onEvent(FloatBallEvent ballEvent) {
        // A show while the switch is off is ignored without hiding anything, so a ball that is
        // already visible stays up.
        if (ballEvent.getType() == FloatBallEvent.TYPE_SHOW && SdkStore.isGameSwitchStatus()) {
            showBall();
        } else if (ballEvent.getType() == FloatBallEvent.TYPE_HIDE) {
            hideBall();
        }
    }

    private void showBall() {
        if (ball == null) {
            ball = new ImageView(activity);
            ball.setImageResource(android.R.drawable.ic_menu_more);
            ball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menu == null) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                }
            });
            // START|CENTER_VERTICAL pins the ball to the leading edge, centred vertically; bubble
            // and menu reuse this gravity, so their margins place them relative to the ball.
            getContent().addView(ball, new FrameLayout.LayoutParams(ballSize(), ballSize(), Gravity.START | Gravity.CENTER_VERTICAL));
        }
        ball.setVisibility(View.VISIBLE);
        showBubble();
    }

    private void showBubble() {
        Integer id = SdkStore.getBubbleId();
        // A missing id and 0 both mean no bubble; an existing bubble is hidden rather than removed
        // so it can be reused.
        if (id == null || id == 0) {
            if (bubble != null) {
                bubble.setVisibility(View.GONE);
            }
            return;
        }
        if (bubble == null) {
            bubble = new TextView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            // With centred gravity, a bottom margin of one ball size shifts the bubble up by that
            // much, above the ball.
            params.bottomMargin = ballSize();
            getContent().addView(bubble, params);
        }
        bubble.setText(SdkStore.getBubbleText());
        // Colors are applied only when set; otherwise the bubble keeps whatever color it had from
        // an earlier show.
        if (!TextUtils.isEmpty(SdkStore.getBubbleColor())) {
            bubble.setBackgroundColor(Color.parseColor(SdkStore.getBubbleColor()));
        }
        if (!TextUtils.isEmpty(SdkStore.getBubbleTextColor())) {
            bubble.setTextColor(Color.parseColor(SdkStore.getBubbleTextColor()));
        }
        bubble.setVisibility(View.VISIBLE);
    }

    private void hideBall() {
        closeMenu();
        if (ball != null) {
            ball.setVisibility(View.GONE);
        }
        if (bubble != null) {
            bubble.setVisibility(View.GONE);
        }
    }

    private void openMenu() {
        // A new BallMenuView is built on every open and dropped on close, so nothing is kept
        // between opens.
        menu = new BallMenuView(activity).loadMenus();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        // A left margin of one ball size places the menu just beside the ball.
        params.leftMargin = ballSize();
        getContent().addView(menu, params);
    }

    private void closeMenu() {
        if (menu != null) {
            getContent().removeView(menu);
            menu = null;
        }
    }

    private int ballSize() {
        // For example, density 2.0 gives 96 px; the cast truncates, so density 1.33 gives 63
        // rather than 63.84.
        return (int) (48 * activity.getResources().getDisplayMetrics().density);
    }

    private FrameLayout getContent() {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    /**
     * An open menu closes when the game leaves the screen.
     */
    public void onPause() {
        closeMenu();
    }

    /**
     * The ball lives in the activity's own views, so it comes back with them.
     */
    public void onResume() {
    }

    public void onDestroy() {
        // Unregisters first so that no show event is handled while the views are torn down; both
        // views are then detached and their fields cleared.
        EventBus.getInstance().unregister(this);
        hideBall();
        if (ball != null) {
            getContent().removeView(ball);
            ball = null;
        }
        if (bubble != null) {
            getContent().removeView(bubble);
            bubble = null;
        }
    }
}
