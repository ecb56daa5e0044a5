package app.parcel;

import k8.i_2;

public interface TaskSource {
	/**
	 * Supplies the task that produces a name and count.
	 */
	i_2<NamedCount> getTask();
}
