/*
 * A compound view that inflates a layout holding a radio button and an image into this frame. When
 * built from XML, it copies text, text size, text colour and image size from app-namespace
 * attributes onto those two children.
 */
package com.lannoren.www.bean.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lannoren.www.R;

public class MradioButton extends FrameLayout {
    private ImageView img;
    private RadioButton radioButton;
    private int imgWidth;
    private int imgHeight;
    private int imgRes;
    private String text;
    private int textsize;
    private int textColor;
    private String nameSpace="http://schemas.android.com/apk/res-auto";

    public MradioButton(Context context) {
        super(context);
        init(context);
    }
    public MradioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before any attribute is read, because the default colour on the next lines
        // comes from radioButton, which init looks up.
        init(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MradioButton);
        text = attrs.getAttributeValue(nameSpace, "text");
        // Defaults when an attribute is absent are text size 10, the button's own text colour and an
        // image of 30 by 30 dp.
        textsize = attrs.getAttributeIntValue(nameSpace, "text_size", 10);
        textColor = attrs.getAttributeIntValue(nameSpace, "text_color", radioButton.getCurrentTextColor());
        imgWidth = attrs.getAttributeIntValue(nameSpace, "img_width", 30);
        imgHeight = attrs.getAttributeIntValue(nameSpace, "img_height", 30);
        imgRes = attrs.getAttributeIntValue(nameSpace, "src", 0);

        radioButton.setText(text);
        // The int overload of setTextSize treats the value as scaled pixels, so the default of 10
        // means 10 sp.
        radioButton.setTextSize(textsize);
        radioButton.setTextColor(textColor);
        float density = getResources().getDisplayMetrics().density;
        // The attribute values are dp and are scaled to pixels. For example, 30 at a density of
        // 2.0 gives 60 px. The params object is edited in place before the view is first laid out.
        img.getLayoutParams().width = (int) (imgWidth * density);
        img.getLayoutParams().height = (int) (imgHeight * density);
        // The drawable comes from the first entry of the MradioButton styleable array, and 0 is
        // the default when it is unset.
        img.setImageResource(ta.getResourceId(0, 0));
    }

    public void init(Context context)
    {
        // With attachToRoot set to true, the returned view is this frame itself, so the lookups
        // below search the inflated children.
        View view= LayoutInflater.from(context).inflate(R.layout.custom_radiobutton,this,true);
        radioButton=(RadioButton)view.findViewById(R.id.radio);
        img=(ImageView)view.findViewById(R.id.img);
    }

}
