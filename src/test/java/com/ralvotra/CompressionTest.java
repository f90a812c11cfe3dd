/*
 * Sends text, a serializable map and a byte array through Compression and checks that each comes
 * back equal. The encoded string is broken into lines by a "/rn/" marker, so the text cases cover
 * output long enough to span several lines and output whose Base64 body itself holds those four
 * characters.
 */
package com.ralvotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.junit.Test;

import com.ralvotra.util.Compression;

public class CompressionTest {

    private final Compression compression = new Compression();

    @Test
    public void textOfSeveralBase64LinesComesBack() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            // The lines mix accented characters with a number that varies, for example i = 3 gives
            // 3 * 7919 % 1000 = 757, so the output splits into more than two pieces.
            text.append("line ").append(i).append(" \u00e9t\u00e9 ").append(i * 7919 % 1000).append('\n');
        }
        String enc = compression.deflateToString(text.toString());
        assertTrue(enc.split("/rn/").length > 2);
        assertEquals(text.toString(), compression.inflate(enc));
    }

    @Test
    public void textWhoseBase64HoldsTheMarkerAmongItsCharactersComesBack() throws Exception {
        StringBuilder text = new StringBuilder();
        // The fixed seed gives the same letters on every run, so the marker check below always
        // sees the same output.
        Random random = new Random(42009);
        for (int i = 0; i < 1000; i++) {
            text.append((char) ('a' + random.nextInt(26)));
        }
        String enc = compression.deflateToString(text.toString());
        // Cutting the last four characters and the marker after each 76-character run leaves only
        // Base64 text, which can still hold '/', 'r' and 'n' in that order.
        assertTrue(enc.substring(0, enc.length() - 4).replaceAll("(?<=\\G.{76})/rn/", "").contains("/rn/"));
        assertEquals(text.toString(), compression.inflate(enc));
    }

    @Test
    public void serializableObjectComesBack() throws Exception {
        HashMap value = new HashMap();
        value.put("names", new ArrayList(Arrays.asList("a", "b", "c")));
        value.put("count", 3);
        assertEquals(value, compression.inflate(compression.deflateToString(value)));
    }

    @Test
    public void bytesComeBackAsBytes() throws Exception {
        byte[] bytes = new byte[] { 0, 1, 2, -1, 127 };
        assertArrayEquals(bytes, (byte[]) compression.inflate(compression.deflate(bytes)));
    }
}
