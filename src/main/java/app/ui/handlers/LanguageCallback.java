/*
 * Contract notified with the language screen when the language changes.
 */
package app.ui.handlers;

import com.mp.musicplayer.ui.fragments.LanguageFragment;

public interface LanguageCallback {
    void onLanguageChanged(LanguageFragment languageFragment);
}
