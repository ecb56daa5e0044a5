/*
 * Type the generated component is cast to in HiltBaseFragment.inject, to receive a
 * MyMusicFragment.
 */
package app.ui.handlers;

public interface FragmentInjector {
   void injectFragment(MyMusicFragment fragment);
}
