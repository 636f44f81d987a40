/*
 * Shows contactless reader state on a row of button lights by queuing timed colour transitions.
 * setState turns each new state into one or more Transition objects on a blocking deque. A
 * QueueWatcher started by the constructor takes them in order on a background thread, paints each
 * on the main thread, holds it for onFor milliseconds, then waits up to idleFor for the next one,
 * toggling between the on and idle colour sets whenever that wait times out. close() queues a
 * poison pill that ends the watcher loop.
 */
package io.mpos.ui.paybutton.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import bolts.Task;

import io.mpos.paymentdetails.ContactlessIndicatorState;
import io.mpos.shared.helper.Log;
import io.mpos.ui.R;

import java.io.Closeable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class LightsController implements Closeable {

    /**
     * Each pattern has four slots and changeLights calls lights.get(i) for every slot, so the
     * button list needs at least four entries.
     */
    private static final Integer[] ALL_OFF = {-5586990, -5586990, -5586990, -5586990};
    private static final Integer[] ONE_ON = {-12261014, -5586990, -5586990, -5586990};
    private static final Integer[] TWO_ON = {-12261014, -12261014, -5586990, -5586990};
    private static final Integer[] THREE_ON = {-12261014, -12261014, -12261014, -5586990};
    private static final Integer[] ALL_ON = {-12261014, -12261014, -12261014, -12261014};
    private static final Integer[] ERROR = {-5586990, -5586990, -5586990, -1489340};
    private static final Integer[] FAILED = {-1489340, -1489340, -1489340, -1489340};
    private static final int RED = -1489340;
    private static final int GREEN = -12261014;
    private static final int GREY = -5586990;
    private static final String TAG = "LightsController";

    private final LinkedBlockingDeque<Transition> queue = new LinkedBlockingDeque<>();
    /**
     * Matched by identity in call(), so its null colour arrays are never painted.
     */
    private final Transition POISON_PILL = new Transition(0, null, 0, null);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With idleFor at Long.MAX_VALUE the watcher simply blocks until the first transition is
     * queued.
     */
    private static final Transition START = new Transition(0, ALL_OFF, Long.MAX_VALUE, ALL_OFF);
    private Context context;
    private ContactlessIndicatorState currentState;

    private static class Transition {
        private static final java.util.Map<Integer, String> COLORS = new HashMap<>();

        static {
            COLORS.put(GREY, "-");
            COLORS.put(GREEN, "GREEN");
            COLORS.put(RED, "RED");
        }

        final long onFor;
        final long idleFor;
        final Integer[] onColours;
        final Integer[] idleColours;
        /**
         * Starts true so the first paint uses onColours; each paint then flips it, so a later
         * timeout paints idleColours, then onColours again.
         */
        boolean on = true;

        Transition(long onFor, Integer[] onColours, long idleFor, Integer[] idleColours) {
            this.onFor = onFor;
            this.onColours = onColours;
            this.idleFor = idleFor;
            this.idleColours = idleColours;
        }

        /**
         * For ONE_ON this gives "[GREEN,-,-,-]": the trailing comma is deleted before the closing
         * bracket. An empty array has no comma, so deleteCharAt(-1) throws.
         */
        static StringBuilder coloursAsString(Integer[] colours) {
            StringBuilder result = new StringBuilder("[");
            for (Integer colour : colours) {
                result.append(COLORS.get(colour));
                result.append(",");
            }
            return result.deleteCharAt(result.lastIndexOf(",")).append("]");
        }

        void changed() {
            on = !on;
        }

        Integer[] getColours() {
            return on ? onColours : idleColours;
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append(onFor);
            result.append(coloursAsString(onColours));
            if (!Arrays.equals(onColours, idleColours)) {
                result.append(" (").append(idleFor).append(coloursAsString(idleColours)).append(")");
            }
            return result.toString();
        }

    }

    public LightsController(List<Button> lights, Context context) {
        this.context = context;
        // The watcher runs from construction until close() queues the pill.
        Task.callInBackground(new QueueWatcher(lights));
    }

    private class QueueWatcher implements Callable<Object> {

        private final List<Button> lights;

        QueueWatcher(List<Button> lights) {
            this.lights = lights;
        }

        private void changeLights(final Transition toBecome) {
            // View changes are posted to the main looper; any colour other than GREEN or RED gets
            // the grey drawable.
            handler.post(() -> {
                final Integer[] colours = toBecome.getColours();
                for (int i = 0; i < colours.length; i++) {
                    if (colours[i].equals(GREEN)) {
                        lights.get(i).setBackground(ContextCompat.getDrawable(context, R.drawable.nfc_light_green));
                    } else if (colours[i].equals(RED)) {
                        lights.get(i).setBackground(ContextCompat.getDrawable(context, R.drawable.nfc_light_red));
                    } else {
                        lights.get(i).setBackground(ContextCompat.getDrawable(context, R.drawable.nfc_light_grey));
                    }
                }
                // Flipping after painting makes the next paint of the same transition use the
                // other colour set.
                toBecome.changed();
            });
        }

        @Override
        public Void call() throws InterruptedException {
            Transition head = START;
            do {
                // The wait uses the current head's idleFor. For IDLE (200, ONE_ON, 5000, ALL_OFF):
                // ONE_ON is painted, the thread sleeps 200 ms, then every 5000 ms timeout toggles
                // to ALL_OFF, then back to ONE_ON. Single-array transitions wait for
                // Long.MAX_VALUE, so they never toggle.
                Transition next = queue.poll(head.idleFor, TimeUnit.MILLISECONDS);
                if (next == null) { // timeout expired so we need to toggle
                    changeLights(head);
                } else {
                    if (next != POISON_PILL) {
                        changeLights(next);
                        head = next;
                        // Sleeping here holds each step for onFor before the next queued one is
                        // taken. For COMPLETED this shows TWO_ON and THREE_ON for 125 ms each,
                        // then ALL_ON and ALL_OFF for 750 ms each, and ALL_OFF stays.
                        pause(head.onFor);
                    } else {
                        break;
                    }
                }
            } while (true);


            return null;
        }


    }

    private void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the exception ends the watcher.
            Thread.currentThread().interrupt();
            // stopped for some unexpected reason, ending thread by exception
            throw new RuntimeException("Unhandled thread interrupt");
        }
    }

    private void transition(long onFor, Integer[] onColours, long idleFor, Integer[] idleColours) {
        final Transition transition = new Transition(onFor, onColours, idleFor, idleColours);
        queue.add(transition);
    }

    /**
     * Each array becomes its own transition with the same on and idle colours and no timed toggle,
     * queued in argument order.
     */
    private void transition(long duration, Integer[]... colours) {
        for(Integer[] colours1 :  colours) {
            final Integer[] onColours = colours1, idleColours = colours1;
            transition(duration, onColours, Long.MAX_VALUE, idleColours);
        }
    }

    @Override
    public void close() {
        // The pill goes to the tail, so transitions already queued are still shown before the loop
        // exits.
        queue.add(POISON_PILL);
    }

    public void setState(ContactlessIndicatorState state) {
        // Repeating the current state queues nothing, so a running pattern is not restarted.
        if (state != currentState) {
            currentState = state;

            switch (state) {
                case OFF:
                    transition(0, ALL_OFF);
                    break;
                case IDLE:
                    transition(200, ONE_ON, 5000, ALL_OFF);
                    break;
                case WAITING_FOR_CARD:
                    transition(250, ONE_ON);
                    break;
                case COMPLETED:
                    transition(125, TWO_ON, THREE_ON);
                    transition(750, ALL_ON, ALL_OFF);
                    break;
                case ERROR:
                    transition(300, ERROR);
                    break;
                default:
                    // Any unhandled state is logged and shown as FAILED for 100 ms, which then
                    // stays.
                    Log.e(TAG, "Bad state " + state);
                    transition(100, FAILED);

                    break;
            }

        }
    }
}
