package com.bosch.de.tt.sync;

import com.bosch.de.tt.logger.Logger;

import java.util.HashMap;

/**
 * Process-wide registry of per-gateway lock objects. One plain object serves server-side requests,
 * and one UiRequestLockItem queues UI requests.
 */
public class GatewaySynchronization {
    private static GatewaySynchronization      instance;
    private HashMap<String, Object>            padLocks            = new HashMap<>();
    private HashMap<String, UiRequestLockItem> uiRequestsPadLocks  = new HashMap<>();

    private GatewaySynchronization() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static GatewaySynchronization getInstance() {
        if (null == instance) {
            instance = new GatewaySynchronization();
        }
        return instance;
    }

    public synchronized boolean checkExistence(String gatewayId) {
        return padLocks.containsKey(gatewayId);
    }

    /**
     * This method creates 2 locks and links them with the gateway Id
     */
    public void insertNewGatewayId(String gatewayId) throws InterruptedException {
        synchronized (this) {
            if (!checkExistence(gatewayId)) {
                padLocks.put(gatewayId, new Object());
                uiRequestsPadLocks.put(gatewayId, new UiRequestLockItem());
                Logger.d("Item locked " + gatewayId + " (Request lock)");
                return;
            }
        }
        // Another request registered the id after this caller checked its existence: its locks
        // stay, and this caller waits for the UI request lock like any other.
        lockUiRequestItemOfGateway(gatewayId);
    }

    /**
     * This method returns with the dedicated pad locks for every gateway. This
     * is a server side pad lock, not belongs to the UI part.
     * 
     * @param gatewayId
     *            is the gatewayId
     * @return The server side pad locks, linked to the given gatewayId
     */
    public synchronized Object getItemByGatewayId(String gatewayId) {
        // Returns null for a gateway id that was never inserted.
        return padLocks.get(gatewayId);
    }

    public synchronized UiRequestLockItem getUiRequestPadLockItemByGatewayId(String gatewayId) {
        return uiRequestsPadLocks.get(gatewayId);
    }

    /**
     * This method locks the internal lock and blocks until it gets unlocked
     * by other constructs
     * @param gatewayId is the gateway Id
     * @throws InterruptedException is thrown when an interruption occurs 
     * during the waiting period.
     */
    public void lockUiRequestItemOfGateway(String gatewayId) throws InterruptedException {
        // An unregistered gateway id yields null here, and synchronized then throws
        // NullPointerException.
        UiRequestLockItem item = getUiRequestPadLockItemByGatewayId(gatewayId);
        Logger.d("Try to lock gateway " + gatewayId + " (Request lock) ");
        synchronized (item) {
            while (item.isLocked()) {
                Logger.d("Item is already locked by another request, waiting(" + gatewayId + ") (Request lock)");
                // Waits for a notify from unLockUiRequestItemOfGateway; the check and the taking
                // of the lock are under the item's monitor, so no release is missed.
                item.wait();
            }
            item.setLocked(true);
        }
        Logger.d("Item locked " + gatewayId + " (Request lock)");
    }

    /**
     * This method releases the UI request lock of the given gateway and wakes
     * up one waiting request.
     * @param gatewayId is the gateway Id
     */
    public void unLockUiRequestItemOfGateway(String gatewayId) throws InterruptedException {
        UiRequestLockItem lockedItem = getUiRequestPadLockItemByGatewayId(gatewayId);
        synchronized (lockedItem) {
            lockedItem.setLocked(false);
            // notify wakes a single waiter, so one request proceeds per release.
            lockedItem.notify();
            Logger.d("Item unlocked " + gatewayId + "(Request lock)");
        }
    }
}
