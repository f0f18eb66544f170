/*
 * Lists remote pictures described by PicInfo, showing each one's copy time as text and its
 * thumbnail loaded by Glide. ll_hidden is the only view that reports taps, passing the row's
 * position to the Listener; img and the row itself do nothing when tapped. The constructor keeps
 * the caller's list directly.
 */
package win.sanyuehuakai.bluetooth.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.PicInfo;

public class WebPicListAdapter extends RecyclerView.Adapter<WebPicListAdapter.VH> {

    private static final String TAG = WebPicListAdapter.class.getSimpleName();
    private List<PicInfo> strs = new ArrayList<>();
    private Listener listener;
    private Context ctx;

    public WebPicListAdapter(Context ctx, List<PicInfo> strs) {
        this.ctx = ctx;
        this.strs = strs;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_webpic, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        PicInfo file = strs.get(position);
        // The value from getCopy_time is shown as the row's text without any formatting.
        holder.name.setText(file.getCopy_time());

        // When a holder is reused, this new Glide request replaces any earlier load into the same
        // ImageView, so an old thumbnail does not land on a new row.
        Glide.with(ctx).load(file.getThumbnail()).into(holder.img);

    }

    @Override
    public int getItemCount() {
        return strs.size();
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;
        public TextView name;
        public LinearLayout item;
        public LinearLayout ll_hidden;

        public VH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            img=itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            item = itemView.findViewById(R.id.item);
            ll_hidden = itemView.findViewById(R.id.ll_hidden);
            ll_hidden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and passed on without a NO_POSITION check,
                    // so the listener may receive -1 during a pending layout.
                    int pos = getAdapterPosition();
                    if (listener != null) {
                        listener.listen(pos);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // A tap on the row itself reports nothing.

        }
    }

    /**
     * While no listener is set, taps on ll_hidden are ignored.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void listen(int position);
    }
}
