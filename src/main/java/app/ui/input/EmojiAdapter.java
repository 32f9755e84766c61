/*
 * RecyclerView adapter showing a list of emoji strings followed by one delete cell. Emoji cells
 * are inflated from a layout and report their emoji with TYPE_ITEM; the delete cell is a plain
 * ImageView that reports a null emoji with TYPE_DELETE. Each holder receives the listener when it
 * is created, so a listener set after holders exist does not reach them.
 */
package app.ui.input;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ld.ldyuncommunity.R;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_DELETE = 2;
    private List<String> data;
    private OnEmojiClickListener listener;

    public EmojiAdapter(List<String> data) {
        this.data = data;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    // One extra cell after the emojis holds the delete key
    @Override
    public int getItemCount() {
        // A null list shows no cells, not even the delete key.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last emoji is the delete cell: with 23 emojis, position 23 is
        // the delete key.
        return position == data.size() ? TYPE_DELETE : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delete cells need no binding because their image is set once when they are created.
        if (getItemViewType(position) == TYPE_ITEM)
            ((EmojiViewHolder) holder).bind(data, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
            return new EmojiViewHolder(item, listener);
        } else {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.ic_delete_emoji);
            return new EmojiDeleteViewHolder(imageView, listener);
        }
    }

    public static class EmojiDeleteViewHolder extends RecyclerView.ViewHolder {

        public EmojiDeleteViewHolder(View itemView, OnEmojiClickListener onItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null)
                    onItemClickListener.onEmojiClick(null, TYPE_DELETE);
            });
        }
    }

    /**
     * Inner, not static, so the click handler can read the adapter's data list.
     */
    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        private final TextView mEmojiTv;

        public EmojiViewHolder(View itemView, OnEmojiClickListener onItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(v -> onEmojiItemClick(onItemClickListener, v));
            mEmojiTv = itemView.findViewById(R.id.tv_emoji);
        }

        private void onEmojiItemClick(OnEmojiClickListener onItemClickListener, View v) {
            // The layout position is read at click time, so the emoji reported matches the cell on
            // screen.
            if (onItemClickListener != null)
                onItemClickListener.onEmojiClick(data.get(getLayoutPosition()), TYPE_ITEM);
        }

        /**
         * onBindViewHolder passes the adapter's own list here.
         */
        public void bind(List<String> data, int position) {
            mEmojiTv.setText(data.get(position));
        }
    }

    /**
     * emoji is null when type is TYPE_DELETE.
     */
    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji, int type);
    }
}
