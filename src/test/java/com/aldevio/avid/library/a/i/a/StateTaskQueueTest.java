/*
 * Runs five tasks through one queue and checks which states reach the two trackers registered with
 * a session. Only the tracker whose key is in the key set should receive states, and the other
 * should receive none. The anonymous holder keeps the last state it is given in a field, so the
 * test can see which JSON object was stored last.
 */
package com.aldevio.avid.library.a.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The viewability task queue; e publishes every state, f only a changed one. */
@RunWith(RobolectricTestRunner.class)
public class StateTaskQueueTest {

    private JSONObject last;
    /**
     * a() stores the state in the field last and b() returns it, so the holder always reports the
     * most recent state it was given.
     */
    private final b_2.b_3 holder = new b_2.b_3() {
        public void a(JSONObject state) { last = state; }
        public JSONObject b() { return last; }
    };

    @Test
    public void runsTasksInTurnAndPublishesToTheSessionsTrackers() throws Exception {
        com.aldevio.avid.library.a.e.a_2 session = new com.aldevio.avid.library.a.e.a_2();
        com.aldevio.avid.library.a.f.a.a_2 inSet = new com.aldevio.avid.library.a.f.a.a_2("t1");
        com.aldevio.avid.library.a.f.a.a_2 other = new com.aldevio.avid.library.a.f.a.a_2("t2");
        session.a(inSet);
        session.a(other);
        HashSet<String> keys = new HashSet<>(Arrays.asList("t1"));
        JSONObject a = new JSONObject("{\"x\":1,\"view\":{\"w\":10}}");
        JSONObject b = new JSONObject("{\"x\":2,\"view\":{\"w\":10}}");

        c_2 queue = new c_2();
        b_2 first = new e(holder, session, keys, a, 1);
        queue.b(first);
        queue.b(new f(holder, session, keys, a, 2));
        // A copy with the same contents as a but a different object, so content and identity give
        // different answers for this task.
        queue.b(new f(holder, session, keys, new JSONObject(a.toString()), 3));
        queue.b(new f(holder, session, keys, b, 4));
        queue.b(new e(holder, session, keys, b, 5));
        // The test expects a() to return the first task added while b() holds the four added after
        // it.
        assertSame(first, queue.a());
        assertEquals(4, queue.b().size());

        // Polls for up to 20 seconds, idling the main looper and sleeping 5 ms each round, until
        // a() returns null.
        for (long end = System.currentTimeMillis() + 20000; queue.a() != null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNull(queue.a());
        List<String> states = inSet.states();
        // Five tasks yield four states, in order: two with x 1, then two with x 2.
        assertEquals(4, states.size());
        String[] expected = {"\"x\":1", "\"x\":1", "\"x\":2", "\"x\":2"};
        for (int i = 0; i < 4; i++) {
            assertTrue(states.get(i), states.get(i).contains(expected[i]));
        }
        // The last state carries timestamp 5, from the last task, and the tracker keeps that same
        // timestamp.
        assertTrue(states.get(3).contains("\"timestamp\":5"));
        assertEquals(5, inSet.timestamp(), 0);
        // The holder ends with b itself, not an equal copy.
        assertSame(b, last);
        assertTrue(other.states().isEmpty());
    }
}
