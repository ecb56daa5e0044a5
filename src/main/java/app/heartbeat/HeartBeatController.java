/*
 * Turns daily heartbeat records into a code for a caller's tag. Each getHeartBeatCode call stamps
 * the current time both for the given tag and for the shared "fire-global" key in
 * HeartBeatStorage, which accepts one stamp per key per calendar day. The two results are combined
 * into a value from 1 to 4, so the constant NONE is never returned by it.
 */
package app.heartbeat;

import android.content.Context;

import components.SingletonProvider;
import components.StorageFactory;

import inject.Provider;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatController implements HeartBeatInfo {
   public static final int NONE = 0;
   public Provider<HeartBeatStorage> storageProvider;

   public HeartBeatController(Context context, Set<HeartBeatDependency> dependencies) {
      ThreadFactory threadFactory = HeartBeatThreadFactory.instance;
      Provider storage = new SingletonProvider(new StorageFactory(context));
      new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
      this.storageProvider = storage;
   }

   @Override
   public int getHeartBeatCode(String tag) {
      long now = System.currentTimeMillis();
      // The tag is recorded before the global key, so a tag equal to "fire-global" takes today's
      // slot first; the global check then fails and the result can only be 2 or 1.
      boolean sdkBeat = ((HeartBeatStorage)this.storageProvider.get()).recordHeartBeat(tag, now);
      HeartBeatStorage storage = (HeartBeatStorage)this.storageProvider.get();
      // Example: the first call today for tag "a", after another tag already stamped the global
      // key today, gives sdkBeat true and globalBeat false, so 2.
      synchronized(storage) {
         boolean globalBeat = storage.recordHeartBeat("fire-global", now);
         // 4: both due, 3: only global, 2: only this tag, 1: none
         if (sdkBeat && globalBeat) {
            return 4;
         } else if (globalBeat) {
            return 3;
         } else {
            return sdkBeat ? 2 : 1;
         }
      }
   }
}
