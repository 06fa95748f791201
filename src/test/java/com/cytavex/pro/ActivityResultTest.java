/*
 * Drives the activity-result registry of a real MainActivity under Robolectric. A launcher
 * registered under "contacto" starts the contract's pick intent, the shadow activity plays back an
 * answer under the registry's request code, and the results list shows what the callback received.
 * The registry's keyToRc, keyToCallbacks and launchedKeys are read directly to check the
 * bookkeeping across launch, stop, restart and destroy. ActivityResult and IntentSenderRequest are
 * also round-tripped through a Parcel.
 */
package com.cytavex.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import activityresult.ActivityResult;
import activityresult.ActivityResultLauncher;
import activityresult.IntentSenderRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.activity.ComponentActivityResultRegistry;

import contracts.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
    /** Picks a contact: the input is the type to pick, the result the picked URI or null. */
    static final class PickContact extends ActivityResultContract {
        @Override
        public Intent createIntent(Context context, Object input) {
            // The cast makes a non-String input fail at launch. The third test relies on this by
            // launching with 42.
            return new Intent(Intent.ACTION_PICK).setType((String) input);
        }

        @Override
        public Object parseResult(Intent data, int resultCode) {
            // A cancelled or data-less answer parses to null, and the callback would receive that
            // null.
            return resultCode == Activity.RESULT_OK && data != null ? data.getDataString() : null;
        }
    }

    /**
     * Filled by the callback through results::add in delivery order, so a duplicate delivery would
     * show up as a second entry.
     */
    private final List<Object> results = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ComponentActivityResultRegistry registry;
    private ActivityResultLauncher launcher;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        registry = activity.activityResultRegistry;
        // Registered after setup, so the activity is already started and the callback is live at
        // once.
        launcher = registry.register("contacto", activity, new PickContact(), results::add);
    }

    private void answer(String uri) {
        ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // Confirms that the started request carries the code the registry holds for "contacto",
        // then answers it with RESULT_OK and the given URI.
        assertEquals(registry.keyToRc.get("contacto").intValue(), started.requestCode);
        org.robolectric.Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(uri)));
    }

    @Test
    public void aLaunchStartsTheContractsIntentAndItsResultReachesTheCallback() {
        launcher.launch("vnd.android.cursor.dir/phone_v2");
        assertTrue(registry.launchedKeys.contains("contacto"));
        answer("content://contacts/1");
        assertEquals(List.of("content://contacts/1"), results);
        // Delivering the result also clears the launched mark.
        assertFalse(registry.launchedKeys.contains("contacto"));
    }

    @Test
    public void aResultThatArrivesWhileStoppedIsDeliveredOnceAtTheNextStart() {
        launcher.launch("vnd.android.cursor.dir/phone_v2");
        controller.pause().stop();
        // Stopping detaches the callback but keeps the key, so the answer below is held rather
        // than lost.
        assertFalse(registry.keyToCallbacks.containsKey("contacto"));
        answer("content://contacts/2");
        assertTrue(results.isEmpty());
        controller.restart().resume();
        // The held result is delivered at the first start after it and then dropped, so the second
        // stop-start cycle adds nothing.
        assertEquals(List.of("content://contacts/2"), results);
        controller.pause().stop().restart().resume();
        assertEquals(List.of("content://contacts/2"), results);
        controller.pause().stop().destroy();
        // Only destroy releases the key's request code.
        assertFalse(registry.keyToRc.containsKey("contacto"));
    }

    @Test
    public void launchingWithoutARequestCodeOrWithAFailingStartMarksNothing() {
        // Unregistering releases the request code, and after that a launch throws instead of
        // starting anything.
        launcher.unregister();
        assertFalse(registry.keyToRc.containsKey("contacto"));
        IllegalStateException unregistered = assertThrows(IllegalStateException.class, () -> launcher.launch("x"));
        assertTrue(unregistered.getMessage().startsWith("Attempting to launch an unregistered ActivityResultLauncher"));
        ActivityResultLauncher failing = registry.register("roto", activity, new PickContact(), results::add);
        // The input 42 fails the contract's String cast before any activity starts, and the key
        // must not be left marked as launched.
        assertThrows(ClassCastException.class, () -> failing.launch(42));
        assertTrue(registry.launchedKeys.isEmpty());
    }

    @Test
    public void resultsAndRequestsComeBackWholeFromAParcel() {
        ActivityResult result = roundTrip(new ActivityResult(new Intent("listo"), Activity.RESULT_OK), ActivityResult.CREATOR);
        assertEquals("listo", result.data.getAction());
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=Intent { act=listo }}", result.toString());
        // A result code with no name is printed as the number itself.
        assertEquals("ActivityResult{resultCode=7, data=null}", roundTrip(new ActivityResult(null, 7), ActivityResult.CREATOR).toString());

        IntentSenderRequest request = roundTrip(new IntentSenderRequest(null, new Intent("abrir"), 4, 8), IntentSenderRequest.CREATOR);
        assertNull(request.intentSender);
        assertEquals("abrir", request.fillInIntent.getAction());
        assertEquals(4, request.flagsMask);
        assertEquals(8, request.flagsValues);
    }

    private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end, so it must be reset to 0 before the
        // creator reads.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
