/*
 * Inflates the layout from getLayoutId() and binds its views on each view creation, then calls
 * initUI. The first onResume of this fragment object also calls initLazyView. Bindings are
 * released in onDestroyView, so initUI runs again whenever the view is rebuilt. The lazy step runs
 * at most once per instance, because the flag is never reset.
 */
package win.sanyuehuakai.bluetooth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds its views, calls initUI, and calls initLazyView once the fragment
 * is first shown.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * Set on the first onResume and never cleared. An instance that is removed and later re-added
     * keeps it true, so initLazyView is skipped for it.
     */
    private boolean lazyLoaded;

    public abstract int getLayoutId();

    public abstract void initUI(View view, Bundle savedInstanceState);

    protected abstract void initLazyView(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding is repeated for every new view, and the previous Unbinder has already been
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initUI(view, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyLoaded = true;
            // Receives the fragment's arguments, not the saved state that initUI gets; it is null
            // when no arguments were set.
            initLazyView(getArguments());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
