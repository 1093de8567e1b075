/*
 * MessageHandle's two-second blank-confirm timer, on Robolectric's looper clock.
 */
package com.example.administrator.lanya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessageHandleTest {
    /**
     * Records each handled message's what value in the order handled.
     */
    private final List<Integer> handled = new ArrayList<>();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private MessageHandle handle() {
        return new MessageHandle() {
            @Override
            public void handleMessage(Message msg) {
                handled.add(msg.what);
            }
        };
    }

    /**
     * Advances the looper clock by millis, running whatever falls due, then compares everything
     * handled so far.
     */
    private void after(int millis, Integer... expected) {
        looper.idleFor(Duration.ofMillis(millis));
        assertEquals(List.of(expected), handled);
    }

    @Test
    public void onePostsBlankConfirmAfterTwoSeconds() {
        handle().stateCheck(1);
        after(1999);
        after(1, (int) MessageHandle.MSG_EMPTYSENDOPT);
    }

    @Test
    public void zeroCancelsAndOtherValuesStayOff() {
        MessageHandle handle = handle();
        handle.stateCheck(1);
        handle.stateCheck(0);
        handle.stateCheck(2);
        after(5000);
    }

    @Test
    public void otherValueRestartsWhileOn() {
        MessageHandle handle = handle();
        handle.stateCheck(1);
        after(1500);
        handle.stateCheck(2);
        after(1999);
        after(1, (int) MessageHandle.MSG_EMPTYSENDOPT);
    }
}
