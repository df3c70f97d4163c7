/* Stand-in for AndEngine's GenericPool (no registry serves AndEngine): only what this game calls. */
package org.andengine.util.adt.pool;

import java.util.ArrayDeque;

public abstract class GenericPool<T> {
    private final ArrayDeque<T> mAvailable = new ArrayDeque<>();

    protected abstract T onAllocatePoolItem();

    public synchronized T obtainPoolItem() {
        T item = mAvailable.poll();
        return item != null ? item : onAllocatePoolItem();
    }

    /**
     * No onHandleRecycleItem hook here, unlike AndEngine's GenericPool.
     */
    public synchronized void recyclePoolItem(T item) {
        mAvailable.push(item);
    }
}
