/*
 * ViewPager adapter that splits a flat emoji list into pages of 23, each shown as a non-scrolling
 * eight-column grid backed by an EmojiAdapter, so a full page holds 23 emojis plus the delete
 * cell. Clicks from every page pass through dispatchEmojiClick, which reads the listener at click
 * time, so it may be set after pages exist.
 */
package app.ui.input;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {

    private List<String> emojiList;
    private EmojiAdapter.OnEmojiClickListener listener;

    public EmojiPagerAdapter(List<String> emojiList) {
        this.emojiList = emojiList;
    }

    // 23 emojis per page
    @Override
    public int getCount() {
        // Rounds up: 50 emojis give 3 pages, the last holding 4.
        return emojiList == null ? 0 : (int) Math.ceil(emojiList.size() / 23f);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private void dispatchEmojiClick(String emoji, int type) {
        if (listener != null)
            listener.onEmojiClick(emoji, type);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView rv = new RecyclerView(container.getContext());
        // The page slice runs from position*23 up to the lesser of (position+1)*23 and the size;
        // page 2 of 50 covers 46 to 50.
        int endIndex = (position + 1) * 23 > emojiList.size() ? emojiList.size() : (position + 1) * 23;
        List<String> data = emojiList.subList(position * 23, endIndex);
        EmojiAdapter adapter = new EmojiAdapter(data);
        adapter.setOnEmojiClickListener(this::dispatchEmojiClick);
        rv.setAdapter(adapter);
        // Vertical scrolling is off so each grid stays fixed on its page.
        rv.setLayoutManager(new GridLayoutManager(container.getContext(), 8) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        container.addView(rv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rv;
    }

    public void setOnEmojiClickListener(EmojiAdapter.OnEmojiClickListener listener) {
        this.listener = listener;
    }
}
