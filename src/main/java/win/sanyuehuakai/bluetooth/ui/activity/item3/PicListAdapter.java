/*
 * Shows rows of local image files with a check mark on each and tracks which paths are selected.
 * strs holds every path in display order and datas holds the selected paths. Each bind reads datas
 * to set the row, and taps on the checkbox or image change datas and report to the Listener
 * through add(position) or jian(). A tap elsewhere on the row opens PhotoViewActivity at that
 * position. map remembers the holder bound to each position, so setCheckNo can clear a visible row
 * from outside.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.activity.PhotoViewActivity;

public class PicListAdapter extends RecyclerView.Adapter<PicListAdapter.VH> {
    private static final String TAG = PicListAdapter.class.getSimpleName();
    private Context ctx;
    private List<String> strs = new ArrayList<>();
    private List<String> datas = new ArrayList<>();
    /**
     * Number of leading paths to preselect. It is 0 at construction, so nothing starts selected
     * until setSize is called.
     */
    private int size = 0;
    private Listener listener;
    /**
     * The key is "INDEX" followed by the bound position.
     */
    private HashMap<String, VH> map = new HashMap<>();

    public PicListAdapter(Context ctx, List<String> strs) {
        this.ctx = ctx;
        this.strs = strs;
        setdataSize(size);
    }

    /**
     * Appends the first size paths of strs to datas and skips indices past the end: with 3 paths,
     * setSize(5) adds all 3. It adds them without checking what datas already holds.
     */
    private void setdataSize(int size) {
        for (int i = 0; i < size; i++) {
            if (strs.size() > i) {
                datas.add(strs.get(i));
            }
        }
        Log.i("TAG", "data:" + datas.size());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_choice, parent, false);
        return new VH(inflate);
    }


    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final String file = strs.get(position);
        // The holder is remembered by position so setCheckNo can reach the row later. A recycled
        // holder is stored again under its new position only.
        map.values().remove(holder);
        map.put("INDEX" + position, holder);
        Glide.with(ctx).load(new File(file)).into(holder.img);
        if (datas.contains(file)) {
            holder.checkBox.setChecked(true);
            holder.text.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setChecked(false);
            holder.text.setVisibility(View.GONE);
        }
        // A CheckBox has already flipped its own state when onClick runs, so isChecked here is the
        // new state. position is the one captured when the row was bound.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {
                    datas.add(file);
                    holder.text.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.add(position);
                    }
                } else {
                    datas.remove(file);
                    holder.text.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.jian();
                    }
                }
            }
        });
        // The image toggles the same selection, but reads the current state from whether text is
        // visible rather than from the checkbox.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.text.getVisibility() == View.VISIBLE) {
                    holder.text.setVisibility(View.GONE);
                    holder.checkBox.setChecked(false);
                    datas.remove(file);
                    if (listener != null) {
                        listener.jian();
                    }
                } else {
                    datas.add(file);
                    holder.text.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    if (listener != null) {
                        listener.add(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return strs.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void add(int position);

        void jian();
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;
        public TextView text;
        public CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text);
            checkBox = itemView.findViewById(R.id.checkBox);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // The cast needs the list given to the constructor to be an ArrayList. The whole path
            // list is passed so the viewer can page through every image.
            ctx.startActivity(new Intent(ctx, PhotoViewActivity.class).putExtra("currentPosition", pos).putStringArrayListExtra("urls", (ArrayList<String>) strs));
        }
    }

    /**
     * Reads the selection from datas, in list order, whether or not its rows are bound.
     */
    public List<String> getStrs() {
        List<String> cs = new ArrayList<>();
        // Order comes from strs, not from the order of selection: with strs [a, b, c] and datas
        // [c, a] the result is [a, c].
        for (int i = 0; i < strs.size(); i++) {
            if (datas.contains(strs.get(i))) {
                cs.add(strs.get(i));
            }
        }
        return cs;
    }

    /**
     * Returns the live list, so changes the caller makes alter the selection that the next bind
     * shows.
     */
    public List<String> getDatas() {
        return datas;
    }

    /**
     * Replaces the selection without rebinding, so rows already shown keep their old checks until
     * they are bound again.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        setdataSize(size);
    }

    /**
     * Deselects the path at pos and unchecks its row if a holder is still mapped to that position.
     * Unlike the taps, it does not call the Listener.
     */
    public void setCheckNo(int pos) {
        datas.remove(strs.get(pos));
        VH holder = map.get("INDEX" + pos);
        if (holder != null) {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                holder.text.setVisibility(View.GONE);
            }
        }
    }
}
