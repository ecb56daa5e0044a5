/*
 * Collects the language screen's views into final fields that bind fills once: back and
 * search-back buttons, heading, search field, two section labels, a text view and the language
 * list. Both inflate overloads end in bind, so all three entry points give the same shape of
 * object. bind on its own fits a view tree that was inflated elsewhere.
 */
package ads.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.fragment_language, written by hand: the views this screen's code reads.
 */
public final class FragmentLanguageBinding {
    public final LinearLayout rootView;
    public final ImageView btnBack;
    public final TextView heading;
    public final EditText searchText;
    public final ImageView btnSearchback;
    public final TextView selectedLang;
    public final TextView allLang;
    public final TextView txt;
    public final RecyclerView languageRv;

    /**
     * The constructor is private, so instances come only from inflate or bind, and each field is
     * assigned exactly once.
     */
    private FragmentLanguageBinding(LinearLayout rootView, ImageView btnBack, TextView heading, EditText searchText, ImageView btnSearchback, TextView selectedLang, TextView allLang, TextView txt, RecyclerView languageRv) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.heading = heading;
        this.searchText = searchText;
        this.btnSearchback = btnSearchback;
        this.selectedLang = selectedLang;
        this.allLang = allLang;
        this.txt = txt;
        this.languageRv = languageRv;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLanguageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_language, parent, false);
        // With attachToParent true the parent is used twice: first for layout params during
        // inflation, then as the container that receives the root.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentLanguageBinding bind(View root) {
        ImageView btnBack = root.findViewById(R.id.btnBack);
        TextView heading = root.findViewById(R.id.heading);
        // searchText is typed as EditText, so the view with this id must be an EditText or a
        // subclass. Otherwise the implicit cast fails at run time with ClassCastException.
        EditText searchText = root.findViewById(R.id.searchText);
        ImageView btnSearchback = root.findViewById(R.id.btnSearchback);
        TextView selectedLang = root.findViewById(R.id.selectedLang);
        TextView allLang = root.findViewById(R.id.allLang);
        TextView txt = root.findViewById(R.id.txt);
        RecyclerView languageRv = root.findViewById(R.id.languageRv);
        return new FragmentLanguageBinding((LinearLayout) root, btnBack, heading, searchText, btnSearchback, selectedLang, allLang, txt, languageRv);
    }
}
