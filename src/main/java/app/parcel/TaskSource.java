/*
 * Supplies a Play services Task that completes with a NamedCount.
 */
package app.parcel;

import com.google.android.gms.tasks.Task;

public interface TaskSource {
	Task<NamedCount> getTask();
}
