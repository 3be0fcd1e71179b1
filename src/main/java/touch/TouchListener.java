/*
 * Receives touch gesture phases, each handed the raw MotionEvent.
 */
package touch;

import android.view.MotionEvent;

public interface TouchListener {

    void onDown(MotionEvent e);//手指落下

    void onMove(MotionEvent e);//手指移动

    void onUp(MotionEvent e);//手指抬起
}
