/*
 * Declares callbacks to report a node change and to dispatch a value with its mutation context.
 */
package app.util;

import java.util.List;

import core.MutationContext;

public interface Callback {
    void notifyChange(Node target, int targetType, List<Node> selection, Node previousView);

    <T> void dispatch(T value, MutationContext mutationContext);
}
