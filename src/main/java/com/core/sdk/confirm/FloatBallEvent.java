/*
 * Carries one of two fixed types from the show and hide factories to FloatWindow.onEvent. That
 * method shows the ball on TYPE_SHOW only while the server switch is on, and hides it on
 * TYPE_HIDE.
 */
package com.core.sdk.confirm;

/**
 * Shows or hides the float ball (FloatWindow).
 */
public class FloatBallEvent {
    
    /**
     * The constructor is private, so getType() only ever returns 2 or 3.
     */
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_HIDE = 3;
    
    private int type;
    
    private FloatBallEvent(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    public static FloatBallEvent hide() {
        return new FloatBallEvent(TYPE_HIDE);
    }
    
    public static FloatBallEvent show() {
        return new FloatBallEvent(TYPE_SHOW);
    }
}
