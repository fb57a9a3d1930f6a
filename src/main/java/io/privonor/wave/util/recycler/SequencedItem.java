package io.privonor.wave.util.recycler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids start at -1 and fall, so newer instances get smaller ids across all subclasses.
 */
public abstract class SequencedItem {
    public static final AtomicLong idCounter = new AtomicLong(0L);
    // Each new instance takes the next lower id from the shared counter.
    public final long sequenceId = idCounter.decrementAndGet();

    public abstract Object getPayload();

    public abstract boolean isSameItem(SequencedItem sequencedItem);

    public abstract boolean isEqualTo(SequencedItem sequencedItem);

    public abstract int getLayoutId();
}
