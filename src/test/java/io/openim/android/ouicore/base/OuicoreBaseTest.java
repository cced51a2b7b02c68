package io.openim.android.ouicore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.ex.MultipleChoice;
import io.openim.android.ouicore.utils.OnDedrepClickListener;
import io.openim.android.ouicore.utils.RegexValid;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OuicoreBaseTest {
    @Test
    public void choiceIsRemovedByKeyAndUpdateTellsObservers() {
        MultipleChoice picked = new MultipleChoice("u1");
        picked.name = "Ann";
        List<MultipleChoice> list = new ArrayList<>();
        list.add(picked);
        State<List<MultipleChoice>> state = new State<>(list);
        List<Integer> sizes = new ArrayList<>();
        state.observeForever(l -> sizes.add(l.size()));
        state.val().remove(new MultipleChoice("u1"));
        state.update();
        assertEquals(List.of(1, 0), sizes);
    }

    @Test
    public void isAllNumberAcceptsDigitsOnly() {
        assertTrue(RegexValid.isAllNumber("13800000000"));
        assertFalse(RegexValid.isAllNumber("12a"));
        assertFalse(RegexValid.isAllNumber(""));
    }

    @Test
    public void repeatedClickWithinIntervalIsDropped() {
        int[] clicks = {0};
        View v = new View(RuntimeEnvironment.getApplication());
        v.setOnClickListener(new OnDedrepClickListener() {
            @Override
            public void click(View view) {
                clicks[0]++;
            }
        });
        v.performClick();
        v.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        v.performClick();
        assertEquals(2, clicks[0]);
    }
}
