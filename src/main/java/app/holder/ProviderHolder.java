package app.holder;

import gb.b_2;

public class ProviderHolder {
    /**
     * Kept provider; the string argument is not stored.
     */
    public final b_2<ga.a_2> provider;

    /**
     * The second argument is ignored.
     */
    public ProviderHolder(b_2 provider, String str) {
        this.provider = provider;
    }
}
