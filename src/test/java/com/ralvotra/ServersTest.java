/*
 * Adds db twice and web once, then removes each once; start holds off until both are gone, so the
 * repeated add counts only once.
 */
package com.ralvotra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ralvotra.server.Servers;

public class ServersTest {

    @Test
    public void pendingServersHoldOffStartUntilRemoved() {
        Servers.addPending("db");
        Servers.addPending("db");
        Servers.addPending("web");
        assertFalse(Servers.isStarted());
        Servers.removePending("web");
        assertFalse(Servers.isStarted());
        Servers.removePending("db");
        assertTrue(Servers.isStarted());
    }
}
