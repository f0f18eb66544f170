/*
 * Fragment whose layout holds two RecyclerViews bound by SecendFragment_ViewBinding; initUI gives
 * rec a four-column grid, and rec1 gets no layout manager here.
 */
package win.sanyuehuakai.bluetooth.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import win.sanyuehuakai.bluetooth.BaseFragment;
import win.sanyuehuakai.bluetooth.R;

public class SecendFragment extends BaseFragment {
    
    RecyclerView rec1;
    RecyclerView rec;
    private View mView;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_secend;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // Runs after binding, so rec is already set; span count 4 puts four items in each row.
        rec.setLayoutManager(new GridLayoutManager(getActivity(),4));
    }

    @Override
    protected void initLazyView(Bundle savedInstanceState) {

    }

}
