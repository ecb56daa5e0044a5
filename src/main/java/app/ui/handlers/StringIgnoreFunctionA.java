package app.ui.handlers;

/**
 * Shared single-argument callback that ignores its string and returns the unit value. The argument
 * must not be null.
 */
public final class StringIgnoreFunctionA extends bd.e_2 implements ad.l_2 {
    public static final StringIgnoreFunctionA INSTANCE = new StringIgnoreFunctionA();

    public StringIgnoreFunctionA() {
        super(1);
    }

    @Override
    public Object a(Object param) {
        String it = (String) param;
        j3.p_2.e(it, "it");
        return rc.m_2.a;
    }
}
