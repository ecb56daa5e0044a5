/*
 * Holds the adapter and a row position from bind time and, when invoked, passes that position to
 * the adapter's listener and returns Unit.
 */
package app.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the clicked language position to the adapter's listener.
 */
public final class LanguageClickAction extends Lambda<Object> implements Function0<Object> {
    public final LanguageAdapter languageAdapter;
    /**
     * The listener receives this stored position as is; it is not looked up again at click time.
     */
    public final int position;

    public LanguageClickAction(LanguageAdapter languageAdapter, int position) {
        super(0);
        this.languageAdapter = languageAdapter;
        this.position = position;
    }

    @Override
    public Object invoke() {
        // The listener field is not null-checked anywhere here, so a null listener fails at this
        // call.
        this.languageAdapter.listener.onLanguageClick(this.position);
        return Unit.INSTANCE;
    }
}
