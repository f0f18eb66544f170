/*
 * Shows a list of strings, one per row, and lets each row be opened, deleted or renamed. Tapping
 * the row opens PicListActivity with that row's string. The delete and rename views report the
 * position to the Listener through listen and listenLong respectively, leaving the actual change
 * to the caller.
 */
package win.sanyuehuakai.bluetooth.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.activity.PicListActivity;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.VH> {

    private static final String TAG = FileListAdapter.class.getSimpleName();
    /**
     * Holds the caller's list itself; the row tap reads it by position, so the caller must keep it
     * in step with the adapter's notifications.
     */
    private List<String> strs = new ArrayList<>();
    private Listener listener;
    private Context ctx;

    public FileListAdapter(Context ctx, List<String> strs) {
        this.ctx = ctx;
        this.strs = strs;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filelist, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        String file = strs.get(position);
        // Only the name is bound here. The listeners are set once in VH, so rebinding a holder
        // does not attach them again.
        holder.name.setText(file);
    }

    @Override
    public int getItemCount() {
        return strs.size();
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public LinearLayout item;
        public LinearLayout ll_hidden;
        public View delete;
        public View reName;


        public VH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            delete = itemView.findViewById(R.id.tv_item_delete);
            reName = itemView.findViewById(R.id.tv_item_reName);

            name = itemView.findViewById(R.id.name);
            item = itemView.findViewById(R.id.item);
            ll_hidden = itemView.findViewById(R.id.ll_hidden);

            // getAdapterPosition is read at click time, so it follows rows inserted or removed
            // since binding. During a pending layout it may be RecyclerView.NO_POSITION (-1),
            // and the tap is then ignored.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && listener != null) {
                        listener.listen(pos);
                    }
                }
            });
            reName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && listener != null) {
                        // Rename is reported through listenLong, the second Listener callback, on
                        // a plain click.
                        listener.listenLong(pos);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Same guard as the button handlers: a position of -1 would make strs.get throw.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The displayed string is passed unchanged as the "url" extra.
            ctx.startActivity(new Intent(ctx, PicListActivity.class).putExtra("url",strs.get(pos)));

        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * listen fires when delete is tapped; listenLong fires when rename is tapped.
     */
    public interface Listener {
        void listen(int position);
        void listenLong(int position);
    }
}
