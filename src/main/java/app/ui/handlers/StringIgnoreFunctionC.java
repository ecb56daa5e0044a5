package app.ui.handlers;

/**
 * Ignores its non-null string argument and returns the unit value.
 */
public final class StringIgnoreFunctionC extends bd.e_2 implements ad.l_2 {
    public static final StringIgnoreFunctionC INSTANCE = new StringIgnoreFunctionC();

    public StringIgnoreFunctionC() {
        super(1);
    }

    @Override
    public Object a(Object param) {
        String it = (String) param;
        j3.p_2.e(it, "it");
        return rc.m_2.a;
    }
}
