/*
 * Reports, for a tag, which daily heartbeats a call newly records, as an integer code.
 */
package app.heartbeat;

public interface HeartBeatInfo {
   int getHeartBeatCode(String tag);
}
