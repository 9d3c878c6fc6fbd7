// Stand-in for SpringView 1.x DefaultHeader (not served): a text line that SpringView fills.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉刷新");
    }
}
