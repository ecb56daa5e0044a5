/*
 * Creates a new, unstarted thread for each runnable it is given; every thread gets the same name,
 * "heartbeat-information-executor".
 */
package app.heartbeat;

import java.util.concurrent.ThreadFactory;

public final class HeartBeatThreadFactory implements ThreadFactory {
   public static final HeartBeatThreadFactory instance = new HeartBeatThreadFactory();

   @Override
   public final Thread newThread(Runnable runnable) {
      int none = HeartBeatController.NONE;
      return new Thread(runnable, "heartbeat-information-executor");
   }
}
