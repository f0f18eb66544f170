/*
 * Shows a row of local image files, loaded from disk paths with Glide, and highlights one as
 * chosen. choiceItem holds the chosen position. A tap on an image reports its position to the
 * Listener, moves choiceItem there and redraws every row, which clears the old highlight. The list
 * passed to the constructor is the one shown, not a copy, so a caller that changes it must notify
 * the adapter.
 */
package win.sanyuehuakai.bluetooth.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.R;

public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.VH> {

    private static final String TAG = DisplayAdapter.class.getSimpleName();
    private List<String> strs = new ArrayList<>();
    private Listener listener;
    private Context ctx;
    private String baseUrl;
    /**
     * Starts at 0, so the first image is highlighted before any tap. setChoiceItem changes it
     * without redrawing, so the caller must refresh the list itself.
     */
    private int choiceItem =0;

    public DisplayAdapter(Context ctx,List<String> strs) {
        this.ctx = ctx;
        this.strs = strs;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        String file = strs.get(position);
        // Each string is treated as a file path on the device.
        Glide.with(ctx).load(new File(file)).into(holder.img);

        // The listener runs before choiceItem moves, so a getChoiceItem call inside listen still
        // returns the previous selection.
        holder.img.setOnClickListener( v->{
                if (listener != null) {
                    listener.listen(position);
                }
            choiceItem=position;
            notifyDataSetChanged();
        });

        // Both branches set a background because a recycled holder would otherwise keep the
        // highlight from its last position.
        if(choiceItem==position){
            holder.img.setBackgroundResource(R.color.yancy_green500);
        }else{
            holder.img.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return strs.size();
    }

    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView img;

        public VH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            img=itemView.findViewById(R.id.img);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void listen(int position);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getChoiceItem() {
        return choiceItem;
    }

    public void setChoiceItem(int choiceItem) {
        this.choiceItem = choiceItem;
    }
}
