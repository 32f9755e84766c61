// Stand-in for RWidgetHelper's REditText: the platform EditText (no helper member is called).
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class REditText extends EditText {
    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
