/*
 * Robolectric tests that drive MainActivity only through its on-screen keypad and options menu,
 * then check the field text, the toasts, the result view and the intents the activity starts. Each
 * test gets a freshly built activity from launch, and press, type and text reach every view by id
 * through that one activity field. type focuses a field before pressing keys, so the focused field
 * decides where digits, points and slashes land. Toasts are read through ShadowToast and started
 * intents through the activity shadow, which hands each one back once.
 */
package com.galdevex.exponentcalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdevex.exponentcalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The digit keys come first, in the order of their values.
    private static final int[] KEYS = {R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree,
            R.id.btnFour, R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine,
            R.id.btnPoint, R.id.btnReset, R.id.btnDel, R.id.btndivide, R.id.btnEqual,
            R.id.btnMoreApps};

    /**
     * Rebuilt before every test, so no field text, cursor or toast carries over between tests.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs the activity through create, start and resume, so the options menu and the
        // action bar already exist when a test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void press(int key) {
        activity.findViewById(key).performClick();
    }

    /** Focuses the field and types the keys on the on-screen keypad. */
    private void type(int field, String keys) {
        activity.findViewById(field).requestFocus();
        for (char key : keys.toCharArray()) {
            // Only digits, '.' and '/' may appear in keys; a digit maps to its index in KEYS, so
            // '7' - '0' = 7 picks btnSeven, and any other character would index past the digit
            // keys.
            press(key == '.' ? R.id.btnPoint : key == '/' ? R.id.btndivide : KEYS[key - '0']);
        }
    }

    private String text(int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    @Test
    public void launchSetsUpTheScreen() {
        for (int key : KEYS) {
            assertTrue(((Button) activity.findViewById(key)).hasOnClickListeners());
        }
        // With the soft keyboard off on focus, the keypad is the only way text reaches either
        // field.
        assertFalse(((EditText) activity.findViewById(R.id.etFirst)).getShowSoftInputOnFocus());
        assertFalse(((EditText) activity.findViewById(R.id.etSecond)).getShowSoftInputOnFocus());
        assertNotNull(activity.getSupportActionBar());
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("Feedback", menu.findItem(R.id.feedback).getTitle());
        assertEquals("Rate Us", menu.findItem(R.id.rateUs).getTitle());
        assertEquals("Share", menu.findItem(R.id.shareApp).getTitle());
    }

    @Test
    public void launchShowsTheInterstitialOnceLoaded() {
        // Running the queued main-looper tasks delivers the onAdLoaded that loadAd posted, so the
        // show call must come from that callback for the log to read load then show.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            // Each message is "load <placement>" or "show <placement>", so its first word names
            // the call.
            calls.add(item.msg.split(" ")[0]);
        }
        assertEquals(List.of("load", "show"), calls);
    }

    @Test
    public void digitsGoInAtTheCursorOfTheFocusedField() {
        type(R.id.etSecond, "3");
        type(R.id.etFirst, "12");
        ((EditText) activity.findViewById(R.id.etFirst)).setSelection(1);
        // Inserting at the cursor between '1' and '2' gives "152" and moves the cursor one place
        // on, to 2.
        press(R.id.btnFive);
        assertEquals("152", text(R.id.etFirst));
        assertEquals(2, ((EditText) activity.findViewById(R.id.etFirst)).getSelectionStart());

        // With a key focused and neither field, digits go into the base.
        activity.findViewById(R.id.btnNine).requestFocus();
        // Presses 0 through 9 in order, by their index in KEYS.
        for (int digit = 0; digit <= 9; digit++) {
            press(KEYS[digit]);
        }
        // The digits land at the base's cursor, still at 2, giving "15" + "0123456789" + "2".
        assertEquals("1501234567892", text(R.id.etFirst));
        assertEquals("3", text(R.id.etSecond));
    }

    /** The point and the slash share one rule: once per field, and never first. */
    private void assertTakenOncePerFieldAndNeverFirst(String key) {
        for (int field : new int[] {R.id.etFirst, R.id.etSecond}) {
            // A lone point or slash in an empty field is refused with "Enter value first".
            type(field, key);
            assertEquals("Enter value first", ShadowToast.getTextOfLatestToast());
            type(field, "1" + key + "2" + key);
            assertEquals("Not Valid", ShadowToast.getTextOfLatestToast());
            // The second key is refused with "Not Valid", so "1.2." or "1/2/" stays "1.2" or
            // "1/2"; checking both fields shows the limit counts per field.
            assertEquals("1" + key + "2", text(field));
        }
    }

    @Test
    public void pointIsTakenOncePerFieldAndNeverFirst() {
        assertTakenOncePerFieldAndNeverFirst(".");
    }

    @Test
    public void slashIsTakenOncePerFieldAndNeverFirst() {
        assertTakenOncePerFieldAndNeverFirst("/");
    }

    @Test
    public void deleteRemovesTheCharacterBeforeTheCursor() {
        type(R.id.etFirst, "152");
        EditText base = activity.findViewById(R.id.etFirst);
        base.setSelection(2);
        press(R.id.btnDel);
        assertEquals("12", text(R.id.etFirst));
        // With the cursor at 2 in "152", the '5' before it goes and the cursor steps back to 1.
        assertEquals(1, base.getSelectionStart());

        base.setSelection(0);
        press(R.id.btnDel);
        // At cursor 0 nothing precedes it, so the text is unchanged.
        assertEquals("12", text(R.id.etFirst));
    }

    @Test
    public void resetClearsBothFieldsAndTheResult() {
        type(R.id.etFirst, "2");
        type(R.id.etSecond, "3");
        // Pressing equals first fills the result, so the check below proves that reset clears it.
        press(R.id.btnEqual);
        press(R.id.btnReset);
        assertEquals("", text(R.id.etFirst));
        assertEquals("", text(R.id.etSecond));
        assertEquals("", text(R.id.tvResult));
    }

    @Test
    public void equalsRaisesTheBaseToTheExponentWithFractionsInEitherField() {
        // Each row is base, exponent and the expected text of the double result: for example
        // (9/4)^(3/2) = (3/2)^3 = 3.375, and 27^(1/3) = 3.0.
        String[][] cases = {{"2", "10", "1024.0"}, {"1/2", "3", "0.125"}, {"27", "1/3", "3.0"},
                {"9/4", "3/2", "3.375"}};
        for (String[] c : cases) {
            press(R.id.btnReset);
            type(R.id.etFirst, c[0]);
            type(R.id.etSecond, c[1]);
            press(R.id.btnEqual);
            // The message names the failing case, such as "27 ^ 1/3".
            assertEquals(c[0] + " ^ " + c[1], c[2], text(R.id.tvResult));
        }

        // An empty field or a fraction with no denominator is refused, not a crash.
        for (String[] c : new String[][] {{"", "2"}, {"3/", "2"}}) {
            press(R.id.btnReset);
            type(R.id.etFirst, c[0]);
            type(R.id.etSecond, c[1]);
            press(R.id.btnEqual);
            assertEquals("Not Valid", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(R.id.tvResult));
        }
    }

    @Test
    public void moreAppsViewsTheDeveloperPage() {
        press(R.id.btnMoreApps);
        // getNextStartedActivity returns the oldest intent not yet read and removes it, so each
        // read pairs with the click just before it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("/store/apps/developer?id="));
    }

    @Test
    public void menuItemsStartFeedbackRatingAndSharing() {
        shadowOf(activity).clickMenuItem(R.id.feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT, and the checks below look at that
        // inner intent.
        Intent feedback = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        assertNotNull(feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNotNull(feedback.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.rateUs);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("com.galdevex.exponentcalculator"));

        shadowOf(activity).clickMenuItem(R.id.shareApp);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Exponent Calculator", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.galdevex"));
    }
}
