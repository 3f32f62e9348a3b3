package com.torrotro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Base of the screens' fragments. reload() is called when the fragment comes back to the top
 * after back; onFirstInit() is called once after the fragment's views are first laid out.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onFirstInit();
            }
        });
    }

    /**
     * Hook for refreshing the screen when it is back on top; subclasses override it and call
     * super.
     */
    public void reload() {
    }

    /**
     * Hook for work that needs laid-out views (sizes, positions).
     */
    public void onFirstInit() {
    }
}
