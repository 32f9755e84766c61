// Stands in for the Kotlin Android Extensions accessors of layout_comment_input (the plugin is gone).
package kotlinx.android.synthetic.main.layout_comment_input.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ld.ldyuncommunity.R

val View.et_commentary: EditText get() = findViewById<EditText>(R.id.et_commentary)!!
val View.iv_ico: ImageView get() = findViewById<ImageView>(R.id.iv_ico)!!
val View.tv_send: TextView get() = findViewById<TextView>(R.id.tv_send)!!
