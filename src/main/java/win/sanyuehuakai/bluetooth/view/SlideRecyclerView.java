/*
 * Tracks one horizontal drag at a time. onInterceptTouchEvent records the touched row on
 * ACTION_DOWN and takes the gesture once the finger moves sideways past the touch slop.
 * onTouchEvent then scrolls that row and snaps it open or shut on release. At most one row stays
 * open, and a touch anywhere else closes it.
 */
package win.sanyuehuakai.bluetooth.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import win.sanyuehuakai.bluetooth.R;

/**
 * A list whose rows slide left under a finger to show their hidden buttons (the row's ll_hidden);
 * closeMenu() slides the open row back.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    /**
     * The row left open, or null when all rows are shut.
     */
    private View openRow;
    private View touchedRow;
    private float downX;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    /**
     * Zero when the row has no ll_hidden, which keeps such a row from sliding.
     */
    private int hiddenWidth(View row) {
        View hidden = row.findViewById(R.id.ll_hidden);
        return hidden == null ? 0 : hidden.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            sliding = false;
            touchedRow = findChildViewUnder(e.getX(), e.getY());
            if (openRow != null && openRow != touchedRow) {
                closeMenu();
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && touchedRow != null
                && Math.abs(e.getX() - downX) > touchSlop) {
            sliding = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || touchedRow == null) {
            return super.onTouchEvent(e);
        }
        int max = hiddenWidth(touchedRow);
        // With a 200 px hidden area, a closed row dragged 120 px left gives 120. An open row
        // dragged 50 px right gives 200 − 50 = 150. The result is clamped to 0..200.
        int offset = (int) Math.max(0, Math.min(max, downX - e.getX() + (touchedRow == openRow ? max : 0)));
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            touchedRow.scrollTo(offset, 0);
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Snaps open past half the width: 120 > 100 opens.
            boolean open = offset > max / 2;
            touchedRow.scrollTo(open ? max : 0, 0);
            openRow = open ? touchedRow : null;
            sliding = false;
        }
        return true;
    }
}
