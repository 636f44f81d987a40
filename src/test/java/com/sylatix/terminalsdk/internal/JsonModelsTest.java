/*
 * Parses capture settings and a reader profile from JSON with Gson and checks the values derived
 * from them.
 */
package com.sylatix.terminalsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import java.util.Arrays;
import org.junit.Test;

public class JsonModelsTest {

    @Test
    public void readsTheTagsAndCommandsToCapture() {
        CaptureConfig config = new Gson().fromJson(
                "{\"captureTags\":[\"9F02\",\"5A\"],\"captureCommand\":{\"gpo\":\"80A8\"},\"captureResponse\":{\"generateAc\":\"77\"}}",
                CaptureConfig.class);
        assertTrue(config.toString().startsWith("Tags to be captured: 9F02, 5A, "));
        // Called before getIntTags, which the test expects to hold each tag string read as hex, so
        // "9F02" becomes 0x9F02.
        config.parseCaptureTags();
        assertEquals(Arrays.asList(0x9F02, 0x5A), config.getIntTags());
        assertTrue(config.isCommandGpoRequested());
        assertEquals(0x80A8, config.getCommandGpo());
        // The JSON names generateAc only under captureResponse, so the command request for it
        // stays false.
        assertFalse(config.isCommandGenerateAcRequested());
        assertEquals(0x77, config.getResponseGenerateAc());
    }

    @Test
    public void copiesAProfileThatHasNoTransactionData() {
        // The profile JSON has no transaction types, and the copy still returns an empty list
        // rather than failing.
        ReaderProfile combined = new Gson().fromJson("{\"name\":\"Combined\",\"type\":\"Multi\"}", ReaderProfile.class);
        assertTrue(combined.copyProfile().getTransactionTypes().isEmpty());
    }
}
