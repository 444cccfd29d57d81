/*
 * Walks the privacy lock's screens the way MarkLockDialog starts them. show(0) and show(1) lead to
 * MarkLockPassActivity, while show(2) first asks in an AlertDialog whose positive button leads to
 * MarkLockSetActivity; next() builds each started activity from its intent. Patterns are drawn as
 * touch sequences over a 3 by 3 grid and numbers are typed on the on-screen keyboard, while
 * MarkLockManager holds the password, its kind and the security answer. The callback writes every
 * event into heard, so each test checks the exact sequence of unlock, cancel and lock-state
 * events.
 */
package com.zalvilor.android.browser.markLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.markLock.core.MarkLockCallback;
import com.zalvilor.android.browser.markLock.core.MarkLockDialog;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.view.lock.BirthdayPicker;
import com.zalvilor.android.browser.view.lock.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The privacy lock, driven through its screens as its dialog starts them. */
@RunWith(RobolectricTestRunner.class)
public class MarkLockTest {
    /**
     * Events in the order the callback got them, written as "unlocked <firstTime>", "cancel" or
     * "set <lockEnabled>".
     */
    private final List<String> heard = new ArrayList<>();
    private final MarkLockCallback callback = new MarkLockCallback() {
        @Override
        public void onUnlocked(boolean firstTime) {
            heard.add("unlocked " + firstTime);
        }

        @Override
        public void onCancel(boolean remember) {
            heard.add("cancel");
        }

        @Override
        public void onLockStateChanged(boolean lockEnabled) {
            heard.add("set " + lockEnabled);
        }
    };

    /**
     * Idles first so the pending start is recorded, builds and sets up the started activity from
     * that intent, then idles again so whatever its setup posted has run.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Draws the cells (row * 3 + column) with one touch. */
    private static void draw(LockPatternView view, int... cells) {
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell 5, for example, is column 5 % 3 = 2 and row 5 / 3 = 1, so it is touched at 2.5
            // thirds of the width and 1.5 thirds of the height; the first cell gets ACTION_DOWN,
            // the rest ACTION_MOVE, and ACTION_UP follows at the last point.
            x = view.getWidth() / 3f * (cells[i] % 3 + 0.5f);
            y = view.getHeight() / 3f * (cells[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Keys are found by a Character tag equal to the digit, so each key must carry its
            // char as its tag.
            activity.findViewById(R.id.number_keyboard).findViewWithTag(c).performClick();
        }
    }

    /** The unlock screen as the dialog starts it from host. */
    private MarkLockPassActivity unlockScreen(Activity host, int mode) {
        new MarkLockDialog(host, callback).show(mode);
        return next(host, MarkLockPassActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void setsPatternLockWithSecurityAnswer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 2 asks first, and its positive button leads to the set screen.
        new MarkLockDialog(host, callback).show(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MarkLockSetActivity set = next(host, MarkLockSetActivity.class);
        LockPatternView pattern = (LockPatternView) set.findViewById(R.id.lock_pattern);
        draw(pattern, 0, 1, 2, 5);
        // The second pattern ends on cell 4 instead of 5, so it does not confirm the first and the
        // mismatch message shows.
        draw(pattern, 0, 1, 2, 4);
        assertEquals(set.getString(R.string.lock_pwd_not_match), text(set, R.id.tv_top2));
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        ((BirthdayPicker) set.findViewById(R.id.birthdayPicker)).updateDate(1990, 4, 12);
        set.findViewById(R.id.btn_bottom).performClick();

        MarkLockManager manager = MarkLockManager.getInstance();
        assertTrue(set.isFinishing());
        assertEquals(Boolean.FALSE, manager.isNumberPassword());
        // The pattern is kept as its cell digits, so 0, 1, 2, 5 checks as "0125".
        assertTrue(manager.checkPassword("0125") && !manager.checkPassword("0124"));
        assertTrue(manager.checkSecurityAnswer("1990-05-12"));
        // Setting the lock reports it enabled, then an unlock with firstTime true.
        assertEquals("[set true, unlocked true]", heard.toString());
    }

    @Test
    public void unlocksWithTheRightPatternOnly() {
        MarkLockManager.getInstance().setPassword("0125", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarkLockPassActivity pass = unlockScreen(host, 0);
        LockPatternView pattern = (LockPatternView) pass.findViewById(R.id.lock_pattern);
        // 0, 1, 2 is not "0125", so the error shows.
        draw(pattern, 0, 1, 2);
        assertEquals(pass.getString(R.string.lock_pwd_error), text(pass, R.id.tv_top2));
        // The screen stays open even after 600 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(pass.isFinishing());
        draw(pattern, 0, 1, 2, 5);
        // The right pattern closes the screen within 100 ms and reports one unlock with firstTime
        // false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pass.isFinishing());
        assertEquals("[unlocked false]", heard.toString());
    }

    @Test
    public void unlocksWithTheRightNumberOnly() {
        MarkLockManager.getInstance().setPassword("1234", true);
        MarkLockPassActivity pass = unlockScreen(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        type(pass, "1243");
        assertEquals(pass.getString(R.string.lock_pwd_error), text(pass, R.id.tv_top2));
        // The right digits finish the screen at once, without idling.
        type(pass, "1234");
        assertTrue(pass.isFinishing());
        assertEquals("[unlocked false]", heard.toString());
    }

    @Test
    public void unlockScreenClosesAtOnceWithoutLock() {
        MarkLockManager.getInstance().setPassword("1234", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new MarkLockDialog(host, callback).show(0);
        // Clearing the mark_lock preferences after show() but before the screen is built leaves no
        // lock, so the screen finishes at once and reports a cancel.
        host.getSharedPreferences("mark_lock", 0).edit().clear().commit();
        assertTrue(next(host, MarkLockPassActivity.class).isFinishing());
        assertEquals("[cancel]", heard.toString());
    }

    @Test
    public void forgottenPasswordIsSetAnewAfterTheRightAnswer() {
        MarkLockManager manager = MarkLockManager.getInstance();
        manager.setPassword("0125", false);
        manager.setSecurityAnswer("1990-05-12");
        MarkLockPassActivity pass = unlockScreen(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        // On the unlock screen, tv_bottom leads to the security question.
        pass.findViewById(R.id.tv_bottom).performClick();
        CheckSecurityBirthActivity check = next(pass, CheckSecurityBirthActivity.class);
        BirthdayPicker picker = (BirthdayPicker) check.findViewById(R.id.birthdayPicker);
        // The day before the stored answer is refused with a toast, and the screen stays open.
        picker.updateDate(1990, 4, 13);
        check.findViewById(R.id.btn_bottom).performClick();
        assertEquals(check.getString(R.string.lock_answer_error), ShadowToast.getTextOfLatestToast());
        assertFalse(check.isFinishing());
        picker.updateDate(1990, 4, 12);
        check.findViewById(R.id.btn_bottom).performClick();
        assertTrue(check.isFinishing());

        MarkLockSetActivity set = next(check, MarkLockSetActivity.class);
        // On the set screen, tv_bottom switches to number entry; typing 4321 twice sets it.
        set.findViewById(R.id.tv_bottom).performClick();
        type(set, "4321");
        type(set, "4321");
        // Both the set screen and the first unlock screen finish, and the security answer is kept.
        assertTrue(set.isFinishing() && pass.isFinishing());
        assertTrue(manager.checkPassword("4321") && manager.isNumberPassword());
        assertTrue(manager.checkSecurityAnswer("1990-05-12"));
        // Only one event: resetting the password counts as an unlock and sends no lock-state
        // event.
        assertEquals("[unlocked false]", heard.toString());
    }

    @Test
    public void changesTheSecurityAnswerInMode2() {
        MarkLockManager.getInstance().setSecurityAnswer("1990-05-12");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // In mode 2 the question screen sets a new answer instead of checking the old one, and its
        // heading says so.
        CheckSecurityBirthActivity.start(host, 2);
        CheckSecurityBirthActivity check = next(host, CheckSecurityBirthActivity.class);
        assertEquals(check.getString(R.string.lock_set_protected_question_desc), text(check, R.id.tv_top2));
        ((BirthdayPicker) check.findViewById(R.id.birthdayPicker)).updateDate(2001, 0, 31);
        // (2001, 0, 31) is January 31, so the answer becomes 2001-01-31.
        check.findViewById(R.id.btn_bottom).performClick();
        assertTrue(check.isFinishing());
        assertEquals(check.getString(R.string.lock_change_security_birth_success), ShadowToast.getTextOfLatestToast());
        assertTrue(MarkLockManager.getInstance().checkSecurityAnswer("2001-01-31"));
    }
}
