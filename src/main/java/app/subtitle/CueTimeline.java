/*
 * Subtitle built from two parallel lists: timesUs holds event times in ascending order, as the
 * binary searches require, and cues holds the cue list returned for each of those positions.
 * getNextEventTimeIndex and getCues both binary search timesUs, then step over equal times forward
 * or backward so duplicate times are handled. cues needs an entry for every index of timesUs.
 */
package app.subtitle;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class CueTimeline implements Subtitle {
    public final List<List<Cue>> cues;
    public final List<Long> timesUs;

    public CueTimeline(List<List<Cue>> list, List<Long> list2) {
        this.cues = list;
        this.timesUs = list2;
    }

    // Index of the first time after the given one, or -1 if there is none.
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        List<Long> list = this.timesUs;
        Long valueOf = Long.valueOf(timeUs);
        int staticValue = Util.SDK_INT;
        int binarySearch = Collections.binarySearch(list, valueOf);
        if (binarySearch < 0) {
            // Not found: ~result is the insertion point, the first index with a larger time; with
            // times [0, 100, 200] and 150, the search gives -3 and ^-1 yields 2.
            binarySearch ^= -1;
        } else {
            int size = list.size();
            // Found: walk forward past every equal time so the result is strictly later; with [0,
            // 100, 100, 200] and 100 this stops at 3.
            do {
                binarySearch++;
                if (binarySearch >= size) {
                    break;
                }
            } while (list.get(binarySearch).compareTo(valueOf) == 0);
        }
        // An insertion point at the end means no later event, as with 250 on [0, 100, 200].
        if (binarySearch >= this.timesUs.size()) {
            return -1;
        }
        return binarySearch;
    }

    @Override
    public long getEventTime(int index) {
        // The index must lie in 0..size-1; Assertions.checkArgument throws
        // IllegalArgumentException otherwise.
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < this.timesUs.size());
        return this.timesUs.get(index).longValue();
    }

    // Cues of the first entry of the last time not after the given one.
    @Override
    public List<Cue> getCues(long timeUs) {
        List<Long> list = this.timesUs;
        Long valueOf = Long.valueOf(timeUs);
        int staticValue = Util.SDK_INT;
        int binarySearch = Collections.binarySearch(list, valueOf);
        int index;
        if (binarySearch < 0) {
            // Not found: insertion point minus one, the last time before timeUs; with [0, 100,
            // 200] and 150, the search gives -3 and the index is 1, while a time before the first
            // entry gives -1.
            index = -(binarySearch + 2);
        } else {
            // Found: step back over equal times to the first of them; with [0, 100, 100, 200] and
            // 100 the index becomes 1.
            while (--binarySearch >= 0 && list.get(binarySearch).compareTo(valueOf) == 0) {
            }
            index = binarySearch + 1;
        }
        // With no event at or before timeUs there are no cues to show.
        return index == -1 ? Collections.emptyList() : this.cues.get(index);
    }

    @Override
    public int getEventTimeCount() {
        return this.timesUs.size();
    }
}
