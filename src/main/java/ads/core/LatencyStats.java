/*
 * Holds latency, size, count and timing statistics as a lite message. Each static setter writes
 * one field and sets that field's presence bit in bitField0. The constructor fills every numeric
 * field with -1 and both unit fields with 1000, so an unset field holds that default while its bit
 * stays clear. One default instance is created and registered when the class loads, and
 * dispatchMode hands the runtime that instance, fresh instances, builders and a field table.
 */
package ads.core;

public final class LatencyStats extends LiteMessage<LatencyStats, LatencyStatsBuilder> implements LiteMessageView {
    private static final LatencyStats DEFAULT_INSTANCE;
    /**
     * Presence bits, one per setter: 0x1 to 0x20 cover latency min, max and percentiles, 0x40 the
     * latency unit, 0x80 to 0x200 count and sums, 0x400 the size unit, 0x800 to 0x4000 the byte
     * figures, and 0x8000 to 0x40000 the seen times and TTLs; rawMs_ and rawMax_ have no bit.
     */
    private int bitField0;
    private long bytesMax_;
    private long bytesMin_;
    private long bytesP50_;
    private long bytesP90_;
    private long count_;
    private long firstSeen_;
    private long lastSeen_;
    private int latencyUnit_;
    private long maxLatency_;
    private long minLatency_;
    private long p50Latency_;
    private long p90Latency_;
    private long p95Latency_;
    private long p99Latency_;
    private int sizeUnit_;
    private long sumLatency_;
    private long sumSquares_;
    private long ttlMaxMs_;
    private long ttlMs_;
    private long rawMs_;
    private long rawMax_;

    public static LatencyStatsBuilder newBuilder() {
        return (LatencyStatsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LatencyStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Like every setter here, marks its field present by OR-ing one bit, so a second call keeps
     * the bit set and only the last value.
     */
    public static void setMinLatency(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x1;
        latencyStats.minLatency_ = value;
    }

    public static void setMaxLatency(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x2;
        latencyStats.maxLatency_ = value;
    }

    public static void setP50Latency(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x4;
        latencyStats.p50Latency_ = value;
    }

    public static void setP90Latency(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x8;
        latencyStats.p90Latency_ = value;
    }

    public static void clearP90Latency(LatencyStats latencyStats) {
        // Undoes both halves of setP90Latency: the bit returns to zero and the value to the
        // constructor's -1.
        latencyStats.bitField0 &= ~0x8;
        latencyStats.p90Latency_ = -1;
    }

    public static void setP95Latency(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x10;
        latencyStats.p95Latency_ = value;
    }

    public static void setP99Latency(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x20;
        latencyStats.p99Latency_ = value;
    }

    public static void setCount(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x80;
        latencyStats.count_ = value;
    }

    public static void setSumLatency(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x100;
        latencyStats.sumLatency_ = value;
    }

    public static void setSumSquares(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x200;
        latencyStats.sumSquares_ = value;
    }

    public static void setBytesMin(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x800;
        latencyStats.bytesMin_ = value;
    }

    public static void setBytesMax(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x1000;
        latencyStats.bytesMax_ = value;
    }

    public static void setBytesP50(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x2000;
        latencyStats.bytesP50_ = value;
    }

    public static void setBytesP90(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x4000;
        latencyStats.bytesP90_ = value;
    }

    public static void setLastSeen(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x8000;
        latencyStats.lastSeen_ = value;
    }

    public static void setFirstSeen(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x10000;
        latencyStats.firstSeen_ = value;
    }

    public static void setTtlMs(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x20000;
        latencyStats.ttlMs_ = value;
    }

    public static void setTtlMaxMs(LatencyStats latencyStats, long value) {
        latencyStats.bitField0 |= 0x40000;
        latencyStats.ttlMaxMs_ = value;
    }

    public static void setLatencyUnit(LatencyStats latencyStats, int value) {
        // Stores one less than the argument, e.g. setLatencyUnit(s, 3) stores 2, while the
        // constructor's 1000 is written without this offset.
        latencyStats.latencyUnit_ = value - 1;
        latencyStats.bitField0 |= 0x40;
    }

    public static void setSizeUnit(LatencyStats latencyStats, int value) {
        latencyStats.sizeUnit_ = value - 1;
        latencyStats.bitField0 |= 0x400;
    }

    // Answers the message runtime's numbered requests; unknown ones yield null.
    @Override
    public final Object dispatchMode(int i, Object param, Object extraParam) {
        // Request numbers shift down by one, so request 1 hits case 0 and request 4 hits case 3.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Request 3 gets a 24-slot table that MessageInfo pairs with the default instance;
                // slots 8 and 13 hold UnitVerifier.INSTANCE and the rest hold strings.
                Object[] objArr = new Object[24];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                objArr[3] = "";
                objArr[4] = "";
                objArr[5] = "";
                objArr[6] = "";
                objArr[7] = "";
                objArr[8] = UnitVerifier.INSTANCE;
                objArr[9] = "";
                objArr[10] = "";
                objArr[11] = "";
                objArr[12] = "";
                objArr[13] = UnitVerifier.INSTANCE;
                objArr[14] = "";
                objArr[15] = "";
                objArr[16] = "";
                objArr[17] = "";
                objArr[18] = "";
                objArr[19] = "";
                objArr[20] = "";
                objArr[21] = "";
                objArr[22] = "";
                objArr[23] = "";
                return new MessageInfo(DEFAULT_INSTANCE,
                        "", objArr);
            case 3:
                // Request 4 gets a fresh instance with constructor defaults, request 5 a new
                // builder, request 6 the shared default.
                return new LatencyStats();
            case 4:
                return new LatencyStatsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Runs once at class load; DEFAULT_INSTANCE is assigned before registration, so
        // getDefaultInstance and the registry see the same object.
        LatencyStats latencyStats = new LatencyStats();
        DEFAULT_INSTANCE = latencyStats;
        LiteMessage.registerDefaultInstance(LatencyStats.class, latencyStats);
    }

    public LatencyStats() {
        // Unset fields read -1 rather than 0, while bitField0 starts at 0 so no field counts as
        // present.
        this.minLatency_ = -1;
        this.maxLatency_ = -1;
        this.p50Latency_ = -1;
        this.p90Latency_ = -1;
        this.p95Latency_ = -1;
        this.p99Latency_ = -1;
        this.latencyUnit_ = 1000;
        this.count_ = -1;
        this.sumLatency_ = -1;
        this.sumSquares_ = -1;
        this.sizeUnit_ = 1000;
        this.bytesMin_ = -1;
        this.bytesMax_ = -1;
        this.bytesP50_ = -1;
        this.bytesP90_ = -1;
        this.ttlMs_ = -1;
        this.ttlMaxMs_ = -1;
        this.rawMs_ = -1;
        this.rawMax_ = -1;
    }
}
