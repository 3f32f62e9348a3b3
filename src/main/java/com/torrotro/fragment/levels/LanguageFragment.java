/*
 * Shows the app's languages as tappable rows, built in code inside a container from the layout.
 * onCreateView inflates the layout, finds the title and list container, and wires the back button.
 * onViewCreated sets the title font and calls reload, which fills the list; reload also runs
 * whenever the screen is back on top. A row tap plays the click sound, stores the chosen code
 * through Language, then goes through the activity's back handling.
 */
package com.torrotro.fragment.levels;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

/**
 * Lists the languages of the app with the current one marked. A tap chooses a language and goes
 * back, where the screen below reloads its words.
 */
public class LanguageFragment extends BaseFragment {

    TextView mTxtTitle;
    LinearLayout mLanguageList;

    public static LanguageFragment newInstance() {
        LanguageFragment fragment = new LanguageFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_language, container, false);
        mTxtTitle = (TextView) rootView.findViewById(R.id.txtLanguageTitle);
        mLanguageList = (LinearLayout) rootView.findViewById(R.id.languageList);
        // The back button uses the same activity back handling a row tap uses after choosing, so
        // both leave the screen the same way.
        rootView.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTxtTitle.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        // The first fill of the list happens here, once the title's font is set.
        reload();
    }

    /**
     * Builds one row per language, the current one in the selected colour.
     */
    @Override
    public void reload() {
        super.reload();
        mTxtTitle.setText(Language.getWord("language"));
        // Clearing first keeps a repeated reload from appending a second set of rows.
        mLanguageList.removeAllViews();
        // The current code is read once. Each row compares its own code to it with equals, so only
        // the row whose code matches exactly is marked.
        String current = Language.getInstance().getCurrentLanguage();
        int padding = getResources().getDimensionPixelSize(R.dimen.screensRowPadding);
        for (final String code : Language.getInstance().getLanguageCodes()) {
            TextView row = new TextView(getActivity());
            row.setText(Language.getInstance().getLanguageName(code));
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled again as sp.
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.screensRowTextSize));
            boolean selected = code.equals(current);
            // The selected row is marked three ways: the view's selected state, bold type and the
            // selected colour.
            row.setSelected(selected);
            row.setTypeface(FontsHelper.getInstance(getActivity()).getFont(), selected ? Typeface.BOLD : Typeface.NORMAL);
            row.setTextColor(getResources().getColor(selected ? R.color.screensLanguageSelectedColor : R.color.screensLanguageTextColor));
            // code is a final loop variable, so each listener keeps its own row's language.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.click);
                    // The language is stored before going back, so the screen that comes back on
                    // top reads the new choice when it reloads.
                    Language.getInstance().setLanguage(getContext(), code);
                    getActivity().onBackPressed();
                }
            });
            mLanguageList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
