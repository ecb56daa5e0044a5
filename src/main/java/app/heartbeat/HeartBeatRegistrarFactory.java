/*
 * Component factory that builds a HeartBeatController from the container's Context and its set of
 * HeartBeatDependency entries; a single shared instance is exposed.
 */
package app.heartbeat;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;
import components.DependencyContainer;

public final class HeartBeatRegistrarFactory implements ComponentFactory {
   public static final HeartBeatRegistrarFactory instance = new HeartBeatRegistrarFactory();

   @Override
   public final Object create(ComponentContainer container) {
      // The container must be a DependencyContainer, or this cast fails.
      DependencyContainer dependencies = (DependencyContainer)container;
      return new HeartBeatController((Context)dependencies.get(Context.class), dependencies.setOf(HeartBeatDependency.class));
   }
}
