package app.ui.handlers;

/**
 * Ignores its non-null string argument and returns the unit value.
 */
public final class StringIgnoreFunctionB extends bd.e_2 implements ad.l_2 {
    public static final StringIgnoreFunctionB INSTANCE = new StringIgnoreFunctionB();

    public StringIgnoreFunctionB() {
        super(1);
    }

    public Object a(Object param) {
        String it = (String) param;
        j3.p_2.e(it, "it");
        return rc.m_2.a;
    }
}
