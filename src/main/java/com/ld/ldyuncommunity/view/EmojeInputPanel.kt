/*
 * Provides a comment input bar with an emoji pager below it. The selected state of iv_ico is the
 * single record of whether the emoji panel is open: the icon click toggles it, and closeEmoji, the
 * text-field click and hideEmojePanelAndShowInput clear it. Emojis load once on an IO thread
 * during construction; fillEmoje then builds the pager and one indicator dot per page, and
 * pageListener moves the selected dot. Sending goes through send(), which validates, optionally
 * hides and clears, then calls IOnSendListener with the trimmed text. Callers should call
 * destroy() so an unfinished load is disposed.
 */
package com.ld.ldyuncommunity.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ui.input.EmojiPagerAdapter
import app.util.EmojiLoader
import app.util.ToastUtil
import app.util.ViewUtil
import com.ld.ldyuncommunity.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.emoji_panel.view.*
import kotlinx.android.synthetic.main.layout_comment_input.view.*

class EmojeInputPanel @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attributeSet, defStyleAttr) {
    // Dot for the current pager page; null until fillEmoje runs, and stays null if the adapter has
    // no pages.
    private var lastDot: View? = null
    private var sendListener: IOnSendListener? = null
    private var clearTextWhenSend: Boolean = true
    private var needHideAllWhenSend: Boolean = true
    // Subscription of the latest emoji load; initEmoje reassigns it on every call, including
    // retries.
    private var disposable: Disposable? = null
    // Toast text used when the trimmed input is empty; when null, the built-in message is shown.
    var emptyTips: String? = null


    private val onClick = View.OnClickListener { view ->
        handleViewClick(view)

    }

    // Lazy, so fillEmoje always registers this one instance rather than creating a new listener.
    private val pageListener by lazy {
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // move the selected indicator dot to the current page
                lastDot?.isSelected = false
                // getChildAt returns null for a position with no dot, and the safe calls then skip
                // it.
                lastDot = ll_dot_container.getChildAt(position)
                lastDot?.isSelected = true
            }
        }
    }

    init {


        // Both layouts are inflated into this vertical layout, so the input row sits above the
        // emoji panel.
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_comment_input, this, true)
        LayoutInflater.from(context).inflate(R.layout.emoji_panel, this, true)
        // Turning off horizontal scrolling lets long text wrap, up to four lines unless
        // setMaxLines or setSingleLine changes it later.
        et_commentary.setHorizontallyScrolling(false)
        et_commentary.maxLines = 4

        et_commentary.setOnEditorActionListener { view, actionId, keyEvent ->
            onEditorAction(view, actionId, keyEvent)
        }
        arrayOf(et_commentary, iv_ico, tv_left_emoji, tv_send).forEach {
            it.setOnClickListener(onClick)
        }
        tv_error.setOnClickListener {
            onErrorClick(it)
        }
        initEmoje()

    }

    // The setters below return this so calls can be chained while configuring the panel.
    fun setCommentMaxHeight(maxPixels: Int): EmojeInputPanel {
        et_commentary.maxHeight = maxPixels

        return this
    }

    fun setMaxLength(maxLength: Int): EmojeInputPanel {
        // Replaces every existing input filter with this one length limit.
        et_commentary.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        return this
    }

    fun setMaxLines(num: Int): EmojeInputPanel {
        et_commentary.maxLines = num

        return this
    }

    fun setOnSendListener(sendListener: IOnSendListener): EmojeInputPanel {
        this.sendListener = sendListener

        return this
    }

    fun setSingleLine(singleLine: Boolean): EmojeInputPanel {
        et_commentary.isSingleLine = singleLine

        return this
    }

    // The keyboard opens only when the emoji panel is not open; otherwise the panel is closed
    // instead.
    fun show() {
        ViewUtil.setVisible(false, this)
        if (isEmojiOpen()) {
            closeEmoji()
        } else {
            showSoftInputFromWindow(et_commentary)
        }
    }


    // With false, nothing changes.
    fun clearText(clear: Boolean): EmojeInputPanel {
        if (clear) {
            et_commentary.setText(null as Editable?)
        }
        return this
    }


    fun getContent(): Editable {
        return et_commentary.text
    }

    fun clearTextWhenSend(clear: Boolean): EmojeInputPanel {
        this.clearTextWhenSend = clear

        return this
    }

    fun closeEmoji() {
        ViewUtil.setVisible(true, rl_emoji_panel)
        iv_ico.isSelected = false
    }

    fun destroy() {
        disposable?.dispose()
    }

    // Does nothing when hideAllWhenSend(false) has been set, even when called directly.
    fun hide() {
        if (needHideAllWhenSend) {
            ViewUtil.setVisible(true, this)
            if (isEmojiOpen()) {
                closeEmoji()
            }
            hideSoftInput(et_commentary)
        }
    }

    fun hideAllWhenSend(hide: Boolean): EmojeInputPanel {
        needHideAllWhenSend = hide

        return this
    }

    fun hint(hint: String): EmojeInputPanel {
        et_commentary.hint = hint
        return this
    }

    private fun handleViewClick(view: View) {
        when (view.id) {
            R.id.et_commentary -> {
                // Tapping the text field while emojis are open deselects the icon and passes
                // rl_emoji_panel the same flag closeEmoji uses.
                if (iv_ico.isSelected) {
                    iv_ico.isSelected = false
                    ViewUtil.setVisible(true, rl_emoji_panel)
                }
            }
            R.id.tv_left_emoji ->//切换到第一页
            {
                vp_emoji.currentItem = 0
            }
            // The icon's selected state decides which way to toggle, so this branch and
            // isEmojiOpen always agree.
            R.id.iv_ico -> {
                if (view.isSelected) {
                    hideEmojePanelAndShowInput()
                } else {
                    showEmojePanelAndHideInput()
                }

            }
            R.id.tv_send -> {
                send(true)

            }
        }

    }

    fun isEmojiOpen(): Boolean {
        return iv_ico.isSelected
    }

    fun isOpen(): Boolean {
        return visibility == View.VISIBLE
    }

    // Whitespace-only input shows the toast and returns before any hiding, clearing or listener
    // call.
    private fun send(fromEmoje: Boolean) {
        // Example: "  hi  " becomes "hi", which is what the listener receives.
        val content = et_commentary.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage(emptyTips ?: "请输入内容")
            return
        }
        if (needHideAllWhenSend) {
            ViewUtil.setVisible(true, this)
            if (isEmojiOpen()) {
                closeEmoji()
            }
            hideSoftInput(et_commentary)
        }

        // Clearing happens before onSend, so a listener reading getContent() sees the cleared
        // field.
        if (clearTextWhenSend) {
            et_commentary.setText(null)
        }
        sendListener?.onSend(content)


    }


    private fun showEmojePanelAndHideInput() {
        iv_ico.isSelected = true
        hideSoftInput(et_commentary)
        // The visibility call is applied now and again after config_shortAnimTime milliseconds,
        // giving the keyboard's hide time to run before the panel state is set once more.
        rl_emoji_panel.postDelayed({
            showEmojiPanel()
        }, resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        ViewUtil.setVisible(false, rl_emoji_panel)

    }

    private fun showEmojiPanel() {
        ViewUtil.setVisible(false, rl_emoji_panel)
    }

    private fun showSoftInputFromWindow(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {

            // SHOW_FORCED asks the input method to show even though the request is made in code
            // rather than by a user tap.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }
    }

    // Returns true for every action, so the editor's default action handling never runs, including
    // for actions other than send.
    private fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            send(false)

        }

        return true
    }

    // Retry entry point: tv_error shows the error text after a failed load, and clicking it starts
    // the load again.
    private fun onErrorClick(view: View) {

        initEmoje()
    }

    // tv_error shows a loading message while EmojiLoader runs on the IO scheduler; results and
    // errors are delivered on the main thread.
    private fun initEmoje() {
        ViewUtil.setVisible(false, tv_error)
        tv_error.text = "表情加载中, 请稍等..."
        disposable = Flowable.create<List<String>>({
            loadEmojeSource(it)
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onEmojeLoaded(it)
                }, {
                    onEmojeLoadError(it)
                })
    }

    // Emits the whole list as one item and then completes; an exception thrown here reaches
    // onEmojeLoadError.
    private fun loadEmojeSource(emitter: FlowableEmitter<List<String>>) {
        val emojes = EmojiLoader.loadEmojis()
        emitter.onNext(emojes)
        emitter.onComplete()

    }

    private fun fillEmoje(emojes: List<String>) {
        vp_emoji.adapter = EmojiPagerAdapter(emojes).apply {
            setOnEmojiClickListener { emoji, type ->
                onEmojeInput(emoji, type)
            }
        }

        // Dots are rebuilt from the adapter's page count; each is 6dp square with 4dp on each side
        // and shares one params object.
        vp_emoji.addOnPageChangeListener(pageListener)
        ll_dot_container.removeAllViews()
        val size = ViewUtil.dpToPx(6)
        val leftMargin = ViewUtil.dpToPx(4)
        val params = LinearLayout.LayoutParams(size, size)
        params.leftMargin = leftMargin
        params.rightMargin = leftMargin
        for (i in 0 until (vp_emoji.adapter?.count
                ?: 0)) {
            val dot = View(context)
            dot.setBackgroundResource(R.drawable.selector_red_little_dot)
            ll_dot_container.addView(dot, params)
        }
        lastDot = ll_dot_container.getChildAt(0)
        lastDot?.isSelected = true
        // The first emoji labels the button that jumps back to page 0.
        if (emojes.isNotEmpty()) {
            tv_left_emoji.text = emojes[0]
        }
    }


    // Inserts at the selection start, so with a range selected the emoji goes before it rather
    // than replacing it.
    private fun onEmojeInput(emoji: String?, type: Int) {
        // type 1 inserts the emoji, any other type acts as a delete key press
        if (type == 1) {
            et_commentary.text.insert(et_commentary.selectionStart, emoji)
        } else {
            // A synthetic down/up pair of DEL keys makes the field delete exactly as a hardware
            // backspace would, including removing a selected range.
            val keyDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            val keyUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
            et_commentary.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown)
            et_commentary.onKeyUp(KeyEvent.KEYCODE_DEL, keyUp)
        }
    }


    private fun hideEmojePanelAndShowInput() {
        iv_ico.isSelected = false
        ViewUtil.setVisible(true, rl_emoji_panel)
        showSoftInputFromWindow(et_commentary)

    }

    // Uses the field's window token; flags 0 means no special hide condition.
    private fun hideSoftInput(textView: TextView) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.hideSoftInputFromWindow(textView.windowToken, 0)
        }
    }

    private fun onEmojeLoaded(emojes: List<String>?) {
        ViewUtil.setVisible(true, tv_error)

        // A non-null list fills the pager; a null list ends in IllegalArgumentException.
        emojes?.also {
            fillEmoje(emojes)
        } ?: throw IllegalArgumentException()
    }

    // Only the message changes; the pager keeps whatever it had before.
    private fun onEmojeLoadError(error: Throwable) {
        ViewUtil.setVisible(false, tv_error)
        tv_error.text = "表情加载出错, 点击重试"
    }

    interface IOnSendListener {
        fun onSend(text: String)
    }
}
