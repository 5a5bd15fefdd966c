/*
 * Checks the per-gateway UI request lock of the GatewaySynchronization singleton. The first test
 * has four threads lock and unlock one gateway a thousand times each and checks that no two ever
 * hold its lock at once. The second shows that registering a gateway id leaves its lock held, so
 * registering that id again waits until the lock is released.
 */
package com.bosch.de.tt.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The per-gateway UI request lock that every BoschPlugin action on a gateway rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaySynchronizationTest {

    @Test
    public void requestsForOneGatewayTakeItsLockOneAtATime() throws Exception {
        final GatewaySynchronization sync = GatewaySynchronization.getInstance();
        sync.insertNewGatewayId("one-at-a-time");
        // Registering leaves the lock held, so it is released here first; otherwise every thread
        // would block on its first lock call.
        sync.unLockUiRequestItemOfGateway("one-at-a-time");
        final AtomicInteger holders = new AtomicInteger();
        final AtomicInteger most = new AtomicInteger();
        Thread[] requests = new Thread[4];
        for (int i = 0; i < requests.length; i++) {
            requests[i] = new Thread(() -> {
                try {
                    for (int n = 0; n < 1000; n++) {
                        sync.lockUiRequestItemOfGateway("one-at-a-time");
                        // holders counts the threads inside the lock and most keeps the highest
                        // count seen, so any overlap would push it to 2.
                        most.accumulateAndGet(holders.incrementAndGet(), Math::max);
                        holders.decrementAndGet();
                        sync.unLockUiRequestItemOfGateway("one-at-a-time");
                    }
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            requests[i].start();
        }
        for (Thread request : requests) {
            // Waits at most 30 seconds per thread; one still alive never finished its lock and
            // unlock loop.
            request.join(30000);
            assertFalse(request.isAlive());
        }
        assertEquals(1, most.get());
    }

    @Test
    public void aRequestThatRegistersAGatewayAlreadyRegisteredWaitsForItsLock() throws Exception {
        final GatewaySynchronization sync = GatewaySynchronization.getInstance();
        sync.insertNewGatewayId("registered-twice");
        Thread second = new Thread(() -> {
            try {
                sync.insertNewGatewayId("registered-twice");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        second.start();
        // After one second the second registration is still expected to wait, since the first left
        // the lock held.
        second.join(1000);
        assertTrue(second.isAlive());

        // Releasing the lock lets the waiting registration take it and finish.
        sync.unLockUiRequestItemOfGateway("registered-twice");
        second.join(30000);
        assertFalse(second.isAlive());
    }
}
