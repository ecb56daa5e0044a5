/*
 * Remembers, per tag, the last time a heartbeat was accepted, and accepts at most one per calendar
 * day. recordHeartBeat returns true and stores the new time when the tag is new or its stored time
 * falls on another day, and returns false otherwise.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeartBeatStorage {
   /**
    * Days are compared as these formatted strings in the default time zone, so 23:59 on one day
    * and 00:01 on the next count as different days.
    */
   public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy z");
   public static HeartBeatStorage instance;
   public final SharedPreferences prefs;

   public HeartBeatStorage(Context context) {
      this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", 0);
      context.getSharedPreferences("FirebaseAppHeartBeatStorage", 0);
   }

   public synchronized boolean recordHeartBeat(String tag, long millis) {
      boolean known = this.prefs.contains(tag);
      boolean recorded = true;
      if (known) {
         // The -1 default is never used, because this branch only runs when the key exists.
         long lastMillis = this.prefs.getLong(tag, -1L);
         Date lastDate = new Date(lastMillis);
         Date date = new Date(millis);
         // Only one heartbeat per tag and day
         if (DATE_FORMAT.format(lastDate).equals(DATE_FORMAT.format(date))) {
            recorded = false;
         } else {
            this.prefs.edit().putLong(tag, millis).apply();
         }
      } else {
         this.prefs.edit().putLong(tag, millis).apply();
      }

      return recorded;
   }
}
