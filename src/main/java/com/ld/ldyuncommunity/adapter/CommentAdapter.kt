/*
 * Binds each top-level comment record to an item_new_comment row: nickname with an optional
 * location suffix, text, time, avatar, thumb-up icon, an optional picture and a nested list of
 * replies shown by a fresh CommentItemAdapter. Clicks and long clicks on a reply go to the
 * listeners set through setOnRecyclerItemClick and setOnRecyclerItemLongClick, along with the
 * parent row's layout position, so the caller knows which comment the reply belongs to. Taps on
 * the zan and reply views go through the base adapter's child-click listener instead.
 */
package com.ld.ldyuncommunity.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageUrlUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ld.ldyuncommunity.R
import com.ld.ldyuncommunity.bean.CommentRsp
import com.ruffian.library.widget.RImageView

class CommentAdapter : BaseQuickAdapter<CommentRsp.RecordsBean, BaseViewHolder>(R.layout.item_new_comment) {
    /**
     * Set through setOnRecyclerItemClick; while null, reply clicks do nothing.
     */
    private var onRecyclerItemClick: OnItemClickListener? = null
    private var onRecyclerItemLongClick: OnItemLongClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: CommentRsp.RecordsBean?) {
        // With BaseViewHolder.setGone, true means visible, so the divider shows on every row
        // except the first.
        helper?.setGone(R.id.line, helper.layoutPosition != 0)
        var pos = ""
        // A non-empty location is added after the name in parentheses, e.g. "Beijing" gives "
        // (Beijing)".
        if (!item?.location.isNullOrEmpty()) {
            pos = " (${item?.location})"
        }
        if (TextUtils.isEmpty(item!!.author)) {
            // With no author, the name is a fixed prefix plus the last four characters of
            // authorUid, e.g. "12345678" gives "5678"; a uid of four characters or fewer gets the
            // prefix alone.
            if (item.authorUid != null && item.authorUid.length > 4) {
                val subItemUid = item.authorUid.substring(item.authorUid.length - 4, item.authorUid.length)
                helper!!.setText(R.id.nickname, "星河用户$subItemUid$pos")
            } else {
                helper!!.setText(R.id.nickname, "星河用户$pos")
            }
        } else {
            helper!!.setText(R.id.nickname, "${item.author}$pos")
        }

        helper.setText(R.id.content, item.content)
        helper.setText(R.id.time, item.ctime)
        //加载头像
        ImageUrlUtils.loadPictureWithDefaultManager(helper.getView<RImageView>(R.id.comment_icon), item.portrait)
        helper.addOnClickListener(R.id.zan)
        helper.addOnClickListener(R.id.reply)
        val imgZan = helper.getView<ImageView>(R.id.zan)
        // Only 0 and 1 set the icon; any other value leaves the drawable from the row's previous
        // binding.
        when (item.isThumbup) {
            0 ->
                imgZan.setImageDrawable(mContext.resources.getDrawable(R.mipmap.ic_no_thumb_up))
            1 ->
                imgZan.setImageDrawable(mContext.resources.getDrawable(R.mipmap.ic_thumb_up))
        }

        val ivImage = helper.getView<ImageView>(R.id.img_comment)
        if (TextUtils.isEmpty(item.picture)) {
            ivImage.setVisibility(View.GONE)
        } else {
            ivImage.setVisibility(View.VISIBLE)
            ImageUrlUtils.loadPictureWithDefaultManager(ivImage, item.picture)
        }
        // The reply container is hidden when the reply list is null or empty.
        if (item.replyList == null || item.replyList.size == 0) {
            helper.setGone(R.id.rrl_comment, false)
        } else {
            helper.setGone(R.id.rrl_comment, true)
        }
        val itemRecyclerView = helper.getView<RecyclerView>(R.id.item_comment)
        // A new layout manager and reply adapter are set on every bind, replacing those from the
        // item this recycled row showed before.
        itemRecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        val itemAdapter = CommentItemAdapter()
        itemRecyclerView.setAdapter(itemAdapter)
        itemAdapter.setNewData(item.replyList)
        // The lambda captures helper, so the parent position is read when the click happens, not
        // at bind time.
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            invokeItemClick(this, helper, adapter, view, position)
        }
        itemAdapter.setOnItemLongClickListener { adapter, view, position ->
            invokeItemLongClick(this, helper, adapter, view, position)
        }
    }

    /**
     * position indexes the reply list; parentPosition is the layout position of the enclosing
     * comment row.
     */
    interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, parentPosition: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, parentPosition: Int)
    }

    fun setOnRecyclerItemClick(onRecyclerItemClick: OnItemClickListener?) {
        this.onRecyclerItemClick = onRecyclerItemClick
    }

    fun setOnRecyclerItemLongClick(onRecyclerItemLongClick: OnItemLongClickListener?) {
        this.onRecyclerItemLongClick = onRecyclerItemLongClick
    }

    private fun invokeItemClick(parentAdapter: BaseQuickAdapter<*, *>, viewHolder: BaseViewHolder, replyAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (onRecyclerItemClick != null) {
            // The reply position and the comment row's current layout position are passed on
            // together.
            onRecyclerItemClick!!.onItemClick(replyAdapter, view, position, viewHolder.layoutPosition)
        }

    }

    private fun invokeItemLongClick(parentAdapter: BaseQuickAdapter<*, *>, viewHolder: BaseViewHolder, replyAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        if (onRecyclerItemLongClick != null) {
            onRecyclerItemLongClick!!.onItemLongClick(replyAdapter, view, position, viewHolder.layoutPosition)
        }
        // Returns true even when no listener is set, so the long click is always reported as
        // handled.
        return true
    }
}
