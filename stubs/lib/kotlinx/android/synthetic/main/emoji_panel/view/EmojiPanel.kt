// Stands in for the Kotlin Android Extensions accessors of emoji_panel (the plugin is gone).
package kotlinx.android.synthetic.main.emoji_panel.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ld.ldyuncommunity.R

val View.rl_emoji_panel: View get() = findViewById<View>(R.id.rl_emoji_panel)!!
val View.vp_emoji: ViewPager get() = findViewById<ViewPager>(R.id.vp_emoji)!!
val View.ll_dot_container: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_dot_container)!!
val View.tv_left_emoji: TextView get() = findViewById<TextView>(R.id.tv_left_emoji)!!
val View.tv_error: TextView get() = findViewById<TextView>(R.id.tv_error)!!
