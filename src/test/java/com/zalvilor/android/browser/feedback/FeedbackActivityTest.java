/*
 * Runs FeedbackActivity against the shared TestServer: the form is filled through its views and
 * submitted, and each attempt is judged by the toast it ends with. The activity takes its endpoint
 * from the feedback.url system property, which setUp sets before creating it. A success posts one
 * form-encoded request, starts SubmitSucceedActivity, finishes and stores submit_succeed. The
 * offline and missing-contact checks refuse before sending anything. Once the served response is
 * deleted, a send still reaches the server but ends in commit_fail and the form stays open.
 */
package com.zalvilor.android.browser.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;
import com.zalvilor.android.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;

import standin.StandInServer;
import standin.TestServer;

/** The feedback form sends to the stand-in server, or refuses and says why. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("feedback.url", TestServer.url() + "/feedback");
        activity = Robolectric.setupActivity(FeedbackActivity.class);
    }

    /**
     * Picks three choices, one of them "other" with its own text, then writes the message and the
     * contact and selects the second contact type; idling lets everything those steps posted run
     * before a submit.
     */
    private void fill(String contact) {
        activity.findViewById(R.id.rl_you).performClick();
        activity.findViewById(R.id.cb_tw).performClick();
        activity.findViewById(R.id.rl_other).performClick();
        ((EditText) activity.findViewById(R.id.et_other)).setText("vimeo");
        ((EditText) activity.findViewById(R.id.et_like)).setText("hi ");
        ((EditText) activity.findViewById(R.id.ed_email)).setText(contact);
        ((Spinner) activity.findViewById(R.id.sp_contacrss)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits, then waits for the toast that ends the attempt. */
    private String submit() throws InterruptedException {
        // The reset keeps the previous attempt's toast from being taken as this one's.
        ShadowToast.reset();
        activity.findViewById(R.id.feedback_submit_bt).performClick();
        // Polls up to 500 times, 10 ms apart (about five seconds), running the main looper each
        // round so the network result can post its toast; if none comes, null is returned.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsTheFormAndOpensTheSuccessScreen() throws Exception {
        TestServer.serve("feedback", "");
        // The server is shared across tests, so request counts are taken relative to this point.
        int before = TestServer.received("/feedback").size();
        fill("me@x.org");

        assertEquals("Thanks for your feedback", submit());
        List<StandInServer.Received> sent = TestServer.received("/feedback");
        assertEquals(before + 1, sent.size());
        String body = URLDecoder.decode(sent.get(before).body, "UTF-8");
        // The body joins the choices and texts with dashes; the trailing space of "hi " is gone,
        // and the spinner's choice follows the contact after a dash.
        assertTrue(body, body.startsWith("content=Youtube---Twitter----vimeo---hi&contact=me@x.org-Facebook&"));
        assertEquals(SubmitSucceedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(BrowserPrefs.getBoolean(activity, "submit_succeed", false));
    }

    @Test
    public void refusesOfflineOrWithoutContactAndSaysWhenTheSendFails() throws Exception {
        TestServer.serve("feedback", "").delete();
        int before = TestServer.received("/feedback").size();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        fill("");
        // With no active network the form is refused before anything is sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("Failed to connect network", submit());
        // Back online but with an empty contact, the form is refused again, and neither refusal
        // reaches the server.
        shadowOf(manager).setActiveNetworkInfo(network);
        assertEquals("Please fill in your contact information", submit());
        assertEquals(before, TestServer.received("/feedback").size());

        ((EditText) activity.findViewById(R.id.ed_email)).setText("me@x.org");
        // With a contact the form is sent (the count rises by one) but fails; nothing is started
        // and the form stays open.
        assertEquals(activity.getString(R.string.commit_fail), submit());
        assertEquals(before + 1, TestServer.received("/feedback").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
