package com.jalnotor.magic.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalnotor.magic.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = (MainActivity) AppStart.launch().get();
    }

    @Test
    public void startShowsTwoPlayersAtStartingLife() {
        assertEquals("Player 1 - 0", activity.player1Name.getText().toString());
        assertEquals("Player 2 - 0", activity.player2Name.getText().toString());
        assertEquals("20", activity.player1LifeCounter.getText().toString());
        assertEquals("20", activity.player2LifeCounter.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.player3Container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player4Container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player1PoisonLinear).getVisibility());
        assertEquals(R.drawable.background_drawable, shadowOf(((android.widget.ImageView)
                activity.findViewById(R.id.backgroundImage)).getDrawable()).getCreatedFromResId());
        assertEquals("Game started", ShadowToast.getTextOfLatestToast());
    }
}
